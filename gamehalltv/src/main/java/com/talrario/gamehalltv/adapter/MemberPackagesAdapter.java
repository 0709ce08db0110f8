/*
 * Binds membership package cards that show an image, a price with its unit, and a cloud-game time.
 * The constructor keeps two lists: every package, and the subset whose order status is 1 or 3.
 * hideOtherPackages and showOtherPackages swap mDatas between these lists and refresh. getView
 * decides per row whether to show the ordered badge and whether to grey the card. It uses the
 * isOrder flag, which binding itself can set, so whether a row is greyed depends on the rows bound
 * before it.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MemberPackagesAdapter extends BaseAdapter {
    /**
     * Starts at the constructor value and is set to true by getView whenever a row shows the
     * ordered badge; nothing here sets it back to false.
     */
    private boolean isOrder;
    /**
     * When true, every card is drawn greyed whatever its order status.
     */
    private boolean mIsAllGrey;
    /**
     * Packages with order status 1 or 3, in their original order; hideOtherPackages shows this
     * list.
     */
    private ArrayList<MemberPojo> memberPojosOrders = new ArrayList<MemberPojo>();
    /**
     * Copy of the full list given to the constructor; showOtherPackages restores it after
     * hideOtherPackages has narrowed the view.
     */
    private ArrayList<MemberPojo> allMemberPojos = new ArrayList<MemberPojo>();

    public MemberPackagesAdapter(Context context, List<MemberPojo> datas, boolean isOrder, boolean isAllGrey) {
        super(context, datas);
        this.isOrder = isOrder;
        allMemberPojos.addAll(datas);
        mIsAllGrey = isAllGrey;

        // Only statuses 1 and 3 are kept. For example, statuses 0, 1, 3, 2 keep the second and
        // third package.
        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getOrderStatus() == 1 || datas.get(i).getOrderStatus() == 3) {
                    memberPojosOrders.add(datas.get(i));
                }
            }
        }
    }

    /**
     * Points mDatas at the ordered subset and redraws; showOtherPackages reverses this.
     */
    public void hideOtherPackages() {
        mDatas = memberPojosOrders;
        notifyDataSetChanged();
    }

    public void showOtherPackages() {
        mDatas = allMemberPojos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PackageHolder holder;

        // Views are looked up and sized only for a newly inflated card. Each cast names the parent
        // layout type in ui_package_item, so moving a view under a different parent type throws
        // ClassCastException here.
        if (convertView == null) {
            holder = new PackageHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_package_item, null);

            holder.packageLayoutOut = (RelativeLayout) convertView.findViewById(R.id.layout_package_out);
            ViewGroup.LayoutParams ploLP = holder.packageLayoutOut.getLayoutParams();
            LinearLayout.LayoutParams ploLP1 = (LinearLayout.LayoutParams) ploLP;
            ploLP1.width = Utilities.getCurrentWidth(615);
            ploLP1.height = Utilities.getCurrentHeight(338);

            holder.packageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_package);
            ViewGroup.LayoutParams plLP = holder.packageLayout.getLayoutParams();
            RelativeLayout.LayoutParams plLP1 = (RelativeLayout.LayoutParams) plLP;
            plLP1.width = Utilities.getCurrentWidth(580);
            plLP1.height = Utilities.getCurrentHeight(300);

            holder.packageIV = (ImageView) convertView.findViewById(R.id.img_package);
            ViewGroup.LayoutParams miLP = holder.packageIV.getLayoutParams();
            RelativeLayout.LayoutParams miLP1 = (RelativeLayout.LayoutParams) miLP;
            miLP1.width = Utilities.getCurrentWidth(198);
            miLP1.height = Utilities.getCurrentHeight(158);
            miLP1.leftMargin = Utilities.getCurrentWidth(34);
            miLP1.rightMargin = Utilities.getCurrentWidth(10);

            holder.priceTV = (TextView) convertView.findViewById(R.id.tv_member_price);
            // Text sizes are given in pixels, so the values from Utilities.getFontSize are applied
            // without further platform scaling.
            holder.priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
            holder.priceTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_member_price));

            holder.priceUnitTV = (TextView) convertView.findViewById(R.id.tv_member_price_unit);
            LinearLayout.LayoutParams mntP = (LinearLayout.LayoutParams) holder.priceUnitTV.getLayoutParams();
            LinearLayout.LayoutParams mntLp = mntP;
            mntLp.leftMargin = Utilities.getCurrentWidth(8);
            mntLp.topMargin = Utilities.getCurrentWidth(7);
            holder.priceUnitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            holder.priceUnitTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_dialog_member_title));

            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_member_time);
            LinearLayout.LayoutParams lialp = (LinearLayout.LayoutParams) holder.timeTV.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = lialp;
            holder.timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            holder.timeTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_dialog_member_title));

            holder.timeTitleTV = (TextView) convertView.findViewById(R.id.tv_member_time_title);
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) holder.timeTitleTV.getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = tvLayoutParams;
            holder.timeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            holder.timeTitleTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_dialog_member_title));

            holder.orderIcon = (ImageView) convertView.findViewById(R.id.icon_order);
            ViewGroup.LayoutParams oiP = holder.orderIcon.getLayoutParams();
            RelativeLayout.LayoutParams oiLP = (RelativeLayout.LayoutParams) oiP;
            oiLP.width = Utilities.getCurrentWidth(100);
            oiLP.height = Utilities.getCurrentHeight(100);

            convertView.setTag(holder);
        } else {
            holder = (PackageHolder) convertView.getTag();
        }

        MemberPojo member = (MemberPojo) getItem(position);
        if (member != null) {
            String picUrl = member.getPicUrl();
            Picasso.with(mContext)
                    .load(Utilities.isEmpty(picUrl) ? "null" : picUrl)
                    .transform(Utilities.getTransformation(holder.packageIV))
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(holder.packageIV);
            int status = member.getOrderStatus();
            // 处理价格
            if (member.getType() == 0) {
                holder.priceTV.setText(Utilities.getDoubleStr(member.getPackagePrice() / 100.0) + "元");
            } else {
                holder.priceTV.setText(Utilities.getDoubleStr(member.getChargePrice() / 100.0) + "元");
            }

            // The badge appears for status 3 on any row, and for status 1 only on the first row.
            // Showing it also sets isOrder, which greys every status-0 row bound afterwards.
            if ((position == 0 && status == 1) || status == 3) {
                holder.orderIcon.setVisibility(View.VISIBLE);
                isOrder = true;
            } else {
                holder.orderIcon.setVisibility(View.GONE);
            }
            // A card is greyed either by the adapter-wide flag or because an order has been seen
            // and the card has status 0. The last branch restores the normal background and
            // colours, which a recycled card may need after being greyed.
            if (mIsAllGrey) {
                holder.packageLayout.setBackgroundResource(R.drawable.bg_package_disable);
                holder.priceTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceUnitTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceUnitTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else if (isOrder && status == 0) {
                holder.packageLayout.setBackgroundResource(R.drawable.bg_package_disable);
                holder.priceTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceUnitTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.priceUnitTV.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.packageLayout.setBackgroundResource(R.drawable.bg_package_normal);
                holder.priceTV.setTextColor(mContext.getResources().getColor(R.color.text_member_price));
                holder.priceUnitTV.setTextColor(mContext.getResources().getColor(R.color.text_dialog_member_title));
            }

            // Monthly packages show a fixed unit text. Other packages format duration and unit
            // into mem_price_unit_new: an empty duration becomes "", and the unit becomes
            // one_month only when it equals the month string, otherwise the day string. For
            // example, duration "7" with an empty unit gives "7" with the day text.
            if (member.getType() == 0) {//按月订购
                holder.priceUnitTV.setText(mContext.getString(R.string.continuous_monthly));
            } else {
                String unit = member.getDurationUnit();
                String d = member.getDuration();
                holder.priceUnitTV.setText(mContext.getString(R.string.mem_price_unit_new, Utilities.isEmpty(d) ? "" : d, Utilities.isEmpty(unit) ? mContext.getString(R.string.day) :
                        unit.equals(mContext.getString(R.string.month)) ? mContext.getString(R.string.one_month) : mContext.getString(R.string.day)));
            }
            // cloudGameDuration is read as minutes and turned into milliseconds. The 60L makes the
            // product a long, so 90 minutes gives 5,400,000 and large values do not overflow int.
            holder.timeTV.setText(MemberAddPackagesAdapter.timeToStr(member.getCloudGameDuration() * 60L * 1000));
        }

        return convertView;
    }

    /**
     * Holds the views looked up once per inflated card, so recycled cards skip findViewById.
     */
    private class PackageHolder {
        private RelativeLayout packageLayoutOut;
        private RelativeLayout packageLayout;
        private ImageView packageIV;
        private TextView priceTV, priceUnitTV, timeTV, timeTitleTV;
        private ImageView orderIcon;
    }


}
