/*
 * Static helpers for the TV interface: focus highlighting that scales a view and swaps its
 * background, shake feedback, a progress dialog, a click throttle, choosing and showing corner and
 * peripheral tags, and filtering out home-page modules whose lists are too short to show. There
 * are two styles of focus helper: view Animations with fillAfter (setFocusUI, setFocusLostUI) and
 * a property ValueAnimator (setFocusUINew) kept in one static field, so a blur cancels whichever
 * animator was started last. Both isFastClick overloads share one timestamp. getCornerTag or
 * getPerTag picks a tag, and showTag or showVideoTag shows it as an image loaded by Glide or,
 * failing that, as cut-down text. filterMouldList removes each module for which isMouldHide
 * returns true, and isMouldHide also trims over-long lists inside the module.
 */
package com.talrario.gamehalltv.util;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewUtils {

	/**
	 * Time of the last call to either isFastClick overload, in epoch milliseconds; it starts at 0,
	 * so the first call ever never counts as fast.
	 */
	private static long lastClickTime = 0;

	private static long lastKeyTime = 0;

	/**
	 * Animator of the most recent focus gain in setFocusUINew; a blur on any view cancels this one
	 * instance.
	 */
	private static ValueAnimator anim;

	/**
	 * Scales the view from 1 to scale about its centre, with resId as the focus background. On
	 * blur it removes the background, zeroes all padding and clears the animation, so the view
	 * drops back to normal size. Any exception is caught and ignored.
	 */
	public static void setFocusUI(View v, int resId, float scale, boolean hasFocus) {
		try {
			if (v != null) {
				Animation am = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				// fillAfter keeps the view at the scaled size after the 200 ms run, until
				// clearAnimation is called.
				am.setFillAfter(true);
				am.setDuration(200);

				if (hasFocus) {
					v.setBackgroundResource(resId);
					v.startAnimation(am);
				} else {
					v.setBackgroundResource(0);
					v.setPadding(0, 0, 0, 0);
					v.clearAnimation();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The focus scale without a focus background, as setFocusUI(v, 0, 1.1f, hasFocus).
	 */
	public static void setFocusUI(View v, boolean hasFocus) {
		setFocusUI(v, 0, 1.1f, hasFocus);
	}

	/**
	 * The icon of a peripheral tag's type, as the detail page shows it (wsType 1 pad, 2 gun, 3
	 * camera, 4 mouse, 5 keyboard, 6 remote), for use until the tag's own icon loads; the phone for
	 * any other type, the larger one when isLarger.
	 */
	public static int getPeripheralTagDefaultIcon(String wsType, boolean isLarger) {
		if ("1".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_shank_detail_new;
		} else if ("2".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_gun_detail_new;
		} else if ("3".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_camera_detail_new;
		} else if ("4".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_mouse_detail_new;
		} else if ("5".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_keyboard_detail_new;
		} else if ("6".equals(wsType)) {
			return com.talrario.gamehalltv.R.drawable.icon_control_detail_new;
		}
		// Also reached for a null wsType, since each check calls equals on the literal.
		return isLarger ? com.talrario.gamehalltv.R.drawable.icon_phone : com.talrario.gamehalltv.R.drawable.icon_phone_small;
	}

	/**
	 * Gives the same look as setFocusUI but animates the real scaleX and scaleY properties with a
	 * ValueAnimator. The larger size therefore outlasts the animation without fillAfter, and the
	 * blur branch must set it back to 1 by hand.
	 */
	public static void setFocusUINew(View v, int resId, final float scale, boolean hasFocus) {
		try {
			if (v != null) {
				if (hasFocus) {
					// The listener reaches the view through this WeakReference instead of holding
					// it directly.
					final WeakReference<View> view = new WeakReference<View>(v);
					view.get().setBackgroundResource(resId);
					// Overwrites the shared field, so a later blur can cancel only this animator.
					anim = ValueAnimator.ofFloat(1.0f, scale);
					anim.setDuration(200);
					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float currentValue = (Float) animation.getAnimatedValue();
							view.get().setScaleX(currentValue);
							view.get().setScaleY(currentValue);
						}
					});
					anim.start();
				} else {
					v.setBackgroundResource(0);
					v.setPadding(0, 0, 0, 0);
					// The animator is cancelled before the scale is forced back to 1, so no
					// pending update can apply a larger scale after the reset.
					if (anim != null) {
						anim.cancel();
					}
					v.setScaleX(1.0f);
					v.setScaleY(1.0f);
					// Also stops any view Animation started by the other focus helpers on this
					// view.
					v.clearAnimation();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * hasFocus is not read: the method always sets resId as the background and animates from scale
	 * back to 1 about the centre over 200 ms, ending at normal size. Exceptions are ignored.
	 */
	public static void setFocusLostUI(View v, int resId, float scale, boolean hasFocus) {
		if (v != null) {
			try {
				Animation am = new ScaleAnimation(scale, 1f, scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				am.setFillAfter(true);
				am.setDuration(200);
				v.setBackgroundResource(resId);
				v.startAnimation(am);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Like the four-argument setFocusUI but without catching exceptions. On blur the background
	 * and padding are cleared only when isCover; otherwise the focus background stays and only the
	 * scale is undone.
	 */
	public static void setFocusUI(View v, int resId, float scale, boolean hasFocus, boolean isCover) {
		if (v != null) {
			Animation am = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			am.setFillAfter(true);
			am.setDuration(200);

			if (hasFocus) {
				v.setBackgroundResource(resId);
				v.startAnimation(am);
			} else {
				if (isCover) {
					v.setBackground(null);
					v.setPadding(0, 0, 0, 0);
				}
				v.clearAnimation();
			}
		}
	}

	/**
	 * Plays widget_shake, loaded through NetManager.APP_CONTEXT, on the view. A view tagged with
	 * focus_type also shakes the activity's focus effect view, using the same Animation object so
	 * both move together.
	 */
	public static void shakeWidget(View view) {
		Animation mShakeAnim = AnimationUtils.loadAnimation(NetManager.APP_CONTEXT,
				com.talrario.gamehalltv.R.anim.widget_shake);
		view.startAnimation(mShakeAnim);
		if (view.getTag(com.talrario.gamehalltv.R.id.focus_type) != null) {
			ViewUtils.shakeWidgetStroke(view, mShakeAnim);
		}
	}

	private static void shakeWidgetStroke(View view, Animation animation) {
		// Only a BaseActivity context supplies the focus effect view; any other context skips the
		// stroke shake.
		if (view.getContext() != null && view.getContext() instanceof BaseActivity) {
			View strokeView = ((BaseActivity) view.getContext()).getAbsFocusEffectView();

			if (strokeView != null) {
				strokeView.startAnimation(animation);
			}
		}
	}

	/**
	 * Builds a progress dialog from the progress layout, with a transparent window background and
	 * tip as its message. It is returned unshown, so the caller must show it and later dismiss it.
	 */
	public static Dialog createDialog(Context context, String tip) {
		Dialog progressDialog = new Dialog(context, com.talrario.gamehalltv.R.style.progress_dialog);
		progressDialog.setContentView(com.talrario.gamehalltv.R.layout.progress);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(com.talrario.gamehalltv.R.id.id_tv_loadingmsg);
		msg.setText(tip);
		return progressDialog;
	}

	/**
	 * 防止误操作
	 */
	public static boolean isFastClick() {
		// Returns true when this call comes within 1500 ms of the previous call to either
		// overload, and records the time on every call, fast or not. For example, calls at 10000,
		// 11200 and 12800 ms return false (the first ever call), true (1200 ms later) and false
		// (1600 ms later). Calls one second apart return true on every call after the first.
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) <= 1500) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}

	/**
	 * Works like isFastClick with fastTime in milliseconds as the window. Both overloads read and
	 * write the one lastClickTime, so a call to either is measured against the last call to
	 * either.
	 */
	public static boolean isFastClick(int fastTime) {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) <= fastTime) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}

	/**
	 * 是否需要显示外设标签
	 */
	public static boolean needShowPeripheralLabel(List<PeripheralTag> gameTagList) {
		// Looks only at tags whose pTagName is "1". Returns false when such a tag is the remote
		// (wsType "6", or a name containing the remote-control text), and true when there is at
		// least one such tag and none is the remote. A null or empty list gives false. Example:
		// pad plus remote gives false, pad alone gives true, a corner tag alone gives false.
		if (gameTagList != null && gameTagList.size() != 0) {
			int remoteCount = 0;
			int perCount = 0;
			for (int i = 0; i < gameTagList.size(); i++) {
				if ("1".equals(gameTagList.get(i).getpTagName())) {
					if ("遥控器".equals(gameTagList.get(i).getTagName())
							|| (!TextUtils.isEmpty(gameTagList.get(i).getTagName()) && gameTagList.get(i).getTagName().contains("遥控器"))
							|| "6".equals(gameTagList.get(i).getWsType())) {
						remoteCount++;
						// The break ends the scan at the first remote, which alone decides the
						// result.
						break;
					}
					perCount++;
				}
			}
			return remoteCount > 0 ? false : perCount != 0;
		}
		return false;
	}

	/**
	 * 获取角标标签
	 */
	public static PeripheralTag getCornerTag(List<PeripheralTag> gameTagList) {
		// Returns the first tag in list order whose pTagName is one of the three corner-tag
		// values; null when there is none.
		if (gameTagList != null) {
			PeripheralTag tag = null;

			int size = gameTagList.size();
			for (int i = 0; i < size; i++) {
				if ("角标标签".equals(gameTagList.get(i).getpTagName())
						|| "角标类标签".equals(gameTagList.get(i).getpTagName())
						|| "3".equals(gameTagList.get(i).getpTagName())) {
					return gameTagList.get(i);
				}
			}
			return tag;
		}

		return null;
	}

	/**
	 * 获取外设标签
	 */
	public static PeripheralTag getPerTag(List<PeripheralTag> gameTagList) {
		// Returns the first tag with pTagName "1", but only when needShowPeripheralLabel agrees,
		// so a list holding the remote gives null.
		if (gameTagList == null)
			return null;

		if (needShowPeripheralLabel(gameTagList)) {
			for (int i = 0; i < gameTagList.size(); i++) {
				if ("1".equals(gameTagList.get(i).getpTagName())) {
					return gameTagList.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * 显示标签
	 */
	public static void showTag(final TextView tvGameType, final ImageView imageView, String packageId, String iconUrl,
			final PeripheralTag cornerTag) {
		// A non-null cornerTag takes priority: its picture URL loads into imageView, with its name
		// as a text label if loading fails; with no picture, its name is shown directly. A
		// cornerTag with neither picture nor name leaves both views as they were.
		if (cornerTag != null) {
			if (!TextUtils.isEmpty(cornerTag.getTagPicUrl())) {
				//1.隐藏文本，显示图片
				tvGameType.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				//2.加载角标
				Glide.with(imageView.getContext()).load(cornerTag.getTagPicUrl())
						.into(new SimpleTarget<GlideDrawable>() {
							@Override
							public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
								// Success only sets the drawable; the views were already switched
								// before the load started.
								imageView.setImageDrawable(glideDrawable);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								tvGameType.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
								//文字截取 7个字+...
								String tagName = cornerTag.getTagName();
								// Names longer than 8 characters become the first 7 plus an
								// ellipsis; a 9-character name shows 7 characters plus "...",
								// while an 8-character name is shown whole.
								if (!TextUtils.isEmpty(tagName) && cornerTag.getTagName().length() > 8) {
									tagName = tagName.substring(0, 7) + "...";
								}
								tvGameType.setText(tagName);
								tvGameType.setTextColor(ContextCompat.getColor(tvGameType.getContext(),
										com.talrario.gamehalltv.R.color.color_label));
								tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
								tvGameType.setBackgroundResource(com.talrario.gamehalltv.R.drawable.bg_label);
								// Both layout types extend MarginLayoutParams. Margins of 8 scaled
								// units are written into the existing params, and any other params
								// type is left untouched.
								if (tvGameType.getLayoutParams() instanceof LinearLayout.LayoutParams) {
									ViewGroup.MarginLayoutParams mParams = (LinearLayout.LayoutParams) tvGameType.getLayoutParams();
									mParams.leftMargin = Utilities.getCurrentWidth(8);
									mParams.topMargin = Utilities.getCurrentWidth(8);
								} else if (tvGameType.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
									ViewGroup.MarginLayoutParams mParams = (RelativeLayout.LayoutParams) tvGameType.getLayoutParams();
									mParams.leftMargin = Utilities.getCurrentWidth(8);
									mParams.topMargin = Utilities.getCurrentWidth(8);
								}
								super.onLoadFailed(e, errorDrawable);
							}
						});
			} else if (!TextUtils.isEmpty(cornerTag.getTagName())) {
				//1.可见，2，不可见
				tvGameType.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				//2.文字截取 7个字+...
				String tagName = cornerTag.getTagName();
				if (!TextUtils.isEmpty(tagName) && cornerTag.getTagName().length() > 8) {
					tagName = tagName.substring(0, 7) + "...";
				}
				tvGameType.setText(tagName);
				tvGameType.setTextColor(ContextCompat.getColor(tvGameType.getContext(), com.talrario.gamehalltv.R.color.color_label));
				tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
				tvGameType.setBackgroundResource(com.talrario.gamehalltv.R.drawable.bg_label);
				if (tvGameType.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					ViewGroup.MarginLayoutParams mParams = (LinearLayout.LayoutParams) tvGameType.getLayoutParams();
					mParams.leftMargin = Utilities.getCurrentWidth(8);
					mParams.topMargin = Utilities.getCurrentWidth(8);
				} else if (tvGameType.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					ViewGroup.MarginLayoutParams mParams = (RelativeLayout.LayoutParams) tvGameType.getLayoutParams();
					mParams.leftMargin = Utilities.getCurrentWidth(8);
					mParams.topMargin = Utilities.getCurrentWidth(8);
				}
			}
		} else {
			// Without a corner tag, the image shows only if packageId or iconUrl is set, and it
			// always loads iconUrl, even when only packageId is set. icon_vip_1 is shown on error.
			if (!TextUtils.isEmpty(packageId) || !TextUtils.isEmpty(iconUrl)) {
				tvGameType.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(imageView.getContext()).load(iconUrl)
						.error(com.talrario.gamehalltv.R.drawable.icon_vip_1).into(imageView);
			} else {
				tvGameType.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示标签
	 */
	public static void showVideoTag(final TextView tvGameType, final ImageView imageView, int isMember, String iconMemberUrl,
			ArrayList<PeripheralTag> angleList) {
		// Works like showTag, using the first entry of angleList as the corner tag. When the list
		// is empty, iconMemberUrl shows only if isMember is 1.
		if (angleList != null && angleList.size() > 0) {
			final PeripheralTag cornerTag = angleList.get(0);
			if (cornerTag != null) {
				if (!TextUtils.isEmpty(cornerTag.getTagPicUrl())) {
					//1.隐藏文本，显示图片
					tvGameType.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					//2.加载角标
					Glide.with(imageView.getContext()).load(cornerTag.getTagPicUrl())
							.into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
									imageView.setImageDrawable(glideDrawable);
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									tvGameType.setVisibility(View.VISIBLE);
									imageView.setVisibility(View.GONE);
									//文字截取 4个字+...
									String tagName = cornerTag.getTagName();
									// This fallback cuts names longer than 5 characters to 4 plus
									// an ellipsis, shorter than the 8/7 cut used when there is no
									// picture.
									if (!TextUtils.isEmpty(tagName) && cornerTag.getTagName().length() > 5) {
										tagName = tagName.substring(0, 4) + "...";
									}
									tvGameType.setText(tagName);
									tvGameType.setTextColor(ContextCompat.getColor(tvGameType.getContext(),
											com.talrario.gamehalltv.R.color.color_label));
									tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
									tvGameType.setBackgroundResource(com.talrario.gamehalltv.R.drawable.bg_label);
									if (tvGameType.getLayoutParams() instanceof LinearLayout.LayoutParams) {
										ViewGroup.MarginLayoutParams mParams = (LinearLayout.LayoutParams) tvGameType.getLayoutParams();
										mParams.leftMargin = Utilities.getCurrentWidth(8);
										mParams.topMargin = Utilities.getCurrentWidth(8);
									} else if (tvGameType.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
										ViewGroup.MarginLayoutParams mParams = (RelativeLayout.LayoutParams) tvGameType.getLayoutParams();
										mParams.leftMargin = Utilities.getCurrentWidth(8);
										mParams.topMargin = Utilities.getCurrentWidth(8);
									}
									super.onLoadFailed(e, errorDrawable);
								}
							});
				} else if (!TextUtils.isEmpty(cornerTag.getTagName())) {
					//1.可见，2，不可见
					tvGameType.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					//2.文字截取 7个字+...
					String tagName = cornerTag.getTagName();
					if (!TextUtils.isEmpty(tagName) && cornerTag.getTagName().length() > 8) {
						tagName = tagName.substring(0, 7) + "...";
					}
					tvGameType.setText(tagName);
					tvGameType.setTextColor(ContextCompat.getColor(tvGameType.getContext(), com.talrario.gamehalltv.R.color.color_label));
					tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
					tvGameType.setBackgroundResource(com.talrario.gamehalltv.R.drawable.bg_label);
					if (tvGameType.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						ViewGroup.MarginLayoutParams mParams = (LinearLayout.LayoutParams) tvGameType.getLayoutParams();
						mParams.leftMargin = Utilities.getCurrentWidth(8);
						mParams.topMargin = Utilities.getCurrentWidth(8);
					} else if (tvGameType.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						ViewGroup.MarginLayoutParams mParams = (RelativeLayout.LayoutParams) tvGameType.getLayoutParams();
						mParams.leftMargin = Utilities.getCurrentWidth(8);
						mParams.topMargin = Utilities.getCurrentWidth(8);
					}
				}
			}
		} else {
			if (isMember == 1) {
				tvGameType.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(imageView.getContext()).load(iconMemberUrl)
						.error(com.talrario.gamehalltv.R.drawable.icon_vip_1).into(imageView);
			} else {
				tvGameType.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			}
		}
	}


	public static void setCornerRadii(View view, int radiiW) {
		// Sets all four corners to radiiW (eight values, an x and a y radius per corner), but only
		// when the background is a GradientDrawable; other backgrounds are left as they are.
		if (view.getBackground() instanceof GradientDrawable) {
			GradientDrawable drawable = (GradientDrawable) view.getBackground();
			drawable.setCornerRadii(new float[] {radiiW,radiiW,radiiW,
					radiiW,radiiW,radiiW,radiiW,radiiW});
		}
	}

	/**
	 * 过滤需要隐藏的模块
	 */
	public static void filterMouldList(ArrayList<GenericMould> modelList) {
		// Removes in place, through the iterator, each module that isMouldHide reports as hidden.
		// Catalog type "213" is never checked here, so this filter never trims or removes it.
		if (modelList != null && !modelList.isEmpty()) {
			for (Iterator<GenericMould> it = modelList.iterator(); it.hasNext();) {
				GenericMould genericMould = it.next();
				if (!"213".equals(genericMould.getCatalogType())) {
					if (isMouldHide(genericMould)) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * Decides per catalog type whether a module has enough items. true means hide, and it also
	 * sets the module's hide flag; false never clears that flag. Several branches replace lists
	 * with subList views of their first items, so this call changes the module. A null module
	 * returns true with no flag set.
	 */
	public static boolean isMouldHide(GenericMould genericMould) {
		// 按模块类型判断内容是否足够展示，未识别的类型一律隐藏
		boolean result = true;
		if (genericMould == null) {
			return true;
		} else if ("201".equals(genericMould.getCatalogType())) {
			// Needs at least 3 games and keeps at most 5. Seven games are cut to 5 and shown; two
			// games mean the module is hidden.
			if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {
				if (genericMould.getGameList().size() > 5) {
					genericMould.setGameList(genericMould.getGameList().subList(0, 5));
				}
				result = false;
			} else {
				result = true;
			}
		} else if ("202".equals(genericMould.getCatalogType())) {
			if (genericMould.getVedioList() != null) {
				if (genericMould.getVedioList().size() > 2) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} else if ("203".equals(genericMould.getCatalogType())) {
			if (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 0) {
				result = false;
			} else {
				result = true;
			}
		} else if ("204".equals(genericMould.getCatalogType())) {
			// Needs at least 2 themes and keeps at most 3.
			if (genericMould.getThemeList() != null && genericMould.getThemeList().size() > 1) {
				if (genericMould.getThemeList().size() > 3) {
					genericMould.setThemeList(genericMould.getThemeList().subList(0, 3));
				}
				result = false;
			} else {
				result = true;
			}
		} else if ("205".equals(genericMould.getCatalogType())) {
			// Shown with 3 or more tags (kept to 5), or with exactly 2 when StringUtils.isNumeric
			// accepts showButtonType.
			if (genericMould.getTagList() != null && genericMould.getTagList().size() > 2) {
				if (genericMould.getTagList().size() > 5) {
					genericMould.setTagList(genericMould.getTagList().subList(0, 5));
				}
				result = false;
			} else if (genericMould.getTagList() != null && genericMould.getTagList().size() == 2 && StringUtils.isNumeric(genericMould.getShowButtonType())) {
				result = false;
			} else {
				result = true;
			}
		} else if ("206".equals(genericMould.getCatalogType())) {
			// A non-null game list of 2 or fewer falls through to the video list, which then needs
			// 3 or more items and is kept to 5.
			if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {
				if (genericMould.getGameList().size() > 5) {
					genericMould.setGameList(genericMould.getGameList().subList(0, 5));
				}
				result = false;
			} else if (genericMould.getVedioList() != null) {
				if (genericMould.getVedioList().size() > 2) {
					if (genericMould.getVedioList().size() > 5) {
						genericMould.setVedioList(genericMould.getVedioList().subList(0, 5));
					}
					result = false;
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} else if ("207".equals(genericMould.getCatalogType())) {
			if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 2) {
				result = false;
			} else {
				result = true;
			}
		} else if ("208".equals(genericMould.getCatalogType()) || "213".equals(genericMould.getCatalogType())) {
			// Needs 3 or more games and keeps at most 4.
			if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {
				if (genericMould.getGameList().size() > 4) {
					genericMould.setGameList(genericMould.getGameList().subList(0, 4));
				}
				result = false;
			} else {
				result = true;
			}
		} else if ("209".equals(genericMould.getCatalogType())) {
			if (genericMould.getGameList() != null && genericMould.getGameList().size() >= 3) {
				result = false;
			} else {
				result = true;
			}
		} else if ("210".equals(genericMould.getCatalogType())) {
			if (genericMould.getHengbanList() != null && genericMould.getHengbanList().size() > 2) {
				result = false;
			} else {
				result = true;
			}
		} else if ("212".equals(genericMould.getCatalogType())) {
			if (genericMould.getTagList() != null && genericMould.getTagList().size() > 2) {
				if (genericMould.getTagList().size() > 5) {
					genericMould.setTagList(genericMould.getTagList().subList(0, 5));
				}
				// After keeping 5 tags, only the first tag's game list is cut to 4, in place. The
				// first four are copied out, then the list is cleared and refilled, so every
				// holder of that list sees the shorter one.
				List<GameInfosDetail> mouldGames = genericMould.getTagList().get(0).getTagGameList();
				if (mouldGames != null && mouldGames.size() > 4) {
					List<GameInfosDetail> tmpGames = new ArrayList<GameInfosDetail>();
					int i = 0;
					for (Iterator<GameInfosDetail> it = mouldGames.iterator(); it.hasNext() && i < 4; i++) {
						tmpGames.add(it.next());
					}
					mouldGames.clear();
					mouldGames.addAll(tmpGames);
				}
				result = false;
			} else {
				result = true;
			}
		} else if ("214".equals(genericMould.getCatalogType())) {
			// Either list with 4 or more items is enough to show the module.
			if (genericMould.getGameList() != null && genericMould.getGameList().size() > 3) {
				result = false;
			} else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 3) {
				result = false;
			} else {
				result = true;
			}
		} else if ("215".equals(genericMould.getCatalogType())) {
			if (genericMould.getTagList() != null && genericMould.getTagList().size() > 3) {
				result = false;
			} else if (genericMould.getGameList() != null && genericMould.getGameList().size() > 3) {
				result = false;
			} else {
				result = true;
			}
		} else if ("216".equals(genericMould.getCatalogType())) {
			// Any one of the four lists with 2 or more items is enough.
			if (genericMould.getThemeList() != null && genericMould.getThemeList().size() > 1) {
				result = false;
			} else if (genericMould.getGameList() != null && genericMould.getGameList().size() > 1) {
				result = false;
			} else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 1) {
				result = false;
			} else if (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 1) {
				result = false;
			} else {
				result = true;
			}
		} else if ("217".equals(genericMould.getCatalogType())) {
			if (genericMould.getPostModelList() != null && genericMould.getPostModelList().size() > 0) {
				// When the first post has content, 3 or more posts are needed; otherwise 4 or
				// more.
				if (genericMould.getPostModelList().get(0) != null && genericMould.getPostModelList().get(0).getFirstContentList() != null
						&& genericMould.getPostModelList().get(0).getFirstContentList().size() > 0) {
					if (genericMould.getPostModelList().size() > 2) {
						result = false;
					} else {
						result = true;
					}
				} else if (genericMould.getPostModelList().size() > 3) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} else if ("218".equals(genericMould.getCatalogType())) {
			if (genericMould.getVedioList() != null && genericMould.getVedioList().size() >= 2) {
				result = false;
			} else {
				result = true;
			}
		} else if ("###".equals(genericMould.getCatalogType())) {
			// This type is always shown and never gets the hide flag.
			result = false;
		}
		if (result) {
			genericMould.setHide(true);
		}
		return result;
	}
	
	/**
	 * 设置会员空页面提示
	 */
	public static void setMemberEmptyView(View v) {
		// Sets the member empty text only when the view contains a text_hint TextView.
		TextView tvEmpty = (TextView) v.findViewById(com.talrario.gamehalltv.R.id.text_hint);
		if (tvEmpty != null) {
			tvEmpty.setText(com.talrario.gamehalltv.R.string.member_empty);
		}
	}
}
