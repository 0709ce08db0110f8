/*
 * Focus listener for pay-fragment controls: a view scales up through AnimationUtil when it gains
 * focus; on losing focus it scales back down and stops being focusable in touch mode.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.talrario.gamesdk.lite.util.AnimationUtil;

class PayFocusListener implements View.OnFocusChangeListener
{
    
    final BasePayFragment payFragment;
    
    PayFocusListener(BasePayFragment payFragment)
    {
        this.payFragment = payFragment;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            
            AnimationUtil.scaleUp(v);
        }
        else
        {
            AnimationUtil.scaleDown(v);
            v.setFocusableInTouchMode(false);
        }
    }
    
}
