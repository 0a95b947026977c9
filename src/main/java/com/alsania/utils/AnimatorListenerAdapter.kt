/*
 * Gives empty bodies for cancel, start and repeat, so a subclass of Animator.AnimatorListener only
 * has to write onAnimationEnd.
 */
package com.alsania.utils

import android.animation.Animator

abstract class AnimatorListenerAdapter : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
