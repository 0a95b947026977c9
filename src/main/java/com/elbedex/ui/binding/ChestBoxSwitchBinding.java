/*
 * Holds the six RoomChestBoxSwitchItem views of chest_box_switch_dialog_layout as final fields,
 * one per setting row, and creates bindings for that layout. The two inflate overloads build a new
 * view tree, while bind wraps an existing one. All three use the default binding component. The
 * subclass chosen for the layout supplies the six views to the protected constructor in a fixed
 * order.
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
 * Binding for chest_box_switch_dialog_layout.xml
 */
public abstract class ChestBoxSwitchBinding extends ViewDataBinding {
  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem enterEffectSetting;

  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem flyEffectSetting;

  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem gameSoundSetting;

  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem giftEffectSetting;

  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem giftSoundSetting;

  @NonNull
  public final com.alsania.ui.room.RoomChestBoxSwitchItem postEffectSetting;

  /**
   * Arguments arrive in the order the subclass reads them from its mapped array, enter effect
   * first and post effect last. All six share one type, so swapping two would still compile and
   * would attach the wrong row to a field.
   */
  protected ChestBoxSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.ui.room.RoomChestBoxSwitchItem enterEffectSetting,
      com.alsania.ui.room.RoomChestBoxSwitchItem flyEffectSetting,
      com.alsania.ui.room.RoomChestBoxSwitchItem gameSoundSetting,
      com.alsania.ui.room.RoomChestBoxSwitchItem giftEffectSetting,
      com.alsania.ui.room.RoomChestBoxSwitchItem giftSoundSetting,
      com.alsania.ui.room.RoomChestBoxSwitchItem postEffectSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enterEffectSetting = enterEffectSetting;
    this.flyEffectSetting = flyEffectSetting;
    this.gameSoundSetting = gameSoundSetting;
    this.giftEffectSetting = giftEffectSetting;
    this.giftSoundSetting = giftSoundSetting;
    this.postEffectSetting = postEffectSetting;
  }

  /**
   * With attachToRoot true, the new tree is added to root. With false, root only supplies layout
   * parameters and the caller attaches the result.
   */
  @NonNull
  public static ChestBoxSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ChestBoxSwitchBinding>inflateInternal(inflater, R.layout.chest_box_switch_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChestBoxSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return ViewDataBinding.<ChestBoxSwitchBinding>inflateInternal(inflater, R.layout.chest_box_switch_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from chest_box_switch_dialog_layout, so its rows can be reached
   * without inflating again.
   */
  public static ChestBoxSwitchBinding bind(@NonNull View view) {
    return (ChestBoxSwitchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.chest_box_switch_dialog_layout);
  }
}
