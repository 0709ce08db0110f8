/*
 * Shows the detail page of one peripheral, loaded by a PurchaseLoader chosen from the Action
 * argument. onCreateResult inflates the layout, sizes each view through the Utilities helpers,
 * fills the name, prices and description from the first result entry, and decides which of the ad
 * and detail-image sections stay visible. It then builds a QR code from the purchase URLs plus a
 * reporting query, and showPeripheral starts the poster rotation: a Timer thread only posts
 * messages, and the handler turns them into dot and image updates. onKeyDown reads the visibility
 * flags set during creation, and onDestroy stops the timer and drops queued messages.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.PurchaseLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyGridView;
import com.talrario.gamehalltv.view.PeripheralImgItemHolder;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Detail page for one peripheral. It shows a rotating poster with dot indicator, the price and
 * discount, a QR code for the purchase link, an ad banner, and a list of detail images.
 */
public class PerilpheralDetailFragment extends LoaderFragment<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Log tag used by the LogUtils calls in the advType 2 ad fetch.
     */
    private static final String TAG = "PerilpheralDetailFragment";

    /**
     * All of these are looked up in onCreateResult. The handler changes peripheralImg and the
     * three dot views, so showPeripheral must only run after these lookups, as it does near the
     * end of onCreateResult.
     */
    private ImageView peripheralImg, priceBackgroudLine, discountPriceImg, peripheralImgInvisible, peripheralQrCode,
            first_img, second_img, third_img;
    /**
     * Single-column grid of detail images. onKeyDown moves focus to its first child, which only
     * exists once an adapter with items has been set and laid out.
     */
    private MyGridView gvMouldContent;
    /**
     * Focusable container for the ad banner; its click listener picks the action from advType.
     */
    private RelativeLayout imgAdLayout;
    /**
     * Their visibility, set in onCreateResult and in the ad fetch callback, is what onKeyDown uses
     * to choose a focus target.
     */
    private LinearLayout adTitleLayout,templateLayout;
    private ImageView imgAd;
    /**
     * Scroll hint arrow. onKeyDown redirects focus only while this is VISIBLE, which
     * onCreateResult changes when both lower sections are empty.
     */
    private ImageView ivDownImg;
    private ViewGroup group;

    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Both values come from the Action argument in onCreateLoader and are passed unchanged to
     * PurchaseLoader.
     */
    private String mPeripheralsType;
    private String commonId;
    /**
     * Position in posterPicUrls of the poster shown by the rotation. It is set to 0 on the first
     * tick and wraps at 2 or 3, matching the number of dots in use.
     */
    private int index;
    /**
     * Counts handler ticks to pick the highlighted dot. It is 1-based once a tick has run and
     * wraps to 1 after 2 or 3.
     */
    private int num = 0;// 图片下标
    /**
     * Detail image URLs for the grid. It starts as a mutable ArrayList, but the comma branch in
     * onCreateResult replaces it with a fixed-size list.
     */
    private List<String> posterUrlList = new ArrayList<>();
    /**
     * Trimmed poster value from the first result entry. showPeripheral splits it on commas into
     * posterPicUrls, the array that the handler indexes.
     */
    private String posterPicUrl;
    private String[] posterPicUrls;
    /**
     * Untrimmed detail image value. It is split into posterUrls when it holds a comma, and
     * otherwise becomes the only entry of posterUrlList.
     */
    private String posterUrl;
    private String[] posterUrls;
    /**
     * buyLoadUrl is the base of the QR code URL, and buyUrl goes into that URL as an encoded query
     * parameter.
     */
    private String buyLoadUrl;
    private String buyUrl;
    /**
     * picUrl is the banner image. landingurl and clickurl stay null until the advType 2 fetch
     * fills them, which is why the click listener checks landingurl first.
     */
    private String picUrl = null;
    private String landingurl = null;
    private String clickurl = null;

    /**
     * At most one rotation timer exists at a time. showPeripheral cancels the old one before
     * scheduling a new one, and onDestroy cancels it.
     */
    private Timer timer;
    private double price;
    /**
     * First entry of the loaded list. It can be null when the list's first element is null, which
     * is why each use checks it.
     */
    private PurchaseNew.ResultDataEntity.TvPeripheralsEntity peripherals;
    private Action action;
    /**
     * False until the first rotation tick, which then shows image 0 without advancing. Both
     * rotation modes share it.
     */
    private boolean isFrist;//是否从第一张轮番

    /**
     * No refresh type is supplied for this page.
     */
    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> onCreateLoader() {
        // 获取外设ID
        Action action = (Action) getSerializable();
        // The fragment argument must be an Action; its peripheral type and common ID select what
        // the loader fetches.
        mPeripheralsType = action.getPeripheralType();
        commonId = action.getCommonId();
        Log.d("1123", "peripheralsId: " + mPeripheralsType + ",commonId:" + commonId);
        // The loader's result type is the entity list that onCreateResult receives as data.
        return new PurchaseLoader(getActivity(), mPeripheralsType, commonId);
    }

    /**
     * Builds the whole page from the loaded list. It returns the detail layout when the list has
     * entries and the empty layout otherwise. It also starts background work, the timer and the ad
     * fetch, that later updates the returned view.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> loader, List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> data) {
        View view;
        if (data != null && data.size() != 0) {

            if (data != null && data.size() > 0) {
                // Only the first entry of the result is shown.
                peripherals = data.get(0);
            }

            // Inflated with no parent. Each later cast of getLayoutParams must match the type of
            // that view's parent in the peripheral_detail layout, or it throws ClassCastException.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.peripheral_detail, null);
            //可见区域高度（减去状态栏）
            Rect frame = new Rect();
            // Fills frame with the visible part of the window; its top edge is the space taken by
            // the status bar.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is taken as the status bar height.
            int statusBarHeight = frame.top;
            // Usable height is the scaled 1080 design height minus the status bar; the left cover
            // uses it so it does not extend under the bar.
            mRealHeight = Utilities.getCurrentHeight(1080) - statusBarHeight;
            // The left cover is 900 design units wide and as tall as the usable height computed
            // above.
            ImageView leftCoverIV = (ImageView) view.findViewById(R.id.peripheral_ad_background);
            FrameLayout.LayoutParams leftCoverLP = (FrameLayout.LayoutParams) leftCoverIV.getLayoutParams();
            leftCoverLP.width = Utilities.getCurrentWidth(900);
            leftCoverLP.height = mRealHeight;

            // Bottom cover spans the full 1920 design width and is 220 units high.
            ImageView bottomCoverIV = (ImageView) view.findViewById(R.id.img_cover_bottom);
            FrameLayout.LayoutParams bcLP = (FrameLayout.LayoutParams) bottomCoverIV.getLayoutParams();
            bcLP.width = Utilities.getCurrentWidth(1920);
            bcLP.height = Utilities.getCurrentHeight(220);
            //图片
            peripheralImg = (ImageView) view.findViewById(R.id.img_peripheral);
            FrameLayout.LayoutParams peripheralImgParams = (FrameLayout.LayoutParams) peripheralImg.getLayoutParams();
            peripheralImgParams.width = Utilities.getCurrentWidth(1920);
            peripheralImgParams.height = Utilities.getCurrentHeight(1080);

            peripheralImgInvisible = (ImageView) view.findViewById(R.id.img_peripheral_invisible);
            FrameLayout.LayoutParams peripheralImgInvisibleParams = (FrameLayout.LayoutParams) peripheralImgInvisible.getLayoutParams();
            peripheralImgInvisibleParams.width = Utilities.getCurrentWidth(1920);
            peripheralImgInvisibleParams.height = Utilities.getCurrentHeight(1080);

            RelativeLayout peripheralContent = (RelativeLayout) view.findViewById(R.id.peripheral_content);
            FrameLayout.LayoutParams peripheralContentParams = (FrameLayout.LayoutParams) peripheralContent.getLayoutParams();
            // The top margin is scaled with the width helper here, while most vertical margins
            // below use the height helper.
            peripheralContentParams.setMargins(Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(150), 0, 0);
            //名字
            TextView peripheralName = (TextView) view.findViewById(R.id.periph_name);
            // The unit is COMPLEX_UNIT_PX, so all text sizes here are already-scaled pixel values.
            peripheralName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
            // When the name is null the text inflated from the layout stays.
            if (peripherals != null && peripherals.getPerName() != null)
                peripheralName.setText(peripherals.getPerName());

            //价格
            RelativeLayout periPriceLayout = (RelativeLayout) view.findViewById(R.id.peri_price_layout);
            RelativeLayout.LayoutParams periPriceLp = (RelativeLayout.LayoutParams) periPriceLayout.getLayoutParams();
            periPriceLp.width = Utilities.getCurrentWidth(180);
            periPriceLp.setMargins(0, Utilities.getCurrentWidth(55), 0, 0);
            TextView peripheralPrice = (TextView) view.findViewById(R.id.periph_price);
            // The price is turned into text by string concatenation, so it appears exactly as Java
            // prints the value, after a yuan sign.
            if (peripherals != null)
                peripheralPrice.setText("￥" + (peripherals.getPrice() + ""));
            peripheralPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
            RelativeLayout.LayoutParams peripheralPriceParams = (RelativeLayout.LayoutParams) peripheralPrice.getLayoutParams();
            peripheralPriceParams.width = Utilities.getCurrentHeight(180);

            priceBackgroudLine = (ImageView) view.findViewById(R.id.price_backgroud_line);
            RelativeLayout.LayoutParams priceLineImgParams = (RelativeLayout.LayoutParams) priceBackgroudLine.getLayoutParams();
            // Only the height of the price line is set; its width comes from the layout.
            priceLineImgParams.height = Utilities.getCurrentHeight(2);
            //优惠价
            RelativeLayout discountLayout = (RelativeLayout) view.findViewById(R.id.discount_layout);
            RelativeLayout.LayoutParams discountLp = (RelativeLayout.LayoutParams) discountLayout.getLayoutParams();
            discountLp.setMargins(Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(40), 0, 0);
            discountPriceImg = (ImageView) view.findViewById(R.id.discount_price_img);
            RelativeLayout.LayoutParams discountPriceImgParams = (RelativeLayout.LayoutParams) discountPriceImg.getLayoutParams();
            discountPriceImgParams.width = Utilities.getCurrentWidth(300);
            discountPriceImgParams.height = Utilities.getCurrentHeight(72);

            TextView dispriceTxt = (TextView) view.findViewById(R.id.disprice_txt);
            dispriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSizeBySquareWidth(34));
            RelativeLayout.LayoutParams dispriceParams = (RelativeLayout.LayoutParams) dispriceTxt.getLayoutParams();
            dispriceParams.setMargins(Utilities.getCurrentWidth(30), 0, 0, 0);
            TextView dispriceNum = (TextView) view.findViewById(R.id.disprice_num);
            // Stays 0 when peripherals is null, which keeps the badge at its base 300-unit width.
            int len = 0;
            if (peripherals != null) {
                // Counts every character of the printed discount price, including any decimal
                // point.
                len = (peripherals.getDiscountPrice() + "").length();
                dispriceNum.setText("￥" + (peripherals.getDiscountPrice() + ""));
            }
            dispriceNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSizeBySquareWidth(40));
            RelativeLayout.LayoutParams dispriceNumParams = (RelativeLayout.LayoutParams) dispriceNum.getLayoutParams();
            dispriceNumParams.setMargins(Utilities.getCurrentWidth(38), 0, 0, 0);
            // The badge is sized for four characters and widens in proportion to the text length
            // of the discount price, with both labels pushed right by half the extra width.
            // Integer arithmetic, e.g. len 6: width 6*300/4 = 450; extra (450-300)/2/2 = 37, so
            // the label margin is 37+30 = 67 and the number margin is 6*38/4 + 37 = 57+37 = 94,
            // all before scaling.
            if (len > 4) {
                discountPriceImgParams.width = Utilities.getCurrentWidth(len * 300 / 4);
                dispriceParams.setMargins(Utilities.getCurrentWidth((len * 300 / 4 - 300) / 2 / 2 + 30), 0, 0, 0);
                dispriceNumParams.setMargins(Utilities.getCurrentWidth(len * 38 / 4 + (len * 300 / 4 - 300) / 2 / 2), 0, 0, 0);

            }
            //外设描述
            TextView productDiscrible = (TextView) view.findViewById(R.id.product_discrible);
            productDiscrible.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            RelativeLayout.LayoutParams productDiscribleParams = (RelativeLayout.LayoutParams) productDiscrible.getLayoutParams();
            productDiscribleParams.setMargins(0, Utilities.getCurrentHeight(40), 0, 0);

            TextView productDiscribleTxt = (TextView) view.findViewById(R.id.product_discrible_txt);
            productDiscribleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            if (peripherals != null && peripherals.getPeripheralAbstract() != null)
                productDiscribleTxt.setText(peripherals.getPeripheralAbstract());
            RelativeLayout.LayoutParams productDiscribleTxtParams = (RelativeLayout.LayoutParams) productDiscribleTxt.getLayoutParams();
            productDiscribleTxtParams.width = Utilities.getCurrentWidth(784);
            productDiscribleTxtParams.height = Utilities.getCurrentHeight(150);
            productDiscribleTxtParams.setMargins(0, Utilities.getCurrentHeight(30), 0, 0);

            //外设二维码
            peripheralQrCode = (ImageView) view.findViewById(R.id.produce_QR_code);
            // Padding of 12 square units leaves a margin between the QR modules and the view edge.
            int padding = Utilities.getCurrentSquareWidth(12);
            peripheralQrCode.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams peripheralQrCodeParams = (RelativeLayout.LayoutParams) peripheralQrCode.getLayoutParams();
            int currentSquareWidth;
            // The same square size is used for height and width, so the QR image view stays square
            // at 320 units.
            peripheralQrCodeParams.height = currentSquareWidth = Utilities.getCurrentSquareWidth(320);
            peripheralQrCodeParams.width = currentSquareWidth;
            peripheralQrCodeParams.setMargins(0, Utilities.getCurrentHeight(46), 0, 0);

            TextView tvMsg = (TextView) view.findViewById(R.id.product_tip_txt);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
            // Places the tip text 58 units from the left and 174 units down within its parent.
            tvParams.setMargins(Utilities.getCurrentHeight(58), Utilities.getCurrentHeight(174), 0, 0);

            //尝试从下面滚动
            ivDownImg = (ImageView) view.findViewById(R.id.iv_down);
            RelativeLayout.LayoutParams ivDownImgLP = (RelativeLayout.LayoutParams) ivDownImg.getLayoutParams();
            // The arrow sits 850 units down, at the same offset as the dot indicator below.
            ivDownImgLP.setMargins(0, Utilities.getCurrentHeight(850), 0, 0);

            adTitleLayout = (LinearLayout) view.findViewById(R.id.ad_title_layout);
            templateLayout = (LinearLayout) view.findViewById(R.id.layout_template);
            LinearLayout.LayoutParams tmplateLayoutLP = (LinearLayout.LayoutParams)templateLayout.getLayoutParams();
            // Negative top margin pulls the template section up against the ad block.
            tmplateLayoutLP.setMargins(0,Utilities.getCurrentHeight(-30),0,0);
            // Visibility rules: with neither a detail image list nor an ad poster, the scroll
            // arrow and both lower sections are hidden. A missing detail list hides only the
            // template, and a missing ad poster hides only the ad title. onKeyDown depends on
            // these flags.
            if (peripherals != null) {
                //如果周边详情图为空&&一级广告为空或是为空
                if (((peripherals.getPosterPicDetailUrl() == null) || (peripherals.getPosterPicDetailUrl() != null && peripherals.getPosterPicDetailUrl().equals("null")))
                        && (peripherals.getAdvInfo() == null || (peripherals.getAdvInfo().getAdvPoster() == null))) {
                    ivDownImg.setVisibility(View.GONE);
                    adTitleLayout.setVisibility(View.GONE);
                    templateLayout.setVisibility(View.GONE);
                }
                //如果周边详情图为空或是为空
                if ((peripherals.getPosterPicDetailUrl() == null) || (peripherals.getPosterPicDetailUrl() != null && peripherals.getPosterPicDetailUrl().equals("null"))){
                    templateLayout.setVisibility(View.GONE);
                }
                //一级广告为空或是为空
                if(peripherals.getAdvInfo() == null || (peripherals.getAdvInfo().getAdvPoster() == null)){
                    adTitleLayout.setVisibility(View.GONE);
                }
            }

            //一级广告标题
            TextView adTitle = (TextView) view.findViewById(R.id.ad_title);
            adTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            LinearLayout.LayoutParams adTitleParams = (LinearLayout.LayoutParams) adTitle.getLayoutParams();
            // The side margins of 70 units match the divider below, so the title and the line
            // start and end together.
            adTitleParams.setMargins(Utilities.getCurrentHeight(70), Utilities.getCurrentHeight(54), Utilities.getCurrentHeight(70), 0);

            if (peripherals != null && peripherals.getRelationAdvName() != null)
                adTitle.setText(peripherals.getRelationAdvName());

            TextView adDivider = (TextView) view.findViewById(R.id.ad_divider);
            // setHeight on a TextView fixes its height in pixels; here it is the font-size helper
            // applied to 2, which draws a thin rule.
            adDivider.setHeight(Utilities.getFontSize(2));
            LinearLayout.LayoutParams adDividerParams = (LinearLayout.LayoutParams) adDivider.getLayoutParams();
            adDividerParams.setMargins(Utilities.getCurrentHeight(70), Utilities.getCurrentHeight(30), Utilities.getCurrentHeight(70), 0);

            //外设标题
            TextView tvMouldTitele = (TextView) view.findViewById(R.id.tvMouldTitele);
            tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            LinearLayout.LayoutParams tvMouldTiteleParams = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
            tvMouldTiteleParams.setMargins(Utilities.getCurrentHeight(70), Utilities.getCurrentHeight(54), Utilities.getCurrentHeight(70), 0);

            TextView tvDivider = (TextView) view.findViewById(R.id.tvDivider);
            tvDivider.setHeight(Utilities.getFontSize(2));
            LinearLayout.LayoutParams tvDividerParams = (LinearLayout.LayoutParams) tvDivider.getLayoutParams();
            tvDividerParams.setMargins(Utilities.getCurrentHeight(70), Utilities.getCurrentHeight(30), Utilities.getCurrentHeight(70), 0);

            LinearLayout recycleImgLayout = (LinearLayout) view.findViewById(R.id.recycle_img_layout);
            RelativeLayout.LayoutParams recycleImgLp = (RelativeLayout.LayoutParams) recycleImgLayout.getLayoutParams();

            // Holds the three dots. The 850 top margin uses the width helper, like the other
            // margins of this block.
            recycleImgLp.setMargins(0, Utilities.getCurrentWidth(850), Utilities.getCurrentWidth(40), Utilities.getCurrentWidth(70));

            // The first dot starts at the highlighted size of 26 and the others at 20, matching
            // the state the handler sets on a first tick.
            first_img = (ImageView) view.findViewById(R.id.first_img);
            LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
            first_imgLp.width = Utilities.getCurrentWidth(26);
            first_imgLp.height = Utilities.getCurrentHeight(26);

            second_img = (ImageView) view.findViewById(R.id.second_img);
            LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
            second_imgLp.width = Utilities.getCurrentWidth(20);
            second_imgLp.height = Utilities.getCurrentHeight(20);
            // Each later dot sits 20 units to the right of the one before. The handler sets this
            // margin again whenever it resizes them.
            second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

            third_img = (ImageView) view.findViewById(R.id.third_img);
            LinearLayout.LayoutParams third_imgLP = (LinearLayout.LayoutParams) third_img.getLayoutParams();
            third_imgLP.width = Utilities.getCurrentWidth(20);
            third_imgLP.height = Utilities.getCurrentHeight(20);
            third_imgLP.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

            imgAdLayout = (RelativeLayout) view.findViewById(R.id.layout_img_ad);
            imgAd = (ImageView) view.findViewById(R.id.img_ad);
            RelativeLayout.LayoutParams imgAdLP = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
            // The banner image is 1780 by 340 inside a 1848 by 408 container; the Picasso resize
            // calls use the same 1780 by 340 so the bitmap matches the view.
            imgAdLP.width = Utilities.getCurrentWidth(1780);
            imgAdLP.height = Utilities.getCurrentHeight(340);
            imgAdLP.setMargins(0, Utilities.getCurrentWidth(30), 0, 0);

            LinearLayout.LayoutParams imgAdLayoutLp = (LinearLayout.LayoutParams) imgAdLayout.getLayoutParams();
            imgAdLayoutLp.width = Utilities.getCurrentWidth(1848);
            imgAdLayoutLp.height = Utilities.getCurrentHeight(408);

            ImageView vipIV = (ImageView) view.findViewById(R.id.iv_vip);
            RelativeLayout.LayoutParams vipIVLp = (RelativeLayout.LayoutParams) vipIV.getLayoutParams();
            // Position of the VIP mark over the banner. Only the advType 2 callback changes its
            // visibility.
            vipIVLp.setMargins(Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(32), 0, 0);

            // For advType 2 the banner comes from a separate request, so its title stays hidden
            // until that request returns data.
            if (peripherals != null && peripherals.getAdvInfo() != null && peripherals.getAdvInfo().getAdvType() == 2) {
                adTitleLayout.setVisibility(View.GONE);
                // The request runs in doInBackgroundImpl, and onPostExecute receives its returned
                // entity to update the banner, title and stored URLs.
                new AsyncWeakTask<Object, Object, OneLevelAdverBeanNew.SeatsEntity.AdsEntity>() {
                    @Override
                    protected OneLevelAdverBeanNew.SeatsEntity.AdsEntity doInBackgroundImpl(Object... objects) throws Exception {
                        // advUrl is the request address here, whereas for advType 0 and 1 the
                        // click handler opens it directly.
                        return NetManager.getOneLevelAdverNew(peripherals.getAdvInfo().getAdvUrl());
                    }

                    @Override
                    protected void onPostExecute(Object[] objs, OneLevelAdverBeanNew.SeatsEntity.AdsEntity data) {
                        super.onPostExecute(objs, data);
                        // A null result leaves the title hidden and the banner as inflated; the
                        // stored URLs stay null, so clicks do nothing.
                        if (data != null) {
                            adTitleLayout.setVisibility(View.VISIBLE);
                            OneLevelAdverBeanNew.SeatsEntity.AdsEntity resultDataEntity = data;
                            if (resultDataEntity != null) {
                                OneLevelAdverBeanNew.SeatsEntity.AdsEntity.NativeEntity oneLevelAdvList = resultDataEntity.getNativeX();
                                List<String> impressurls = oneLevelAdvList.getImpressurl();
                                if (impressurls != null && impressurls.size() > 0) {
                                    // Only the first impression URL is reported, once per
                                    // successful fetch.
                                    String impressurl = impressurls.get(0);
                                    if (!TextUtils.isEmpty(impressurl)) {
                                        OneLevelAdverUtils.reportAdverEvent(impressurl);
                                        LogUtils.e(TAG, "impressurl：" + impressurl);
                                    }
                                }
                                List<String> clickurls = oneLevelAdvList.getClickurl();
                                if (clickurls != null && clickurls.size() > 0) {
                                    // Kept for the click handler, which reports it before opening
                                    // landingurl.
                                    clickurl = clickurls.get(0);
                                    if (!TextUtils.isEmpty(clickurl)) {
                                        LogUtils.e(TAG, "clickurl：" + clickurl);
                                    }
                                }
                                // String.valueOf turns a null flag into "null", which is not empty
                                // and does not end in "1", so the mark is hidden. A value of 11
                                // gives "11" and shows it; 10 gives "10" and hides it.
                                String admarkflag = String.valueOf(resultDataEntity.getAdmarkflag());
                                if (!TextUtils.isEmpty(admarkflag)) {
                                    // The VIP mark is shown only when the flag's string form ends
                                    // in "1".
                                    vipIV.setVisibility(admarkflag.endsWith("1") ? View.VISIBLE : View.GONE);
                                    LogUtils.e(TAG, "admarkflag：" + admarkflag);
                                }

                                // Stored for the click listener. An empty value makes the advType
                                // 2 click branch do nothing.
                                landingurl = oneLevelAdvList.getLandingurl();
                                if (!TextUtils.isEmpty(landingurl)) {
                                    LogUtils.e(TAG, "landingurl：" + landingurl);
                                }

                                picUrl = oneLevelAdvList.getImage();
                                // An empty image URL skips the load entirely, so imgAd keeps
                                // whatever the layout gave it.
                                if (!TextUtils.isEmpty(picUrl)) {
                                    LogUtils.e(TAG, "picUrl：" + picUrl);
                                    Picasso.with(getContext()).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl).resize(Utilities.getCurrentWidth(1780),
                                            Utilities.getCurrentHeight(340))
                                            .placeholder(R.drawable.default_img_poster_adv)
                                            .into(imgAd);
                                }

                            }
                        }
                    }

                    @Override
                    protected void onException(Object[] objs, Exception e) {
                        super.onException(objs, e);
                    }
                }.execute("");
            } else {
                // Used for every advType other than 2, and also when there is no ad info; then
                // picUrl stays null and only the placeholder shows.
                if (peripherals != null && peripherals.getAdvInfo() != null && peripherals.getAdvInfo().getAdvPoster() != null) {
                    picUrl = (String) peripherals.getAdvInfo().getAdvPoster();
                }
                // Picasso rejects an empty path string, so the literal "null" is passed instead.
                // The load then fails and the placeholder stays.
                Picasso.with(getContext()).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl).resize(Utilities.getCurrentWidth(1780),
                        Utilities.getCurrentHeight(340))
                        .placeholder(R.drawable.default_img_poster_adv)
                        .into(imgAd);
            }

            // On each focus change, passes the view, the bg_main_adv drawable, a scale of 1.01 and
            // the focus state to ViewUtils.setFocusUI.
            imgAdLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.setFocusUI(v, R.drawable.bg_main_adv, 1.01f, hasFocus);
                }
            });
            imgAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without ad info the click is ignored. advType values other than 0, 1 and 2
                    // are also ignored.
                    if (peripherals != null && peripherals.getAdvInfo() != null) {
                        // advType 0 opens the EPG with advUrl, and 1 opens advUrl in a webview. 2
                        // reports clickurl and opens landingurl, both filled by the async fetch,
                        // so a click before it returns does nothing.
                        if (peripherals.getAdvInfo().getAdvType() == 0) {
                            Utilities.startEpg(getContext(), peripherals.getAdvInfo().getAdvUrl());
                        } else if (peripherals.getAdvInfo().getAdvType() == 1) {
                            Action action = new Action();
                            action.setType("webview");
                            action.setUrl(peripherals.getAdvInfo().getAdvUrl());
                            PerilpheralDetailFragment.this.startFragment(action, "");
                        } else if (peripherals.getAdvInfo().getAdvType() == 2 && !TextUtils.isEmpty(landingurl)) {
                            if (!TextUtils.isEmpty(clickurl)) {
                                OneLevelAdverUtils.reportAdverEvent(clickurl);
                            }
                            Action action = new Action();
                            action.setType("webview");
                            action.setUrl(landingurl);
                            PerilpheralDetailFragment.this.startFragment(action, "");
                        }

                    }
                }
            });
            // A null first element skips the QR code and the poster, so both keep their inflated
            // state, while the rest of the page still renders.
            if (data != null && data.size() > 0 && data.get(0) != null) {
                // Trimmed so that a value of only whitespace counts as empty in showPeripheral.
                posterPicUrl = data.get(0).getPosterPicUrl() != null ? data.get(0).getPosterPicUrl().trim() : null;
                // Unlike posterPicUrl this is not trimmed, so surrounding spaces stay in each
                // detail URL.
                posterUrl = data.get(0).getPosterPicDetailUrl();
                price = data.get(0).getPrice();
                buyLoadUrl = data.get(0).getBuyLoadUrl();
                buyUrl = data.get(0).getBuyUrl();
                // Must run after peripheralQrCode is looked up above; the QR code encodes the
                // purchase URL plus the tracking query.
                createQrCode(buyLoadUrl, buyUrl);
                // posterPicUrl has to be set before this call, since showPeripheral reads only
                // that field.
                showPeripheral();
            }

            if (!TextUtils.isEmpty(posterUrl)) {
                // split keeps empty pieces in the middle and drops trailing ones, so "a,,b" gives
                // three entries with an empty middle one, and each becomes a grid item.
                if (posterUrl.contains(",")) {
                    // Arrays.asList returns a fixed-size view, so after this branch posterUrlList
                    // cannot be cleared or added to.
                    posterUrls = posterUrl.split(",");
                    posterUrlList = Arrays.asList(posterUrls);
                } else {
                    // The list is still the initial ArrayList at this point, so clear and add work
                    // here.
                    posterUrlList.clear();
                    posterUrlList.add(posterUrl);
                }
            }


            gvMouldContent = (MyGridView) view.findViewById(R.id.gvMouldContent);
            LinearLayout.LayoutParams gvMouldContentLp = (LinearLayout.LayoutParams) gvMouldContent.getLayoutParams();
            gvMouldContentLp.setMargins(0, Utilities.getCurrentWidth(30), 0, 0);
            // One column, so each detail image takes a full row.
            gvMouldContent.setNumColumns(1);
            gvMouldContent.setVerticalSpacing(Utilities.getCurrentWidth(40));
            // With no detail URLs no adapter is set and the grid has no children, so onKeyDown
            // never focuses it.
            if (posterUrlList != null && posterUrlList.size() > 0) {
                List<DataHolder> dataHolders = new ArrayList<>();
                for (int i = 0; i < posterUrlList.size(); i++) {
                    // Each holder gets one URL and this fragment; the fragment's own onClick and
                    // onFocusChange bodies are empty.
                    dataHolders.add(new PeripheralImgItemHolder(posterUrlList.get(i), null,this));
                }
                GenericAdapter adapter = new GenericAdapter(getActivity(), dataHolders);
                gvMouldContent.setAdapter(adapter);

            }

            // The null check lets a layout without this ScrollView still render.
            final ScrollView sv = (ScrollView) view.findViewById(R.id.scrollview_out);
            if (sv != null) {
                // Posted so the reset runs after layout; scrollTo follows smoothScrollTo to land
                // at the top immediately instead of animating.
                sv.post(new Runnable() {
                    public void run() {
                        sv.smoothScrollTo(0, 0);
                        sv.scrollTo(0, 0);
                    }
                });
            }


        } else {
            // Null or empty data shows the empty-state layout instead.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }

        // Either layout is returned with no parent; the caller attaches it.
        return view;
    }


    /**
     * Message 1000 hides the dot indicator for a single poster. 1001 advances the two-image
     * rotation and 1002 the three-image rotation. Each tick updates the dots first, then loads the
     * next poster.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // A single poster leaves nothing to indicate, so all three dots are removed
                    // from layout.
                    first_img.setVisibility(View.GONE);
                    second_img.setVisibility(View.GONE);
                    third_img.setVisibility(View.GONE);
                    break;
                case 1001:
                    // num starts at 0, so the first tick highlights dot 1; it then cycles 1, 2, 1.
                    num++;

                    if (num > 2) {
                        num = 1;
                    }
                    // The highlighted dot gets the yellow drawable and size 26; the others get the
                    // normal drawable and size 20, with their 20-unit left gap set again.
                    if (num == 1) {
                        first_img.setImageResource(R.drawable.select_yellow);
                        LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
                        first_imgLp.width = Utilities.getCurrentWidth(26);
                        first_imgLp.height = Utilities.getCurrentHeight(26);

                        second_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
                        second_imgLp.width = Utilities.getCurrentWidth(20);
                        second_imgLp.height = Utilities.getCurrentHeight(20);
                        second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                        third_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams third_imgLp = (LinearLayout.LayoutParams) third_img.getLayoutParams();
                        third_imgLp.width = Utilities.getCurrentWidth(20);
                        third_imgLp.height = Utilities.getCurrentHeight(20);
                        third_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                    } else if (num == 2) {
                        first_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
                        first_imgLp.width = Utilities.getCurrentWidth(20);
                        first_imgLp.height = Utilities.getCurrentHeight(20);

                        second_img.setImageResource(R.drawable.select_yellow);
                        LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
                        second_imgLp.width = Utilities.getCurrentWidth(26);
                        second_imgLp.height = Utilities.getCurrentHeight(26);
                        second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                        third_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams third_imgLp = (LinearLayout.LayoutParams) third_img.getLayoutParams();
                        third_imgLp.width = Utilities.getCurrentWidth(20);
                        third_imgLp.height = Utilities.getCurrentHeight(20);
                        third_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                    }
                    // Only two dots are used in two-image mode.
                    third_img.setVisibility(View.GONE);

                    // The image index moves in step with the dot counter. The first tick always
                    // shows image 0; later ticks advance and wrap, so the highlighted dot and the
                    // displayed poster stay matched.
                    if (!isFrist) {
                        index = 0;
                        isFrist = true;
                    } else {
                        index++;
                    }
                    // Wraps after the second image.
                    if (index >= 2) {
                        index = 0;
                    }
                    // index is 0 or 1 here, and posterPicUrls has exactly two entries in this
                    // mode. An empty entry loads "null" with no placeholder, so the poster view
                    // keeps its previous image.
                    Picasso.with(getContext()).load(TextUtils.isEmpty(posterPicUrls[index]) ? "null" :
                            posterPicUrls[index])
                            .placeholder(null)
                            .into(peripheralImg);
                    break;
                case 1002:
                    num++;
                    // Three-image mode is used for every count other than two. With more than
                    // three URLs only the first three are ever shown, because the index wraps at 3
                    // and there are only three dots.
                    if (num > 3) {
                        num = 1;
                    }
                    // Same pattern as the two-image case with a third dot: e.g. num 3 gives dots 1
                    // and 2 at size 20 and dot 3 yellow at size 26.
                    if (num == 1) {
                        first_img.setImageResource(R.drawable.select_yellow);
                        LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
                        first_imgLp.width = Utilities.getCurrentWidth(26);
                        first_imgLp.height = Utilities.getCurrentHeight(26);

                        second_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
                        second_imgLp.width = Utilities.getCurrentWidth(20);
                        second_imgLp.height = Utilities.getCurrentHeight(20);
                        second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                        third_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams third_imgLp = (LinearLayout.LayoutParams) third_img.getLayoutParams();
                        third_imgLp.width = Utilities.getCurrentWidth(20);
                        third_imgLp.height = Utilities.getCurrentHeight(20);
                        third_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                    } else if (num == 2) {
                        first_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
                        first_imgLp.width = Utilities.getCurrentWidth(20);
                        first_imgLp.height = Utilities.getCurrentHeight(20);

                        second_img.setImageResource(R.drawable.select_yellow);
                        LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
                        second_imgLp.width = Utilities.getCurrentWidth(26);
                        second_imgLp.height = Utilities.getCurrentHeight(26);
                        second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                        third_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams third_imgLp = (LinearLayout.LayoutParams) third_img.getLayoutParams();
                        third_imgLp.width = Utilities.getCurrentWidth(20);
                        third_imgLp.height = Utilities.getCurrentHeight(20);
                        third_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                    } else if (num == 3) {
                        first_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams first_imgLp = (LinearLayout.LayoutParams) first_img.getLayoutParams();
                        first_imgLp.width = Utilities.getCurrentWidth(20);
                        first_imgLp.height = Utilities.getCurrentHeight(20);

                        second_img.setImageResource(R.drawable.select_normal);
                        LinearLayout.LayoutParams second_imgLp = (LinearLayout.LayoutParams) second_img.getLayoutParams();
                        second_imgLp.width = Utilities.getCurrentWidth(20);
                        second_imgLp.height = Utilities.getCurrentHeight(20);
                        second_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);

                        // The third dot is highlighted here as the last of three.
                        second_img.setImageResource(R.drawable.select_normal);
                        third_img.setImageResource(R.drawable.select_yellow);
                        LinearLayout.LayoutParams third_imgLp = (LinearLayout.LayoutParams) third_img.getLayoutParams();
                        third_imgLp.width = Utilities.getCurrentWidth(26);
                        third_imgLp.height = Utilities.getCurrentHeight(26);
                        third_imgLp.setMargins(Utilities.getCurrentHeight(20), 0, 0, 0);
                    }
                    // On the first tick index starts at 0; after that it advances, e.g. ticks give
                    // 0, 1, 2, 0 while num gives 1, 2, 3, 1, so dot and poster stay paired.
                    if (!isFrist) {
                        index = 0;
                        isFrist = true;
                    } else {
                        index++;
                    }
                    if (index >= 3) {
                        // Wraps after the third image to match the three dots.
                        index = 0;
                    }
                    // posterPicUrls has at least three entries in this mode, so index 0 to 2 stays
                    // in range.
                    Picasso.with(getContext()).load(TextUtils.isEmpty(posterPicUrls[index]) ? "null" :
                            posterPicUrls[index])
                            .placeholder(null)
                            .into(peripheralImg);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * posterPicUrl is a comma-separated list. More than one entry starts the rotation, first tick
     * at once and then every 3000 ms. A single URL hides the dots and loads once. A value such as
     * "a," splits to one entry because trailing empties are dropped, so neither branch loads an
     * image.
     */
    private void showPeripheral() {
        // Nothing happens for a null or empty value, so the poster and dots keep their inflated
        // state.
        if (!TextUtils.isEmpty(posterPicUrl)) {
            // 判断有几张周边图片轮播
            if (posterPicUrl.contains(",")) {
                // A value without a comma goes to the single-image branch, so this array is only
                // filled on this path.
                posterPicUrls = posterPicUrl.split(",");
                if (posterPicUrls.length > 1) {
                    // 轮播图片
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The Timer runs on its own thread and only sends messages; every view change
                    // happens in handler on the thread that built it.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The message number chooses the dot layout: 1001 for exactly two
                            // URLs, 1002 for three or more.
                            if (posterPicUrls.length == 2) {
                                handler.sendEmptyMessage(1001);
                            } else {
                                handler.sendEmptyMessage(1002);
                            }
                        }
                    }, 0, 3000);
                }
            } else {
                // The hide message goes through the handler queue, while the image load is started
                // right away from this thread.
                handler.sendEmptyMessage(1000);
                Picasso.with(getContext()).load(TextUtils.isEmpty(posterPicUrl) ? "null" :
                        posterPicUrl)
                        .placeholder(null)
                        .into(peripheralImg);
            }
        }
    }

    /**
     * 生成二维码
     */
    private void createQrCode(String buyLoadUrl, String buyUrl) {
        // Appends the reporting parameters to buyLoadUrl as a query string; buyUrl and the user
        // agent are URL-encoded, and every other value goes in exactly as returned by its getter.
        String url = buyLoadUrl + getUploadParams(buyUrl);
        try {
            // The bitmap is 500 by 500 scaled width units in black. An encoding failure is only
            // printed, leaving the QR view empty.
            peripheralQrCode.setImageBitmap(Utilities.create2DCode(url, Utilities.getCurrentWidth(500), Utilities.getCurrentWidth(500), Color.BLACK));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //拼接在buyLoadUrl后面的上报参数
    public String getUploadParams(String buyUrl) {
        String eventName = "buriedPointEventHandler";
        String handleMethod = "logToBi";
        // Every value from here to contentName is read fresh on each call; constants come from
        // EventUploadTask.
        String opType = EventUploadTask.EVENT_TYPE_CLICK;
        String channel = NetManager.getChannel();
        String version = NetManager.getCLIENT_VERSION();//版本号
        String userType = getUserType();
        String msisdn = NetManager.getTelIsNotNull();
        String deviceId = NetManager.getDeviceId();
        String passId = getPassId();
        String clientIp = Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT());
        String mac = Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT());
        String zoneId = EventUploadTask.PERIPHERAL_PAGE_ID;
        // The empty strings still produce their keys, e.g. "&stayTime=" with nothing after the
        // equals sign.
        String stayTime = "";
        String contentType = "6";
        String contentId = "";
        String contentName = "";
        // Worked example: a buyUrl of "a b&c" becomes "a+b%26c", so its own ampersand cannot split
        // this query.
        String uploadParams = "?buyUrl=" + encodeParam(buyUrl) +
                "&eventName=" + eventName +
                "&handleMethod=" + handleMethod +
                "&opType=" + opType +
                "&channel=" + channel +
                "&version=" + version +
                "&userType=" + userType +
                "&msisdn=" + msisdn +
                "&deviceId=" + deviceId +
                "&passId=" + passId +
                "&clientIp=" + clientIp +
                "&mac=" + mac +
                "&zoneId=" + zoneId +
                "&stayTime=" + stayTime +
                "&contentType=" + contentType +
                "&contentId=" + contentId +
                "&contentName=" + contentName +
                "&userAgent=" + encodeParam(NetManager.getUA()) +
                "&imei=" + Utilities.getIMEI(MyApplication.getInstance());
        return uploadParams;
    }

    /**
     * String.valueOf makes a null value the text "null" before encoding. UTF-8 is a charset every
     * Java platform must support, so the empty fallback is not expected to occur.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private String getUserType() {
        // "3" when a phone number is known, otherwise "2".
        String userType = "2";
        // The same phone number lookup supplies msisdn, so userType 3 goes together with a
        // non-empty msisdn.
        if (!TextUtils.isEmpty(NetManager.getTelIsNotNull())) {
            userType = "3";
        }
        return userType;
    }

    /**
     * Returns an empty string when no user is logged in or no pass ID is present. A logged-in user
     * must be a LoginUserDetail, or the cast throws ClassCastException.
     */
    private String getPassId() {
        String passId = "";
        LoginUser user = NetManager.getLoginUser();
        if (user != null
                && ((LoginUserDetail) user).getResultData() != null
                && ((LoginUserDetail) user).getResultData().getPassID() != null) {
            // The pass ID is read through the same cast a third time, after both null checks
            // succeed.
            passId = ((LoginUserDetail) user).getResultData().getPassID();
        }
        return passId;
    }

    /**
     * Left empty; the fragment is only passed as the listener of the detail image holders.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Left empty like onClick; focus effects for the banner come from its own listener.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

    }

    /**
     * The timer is cancelled before the queue is cleared, so no tick can post a new message after
     * removeCallbacksAndMessages.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // A null token removes every pending message, so queued 1000 to 1002 ticks do not touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * mTemplateView is used only by loadData and createRecyclerViewItemData; mRealHeight is set in
     * onCreateResult for the left cover.
     */
    private ListView mTemplateView;
    private int mRealHeight;
    private RecyclerView rlv;

    /**
     * Sets a 45-unit left padding on mTemplateView and then fills it with one item per detail URL.
     */
    private void loadData() {
        /**
         * 禁止上下滚动
         */
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // A LinearLayoutManager that returns false here keeps any RecyclerView it drives
                // from scrolling vertically.
                return false;
            }
        };

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mTemplateView.setPadding(Utilities.getCurrentWidth(45), 0, 0, 0);
        createRecyclerViewItemData();
    }

    /**
     * 创建列表数据
     */
    private void createRecyclerViewItemData() {
        // Builds one item per detail image URL; nothing is set when the list is empty.
        if (posterUrlList != null && posterUrlList.size() > 0) {
            List<DataHolder> dataHolders = new ArrayList<>();
            for (int i = 0; i < posterUrlList.size(); i++) {
                dataHolders.add(new PeripheralImgItemHolder(posterUrlList.get(i), null,this));
            }
            // Uses the same holders and adapter type as the grid in onCreateResult, so both views
            // show the same items.
            GenericAdapter adapter = new GenericAdapter(getActivity(), dataHolders);
            mTemplateView.setAdapter(adapter);
        }


    }


    /**
     * Starts at -1 so the first DPAD_DOWN makes it 0. Only that first press is redirected; later
     * presses get the default focus search.
     */
    private int keyDownTimes = -1;

    /**
     * 处理如果没有一级广告的情况，在向下滚动一级焦点
     *
     * @param event
     * @return
     */
    public boolean onKeyDown(KeyEvent event) {
        // On the first down press, while the scroll arrow is visible, focus jumps to the ad banner
        // if its title is shown, otherwise to the first detail image. Returning true consumes the
        // key; false leaves it to the caller.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Incremented on every down press. Nothing in this class resets it, so only the
                // very first press on this page can be redirected.
                keyDownTimes++;
                if (keyDownTimes == 0 && ivDownImg != null && ivDownImg.getVisibility() == View.VISIBLE) {
                    //一级广告为空或是为空
                    if (adTitleLayout != null&&adTitleLayout.getVisibility() == View.VISIBLE) {
                        if (imgAdLayout != null) {
                            imgAdLayout.requestFocus();
                            return true;
                        }
                    } else if (templateLayout != null&&templateLayout.getVisibility() == View.VISIBLE && gvMouldContent != null && gvMouldContent.getChildCount() > 0) {
                        gvMouldContent.getChildAt(0).requestFocus();
                        return true;
                    }
                }
                break;
        }
        // Other keys and later down presses are left to the caller.
        return false;
    }


}
