package com.alsania.utils

/**
 * Pixel sizes for fixed dp values, each worked out by DensityUtils.dpToPx the first time it is
 * read and then kept for the life of the process. Because of lazy, nothing is converted when the
 * object loads, only on a property's first read, so the density used is the one in effect at that
 * moment. A later density change does not update values already read. With the default lazy mode,
 * threads reading a value for the first time at once still run the conversion only once. In each
 * name an underscore stands for the decimal point, so px_dp14_7 holds 14.7dp. Adding a size means
 * adding a property with a matching name and dp argument.
 */
object DimensConstants {
    /** 0dp 对应的 px 值 */
    internal val px_dp0 by lazy { DensityUtils.dpToPx(0f)}
    /** 0.1dp 对应的 px 值 */
    internal val px_dp0_1 by lazy { DensityUtils.dpToPx(.1f)}
    /** 0.5dp 对应的 px 值 */
    internal val px_dp0_5 by lazy { DensityUtils.dpToPx(.5f)}
    /** 1dp 对应的 px 值 */
    internal val px_dp1 by lazy { DensityUtils.dpToPx(1f)}
    /** 1.5dp 对应的 px 值 */
    internal val px_dp1_5 by lazy { DensityUtils.dpToPx(1.5f)}
    /** 2dp 对应的 px 值 */
    internal val px_dp2 by lazy { DensityUtils.dpToPx(2f)}
    /** 10dp 对应的 px 值 */
    internal val px_dp10 by lazy { DensityUtils.dpToPx(10f)}
    /** 11dp 对应的 px 值 */
    internal val px_dp11 by lazy { DensityUtils.dpToPx(11f)}
    /** 11.5dp 对应的 px 值 */
    internal val px_dp11_5 by lazy { DensityUtils.dpToPx(11.5f)}
    /** 12dp 对应的 px 值 */
    internal val px_dp12 by lazy { DensityUtils.dpToPx(12f)}
    /** 13dp 对应的 px 值 */
    internal val px_dp13 by lazy { DensityUtils.dpToPx(13f)}
    /** 14dp 对应的 px 值 */
    internal val px_dp14 by lazy { DensityUtils.dpToPx(14f)}
    /** 14.7dp 对应的 px 值 */
    internal val px_dp14_7 by lazy { DensityUtils.dpToPx(14.7f)}
    /** 15dp 对应的 px 值 */
    internal val px_dp15 by lazy { DensityUtils.dpToPx(15f)}
    /** 16dp 对应的 px 值 */
    internal val px_dp16 by lazy { DensityUtils.dpToPx(16f)}
    /** 17dp 对应的 px 值 */
    internal val px_dp17 by lazy { DensityUtils.dpToPx(17f)}
    /** 18dp 对应的 px 值 */
    internal val px_dp18 by lazy { DensityUtils.dpToPx(18f)}
    /** 19dp 对应的 px 值 */
    internal val px_dp19 by lazy { DensityUtils.dpToPx(19f)}
    /** 100dp 对应的 px 值 */
    internal val px_dp100 by lazy { DensityUtils.dpToPx(100f)}
    /** 105dp 对应的 px 值 */
    internal val px_dp105 by lazy { DensityUtils.dpToPx(105f)}
    /** 106dp 对应的 px 值 */
    internal val px_dp106 by lazy { DensityUtils.dpToPx(106f)}
    /** 108dp 对应的 px 值 */
    internal val px_dp108 by lazy { DensityUtils.dpToPx(108f)}
    /** 109dp 对应的 px 值 */
    internal val px_dp109 by lazy { DensityUtils.dpToPx(109f)}
    /** 110dp 对应的 px 值 */
    internal val px_dp110 by lazy { DensityUtils.dpToPx(110f)}
    /** 113dp 对应的 px 值 */
    internal val px_dp113 by lazy { DensityUtils.dpToPx(113f)}
    /** 115dp 对应的 px 值 */
    internal val px_dp115 by lazy { DensityUtils.dpToPx(115f)}
    /** 116dp 对应的 px 值 */
    internal val px_dp116 by lazy { DensityUtils.dpToPx(116f)}
    /** 120dp 对应的 px 值 */
    internal val px_dp120 by lazy { DensityUtils.dpToPx(120f)}
    /** 125dp 对应的 px 值 */
    internal val px_dp125 by lazy { DensityUtils.dpToPx(125f)}
    /** 128dp 对应的 px 值 */
    internal val px_dp128 by lazy { DensityUtils.dpToPx(128f)}
    /** 130dp 对应的 px 值 */
    internal val px_dp130 by lazy { DensityUtils.dpToPx(130f)}
    /** 135dp 对应的 px 值 */
    internal val px_dp135 by lazy { DensityUtils.dpToPx(135f)}
    /** 139.5dp 对应的 px 值 */
    internal val px_dp139_5 by lazy { DensityUtils.dpToPx(139.5f)}
    /** 140dp 对应的 px 值 */
    internal val px_dp140 by lazy { DensityUtils.dpToPx(140f)}
    /** 141dp 对应的 px 值 */
    internal val px_dp141 by lazy { DensityUtils.dpToPx(141f)}
    /** 145dp 对应的 px 值 */
    internal val px_dp145 by lazy { DensityUtils.dpToPx(145f)}
    /** 150dp 对应的 px 值 */
    internal val px_dp150 by lazy { DensityUtils.dpToPx(150f)}
    /** 152dp 对应的 px 值 */
    internal val px_dp152 by lazy { DensityUtils.dpToPx(152f)}
    /** 155dp 对应的 px 值 */
    internal val px_dp155 by lazy { DensityUtils.dpToPx(155f)}
    /** 160dp 对应的 px 值 */
    internal val px_dp160 by lazy { DensityUtils.dpToPx(160f)}
    /** 163dp 对应的 px 值 */
    internal val px_dp163 by lazy { DensityUtils.dpToPx(163f)}
    /** 174dp 对应的 px 值 */
    internal val px_dp174 by lazy { DensityUtils.dpToPx(174f)}
    /** 177dp 对应的 px 值 */
    internal val px_dp177 by lazy { DensityUtils.dpToPx(177f)}
    /** 180dp 对应的 px 值 */
    internal val px_dp180 by lazy { DensityUtils.dpToPx(180f)}
    /** 184dp 对应的 px 值 */
    internal val px_dp184 by lazy { DensityUtils.dpToPx(184f)}
    /** 197dp 对应的 px 值 */
    internal val px_dp197 by lazy { DensityUtils.dpToPx(197f)}
}
