package com.alsania.mvvm.viewModel;

/**
 * Base type for view models; declares no fields of its own.
 */
public class BaseViewModel {

    public int getValue() {
        throw null;
    }
}
