/*
 * Binds one cloud-game entry to a TV list row. onCreateView inflates the item layout, scales sizes
 * and margins with Utilities, loads the cover and up to three input-device icons with Glide, and
 * fills in the tag and name; onUpdateView rebinds a recycled row through the same ViewHolder. Both
 * attach an open button: with a logged-in user it launches the game through a CalteTix client via
 * startYunGame and uploads a start event, and otherwise it asks CloudGameFragment to open the
 * login page. A MessageCallback reacts to the client's return codes by writing session data to
 * SPManager or by quitting CloudGameTask and uploading play time. The field content is reassigned
 * on every bind, so listeners and callbacks read the item last bound to this holder.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CryptoUtilities;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.CloudGameFragment;
import com.talrario.gamehalltv.manager.CloudGameTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.caltetix.CalteTix;
import com.caltetix.MessageCallback;

public class CloudGameDataHolder extends DataHolder {

	private CloudGameInfo content;
	/**
	 * Tag backgrounds, picked directly by row position: position 0 gets the first drawable, 1 the
	 * second, and so on.
	 */
	private int[] bg = { R.drawable.cloud_game_blue, R.drawable.cloud_game_red,
			R.drawable.cloud_game_yellow, R.drawable.cloud_game_purple };
	/**
	 * Rewritten by each isLogin call with the login result last read from NetManager.
	 */
	private LoginUserDetail user;
	/**
	 * Owning fragment, used to open the login page, to record the clicked row and to supply the
	 * Action that sets focus order.
	 */
	private CloudGameFragment cloudGameFragment;

	/**
	 * Casts data to CloudGameInfo at once, so data of any other type fails here with a
	 * ClassCastException.
	 */
	public CloudGameDataHolder(Object data, MessageCallback messageDataback,
			CloudGameFragment cloudGameFragment) {
		super(data);
		content = (CloudGameInfo) data;
		this.cloudGameFragment = cloudGameFragment;
	}

	/**
	 * Builds a fresh row and returns it with a ViewHolder tag. onUpdateView reads that tag back by
	 * index, so the constructor argument order here must stay in step with the indexes used there.
	 */
	@Override
	public View onCreateView(final Context context, final int position, Object data) {
		content = (CloudGameInfo) data;
		View v = LayoutInflater.from(context).inflate(
				R.layout.cloud_game_item, null);
		ImageView imgGame = (ImageView) v.findViewById(R.id.img_cloud_game_item);

		RelativeLayout.LayoutParams imgGameParams = (RelativeLayout.LayoutParams) imgGame
				.getLayoutParams();
		// Sizes are design pixel values passed through Utilities; for example, the cover is laid
		// out from a 388 by 518 design size.
		imgGameParams.width = Utilities.getCurrentWidth(388);
		imgGameParams.height = Utilities.getCurrentHeight(518);
		Glide.with(context).load(content.getPicrureUrl())
				.placeholder(R.drawable.default_icon).into(imgGame);

		TextView tvTag = (TextView) v.findViewById(R.id.tv_cloud_game_item);
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(32));

		RelativeLayout.LayoutParams tvTagParams = (RelativeLayout.LayoutParams) tvTag
				.getLayoutParams();
		tvTagParams.height = Utilities.getCurrentHeight(52);
		String tag = content.getGameTag();
		// Only the first tag is shown. "RPG,Puzzle" splits so that "RPG" is shown, and
		// setTagLength sizes the label to that text.
		if (!TextUtils.isEmpty(tag)) {
			if (tag.contains(",")) {
				String[] tags = tag.split(",");
				setTagLength(tags[0], tvTagParams);
				tvTag.setText(tags[0]);
			} else {
				setTagLength(tag, tvTagParams);
				tvTag.setText(tag);
			}
			// A row without a tag keeps the layout's default background, because this only runs
			// when a tag is present.
			tvTag.setBackgroundResource(bg[position]);
		}

		FrameLayout frame = (FrameLayout) v
				.findViewById(R.id.frame_cloud_game_item);
		RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		frameParams.width = Utilities.getCurrentWidth(388);
		frameParams.height = Utilities.getCurrentHeight(70);

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_cloud_game_item_tags);
		FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) ll.getLayoutParams();

		ImageView imgRemote = (ImageView) v
				.findViewById(R.id.img_remote_control);
		LinearLayout.LayoutParams imgRemoteParams = (LinearLayout.LayoutParams) imgRemote
				.getLayoutParams();
		imgRemote.setMaxWidth(Utilities.getCurrentWidth(44));
		imgRemote.setMaxHeight(Utilities.getCurrentHeight(32));

		ImageView imgHandle = (ImageView) v.findViewById(R.id.img_handle);
		LinearLayout.LayoutParams imgHandleParams = (LinearLayout.LayoutParams) imgHandle
				.getLayoutParams();
		imgHandleParams.leftMargin = Utilities.getCurrentWidth(32);
		imgHandle.setMaxWidth(Utilities.getCurrentWidth(44));
		imgHandle.setMaxHeight(Utilities.getCurrentHeight(32));

		ImageView imgKeyboard = (ImageView) v.findViewById(R.id.img_keyboard);
		LinearLayout.LayoutParams imgKeyboardParams = (LinearLayout.LayoutParams) imgKeyboard
				.getLayoutParams();
		imgKeyboardParams.leftMargin = Utilities.getCurrentWidth(32);
		imgKeyboard.setMaxWidth(Utilities.getCurrentWidth(44));
		imgKeyboard.setMaxHeight(Utilities.getCurrentHeight(32));

		// length stays 0 unless wsPic contains a comma, in which case it becomes the number of
		// split parts.
		int length = 0;
		String wsPic = content.getWsPic();
		if (!TextUtils.isEmpty(wsPic)) {
			// Icons fill in order, remote then handle then keyboard. "a.png,b.png" loads two icons
			// and leaves the keyboard slot unloaded.
			if (wsPic.contains(",")) {
				String[] pics = wsPic.split(",");
				length = pics.length;
				Glide.with(context).load(pics[0])
						.placeholder(R.drawable.default_icon).into(imgRemote);
				if (pics.length > 1) {
					Glide.with(context).load(pics[1])
							.placeholder(R.drawable.default_icon).into(imgHandle);
				}
				if (pics.length > 2) {
					Glide.with(context).load(pics[2])
							.placeholder(R.drawable.default_icon).into(imgKeyboard);
				}
			} else {
				Glide.with(context).load(wsPic)
						.placeholder(R.drawable.default_icon).into(imgRemote);
			}
			// A single icon such as "a.png" leaves length at 0 and gets a 40-unit left margin.
			// "a.png,b.png" gives length 2 and no extra margin.
			if (length == 0) {
				imgRemoteParams.leftMargin = Utilities.getCurrentWidth(40);
			}
		}	

		TextView tvName = (TextView) v.findViewById(R.id.tv_cloud_game_name);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(40));
		LinearLayout.LayoutParams tvNameParams = (LinearLayout.LayoutParams) tvName
				.getLayoutParams();
		tvNameParams.height = Utilities.getCurrentHeight(82);
		tvName.setText(content.getServiceName());

		Button btnOpen = (Button) v.findViewById(R.id.btn_cloud_game_item);
		btnOpen.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		LinearLayout.LayoutParams btnOpenParams = (LinearLayout.LayoutParams) btnOpen
				.getLayoutParams();
		btnOpenParams.topMargin = Utilities.getCurrentHeight(30);
		btnOpenParams.width = Utilities.getCurrentWidth(210);
		btnOpenParams.height = Utilities.getCurrentHeight(68);

		LinearLayout llFocus = (LinearLayout) v
				.findViewById(R.id.ll_cloud_game_item_layout);
		LinearLayout.LayoutParams llFocusParams = (LinearLayout.LayoutParams) llFocus
				.getLayoutParams();
		llFocusParams.leftMargin = Utilities.getCurrentHeight(10);
		llFocusParams.topMargin = Utilities.getCurrentHeight(20);

		// Order matters: onUpdateView reads index 0 as the cover and index 6 as the open button.
		final ViewHolder viewHolder = new ViewHolder(imgGame, tvTag, imgRemote,
				imgHandle, imgKeyboard, tvName, btnOpen);

		// Handles state codes from the CalteTix client. Code 0 stores the application id, the
		// current time and the home-app zone id in SPManager, then obtains the CloudGameTask
		// instance. Codes 1 and 2 quit the current task, obtain the instance again and upload the
		// recorded play time.
		final MessageCallback callback = new MessageCallback() {
            @Override
            public void receiveCyberState(int returnCode) {
                LogUtils.d("----->getApplicationId1:"+content.getApplicationId()+":"+returnCode);
                Log.i("cloudGame", "returnCode :" + returnCode);
                switch (returnCode) {
                case 0:
                	SPManager.setCloudAppId(context, content.getApplicationId());
        			SPManager.setCloudStartTime(context, System.currentTimeMillis());
        			SPManager.setCloudZoneid(context, EventUploadTask.CLOUD_GAME_HOME_APP);
        			CloudGameTask.getInstance(context);
                    break;
                case 1:
                	CloudGameTask.getInstance(context).quit();
                	CloudGameTask.getInstance(context);
        			CloudGameTask.uploadCloudGameAppTime();
                    break;
                case 2:
                	CloudGameTask.getInstance(context).quit();
                	CloudGameTask.getInstance(context);
        			CloudGameTask.uploadCloudGameAppTime();
                    break;

                default:
                    break;
                }
            }
        };
				// The login check runs on each click rather than at bind time, so a user who logs
				// in after the row is drawn can start the game without a rebind.
				btnOpen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isLogin()) {// 已登陆
							startYunGame(context, callback);
							new EventUploadTask(
									EventUploadTask.EVENT_TYPE_START,
									EventUploadTask.CLOUD_GAME_HOME_APP, "",
									content.getApplicationId(), "", "")
									.setMsisdn(SPManager.getMsisdn(context))
									.setPassId(SPManager.getPassid(context)).start();
						} else {
							// Not logged in: hands the fragment a userLogin Action with finish
							// flag 2, and stores this row's position through setClickIndex.
							Action action = new Action();
							action.setType("userLogin");
							action.setFinishFlag(2);
							cloudGameFragment.startPersonalFragment(action,
									context.getString(R.string.login_title_new));
							cloudGameFragment.setClickIndex(position);

							// This click event carries no msisdn or pass id, unlike the start
							// event sent on the logged-in path.
							new EventUploadTask(
									EventUploadTask.EVENT_TYPE_CLICK,
									EventUploadTask.CLOUD_GAME_HOME_APP, "",
									content.getApplicationId(), "", "").start();
						}
					}
				});

		// When the fragment's Action carries a tab index, pressing down on the open button moves
		// focus to the view with that id.
		Action action = (Action) cloudGameFragment.getSerializable();
		if (action != null && action.getTabIndex() != null) {
			btnOpen.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
		}

		v.setTag(viewHolder);
		return v;
	}
	
	

	/**
	 * Rebinds a recycled row from its ViewHolder. Unlike onCreateView, it resets every slot that
	 * the new item might leave empty, so no data from the previous item remains visible.
	 */
	@Override
	public void onUpdateView(final Context context, final int position, View view,
			Object data) {
		content = (CloudGameInfo) data;
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		ImageView imgGame = (ImageView) viewHolder.getParams()[0];
		TextView tvTag = (TextView) viewHolder.getParams()[1];
		ImageView imgRemote = (ImageView) viewHolder.getParams()[2];
		ImageView imgHandle = (ImageView) viewHolder.getParams()[3];
		ImageView imgKeyboard = (ImageView) viewHolder.getParams()[4];
		TextView tvName = (TextView) viewHolder.getParams()[5];
		Button btnOpen = (Button) viewHolder.getParams()[6];

		Glide.with(context).load(content.getPicrureUrl())
				.placeholder(R.drawable.default_icon).into(imgGame);

		String tag = content.getGameTag();
		if (!TextUtils.isEmpty(tag)) {
			if (tag.contains(",")) {
				String[] tags = tag.split(",");
				// setTagLength takes plain ViewGroup.LayoutParams, so the params fetched back here
				// need no cast.
				setTagLength(tags[0], tvTag.getLayoutParams());
				tvTag.setText(tags[0]);
			} else {
				setTagLength(tag, tvTag.getLayoutParams());
				tvTag.setText(tag);
			}
			tvTag.setBackgroundResource(bg[position]);
			// The width was changed on the existing params object, so a new layout pass is
			// requested for it to take effect.
			tvTag.requestLayout();
		} else {
			// Items without a tag get empty text and no background, so a recycled row does not
			// keep the earlier item's label.
			tvTag.setText("");
			tvTag.setBackgroundResource(0);
		}

		imgRemote.setMaxWidth(Utilities.getCurrentWidth(44));
		imgRemote.setMaxHeight(Utilities.getCurrentHeight(32));
		imgHandle.setMaxWidth(Utilities.getCurrentWidth(44));
		imgHandle.setMaxHeight(Utilities.getCurrentHeight(32));
		imgKeyboard.setMaxWidth(Utilities.getCurrentWidth(44));
		imgKeyboard.setMaxHeight(Utilities.getCurrentHeight(32));
		// Cancels pending loads and clears images before reloading. Otherwise an item with fewer
		// icons than the row's previous item would keep the old ones, or a late load could land in
		// the recycled view.
		Glide.clear(imgRemote);
		Glide.clear(imgHandle);
		Glide.clear(imgKeyboard);
		imgRemote.setImageDrawable(null);
		imgHandle.setImageDrawable(null);
		imgKeyboard.setImageDrawable(null);
		String wsPic = content.getWsPic();
		if (!TextUtils.isEmpty(wsPic)) {
			if (wsPic.contains(",")) {
				String[] pics = wsPic.split(",");
				Glide.with(context).load(pics[0])
						.placeholder(R.drawable.default_icon).into(imgRemote);
				if (pics.length > 1) {
					Glide.with(context).load(pics[1])
							.placeholder(R.drawable.default_icon).into(imgHandle);
				}
				if (pics.length > 2) {
					Glide.with(context).load(pics[2])
							.placeholder(R.drawable.default_icon).into(imgKeyboard);
				}
			} else {
				Glide.with(context).load(wsPic)
						.placeholder(R.drawable.default_icon).into(imgRemote);
			}
		}

		tvName.setText(content.getServiceName());
		// Same code handling as in onCreateView, rebuilt here so that the new listener captures
		// this bind's context.
		final MessageCallback callback = new MessageCallback() {
            @Override
            public void receiveCyberState(int returnCode) {
            	LogUtils.d("----->getApplicationId2:"+content.getApplicationId()+":"+returnCode);
                Log.i("cloudGame", "returnCode :" + returnCode);
                switch (returnCode) {
                case 0:
                	SPManager.setCloudAppId(context, content.getApplicationId());
        			SPManager.setCloudStartTime(context, System.currentTimeMillis());
        			SPManager.setCloudZoneid(context, EventUploadTask.CLOUD_GAME_HOME_APP);
        			CloudGameTask.getInstance(context);
                    break;
                case 1:
                	CloudGameTask.getInstance(context).quit();
                	CloudGameTask.getInstance(context);
        			CloudGameTask.uploadCloudGameAppTime();
                    break;
                case 2:
                	CloudGameTask.getInstance(context).quit();
                	CloudGameTask.getInstance(context);
        			CloudGameTask.uploadCloudGameAppTime();
                    break;

                default:
                    break;
                }

            }
        };
		// Replaces the listener set in onCreateView, capturing this bind's position for
		// setClickIndex.
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {// 已登陆
					startYunGame(context, callback);
					new EventUploadTask(EventUploadTask.EVENT_TYPE_START,
							EventUploadTask.CLOUD_GAME_HOME_APP, "",
							content.getApplicationId(), "", "").setMsisdn(
							SPManager.getMsisdn(context)).setPassId(SPManager.getPassid(context)).start();
				} else {
					Action action = new Action();
					action.setType("userLogin");
					action.setFinishFlag(2);
					cloudGameFragment.startPersonalFragment(action,
							context.getString(R.string.login_title_new));
					cloudGameFragment.setClickIndex(position);

					new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
							EventUploadTask.CLOUD_GAME_HOME_APP, "",
							content.getApplicationId(), "", "").start();
				}
			}
		});
	}

	/**
	 * Requires an Activity context, because it is cast for the CalteTix constructor. The phone
	 * number from NetManager is DES-encrypted, Base64-encoded and sent as phoneNumber, with
	 * CyberGameID set to the current content's application id. messageCallback then receives the
	 * client's state codes.
	 */
	private void startYunGame(Context context,
			MessageCallback messageCallback) {
		// 实例化CyberCloud对象
		CalteTix calteTix = new CalteTix((Activity) context);
		// 设置消息回调接口
		calteTix.setMessageCallback(messageCallback);
		String phoneNumber = NetManager
				.getTelIsNotNull();
		String encryptedPhone = "";
		// If encryption throws, encryptedPhone stays empty and the launch still goes ahead with an
		// empty phoneNumber value.
		try {
			encryptedPhone = Base64.encode(CryptoUtilities.encryptByDES(
					phoneNumber.getBytes("UTF-8"),
					"DES_KEY_PLACEHOLDER".getBytes("UTF-8")));
		} catch (Exception e) {
		}
		String gameId = "CyberGameID=" + content.getApplicationId();
		String url = "http://203.0.113.10:10980/CalteTix_Dispatcher.htm?phoneNumber="
				+ encryptedPhone + "&" + gameId;
		calteTix.startCloud(url);
		LogUtils.d("----->startYunGame:"+url);
	}

	/**
	 * Returns true only when a login user, its result data and a non-blank identity ID are all
	 * present. An identity ID of "  " trims to empty and counts as not logged in.
	 */
	private boolean isLogin() {
		user = (LoginUserDetail) NetManager.getLoginUser();
		if (user != null && user.getResultData() != null
				&& user.getResultData().getIdentityID() != null
				&& !TextUtils.isEmpty(user.getResultData().getIdentityID().trim())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Chooses the tag width by character count, then scales it with Utilities.getCurrentWidth. Up
	 * to two characters gives 88, exactly three gives 116, and four or more gives 166; for
	 * example, "New" has length 3 and gets 116.
	 */
	private void setTagLength(String tag, ViewGroup.LayoutParams tagParams) {
		int length = tag.length();
		if (length <= 2) {
			tagParams.width = Utilities.getCurrentWidth(88);
		} else if (length == 3) {
			tagParams.width = Utilities.getCurrentWidth(116);
		} else {
			tagParams.width = Utilities.getCurrentWidth(166);
		}
	}

}
