/*
 * Turns a list of GenericMould entries into RecyclerView rows. Each entry's catalog type and list
 * sizes choose its row type, and optional header and "recently" views are set as fixed rows ahead
 * of the list. getItemViewType, getItemCount and getRealPosition share one offset rule that maps
 * adapter positions to model indexes; getItemViewType also marks entries hidden and trims some
 * game lists. onCreateViewHolder registers recommend, horizontal and top-seven holders, so the
 * host can start and stop their timers and videos as a group. onBindViewHolder binds at once or
 * after a 10 ms delay, and keeps one pending deferred bind per holder in pendingBinds so that a
 * rebind cancels the stale one.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.RecommendMainFragment;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.BaseViewHolder;
import com.talrario.gamehalltv.view.MouldAdvHolder;
import com.talrario.gamehalltv.view.MouldBottomSevenPoster;
import com.talrario.gamehalltv.view.MouldEmptyHolder;
import com.talrario.gamehalltv.view.MouldFiveMultiPosterHolder;
import com.talrario.gamehalltv.view.MouldFiveTag;
import com.talrario.gamehalltv.view.MouldFourMultiPosterHolder;
import com.talrario.gamehalltv.view.MouldGameFirstHolder;
import com.talrario.gamehalltv.view.MouldGameSecondHolder;
import com.talrario.gamehalltv.view.MouldGameTagHolder;
import com.talrario.gamehalltv.view.MouldGameTwoPoster;
import com.talrario.gamehalltv.view.MouldHorizontal;
import com.talrario.gamehalltv.view.MouldLabelHolderNew;
import com.talrario.gamehalltv.view.MouldRecommendHolder;
import com.talrario.gamehalltv.view.MouldTopSevenPoster;
import com.talrario.gamehalltv.view.MouldTopicHolderNew;
import com.talrario.gamehalltv.view.MouldVideoHolder;
import com.talrario.gamehalltv.view.MouldVideoSecondHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GenericMouldAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder. HEADER,
     * RECENTLY and RECENTLY_VIDEO wrap views supplied from outside, and BOTTOM is the back-to-top
     * footer. EMPTY is used for any entry that cannot be shown.
     */
    private final static int TYPE_EMPTY = 0;
    private final static int TYPE_GAME_FIRST = 1;
    private final static int TYPE_GAME_SECOND = 2;
    private final static int TYPE_VIDEO = 3;
    private final static int TYPE_LABEL = 4;//标签展示
    private final static int TYPE_AD = 5;//广告展示
    private final static int TYPE_TOPIC = 6;//主题栏目展示
    private final static int TYPE_RECOMMEND = 7;//游戏推荐
    private final static int TYPE_HORIZONTAL = 8;
    private final static int TYPE_GAME_ALL_LIKE = 9;
    private final static int TYPE_GAME_TAG = 10;//标签个数是最小为3个
    private final static int TYPE_HEADER = 11;
    private final static int TYPE_RECENTLY = 12;//最近玩过展示
    private final static int TYPE_BOTTOM = 13;//底部返回顶部栏
    private final static int TYPE_VIDEO_SECOND = 14;
    private final static int TYPE_TOP_SEVEN_POSTER = 15;
    private final static int TYPE_FIVE_TAG = 16;//五个游戏标签
    private final static int TYPE_TWO_POSTER = 17;

    private final static int TYPE_BOTTOM_SEVEN_POSTER = 18;
    private final static int TYPE_FOUR_MULTI_POSTER = 19;//四个多内容展示
    private final static int TYPE_RECENTLY_VIDEO = 20;//最近玩过展示 视频
    private final static int TYPE_FIVE_MULTI_POSTER = 21;//五个多内容展示

    private BaseFragment mBaseFragment;
    private Context mContext;
    /**
     * Every MouldRecommendHolder this adapter creates is added here and stays until clear(), so
     * startTimer/stopTimer also reach holders that are off screen.
     */
    private ArrayList<MouldRecommendHolder> holders = new ArrayList<>();
    /**
     * Every MouldHorizontal created here, used by startVideo, stopVideo and showVideo; it is kept
     * strongly until clear() sets it to null.
     */
    private ArrayList<MouldHorizontal> horizontalHolders = new ArrayList<>();
    /**
     * Top-seven holders are held weakly; startVideo/stopVideo drop entries whose holder has been
     * collected as they walk the list.
     */
    private ArrayList<WeakReference<MouldTopSevenPoster>> topSevenHolders = new ArrayList<>();
    /**
     * Passed through unchanged to every onUpdateViewHolder call; the position offset is decided by
     * mMineHeaderView, not by this flag.
     */
    private boolean mIsHaveHeader;
    private GenericMouldResult.ResultDataBean mResultData;
    /**
     * The model list that getItemViewType reads and changes (hide flags, trimmed game lists). The
     * same list object is handed to every holder on bind.
     */
    private ArrayList<GenericMould> modelList;
    /**
     * Fixed-row views: the header takes position 0 and the recently views take 1 and/or 2. Each
     * row is shown only while its view is non-null.
     */
    private View mMineHeaderView;
    private View mMineRecentlyView;
    private View mMineRecentlyVideoView;
    /**
     * Given to each holder built in the switch of onCreateViewHolder, so setTag(String) has to be
     * called before rows are created if holders are to receive it.
     */
    private String loaderTag;
    /**
     * Maps a holder to its deferred bind that has not run yet. It lets a rebind of a recycled
     * holder cancel the older Runnable, so the older position's data cannot land on it after the
     * newer bind.
     */
    private final Map<BaseViewHolder, Runnable> pendingBinds = new HashMap<>();

    /**
     * Takes modelList from resultData; when resultData is null, modelList stays null until
     * setModelList is called.
     */
    public GenericMouldAdapter(Context context, GenericMouldResult.ResultDataBean resultData, BaseFragment baseFragment, boolean isHaveHeader) {
        mContext = context;
        mResultData = resultData;
        mBaseFragment = baseFragment;
        if (mResultData != null) {
            modelList = mResultData.getModelList();
        }
        mIsHaveHeader = isHaveHeader;
        if (holders != null) {
            holders.clear();
        }
        if (horizontalHolders != null) {
            horizontalHolders.clear();
        }
        if (topSevenHolders != null) {
            topSevenHolders.clear();
        }
    }

    /**
     * Empties and drops the recommend and horizontal holder lists and the model list. The timer
     * and video methods then skip those loops through their null checks, while topSevenHolders is
     * left in place. Clearing modelList empties the list object itself, so any other reference to
     * it, such as one returned earlier by getModelList, also sees it empty.
     */
    public void clear() {
        if (holders != null) {
            holders.clear();
            holders = null;
        }
        if (horizontalHolders != null) {
            horizontalHolders.clear();
            horizontalHolders = null;
        }
        if (modelList != null) {
            modelList.clear();
            modelList = null;
        }
    }

    public ArrayList<GenericMould> getModelList() {
        return modelList;
    }

    /**
     * Empties the current list object before switching the reference, so earlier holders of the
     * old list see it empty. No notify call is made here, so the caller must refresh the adapter.
     */
    public void setModelList(ArrayList<GenericMould> modelList) {
        this.modelList.clear();
        this.modelList = modelList;
    }

    /**
     * Forwards stopTimer to each registered recommend holder; the log line includes the host
     * fragment's class name.
     */
    public void stopTimer() {
        if (holders != null) {
            LogPrint.e("10086", "stopTimer Adapter -- holder Size:" + holders.size() + mBaseFragment.getClass().getSimpleName());
            for (MouldRecommendHolder holder : holders) {
                holder.stopTimer();
            }
        }
    }

    public void startTimer() {
        if (holders != null) {
            LogPrint.e("10086", "startTimer Adapter -- holder Size:" + holders.size() + mBaseFragment.getClass().getSimpleName());
            for (MouldRecommendHolder holder : holders) {
                holder.startTimer();
            }
        }
    }

    /**
     * Stops video in each horizontal holder, then in each top-seven holder still reachable.
     * Cleared weak references are removed through the iterator, which avoids a
     * ConcurrentModificationException during the loop.
     */
    public void stopVideo() {
        if (horizontalHolders != null) {
            LogPrint.e("10087", "stopVideo Adapter -- holder Size:" + horizontalHolders.size() + mBaseFragment.getClass().getSimpleName());
            for (MouldHorizontal holder : horizontalHolders) {
                holder.stopVideo();
            }
        }
        if (topSevenHolders != null) {
            for (Iterator<WeakReference<MouldTopSevenPoster>> it = topSevenHolders.iterator(); it.hasNext(); ) {
                WeakReference<MouldTopSevenPoster> rf = it.next();
                if (rf == null || rf.get() == null) {
                    it.remove();
                } else {

                    MouldTopSevenPoster holder = rf.get();
                    holder.stopVideo();
                }

            }
        }
    }

    /**
     * Mirror of stopVideo: resumes video in horizontal holders and in top-seven holders that are
     * still alive, pruning cleared references along the way.
     */
    public void startVideo() {
        if (horizontalHolders != null) {
            for (MouldHorizontal holder : horizontalHolders) {
                holder.startVideo();
            }
        }
        if (topSevenHolders != null) {
            for (Iterator<WeakReference<MouldTopSevenPoster>> it = topSevenHolders.iterator(); it.hasNext(); ) {
                WeakReference<MouldTopSevenPoster> rf = it.next();
                if (rf == null || rf.get() == null) {
                    it.remove();
                } else {

                    MouldTopSevenPoster holder = rf.get();
                    holder.startVideo();
                }

            }
        }
    }

    /**
     * Turns video display on only for horizontal holders whose getPosition() falls in the
     * inclusive range [first, last]; top-seven holders are not affected. getPosition() counts
     * fixed rows, so the range must be in adapter positions. Example: with first=2 and last=5, a
     * holder at 5 gets true and one at 6 gets false.
     */
    public void showVideo(int firstVisiblePosition, int lastVisiblePosition) {
        if (horizontalHolders != null) {
            for (MouldHorizontal holder : horizontalHolders) {
                LogPrint.e("VisiblePosition", firstVisiblePosition + " ---  " + lastVisiblePosition + "---" + holder.getPosition());
                if (holder.getPosition() >= firstVisiblePosition && holder.getPosition() <= lastVisiblePosition) {
                    holder.showVideo(true);
                    LogPrint.e("VisiblePosition", "true" + firstVisiblePosition + " ---  " + lastVisiblePosition + "---" + holder.getPosition());
                } else {
                    holder.showVideo(false);
                    LogPrint.e("VisiblePosition", "false" + firstVisiblePosition + " ---  " + lastVisiblePosition + "---" + holder.getPosition());
                }
            }
        }

    }

    /**
     * The fixed-row types are built only while their view is set; in every other case the switch
     * inflates a mould layout. Most layouts are inflated with a null parent, so the root's XML
     * layout params are not applied. The empty row is inflated with its parent and
     * attachToRoot=false, so its params are kept.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (mMineHeaderView != null && viewType == TYPE_HEADER) {
            viewHolder = new HeaderHolder(mMineHeaderView);

        } else if (mMineRecentlyView != null && viewType == TYPE_RECENTLY) {
            viewHolder = new RecentlyHolder(mMineRecentlyView);

        } else if (mMineRecentlyVideoView != null && viewType == TYPE_RECENTLY_VIDEO) {
            viewHolder = new RecentlyHolder(mMineRecentlyVideoView);

        } else {
            View view = null;
            LogPrint.d("cld", "viewType=" + viewType);
            switch (viewType) {
                case TYPE_EMPTY:
                    // Placeholder row for entries that getItemViewType rejected or could not read.
                    viewHolder = new MouldEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_empty, parent, false));
                    break;
                case TYPE_GAME_FIRST: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldGameFirstHolder(mContext, mBaseFragment, view);
                }
                break;
                // GAME_SECOND and GAME_ALL_LIKE share this holder class and layout; only
                // GAME_ALL_LIKE sets the all-like flag.
                case TYPE_GAME_SECOND: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldGameSecondHolder(mContext, mBaseFragment, view);
                }
                break;
                case TYPE_VIDEO: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic, null);
                    viewHolder = new MouldVideoHolder(mContext, mBaseFragment, view);
                }
                break;
                case TYPE_LABEL: {
                    // The "1234" logs record how many milliseconds inflation and holder
                    // construction took for the heavier row types.
                    long time = System.currentTimeMillis();
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new, null);
                    viewHolder = new MouldLabelHolderNew(mContext, mBaseFragment, view);
                    LogPrint.e("1234", (System.currentTimeMillis() - time) + "MOULD_LABEL");
                }
                break;
                case TYPE_AD: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_adv, null);
                    viewHolder = new MouldAdvHolder(mContext, mBaseFragment, view);
                }
                break;
                case TYPE_TOPIC: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new2, null);
                    viewHolder = new MouldTopicHolderNew(mContext, mBaseFragment, view);
                }
                break;
                case TYPE_RECOMMEND: {
                    long time = System.currentTimeMillis();
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_recommend, null);
                    viewHolder = new MouldRecommendHolder(mContext, mBaseFragment, view);
                    // Registered so the adapter-wide startTimer/stopTimer calls reach this holder.
                    holders.add((MouldRecommendHolder) viewHolder);
                    LogPrint.e("1234", (System.currentTimeMillis() - time) + "MOULD_RECOMMEND");
                }
                break;
                case TYPE_HORIZONTAL: {
                    long time = System.currentTimeMillis();
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header, null);
                    viewHolder = new MouldHorizontal(mContext, mBaseFragment, view);
                    // Registered for startVideo/stopVideo and for the visibility check in
                    // showVideo.
                    horizontalHolders.add((MouldHorizontal) viewHolder);
                    LogPrint.e("1234", (System.currentTimeMillis() - time) + "MOULD_HORIZONTAL");
                }
                break;
                case TYPE_GAME_ALL_LIKE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldGameSecondHolder(mContext, mBaseFragment, view);
                    ((MouldGameSecondHolder) viewHolder).setGameAllLike(true);
                    break;
                case TYPE_GAME_TAG:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_game_tag, null);
                    viewHolder = new MouldGameTagHolder(mContext, mBaseFragment, view);
                    break;
                case TYPE_BOTTOM:
                    viewHolder = new BottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_to_top, null));
                    break;

                case TYPE_VIDEO_SECOND:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldVideoSecondHolder(mContext, mBaseFragment, view);
                    break;

                case TYPE_TOP_SEVEN_POSTER: {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_top_seven_poster, null);
                    viewHolder = new MouldTopSevenPoster(mContext, mBaseFragment, view);
                    // Only a weak reference is kept here, unlike the other two holder lists.
                    topSevenHolders.add(new WeakReference<>((MouldTopSevenPoster) viewHolder));
                }
                break;
                case TYPE_BOTTOM_SEVEN_POSTER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_bottom_seven_poster, null);
                    viewHolder = new MouldBottomSevenPoster(mContext, mBaseFragment, view);
                    break;
                case TYPE_FIVE_TAG:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_five_tag, null);
                    viewHolder = new MouldFiveTag(mContext, mBaseFragment, view);
                    break;
                case TYPE_TWO_POSTER:
		                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_two_poster, null);
		                viewHolder = new MouldGameTwoPoster(mContext, mBaseFragment, view);
		                break;
                case TYPE_FOUR_MULTI_POSTER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldFourMultiPosterHolder(mContext, mBaseFragment, view);
                    break;
                case TYPE_FIVE_MULTI_POSTER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mould_generic_new1, null);
                    viewHolder = new MouldFiveMultiPosterHolder(mContext, mBaseFragment, view);
                    break;
                default:
                    break;
            }
            // The loader tag goes only to holders built in the switch; header and recently holders
            // do not get it.
            viewHolder.setTag(this.loaderTag);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int pos) {
        // Fixed rows and the footer have no model data to bind. This check calls getItemViewType
        // again, which can repeat its side effects on the entry.
        if (getItemViewType(pos) == TYPE_HEADER
                || getItemViewType(pos) == TYPE_RECENTLY
                || (getItemViewType(pos) == TYPE_RECENTLY_VIDEO)
                || getItemViewType(pos) == TYPE_BOTTOM) {
            return;
        }
        // Converts the adapter position to a model index by removing the fixed-row offset. The
        // final local is what a deferred bind will use, even if the row moves before it runs.
        final int position = getRealPosition(pos);
        // Cancels this holder's earlier deferred bind, if any, so it cannot run after this newer
        // bind.
        Runnable pending = pendingBinds.remove(holder);
        if (pending != null) {
            holder.itemView.removeCallbacks(pending);
        }
        // Copies the entry's catalog type onto the holder when the index is in range and the value
        // is non-null. Otherwise a recycled holder keeps the catalogType from its earlier bind.
        if (position < modelList.size() && modelList.get(position) != null) {
            if (modelList.get(position) != null && modelList.get(position).getCatalogType() != null) {
                holder.catalogType = modelList.get(position).getCatalogType();
            }
        }
        /* 推荐页中前两项之外的条目延迟10ms绑定 */
        if (position == 0 || position == 1 || !(mBaseFragment instanceof RecommendMainFragment)) {
            // Immediate bind: the concrete holder class picks the branch, the empty holder gets a
            // null model, and each other holder gets its entry, the whole list, mIsHaveHeader and
            // the model index.
            if (holder instanceof MouldEmptyHolder) {
                ((MouldEmptyHolder) holder).onUpdateViewHolder(null, false, false, position);
            } else if (holder instanceof MouldGameFirstHolder) {
                ((MouldGameFirstHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldGameSecondHolder) {
                ((MouldGameSecondHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldVideoHolder) {
                ((MouldVideoHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldLabelHolderNew) {
                ((MouldLabelHolderNew) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldAdvHolder) {
                ((MouldAdvHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldTopicHolderNew) {
                ((MouldTopicHolderNew) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldRecommendHolder) {
                ((MouldRecommendHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldHorizontal) {
                ((MouldHorizontal) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldGameTagHolder) {
                ((MouldGameTagHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldVideoSecondHolder) {
                ((MouldVideoSecondHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldTopSevenPoster) {
                ((MouldTopSevenPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldFiveTag) {
                ((MouldFiveTag) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldGameTwoPoster) {
                ((MouldGameTwoPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldBottomSevenPoster) {
                ((MouldBottomSevenPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldFourMultiPosterHolder) {
                ((MouldFourMultiPosterHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            } else if (holder instanceof MouldFiveMultiPosterHolder) {
                ((MouldFiveMultiPosterHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
            }
        } else {
            // Deferred bind used on RecommendMainFragment for model indexes 2 and up, so that
            // binding is spread over later frames.
            Runnable bind = new Runnable() {
                @Override
                public void run() {
                    // Removes its own map entry first, so pendingBinds holds only binds that have
                    // not yet run.
                    pendingBinds.remove(holder);

                    // Checks the list again at run time because it may have been cleared or
                    // shortened during the delay; if so, the holder is left as it was.
                    if (!Utilities.isEmpty(modelList) && modelList.size() > position) {
                        if (holder instanceof MouldEmptyHolder) {
                            ((MouldEmptyHolder) holder).onUpdateViewHolder(null, false, false, position);
                        } else if (holder instanceof MouldGameFirstHolder) {
                            ((MouldGameFirstHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldGameSecondHolder) {
                            ((MouldGameSecondHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldVideoHolder) {
                            ((MouldVideoHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldLabelHolderNew) {
                            ((MouldLabelHolderNew) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldAdvHolder) {
                            ((MouldAdvHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldTopicHolderNew) {
                            ((MouldTopicHolderNew) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldRecommendHolder) {
                            ((MouldRecommendHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldHorizontal) {
                            ((MouldHorizontal) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldGameTagHolder) {
                            ((MouldGameTagHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldVideoSecondHolder) {
                            ((MouldVideoSecondHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldTopSevenPoster) {
                            ((MouldTopSevenPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldFiveTag) {
                            ((MouldFiveTag) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldGameTwoPoster) {
                            ((MouldGameTwoPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldFourMultiPosterHolder) {
                            ((MouldFourMultiPosterHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldBottomSevenPoster) {
                            ((MouldBottomSevenPoster) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        } else if (holder instanceof MouldFiveMultiPosterHolder) {
                            ((MouldFiveMultiPosterHolder) holder).onUpdateViewHolder(modelList.get(position), modelList, mIsHaveHeader, position);
                        }
                    }

                }
            };
            // Posted on the holder's itemView, so it runs on the main thread about 10 ms later.
            // Example: index 5 bound at time t runs at t+10 ms unless the holder is rebound first,
            // in which case removeCallbacks above cancels it.
            pendingBinds.put(holder, bind);
            holder.itemView.postDelayed(bind, 10);
        }


    }

    @Override
    public int getItemViewType(int pos) {
        // Starting value only; every path below replaces it.
        int viewType = TYPE_TWO_POSTER;

        // Fixed rows come first. The header is at 0; the recently view is at 1; the recently-video
        // view is at 1 when there is no recently view and at 2 when both recently views are set.
        if (pos == 0 && mMineHeaderView != null) {
            viewType = TYPE_HEADER;
        } else if (pos == 1 && mMineRecentlyView != null) {
            viewType = TYPE_RECENTLY;
        } else if (pos == 1 && mMineRecentlyView == null && mMineRecentlyVideoView != null) {
            viewType = TYPE_RECENTLY_VIDEO;
        } else if (pos == 2 && mMineRecentlyView != null && mMineRecentlyVideoView != null) {
            viewType = TYPE_RECENTLY_VIDEO;
        } else {
            // All other positions map to a model entry. The catalog type picks the row type only
            // when that type's list has enough items; otherwise the flow falls through to the hide
            // step below.
            int position = getRealPosition(pos);
            if (modelList != null && modelList.size() > 0) {
                GenericMould genericMould = modelList.get(position);
                if (genericMould != null) {
                    // For "201" both branches give TYPE_GAME_FIRST, so any game list, even a null
                    // one, gets that row.
                    if ("201".equals(genericMould.getCatalogType())) {
                        if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {

                            viewType = TYPE_GAME_FIRST;
                            return viewType;
                        } else {
                            viewType = TYPE_GAME_FIRST;
                            return viewType;
                        }
                    } else if ("202".equals(genericMould.getCatalogType())) {
                        // For "202" at least three videos are needed, since size > 2.
                        if (genericMould.getVedioList() != null
                                && genericMould.getVedioList().size() > 2) {

                            viewType = TYPE_VIDEO;
                            return viewType;
                        }
                    } else if ("203".equals(genericMould.getCatalogType())) {
                        // For "203" at least one ad is needed.
                        if (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 0) {
                            viewType = TYPE_AD;
                            return viewType;
                        }
                    } else if ("204".equals(genericMould.getCatalogType())) {

                        // For "204" at least two themes are needed.
                        if (genericMould.getThemeList() != null && genericMould.getThemeList().size() > 1) {
                            viewType = TYPE_TOPIC;
                            return viewType;
                        }
                    } else if ("205".equals(genericMould.getCatalogType())) {

                        // For "205" at least three tags are needed.
                        if (genericMould.getTagList() != null && genericMould.getTagList().size() > 2) {
                            viewType = TYPE_LABEL;
                            return viewType;
                        }
                    } else if ("206".equals(genericMould.getCatalogType())) {

                        // For "206" games are checked before videos. Example: 2 games and 3 videos
                        // give TYPE_VIDEO_SECOND; 3 games and 3 videos give TYPE_GAME_SECOND.
                        if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {

                            viewType = TYPE_GAME_SECOND;
                            return viewType;
                        } else if (genericMould.getVedioList() != null
                                && genericMould.getVedioList().size() > 2) {
                            viewType = TYPE_VIDEO_SECOND;
                            return viewType;
                        }
                    } else if ("207".equals(genericMould.getCatalogType())) {
                        // For "207" the row is the same one that "202" uses, with the same
                        // threshold of three videos.
                        if (genericMould.getVedioList() != null
                                && genericMould.getVedioList().size() > 2) {
                            viewType = TYPE_VIDEO;
                            return viewType;
                        }

                    } else if ("208".equals(genericMould.getCatalogType()) || "213".equals(genericMould.getCatalogType())) {
                        // For "208" and "213" at least three games are needed, and a longer list
                        // is cut to its first four. Example: 6 games become subList(0, 4), 4
                        // items; later calls see size 4 and do not trim again. subList returns a
                        // view backed by the old list.
                        if (genericMould.getGameList() != null && genericMould.getGameList().size() > 2) {
                            if (genericMould.getGameList().size() > 4) {
                                genericMould.setGameList(genericMould.getGameList().subList(0, 4));//数量 4个以上的只要四个
                            }
                            viewType = TYPE_GAME_ALL_LIKE;
                            return viewType;
                        }

                    } else if ("209".equals(genericMould.getCatalogType())) {
                        // For "209" at least three games are needed, the same threshold as size >
                        // 2.
                        if (genericMould.getGameList() != null && genericMould.getGameList().size() >= 3) {
                            viewType = TYPE_RECOMMEND;
                            return viewType;
                        }

                    } else if ("210".equals(genericMould.getCatalogType())) {

                        // For "210" at least three items are needed in the hengban list.
                        if (genericMould.getHengbanList() != null && genericMould.getHengbanList().size() > 2) {
                            viewType = TYPE_HORIZONTAL;
                            return viewType;
                        }

                    } else if ("212".equals(genericMould.getCatalogType())) {

                        // For "212" the tag threshold is the same as for "205" (three or more),
                        // but the row type is different.
                        if (genericMould.getTagList() != null && genericMould.getTagList().size() > 2) {
                            viewType = TYPE_GAME_TAG;
                            return viewType;
                        }

                    } else if ("214".equals(genericMould.getCatalogType())) {
                        // For "214" at least four games are needed, or failing that at least four
                        // videos.
                        if (genericMould.getGameList() != null && genericMould.getGameList().size() > 3) {
                            viewType = TYPE_TOP_SEVEN_POSTER;
                            return viewType;
                        } else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 3) {
                            viewType = TYPE_TOP_SEVEN_POSTER;
                            return viewType;
                        }
                    } else if ("215".equals(genericMould.getCatalogType())) {
                        // For "215" at least four tags are needed, or failing that at least four
                        // games.
                        if (genericMould.getTagList() != null && genericMould.getTagList().size() > 3) {
                            viewType = TYPE_FIVE_TAG;
                            return viewType;
                        } else if (genericMould.getGameList() != null && genericMould.getGameList().size() > 3) {
                            viewType = TYPE_FIVE_TAG;
                            return viewType;
                        }
                    } else if ("216".equals(genericMould.getCatalogType())) {
                        // For "216" any one of the four lists holding two or more items is enough.
                        if ((genericMould.getThemeList() != null && genericMould.getThemeList().size() > 1)
                                || (genericMould.getGameList() != null && genericMould.getGameList().size() > 1)
                                || (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 1)
                                || (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 1)) {

                            viewType = TYPE_TWO_POSTER;
                            return viewType;
                        }
                    } else if ("217".equals(genericMould.getCatalogType())) {
                        if (genericMould.getPostModelList() != null && genericMould.getPostModelList().size() > 0) {
                            // The first post model is a MouldRecommend. When its first
                            // content list is non-empty, more than two post models are needed;
                            // otherwise more than three. get(0) runs only once the list holds at
                            // least one entry.
                            if (genericMould.getPostModelList().get(0) != null && genericMould.getPostModelList().get(0).getFirstContentList() != null &&genericMould.getPostModelList().get(0).getFirstContentList().size() > 0 &&genericMould.getPostModelList().size() > 2) {
                                viewType = TYPE_BOTTOM_SEVEN_POSTER;
                                return viewType;
                            } else if (genericMould.getPostModelList().size() > 3) {
                                viewType = TYPE_BOTTOM_SEVEN_POSTER;
                                return viewType;
                            }
                        }
                    } else if ("218".equals(genericMould.getCatalogType())) {
                        // For "218" at least two videos are needed, since size >= 2.
                        if (genericMould.getVedioList() != null
                                && genericMould.getVedioList().size() >= 2) {

                            viewType = TYPE_FOUR_MULTI_POSTER;
                            return viewType;
                        }

                    }

                    else if ("###".equals(genericMould.getCatalogType())) {


                        LogPrint.e("1234", "TYPE_BOTTOM");
                        // The footer entry is not marked hidden; onBindViewHolder skips it, and
                        // getRealItemCount leaves it out by its type.
                        viewType = TYPE_BOTTOM;
                        return viewType;
                    }
                    // Reached for an unknown catalog type or a list below its threshold. The hide
                    // flag stays set on the entry and is never cleared here, even if its lists
                    // grow later.
                    genericMould.setHide(true);

                    viewType = TYPE_EMPTY;
                    return viewType;
                }
            }
            // A null or empty model list, or a null entry, gives an empty row without changing any
            // entry.
            viewType = TYPE_EMPTY;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The recently rows are counted only while the header view is set. Example: 10 entries
        // with header and recently views give 12.
        if (mMineHeaderView != null && mMineRecentlyView != null && mMineRecentlyVideoView != null) {
            return modelList.size() + 3;
        } else if (mMineHeaderView != null && mMineRecentlyView != null) {
            return modelList.size() + 2;
        } else if (mMineHeaderView != null && mMineRecentlyVideoView != null) {
            return modelList.size() + 2;
        } else if (mMineHeaderView != null) {
            return modelList.size() + 1;
        } else {
            return modelList.size();
        }
    }

    /**
     * Counts entries that are neither hidden nor the footer. It relies on getItemViewType having
     * already marked the hidden entries, so before rows are typed it can count entries that will
     * be hidden later. Example: 10 entries, 2 hidden and 1 footer give 7.
     */
    public int getRealItemCount() {
        int totalSize = modelList.size();
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).isHide() || "###".equals(modelList.get(i).getCatalogType())) {
                totalSize--;
            }
        }
        return totalSize;
    }

    /**
     * Signals an insertion at position 0 on every call, including when a header view is replaced.
     */
    public void setMineHeaderView(View mMineHeaderView) {
        this.mMineHeaderView = mMineHeaderView;
        GenericMouldAdapter.this.notifyItemInserted(0);
    }

    /**
     * Only the first view is accepted; later calls are ignored while a recently view is set. The
     * insertion at 1 matches the position getItemViewType gives it.
     */
    public void setMineRecentlyView(View mMineRecentlyView) {
        if (this.mMineRecentlyView == null) {
            this.mMineRecentlyView = mMineRecentlyView;
            GenericMouldAdapter.this.notifyItemInserted(1);
        }
    }

    /**
     * The row goes to position 2 when the recently view already holds 1, otherwise to 1, which
     * matches getItemViewType.
     */
    public void setMineRecentlyVideoView(View mMineRecentlyVideoView) {
        if (this.mMineRecentlyVideoView == null) {
            this.mMineRecentlyVideoView = mMineRecentlyVideoView;
            if (this.mMineRecentlyView == null) {
                GenericMouldAdapter.this.notifyItemInserted(1);
            } else {
                GenericMouldAdapter.this.notifyItemInserted(2);
            }
        }
    }

    /**
     * A full refresh is used because removing this row shifts every later position.
     */
    public void removeMineRecentlyView() {
        if (mMineRecentlyView != null) {
            mMineRecentlyView = null;
            notifyDataSetChanged();
        }
    }

    /**
     * A full refresh for the same reason: every row after the removed one shifts.
     */
    public void removeMineRecentlyVideoView() {
        if (mMineRecentlyVideoView != null) {
            mMineRecentlyVideoView = null;
            notifyDataSetChanged();
        }
    }


    /**
     * Subtracts one for the header plus one for each recently view that is set, but only when the
     * header is set. Example: with all three views set, adapter position 3 becomes model index 0.
     */
    public int getRealPosition(int position) {
        if (mMineHeaderView != null && mMineRecentlyView != null && mMineRecentlyVideoView != null) {
            position = position - 3;
        } else if (mMineHeaderView != null && mMineRecentlyView != null) {
            position = position - 2;
        } else if (mMineHeaderView != null && mMineRecentlyVideoView != null) {
            position = position - 2;
        } else if (mMineHeaderView != null) {
            position = position - 1;
        }
        return position;
    }

    public BaseFragment getmBaseFragment() {
        return mBaseFragment;
    }

    /**
     * Stores the tag that onCreateViewHolder gives to each new mould holder; holders created
     * before this call keep their old tag.
     */
    public void setTag(String tag) {
        this.loaderTag = tag;
    }

    /**
     * Back-to-top footer row. The text size is in pixels. INVISIBLE hides the text but keeps its
     * space in the row.
     */
    class BottomHolder extends BaseViewHolder {

        /**
         * The text view is looked up and styled once, when the holder is created, so every rebind
         * reuses this setup.
         */
        public BottomHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_back_to_top);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
            if (ChannelUtil.isJiangSuChannel()) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Wraps whichever recently view is supplied; it is used for both the RECENTLY and
     * RECENTLY_VIDEO rows and binds nothing.
     */
    class RecentlyHolder extends BaseViewHolder {

        public RecentlyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the supplied header view as is; onBindViewHolder returns before doing anything for it.
     */
    class HeaderHolder extends BaseViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }


}
