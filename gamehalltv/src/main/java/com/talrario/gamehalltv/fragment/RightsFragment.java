/*
 * Shows membership rights grouped by type, as a row of focusable tags above a grid, for navigation
 * with a remote's arrow keys. getDatas splits the loader's list into a name and a list for each
 * type. generateTag then builds one tag per type and creates the grid adapter from the first
 * type's list, and onCreateResult sizes the layout and links the tags for right-key moves. When a
 * tag other than the current one gets a focus event, onFocusChange moves the highlight to it and
 * refreshes that same adapter with its type's list.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.MemberAdapter;
import com.talrario.gamehalltv.loader.RightsLoader;
import com.talrario.gamehalltv.manager.entity.Vip;
import com.talrario.gamehalltv.manager.entity.VipRightsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightsFragment extends LoaderFragment<List<VipRightsList>> implements View.OnFocusChangeListener {
    private ViewPager viewPager;
    private ImageView img_gold;
    private ImageView img_package;
    private TextView tv_gold;
    private TextView tv_package;
    private GridView goldGridView;
    private GridView packageGridView;
    private List<View> views;
    private View view;
    private int currentItem;
    private boolean isOrder;
    private MemberAdapter mAdapter;
    
    /**
     * Keyed by type string; each value is the list the grid shows for that type. A repeated type
     * overwrites the earlier entry.
     */
    private Map<String,List<Vip>> mRightMap=new HashMap<String,List<Vip>>();
    /**
     * Maps each type to its tag label, taken from the rights status.
     */
    private Map<String,String> mNameMap=new HashMap<String,String>();
    /**
     * Types in data order. A repeated type appears twice, so it gets two tags that share the last
     * name and list stored for it.
     */
    private List<String> mTypes=new ArrayList<String>();
    
    private RelativeLayout rlLayout;
    private LinearLayout tagsLayout;//标签布局容器
    private LinearLayout listLayout;//列表布局容器
    /**
     * Keyed by tag view id (888888 plus position); filled in generateTag.
     */
    private Map<Integer,TextView> mTVMap=new HashMap<Integer,TextView>();
    private Map<Integer,ImageView> mIVMap=new HashMap<Integer,ImageView>();
    private int mAmount;//标签总个数
    /**
     * One-slot holder for the highlighted tag. generateTag sets it to the first tag, and
     * onFocusChange reads and replaces it.
     */
    private RelativeLayout[] mPreLayout=new RelativeLayout[1];
    
    @Override
    protected BaseTaskLoader<List<VipRightsList>> onCreateLoader() {
        // The loader's result is the list passed to onCreateResult.
        return new RightsLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<List<VipRightsList>> loader, List<VipRightsList> data) {

        // Must run before generateTag, which iterates mTypes and reads both maps.
        getDatas(data);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.rights_layout, null);
        
        //标签栏
        tagsLayout = (LinearLayout) view.findViewById(R.id.layout_tag);
        RelativeLayout.LayoutParams tagsLayoutLP = (RelativeLayout.LayoutParams) tagsLayout.getLayoutParams();
        // Sizes are Utilities scalings of fixed design values, e.g. 60 tall and 142 from the top.
        tagsLayoutLP.height = Utilities.getCurrentHeight(60);
        tagsLayoutLP.topMargin = Utilities.getCurrentHeight(142);
        tagsLayoutLP.leftMargin = Utilities.getCurrentWidth(216);
        
        // Needs tagsLayout found above, since the tags are appended to it; it also creates
        // mAdapter.
        generateTag();
        
        //列表布局
        listLayout = (LinearLayout) view.findViewById(R.id.layout_list);
        RelativeLayout.LayoutParams listLayoutLP = (RelativeLayout.LayoutParams) listLayout.getLayoutParams();

        listLayoutLP.bottomMargin = Utilities.getCurrentHeight(64);
        listLayoutLP.leftMargin = Utilities.getCurrentWidth(142);
        listLayoutLP.rightMargin = Utilities.getCurrentWidth(142);
        
        goldGridView = (GridView) view.findViewById(R.id.grid_gold);
        LinearLayout.LayoutParams goldGridViewParams = (LinearLayout.LayoutParams) goldGridView.getLayoutParams();
        goldGridViewParams.topMargin = Utilities.getCurrentHeight(30);

        goldGridView.setHorizontalSpacing(Utilities.getCurrentWidth(30));
        goldGridView.setVerticalSpacing(Utilities.getCurrentHeight(30));
        
        
        // mAdapter stays null when no usable type was loaded, so the grid gets no adapter.
        if(mAdapter!=null)
        {
        	goldGridView.setAdapter(mAdapter);
        }
        
        if(mAmount>0)
        {
        	// 888888 is the id generateTag gives the first tag, so this finds it in the inflated
        	// tree.
        	final RelativeLayout firstLayout=(RelativeLayout)(view.findViewById(888888));
        	if(firstLayout!=null)
        	{
        		// Posting defers the relayout to the view's message queue, so it runs after
        		// onCreateResult returns.
        		firstLayout.post(new Runnable() {
					
					@Override
					public void run() {
						firstLayout.requestLayout();
						
					}
				});
        		
        	}
        	
        	if(mAmount>1)
        	{
        		View rl=null;
            	// Links each tag to the next by id, e.g. with three tags 888888 goes right to
            	// 888889 and 888889 to 888890; the last points to 888891, which no tag has.
            	for(int i=0;i<mAmount;i++)
            	{
            		rl=view.findViewById(888888+i);
            		if(rl!=null)
            		{
            			rl.setNextFocusRightId(888888+i+1);
            		}
            	}
        	}
        	
        	
        }

        return view;
    }

  //获取数据
    private void getDatas(List<VipRightsList> datas)
    {
    	// On null or empty data nothing is stored and mAmount keeps its prior value, 0 on a first
    	// load.
    	if(datas!=null && datas.size()>0)
    	{
    		for(VipRightsList vipRights : datas)
        	{
        		if(vipRights!=null)
        		{
        			String type=vipRights.getType();
        			// Entries with a null or empty type are dropped and get no tag.
        			if(!TextUtils.isEmpty(type))
        			{
        				mTypes.add(type);
        				mNameMap.put(type, vipRights.getRightsStatus());
        				mRightMap.put(type, vipRights.getList());
        			}
        			
        		}
        	}
            
    		// Counts the kept entries, repeats included.
    		mAmount=mTypes.size();
    	}
    	
    }
    
    //产生标签
    private void generateTag()
    {
    	TextView tv=null;
    	ImageView iv=null;
    	RelativeLayout layout;
    	LinearLayout.LayoutParams lp;
    	RelativeLayout.LayoutParams ivLP,tvLP;
    	int index=0;
    	// Marks the first tag's differences: no left margin, the selected colour, a visible light
    	// image, and it supplies the adapter's list.
    	boolean isFirst=true;
    	for(String type : mTypes)
    	{
    		layout=new RelativeLayout(getActivity());
    		// Ids follow list position; onCreateResult relies on this to find and chain the tags.
    		layout.setId(888888+index);
    		index++;
    		
    		lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		if(!isFirst)
    		{
    			lp.leftMargin=Utilities.getCurrentWidth(50);
    		}
    		layout.setLayoutParams(lp);
    		
    		tv=new TextView(getActivity());
    		tvLP=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		tvLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		tv.setLayoutParams(tvLP);
    		// The size is in pixels, scaled by Utilities.
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
    		tv.setTextColor(getResources().getColor(isFirst?R.color.selected_color:R.color.not_selected_color));
    		tv.setText(mNameMap.get(type));
    		mTVMap.put(layout.getId(), tv);
    		
    		iv=new ImageView(getActivity());
    		ivLP=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		ivLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		ivLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    		iv.setLayoutParams(ivLP);
    		iv.setVisibility(isFirst?View.VISIBLE:View.INVISIBLE);
    		iv.setImageResource(R.drawable.vip_light);
    		mIVMap.put(layout.getId(), iv);
    		
    		// Child order matters: onFocusChange reads child 0 as the label and child 1 as the
    		// indicator image.
    		layout.addView(tv);
    		layout.addView(iv);
    		tagsLayout.addView(layout);
    		
    		layout.setFocusable(true);
    		layout.setFocusableInTouchMode(true);
    		layout.setOnFocusChangeListener(this);
    		
    		// onFocusChange reads this type to look up the list to show.
    		layout.setTag(type);
    		
    		// the first tag starts out selected
    		if(isFirst)
    		{
    			mPreLayout[0]=layout;
    			isFirst=false;
    			mAdapter=new MemberAdapter(getActivity(),mRightMap.get(type));
    		}
    	}
    }
    
    
    @Override
    protected String getRefreshType() {
        // Returns null, so the base class gets no refresh type.
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	// hasFocus is not read, so gaining and losing focus are handled alike. Only a tag other
    	// than the current one acts, which means the current tag losing focus changes nothing.
    	if(v.getId()!=mPreLayout[0].getId())
    	{
    		((TextView) ((RelativeLayout)v).getChildAt(0)).setTextColor(getResources().getColor(R.color.selected_color));
        	((RelativeLayout)v).getChildAt(1).setVisibility(View.VISIBLE);
        	
        	((TextView) mPreLayout[0].getChildAt(0)).setTextColor(getResources().getColor(R.color.not_selected_color));
        	mPreLayout[0].getChildAt(1).setVisibility(View.INVISIBLE);
        	
        	// Updated here so the next comparison checks against the newly highlighted tag.
        	mPreLayout[0]=(RelativeLayout) v;
        	
        	String type=v.getTag().toString();
        	if(!TextUtils.isEmpty(type))
        	{
        		// Reuses the one adapter built for the first tag; refresh swaps in this type's
        		// list.
        		mAdapter.refresh(mRightMap.get(type));
        	}
    	}
    	
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates to the base class.
        super.onHiddenChanged(hidden);
    }
}
