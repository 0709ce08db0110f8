/*
 * Builds and rebinds the square tiles of a user-center grid from UserCenterContent items,
 * dispatching clicks by the item's type code. onCreateView inflates a tile and stores its views in
 * a ViewHolder, and onUpdateView reads them back by index to rebind a recycled tile. Type "202"
 * can swap its icon for a fixed background and show a QR code, composed by createQRcodeBitmap from
 * a query string built from NetManager values. Type "203" shows the client version. The
 * userCenterContent and showQcode fields are shared by every tile this holder binds, so a click
 * acts on whichever item was bound last.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.CenterUserFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** * 个人中心屏幕数据控制器 */
public class CenterUserDataHolder extends DataHolder {

    /**
     * Tile width in pixels; the tile height is derived from it at a 2:3 ratio.
     */
    private int mSquareWidth;
    private CenterUserFragment mFragment;
    private Animation mFocusAni;
    private int updateCount;
    /**
     * Together with updateCount, this only decides whether the update-count badge is shown.
     */
    private boolean isGameManager;
	/**
	 * Overwritten on every onCreateView and onUpdateView call and read later by onItemClick.
	 */
	private UserCenterContent userCenterContent;
	/**
	 * Refreshed from NetManager.isShowQcode only in onCreateView; onUpdateView reuses the last
	 * copied value.
	 */
	private boolean showQcode = false;
	private Bitmap QRBitmap;
	private ImageView ivQcode;
	private TextView tvQcode;
	private TextView versionNumber;
    public CenterUserDataHolder(Object data, DisplayImageOptions[] options, CenterUserFragment fragment, int itemWidth,
            Context context, boolean isGameManager, int updateCount) {
        super(data, options);
        mFragment = fragment;
        mSquareWidth = itemWidth;
        this.isGameManager = isGameManager;
        this.updateCount = updateCount;
		
    }

    @Override
    public View onCreateView(Context context, int position, final Object data) {
    	try {
			showQcode = NetManager.isShowQcode;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
        userCenterContent = (UserCenterContent) data;
        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.center_user_item, null);
        // Height is width times 3/2 in integer math, e.g. an itemWidth of 200 gives a 200x300 tile
        // and 201 gives 201x301.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(mSquareWidth, mSquareWidth * 3 / 2);
        ll.setLayoutParams(param);
        ImageView mImageView = (ImageView) ll.findViewById(R.id.item_image);
		final TextView countTV = (TextView) ll.findViewById(R.id.update_count);
        countTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countTV.getLayoutParams();
        params.bottomMargin = Utilities.getCurrentHeight(50);
        // The badge appears only for the game-manager tile with a non-zero count, whose value
        // fills the format placeholder of game_update_hint.
        if (isGameManager && updateCount != 0) {
			String mStringHint = context.getString(R.string.game_update_hint);
        	countTV.setText(String.format(mStringHint,updateCount));
            countTV.setVisibility(View.VISIBLE);
        } else {
            countTV.setVisibility(View.GONE);
        }
        versionNumber = (TextView) ll.findViewById(R.id.versionNumber);
        tvQcode = (TextView)ll.findViewById(R.id.tv_qcode);
		ivQcode = (ImageView)ll.findViewById(R.id.iv_qcode);
		String type = userCenterContent.getType();
		// When the QR code is enabled, type "202" loads a fixed drawable background instead of the
		// item's icon, and the QR code is drawn over it further down.
		if(showQcode && "202".equals(type)){
			
	        int drawable = R.drawable.manage_game_bg;
	        Glide.with(mFragment).load("drawable://"+drawable).placeholder(R.drawable.vertical_default_icon).into(mImageView);
		}else{
			Glide.with(mFragment).load(userCenterContent.getIcon()).placeholder(R.drawable.vertical_default_icon).into(mImageView);
		
		}
        // Order matters: onUpdateView reads index 0 as the image, 1 as the QR caption, 2 as the QR
        // image and 3 as the version text.
        ViewHolder viewHolder = new ViewHolder(mImageView, tvQcode, ivQcode, versionNumber);

        mImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	onItemClick();
                
            }
        });
        mImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	ViewUtils.setFocusUI(v, hasFocus);
            }
        });
        if("203".equals(type)){
    		
    		versionNumber.setVisibility(View.VISIBLE);
    		versionNumber.setText(String.format("%s%s", context.getString(R.string.current_version_code),NetManager.getCLIENT_VERSION()));
        }
        if(showQcode && "202".equals(type)){
			// The phone number is preferred as the user id, and the device id is used only when no
			// phone number is set.
			String userId = "";
			if(NetManager.getTel()!=null){
				userId = NetManager.getTel();
			}else{
				userId = NetManager.getDEVICE_ID();
			}
			
			// Every value in this query string is encoded into the QR image, so changing a
			// parameter changes what a scan yields.
			StringBuilder sb = new StringBuilder();
			sb.append(NetManager.URL_NPS)
			.append("appname=TV咪咕游戏")
			.append("&userid=")
			.append(userId)
			.append("&qtype=01&qchannel=08&accesscode=566")
			.append("&apptype=0&appversion=")
			.append(NetManager.getCLIENT_VERSION())
			.append("&appchannel=")
			.append(NetManager.getChannel())	
			.append("&isCall=0")
			.append("&model="+android.os.Build.MODEL);
			
			 QRBitmap = createQRcodeBitmap(context, sb);
			 // If encoding fails, the QR views keep their layout-defined visibility.
			 if(QRBitmap!=null){
				 ivQcode.setImageBitmap(QRBitmap);
				 tvQcode.setVisibility(View.VISIBLE);
				 ivQcode.setVisibility(View.VISIBLE);
			 }
		}
        //设置下移焦点
        Action action = (Action) mFragment.getSerializable();
        // Requires the fragment's serializable to be an Action whose tab index is a numeric
        // string; Integer.valueOf throws NumberFormatException otherwise, and the parsed number is
        // used directly as the view id that focus moves down to.
        mImageView.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
        
        ll.setTag(viewHolder);
        return ll;

    }

    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
    	userCenterContent = (UserCenterContent) data;
        // convertView must come from onCreateView, because only that method sets the ViewHolder
        // tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ImageView image = (ImageView) viewHolder.getParams()[0];
        TextView tvQcode = (TextView) viewHolder.getParams()[1];
		ImageView ivQcode = (ImageView) viewHolder.getParams()[2];
		versionNumber = (TextView) viewHolder.getParams()[3];
		
		String type = userCenterContent.getType();
		// The else branch hides the version text, because a recycled tile may have shown it for a
		// "203" item.
		if("203".equals(type)){
		
			versionNumber.setVisibility(View.VISIBLE);
			versionNumber.setText("当前版本号:"+NetManager.getCLIENT_VERSION());
		}else{
			versionNumber.setVisibility(View.GONE);
		}
		if(showQcode && "202".equals(type)){
			int drawable = R.drawable.manage_game_bg;
			Glide.with(mFragment).load("drawable://"+drawable).placeholder(R.drawable.vertical_default_icon).into(image);
		}else{
			Glide.with(mFragment).load(userCenterContent.getIcon()).placeholder(R.drawable.vertical_default_icon).into(image);
		
		}


        image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	onItemClick();

                
            }
        });
        // Both QR views are hidden before the type check, so a recycled "202" tile does not keep
        // showing its QR code when bound to another type or when encoding fails.
        tvQcode.setVisibility(View.GONE);
        ivQcode.setVisibility(View.GONE);
        if(showQcode && "202".equals(type)){
			String userId = "";
			if(NetManager.getTel()!=null){
				userId = NetManager.getTel();
			}else{
				userId = NetManager.getDEVICE_ID();
			}
			
			StringBuilder sb3 = new StringBuilder();
			sb3.append(NetManager.URL_NPS)
			.append("appname=TV咪咕游戏")
			.append("&userid=")
			.append(userId)
			.append("&qtype=01&qchannel=08&accesscode=566")
			.append("&apptype=0&appversion=")
			.append(NetManager.getCLIENT_VERSION())
			.append("&appchannel=")
			.append(NetManager.getChannel())	
			.append("&isCall=0")
			.append("&model="+android.os.Build.MODEL);
			QRBitmap = createQRcodeBitmap(context,sb3);
			if(QRBitmap!=null){
				 ivQcode.setImageBitmap(QRBitmap);
				 tvQcode.setVisibility(View.VISIBLE);
				 ivQcode.setVisibility(View.VISIBLE);
			 }
			LogUtils.printLn("---->sb3:"+sb3.toString());
        }
        image.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	ViewUtils.setFocusUI(v, hasFocus);
            }
        });
        
        //设置下移焦点
        Action action = (Action) mFragment.getSerializable();
        image.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
    }
	/**
	 * Type "202" opens the game manager, titled with the item name, and type "203" starts the
	 * upgrade check. Types "204" and "210" open the member center for a logged-in user or the
	 * login screen otherwise. Any other type does nothing.
	 */
	private void onItemClick() {
		String type = userCenterContent.getType();
		
		LogUtils.printLn("------>type11:"+type);
		if("202".equals(type)){
			Action action = new Action();
			action.setType("gameManager");
			mFragment.startFragment(action, userCenterContent.getName());
		}else if("203".equals(type)){
			mFragment.checkUpgrade(mFragment.getActivity());
		}
		else if("204".equals(type) || "210".equals(type)){
			LoginUserDetail mUserInfo = (LoginUserDetail) NetManager.getLoginUser() ;
			ResultData mResultData = null;
			if(mUserInfo != null)
			{                         
				mResultData = mUserInfo.getResultData(); 
			}
			String mIdentityID ="";
			if(mResultData != null)
			{
			 	mIdentityID = mResultData.getIdentityID();
			}
			// A login only counts when the logged-in user's result data carries a non-empty
			// identity id; a null user or null result data leaves it empty.
			if (!TextUtils.isEmpty(mIdentityID)) {
				Action action = new Action();
				action.setType("TVMyMember");
				mFragment.startFragment(action, "会员中心");
				
			} else {
				// Without an identity, a toast explains that login is needed, and a
				// "login_by_code" action with finish flag 1 opens the personal login fragment.
				ToastManager.showLong(mFragment.getActivity(), R.string.member_login_tip).show();
				Action loginAction = new Action();
				loginAction.setType("login_by_code");
				loginAction.setFinishFlag(1);
				mFragment.startPersonalFragment(loginAction, mFragment.getString(R.string.login_title_new));
			}
		}
	}
	/**
	 * Draws the QR code for the text in sb centered on the qcode_bound frame, then adds a white
	 * caption, and returns the composed ARGB_8888 bitmap, or null when encoding throws
	 * WriterException. The QR code is requested at the frame's own size.
	 */
	private Bitmap createQRcodeBitmap(Context context,StringBuilder sb){
		Bitmap foregroundbg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.qcode_bound);
		int bgWidth = foregroundbg.getWidth();
		int bgHeight = foregroundbg.getHeight();

		try {
			
			Bitmap mBitmap = Utilities.create2DCode(
					sb.toString(), bgWidth, bgHeight);
			int QRwidth = mBitmap.getWidth();
			int QRheight = mBitmap.getHeight();

			// create a bitmap
			Bitmap newb = Bitmap.createBitmap(bgWidth, bgHeight,
					Bitmap.Config.ARGB_8888);
			// create a canvas
			Canvas cv = new Canvas(newb);
			// draw bg into
			cv.drawBitmap(foregroundbg, 0, 0, null);
			
			// draw code pin into
			int left = (bgWidth-QRwidth)/2;
			// Centering uses the size difference halved: a 300x300 frame with a 260x260 code gives
			// left = top = 20.
			int top = (bgHeight-QRheight)/2;
			
			cv.drawBitmap(mBitmap, left, top, null);
			
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setTextSize(15);
			p.setAntiAlias(true);//消除锯齿 
			p.setFilterBitmap(true);//对位图进行滤波处理
			
			// The caption is centered horizontally by its measured width, and its baseline is
			// placed at bgWidth minus 20, so for a 300-wide frame it sits at y = 280.
			cv.drawText("扫码有惊喜", (bgWidth-p.measureText("扫码有惊喜")) / 2, bgWidth-20,p);
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存    
			cv.restore();
			return newb;
		
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	
	}

}
