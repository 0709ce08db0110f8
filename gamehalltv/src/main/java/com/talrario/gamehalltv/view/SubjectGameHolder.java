/*
 * Builds and refreshes one game card from a SubjectGamePojo for the DataHolder adapter framework,
 * showing the poster, name and corner tags. onCreateView inflates the layout, sizes the views and
 * fills the content. It also stores the six views in a ViewHolder that becomes the view's tag.
 * onUpdateView takes those views back from the tag by index and fills only the content, so the
 * order in setParams must match the reads there. The card container is made non-focusable and
 * passes focus to its descendants.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

public class SubjectGameHolder extends DataHolder{
	/**
	 * These fields are overwritten on every create and update, so they always refer to the most
	 * recently bound card.
	 */
	private SubjectGamePojo mGames;
	private Context mContext;
	RelativeLayout rlGameContent;
    ImageView ivGamePoster;
    ImageView ivVip;
    TextView tvGameType;
    TextView tvGameName1;
    TextView tvGameName2;
    LinearLayout llGameName;

    private static final int itemGameW = Utilities.getCurrentWidth(280);
    private static final int itemGameH = Utilities.getCurrentWidth(420);
    private static final int itemGamePosterH = Utilities.getCurrentWidth(370);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private ViewHolder holder;

	public SubjectGameHolder(Context context, Object data) {
		super(data);
		mContext = context;
	}

    @Override
    public View onCreateView(Context context, int position, Object data) {
    	mGames = (SubjectGamePojo) data;
        // With a null parent the inflated root may have no layout params, which is why grid params
        // are created below when they are missing.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_second, null);
        rlGameContent = (RelativeLayout)view.findViewById(R.id.rlGameContent);
        rlGameContent.setFocusable(false);
        rlGameContent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewGroup.LayoutParams rlGameContentLp = rlGameContent.getLayoutParams();
        // The fallback gives the card GridLayoutManager params of card size; width and height are
        // set again further down either way.
        if (rlGameContentLp == null) {
            rlGameContentLp = new GridLayoutManager.LayoutParams(itemGameW, itemGameH);
            rlGameContent.setLayoutParams(rlGameContentLp);
        }

        ivGamePoster = (ImageView)view.findViewById(R.id.ivGamePoster);
        RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
        ivGamePosterLp.width = itemGameW;
        ivGamePosterLp.height = itemGamePosterH;

        tvGameType = (TextView)view.findViewById(R.id.tvGameType);
        tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(26));
        tvGameType.setPadding(Utilities.getCurrentWidth(12),Utilities.getCurrentWidth(8),Utilities.getCurrentWidth(12),Utilities.getCurrentWidth(8));
        tvGameName1 = (TextView)view.findViewById(R.id.tvGameName1);
        tvGameName1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(26));
        tvGameName2 = (TextView)view.findViewById(R.id.tvGameName2);
        tvGameName2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(26));
        
        llGameName = (LinearLayout) view.findViewById(R.id.llGameName);
        ((RelativeLayout.LayoutParams) llGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);

        rlGameContentLp.width = itemGameW;
        rlGameContentLp.height = itemGameH;
        
        mGames = (SubjectGamePojo) data;
        String itemPicUrl = mGames.getVerticalLogo();
        // The second name line is hidden, so the service name shows on one ellipsized line.
        tvGameName2.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) llGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
        tvGameName1.setText(mGames.getServiceName());
        
        tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
        tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
        Glide.with(mContext)
             .load(itemPicUrl)
             .placeholder(R.drawable.bg_item_default)
             .into(ivGamePoster);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
     	LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
     	// ViewUtils.showTag fills the type tag and the VIP icon from the package id, the equity
     	// picture URL and the corner tag derived from the game's tag list.
     	ViewUtils.showTag(tvGameType, ivVip, mGames.getPackageId(), mGames.getEquitypicUrl(), ViewUtils.getCornerTag(mGames.getGameTagNewList()));
     	holder = new ViewHolder();
     	// Index order is 0 container, 1 poster, 2 type, 3 first name, 4 second name, 5 VIP icon.
     	holder.setParams(rlGameContent, ivGamePoster, tvGameType, tvGameName1, tvGameName2, ivVip);
        // The item is stored as the container's tag and replaced on each update, so the tag
        // follows the data the view currently shows.
        rlGameContent.setTag(data);
        view.setTag(holder);
        return view;
    }

	
	@Override
	public void onUpdateView(Context context, int position, View view,
			Object data) {
		// These indexes must match the setParams order in onCreateView.
		holder = (ViewHolder) view.getTag();
		rlGameContent = (RelativeLayout)holder.getParams()[0];
		ivGamePoster = (ImageView)holder.getParams()[1];
        tvGameType = (TextView)holder.getParams()[2];
        tvGameName1 = (TextView)holder.getParams()[3];
        tvGameName2 = (TextView)holder.getParams()[4];
        ivVip = (ImageView)holder.getParams()[5];
        
        mGames = (SubjectGamePojo) data;
        String itemPicUrl = mGames.getVerticalLogo();
        tvGameName2.setVisibility(View.GONE);
        tvGameName1.setText(mGames.getServiceName());
        // Glide clears any earlier load on the same ImageView, so a reused view does not keep
        // showing the previous item's poster.
        Glide.with(mContext)
	         .load(itemPicUrl)
	         .placeholder(R.drawable.bg_item_default)
	         .into(ivGamePoster);
        ViewUtils.showTag(tvGameType, ivVip, mGames.getPackageId(), mGames.getEquitypicUrl(), ViewUtils.getCornerTag(mGames.getGameTagNewList()));
        rlGameContent.setTag(data);
	}
}
