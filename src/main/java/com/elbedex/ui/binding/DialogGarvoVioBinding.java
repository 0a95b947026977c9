/*
 * Binds the layout dialog_gift_pavilion_gift_info, whose file name differs from this class name,
 * to twenty three typed view fields. These are images, a LinearLayout, a RecyclerView, many
 * TextViews and one plain View. Callers create the binding through the static inflate overloads or
 * bind, which hand the layout id to ViewDataBinding so it can build the concrete subclass for that
 * layout. That subclass looks up every view and calls the protected constructor, whose long
 * argument list fixes which view lands in which final field.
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
 * Binding for dialog_gift_pavilion_gift_info.xml
 */
public abstract class DialogGarvoVioBinding extends ViewDataBinding {
  /**
   * The first of the avatar images; ivSelfAvatar and ivSponsorAvatar are separate fields.
   */
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivGift;

  @NonNull
  public final android.widget.ImageView ivNamedTag;

  @NonNull
  public final android.widget.ImageView ivSelfAvatar;

  @NonNull
  public final android.widget.ImageView ivTag;

  @NonNull
  public final android.widget.LinearLayout llLight;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvGiftName;

  @NonNull
  public final android.widget.TextView tvGuide;

  @NonNull
  public final android.widget.TextView tvLightNeed;

  @NonNull
  public final android.widget.TextView tvNoAssist;

  @NonNull
  public final android.widget.TextView tvSelfNaming;

  @NonNull
  public final android.widget.TextView tvSelfNickname;

  @NonNull
  public final android.widget.TextView tvSelfRank;

  @NonNull
  public final android.widget.TextView tvSendNum;

  @NonNull
  public final android.widget.TextView tvSponsorName;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View garvoVioGiftInfoNote;

  @NonNull
  public final android.widget.ImageView ivSponsorAvatar;

  @NonNull
  public final android.widget.TextView namedBadge;

  @NonNull
  public final android.widget.TextView tvSelfName;

  @NonNull
  public final android.widget.TextView tvSelfSendNum;

  /**
   * Twenty three view arguments follow the three ViewDataBinding ones. Several share the TextView
   * or ImageView type, so a reordered call still compiles and assigns views to the wrong fields.
   */
  protected DialogGarvoVioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivBack,
      android.widget.ImageView ivGift,
      android.widget.ImageView ivNamedTag,
      android.widget.ImageView ivSelfAvatar,
      android.widget.ImageView ivTag,
      android.widget.LinearLayout llLight,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvDes,
      android.widget.TextView tvGiftName,
      android.widget.TextView tvGuide,
      android.widget.TextView tvLightNeed,
      android.widget.TextView tvNoAssist,
      android.widget.TextView tvSelfNaming,
      android.widget.TextView tvSelfNickname,
      android.widget.TextView tvSelfRank,
      android.widget.TextView tvSendNum,
      android.widget.TextView tvSponsorName,
      android.view.View garvoVioGiftInfoNote,
      android.widget.ImageView ivSponsorAvatar,
      android.widget.TextView namedBadge,
      android.widget.TextView tvSelfName,
      android.widget.TextView tvSelfSendNum) {
    // The base constructor has to run first; only then is each view field assigned from the
    // argument of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivGift = ivGift;
    this.ivNamedTag = ivNamedTag;
    this.ivSelfAvatar = ivSelfAvatar;
    this.ivTag = ivTag;
    this.llLight = llLight;
    this.recyclerView = recyclerView;
    this.tvDes = tvDes;
    this.tvGiftName = tvGiftName;
    this.tvGuide = tvGuide;
    this.tvLightNeed = tvLightNeed;
    this.tvNoAssist = tvNoAssist;
    this.tvSelfNaming = tvSelfNaming;
    this.tvSelfNickname = tvSelfNickname;
    this.tvSelfRank = tvSelfRank;
    this.tvSendNum = tvSendNum;
    this.tvSponsorName = tvSponsorName;
    this.garvoVioGiftInfoNote = garvoVioGiftInfoNote;
    this.ivSponsorAvatar = ivSponsorAvatar;
    this.namedBadge = namedBadge;
    this.tvSelfName = tvSelfName;
    this.tvSelfSendNum = tvSelfSendNum;
  }

  @NonNull
  public static DialogGarvoVioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, together with the given parent and attach flag, as
    // LayoutInflater would.
    return ViewDataBinding.<DialogGarvoVioBinding>inflateInternal(inflater, R.layout.dialog_gift_pavilion_gift_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGarvoVioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return ViewDataBinding.<DialogGarvoVioBinding>inflateInternal(inflater, R.layout.dialog_gift_pavilion_gift_info, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogGarvoVioBinding bind(@NonNull View view) {
    // Returns the binding for a view tree already inflated from this layout.
    return (DialogGarvoVioBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_gift_pavilion_gift_info);
  }
}
