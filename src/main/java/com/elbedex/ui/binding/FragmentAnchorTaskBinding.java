/*
 * Declares the binding type for the anchor task fragment layout. It keeps the create-task and
 * task-list text views as public fields and offers bind methods that wrap an already inflated view
 * instead of inflating one.
 */
package com.elbedex.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;
import com.noober.background.view.BLTextView;

public abstract class FragmentAnchorTaskBinding extends ViewDataBinding {
  
  @NonNull
  public final BLTextView createTaskText;
  
  @NonNull
  public final BLTextView taskListText;
  
  protected FragmentAnchorTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLTextView createTaskText, FrameLayout fragmentContainer, LinearLayout indicator,
      BLTextView taskListText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createTaskText = createTaskText;
    this.taskListText = taskListText;
  }
  
  public static FragmentAnchorTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Asks the data binding library for this view's binding under layout fragment_anchor_task and
   * casts the result; a binding of another class makes the cast throw.
   */
  @Deprecated
  public static FragmentAnchorTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAnchorTaskBinding)bind(component, view, R.layout.fragment_anchor_task);
  }
}
