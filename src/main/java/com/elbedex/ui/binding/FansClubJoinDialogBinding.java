/*
 * Declares the typed binding for the fans club join dialog layout, holding nine of its views as
 * final fields. The protected constructor takes the views in field order and assigns each once.
 * The inflate overloads and bind give callers the concrete binding for dialog_fans_club_join
 * through the default binding component. The fields stay fixed for the life of the binding.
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
 * Binding for dialog_fans_club_join.xml
 */
public abstract class FansClubJoinDialogBinding extends ViewDataBinding {
  /**
   * anchorAvatar, giftIcon and userAvatar are all ImageViews, so their constructor positions alone
   * decide which view lands in which field.
   */
  @NonNull
  public final android.widget.ImageView anchorAvatar;

  @NonNull
  public final android.widget.TextView fansClubName;

  @NonNull
  public final android.widget.TextView fansClubNum;

  @NonNull
  public final android.widget.TextView giftCondition;

  @NonNull
  public final android.widget.ImageView giftIcon;

  /**
   * joinButton is typed as a TextView, so callers see only TextView methods on it without a
   * further cast.
   */
  @NonNull
  public final android.widget.TextView joinButton;

  @NonNull
  public final android.widget.LinearLayout joinLayout;

  /**
   * This recycler is handed over as found. Setting it up is left to the code that uses the
   * binding.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.ImageView userAvatar;

  /**
   * Parameters follow field order. Four of them are TextViews and three are ImageViews, so
   * misordering same-typed arguments compiles and runs but fills the wrong fields.
   */
  protected FansClubJoinDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView anchorAvatar,
      android.widget.TextView fansClubName,
      android.widget.TextView fansClubNum,
      android.widget.TextView giftCondition,
      android.widget.ImageView giftIcon,
      android.widget.TextView joinButton,
      android.widget.LinearLayout joinLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.ImageView userAvatar) {
    // The superclass gets the component, root and observed-field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorAvatar = anchorAvatar;
    this.fansClubName = fansClubName;
    this.fansClubNum = fansClubNum;
    this.giftCondition = giftCondition;
    this.giftIcon = giftIcon;
    this.joinButton = joinButton;
    this.joinLayout = joinLayout;
    this.recyclerView = recyclerView;
    this.userAvatar = userAvatar;
  }

  @NonNull
  public static FansClubJoinDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id selects which concrete binding inflateInternal creates. attachToRoot controls
    // whether the tree is added to root.
    return ViewDataBinding.<FansClubJoinDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_join, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubJoinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller places the root view.
    return ViewDataBinding.<FansClubJoinDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_join, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubJoinDialogBinding bind(@NonNull View view) {
    // The cast relies on the view being the root of dialog_fans_club_join.
    return (FansClubJoinDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_join);
  }
}
