/*
 * Declares the layout id, view setup and typed data binding that a UI part implements.
 */
package com.talrario.gamehalltv.cashier.core;

import android.view.View;

public interface IUIInit<T> {
    int getLayoutId();
    void initView(View contentView);
    void bindData(T data);
}
