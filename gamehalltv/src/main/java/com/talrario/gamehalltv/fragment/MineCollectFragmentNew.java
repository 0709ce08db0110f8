/*
 * Shows the user's collected games in a five-column grid, loaded once through CollectGameLoader
 * and rebuilt in place when a refresh broadcast reports a change. onCreateResult builds the layout
 * with getView, which fills mCollectGameList, hands it to the parent fragment and records in
 * FusionFeild whether it is empty. When the user is not logged in or the list is empty, a hint
 * view is appended as llTotal's second child and the first child is hidden. onRefresh handles four
 * refresh types: re-querying the collection in the background, scrolling to the top, reacting to
 * login, and moving focus into the grid.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TvAdapter;
import com.talrario.gamehalltv.loader.CollectGameLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.CollectGameItemHolderNew;
import com.talrario.gamehalltv.view.DataViewHolder;
import com.talrario.gamehalltv.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectFragmentNew extends LoaderFragment<MyCollectGameBean.ResultDataEntity> {

    /**
     * Set true in onCreateResult and false in onPause; here it is only read by the log calls.
     */
    private boolean isFirstIn=false;
    /**
     * Backs the grid and is the same reference given to the parent fragment, so clearing it in
     * place also empties the parent's copy.
     */
    private List<MyCollectGameBean.ResultDataEntity.CollectionEntity> mCollectGameList = new ArrayList<>();
    private ScrollView mScrollView;
    private TvAdapter adapter;
    private MyGridView gvMouldContent;
    private ImageView ivEmpty;
    private TextView emptyHint1;
    private TextView emptyHint2;
    private LinearLayout llTotal;
    /**
     * Dismissed and set to null when a login refresh arrives.
     */
    private Dialog mHintDialog;
    /**
     * Set through setParentFragment; getView only shares the list when this is non-null.
     */
    private MineFragmentNew parentFragment;

    @Override
    protected BaseTaskLoader<MyCollectGameBean.ResultDataEntity> onCreateLoader() {
        return new CollectGameLoader(getActivity());
    }

    /**
     * Gates the background re-query so that it runs at most once between onCreateResult or onPause
     * and the next collection-changed refresh.
     */
    private boolean ifFirstRefrsh = true;

    @Override
    protected View onCreateResult(BaseTaskLoader<MyCollectGameBean.ResultDataEntity> loader,
                                  MyCollectGameBean.ResultDataEntity data) {
        // Re-arms the gate so the first collection-changed refresh after a new result triggers a
        // query.
        ifFirstRefrsh = true;
        isFirstIn=true;
        LogPrint.e("Result Collect isFirst --onCreate"+isFirstIn);
        // Must run before the emptiness check, because getView is what assigns llTotal.
        View view = getView(data);
        // The hint view is added when the user is logged out, or when data, its collection or the
        // list is null or empty. For example, a logged-in user with zero collected games gets the
        // empty-collection hint.
        if(!Utilities.isLogged() || data==null || data.getCollection()==null || (data.getCollection()!=null&&data.getCollection().size()==0)) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llTotal.addView(getEmptyView(), ll);
            // Hides the first child so that only the hint view is visible.
            llTotal.getChildAt(0).setVisibility(View.GONE);
        }
        return view;
    }

    @NonNull
    private View getView(MyCollectGameBean.ResultDataEntity data) {
        // Inflated without a parent, so the returned root is the LinearLayout used as this
        // fragment's whole view.
        llTotal = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamemine, null);
        mScrollView = (ScrollView) llTotal.findViewById(R.id.scroll_layout);
        gvMouldContent = (MyGridView) llTotal.findViewById(R.id.gvMouldContent);
        RelativeLayout.LayoutParams gvMouldContentLp = (RelativeLayout.LayoutParams) gvMouldContent.getLayoutParams();
        // Offsets are scaled to the current screen by Utilities; the left margin is a small
        // negative shift.
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(116), 0, 0);
        gvMouldContent.setNumColumns(5);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));

        // Missing data keeps the previous list; on first use that is the initial empty ArrayList.
        if (data != null && data.getCollection() != null) {
            mCollectGameList = data.getCollection();
        }
        if (mCollectGameList == null) {
            mCollectGameList = new ArrayList<>();
        }

        if (parentFragment != null) {
            parentFragment.setmCollectGameList(mCollectGameList);
        }

        if (mCollectGameList != null) {
            List<DataViewHolder> dataHolders = new ArrayList<>();
                for (int i = 0; i < mCollectGameList.size(); i++) {
                    // Each holder also receives the total item count.
                    dataHolders.add(new CollectGameItemHolderNew(
                            getActivity(), mCollectGameList.get(i), this,mCollectGameList.size()));
                }
            adapter = new TvAdapter(getActivity(), dataHolders);
            gvMouldContent.setAdapter(adapter);
            // Publishes whether the collection is empty so other code can read it through
            // FusionFeild.
            FusionFeild.mineCollectGameIsEmpty=mCollectGameList.isEmpty();
        }else{
            FusionFeild.mineCollectGameIsEmpty=true;
          }
        return llTotal;
    }

    @NonNull
    private View getEmptyView() {
        // Builds the hint view shown in place of the grid.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_generic_no_data, null);
        ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
        // Sizes the image to 450 by 450 through LayoutParamsUtils.
        LayoutParamsUtils.setViewLayoutParams(ivEmpty, 450, 450);
        emptyHint1 = (TextView) view.findViewById(R.id.empty_hint1);
        emptyHint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        emptyHint1.setPadding(Utilities.getCurrentWidth(10), 0, 0, Utilities.getCurrentHeight(10));
        emptyHint2 = (TextView) view.findViewById(R.id.empty_hint2);
        emptyHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        emptyHint2.setPadding(Utilities.getCurrentWidth(10), 0, 0, 0);
        // The image and texts depend on login state: an empty-collection prompt when logged in, a
        // login prompt otherwise.
        if (Utilities.isLogged()) {
            ivEmpty.setImageResource(R.drawable.collect_data_empty);
            emptyHint2.setText("快把喜欢的游戏收藏进来吧！");
        } else {
            ivEmpty.setImageResource(R.drawable.collect_no_login);
            emptyHint1.setText("你需要登录后才能查看~");
            emptyHint2.setText("快去登录吧！");
        }
        return view;
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        if (refreshType.equals("TYPE_COLLECTION_CHANGED")) {
            LogPrint.e("1234", "3456");
            if (ifFirstRefrsh) {
                LogPrint.e("1234", "1234");
                // The background step returns null when the user is not logged in; the result is
                // applied on the UI thread.
                new AsyncWeakTask<Object, Object, MyCollectGameBean.ResultDataEntity>() {
                    @Override
                    protected MyCollectGameBean.ResultDataEntity doInBackgroundImpl(Object... objects) throws Exception {
                        MyCollectGameBean.ResultDataEntity collection = null;
                        if (Utilities.isLogged()) {
                            collection = NetManager.queryGameCollection();
                        }
                        return collection;
                    }

                    @Override
                    protected void onPostExecute(Object[] objs, MyCollectGameBean.ResultDataEntity collection) {
                        super.onPostExecute(objs, collection);
                        // Records, before the grid is rebuilt, whether one of its items held
                        // focus, so focus can be restored afterwards.
                        boolean isFocusCheck = false;
                        for (int i = 0; i < gvMouldContent.getChildCount(); i++) {
                            View v = gvMouldContent.getChildAt(i).findViewById(R.id.rlGameContent);
                            if (v.isFocused()) {
                                isFocusCheck = true;
                                break;
                            }
                        }
                        if (collection != null) {
                            // Rebuilds the holders only when the fetched list differs from the
                            // current one, as judged by Utilities.ifEqualsCollect; a null fetched
                            // list becomes a new empty list.
                            if (!Utilities.ifEqualsCollect(collection.getCollection(), mCollectGameList)) {
                                mCollectGameList = collection.getCollection() != null ? collection.getCollection()
                                        : new ArrayList<MyCollectGameBean.ResultDataEntity.CollectionEntity>();
                                parentFragment.setmCollectGameList(mCollectGameList);
                                adapter.clearDataHolders();
                                List<DataViewHolder> dataHolders = new ArrayList<>();
                                    for (int i = 0; i < mCollectGameList.size(); i++) {
                                        dataHolders.add(new CollectGameItemHolderNew(
                                                getActivity(), mCollectGameList.get(i),MineCollectFragmentNew.this, mCollectGameList.size()));
                                    }
                                adapter.addDataHolders(dataHolders);
                                // Refocuses the first item after 50 ms, which gives the grid time
                                // to create children for the new holders.
                                if (isFocusCheck && !adapter.isEmpty()) {
                                    LogPrint.e("1234", "789");
                                    gvMouldContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (gvMouldContent.getChildAt(0) == null) {
                                                return;
                                            }
                                            View v = gvMouldContent.getChildAt(0).findViewById(R.id.rlGameContent);
                                            v.requestFocus();
                                            v.setFocusable(true);
                                        }
                                    }, 50);
                                }
                            }

                        } else {
                            // A null result, including the logged-out case, clears the shared list
                            // in place and empties the adapter.
                            mCollectGameList.clear();
                            adapter.clearDataHolders();
                        }
                        if (adapter.isEmpty()) {
                            // Only add the empty view if it is not shown yet
                            if (llTotal.getChildCount() <= 1) {
                                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                llTotal.addView(getEmptyView(), ll);
                                llTotal.getChildAt(0).setVisibility(View.GONE);
                            }
                                // The tab index is a view id stored as a string. If focus was in
                                // the grid that has just emptied, focus moves to that tab view.
                                if (isFocusCheck && ((Action) getSerializable()).getTabIndex() != null) {
                                    View nextFocusView = mScrollView.getRootView().findViewById(Integer.parseInt(((Action) getSerializable()).getTabIndex()));
                                    if (nextFocusView != null) {
                                        nextFocusView.requestFocus();
                                        nextFocusView.setFocusable(true);
                                    }
                                }
                        } else {
                            // The list is non-empty again, so the first child is shown and the
                            // hint view at index 1 is removed.
                            if (llTotal.getChildCount() > 1) {
                                llTotal.getChildAt(0).setVisibility(View.VISIBLE);
                                llTotal.removeViewAt(1);
                            }
                        }
                    }
                }.execute("");
            }
            // Cleared even when no query was started, so later collection-changed refreshes are
            // ignored until onPause or a new result re-arms the flag.
            ifFirstRefrsh = false;
        } else if (refreshType.equals("TYPE_SCROLL_VIEW_TO_START")) {
            LogPrint.printLn("1120--------");
            if (mScrollView != null) {
                // Returns the scroll view to its top-left position.
                mScrollView.scrollTo(0, 0);
            }
        } else if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
            if (Utilities.isLogged()) {
                if(mHintDialog!=null) {
                    mHintDialog.dismiss();
                    mHintDialog = null;
                }
                // Reloads the fragment's data now that the user is logged in.
                refresh();
                // Only when login started from this screen does focus return to the tab view named
                // by the action's tab index; the flag is then reset so this happens once.
                if (FusionFeild.loginFromMineCollect) {
                    if (((Action) getSerializable()).getTabIndex() != null && getView() != null) {
                        View nextFocusView = getView().getRootView().findViewById(Integer.parseInt(((Action) getSerializable()).getTabIndex()));
                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();
                            nextFocusView.setFocusable(true);
                        }
                    }
                    FusionFeild.loginFromMineCollect = false;
                }
            }
        } else if (refreshType.equals("TYPE_MINE_COLLECT_FRAGMENT_CHANGED")) {
            if (gvMouldContent != null) {
                // Waits 1000 ms before focusing the first grid child, and skips it if the grid has
                // no children yet.
                gvMouldContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gvMouldContent.getChildCount() > 0) {
                            gvMouldContent.setFocusable(true);
                            gvMouldContent.getChildAt(0).requestFocus();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected String[] getRefreshTypes() {
        // Lists the broadcast types this fragment subscribes to; each one has a branch in
        // onRefresh.
        return new String[]{"TYPE_COLLECTION_CHANGED", "EXTRA_USER_INFO_LOGINUSER","TYPE_MINE_COLLECT_FRAGMENT_CHANGED","TYPE_SCROLL_VIEW_TO_START"};
    }

    @Override
    protected String getRefreshType() {
        // Returns null for this fragment's own refresh type.
        return null;
    }
    @Override
    public void onPause() {
        super.onPause();
        isFirstIn=false;
        // Re-arms the query gate so the next collection-changed refresh after resuming fetches
        // again.
        ifFirstRefrsh = true;
        LogPrint.e("Collect isFirst --onPause "+isFirstIn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPrint.e("Collect isFirst --onDestroy"+isFirstIn);
    }

    /**
     * Should be called before the result view is built for getView to share the list with the
     * parent.
     */
    public void setParentFragment(MineFragmentNew parentFragment) {
        this.parentFragment = parentFragment;
    }
}
