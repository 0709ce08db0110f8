// Stand-in for GSYVideoPlayer's play-list player: when one entry completes, the next one plays.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ListGSYVideoPlayer extends StandardGSYVideoPlayer {
    protected List<GSYVideoModel> mUriList = new ArrayList<>();
    protected int mPlayPosition;

    public ListGSYVideoPlayer(Context context) {
        super(context);
    }

    public ListGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position) {
        mUriList = url;
        mPlayPosition = position;
        GSYVideoModel model = url.get(position);
        return setUp(model.getUrl(), cacheWithPlay, model.getTitle());
    }

    @Override
    public void onAutoCompletion() {
        if (mPlayPosition + 1 < mUriList.size()) {
            mPlayPosition++;
            GSYVideoModel model = mUriList.get(mPlayPosition);
            setUp(model.getUrl(), false, model.getTitle());
            startPlayLogic();
            return;
        }
        super.onAutoCompletion();
    }
}
