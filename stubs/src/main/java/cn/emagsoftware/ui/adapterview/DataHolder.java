// Stand-in for the outside UI/net/util library cn.emagsoftware: one item of a GenericAdapter: its data and how its view is built and updated.
package cn.emagsoftware.ui.adapterview;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class DataHolder {

    private final Object mData;

    public DataHolder(Object data) {
        this(data, null);
    }

    /** The image options are the holder's own business: the holders here load their images themselves. */
    public DataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    /** Builds the item view the first time the item is shown. */
    public abstract View onCreateView(Context context, int position, Object data);

    /** Binds this item to a view that an item of the same holder class built earlier. */
    public abstract void onUpdateView(Context context, int position, View view, Object data);
}
