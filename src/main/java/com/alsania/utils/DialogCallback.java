package com.alsania.utils;

/**
 * Button callback of the notice dialogs under the name the chat screen uses; true is the right button.
 */
public interface DialogCallback extends UserActionListener {
}
