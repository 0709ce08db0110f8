/*
 * Shows an on-screen keyboard in a dialog pinned to the bottom of the window and tied to one
 * HomeEditText. showKeyboard inflates the keyboard layout, binds the edit text, wires the shared
 * action and change listeners, and opens a new dialog sized to the screen width and the keyboard's
 * measured height; each dialog it opens is also kept in a list. When the keyboard view reports a
 * keyboard switch, onKeyboardChanged inflates a fresh view, rebinds the same edit text and swaps
 * that view into the current dialog. dismissKeyboard closes the listed dialogs and drops the
 * current dialog and view, and onKeyDown forwards to the current view, so it needs showKeyboard to
 * have run first.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardDialogHelper
  implements HomeKeyboardView.KeyboardChangeListener
{
  /**
   * The current dialog, left package-visible so KeyboardTextWatcher can dismiss it directly.
   */
  Dialog dialog;
  /**
   * The keyboard view in the current dialog; KeyboardTextWatcher reads its textLength to spot a
   * change in text length.
   */
  HomeKeyboardView keyboardView;
  public HomeKeyboardView.KeyboardActionListener keyboardListener;
  /**
   * The helper registers itself as change listener on every view it creates, so each keyboard
   * switch comes back to onKeyboardChanged.
   */
  private HomeKeyboardView.KeyboardChangeListener keyListener = this;
  private Context context;
  /**
   * Holds every dialog that showKeyboard has opened, so repeated calls leave no stray dialog
   * behind once dismissKeyboard runs.
   */
  private List<Dialog> dialogs = new ArrayList();
  /**
   * Edit texts that already have a KeyboardTextWatcher, so a repeated showKeyboard adds no second
   * watcher.
   */
  private List<HomeEditText> watchedEditTexts = new ArrayList();

  public KeyboardDialogHelper(Context context)
  {
    this.context = context;
  }

  @Override
  public final void onKeyboardChanged(Keyboard keyboard)
  {
    View view = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "home_keyboard"), null);
    if (view != null)
    {
      HomeKeyboardView previousKeyboardView = this.keyboardView;
      this.keyboardView = ((HomeKeyboardView)view.findViewById(ResourceUtil.getId(this.context, "home_keyboard")));
      // The edit text is taken from the old view so the new keyboard keeps typing into the same
      // field; it is bound with false here, whereas showKeyboard binds with true.
      HomeEditText editText = previousKeyboardView.targetEditText;
      this.keyboardView.bindEditText(editText, false);
      this.keyboardView.setKeyboard(keyboard);
      this.keyboardView.actionListener = this.keyboardListener;
      this.keyboardView.changeListener = this.keyListener;
      // With no dialog open, the new view is configured but never shown.
      if (this.dialog != null)
        this.dialog.setContentView(view);
    }
  }

  public final void showKeyboard(HomeEditText editText)
  {
    View view = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "home_keyboard"), null);
    Window window;
    WindowManager.LayoutParams layoutParams;
    if (view != null)
    {
      // A watcher is added only the first time an edit text is shown.
      if (!this.watchedEditTexts.contains(editText))
      {
        editText.addTextChangedListener(new KeyboardTextWatcher(this));
        this.watchedEditTexts.add(editText);
      }
      this.keyboardView = ((HomeKeyboardView)view.findViewById(ResourceUtil.getId(this.context, "home_keyboard")));
      this.keyboardView.bindEditText(editText, true);
      this.keyboardView.actionListener = this.keyboardListener;
      this.keyboardView.changeListener = this.keyListener;
      // The action listener's onConfirm runs each time the keyboard is shown, before the dialog is
      // created.
      if (this.keyboardListener != null)
        this.keyboardListener.onConfirm();
      this.dialog = new Dialog(this.context, ResourceUtil.getStyleId(this.context, "keyboard"));
      this.dialog.setContentView(view);
      window = this.dialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setFlags(264, 266);
      layoutParams = window.getAttributes();
      // The dialog spans the full display width; measure(0, 0) passes unspecified specs, so the
      // height becomes the view's natural height.
      layoutParams.width = this.context.getResources().getDisplayMetrics().widthPixels;
      view.measure(0, 0);
      layoutParams.height = view.getMeasuredHeight();
      window.setAttributes(layoutParams);
      // Each new dialog joins the list, so earlier ones opened by repeated calls can still be
      // closed together.
      if (this.dialogs != null)
        this.dialogs.add(this.dialog);
      this.dialog.show();
    }
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return this.keyboardView.onKeyDown(keyCode, event);
  }

  public final boolean isKeyboardShowing()
  {
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  public final void dismissKeyboard()
  {
    // Listed dialogs are dismissed only while the current dialog is showing; otherwise the list is
    // kept, but the fields below are still cleared.
    if ((isKeyboardShowing()) && (this.dialogs != null) && (this.dialogs.size() > 0))
    {
      for (Dialog d : this.dialogs)
        d.dismiss();
      this.dialogs.clear();
    }
    this.dialog = null;
    this.keyboardView = null;
  }
}
