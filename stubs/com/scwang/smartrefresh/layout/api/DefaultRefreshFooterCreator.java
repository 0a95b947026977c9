// Stand-in for SmartRefreshLayout v1 (not on Maven Central): makes the footer of a layout that was given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    @NonNull RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
