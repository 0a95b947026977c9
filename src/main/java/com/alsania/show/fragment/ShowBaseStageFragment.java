/*
 * Abstract BaseFragment subclass with no members of its own; it only gives subclasses a common
 * type.
 */
package com.alsania.show.fragment;

import com.alsania.fragment.BaseFragment;

public abstract class ShowBaseStageFragment extends BaseFragment {
}
