/*
 * Lists messages, opens the item a message points to, and uploads visit and click events.
 * onCreateLoader reads the preselected message id from the fragment's Action and returns the
 * loader. onCreateResult drops type-6 messages; a null or emptied list shows the empty view, while
 * otherwise the default index is found, the RecyclerView is set up and a visit event is sent.
 * Clicking an item maps the message type to a new Action opened with startFragment.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.MessageAdapter;
import com.talrario.gamehalltv.loader.MessageLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MessageInfo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.view.TvLinearLayoutLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageFragment extends LoaderFragment<ArrayList<MessageInfo>> {
    /**
     * Filled in onCreateLoader, which the loader callbacks call before any result reaches
     * onCreateResult.
     */
    private String defaultId;
    /**
     * Stays 0 when no message matches, so the list starts at the top.
     */
    private int defaultPosition = 0;
    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader onCreateLoader() {
        // The serializable must be a non-null Action; anything else throws before the loader is
        // created.
        Action action = (Action) getSerializable();
        defaultId = action.getCommonId();
        return new MessageLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<MessageInfo>> loader, ArrayList<MessageInfo> result) {
        View view;
        if (result != null) {
            // 移除类型为 6 的消息
            Iterator<MessageInfo> iterator = result.iterator();
            while (iterator.hasNext()) {
                MessageInfo messageInfo = iterator.next();
                if (messageInfo.getMsgType() == 6) {
                    iterator.remove();
                }
            }
        }
        if (result != null && !(result.size() == 0)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.message_list, null);

            // 初始化游标默认位置
            initDefaultPosition(result);

            // 初始化控件
            initView(view, result);
            // The visit event is sent only when messages are shown, not for the empty view.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "21", "", "", "", ""));
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }
        return view;
    }


    /**
     * The first match wins; for ids [a, b, c] and defaultId b, defaultPosition becomes 1.
     */
    private void initDefaultPosition(ArrayList<MessageInfo> messageInfos) {
        if (!TextUtils.isEmpty(defaultId)) {
            for (int i = 0; i < messageInfos.size(); i++) {
                MessageInfo info = messageInfos.get(i);
                if (defaultId.equals(info.getMsgId())) {
                    defaultPosition = i;
                    return;
                }
            }
        }
    }

    private void initView(View view, final ArrayList<MessageInfo> messageInfos) {
        RecyclerView rlvMessage = (RecyclerView)view.findViewById(R.id.rlvMessage);
        LinearLayout.LayoutParams rlvMessageLP = (LinearLayout.LayoutParams)rlvMessage.getLayoutParams();
        rlvMessageLP.setMargins(Utilities.getCurrentWidth(21), Utilities.getCurrentHeight(100), Utilities.getCurrentWidth(78), 0);
        MessageAdapter messageAdapter = new MessageAdapter(getActivity(), messageInfos);
        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the filtered list, which is the same list the adapter was
                // given.
                MessageInfo messageInfo = messageInfos.get(position);
                Action action = new Action();
                // Types 0 and 1 both open game detail, type 5 uses the message's own id rather
                // than its source id, and any other type opens nothing.
                switch (messageInfo.getMsgType()) {
                    case 0:
                    case 1:
                        action.setType("gameDetail");
                        action.setServiceId(messageInfo.getMsgSourceId());
                        startFragment(action, messageInfo.getMsgTitle());
                        break;
                    case 2:
                        action.setType("subject");
                        action.setCommonId(messageInfo.getMsgSourceId());
                        startFragment(action, messageInfo.getMsgTitle());
                        break;
                    case 3:
                        action.setType("member_guide");
                        action.setServiceId(messageInfo.getMsgSourceId());
                        startFragment(action, "");
                        break;
                    case 4:
                        action.setType("peripheral");
                        action.setCommonId(messageInfo.getMsgSourceId());
                        startFragment(action, messageInfo.getMsgTitle());
                        break;
                    case 5:
                        action.setType("announce");
                        action.setCommonId(messageInfo.getMsgId());
                        startFragment(action, messageInfo.getMsgTitle());
                        break;
                }
                // The click event is sent for every click, including types that open nothing.
                WorkStation.get().dispatch(new EventUploadTask(
                        EventUploadTask.EVENT_TYPE_CLICK, "21-1", "14", messageInfo.getMsgId(), messageInfo.getMsgTitle(), ""));

            }
        });
        TvLinearLayoutLayoutManager linearLayoutManager = new TvLinearLayoutLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMessage.setLayoutManager(linearLayoutManager);
        rlvMessage.setAdapter(messageAdapter);

        // This runs before the list is laid out, so the visible-range checks see no children.
        smoothMoveToPosition(rlvMessage, defaultPosition);
    }

    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // With no children, getChildLayoutPosition(null) gives -1 for both ends, so any index of 0
        // or more takes the last branch.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));

        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // If items 3 to 8 are visible and position is 5, child 2's top offset is scrolled away
            // so item 5 reaches the top.
            int movePosition = position - firstItem;

            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {

                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}
