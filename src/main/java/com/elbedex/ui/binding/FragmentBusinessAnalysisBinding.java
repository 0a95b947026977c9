/*
 * Exposes the seventeen views of the business analysis fragment layout as final typed fields: six
 * TextViews, three ImageViews, six LinearLayouts and two RecyclerViews. The static inflate and
 * bind methods resolve the layout through the default component and return this type.
 * FragmentBusinessAnalysisBindingImpl maps the inflated tree into the constructor arguments.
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
 * Binding for fragment_business_analysis.xml
 */
public abstract class FragmentBusinessAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView desc;

  @NonNull
  public final android.widget.ImageView ivDayCheck;

  @NonNull
  public final android.widget.ImageView ivMonthCheck;

  @NonNull
  public final android.widget.ImageView ivTips;

  @NonNull
  public final android.widget.LinearLayout layoutContent;

  @NonNull
  public final android.widget.LinearLayout llCardsBottom;

  @NonNull
  public final android.widget.LinearLayout llCardsTop;

  @NonNull
  public final android.widget.LinearLayout llDay;

  @NonNull
  public final android.widget.LinearLayout llMonth;

  @NonNull
  public final android.widget.TextView monthDesc;

  @NonNull
  public final android.widget.LinearLayout operationAnalysisList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLeft;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRight;

  @NonNull
  public final android.widget.TextView tvCurrentWeek;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.TextView tvLastWeek;

  @NonNull
  public final android.widget.TextView tvMonthDesc;

  /**
   * Assigns the seventeen views in parameter order. Six TextViews and six LinearLayouts are among
   * them, so a caller that swaps two arguments of one type compiles and runs but points fields
   * such as llDay and llMonth at the wrong views.
   */
  protected FragmentBusinessAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView desc,
      android.widget.ImageView ivDayCheck,
      android.widget.ImageView ivMonthCheck,
      android.widget.ImageView ivTips,
      android.widget.LinearLayout layoutContent,
      android.widget.LinearLayout llCardsBottom,
      android.widget.LinearLayout llCardsTop,
      android.widget.LinearLayout llDay,
      android.widget.LinearLayout llMonth,
      android.widget.TextView monthDesc,
      android.widget.LinearLayout operationAnalysisList,
      androidx.recyclerview.widget.RecyclerView rvLeft,
      androidx.recyclerview.widget.RecyclerView rvRight,
      android.widget.TextView tvCurrentWeek,
      android.widget.TextView tvEmpty,
      android.widget.TextView tvLastWeek,
      android.widget.TextView tvMonthDesc) {
    // The base class receives the local field count, which the subclass passes as 0 because
    // nothing observable is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.ivDayCheck = ivDayCheck;
    this.ivMonthCheck = ivMonthCheck;
    this.ivTips = ivTips;
    this.layoutContent = layoutContent;
    this.llCardsBottom = llCardsBottom;
    this.llCardsTop = llCardsTop;
    this.llDay = llDay;
    this.llMonth = llMonth;
    this.monthDesc = monthDesc;
    this.operationAnalysisList = operationAnalysisList;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.tvCurrentWeek = tvCurrentWeek;
    this.tvEmpty = tvEmpty;
    this.tvLastWeek = tvLastWeek;
    this.tvMonthDesc = tvMonthDesc;
  }

  @NonNull
  public static FragmentBusinessAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true inflates straight into root. False keeps the view detached but gives it
    // layout parameters from root.
    return ViewDataBinding.<FragmentBusinessAnalysisBinding>inflateInternal(inflater, R.layout.fragment_business_analysis, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBusinessAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return ViewDataBinding.<FragmentBusinessAnalysisBinding>inflateInternal(inflater, R.layout.fragment_business_analysis, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBusinessAnalysisBinding bind(@NonNull View view) {
    // Binds an existing root of fragment_business_analysis. The cast assumes the mapper returns
    // this class for that layout.
    return (FragmentBusinessAnalysisBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_business_analysis);
  }
}
