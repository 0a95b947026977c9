/*
 * Returns 8.75 dp converted to pixels by DensityUtils.dpToPx on each call.
 */
package com.alsania.utils

private object PxDp8Point75 : () -> Int {
    override fun invoke(): Int =
        DensityUtils.dpToPx(8.75F)
}
