/*
 * Binds a list of MessageInfo entries to RecyclerView rows on a screen driven by D-pad focus.
 * onCreateViewHolder inflates message_item, and the MessageHolder constructor sizes its views
 * once, passing design values through Utilities.getCurrentWidth, getCurrentHeight and getFontSize.
 * onBindViewHolder hands each entry to MessageHolder.update, which loads the logo and the optional
 * tag image with Glide, sets the two texts and installs the click, focus and key listeners. Clicks
 * go to the OnItemClickListener given to setOnItemClickListener, which may stay null, in which
 * case clicks do nothing.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MessageInfo;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.FocusDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

	/**
	 * Every row gets this id as its next-focus-left target, so pressing left on a row moves focus
	 * to the view that carries this id.
	 */
	private static final int NEXT_MESSAGE_FOCUS_LEFT_ID = 20001;
	private Context mContext;
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up after a
	 * notify call; a null list gives zero rows through getItemCount.
	 */
	private ArrayList<MessageInfo> list;
	private OnItemClickListener onItemClickListener;
	
	RecyclerView rlvMessage;
	public MessageAdapter(Context context, ArrayList<MessageInfo> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, null));
	}

	@Override
	public void onBindViewHolder(MessageHolder holder, int position) {
		holder.update(list.get(position), position);
		
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View view, int position);
	}

	/**
	 * A holder is reused for many positions, so the fixed sizes, paddings and text sizes are
	 * applied once here, while the content of each entry is applied in update.
	 */
	public class MessageHolder extends RecyclerView.ViewHolder {
		private LinearLayout llMessageItem;
		private RoundedImageView ivMessageIcon;
		private LinearLayout llMessageContent;
		private ImageView ivMessageLabel;
		private TextView tvMessageTitle;
		private TextView tvMessageContent;

		public MessageHolder(View itemView) {
			super(itemView);
			llMessageItem = (LinearLayout) itemView.findViewById(R.id.llMessageItem);
			llMessageItem.setPadding(0, Utilities.getCurrentHeight(20), 0, Utilities.getCurrentHeight(20));
			ivMessageIcon = (RoundedImageView) itemView.findViewById(R.id.ivMessageIcon);
			LinearLayout.LayoutParams ivMessageIconLp = (LinearLayout.LayoutParams) ivMessageIcon.getLayoutParams();
			ivMessageIconLp.width = Utilities.getCurrentWidth(150);
			ivMessageIconLp.height = Utilities.getCurrentHeight(150);
			ivMessageIcon.setCornerRadius(Utilities.getCurrentWidth(30));

			llMessageContent = (LinearLayout) itemView.findViewById(R.id.llMessageContent);
			itemView.setNextFocusLeftId(NEXT_MESSAGE_FOCUS_LEFT_ID);
			LinearLayout.LayoutParams llMessageContentLp = (LinearLayout.LayoutParams) llMessageContent
					.getLayoutParams();
			llMessageContentLp.width = Utilities.getCurrentWidth(1310);
			llMessageContentLp.height = Utilities.getCurrentHeight(154);
			llMessageContent.setPadding(Utilities.getCurrentWidth(50), 0, Utilities.getCurrentWidth(50), 0);
			
			// While the row has focus, a FocusDrawable frame is drawn as the background of the
			// row's second child, and it is removed when focus leaves; update installs the same
			// listener again on every bind.
			itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					ViewGroup vg = (ViewGroup) v;
					View child = vg.getChildAt(1);
					if (hasFocus) {
						child.setBackgroundDrawable(new FocusDrawable(1290, 134, 10, 10));
					} else {
						child.setBackgroundResource(0);
					}
				}
			});

			ivMessageLabel = (ImageView) itemView.findViewById(R.id.ivMessageLabel);
			LinearLayout.LayoutParams ivMessageLabelLp = (LinearLayout.LayoutParams) ivMessageLabel.getLayoutParams();
			ivMessageLabelLp.width = Utilities.getCurrentWidth(64);
			ivMessageLabelLp.height = Utilities.getCurrentHeight(34);
			ivMessageLabelLp.rightMargin = Utilities.getCurrentWidth(10);

			tvMessageTitle = (TextView) itemView.findViewById(R.id.tvMessageTitle);
			tvMessageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(39));
			tvMessageContent = (TextView) itemView.findViewById(R.id.tvMessageContent);
			LinearLayout.LayoutParams tvMessageContentLp = (LinearLayout.LayoutParams) tvMessageContent
					.getLayoutParams();
			tvMessageContentLp.topMargin = Utilities.getCurrentHeight(30);
			tvMessageContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(33));
		}
		
		/**
		 * This runs on every bind, so each branch must undo what an earlier entry may have set:
		 * the label is hidden for an empty tag and made visible again otherwise. The listeners are
		 * replaced each time so that they capture the current position.
		 */
		public void update(MessageInfo messageInfo, final int position){
			
			// While the logo loads, Glide shows the placeholder that getDefaultIcon picks from the
			// message type.
			Glide.with(mContext).load(messageInfo.getMsgLogo()).asBitmap().placeholder(getDefaultIcon(messageInfo)).into(ivMessageIcon);
			if(TextUtils.isEmpty(messageInfo.getMsgTag())){
				ivMessageLabel.setVisibility(View.GONE);
			}else{
				ivMessageLabel.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams ivMessageLabelLp = (LinearLayout.LayoutParams) ivMessageLabel.getLayoutParams();
				ivMessageLabelLp.width = Utilities.getCurrentWidth(64);
				ivMessageLabelLp.height = Utilities.getCurrentHeight(34);
				ivMessageLabelLp.rightMargin = Utilities.getCurrentWidth(10);
				Glide.with(mContext).load(messageInfo.getMsgTag()).into(ivMessageLabel);
			}
			tvMessageTitle.setText(messageInfo.getMsgTitle());
			tvMessageContent.setText(messageInfo.getMsgBriefIntro());
			
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onItemClickListener != null){
						// The position is read at click time instead of using the bound position,
						// so it reflects any layout change since binding.
						int pos = getLayoutPosition();
						onItemClickListener.onItemClick(itemView, pos);
					}
				}
			});
			
			itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					ViewGroup vg = (ViewGroup) v;
					View child = vg.getChildAt(1);
					if (hasFocus) {
						child.setBackgroundDrawable(new FocusDrawable(1290, 134, 10, 10));
					} else {
						child.setBackgroundResource(0);
					}
				}
			});
			
			// Pressing D-pad up on the first row, or down on the last row or an empty list, is
			// consumed and shakes the row instead of moving focus out of the list. With 3 entries,
			// down on position 2 gives 2 == 3 - 1, so the key is consumed. Other keys, and key-up
			// events, return false so normal handling goes on.
			itemView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean isHandle = false;
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							// The check uses the position captured when the row was bound, not the
							// position read at key time.
							if (position == 0) {
								isHandle = true;
							}
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							// The empty branch leaves isHandle false so the key passes on and
							// focus moves down to the next row.
							if (!Utilities.isEmpty(list) && position != (list.size() - 1)) {
								
							} else {
								isHandle = true;
							}
							break;
						default:
							break;
						}
						if (isHandle) {
							ViewUtils.shakeWidget(itemView);
						}
					}
					return isHandle;
				}
			});
		}
	}
	/**
	 * The message type selects the placeholder drawable: 2 gives subject_default, 3
	 * member_default, 4 device_default and 5 announce_default; any other value, such as 0 or 7,
	 * falls back to default_icon.
	 */
	private  int getDefaultIcon(MessageInfo messageInfo){
		int defaultIconId = 0;
		int type = messageInfo.getMsgType();
		switch (type) {
		case 2:
			defaultIconId = R.drawable.subject_default;
			break;
		case 3:
			defaultIconId = R.drawable.member_default;
			break;
		case 4:
			defaultIconId = R.drawable.device_default;
			break;
		case 5:
			defaultIconId = R.drawable.announce_default;
			break;
		default:
			defaultIconId = R.drawable.default_icon;
			break;
		}
		return defaultIconId;
	}
}
