/*
 * Receives a broadcast, reads its "eventResult" string extra and writes it to the debug log,
 * taking no other action.
 */
package com.talrario.gamehalltv.receicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrario.gamehalltv.util.LogPrint;

public class AuthResultReceiver extends BroadcastReceiver {

    String baseDir = "/sdcard/authmigu/";
    String EventFileName = "event.txt";


    @Override
    public void onReceive(Context context, Intent intent) {


        // Yields null when the intent has no such extra, so the log line then reads "result:null".
        String result = intent.getStringExtra("eventResult");
        LogPrint.d("AuthResultReceiver","result:"+result) ;

    }
}
