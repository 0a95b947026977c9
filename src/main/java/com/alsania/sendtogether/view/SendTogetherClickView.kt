/*
 * Draws a square circular button: a background bitmap, a centred name with an optional price and
 * icon, and a countdown ring that shrinks from a full circle to nothing over a set time.
 * updateProgress starts the countdown. Each animation frame stores the angle in progressAngle and
 * redraws, and when a run ends without being cancelled, onAnimationEndListener fires. While
 * canClick is true, press and hold makes TickHandler call onTick after 10 ms and then every 300 ms
 * until release; each tick invokes onClickListener, gives haptic feedback and replays a 300 ms
 * pulse. cancel, which also runs on detach, stops the countdown, the pulse and any pending ticks.
 */
package com.alsania.sendtogether.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R


import kotlin.math.absoluteValue

class SendTogetherClickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * Ring stroke width in pixels; onSizeChanged subtracts it from the width so the stroke stays
     * inside the view.
     */
    private val strokeWidth: Float = SizeUtils.dp2px(4f).toFloat()
    private val lightColor = Color.parseColor("#F6BCFE")
    private val strongColor = Color.parseColor("#FF03F6")
    /**
     * Lazy, so the bitmap is decoded on first draw, not at construction.
     */
    private val bgBitmap by lazy { BitmapFactory.decodeResource(this.resources, R.drawable.bg_send_together, BitmapFactory.Options().apply { inMutable = true }) }
    private val priceBitmap by lazy { BitmapFactory.decodeResource(this.resources, R.drawable.ic_send_together_price, BitmapFactory.Options().apply { inMutable = true }) }

    /**
     * Set in onSizeChanged; zero until the view has a size.
     */
    private var ringRadius: Float = 0f
    private val ringPaint: Paint
    private val nameTextPaint: Paint
    private val priceTextPaint: Paint
    private val ringGradient: SweepGradient
    /**
     * Shared scratch rect: drawNameAndPrice fills it with the name's bounds, then overwrites it
     * with the price's bounds.
     */
    private val textBounds = Rect()

    /**
     * Reused by drawBackground and by the price icon, so drawing allocates no rects.
     */
    private val bgSrcRect = Rect()
    private val bgDstRect = Rect()
    private var bgHalfSize = 0

    internal val progressDuration = 5000L
    /**
     * Sweep of the remaining ring in degrees, falling from 360 (full circle) to 0.
     */
    internal var progressAngle = 360f
    private val progressAnimator: ValueAnimator

    private val scaleAnimator: AnimatorSet

    var onAnimationEndListener: (() -> Unit)? = null
    var onClickListener: (() -> Unit)? = null
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f

    private val tickHandler = TickHandler()

    var canClick = true
    var isShowPrice = true
    private var name: String = "放烟花"
    private var price: Int = 500

    /**
     * Set on cancel so the onAnimationEnd that Android delivers after a cancel does not fire
     * onAnimationEndListener; cleared again on each start.
     */
    private var animationCanceled = false

    init {
        setOnTouchListener(this)
        // Centred on (0, 0) because onDraw moves the canvas origin to the view centre.
        this.ringGradient = SweepGradient(0f, 0f, intArrayOf(lightColor, strongColor, strongColor, lightColor, lightColor, lightColor), null)
        this.ringPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@SendTogetherClickView.strokeWidth
        }
        this.nameTextPaint = Paint().apply {
            isAntiAlias = true
            typeface = Typeface.createFromAsset(context.assets, "fonts/douyuFont-2.otf")
            color = Color.parseColor("#ffffff")
            textSize = SizeUtils.dp2px(16f).toFloat()
            setShadowLayer(3f, 0f, 4f, Color.parseColor("#FF00EA"))
        }
        this.priceTextPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            textSize = SizeUtils.dp2px(12f).toFloat()
        }

        // Has no target, so it only produces values; onProgressUpdate copies each value into
        // progressAngle.
        this.progressAnimator = ObjectAnimator.ofFloat(360f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = progressDuration
            addUpdateListener { onProgressUpdate(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!animationCanceled) {
                        this@SendTogetherClickView.onAnimationEndListener?.invoke()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    animationCanceled = true
                }

                override fun onAnimationStart(animation: Animator) {
                    animationCanceled = false
                }

            })
        }

        this.scaleAnimator = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            // Each pulse grows to 1.3x and back in 300 ms, the same as the tick interval.
            val scaleXAnim = ObjectAnimator.ofFloat(this@SendTogetherClickView, "scaleX", 1f, 1.3f, 1f).setDuration(300)
            val scaleYAnim = ObjectAnimator.ofFloat(this@SendTogetherClickView, "scaleY", 1f, 1.3f, 1f).setDuration(300)
            play(scaleXAnim).with(scaleYAnim)
        }
    }

    /**
     * Snaps the scale back to 1 only when a pulse is cut off partway; a pulse that finishes
     * already ends at 1.
     */
    private fun resetScale() {
        if (scaleAnimator.isRunning) {
            scaleAnimator.cancel()
            this.scaleX = 1f
            this.scaleY = 1f
        }
    }

    private fun drawBackground(canvas: Canvas) {
        this.bgSrcRect.set(0, 0, bgBitmap.width, bgBitmap.height)
        // A square of side 2 * bgHalfSize around the origin, so the bitmap fills the area inside
        // the ring.
        this.bgDstRect.set(-bgHalfSize, -bgHalfSize, bgHalfSize, bgHalfSize)
        canvas.drawBitmap(bgBitmap, bgSrcRect, bgDstRect, null)
    }

    private fun drawProgressRing(canvas: Canvas) {
        // 绘制进度条底部
        ringPaint.style = Paint.Style.STROKE
        // A translucent full circle that forms the track behind the shrinking arc.
        ringPaint.color = Color.parseColor("#4DDD28FF")
        canvas.drawCircle(0f, 0f, ringRadius, ringPaint)

        // 绘制进度条
        ringPaint.color = Color.parseColor("#FFFFFF")
        // The shader supplies the colour. It is cleared afterwards so the next frame's track
        // circle and price icon are drawn without it.
        ringPaint.shader = ringGradient
        // Starts at the top (-90 degrees) and sweeps counter-clockwise by progressAngle, so the
        // arc shrinks back towards the top as the angle falls.
        canvas.drawArc(-ringRadius, -ringRadius, ringRadius, ringRadius, -90f, -progressAngle, false, ringPaint)
        ringPaint.shader = null
    }

    private fun drawNameAndPrice(canvas: Canvas) {
        nameTextPaint.getTextBounds(name, 0, name.length, textBounds)
        // Centres the name horizontally and puts its baseline half a text height below the centre.
        canvas.drawText(name, -(textBounds.width() / 2).toFloat(), (textBounds.height() / 2).toFloat(), nameTextPaint)
        if (isShowPrice) {
            val text = "$price"
            val rightMargin = SizeUtils.dp2px(2f)
            val iconSize = SizeUtils.dp2px(11f)
            // Reads the name's height before the next line overwrites textBounds with the price
            // bounds.
            var textStartY = textBounds.height() / 2 + SizeUtils.dp2px(10f)
            priceTextPaint.getTextBounds(text, 0, text.length, textBounds)
            textStartY += textBounds.height()
            // Centres the group made of the price text, the 2 dp gap and the 11 dp icon. For
            // example, a 31 px text with a 2 px gap and an 11 px icon gives textStartX = -22, so
            // the text spans -22 to 9 and the icon spans 11 to 22.
            val textStartX = -(textBounds.width() + rightMargin + iconSize) / 2
            canvas.drawText(text, textStartX.toFloat(), textStartY.toFloat(), priceTextPaint)

            // The right edge of the group (the mirror of textStartX) minus the icon size, so the
            // icon ends where the group ends.
            val iconStartXPosition = textStartX.absoluteValue - iconSize
            // The top of the price text plus half its height minus half the icon, which centres
            // the icon vertically on the text.
            val iconStartYPosition = textStartY - textBounds.height() + textBounds.height() / 2 - iconSize / 2
            bgSrcRect.set(0, 0, priceBitmap.width, priceBitmap.height)
            bgDstRect.set(iconStartXPosition, iconStartYPosition, iconStartXPosition + iconSize, iconStartYPosition + iconSize)
            canvas.drawBitmap(priceBitmap, bgSrcRect, bgDstRect, ringPaint)
        }
    }

    /**
     * Runs once per hold tick: notifies the listener, vibrates even if system haptics are off, and
     * restarts the pulse.
     */
    internal fun onTick() {
        onClickListener?.invoke()
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        restartScaleAnimation()
    }

    private fun restartScaleAnimation() {
        resetScale()
        scaleAnimator.start()
    }

    private fun onProgressUpdate(animation: ValueAnimator) {
        progressAngle = animation.animatedValue as Float
        postInvalidate()
    }

    /**
     * Stops the countdown; the cancel flag then suppresses the end listener. Also cuts off any
     * pulse and drops pending ticks.
     */
    fun cancel() {
        if (this.progressAnimator.isRunning) {
            this.progressAnimator.cancel()
        }
        resetScale()
        tickHandler.removeCallbacksAndMessages(null)
    }

    val isProgressRunning: Boolean get() = progressAnimator.isRunning

    fun setNameAndPrice(name: String, price: Int) {
        this.name = name
        this.price = price
        postInvalidate()
    }

    /**
     * Restarts the countdown from a full ring, lasting the given duration in ms. A running
     * countdown is cancelled first, so its end does not fire the listener.
     */
    fun updateProgress(duration: Long) {
        if (this.progressAnimator.isRunning) {
            this.progressAnimator.cancel()
        }
        this.progressAngle = 360f
        this.progressAnimator.apply {
            this.duration = duration
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // canvas 原点移到 View 中心
        canvas.translate(this.viewWidth / 2f, this.viewHeight / 2f)
        drawBackground(canvas)
        drawNameAndPrice(canvas)
        // Drawn last so the ring sits above the background and the text.
        drawProgressRing(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the width limit, also bounded by the height limit unless that limit is
        // unspecified, then caps it at 84 dp and measures a square.
        val size = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost(if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(heightMeasureSpec))
        val width = size.coerceAtMost(SizeUtils.dp2px(84f))
        setMeasuredDimension(width, width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w.toFloat()
        this.viewHeight = h.toFloat()
        // For example, a 100 px view with a 4 px stroke gives radius 48, so the stroke spans 46 to
        // 50 and stays in bounds; bgHalfSize is then 46, the stroke's inner edge.
        this.ringRadius = (viewWidth - strokeWidth) / 2f
        this.bgHalfSize = (ringRadius - strokeWidth / 2).toInt()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (this.canClick) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A short delay before the first tick; after that the handler repeats every
                    // 300 ms.
                    tickHandler.sendEmptyMessageDelayed(0, 10)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Releasing the press removes pending ticks, which ends the repeat.
                    tickHandler.removeCallbacksAndMessages(null)
                }
            }
            // Consuming ACTION_DOWN is what lets this listener receive the later ACTION_UP or
            // ACTION_CANCEL.
            return true
        }
        return false
    }

    @SuppressLint("HandlerLeak")
    inner class TickHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                this@SendTogetherClickView.onTick()
                // Posts itself again, so ticks continue until ACTION_UP, ACTION_CANCEL or cancel
                // removes the messages.
                sendEmptyMessageDelayed(0, 300)
            }
        }
    }
}
