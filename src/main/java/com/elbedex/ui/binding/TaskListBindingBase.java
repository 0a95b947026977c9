/*
 * Typed handle for fragment_task_list that exposes 27 views as final fields. Twelve of them form a
 * title TextView and RecyclerView pair for each combination of Week or Month with Diamond, Rank or
 * Workload. The rest are tab, section and empty-state layouts, a PullToRefreshNestedScrollView,
 * btnEditTask, taskListTop and a StopTaskPop. Both inflate overloads and bind pass this layout's
 * id and the default component to ViewDataBinding, which builds the concrete subclass.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for fragment_task_list.xml
 */
public abstract class TaskListBindingBase extends ViewDataBinding {
  /**
   * Each title TextView is declared just before the RecyclerView with the same Month or Week and
   * Diamond, Rank or Workload name; the constructor keeps that same pairing.
   */
  @NonNull
  public final android.widget.TextView tvMonthDiamondTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMonthDiamond;

  @NonNull
  public final android.widget.TextView tvMonthRankTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMonthRank;

  @NonNull
  public final android.widget.TextView tvMonthWorkloadTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMonthWorkload;

  @NonNull
  public final android.widget.LinearLayout layoutDiamondTask;

  @NonNull
  public final android.widget.TextView taskListEndDes;

  @NonNull
  public final android.widget.TextView taskListEndTrash;

  @NonNull
  public final android.widget.TextView tvExpiredTaskDesc;

  @NonNull
  public final android.widget.ImageView ivExpiredTab;

  @NonNull
  public final android.widget.LinearLayout layoutExpiredTab;

  @NonNull
  public final android.widget.LinearLayout layoutEmpty;

  @NonNull
  public final android.widget.LinearLayout layoutInProgressTab;

  @NonNull
  public final android.widget.LinearLayout layoutRankTask;

  @NonNull
  public final com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView refreshScrollView;

  @NonNull
  public final android.widget.ImageView btnEditTask;

  @NonNull
  public final android.widget.ImageView ivInProgressTab;

  @NonNull
  public final android.widget.LinearLayout layoutWorkloadTask;

  @NonNull
  public final com.alsania.guild.StopTaskPop stopTaskPop;

  @NonNull
  public final android.widget.RelativeLayout taskListTop;

  @NonNull
  public final android.widget.TextView tvWeekDiamondTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvWeekDiamond;

  @NonNull
  public final android.widget.TextView tvWeekRankTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvWeekRank;

  @NonNull
  public final android.widget.TextView tvWeekWorkloadTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvWeekWorkload;

  /**
   * Parameters are positional and do not follow field order: btnEditTask comes ninth, right after
   * taskListEndDes, and taskListEndTrash is seventeenth, so a caller must follow this list, not
   * the declarations above. Many share a type (nine TextViews, six RecyclerViews, six
   * LinearLayouts, three ImageViews), and a swap among same-typed views compiles but binds the
   * wrong view.
   */
  protected TaskListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvMonthDiamondTitle,
      androidx.recyclerview.widget.RecyclerView rvMonthDiamond,
      android.widget.TextView tvMonthRankTitle,
      androidx.recyclerview.widget.RecyclerView rvMonthRank,
      android.widget.TextView tvMonthWorkloadTitle,
      androidx.recyclerview.widget.RecyclerView rvMonthWorkload,
      android.widget.LinearLayout layoutDiamondTask,
      android.widget.TextView taskListEndDes,
      android.widget.ImageView btnEditTask,
      android.widget.TextView tvExpiredTaskDesc,
      android.widget.ImageView ivExpiredTab,
      android.widget.LinearLayout layoutExpiredTab,
      android.widget.LinearLayout layoutRankTask,
      android.widget.LinearLayout layoutWorkloadTask,
      android.widget.LinearLayout layoutEmpty,
      com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView refreshScrollView,
      android.widget.TextView taskListEndTrash,
      android.widget.ImageView ivInProgressTab,
      android.widget.LinearLayout layoutInProgressTab,
      com.alsania.guild.StopTaskPop stopTaskPop,
      android.widget.RelativeLayout taskListTop,
      android.widget.TextView tvWeekDiamondTitle,
      androidx.recyclerview.widget.RecyclerView rvWeekDiamond,
      android.widget.TextView tvWeekRankTitle,
      androidx.recyclerview.widget.RecyclerView rvWeekRank,
      android.widget.TextView tvWeekWorkloadTitle,
      androidx.recyclerview.widget.RecyclerView rvWeekWorkload) {
    // Assignments are by name, so their order here need not match the parameter order; adding a
    // view means adding a field, a parameter and an assignment together.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMonthDiamondTitle = tvMonthDiamondTitle;
    this.rvMonthDiamond = rvMonthDiamond;
    this.tvMonthRankTitle = tvMonthRankTitle;
    this.rvMonthRank = rvMonthRank;
    this.tvMonthWorkloadTitle = tvMonthWorkloadTitle;
    this.rvMonthWorkload = rvMonthWorkload;
    this.layoutDiamondTask = layoutDiamondTask;
    this.taskListEndDes = taskListEndDes;
    this.taskListEndTrash = taskListEndTrash;
    this.tvExpiredTaskDesc = tvExpiredTaskDesc;
    this.ivExpiredTab = ivExpiredTab;
    this.layoutExpiredTab = layoutExpiredTab;
    this.layoutEmpty = layoutEmpty;
    this.layoutInProgressTab = layoutInProgressTab;
    this.layoutRankTask = layoutRankTask;
    this.refreshScrollView = refreshScrollView;
    this.btnEditTask = btnEditTask;
    this.ivInProgressTab = ivInProgressTab;
    this.layoutWorkloadTask = layoutWorkloadTask;
    this.stopTaskPop = stopTaskPop;
    this.taskListTop = taskListTop;
    this.tvWeekDiamondTitle = tvWeekDiamondTitle;
    this.rvWeekDiamond = rvWeekDiamond;
    this.tvWeekRankTitle = tvWeekRankTitle;
    this.rvWeekRank = rvWeekRank;
    this.tvWeekWorkloadTitle = tvWeekWorkloadTitle;
    this.rvWeekWorkload = rvWeekWorkload;
  }

  @NonNull
  public static TaskListBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false but root is non-null, root still supplies layout params, so
    // passing the fragment's container keeps the layout's width and height attributes.
    return ViewDataBinding.<TaskListBindingBase>inflateInternal(inflater, R.layout.fragment_task_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TaskListBindingBase inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to build layout params from, so the root's layout_width
    // and layout_height take effect only once the view is added to a parent.
    return ViewDataBinding.<TaskListBindingBase>inflateInternal(inflater, R.layout.fragment_task_list, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static TaskListBindingBase bind(@NonNull View view) {
    // Wraps an existing view from fragment_task_list instead of inflating; the cast assumes the
    // returned binding belongs to this layout.
    return (TaskListBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_task_list);
  }
}
