package app.login;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the bound edit text, and only the brand and model check below lets it act.
 */
final class KeyboardTextWatcher
  implements TextWatcher
{
  private KeyboardDialogHelper helper;

  KeyboardTextWatcher(KeyboardDialogHelper paramKeyboardDialogHelper)
  {
    this.helper = paramKeyboardDialogHelper;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Any exception, such as a null dialog after dismissKeyboard, is swallowed and the text change
    // goes on unaffected.
    try
    {
      // On this device model the keyboard dialog is closed once the text length changes
      if ((this.helper.keyboardView != null) && (paramCharSequence != null) && (this.helper.keyboardView.textLength != paramCharSequence.length()) && ("Konka".equals(Build.BRAND)) && ("Konka Android MGTV 638".equals(Build.MODEL)))
        this.helper.dialog.dismiss();
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
