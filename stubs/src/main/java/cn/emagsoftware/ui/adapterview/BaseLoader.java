// Stand-in for the outside UI/net/util library cn.emagsoftware: a BaseTaskLoader that loads the holders of a GenericAdapter.
package cn.emagsoftware.ui.adapterview;

import android.content.Context;

import java.util.List;

import cn.emagsoftware.ui.BaseTaskLoader;

public abstract class BaseLoader extends BaseTaskLoader<List<DataHolder>> {

    public BaseLoader(Context context) {
        super(context);
    }

    /** Holders keep no resources of their own. */
    @Override
    protected void onReleaseData(List<DataHolder> data) {
    }
}
