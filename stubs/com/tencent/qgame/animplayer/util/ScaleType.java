// Stand-in for Tencent VAP (io.github.tencent:vap is not on Maven Central): how a frame is fitted into the view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
