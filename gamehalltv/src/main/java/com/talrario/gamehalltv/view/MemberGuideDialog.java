/*
 * Shows a dialog for ordering member packages tied to one service. The constructor filters the
 * given packages by type according to isOrderVip and keeps at most three. onCreate inflates
 * member_guide_dialog, sizes each view through Utilities, and hands the list to a MemPkgAdapter in
 * a horizontal RecyclerView before focusing the first package. loginStatus switches between a
 * login prompt and the signed-in user's avatar and account. Clicks route either to the login
 * screen or, after dismissing the dialog, to the full member guide for serviceId; both go through
 * the owning BaseFragment.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.MemPkgAdapter;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

public class MemberGuideDialog extends Dialog implements View.OnFocusChangeListener,View.OnClickListener{

    /**
     * Supplies the Activity for the dialog, Glide and resources, and performs both navigation
     * actions.
     */
    private BaseFragment baseFragment;
    private TextView loginTip;
    private TextView line;
    private LinearLayout userLayout;
    private ImageView userIv;
    private TextView userTv;
    private TextView cloudTipTv;
    private TextView noMemTip;
    private RecyclerView pkgList;
    private String serviceId;
    /**
     * Private copy of the caller's list after filtering and trimming. It is empty when the caller
     * passes null or an empty list, which shows the no-data tip instead of the package row.
     */
    private List<MemberPojo> datas;
    /**
     * Selects both the filtering rule and the title and tip wording.
     */
    private boolean isOrderVip;
    /**
     * When true and a user is logged in, loginStatus reveals cloudTipTv.
     */
    private boolean isCloudGame;

    public MemberGuideDialog(BaseFragment baseFragment, String serviceId, List<MemberPojo> datas,boolean isOrderVip,boolean isCloudGame) {
        // The fragment must be attached, because getActivity() supplies the dialog's context.
        super(baseFragment.getActivity(), R.style.common_dialog);
        this.baseFragment = baseFragment;
        this.serviceId = serviceId;
        this.datas = new ArrayList<>();
        this.isOrderVip = isOrderVip;
        this.isCloudGame = isCloudGame;
        if(datas != null && !datas.isEmpty()){
            // Copies the list first, so the loop below can remove from this.datas while iterating
            // the caller's list without a ConcurrentModificationException.
            this.datas.addAll(datas);

            // keep only type-2 packages when ordering add-on time, and drop them otherwise
            for(MemberPojo memberPojo : datas){
                if((!isOrderVip && 2 ==memberPojo.getType())
                        || (isOrderVip && 2 !=  memberPojo.getType())){
                    // remove(Object) drops the first equal element. For example, with types 1, 2
                    // and 3, isOrderVip false keeps 1 and 3, while isOrderVip true keeps only 2.
                    this.datas.remove(memberPojo);
                }
            }

            if(this.datas.size() > 3){
                // subList returns a view of the first three items; for example, five filtered
                // packages become indexes 0 to 2.
                this.datas = this.datas.subList(0,3);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can be looked up only after setContentView, so initView must follow it.
        setContentView(R.layout.member_guide_dialog);

        initView();
    }

    private void initView(){
        LinearLayout allLayout = (LinearLayout)findViewById(R.id.mem_dlg_layout);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        alLP.width = Utilities.getCurrentWidth(1194);
        alLP.height = Utilities.getCurrentHeight(675);

        TextView tip = (TextView)findViewById(R.id.tip_layout);
        RelativeLayout.LayoutParams tipLP = (RelativeLayout.LayoutParams)tip.getLayoutParams();
        tipLP.topMargin =Utilities.getCurrentHeight(43);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(50));
        // The title text depends on isOrderVip.
        tip.setText(isOrderVip ? "时长叠加包订购" : "会员订购");

        loginTip = (TextView)findViewById(R.id.tv_login_hint);
        RelativeLayout.LayoutParams loginTipLP = (RelativeLayout.LayoutParams)loginTip.getLayoutParams();
        loginTipLP.topMargin =Utilities.getCurrentHeight(170);
        loginTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));

        line = (TextView)findViewById(R.id.tv_line);
        RelativeLayout.LayoutParams lineLP = (RelativeLayout.LayoutParams)line.getLayoutParams();
        lineLP.width =Utilities.getCurrentWidth(266);
        lineLP.height =Utilities.getCurrentHeight(2);
        lineLP.topMargin =Utilities.getCurrentHeight(215);

        userLayout = (LinearLayout)findViewById(R.id.layout_user);
        RelativeLayout.LayoutParams userLayoutLP = (RelativeLayout.LayoutParams)userLayout.getLayoutParams();
        userLayoutLP.height =Utilities.getCurrentHeight(160);
        userLayoutLP.topMargin = Utilities.getCurrentHeight(156);

        userIv = (ImageView)findViewById(R.id.iv_user);
        userTv = (TextView)findViewById(R.id.tv_user);
        cloudTipTv = (TextView)findViewById(R.id.tv_cloud_tip);

        LinearLayout.LayoutParams userIvLP = (LinearLayout.LayoutParams)userIv.getLayoutParams();
        userIvLP.width =Utilities.getCurrentWidth(50);
        userIvLP.height =Utilities.getCurrentHeight(50);

        LinearLayout.LayoutParams userTvLP = (LinearLayout.LayoutParams)userTv.getLayoutParams();
        userTvLP.leftMargin =Utilities.getCurrentHeight(20);
        userTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));

        cloudTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(28));
        cloudTipTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams cloudTipLP = (LinearLayout.LayoutParams)cloudTipTv.getLayoutParams();
        cloudTipLP.topMargin =Utilities.getCurrentHeight(20);
        // member_cloud_tip is a format string, and the name inserted into it depends on
        // isOrderVip.
        cloudTipTv.setText(baseFragment.getResources().getString(R.string.member_cloud_tip,isOrderVip ? "时长叠加包" : "咪咕会员"));


        TextView memGo = (TextView)findViewById(R.id.mem_go);
        RelativeLayout.LayoutParams memGoLP = (RelativeLayout.LayoutParams)memGo.getLayoutParams();
        memGoLP.width =Utilities.getCurrentWidth(357);
        memGoLP.height =Utilities.getCurrentHeight(74);
        memGoLP.bottomMargin =Utilities.getCurrentHeight(30);
        memGo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));

        noMemTip = (TextView)findViewById(R.id.mem_tip_text);
        noMemTip.setText("数据正在努力上架中，请先去别的地方逛逛吧~");
        noMemTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));
        // Reads the filtered field, so an empty result shows this tip while pkgList below is
        // hidden.
        noMemTip.setVisibility(datas.size() > 0 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams noMemLP = (RelativeLayout.LayoutParams)noMemTip.getLayoutParams();
        noMemLP.topMargin =Utilities.getCurrentHeight(320);

        pkgList = (RecyclerView)findViewById(R.id.mem_pkg_list);
        pkgList.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams pkgListLP = (RelativeLayout.LayoutParams)pkgList.getLayoutParams();
        pkgListLP.topMargin =Utilities.getCurrentHeight(320);
        pkgList.addItemDecoration(new SpaceLRItemDecoration(Utilities.getCurrentWidth(10)));
        MemPkgAdapter memPkgAdapter = new MemPkgAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseFragment.getActivity(),LinearLayoutManager.HORIZONTAL, false);
        pkgList.setLayoutManager(linearLayoutManager);
        pkgList.setAdapter(memPkgAdapter);
        // The adapter gets the dialog in its constructor and the list, fragment and mode here.
        memPkgAdapter.setDatas(datas,baseFragment,isOrderVip);

        // Runs after all views are found, because it toggles loginTip, line, userLayout and
        // cloudTipTv.
        loginStatus();

        loginTip.setOnFocusChangeListener(this);
        loginTip.setOnClickListener(this);
        memGo.setOnFocusChangeListener(this);
        memGo.setOnClickListener(this);

        if(memPkgAdapter.getItemCount() > 0){
            // Posted so it runs after the RecyclerView lays out, when getChildAt(0) holds the
            // first package's view; during onCreate no child has been added yet.
            allLayout.post(new Runnable() {
                @Override
                public void run() {
                    MemPkgAdapter.MemPkgHolder memPkgHolder = (MemPkgAdapter.MemPkgHolder)pkgList.getChildViewHolder(pkgList.getChildAt(0));
                    memPkgHolder.requestFocus();
                }
            });
        }

    }

    @Override
    public void onClick(View v){
        if(v != null){
            switch (v.getId()){
                // The dialog stays open here, and loginStatus can be called again later to show
                // the logged-in state.
                case R.id.tv_login_hint:
                    Action action1 = new Action();
                    action1.setType("userLogin");
                    baseFragment.startPersonalFragment(action1, "");
                    break;

                case R.id.mem_go:
                    // Dismisses before navigating so the dialog does not stay over the member
                    // guide screen.
                    dismiss();
                    Action action2 = new Action();
                    action2.setType("member_guide");
                    action2.setServiceId(serviceId);
                    baseFragment.startFragment(action2,"");
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if(v != null){
            switch (v.getId()){
                case R.id.tv_login_hint:
                    // Only the login hint changes the underline colour; memGo also reports focus
                    // here but has no case, so its focus changes are ignored.
                    if(hasFocus){
                        line.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }else{
                        line.setBackgroundColor(Color.parseColor("#f7cf88"));
                    }
                    break;
            }
        }
    }

    public void loginStatus(){
        // Each branch sets loginTip, line and userLayout, so calling this again after a login
        // change fully switches the layout; cloudTipTv is shown only in the logged-in branch.
        if(Utilities.isLogged()){
            loginTip.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);

            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            // A null user detail leaves the avatar and account text as inflated, while the user
            // block stays visible.
            if (userDetail != null) {
                final ResultData user = userDetail.getResultData();
                // The target is overridden to wrap the loaded, centre-cropped bitmap in a
                // RoundedBitmapDrawable set to circular, so the avatar shows as a circle.
                Glide.with(baseFragment.getActivity()).load(Utilities.isEmpty(user.getAvatar()) ? "null" : user.getAvatar()).asBitmap().placeholder(R.drawable.img_login_head_default).centerCrop().into(new BitmapImageViewTarget(userIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(baseFragment.getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userIv.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // user_account_text is formatted with the value of getTel().
                userTv.setText(baseFragment.getActivity().getString(R.string.user_account_text, user.getTel()));
            }

            if(isCloudGame){
                cloudTipTv.setVisibility(View.VISIBLE);
            }
        }else{
            loginTip.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }
}
