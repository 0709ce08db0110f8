/*
 * Builds the in-game menu of a cloud game dialog as a fixed list of text labels and routes each
 * click by its label. Most actions dismiss the CloudGameDialog and then call the matching
 * OnItemClickListener methods. The clarity entry instead keeps the dialog open and asks it to show
 * its resolution submenu. Focus handling highlights the focused row, stores its position for
 * getFocusPosition, and hides the clarity submenu whenever any other row gains focus. cloudType,
 * fixed at construction, decides whether the virtual gamepad and clarity entries appear.
 */
package com.talrario.gamehalltv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.OnItemClickListener;
import com.talrario.gamehalltv.view.CloudGameDialog;

import java.util.ArrayList;

public class CloudGameMenuAdapter extends RecyclerView.Adapter {

    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Adapter position of the row that most recently gained focus; it starts at the first row.
     */
    private int focusPosition = 0;
    private CloudGameDialog dialog;

    OnItemClickListener listener;

    private int cloudType;

    public CloudGameMenuAdapter(CloudGameDialog dialog, OnItemClickListener listener, int cloudType) {
        this.dialog = dialog;
        this.listener = listener;
        this.cloudType = cloudType;
        // The list is filled in the constructor, so the menu already has items before it is
        // attached.
        setDatas();
    }

    /**
     * Rebuilds the list from scratch. With cloudType 1 it holds six labels in this order, while
     * any other value leaves four, e.g. cloudType 0 gives 继续游戏, 购买手柄, 操作说明, 退出游戏.
     */
    public void setDatas() {
        datas.clear();
        datas.add("继续游戏");
        datas.add("购买手柄");
        if (cloudType == 1) {
            datas.add("虚拟手柄");
        }
        datas.add("操作说明");
        if (cloudType == 1) {
            datas.add("清晰度设置");
        }
        datas.add("退出游戏");
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_game_menu, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuHolder) holder).update(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private TextView tv_menuName;
        private RelativeLayout.LayoutParams gameNameLP;
        private ImageView iv_left;

        public MenuHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.layout_content);

            tv_menuName = itemView.findViewById(R.id.tv_menuName);
            // The existing params object from the inflated layout is edited in place, so these
            // margins and this width apply at the view's first layout.
            gameNameLP = (RelativeLayout.LayoutParams) tv_menuName.getLayoutParams();
            gameNameLP.topMargin = Utilities.getCurrentHeight(30);
            gameNameLP.bottomMargin = Utilities.getCurrentHeight(30);
            gameNameLP.leftMargin = Utilities.getCurrentHeight(92);
            gameNameLP.width = Utilities.getCurrentWidth(688);

            tv_menuName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

            iv_left = itemView.findViewById(R.id.iv_left);
            RelativeLayout.LayoutParams iv_leftLP = (RelativeLayout.LayoutParams) iv_left.getLayoutParams();
            iv_leftLP.width = Utilities.getCurrentWidth(10);
            iv_leftLP.height = Utilities.getCurrentHeight(70);
            iv_leftLP.leftMargin = Utilities.getCurrentHeight(62);
        }

        public void update(String title, int pos) {
            tv_menuName.setText(title);

            // Labels are matched by exact text, so renaming an entry in setDatas needs the same
            // change here and in both switches below.
            if (title.equals("清晰度设置")) {
                contentLayout.setId(10005);
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue and exit call the listener's action before listener.dissmiss, while
                    // the three dialog entries call listener.dissmiss first and then open their
                    // dialog. The clarity case passes this row's left indicator to the dialog and
                    // opens the submenu without dismissing anything.
                    switch (title) {
                        case "继续游戏":
                            dialog.dismiss();
                            listener.gameContinue();
                            listener.dissmiss();
                            break;
                        case "退出游戏":
                            dialog.dismiss();
                            listener.shutdown();
                            listener.dissmiss();
                            break;
                        case "清晰度设置":
                            dialog.setIvLeftIcon(iv_left);
                            dialog.showClarityMenu(true);
                            break;
                        case "操作说明":
                            dialog.dismiss();
                            listener.dissmiss();
                            listener.showOperationDialog();
                            break;
                        case "虚拟手柄":
                            dialog.dismiss();
                            listener.dissmiss();
                            listener.showVirtualGamePadDialog();
                            break;
                        case "购买手柄":
                            dialog.dismiss();
                            listener.dissmiss();
                            listener.showBuyDialog();
                            break;
                    }
                }
            });

            contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        contentLayout.setBackgroundColor(Color.parseColor("#cf983a"));
                        // Both branches record the position, but only non-clarity rows also hide
                        // the clarity submenu, so moving focus from the clarity entry to another
                        // row closes it.
                        switch (title) {
                            case "清晰度设置":
                                focusPosition = pos;
                                break;
                            default:
                                focusPosition = pos;
                                dialog.showClarityMenu(false);
                                break;
                        }
                    } else {
                        contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                }
            });
        }

        /**
         * Gives focus to the row's clickable content layout rather than to the item root.
         */
        public void requestFocus() {
            contentLayout.requestFocus();
        }
    }

    /**
     * Returns the position recorded by the focus listener, or 0 if no row has gained focus yet.
     */
    public int getFocusPosition() {
        return focusPosition;
    }
}
