package com.alsania.mvvm.viewModel;

/**
 * Base type for view models; declares no fields of its own.
 */
public class BaseViewModel {

    /** Called when a fragment that owns this model creates its view; subclasses set up their data. */
    public void init() {
    }

    public int getValue() {
        throw null;
    }
}
