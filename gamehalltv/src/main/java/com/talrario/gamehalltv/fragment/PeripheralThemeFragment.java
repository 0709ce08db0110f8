/*
 * Shows a theme page of games for a peripheral: a grid of games loaded by ThemeListLoader, an
 * advertising poster, and a button that opens the peripheral purchase page. Grid highlighting is
 * done by hand. imgMap and the three icon maps each hold one fixed key for the last highlighted
 * cell and its tag icons, so the next selection can clear them. onItemSelected, onFocusChange and
 * onResume read and overwrite these entries, and showIcon fills the icon entries through
 * setTagVisible. Grid positions equal indices into the game list, because the adapter gets one
 * data holder per game in list order.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.ThemeListLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.PeripheralAdv;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.talrario.gamehalltv.manager.entity.ThemeGameList;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.PeripheralThemeDataHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class PeripheralThemeFragment extends LoaderFragment<ThemeGameList> implements View.OnClickListener,View.OnFocusChangeListener{

	/**
	 * Kept so that showIcon can look up the game at the grid's selected position after the view is
	 * built.
	 */
	private ThemeGameList mData;
	private Button peripheralBtn;
	private String peripheralsType;
	private GridView gridView;
	private int currentItem;
	/**
	 * Each map is used as a single slot under a constant key, so a put replaces the previously
	 * recorded cell or icon.
	 */
	private HashMap<String,View> imgMap = new HashMap<>();
	private HashMap<String,ImageView> ivksMap =new HashMap<>();
	private HashMap<String,ImageView> ivykMap =new HashMap<>();
	private HashMap<String,ImageView> ivsbMap =new HashMap<>();

    @Override
    protected BaseTaskLoader<ThemeGameList> onCreateLoader() {
        Action action = (Action)getSerializable();
        String catalogId = action.getCatalogId();
        String type = action.getThemeType();
        // The catalog ID and theme type from the Action passed to this fragment go to the loader.
        return new ThemeListLoader(getActivity(),catalogId,type);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ThemeGameList> loader, ThemeGameList data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.peripheral_theme,null);
        mData = data;

        gridView = (GridView) view.findViewById(R.id.grid_peripheral_theme);
        gridView.setHorizontalSpacing(Utilities.getCurrentWidth(30));
        gridView.setVerticalSpacing(Utilities.getCurrentHeight(40));
        RelativeLayout rlGrid = (RelativeLayout)view.findViewById(R.id.rl_peripheral_theme_grid);
        LinearLayout.LayoutParams rlGridParams =(LinearLayout.LayoutParams ) rlGrid.getLayoutParams();
        rlGridParams.width = Utilities.getCurrentWidth(1224);
        rlGridParams.height = Utilities.getCurrentHeight(838);
        rlGridParams.topMargin = Utilities.getCurrentHeight(100);
        rlGridParams.leftMargin = Utilities.getCurrentWidth(100);

        ImageView peripheralImg = (ImageView) view.findViewById(R.id.img_peripheral_theme);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) peripheralImg.getLayoutParams();
        imageParams.width = Utilities.getCurrentWidth(462);
        imageParams.height = Utilities.getCurrentHeight(700);
        peripheralBtn = (Button) view.findViewById(R.id.btn_peripheral_theme);
        peripheralBtn.setOnClickListener(this);
        peripheralBtn.setOnFocusChangeListener(this);
        // Focus starts on the button, so no grid cell is highlighted until focus moves into the
        // grid.
        peripheralBtn.requestFocus();
        peripheralBtn.setFocusable(true);
        peripheralBtn.setFocusableInTouchMode(true);
        peripheralBtn.setTextSize(Utilities.getFontSize(26));
        RelativeLayout.LayoutParams btnParams =(RelativeLayout.LayoutParams )peripheralBtn.getLayoutParams();
        btnParams.width = Utilities.getCurrentWidth(260);
        btnParams.height = Utilities.getCurrentHeight(72);
        btnParams.topMargin = Utilities.getCurrentHeight(58);
        RelativeLayout rlPeripheral = (RelativeLayout)view.findViewById(R.id.rl_peripheral_theme);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rlPeripheral.getLayoutParams();
        params.topMargin = Utilities.getCurrentHeight(120);
        params.leftMargin = Utilities.getCurrentWidth(34);
        // A transparent selector hides the grid's own highlight; ViewUtils.setFocusUI draws it
        // instead.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The previous cell is un-highlighted and its icons hidden before the new cell is
                // highlighted, so only one cell looks focused. A null view changes nothing.
                if(view != null){
                    View preView = imgMap.get("current_game_item");
                    ImageView ivksIcon = ivksMap.get("current_ivksTagIcon");
                    ImageView ivykIcon = ivykMap.get("current_ivykTagIcon");
                    ImageView ivsbIcon = ivsbMap.get("current_ivsbTagIcon");
                    if(preView != null){
                        ViewUtils.setFocusUI(preView, false);
                        if (ivksIcon != null) {
                            ivksIcon.setVisibility(View.GONE);
                        }
                        if (ivykIcon != null) {
                            ivykIcon.setVisibility(View.GONE);
                        }
                        if (ivsbIcon != null) {
                            ivsbIcon.setVisibility(View.GONE);
                        }
                    }
                    RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.rl_grid_peripheral);
                    ImageView ivksTagIcon = (ImageView)view.findViewById(R.id.ivksTagIcon);
                    ImageView ivykTagIcon = (ImageView)view.findViewById(R.id.ivykTagIcon);
                    ImageView ivsbTagIcon = (ImageView)view.findViewById(R.id.ivsbTagIcon);
                    ViewUtils.setFocusUI(layout, true);
                    // Recorded so that the next selection, a focus move to the button, or onResume
                    // can find this cell.
                    imgMap.put("current_game_item", layout);
                    showIcon(ivksTagIcon,ivykTagIcon,ivsbTagIcon);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if(mData != null){
            final ArrayList<ThemeGame> themeGames = mData.getGame();
            if( themeGames != null && themeGames.size() > 0){

                // The listener is set only when games exist. Installed games open in
                // GameManagerFragment by package name; others open a gameDetail page by service
                // ID, and currentItem records that position.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (themeGames.get(position).isInstall()) {
                            GameManagerFragment.open(getActivity(), themeGames.get(position).getPackName());

                        } else {
                            Action action = new Action();
                            action.setType("gameDetail");
                            action.setServiceId(themeGames.get(position).getServiceId());
                            startFragment(action, themeGames.get(position).getPackName());
                            currentItem = position;
                        }
                    }
                });
            }

            peripheralsType = mData.getPeripheralsType();
            ArrayList<PeripheralAdv> advList = mData.getPerAdv();
            // Only the first ad's poster is loaded; with no ads, advPic stays empty.
            String advPic="";
            if(advList != null && advList.size()>0){
                advPic = advList.get(0).getPosterPicUrl();
            }

            Glide.with(getActivity()).load(advPic).placeholder(R.drawable.default_icon).into(peripheralImg);
            // One holder per game, in list order, keeps grid positions aligned with the themeGames
            // indices used by the click and selection code.
            ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
            if (themeGames != null && themeGames.size() > 0) {
                for (int i = 0; i < themeGames.size(); i++) {
                    dataHolders.add(new PeripheralThemeDataHolder(themeGames.get(i),null, this));
                }
            }

            GenericAdapter adapter = new GenericAdapter(getActivity());
            adapter.setDataHolders(dataHolders);
            gridView.setAdapter(adapter);

        }

        return view;
    }


    /**
     * For each non-null icon view, loads the tag image from the game's URL with its own
     * placeholder, or hides the view when that URL is null or empty.
     */
    private void setTagVisible(ThemeGame data, ImageView ivksTagIcon, ImageView ivykTagIcon,
                               ImageView ivsbTagIcon) {
        if(ivksTagIcon != null){
            ivksTagIcon.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.getTvKs())){
                ivksTagIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(data.getTvKs()).placeholder(R.drawable.mouse).into(ivksTagIcon);
            }else{
                ivksTagIcon.setVisibility(View.GONE);
            }
        }
        if( ivykTagIcon != null){
            ivykTagIcon.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.getTvYk())){
                ivykTagIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(data.getTvYk()).placeholder(R.drawable.game).into(ivykTagIcon);
            }else{
                ivykTagIcon.setVisibility(View.GONE);
            }
        }
        if(ivsbTagIcon != null){
            ivsbTagIcon.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.getTvSb())){
                ivsbTagIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(data.getTvSb()).placeholder(R.drawable.remote).into(ivsbTagIcon);
            }else{
                ivsbTagIcon.setVisibility(View.GONE);
            }
        }
    }

    private void showIcon(ImageView ivksTagIcon,ImageView ivykTagIcon ,ImageView ivsbTagIcon){

        // The position comes from the grid, not from the caller. The icon maps are updated only
        // when it indexes a non-null game; otherwise the previously recorded icons stay.
        int position = gridView.getSelectedItemPosition();
        if(mData != null && mData.getGame() != null && position >= 0 && position < mData.getGame().size() && mData.getGame().get(position) != null){
            setTagVisible(mData.getGame().get(position),ivksTagIcon,ivykTagIcon,ivsbTagIcon);
            ivksMap.put("current_ivksTagIcon", ivksTagIcon);
            ivykMap.put("current_ivykTagIcon", ivykTagIcon);
            ivsbMap.put("current_ivsbTagIcon", ivsbTagIcon);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When focus is in the grid rather than on the button, the recorded cell's highlight is
        // cleared and applied again, so the cell shows as focused after returning to this page.
        if(peripheralBtn != null && !peripheralBtn.hasFocus()){
            if(imgMap != null && imgMap.size() > 0 ){
                View current_view = imgMap.get("current_game_item");
                if( current_view != null){
                    ViewUtils.setFocusUI(current_view, false);
                }

                ViewUtils.setFocusUI(current_view, true);
            }
        }
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onClick(View v) {
		Action action = new Action();
		action.setType("peripheral");
		// Passes on the peripheral type that came with the theme data, for the purchase page to
		// use.
		action.setPeripheralType(peripheralsType);
		startFragment(action, "外设");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus removes the grid highlight but keeps the recorded cell, so a later
        // onItemSelected can still clear it.
        if (hasFocus) {
            View preView = imgMap.get("current_game_item");
            if ( preView != null) {
                ViewUtils.setFocusUI(preView, false);
            }
        } else {
            // Losing focus moves the selection to the first game and highlights that cell and its
            // icons by hand. If the grid has no child view yet, only the selection changes.
            if(gridView.getCount() > 0){
                gridView.setSelection(0);
                if(gridView.getChildAt(0) != null){
                    RelativeLayout layout = (RelativeLayout)gridView.getChildAt(0).findViewById(R.id.rl_grid_peripheral);
                    ImageView ivksTagIcon = (ImageView)gridView.getChildAt(0).findViewById(R.id.ivksTagIcon);
                    ImageView ivykTagIcon = (ImageView)gridView.getChildAt(0).findViewById(R.id.ivykTagIcon);
                    ImageView ivsbTagIcon = (ImageView)gridView.getChildAt(0).findViewById(R.id.ivsbTagIcon);
                    imgMap.put("current_game_item", layout);
                    ViewUtils.setFocusUI(layout, true);
                    showIcon(ivksTagIcon,ivykTagIcon,ivsbTagIcon);
                }
            }
        }
    }
}
