/*
 * Abstract generic loader base for order results that releases nothing when data is discarded.
 */
package com.talrario.gamehalltv.cashier.base;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

public abstract class BaseOrderLoader<T> extends BaseTaskLoader<T> {
	
	public BaseOrderLoader(Context context) {
		super(context);
	}

	/**
	 * Intentionally empty; subclasses holding resources must override this.
	 */
	@Override
	protected void onReleaseData(T data) {
	}
}
