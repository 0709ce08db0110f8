/*
 * Shows one package from the Action passed in. The loader returns a MonthlyGame, and
 * onCreateResult fills in its description, sets up the order or cancel button from its monthly
 * type and order state, and splits its game list over ViewPager pages of four. Ordering checks the
 * login identity from NetManager, then either shows a tip dialog or opens a userLogin action.
 * Cancelling asks for confirmation in cancelOrder, then calls NetManager.unsubscribeMember in a
 * background task. A successful cancel or a login-user refresh reloads the whole fragment through
 * refresh().
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.loader.PackageListLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameList;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MonthlyGame;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.UnsubscribeResult;
import com.talrario.gamehalltv.view.ChooseDialog;
import com.talrario.gamehalltv.view.PackageGameDataHolder;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailFragment extends LoaderFragment<MonthlyGame> {
	private Action packageAction;
	/**
	 * Set in onCreateResult and read later by the click handlers and the page builder for the
	 * package id, type and state.
	 */
	private MonthlyGame monthlyGame;
	private ViewPager vPager;
	/**
	 * One prebuilt page per group of four games. The pager adapter shows and hides these same
	 * views instead of inflating new ones.
	 */
	private List<View> listViews; // Tab页面列表
	private int mCurrentScreen = 1;
	/**
	 * Number of pages: the count of games divided by four, rounded up.
	 */
	private int mTotalScreen = 0;
	GenericAdapter gameAdapter;
	Handler handler = new Handler();
	int mCurrentIndex = 0;
	GridView gv;
	private List<GameList>         gameList;
	
	@Override
	protected BaseTaskLoader<MonthlyGame> onCreateLoader() {
		// The Action comes from getSerializable and is passed whole to PackageListLoader.
		packageAction = (Action) this.getSerializable();
		return new PackageListLoader(getActivity(), packageAction);
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<MonthlyGame> loader,
			MonthlyGame data) {
		RelativeLayout rlTotal = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.package_list, null);
		final Button btnOrder = (Button) rlTotal.findViewById(R.id.btnOrder);
		// A null result hides the order button and shows no games.
		if(data == null) {
			btnOrder.setVisibility(View.INVISIBLE);
		} else {
			monthlyGame = data;
			TextView tvContent = (TextView) rlTotal.findViewById(R.id.tvContent);
			tvContent.setText(data.getPackageDesc());
			
			// Monthly type "4" gets no order button at all. For other types the branches below
			// choose between a cancel button and an order button.
			if ("4".equals(monthlyGame.getPackageMonthlyType())) {
				btnOrder.setVisibility(View.GONE);
			} else {
				btnOrder.setVisibility(View.VISIBLE);
				btnOrder.requestFocus();
				// There are three cases. Ordered and cancellable gets an active cancel button.
				// Ordered but not cancellable gets a disabled cancel button. Not ordered gets an
				// order button.
				if (data.isOrder()) {
					if (data.isUnSub()) {
						btnOrder.setEnabled(true);
						btnOrder.setText(R.string.member_cancel);
						btnOrder.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								/*******state值为1表示可退订********/
								if ("1".equals(monthlyGame.getState())) {
									// State "3" does not contact the server. It only shows a tip
									// dialog with the unsubscribe success text, which its button
									// closes.
									cancelOrder(getActivity(), btnOrder);
								} else if ("3".equals(monthlyGame.getState())) {
									final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
									View.OnClickListener firstListener = new View.OnClickListener() {
										public void onClick(View arg0) {
											taskDialog.dismiss();
										}
									};
									ChooseDialog.showSubscribeTipDialog(getActivity(), taskDialog, "", getString(R.string.unsubscribe_success), firstListener);
								}
							}
						});
					} else {
						btnOrder.setText(R.string.member_cancel);
						btnOrder.setEnabled(false);
					}
				} else {
					btnOrder.setText(R.string.member_order);
					btnOrder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// identityID stays "" when there is no login user or no result data.
							// That sends the user to the login action instead of the subscribe
							// tip.
							LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
							ResultData resultData = null;
							if (loginUserDetail != null) {
								resultData = loginUserDetail.getResultData();
							}
							String identityID = "";
							if (resultData != null) {
								identityID = resultData.getIdentityID();
							}
							/*****************判断用户是否登录*********************/
							if (!identityID.equals("")) {
								showSubscribeTip();
							} else {
								ToastManager.showShort(getActivity(), R.string.subscribe_login_tip).show();
								Action action = new Action();
								action.setType("userLogin");
								action.setFinishFlag(1);
								startPersonalFragment(action, "登录注册");
							}
						}
					});
				}
			}

			gameList = data.getGameList();
			if(gameList!= null && gameList.size() > 0) {
				int count = gameList.size();
				// Rounds up so a partial last group still gets a page: 10 games give 10 / 4 + 1 =
				// 3 pages, while 8 games give exactly 2.
				if(count%4 == 0) {
					mTotalScreen = count/4;
				} else {
					mTotalScreen = count/4 +1;
				}
				vPager = (ViewPager) rlTotal.findViewById(R.id.vPager);
				InitViewPager();
			}		
		}
		return rlTotal;
	}

	/**
	 * ViewPager适配器初始化
	 */
	private void InitViewPager() {
		// Builds all pages up front. Page i holds games i*4 to i*4+3, cut off at the end of the
		// list, so with 10 games the third page holds indices 8 and 9.
		listViews = new ArrayList<View>();

		int count = gameList.size();
		for(int i = 0; i < mTotalScreen; ++i) {
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.theme_gridview, null);
			GridView gv = (GridView) view.findViewById(R.id.gvGameList);
			gv.setHorizontalSpacing(35);
			// Each page gets its own adapter, filled with PackageGameDataHolder items that carry
			// the package id and monthly type.
			GenericAdapter gameAdapter = new GenericAdapter(getActivity());
			for(int j = i*4; j < count && j < i*4 + 4; ++j) {
				GameList item = gameList.get(j);
				gameAdapter.addDataHolder(new PackageGameDataHolder(item, monthlyGame.getPackageId(), monthlyGame.getPackageMonthlyType(), this, 0));
			}

			gv.setAdapter(gameAdapter);
			gv.clearFocus();		 
			listViews.add(view);
		}
		PagerAdapter pagerAdapter = new PagerAdapter(){
			 @Override
			public boolean isViewFromObject(View view, Object object) {
				 return view == object;
			}
			 @Override
			public int getCount() {
				 return listViews.size();
			 }
			 @Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				 // Only detaches the view from the pager. It stays in listViews and is added again
				 // when the page comes back.
				 container.removeView(listViews.get(position));
			}
			 @Override
			 public Object instantiateItem(ViewGroup container, int position) {
				 container.addView(listViews.get(position)); 
				 return listViews.get(position);
			}
		 };
	    vPager.setAdapter(pagerAdapter);
	    }

	public void selectItem(int position) {
		if(position > mCurrentIndex) {
			if(position == 4) {//下一组
				int count = gameList.size();
				gameAdapter.clearDataHolders();
				if(mCurrentScreen == 1) {
					for(int i = 4; i < count && i < 9; ++i) {
						GameList item = gameList.get(i);
						gameAdapter.addDataHolder(new PackageGameDataHolder(item, monthlyGame.getPackageId(), monthlyGame.getPackageMonthlyType(), this, 0));
					}
					mCurrentScreen = 2;
				} else if(mCurrentScreen == 2) {
					for(int i = 8; i < count && i < 12; ++i) {
						GameList item = gameList.get(i);
						gameAdapter.addDataHolder(new PackageGameDataHolder(item, monthlyGame.getPackageId(), monthlyGame.getPackageMonthlyType(), this, 0));
					}
					mCurrentScreen = 3;
				}
				gameAdapter.notifyDataSetChanged();
				gv.setSelection(0);
				mCurrentIndex = 0;
			}				
		} else if(position < mCurrentIndex) {
			if(position == 0) {//上一组
				int count = gameList.size();
				gameAdapter.clearDataHolders();
				if(mCurrentScreen == 3) {
					for(int i = 4; i < count && i <9; ++i) {
						GameList item = gameList.get(i);
						gameAdapter.addDataHolder(new PackageGameDataHolder(item, monthlyGame.getPackageId(), monthlyGame.getPackageMonthlyType(), this, 0));
					}
					mCurrentScreen = 2;
				} else if(mCurrentScreen == 2) {
					for(int i = 0; i < count && i < 5; ++i) {
						GameList item = gameList.get(i);
						gameAdapter.addDataHolder(new PackageGameDataHolder(item, monthlyGame.getPackageId(), monthlyGame.getPackageMonthlyType(), this, 0));
					}
					mCurrentScreen = 1;
				}
				gameAdapter.notifyDataSetChanged();
				gv.setSelection(0);
				mCurrentIndex = 0;
			}
		}
		// Stores the position so the next call can compare against it to tell forward movement
		// from backward.
		mCurrentIndex = position;
	}

	/**
	 * Shows a confirmation dialog a third of the current screen width wide. Its confirm button
	 * sends the unsubscribe request for the package id, and its cancel button only closes the
	 * dialog.
	 */
	private void cancelOrder(Context context, final Button btn) {
		final Dialog taskDialog = new Dialog(context, R.style.task_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.quit_app_dialog, null);
		taskDialog.setContentView(view);
		WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
		lp.width = MyApplication.getInstance().CURRENT_WIDTH / 3;
		taskDialog.getWindow().setAttributes(lp);
		lp.gravity = Gravity.CENTER;

		TextView textView = (TextView) view.findViewById(R.id.tvDialogRecContent);
		textView.setText(R.string.unsubscribe_dialog_content);

		Button btnfirst = (Button) view.findViewById(R.id.btnDialogRecFirst);
		btnfirst.setText(R.string.unsubscribe_dialog_OK);
		// Pressing left on the confirm button moves focus to the cancel button.
		btnfirst.setNextFocusLeftId(R.id.btnDialogRecSecond);
		btnfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				AsyncWeakTask<Object, Object, Object> asyncWeakTask = new AsyncWeakTask(){
					@Override
					protected Object doInBackgroundImpl(Object... arg0) throws Exception {
						return NetManager.unsubscribeMember((String)arg0[0]);
					}

					@Override
					protected void onException(Object[] objs, Exception e) {
						LogManager.logE(PackageFragment.class, "packageListFragment unsubscribe failed.");
						ToastManager.showShort(getActivity(), R.string.unsubscribe_failed);
					}

					@Override
					protected void onPostExecute(Object[] objs, Object result) {
						// Closes the confirmation dialog first, then the result code picks the
						// outcome. "200000" reloads the fragment and shows a success dialog,
						// "201007" shows the not-ordered toast, and any other code shows the
						// general failure toast.
						taskDialog.dismiss();
						UnsubscribeResult response = (UnsubscribeResult) result;
						String code = response.getResultData().getResultCode();
						response.getResultData().getResultMsg();
						if ("200000".equals(code)) {
							refresh();
							// This taskDialog is a new dialog for the success tip and hides the
							// outer confirmation dialog's variable.
							final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
							View.OnClickListener firstListener = new View.OnClickListener() {
								public void onClick(View arg0) {
									taskDialog.dismiss();
								}
							};
							ChooseDialog.showSubscribeTipDialog(getActivity(), taskDialog, "", getString(R.string.unsubscribe_success), firstListener);
						}else if ("201007".equals(code)) {
							ToastManager.showShort(getActivity(), R.string.unsubscribe_failed_for_not_order);
						} else {
							ToastManager.showShort(getActivity(), R.string.unsubscribe_failed);
						}
					}
				};
				asyncWeakTask.execute(monthlyGame.getPackageId());
			}
		});

		final Button btnsecond = (Button) view.findViewById(R.id.btnDialogRecSecond);
		btnsecond.setText(R.string.unsubscribe_dialog_cancel);
		btnsecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				taskDialog.dismiss();
			}
		});

		// Posted so the focus request runs after taskDialog.show() below, leaving the cancel
		// button focused when the dialog appears.
		btnsecond.post(new Runnable() {
			@Override
			public void run() {
				btnsecond.requestFocus();
			}
		});
		taskDialog.show();
	}

	@Override
	protected String[] getRefreshTypes() {
		return new String[] { "EXTRA_USER_INFO_LOGINUSER" };
	}

	/**
	 * Reloads when the EXTRA_USER_INFO_LOGINUSER refresh arrives, so the order and cancel buttons
	 * reflect the new login state.
	 */
	@Override
	protected void onRefresh(String refreshType, Bundle oldResult) {
		super.onRefresh(refreshType, oldResult);
		if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
			refresh();
		}
	}
	
	/**
	 * Tip dialog with an empty title and the subscribe tip text. Its only listener dismisses it.
	 */
	private void showSubscribeTip() {
		final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
		View.OnClickListener firstListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				taskDialog.dismiss();
			}
		};
		ChooseDialog.showSubscribeTipDialog(getActivity(), taskDialog, "", getString(R.string.member_subscibe_tip), firstListener);
	}
	 
}
