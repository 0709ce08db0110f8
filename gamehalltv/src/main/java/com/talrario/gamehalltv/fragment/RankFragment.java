/*
 * Shows up to three ranking columns, each a ListView filled from one catalog returned by
 * RankLoader for the Action's catalog id, and opens a game-detail fragment when an item is
 * clicked. onCreateResult builds and sizes the views, fills the adapters, then wires click,
 * selection and focus listeners. These listeners share fields: the height of the last selected
 * row, the selected row's offset from the top of the visible list, and a selection counter and
 * last index per list. Selection listeners jump the lists in pages of five rows. Focus listeners
 * restore the same row offset when focus moves between columns, and broadcast which column is
 * focused.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.RankLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.RankGameList;
import com.talrario.gamehalltv.manager.entity.RankGameListResult;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.RankItemDataHolder;
import com.talrario.gamehalltv.view.RankTextView;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends LoaderFragment<ArrayList<RankGameListResult>> {
    private ListView mHotGames;
    private ListView mUpGames;
    private ListView mBoutiqueGames;
    /**
     * Counts selections since the list last gained focus. The focus listener resets it to 0, and
     * the paging in the selection listeners only runs once it reaches 2, so the first selection
     * after focus arrives never jumps a page.
     */
    private int mHotGamesItemFocusRate;
    private int mSeclectedGamesItemFocusRate;
    private int mUpGamesItemFocusRate;
    /**
     * Offset of the selected row from the first visible row. Whichever list loses focus saves it
     * here, and the list that gains focus next reads it, so moving left or right lands on the same
     * visual row.
     */
    private int mLastSelectedItemFromTopPostion;
    /**
     * The layout is around the every list view.
     */
    private RelativeLayout mLayoutHot, mLayoutSoar, mLayoutBoutique;
    private RelativeLayout mLayoutAroundBoutique, mLayoutAroundHot, mLayoutAroundSoar;
    Action action;

    View llTotal;

    /**
     * Last selected position of each list. The next selection is compared with it to tell movement
     * down from movement up.
     */
    private int mCurrentHotIndex = 0;
    private int mCurrentUpIndex = 0;
    private int mCurrentJpIndex = 0;

    private int mPreviousSelectIndex = 0;
    /**
     * Height of the last selected row. The focus listeners multiply it by the row offset to get
     * the pixel distance from the top passed to setSelectionFromTop.
     */
    private int mItemHight = 0;

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<ArrayList<RankGameListResult>> onCreateLoader() {
        action = (Action) getSerializable();
        // The Action is also kept in the field because onCreateResult reads its tab index for
        // focus targets.
        String catalogId = action.getCatalogId();
        return new RankLoader(getActivity(),catalogId);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<RankGameListResult>> loader, ArrayList<RankGameListResult> data) {
        Log.i("hijack", "排行   ");
        // One inner list per catalog, in loader order. Null or empty data leaves it empty, and the
        // columns then get no adapter.
        List<List<RankGameList>> dataHolders = new ArrayList<List<RankGameList>>();
        ArrayList<RankGameListResult> rankGameListResults = data;
        if (rankGameListResults != null) {
            if (rankGameListResults.size() != 0) {
                for (int i = 0; i < rankGameListResults.size(); i++) {
                    LogUtils.printLn("-------->catalog:" + rankGameListResults.get(i).getCatalogName());
                    List<RankGameList> dataHolder = rankGameListResults.get(i).getGameList();
                    dataHolders.add(dataHolder);
                }
            }
        }

        llTotal = LayoutInflater.from(getActivity()).inflate(R.layout.rank, null);

        LinearLayout layoutRot = (LinearLayout) llTotal.findViewById(R.id.ivRotHead);
        RelativeLayout.LayoutParams paramsRot = (RelativeLayout.LayoutParams) layoutRot.getLayoutParams();
        paramsRot.topMargin = Utilities.getCurrentHeight(30);
        LinearLayout layoutBs = (LinearLayout) llTotal.findViewById(R.id.ivbs);
        RelativeLayout.LayoutParams paramsBs = (RelativeLayout.LayoutParams) layoutBs.getLayoutParams();
        paramsBs.topMargin = Utilities.getCurrentHeight(30);
        LinearLayout layoutJp = (LinearLayout) llTotal.findViewById(R.id.ivjp);
        RelativeLayout.LayoutParams paramsJp = (RelativeLayout.LayoutParams) layoutJp.getLayoutParams();
        paramsJp.topMargin = Utilities.getCurrentHeight(30);

        mLayoutBoutique = (RelativeLayout) llTotal.findViewById(R.id.layout_boutique_id);
        mLayoutSoar = (RelativeLayout) llTotal.findViewById(R.id.layout_soar_id);
        mLayoutHot = (RelativeLayout) llTotal.findViewById(R.id.layout_hot_id);

        mLayoutAroundBoutique = (RelativeLayout) llTotal.findViewById(R.id.layout_around_boutique_id);
        mLayoutAroundHot = (RelativeLayout) llTotal.findViewById(R.id.layout_around_hot_id);
        mLayoutAroundSoar = (RelativeLayout) llTotal.findViewById(R.id.layout_around_soar_id);

        // Outer frames are 500×800 and inner frames 460×744 on a 1920×1080 reference, scaled to
        // the current screen. On 1280×720, for example, the outer frame becomes 1280*500/1920 =
        // 333 by 720*800/1080 = 533.
        LinearLayout.LayoutParams boutiqueAroundParam = (LinearLayout.LayoutParams) mLayoutAroundBoutique.getLayoutParams();
        boutiqueAroundParam.width = MyApplication.getInstance().CURRENT_WIDTH * 500 / 1920;
        boutiqueAroundParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 800 / 1080;
        LinearLayout.LayoutParams hotAroundParam = (LinearLayout.LayoutParams) mLayoutAroundHot.getLayoutParams();
        hotAroundParam.width = MyApplication.getInstance().CURRENT_WIDTH * 500 / 1920;
        hotAroundParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 800 / 1080;
        LinearLayout.LayoutParams soarAroundParam = (LinearLayout.LayoutParams) mLayoutAroundSoar.getLayoutParams();
        soarAroundParam.width = MyApplication.getInstance().CURRENT_WIDTH * 500 / 1920;
        soarAroundParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 800 / 1080;

        RelativeLayout.LayoutParams boutiqueParam = (RelativeLayout.LayoutParams) mLayoutBoutique.getLayoutParams();
        boutiqueParam.width = MyApplication.getInstance().CURRENT_WIDTH * 460 / 1920;
        boutiqueParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 744 / 1080;
        RelativeLayout.LayoutParams hotParam = (RelativeLayout.LayoutParams) mLayoutHot.getLayoutParams();
        hotParam.width = MyApplication.getInstance().CURRENT_WIDTH * 460 / 1920;
        hotParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 744 / 1080;
        RelativeLayout.LayoutParams soarParam = (RelativeLayout.LayoutParams) mLayoutSoar.getLayoutParams();
        soarParam.width = MyApplication.getInstance().CURRENT_WIDTH * 460 / 1920;
        soarParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 744 / 1080;

        mHotGames = (ListView) llTotal.findViewById(R.id.lvHotRank);
        mUpGames = (ListView) llTotal.findViewById(R.id.lvFastestRank);
        mBoutiqueGames = (ListView) llTotal.findViewById(R.id.lvBoutiqueRank);

        RankTextView hotHead = (RankTextView) llTotal.findViewById(R.id.text_hotHead);
        hotHead.setSpacing(20);
        RankTextView bsTv = (RankTextView) llTotal.findViewById(R.id.text_bs);
        bsTv.setSpacing(20);
        RankTextView jpTv = (RankTextView) llTotal.findViewById(R.id.text_jp);
        jpTv.setSpacing(20);

        List<ListView> lvList = new ArrayList<ListView>();
        lvList.add(mHotGames);
        lvList.add(mUpGames);
        lvList.add(mBoutiqueGames);

        // Headers are only set for catalogs that exist, so with two catalogs the third header
        // keeps its layout text.
        if (rankGameListResults != null) {
            if (rankGameListResults.size() >= 1) {
                hotHead.setText(rankGameListResults.get(0).getCatalogName());
            }

            if (rankGameListResults.size() >= 2) {
                bsTv.setText(rankGameListResults.get(1).getCatalogName());
            }
            if (rankGameListResults.size() >= 3) {
                jpTv.setText(rankGameListResults.get(2).getCatalogName());
            }

            // Catalog i fills list i in the order hot, fastest, boutique, so catalogs past the
            // third are ignored. Each list shows at most its catalog's first 20 games, and an
            // empty catalog leaves its list without an adapter.
            for (int i = 0; i < data.size() && i < lvList.size(); i++) {
                GenericAdapter adapter = new GenericAdapter(getActivity());
                ArrayList<DataHolder> rankHolders = new ArrayList<>();
                List<RankGameList> list = dataHolders.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (j < 20) {
                        RankGameList list1 = list.get(j);
                        rankHolders.add(new RankItemDataHolder(list.get(j), null, 0, getActivity()));
                    } else {
                        break;
                    }
                }

                if (rankHolders != null && rankHolders.size() != 0) {
                    adapter.setDataHolders(rankHolders);
                    ListView rankList = lvList.get(i);
                    rankList.setAdapter(adapter);
                }
            }
        }

        // Listeners are attached after the adapters, so the selection and focus logic always works
        // on filled lists where data existed.
        setOnItemClick();
        setOnItemSelectedClik();
        setOnFocusChange();

        //对每个listView设置焦点跳转
        mHotGames.setNextFocusRightId(R.id.lvFastestRank);
        // Pressing down in any column moves to the view whose id is the Action's tab index.
        // Integer.parseInt throws if that string is null or not numeric.
        mHotGames.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));

        mUpGames.setNextFocusRightId(R.id.lvBoutiqueRank);
        mUpGames.setNextFocusLeftId(R.id.lvHotRank);
        mUpGames.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));

        mBoutiqueGames.setNextFocusLeftId(R.id.lvFastestRank);
        mBoutiqueGames.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));

        return llTotal;
    }


    /**
     * All three click listeners pass the clicked list as parent, so jumpGameDetailView reads the
     * item from the right adapter.
     */
    private void setOnItemClick() {
        mHotGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("hijack", "热门  游戏详情 ");
                jumpGameDetailView(parent, position);
            }
        });

        mUpGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("hijack", "飙升  游戏详情 ");
                jumpGameDetailView(parent, position);
            }
        });

        mBoutiqueGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("hijack", "精选  游戏详情 ");
                jumpGameDetailView(parent, position);
            }
        });
    }

    /**
     * All three lists share the same paging rule, each with its own counter and last index, while
     * the row height and previous index fields are shared.
     */
    private void setOnItemSelectedClik() {
        mHotGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemHight = view.getHeight();
                mPreviousSelectIndex = position;
                mHotGamesItemFocusRate++;
                if (mHotGamesItemFocusRate >= 2) {
                    // Moving down onto a multiple of five (5, 10, 15) re-selects that row with
                    // setSelection, which brings it to the top and scrolls a full page. Moving up
                    // onto 4, 9, 14 or 19 selects four rows earlier, so pressing up from 5 to 4
                    // shows the page starting at 0.
                    if (position > mCurrentHotIndex) {
                        if (position % 5 == 0) {
                            int pos = (position / 5);
                            if (pos > 0) {
                                mHotGames.setSelection(position);
                                mPreviousSelectIndex = position;
                            }
                        }
                    } else {
                        if ((position + 1) % 5 == 0) {
                            int pos = ((position + 1) / 5);
                            if (pos > 0) {
                                mHotGames.setSelection(position - 4);
                                mPreviousSelectIndex = position - 4;
                            }
                        }
                    }
                }
                // The last index is updated on every selection, including the restored one, so
                // the direction test compares against the row actually selected.
                mCurrentHotIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same paging as the hot list, using the fastest list's own counter and last index.
        mUpGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPreviousSelectIndex = position;
                mItemHight = view.getHeight();

                mUpGamesItemFocusRate++;
                if (mUpGamesItemFocusRate >= 2) {
                    if (position > mCurrentUpIndex) {
                        if (position % 5 == 0) {
                            int pos = (position / 5);
                            if (pos > 0) {
                                mUpGames.setSelection(position);
                                mPreviousSelectIndex = position;
                            }
                        }
                    } else {
                        if ((position + 1) % 5 == 0) {
                            int pos = ((position + 1) / 5);
                            if (pos > 0) {
                                mUpGames.setSelection(position - 4);
                                mPreviousSelectIndex = position - 4;
                            }
                        }
                    }
                }
                mCurrentUpIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same paging again for the boutique list, with its own counter and last index.
        mBoutiqueGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPreviousSelectIndex = position;
                mItemHight = view.getHeight();
                mSeclectedGamesItemFocusRate++;
                if (mSeclectedGamesItemFocusRate >= 2) {
                    if (position > mCurrentJpIndex) {
                        if (position % 5 == 0) {
                            int pos = (position / 5);
                            if (pos > 0) {
                                mBoutiqueGames.setSelection(position);
                                mPreviousSelectIndex = position;
                            }
                        }
                    } else {
                        if ((position + 1) % 5 == 0) {
                            int pos = ((position + 1) / 5);
                            if (pos > 0) {
                                mBoutiqueGames.setSelection(position - 4);
                                mPreviousSelectIndex = position - 4;
                            }
                        }
                    }
                }
                mCurrentJpIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Each focus listener swaps its frame background. On gaining focus it broadcasts the column
     * number and restores the saved row offset. On losing focus it records the current offset for
     * the next column.
     */
    private void setOnFocusChange() {
        mHotGames.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                focusChange(mLayoutHot, b, R.drawable.hot_bg_select, R.drawable.hot_bg);

                // The hot list sends this index while it is still 0, before it is reused as the
                // row offset. The other lists send 1 and 2 directly.
                int index = 0;
                if (b) {

                    Intent addIntent = new Intent("android.intent.action.changeBg");
                    addIntent.putExtra("index", index);
                    getActivity().sendBroadcast(addIntent);


                    int firstVisible = mHotGames.getFirstVisiblePosition();
                    mHotGamesItemFocusRate = 0;
                    // The offset is capped at 4, so a saved offset of 7 becomes 4 and the restored
                    // row stays within the first five visible rows. The target row is firstVisible
                    // + index, placed mItemHight * index pixels from the top.
                    if (mLastSelectedItemFromTopPostion >= 5) {
                        index = 4;
                    } else {
                        index = mLastSelectedItemFromTopPostion;
                    }
                    mHotGames.setSelectionFromTop(index + firstVisible, mItemHight * index);
                    // The same call is repeated when the selected position still differs after the
                    // first one.
                    if (mHotGames.getSelectedItemPosition() != index + firstVisible) {
                        mHotGames.setSelectionFromTop(index + firstVisible, mItemHight * index);
                    }
                } else {
                    // Saved on focus loss so the column gaining focus next can select the same
                    // visual row.
                    mLastSelectedItemFromTopPostion = mHotGames.getSelectedItemPosition() - mHotGames.getFirstVisiblePosition();
                }
            }
        });
        mUpGames.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                focusChange(mLayoutSoar, b, R.drawable.biaosheng_bg_select, R.drawable.biaosheng_bg);
                int index = 0;
                if (b) {

                    Intent addIntent = new Intent("android.intent.action.changeBg");
                    addIntent.putExtra("index", 1);
                    getActivity().sendBroadcast(addIntent);


                    mUpGamesItemFocusRate = 0;
                    int firstVisible = mUpGames.getFirstVisiblePosition();
                    // Same capping as the hot list: the row offset from whichever column lost
                    // focus is kept at or below 4.
                    if (mLastSelectedItemFromTopPostion >= 5) {
                        index = 4;
                    } else {
                        index = mLastSelectedItemFromTopPostion;
                    }
                    mUpGames.setSelectionFromTop(index + firstVisible,mItemHight * index );
                    if (mUpGames.getSelectedItemPosition() != index + firstVisible) {
                        mUpGames.setSelectionFromTop(index + firstVisible,mItemHight * index );
                    }
                } else {
                    mLastSelectedItemFromTopPostion = mUpGames.getSelectedItemPosition() - mUpGames.getFirstVisiblePosition();
                }
            }
        });
        mBoutiqueGames.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                focusChange(mLayoutBoutique, b, R.drawable.jingping_bg_select, R.drawable.jingping_bg);
                int index = 0;
                if (b) {
                    Intent addIntent = new Intent("android.intent.action.changeBg");
                    addIntent.putExtra("index", 2);
                    getActivity().sendBroadcast(addIntent);


                    mSeclectedGamesItemFocusRate = 0;
                    int firstVisible = mBoutiqueGames.getFirstVisiblePosition();
                    // Same restore as the other columns, using the boutique list's own first
                    // visible position.
                    if (mLastSelectedItemFromTopPostion >= 5) {
                        index = 4;
                    } else {
                        index = mLastSelectedItemFromTopPostion;
                    }
                    mBoutiqueGames.setSelectionFromTop(index + firstVisible,mItemHight * index );
                    if (mBoutiqueGames.getSelectedItemPosition() != index + firstVisible) {
                        mBoutiqueGames.setSelectionFromTop(index + firstVisible,mItemHight * index );
                    }
                } else {
                    mLastSelectedItemFromTopPostion = mBoutiqueGames.getSelectedItemPosition() - mBoutiqueGames.getFirstVisiblePosition();
                }
            }
        });
    }

    /**
     * Focused frames get the highlighted drawable. On focus loss the padding is zeroed before the
     * normal background is set.
     */
    private void focusChange(View view, boolean b, int selectId, int bgId) {
        if (b) {
            view.setBackgroundResource(selectId);
        } else {
            view.setPadding(0, 0, 0, 0);

            view.setBackgroundResource(bgId);
        }
    }

    /**
     * The item is cast to RankItemDataHolder, which matches the holders built in onCreateResult. A
     * new Action of type "gameDetail" carries the game's service id, and nothing opens when that
     * id is null.
     */
    private void jumpGameDetailView(AdapterView<?> parent, int position) {
        RankItemDataHolder holder = (RankItemDataHolder) parent.getAdapter().getItem(position);
        RankGameList game = (RankGameList) holder.getData();
        Action action = new Action();
        action.setType("gameDetail");
        Log.i("hijack","game.getServiceId()  " + game.getServiceId());
        action.setServiceId(game.getServiceId());
        if(game.getServiceId() != null){
            startFragment(action, "");
        }
    }

    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCurrentHotIndex = 0;
        mCurrentUpIndex = 0;
        mCurrentJpIndex = 0;
    }
}
