/*
 * Shows membership packages as focusable cards in a RecyclerView inside a dialog, and turns a
 * click on a card into an order, a notice or a login request. setDatas supplies the list and the
 * fragment used for navigation, so it must run before any row can be clicked. Each holder sizes
 * its views once when created, swaps between a focused and an unfocused style as focus moves, and
 * on every bind fills its texts by package type and replaces its click handler. The dialog given
 * to the constructor is dismissed whenever a click leads to an order or to the no-remaining-times
 * notice.
 */
package com.talrario.gamehalltv.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.view.OrderStatusDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemPkgAdapter extends RecyclerView.Adapter {
    /**
     * Set only through setDatas; the click handler uses it to open the order or login screen, so
     * it must not be null by the time a card is clicked.
     */
    private BaseFragment baseFragment;
    private List<MemberPojo> datas;
    /**
     * Host dialog, closed from the click handler when an order starts or when the notice dialog
     * replaces it.
     */
    private Dialog dialog;
    private boolean isOrderVip;

    public MemPkgAdapter(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Keeps the caller's list reference as is and redraws every row.
     */
    public void setDatas(List<MemberPojo> datas, BaseFragment baseFragment, boolean isOrderVip) {
        this.datas = datas;
        this.baseFragment = baseFragment;
        this.isOrderVip = isOrderVip;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemPkgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mem_pkg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MemPkgHolder)holder).update(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setDatas, reports zero rows, so onBindViewHolder never
        // reads from it.
        return (datas==null)?0:datas.size();
    }

    public class MemPkgHolder extends RecyclerView.ViewHolder{
        private RelativeLayout contentLayout;
        private RelativeLayout pkgLayout;
        private TextView memAty;
        private TextView memTime;
        private TextView memPrice;
        private LinearLayout priceLayout;
        private View dottedLine;
        /**
         * Kept as a field so the focus listener can change the activity label's margins in place.
         */
        private RelativeLayout.LayoutParams atyLp;
        private TextView memCloudTime;

        public MemPkgHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            pkgLayout = (RelativeLayout) itemView.findViewById(R.id.layout_pkg);
            memAty = (TextView) itemView.findViewById(R.id.mem_aty);
            memTime = (TextView) itemView.findViewById(R.id.mem_time);
            memPrice = (TextView) itemView.findViewById(R.id.mem_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.price_layout);
            dottedLine = itemView.findViewById(R.id.dotted_line);
            memCloudTime = (TextView) itemView.findViewById(R.id.mem_cloudTime);

            //包含活动+套餐+云时长的总布局
            RelativeLayout.LayoutParams pkgLp = (RelativeLayout.LayoutParams) pkgLayout.getLayoutParams();
            // The package box and the content layout both get the same 356 by 244 design size
            // through Utilities.
            pkgLp.width = Utilities.getCurrentWidth(356);
            pkgLp.height = Utilities.getCurrentHeight(244);
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLp.width = Utilities.getCurrentWidth(356);
            contentLp.height = Utilities.getCurrentHeight(244);
            
            //活动名称
            memAty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            atyLp = (RelativeLayout.LayoutParams) memAty.getLayoutParams();
            // 17 is the unfocused margin; the focus listener switches it to 21 and back.
            atyLp.topMargin = Utilities.getCurrentHeight(17);
            atyLp.leftMargin = Utilities.getCurrentWidth(17);
            atyLp.rightMargin = Utilities.getCurrentWidth(17);
            //套餐规格
            memTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            //套餐价格
            memPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
            LinearLayout.LayoutParams memTimeLp = (LinearLayout.LayoutParams) memTime.getLayoutParams();
            memTimeLp.leftMargin = Utilities.getCurrentWidth(12);
            RelativeLayout.LayoutParams priceLp = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
            priceLp.topMargin = Utilities.getCurrentHeight(79);
            
            //虚线
            dottedLine.setBackgroundResource(R.drawable.dotted_line_unselect);
            RelativeLayout.LayoutParams dlLp = (RelativeLayout.LayoutParams) dottedLine.getLayoutParams();
            dlLp.width = Utilities.getCurrentWidth(300);
            dlLp.height = Utilities.getCurrentHeight(2);
            dlLp.bottomMargin = Utilities.getCurrentHeight(87);
            
            //赠送的云时长
            memCloudTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            memCloudTime.setTextColor(Color.parseColor("#e1bd77"));
            RelativeLayout.LayoutParams cloudLp = (RelativeLayout.LayoutParams) memCloudTime.getLayoutParams();
            cloudLp.bottomMargin = Utilities.getCurrentHeight(42);

            // Focus gives larger label margins, the selected background and line, a scrolling
            // label and darker price and white cloud text; the else branch repeats the
            // constructor's starting values, so both places must change together.
            contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        atyLp.topMargin = Utilities.getCurrentHeight(21);
                        atyLp.leftMargin = Utilities.getCurrentWidth(21);
                        atyLp.rightMargin = Utilities.getCurrentWidth(21);
                        pkgLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.item_pkg_bg_selected));
                        dottedLine.setBackgroundResource(R.drawable.dotted_line_selected);
                        // Long activity names scroll while focused and are cut with an ellipsis
                        // otherwise.
                        memAty.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        memPrice.setTextColor(Color.parseColor("#c14700"));
                        memCloudTime.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        atyLp.topMargin = Utilities.getCurrentHeight(17);
                        atyLp.leftMargin = Utilities.getCurrentWidth(17);
                        atyLp.rightMargin = Utilities.getCurrentWidth(17);
                        pkgLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.item_pkg_bg_unselect));
                        dottedLine.setBackgroundResource(R.drawable.dotted_line_unselect);
                        memAty.setEllipsize(TextUtils.TruncateAt.END);
                        memPrice.setTextColor(Color.parseColor("#ff7d31"));
                        memCloudTime.setTextColor(Color.parseColor("#e1bd77"));
                    }

                }
            });
        }

        public void update(final MemberPojo pkg){
            // Type 0 is the continuous monthly package priced by packagePrice; every other type
            // shows duration and unit and is priced by chargePrice. Prices are divided by 100 for
            // display, e.g. 1990 gives 19.9 to Utilities.getDoubleStr.
            if (pkg.getType() == 0) {
                memTime.setText(itemView.getContext().getString(R.string.continuous_monthly));
                String priceYuan = Utilities.getDoubleStr(pkg.getPackagePrice() / 100.00);
                memPrice.setText(itemView.getContext().getString(R.string.member_price_new, priceYuan));
            }else{
                // An empty duration shows as blank and an empty unit falls back to the day string.
                memTime.setText(itemView.getContext().getString(R.string.member_price_unit_new, Utilities.isEmpty(pkg.getDuration()) ?"":pkg.getDuration(),Utilities.isEmpty(pkg.getDurationUnit()) ? itemView.getContext().getString(R.string.day) :pkg.getDurationUnit()));
                String priceUnint = Utilities.getDoubleStr(pkg.getChargePrice() / 100.00);
                memPrice.setText(itemView.getContext().getString(R.string.member_price_new, priceUnint));
            }

            // Type 2 hides the spec line even though its text was set above.
            memTime.setVisibility(pkg.getType() == 2 ? View.GONE: View.VISIBLE);
            memAty.setVisibility(View.GONE);
            // Holders are reused, so the label must be hidden again for packages without an
            // activity.
            if(pkg.isAty()){
                memAty.setVisibility(View.VISIBLE);
                memAty.setText(pkg.getActiveName());
            }else{
                memAty.setVisibility(View.GONE);
            }

            // Cloud time is split by 60 into hours and remainder: 45 shows as 45 in the minutes
            // format, 120 as 2 in the hours format, and 150 as 2 and 30 in the combined format.
            if(pkg.getCloudGameDuration()/ 60L == 0){ //云时长为0小时
                memCloudTime.setText(itemView.getContext().getString(R.string.member_cloud_time_m,String.valueOf(pkg.getCloudGameDuration())));
            } else if (pkg.getCloudGameDuration() % 60L == 0){//云时长整数小时
                memCloudTime.setText(itemView.getContext().getString(R.string.member_cloud_time_h, String.valueOf(pkg.getCloudGameDuration()/ 60L)));
            } else {
                memCloudTime.setText(itemView.getContext().getString(R.string.member_cloud_time,String.valueOf(pkg.getCloudGameDuration()/ 60L), String.valueOf(pkg.getCloudGameDuration() % 60L)));
            }

            // Set again on each bind so the handler always refers to the package now shown in this
            // holder.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login the user is sent to the login screen and the host dialog stays
                    // open.
                    if (Utilities.isLogged()) {
                        // A type 2 package with no remaining count closes the host dialog and
                        // shows a notice naming the member instead of ordering.
                        if(pkg.getType() == 2 && pkg.getCloudGameLeftNum()<=0){
                            dialog.dismiss();
                            // This local named dialog hides the adapter field only from here on;
                            // the dismiss call above closed the host dialog.
                            OrderStatusDialog dialog = new OrderStatusDialog(baseFragment.getActivity(), baseFragment.getActivity().getResources().getString(R.string.pay_no_left_time, pkg.getMemberName()), null);
                            dialog.show();
                        }else{
                            // The local datas map hides the adapter's list; it carries name,
                            // memberId and serviceId for every order.
                            Map<String, String> datas = new HashMap<String, String>();
                            datas.put("name", pkg.getMemberName());
                            datas.put("memberId", String.valueOf(pkg.getMemberId()));
                            datas.put("serviceId", pkg.getServiceId());
                            Action action = new Action();
                            action.setType("member_order");
                            action.setMemberType(pkg.getType());
                            if (pkg.getType() == 0) {
                                datas.put("packageId", pkg.getPackageId());
                                // Sends the stored price, not the value divided by 100 shown on
                                // the card.
                                datas.put("price", String.valueOf(pkg.getPackagePrice()));
                                action.setEverything(datas);
                            } else {
                                // Non-monthly packages send chargeId and chargePrice instead of
                                // packageId and packagePrice.
                                datas.put("chargeId", pkg.getChargeid());
                                datas.put("price", String.valueOf(pkg.getChargePrice()));
                                action.setEverything(datas);
                            }
                            // The order screen is opened before the host dialog is dismissed.
                            baseFragment.startFragment(action, "");
                            dialog.dismiss();
                        }

                    } else {//未登陆，先去登陆，登陆后再购买会员
                        Action action = new Action();
                        action.setType("userLogin");
                        baseFragment.startPersonalFragment(action, "");
                    }
                }
            });
        }

        /**
         * Lets callers move focus onto this card, which applies the focused style through the
         * listener.
         */
        public void requestFocus(){
            contentLayout.requestFocus();
        }

    }
}
