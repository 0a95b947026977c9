/*
 * Holds typed, non-null references to the views of a card layout: a container, title and content
 * text, a time label, a divider and a background view. A subclass supplies them once through the
 * protected constructor, and they never change afterward because every field is final.
 */
package com.elbedex.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public abstract class CardItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final BLTextView tvPkTime;

  @NonNull
  public final BLView divider;

  @NonNull
  public final View background;

  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardContainer, TextView titleText, TextView contentText, BLTextView tvPkTime,
      BLView secondDivider, BLView divider, View background) {
    // The base class is set up before any view is stored, as Java requires the super call to come
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContainer = cardContainer;
    this.titleText = titleText;
    this.contentText = contentText;
    this.tvPkTime = tvPkTime;
    this.divider = divider;
    this.background = background;
  }
}
