// Stand-in for SmartRefreshLayout v1 (not on Maven Central): the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel, Refreshing, Loading,
    RefreshFinish, LoadFinish
}
