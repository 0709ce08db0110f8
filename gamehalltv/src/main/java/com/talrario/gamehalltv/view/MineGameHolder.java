/*
 * Binds one game-management entry to a TV grid cell and drives the action menu for that game.
 * onCreateView inflates the cell, and initWidget sizes its views, fills in the icon, name, badge
 * and download progress, and packs the views into a ViewHolder tag. onUpdateView later reads that
 * tag to rebind a recycled cell without looking the views up again. Clicking a cell opens a
 * full-screen menu whose buttons depend on the entry's download status; they lead to running,
 * updating, pausing or resuming, installing, deleting or opening the detail page. The field mData
 * is reassigned on every bind and read again when a click fires, so each action follows the item
 * bound most recently.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.GameManagerFragment;
import com.talrario.gamehalltv.fragment.MineGameFragment;
import com.talrario.gamehalltv.manager.DataBaseManager;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameManageItem;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.SubscribeStateResult;
import com.talrario.gamehalltv.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class MineGameHolder extends DataHolder {
    /**
     * Views of the cell in a fixed order: layout, icon, name, badge, progress. onUpdateView reads
     * them by index, so this order must match the constructor call at the end of initWidget.
     */
    private ViewHolder mViewHolder;
    private Context mContext;
    /**
     * Entry currently shown. It stays null until onCreateView or onUpdateView runs, so initWidget,
     * the listeners and the menu helpers need a bind to have happened first.
     */
    private GameManageItem mData;
    private MineGameFragment mFragment;
    /**
     * Built lazily by focusChange the first time focus changes, then kept for the life of the
     * holder.
     */
    private Animation mFocusAni;
    /**
     * The data goes only to DataHolder here; mData is not set until a view is created or updated.
     */
    public MineGameHolder(Context context, Object data, MineGameFragment fragment) {
        super(data);
        mContext = context;
        mFragment = fragment;
    }

    /*
     * (non-Javadoc)
     * @see cn.emagsoftware.ui.adapterview.DataHolder#onCreateView(android.content.Context, int, java.lang.Object)
     */
    @Override
    public View onCreateView(Context context, int dataPosition, Object obj) {
        // mData must be assigned before initWidget runs, because initWidget reads the id, name,
        // icon, update and monthly-type fields from it.
        mData = (GameManageItem) obj;
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_game, null);
        this.initWidget(convertView, dataPosition, context);
        // The tag lets onUpdateView reach the same views on a recycled cell without repeating the
        // findViewById lookups.
        if (mViewHolder != null) {
            convertView.setTag(mViewHolder);
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * @see cn.emagsoftware.ui.adapterview.DataHolder#onUpdateView(android.content.Context, int, android.view.View, java.lang.Object)
     */
    @Override
    public void onUpdateView(Context context, int dataPosition, final View convertView, Object obj) {
        mData = (GameManageItem) obj;
        // A view without a ViewHolder tag is left as it is.
        mViewHolder = (ViewHolder) convertView.getTag();
        if (mViewHolder != null) {
            final View[] params = mViewHolder.getParams();
            final RelativeLayout gameLayout = (RelativeLayout) mViewHolder.getParams()[0];

            final RoundedImageView gameIV = (RoundedImageView) params[1];
            String url = mData.getmGameIcon();
            if (gameIV != null) {
                Picasso picasso = Picasso.with(mContext);
                // Picasso rejects an empty path, so an empty or missing icon URL is replaced by a
                // non-empty string and the placeholder drawable is set in the meantime.
                if (Utilities.isEmpty(url)) {
                    url = "null";
                }
                picasso.load(url).placeholder(R.drawable.vertical_default_icon).into(gameIV);
            }
            TextView tv = (TextView) mViewHolder.getParams()[2];
            tv.setText(mData.getmGameName());
            ImageView viv = (ImageView) mViewHolder.getParams()[3];
            // The badge is shown only for entries with a non-empty id.
            viv.setVisibility(TextUtils.isEmpty(mData.getId()) ? View.GONE : View.VISIBLE);

            final TextProgress pb = (TextProgress) mViewHolder.getParams()[4];
            pb.setVisibility(View.GONE);

            // Clearing first removes a badge left over from the item this recycled view showed
            // before. The later calls then overwrite one another in order, so a monthly-type icon
            // replaces the upgrade icon when both apply.
            viv.setBackgroundResource(0);
            if (mData.getmGameUpdate() != null) {
                viv.setBackgroundResource(R.drawable.icon_upgrade);
            }
            if ("1".equals(mData.getmMonthlyType())) {// 随心玩
                viv.setBackgroundResource(R.drawable.icon_anytime_play);
            } else if ("2".equals(mData.getmMonthlyType())) {// 特权包
                viv.setBackgroundResource(R.drawable.icon_rights);
            } else if ("3".equals(mData.getmMonthlyType())) {// 金币包
                viv.setBackgroundResource(R.drawable.icon_gold);
            } else if ("4".equals(mData.getmMonthlyType())) {// 时长包
                viv.setBackgroundResource(R.drawable.icon_timeplay);
            }
            // The listeners are attached again on each bind, so they capture this cell's icon and
            // progress views instead of those of an earlier item.
            gameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showMenuDialog(gameIV, pb);
                }
            });
            gameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocus) {
                    focusChange(view, isFocus);
                }
            });
            pb.setTextColor(Color.WHITE);
            // checkStatus returns a plain Object, and only a DownloadTask result means a download
            // is in progress. For example, progress 42 gives a bar at 42 with the text "42%". Any
            // other result keeps the bar hidden from the step above.
            Object temTask = DownloadTask.checkStatus(context, mData.getId(), "");
            LogUtils.printLn("------>onUpdateView:temTask:" + temTask);
            if (temTask instanceof DownloadTask) {
                DownloadTask task = (DownloadTask) temTask;
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(task.getProgress());
                pb.setText(task.getProgress() + "%");
            }
        }
    }

    private void initWidget(View convertView, int position, Context context) {
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.main_layout_game);

        final RelativeLayout gameLayout = (RelativeLayout) convertView.findViewById(R.id.r_layout_game);

        // The sizes come from Utilities scaling of design values. The frame is 320 by 408, and the
        // icon inside it is 280 by 368, so the icon is 40 units narrower and 40 units lower than
        // the frame.
        RelativeLayout.LayoutParams glLP = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
        glLP.width = Utilities.getCurrentWidth(320);
        glLP.height = Utilities.getCurrentHeight(408);

        final RoundedImageView gameIV = (RoundedImageView) convertView.findViewById(R.id.img_game);
        FrameLayout.LayoutParams gameIVLP = (FrameLayout.LayoutParams) gameIV.getLayoutParams();
        gameIVLP.width = Utilities.getCurrentWidth(280);
        gameIVLP.height = Utilities.getCurrentHeight(368);
        gameIV.setCornerRadius(Utilities.getCurrentWidth(10));

        ImageView vipIV = (ImageView) convertView.findViewById(R.id.iv_vip);
        FrameLayout.LayoutParams vi = (FrameLayout.LayoutParams) vipIV.getLayoutParams();
        vi.width = Utilities.getCurrentWidth(142);
        vi.height = Utilities.getCurrentHeight(44);
        // No reset is needed here because the view is freshly inflated. As in onUpdateView, the
        // monthly-type icon is set after the upgrade icon and replaces it.
        vipIV.setVisibility(TextUtils.isEmpty(mData.getId()) ? View.GONE : View.VISIBLE);
        if (mData.getmGameUpdate() != null) {
            vipIV.setBackgroundResource(R.drawable.icon_upgrade);
        }
        if ("1".equals(mData.getmMonthlyType())) {// 随心玩
            vipIV.setBackgroundResource(R.drawable.icon_anytime_play);
        } else if ("2".equals(mData.getmMonthlyType())) {// 特权包
            vipIV.setBackgroundResource(R.drawable.icon_rights);
        } else if ("3".equals(mData.getmMonthlyType())) {// 金币包
            vipIV.setBackgroundResource(R.drawable.icon_gold);
        } else if ("4".equals(mData.getmMonthlyType())) {// 时长包
            vipIV.setBackgroundResource(R.drawable.icon_timeplay);
        }

        RelativeLayout cl = (RelativeLayout) convertView.findViewById(R.id.layout_cover);
        // The cover strip has the same 280 width as the icon.
        FrameLayout.LayoutParams clLP = (FrameLayout.LayoutParams) cl.getLayoutParams();
        clLP.width = Utilities.getCurrentWidth(280);
        clLP.height = Utilities.getCurrentHeight(121);

        TextView nameTV = (TextView) convertView.findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams nameTVLP = (RelativeLayout.LayoutParams) nameTV.getLayoutParams();
        nameTVLP.bottomMargin = Utilities.getCurrentHeight(28);
        // The value from Utilities.getFontSize is applied as raw pixels, so Android adds no
        // density scaling on top of it.
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        nameTV.setText(mData.getmGameName());

        String url = mData.getmGameIcon();
        Picasso picasso = Picasso.with(mContext);
        if (Utilities.isEmpty(url)) {
            url = "null";
        }
        picasso.load(url).placeholder(R.drawable.vertical_default_icon).into(gameIV);

        final TextProgress pb = (TextProgress) convertView.findViewById(R.id.pbGameDetail);
        pb.setTextColor(Color.WHITE);
        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("20171024", "dianji");
                showMenuDialog(gameIV, pb);
            }
        });
        gameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                focusChange(v, isFocus);
            }
        });

        // This is the same progress check as in onUpdateView. When no task is running, the bar
        // keeps the visibility set in the layout.
        Object temTask = DownloadTask.checkStatus(context, mData.getId(), "");
        if (temTask instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) temTask;
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(task.getProgress());
            pb.setText(task.getProgress() + "%");
        }

        // The argument order fixes the indexes 0 to 4 that onUpdateView reads back.
        mViewHolder = new ViewHolder(gameLayout, gameIV, nameTV, vipIV, pb);
    }

    /**
     * Switches the cell between its focused and unfocused look. Both branches set the same size
     * from the screen size against a 1920 by 1080 design. For example, a 1280 by 720 screen gives
     * 1280*320/1920 = 213 wide and 720*408/1080 = 272 high; multiplying before dividing keeps the
     * integer result exact enough. Focus adds 8 px padding and the bg_flash background. Losing
     * focus removes both and clears any animation on the view.
     */
    private void focusChange(View view, boolean isFocus) {
        if (mFocusAni == null) {
            // The scale goes to 1.2 times about the view's centre, takes 200 ms and keeps its end
            // state.
            mFocusAni = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mFocusAni.setFillAfter(true);
            mFocusAni.setDuration(200);
        }

        if (isFocus) {
            RelativeLayout.LayoutParams rlIconViewParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();

            rlIconViewParams.width = MyApplication.getInstance().CURRENT_WIDTH * 320 / 1920;
            rlIconViewParams.height = MyApplication.getInstance().CURRENT_HEIGHT * 408 / 1080;
            view.setLayoutParams(rlIconViewParams);
            view.setPadding(8,8,8,8);
            view.setBackgroundResource(R.drawable.bg_flash);
        } else {
            RelativeLayout.LayoutParams rlIconViewParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();

            rlIconViewParams.width = MyApplication.getInstance().CURRENT_WIDTH * 320 / 1920;
            rlIconViewParams.height = MyApplication.getInstance().CURRENT_HEIGHT * 408 / 1080;
            view.setLayoutParams(rlIconViewParams);
            view.setPadding(0,0,0,0);
            view.setBackgroundResource(R.drawable.transparent);

            view.clearAnimation();
        }
    }

    /**
     * Builds a full-screen menu for mData. An installed entry shows Run, shows the update button
     * only when a GameUpdate exists, and labels delete as uninstall. A downloading entry takes the
     * first button's label from the task state and shows the progress bar. A not-installed entry
     * relabels the first button to download-and-install. Any other status keeps the layout's
     * defaults.
     */
    private void showMenuDialog(View parent, TextProgress pb) {
        Dialog menuDialog = new Dialog(mContext, R.style.dialog);

        View vPopupWindow = LayoutInflater.from(mContext).inflate(R.layout.game_manager_dialog, null);
        Button btnRun = (Button) vPopupWindow.findViewById(R.id.btnRun);
        final Button upadte = (Button) vPopupWindow.findViewById(R.id.btnUpdate);
        Button btnDeleteApp = (Button) vPopupWindow.findViewById(R.id.btnDeleteApp);
        View btnDetaile = vPopupWindow.findViewById(R.id.btnDetaile);
        if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_INSTALL) {
            btnRun.setVisibility(View.VISIBLE);
            btnRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each menu button dismisses the menu before it acts.
                    menuDialog.dismiss();

                    GameManagerFragment.open(mContext, mData.getmPkgName());
                }
            });
            GameUpdate gameUpdate = mData.getmGameUpdate();
            if (gameUpdate != null) {
                upadte.setVisibility(View.VISIBLE);
            } else {
                upadte.setVisibility(View.GONE);
            }
            btnDeleteApp.setText("卸载");
            pb.setVisibility(View.GONE);
        } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_DOWNING) {
            // If no running task is found, the first button keeps its text from the layout.
            Object temTask = DownloadTask.checkStatus(mContext, mData.getId(), "");
            if (temTask instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) temTask;
                initDownloadingBtnState(downloadTask, upadte);
            }
            btnDeleteApp.setText("删除");
            pb.setVisibility(View.VISIBLE);
        } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_NotInstalled) {
            upadte.setVisibility(View.VISIBLE);
            upadte.setText(R.string.download_install);
            btnDeleteApp.setText("删除");
            pb.setVisibility(View.GONE);
        }

        // One listener serves every status; clickFristButton reads the status again to choose what
        // to do.
        upadte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menuDialog.dismiss();
                clickFristButton(mContext, upadte);
            }
        });
        btnDeleteApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menuDialog.dismiss();
                // The status is read at click time, so the branch matches the entry as it is then,
                // not as it was when the menu was built.
                if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_INSTALL) {
                    ChooseDialog.showDeleteAppDialog(mContext, mData.getmGameName(), mData.getmPkgName());
                } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_DOWNING) {
                    final Dialog taskDialog = new Dialog(mContext, R.style.task_dialog);
                    View.OnClickListener firstListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The task is looked up again by id when the deletion is confirmed. If
                            // none is found, nothing is deleted and the fragment is not refreshed,
                            // but the dialog still closes.
                            DownloadTask task = DownloadTask.getDownloadTask(mData.getId());
                            if (task != null) {
                                DownloadTask.deleteDownloadable(mContext, task.getDownloadable());
                                mFragment.refresh();
                            }
                            taskDialog.dismiss();
                        }
                    };
                    View.OnClickListener secondListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            taskDialog.dismiss();
                        }
                    };
                    ChooseDialog.showDialog(mContext, taskDialog, mData.getmGameName(), "您是否要删除此游戏?",
                            firstListener, secondListener);
                } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_NotInstalled) {

                    final Dialog taskDialog = new Dialog(mContext, R.style.task_dialog);
                    View.OnClickListener firstListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Removes the stored download record and the not-installed package for
                            // this id, then asks the fragment to refresh.
                            DataBaseManager.deleteDownloaded(mData.getId());
                            DownloadTask.deleteNotInstalledApp(mData.getId());
                            mFragment.refresh();
                            taskDialog.dismiss();
                        }
                    };
                    View.OnClickListener secondListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            taskDialog.dismiss();
                        }
                    };
                    ChooseDialog.showDialog(mContext, taskDialog, mData.getmGameName(), "您是否要删除此游戏?",
                            firstListener, secondListener);
                }
            }
        });

        btnDetaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menuDialog.dismiss();
                intoDetailView();
            }
        });

        // The window size is set after setContentView and before show, so the dialog fills the
        // screen.
        menuDialog.setContentView(vPopupWindow);
        Window window = menuDialog.getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        menuDialog.show();
    }


    /**
     * Opens the game detail page through the fragment, with an Action of type gameDetail keyed by
     * the entry id and the game name as title.
     */
    private void intoDetailView() {
        Action detailAction = new Action();
        detailAction.setType("gameDetail");
        detailAction.setServiceId(mData.getId());
        mFragment.startFragment(detailAction, mData.getmGameName());
    }
    /**
     * Maps the task state to the first button's label: 1 gives pause, 2 continue, 5 restart and 4
     * update. Any other state leaves the label unchanged.
     */
    private void initDownloadingBtnState(DownloadTask downloadTask, Button btn) {
        int state = downloadTask.getState();
        LogUtils.printLn("------>onUpdateView:state:" + state);
        if (1 == state) {
            btn.setText(R.string.download_pause);
        } else if (2 == state) {
            btn.setText(R.string.download_continue);
        } else if (5 == state) {
            btn.setText(R.string.download_restart);
        } else if (4 == state) {
            btn.setText(R.string.download_updata);
        }
    }

    /**
     * Acts on a click of the first button while a download exists. State 1 pauses, and the label
     * changes to continue only if pause reports success. State 4 only relabels. States 2 and 5
     * resume or retry, and for monthly-type entries this may first need a login and an order
     * check.
     */
    private void clickFristBtnMethod(DownloadTask downloadTask, Button btn) {
        int state = downloadTask.getState();
        if (1 == state) {
            if (downloadTask.pause()) {
                btn.setText(R.string.download_continue);
            }
        } else if (4 == state) {
            btn.setText(R.string.download_updata);
        } else if (TextUtils.isEmpty(mData.getmMonthlyType())) {
            if (2 == state) {
                if (downloadTask.resume()) {
                    btn.setText(R.string.download_pause);
                }
            } else if (5 == state) {
                if (downloadTask.retry()) {
                    btn.setText(R.string.download_pause);
                }
            }
        } else {
            // A missing user or missing result data leaves identityID empty, and that is handled
            // the same as not being logged in.
            LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
            ResultData data = null;
            if (loginUserDetail != null) {
                data = loginUserDetail.getResultData();
            }
            String identityID = "";
            if (data != null) {
                identityID = data.getIdentityID();
            }
            if (TextUtils.isEmpty(identityID)) {
                // Without an identity, a prompt is shown instead; its first button opens the login
                // page with finish flag 1.
                final Dialog taskDialog = new Dialog(mFragment.getActivity(), R.style.task_dialog);
                View.OnClickListener firstListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        taskDialog.dismiss();
                        Action action = new Action();
                        action.setType("userLogin");
                        action.setFinishFlag(1);
                        mFragment.startPersonalFragment(action, "登录注册");
                    }
                };
                View.OnClickListener secondListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        taskDialog.dismiss();
                    }
                };
                ChooseDialog.showDialog(mFragment.getActivity(), taskDialog, "",
                        mFragment.getString(R.string.gameDetail_download_login_dialog_content), firstListener, secondListener);
            } else if (!"4".equals(mData.getmMonthlyType())) {
                // Check the subscription state before resuming a monthly-package game
                AsyncWeakTask<Object, Integer, Object> asyncWeakTask = new AsyncWeakTask<Object, Integer, Object>() {

                    @Override
                    protected Object doInBackgroundImpl(Object... arg0) throws Exception {
                        // Runs off the main thread; the result is cast to SubscribeStateResult in
                        // onPostExecute.
                        return NetManager.getOrderState(mData.getId());
                    }

                    @Override
                    protected void onException(Object[] objs, Exception e) {
                        super.onException(objs, e);
                        LogManager.logE(GameManageItemDataHolder.class, "getOrderState failed...");
                    }

                    @Override
                    protected void onPostExecute(Object[] objs, Object result) {
                        super.onPostExecute(objs, result);
                        SubscribeStateResult response = (SubscribeStateResult) result;
                        String code = response.getResultData().getResultCode();
                        // Result code 201016 only shows the subscription tip, and 201017 goes on
                        // to resume or retry. Any other code does nothing.
                        if ("201016".equals(code)) {
                            final Dialog taskDialog = new Dialog(mFragment.getActivity(), R.style.task_dialog);
                            View.OnClickListener firstListener = new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    taskDialog.dismiss();
                                }
                            };
                            ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "",
                                    mFragment.getString(R.string.member_subscibe_tip), firstListener);
                        } else if ("201017".equals(code)) {
                            // state was read before the request started, so this branch uses the
                            // task state from the time of the click, not from when the reply
                            // arrives.
                            if (2 == state) {
                                if (downloadTask.resume()) {
                                    btn.setText(R.string.download_pause);
                                }
                            } else if (5 == state) {
                                if (downloadTask.retry()) {
                                    btn.setText(R.string.download_pause);
                                }
                            }
                        }
                    }
                };
                // doInBackgroundImpl does not use the argument.
                asyncWeakTask.execute("");
            } else if (2 == state) {
                // Monthly type 4 skips the order query and behaves like an entry with no monthly
                // type.
                if (downloadTask.resume()) {
                    btn.setText(R.string.download_pause);
                }
            } else if (5 == state) {
                if (downloadTask.retry()) {
                    btn.setText(R.string.download_pause);
                }
            }
        }
    }

    /**
     * Carries out the first menu button according to the current status. An installed game with a
     * GameUpdate starts the update download, and one without just shows a toast. A downloading
     * game passes its task to clickFristBtnMethod. A not-installed game starts installing from the
     * stored path.
     */
    private void clickFristButton(final Context context, final Button btnUpdate) {
        if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_INSTALL) {
            GameUpdate gameUpdate = mData.getmGameUpdate();
            if (gameUpdate != null) {
                // On success the user sees a toast and an android.intent.action.STATE_GO_UPDATE
                // broadcast is sent. A cancel does nothing.
                DownloadTask.download(context, gameUpdate, new DownloadTask.DownloadCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastManager.showLong(context, R.string.download_task_success);
                        Intent intent = new Intent("android.intent.action.STATE_GO_UPDATE");
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ToastManager.showLong(context, "恭喜您，当前游戏是最新哦");
            }
        } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_DOWNING) {
            // A status other than a running DownloadTask means nothing happens on this click.
            Object task = DownloadTask.checkStatus(context, mData.getId(), "");
            if (task instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) task;
                clickFristBtnMethod(downloadTask, btnUpdate);
            }
        } else if (mData.getmDownStatus() == GameManageItem.GAMEMANAGE_NotInstalled) {
            // Installs the package already downloaded to mData's path, passing the package name
            // and id along with the true flag.
            DownloadTask.installApk(mContext, mData.getPath(), true, mData.getmPkgName(), mData.getId());
        }
    }
}
