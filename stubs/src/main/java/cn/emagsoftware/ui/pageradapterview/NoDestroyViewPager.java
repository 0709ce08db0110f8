// Stand-in for the outside UI/net/util library cn.emagsoftware: a ViewPager that keeps every page it has built.
package cn.emagsoftware.ui.pageradapterview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoDestroyViewPager extends ViewPager {

    public NoDestroyViewPager(Context context) {
        super(context);
    }

    public NoDestroyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Holds all of the adapter's pages off screen, so none is destroyed on paging. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        }
    }
}
