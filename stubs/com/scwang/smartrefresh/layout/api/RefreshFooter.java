// Stand-in for SmartRefreshLayout v1 (not on Maven Central): a footer shown while pulling up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
