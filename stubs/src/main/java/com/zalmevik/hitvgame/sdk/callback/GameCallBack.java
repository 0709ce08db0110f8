// Stand-in for the Hisense game SDK: result of a sign-on, customer or pay request.
package com.zalmevik.hitvgame.sdk.callback;

import android.os.Bundle;

public interface GameCallBack {
    void onSuccess(Bundle bundle);

    void onFailure(String message, int code);
}
