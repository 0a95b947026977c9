/*
 * Holds typed references to the views of the stage_room_programme layout, so callers use fields
 * instead of lookups by id. Instances come from the static inflate and bind methods, which go
 * through ViewDataBinding with the default binding component. The constructor stores each view
 * once, and the final fields never change after that.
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
 * Binding for stage_room_programme.xml
 */
public abstract class AbstractStageRoomProgrammeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView fansClubIcon;

  @NonNull
  public final android.widget.ImageView anchorAvatar;

  @NonNull
  public final com.noober.background.view.BLFrameLayout llStageRoomJoinFansClub;

  @NonNull
  public final android.widget.LinearLayout llStageRoomProgrammeAnchorInfo;

  /**
   * programmeRoot is a TextView, not the layout's root; the root arrives as _root.
   */
  @NonNull
  public final android.widget.TextView programmeRoot;

  /**
   * Despite its tv prefix, this field is an ImageView.
   */
  @NonNull
  public final android.widget.ImageView tvStageRoomProgrammeAnchorFollow;

  @NonNull
  public final android.widget.TextView anchorName;

  @NonNull
  public final android.widget.TextView tvStageRoomProgrammeTime;

  protected AbstractStageRoomProgrammeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView fansClubIcon,
      android.widget.ImageView anchorAvatar,
      com.noober.background.view.BLFrameLayout llStageRoomJoinFansClub,
      android.widget.LinearLayout llStageRoomProgrammeAnchorInfo,
      android.widget.TextView programmeRoot,
      android.widget.ImageView tvStageRoomProgrammeAnchorFollow,
      android.widget.TextView anchorName,
      android.widget.TextView tvStageRoomProgrammeTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fansClubIcon = fansClubIcon;
    this.anchorAvatar = anchorAvatar;
    this.llStageRoomJoinFansClub = llStageRoomJoinFansClub;
    this.llStageRoomProgrammeAnchorInfo = llStageRoomProgrammeAnchorInfo;
    this.programmeRoot = programmeRoot;
    this.tvStageRoomProgrammeAnchorFollow = tvStageRoomProgrammeAnchorFollow;
    this.anchorName = anchorName;
    this.tvStageRoomProgrammeTime = tvStageRoomProgrammeTime;
  }

  @NonNull
  public static AbstractStageRoomProgrammeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params and the inflated view is not added to
    // it.
    return ViewDataBinding.<AbstractStageRoomProgrammeBinding>inflateInternal(inflater, R.layout.stage_room_programme, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AbstractStageRoomProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout params are not applied.
    return ViewDataBinding.<AbstractStageRoomProgrammeBinding>inflateInternal(inflater, R.layout.stage_room_programme, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static AbstractStageRoomProgrammeBinding bind(@NonNull View view) {
    // Meant for a view already inflated from stage_room_programme; the cast relies on that.
    return (AbstractStageRoomProgrammeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.stage_room_programme);
  }
}
