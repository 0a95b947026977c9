/*
 * Returns 90 dp converted to pixels by DensityUtils.dpToPx on each call.
 */
package com.alsania.utils

private object PxDp90 : () -> Int {
    override fun invoke(): Int =
        DensityUtils.dpToPx(90F)
}
