/*
 * Mirrors a keypad InputBuffer into ChoicePicPayFragment's row of digit views. Each change writes
 * or clears one box and moves the cursor to the new length. Clearing wipes every box and the error
 * text. Completion closes the popup, hides the cursor, enables the verification-code button and
 * moves focus to it.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import com.talrario.gamesdk.lite.ui.widget.keypad.InputBuffer;

class NumberInputListener implements InputBuffer.InputListener
{
    
    final ChoicePicPayFragment payFragment;
    
    NumberInputListener(ChoicePicPayFragment payFragment)
    {
        this.payFragment = payFragment;
    }
    
    @Override
    public void onChange(String oldText, String newText, int digit)
    {
        int len1 = oldText.length();
        int len2 = newText.length();
        
        // The old and new lengths pick the box to touch: old "138" to new "13" clears box 2, equal
        // lengths rewrite box len1 - 1, and old "13" to new "138" writes the digit into box 2.
        if (len2 < len1 || len2 == 0)
        {
            payFragment.phoneTexts[len1 - 1].setText("");
        }
        else if (len2 == len1)
        {
            payFragment.phoneTexts[len1 - 1].setText(digit + "");
        }
        else if (len2 > len1)
        {
            payFragment.phoneTexts[len1].setText(digit + "");
        }
        
        if (len2 == 0)
        {
            payFragment.showError("");
        }
        
        payFragment.moveCursor(len2, true);
        
    }
    
    @Override
    public void onClear()
    {
        for (int i = 0; i < payFragment.phoneTexts.length; i++)
        {
            payFragment.phoneTexts[i].setText("");
        }
        payFragment.showError("");
        payFragment.moveCursor(0, true);
    }
    
    @Override
    public void onComplete(String text)
    {
        if (payFragment.popup != null && payFragment.popup.isShowing())
        {
            payFragment.popup.dismiss();
        }
        payFragment.moveCursor(10, false);
        payFragment.setVcodeEnabled(true);
        payFragment.vcodeButton.requestFocus();
        payFragment.vcodeButton.requestFocusFromTouch();
        
    }
    
}
