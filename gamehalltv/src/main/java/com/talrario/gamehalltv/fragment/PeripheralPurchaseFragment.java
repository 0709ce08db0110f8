/*
 * Shows the purchase page for one peripheral: a poster image, its price and a QR code that encodes
 * a purchase link with tracking parameters. onCreateResult inflates and sizes the layout, copies
 * the first Peripherals item into fields, then calls showPeripheral. If the poster value holds
 * more than one comma-separated URL, a Timer posts to the handler every 2000 ms and the handler
 * cycles through them; a single URL is loaded once. Price text and QR code are filled in from
 * Glide's onResourceReady, so they appear only after a poster has loaded.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Peripherals;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PeripheralPurchaseFragment extends LoaderFragment<ArrayList<Peripherals>>{

	private String mPeripheralsType;
	private TextView tvPrice;
	private ImageView peripheralImg;
	private ImageView peripheralQrCode;
	private int price;
	private Timer timer;
	/**
	 * Tells the handler whether it has run before, so the first message shows index 0 instead of
	 * incrementing.
	 */
	private boolean isFrist ;
	private int index;
	private String posterPicUrl;
	private String[] posterPicUrls;
	private String buyLoadUrl;
	private String buyUrl;
	/**
	 * QR bitmap size for create2DCode, scaled from 500 by 500 design units like the QR view's
	 * layout params.
	 */
	private int wigth = Utilities.getCurrentWidth(500);
	private int height = Utilities.getCurrentHeight(500);

	/**
	 * The Handler binds to the Looper of the thread that constructed the fragment, so Glide and
	 * view updates run there and not on the Timer thread. With three URLs, successive messages
	 * show indices 0, 1, 2, 0, 1 and so on.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			//第一次进来index要从0开始，以后每更新一次index自加1
			if(!isFrist){
				index =0;
				isFrist = true;
			}else{
				index++;
			}
			//长度值不能刚好等于urlCount，不然会出现数组越界异常，所以长度大于等于时就归0（或其他值都可以）
			if(index >= posterPicUrls.length){
				index = 0;
			}
			// Each tick also sets the price and QR code again, since onResourceReady runs for
			// every poster that finishes loading; returning false lets Glide still put the image
			// into peripheralImg.
			Glide.with(PeripheralPurchaseFragment.this.getActivity()).load(posterPicUrls[index])
					.placeholder(R.drawable.default_icon).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
					tvPrice.setText(String.valueOf(price));
					createQrCode(buyLoadUrl,buyUrl);
					return false;
				}


			}).into(peripheralImg);
		}
	};

    @Override
    protected BaseTaskLoader<ArrayList<Peripherals>> onCreateLoader() {
        Action action = (Action)getSerializable();
        mPeripheralsType = action.getPeripheralType();
        return null;
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<Peripherals>> loader, ArrayList<Peripherals> data) {
        // Every size below is design units scaled through Utilities, so the layout follows the
        // screen resolution.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.purchase,null);
        peripheralImg = (ImageView) view.findViewById(R.id.img_peripheral);
        RelativeLayout.LayoutParams peripheralImgParams = (RelativeLayout.LayoutParams) peripheralImg.getLayoutParams();
        peripheralImgParams.width = Utilities.getCurrentWidth(1000);
        peripheralImgParams.height = Utilities.getCurrentHeight(840);
        tvPrice = (TextView)view.findViewById(R.id.tv_peripheralPrice);
        tvPrice.setTextSize(Utilities.getFontSize(70));
        peripheralQrCode = (ImageView) view.findViewById(R.id.img_peripheralQrCode);
        peripheralQrCode.setPadding(8,8,8,8);
        LinearLayout.LayoutParams  peripheralQrCodeParams = (LinearLayout.LayoutParams ) peripheralQrCode.getLayoutParams();
        peripheralQrCodeParams.width = Utilities.getCurrentWidth(500);
        peripheralQrCodeParams.height = Utilities.getCurrentHeight(500);
        TextView tvMsg = (TextView)view.findViewById(R.id.tv_msg);
        tvMsg.setTextSize(Utilities.getFontSize(36));
        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
        tvParams.topMargin = Utilities.getCurrentHeight(56);
        RelativeLayout rlPeripheral = (RelativeLayout)view.findViewById(R.id.rl_peripheralPic);
        LinearLayout.LayoutParams peripheralParams = (LinearLayout.LayoutParams)rlPeripheral.getLayoutParams();
        peripheralParams.leftMargin = Utilities.getCurrentWidth(140);
        LinearLayout llPeripheralQrCode = (LinearLayout)view.findViewById(R.id.ll_peripheralQrCode);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llPeripheralQrCode.getLayoutParams();
        params.topMargin = Utilities.getCurrentHeight(250);
        params.rightMargin = Utilities.getCurrentWidth(140);
        // Only the first item is used. With null or empty data no poster, price or QR code is set.
        if(data != null && data.size() > 0 && data.get(0) != null){
			llPeripheralQrCode.setVisibility(View.VISIBLE);
			posterPicUrl = data.get(0).getPosterPicUrl().trim();
			price = data.get(0).getPrice();
			buyLoadUrl = data.get(0).getBuyLoadUrl();
			buyUrl = data.get(0).getBuyUrl();
			showPeripheral();
        }
        return view;
    }

	/**
	 * Appends the tracking query from getUploadParams to buyLoadUrl and renders the result as a
	 * black QR code of wigth by height pixels. On WriterException the trace is printed and the
	 * view keeps what it showed before.
	 */
	private void createQrCode(String buyLoadUrl ,String buyUrl) {
		String url = buyLoadUrl + getUploadParams(buyUrl);

		try {
			peripheralQrCode.setImageBitmap(Utilities.create2DCode(url, wigth, height, Color.BLACK));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
    protected String getRefreshType() {
        return null;
    }

	/**
	 * Builds the query string, starting with "?", that createQrCode appends to buyLoadUrl. Only
	 * buyUrl and the user agent pass through encodeParam; the other values are appended as
	 * returned. The empty fields still appear, as in "&stayTime=&contentType=6".
	 */
	public String getUploadParams(String buyUrl) {
		String eventName = "buriedPointEventHandler"; // 上报参数固定值
		String handleMethod = "logToBi";// 上报参数固定值
		String opType = EventUploadTask.EVENT_TYPE_CLICK;
		/*******
		 * 业务相关参数
		 *********************/
		String channel = NetManager.getChannel();
		String version = NetManager.getCLIENT_VERSION();
		String userType = getUserType();
		String msisdn = NetManager.getTelIsNotNull();
		String deviceId = NetManager.getDeviceId();
		String passId = getPassId();
		String clientIp = Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT());
		String mac = Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT());
		String zoneId = EventUploadTask.PERIPHERAL_PAGE_ID;
		String stayTime = "";
		String contentType = "6";
		String contentId = "";
		String contentName = "";

		String uploadParams = "?buyUrl="+encodeParam(buyUrl)+"&eventName=" + eventName + "&handleMethod=" + handleMethod
				+ "&opType=" + opType + "&channel=" + channel + "&version=" + version + "&userType=" + userType
				+ "&msisdn=" + msisdn + "&deviceId=" + deviceId + "&passId=" + passId + "&clientIp=" + clientIp
				+ "&mac=" + mac + "&zoneId=" + zoneId + "&stayTime=" + stayTime + "&contentType=" + contentType
				+ "&contentId=" + contentId + "&contentName=" + contentName + "&userAgent=" + encodeParam(NetManager.getUA())
				+"&imei="+ Utilities.getIMEI(MyApplication.getInstance());

		return uploadParams;
	}

	/**
	 * String.valueOf turns null into the text "null", which is then encoded. If the charset is
	 * rejected, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private String getUserType() {
		// “2”不知手机号，“3”已知手机号
		String userType = "2";
		// TextUtils.isEmpty treats null and "" alike, so either one gives "2".
		if (!TextUtils.isEmpty(NetManager.getTelIsNotNull())) {
			userType = "3";
		}
		return userType;
	}

	/**
	 * Returns an empty string when the user, its result data or the pass ID is null. The user is
	 * cast to LoginUserDetail to reach the ID.
	 */
	private String getPassId() {
		String passId = "";
		LoginUser user = NetManager.getLoginUser();
		if (user != null && ((LoginUserDetail) user).getResultData() != null
				&& ((LoginUserDetail) user).getResultData().getPassID() != null) {
			passId = ((LoginUserDetail) user).getResultData().getPassID();
		}
		return passId;
	}


	@Override
    public void onDestroy() {
	    // This test matches the condition under which showPeripheral creates the timer. Removing
	    // messages afterwards drops ticks that are already queued.
	    if(posterPicUrls != null && posterPicUrls.length > 1){
		    timer.cancel();
	    }
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
    }

	/**
	 * A null or empty poster value leaves the image, price and QR code unset.
	 */
	private void showPeripheral(){
		if (!TextUtils.isEmpty(posterPicUrl)) {
			if (posterPicUrl.contains(",")) {
				posterPicUrls = posterPicUrl.split(",");
				if (posterPicUrls.length > 1){
					timer = new Timer();
					// A delay of 0 fires the first tick at once; later ticks follow every 2000 ms.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.obtainMessage().sendToTarget();
						}
					}, 0, 2000);
				}
			} else{
				// As in the handler, the QR code and price are filled in only once this single
				// poster has loaded.
				Glide.with(getActivity()).load(posterPicUrl)
						.placeholder(R.drawable.default_icon).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
						createQrCode(buyLoadUrl,buyUrl);
						tvPrice.setText(String.valueOf(price));
						return false;
					}


				}).into(peripheralImg);
			}
		}

	}
}
