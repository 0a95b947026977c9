/*
 * Shows a row of equal-width text tabs for a ViewPager, with a sliding indicator that draws tab
 * titles as it moves. setUpPager needs a pager that already has an adapter. It builds one TextView
 * per page, records each title's pixel width at 14dp, and after layout sizes the indicator to one
 * tab. While the pager scrolls, the page listener moves the indicator's left margin and tells it
 * where to draw the current and next titles in its own coordinates.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用于排行榜中子tab切换效果的控件
 */
public class RankingListSubTab extends RelativeLayout {

  private List<String> TITLES;
  /**
   * Title text widths, indexed like TITLES, used to center each title inside the indicator.
   */
  private ArrayList<Integer> TITLE_WIDTHS = new ArrayList<>();
  /**
   * Set after the first layout pass; before that it is 0, so early scroll callbacks leave the
   * indicator at margin 0.
   */
  int tabWidth = 0;

  ViewPager viewPager;
  SubTabPageListener pageListener;

  private LinearLayout tabContainer;
  private RankingListCategoryTabIndicator indicator;

  int currentPosition;

  public RankingListSubTab(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.anchor_selector_tab, this);

    pageListener = new SubTabPageListener();
    indicator = (RankingListCategoryTabIndicator) findViewById(R.id.v_foreground);
    tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);
  }

  public RankingListSubTab(Context context) {
    this(context, null);
  }

  public RankingListSubTab(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setUpPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    // Throws instead of building tabs with no titles or count.
    if (this.viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    } else {
      TITLES = new ArrayList<>();
      Paint paint = new Paint();
      // Same size as the tab text, so the measured widths match the drawn ones.
      paint.setTextSize(DensityUtils.dipToPx(14.0f));
      final int count = viewPager.getAdapter().getCount();
      for (int i = 0; i < count; i++) {
        TITLES.add(viewPager.getAdapter().getPageTitle(i).toString());
        TITLE_WIDTHS.add((int) (paint.measureText(TITLES.get(i))));

        TextView tab = new TextView(getContext());
        tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
        // Weight 1 with match-parent splits the container evenly, which the indicator width below
        // relies on.
        tab.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1f));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tab.setTextColor(Color.WHITE);
        tab.setTag(i);
        tab.setGravity(Gravity.CENTER); //设置居中对齐
        tab.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) { //切换到点击的页面
            int position = (int) v.getTag();  
            currentPosition = position;
            RankingListSubTab.this.viewPager.setCurrentItem(position, true);
          }
        });
        tabContainer.addView(tab);
      }
      viewPager.addOnPageChangeListener(pageListener);

      // Posted so the container has been measured; e.g. a width of 900px over 3 pages gives
      // tabWidth 300, and a 60px title starts at (300-60)/2 = 120 inside the indicator.
      tabContainer.post(new Runnable() {
        @Override
        public void run() {
          float width = tabContainer.getMeasuredWidth() * 1.0f; //获取线性布局的宽度
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
          tabWidth = params.width = (int) (width / count); //指示条宽度为单个tab的宽度
          indicator.setLayoutParams(params);
          indicator.postDrawText(TITLES.get(0), "", (tabWidth - TITLE_WIDTHS.get(0)) / 2, 0); //绘制内容
        }
      });
    }
  }

  class SubTabPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
      // e.g. tabWidth 300, position 0 and offset 0.5 put the indicator's left edge at 150px.
      float indicatorOffset = tabWidth * (position + offset);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
      params.leftMargin = (int) indicatorOffset;
      indicator.setLayoutParams(params);

      String fromName = TITLES.get(position);
      int fromOffset = (tabContainer.getWidth() / TITLES.size() - TITLE_WIDTHS.get(position)) / 2;
      // Moves the current title's centered x from container coordinates into the indicator's; with
      // fromOffset 120 at offset 0.5 that is 120 + 0 - 150 = -30.
      int _fromOffset = (int) (fromOffset + tabWidth * position - indicatorOffset);
      String toName = "";
      int _toOffset = 0;
      // The last page has no next title, so an empty name is passed with offset 0.
      if (position < TITLES.size() - 1) {
        toName = TITLES.get(position + 1);
        int toOffset = (tabContainer.getWidth() / TITLES.size() - TITLE_WIDTHS.get(position + 1)) / 2; //计算下一个tab的偏移量
        _toOffset = (int) (toOffset + tabWidth * (position + 1) - indicatorOffset);
      }
      indicator.postDrawText(fromName, toName, _fromOffset, _toOffset); //绘制tab名
    }

    @Override
    public void onPageSelected(int position) {
      currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }
}
