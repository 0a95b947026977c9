/*
 * Shows the top three gift-ranking headers. Each can have an arrow that opens a shared panel of up
 * to two expand rows, filled from that entry's sub-list. init must be called after construction:
 * it stores category, subcategory and entry type, inflates the layout, then wires the headers,
 * rows and arrows, which only exist once inflated. setData copies the list, shows an arrow only
 * where a sub-list is non-empty and refills the panel. The click listener shares selectedIndex and
 * expanded with setData: a header click forwards to its arrow, and an arrow click toggles or
 * switches the panel.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfos;
import com.alsania.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 控制头像、文本点击事件
 */
public class RankingListGiftHeader extends RelativeLayout {

  // 布局里的子布局的ID
  private int[] championIds = new int[] {
    R.id.ll_ranking_list_champion,
    R.id.ll_ranking_list_runner_up,
    R.id.ll_ranking_list_third_winner
  };
  /**
   * There are only two expand rows, so a sub-list longer than two shows just its first two
   * entries.
   */
  private int[] expandIds = new int[] { R.id.ll_ranking_list_expand_0, R.id.ll_ranking_list_expand_1 };
  /**
   * Index i in the three ID arrays matches header i and rankLists entry i; the tag set in
   * initViews carries that index to the listener.
   */
  private int[] arrowIds = new int[] {
    R.id.view_ranking_list_gift_champion_arrow,
    R.id.view_ranking_list_gift_runner_up_arrow,
    R.id.view_ranking_list_gift_third_winner_arrow
  };

  // 自定义布局,在headers中保存
  private ArrayList<RankingListGiftBaseHeader> headers = new ArrayList<>();
  private ArrayList<RankingListGiftExpandItem> expandItems = new ArrayList<>();
  private ArrayList<View> arrowViews = new ArrayList<>();

  /**
   * Window x of each header plus 11dp, filled on the first arrow switch and cached after that.
   */
  private int[] itemPositions; // 各箭头位置

  private GiftHeaderClickListener clickListener;

  /**
   * -1 means no arrow is chosen; otherwise it is the entry whose sub-list fills the panel.
   */
  private int selectedIndex = -1;

  private ArrayList<RankListInfos> rankLists = new ArrayList<>();

  // 延展view(里面包含两个延展button)
  private View expandLayout;

  /**
   * Whether the panel is open for selectedIndex; the same-arrow branch flips it.
   */
  private boolean expanded;

  private int category;
  private int subcategory;
  private EnterType enterType;

  // 初始化
  public RankingListGiftHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RankingListGiftHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RankingListGiftHeader(Context context) {
    this(context, null);
  }

  /**
   * Each header gets its rank index as layout style and as tag. Expand rows get no tag or
   * listener, and arrows start hidden until setData reveals them.
   */
  private void initViews() {
    clickListener = new GiftHeaderClickListener(); //点击事件处理

    // 初始化各个头部布局
    for (int i = 0; i < championIds.length; i++) {
      RankingListGiftBaseHeader header = (RankingListGiftBaseHeader) findViewById(championIds[i]); //找到对应ID的view
      header.updateLayout(i); //更新布局样式
      header.setCategory(category);
      header.setSubcategory(subcategory);
      header.setTag(Integer.valueOf(i));
      header.setOnClickListener(clickListener);
      headers.add(header);
    }

    for (int i = 0; i < expandIds.length; i++) {
      RankingListGiftExpandItem expandItem = (RankingListGiftExpandItem) findViewById(expandIds[i]);
      expandItem.updateLayout(i);
      expandItem.setCategory(category);
      expandItem.setSubcategory(subcategory);
      expandItems.add(expandItem);
    }

    for (int i = 0; i < arrowIds.length; i++) {
      View arrow = findViewById(arrowIds[i]);
      arrow.setTag(Integer.valueOf(i));
      arrow.setVisibility(View.GONE);
      arrowViews.add(arrow);
      arrowViews.get(i).setOnClickListener(clickListener);
    }

    expandLayout = findViewById(R.id.ll_expand_items);
    // The panel stays closed until an arrow is clicked.
    expandLayout.setVisibility(View.GONE);
  }

  public void init(int category, int subcategory, EnterType enterType) {
    this.category = category;
    this.subcategory = subcategory;
    this.enterType = enterType;
    // Inflation must come first, because initViews finds and casts views from this layout.
    inflateLayout();
    initViews();
  }

  /**
   * An override must still provide every ID that initViews looks up and casts.
   */
  protected void inflateLayout() {
    LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_gift_layout, this);
  }

  /**
   * @description 当点击对应的格式后,控制其他箭头的变化
   */
  private class GiftHeaderClickListener implements OnClickListener {

    @Override
    public void onClick(View v) {
      // Headers and arrows both carry the Integer tag set in initViews, so this cast holds for
      // every view this listener is attached to.
      int index = (Integer) v.getTag(); //当前按钮对应tag
      if (v instanceof RankingListGiftBaseHeader) {
        // A header click acts only when its arrow is shown, and then replays it as an arrow click
        // so both paths share the logic below.
        if (arrowViews.get(index).isShown()) {
          arrowViews.get(index).performClick(); //执行点击事件
        }
        return;
      }

      // 点击的箭头和已选择的箭头为同一个时      
      if (index == selectedIndex) {
        if (expanded) { //展开状态,切换到收缩状态
          expandLayout.setVisibility(View.GONE);  //设置扩展布局不可见
          v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_down); //箭头向下
          expanded = false;
        } else { //收缩状态,切换到展开状态
          expandLayout.setVisibility(View.VISIBLE); //设置扩展布局可见
          v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_up); //箭头向上
          expanded = true;
        }
      } else { //点击的箭头和已选择的箭头不为同一个时 
        // Runs only when switching entries; the positions are computed once and reused.
        computeItemPositions(index);  //计算各自的位置
        for (int i = 0; i < arrowViews.size(); i++) { //设置各个箭头向下
          arrowViews.get(i).setBackgroundResource(R.drawable.ranking_list_gift_arrow_down);
        }
        //以下为点击的新索引时,会赋值对应的信息
        if (rankLists.get(index) != null && rankLists.get(index).getSubList() != null && rankLists.get(index).getSubList().size() > 0) {
          // Fills at most two rows; e.g. a sub-list of three sets rows 0 and 1 and leaves out the
          // third.
          for (int i = 0; i < expandItems.size(); i++) {
            if (i < rankLists.get(index).getSubList().size()) {
              expandItems.get(i).setData(rankLists.get(index).getSubList().get(i),enterType);
            } else {
              break;
            }
          }
          // One entry gets a 75dp panel with row 0's line hidden; two or more get 150dp with the
          // line shown.
          if (rankLists.get(index).getSubList().size() == 1) {
            expandLayout.getLayoutParams().height = DensityUtils.dipToPx(75.0f);  //改变扩展布局的高度
            expandItems.get(0).updateLineVisibility(false); //隐藏第一项的线
          } else { //设置展开布局两行高度
            expandLayout.getLayoutParams().height = DensityUtils.dipToPx(150.0f);
            expandItems.get(0).updateLineVisibility(true); //显示第一项的线
          }
        }

        expandLayout.setVisibility(View.VISIBLE); //扩展布局设置为可见
        v.setBackgroundResource(R.drawable.ranking_list_gift_arrow_up); //箭头向上
        expanded = true;
        // Storing the index after filling lets the next click on the same arrow toggle instead of
        // refilling.
        selectedIndex = index;  //设置新索引
      }
    }
  }

  /**
   * @description 计算当前位置
   */
  private void computeItemPositions(int position) {
    // The header positions do not depend on the position argument, so they are computed only while
    // the cache is empty.
    if (itemPositions == null) {
      itemPositions = new int[headers.size()];
      int[] loc = new int[2];
      for (int i = 0; i < headers.size(); i++) { //计算各个header中的位置
        headers.get(i).getLocationInWindow(loc); //获取当前view的window坐标
        itemPositions[i] = loc[0] + DensityUtils.dipToPx(11.0f); //设置数组该索引对应的值
      }
    }
  }

  /**
   * @description 为各个header布局(包含头像,昵称等等)设值
   */
  public void setData(List<RankListInfos> rankLists) {
    // A null list keeps the previous data and only refreshes the views from it.
    if (rankLists != null) {
      this.rankLists.clear();
      this.rankLists.addAll(rankLists);
    }

    if (this.rankLists != null) {
      // All arrows are hidden first, so an entry whose sub-list became empty loses its arrow.
      for (int i = 0; i < arrowViews.size(); i++) {
        arrowViews.get(i).setVisibility(View.GONE);
      }
      // Headers are matched by index, so the list must hold no more entries than the three
      // headers.
      for (int i = 0; i < this.rankLists.size(); i++) {
        headers.get(i).setData(this.rankLists.get(i).getInfo());

        if (this.rankLists.get(i).getSubList() != null && this.rankLists.get(i).getSubList().size() > 0) {
          arrowViews.get(i).setVisibility(View.VISIBLE);
        }
      }
      // If new data hid the chosen arrow, the panel closes and the selection resets; e.g.
      // selectedIndex 1 with an empty new sub-list goes back to -1.
      if (selectedIndex >= 0 && arrowViews.get(selectedIndex).getVisibility() != View.VISIBLE) {
        arrowViews.get(selectedIndex).setBackgroundResource(R.drawable.ranking_list_gift_arrow_down);
        expandLayout.setVisibility(View.GONE);
        expanded = false;
        selectedIndex = -1;
      }
      int slot = selectedIndex >= 0 ? selectedIndex : 0;

      // The expand rows are filled from the selected slot, or prefilled from the first slot while no
      // arrow is chosen. The first arrow click fills them again for its own slot.
      if (!this.rankLists.isEmpty() && this.rankLists.get(slot).getSubList() != null && this.rankLists.get(slot).getSubList().size() > 0) {
        for (int i = 0; i < expandItems.size(); i++) {
          if (i < this.rankLists.get(slot).getSubList().size()) {
            expandItems.get(i).setData(this.rankLists.get(slot).getSubList().get(i),enterType);
          } else {
            break;
          }
        }

        // Same 75dp or 150dp height rule as the click path.
        if (this.rankLists.get(slot).getSubList().size() == 1) {
          expandLayout.getLayoutParams().height = DensityUtils.dipToPx(75.0f);
          expandItems.get(0).updateLineVisibility(false);
        } else {
          expandLayout.getLayoutParams().height = DensityUtils.dipToPx(150.0f);
          expandItems.get(0).updateLineVisibility(true);
        }
      }
    }
  }
}
