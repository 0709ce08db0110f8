/*
 * Full-screen loading dialog that refreshes app data and then closes itself. On creation it shows
 * an animated loading image and saves any id given to setModelId under play_model/curModel. It
 * then runs an AsyncWeakTask that fetches the menu, exit-activity info and wait advertisement.
 * When the task ends it posts a ModelChangeEvent on EventBus and dismisses the dialog. setModelId
 * must be called before the dialog is first shown, because onCreate is the only place the id is
 * read.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.ModelChangeEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class ChildLoadingDialog extends Dialog {


    private TextView tvTip1,tvTip2;
    private ImageView ivLoading;
    private Context mContext;
    private String modelId;

    public ChildLoadingDialog(@NonNull Context context) {
        super(context, R.style.feedback_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_child_loading_dialog);
        initView();
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
    }

    private void initView(){
        ivLoading = (ImageView)findViewById(R.id.ivLoading);
        LayoutParamsUtils.setViewLayoutParams(ivLoading,300,200,0,0,20,0);
        // Loads the GIF resource with disk caching turned off, so Glide writes nothing for it to
        // its disk cache.
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.child_loading_gif)).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivLoading);
        tvTip1 = (TextView)findViewById(R.id.tvTip1);
        tvTip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvTip1.setPadding(0,0,0,Utilities.getCurrentHeight(10));
        tvTip2 = (TextView)findViewById(R.id.tvTip2);
        tvTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));
        // Only a non-empty id is saved; otherwise the stored curModel value is left as it was.
        if(!Utilities.isEmpty(modelId)){
            SPUtils.putShareValue("play_model", "curModel", modelId);
        }
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // All three calls are best-effort and only log failures, so the dialog
                // is always dismissed.
                try{
                    NetManager.getAllMenu();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    NetManager.getExitActivityInfo();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    NetManager.getWaitAdv();
                }catch(Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object[] res, Object result) {
                super.onPostExecute(res, result);
                // Listeners are notified only after all three fetches have been attempted, and the
                // dialog closes right after.
                EventBus.getDefault().post(new ModelChangeEvent());
                ChildLoadingDialog.this.dismiss();
            }
        }.execute("");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Has effect only if called before onCreate runs; a later call stores the id but it is never
     * saved.
     */
    public void setModelId(String modelId){
        this.modelId = modelId;
    }
}
