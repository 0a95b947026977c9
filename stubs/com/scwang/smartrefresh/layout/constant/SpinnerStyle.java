// Stand-in for SmartRefreshLayout v1 (not on Maven Central): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(), Scale = new SpinnerStyle(),
            FixedBehind = new SpinnerStyle(), FixedFront = new SpinnerStyle(), MatchLayout = new SpinnerStyle();
}
