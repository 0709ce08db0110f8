/*
 * Loads the games for one tag with TagLoader, using the Action's common id, and shows them in a
 * five-column vertical grid. onCreateLoader must run first, because it stores the Action that
 * onCreateResult and initView read. A null or empty game list gives a focusable empty hint
 * instead. On key-down the hint consumes right, up and down, and routes left toward an id derived
 * from the tab index.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TagGameAdapter;
import com.talrario.gamehalltv.loader.TagLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.view.TvGridLayoutManager;
import com.talrario.gamehalltv.view.TvRecyclerView;

public class TagGameFragment extends LoaderFragment<TagPojo.ResultData> {

	private Action mAction;
	private TagGameAdapter tagGameAdapter;
	private TvRecyclerView recyclerView;

	@Override
	protected String getRefreshType(){
		return null;
	}

	@Override
	protected BaseTaskLoader<TagPojo.ResultData> onCreateLoader() {
		// The Action comes from the fragment's serializable argument, and its common id selects
		// the tag.
		mAction = (Action) getSerializable();
		return new TagLoader(getActivity(), mAction.getCommonId(), 0);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<TagPojo.ResultData> loader,
			TagPojo.ResultData result) {
		View view;
		// A null result, a null list and an empty list all lead to the same empty hint.
		if(result == null || result.getGameList() == null || result.getGameList().isEmpty()){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
			final TextView hintTV = (TextView) view.findViewById(R.id.text_hint);
			hintTV.setText(getString(R.string.page_empty_default));
			hintTV.setFocusable(true);
			hintTV.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key-up events are consumed, so only key-down events reach the switch.
                    if(event.getAction()== KeyEvent.ACTION_UP){
                        return true;
                    }
					switch (event.getKeyCode()){
						case KeyEvent.KEYCODE_DPAD_LEFT:
							// The next-focus-left id is the tab index plus 1000000000, or plain
							// 1000000000 with no tab. For example, tab "2" gives 1000000002.
							// Returning false afterwards lets the default handling move focus
							// using that id.
							hintTV.setNextFocusLeftId((mAction.getTabIndex() == null ? 0 : Integer.valueOf(mAction.getTabIndex())) + 1000000000);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
						case KeyEvent.KEYCODE_DPAD_DOWN:
						// These keys are consumed, so focus cannot leave the hint to the right, up
						// or down.
						case KeyEvent.KEYCODE_DPAD_UP:
							return true;
						default:
							break;
					}
                    return false;
                }
            });
		}else{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.tag_game_layout, null);
			initView(view, result);
		}
		return view;
	}

	/**初始化ui*/
	private void initView(View view, TagPojo.ResultData result) {
		recyclerView = (TvRecyclerView) view.findViewById(R.id.rlvGeneric);
		// Five columns per row, laid out vertically.
		final TvGridLayoutManager mLayoutManager = new TvGridLayoutManager(getActivity(), 5);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// All padding values are scaled by Utilities.getCurrentWidth, including top and bottom.
		recyclerView.setPadding(Utilities.getCurrentWidth(26),Utilities.getCurrentWidth(88),0,Utilities.getCurrentWidth(30));
		recyclerView.setLayoutManager(mLayoutManager);
		tagGameAdapter = new TagGameAdapter();
		recyclerView.setAdapter(tagGameAdapter);
		// The list is handed over after the adapter is attached. The tab index goes with it for
		// focus handling.
		// An EPG string opens this page with no tab: no tab index then.
		tagGameAdapter.setList(this, result, mAction.getTabIndex() == null ? 0 : Integer.valueOf(mAction.getTabIndex()), false);
		recyclerView.getRecycledViewPool();
	}

}
