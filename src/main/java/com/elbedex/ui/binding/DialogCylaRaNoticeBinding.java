/*
 * Holds typed references to the ten id'd views of dialog_audio_room_notice: an EditText, a
 * ConstraintLayout Group, an ImageView, a NestedScrollView, a LinearLayout and several TextViews.
 * The static inflate and bind methods route through ViewDataBinding with this layout id, which
 * builds the concrete subclass. That subclass looks the views up and passes them to the protected
 * constructor. Because the fields are final, they never change after construction.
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
 * Binding for dialog_audio_room_notice.xml
 */
public abstract class DialogCylaRaNoticeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etContent;

  /**
   * A ConstraintLayout Group has no content of its own. It applies visibility and similar settings
   * to the views it references.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupEmpty;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.core.widget.NestedScrollView nsvNotice;

  @NonNull
  public final android.widget.TextView tvChange;

  @NonNull
  public final android.widget.TextView btnClose;

  @NonNull
  public final android.widget.TextView btnEdit;

  @NonNull
  public final android.widget.LinearLayout layoutNotice;

  @NonNull
  public final android.widget.TextView tvNotice;

  @NonNull
  public final android.widget.TextView tvNoticeEmpty;

  /**
   * Ten view arguments follow the three ViewDataBinding arguments, and each is assigned to the
   * field of the same name.
   */
  protected DialogCylaRaNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etContent,
      androidx.constraintlayout.widget.Group groupEmpty,
      android.widget.ImageView ivClose,
      androidx.core.widget.NestedScrollView nsvNotice,
      android.widget.TextView tvChange,
      android.widget.TextView btnClose,
      android.widget.TextView btnEdit,
      android.widget.LinearLayout layoutNotice,
      android.widget.TextView tvNotice,
      android.widget.TextView tvNoticeEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.groupEmpty = groupEmpty;
    this.ivClose = ivClose;
    this.nsvNotice = nsvNotice;
    this.tvChange = tvChange;
    this.btnClose = btnClose;
    this.btnEdit = btnEdit;
    this.layoutNotice = layoutNotice;
    this.tvNotice = tvNotice;
    this.tvNoticeEmpty = tvNoticeEmpty;
  }

  @NonNull
  public static DialogCylaRaNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogCylaRaNoticeBinding>inflateInternal(inflater, R.layout.dialog_audio_room_notice, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCylaRaNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form of the overload above, with no parent and no attachment.
    return ViewDataBinding.<DialogCylaRaNoticeBinding>inflateInternal(inflater, R.layout.dialog_audio_room_notice, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCylaRaNoticeBinding bind(@NonNull View view) {
    // Looks up the binding for an existing root view of this layout instead of inflating a new
    // one.
    return (DialogCylaRaNoticeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_notice);
  }
}
