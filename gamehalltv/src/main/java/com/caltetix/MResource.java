package com.caltetix;

import android.content.Context;

/**
 * Looks up a resource id by its type and name in the application's package, so this code needs
 * no R class. Gives 0 when there is no such resource.
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
