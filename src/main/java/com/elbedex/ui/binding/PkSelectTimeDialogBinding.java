/*
 * Declares the typed view holder for dialog_audio_room_pk_select_time. Twenty-six views are
 * exposed as public final fields, each assigned once in the protected constructor: three
 * RecyclerViews, three ConstraintLayouts, two plain Views, an ImageView and seventeen TextViews.
 * Static inflate and bind factories hand the layout id to ViewDataBinding, which creates the
 * concrete subclass. That subclass looks up every view and passes them in constructor order. No
 * variables are bound, so code that drives the dialog reads and changes the views only through
 * these fields.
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
 * Binding for dialog_audio_room_pk_select_time.xml
 */
public abstract class PkSelectTimeDialogBinding extends ViewDataBinding {
  /**
   * Each field is final and set only in the constructor, so a binding object always refers to one
   * inflated view tree; a new tree needs a new binding.
   */
  @NonNull
  public final android.widget.TextView cancelText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTab;

  @NonNull
  public final android.widget.ImageView closeIcon;

  @NonNull
  public final android.widget.TextView hourText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout insideCl;

  @NonNull
  public final android.widget.TextView insideTab;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; the same
   * holds for outsideTabLine.
   */
  @NonNull
  public final android.view.View insideTabLine;

  @NonNull
  public final android.widget.TextView minuteText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView optionRecycler;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout outsideCl;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView outsideRv;

  @NonNull
  public final android.widget.TextView outsideTab;

  @NonNull
  public final android.view.View outsideTabLine;

  @NonNull
  public final android.widget.TextView outsideTvSearch;

  @NonNull
  public final android.widget.TextView pkAppointStartFive;

  @NonNull
  public final android.widget.TextView secondText;

  @NonNull
  public final android.widget.TextView tipText;

  @NonNull
  public final android.widget.TextView unitText;

  @NonNull
  public final android.widget.TextView emptyTip;

  @NonNull
  public final android.widget.TextView followCount;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFollow;

  @NonNull
  public final android.widget.TextView tvConfirm;

  /**
   * The four tvTime fields are separate TextViews, not a list, so code that treats them as a group
   * has to collect them itself.
   */
  @NonNull
  public final android.widget.TextView tvTime1;

  @NonNull
  public final android.widget.TextView tvTime2;

  @NonNull
  public final android.widget.TextView tvTime3;

  @NonNull
  public final android.widget.TextView tvTime4;

  /**
   * Parameter order follows the field order, and the eight parameters from emptyTip on come after
   * unitText. With this many TextView parameters, a subclass that shifts one argument still
   * compiles but wires the wrong view to the field.
   */
  protected PkSelectTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView cancelText,
      androidx.constraintlayout.widget.ConstraintLayout clTab,
      android.widget.ImageView closeIcon,
      android.widget.TextView hourText,
      androidx.constraintlayout.widget.ConstraintLayout insideCl,
      android.widget.TextView insideTab,
      android.view.View insideTabLine,
      android.widget.TextView minuteText,
      androidx.recyclerview.widget.RecyclerView optionRecycler,
      androidx.constraintlayout.widget.ConstraintLayout outsideCl,
      androidx.recyclerview.widget.RecyclerView outsideRv,
      android.widget.TextView outsideTab,
      android.view.View outsideTabLine,
      android.widget.TextView outsideTvSearch,
      android.widget.TextView pkAppointStartFive,
      android.widget.TextView secondText,
      android.widget.TextView tipText,
      android.widget.TextView unitText,
      android.widget.TextView emptyTip,
      android.widget.TextView followCount,
      androidx.recyclerview.widget.RecyclerView rvFollow,
      android.widget.TextView tvConfirm,
      android.widget.TextView tvTime1,
      android.widget.TextView tvTime2,
      android.widget.TextView tvTime3,
      android.widget.TextView tvTime4) {
    // The local field count goes to ViewDataBinding first. Every view field is still unassigned
    // while the superclass constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.clTab = clTab;
    this.closeIcon = closeIcon;
    this.hourText = hourText;
    this.insideCl = insideCl;
    this.insideTab = insideTab;
    this.insideTabLine = insideTabLine;
    this.minuteText = minuteText;
    this.optionRecycler = optionRecycler;
    this.outsideCl = outsideCl;
    this.outsideRv = outsideRv;
    this.outsideTab = outsideTab;
    this.outsideTabLine = outsideTabLine;
    this.outsideTvSearch = outsideTvSearch;
    this.pkAppointStartFive = pkAppointStartFive;
    this.secondText = secondText;
    this.tipText = tipText;
    this.unitText = unitText;
    this.emptyTip = emptyTip;
    this.followCount = followCount;
    this.rvFollow = rvFollow;
    this.tvConfirm = tvConfirm;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvTime3 = tvTime3;
    this.tvTime4 = tvTime4;
  }

  @NonNull
  public static PkSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the new view to root. False uses root only for layout parameters, and
    // a null root supplies none.
    return ViewDataBinding.<PkSelectTimeDialogBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_select_time, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PkSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root gets no layout parameters from a container and is not
    // attached anywhere.
    return ViewDataBinding.<PkSelectTimeDialogBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_select_time, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PkSelectTimeDialogBinding bind(@NonNull View view) {
    // Casts the generic result, so view must be the root of this layout's hierarchy.
    return (PkSelectTimeDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_pk_select_time);
  }
}
