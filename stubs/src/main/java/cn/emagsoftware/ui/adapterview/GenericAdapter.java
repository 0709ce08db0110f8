// Stand-in for the outside UI/net/util library cn.emagsoftware: an adapter over DataHolders that builds and updates item views through them.
package cn.emagsoftware.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * getView asks the item's holder for a new view, or, when the recycled view was built by a holder
 * of the same class, lets the holder update that view. Changing the holders notifies the views.
 */
public class GenericAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DataHolder> mHolders = new ArrayList<DataHolder>();
    /** Which holder class built each item view, so a view is only reused by the same kind. */
    private final Map<View, Class<?>> mViewBuilders = new WeakHashMap<View, Class<?>>();

    public GenericAdapter(Context context) {
        mContext = context;
    }

    public GenericAdapter(Context context, List<DataHolder> holders) {
        mContext = context;
        mHolders.addAll(holders);
    }

    public void addDataHolder(DataHolder holder) {
        mHolders.add(holder);
        notifyDataSetChanged();
    }

    public void addDataHolders(List<DataHolder> holders) {
        mHolders.addAll(holders);
        notifyDataSetChanged();
    }

    public void setDataHolders(List<DataHolder> holders) {
        mHolders.clear();
        mHolders.addAll(holders);
        notifyDataSetChanged();
    }

    public void clearDataHolders() {
        mHolders.clear();
        notifyDataSetChanged();
    }

    public DataHolder queryDataHolder(int position) {
        return mHolders.get(position);
    }

    @Override
    public int getCount() {
        return mHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return queryDataHolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder holder = mHolders.get(position);
        if (convertView != null && mViewBuilders.get(convertView) == holder.getClass()) {
            holder.onUpdateView(mContext, position, convertView, holder.getData());
            return convertView;
        }
        View view = holder.onCreateView(mContext, position, holder.getData());
        mViewBuilders.put(view, holder.getClass());
        return view;
    }
}
