/*
 * An adapter for membership packages inside a MyListView. Each row shows a package image, a price,
 * a duration label, the cloud game time, a present image with its remaining count and a sold-out
 * badge. The constructor keeps two lists: every item, and the items whose order status is 1 or 3.
 * hideOtherPackages and showOtherPackages point mDatas at one or the other and notify the list.
 * Rows are built and sized once and kept in a ModuleHolder tag. A focus listener switches the text
 * colours, and binding is skipped while the list reports it is measuring.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.view.MyListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecialMemberAdapter extends BaseAdapter<MemberPojo> {

	/**
	 * This holds only the items with order status 1 or 3, the same statuses that show the order
	 * icon in getView.
	 */
	private java.util.ArrayList<MemberPojo> memberPojosOrders=new ArrayList<>();
	/**
	 * This holds every item passed to the constructor, so showOtherPackages can bring back the
	 * full list after hideOtherPackages.
	 */
	private java.util.ArrayList<MemberPojo> allMemberPojos=new ArrayList<>();
	 
	private boolean mIsOrdered;        //是否是已订购列表
	/**
	 * When this is true, getView gives every row the disabled background, whatever its status.
	 */
	private boolean mIsAllGrey;       //会员购买，所有包变成灰色

	public SpecialMemberAdapter(Context context, List<MemberPojo> datas,boolean isOrdered, boolean isAllGrey) {
		super(context, datas);
		mIsOrdered=isOrdered;
		mIsAllGrey = isAllGrey;
		allMemberPojos.addAll(datas);
		// With an empty input, the ordered list stays empty, so hideOtherPackages would then show
		// no rows.
		if (datas==null||datas.size()==0) {
			return;
		}
		for (int i = 0; i <datas.size() ; i++) {
			if (datas.get(i).getOrderStatus()==1||datas.get(i).getOrderStatus()==3) {
				memberPojosOrders.add(datas.get(i));
			}

		}
	}

	//隐藏其他包
	public void hideOtherPackages() {
		// mDatas now refers to this same list object rather than a copy, so later changes made
		// through mDatas change memberPojosOrders.
		mDatas=memberPojosOrders;
		notifyDataSetChanged();
	}

	//显示所有的包
	public void showOtherPackages() {
		mDatas=allMemberPojos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleHolder holder;
		if (convertView == null) {
			holder = new ModuleHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_member, null);

			RelativeLayout mShankOutLayout = (RelativeLayout) convertView.findViewById(R.id.layout_shank_out);
			RelativeLayout.LayoutParams solLp= (RelativeLayout.LayoutParams) mShankOutLayout.getLayoutParams();
			// All row dimensions go through Utilities.getCurrentWidth and getCurrentHeight,
			// applied to fixed numbers. They are set only on inflation and carried by recycled
			// rows.
			solLp.width= Utilities.getCurrentWidth(1833);
			solLp.height=Utilities.getCurrentHeight(298);

			LinearLayout mShankLayout = (LinearLayout) convertView.findViewById(R.id.layout_shank);
			RelativeLayout.LayoutParams slLp= (RelativeLayout.LayoutParams) mShankLayout.getLayoutParams();
			slLp.width= Utilities.getCurrentWidth(1794);
			slLp.height=Utilities.getCurrentHeight(260);

			holder.memberLayout = (RelativeLayout) convertView.findViewById(R.id.layout_package);
			LinearLayout.LayoutParams plLP1 = (LinearLayout.LayoutParams) holder.memberLayout.getLayoutParams();
			plLP1.width=Utilities.getCurrentWidth(577);
			plLP1.height=Utilities.getCurrentHeight(260);

			/*packageIV*/
			holder.packageIV = (ImageView) convertView.findViewById(R.id.img_package);
			RelativeLayout.LayoutParams miLP1 = (RelativeLayout.LayoutParams) holder.packageIV.getLayoutParams();
			miLP1.width = Utilities.getCurrentWidth(198);
			miLP1.height = Utilities.getCurrentHeight(158);
			miLP1.leftMargin = Utilities.getCurrentWidth(34);
			miLP1.rightMargin = Utilities.getCurrentWidth(10);

			/*priceTV*/
			holder.priceTV = (TextView) convertView.findViewById(R.id.tv_member_price);
			holder.priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
			// These starting colours match the focused colours, so a row keeps them until it first
			// loses focus.
			holder.priceTV.setTextColor(convertView.getContext().getResources()
					.getColor(R.color.text_member_price));
			/*为了修改对应大小*/
			holder.priceUnitTV = (TextView) convertView
					.findViewById(R.id.tv_member_price_unit);
			LinearLayout.LayoutParams mntLp= (LinearLayout.LayoutParams) holder.priceUnitTV.getLayoutParams();
			mntLp.leftMargin=Utilities.getCurrentWidth(8);
			mntLp.topMargin=Utilities.getCurrentWidth(7);
			holder.priceUnitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
			holder.priceUnitTV.setTextColor(convertView.getContext().getResources()
					.getColor(R.color.text_dialog_member_title));
			/*为了修改对应大小*/
			holder.timeTV = (TextView) convertView.findViewById(R.id.tv_member_time);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.timeTV.getLayoutParams();
			holder.timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
			holder.timeTV.setTextColor(convertView.getContext().getResources()
					.getColor(R.color.text_dialog_member_title));
			/*为了修改对应大小*/
			holder.timeTitleTV = (TextView) convertView
					.findViewById(R.id.tv_member_time_title);
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.timeTitleTV.getLayoutParams();
			holder.timeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
			holder.timeTitleTV.setTextColor(convertView.getContext().getResources()
					.getColor(R.color.text_dialog_member_title));
			holder.orderIcon = (ImageView) convertView.findViewById(R.id.icon_order);
			RelativeLayout.LayoutParams oiLP = (RelativeLayout.LayoutParams) holder.orderIcon.getLayoutParams();
			oiLP.width = Utilities.getCurrentWidth(100);
			oiLP.height = Utilities.getCurrentHeight(100);

			holder.shankIV = (RoundedImageView) convertView.findViewById(R.id.img_shank);
			FrameLayout.LayoutParams siLP = (FrameLayout.LayoutParams) holder.shankIV.getLayoutParams();
			siLP.width = Utilities.getCurrentWidth(1217);
			siLP.height = Utilities.getCurrentHeight(262);
			// Only two corners get a radius of getCurrentWidth(10); the other two stay square.
			holder.shankIV.setCornerRadius(0, Utilities.getCurrentWidth(10), 0,
					Utilities.getCurrentWidth(10));


			LinearLayout saoLayout = (LinearLayout) convertView.findViewById(R.id.layout_shank_amount_out);
			FrameLayout.LayoutParams saolLP = (FrameLayout.LayoutParams) saoLayout.getLayoutParams();
			saolLP.leftMargin = Utilities.getCurrentWidth(44);
			saolLP.topMargin = Utilities.getCurrentHeight(78);

			/*优惠券数量title*/
			TextView satTV = (TextView) convertView.findViewById(R.id.tv_amount_title);
			satTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

			/*剩余数量背景处*/
			LinearLayout saLayout = (LinearLayout) convertView.findViewById(R.id.layout_amount);
			LinearLayout.LayoutParams salLP = (LinearLayout.LayoutParams) saLayout.getLayoutParams();
			salLP.width = Utilities.getCurrentWidth(222);
			salLP.height = Utilities.getCurrentHeight(63);
			salLP.topMargin = Utilities.getCurrentHeight(20);

			/*优惠券剩余数量  左*/
			TextView sa1TV = (TextView) convertView.findViewById(R.id.tv_shank_amount1);
			sa1TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));


			holder.saTV = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.saTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

			/*优惠券剩余数量  右*/
			TextView sa2TV = (TextView) convertView.findViewById(R.id.tv_shank_amount2);
			sa2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

			holder.sellOutIV = (ImageView) convertView.findViewById(R.id.img_sell_out);
			FrameLayout.LayoutParams soiLP = (FrameLayout.LayoutParams) holder.sellOutIV.getLayoutParams();
			soiLP.width = Utilities.getCurrentWidth(138);
			soiLP.height = Utilities.getCurrentHeight(110);

			soiLP.leftMargin = Utilities.getCurrentWidth(392);
			soiLP.topMargin = Utilities.getCurrentHeight(104);

			/*FOCUS 变色*/

			final TextView priceUnitTV = holder.priceUnitTV;
			final TextView timeTV = holder.timeTV;
			final TextView timeTitleTV = holder.timeTitleTV;
			holder.memberLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On gaining focus, the unit, time and time-title text use
					// text_dialog_member_title; on losing it they switch to
					// cloud_game_item_tag_color. The price text is not changed.
					if (hasFocus){

						priceUnitTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.text_dialog_member_title));
						timeTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.text_dialog_member_title));
						timeTitleTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.text_dialog_member_title));

					}else{
						priceUnitTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.cloud_game_item_tag_color));
						timeTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.cloud_game_item_tag_color));
						timeTitleTV.setTextColor(v.getContext().getResources()
								.getColor(R.color.cloud_game_item_tag_color));
					}
				}
			});


			convertView.setTag(holder);
		} else {
			holder = (ModuleHolder) convertView.getTag();
		}

		// 列表测量期间不绑定数据
		if (((MyListView) parent).isOnMeasure) {
			return convertView;
		}

		MemberPojo mp = (MemberPojo) getItem(position);
		if (mp != null) {



			String picUrl = mp.getPicUrl();
			// An empty URL is replaced by the literal "null" so Picasso always gets a non-empty
			// path; the placeholder and error drawable, both default_icon, then stand in for the
			// missing image.
			Picasso.with(mContext).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
					.transform(Utilities.getTransformation(holder.packageIV))
					.placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
					.into(holder.packageIV);


			// The price is divided by 100.0 before formatting; for example, 1990 becomes 19.9 and
			// is then shown followed by "元".
			holder.priceTV.setText(Utilities.getDoubleStr(mp.getChargePrice() / 100.0) + "元");

			int status=mp.getOrderStatus();            //订购状态

			//显示预订标识
			if (status ==1 || status == 3){
				holder.orderIcon.setVisibility(View.VISIBLE);
			}else{
				holder.orderIcon.setVisibility(View.GONE);
			}

			//显示不同背景
			holder.memberLayout.setBackgroundResource(R.drawable.bg_package_shank);

			// The row is disabled when everything is greyed out, or when this is the ordered list
			// and the item's status is 0.
			if (mIsAllGrey || (mIsOrdered && status==0)) {
					holder.memberLayout.setBackgroundResource(R.drawable.bg_package_shank_disable);
			}
			// Type 0 shows the continuous-monthly label. Other types format mem_price_unit_new
			// with the duration, or "" when it is empty. For the unit, a value equal to the month
			// string becomes one_month, and anything else, including empty, becomes day.
			if (mp.getType() == 0) {
				holder.priceUnitTV.setText(this.mContext.getString(R.string.continuous_monthly));
			} else {
				String unit = mp.getDurationUnit();
				String d = mp.getDuration();

				holder.priceUnitTV.setText(mContext.getString(R.string.mem_price_unit_new,
						Utilities.isEmpty(d)? "" : d,
						Utilities.isEmpty(unit)? this.mContext.getString(R.string.day) :
								(unit.equals(this.mContext.getString(R.string.month))? this.mContext.getString(R.string.one_month) : this.mContext.getString(R.string.day))));
			}

			// The duration is treated as minutes and turned into milliseconds in long arithmetic;
			// for example, 30 becomes 30*60*1000 = 1,800,000 before timeToStr formats it.
			holder.timeTV.setText(MemberAddPackagesAdapter.timeToStr(mp.getCloudGameDuration()*60L*1000L));


			String ppUrl=mp.getPresentPicUrl();
			// The present image uses the same "null" substitution, but with img_member_shank as
			// the placeholder and no error drawable.
			Picasso.with(mContext).load(TextUtils.isEmpty(ppUrl)?"null":ppUrl)
					.transform(Utilities.getTransformation(holder.shankIV))
					.placeholder(R.drawable.img_member_shank)
						.into(holder.shankIV);

				String pNum = mp.getPresentNum();
				// An empty or negative count is shown as "0"; for example, "-2" becomes "0".
				if (Utilities.isEmpty(pNum) || Integer.valueOf(pNum) < 0) {
						pNum = "0";
					}

				holder.saTV.setText(pNum);
				// Only the exact text "0" shows the sold-out badge; any other count hides it,
				// which also resets recycled rows.
				if ("0".equals(pNum)){
					holder.sellOutIV.setVisibility(View.VISIBLE);
				}else{
					holder.sellOutIV.setVisibility(View.GONE);
				}
		}
		return convertView;
	}

    
    /**
     * This holds the child views that getView writes on every bind, so recycled rows skip
     * findViewById for them.
     */
    private class ModuleHolder {
        private RelativeLayout memberLayout;
        private ImageView packageIV;
        private TextView priceTV;
        private TextView priceUnitTV;
        private TextView timeTV;
        private TextView timeTitleTV;
        private RoundedImageView shankIV;
        private TextView saTV;
        private ImageView orderIcon;
        private ImageView sellOutIV;
    }
    
}
