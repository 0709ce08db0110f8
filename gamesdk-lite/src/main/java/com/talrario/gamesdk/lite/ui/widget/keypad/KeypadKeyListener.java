/*
 * Handles hardware keys for the keypad dialog while it shows. Back is consumed and submits the
 * buffer on key-up. Digit key-downs are throttled through the static KeypadDialog.keyReady flag,
 * which KeyReenableRunnable sets back 100 ms later, and each accepted digit is appended to the
 * buffer and its on-screen button focused. Every other key is returned unconsumed.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeypadKeyListener implements DialogInterface.OnKeyListener {
    final KeypadDialog dialog;
    
    KeypadKeyListener (KeypadDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
        // Becomes the result of onKey, where true consumes the event; only the back branch sets
        // it.
        boolean isDown = false;
        
        // Back while showing is consumed, so the dialog is not cancelled and submits instead; both
        // down and up events are consumed, but only the up event submits.
        if(!(this.dialog.dialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK)) {
            // Key events arriving while the dialog is not showing, and all key-ups other than
            // back, fall through with no effect.
            if(this.dialog.dialog.isShowing() 
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Any key-down taken while ready closes the window, not just digits, so a
                // non-digit key also blocks the next 100 ms. A held key repeats ACTION_DOWN, and
                // only repeats that arrive after the runnable has run get through.
                if(this.dialog.keyReady) {
                    this.dialog.keyReady = false;
                    // KeyReenableRunnable runs on the dialog's Handler after 100 ms and restores
                    // keyReady for all dialogs.
                    this.dialog.handler.postDelayed(new KeyReenableRunnable(this),
                            100);

                    // Example: KEYCODE_7 with a buffer of maxLength 4 holding "12" appends 7 to
                    // give "127" and focuses the button tagged 7; with no buffer, only the focus
                    // moves.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(0);
                            }
                            this.dialog.highlightKey(0);
                        }
                            break;
                        case KeyEvent.KEYCODE_1: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(1);
                            }
                            this.dialog.highlightKey(1);
                        }
                            break;
                        case KeyEvent.KEYCODE_2: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(2);
                            }
                            this.dialog.highlightKey(2);
                        }
                            break;
                        case KeyEvent.KEYCODE_3: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(3);
                            }
                            this.dialog.highlightKey(3);
                        }
                            break;
                        case KeyEvent.KEYCODE_4: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(4);
                            }
                            this.dialog.highlightKey(4);
                        }
                            break;
                        case KeyEvent.KEYCODE_5: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(5);
                            }
                            this.dialog.highlightKey(5);
                        }
                            break;
                        case KeyEvent.KEYCODE_6: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(6);
                            }
                            this.dialog.highlightKey(6);
                        }
                            break;
                        case KeyEvent.KEYCODE_7: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(7);
                            }
                            this.dialog.highlightKey(7);
                        }
                            break;
                        case KeyEvent.KEYCODE_8: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(8);
                            }
                            this.dialog.highlightKey(8);
                        }
                            break;
                        case KeyEvent.KEYCODE_9: {
                            if (this.dialog.inputBuffer != null) {
                                this.dialog.inputBuffer.appendDigit(9);
                            }
                            this.dialog.highlightKey(9);
                        }
                            break;
                    }
                }
            }
        } else {
            isDown = true;
            // Submitting here does not dismiss, so the dialog stays open after the back key-up.
            if(this.dialog.inputBuffer != null && event.getAction() == KeyEvent.ACTION_UP) {
                this.dialog.inputBuffer.submit();
            }
        }
        
        // Digit keys return false even after they are handled, so the event is left unconsumed for
        // the dialog's own handling.
        return isDown;
    }

}
