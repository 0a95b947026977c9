/*
 * Keeps the anchor header's behaviour but inflates the user-ranking layout and hides its room-id
 * view.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.elbedex.ui.R;

/**
 * @description 排行榜头部信息
 */
public class RankingListUserHeader extends RankingListAnchorHeader {
  public RankingListUserHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RankingListUserHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RankingListUserHeader(Context context) {
    super(context);
  }

  @Override
  protected void inflateLayout() {
    LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_user_header, this); //重新加载布局
    // Runs after inflation, so the view it hides exists.
    hideRoomIdView();
  }
}
