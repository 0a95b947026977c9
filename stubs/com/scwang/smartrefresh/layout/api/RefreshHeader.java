// Stand-in for SmartRefreshLayout v1 (not on Maven Central): a header shown while pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
