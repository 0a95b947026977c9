/*
 * Helpers for RecyclerView, touch, text styling, the soft keyboard and slide animations, each
 * called on its own with no shared state apart from the lazily fetched InputMethodManager. The
 * drag helper keeps its drag state in local variables captured by the touch listener, so each view
 * it is applied to tracks its own gesture. The two spannable helpers differ only in whether a size
 * span is added beside the color span.
 */
package com.alsania.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alsania.ui.ShowSelfApp

object ViewUtils {

    /**
     * 关闭 RecyclerView 的条目变更动画
     */
    fun cleanRecyclerViewAnimation (recyclerView: RecyclerView?) {
        // Only a SimpleItemAnimator exposes this switch; turning it off lets notifyItemChanged
        // rebind an item in place without the cross-fade, and a null view or other animator type
        // is left untouched.
        val animator = recyclerView?.itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
    }

    /**
     * Drags the view within the horizontal screen bounds and the vertical band from topY to
     * bottomY, and treats a touch with no move as a click.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun draggableView(draggableView: View, topY: Float, bottomY: Float) {
        LogUtils.log("draggableView", "minHeight:$topY maxHeight:$bottomY")
        var isDragging = false
        var dX = 0f
        var dY = 0f

        val screenWidth = DensityUtils.getScreenWidth()

        draggableView.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragging = false
                    // The offset from the finger's raw position to the view's position is stored
                    // so the view moves with the finger instead of jumping its corner under it.
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                    // Keeps the parent, such as a scrolling container, from taking over the
                    // gesture while dragging.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Any move event, however small, marks the gesture as a drag and suppresses
                    // the click on release.
                    isDragging = true
                    val newX = (event.rawX + dX)
                        .coerceIn(0f, (screenWidth - view.width).toFloat())
                    val newY = (event.rawY + dY)
                        .coerceIn(topY, bottomY - draggableView.height)
                    // A zero duration places the view at once on each move event.
                    view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!isDragging) {
                        view.performClick()
                    }
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> false
            }
        }
    }


    /** 获取有颜色 字号的Spannable */
    fun getColorSizeSpannable(fullText: String, colorText: String, color: String, size: Int): SpannableString? {
        // Only the first occurrence of colorText is styled; parseColor throws for a color string
        // it cannot parse. Example: "Total 12 items" with "12" styles indices 6 to 8.
        if (!fullText.contains(colorText)) return null
        val spannableString = SpannableString(fullText)
        val startIndex = fullText.indexOf(colorText)
        val endIndex = startIndex + colorText.length
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
        spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The true flag makes size a dip value rather than pixels.
        val absoluteSizeSpan = AbsoluteSizeSpan(size, true)
        spannableString.setSpan(absoluteSizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /** 获取有颜色的Spannable */
    fun getColorSpannable(fullText: String, colorText: String, color: String): SpannableString? {
        // Returns null when colorText is absent; an empty colorText matches at index 0 and gives a
        // zero-length span.
        if (!fullText.contains(colorText)) return null
        val spannableString = SpannableString(fullText)
        val startIndex = fullText.indexOf(colorText)
        val endIndex = startIndex + colorText.length
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
        spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /** 输入管理 */
    private val mImm: InputMethodManager? by lazy { ShowSelfApp.getInstance().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager? }
    /** 隐藏软键盘 */
    fun hideSoftInput(editText: EditText) {
        mImm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun smoothScrollToPosition(recyclerViewTab: RecyclerView, position: Int) {
        // Returns without scrolling when the layout manager is not a LinearLayoutManager or the
        // target item has no laid-out view.
        val layoutManager = recyclerViewTab.layoutManager as LinearLayoutManager? ?: return
        // 获取目标项的视图对象
        val targetView = layoutManager.findViewByPosition(position) ?: return
        // 计算目标项滚动所需的偏移量
        val offset = (recyclerViewTab.width - targetView.width) / 3
        val scrollToX = targetView.left - offset
        // 使用 smoothScrollBy 进行平滑滚动
        recyclerViewTab.smoothScrollBy(scrollToX, 0)
    }

    /** 视图显示动画 */
    fun toggleVisibilityWithAnimation(view: View, visibility: Boolean) {
        val displayMetrics = view.resources.displayMetrics
        val heightInPixels = displayMetrics.heightPixels

        if (visibility) {
            view.visibility = View.VISIBLE
            // Slides the view up from a full screen height below its place to its resting position
            // over 200 ms.
            val animator = ObjectAnimator.ofFloat(view, "translationY", heightInPixels.toFloat(), 0f)
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else {
            val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, heightInPixels.toFloat())
            animator.duration = 200
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
            // The view becomes GONE only after the slide-out finishes, so it stays visible while
            // moving.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.GONE
                }
            })
        }
    }
}
