// Stand-in for the game-host monitor's callback: event messages and the result of each request.
package com.draletro.play.gsmointor;

public interface INotificationCallback {
    void onMessage(long param, int nEventID);

    void onRetStatus(long param, int nEventID, int nRetCode);
}
