/*
 * A TextView whose every constructor loads the font file huakang.ttf from the app's assets and
 * applies it, so the font is used whether the view is built in code or inflated from a layout.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设置华康字体样式
 */
public class HuakangTextView extends TextView {
    public HuakangTextView(Context context) {
        super(context);

        // init runs after super so the asset font replaces any typeface that attributes or styles
        // set during construction.
        init(context);
    }

    public HuakangTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HuakangTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HuakangTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        final AssetManager assets = context.getAssets();
        final String fontFile = "huakang.ttf";
        // This throws a RuntimeException if huakang.ttf is not present in the assets folder.
        final Typeface type = Typeface.createFromAsset(assets, fontFile);
        setTypeface(type);
    }
}
