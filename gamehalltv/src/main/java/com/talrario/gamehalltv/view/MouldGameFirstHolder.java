/*
 * Binds one home-page row made of an optional title and a horizontal list of games. When the row
 * has games, onUpdateViewHolder stores the whole row list in genericMoulds and builds a
 * FirstGameAdapter over a horizontal MyLayoutManager. isLastPosition and isFirstPosition read
 * genericMoulds to tell whether this row is the last or first one actually shown. The adapter
 * receives the last-row answer and this holder.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;

import java.util.ArrayList;
import java.util.List;

/**
 * 在首页推荐游戏中 处理箱式游戏
 */
public class MouldGameFirstHolder extends BaseViewHolder<GenericMould> {

     private Context mContext;
     private BaseFragment mBaseFragment;
     private static final int contentPadding = Utilities.getCurrentWidth(20);

     private TextView tvMouldTitele;
     public boolean isHaveTitle;
     public boolean isHaveHeader;
     public int currentPosition;
     private List<MouldGame> mouldGames;

     private RecyclerView rvContent;

     private ArrayList<GenericMould> genericMoulds;




     /**
      * Text size is given in raw pixels (COMPLEX_UNIT_PX), so the value from Utilities.getFontSize
      * is applied without density conversion. The cast below requires the title's parent to be a
      * LinearLayout.
      */
     public MouldGameFirstHolder(Context context, BaseFragment baseFragment, View itemView) {
          super(itemView);
          mContext = context;
          mBaseFragment = baseFragment;
          tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
          LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
          tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
          tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38)); // 设置字号

          initChildView();
     }

     /**
      * A blank catalog name hides the title entirely (GONE, so it takes no space). The row is
      * rebuilt only when the game list is non-empty; otherwise currentPosition and isHaveHeader
      * stay from the previous bind and the row's adapter is cleared.
      */
     public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
          String title = genericMould.getCatalogName();
          if (TextUtils.isEmpty(title)) {
               isHaveTitle = false;
               tvMouldTitele.setVisibility(View.GONE);
          } else {
               isHaveTitle = true;
               tvMouldTitele.setVisibility(View.VISIBLE);
               tvMouldTitele.setText(title);
          }

          mouldGames = genericMould.getGameList();

          if (mouldGames != null && mouldGames.size() > 0) {
               currentPosition = position;
               this.isHaveHeader = isHaveHeader;
               updateChildViewData(mouldGames, list, position);
          } else {
               rvContent.setAdapter(null);
          }

     }

     /**
      * Steps back from the end past rows that are hidden or of catalog type "###", then compares
      * pos with the first row that survives. Example: five rows with rows 4 and 3 hidden give
      * lastPosition 2, so only pos 2 returns true. A hidden row in the middle changes nothing, and
      * if every row is skipped lastPosition ends at -1. Throws NullPointerException while
      * genericMoulds is still null.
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

     /**
      * Runs once from the constructor; later binds only replace the layout manager and adapter of
      * the RecyclerView found here.
      */
     private void initChildView() {
          rvContent = (RecyclerView) itemView.findViewById(R.id.rvContent);
          rvContent.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(60));
     }

     private void updateChildViewData(List<MouldGame> mouldGames, Object list, int position) {
          // Has to come before the isLastPosition call below, which reads genericMoulds. A list of
          // any other class fails this cast with ClassCastException.
          this.genericMoulds = (ArrayList<GenericMould>) list;

          LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
          if (!isHaveHeader && isFirstPosition(position)) {
               tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
          } else {
               tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
          }

          // A new layout manager per bind means the strip starts at its first item, not at the
          // scroll offset of the row bound before.
          LinearLayoutManager linearLayoutManager = new MyLayoutManager(mContext);
          linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          FirstGameAdapter firstGameAdapter = new FirstGameAdapter(mouldGames, mBaseFragment, linearLayoutManager, isLastPosition(position), this);
          firstGameAdapter.setLoadTag(loaderTag);

          rvContent.setLayoutManager(linearLayoutManager);// 默认LinearLayoutManager.HORIZONTAL
          rvContent.setAdapter(firstGameAdapter);
     }

     /**
      * position是否为第一个
      * 
      * @param pos
      * @return
      */
     public boolean isFirstPosition(int pos) {
          // A missing or empty list, or a pos past its end, counts as first. Otherwise pos is
          // first only when every row before it is hidden; unlike isLastPosition, "###" rows are
          // not skipped here. Example: rows 0 and 1 hidden make pos 2 first, but a visible row 1
          // makes it false.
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

     /**
      * Uses the position stored by the last bind that had games.
      */
     public boolean isFirstPosition() {
          return isFirstPosition(currentPosition);
     }

}
