/*
 * Lets a logged-in user type a card code with an on-screen keyboard dialog, groups the characters
 * in fours as they are typed, and sends the code for activation on a background task. A successful
 * answer replaces the input panel with a result panel and posts a PaySuccessEvent on the default
 * EventBus. The isCardActive flag is set before each request and cleared when the task finishes or
 * fails, so only one activation runs at a time. When login-user details are refreshed and the
 * field holds a full 14-character code, the code is resubmitted and the account header is redrawn
 * by setData.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CardNumResponse;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.view.CardNumToast;
import com.talrario.gamehalltv.view.FullKeyboardDialog;
import com.talrario.gamehalltv.view.OnKeyDownTextChange;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡密激活
 * 
 */
public class CardActiveFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * Original Y of the input panel before it is lifted above the keyboard; 0 means it has not
	 * been recorded yet.
	 */
	private float mLayoutPayY;
	private TextView tvCard,tvGoToVip;
	private EditText etCard;
	private LinearLayout llCard,llActive,llSuccess,llAccount,llUser,llCardName,llEndtime;
	private RoundedImageView imgUser;
	private ImageView imgVip;
	private TextView tvPhone,tvNickname,tvAccount,tvCardName,tvCardNameInfo,tvEndtime,tvEndtimeInfo,tvNickname1,tvPhone1;
	private View line,line1;
	private String mAccount;
	private ImageView ivCard;
	/**
	 * Picks the crown image in setData and is set to true after a refresh finds a non-empty VIP
	 * name.
	 */
	private boolean mIsOrdered;// 猩格VIP
	private String tagId;// 猩格VIP的标签ID
	/**
	 * True while an activation request is outstanding; the click handler and onRefresh both skip
	 * new requests while it is set.
	 */
	private boolean isCardActive;
	/* size */
	private static final int tvCardRadiiW = Utilities.getCurrentHeight(18);

	/**
	 * Length after the previous edit; comparing it with the new length tells the watcher whether
	 * text was added or removed.
	 */
	int lastContentLength = 0;//EditText中内容的长度

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable
	Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Launch arguments come from the Action's map; a key that is missing keeps the field's
		// default of false or null.
		Action action = (Action) getSerializable();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> mHashMap = ((HashMap<String, Object>) action
				.getEverything());
		if (mHashMap != null)
		{
			if (mHashMap.get("mIsOrdered") != null)
			{
				mIsOrdered = ((Boolean) mHashMap.get("mIsOrdered"));
			}
			if (mHashMap.get("tagId") != null)
			{
				tagId = (String) mHashMap.get("tagId");
			}
		}
		// initView must run before setData, because setData writes into the views that initView
		// looks up.
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_card_active, null);
		initView(layout);// 初始化视图
		setData();
		return layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Gaining focus gives the button dark text and the focused background; losing it restores
		// white text and the default background.
		if (hasFocus)
		{
			switch (v.getId())
			{
			case R.id.tv_card:
				tvCard.setTextColor(Color.parseColor("#715420"));
				v.setBackgroundResource(R.drawable.card_active_focus);
				// Corner radii are set again after each background swap, since the drawable loaded
				// from the resource carries none of the radii set on the previous one; eight
				// values cover the x and y radius of all four corners.
				if(v.getBackground() instanceof GradientDrawable){
					GradientDrawable drawable = (GradientDrawable)v.getBackground();
	            	drawable.setCornerRadii(new float[]{tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,
	    					tvCardRadiiW,tvCardRadiiW,tvCardRadiiW});
	            }
				break;

			default:
				break;
			}
		}
		else
		{
			switch (v.getId())
			{
			case R.id.tv_card:
				tvCard.setTextColor(Color.WHITE);
				v.setBackgroundResource(R.drawable.card_active_default);
				if(v.getBackground() instanceof GradientDrawable){
					GradientDrawable drawable = (GradientDrawable)v.getBackground();
	            	drawable.setCornerRadii(new float[]{tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,
	    					tvCardRadiiW,tvCardRadiiW,tvCardRadiiW});
	            }
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected String getRefreshType()
	{
		return null;
	}

	/**
	 * Looks up each view and scales its size, margins and font through Utilities, so the layout
	 * numbers are in design units rather than pixels.
	 */
	private void initView(View view)
	{
		llActive = (LinearLayout) view.findViewById(R.id.ll_active);
		ivCard = (ImageView) view.findViewById(R.id.iv_card);
		LinearLayout.LayoutParams ivCardLP = (LinearLayout.LayoutParams) ivCard
				.getLayoutParams();
		ivCardLP.width = Utilities.getCurrentWidth(1052);
		ivCardLP.height = Utilities.getCurrentHeight(440);
		ivCardLP.topMargin = Utilities.getCurrentHeight(182);
		ivCardLP.bottomMargin = Utilities.getCurrentHeight(30);

		llCard = (LinearLayout) view.findViewById(R.id.ll_card);
		LinearLayout.LayoutParams llCardLP = (LinearLayout.LayoutParams) llCard
				.getLayoutParams();
		llCardLP.topMargin = Utilities.getCurrentHeight(20);
		llCardLP.leftMargin = Utilities.getCurrentWidth(513);

		etCard = (EditText) view.findViewById(R.id.et_card);
		LinearLayout.LayoutParams etCardLP = (LinearLayout.LayoutParams) etCard
				.getLayoutParams();
		etCardLP.width = Utilities.getCurrentWidth(580);
		etCardLP.height = Utilities.getCurrentHeight(78);
		etCardLP.rightMargin = Utilities.getCurrentWidth(70);
		etCard.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));
		etCard.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ }

			//对EditText的内容进行处理
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The StringBuffer works on a copy of the text; setContent writes it back, which
				// runs this watcher again for the new text.
				StringBuffer sb = new StringBuffer(s);
				String selectStr = s.subSequence(0, etCard.getSelectionStart()).toString();//获取光标当前的位置之前的内容
				//输入时每四位字符后插入一个空格
				if (lastContentLength < s.length() && selectStr.length() > 3
						&& selectStr.length() < 14 && selectStr.toString().replaceAll(" ","").length() % 4 == 0
						&& selectStr.charAt(selectStr.length() - 1) != ' ' && sb.length() < 14)
				{
					sb.insert(etCard.getSelectionStart(), " ");
					setContent(sb, etCard.getSelectionStart() + 1);
				}
				//输入时若第五位字符前缺少空格，则在其前面补一个空格
				if (lastContentLength < s.length() && selectStr.length() > 3
						&& selectStr.length() < 14 && (selectStr.toString().replaceAll(" ","").length() - 1) % 4 == 0
						&& selectStr.charAt(selectStr.length() - 2) != ' ' && sb.length() < 14)
				{
					sb.insert(etCard.getSelectionStart() - 1, " ");
					setContent(sb, etCard.getSelectionStart() + 1);
				}
				//删除时如果光标前是空格，直接把空格也删除
				if (lastContentLength > s.length()
						&& selectStr.length() > 0
						&& selectStr.charAt(selectStr.length() - 1) == ' ')
				{
					sb.deleteCharAt(etCard.getSelectionStart() - 1);
					setContent(sb, etCard.getSelectionStart() - 1);
				}
				// Records the length after any spaces were added or removed, so the next change is
				// compared with the text as formatted.
				lastContentLength = sb.length();
			}
			@Override
			public void afterTextChanged(Editable s)
			{ }
		});

		etCard.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_DEL)
				{
				    etCard.getText().toString();
				}
				return false;
			}
		});
		etCard.setOnClickListener(this);

		tvCard=(TextView) view.findViewById(R.id.tv_card);
		tvCard.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));
		LinearLayout.LayoutParams tvCardLP = (LinearLayout.LayoutParams) tvCard
				.getLayoutParams();
		tvCardLP.width = Utilities.getCurrentWidth(240);
		tvCardLP.height = Utilities.getCurrentHeight(78);
		// Rounds the button's default background with the same radius that onFocusChange applies
		// later.
		if(tvCard.getBackground() instanceof GradientDrawable){
			GradientDrawable drawable = (GradientDrawable)tvCard.getBackground();
        	drawable.setCornerRadii(new float[]{tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,tvCardRadiiW,
					tvCardRadiiW,tvCardRadiiW,tvCardRadiiW});
        }
		tvCard.setOnFocusChangeListener(this);
		tvCard.setOnClickListener(this);

		imgUser = (RoundedImageView) view.findViewById(R.id.img_user);
		LinearLayout.LayoutParams uiLP = (LinearLayout.LayoutParams) imgUser
				.getLayoutParams();
		uiLP.width = Utilities.getCurrentWidth(58);
		uiLP.height = Utilities.getCurrentHeight(58);
		uiLP.rightMargin = Utilities.getCurrentWidth(15);


		llAccount = (LinearLayout)view.findViewById(R.id.ll_account);
		LinearLayout.LayoutParams llAccountLP = (LinearLayout.LayoutParams) llAccount
				.getLayoutParams();
		llAccountLP.leftMargin = Utilities.getCurrentWidth(513);

		imgVip = (ImageView) view.findViewById(R.id.img_vip);
		LinearLayout.LayoutParams imgVipLP = (LinearLayout.LayoutParams) imgVip
				.getLayoutParams();
		imgVipLP.width = Utilities.getCurrentWidth(44);
		imgVipLP.height = Utilities.getCurrentHeight(38);
		imgVipLP.leftMargin=Utilities.getCurrentWidth(20);
		imgVipLP.rightMargin=Utilities.getCurrentWidth(5);
		tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		line = view.findViewById(R.id.line);
		LinearLayout.LayoutParams lineLP = (LinearLayout.LayoutParams) line
				.getLayoutParams();
		lineLP.width = Utilities.getCurrentWidth(2);
		lineLP.height = Utilities.getCurrentHeight(36);
		lineLP.leftMargin=Utilities.getCurrentWidth(5);
		lineLP.rightMargin=Utilities.getCurrentWidth(5);
		tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		// Input comes from FullKeyboardDialog rather than the system keyboard, so the field is set
		// up to show the cursor without opening an input method.
		hideSystemKeyBoard();

		llSuccess = (LinearLayout)view.findViewById(R.id.ll_success);
		LinearLayout.LayoutParams llSuccessLP = (LinearLayout.LayoutParams) llSuccess
				.getLayoutParams();
		llSuccessLP.width = Utilities.getCurrentWidth(1100);
		llSuccessLP.height = Utilities.getCurrentHeight(520);
		llSuccessLP.topMargin = Utilities.getCurrentHeight(280);
		llSuccess.setPadding(Utilities.getCurrentWidth(470),Utilities.getCurrentHeight(150),0,0);

		llUser = (LinearLayout)view.findViewById(R.id.ll_user);
		LinearLayout.LayoutParams llUserLP = (LinearLayout.LayoutParams) llUser
				.getLayoutParams();
		llUserLP.leftMargin = Utilities.getCurrentWidth(73);

		tvAccount = (TextView) view.findViewById(R.id.tv_account);
		tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));

		llCardName = (LinearLayout)view.findViewById(R.id.ll_card_name);
		LinearLayout.LayoutParams llCardNameLP = (LinearLayout.LayoutParams) llCardName
				.getLayoutParams();
		llCardNameLP.leftMargin = Utilities.getCurrentWidth(73);
		llCardNameLP.topMargin = Utilities.getCurrentHeight(20);

		tvCardName = (TextView) view.findViewById(R.id.tv_card_name);
		tvCardName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		tvCardNameInfo = (TextView) view.findViewById(R.id.tv_card_name_info);
		tvCardNameInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		tvCardNameInfo.setPadding(0,0,Utilities.getCurrentWidth(30),0);

		llEndtime = (LinearLayout)view.findViewById(R.id.ll_endtime);
		LinearLayout.LayoutParams llEndtimeLP = (LinearLayout.LayoutParams) llEndtime
				.getLayoutParams();
		llEndtimeLP.leftMargin = Utilities.getCurrentWidth(73);
		llEndtimeLP.topMargin = Utilities.getCurrentHeight(20);

		tvEndtime = (TextView) view.findViewById(R.id.tv_endtime);
		tvEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		tvEndtimeInfo = (TextView) view.findViewById(R.id.tv_endtime_info);
		tvEndtimeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		tvGoToVip = (TextView)view.findViewById(R.id.tv_go_to_vip);
		tvGoToVip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));
		LinearLayout.LayoutParams tvGoToVipLP = (LinearLayout.LayoutParams) tvGoToVip
				.getLayoutParams();
		tvGoToVipLP.width = Utilities.getCurrentWidth(300);
		tvGoToVipLP.height = Utilities.getCurrentWidth(78);
		tvGoToVipLP.leftMargin = Utilities.getCurrentWidth(166);
		tvGoToVipLP.topMargin = Utilities.getCurrentHeight(70);
		tvGoToVip.setOnClickListener(this);

		tvNickname1 = (TextView) view.findViewById(R.id.tv_nickname1);
		tvNickname1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		line1 = view.findViewById(R.id.line1);
		LinearLayout.LayoutParams line1LP = (LinearLayout.LayoutParams) line1
				.getLayoutParams();
		line1LP.width = Utilities.getCurrentWidth(2);
		line1LP.height = Utilities.getCurrentHeight(36);
		line1LP.leftMargin=Utilities.getCurrentWidth(5);
		line1LP.rightMargin=Utilities.getCurrentWidth(5);
		tvPhone1 = (TextView) view.findViewById(R.id.tv_phone1);
		tvPhone1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
	}

	/* 设置EditText的内容和光标位置 */
	private void setContent(StringBuffer sb, int index)
	{
		// The cursor index is chosen by the caller to land just after an inserted space or just
		// before a removed one.
		etCard.setText(sb.toString());
		etCard.setSelection(index);
	}

	/**
	 * EditText隐藏系统的软件盘
	 */
	public void hideSystemKeyBoard()
	{
		// TYPE_NULL stops the system keyboard from opening; keeping the text selectable keeps a
		// cursor position for the dialog to insert at.
		etCard.setInputType(InputType.TYPE_NULL);
		etCard.setRawInputType(1);
		etCard.setTextIsSelectable(true);
	}

	/**
	 * Time of the last accepted click on the activate button, used for the 500 ms debounce.
	 */
	private long DOUBLE_CLICK_TIME = 0;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.et_card:
			final EditText etView = (EditText) v;
			if (getActivity() != null)
			{
				// Each click on the field opens a new keyboard dialog; its callbacks edit the
				// clicked field directly.
				final FullKeyboardDialog keyboardDialog = new FullKeyboardDialog(getActivity());
				keyboardDialog.show();
				// The Y position is stored only once, so a second click while the panel is already
				// raised does not overwrite the original position with the raised one.
				if (mLayoutPayY == 0)
				{
					mLayoutPayY = llActive.getY();
				}
				// Target Y is the parent height minus the input row's bottom minus the keyboard
				// height. Example: a parent of 1080, a row bottom of 700 and a keyboard of 300
				// place the panel at Y 80.
				final int byH = ((View) llActive.getParent()).getHeight()
						- llCard.getBottom() - FullKeyboardDialog.KEYBOARD_H;// 计算布局应该移动到的位置

				llActive.setY(byH);// 把卡密输入区域移到键盘上方
				keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// Dismissing the dialog by any route, including onOK, moves the panel back
						// to its stored position.
						llActive.setY(mLayoutPayY);
					}
				});

				keyboardDialog.setOnKeyDownTextChange(new OnKeyDownTextChange()
				{
					@Override
					public void onChange(String ch)
					{
						// Insertion at the cursor goes through the editable, so the formatting
						// watcher runs just as it would for typed text.
						etView.getEditableText().insert(etView.getSelectionStart(), ch);
					}

					@Override
					public void onOK()
					{
						// OK submits through the activate button's own click path, including its
						// debounce and checks, before closing the dialog.
						tvCard.requestFocus();
						tvCard.performClick();
						keyboardDialog.dismiss();
					}

					@Override
					public boolean onDel()
					{
						// Reports a deletion whenever the field is non-empty, even when the cursor
						// is at 0 and nothing is removed.
						boolean isDel = false;
						if (etView.getText().length() > 0)
						{
							int index = etView.getSelectionStart();
							etCard.getText().toString();
							if (index > 0)
							{
								etView.getEditableText().delete(index - 1, index);
							}
							isDel = true;
						}
						return isDel;
					}
				});
			}
			break;
		case R.id.tv_card:
			// The time is updated only when a click is accepted, so every click within 500 ms of
			// the last accepted one is ignored.
			if (System.currentTimeMillis() - DOUBLE_CLICK_TIME >= 500)// 500毫秒的防抖处理
			{
				DOUBLE_CLICK_TIME = System.currentTimeMillis();
				if(!isCardActive){
					String text = etCard.getText().toString();
					if (StringUtils.isEmpty(text))
					{
						CardNumToast.showToast(getActivity(), R.string.card_num_empty);
						return;
					}
					// A code shorter than 14 characters is rejected; with spaces after each group
					// of four, that is 12 characters plus 2 spaces.
					if(text.length()<14){
						CardNumToast.showToast(getActivity(), R.string.card_num_error);
						return;
					}
					// A logged-out user is not sent to login a second time while MyApplication
					// reports a login already in progress; otherwise login starts and the code
					// stays in the field for onRefresh to resubmit.
					if (!Utilities.isLogged())
					{
						if(MyApplication.isLogining){
							ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));  
							return;
						}
						startLoginFragment();
						return;
					}else{
						// The flag is set before the request starts, and the request receives the
						// code with its spaces removed.
						isCardActive=true;
						cardNumActive(text.replaceAll(" ", ""));
					}
				}
			}
			break;
		case R.id.tv_go_to_vip:
			// Opens the tag page for the tagId passed in the launch arguments; a missing argument
			// leaves the id null.
			Action action1 = new Action();
			action1.setType("tag");
			action1.setCommonId(tagId);
			action1.setTagType(1);
			action1.setTagName("");
			action1.setFinishFlag(1);
			startFragment(action1, "");
			break;
		}
	}

	//设置用户的信息包括电话和用户名
	private void setData(){
		
		// The account bar is shown only to a logged-in user; otherwise it stays invisible but
		// still takes up its space.
		if(Utilities.isLogged()){
			llAccount.setVisibility(View.VISIBLE);
			imgUser.setImageResource(R.drawable.img_login_head_default);
			LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
			if (userDetail != null)
			{
				ResultData user = userDetail.getResultData();
				mAccount = user.getTel();
				UserInfoLoginThird userInfo = SharedPreferencesUtils
						.getThirdAccount(getActivity());
				// The nickname comes from the third-party account saved in shared preferences;
				// each link in that chain is checked for null before use.
				if (userInfo != null && userInfo.getBody() != null
						&& userInfo.getBody().getThirdpartyinfo() != null
						&& userInfo.getBody().getThirdpartyinfo().getNickname() != null)
				{
					String nickName = userInfo.getBody().getThirdpartyinfo()
							.getNickname();
					// With a nickname, the nickname fills the account template and the phone
					// number is shown plain; without one, the phone number fills the template
					// instead.
					if (!StringUtils.isEmpty(nickName))
					{//更新用户的昵称和电话
						tvNickname.setVisibility(View.VISIBLE);
						tvNickname1.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						line1.setVisibility(View.VISIBLE);
						tvNickname.setText(getString(R.string.user_account_text,
								nickName));
						tvNickname1.setText(getString(R.string.user_account_text,
								nickName));
						tvPhone.setText(Utilities.formatTelNum(user.getTel()));
						tvPhone1.setText(Utilities.formatTelNum(user.getTel()));
					}
					else
					{
						// The result-panel copy, tvPhone1, always gets the plain formatted number,
						// whichever branch runs.
						tvPhone.setText(getString(R.string.user_account_text,
								Utilities.formatTelNum(user.getTel())));
						tvPhone1.setText(Utilities.formatTelNum(user.getTel()));
					}

				}
				else
				{
					tvPhone.setText(getString(R.string.user_account_text,
							Utilities.formatTelNum(user.getTel())));
					tvPhone1.setText(Utilities.formatTelNum(user.getTel()));
				}
			}
			// The crown reflects mIsOrdered as it stands when setData runs, so calling setData
			// again after the flag changes updates the icon.
			if (mIsOrdered) {
				imgVip.setImageResource(R.drawable.crown_focus);
			}
			else
			{
			    imgVip.setImageResource(R.drawable.crown_default);
			}
		}else{
			llAccount.setVisibility(View.INVISIBLE);
		}
	}
	
	//卡号激活
	private void cardNumActive(final String cardNum){
		// The network call runs in doInBackgroundImpl; the result handlers update the views and
		// must clear isCardActive so that later submissions can go through.
		AsyncWeakTask<Object, String, CardNumResponse.ResultData> cardNumCheckTask = new AsyncWeakTask<Object, String, CardNumResponse.ResultData>()
		{
			@Override
			protected CardNumResponse.ResultData doInBackgroundImpl(Object... params) throws Exception
			{
				return NetManager.cardNumActive(cardNum);
			}

			@Override
			protected void onPostExecute(Object[] params, CardNumResponse.ResultData result)
			{
				// A null result or a null status counts as a system error. The toasts use the
				// application context, as the user may have left the page before the answer came.
				if (result!=null && result.getStatus() != null)
				{
					// Only status "0000" takes the success branch; any other status shows the
					// server's message if one was sent, and otherwise shows nothing.
					if ("0000".equals(result.getStatus()))
					{
						if (!StringUtils.isEmpty(result.getMessage()))
						{
							CardNumToast.showToast(MyApplication.getInstance(), result.getMessage());
						}
						if (result.getCardName() != null)
						{
							tvCardNameInfo.setText(result.getCardName());
						}
						if(result.getEndTime() != null){
							tvEndtimeInfo.setText(result.getEndTime());
						}
						// Swapping the panels and moving focus to the VIP button leaves the
						// activate button unreachable, so the same code cannot be submitted again
						// from this screen.
						llActive.setVisibility(View.GONE);
						llSuccess.setVisibility(View.VISIBLE);
						tvGoToVip.requestFocus();
						// Other subscribers learn of the activation through the same event type
						// that a payment uses, with a null argument.
						EventBus.getDefault().post(new PaySuccessEvent(null));
					}
					else
					{
						if (!StringUtils.isEmpty(result.getMessage()))
						{
							CardNumToast.showToast(MyApplication.getInstance(), result.getMessage());
						}
					}
				}
				else
				{
					CardNumToast.showToast(MyApplication.getInstance(), R.string.card_num_system_error);
				}
				// Cleared on every path of onPostExecute, so a failed or rejected code can be
				// entered again.
				isCardActive = false;
			}
			@Override
			protected void onException(Object[] params, Exception e)
			{
				// An exception from the network call is reported with the same toast as a null
				// result and also releases the flag.
				CardNumToast.showToast(MyApplication.getInstance(), R.string.card_num_system_error);
				isCardActive = false;
				super.onException(params, e);
			}
		};
		cardNumCheckTask.execute("");
	}
	
	@Override
	protected String[] getRefreshTypes() {
		// onRefresh below acts only on this type.
		String[] types = { "EXTRA_USER_INFO_LOGINUSER" };
		return types;
	}
	
	@Override
	protected void onRefresh(String refreshType, Bundle pbundle) {
		super.onRefresh(refreshType, pbundle);
		// Resubmits only when no request is in flight and the user is now logged in, which covers
		// a code entered before the login that the click handler started.
		if(refreshType.equals("EXTRA_USER_INFO_LOGINUSER") && !isCardActive && Utilities.isLogged()){
			//获取输入框的内容,然后重新发请求
			String text = etCard.getText().toString();
			if (null != text && text.length() == 14){
				// The VIP lookup runs on a plain thread alongside the activation request, and
				// neither waits for the other.
				new Thread(new Runnable()  
				{
				    public void run() 
				    {                    
				    	Map mapResult = NetManager.getTvVipInfo();
						// A non-empty vipName sets mIsOrdered to true; an empty or missing one
						// leaves it as it was, so this path never clears the flag.
						if(mapResult.get("vipName")!=null && !TextUtils.isEmpty(mapResult.get("vipName").toString())){
							mIsOrdered = true;
						}
				        // The user may have left the screen meanwhile, here or before the header's turn on
				        // the UI thread: then there is no header to refresh.
				        Activity activity = getActivity();
				        if (activity != null) activity.runOnUiThread(new Runnable()  
				        {
				            @Override
				            public void run() 
				            {
				                if (getActivity() != null) setData();
				            }
				        });
				    }
				}).start();
				// Submits the same way as the activate button, after the exact-length check above,
				// so "1234 5678 9012" is sent as "123456789012".
				isCardActive=true;
				cardNumActive(text.replaceAll(" ", ""));
			}
		}
	}
}
