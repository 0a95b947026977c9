/*
 * Declares typed view fields for the PK progress layout and static factories that produce a
 * binding for it through the default binding component. FansClubRankBindingImpl supplies the
 * concrete mapping.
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
 * Binding for layout_audio_room_pk_progress.xml
 */
public abstract class FansClubRankBinding2 extends ViewDataBinding {
  @NonNull
  public final android.view.View pkBar;

  @NonNull
  public final android.widget.TextView tvCountdown;

  @NonNull
  public final android.widget.TextView tvOtherScore;

  @NonNull
  public final android.widget.TextView tvPkTitle;

  @NonNull
  public final android.widget.TextView tvSelfScore;

  /**
   * Takes the five views in field order and stores them. pkBar is a plain View; the other four are
   * TextViews.
   */
  protected FansClubRankBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View pkBar,
      android.widget.TextView tvCountdown,
      android.widget.TextView tvOtherScore,
      android.widget.TextView tvPkTitle,
      android.widget.TextView tvSelfScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pkBar = pkBar;
    this.tvCountdown = tvCountdown;
    this.tvOtherScore = tvOtherScore;
    this.tvPkTitle = tvPkTitle;
    this.tvSelfScore = tvSelfScore;
  }

  @NonNull
  public static FansClubRankBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the PK progress layout with the default component. attachToRoot decides whether the
    // result is added to root.
    return ViewDataBinding.<FansClubRankBinding2>inflateInternal(inflater, R.layout.layout_audio_room_pk_progress, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  public static FansClubRankBinding2 bind(@NonNull View view) {
    // Binds a view already inflated from that layout. The cast relies on the mapper returning this
    // type.
    return (FansClubRankBinding2) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_audio_room_pk_progress);
  }
}
