/*
 * Declares the typed binding for the fans club task dialog layout and holds twenty-three views as
 * final fields. The protected constructor receives the views in field order and assigns each once.
 * The static inflate and bind methods give callers an instance of the concrete binding for
 * dialog_fans_club_task through the default binding component. The fields are only as reliable as
 * the argument order the subclass uses.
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
 * Binding for dialog_fans_club_task.xml
 */
public abstract class FansClubDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView btnMore;

  @NonNull
  public final android.widget.ImageView ivAnchorAvatar;

  @NonNull
  public final android.widget.ImageView ivFansClubIntimacyAdvance;

  /**
   * Two ImageViews relate to a task icon: this one from iv_task_icon and taskIcon from task_icon.
   * They are distinct views.
   */
  @NonNull
  public final android.widget.ImageView ivTaskIcon;

  @NonNull
  public final android.widget.ImageView ivUserAvatar;

  /**
   * Current and next level views share one custom type, so only their order in the constructor
   * keeps them apart.
   */
  @NonNull
  public final com.alsania.fansclub.view.FansClubLevelView llCurFansClub;

  @NonNull
  public final com.alsania.fansclub.view.FansClubLevelView llNextFansClub;

  @NonNull
  public final android.widget.LinearLayout llNextLevel;

  @NonNull
  public final android.widget.LinearLayout llTask;

  @NonNull
  public final android.widget.ProgressBar pb;

  @NonNull
  public final android.widget.RelativeLayout rlHeader;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTask;

  @NonNull
  public final android.widget.ImageView taskIcon;

  /**
   * Separate from tvTaskName: this one is bound from id task_name, the other from tv_task_name,
   * and both are TextViews.
   */
  @NonNull
  public final android.widget.TextView taskName;

  @NonNull
  public final android.widget.TextView tvFansClubDays;

  @NonNull
  public final android.widget.TextView tvFansClubIntimacy;

  @NonNull
  public final android.widget.TextView tvFansClubUpdate;

  @NonNull
  public final android.widget.TextView tvFansNum;

  @NonNull
  public final android.widget.TextView tvPrivilege;

  @NonNull
  public final android.widget.TextView tvReward;

  @NonNull
  public final android.widget.TextView tvTaskName;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvTodayIntimacy;

  /**
   * The twenty-three view parameters arrive in field order. The first five are all ImageViews and
   * the last ten all TextViews, so a subclass passing two of the same type out of order would
   * compile and run but fill the wrong fields.
   */
  protected FansClubDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView btnMore,
      android.widget.ImageView ivAnchorAvatar,
      android.widget.ImageView ivFansClubIntimacyAdvance,
      android.widget.ImageView ivTaskIcon,
      android.widget.ImageView ivUserAvatar,
      com.alsania.fansclub.view.FansClubLevelView llCurFansClub,
      com.alsania.fansclub.view.FansClubLevelView llNextFansClub,
      android.widget.LinearLayout llNextLevel,
      android.widget.LinearLayout llTask,
      android.widget.ProgressBar pb,
      android.widget.RelativeLayout rlHeader,
      androidx.recyclerview.widget.RecyclerView rvTask,
      android.widget.ImageView taskIcon,
      android.widget.TextView taskName,
      android.widget.TextView tvFansClubDays,
      android.widget.TextView tvFansClubIntimacy,
      android.widget.TextView tvFansClubUpdate,
      android.widget.TextView tvFansNum,
      android.widget.TextView tvPrivilege,
      android.widget.TextView tvReward,
      android.widget.TextView tvTaskName,
      android.widget.TextView tvTitle,
      android.widget.TextView tvTodayIntimacy) {
    // The superclass receives the component, the root and the count of observed fields before any
    // view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.ivFansClubIntimacyAdvance = ivFansClubIntimacyAdvance;
    this.ivTaskIcon = ivTaskIcon;
    this.ivUserAvatar = ivUserAvatar;
    this.llCurFansClub = llCurFansClub;
    this.llNextFansClub = llNextFansClub;
    this.llNextLevel = llNextLevel;
    this.llTask = llTask;
    this.pb = pb;
    this.rlHeader = rlHeader;
    this.rvTask = rvTask;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.tvFansClubDays = tvFansClubDays;
    this.tvFansClubIntimacy = tvFansClubIntimacy;
    this.tvFansClubUpdate = tvFansClubUpdate;
    this.tvFansNum = tvFansNum;
    this.tvPrivilege = tvPrivilege;
    this.tvReward = tvReward;
    this.tvTaskName = tvTaskName;
    this.tvTitle = tvTitle;
    this.tvTodayIntimacy = tvTodayIntimacy;
  }

  @NonNull
  public static FansClubDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id fixes which concrete binding inflateInternal builds. attachToRoot decides
    // whether the tree is added to root.
    return ViewDataBinding.<FansClubDetailBinding>inflateInternal(inflater, R.layout.dialog_fans_club_task, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller owns placing the root view.
    return ViewDataBinding.<FansClubDetailBinding>inflateInternal(inflater, R.layout.dialog_fans_club_task, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubDetailBinding bind(@NonNull View view) {
    // The cast only holds if the view is the root of dialog_fans_club_task.
    return (FansClubDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_task);
  }
}
