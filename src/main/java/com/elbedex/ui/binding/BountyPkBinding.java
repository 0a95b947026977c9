/*
 * Exposes the four text views of room_bounty_pk_layout as final fields and offers static factories
 * that either inflate that layout or wrap an already inflated root. Both inflate overloads and
 * bind go through ViewDataBinding with the default binding component. That component picks the
 * concrete subclass that fills these fields, so callers only ever hold this abstract type.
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
 * Binding for room_bounty_pk_layout.xml
 */
public abstract class BountyPkBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView oppAddText;

  @NonNull
  public final android.widget.TextView oppMoneyText;

  @NonNull
  public final android.widget.TextView selfAddText;

  @NonNull
  public final android.widget.TextView selfMoneyText;

  /**
   * Only subclasses call this, passing the views found in the inflated tree. The local field count
   * goes straight to ViewDataBinding, and each view is stored once in a final field.
   */
  protected BountyPkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView oppAddText,
      android.widget.TextView oppMoneyText,
      android.widget.TextView selfAddText,
      android.widget.TextView selfMoneyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oppAddText = oppAddText;
    this.oppMoneyText = oppMoneyText;
    this.selfAddText = selfAddText;
    this.selfMoneyText = selfMoneyText;
  }

  @NonNull
  public static BountyPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<BountyPkBinding>inflateInternal(inflater, R.layout.room_bounty_pk_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static BountyPkBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<BountyPkBinding>inflateInternal(inflater, R.layout.room_bounty_pk_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root view of room_bounty_pk_layout, and the result is cast to this type.
   */
  public static BountyPkBinding bind(@NonNull View view) {
    return (BountyPkBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.room_bounty_pk_layout);
  }
}
