/*
 * Binds member advertising rows for a SpecialListView, each an image with a corner flag icon. Rows
 * of type "2" start a background fetch of the ad record from their URL. The result comes back as a
 * message to mHandler, whose callback reports the impression, stores the click and landing URLs on
 * the image and loads the picture. Other rows load their poster directly. Rows are recycled, so
 * each holder keeps the item it was last bound to, and the callback drops results for an item the
 * holder no longer shows.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MemberAdvPojo;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.view.SpecialListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MemberAdvAdapter extends BaseAdapter {
    /**
     * Built with a callback, so the Handler attaches to the Looper of the thread that creates the
     * adapter. Results posted from the background task are handled on that thread, where the views
     * are touched.
     */
    private Handler mHandler = new Handler(new MyCallBack());

    public MemberAdvAdapter(Context context, List<MemberAdvPojo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ModuleHolder holder;

        // Inflation and sizing run only for a new row view; recycled rows reuse the holder from
        // the tag. The casts require each sized view's parent in item_member_adv to be a
        // RelativeLayout, otherwise they throw ClassCastException.
        if (convertView == null) {
            holder = new ModuleHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_adv, null);

            final RelativeLayout mAdvOutLayout = (RelativeLayout) convertView.findViewById(R.id.layout_adv_out);
            RelativeLayout.LayoutParams aolLp = (RelativeLayout.LayoutParams) mAdvOutLayout.getLayoutParams();
            aolLp.width = Utilities.getCurrentWidth(1833);
            aolLp.height = Utilities.getCurrentHeight(298);

            final RelativeLayout mAdvLayout = (RelativeLayout) convertView.findViewById(R.id.layout_adv);
            RelativeLayout.LayoutParams alLp = (RelativeLayout.LayoutParams) mAdvLayout.getLayoutParams();
            alLp.width = Utilities.getCurrentWidth(1794);
            alLp.height = Utilities.getCurrentHeight(260);

            holder.advIV = (RoundedImageView) convertView.findViewById(R.id.img_adv);
            RelativeLayout.LayoutParams aiLp1 = (RelativeLayout.LayoutParams) holder.advIV.getLayoutParams();
            aiLp1.width = Utilities.getCurrentWidth(1794);
            aiLp1.height = Utilities.getCurrentHeight(260);
            holder.advIV.setCornerRadius(Utilities.getCurrentWidth(10));

            holder.flagIV = (ImageView) convertView.findViewById(R.id.icon_adv);
            RelativeLayout.LayoutParams aiLp = (RelativeLayout.LayoutParams) holder.flagIV.getLayoutParams();
            aiLp.topMargin = Utilities.getCurrentHeight(10);
            aiLp.rightMargin = Utilities.getCurrentWidth(10);

            convertView.setTag(holder);
        } else {
            holder = (ModuleHolder) convertView.getTag();
        }


        // Binding is skipped while the parent list reports it is measuring, so measuring passes
        // start no image loads or network fetches.
        if (!((SpecialListView) parent).isOnMeasure) {
            final MemberAdvPojo mp = (MemberAdvPojo) getItem(position);
            if (mp != null) {
                // Recording the item here lets handleMessage recognise a stale fetch. A later bind
                // of the same holder replaces it, and the identity check there then fails.
                holder.item = mp;
                String type = mp.getAdvType();
                // Resetting to the default image first keeps a recycled view from showing the
                // previous row's ad while this row's fetch is pending.
                Picasso.with(mContext).load(R.drawable.horizontal_default_icon).transform(Utilities.getTransformation(holder.advIV)).into(holder.advIV);
                if ("2".equals(type)) {
                    // The holder is passed as the task argument and arrives as objects[0]. mp is
                    // captured from this bind so the result can be matched to the item it was
                    // fetched for.
                    new AsyncWeakTask<ModuleHolder, Object, OneLevelAdverBeanNew.SeatsEntity.AdsEntity>() {
                        @Override
                        protected OneLevelAdverBeanNew.SeatsEntity.AdsEntity doInBackgroundImpl(ModuleHolder... objects) throws Exception {
                            OneLevelAdverBeanNew.SeatsEntity.AdsEntity result = NetManager.getOneLevelAdverNew(mp.getAdvUrl());
                            Message msg = new Message();
                            // Index 0 is the holder, index 1 is the fetched ad and index 2 is the
                            // item the fetch was started for. handleMessage casts in this order
                            // under what 100, so the three must change together.
                            Object[] os = new Object[]{objects[0], result, mp};
                            msg.what = 100;
                            msg.obj = os;
                            mHandler.sendMessage(msg);
                            return result;
                        }

                    }.execute(holder);
                } else {
                    holder.flagIV.setVisibility(View.GONE);
                    String picUrl = mp.getAdvPoster();
                    // An empty poster URL is replaced by the literal "null" so Picasso always
                    // receives a non-empty path.
                    Picasso.with(mContext)
                            .load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
                            .transform(Utilities.getTransformation(holder.advIV))
                            .placeholder(R.drawable.horizontal_default_icon)
                            .into(holder.advIV);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the views found when a row is inflated, plus the item most recently bound to that
     * row.
     */
    private class ModuleHolder {
        private RoundedImageView advIV;
        private ImageView flagIV;
        private MemberAdvPojo item;
    }

    /**
     * Applies a fetched ad to its row on the Handler's thread. Only what 100 is acted on, yet
     * every message is reported as consumed by returning true.
     */
    private class MyCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Object[] os = (Object[]) msg.obj;
                    if (os != null) {
                        ModuleHolder holder = (ModuleHolder) os[0];
                        OneLevelAdverBeanNew.SeatsEntity.AdsEntity pojo = (OneLevelAdverBeanNew.SeatsEntity.AdsEntity) os[1];
                        // A null result, or a holder since rebound to a different item (compared
                        // by reference), is dropped without touching the views.
                        if (pojo != null && holder.item == os[2]) {
                            OneLevelAdverBeanNew.SeatsEntity.AdsEntity.NativeEntity oneLevelAdvList = pojo.getNativeX();
                            List<String> impressurls = oneLevelAdvList.getImpressurl();
                            if (impressurls != null && impressurls.size() > 0) {
                                String impressurl = impressurls.get(0);
                                if (!TextUtils.isEmpty(impressurl)) {
                                    //上报展示日志
                                    OneLevelAdverUtils.reportAdverEvent(impressurl);
                                }
                            }
                            // s[0] holds the first click URL, or "" when there is none, and s[1]
                            // holds the landing URL. The pair is stored as the image view's tag.
                            String[] s = new String[2];
                            List<String> clickurls = oneLevelAdvList.getClickurl();
                            if (clickurls != null && clickurls.size() > 0) {
                                String clickurl = clickurls.get(0);
                                s[0] = clickurl;
                            } else {
                                s[0] = "";
                            }
                            // The flag shows only when the text form of admarkflag ends in "1": 1
                            // gives VISIBLE, 0 gives GONE. Empty text leaves the visibility as it
                            // was.
                            String admarkflag = String.valueOf(pojo.getAdmarkflag());
                            if (!TextUtils.isEmpty(admarkflag)) {
                                holder.flagIV.setVisibility(admarkflag.endsWith("1") ? View.VISIBLE : View.GONE);
                            }
                            String landingurl = oneLevelAdvList.getLandingurl();
                            s[1] = landingurl;
                            holder.advIV.setTag(s);
                            String picUrl = oneLevelAdvList.getImage();
                            Picasso.with(mContext)
                                    .load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
                                    .transform(Utilities.getTransformation(holder.advIV))
                                    .placeholder(R.drawable.horizontal_default_icon)
                                    .into(holder.advIV);
                        }
                    }
                    break;
            }
            return true;
        }
    }

}
