/*
 * Backs a picture grid with one boolean per cell. getView wraps each inflated item in a
 * SquareLayout and shows its check image only when that cell is selected. toggleSelection flips a
 * cell and triggers a redraw, and the item count is fixed at construction.
 */
package com.talrario.gamesdk.lite.ui.picgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.ui.widget.SquareLayout;

public class PicGridAdapter extends BaseAdapter
{
	private Context context;

	private boolean[] selected;

	@Override
	public Object getItem(int position)
	{
		// Returns the cell's selected state boxed as a Boolean, not a picture; positions outside 0
		// to itemnum-1 throw ArrayIndexOutOfBoundsException.
		return this.isSelected(position);
	}

	public PicGridAdapter(Context context, int itemnum)
	{
		super();
		this.context = context;
		selected = new boolean[itemnum];
		for (int i = 0; i < itemnum; i++)
		{
			selected[i] = false;
		}
	}

	@Override
	public int getCount()
	{
		return selected.length;
	}

	public Boolean isSelected(int pos)
	{
		return selected[pos];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// The holder is tagged on the SquareLayout wrapper, so a recycled convertView yields it
		// through getTag without another findViewById.
		if (convertView == null)
		{
			// wrap the inflated item in a square container
			View itemView = LayoutInflater.from(context).inflate(R.layout.pic_grid_items, null);
			SquareLayout layout = new SquareLayout(context);
			convertView = layout;
			layout.addView(itemView);
			holder = new ViewHolder();
			holder.image = (ImageView) itemView.findViewById(R.id.iv_pic_select);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (selected[position])
		{
			holder.image.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.image.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void toggleSelection(int position)
	{
		selected[position] = !selected[position];
		notifyDataSetChanged();
	}

	public void clearSelection()
	{
		// Unlike toggleSelection, this does not call notifyDataSetChanged, so the caller must
		// trigger the redraw.
		for (int i = 0; i < selected.length; i++)
		{
			selected[i] = false;
		}
	}

	class ViewHolder
	{
		private ImageView image;
	}
}
