/*
 * Callbacks from the on-screen keyboard for character, delete and confirm keys.
 */
package com.talrario.gamehalltv.view;

public interface OnKeyDownTextChange {
    void onChange(String oldText);
    boolean onDel();
    void onOK();


}
