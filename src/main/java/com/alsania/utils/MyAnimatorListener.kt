/*
 * Supplies empty start, end, cancel and repeat callbacks so subclasses override only the events
 * they need.
 */
package com.alsania.utils

import android.animation.Animator

/**
 * 重写animator监听事件的时候用，只用写自己需要的部分
 */
abstract class MyAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
