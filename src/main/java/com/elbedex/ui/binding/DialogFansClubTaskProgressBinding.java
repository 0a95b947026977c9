/*
 * Declares the binding type for the fans club task progress dialog, keeping public final
 * references to ten of its views, among them the banner, the recycler view and the club name and
 * weekly count texts. It also provides inflate methods that build an instance from the dialog
 * layout. Inflation uses a null parent and does not attach, so placing the root is left to the
 * caller.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DialogFansClubTaskProgressBinding extends ViewDataBinding {
  
  @NonNull
  public final Banner banner;
  
  @NonNull
  public final View breaker;
  
  @NonNull
  public final Button navRightMoreButton;
  
  @NonNull
  public final CircleImageView anchorAvatar;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  @NonNull
  public final TextView curFansClubName;
  
  @NonNull
  public final TextView curWeekAdd;
  
  @NonNull
  public final TextView editFansClubName;
  
  @NonNull
  public final TextView fansClubNum;
  
  @NonNull
  public final TextView lastWeekAdd;
  
  /**
   * Parameter order must match the argument order in DialogFansClubTaskProgressBindingImpl, which
   * maps each slot to a parameter; swapping two TextView parameters would compile yet bind the
   * wrong view.
   */
  protected DialogFansClubTaskProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, View breaker, Button navRightMoreButton,
      CircleImageView anchorAvatar, ImageView curFansClubIcon, BLLinearLayout curFansClubLayout,
      RecyclerView recyclerView, TextView anchorName, TextView curFansClubName, TextView curWeekAdd,
      TextView editFansClubName, TextView fansClubNum, TextView lastWeekAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.breaker = breaker;
    this.navRightMoreButton = navRightMoreButton;
    this.anchorAvatar = anchorAvatar;
    this.recyclerView = recyclerView;
    this.curFansClubName = curFansClubName;
    this.curWeekAdd = curWeekAdd;
    this.editFansClubName = editFansClubName;
    this.fansClubNum = fansClubNum;
    this.lastWeekAdd = lastWeekAdd;
  }
  
  @NonNull
  public static DialogFansClubTaskProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Deprecated overload that forwards the given component; the null parent and false attach flag
   * return the root unattached.
   */
  @Deprecated
  @NonNull
  public static DialogFansClubTaskProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFansClubTaskProgressBinding>inflateInternal(inflater, R.layout.dialog_fans_club_task_progress, null, false, component);
  }
}
