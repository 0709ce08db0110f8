// Stand-in for the streaming client's USB gamepad driver service: its binder hands the gamepad handler over.
package com.draletro.play.binding.input.driver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.draletro.play.binding.input.InputHandler;

public class UsbDriverService extends Service {
    private final LocalBinder binder = new LocalBinder();
    private InputHandler inputHandler;

    public class LocalBinder extends Binder {
        public void setInputHandler(InputHandler handler) {
            inputHandler = handler;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
