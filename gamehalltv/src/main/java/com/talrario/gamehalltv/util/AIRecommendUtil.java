/*
 * Fills or clears the AI recommendation section of a mould list by looking for entries whose
 * catalog type is "213". For a logged-in user it loads recommended games once in the background
 * and keeps them in the static aiMouldGames list. Back on the UI thread it gives each such entry
 * that list, unhides it and refreshes its adapter row. When nothing comes back, or the user is
 * logged out, those entries' game lists are emptied and their rows refreshed instead.
 */
package com.talrario.gamehalltv.util;

import android.support.v7.widget.RecyclerView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;

import java.util.ArrayList;
import java.util.List;

public class AIRecommendUtil
{
    /**
     * Null until a background load completes, then reused by every later call without another
     * request.
     */
    public static List<MouldGame> aiMouldGames;
    /**
     * 刷新AI推荐数据
     */
    public static void refreshRecommend(ArrayList<GenericMould> modelList, GenericMouldAdapter adapter, RecyclerView rlv)
    {

        // Returns early for a null or empty list or a null adapter. rlv is used only when the
        // adapter's fragment is a GameDetailFragment.
        if (modelList == null || (modelList.size() == 0 || adapter == null)) return;
        if (Utilities.isLogged())
        {
            boolean isCheck = false;
            if (modelList != null && modelList.size() > 0)
            {
                for (GenericMould mouldGame : modelList)
                {
                    // The scan only looks for whether a "213" entry exists; without one, no
                    // request is made.
                    if ("213".equals(mouldGame.getCatalogType()))
                    {
                        isCheck = true;
                        break;
                    }
                }
            }
            if (isCheck)
            {
                new AsyncWeakTask<Object, String, List<MouldGame>>()
                {
                    @Override
                    protected List<MouldGame> doInBackgroundImpl(Object... object) throws Exception
                    {
                        // If getAIRecommend throws, the list stays null and the next call tries
                        // again. An empty result is still kept as an empty list, so it is not
                        // fetched again.
                        if (aiMouldGames == null){
                            List<MouldGame> games = NetManager.getAIRecommend();
                            aiMouldGames = new ArrayList<>();
                            if (games != null && games.size() > 0){
                                aiMouldGames.addAll(games);
                            }
                        }
                        return aiMouldGames;
                    }
    
                    @Override
                    protected void onPostExecute(Object[] args, List<MouldGame> resultGames)
                    {
                        if (resultGames != null && resultGames.size() != 0)
                        {
                            if (modelList != null && modelList.size() > 0 && adapter != null)
                            {
                                for (GenericMould mouldGame : modelList)
                                {
                                    if ("213".equals(mouldGame.getCatalogType()))
                                    {
                                        mouldGame.setGameList(resultGames);
                                        mouldGame.setHide(false);
                                        // The entry's index in modelList is turned into an adapter
                                        // position by getRealPosition, so only that row is
                                        // rebound.
                                        adapter.notifyItemChanged(adapter.getRealPosition(modelList.indexOf(mouldGame)));
                                        // Inside a GameDetailFragment the RecyclerView is also
                                        // asked for a new layout after the row change.
                                        if (adapter.getmBaseFragment() instanceof GameDetailFragment){
                                            rlv.requestLayout();
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // A null or empty result empties each "213" entry that still has
                            // games, and only those rows are notified.
                            if (modelList != null && modelList.size() > 0 && adapter != null)
                            {
                                for (GenericMould mouldGame : modelList)
                                {
                                    if ("213".equals(mouldGame.getCatalogType())
                                        && mouldGame.getGameList() != null
                                        && mouldGame.getGameList().size() > 0)
                                    {
                                        mouldGame.getGameList().clear();
                                        adapter.notifyItemChanged(adapter.getRealPosition(modelList.indexOf(mouldGame)));
                                    }
                                }
                            }
                        }
                    }
                }.execute("");
            }
        }
        else
        {
            // When logged out, recommendations loaded earlier are removed the same way, without
            // any network request.
            if (modelList != null && modelList.size() > 0 && adapter != null)
            {
                for (GenericMould mouldGame : modelList)
                {
                    if ("213".equals(mouldGame.getCatalogType())
                        && mouldGame.getGameList() != null
                        && mouldGame.getGameList().size() > 0)
                    {
                        mouldGame.getGameList().clear();
                        adapter.notifyItemChanged(adapter.getRealPosition(modelList.indexOf(mouldGame)));
                    }
                }
            }
        }
    }

}
