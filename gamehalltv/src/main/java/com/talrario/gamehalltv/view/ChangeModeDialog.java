/*
 * Shows a full-screen dialog offering up to three play modes, read from a stored model list, and
 * switches the active mode when one is clicked. onCreate inflates the layout, initView sizes and
 * wires the three panels, and initData binds list entries 0, 1 and 2 to the normal, game and child
 * panels through setData. setData stores each ModelBean as its panel's tag and pre-focuses the
 * panel that matches the stored current mode. onClick reads that tag back and either closes, opens
 * a loading dialog, or routes through a password dialog when leaving stored mode "2". Focus
 * listeners toggle each panel's cover and button selection, while onKey blocks vertical D-pad
 * moves.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.ModelBean;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;

/**
 * Acts as its own click and key listener for all three mode panels, so onClick and onKey work out
 * which panel was used from the view passed in.
 */
public class ChangeModeDialog extends Dialog implements View.OnClickListener,View.OnKeyListener{
    /**
     * Kept so the loading and password dialogs opened in onClick can be built on the same context.
     */
    private Context mContext;

    private TextView tvModeChange;//切换模式
    private RelativeLayout llNormalMode;//普通模式
    private TextView  tvChangeModeNormal;//立即前往
    private TextView tvNormalMode;//普通模式
    private ImageView ivNormalMode;//普通模式背景图
    private TextView tvDesignNormal;//普通模式简介

    private ImageView ivNormal;//人头
    private View cover1;//覆盖层1
    private RelativeLayout llGameMode;//游戏模式
    private TextView  tvChangeModeGame;//立即前往
    private TextView tvGameMode;//游戏模式
    private ImageView ivGameMode;//游戏模式背景图
    private TextView tvDesignGame;//游戏模式简介

    private ImageView ivCup;//奖杯
    private View cover2;//覆盖层2
    private RelativeLayout llChildMode;//儿童模式
    private ImageView ivBalloon;//气球
    private TextView  tvChangeModeChild;//立即前往
    private TextView tvChildMode;//儿童模式
    private ImageView ivChildMode;//儿童模式背景图
    private TextView tvDesignChild;//儿童模式简介

    private View cover3;//覆盖层3


    public ChangeModeDialog(@NonNull Context context) {
        // Applies the feedback_dialog theme; no views are touched here because they only exist
        // after onCreate inflates the layout.
        super(context, R.style.feedback_dialog);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_child_mode_change_dialog);
        initView();
        initData();
        // Reports a visit event each time onCreate runs, which for a Dialog happens on its first
        // show, so showing the same instance again does not report again.
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                "31","","","",""));
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show() and written back with
        // setAttributes, stretching the dialog window to fill the screen in both directions and
        // centring it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);

    }

    private void initView() {
        tvModeChange = (TextView) findViewById(R.id.tvModeChange);
        tvModeChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
        tvModeChange.setPadding(0,Utilities.getCurrentHeight(55),0,Utilities.getCurrentHeight(43));

        //普通模式
        llNormalMode = (RelativeLayout) findViewById(R.id.llNormalMode);
        LayoutParamsUtils.setViewLayoutParams(llNormalMode, 542, 760);

        // The listener reads cover1 only when focus changes, so looking cover1 up a few lines
        // later works as long as no focus arrives before initView finishes. Gaining focus hides
        // the cover, swaps to the focused background and selects the button text; losing focus
        // reverses all three.
        llNormalMode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cover1.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.mode_bg_focus);
                    tvChangeModeNormal.setSelected(true);
                } else {
                    cover1.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.mode_bg_default);
                    tvChangeModeNormal.setSelected(false);
                }
            }
        });

        cover1 = findViewById(R.id.cover1);


        tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        tvNormalMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        LayoutParamsUtils.setViewLayoutParams(tvNormalMode,-1,60);
        // The title's parent row is sized as well, with the same arguments the game and child
        // panels use, so the three title rows match.
        LayoutParamsUtils.setViewLayoutParams(((View)tvNormalMode.getParent()), LayoutParams.MATCH_PARENT,60,0,56,0,5);
        tvModeChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));

        tvDesignNormal = (TextView) findViewById(R.id.tvDesignNormal);
        tvDesignNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        ivNormalMode = (ImageView) findViewById(R.id.ivNormalMode);
        LayoutParamsUtils.setViewLayoutParams(ivNormalMode, 390, 390, 0, 25, 0, 45);
        tvChangeModeNormal = (TextView) findViewById(R.id.tvChangeModeNormal);
        tvChangeModeNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvChangeModeNormal, 320, 80);

        ivNormal = (ImageView) findViewById(R.id.ivNormal);
        LayoutParamsUtils.setViewLayoutParams(ivNormal, 60, 60);
        LayoutParamsUtils.setViewLayoutParams(((View)ivNormal.getParent()),LayoutParams.MATCH_PARENT,60);



        //游戏模式
        llGameMode = (RelativeLayout) findViewById(R.id.llGameMode);
        // Unlike the normal panel, the game and child panels pass four extra values (38, 0, 0, 50)
        // to the sizing call; keep them equal between the two so those panels stay uniform.
        LayoutParamsUtils.setViewLayoutParams(llGameMode, 542, 760,38,0,0,50);


        // Same focus pattern as the normal panel, driving cover2 and the game button.
        llGameMode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cover2.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.mode_bg_focus);
                    tvChangeModeGame.setSelected(true);
                } else {
                    cover2.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.mode_bg_default);
                    tvChangeModeGame.setSelected(false);
                }
            }
        });

        cover2 = findViewById(R.id.cover2);


        ivCup = (ImageView) findViewById(R.id.ivCup);
        LayoutParamsUtils.setViewLayoutParams(ivCup, 60, 60);

        tvGameMode = (TextView) findViewById(R.id.tvGameMode);
        tvGameMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        LayoutParamsUtils.setViewLayoutParams(tvGameMode,-1,60);
        LayoutParamsUtils.setViewLayoutParams(((View)tvGameMode.getParent()), LayoutParams.MATCH_PARENT,60,0,56,0,5);

        tvDesignGame = (TextView) findViewById(R.id.tvDesignGame);
        tvDesignGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        ivGameMode = (ImageView) findViewById(R.id.ivGameMode);
        LayoutParamsUtils.setViewLayoutParams(ivGameMode, 390, 390, 0, 25, 0, 45);
        tvChangeModeGame = (TextView) findViewById(R.id.tvChangeModeGame);
        tvChangeModeGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvChangeModeGame, 320, 80);


        //儿童模式
        llChildMode = (RelativeLayout) findViewById(R.id.llChildMode);
        // Registered before the panel is sized and before cover3 is found; the order is harmless
        // because the listener only runs on a later focus change.
        llChildMode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cover3.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.mode_bg_focus);
                    tvChangeModeChild.setSelected(true);
                } else {
                    cover3.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.mode_bg_default);
                    tvChangeModeChild.setSelected(false);
                }
            }
        });
        LayoutParamsUtils.setViewLayoutParams(llChildMode, 542, 760,38,0,0,50);

        cover3 = findViewById(R.id.cover3);

        ivBalloon = (ImageView) findViewById(R.id.ivBalloon);
        LayoutParamsUtils.setViewLayoutParams(ivBalloon, 60, 60);

        tvChildMode = (TextView) findViewById(R.id.tvChildMode);
        LayoutParamsUtils.setViewLayoutParams(tvChildMode,-1,60);
        LayoutParamsUtils.setViewLayoutParams(((View)tvChildMode.getParent()), LayoutParams.MATCH_PARENT,60,0,56,0,5);
        tvChildMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));

        tvDesignChild = (TextView) findViewById(R.id.tvDesignChild);
        tvDesignChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        ivChildMode = (ImageView) findViewById(R.id.ivChildMode);
        LayoutParamsUtils.setViewLayoutParams(ivChildMode, 390, 390, 0, 25, 0, 45);
        tvChangeModeChild = (TextView) findViewById(R.id.tvChangeModeChild);
        tvChangeModeChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvChangeModeChild, 320, 80);



        // Key and click listeners go on the panels, not the inner buttons, so the focused panel is
        // the view passed to onKey and onClick, and its tag carries the ModelBean.
        llNormalMode.setOnKeyListener(this);
        llGameMode.setOnKeyListener(this);
        llChildMode.setOnKeyListener(this);

        llNormalMode.setOnClickListener(this);
        llGameMode.setOnClickListener(this);
        llChildMode.setOnClickListener(this);
        
    }

    /**
     * Fills panels by list position, not by mode id: entry 0 goes to the normal panel, 1 to the
     * game panel and 2 to the child panel, while setData picks the artwork from the id. With two
     * entries, for example, the child panel is hidden and entries 0 and 1 fill the normal and game
     * panels; entries beyond the third are ignored.
     */
    private void initData(){
        ArrayList<ModelBean> modelList = SharedPreferencesUtils.getModelList();
        // A null or empty list leaves all three panels with the visibility the layout gives them
        // and binds no tags, so clicks on them do nothing.
        if (modelList!=null && modelList.size()>0){
            if (modelList.size()>2){
                llChildMode.setVisibility(View.VISIBLE);
                setData(ivChildMode,modelList.get(2),tvChildMode,tvDesignChild,ivBalloon,llChildMode,tvChangeModeChild);

                llGameMode.setVisibility(View.VISIBLE);
                setData(ivGameMode,modelList.get(1),tvGameMode,tvDesignGame,ivCup,llGameMode,tvChangeModeGame);

                llNormalMode.setVisibility(View.VISIBLE);
                setData(ivNormalMode,modelList.get(0),tvNormalMode,tvDesignNormal,ivNormal,llNormalMode,tvChangeModeNormal);

            }else {
                llChildMode.setVisibility(View.GONE);
                if (modelList.size()>1){
                    llGameMode.setVisibility(View.VISIBLE);
                    setData(ivGameMode,modelList.get(1),tvGameMode,tvDesignGame,ivCup,llGameMode,tvChangeModeGame);
                    llNormalMode.setVisibility(View.VISIBLE);
                    setData(ivNormalMode,modelList.get(0),tvNormalMode,tvDesignNormal,ivNormal,llNormalMode,tvChangeModeNormal);
                }else {
                    llGameMode.setVisibility(View.GONE);
                    if (modelList.size()>0){
                        llNormalMode.setVisibility(View.VISIBLE);
                        setData(ivNormalMode, modelList.get(0), tvNormalMode, tvDesignNormal, ivNormal, llNormalMode, tvChangeModeNormal);
                    }else{
                        llNormalMode.setVisibility(View.GONE);
                    }
                }

            }

        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of up and down is consumed: the panel shakes and focus stays put.
        // Every other key, including left, right and the key-up of vertical presses, returns false
        // so normal focus movement and clicks still happen.
        if (event.getAction()== KeyEvent.ACTION_DOWN && (event.getKeyCode() ==KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() ==KeyEvent.KEYCODE_DPAD_DOWN)){
            ViewUtils.shakeWidget(v);
            return true;
        }
        return false;
    }

    /**
     *
     * @param imageView  大背景图
     * @param modelBean  模式信息
     * @param tvMode  模式名字
     * @param tvDesign 简介
     * @param ivType //类别图片
     * @param parent //rl
     */
    private void setData(ImageView imageView,ModelBean modelBean,TextView tvMode,TextView tvDesign,ImageView ivType, final View parent, final TextView tvChangeMode){
        // A null bean or null id leaves the panel unbound, with no text, images or tag, so onClick
        // ignores it.
        if (modelBean!=null && modelBean.id!=null ){
            // Artwork follows the id, not the panel; for example, id "3" gives the game artwork
            // and cup icon even when it sits in the normal panel. Id "1" hides the small icon, and
            // any other id gets the default images.
            if ("1".equals(modelBean.id)){
                imageView.setImageResource(R.drawable.normal_mode);
                ivType.setVisibility(View.GONE);
            }else if ("2".equals(modelBean.id)){
                imageView.setImageResource(R.drawable.child_mode);
                ivType.setImageResource(R.drawable.balloon);
            }else if ("3".equals(modelBean.id)){
                imageView.setImageResource(R.drawable.game_mode);
                ivType.setImageResource(R.drawable.cup);
            }else{
                imageView.setImageResource(R.drawable.mode_default);
                ivType.setImageResource(R.drawable.icon_model_default);
            }

            // Null name and description are shown as empty text instead of being passed to
            // setText.
            if (modelBean.name!=null){
                tvMode.setText(modelBean.name);
            }else{
                tvMode.setText("");
            }
            if (modelBean.desc!=null){
                tvDesign.setText(modelBean.desc);
            }else{
                tvDesign.setText("");
            }
            // The tag is what onClick reads back to learn which mode the panel represents.
            parent.setTag(modelBean);
            // If the stored current mode equals this id, the button reads 当前模式 and the panel
            // requests focus 50 ms later. The focus change this triggers runs the panel's focus
            // listener. If several panels share that id, the last one bound wins, and initData
            // always binds the normal panel last.
            String curModel = SPUtils.getShareString("play_model", "curModel");
            if (curModel!=null){
                if (curModel.equals(modelBean.id)){
                    tvChangeMode.setText("当前模式");
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parent.requestFocus();
                        }
                    },50) ;

                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        // The whole handler is skipped when ViewUtils.isFastClick(500) reports true.
        if (!ViewUtils.isFastClick(500)){
            if (v.getTag() != null){
                ModelBean modelBean = (ModelBean) v.getTag();
                // The click event is reported before any branch, so it is sent even when the click
                // only closes the dialog.
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                        "31-1",
                        "",modelBean.id,
                        modelBean.name,""));
                String curModel = SPUtils.getShareString("play_model", "curModel");
                // Branches run in order: picking the mode already stored just closes the dialog;
                // picking a child mode opens the loading dialog at once, so entering child mode
                // never asks for a password. Only leaving stored mode "2" for a non-child mode
                // goes through a password dialog, and anything else loads directly.
                if (curModel!=null && curModel.equals(modelBean.id)) {
                    dismiss();
                }else  if (modelBean.isChildMode()){
                    dismiss();
                    ChildLoadingDialog childLoadingDialog =new ChildLoadingDialog(mContext);
                    childLoadingDialog.setModelId(modelBean.id);
                    childLoadingDialog.show();
                }else if ("2".equals(curModel)){
                    //当从儿童模式切换到其他模式需要输入密码

                    String key = SharedPreferencesUtils.getKeyChildPassword();
                    // With a stored password the password dialog is given it to check against;
                    // without one a different dialog opens. Both receive this dialog and the
                    // target id, and this dialog is not dismissed here, so it stays open behind
                    // them.
                    if (!TextUtils.isEmpty(key)){
                        ChildPassWordDialog childPassWordDialog = new ChildPassWordDialog(mContext);
                        childPassWordDialog.setValid(true);
                        childPassWordDialog.setModelId(modelBean.id);
                        childPassWordDialog.setPassword(key);
                        childPassWordDialog.setChangeModeDialog(this);
                        childPassWordDialog.show();
                    }else{
                        ChildPassWordNoDialog childPassWordNoDialog = new ChildPassWordNoDialog(mContext );
                        childPassWordNoDialog.setChangeModeDialog(this);
                        childPassWordNoDialog.setModelId(modelBean.id);
                        childPassWordNoDialog.show();
                    }
                }else {
                    dismiss();
                    ChildLoadingDialog childLoadingDialog =new ChildLoadingDialog(mContext);
                    childLoadingDialog.setModelId(modelBean.id);
                    childLoadingDialog.show();
                }

            }
        }
    }
}
