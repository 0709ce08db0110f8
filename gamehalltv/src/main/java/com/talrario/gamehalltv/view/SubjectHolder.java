/*
 * Builds and refreshes one list cell that shows a video's name and picture, for the adapter-view
 * framework's DataHolder. onCreateView inflates subject_item, sizes its nested containers through
 * the Utilities scaling calls, binds the data and stores a ViewHolder of the image and title in
 * the view's tag. onUpdateView later reads that tag to rebind a reused view without searching the
 * layout again. Both methods cast the incoming data to MouldVideo and load pictures through the
 * Context given to the constructor, not the one passed in.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.makeramen.roundedimageview.RoundedImageView;

public class SubjectHolder extends DataHolder {
    private Context mContext;
    /**
     * Overwritten by every create or update call, so it holds whichever item was bound last rather
     * than one item per view.
     */
    private MouldVideo mVideos;

    public SubjectHolder(Context context, Object data) {
        super(data);
        mContext = context;
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        mVideos = (MouldVideo) data;
        View view = LayoutInflater.from(context).inflate(R.layout.subject_item, null);
        RelativeLayout subLayout = (RelativeLayout) view.findViewById(R.id.layout_subject);
        // These casts depend on the parent types declared in subject_item; if a parent container
        // changes type, this throws ClassCastException.
        LinearLayout.LayoutParams subLayoutParams = (LinearLayout.LayoutParams) subLayout.getLayoutParams();
        subLayoutParams.width = Utilities.getCurrentWidth(470);
        subLayoutParams.height = Utilities.getCurrentHeight(370);

        LinearLayout frame = (LinearLayout) view.findViewById(R.id.layout_frame);
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        frameParams.width = Utilities.getCurrentWidth(400);
        frameParams.height = Utilities.getCurrentHeight(300);

        RoundedImageView imgPic = (RoundedImageView) view.findViewById(R.id.img_rounded);
        LinearLayout.LayoutParams imgPicParams = (LinearLayout.LayoutParams) imgPic.getLayoutParams();
        imgPicParams.width = Utilities.getCurrentWidth(400);
        imgPicParams.height = Utilities.getCurrentHeight(230);
        TextView title = (TextView) view.findViewById(R.id.title_subject_item);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        titleParams.width = Utilities.getCurrentWidth(400);
        titleParams.topMargin = Utilities.getCurrentHeight(5);
        // When data is null the title keeps its current text, and the empty URL still goes to
        // Glide with the placeholder.
        String url = "";
        if (mVideos != null) {
            title.setText(mVideos.getMovieName());

            url = mVideos.getExecPicUrl();
        }
        // The override size repeats the image's own scaled width and height so the decoded bitmap
        // matches the view.
        Glide.with(mContext).load(url).asBitmap().override(Utilities.getCurrentWidth(400), Utilities.getCurrentHeight(230)).placeholder(R.drawable.bg_item_default).into(imgPic);

        // The argument order fixes the indexes onUpdateView reads: image at 0, title at 1.
        ViewHolder holder = new ViewHolder(imgPic, title);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onUpdateView(Context context, int position, View view, Object data) {
        mVideos = (MouldVideo) data;
        ViewHolder holder = (ViewHolder) view.getTag();
        // Only text and picture are rebound here; the sizes set in onCreateView stay on the reused
        // view.
        ImageView imageView = (ImageView) holder.getParams()[0];
        TextView title = (TextView) holder.getParams()[1];
        String url = "";
        if (mVideos != null) {
            title.setText(mVideos.getMovieName());
            url = mVideos.getExecPicUrl();
        }
        Glide.with(mContext).load(url).asBitmap().override(Utilities.getCurrentWidth(400), Utilities.getCurrentHeight(230)).placeholder(R.drawable.bg_item_default).into(imageView);
    }
}
