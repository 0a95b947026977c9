package com.alsania.utils;

/**
 * Button callback of the notice dialogs under the name some callers use; true is the right button.
 */
public interface DialogActionListener extends UserActionListener {
}
