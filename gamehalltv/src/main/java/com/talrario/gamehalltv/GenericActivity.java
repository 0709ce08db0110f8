/*
 * Hosts one page in the llGenericWrap container, built by FragmentFactory from the Action in the
 * launching intent, as BaseActivity.startFragment sends it. It routes lifecycle, Back and key
 * events to page-specific handlers. MainActivity.activityTime is incremented on each creation;
 * when MainActivity.isEpgNew is set and the count is 1, Back on the YunNan or HuNan channel exits
 * the app. Key events go through down-event special cases first, then the wait page, then the
 * forum page's gamepad remapping; in onKeyDown, video pages get the first chance.
 */
package com.talrario.gamehalltv;

import android.os.Bundle;
import android.view.KeyEvent;

import com.talrario.gamehalltv.cashier.ui.fragment.OrderShandongH5Fragment;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.ForumFragment;
import com.talrario.gamehalltv.fragment.FragmentFactory;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.fragment.MineFragmentNew;
import com.talrario.gamehalltv.fragment.PeripheralDetailFragment;
import com.talrario.gamehalltv.fragment.TagListFragment;
import com.talrario.gamehalltv.fragment.VideoDetailNewFragment;
import com.talrario.gamehalltv.fragment.VideoPlayFragment;
import com.talrario.gamehalltv.fragment.WaitFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.Serializable;

public class GenericActivity extends BaseActivity {

    /**
     * Set in onCreate, replaced by the container's current fragment in onBackPressed, and cleared
     * in onDestroy.
     */
    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genericactivity);

        // dispatchKeyEvent treats a count of 1 as this being the first such page since entry.
        ++MainActivity.activityTime;

        Serializable serializable = getIntent().getSerializableExtra("android.intent.extra.ACTION");
        // A non-null extra that is not an Action adds no page and leaves the activity open with an
        // empty container.
        if (serializable instanceof Action) {
            Action action = (Action) serializable;
            mFragment = FragmentFactory.createFragment(action);
            getSupportFragmentManager().beginTransaction().add(R.id.llGenericWrap, mFragment)
                    .commit();
        } else if (serializable == null) {
            // 进入的页面为空，结束当前页面
            finish();
        }
    }

    /**
     * Not calling super means no instance state, including fragment state, is saved for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public BaseFragment getmFragment() {
        return mFragment == null ? null : mFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared GSY video player whenever this activity leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the game detail and mine pages receive a resume callback.
        if (mFragment != null) {
            if (mFragment instanceof GameDetailFragment) {
                GameDetailFragment fg = (GameDetailFragment) mFragment;
                fg.setOnResume();
            } else if (mFragment instanceof MineFragmentNew) {
                MineFragmentNew fg = (MineFragmentNew) mFragment;
                fg.setOnResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Forum and video pages get explicit teardown calls before the reference is dropped.
        if (mFragment != null) {
            if (mFragment instanceof ForumFragment) {
                ((ForumFragment) mFragment).onDestroyView();
            }

            if (mFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) mFragment).onDestroy();
            }
        }
        mFragment = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page is re-read from the container, so later checks see whatever fragment is there
        // now.
        mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.llGenericWrap);
        if (mFragment != null) {
        }

        // These four page types handle Back themselves and the activity is not finished; any other
        // page falls through to the default Back handling.
        if (mFragment != null && mFragment instanceof GameDetailFragment) {
            ((GameDetailFragment) mFragment).onBack();
        } else if (mFragment != null && mFragment instanceof PeripheralDetailFragment) {
            ((PeripheralDetailFragment) mFragment).onBack();
        } else if (mFragment != null && mFragment instanceof TagListFragment) {
            ((TagListFragment) mFragment).onBack();
        } else if (mFragment != null && mFragment instanceof ForumFragment) {
            ((ForumFragment) mFragment).onBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events with a page present reach the special cases below.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mFragment != null) {
            // 云南电信精简版，后台进入
            boolean isRead = event.getAction() == KeyEvent.ACTION_DOWN;
            // For example, if this is the first GenericActivity (count 1) under the new EPG on
            // YunNan, Back exits the app and the event is consumed.
            if (isRead && event.getKeyCode() == KeyEvent.KEYCODE_BACK && MainActivity.isEpgNew
                    && MainActivity.activityTime == 1) {

                if (ChannelUtil.isYunNanChannel() || ChannelUtil.isHuNanChannel()) {
                    Utilities.exitApp(this, true, true);
                    return true;
                }

            }
            if (mFragment instanceof TagListFragment) {
                TagListFragment fg = (TagListFragment) mFragment;
                // The tag list page is torn down on Back, and the event still continues to the
                // superclass.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fg.onDestroy();
                }
            } else if (mFragment instanceof OrderShandongH5Fragment) {
                OrderShandongH5Fragment fg = (OrderShandongH5Fragment) mFragment;
                // The Shandong H5 order page gets the event first; the superclass sees it only if
                // the page does not consume it.
                return fg.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
            }
        }
        // The wait page sees both down and up events, ahead of normal dispatch.
        if (mFragment != null && mFragment instanceof WaitFragment) {
            WaitFragment fg = (WaitFragment) mFragment;
            return fg.onKeyDown(event) || super.dispatchKeyEvent(event);
        } else {
            if (mFragment != null && mFragment instanceof ForumFragment) {
                // Gamepad X becomes Enter and B becomes Back for the forum page; the new KeyEvent
                // keeps only the action and key code.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
                    event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                    event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogPrint.e("GameVideo", "GenericActivity" + keyCode);
        // The video pages get first chance at key-down events.
        if (mFragment != null && mFragment instanceof VideoPlayFragment) {
            VideoPlayFragment fg = (VideoPlayFragment) mFragment;
            return (fg.onKeyDown(event) || super.onKeyDown(keyCode, event));
        } else if (mFragment instanceof VideoDetailNewFragment) {
            VideoDetailNewFragment fg = (VideoDetailNewFragment) mFragment;
            return (fg.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
        }
        return super.onKeyDown(keyCode, event);
    }

}
