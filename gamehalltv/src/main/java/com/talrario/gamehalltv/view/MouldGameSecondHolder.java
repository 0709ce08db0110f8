/*
 * Binds one home-page row with an optional title and a horizontal game list, choosing
 * SecondGameAdapter or GameAllLikeAdapter by the isGameAllLike flag. The flag is read only while a
 * bind builds the adapter, so setGameAllLike has to be called before onUpdateViewHolder. A bind
 * with games stores the row list in genericMoulds, which isFirstPosition and isLastPosition then
 * read.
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
 * 在首页推荐游戏中 处理列式游戏
 */
public class MouldGameSecondHolder extends BaseViewHolder<GenericMould> {

     private Context mContext;
     private BaseFragment mBaseFragment;
     private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
     private static final int contentPadding = Utilities.getCurrentWidth(20);

     private TextView tvMouldTitele;
     public boolean isHaveTitle;
     public boolean isHaveHeader;
     public int currentPosition;
     private List<MouldGame> mouldGames;
     private boolean isGameAllLike;// true 时使用 GameAllLikeAdapter
     private RecyclerView rvContent;

     private ArrayList<GenericMould> genericMoulds;




     public MouldGameSecondHolder(Context context, BaseFragment baseFragment, View itemView) {
          super(itemView);
          mContext = context;
          mBaseFragment = baseFragment;
          tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
          LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
          tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
          tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38)); // 设置字号

          initChildView();
     }

     /**
      * A blank catalog name hides the title. When the game list is null or empty, only the title
      * changes: the RecyclerView keeps its previous adapter, and currentPosition and isHaveHeader
      * keep their earlier values.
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
               // Comes after updateChildViewData because isFirstPosition() reads the genericMoulds
               // that this call has just stored.
               LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
               if (!isHaveHeader && isFirstPosition()) {
                    tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
               } else {
                    tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
               }
          }

     }

     /**
      * Steps back from the end past rows that are hidden or of catalog type "###". With rows 3 and
      * 4 of five skipped, only pos 2 returns true. Needs genericMoulds from an earlier bind with
      * games, else it throws NullPointerException.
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
      * setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
      * size, so it can skip relaying itself out when items change.
      */
     private void initChildView() {
          rvContent = (RecyclerView) itemView.findViewById(R.id.rvContent);
          rvContent.setHasFixedSize(true);
          rvContent.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(60));
     }

     private void updateChildViewData(List<MouldGame> mouldGames, Object list, int position) {
          this.genericMoulds = (ArrayList<GenericMould>) list;
          // A new plain LinearLayoutManager per bind, so the strip starts at its first item. Both
          // branches share it and pass this holder and the loaderTag to their adapter.
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
          linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          if (!isGameAllLike) {
               SecondGameAdapter secondGameAdapter = new SecondGameAdapter(mouldGames, mBaseFragment, linearLayoutManager, this);
               secondGameAdapter.setLoadTag(loaderTag);
               rvContent.setLayoutManager(linearLayoutManager);// 默认LinearLayoutManager.HORIZONTAL
               rvContent.setAdapter(secondGameAdapter);
          } else {
               GameAllLikeAdapter gameAllLikeAdapter = new GameAllLikeAdapter(mouldGames, mBaseFragment, linearLayoutManager, this);
               gameAllLikeAdapter.setLoadTag(loaderTag);
               rvContent.setLayoutManager(linearLayoutManager);// 默认LinearLayoutManager.HORIZONTAL
               rvContent.setAdapter(gameAllLikeAdapter);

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
          // first only when all rows before it are hidden. Example: rows 0 and 1 hidden make pos 2
          // first.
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
      * Takes effect on the next onUpdateViewHolder that has games; the adapter already shown is
      * not swapped.
      */
     public void setGameAllLike(boolean isGameAllLike) {
          this.isGameAllLike = isGameAllLike;
     }

}
