// Stand-in for the outside UI/net/util library cn.emagsoftware: a support Fragment that receives the refresh messages it names.
package cn.emagsoftware.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * From onCreate to onDestroy the fragment listens, through its activity, for the refresh types
 * that getRefreshTypes names (sent by cn.emagsoftware.ui.GenericActivity.sendRefresh) and hands
 * each one to onRefresh with the bundle that was sent.
 */
public abstract class GenericFragment extends Fragment {

    private BroadcastReceiver mRefreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] types = getRefreshTypes();
        if (types != null && types.length > 0) {
            final String prefix = getActivity().getPackageName() + "@";
            IntentFilter filter = new IntentFilter();
            for (String type : types) {
                filter.addAction(prefix + type);
            }
            mRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onRefresh(intent.getAction().substring(prefix.length()), intent.getExtras());
                }
            };
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mRefreshReceiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null) {
            getActivity().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }

    /** The refresh types this fragment listens for; none by default. */
    protected String[] getRefreshTypes() {
        return null;
    }

    protected void onRefresh(String refreshType, Bundle bundle) {
    }

    /** Rebuilds the fragment's content. */
    public abstract void refresh();
}
