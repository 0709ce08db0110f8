/*
 * A grid adapter that shows one package card per position, with a poster, a title and a
 * description drawn from lists that share the same index. The poster list sets the item count, and
 * the other lists are read at the same position. A package whose status is "N" has its poster
 * shown in greyscale through one colour filter that is built once and shared. Each row is inflated
 * and sized once, and its ViewHolder is kept in the view's tag so that recycled views skip the
 * lookups and the sizing.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

import java.util.ArrayList;

public class PackGridAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Parallel lists: getView reads names, descriptions and statuses at the same position as the
     * posters, so each list has to be at least as long as packagePosters.
     */
    private ArrayList<String> packagePosters;
    private ArrayList<String> packageNames;
    private ArrayList<String> packageDescs;
    private ArrayList<String> packageStatus;
    private ColorMatrix matrix;
    private ColorMatrixColorFilter filter;
    private boolean isOrder = false;              //判断是否是已订购列表

    public PackGridAdapter(Context context, ArrayList<String> packageList, ArrayList<String> packName, ArrayList<String> packDesc, ArrayList<String> packageStatus, boolean isOrder) {
        this.context = context;
        this.packagePosters = packageList;
        this.isOrder = isOrder;
        this.packageNames = packName;
        this.packageDescs = packDesc;
        this.packageStatus = packageStatus;
        // Setting saturation to 0 turns every pixel grey, and the one filter is reused by every
        // row that needs it.
        matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);

    }

    @Override
    public int getCount() {
        // The count comes only from the poster list, so a shorter names, descriptions or status
        // list causes an out-of-range read in getView.
        return packagePosters.size();
    }

    @Override
    public Object getItem(int position) {
        return packagePosters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Layout margins and the image size are set only when a new view is inflated; recycled
        // views keep the params set at that time.
        if (convertView == null) {
            vh = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.package_item_grid, null);
            vh.linearLayout = (RelativeLayout) convertView.findViewById(R.id.llayout);

            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_package_title);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_package_content);
            vh.imageView = (ImageView) convertView.findViewById(R.id.imgView);


            RelativeLayout.LayoutParams tvTitleParams = (RelativeLayout.LayoutParams) vh.tvTitle.getLayoutParams();
            tvTitleParams.topMargin = Utilities.getCurrentHeight(122);

            RelativeLayout.LayoutParams tvContentParams = (RelativeLayout.LayoutParams) vh.tvContent.getLayoutParams();
            tvContentParams.topMargin = Utilities.getCurrentHeight(12);

            RelativeLayout.LayoutParams vhLp = (RelativeLayout.LayoutParams) vh.imageView.getLayoutParams();
            vhLp.height = Utilities.getCurrentHeight(220);
            vhLp.width = Utilities.getCurrentWidth(300);


            // The tag stores the holder so the else branch can reuse the found child views.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (packagePosters != null && packagePosters.size() > 0) {
            Glide.with(context).load(packagePosters.get(position)).placeholder(R.drawable.default_icon).into(vh.imageView);
            // Only the exact string "N" greys the poster; any other status shows it in full
            // colour.
            if (packageStatus.get(position).equals("N")) {
                vh.imageView.setColorFilter(filter);
            } else {
                // Clearing is needed because a recycled view may still carry the grey filter from
                // the row it showed before.
                vh.imageView.clearColorFilter();
            }
        }
        // If the names or descriptions list is null or empty, the text is left as it was, which on
        // a recycled view is the previous row's text.
        if (packageNames != null && packageNames.size() > 0) {
            vh.tvTitle.setText(packageNames.get(position));
        }

        if (packageDescs != null && packageDescs.size() > 0) {
            vh.tvContent.setText(packageDescs.get(position));
        }
        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout linearLayout;
        private TextView tvTitle;
        private TextView tvContent;
        private ImageView imageView;

    }


}
