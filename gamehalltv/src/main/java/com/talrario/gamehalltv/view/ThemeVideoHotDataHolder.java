/*
 * Binds a ThemeVideoHotInfo to a video grid cell. The item's type string picks which picture and
 * name are shown. A download overlay with a percentage is shown or hidden according to the object
 * DownloadTask.checkStatus returns for the poster URL and uuid. onCreateView inflates and styles
 * the cell and stores four views in a tag; onUpdateView reads them back by index and repeats the
 * binding, and both end in refreshDownloadUI.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.entity.ThemeVideoHotInfo;

public class ThemeVideoHotDataHolder extends DataHolder {
   
    public ThemeVideoHotDataHolder(Object data) {
        super(data);
    }

    @Override
    public View onCreateView(final Context context, int position, Object obj) {
    	ThemeVideoHotInfo themeVideoHotInfo = (ThemeVideoHotInfo) obj;
        View convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_theme_video, null);
        FrameLayout flThemeVideo = (FrameLayout) convertView.findViewById(R.id.flThemeVideo);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flThemeVideo.getLayoutParams();
        // Only the height is scaled, from a 1080-line design: a 720-line screen gives 720*258/1080
        // = 172.
        layoutParams.height = (MyApplication.getInstance().CURRENT_HEIGHT * 258) / 1080;
        ImageView ivVideo = (ImageView) convertView.findViewById(R.id.ivThemeVideoPic);
        TextView tvVideoName = (TextView) convertView.findViewById(R.id.tvThemeVideoName);
        // Pixel units, so the value from Utilities.getFontSize is applied without sp scaling.
        tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
        RelativeLayout rlThemeVideoDownload = (RelativeLayout) convertView.findViewById(R.id.rlThemeVideoDownload);
        // Alpha 70 of 255 on the black background drawable makes a translucent dark overlay.
        rlThemeVideoDownload.setBackgroundColor(0xFF000000);
        rlThemeVideoDownload.getBackground().setAlpha(70);
        TextProgress textProgress = (TextProgress) convertView.findViewById(R.id.tpThemeVideoDownloadProgress);

        // Type "1" uses the exec picture and movie name, "2" the poster picture and poster name.
        // Any other type sets neither, leaving the layout defaults here and the previous item's
        // content in onUpdateView.
        if("1".equals(themeVideoHotInfo.getType())){
        	Glide.with(context)
					.load(themeVideoHotInfo.getExecPicUrl()).placeholder(R.drawable.horizontal_default_icon).into(ivVideo);
			tvVideoName.setText(themeVideoHotInfo.getMovieName());
		}else if("2".equals(themeVideoHotInfo.getType())){
        	Glide.with(context)
					.load(themeVideoHotInfo.getPosterPicUrl()).placeholder(R.drawable.horizontal_default_icon).into(ivVideo);
			tvVideoName.setText(themeVideoHotInfo.getPosterName());
		}

        // The progress view carries the item it currently shows; onUpdateView sets it again, so a
        // reused view does not keep the old item.
        textProgress.setTag(themeVideoHotInfo);

        // The class of the returned object decides the overlay in refreshDownloadUI.
        Object state = DownloadTask.checkStatus(context, themeVideoHotInfo.getPosterUrl(), themeVideoHotInfo.getUuid(), null);
        refreshDownloadUI(state, rlThemeVideoDownload, textProgress);

        // Index order read by onUpdateView: 0 picture, 1 name, 2 overlay, 3 progress.
        ViewHolder viewHolder = new ViewHolder(ivVideo, tvVideoName, rlThemeVideoDownload, textProgress);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object obj) {
    	ThemeVideoHotInfo themeVideoHotInfo = (ThemeVideoHotInfo) obj;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        View[] views = viewHolder.getParams();
        ImageView ivVideo = (ImageView) views[0];
        TextView tvVideoName = (TextView) views[1];
        RelativeLayout rlThemeVideoDownload = (RelativeLayout) views[2];
        TextProgress textProgress = (TextProgress) views[3];
        tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
        rlThemeVideoDownload.setBackgroundColor(0xFF000000);
        rlThemeVideoDownload.getBackground().setAlpha(70);
        if("1".equals(themeVideoHotInfo.getType())){
        	Glide.with(context)
					.load(themeVideoHotInfo.getExecPicUrl()).placeholder(R.drawable.horizontal_default_icon).into(ivVideo);
			tvVideoName.setText(themeVideoHotInfo.getMovieName());
		}else if("2".equals(themeVideoHotInfo.getType())){
        	Glide.with(context)
					.load(themeVideoHotInfo.getPosterPicUrl()).placeholder(R.drawable.horizontal_default_icon).into(ivVideo);
			tvVideoName.setText(themeVideoHotInfo.getPosterName());
		}
        
    	textProgress.setTag(themeVideoHotInfo);

        Object state = DownloadTask.checkStatus(context, themeVideoHotInfo.getPosterUrl(), themeVideoHotInfo.getUuid(), null);
        refreshDownloadUI(state, rlThemeVideoDownload, textProgress);
    }
    
    /**
     * Null, a Downloadedable or a String hide the overlay and progress. A DownloadTask shows both
     * with its progress, so 42 appears as "42%". Any other object leaves their visibility as it
     * was, which on a reused view is the previous item's state.
     */
    private void refreshDownloadUI(Object tag, RelativeLayout rlThemeVideoDownload, TextProgress textProgress) {
		if (tag == null || tag instanceof Downloadedable || tag instanceof String) {
			rlThemeVideoDownload.setVisibility(View.GONE);
			textProgress.setVisibility(View.GONE);
		} else if (tag instanceof DownloadTask) {
			rlThemeVideoDownload.setVisibility(View.VISIBLE);
			textProgress.setVisibility(View.VISIBLE);
			DownloadTask task = (DownloadTask) tag;
			int progress = task.getProgress();
			textProgress.setProgress(progress);
			textProgress.setText(progress + "%");
        }
    }
    
}
