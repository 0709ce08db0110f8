package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One on-screen control: drawn from its icon, or as a ring with its text when it has none. Its
 * position and size are what saveLayout and loadLayout keep.
 */
public abstract class VirtualControllerElement extends View {
    public final int elementId;
    protected final VirtualController virtualController;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Drawable icon;
    protected String text;
    protected boolean pressed;

    protected VirtualControllerElement(VirtualController controller, Context context, int elementId) {
        super(context);
        this.virtualController = controller;
        this.elementId = elementId;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setIcon(int iconId) {
        icon = iconId > 0 ? getContext().getResources().getDrawable(iconId) : null;
        invalidate();
    }

    protected void interacted() {
        virtualController.notifyInteraction();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.setAlpha(pressed ? 255 : 160);
            icon.draw(canvas);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(pressed ? 0xFF1E88E5 : 0xFFBDBDBD);
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.6f);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + radius * 0.2f, paint);
        }
    }

    public JSONObject getConfiguration() throws JSONException {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        JSONObject configuration = new JSONObject();
        configuration.put("LEFT", params.leftMargin);
        configuration.put("TOP", params.topMargin);
        configuration.put("WIDTH", params.width);
        configuration.put("HEIGHT", params.height);
        return configuration;
    }

    public void loadConfiguration(JSONObject configuration) throws JSONException {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = configuration.getInt("LEFT");
        params.topMargin = configuration.getInt("TOP");
        params.width = configuration.getInt("WIDTH");
        params.height = configuration.getInt("HEIGHT");
        requestLayout();
    }
}
