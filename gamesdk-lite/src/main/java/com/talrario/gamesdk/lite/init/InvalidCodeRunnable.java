/*
 * Shows a short toast asking for a valid charge-point code. PayManager posts it to the main looper
 * when no code matches.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.widget.Toast;

class InvalidCodeRunnable implements Runnable {
    final PayManager owner;
    final Context context;
    InvalidCodeRunnable(PayManager owner, Context context) {
        this.owner=owner;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请输入正确的计费点代码", Toast.LENGTH_SHORT).show();

    }
}
