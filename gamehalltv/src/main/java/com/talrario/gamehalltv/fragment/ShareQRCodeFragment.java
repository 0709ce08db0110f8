/*
 * Shows a QR code for the share URL carried in the fragment's Action, with a back button that
 * finishes the host activity. The URL is read in onCreate and rendered in onCreateView, so the
 * Action must be present before the view is built.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;

/**
 * 显示视频分享二维码
 */
public class ShareQRCodeFragment extends BaseFragment {

	private View wholeView;
	/**
	 * 分享地址
	 */
	private String shareUrl;

	private ImageView mIvQrcode;
	/**
	 * 返回按钮
	 */
	private Button mButtonBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Action action = (Action) getSerializable();
		// Read once at creation; a null or empty URL leaves the image view without a bitmap.
		shareUrl = action.getShareUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		wholeView = inflater.inflate(R.layout.video_share, null);
		mIvQrcode = (ImageView) wholeView.findViewById(R.id.iv_qr_code);
		mButtonBack = (Button) wholeView.findViewById(R.id.btn_back);
		mButtonBack.requestFocus();
		if (!TextUtils.isEmpty(shareUrl)) {
			mIvQrcode.setImageBitmap(Utilities.createQRcodeBitmap(getActivity(),
					shareUrl));// 生成二维码图片
		}
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity, not just this fragment.
				getActivity().finish();

			}
		});
		return wholeView;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}
}
