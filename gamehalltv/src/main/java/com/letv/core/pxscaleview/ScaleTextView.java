/*
 * A TextView whose text size and line spacing pass through PxScaleHelper's scaling, and which can
 * take a typeface named by the letvFontName XML attribute. Every constructor runs the same setup
 * after the TextView constructor has applied the XML attributes.
 */
package com.letv.core.pxscaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.letv.core.R;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.utils.FontUtils;

public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @SuppressLint("NewApi")
    private void initAttributes(Context context, AttributeSet attrs) {

        FocusViewUtil.extractFocusAttrs(context, this, attrs);
        // Re-applies the size read from XML so it goes through the scaling override below.
        // getTextSize returns pixels, which matches the pixel unit used by setTextSize(float)
        // here.
        setTextSize(getTextSize());
        
        // The line-spacing getters exist only from API 16, so older devices keep unscaled spacing.
        // The extra spacing is truncated to an int before scaling, so 2.7 becomes 2.
        if (Build.VERSION.SDK_INT >= 16) {
            float add = getLineSpacingExtra();
            setLineSpacing(PxScaleHelper.getInstance().scaleSize((int) add), getLineSpacingMultiplier());
        }

        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
            String fontName = ta.getString(R.styleable.letvFont_letvFontName);
            ta.recycle();

            if (!TextUtils.isEmpty(fontName))
                setFont(fontName);
        }
    }

    /**
     * A null or empty name resets to the default typeface.
     */
    public void setFont(String name) {
        if (!TextUtils.isEmpty(name)) {
            setTypeface(FontUtils.getFont(name));
        } else {
            setTypeface(null);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Each call scales the size it receives, so passing an already scaled value scales it
        // again. If scaling throws, the unscaled size is applied.
        try {
            size = PxScaleHelper.getInstance().scaleTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}
