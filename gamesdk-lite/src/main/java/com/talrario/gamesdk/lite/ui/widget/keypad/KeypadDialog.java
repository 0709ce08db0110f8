/*
 * Shows a numeric pad in a Dialog beside an anchor view and feeds its input into an InputBuffer.
 * The constructor inflates the pad layout and attaches show, cancel and key listeners; these hold
 * this object and reach into its package-private fields, while on-screen buttons go to
 * KeypadClickListener. The expected order is construct, setInputBuffer, then show(anchor,
 * focusAnchor). The show listener uses the anchors to call updatePosition, and dismiss submits the
 * buffer. Focus follows the last hardware digit through highlightKey.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.log.LogUtil;

import java.util.ArrayList;

public class KeypadDialog {
	
	private Context context;
	RelativeLayout padView;
	private ImageView signView;
	private GridLayout inputGrid;
	Dialog dialog;
	View anchorView, focusAnchor;

	private String defaultKey = "5";
	private boolean showing = false;

	private static final int[] iconIds = {
			R.mipmap.keyboard_icon_1, R.mipmap.keyboard_icon_2, R.mipmap.keyboard_icon_3,
			R.mipmap.keyboard_icon_4, R.mipmap.keyboard_icon_5, R.mipmap.keyboard_icon_6,
			R.mipmap.keyboard_icon_7, R.mipmap.keyboard_icon_8, R.mipmap.keyboard_icon_9,
			R.mipmap.keyboard_icon_del, R.mipmap.keyboard_icon_0, R.mipmap.keyboard_icon_cleared
	};
	private static final String[] keyLabels = {
			"1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK"
	};
	
	/**
	 * Filled by setupKeys as digits 0 to 9 followed by back, clear and close; highlightKey walks
	 * it.
	 */
	private ArrayList<ImageButton> keyButtons = new ArrayList<ImageButton>();
	InputBuffer inputBuffer;
	/**
	 * Static, so the 100 ms hardware-key throttle is shared by every KeypadDialog in the process.
	 */
	static boolean keyReady = true;
	/**
	 * The no-arg Handler binds to the Looper of the thread that constructs the dialog, and the
	 * re-enable runnable later runs on that thread.
	 */
	Handler handler = new Handler();

	private View.OnClickListener clickListener = new KeypadClickListener(this);
	
	public KeypadDialog (Context context, String defaultFocus) {
		this.context = context;
		defaultKey = defaultFocus;
		
		dialog = new Dialog(context, R.style.PayNinePad);
		final Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.ninepad_animstyle);
		
		padView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_number_pad, null);
		inputGrid = (GridLayout) padView.findViewById(R.id.numpad_input);
		signView = (ImageView) padView.findViewById(R.id.p5_input_sign);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		dialog.setContentView(padView, layoutParams);
		dialog.setOnShowListener(new KeypadShowListener(this));
		dialog.setOnCancelListener(new KeypadCancelListener(this));
		// Measure specs of 0 mean UNSPECIFIED, so the pad takes its natural size and
		// getMeasuredWidth can be used in updatePosition before layout.
		padView.measure(0, 0);
		
		final WindowManager.LayoutParams registerParams = window.getAttributes();
		// TOP|LEFT gravity makes the x and y set in updatePosition offsets from the top-left
		// corner.
		registerParams.gravity = Gravity.TOP | Gravity.LEFT;
		dialog.onWindowAttributesChanged(registerParams);
		
		dialog.setOnKeyListener(new KeypadKeyListener(this));
		
		setupKeys();
	}
	
	private void setupKeys () {
		// Only the digit buttons get tags, and highlightKey can focus only tagged buttons.
		padView.findViewById(R.id.number_0).setTag(0);
		padView.findViewById(R.id.number_1).setTag(1);
		padView.findViewById(R.id.number_2).setTag(2);
		padView.findViewById(R.id.number_3).setTag(3);
		padView.findViewById(R.id.number_4).setTag(4);
		padView.findViewById(R.id.number_5).setTag(5);
		padView.findViewById(R.id.number_6).setTag(6);
		padView.findViewById(R.id.number_7).setTag(7);
		padView.findViewById(R.id.number_8).setTag(8);
		padView.findViewById(R.id.number_9).setTag(9);
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_0));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_1));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_2));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_3));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_4));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_5));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_6));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_7));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_8));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_9));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_back));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_clear));
		keyButtons.add((ImageButton) padView.findViewById(R.id.number_close));
		
		padView.findViewById(R.id.number_0).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_1).setOnClickListener(clickListener);
		padView.findViewById(R.id.number_2).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_3).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_4).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_5).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_6).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_7).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_8).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_9).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_back).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_clear).setOnClickListener(clickListener);
	    padView.findViewById(R.id.number_close).setOnClickListener(clickListener);
    }
	
	public void setInputBuffer(InputBuffer buffer) {
		inputBuffer = buffer;
	}
	
	public void setDefaultKey (String key) {
		defaultKey = key;
	}
	
	/**
	 * Matches each button's tag text against the key's decimal string. The untagged back, clear
	 * and close buttons always lose focus, and a key outside 0 to 9 leaves no button focused; for
	 * 5, only the button tagged 5 requests focus.
	 */
	public void highlightKey (int key) {
		String strKey = key + "";
		for (int i = 0; i < keyButtons.size(); ++ i) {
			if (null == keyButtons.get(i).getTag())	{
				keyButtons.get(i).clearFocus();
			} else if (keyButtons.get(i).getTag().toString().equalsIgnoreCase(strKey)) {
				keyButtons.get(i).requestFocus();
			} else {
				keyButtons.get(i).clearFocus();
			}
		}
	}
	
	public void show (View anchor, View focusAnchor) {
		// Anchors are stored before dialog.show() so the show listener finds them and positions
		// the window.
		anchorView = anchor;
		this.focusAnchor = focusAnchor;
		dialog.show();
		LogUtil.error("mDefaultFocus","mDefaultFocus=="+defaultKey);
		// defaultKey must hold an integer string here, because a non-numeric or null value makes
		// Integer.parseInt throw.
		highlightKey(Integer.parseInt(defaultKey));
		showing = true;
	}
	
	public void dismiss() {
		// Cancel and the close button both come here, so each such dismissal ends with onComplete
		// carrying the current input, even a partial one.
		dialog.dismiss();
		showing = false;
		
		// fetch digits from input buffer
		if(inputBuffer != null) {
			inputBuffer.submit();
		}
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	@SuppressLint("NewApi")
	final void updatePosition() {
		// Example: an anchor at (800, 400) with height 90 gives height 60, and a pad 300 wide is
		// placed at x 500, y 340, so its right edge meets the anchor's left edge and its top sits
		// 60 px above the anchor.
		int height = anchorView.getMeasuredHeight() * 2 / 3;
		
		int[] loc = new int[2];
		int[] locArrow = new int[2];

		anchorView.getLocationOnScreen(loc);
		focusAnchor.getLocationOnScreen(locArrow);

		final Window window = dialog.getWindow();
		WindowManager.LayoutParams registerParams = window.getAttributes();
		registerParams.x = loc[0] - padView.getMeasuredWidth();
		registerParams.y = loc[1] - height;
		dialog.onWindowAttributesChanged(registerParams);

		// 箭头位置
		RelativeLayout.LayoutParams layoutParams;
		// The sign's left margin sits 5 px inside the grid's right edge, and its top margin
		// centres it on focusAnchor relative to the window top (loc[1] - height). Continuing the
		// example, a focusAnchor at y 420 that is 40 tall, with a 20 px sign, gives 420 - 400 + 60
		// + 20 - 10 = 90.
		float margX = inputGrid.getX() + inputGrid.getMeasuredWidth() - 5.0F;
		float margY = locArrow[1] - loc[1] + height	+ focusAnchor.getMeasuredHeight() / 2	- signView.getMeasuredHeight() / 2;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) margX, (int) margY, 0, 0);
		signView.setLayoutParams(layoutParams);
		LogUtil.debug("proman", "padview width: " + padView.getWidth());
	}
}
