/*
 * Builds and refreshes one tile of a search result grid for a SearchAllPlayGame. Each tile has a
 * rounded icon loaded through Picasso, the game name, a rounded background image, a hidden corner
 * badge and a game type label. onCreateView inflates the tile, sets each size, padding and text
 * size once, and stores six child views in a ViewHolder tag. onUpdateView reads them back by index
 * and changes only their content, relying on the sizes set at creation.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.SearchNewFragment;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayGame;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * 内容摘要 : 查询结果列表视图<br>
 */
public class SearchResultDataHolder extends DataHolder {
    SearchNewFragment fragment;


    /**
     * DataHolder的构造方法.<br>
     */
    public SearchResultDataHolder(Object data, Context context, SearchNewFragment fragment) {
        // This calls the one-argument DataHolder constructor, so no display options are passed;
        // icons load through Picasso instead.
        super(data);
        this.fragment = fragment;
    }


    @Override
    public View onCreateView(Context context, int position, Object data) {
        SearchAllPlayGame game = (SearchAllPlayGame) data;
        RelativeLayout ll =
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_game_list, null);
        //外边框
        RelativeLayout outLayout =
                (RelativeLayout) ll.findViewById(R.id.layout_out);
        RelativeLayout.LayoutParams outLayoutLP =
                (RelativeLayout.LayoutParams) outLayout.getLayoutParams();
        // The outer frame is 220 units square, while the inner layout, the icon and the name are
        // 200 wide, leaving 20 units of width and height for the frame around the content.
        outLayoutLP.width = Utilities.getCurrentWidth(220);
        outLayoutLP.height = Utilities.getCurrentHeight(220);

        // 布局
        RelativeLayout rlGame = (RelativeLayout) ll.findViewById(R.id.rlGridItemGameList);
        RelativeLayout.LayoutParams rlGameLP =
                (RelativeLayout.LayoutParams) rlGame.getLayoutParams();
        rlGameLP.width = Utilities.getCurrentWidth(200);
        rlGameLP.height = Utilities.getCurrentHeight(200);


        // ICON
        RoundedImageView iv = (RoundedImageView) ll.findViewById(R.id.ivGridItemGameList);
        // An empty icon URL is replaced by the string "null", so Picasso always gets a non-empty
        // path. The default_icon placeholder shows while the image loads.
        Picasso
                .with(context)
                .load(Utilities.isEmpty(game.getIconUrl()) ? "null" :
                        game.getIconUrl()).placeholder(R.drawable.default_icon)
                .into(iv);
        RelativeLayout.LayoutParams ivLP =
                (RelativeLayout.LayoutParams) iv.getLayoutParams();
        ivLP.width = Utilities.getCurrentWidth(200);
        ivLP.height = Utilities.getCurrentHeight(200);


        // 游戏名称
        TextView tv = (TextView) ll.findViewById(R.id.tvGridItemGameList);
        tv.setVisibility(View.VISIBLE);
        tv.setText(game.getGameName());
        tv.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams tvLP =
                (RelativeLayout.LayoutParams) tv.getLayoutParams();
        tvLP.width = Utilities.getCurrentWidth(200);
        tv.setPadding(
                Utilities.getCurrentWidth(20),
                0,
                Utilities.getCurrentWidth(20),
                0);
        // The text size is 20 units, passed through getFontSize like the type tag.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));


        // 背景图
        ImageView ivBg = (ImageView) ll.findViewById(R.id.ivGridItemGameListBg);
        RelativeLayout.LayoutParams coverLP =
                (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        coverLP.height = Utilities.getCurrentHeight(80);
        // The background bitmap comes from the gamelist_item_bg resource and goes through
        // Utilities.getRoundDrawable. The cast to BitmapDrawable requires that resource to be a
        // bitmap image.
        ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)
                context
                        .getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));

        // 角标
        ImageView ivCorner = (ImageView) ll.findViewById(R.id.ivGridItemGameListCorner);
        // The corner badge is hidden both at creation and on update, so no tile ever shows it.
        ivCorner.setVisibility(View.GONE);

        //设置cover属性
        ImageView coverIV = (ImageView) ll.findViewById(R.id.cover);
        // The cover's background must be a GradientDrawable, such as a shape drawable, or this
        // cast fails. Its corner radius is set only here and not in onUpdateView.
        GradientDrawable coverDrawable = (GradientDrawable) coverIV.getBackground();
        coverDrawable.setCornerRadius(Utilities.getCurrentHeight(20));


        // 游戏类型标签
        TextView tvGameType = (TextView) ll.findViewById(R.id.tvGameType);
        tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tvGameType.setPadding(
                Utilities.getCurrentWidth(12),
                Utilities.getCurrentWidth(8),
                Utilities.getCurrentWidth(12),
                Utilities.getCurrentWidth(8)
        );
        // ViewUtils.setGameType gets the label along with the package id and game type. The
        // label's padding uses getCurrentWidth on all four sides, including top and bottom.
        ViewUtils.setGameType(tvGameType, game.getPackageId(), game.getGameType());

        // onUpdateView reads getParams in this index order: 0 is the icon, 1 the name, 2 the inner
        // layout, 3 the background, 4 the corner and 5 the type label.
        ViewHolder viewHolder = new ViewHolder(iv, tv, rlGame, ivBg, ivCorner, tvGameType);
        ll.setTag(viewHolder);
        return ll;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {
        SearchAllPlayGame game = (SearchAllPlayGame) data;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Only content is refreshed here; the sizes, padding and text sizes set in onCreateView
        // stay on the reused views.
        ImageView iv = (ImageView) viewHolder.getParams()[0];
        Picasso
                .with(context).load(Utilities.isEmpty(game.getIconUrl()) ? "null" : game.getIconUrl()).placeholder(R.drawable.default_icon).
                into(iv);

        TextView tv = (TextView) viewHolder.getParams()[1];
        tv.setText(game.getGameName());
        tv.setGravity(Gravity.CENTER);


        RelativeLayout layout = (RelativeLayout) viewHolder.getParams()[2];

        ImageView ivBg = (ImageView) viewHolder.getParams()[3];
        ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)
                context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));

        ImageView ivCorner = (ImageView) viewHolder.getParams()[4];
        ivCorner.setVisibility(View.GONE);

        TextView tvGameType = (TextView) viewHolder.getParams()[5];
        ViewUtils.setGameType(tvGameType, game.getPackageId(), game.getGameType());

    }

}
