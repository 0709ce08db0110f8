/*
 * Watches an edit text for showKeyboard and acts only in onTextChanged. There it compares the new
 * text length with the helper's keyboard view textLength, and on one device model it closes the
 * helper's current dialog when they differ. Any exception raised there is swallowed.
 */
package app.login;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

final class KeyboardTextWatcher
  implements TextWatcher
{
  private KeyboardDialogHelper helper;

  KeyboardTextWatcher(KeyboardDialogHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    try
    {
      // On this device model the keyboard dialog is closed once the text length changes
      if ((this.helper.keyboardView != null) && (s != null) && (this.helper.keyboardView.textLength != s.length()) && ("Konka".equals(Build.BRAND)) && ("Konka Android MGTV 638".equals(Build.MODEL)))
        this.helper.dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
