/*
 * Ends KeypadKeyListener's key throttle by setting the shared static KeypadDialog.keyReady back to
 * true.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

class KeyReenableRunnable implements Runnable {
    final KeypadKeyListener keyListener;
    
    KeyReenableRunnable(KeypadKeyListener keyListener) {
        this.keyListener = keyListener;
    }
    
    @Override
    public void run() {
        KeypadDialog.keyReady = true;
    }
}
