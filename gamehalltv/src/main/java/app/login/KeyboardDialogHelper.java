package app.login;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a HomeKeyboardView in a bottom dialog bound to a HomeEditText. Every dialog it creates is
 * kept in dialogs so dismissKeyboard can close them all.
 */
public final class KeyboardDialogHelper
  implements HomeKeyboardView.KeyboardChangeListener
{
  Dialog dialog;
  HomeKeyboardView keyboardView;
  public HomeKeyboardView.KeyboardActionListener keyboardListener;
  private HomeKeyboardView.KeyboardChangeListener keyListener = this;
  private Context context;
  private List<Dialog> dialogs = new ArrayList();
  private List<HomeEditText> watchedEditTexts = new ArrayList();

  public KeyboardDialogHelper(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public final void onKeyboardChanged(Keyboard paramKeyboard)
  {
    // Requires an earlier showKeyboard, because the previous keyboardView supplies the target edit
    // text. A null keyboardView here throws.
    View localView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "home_keyboard"), null);
    if (localView != null)
    {
      HomeKeyboardView localHomeKeyboardView = this.keyboardView;
      this.keyboardView = ((HomeKeyboardView)localView.findViewById(ResourceUtil.getId(this.context, "home_keyboard")));
      HomeEditText localHomeEditText = localHomeKeyboardView.targetEditText;
      this.keyboardView.bindEditText(localHomeEditText, false);
      this.keyboardView.setKeyboard(paramKeyboard);
      this.keyboardView.actionListener = this.keyboardListener;
      this.keyboardView.changeListener = this.keyListener;
      // Without a dialog the new keyboard is built but never shown.
      if (this.dialog != null)
        this.dialog.setContentView(localView);
    }
  }

  public final void showKeyboard(HomeEditText paramHomeEditText)
  {
    View localView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "home_keyboard"), null);
    Window localWindow;
    WindowManager.LayoutParams localLayoutParams;
    if (localView != null)
    {
      // A watcher is added only the first time an edit text is shown.
      if (!this.watchedEditTexts.contains(paramHomeEditText))
      {
        paramHomeEditText.addTextChangedListener(new KeyboardTextWatcher(this));
        this.watchedEditTexts.add(paramHomeEditText);
      }
      this.keyboardView = ((HomeKeyboardView)localView.findViewById(ResourceUtil.getId(this.context, "home_keyboard")));
      this.keyboardView.bindEditText(paramHomeEditText, true);
      this.keyboardView.actionListener = this.keyboardListener;
      this.keyboardView.changeListener = this.keyListener;
      if (this.keyboardListener != null)
        this.keyboardListener.onConfirm();
      this.dialog = new Dialog(this.context, ResourceUtil.getStyleId(this.context, "keyboard"));
      this.dialog.setContentView(localView);
      localWindow = this.dialog.getWindow();
      localWindow.setGravity(80);
      localWindow.setFlags(264, 266);
      localLayoutParams = localWindow.getAttributes();
      // The dialog spans the full screen width and takes the keyboard layout's own height.
      // measure(0, 0) asks for its unconstrained size.
      localLayoutParams.width = this.context.getResources().getDisplayMetrics().widthPixels;
      localView.measure(0, 0);
      localLayoutParams.height = localView.getMeasuredHeight();
      localWindow.setAttributes(localLayoutParams);
      if (this.dialogs != null)
        this.dialogs.add(this.dialog);
      this.dialog.show();
    }
  }

  /**
   * Only valid between showKeyboard and dismissKeyboard, since keyboardView is null outside that
   * span.
   */
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return this.keyboardView.onKeyDown(paramInt, paramKeyEvent);
  }

  public final boolean isKeyboardShowing()
  {
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  public final void dismissKeyboard()
  {
    // Dialogs are dismissed only if the current one is still showing, but both fields are cleared
    // either way.
    if ((isKeyboardShowing()) && (this.dialogs != null) && (this.dialogs.size() > 0))
    {
      for (Dialog localDialog : this.dialogs)
        localDialog.dismiss();
      this.dialogs.clear();
    }
    this.dialog = null;
    this.keyboardView = null;
  }
}
