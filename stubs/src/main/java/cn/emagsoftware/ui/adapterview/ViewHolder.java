// Stand-in for the outside UI/net/util library cn.emagsoftware: the views of one item, kept as the item view's tag.
package cn.emagsoftware.ui.adapterview;

import android.view.View;

public class ViewHolder {

    private View[] mParams;

    public ViewHolder(View... params) {
        mParams = params;
    }

    public View[] getParams() {
        return mParams;
    }

    public void setParams(View... params) {
        mParams = params;
    }
}
