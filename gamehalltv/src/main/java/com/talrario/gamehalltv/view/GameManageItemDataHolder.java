/*
 * Builds and rebinds one tile in the game management grid for a GameManageItem, and runs the
 * pop-up menu that lets the user open, update, install, pause, resume or delete that game.
 * onCreateView inflates the tile, sizes its parts to the screen and stores its views in a
 * ViewHolder; onUpdateView reads them back when a tile is recycled and binds new data to them.
 * Both attach a click listener that opens showMenuDialog and a focus listener that enlarges the
 * tile. The menu's buttons depend on the item's download status, and its first button goes through
 * clickFristButton, which downloads, installs or hands a running task to clickFristBtnMethod.
 * mItemData holds the item bound most recently, and the menu and button handlers read it.
 */
package com.talrario.gamehalltv.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.GameManagerFragment;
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

/**
 * Adapter data holder for one managed game. It keeps a reference to the hosting fragment so that
 * it can navigate, refresh the list and show dialogs from inside its click handlers.
 */
public class GameManageItemDataHolder extends DataHolder {

	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	/**
	 * Scale-up animation for focus. focusChange creates it on first use and reuses it for every
	 * later focus change on this holder's tiles.
	 */
	private Animation mFocusAni;
	
	/**
	 * Overwritten by both onCreateView and onUpdateView, so the handlers always act on the item
	 * that was bound last.
	 */
	private GameManageItem mItemData;  //游戏对应的数据
	
	private GameManagerFragment mFragment;
	
	//资源文件
	private Resources res;
	

	/**
	 * Fragment.getResources requires the fragment to be attached to an activity, so this holder
	 * must be built while the fragment is attached.
	 */
	public GameManageItemDataHolder(Object data, Context context,GameManagerFragment mFragment) {
		super(data);
		mContext = context;
		this.mFragment=mFragment;
		res=mFragment.getResources();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(Context context, int pos, Object data) {
		// The cast assumes the adapter only passes GameManageItem data to this holder.
		mItemData=(GameManageItem) data;
		View view =  LayoutInflater.from(context).inflate(R.layout.gamemanageitem, null);
		RelativeLayout rlIconView=(RelativeLayout) view.findViewById(R.id.rlIconView);
		RelativeLayout.LayoutParams rlIconViewParams=(RelativeLayout.LayoutParams) rlIconView.getLayoutParams();
		// Design sizes are given for a 1920x1080 screen and scaled to the current one. Multiplying
		// before dividing keeps integer precision; at 1280x720, 410*1280/1920 = 273 wide and
		// 300*720/1080 = 200 high.
		rlIconViewParams.width=410*MyApplication.getInstance().CURRENT_WIDTH/1920;
		rlIconViewParams.height=300*MyApplication.getInstance().CURRENT_HEIGHT/1080;
		rlIconView.setLayoutParams(rlIconViewParams);
		
		final ImageView mImageView = (ImageView) view.findViewById(R.id.ivIcon);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		params.width=410*MyApplication.getInstance().CURRENT_WIDTH/1920;
		// The icon is 230 design units high and the container is 300, which leaves room below the
		// icon for the name bar and progress bar.
		params.height=230*MyApplication.getInstance().CURRENT_HEIGHT/1080;
		mImageView.setLayoutParams(params);
		
		
		ImageView mImageHead = (ImageView) view.findViewById(R.id.ivleft_head_icon);
		RelativeLayout.LayoutParams mImageHeadParams=(RelativeLayout.LayoutParams) mImageHead.getLayoutParams();
		mImageHeadParams.width=110*MyApplication.getInstance().CURRENT_WIDTH/1920;
		mImageHeadParams.height=100*MyApplication.getInstance().CURRENT_HEIGHT/1080;
		mImageHead.setLayoutParams(mImageHeadParams);
		
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		RelativeLayout.LayoutParams tvNameParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
		tvNameParams.height = 70*MyApplication.getInstance().CURRENT_HEIGHT/1080;
		tvName.setLayoutParams(tvNameParams);
		tvName.setBackgroundColor(Color.BLACK);
		// An alpha of 70 out of 255 makes the black name background about 27% opaque, so the icon
		// stays visible behind the text.
		tvName.getBackground().setAlpha(70);
		
		final TextProgress pb = (TextProgress)view.findViewById(R.id.pbGameDetail);
		//设置进度条文字为白色
		pb.setTextColor(Color.WHITE);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.progress_gray);
		// View.setBackground only exists from API 16. Older devices use the deprecated
		// setBackgroundDrawable, and the NewApi suppression on this method covers that split.
		if (Build.VERSION.SDK_INT >= 16) {
			pb.setBackground(Utilities.getRoundDrawable(bitmap, 10));
		} else {
			pb.setBackgroundDrawable(Utilities.getRoundDrawable(bitmap, 10));
		}


		
		
		//游戏Icon
		mItemData.getmGameIcon();
		// Glide shows default_icon until the icon is loaded.
		Glide.with(mContext).load(mItemData.getmGameIcon()).placeholder(R.drawable.default_icon).into(mImageView);

		//有更新游戏的角标
		
		if(mItemData.getmGameUpdate()!=null){
			// The upgrade badge is set first, so a monthly-type badge set below replaces it when
			// both apply.
			mImageHead.setBackgroundResource(R.drawable.icon_upgrade);
		}
		//月包类型角标图标
		if("1".equals(mItemData.getmMonthlyType())){//随心玩
			mImageHead.setBackgroundResource(R.drawable.icon_anytime_play);
		}else if("2".equals(mItemData.getmMonthlyType())){//包月
			mImageHead.setBackgroundResource(R.drawable.icon_rights);
		}else if("3".equals(mItemData.getmMonthlyType())){//包次
			mImageHead.setBackgroundResource(R.drawable.icon_gold);
		}else if("4".equals(mItemData.getmMonthlyType())){//计时
			mImageHead.setBackgroundResource(R.drawable.icon_timeplay);
		}
		//游戏名字
		tvName.setText(mItemData.getmGameName());
		//点击
		rlIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click opens the action menu for whichever item mItemData holds when the
				// click happens.
				showMenuDialog(mImageView,pb);
			}
		});
		//焦点
		rlIconView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});
		
		//下载进度
		Object temTask = DownloadTask.checkStatus(context, mItemData.getId(), "");
		if(temTask instanceof DownloadTask){
			DownloadTask task=(DownloadTask)temTask;
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(task.getProgress());
			pb.setText(task.getProgress()+"%");
			
		}
		// Views are stored in a fixed order (icon, name, progress, badge, container). onUpdateView
		// reads them back by index 0 to 4, so both places must keep the same order.
		ViewHolder viewHolder = new ViewHolder(mImageView, tvName, pb, mImageHead,rlIconView);
		view.setTag(viewHolder);
		return view;
	}
	

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {  
    	
        // A recycled view carries the ViewHolder that onCreateView set as its tag. The casts below
        // rely on the order in which it was filled.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final ImageView image = (ImageView) viewHolder.getParams()[0];
        final TextView tvName = (TextView) viewHolder.getParams()[1];
        final TextProgress pb = (TextProgress)viewHolder.getParams()[2];
        ImageView mImageHead = (ImageView) viewHolder.getParams()[3];
        final RelativeLayout rlIconView = (RelativeLayout) viewHolder.getParams()[4];
        // A recycled tile may still show the previous item's progress, so the bar is hidden here
        // and shown again only if a task is found below.
        pb.setVisibility(View.GONE);
        
        mItemData=(GameManageItem) data;
        //图标
        Glide.with(mContext).load(mItemData.getmGameIcon()).placeholder(R.drawable.default_icon).into(image);
        // Clears any badge left from the previous item before the new one is picked.
        mImageHead.setBackgroundResource(0);
		
		//有更新游戏的角标
        
		if(mItemData.getmGameUpdate()!=null){
			mImageHead.setBackgroundResource(R.drawable.icon_upgrade);
		}
		//月包类型角标图标
		if("1".equals(mItemData.getmMonthlyType())){//随心玩
			mImageHead.setBackgroundResource(R.drawable.icon_anytime_play);
		}else if("2".equals(mItemData.getmMonthlyType())){//包月
			mImageHead.setBackgroundResource(R.drawable.icon_rights);
		}else if("3".equals(mItemData.getmMonthlyType())){//包次
			mImageHead.setBackgroundResource(R.drawable.icon_gold);
		}else if("4".equals(mItemData.getmMonthlyType())){//计时
			mImageHead.setBackgroundResource(R.drawable.icon_timeplay);
		}
        //名字
        tvName.setText(mItemData.getmGameName());
        //点击
		rlIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMenuDialog(image,pb);
			}
		});
		//焦点
		rlIconView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});
		
		// The text colour is set again on recycled tiles to match what onCreateView applies.
		pb.setTextColor(Color.WHITE);
		
		//下载进度
		Object temTask = DownloadTask.checkStatus(context, mItemData.getId(), "");
		LogUtils.printLn("------>onUpdateView:temTask:"+temTask);
		if(temTask instanceof DownloadTask){
			DownloadTask task=(DownloadTask)temTask;
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(task.getProgress());
			pb.setText(task.getProgress()+"%");
		}
    }


    /**
     * 
     * <p>方法描述：进入游戏详情</p>
     */
    private void intoDetailView(){

    		// Builds a navigation action of type "gameDetail" keyed by the game id. The fragment
    		// opens it with the game name as its title.
    		Action detailAction=new Action();
    	 	detailAction.setType("gameDetail");
    	 	detailAction.setServiceId(mItemData.getId());
    	 	mFragment.startFragment(detailAction,mItemData.getmGameName());
    }
    
    /**
     * 
     * <p>方法描述：根据下载状态初始化按钮文字</p>
     * @param downloadTask
     * @param btn
     */
    private void initDownloadingBtnState(DownloadTask downloadTask,Button btn){
    	// Maps the task state to the first button's label: 1 downloading becomes pause, 2 paused
    	// becomes continue, 5 failed becomes restart, 4 complete becomes update. Any other state
    	// leaves the label that the layout gives it.
    	int state=downloadTask.getState();
    	LogUtils.printLn("------>onUpdateView:state:"+state);
    	if(1==state){//下载中的时候
    		btn.setText(R.string.download_pause);
    	}else if(2==state){//暂停的时候
    		btn.setText(R.string.download_continue);
    	}else if(5==state){//失败
    		btn.setText(R.string.download_restart);
    	}else if(4==state){//完成
    		btn.setText(R.string.download_updata);
    	}
    }
    
    
    /**
     * 
     * <p>方法描述：点击第一个按钮后，下载显示内容</p>
     * @param downloadTask
     * @param btn
     */
    private void clickFristBtnMethod(final DownloadTask downloadTask,final Button btn){
    	
    	// The state is read once and captured, so the asynchronous order check below acts on the
    	// state as it was at click time.
    	final int state=downloadTask.getState();
    	
    	if(1==state){//下载中的时候
    		// The label changes only when pause() reports success, so a failed pause leaves the
    		// button unchanged.
    		if(downloadTask.pause()){
    			btn.setText(R.string.download_continue);
    		}
    	}
    	else if(4==state){//完成
    		btn.setText(R.string.download_updata);
    	}else {
    		// A non-empty monthly type marks a subscription game. Resuming it needs a logged-in
    		// user, and for every type except "4" it also needs a valid order.
    		if(!TextUtils.isEmpty(mItemData.getmMonthlyType())){//月包游戏

    			LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
    			String identityID="";//IdentityID
    			ResultData data = null;
    			// Each step of the chain may be missing. identityID stays empty if there is no
    			// login user, no result data, or an empty id, and an empty id sends the user to
    			// the login prompt.
    			if(loginUserDetail!=null){
    				data = loginUserDetail.getResultData();
    			}
    			if(data!=null){
    				identityID = data.getIdentityID();
    			}
    			if(TextUtils.isEmpty(identityID)){
    				final Dialog taskDialog = new Dialog(mFragment.getActivity(),R.style.task_dialog);
    				View.OnClickListener firstListener = new View.OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						taskDialog.dismiss();
    						Action action = new Action();
    						action.setType("userLogin");
    						// The login action carries a finish flag of 1 and is opened as a
    						// personal fragment titled for login and registration.
    						action.setFinishFlag(1);
    						mFragment.startPersonalFragment(action, "登录注册");
    					}
    				};
    				View.OnClickListener secondListener = new View.OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						taskDialog.dismiss();
    					}
    				};
    				ChooseDialog.showDialog(mFragment.getActivity(), taskDialog, "",
    						mFragment.getString(R.string.gameDetail_download_login_dialog_content),
    						firstListener, secondListener);
    			}else{//月包用户
    				// Type "4" (marked as timed in the badge code) skips the order check and
    				// resumes or retries at once, the same way as an ordinary game.
    				if("4".equals(mItemData.getmMonthlyType())){//计时的游戏 ，直接下载
    					//如果为暂停状态 恢复下载
    					if(2==state){//暂停的时候
    						if(downloadTask.resume()){
    							btn.setText(R.string.download_pause);
    						}
    					}else if(5==state){//失败
    						if(downloadTask.retry()){//重新开始
    							btn.setText(R.string.download_pause);
    						}
    					}
    				}else{
    					// The order state is fetched off the UI thread. onPostExecute runs back on
    					// the UI thread, so it can show dialogs and change the button text.
    					AsyncWeakTask<Object, Integer, Object> asyncWeakTask = new AsyncWeakTask<Object, Integer, Object>() {

    						@Override
    						protected Object doInBackgroundImpl(Object... params) throws Exception {
    							return NetManager.getOrderState(mItemData.getId());
    						}

    						@Override
    						protected void onException(Object[] objs, Exception e) {
    							super.onException(objs, e);
    							LogManager.logE(GameManageItemDataHolder.class, "getOrderState failed...");
    						}

    						@Override
    						protected void onPostExecute(Object[] objs, Object result) {
    							super.onPostExecute(objs, result);
    							SubscribeStateResult response =(SubscribeStateResult)result;
    							// The cast and the chained getters assume the request returned a
    							// SubscribeStateResult with result data.
    							String code = response.getResultData().getResultCode();
    							// "201016" shows a subscribe tip and leaves the download as it is.
    							// "201017" lets the paused or failed task continue. Other codes do
    							// nothing.
    							if("201016".equals(code)){//未订购
    								final Dialog taskDialog = new Dialog(mFragment.getActivity(),R.style.task_dialog);
    								View.OnClickListener firstListener = new View.OnClickListener() {
    									@Override
    									public void onClick(View view) {
    										taskDialog.dismiss();
    									}
    								};
    								ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "",
    										mFragment.getString(R.string.member_subscibe_tip),
    										firstListener);
    							}else if("201017".equals(code)){
    								if(2==state){//暂停的时候
    									if(downloadTask.resume()){
    										btn.setText(R.string.download_pause);
    									}
    								}else if(5==state){//失败
    									if(downloadTask.retry()){//重新开始
    										btn.setText(R.string.download_pause);
    									}
    								}
    							}
    						}

    					};
    					// The argument is ignored: doInBackgroundImpl reads the game id from
    					// mItemData.
    					asyncWeakTask.execute("");
    				}
    			}
    			
    		} 
    		else{//普通的游戏
    			//如果为暂停状态 恢复下载
    			if(2==state){//暂停的时候
    				if(downloadTask.resume()){
    					btn.setText(R.string.download_pause);
    				}
    			}else if(5==state){//失败
    				if(downloadTask.retry()){//重新开始
    					btn.setText(R.string.download_pause);
    				}
    			}
    		}
    	}
    }

    /** 
     * 
     * <p>方法描述： 点击第一个按钮，普通状态如下载游戏，更新游戏</p>
     * @param context
     * @param btnUpdate
     */
    private void clickFristButton(final Context context,final Button btnUpdate){
    	
    	// The action depends on the download status. An installed game downloads its update if one
    	// exists, a downloading game hands its task to clickFristBtnMethod, and a downloaded but
    	// uninstalled game starts the APK install.
    	if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_INSTALL){//1、 已下载更新游戏界面
    		GameUpdate gameUpdate =mItemData.getmGameUpdate();
    		if(gameUpdate!=null){//有new 版本
    			// The callback shows a toast on success and sends the STATE_GO_UPDATE broadcast so
    			// that listeners can refresh their update state.
    			DownloadTask.download(context, gameUpdate, new DownloadTask.DownloadCallBack() {
    				
    				@Override
    				public void onSuccess() {
    					ToastManager.showLong(context,R.string.download_task_success);
    					
    					//发送更新状态广播
    					Intent intent = new Intent("android.intent.action.STATE_GO_UPDATE");  
    					context.sendBroadcast(intent);
    				}
    				
    				@Override
    				public void onCancel() {
    				}
    			});
    		}else {
    			ToastManager.showLong(context, "恭喜您，当前游戏是最新哦");
    		}
    	}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_DOWNING){///2、 下载中
    		// If no DownloadTask is found for the id, the click does nothing.
    		Object temTask = DownloadTask.checkStatus(context, mItemData.getId(), "");
    		if(temTask instanceof DownloadTask){
    			DownloadTask downloadTask=(DownloadTask)temTask;
    			//点击第一个按钮后，下载显示内容
    			clickFristBtnMethod(downloadTask,btnUpdate);
    			
    		}
    	}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_NotInstalled){//3、 已下载未安装游戏界面
    		// Installs from the stored package path, passing the package name and game id along
    		// with a flag of true.
    		DownloadTask.installApk(mContext, mItemData.getPath(), true, mItemData.getmPkgName(),mItemData.getId());
    	}
    }

    /**
     * 
     * <p>方法描述：焦点变化时改变宽高、背景和缩放动画</p>
     * @param v
     * @param hasFocus
     */
    private void focusChange(View v ,boolean hasFocus){
    	if(mFocusAni==null){
    		// Scales 1.0 to 1.2 on both axes around the tile's centre over 200 ms. Fill-after
    		// keeps the enlarged size until clearAnimation runs.
    		mFocusAni = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
    				Animation.RELATIVE_TO_SELF, 0.5f);
    		mFocusAni.setFillAfter(true);
    		mFocusAni.setDuration(200);
    	}
    	if (hasFocus) {//当获取得到焦点的时候
    		//获得焦点改变宽高
    		RelativeLayout.LayoutParams rlIconViewParams=(RelativeLayout.LayoutParams) v.getLayoutParams();
    		// The focused size is larger design units scaled the same way as the normal size; at
    		// 1280x720 it is 453*1280/1920 = 302 by 330*720/1080 = 220, before the 1.2 animation
    		// scale.
    		rlIconViewParams.width=453*MyApplication.getInstance().CURRENT_WIDTH/1920;
    		rlIconViewParams.height=330*MyApplication.getInstance().CURRENT_HEIGHT/1080;
    		v.setLayoutParams(rlIconViewParams);
    		// The 8-pixel padding keeps the content inside the bg_flash border.
    		v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		} else {//失去焦点
			//失去焦点改变宽高
			RelativeLayout.LayoutParams rlIconViewParams=(RelativeLayout.LayoutParams) v.getLayoutParams();
			// Losing focus restores the exact size that onCreateView set, removes the padding and
			// border, and stops the scale, so a tile always returns to its resting look.
			rlIconViewParams.width=410*MyApplication.getInstance().CURRENT_WIDTH/1920;
			rlIconViewParams.height=300*MyApplication.getInstance().CURRENT_HEIGHT/1080;
			v.setLayoutParams(rlIconViewParams);
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
    }

	/**
	 * Returns a new bitmap scaled by the given factors with filtering on. For example, a 200x100
	 * bitmap with factors 0.5 and 0.5 gives 100x50.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, float widthS, float hightS) {

		Matrix matrix = new Matrix();
		matrix.postScale(widthS, hightS);
		// 创建新的图片
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizeBmp;
	}
	
	/**
	 * 
	 * <p>方法描述：显示选择按钮Dialog</p>
	 */
	private void showMenuDialog(View parent, final TextProgress pb){
		// A new dialog is built on every click, so the button setup below always reflects the
		// item's current status.
		final Dialog menuDialog = new Dialog(mContext, R.style.dialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.game_manager_dialog, null);
		Button btnRun = (Button) contentView.findViewById(R.id.btnRun);
		final Button btnUpdate = (Button) contentView.findViewById(R.id.btnUpdate);
		Button btnDeleteApp = (Button) contentView.findViewById(R.id.btnDeleteApp);
		View btnDetaile = contentView.findViewById(R.id.btnDetaile);
		// Status decides which buttons are shown and how they are labelled: installed shows run,
		// update (only if a new version exists) and uninstall; downloading labels update from the
		// task state and uses delete; not installed shows install and delete.
		if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_INSTALL){//1、已下载-更新-游戏界面
			//打开按钮，更新按钮，卸载按钮，
			btnRun.setVisibility(View.VISIBLE);
			btnRun.setOnClickListener(new View.OnClickListener() {//打开事件响应
				
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					GameManagerFragment.open(mContext, mItemData.getmPkgName());
				}
			});
			//检查是否有新的版本
			GameUpdate gameUpdate =mItemData.getmGameUpdate();
			if(gameUpdate!=null){
				btnUpdate.setVisibility(View.VISIBLE);
			}else{
				btnUpdate.setVisibility(View.GONE);
			}
			btnDeleteApp.setText("卸载");
			// The progress bar is hidden unless the game is still downloading.
			pb.setVisibility(View.GONE);
		}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_DOWNING){//2、下载中
			//获得下载的状态，赋予显示状态
			Object temTask = DownloadTask.checkStatus(mContext, mItemData.getId(), "");
			if(temTask instanceof DownloadTask){
				DownloadTask downloadTask=(DownloadTask)temTask;
				initDownloadingBtnState(downloadTask, btnUpdate);
			}
			
			btnDeleteApp.setText("删除");
			pb.setVisibility(View.VISIBLE);
		}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_NotInstalled){//3、已下载未安装游戏界面
			btnUpdate.setVisibility(View.VISIBLE);
			btnUpdate.setText(R.string.download_install);
			btnDeleteApp.setText("删除");
			pb.setVisibility(View.GONE);
		}
		btnUpdate.setOnClickListener(new View.OnClickListener() {//更新事件响应
			
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				// The menu is dismissed before the action runs, so any dialog that
				// clickFristButton opens appears on its own.
				clickFristButton(mContext,btnUpdate);
			}
		});
		btnDeleteApp.setOnClickListener(new View.OnClickListener() {//删除事件响应
			
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				
				// The delete action branches on the same status. Installed games go to the
				// uninstall dialog, while the other two statuses ask for confirmation before
				// removing data.
				if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_INSTALL){
					ChooseDialog.showDeleteAppDialog(mContext, mItemData.getmGameName(), mItemData.getmPkgName());
				}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_DOWNING){//弹出对话框
					
					final Dialog taskDialog = new Dialog(mContext,R.style.task_dialog);
			    	View.OnClickListener firstListener = new View.OnClickListener() {
			    		@Override
			    		public void onClick(View view) {
			    			// The task is looked up again when the user confirms. If it has
			    			// already gone, nothing is deleted and the list is not refreshed.
			    			DownloadTask task = DownloadTask.getDownloadTask(mItemData.getId());
			    			if (task != null){
			    				DownloadTask.deleteDownloadable(mContext, task.getDownloadable());
			    				mFragment.refresh();
			    			}
			    			
			    			taskDialog.dismiss();
			    		}
			    	};
			    	View.OnClickListener secondListener = new View.OnClickListener() {
			    		@Override
			    		public void onClick(View view) {
			    			taskDialog.dismiss();
			    		}
			    	};
			    	ChooseDialog.showDialog(mContext, taskDialog, mItemData.getmGameName()
			    			,"您是否要删除此游戏?",firstListener,secondListener);
				}else if(mItemData.getmDownStatus()==GameManageItem.GAMEMANAGE_NotInstalled){//弹出对话框
					
					final Dialog taskDialog = new Dialog(mContext,R.style.task_dialog);
					View.OnClickListener firstListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//1、更新数据库已下载
							//2、删除安装包
							//3、通知更新界面
							
							DataBaseManager.deleteDownloaded(mItemData.getId());
							DownloadTask.deleteNotInstalledApp(mItemData.getId());
							mFragment.refresh();
							
							taskDialog.dismiss();
						}
					};
					View.OnClickListener secondListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							taskDialog.dismiss();
						}
					};
					ChooseDialog.showDialog(mContext, taskDialog, mItemData.getmGameName()
							,"您是否要删除此游戏?",firstListener,secondListener);
					
					
				}
						
			}
		});
		btnDetaile.setOnClickListener(new View.OnClickListener() {//游戏详情事件响应
			
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				intoDetailView();
			}
		});
    	menuDialog.setContentView(contentView);
    	// The layout is set after setContentView so the window takes up the full screen.
    	menuDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	menuDialog.show();
	}

}
