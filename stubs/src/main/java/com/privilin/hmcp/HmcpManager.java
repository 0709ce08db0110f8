// Stand-in for the SaaS cloud-game SDK's manager (its service is not rebuilt): init succeeds at once,
// on the main thread, when given a context, and fails without one; it keeps the resolutions that the
// service last offered.
package com.privilin.hmcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class HmcpManager {
    public static boolean INIT_SUCCESS = false;
    public static boolean IsSpeedTesting = false;
    /** The player's render kind: 1 draws the stream on a SurfaceView, 2 on a TextureView. */
    public int renderType = 1;
    /** Device models that must draw on a SurfaceView. */
    public List<String> surfaceTypeList = new ArrayList<>();
    private static HmcpManager instance;
    private List<ResolutionInfo> resolutions = new ArrayList<>();

    public static synchronized HmcpManager getInstance() {
        if (instance == null) {
            instance = new HmcpManager();
        }
        return instance;
    }

    public void init(final Context context, final OnInitCallBackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INIT_SUCCESS = context != null;
                if (INIT_SUCCESS) {
                    listener.success();
                } else {
                    listener.fail("no context");
                }
            }
        });
    }

    /** The resolutions the service offers; none before it answered. */
    public List<ResolutionInfo> getResolutionDatas() {
        return resolutions;
    }

    public void setResolutionDatas(List<ResolutionInfo> resolutions) {
        this.resolutions = resolutions;
    }

    public int getVideoViewType(Context context) {
        return renderType;
    }

    public void stopSpeedTesting() {
        IsSpeedTesting = false;
    }

    /** No advert download runs without the service. */
    public void stopAdvertDownload() {
    }
}
