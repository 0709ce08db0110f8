/*
 * Builds a two-pane catalog screen from a list of VIP catalog entries. onCreateLoader reads the
 * Action from getSerializable and loads the entries for its catalog id. onCreateResult lays out a
 * scaled side list of the entries. Selecting or clicking an entry calls selectFragment, which maps
 * the entry's type to a child fragment and places it in frame_catalog through replaceFragment.
 * mPosition carries the last selected row from the selection listener to the focus listener.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.CatalogAdapter;
import com.talrario.gamehalltv.loader.CatalogLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.VipCatalogList;
import com.talrario.gamehalltv.view.MemListView;

import java.lang.reflect.Field;
import java.util.List;

public class CatalogFragment extends LoaderFragment<List<VipCatalogList>> {

	/**
	 * Set in onCreateLoader, which must run before selectFragment passes it to
	 * MyMemberPackagesFragment.
	 */
	private Action action;
	
	private CatalogAdapter catalogAdapter;
	
	/**
	 * Last row reported by the selection listener, used by the focus listener to restore the
	 * highlight when the list regains focus.
	 */
	private int mPosition;
	
	/**
	 * The most recently created child fragments, kept so that each branch of selectFragment can
	 * remove the other one when it is not null.
	 */
	private RightsFragment rightsFragment;
	
	private MyMemberPackagesFragment myMemberPackagesFragment;
	
	private FragmentTransaction transaction;
	
	@Override
	protected BaseTaskLoader<List<VipCatalogList>> onCreateLoader() {
		action = (Action) this.getSerializable();
		String catalogId = action.getCatalogId();
		return new CatalogLoader(getActivity(), catalogId);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<List<VipCatalogList>> loader, final List<VipCatalogList> data) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.catalog_layout, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_listview);
		LinearLayout.LayoutParams listLayout = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		listLayout.width = Utilities.getCurrentWidth(340);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_catalog);
		LinearLayout.LayoutParams rllparams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
		rllparams.leftMargin = Utilities.getCurrentWidth(60);
		rllparams.topMargin = Utilities.getCurrentHeight(80);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.catalog_img);
		RelativeLayout.LayoutParams ivparams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		ivparams.rightMargin = Utilities.getCurrentWidth(15);
		
		TextView textView = (TextView) view.findViewById(R.id.catalog_tv);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		
		final MemListView listView = (MemListView) view.findViewById(R.id.list_catalog);
		listView.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(30)+32);
		
		catalogAdapter = new CatalogAdapter(getActivity(), data);
		listView.setAdapter(catalogAdapter);
		// The initial selection and all listeners are set up only when there is at least one
		// entry, so an empty or null list leaves the side list blank and the frame empty.
		if (data != null && data.size() > 0) {
			catalogAdapter.changeSelectedItem(0);
			listView.requestFocus();
			// Posted so it runs after the list is attached and laid out. It writes 0 into
			// AdapterView's private mNextSelectedPosition by reflection before calling
			// setSelection(0), and any failure of that reflective access is only printed.
			listView.post(new Runnable() {
				@Override
				public void run() {
					Field field;
					try {
						field = AdapterView.class.getDeclaredField("mNextSelectedPosition");
						field.setAccessible(true);        //访问受限的成员
						field.set(listView, 0);
						listView.setSelection(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					catalogAdapter.changeSelectedItem(position);
					catalogAdapter.changeItemFontSize(false);
					selectFragment(data, position);
					mPosition = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectFragment(data, position);
				}
				
			});
			
			// v is the list itself, so findViewById finds the first row's text, and nothing
			// happens until a row exists. On regaining focus, the row in mPosition is highlighted
			// again.
			listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView tv = (TextView) v.findViewById(R.id.tv_catalog_item);
					if (tv != null) {
						if (hasFocus) {
							catalogAdapter.changeSelectedItem(mPosition);
							catalogAdapter.changeItemFontSize(false);
						} else {
							catalogAdapter.changeItemFontSize(true);
						}
					}
				}
			});
			
			// Global layout fires on every layout pass and this listener is never removed. The
			// isload flag makes only the first pass show the child fragment for row 0.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				boolean isload = false;
				@Override
				public void onGlobalLayout() {
					if (!isload) {
						selectFragment(data, 0);
						isload = true;
					}
				}
			});
		}
		return view;
	}

	/**
	 * The type picks the child: "301" builds a MyMemberPackagesFragment with this fragment's
	 * action, "302" builds a RightsFragment, and any other type leaves the frame unchanged.
	 * position must be a valid index into data.
	 */
	public void selectFragment(List<VipCatalogList> data, int position) {
		String type = data.get(position).getType();
		switch (type) {
			/**
			 * 我的包月
			 */
			case "301" :
				myMemberPackagesFragment = new MyMemberPackagesFragment(this.action);
				replaceFragment(myMemberPackagesFragment);
				if (rightsFragment != null) {
					getActivity().getSupportFragmentManager().beginTransaction().remove(rightsFragment).commit();
				}
				break;
			/**
			 * 权益中心
			 */
			case "302" :
				rightsFragment = new RightsFragment();
				replaceFragment(rightsFragment);
				if (myMemberPackagesFragment != null) {
					getActivity().getSupportFragmentManager().beginTransaction().remove(myMemberPackagesFragment).commit();
				}
				break;
			default :
				break;
		}
	}
	
	/**
	 * Each call starts and commits its own transaction, and the last one is kept in the
	 * transaction field.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		transaction = fm.beginTransaction();
		transaction.replace(R.id.frame_catalog, fragment);
		transaction.commit();
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

}
