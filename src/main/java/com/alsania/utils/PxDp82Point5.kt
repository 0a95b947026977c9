/*
 * Returns 82.5 dp converted to pixels by DensityUtils.dpToPx on each call.
 */
package com.alsania.utils

private object PxDp82Point5 : () -> Int {
    override fun invoke(): Int =
        DensityUtils.dpToPx(82.5F)
}
