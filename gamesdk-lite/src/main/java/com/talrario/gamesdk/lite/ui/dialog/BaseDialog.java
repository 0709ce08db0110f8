/*
 * Shared base for the dialogs here. The four-argument constructor reads the screen width, height
 * and density, inflates the layout and picks its size from rateType. Each onStart calls the
 * subclass hooks initViews and then bindListeners, and then registers the subclass Handler with
 * its MessageDispatcher. dismiss unregisters that handler. Subclasses supply views, listeners,
 * dispatcher and handler through the four abstract methods, and get the inflated view from
 * getContentView.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talrario.gamesdk.lite.event.MessageDispatcher;

/**
 * Base dialog that inflates its content view and sizes it relative to the screen.</br>
 * The class of BaseDialog encapsulate the oprations of init and show dialog
 */
public abstract class BaseDialog extends Dialog {
    /**
     * A single focus listener shared by subclass buttons, so each focused button scales up and
     * each unfocused one scales down.
     */
    protected View.OnFocusChangeListener focusListener = new BaseFocusListener(this);
    protected float density;
    protected int screenHeight;
    protected Context context;
    protected MessageDispatcher dispatcher;

    private View contentView;
    private static String simpleName;
    private int screenWidth;

    /**
     * Instantiates a new base dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);

        // Touches outside the window do not close any subclass dialog.
        setCanceledOnTouchOutside(false);
    }

    public BaseDialog(Context context, int theme, int layoutId, int rateType) {
        this(context, theme);

        // Only this constructor sets context and contentView; with the two-argument constructor
        // both stay null, so getContentView returns null.
        this.context = context;
        simpleName = this.getClass().getSimpleName();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // The view is inflated with no parent, so its size comes only from the layout params
        // chosen below.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        // rateType selects the share of the screen taken by the content view
        if (rateType == 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.89), (int) (screenHeight * 0.93));
            setContentView(contentView, lp);
        } else if (rateType == 2) {
            // Example: on a 1920x1080 screen, rateType 2 gives (int) 825.6 = 825 by (int) 529.2 =
            // 529 pixels.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.43), (int) (screenHeight * 0.49));
            setContentView(contentView, lp);
        } else if (rateType == 4) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.70), (int) (screenHeight * 0.87));
            setContentView(contentView, lp);
        } else {
            // Any rateType other than 1, 2 or 4, including 3 and 0, gets two thirds of each screen
            // dimension.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.67), (int) (screenHeight * 0.67));
            setContentView(contentView, lp);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views must be found before listeners are bound to them. onStart runs on every show, so
        // both hooks run again each time.
        initViews();
        bindListeners();

        dispatcher = createDispatcher();
        // createHandler is called again in dismiss, so it must return the same instance every time
        // for unregister to match register; a null dispatcher or handler skips both.
        if (dispatcher != null && createHandler() != null) {
            dispatcher.register(createHandler());
        }

    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (dispatcher != null && createHandler() != null) {
            dispatcher.unregister(createHandler());
        }

    }

    /**
     * Initialize the dialog View
     */
    public abstract void initViews();

    /**
     * Bind the listeners for the views of the subclass.
     */
    public abstract void bindListeners();

    public abstract MessageDispatcher createDispatcher();

    public abstract Handler createHandler();

    public View getContentView() {
        return contentView;
    }


}
