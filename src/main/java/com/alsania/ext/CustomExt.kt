/*
 * Extension helpers: one runs an action after a delay in the activity's lifecycle scope, skipping
 * it if the activity is finishing; the others drop clicks that come within a time window of the
 * last accepted click.
 */
package com.alsania.ext

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun ComponentActivity.launchDelayedAction(delayMillis: Long, action: () -> Unit) {
    lifecycleScope.launch {
        delay(delayMillis)
        if (!isFinishing) {
            action()
        }
    }
}

fun View.setOnSingleClickListener(timeWindow: Long = 500L, listener: (View) -> Unit) {

    val lock  = Any()
    var lastClickTime: Long? = null

    this.setOnClickListener {

        synchronized(lock) {
            val now = System.currentTimeMillis()
            // Only accepted clicks update lastClickTime: with a 500 ms window, clicks at 1000,
            // 1300 and 1600 ms run, drop and run.
            if (lastClickTime != null && now - lastClickTime!! < timeWindow) {
                return@setOnClickListener
            }
            lastClickTime = now
        }

        listener.invoke(it)
    }
}


fun View.setSingleClick(block: () -> Unit): View {
    setOnSingleClickListener { block() }
    return this
}
