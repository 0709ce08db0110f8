/*
 * Shows member order history in a RecyclerView as a table whose first row holds column titles.
 * setList puts that title row in front of the given records. Each holder formats its row by
 * position: the title row shows its strings unchanged in a larger font, and record rows turn a
 * duration in minutes into hours and minutes through timeToStr.
 */
package com.talrario.gamehalltv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MemberAddOrderHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MemberRecordAdapter extends RecyclerView.Adapter<MemberRecordAdapter.MemberRecordHolder> {
    private ArrayList<MemberAddOrderHistoryInfo> list = new ArrayList<>();

    /**
     * A null or empty list changes nothing. Otherwise one title row and then the records are
     * appended to what the adapter already holds, and the whole list is redrawn.
     */
    public void setList(ArrayList<MemberAddOrderHistoryInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        MemberAddOrderHistoryInfo info = new MemberAddOrderHistoryInfo();
        info.setMemberName("套餐名称");
        info.setCreateTime("订购日期");
        info.setDuration("叠加时长");
        this.list.add(info);
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MemberRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_record, null));
    }

    @Override
    public void onBindViewHolder(MemberRecordHolder holder, int position) {
        holder.update(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MemberRecordHolder extends RecyclerView.ViewHolder {

        private TextView tv_package, tv_date, tv_time;
        LinearLayout llall;

        public MemberRecordHolder(View itemView) {
            super(itemView);
            tv_package = (TextView) itemView.findViewById(R.id.tv_package);
            tv_package.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

            llall = (LinearLayout) itemView.findViewById(R.id.ll_all);
            // The cast requires ll_all's parent in item_member_record to be a RelativeLayout.
            RelativeLayout.LayoutParams aolLp = (RelativeLayout.LayoutParams) llall.getLayoutParams();
            aolLp.width = Utilities.getCurrentWidth(1778);
            aolLp.height = Utilities.getCurrentHeight(88);
        }

        public void update(MemberAddOrderHistoryInfo info, int position) {
            // Font sizes are set on every bind because a holder used for the title row at size 40
            // may be recycled for a record row at 34, and the other way round.
            if (position != 0) {

                tv_package.setText(info.getMemberName());
                tv_package.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                tv_date.setText(info.getCreateTime());
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                // A duration that is not an integer logs the exception and falls back to 0, which
                // is shown as 0分钟.
                int a = 0;
                try {
                    a = Integer.parseInt(info.getDuration());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                tv_time.setText(timeToStr(a * 60 * 1000));
            } else {
                tv_package.setText(info.getMemberName());
                tv_package.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
                tv_date.setText(info.getCreateTime());
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
                tv_time.setText(info.getDuration());
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
            }
        }

        //时间戳转换成 yyyy年MM月dd日
        public String stampToDate(String s) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // The string is read as milliseconds since the epoch; a non-numeric value throws
            // NumberFormatException.
            long lt = new Long(s);
            Date date = new Date(lt);
            return simpleDateFormat.format(date);
        }
    }

    /**
     * Formats milliseconds as whole hours and the remaining minutes, dropping seconds. 5,400,000
     * gives 1小时30分钟, 7,200,000 gives 2小时 with the zero minutes omitted, and 2,700,000 gives 45分钟.
     * Below one hour the minutes are always written, even when they are 0.
     */
    public static String timeToStr(int l) {
        String strTime = "";
        int a = (int) Math.floor(l * 1.0f / 1000 / 60 / 60);
        if (a > 0) {//至少1小时
            strTime += a + "小时";//小时
            //剩余多少分钟
            int m = l - a * 1000 * 60 * 60;
            int b = (int) Math.floor(m * 1.0f / 1000 / 60);
            if (b != 0) {
                strTime += b + "分钟";
            }
        } else {
            //小于1小时,直接算分钟
            int b = (int) Math.floor(l * 1.0f / 1000 / 60);
            strTime += b + "分钟";
        }

        return strTime;
    }
}
