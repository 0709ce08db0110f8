/*
 * Loads a themed game list and shows its title, its description text and a horizontally paged set
 * of grids with four games per page. onCreateResult fills gameList and mTotalScreen and finds
 * vPager before it calls InitViewPager, which needs all three. Each page is inflated once and kept
 * in listViews. The pager adapter only attaches and detaches those same views. A null result shows
 * the empty layout instead.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.loader.ThemeListLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.talrario.gamehalltv.manager.entity.ThemeGameList;
import com.talrario.gamehalltv.view.ThemeGameDataHolder;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends LoaderFragment<ThemeGameList> {

    private int mCurrentScreen = 1;// 当前显示第几屏
    private int mTotalScreen = 0;// 总共屏数
    private String themeTitle = "";// 主题名
    private ViewPager vPager;
    private List<View> listViews;
    private List<ThemeGame> gameList;
    GridView gv;

    GenericAdapter gameAdapter;

    int mCurrentIndex = 0;// 选中主题项

    public ThemeListFragment() {
    }

    @Override
    protected BaseTaskLoader<ThemeGameList> onCreateLoader() {
        // The fragment's serializable argument must be an Action; its catalog id and theme type
        // select what the loader fetches.
        Action action = (Action)getSerializable();
        String catalogId = action.getCatalogId();
        String type = action.getThemeType();
        return new ThemeListLoader(getActivity(), catalogId,type);
    }

    @Override
    protected String getRefreshType() {
        return null;
    }


    @Override
    protected View onCreateResult(BaseTaskLoader<ThemeGameList> loader, ThemeGameList data) {
        View view;
        // A null result from the loader gets the shared empty placeholder instead of the theme
        // layout.
        if (data == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            RelativeLayout rlTotal = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.theme_list,
                    null);

            themeTitle = data.getThemName();
            TextView tvThemeTitle = (TextView) rlTotal.findViewById(R.id.tvThemeTitle);
            tvThemeTitle.setText(themeTitle);

            TextView tvContent = (TextView) rlTotal.findViewById(R.id.tvContent);
            rlTotal.findViewById(R.id.svContent);
            tvContent.setText(data.getThemContent());

            gameList = data.getGame();

            // 每屏显示4个游戏，计算总屏数
            int count = gameList.size();
            // Rounds up to whole screens. For example, 9 games gives 9 % 4 = 1, so 9 / 4 + 1 = 3
            // screens, and 8 games gives exactly 2. No games gives 0 screens, so the pager gets no
            // pages.
            if (count % 4 == 0)
                mTotalScreen = count / 4;
            else
                mTotalScreen = count / 4 + 1;

            vPager = (ViewPager) rlTotal.findViewById(R.id.vPager);
            InitViewPager();

            view = rlTotal;
        }
        return view;
    }

    @SuppressWarnings("deprecation")
    private void InitViewPager() {
        listViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        int count = gameList.size();
        for (int i = 0; i < mTotalScreen; i++) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.theme_gridview, null);
            GridView gv = (GridView) view.findViewById(R.id.gvGameList);
            gv.setHorizontalSpacing(35);
            GenericAdapter gameAdapter = new GenericAdapter(getActivity());
            // Screen i takes games i*4 to i*4+3, stopping at count, so the last screen can be
            // partial. With 9 games, the third screen holds only index 8.
            for (int j = (i * 4); (j < count && j < i * 4 + 4); j++) {
                ThemeGame item = gameList.get(j);
                gameAdapter.addDataHolder(new ThemeGameDataHolder(item, this, 0));
            }
            gv.setAdapter(gameAdapter);
            // Only the first page's grid asks for focus, so initial focus starts on the first
            // screen's games.
            if (i == 0) {
                gv.requestFocus();
            }

            listViews.add(view);
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            /**
             * 判断view是否就是instantiateItem返回的对象
             */
            @Override
            public boolean isViewFromObject(View v, Object obj) {
                // instantiateItem returns the page view itself as the key, so comparing by
                // identity is enough.
                return v == obj;
            }

            @Override
            public int getCount() {
                return listViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // Pages are cached and never rebuilt; removing only detaches the view so it can be
                // added back later.
                container.removeView(listViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(listViews.get(position));
                return listViews.get(position);
            }
        };

        vPager.setAdapter(pagerAdapter);
    }
}
