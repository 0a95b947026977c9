/*
 * Exposes typed references to the views of the fans-club exit dialog and inflates that dialog from
 * R.layout.dialog_fans_club_exit. inflate(inflater) passes the default binding component to the
 * two-argument overload. That overload asks ViewDataBinding.inflateInternal to create the views
 * and the matching concrete binding. Fields are final and are set once by the protected
 * constructor.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;
import com.noober.background.view.BLImageView;
import com.alsania.fansclub.view.FansClubLevelView;

public abstract class FansClubExitDialogBinding extends ViewDataBinding {
  @NonNull
  public final View btnLine;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final BLImageView creditAvatar;

  @NonNull
  public final BLImageView enterAvatar;

  @NonNull
  public final FansClubLevelView curFansClubLevel;

  @NonNull
  public final TextView creditTitle;

  @NonNull
  public final TextView noticeDialogLeft;

  @NonNull
  public final TextView noticeDialogRight;

  @NonNull
  public final TextView enterTitle;

  @NonNull
  public final TextView fansTitle;

  /**
   * Parameters are positional, so a subclass must pass its views in exactly this order; several
   * share the TextView type, so a swap would still compile but bind the wrong view.
   */
  protected FansClubExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnLine, View horizontalLine, BLImageView creditAvatar, BLImageView enterAvatar,
      FansClubLevelView curFansClubLevel, TextView creditTitle, TextView noticeDialogLeft,
      TextView noticeDialogNote, TextView noticeDialogRight, TextView noticeDialogTitle,
      TextView enterTitle, TextView fansTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLine = btnLine;
    this.horizontalLine = horizontalLine;
    this.creditAvatar = creditAvatar;
    this.enterAvatar = enterAvatar;
    this.curFansClubLevel = curFansClubLevel;
    this.creditTitle = creditTitle;
    this.noticeDialogLeft = noticeDialogLeft;
    this.noticeDialogRight = noticeDialogRight;
    this.enterTitle = enterTitle;
    this.fansTitle = fansTitle;
  }

  @NonNull
  public static FansClubExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Both entry points share one inflation path through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FansClubExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and a false attach flag the root comes back with no parent, so the caller
    // adds it to a window or container.
    return ViewDataBinding.<FansClubExitDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_exit, null, false, component);
  }
}
