/*
 * Builds the rows of a list of add-on packages. Each new row is inflated once, its views are
 * scaled from design pixels through Utilities, and they are cached in a holder kept as the view's
 * tag. Each later bind reuses those views to load the package picture with Picasso, show the
 * charge price in yuan, reset the background, and, for type 2, show the cloud duration that
 * timeToStr formats. The adapter and its base get the same list reference, so getItemCount and
 * getItem read one list.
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

/**
 * List adapter for add-on packages, showing picture, price and, for type 2, cloud duration.
 */
public class MemberAddPackagesAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the same list given to the base adapter.
     */
    List<MemberPojo> datas = new ArrayList<MemberPojo>();
    /**
     * The same list object goes to the base adapter and to this field, so changes to it show in
     * both the row count and the items.
     */
    public MemberAddPackagesAdapter(Context context, List<MemberPojo> datas) {
        super(context, datas);
        this.datas = datas;
    }

    /**
     * ItemView的数量
     */
    public int getItemCount() {
        // A null list counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Uses the usual recycle pattern. Only a null convertView pays for inflating, finding views
     * and sizing. A recycled view skips all of that and only rebinds data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageHolder packageHolder;
        if (convertView == null) {
            packageHolder = new PackageHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_add_package_item, null);

            packageHolder.packageLayoutOut = (RelativeLayout) convertView.findViewById(R.id.layout_package_out);
            // The outer frame is scaled from 615x338 and the inner card from 580x300, so the card
            // is smaller than its frame on both axes.
            LinearLayout.LayoutParams ploLP1 = (LinearLayout.LayoutParams) packageHolder.packageLayoutOut.getLayoutParams();
            ploLP1.width = Utilities.getCurrentWidth(615);
            ploLP1.height = Utilities.getCurrentHeight(338);

            packageHolder.packageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_package);
            RelativeLayout.LayoutParams plLP1 = (RelativeLayout.LayoutParams) packageHolder.packageLayout.getLayoutParams();
            plLP1.width = Utilities.getCurrentWidth(580);
            plLP1.height = Utilities.getCurrentHeight(300);

            packageHolder.packageIV = (ImageView) convertView.findViewById(R.id.img_package);
            RelativeLayout.LayoutParams miLP1 = (RelativeLayout.LayoutParams) packageHolder.packageIV.getLayoutParams();
            miLP1.width = Utilities.getCurrentWidth(198);
            miLP1.height = Utilities.getCurrentHeight(158);
            miLP1.leftMargin = Utilities.getCurrentWidth(34);
            miLP1.rightMargin = Utilities.getCurrentWidth(10);

            packageHolder.priceTV = (TextView) convertView.findViewById(R.id.tv_member_add_price);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) packageHolder.priceTV.getLayoutParams();
            packageHolder.priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
            packageHolder.priceTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_member_price));

            packageHolder.timeTitleTV = (TextView) convertView.findViewById(R.id.tv_member_time_title);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) packageHolder.timeTitleTV.getLayoutParams();

            packageHolder.timeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            packageHolder.timeTitleTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_dialog_member_title));

            packageHolder.timeTV = (TextView) convertView.findViewById(R.id.tv_member_time);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) packageHolder.timeTitleTV.getLayoutParams();

            packageHolder.timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            packageHolder.timeTV.setTextColor(convertView.getContext().getResources().getColor(R.color.text_dialog_member_title));

            // The holder stored here is what the else branch reads back when the view is recycled.
            convertView.setTag(packageHolder);
        } else {
            packageHolder = (PackageHolder) convertView.getTag();
        }

        // Only a non-null item is bound. The views are then filled from that package.
        MemberPojo member = (MemberPojo) getItem(position);
        if (member != null) {
            String picUrl = member.getPicUrl();
            // Picasso rejects an empty path, so an empty URL is swapped for a non-empty string.
            // The default icon is shown while loading and on error.
            Picasso.with(mContext)
                    .load(Utilities.isEmpty(picUrl) ? "null" : picUrl)
                    .transform(Utilities.getTransformation(packageHolder.packageIV))
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(packageHolder.packageIV);

            // Cents to yuan, for example 500 / 100.00 = 5 before formatting.
            packageHolder.priceTV.setText(Utilities.getDoubleStr(member.getChargePrice() / 100.00)+"元");
            // Reset on every bind so recycled rows start from the normal background.
            packageHolder.packageLayout.setBackgroundResource(R.drawable.bg_package_normal);
            // Only type 2 shows a duration. The else branch clears the text, so a recycled row
            // never keeps another package's time.
            if(member.getType() == 2){//按时长计费
                // The duration is in minutes and is turned into milliseconds for timeToStr, for
                // example 90 becomes 5,400,000.
                packageHolder.timeTV.setText(timeToStr(member.getCloudGameDuration()*60*1000));
            } else {
                packageHolder.timeTV.setText("");
            }
        }
        return convertView;
    }


    /**
     * Caches one row's views so a bind needs no findViewById calls.
     */
    private class PackageHolder {
        private RelativeLayout packageLayoutOut;
        private RelativeLayout packageLayout;
        private ImageView packageIV;
        private TextView priceTV;
        private TextView timeTitleTV;
        private TextView timeTV;
    }

    /**
     * 将毫秒转化成("小时","分"信息)
     *
     * @param time
     * @return
     */
    public static String timeToStr(long time) {
        String strTime = "";
        // Whole hours come from a float division that is then floored. For example 5,400,000 ms is
        // 1.5 hours, which gives 1.
        int hour = (int) Math.floor(time * 1.f / 1000 / 60 / 60);
        if (hour > 0) {
            strTime = strTime + hour + "小时";
            // The milliseconds left after whole hours become minutes. 5,400,000 minus 3,600,000
            // leaves 1,800,000, which is 30 minutes, so the result is 1小时30分钟.
            int m = (int) (time - hour * 1000 * 60 * 60);
            int minute = (int) Math.floor(m * 1.f / 1000 / 60);
            // Exact hours leave out the minutes part, so 7,200,000 gives just 2小时.
            if (minute != 0) {
                strTime = strTime + minute + "分钟";
            }
        } else {
            // Under one hour only minutes are shown, so 1,800,000 gives 30分钟 and 0 gives 0分钟.
            int minute = (int) Math.floor(time * 1.f / 1000 / 60);
            strTime = strTime + minute + "分钟";
        }

        // The result is never empty. It holds an hour part, a minute part, or both.
        return strTime;
    }

}
