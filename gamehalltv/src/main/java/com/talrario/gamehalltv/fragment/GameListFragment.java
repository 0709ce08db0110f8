/*
 * Shows a catalog's games in a focusable grid whose tile size comes from the screen, and loads
 * more games as the selection nears the end. onCreateLoader works out the tile width and spacing
 * and reads the catalog id from the fragment's serialized Action. It passes both, with offset 0,
 * to the loader. onCreateResult lays out the grid with those sizes and fills a new adapter with
 * the first page. selectItem takes a grid position and may start a background fetch at the next
 * offset; the handler then appends that page to the same adapter. mLoading and mOffest are the
 * state these steps share.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.loader.GameListLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;
import com.talrario.gamehalltv.manager.entity.Game;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.GameListDataHolder;
import com.talrario.gamehalltv.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends LoaderFragment<List<DataHolder>> {

    private MyGridView gv;
    private int mSpaceX;
    private int mSpaceY;
    private GenericAdapter gameAdapter;
    /**
     * Start index of the last page requested: each extra fetch adds 15, and a failed one takes the
     * 15 back.
     */
    private int mOffest = 0;// 初始偏移量为0
    /**
     * True while a paging fetch runs; selectItem starts nothing while it is set.
     */
    private boolean mLoading = false;
    String catalogId;
    /**
     * Tile side in pixels, set by onCreateLoader and given to every data holder, including those
     * the handler appends later.
     */
    int squareWidth = 0;
    private int getLastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * background fetch's adapter update runs there. A message with what 1 ends the running fetch and
     * appends its list; a null or empty list adds nothing.
     */
    private android.os.Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mLoading = false;
                ArrayList<Game> gameList = (ArrayList<Game>)msg.obj;
                if (gameList != null && gameList.size() > 0) {
                    List<DataHolder> dataHolders = new ArrayList<DataHolder>();
                    for (int i = 0; i < gameList.size(); i++) {
						dataHolders.add( new GameListDataHolder(gameList.get(i), null,squareWidth,GameListFragment.this));
                    }
                    gameAdapter.addDataHolders(dataHolders);

                }
            }
        }

    };

    @Override
    protected BaseTaskLoader<List<DataHolder>> onCreateLoader() {
        int width = MyApplication.getInstance().CURRENT_WIDTH;
        int height = MyApplication.getInstance().CURRENT_HEIGHT;
        // Uses the width-based tile when a quarter of the height can hold it, else the
        // height-based one. At 1920x1080, 270 >= 268, so squareWidth is 308, mSpaceX is 96 and
        // mSpaceY is (1080-108-616-61)/4 = 73 in integer division.
        if (height * 1 / 4 >= width * 7 / 50) {
            squareWidth = width * 7 / 50 + 40;
            mSpaceX = width * 1 / 20;
            mSpaceY = (height - height / 10 - squareWidth * 2 - squareWidth / 5) / 4;
        } else {
            // At 2560x1080, 270 < 358, so tiles are 270 wide, mSpaceY is (432-54)/4 = 94, and
            // mSpaceX spreads what five tiles leave over six gaps: (2560-1350)/6 = 201.
            squareWidth = height * 1 / 4;
            mSpaceY = (height * 2 / 5 - squareWidth / 5) / 4;
            mSpaceX = (width - squareWidth * 5) / 6;
        }
        // The fragment's serialized argument must be an Action; its catalog id is kept for the
        // later page fetches in selectItem.
        Action action = ((Action) getSerializable());
        catalogId = action.getCatalogId();
        LogUtils.printLn("----->catalogId:" + catalogId);
        // Reset so that a rebuilt loader starts from the first page and selectItem pages on from
        // there.
        mOffest = 0;
        return new GameListLoader(this, squareWidth, mOffest, catalogId);

    }

    @Override
    protected View onCreateResult(BaseTaskLoader<List<DataHolder>> loader, List<DataHolder> data) {
        RelativeLayout rlTotal = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.game_list, null);
        gv = (MyGridView) rlTotal.findViewById(R.id.gvGameList);
        RelativeLayout.LayoutParams gvParams = (RelativeLayout.LayoutParams) gv.getLayoutParams();
        gvParams.leftMargin = mSpaceX;
        gvParams.rightMargin = mSpaceX;
        // The vertical spacing pads the layout top and bottom, while the horizontal spacing serves
        // as both the grid's side margins and its column gap.
        rlTotal.setPadding(0, mSpaceY, 0, mSpaceY);
        gv.setLayoutParams(gvParams);
        gv.setHorizontalSpacing(mSpaceX);
        gv.setVerticalSpacing(mSpaceY+10);

        // Kept in a field because the handler appends later pages to it, so it has to be set
        // before any page arrives.
        gameAdapter = new GenericAdapter(getActivity());

        gameAdapter.setDataHolders(data);

        gv.setAdapter(gameAdapter);
        // Posted, so focus is requested once the grid is attached rather than during inflation.
        gv.post(new Runnable() {
    		@Override
    		public void run() {
    			gv.requestFocus();
    		}
    	});

        rlTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rlTotal;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Starts the next fetch only when the position is among the last five items and no fetch is
     * running; position 0 never starts one. With 15 items, positions 10 to 14 qualify, and the
     * fetch asks for offset 15.
     */
    public void selectItem(int position) {
        int count = gv.getCount();
        if (!mLoading && position > 0 && position >= count - 5) {
            // The offset is advanced before the task runs, and the task reads its parameter; only
            // one fetch runs at a time.
            mLoading = true;
            mOffest += 15;
            new AsyncWeakTask<java.lang.Integer, Object, Object>() {

                @Override
                protected Object doInBackgroundImpl(Integer... params) throws Exception {
                    // Runs off the UI thread, so the result goes through the handler instead of
                    // touching the adapter here.
                    ArrayList<CatalogGameList> gameList = NetManager.getCatalogGameList(catalogId, Integer.toString(params[0]));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = gameList;
                    handler.sendMessage(msg);
                    return null;
                }

                // A failed fetch sends no message, so the grid keeps its current items and the
                // offset steps back so the page can be fetched again.
                protected void onException(Object[] t, Exception e) {
                    mOffest -= 15;
                    mLoading = false;
                };

            }.execute(mOffest);
        }
    }

}
