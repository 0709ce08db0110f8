/*
 * Handles taps for ChoicePicPayFragment: in touch mode it first claims focus from touch, then
 * opens the fragment's number-input popup anchored on its phone-number layout.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

class ChoicePicClickListener implements View.OnClickListener
{
    final ChoicePicPayFragment payFragment;
    
    ChoicePicClickListener(ChoicePicPayFragment payFragment)
    {
        this.payFragment = payFragment;
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.isInTouchMode())
        {
            view.requestFocusFromTouch();
        }
        payFragment.showPopup(payFragment.numberInput, 1, payFragment.payNumberLayout);
    }
}
