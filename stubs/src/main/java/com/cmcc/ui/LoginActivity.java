// Stand-in for the sign-in SDK's test login page (MiguAuthApi.startTestUI): a plain screen with a title.
package com.cmcc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("SSO test login");
        setContentView(text);
    }
}
