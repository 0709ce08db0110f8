/*
 * Builds a TV video screen: a horizontal row of focusable catalog tabs sits above a ViewPager, and
 * each page is a fragment made for one catalog. onCreateLoader reads the passed Action, keeps its
 * share URL and catalog name, and starts a VideoTabLoader for the catalog id. onCreateResult then
 * turns the loaded VideoDetailCatalog into tabs and pages. Focus on a tab moves the pager to that
 * tab's page, and each page change moves the visible cursor image to the matching tab, with
 * titleMap holding the cursor currently shown. A delayed post gives focus to the first tab once
 * the views exist.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.VideoTabLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.manager.entity.VideoDetailCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoTabFragment extends LoaderFragment<VideoDetailCatalog> {
	/**
	 * Holds, under the single key "current_item", the cursor image now visible, so the page-change
	 * listener can hide it before showing the next one.
	 */
	private HashMap<String, View> titleMap=new HashMap<String, View>();
	private Float[] sizes;
	private int currIndex;
	private String shareUrl;
	private String catalogName;
	private static int offset;
    /**
     * Width in pixels of the cursor drawable, set in onCreateResult before any tab's cursor is
     * sized against it.
     */
    private static int bmpW;

	@Override
	protected BaseTaskLoader<VideoDetailCatalog> onCreateLoader() {
		// The serialized argument must be an Action; shareUrl and catalogName are saved here
		// because onCreateResult copies them into every child page's Action.
		Action action=(Action) getSerializable();
		String catalogId=action.getCatalogId();
		shareUrl=action.getShareUrl();
		catalogName=action.getCatalogName();
		return new VideoTabLoader(getActivity(),catalogId);
	}

	@Override
	protected View onCreateResult(
			BaseTaskLoader<VideoDetailCatalog> loader, VideoDetailCatalog data) {
		View aboutRecommend = LayoutInflater.from(getActivity()).inflate(
				R.layout.video_tab, null);

		ArrayList<CatalogList> catalogList = null;
		// Null data or null result data leaves catalogList null, so no tabs or pages are built and
		// only the inflated layout is returned.
		if (data != null && data.getResultData() != null) {
			catalogList = data.getResultData().getCatalogList();
		}
		final LinearLayout radios = (LinearLayout) aboutRecommend.findViewById(R.id.rgVideoListHead);
		final ViewPager mViewPager = (ViewPager) aboutRecommend.findViewById(R.id.viewpager);
		
		HorizontalScrollView tabScroll = (HorizontalScrollView) aboutRecommend.findViewById(R.id.scroll_tab);
		LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) tabScroll.getLayoutParams();
		scrollParams.leftMargin = Utilities.getCurrentWidth(230);
		
		FrameLayout.LayoutParams radiosParam = (FrameLayout.LayoutParams) radios.getLayoutParams(); 
		// Scales a 40 px top margin from a 1080 px high design to the real screen height with
		// integer division, e.g. a 720 px screen gives 28800/1080 = 26.
		radiosParam.topMargin=MyApplication.getInstance().CURRENT_HEIGHT*40/1080;

		// Unspecified specs of size 0 let each tab's text be measured at its natural width further
		// down.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		
		Bitmap bitmaps = BitmapFactory.decodeResource(
				getResources(), R.drawable.video_tab_cursor);
		bmpW = bitmaps.getWidth();
		if (catalogList != null && catalogList.size() > 0) {
			final List<Fragment> frags = new ArrayList<Fragment>();
			final int nodeSize = catalogList.size();
			sizes = new Float[nodeSize];
			for (int i = 0; i < nodeSize; i++) {
				CatalogList catalog = catalogList.get(i);
				Action action = new Action();
				action.setType("videoList");
				// Each page gets an Action of type "videoList" carrying its CatalogList, and
				// FragmentFactory builds the page fragment from that Action.
				action.setEverything(catalog);
				action.setShareUrl(shareUrl);
				action.setCatalogName(catalogName);
				BaseFragment frag = FragmentFactory.createFragment(action);
				frags.add(frag);
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_radios_item, null);
				TextView radio=(TextView) layout.findViewById(R.id.radio_btn);
				radio.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(40));
				radio.setText(catalog.getCatalogName());
				// The tab view's id is the catalog id parsed as an integer, so a non-numeric
				// catalog id throws NumberFormatException here.
				radio.setId(Integer.parseInt(catalog.getCatalogId()));
				// Final copy of the loop index, so the focus listener below moves the pager to
				// this tab's own page.
				final int screen=i;
				ImageView imgCursor=(ImageView) layout.findViewById(R.id.ivVideoTabCursor);
				radio.measure(width, height);
	            int size =radio.getMeasuredWidth(); 
	            LinearLayout.LayoutParams cursorParams=(LinearLayout.LayoutParams) imgCursor.getLayoutParams();
	            // The cursor is narrowed only when the text is narrower than the drawable, and
	            // never below 80 px; e.g. with bmpW 120, text 60 gives 80, text 100 gives 100, and
	            // text 150 keeps the drawable's width.
	            if(size<bmpW){
	                if(size<80){
	                    cursorParams.width=80;//指定最小值
	                }else{
	                    cursorParams.width=size;
	                }
	            }
				
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	            LinearLayout.LayoutParams llParams=(LinearLayout.LayoutParams) layout.getLayoutParams();
	            llParams.rightMargin=Utilities.getCurrentWidth(80);
	            radios.addView(layout);
				// The first tab's cursor starts visible and is recorded as current, matching page
				// 0.
				if(i==0){
					ImageView img=(ImageView) layout.findViewById(R.id.ivVideoTabCursor);
					img.setVisibility(View.VISIBLE);
					titleMap.put("current_item", img);
				}
					
				radio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On a remote, moving focus across the tabs is what switches pages, with a
						// smooth scroll.
						if(hasFocus){
							mViewPager.setCurrentItem(screen,true);

						}
						
					}
				});
				
			}
			// The off-screen limit equals the page count, so every page fragment stays alive while
			// focus moves across the tabs.
			mViewPager.setOffscreenPageLimit(nodeSize);
			mViewPager.requestFocus();
			
			
			
			mViewPager.setCurrentItem(0);
			// The adapter uses the child fragment manager, which ties the pages to this fragment,
			// and serves the fragments built above by position.
			mViewPager.setAdapter(new FragmentPagerAdapter(
					getChildFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return frags.get(position);
				}

				@Override
				public int getCount() {
					return frags.size();
				}

			});
			ViewPager.OnPageChangeListener mPageChangeListener =new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int position) {
					// Hides the previous cursor before the new page's cursor is shown, so at most
					// one tab shows a cursor.
					View item_view=titleMap.get("current_item");
					if(item_view!=null){
						item_view.setVisibility(View.INVISIBLE);
					}
					// Relies on child position of radios being the tab for page position.
					ImageView img=(ImageView) radios.getChildAt(position).findViewById(R.id.ivVideoTabCursor);
					img.setVisibility(View.VISIBLE);
					titleMap.put("current_item", img);
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			};
			 mViewPager.setOnPageChangeListener(mPageChangeListener);
			 
		}

        // Focus goes to the first tab's text 100 ms later, after the views are attached; with no
        // tabs, nothing is focused.
        radios.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (radios.getChildAt(0) != null) {
                    TextView tv = (TextView) radios.getChildAt(0).findViewById(R.id.radio_btn);
                    if (tv != null) {
                        tv.requestFocus();
                    }
                }

            }
        }, 100);
		
		return aboutRecommend;
	}
	
	private float getPosition(int position) {
        if (position <= 0) {
            return 0;
        } else {
            float pp = 0f;
            for (int k = 0; k < position; k++) {
                if ((k + 1) < position) {
                    pp += sizes[k + 1];
                }

            }
            return pp + ((1 * sizes[0] / 2) + (1 * sizes[position] / 2)
                    + position * 140);
        }

    }

	@Override
	protected String getRefreshType() {
		// No refresh type is supplied for this screen.
		return null;
	}

}
