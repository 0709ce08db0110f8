/*
 * Activity that stands in for a plugin activity class loaded at run time. generateProxyIntent
 * turns an intent for a plugin class into one for the proxy class ProxyManager chooses. onCreate
 * then has its ProxyBase create the plugin instance from that intent, wire it to this activity and
 * forward onCreate. Every later callback runs super first and then forwards the same call by name,
 * except onKeyDown, which asks the plugin first. Resources and assets come from MixedResources
 * when it holds any.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class ProxyActivityBase extends Activity {
    private static final String TAG = "ProxyActivityBase";

    private ProxyBase base = new ProxyBase();

    public static Intent generateProxyIntent(Context context, Intent intent) {
        Class cls = ProxyManager.getInstance().getProxyClass(intent);
        if (cls == null) {
            return null;
        } else {
            Intent ret = ProxyBase.generateProxyIntent(context, intent, cls);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // setFlags overwrites, but ProxyBase builds a fresh intent that carries none of
                // the caller's flags anyway.
                ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return ret;
        }
    }

    @Override
    public Resources getResources() {
        // MixedResources is read on every call, so resources set there after this activity was
        // created take effect at once.
        return (MixedResources.getResource() == null
                ? super.getResources() : MixedResources.getResource());
    }

    @Override
    public AssetManager getAssets() {
        return (MixedResources.getResource() == null
                ? super.getAssets() : MixedResources.getResource().getAssets());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate time = "  + System.currentTimeMillis());

        // Creates the plugin instance from the extras written by generateProxyIntent. A missing or
        // uncreatable class is only logged, and every later forwarded callback then returns null.
        // An instance that is not a BasePluginActivity is not wired up, yet later callbacks are
        // still forwarded to it by name.
        Object obj = base.generateRemoteComponent(getIntent());
        if (obj == null) {
            Logger.w(TAG, "remote component is null");
        } else if (!(base.remoteComponent instanceof BasePluginActivity)) {
            Logger.w(TAG, "remote component is not BasePluginActivity");
        } else {
            // set component's field value: mProxy, mBaseContext, mExtras...etc
            BasePluginActivity component = (BasePluginActivity) base.remoteComponent;
            // Wiring happens before onCreate is forwarded, so the plugin's onCreate already has
            // its proxy, context and extras.
            component.setProxy(this);
            component.setBaseContext(this);
            component.setExtras(base.extraBundle);

            // invoke component's lifecircle method
            base.onLifecircleMethod("onCreate",
                    new Class[]{Bundle.class},
                    new Object[]{savedInstanceState});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // The ints are boxed into the Object array. The Class array with int.class is what lets
        // the reflective lookup match a method with primitive parameters.
        base.onLifecircleMethod("onActivityResult",
                new Class[]{int.class, int.class, Intent.class},
                new Object[]{requestCode, resultCode, data});
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onLifecircleMethod("onRequestPermissionsResult",
                new Class[]{int.class, String[].class, int[].class},
                new Object[]{requestCode, permissions, grantResults});
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Null types and arguments make ProxyBase look up the no-argument form of the method.
        base.onLifecircleMethod("onStart", null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        base.onLifecircleMethod("onRestart", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        base.onLifecircleMethod("onResume", null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        base.onLifecircleMethod("onPause", null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        base.onLifecircleMethod("onStop", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        base.onLifecircleMethod("onDestroy", null, null);
    }



    /**
     * The plugin's Boolean result decides, and super.onKeyDown decides when it declares no
     * onKeyDown or the call fails.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin is asked before super, so returning true lets it consume a key, BACK
        // included, before the default handling runs.
        Object boolObj = base.onLifecircleMethod("onKeyDown",
                new Class[]{int.class, KeyEvent.class}, new Object[]{keyCode, event});
        if (boolObj != null) {
            return ((Boolean) boolObj).booleanValue();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        base.onLifecircleMethod("onConfigurationChanged",
                new Class[]{Configuration.class}, new Object[]{newConfig});
    }
}
