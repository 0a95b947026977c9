/*
 * Returns 92 dp converted to pixels by DensityUtils.dpToPx on each call.
 */
package com.alsania.utils

private object PxDp92 : () -> Int {
    override fun invoke(): Int =
        DensityUtils.dpToPx(92F)
}
