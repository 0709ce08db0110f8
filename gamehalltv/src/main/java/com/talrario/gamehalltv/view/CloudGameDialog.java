/*
 * A side panel for a running cloud game, with a vertical menu list and a clarity (resolution)
 * list. Views are built in `onCreate`, and each size is scaled from a fixed design value through
 * `Utilities`. The dialog registers itself with both adapters as their listener and passes most of
 * their callbacks on to the outer `OnItemClickListener` set with `setListener`. That listener has
 * to be set before the back key is pressed or any adapter callback arrives. Calls that touch
 * `clarityList` (`setResolutionInfos`, `showClarityMenu`, `dissmiss`) need `onCreate` to have run
 * first. D-pad up and down wrap focus between the first and last menu rows, and at the ends of the
 * clarity list the keys are consumed.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.ClarityMenuAdapter;
import com.talrario.gamehalltv.adapter.CloudGameMenuAdapter;
import com.talrario.gamehalltv.manager.OnItemClickListener;
import com.talrario.gamehalltv.manager.OnItemNotifyListener;
import com.talrario.gamehalltv.util.LogPrint;
import com.privilin.hmcp.beans.ResolutionInfo;

import java.util.List;

public class CloudGameDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener, OnItemClickListener,OnItemNotifyListener {
  LinearLayout allLayout;

  private RecyclerView menuList; //左边菜单列表
  /**
   * The outer receiver; it stays null until `setListener`, yet the back key and every forwarding
   * method dereference it.
   */
  OnItemClickListener listener;

  CloudGameMenuAdapter cloudGameMenuAdapter;
  /**
   * The row that first gets focus; it is read only in `initView`, so `setFocusPosition` has an
   * effect only when called before the dialog is created.
   */
  private int focusPosition = 0;

  private RelativeLayout rl_clarity_menu;
  private RecyclerView clarityList;

  private ClarityMenuAdapter clarityMenuAdapter;

  private List<ResolutionInfo> resolutionInfos;
  private ImageView ivLeftIcon;

  private String gameName;//游戏名称
  /**
   * Handed to the menu adapter; the value 1 also turns on the guard for the up key at the top of
   * the clarity list.
   */
  private int cloudType;//云游戏类型
  /**
   * The constructor only stores the values; no view exists until `onCreate` calls `initView`.
   */
  public CloudGameDialog(@NonNull Context context,String gameName,int type) {
    super(context, R.style.cloud_game_dialog);
    this.gameName=gameName;
    this.cloudType=type;
  }

  public void setListener(OnItemClickListener l) {
    listener = l;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cloud_game_dialog);
    initView();
  }


  private void initView() {
    allLayout=(LinearLayout)findViewById(R.id.ll_cloud_game_dialog);
    ViewGroup.LayoutParams alLP=allLayout.getLayoutParams();
    // Design sizes are given for a 688×1080 panel and converted to the current screen.
    alLP.width=Utilities.getCurrentWidth(688);
    alLP.height=Utilities.getCurrentHeight(1080);

    ImageView menu=(ImageView)findViewById(R.id.iv_menu);
    LinearLayout.LayoutParams menuLP=(LinearLayout.LayoutParams)menu.getLayoutParams();
    menuLP.topMargin=Utilities.getCurrentHeight(100);
    menuLP.leftMargin=Utilities.getCurrentHeight(62);
    menuLP.width=Utilities.getCurrentWidth(215);
    menuLP.height=Utilities.getCurrentHeight(55);

    TextView gameName=(TextView)findViewById(R.id.tv_gameName);
    LinearLayout.LayoutParams gameNameLP=(LinearLayout.LayoutParams)gameName.getLayoutParams();
    gameNameLP.topMargin=Utilities.getCurrentHeight(50);
    gameNameLP.leftMargin=Utilities.getCurrentHeight(92);
    gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(40));
    gameName.setText(this.gameName);
    ImageView line=(ImageView)findViewById(R.id.iv_line);
    LinearLayout.LayoutParams lineLP=(LinearLayout.LayoutParams)line.getLayoutParams();
    lineLP.topMargin=Utilities.getCurrentHeight(50);
    lineLP.leftMargin=Utilities.getCurrentHeight(62);
    lineLP.width=Utilities.getCurrentWidth(550);

    menuList = (RecyclerView) findViewById(R.id.rl_menu);
    RelativeLayout.LayoutParams menuListLP=(RelativeLayout.LayoutParams)menuList.getLayoutParams();
    menuListLP.topMargin=Utilities.getCurrentHeight(30);

    // This dialog is passed twice: as the click listener and as the notify listener, so the
    // adapter's events come back through the methods below.
    cloudGameMenuAdapter = new CloudGameMenuAdapter(this, this,cloudType);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    menuList.setLayoutManager(linearLayoutManager);
    menuList.setAdapter(cloudGameMenuAdapter);
    // `setFocus` posts its work, so the request runs after the list has laid out its rows.
    setFocus(focusPosition);

    initPopupWindow();
  }

  private void initPopupWindow() {
    rl_clarity_menu = (RelativeLayout) findViewById(R.id.rl_clarity_menu);
    LinearLayout.LayoutParams clarityRlListLP=(LinearLayout.LayoutParams)rl_clarity_menu.getLayoutParams();
    clarityRlListLP.width=Utilities.getCurrentHeight(400);
    clarityRlListLP.leftMargin=Utilities.getCurrentWidth(4);
    clarityList = (RecyclerView) findViewById(R.id.rl_clarity);
    RelativeLayout.LayoutParams clarityListLP=(RelativeLayout.LayoutParams)clarityList.getLayoutParams();
    // The clarity list is pushed 563 scaled units down the panel.
    clarityListLP.topMargin=Utilities.getCurrentHeight(563);
    // The clarity adapter also reports to this dialog, so its dismiss requests arrive at
    // `notifyDismiss`.
    clarityMenuAdapter = new ClarityMenuAdapter(this);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    clarityList.setLayoutManager(linearLayoutManager);
    clarityList.setAdapter(clarityMenuAdapter);
  }

  @Override
  public void onClick(View view) {

  }

  //菜单上下焦点首尾循环
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back tells the outer listener, then still falls through to `super.onKeyDown`, so the
        // normal dialog back handling runs as well.
        listener.dissmiss();
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        // Up on the first menu row moves focus to the last row; returning true stops the default
        // focus search.
        if (cloudGameMenuAdapter.getFocusPosition() == 0) {
          setFocus(cloudGameMenuAdapter.getItemCount() - 1);
          LogPrint.e("CloudGameMenuAdapter", "KEYCODE_DPAD_UP");
          return true;
        }
        //切换清晰度
        if (cloudType == 1 && clarityList != null && (ClarityMenuAdapter.ClarityHolder) clarityList.findViewHolderForAdapterPosition(0) != null && ((ClarityMenuAdapter.ClarityHolder) clarityList.findViewHolderForAdapterPosition(0)).isFocused()) {
          return true;
        }

        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        // Down on the last menu row wraps to row 0.
        if (cloudGameMenuAdapter.getFocusPosition() == cloudGameMenuAdapter.getItemCount() - 1) {
          setFocus(0);
          LogPrint.e("CloudGameMenuAdapter", "KEYCODE_DPAD_Down");
          return true;
        } else if (clarityList != null && !Utilities.isEmpty(resolutionInfos) && resolutionInfos.size() >= 2 && (ClarityMenuAdapter.ClarityHolder) clarityList.findViewHolderForAdapterPosition(resolutionInfos.size() - 1) != null && ((ClarityMenuAdapter.ClarityHolder) clarityList.findViewHolderForAdapterPosition(resolutionInfos.size() - 1)).isFocused()) {
          return true;
        }
        break;
      default:
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onFocusChange(View view, boolean b) {

  }

  public void setResolutionInfos(List<ResolutionInfo> resolutionInfos, String choiceId) {
    // A null or empty list is ignored and the earlier entries stay; the scroll below still runs,
    // using the adapter's current choice.
    if (clarityMenuAdapter != null && resolutionInfos != null && resolutionInfos.size() != 0) {


      clarityMenuAdapter.setResolutionInfos(resolutionInfos, choiceId);
      this.resolutionInfos = resolutionInfos;
    }
    // Scrolls so that the chosen resolution is in view.
    smoothMoveToPosition(clarityList, ((ClarityMenuAdapter) clarityList.getAdapter()).choicePosition);
    LogPrint.e("setResolutionInfos", ((ClarityMenuAdapter) clarityList.getAdapter()).choicePosition + "");
  }

  public void showClarityMenu(boolean isShow) {
    if (isShow) {
      clarityList.setVisibility(View.VISIBLE);
      smoothMoveToPosition(clarityList, ((ClarityMenuAdapter) clarityList.getAdapter()).choicePosition);
      if(ivLeftIcon!=null){
        ivLeftIcon.setVisibility(View.VISIBLE);
      }
      // The rows are rebound after the list becomes visible, so they show the current choice.
      clarityMenuAdapter.notifyDataSetChanged();
    } else {
      clarityList.setVisibility(View.GONE);
      if(ivLeftIcon!=null){
        ivLeftIcon.setVisibility(View.GONE);
      }
    }
  }

  public void setIvLeftIcon(ImageView imageView){
    ivLeftIcon=imageView;
  }

  public void setChangeCloudCallBack(ChangeCloudCallBack changeCloudCallBack) {
    // The callback reaches the adapter only if `onCreate` has already built it; if not, it is
    // dropped.
    if (clarityMenuAdapter != null) {
      clarityMenuAdapter.setChangeCloudCallBack(changeCloudCallBack);
    }
  }

  @Override
  public void notifyDismiss() {
    // Closes this dialog first, then runs `dissmiss` so that the outer listener hears of it and
    // the clarity list is collapsed.
    dismiss();
    dissmiss();
  }

  @Override
  public void shutdown() {
    listener.shutdown();
  }

  @Override
  public void dissmiss() {
    listener.dissmiss();
    // Hiding the clarity list here makes the panel reopen with only the menu showing.
    if(clarityList.getVisibility()== View.VISIBLE){
      clarityList.setVisibility(View.GONE);
    }
  }

  @Override
  public void showBuyDialog() {
    listener.showBuyDialog();
  }

  @Override
  public void showVirtualGamePadDialog() {
    LogPrint.d("gamepad","come to dialog listener");
    listener.showVirtualGamePadDialog();
  }

  @Override
  public void showOperationDialog() {
    listener.showOperationDialog();
  }

  @Override
  public void gameContinue() {
    listener.gameContinue();
  }

  public interface ChangeCloudCallBack {
    /**
     * The clarity adapter calls this to ask for a switch, passing the game id, type id and chosen
     * resolution.
     */
    void changeCloudGame(String gameId, String typeId, ResolutionInfo ri);
  }

  //布局完成后把焦点交给菜单指定位置的条目
  public void setFocus(final int position) {
    try {
      // Posting to the root layout defers the lookup until the pending layout is done, so the rows
      // exist.
      allLayout.post(new Runnable() {
        @Override
        public void run() {
          // `getChildAt` counts attached children, so it matches the adapter position only while
          // the first row is the first child.
          CloudGameMenuAdapter.MenuHolder mHoler = (CloudGameMenuAdapter.MenuHolder) menuList.getChildViewHolder(menuList.getChildAt(position));
          mHoler.requestFocus();

        }
      });
    } catch (Exception e) {
      LogPrint.e("setFocus", e.toString());
    }
  }

  public void setFocusPosition(int position) {
    focusPosition = position;
  }

  private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
    // 第一个可见位置
    int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
    // 最后一个可见位置
    int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
    // Example: rows 3 to 7 are visible and the target is 5; movePosition is 2, and scrolling by
    // that child's top brings row 5 to the top.
    if (position < firstItem) {
      // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
      mRecyclerView.smoothScrollToPosition(position);
    } else if (position <= lastItem) {
      // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
      int movePosition = position - firstItem;
      // Bounds check so that `getChildAt` is asked only for an index that exists.
      if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
        int top = mRecyclerView.getChildAt(movePosition).getTop();
        mRecyclerView.smoothScrollBy(0, top);
      }
    } else {
      // 如果要跳转的位置在lastItem 之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
      mRecyclerView.smoothScrollToPosition(position);
    }
  }

}
