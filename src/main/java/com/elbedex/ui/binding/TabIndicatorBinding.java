/*
 * Typed handle for activity_guild_assistant, exposing two ImageViews (returnBack and fanshen), a
 * FrameLayout container and a MagicIndicator. Both inflate overloads and bind pass this layout's
 * id and the default component to ViewDataBinding and return the concrete subclass as this type;
 * every field is final and set once in the constructor.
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
 * Binding for activity_guild_assistant.xml
 */
public abstract class TabIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView returnBack;

  @NonNull
  public final android.widget.FrameLayout guildAssistantFragmentContainer;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.ImageView fanshen;

  /**
   * returnBack and fanshen are both ImageViews and sit first and last in the parameter list;
   * swapping them would still compile but would bind each field to the other view.
   */
  protected TabIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView returnBack,
      android.widget.FrameLayout guildAssistantFragmentContainer,
      net.lucode.hackware.magicindicator.MagicIndicator indicator,
      android.widget.ImageView fanshen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.returnBack = returnBack;
    this.guildAssistantFragmentContainer = guildAssistantFragmentContainer;
    this.indicator = indicator;
    this.fanshen = fanshen;
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the layout is added to root immediately; with false the caller
    // attaches it later, while a non-null root still supplies layout params.
    return ViewDataBinding.<TabIndicatorBinding>inflateInternal(inflater, R.layout.activity_guild_assistant, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<TabIndicatorBinding>inflateInternal(inflater, R.layout.activity_guild_assistant, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static TabIndicatorBinding bind(@NonNull View view) {
    return (TabIndicatorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_guild_assistant);
  }
}
