/*
 * Lists the stream resolutions offered for a cloud game session and lets the user switch between
 * them. setResolutionInfos supplies the options along with the id of the current one. Binding
 * writes each name and a bitrate in KB/s, then highlights and focuses the row whose id matches
 * choiceId and records its index in choicePosition. Clicking a row hands its id, name and info to
 * the ChangeCloudCallBack and then asks the OnItemNotifyListener to dismiss, but only when both
 * have been set. The two static helpers parse the bitrate text without throwing.
 */
package com.talrario.gamehalltv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.OnItemNotifyListener;
import com.talrario.gamehalltv.view.CloudGameDialog;
import com.privilin.hmcp.beans.ResolutionInfo;

import java.util.ArrayList;
import java.util.List;

public class ClarityMenuAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount works before setResolutionInfos is ever called.
     */
    private List<ResolutionInfo> resolutionInfos = new ArrayList<>();
    private String choiceId = "1";
    /**
     * Index of the selected resolution, public so callers can read it. It is rewritten both when
     * data is set and when the selected row binds.
     */
    public int choicePosition = 0;
    private OnItemNotifyListener listener;
    private CloudGameDialog.ChangeCloudCallBack changeCloudCallBack;
    public ClarityMenuAdapter(OnItemNotifyListener listener){
        this.listener = listener;
    }

    /**
     * Both arguments must be non-null, because the loop reads the list's size and calls equals on
     * choiceId. If no id matches, choicePosition keeps its earlier value, and if several match,
     * the last one wins.
     */
    public void setResolutionInfos(List<ResolutionInfo> resolutionInfos , String choiceId) {
        this.resolutionInfos = resolutionInfos;
        this.choiceId = choiceId;
        for (int i = 0; i < resolutionInfos.size(); i++) {
            if (choiceId.equals(resolutionInfos.get(i).id)) {
                choicePosition = i;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClarityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_game_clarity, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ClarityHolder) holder).update(resolutionInfos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return resolutionInfos == null ? 0 : resolutionInfos.size();
    }

    /**
     * 将字符串转位Long,转换出现异常时，返回0。
     *
     * @param strValue 要转换的字符串
     * @return 字符串的long格式
     */
    public static long string2Long(String strValue) {
        // This default is what comes back for null, empty or unparsable text, e.g. "abc" or "1.5"
        // both give 0.
        long result = 0;
        if (!isNull(strValue)) {
            try {
                result = Long.parseLong(strValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 是否为空对象的判断。包括null对象和长度为0的字符串进行的非法对象过滤。
     *
     * @param pObj 待检查对象
     * @return 检查结果，ture：传入对象为空对象，false：传入对象非空对象。
     */
    public static boolean isNull(Object pObj) {

        if (pObj == null) {
            return true;
        }

        try {
            if (pObj instanceof String) {
                // Only null and the empty string count as null here; a string of spaces does not.
                if (((String) pObj).equals("")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public class ClarityHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private TextView tv_resolution_name, tv_resolution_speed;

        public ClarityHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.layout_content);
            // The params object from getLayoutParams is edited in place, and the holder's view has
            // not been laid out yet, so the new width applies at its first layout.
            RelativeLayout.LayoutParams contentLayoutLP = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutLP.width = Utilities.getCurrentWidth(400);
            contentLayout.setPadding(Utilities.getCurrentWidth(30), 0, Utilities.getCurrentWidth(30), 0);

            tv_resolution_name = itemView.findViewById(R.id.tv_resolution_name);
            RelativeLayout.LayoutParams tv_nameLP = (RelativeLayout.LayoutParams) tv_resolution_name.getLayoutParams();
            tv_nameLP.setMargins(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(30));
            tv_resolution_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

            tv_resolution_speed = itemView.findViewById(R.id.tv_resolution_speed);
            RelativeLayout.LayoutParams tv_speedLP = (RelativeLayout.LayoutParams) tv_resolution_speed.getLayoutParams();
            tv_speedLP.setMargins(Utilities.getCurrentWidth(18), Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(30));

            tv_resolution_speed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

            // Focus alone drives the highlight: the row gets the highlight color when it gains
            // focus and loses it when focus moves away.
            contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        contentLayout.setBackgroundColor(Color.parseColor("#cf983a"));
                    } else {
                        contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                }
            });
        }

        public void update(ResolutionInfo info, int position) {
            tv_resolution_name.setText(info.name);
            // The parsed bitrate is divided by 1000 and then by 8 using integer division. For
            // example "4000000" gives 500 KB/s, "12000" gives 1 KB/s, and text that string2Long
            // cannot parse shows 0 KB/s.
            tv_resolution_speed.setText(string2Long(info.bitRate) / 1000 / 8 + " KB/s");

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unless both the callback and the listener are set, a click does nothing.
                    if (changeCloudCallBack != null && listener!=null){
                        changeCloudCallBack.changeCloudGame(info.id,info.name,info);
                        listener.notifyDismiss();
                    }

                }
            });

            // Left navigation targets the view with id 10004, and right navigation points at
            // R.id.layout_content, the id every row's content layout carries.
            contentLayout.setNextFocusLeftId(10004);
            contentLayout.setNextFocusRightId(R.id.layout_content);

            // A null id never matches, so such rows are never preselected. Focus is requested 50
            // ms later through the view's message queue rather than during binding.
            if (info.id != null && info.id.equals(choiceId)) {
                contentLayout.setBackgroundColor(Color.parseColor("#cf983a"));
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentLayout.requestFocus();
                    }
                }, 50);
                choicePosition = position;
            }
        }

        /**
         * Lets callers check whether this row's content layout currently holds focus.
         */
        public boolean isFocused() {
            return contentLayout.isFocused();
        }
    }
    /**
     * This must be called before clicks have any effect; see the check in the click listener.
     */
    public void setChangeCloudCallBack(CloudGameDialog.ChangeCloudCallBack changeCloudCallBack){
         this.changeCloudCallBack = changeCloudCallBack;
    }
}
