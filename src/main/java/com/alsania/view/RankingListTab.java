/*
 * Horizontally scrolling row of category tabs, one per ranking board, with a rounded bar drawn
 * under the tab the ViewPager shows. setViewPager stores the boards, registers the page listener
 * and builds the TextViews. Scroll events record position and fraction, scroll the strip and
 * trigger onDraw, which slides the bar between the current and next tab. Page selection and tab
 * clicks both call selectTab, which restyles just the old and new tab and keeps selectedIndex in
 * step with the pager.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.RankingListBoard;
import com.alsania.utils.DensityUtils;

import java.util.ArrayList;

/**
 * @description 排行榜tab按钮
 */
public class RankingListTab extends HorizontalScrollView {

  private ViewPager viewPager;
  private LinearLayout tabLayout;
  private TabPageListener pageListener;

  private ArrayList<RankingListBoard> boards; //排行榜分类数据

  /**
   * Horizontal padding on each tab, also subtracted when scrolling so a padding's width of the
   * previous tab stays in view.
   */
  private int tabPadding = DensityUtils.dipToPx(17.0f);
  private int selectedIndex = 0;
  private int unselectedTextSize = 15;
  /**
   * Both sizes are 15, so selection changes only color and bold weight.
   */
  private int selectedTextSize = 15;
  private int unselectedColor = getResources().getColor(R.color.ranking_list_tab_unselected_color);
  private int selectedColor = getResources().getColor(R.color.WhiteColor);

  // 底部指示器
  private Paint indicatorPaint;
  private RectF indicatorRect;
  private int indicatorWidth = DensityUtils.dipToPx(18.0f);
  private int indicatorHeight = DensityUtils.dipToPx(3.0f);

  // 下划线距离底部的距离
  private int indicatorBottomMargin = DensityUtils.dipToPx(0.0f);

  // 选中的位置
  private int selectedPosition;
  /**
   * Pager position and scroll fraction from the last onPageScrolled; onDraw reads both to place
   * the bar.
   */
  private float positionOffset;


  public RankingListTab(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setFillViewport(true);
    // Keeps onDraw being called, which is where the bar is painted.
    setWillNotDraw(false);
    setOverScrollMode(View.OVER_SCROLL_NEVER);

    // tab布局
    tabLayout = new LinearLayout(context);
    tabLayout.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    tabLayout.setLayoutParams(params);

    addView(tabLayout); //添加线形布局

    // 底部指示器
    indicatorPaint = new Paint();
    indicatorPaint.setAntiAlias(true);
    indicatorPaint.setStyle(Paint.Style.FILL);
    indicatorPaint.setColor(Color.WHITE);
    indicatorRect = new RectF();

    pageListener = new TabPageListener();

  }

  public RankingListTab(Context context) {
    this(context, null);
  }

  public RankingListTab(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * @description 重建tab
   */
  private void rebuildTabs() {
    // Clears old tabs so a second setViewPager call does not duplicate them.
    tabLayout.removeAllViews();
    for (int i = 0; i < boards.size(); i++) {
      TextView tvTab = new TextView(getContext());
      tvTab.setText(boards.get(i).getCategory_name());
      tvTab.setGravity(Gravity.BOTTOM | Gravity.CENTER);
      tvTab.setSingleLine();
      tvTab.setFocusable(true);
      TextPaint paint = tvTab.getPaint();

      paint.setFakeBoldText(i == selectedIndex);
      tvTab.setTextColor(i == selectedIndex ? selectedColor : unselectedColor);
      tvTab.setTextSize(i == selectedIndex ? selectedTextSize : unselectedTextSize);
      tvTab.setPadding(tabPadding, 0, tabPadding, 0);
      tvTab.setOnClickListener(new TabClickListener(i));

      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Keeps the text 5dp above the bar's bottom margin, clear of the 3dp bar.
      lp.bottomMargin = indicatorBottomMargin + DensityUtils.dipToPx(5.0f);
      tabLayout.addView(tvTab, lp);
    }
    postInvalidate();
  }

  /**
   * @description 水平滑动到当前位置
   * @param position：当前位置
   * @param offset：偏移宽度
   */
  private void scrollToTab(int position, int offset) {
    if (tabLayout.getChildCount() == 0) {
      return;
    }
    // Position 0 with no drag scrolls to 0. Otherwise the strip aligns to the previous tab's left
    // edge plus the drag, less one padding; e.g. left 200, offset 40 and padding 50px give 190.
    int newScrollX = position < 1 ? 0 : (tabLayout.getChildAt(position - 1).getLeft() + offset); //计算偏移宽度
    if (position > 0 || offset > 0) {
      newScrollX -= tabPadding;
    }
    scrollTo(newScrollX, 0);
  }

  /**
   * @description 选中某一个位置,更新tab文本样式
   */
  private void selectTab(int position) {
    //重置文本属性
    TextView preTab = (TextView) tabLayout.getChildAt(selectedIndex);
    // Null when the old index is past the current child count, e.g. after rebuilding with fewer
    // boards.
    if (preTab != null) {
      preTab.setTextColor(unselectedColor);
      preTab.setTextSize(unselectedTextSize);
      preTab.getPaint().setFakeBoldText(false);
    }

    //更新当前文本属性
    TextView curTab = (TextView) tabLayout.getChildAt(position);
    curTab.setTextColor(selectedColor);
    curTab.setTextSize(selectedTextSize);
    curTab.getPaint().setFakeBoldText(true);

    selectedIndex = position; //更新选中位置
  }

  @Override
  protected void onDraw(Canvas canvas) { //画出底部滚动下划线的真正出处
    super.onDraw(canvas);

    if (isInEditMode() || tabLayout.getChildCount() == 0) {
      return;
    }

    View currentTab = tabLayout.getChildAt(selectedPosition); //获取线性布局的子布局
    // Centers the bar under the current tab: left + width/2 - bar/2.
    float indicatorLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - indicatorWidth / 2; //计算偏移位置

    //根据位移情况设置标签位置
    if (positionOffset > 0f && selectedPosition < tabLayout.getChildCount() - 1) { //如果当前偏移位置大于0,且当前位置小于线型布局的长度-1
      View nextTab = tabLayout.getChildAt(selectedPosition + 1); //获取下一个tab布局
      final float nextTabLeft = nextTab.getLeft();
      // Blends both tabs' left edges and half-widths by the fraction; e.g. offset 0.5, lefts 0 and
      // 200, widths 200 and 160 give 100 + 90, less half the bar.
      indicatorLeft = positionOffset * nextTabLeft + (1f - positionOffset) * currentTab.getLeft() + (positionOffset * nextTab.getMeasuredWidth() / 2 + (1f - positionOffset) * currentTab.getMeasuredWidth() / 2) - indicatorWidth / 2;
    }

    indicatorRect.left = indicatorLeft;
    indicatorRect.right = indicatorLeft + indicatorWidth;
    // The bar sits indicatorBottomMargin above the view's bottom, indicatorHeight tall.
    indicatorRect.top = getMeasuredHeight() - indicatorHeight - indicatorBottomMargin;
    indicatorRect.bottom = getMeasuredHeight() - indicatorBottomMargin;
    // A corner radius of half the height gives the bar round ends.
    canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint); //绘制下划线状
  }

  /**
   * @description 为viewPager添加监听
   */
  public void setViewPager(ViewPager viewPager, ArrayList<RankingListBoard> boardslist) {
    this.viewPager = viewPager;
    this.boards = boardslist;
    viewPager.addOnPageChangeListener(pageListener);
    rebuildTabs();
  }

  /**
   * @description viewPager滑动过程中的监听
   */
  private class TabPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (tabLayout.getChildCount() <= 0) {
        return;
      }

      selectedPosition = position; //获取当前位置
      RankingListTab.this.positionOffset = positionOffset; //获取偏移比例

      // The drag in pixels is the fraction times the current tab's width.
      scrollToTab(position, (int) (positionOffset * tabLayout.getChildAt(position).getWidth())); //水平面滑动到当前位置

      postInvalidate();
    }

    @Override
    public void onPageSelected(int position) {
      selectTab(position); //选中当前tab
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }

  private class TabClickListener implements OnClickListener {

    int position;

    TabClickListener(int idx) {
      position = idx;
    }

    @Override
    public void onClick(View v) { //设置viewPager滑动到当前位置
      // Calling selectTab here restyles the tab even when the pager is already on this page and
      // fires no selection event.
      viewPager.setCurrentItem(position);
      selectTab(position);
    }
  }
}
