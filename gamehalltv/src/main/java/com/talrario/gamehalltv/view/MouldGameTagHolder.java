/*
 * Binds a home-page row that pairs a horizontal strip of tag labels (rvTag) with a horizontal
 * strip of one tag's games or videos (rvGame). A bind shows the first label's embedded content,
 * trimmed to four items and cached by tag id in TagGameUtil. changeGameListView then switches
 * rvGame to another tag. A cached entry is shown at once; otherwise a new AsyncWeakTask shows a
 * loading animation, fetches by tag type and caches the trimmed result. currentTagId, isLoading,
 * gameTask and tagGameAdapter carry the state between these steps.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.TagGameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在首页推荐游戏中 处理标签游戏
 */
public class MouldGameTagHolder extends BaseViewHolder<GenericMould> {

     private Context mContext;
     private BaseFragment mBaseFragment;
     private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
     private static final int contentPadding = Utilities.getCurrentWidth(20);


     public boolean isHaveHeader;
     public int currentPosition;
     private List<MouldLabel> mouldLabels;
     private RecyclerView rvTag;

     /**
      * Adapter of the label strip. Each new TagGameAdapter is linked to it through
      * setGameTagAdapter.
      */
     private GameTagAdapter gameTagAdapter;

     /**
      * Replaced on every bind and every content switch. changeGameListView calls setTagId on it
      * before swapping, so a bind with labels has to come first.
      */
     private TagGameAdapter tagGameAdapter;



     private ArrayList<GenericMould> genericMoulds;

     private ImageView loadingIV;

     /**
      * True from initGameTask until the fetch posts its result or fails. It is also reset when a
      * cached tag is shown.
      */
     public boolean isLoading = false;

     private List<Object> tagGames = new ArrayList<Object>();

     private RecyclerView rvGame;

     /**
      * Holds only the most recent fetch; changeGameListView cancels and drops it before showing
      * another tag.
      */
     private AsyncWeakTask<Object, Object, Object> gameTask;

     /**
      * The tag that rvGame was last switched to by changeGameListView. It is null until the first
      * switch and again after a failed fetch.
      */
     private String currentTagId;




     public MouldGameTagHolder(Context context, BaseFragment baseFragment, View itemView) {
          super(itemView);
          mContext = context;
          mBaseFragment = baseFragment;
          initChildView();
     }

     /**
      * Rows without labels leave both strips as the previous bind set them.
      */
     public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
          mouldLabels = genericMould.getTagList();

          if (mouldLabels != null && mouldLabels.size() > 0) {
               currentPosition = position;
               this.isHaveHeader = isHaveHeader;
               updateChildViewData(mouldLabels, list, position);
               if (!isHaveHeader && isFirstPosition()) {
                    rvTag.setPadding(0, 0, Utilities.getCurrentWidth(15), 0);
               } else {
                    rvTag.setPadding(0, 0, Utilities.getCurrentWidth(15), 0);
               }
          }

     }

     /**
      * Returns whether pos is the last row that is neither hidden nor of catalog type "###",
      * searching from the end. For example, with rows 3 and 4 of five skipped, only pos 2 is last.
      * Needs genericMoulds from a bind with labels.
      */
     public boolean isLastPosition(int pos) {
          int totalSize = genericMoulds.size();
          int lastPosition = totalSize - 1;// 最大的位置数量
          for (int i = lastPosition; i >= 0; i--) {
               if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) { // 隐藏的
                    lastPosition = lastPosition - 1;
               } else {
                    break;
               }

          }
          if (pos == lastPosition) {
               return true;
          } else {
               return false;
          }
     }

     private void initChildView() {
          rvTag = (RecyclerView) itemView.findViewById(R.id.rvTag);
          rvTag.setPadding(0, 0, Utilities.getCurrentWidth(15), 0);
          rvGame = (RecyclerView) itemView.findViewById(R.id.rvGame);
          rvGame.setPadding(0, Utilities.getCurrentHeight(10), 0, Utilities.getCurrentHeight(60));


          rvTag.setOnScrollListener(new RecyclerView.OnScrollListener() {

               @Override
               public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 滚动停止后，若第二项获得焦点则隐藏第一项的箭头
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 2) {
                         // getChildAt indexes the children attached on screen, so these are the
                         // two leftmost visible labels, not necessarily adapter positions 0 and 1.
                         // Both must be ViewGroups, and the first must have a second child.
                         ViewGroup child1 = (ViewGroup) recyclerView.getChildAt(0);
                         ViewGroup child2 = (ViewGroup) recyclerView.getChildAt(1);

                         if (child2.isFocused()) {
                              child1.getChildAt(1).setVisibility(View.GONE);
                         }
                    }
               }
          });
          // Lets rvGame's recycled pool keep up to six spare views of view type 0.
          rvGame.getRecycledViewPool().setMaxRecycledViews(0, 6);
          loadingIV = (ImageView) itemView.findViewById(R.id.searchLoading);
          RelativeLayout.LayoutParams loadLP = (RelativeLayout.LayoutParams) loadingIV.getLayoutParams();
          loadLP.width = Utilities.getCurrentWidth(100);
          loadLP.height = Utilities.getCurrentHeight(100);
          loadLP.topMargin = Utilities.getCurrentHeight(160);
          loadLP.leftMargin = Utilities.getCurrentWidth(600);
     }

     /**
      * Rebuilds both strips on each bind: first the label adapter, then rvGame with the first
      * label's own content. currentTagId is left untouched here.
      */
     private void updateChildViewData(List<MouldLabel> mouldLabels, Object list, int position) {
          this.genericMoulds = (ArrayList<GenericMould>) list;
          LinearLayoutManager linearLayoutManager = new MyLayoutManager(mContext);
          linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          gameTagAdapter = new GameTagAdapter(mouldLabels, mBaseFragment, linearLayoutManager, this);
          rvTag.setLayoutManager(linearLayoutManager);// 默认LinearLayoutManager.HORIZONTAL
          rvTag.setAdapter(gameTagAdapter);

          LinearLayoutManager linearLayoutManager1 = new MyLayoutManager(mContext);
          linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
          if (mouldLabels != null && mouldLabels.size() > 0) {
               // Tag type "4" selects videos here and in the fetch task; every other type is
               // handled as a game list.
               if ("4".equals(mouldLabels.get(0).getTagType())) {
                    List<MouldVideo> mouldGames = mouldLabels.get(0).tagVedioList;


                    TagVideoListBean.ResultDataBean resultData = new TagVideoListBean.ResultDataBean();
                    // Only the local variable is replaced, so the adapter shows an empty strip.
                    // The label's field stays null, which the check below uses to skip caching.
                    if (mouldGames == null) {
                         mouldGames = new ArrayList<MouldVideo>();
                    }
                    resultData.videos = mouldGames;
                    // Trimming clears and refills the list object the label itself holds, so the
                    // label keeps only its first four items afterwards. Example: seven videos
                    // become the first four; four or fewer stay as they are.
                    if (mouldGames != null && mouldGames.size() > 4) {
                         List<MouldVideo> tmpGames = new ArrayList<MouldVideo>();
                         Iterator<MouldVideo> it = mouldGames.iterator();
                         for (int i = 0; it.hasNext() && i < 4; i++) {
                              tmpGames.add(it.next());
                         }
                         mouldGames.clear();
                         mouldGames.addAll(tmpGames);
                    }

                    // Cached under the tag id, when the label brought its list, so that reselecting
                    // this tag in changeGameListView needs no network call.
                    if (mouldLabels.get(0).tagVedioList != null) {
                         TagGameUtil.putItem(mouldLabels.get(0).getTagId(), resultData);
                    }
                    tagGameAdapter = new TagGameAdapter(resultData, mBaseFragment, linearLayoutManager1, this, mouldLabels.get(0).getTagType());
               } else {
                    List<GameInfosDetail> mouldGames = mouldLabels.get(0).getTagGameList();

                    TagPojo.ResultData resultData = new TagPojo.ResultData();
                    LogPrint.d("hyh", "mouldGames===" + mouldGames);
                    LogPrint.d("hyh", "TagPojo.ResultData===" + resultData);
                    if (mouldGames == null) {
                         mouldGames = new ArrayList<GameInfosDetail>();
                    }
                    resultData.gameList = mouldGames;
                    // Same in-place trim to four as the video path. A game list the label brought
                    // is cached under its tag id below.
                    if (mouldGames != null && mouldGames.size() > 4) {
                         List<GameInfosDetail> tmpGames = new ArrayList<GameInfosDetail>();
                         Iterator<GameInfosDetail> it = mouldGames.iterator();
                         for (int i = 0; it.hasNext() && i < 4; i++) {
                              tmpGames.add(it.next());
                         }
                         mouldGames.clear();
                         mouldGames.addAll(tmpGames);
                    }

                    if (mouldLabels.get(0).getTagGameList() != null) {
                         TagGameUtil.putItem(mouldLabels.get(0).getTagId(), resultData);
                    }
                    tagGameAdapter = new TagGameAdapter(resultData, mBaseFragment, linearLayoutManager1, this, mouldLabels.get(0).getTagType());
               }

               tagGameAdapter.setTagId(mouldLabels.get(0).getTagId());


               rvGame.setLayoutManager(linearLayoutManager1);// 默认LinearLayoutManager.HORIZONTAL
               rvGame.setAdapter(tagGameAdapter);


               // Linking the two strips follows every swap of tagGameAdapter, here and in the
               // fetch and cache paths.
               tagGameAdapter.setGameTagAdapter(gameTagAdapter);
          }

     }

     /**
      * position是否为第一个
      * 
      * @param pos
      * @return
      */
     public boolean isFirstPosition(int pos) {
          // A missing or empty list, or a pos past its end, counts as first. Otherwise pos is
          // first only when all earlier rows are hidden; for example, rows 0 and 1 hidden make pos
          // 2 first.
          if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
               return true;
          }
          for (int i = 0; i < pos; i++) {
               if (!genericMoulds.get(i).isHide()) { // 只要存在一个不是隐藏 就不是第一个
                    return false;
               }
          }
          return true;
     }

     public boolean isFirstPosition() {
          return isFirstPosition(currentPosition);
     }


     /**
      * Builds a fresh task each time and sets isLoading before the task starts. changeGameListView
      * calls this right before execute.
      */
     private void initGameTask() {

          isLoading = true;
          gameTask = new AsyncWeakTask<Object, Object, Object>() {
               // curTagId and mTagType come from the execute arguments. The result is therefore
               // cached and tagged under the id it was fetched for, even if currentTagId has moved
               // on meanwhile.
               String curTagId;
               String mTagType;
               boolean isCancelled = false;


               @Override
               protected void onPreExecute(Object[] objs) {
                    super.onPreExecute(objs);
                    loadingIV.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) loadingIV.getBackground()).start();// 开启加载动画
                    // INVISIBLE, unlike GONE, keeps rvGame's space in the layout, so the row keeps
                    // its size while the loading image shows.
                    if (rvGame.getVisibility() == View.VISIBLE) {
                         rvGame.setVisibility(View.INVISIBLE);
                    }
               }

               @Override
               protected Object doInBackgroundImpl(Object... objs) throws Exception {
                    // objs are the tagId and tagType given to execute. Type "4" fetches videos and
                    // any other type fetches games; the class of the returned object then picks
                    // the branch in onPostExecute.
                    curTagId = (String) objs[0];
                    mTagType = (String) objs[1];
                    return "4".equals(mTagType) ? NetManager.getTagVideoListNew(curTagId, 1, 4) : NetManager.getTagGameList(curTagId, 1, 4);

               }

               @Override
               protected void onException(Object[] objs, Exception ex) {
                    // Clearing currentTagId lets a later pick of the same tag pass the check in
                    // changeGameListView and fetch again.
                    if (isCancelled == false) {
                         loadingIV.setVisibility(View.GONE);
                         ((AnimationDrawable) loadingIV.getBackground()).stop();// 停止加载动画
                         isLoading = false;
                         currentTagId = null;
                    }
               }

               @Override
               protected void onPostExecute(Object[] objs, Object result) {
                    loadingIV.setVisibility(View.GONE);
                    ((AnimationDrawable) loadingIV.getBackground()).stop();// 停止加载动画
                    rvGame.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager1 = new MyLayoutManager(mContext);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // Branches by result class. If the result matches neither class or carries a
                    // null list, tagGameAdapter stays the previous adapter and is still attached
                    // below with curTagId.
                    if (result instanceof TagPojo.ResultData) {
                         TagPojo.ResultData resultData = (TagPojo.ResultData) result;

                         // A cache entry wins: the fresh result is trimmed and stored only when
                         // nothing is cached for curTagId, and the adapter always reads the cached
                         // object. Example: ten fetched games are cut to the first four before
                         // being stored.
                         if (resultData != null && resultData.getGameList() != null) {
                              // 缓存下拿下来的数据
                              if (TagGameUtil.getItem(curTagId) == null) {

                                   // 只显示4个游戏
                                   if (((TagPojo.ResultData) result).getGameList() != null && ((TagPojo.ResultData) result).getGameList().size() > 4) {
                                        List<GameInfosDetail> tmpGames = new ArrayList<GameInfosDetail>();
                                        Iterator<GameInfosDetail> it = ((TagPojo.ResultData) result).getGameList().iterator();
                                        for (int i = 0; it.hasNext() && i < 4; i++) {
                                             tmpGames.add(it.next());
                                        }
                                        ((TagPojo.ResultData) result).gameList.clear();
                                        ((TagPojo.ResultData) result).gameList.addAll(tmpGames);
                                   }

                                   TagGameUtil.putItem(curTagId, result);
                              }
                              tagGameAdapter = new TagGameAdapter(TagGameUtil.getItem(curTagId), mBaseFragment, linearLayoutManager1, MouldGameTagHolder.this, mTagType);

                         }


                    } else if (result instanceof TagVideoListBean.ResultDataBean) {
                         TagVideoListBean.ResultDataBean resultData = (TagVideoListBean.ResultDataBean) result;
                         // Same cache-first rule for videos, trimmed to four before storing.
                         if (resultData != null && resultData.videos != null) {
                              // 缓存下拿下来的数据
                              if (TagGameUtil.getItem(curTagId) == null) {
                                   // 只显示4个视频
                                   if (resultData.videos != null && resultData.videos.size() > 4) {
                                        List<MouldVideo> tmpGames = new ArrayList<MouldVideo>();
                                        Iterator<MouldVideo> it = resultData.videos.iterator();
                                        for (int i = 0; it.hasNext() && i < 4; i++) {
                                             tmpGames.add(it.next());
                                        }
                                        resultData.videos.clear();
                                        resultData.videos.addAll(tmpGames);
                                   }
                                   TagGameUtil.putItem(curTagId, resultData);
                              }
                              tagGameAdapter = new TagGameAdapter(TagGameUtil.getItem(curTagId), mBaseFragment, linearLayoutManager1, MouldGameTagHolder.this, mTagType);

                         }
                    }


                    rvGame.setLayoutManager(linearLayoutManager1);// 默认LinearLayoutManager.HORIZONTAL
                    rvGame.setAdapter(tagGameAdapter);
                    tagGameAdapter.setTagId(curTagId);

                    tagGameAdapter.setGameTagAdapter(gameTagAdapter);

                    // Cleared only after the new adapter is attached.
                    isLoading = false;

               }

          };
     }

     /**
      * Switches rvGame to the content of the picked tag; picking the tag that is already current
      * does nothing.
      */
     public void changeGameListView(String tagId, String tagType) {
          if (currentTagId == null || !currentTagId.equals(tagId)) { // 如果选中的和之前一样就不需要在获取数据了
               // Posted 50 ms later, so on a cache hit it runs after the synchronous adapter swap
               // below.
               rvGame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                         rvGame.scrollToPosition(0); // 重要
                    }
               }, 50);



               tagGameAdapter.setTagId(tagId);// 重要
               // Set before any fetch starts, so picking the same tag again while it loads starts
               // no second request; onException clears it.
               currentTagId = tagId;

               // Any pending fetch is cancelled first. A cache hit then shows its data at once;
               // a miss starts a new fetch, so only the latest tag's request is running.
               if (gameTask != null) {
                    gameTask.cancel(true);
                    gameTask = null;
               }
               // On a cache hit, this also clears any loading image and hidden list left by the
               // cancelled task, then builds the adapter from the cached object.
               if (TagGameUtil.getItem(tagId) != null) {
                    loadingIV.setVisibility(View.GONE);
                    ((AnimationDrawable) loadingIV.getBackground()).stop();// 停止加载动画
                    rvGame.setVisibility(View.VISIBLE);
                    isLoading = false;
                    LinearLayoutManager linearLayoutManager1 = new MyLayoutManager(mContext);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    tagGameAdapter = new TagGameAdapter(TagGameUtil.getItem(tagId), mBaseFragment, linearLayoutManager1, this, tagType);
                    rvGame.setLayoutManager(linearLayoutManager1);// 默认LinearLayoutManager.HORIZONTAL
                    rvGame.setAdapter(tagGameAdapter);
                    tagGameAdapter.setTagId(tagId);
                    tagGameAdapter.setGameTagAdapter(gameTagAdapter);
               } else {
                    // initGameTask has to run first, because it creates the gameTask that execute
                    // is called on.
                    initGameTask();
                    gameTask.execute(tagId, tagType);
               }
          }
     }


}
