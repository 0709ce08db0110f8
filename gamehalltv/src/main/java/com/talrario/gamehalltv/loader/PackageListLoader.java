/*
 * Loads the games of one monthly package in the background. The Action's type picks the server
 * handler method, and its Monthly payload supplies the package fields sent with the request.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.manager.entity.MonthlyGame;

public class PackageListLoader extends BaseTaskLoader<MonthlyGame> {
	private String type;
	private Monthly packageItem;

	public PackageListLoader(Context context, Action action) {
		super(context);
		type = action.getType();
		Object obj =action.getEverything();
		// The Action's payload must be a Monthly, or this cast throws ClassCastException when the
		// loader is built.
		packageItem = (Monthly) obj;
	}

	@Override
	protected MonthlyGame loadInBackgroundImpl(boolean forceLoad)
			throws Exception {
		// "packageDetail" calls getMonthlyGame and "myPackageDetail" calls getMyMonthlyGame, both
		// with the same package id, order flag, state and unsubscribe flag; any other type returns
		// null with no network call.
		return "packageDetail".equals(type)?NetManager.getPackageDetail("monthlyEventHandler", "getMonthlyGame",
				packageItem.getPackageId(), packageItem.isOrder(), packageItem
						.getState(), packageItem.isUnSub()):"myPackageDetail".equals(type)?NetManager.getPackageDetail("monthlyEventHandler", "getMyMonthlyGame",
								packageItem.getPackageId(), packageItem.isOrder(), packageItem
										.getState(), packageItem.isUnSub()):null;
	}


	@Override
	protected void onReleaseData(MonthlyGame monthlies) {

	}

}
