/*
 * Holds a final public reference to each of the 44 views of the edit-task layout and offers static
 * factories that produce a binding for that layout. The protected constructor only stores the
 * views it receives, so which views fill the fields is decided by its caller. Both inflate and
 * bind pass the layout id and DataBindingUtil's default component to ViewDataBinding, which builds
 * the concrete binding for that layout. No field changes after construction.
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
 * Binding for activity_edit_task.xml
 */
public abstract class ActivityEditTaskBinding extends ViewDataBinding {
  @NonNull
  public final com.noober.background.view.BLTextView editCurrentMonth;

  @NonNull
  public final com.noober.background.view.BLTextView editCurrentWeek;

  @NonNull
  public final android.widget.EditText etDiamondGoal;

  @NonNull
  public final android.widget.ImageView editDiamondRight;

  @NonNull
  public final com.noober.background.view.BLTextView editDiamondTask;

  @NonNull
  public final com.noober.background.view.BLTextView editGiftReward;

  @NonNull
  public final android.widget.EditText etRankGoal;

  @NonNull
  public final com.noober.background.view.BLTextView editHundredList;

  @NonNull
  public final android.widget.ImageView editHundredRight;

  @NonNull
  public final android.widget.ImageView editMaishiRight;

  @NonNull
  public final com.noober.background.view.BLTextView editMaishiTask;

  /**
   * Although this field is declared twelfth, its constructor argument comes late in the list,
   * right after editValidDaysRight.
   */
  @NonNull
  public final android.widget.EditText etUseDayGoal;

  @NonNull
  public final com.noober.background.view.BLTextView editOtherReward;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvGiftReward;

  @NonNull
  public final android.widget.TextView tvRewardCount;

  @NonNull
  public final com.noober.background.view.BLEditText etRewardDesc;

  @NonNull
  public final android.widget.FrameLayout layoutOtherReward;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout layoutDiamondGoal;

  @NonNull
  public final android.widget.TextView editTaskAllDiamondTitle;

  /**
   * Typed as a TextView, while editTaskAllMaishiLl is a RelativeLayout, so the two cannot be
   * handled through the same type.
   */
  @NonNull
  public final android.widget.TextView editTaskAllHundredLl;

  @NonNull
  public final android.widget.TextView editTaskAllHundredTitle;

  @NonNull
  public final android.widget.RelativeLayout editTaskAllMaishiLl;

  @NonNull
  public final android.widget.TextView editTaskAllMaishiTitle;

  @NonNull
  public final android.widget.TextView editTaskAllMaishiUnit;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout layoutRankGoal;

  @NonNull
  public final android.widget.TextView editTaskAllValidDaysTitle;

  @NonNull
  public final android.widget.TextView editTaskAllValidDaysUnit;

  @NonNull
  public final android.widget.TextView editTaskAllValidHundredUnit;

  @NonNull
  public final android.widget.ImageView btnBack;

  /**
   * Typed as a TextView, not an ImageView, whatever its name suggests; btnBack, the argument after
   * it, is the ImageView.
   */
  @NonNull
  public final android.widget.TextView editTaskBackImage;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout layoutUseDayGoal;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout layoutReward;

  @NonNull
  public final android.widget.TextView rewardTip;

  /**
   * Declared as a TextView although the constructor receives a BLTextView, so callers get only the
   * TextView API here unless they cast.
   */
  @NonNull
  public final android.widget.TextView btnSubmit;

  @NonNull
  public final android.widget.TextView workloadTip;

  /**
   * Typed as a RelativeLayout while its constructor argument is a BLRelativeLayout;
   * layoutDiamondGoal, layoutRankGoal and layoutUseDayGoal keep the BL type.
   */
  @NonNull
  public final android.widget.RelativeLayout layoutWorkloadGoal;

  @NonNull
  public final android.widget.ImageView editValidDaysRight;

  /**
   * Arrives as the twelfth view argument of the constructor, not near the end as its place among
   * the fields suggests.
   */
  @NonNull
  public final android.widget.EditText etWorkloadGoal;

  @NonNull
  public final android.view.View giftPanelBg;

  @NonNull
  public final android.view.View viewGiftMask;

  @NonNull
  public final com.alsania.view.ImmersiveStatusBar immer;

  @NonNull
  public final android.widget.ImageView rewardDes;

  @NonNull
  public final android.widget.FrameLayout giftPanelContainer;

  @NonNull
  public final android.widget.ImageView validDaysDes;

  /**
   * Views are matched by position, and this list has its own order rather than the field order.
   * For example, etWorkloadGoal and etUseDayGoal trade places, and editTaskAllHundredLl comes
   * after rewardTip, so a caller must follow the parameters. Several arguments are narrower types
   * than their fields, which compiles only because each is a subclass of the field's type.
   */
  protected ActivityEditTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.noober.background.view.BLTextView editCurrentMonth,
      com.noober.background.view.BLTextView editCurrentWeek,
      android.widget.EditText etDiamondGoal,
      android.widget.ImageView editDiamondRight,
      com.noober.background.view.BLTextView editDiamondTask,
      com.noober.background.view.BLTextView editGiftReward,
      android.widget.EditText etRankGoal,
      com.noober.background.view.BLTextView editHundredList,
      android.widget.ImageView editHundredRight,
      android.widget.ImageView editMaishiRight,
      com.noober.background.view.BLTextView editMaishiTask,
      android.widget.EditText etWorkloadGoal,
      com.noober.background.view.BLTextView editOtherReward,
      androidx.recyclerview.widget.RecyclerView rvGiftReward,
      android.widget.TextView tvRewardCount,
      com.noober.background.view.BLEditText etRewardDesc,
      android.widget.FrameLayout layoutOtherReward,
      com.noober.background.view.BLRelativeLayout layoutDiamondGoal,
      android.widget.TextView editTaskAllDiamondTitle,
      com.noober.background.view.BLRelativeLayout layoutRankGoal,
      android.widget.TextView editTaskAllHundredTitle,
      com.noober.background.view.BLRelativeLayout layoutWorkloadGoal,
      android.widget.TextView editTaskAllMaishiTitle,
      android.widget.TextView editTaskAllMaishiUnit,
      com.noober.background.view.BLRelativeLayout layoutUseDayGoal,
      android.widget.TextView editTaskAllValidDaysTitle,
      android.widget.TextView editTaskAllValidDaysUnit,
      android.widget.TextView editTaskAllValidHundredUnit,
      android.widget.TextView editTaskBackImage,
      android.widget.ImageView btnBack,
      com.noober.background.view.BLTextView btnSubmit,
      com.noober.background.view.BLRelativeLayout layoutReward,
      android.widget.TextView rewardTip,
      android.widget.TextView editTaskAllHundredLl,
      android.widget.TextView workloadTip,
      android.widget.RelativeLayout editTaskAllMaishiLl,
      android.widget.ImageView editValidDaysRight,
      android.widget.EditText etUseDayGoal,
      android.view.View giftPanelBg,
      android.view.View viewGiftMask,
      com.alsania.view.ImmersiveStatusBar immer,
      android.widget.ImageView rewardDes,
      android.widget.FrameLayout giftPanelContainer,
      android.widget.ImageView validDaysDes) {
    // _localFieldCount tells ViewDataBinding how many observable local fields to track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Every final field must be assigned exactly once before the constructor ends, or the class
    // does not compile. Assignment is by name, so the order of these lines carries no meaning.
    this.editCurrentMonth = editCurrentMonth;
    this.editCurrentWeek = editCurrentWeek;
    this.etDiamondGoal = etDiamondGoal;
    this.editDiamondRight = editDiamondRight;
    this.editDiamondTask = editDiamondTask;
    this.editGiftReward = editGiftReward;
    this.etRankGoal = etRankGoal;
    this.editHundredList = editHundredList;
    this.editHundredRight = editHundredRight;
    this.editMaishiRight = editMaishiRight;
    this.editMaishiTask = editMaishiTask;
    this.etUseDayGoal = etUseDayGoal;
    this.editOtherReward = editOtherReward;
    this.rvGiftReward = rvGiftReward;
    this.tvRewardCount = tvRewardCount;
    this.etRewardDesc = etRewardDesc;
    this.layoutOtherReward = layoutOtherReward;
    this.layoutDiamondGoal = layoutDiamondGoal;
    this.editTaskAllDiamondTitle = editTaskAllDiamondTitle;
    this.editTaskAllHundredLl = editTaskAllHundredLl;
    this.editTaskAllHundredTitle = editTaskAllHundredTitle;
    this.editTaskAllMaishiLl = editTaskAllMaishiLl;
    this.editTaskAllMaishiTitle = editTaskAllMaishiTitle;
    this.editTaskAllMaishiUnit = editTaskAllMaishiUnit;
    this.layoutRankGoal = layoutRankGoal;
    this.editTaskAllValidDaysTitle = editTaskAllValidDaysTitle;
    this.editTaskAllValidDaysUnit = editTaskAllValidDaysUnit;
    this.editTaskAllValidHundredUnit = editTaskAllValidHundredUnit;
    this.btnBack = btnBack;
    this.editTaskBackImage = editTaskBackImage;
    this.layoutUseDayGoal = layoutUseDayGoal;
    this.layoutReward = layoutReward;
    this.rewardTip = rewardTip;
    this.btnSubmit = btnSubmit;
    this.workloadTip = workloadTip;
    this.layoutWorkloadGoal = layoutWorkloadGoal;
    this.editValidDaysRight = editValidDaysRight;
    this.etWorkloadGoal = etWorkloadGoal;
    this.giftPanelBg = giftPanelBg;
    this.viewGiftMask = viewGiftMask;
    this.immer = immer;
    this.rewardDes = rewardDes;
    this.giftPanelContainer = giftPanelContainer;
    this.validDaysDes = validDaysDes;
  }

  @NonNull
  public static ActivityEditTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params. Either way the result is the binding for the new view, not for root.
    return ViewDataBinding.<ActivityEditTaskBinding>inflateInternal(inflater, R.layout.activity_edit_task, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's layout_ attributes get no LayoutParams until the
    // caller adds the view somewhere.
    return ViewDataBinding.<ActivityEditTaskBinding>inflateInternal(inflater, R.layout.activity_edit_task, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEditTaskBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout instead of inflating a new one; the view passed
    // must be the layout's root.
    return (ActivityEditTaskBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_edit_task);
  }
}
