/*
 * Keeps a final public reference to each of the 30 views of the anchor-data fragment layout and
 * offers static factories that inflate that layout or bind to an existing copy of it. The
 * protected constructor stores its arguments and does nothing else. The factories pass the layout
 * id with DataBindingUtil's default component to ViewDataBinding, which builds the concrete
 * binding.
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
 * Binding for fragment_anchor_data.xml
 */
public abstract class AnchorDataFragmentBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView anchorDataWeekCondition;

  @NonNull
  public final android.widget.TextView anchorDataMonthCondition;

  @NonNull
  public final android.widget.ImageView ivArrow;

  @NonNull
  public final android.widget.LinearLayout layoutLiveHeader;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout layoutPeriodSelect;

  /**
   * Unlike the two tab fields, this keeps the BLTextView type, the same type as its argument.
   */
  @NonNull
  public final com.noober.background.view.BLTextView tvCurrentLabel;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.ImageView ivMonthCheck;

  @NonNull
  public final android.widget.LinearLayout layoutMonth;

  /**
   * The field is a plain TextView but the constructor takes a BLTextView, so the BL-specific API
   * needs a cast; tvStopTab is handled the same way.
   */
  @NonNull
  public final android.widget.TextView tvLiveTab;

  @NonNull
  public final com.alsania.guild.PageControl pageControl;

  @NonNull
  public final android.widget.TextView tvStopPeriodDesc;

  @NonNull
  public final android.view.View anchorDataShadow1;

  @NonNull
  public final android.view.View anchorDataShadow2;

  @NonNull
  public final android.widget.TextView tvStopTab;

  @NonNull
  public final android.view.View anchorDataVerticalView;

  @NonNull
  public final android.widget.TextView tvPeriod;

  @NonNull
  public final android.widget.ImageView ivWeekCheck;

  @NonNull
  public final android.widget.LinearLayout layoutWeek;

  @NonNull
  public final android.widget.RelativeLayout anchorDataWeekOrMonthConditionLl;

  @NonNull
  public final com.noober.background.view.BLLinearLayout layoutLiveFilter;

  @NonNull
  public final android.widget.LinearLayout layoutLiveData;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLiveLeft;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLiveRight;

  /**
   * Passed fourth, right after layoutLiveHeader, though declared much later here.
   */
  @NonNull
  public final android.widget.LinearLayout layoutStopHeader;

  @NonNull
  public final android.widget.LinearLayout layoutStopData;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvStopLeft;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvStopRight;

  @NonNull
  public final android.widget.HorizontalScrollView hcvRight;

  @NonNull
  public final android.widget.HorizontalScrollView stopRight;

  /**
   * Arguments are taken by position in an order of their own. tvLiveTab comes first, and
   * anchorDataMonthCondition precedes anchorDataWeekCondition, unlike the field declarations, so
   * any caller must follow this list. Each argument is stored under the field of the same name.
   */
  protected AnchorDataFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      com.noober.background.view.BLTextView tvLiveTab,
      android.widget.ImageView ivArrow,
      android.widget.LinearLayout layoutLiveHeader,
      android.widget.LinearLayout layoutStopHeader,
      com.noober.background.view.BLTextView tvCurrentLabel,
      android.widget.TextView anchorDataMonthCondition,
      android.widget.ImageView ivMonthCheck,
      android.widget.LinearLayout layoutMonth,
      android.widget.TextView tvEmpty,
      com.alsania.guild.PageControl pageControl,
      android.widget.TextView tvPeriod,
      android.view.View anchorDataShadow1,
      android.view.View anchorDataShadow2,
      com.noober.background.view.BLRelativeLayout layoutPeriodSelect,
      android.widget.TextView tvStopPeriodDesc,
      android.view.View anchorDataVerticalView,
      android.widget.TextView anchorDataWeekCondition,
      android.widget.ImageView ivWeekCheck,
      android.widget.LinearLayout layoutWeek,
      android.widget.RelativeLayout anchorDataWeekOrMonthConditionLl,
      com.noober.background.view.BLLinearLayout layoutLiveFilter,
      android.widget.LinearLayout layoutLiveData,
      androidx.recyclerview.widget.RecyclerView rvLiveLeft,
      androidx.recyclerview.widget.RecyclerView rvLiveRight,
      com.noober.background.view.BLTextView tvStopTab,
      android.widget.LinearLayout layoutStopData,
      androidx.recyclerview.widget.RecyclerView rvStopLeft,
      androidx.recyclerview.widget.RecyclerView rvStopRight,
      android.widget.HorizontalScrollView hcvRight,
      android.widget.HorizontalScrollView stopRight) {
    // _localFieldCount is the number of observable fields ViewDataBinding will track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignment is by name, so these lines may be in any order, but each final field must get
    // exactly one assignment or the class will not compile.
    this.anchorDataMonthCondition = anchorDataMonthCondition;
    this.anchorDataWeekCondition = anchorDataWeekCondition;
    this.ivArrow = ivArrow;
    this.layoutLiveHeader = layoutLiveHeader;
    this.layoutPeriodSelect = layoutPeriodSelect;
    this.tvCurrentLabel = tvCurrentLabel;
    this.tvEmpty = tvEmpty;
    this.ivMonthCheck = ivMonthCheck;
    this.layoutMonth = layoutMonth;
    this.tvLiveTab = tvLiveTab;
    this.pageControl = pageControl;
    this.tvStopPeriodDesc = tvStopPeriodDesc;
    this.anchorDataShadow1 = anchorDataShadow1;
    this.anchorDataShadow2 = anchorDataShadow2;
    this.tvStopTab = tvStopTab;
    this.anchorDataVerticalView = anchorDataVerticalView;
    this.tvPeriod = tvPeriod;
    this.ivWeekCheck = ivWeekCheck;
    this.layoutWeek = layoutWeek;
    this.anchorDataWeekOrMonthConditionLl = anchorDataWeekOrMonthConditionLl;
    this.layoutLiveFilter = layoutLiveFilter;
    this.layoutLiveData = layoutLiveData;
    this.rvLiveLeft = rvLiveLeft;
    this.rvLiveRight = rvLiveRight;
    this.layoutStopHeader = layoutStopHeader;
    this.layoutStopData = layoutStopData;
    this.rvStopLeft = rvStopLeft;
    this.rvStopRight = rvStopRight;
    this.hcvRight = hcvRight;
    this.stopRight = stopRight;
  }

  @NonNull
  public static AnchorDataFragmentBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the new view to root, while false lets root only shape its layout
    // params. The binding returned belongs to the inflated view.
    return ViewDataBinding.<AnchorDataFragmentBindingBase>inflateInternal(inflater, R.layout.fragment_anchor_data, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AnchorDataFragmentBindingBase inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root element get no LayoutParams until
    // the view is added somewhere.
    return ViewDataBinding.<AnchorDataFragmentBindingBase>inflateInternal(inflater, R.layout.fragment_anchor_data, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static AnchorDataFragmentBindingBase bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_anchor_data instead of inflating a new one.
    return (AnchorDataFragmentBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_anchor_data);
  }
}
