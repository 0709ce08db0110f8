// Stand-in for the Hisense game SDK: the vendor's login, pay and ad screen. There is no
// vendor account or pay service here, so it closes at once and nothing is signed on or paid.
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class SDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
