// Stand-in for the streaming client's key callback from its stream view.
package com.draletro.play.ui;

import android.view.KeyEvent;

public interface InputCallbacks {
    boolean handleKeyDown(KeyEvent event);

    boolean handleKeyUp(KeyEvent event);
}
