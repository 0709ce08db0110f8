/*
 * Passes a phone number to a separate game app. startTVDDZ wraps it in StrapParams, serializes it
 * to JSON with fastjson, passes it through MyGameDesUtil.encryptDes and sends the result as the
 * "data" extra to an explicit component. getTVDDZStrapParms reverses these steps on a received
 * Intent, so both sides must use the same MyGameDesUtil.
 */
package com.zendarel.game.tvddz.strap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zendarel.game.tvddz.strap.encode.MyGameDesUtil;

public class TVDDZStrap {
	
	private static final String TVDDZ_PACKAGE = "com.zendarel.game.tvddz";
	private static final String TVDDZ_ACTIVITY = "com.zendarel.game.tvddz.MainActivity";
	

	public static void startTVDDZ( Activity context,String phone ) throws Exception{

	    StrapParams params = new StrapParams();
	    params.setPhone(phone);
	    String pString =  MyGameDesUtil.encryptDes(JSON.toJSONString(params));

		// Because the component is explicit, startActivity throws ActivityNotFoundException when
		// that package or activity is not installed.
		ComponentName componentName  = new ComponentName(TVDDZ_PACKAGE, TVDDZ_ACTIVITY);
		Intent intent = new Intent();
		intent.setComponent(componentName);
		intent.putExtra("data", pString);
		context.startActivity(intent);

    }

    public static StrapParams getTVDDZStrapParms(Intent intent) throws Exception{
        
        String pString = intent.getStringExtra("data");
        // A missing or empty extra yields null; decryption or JSON parse failures propagate
        // through the throws clause.
        if(TextUtils.isEmpty(pString)){
            return null;
        }
        StrapParams params = JSON.parseObject(MyGameDesUtil.decryptDes(pString), StrapParams.class);

        return params;

    }
}
