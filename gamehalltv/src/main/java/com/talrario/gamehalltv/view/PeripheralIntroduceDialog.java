/*
 * Shows a list of images one at a time in a dialog, paged with the D-pad left and right keys, with
 * one indicator dot per image and left and right arrow icons. onCreate inflates and sizes the
 * views, builds the dots, then draws the first image and its highlighted dot. onKeyDown moves the
 * shared mCurrentIndex within 0 to size minus 1, toggles the arrows and calls refreshImgAndPoint,
 * which reloads the image and the dot states from that index.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PeripheralIntroduceDialog extends Dialog {
    private View mView;
    private LinearLayout mPointContainer;
    private RoundedImageView mIvImg;
    private ArrayList<String> mCurrentImgPaths = new ArrayList<>();
    private int mCurrentIndex = 0;
    private ImageView ivLeft , ivRight;

    public PeripheralIntroduceDialog(@NonNull Context context, ArrayList<String> titles, ArrayList<String> imgPathsList) {
        super(context, R.style.cloud_dialog);
        // The list reference is kept as given, with no copy, and may be null; every later use
        // checks for null before reading it.
        mCurrentImgPaths = imgPathsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent; setContentView then attaches it, which gives
        // mView the layout params that initView resizes.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.peripheral_introduce_dialog, null);
        setContentView(mView);
        // Order matters: initPoints needs mPointContainer and ivRight from initView, and
        // refreshImgAndPoint needs the dots that initPoints adds.
        initView();
        initPoints();
        refreshImgAndPoint();
    }

    private void initView() {
        mPointContainer = (LinearLayout) findViewById(R.id.point_container);
        mIvImg = (RoundedImageView) findViewById(R.id.iv_img);
        ViewGroup.LayoutParams mViewLP = mView.getLayoutParams();
        mViewLP.width = Utilities.getCurrentWidth(1800);
        mViewLP.height = Utilities.getCurrentHeight(1012);

        RelativeLayout.LayoutParams ivImgLP = (RelativeLayout.LayoutParams) mIvImg.getLayoutParams();
        ivImgLP.width = Utilities.getCurrentWidth(1800);
        ivImgLP.height = Utilities.getCurrentHeight(1012);

        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) mPointContainer.getLayoutParams();
        containerLP.bottomMargin = Utilities.getCurrentHeight(30);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        RelativeLayout.LayoutParams ivLeftLP = (RelativeLayout.LayoutParams) ivLeft.getLayoutParams();
        ivLeftLP.width = Utilities.getCurrentWidth(42);
        ivLeftLP.height = Utilities.getCurrentHeight(62);
        ivLeftLP.leftMargin = Utilities.getCurrentWidth(46);
        // Both arrows start hidden; initPoints shows the right one only when there is more than
        // one image, and onKeyDown manages them from then on.
        ivLeft.setVisibility(View.GONE);


        ivRight = (ImageView) findViewById(R.id.iv_right);
        RelativeLayout.LayoutParams ivRightLP = (RelativeLayout.LayoutParams) ivRight.getLayoutParams();
        ivRightLP.width = Utilities.getCurrentWidth(42);
        ivRightLP.height= Utilities.getCurrentHeight(62);
        ivRightLP.rightMargin = Utilities.getCurrentWidth(46);
        ivRight.setVisibility(View.GONE);
    }

    private void initPoints() {
        // One LayoutParams instance is shared by every dot, so all dots get the same 38x38 size
        // and left margin of 76 scaled units.
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LP.width = Utilities.getCurrentWidth(38);
        LP.height = Utilities.getCurrentHeight(38);
        LP.leftMargin = Utilities.getCurrentWidth(76);
        // Clearing first means repeated calls rebuild the dots rather than adding to them; with a
        // null or empty list the container stays empty.
        mPointContainer.removeAllViews();
        if (mCurrentImgPaths != null && mCurrentImgPaths.size() > 0) {
            if(mCurrentImgPaths.size()>1){
                ivRight.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < mCurrentImgPaths.size(); i++) {
                View point = new View(getContext());
                point.setLayoutParams(LP);
                point.setBackgroundResource(R.drawable.point_preview_flag);
                mPointContainer.addView(point);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Left and right are always consumed, returning true even at either end of the list, so
        // they never reach the default dialog handling; other keys go to super.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mCurrentIndex != 0) {
                    --mCurrentIndex;
                    // With 3 images, going left from index 1 to 0 hides the left arrow, and from 2
                    // to 1 leaves both arrows visible.
                    if(mCurrentIndex == 0 ){
                        ivLeft.setVisibility(View.GONE);
                        ivRight.setVisibility(View.VISIBLE);
                    }else{
                        ivLeft.setVisibility(View.VISIBLE);
                        ivRight.setVisibility(View.VISIBLE);
                    }
                    refreshImgAndPoint();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // At the last index the key is ignored; with 3 images a right press at index 2
                // does nothing, while one at index 1 moves to 2 and hides the right arrow.
                if (mCurrentImgPaths == null || mCurrentIndex == mCurrentImgPaths.size() - 1) {
                    break;
                }
                ++mCurrentIndex;
                refreshImgAndPoint();
                if(mCurrentIndex==mCurrentImgPaths.size() - 1){
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                }else{
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }

                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    private void refreshImgAndPoint() {
        if (mPointContainer != null && mPointContainer.getChildCount() > 0) {
            for (int i = 0; i < mPointContainer.getChildCount(); i++) {
                View point = mPointContainer.getChildAt(i);
                if (i == mCurrentIndex) {
                    point.setScaleX(1);
                    point.setScaleY(1);
                } else {
                    // The current dot draws at full size; the others are scaled to 26/38, about
                    // 0.684, so a 38-unit dot appears about 26 units wide.
                    float scale = 26.0f / 38.0f;
                    point.setScaleX(scale);
                    point.setScaleY(scale);
                }
                point.setBackgroundResource(i == mCurrentIndex ? R.drawable.point_preview_flag_focus : R.drawable.point_preview_flag);
            }
        }

        if (mCurrentImgPaths != null && mCurrentImgPaths.size() > 0) {
            String picUrl = mCurrentImgPaths.get(mCurrentIndex);
            // The placeholder has the same scaled 1800x1012 size as the image view, so the layout
            // does not change while the bitmap loads.
            Glide.with(getContext()).load(picUrl).asBitmap().placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1800), Utilities.getCurrentHeight(1012))).into(mIvImg);
        }

    }
}
