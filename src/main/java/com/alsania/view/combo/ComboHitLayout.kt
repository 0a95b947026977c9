/*
 * Turns taps and holds on an inner button into a combo counter, shown with digit text, flame and
 * countdown Lottie animations, capped water-ball overlays, flower particles and a short vibration.
 * onTouch sorts each press into a tap or a hold. A tap is released within 200 ms and goes through
 * performClick. A hold is driven by MSG_LONG_PRESS messages whose interval shrinks. Both paths
 * raise hitCount and run onHit, then setAndPlayAnimation. After input stops, MSG_COUNT_DOWN plays
 * a countdown whose end calls setComboHitViewStatus(false), which reports the final count and
 * hides the layout. Both listeners and initListener must be set up before the first touch.
 */
package com.alsania.view.combo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.elbedex.ui.R
import com.alsania.utils.DebugLog
import com.alsania.view.combo.flower.FlowerAnimController
import com.alsania.view.combo.flower.FlowerResources
import com.alsania.view.combo.text.ComboDigitViews

/**
 * Acts as the button's touch listener and as the handler's callback, so every delayed message is
 * handled in handleMessage on the main thread.
 */
class ComboHitLayout : RelativeLayout, View.OnTouchListener, Handler.Callback {
    private lateinit var mComboHitListener: (() -> Unit)
    private var hitCount = 0// 连击数
    /**
     * Copy of the count that survives resetState, because setComboHitViewStatus(false) zeroes
     * hitCount before it reports this value.
     */
    private var lastHitCount =0//最终连击书

    /**
     * Number of repeats in the current hold; handleLongPress uses it to pick pressDelay, and it is
     * zeroed when the hold ends.
     */
    private var pressCount = 0
    /**
     * Together with isYellowScale, records which flame file is loaded, so setAnimation runs only
     * when the count crosses 10.
     */
    private var isRedScale = false //大火焰
    private var isYellowScale = false //小火焰
    private var isLongPressing = false//是否按住
    private var isCountDownSet = false//倒计时

    /**
     * Wait before the next hold repeat: it starts at 200 ms, rises to 400 ms and then falls step
     * by step to 150 ms.
     */
    private var pressDelay = InitialPressDelay
    /**
     * Serves as both the hold-recognition delay after ACTION_DOWN and the longest press still
     * counted as a tap.
     */
    private val tapTimeout = InitialPressDelay
    /**
     * Quiet time after the last hit before the countdown starts; each new hit moves it back.
     */
    private val countDownDelay = 300L
    private val MSG_LONG_PRESS = 2
    private val MSG_COUNT_DOWN = 3
    private val MSG_HIDE_TEXT = 4

    private val textHideDelay = 3500L//文字显示3.5秒后隐藏

    private lateinit var mHitNumTextManager: ComboDigitViews

    /**
     * Main-looper handler with this class as callback; all long-press, countdown and hide-text
     * messages go through it.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private var lastTouchTime: Long = 0//最后一次接触屏幕的时间

    /**
     * Internal so that WaterRemovalListener can remove finished water views from it.
     */
    internal lateinit var mWaterLayout: RelativeLayout
    private lateinit var mComboCountDownView: LottieAnimationView//倒计时效果
    private lateinit var mComboScaleView: LottieAnimationView//火焰
    private lateinit var mTextLayout: LinearLayout  //scalable text view
    private lateinit var mComboView: View
    private lateinit var comboFlowerLayout:RelativeLayout

    private lateinit var mHitCountListener: (Int) -> Unit
    fun setHitCountListener(listener: (Int) -> Unit) {
        this.mHitCountListener = listener
    }

    /**
     * Fetched lazily on the first vibration and reused after that.
     */
    private var vibrator: Vibrator? = null

    // constructor for android system
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    // constructor for android system
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    // constructor for android system
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }

    /**
     * 复位
     */
    private fun resetState() {
        pressDelay = InitialPressDelay
        hitCount = 0
        lastTouchTime = 0
        isYellowScale = false
        isRedScale = false
        isCountDownSet = false
        pressCount = 0
        // Drops every queued message, so no pending hold repeat, countdown or text hide fires
        // after a reset.
        handler.removeCallbacksAndMessages(null)
        mWaterLayout.removeAllViews()
        mTextLayout.removeAllViews()
        mTextLayout.visibility = GONE
        if (mComboScaleView.isAnimating){
            mComboScaleView.cancelAnimation()
        }
        mComboScaleView.visibility = GONE
        if (mComboCountDownView.isAnimating){
            mComboCountDownView.cancelAnimation()
        }
        mComboCountDownView.visibility = GONE
        vibrator?.cancel()
    }

    /**
     * 显示爆点文字
     */
    private fun showHitText(duration: Long) {
        // Each hit restarts the 3.5 s hide timer, so the digits stay visible while hits keep
        // coming.
        handler.removeMessages(MSG_HIDE_TEXT)
        handler.sendEmptyMessageDelayed(MSG_HIDE_TEXT, textHideDelay)

        if (mTextLayout.visibility != VISIBLE) {
            mTextLayout.visibility = VISIBLE
        }

        // Gets a view list for the current count and swaps it in whole, rather than editing the
        // existing children.
        val newTextList = mHitNumTextManager.update(hitCount)

        mTextLayout.removeAllViews()
        for (eachTextView in newTextList) {
            mTextLayout.addView(eachTextView)
        }

        //Set start animation
        val scaleXAnimator = ObjectAnimator.ofFloat(mTextLayout, "scaleX", 1.2f, 1.0f).apply {
            setDuration(duration)
            interpolator = LinearInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(mTextLayout, "scaleY", 1.2f, 1.0f).apply {
            setDuration(duration)
            interpolator = LinearInterpolator()
        }
        val startAnimation = AnimatorSet()
        startAnimation.playTogether(scaleXAnimator, scaleYAnimator)
        startAnimation.start()
    }


    /**
     * 是否按在控件内
     */
    private fun isInsideView(x: Float, y: Float, view: View): Boolean {
        // Touch coordinates are relative to the view and the right and bottom edges are exclusive;
        // for a width of 100, x = 100 counts as outside.
        return x >= 0f && x < view.width && y >= 0f && y < view.height
    }

    /**
     * 初始化控件
     */
    private fun initViews(context: Context) {
        // Attaches the inflated layout to this view; the findViewById calls below depend on this
        // running first.
        View.inflate(context, R.layout.combo_hit_view, this)

        mTextLayout =
            findViewById<View>(R.id.combo_text_layout) as LinearLayout  //scalable text view
        mWaterLayout = findViewById<View>(R.id.comboAnim_water_layout) as RelativeLayout  //火苗水
        mComboCountDownView = findViewById<View>(R.id.comboAnim_count_down) as LottieAnimationView  //倒计时
        mComboScaleView = findViewById<View>(R.id.comboAnim_scale) as LottieAnimationView//大火
        mComboView = findViewById<View>(R.id.comboView) as View
        comboFlowerLayout = findViewById<View>(R.id.combo_flower_layout) as RelativeLayout
    }

    /**
     * 括火按钮点击监听
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initListener() {
        // The digit helper is created here rather than in initViews, so any hit or showHitText
        // before initListener would touch an uninitialised field.
        mHitNumTextManager = ComboDigitViews(context)

        mComboView.setOnTouchListener(this)

        // Reached only through performClick in onTouch. It clears any pending hold and reschedules
        // the countdown, so the countdown starts only after 300 ms without a tap.
        mComboView.setOnClickListener {
            isLongPressing = false
            handler.removeMessages(MSG_LONG_PRESS)
            handler.removeMessages(MSG_COUNT_DOWN)
            handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, countDownDelay)
            hitCount += 1
            DebugLog.logError("Count--initListener---",hitCount.toString())
            lastHitCount=hitCount
            onHit(InitialPressDelay)

        }
    }

    /**
     * 点击擦花瓣事件
     */
    private fun onHit(duration: Long) {
        mComboHitListener.invoke()
        // The pattern {0, 30} means no lead-in, then 30 ms of vibration.
        vibratorForLollipop(context,longArrayOf(0, 30))
        setAndPlayAnimation(duration)
    }
    /**
     * Cancels any running pattern before starting the new one. A repeat index of -1 plays the
     * pattern once. Any exception is swallowed, so a failed vibration never stops the hit
     * animation.
     */
    fun vibratorForLollipop(context: Context, ls: LongArray?) {
        try {
            if (vibrator == null) {
                vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            } else {
                vibrator!!.cancel()
            }
            // From API 21 on, the vibration is tagged with alarm usage through AudioAttributes;
            // older releases use the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val attrs =
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM).build()
                vibrator!!.vibrate(ls, -1, attrs)
            } else {
                vibrator!!.vibrate(ls, -1)
            }
        } catch (e: Exception) {
            // Nothing handling
        }
    }

    /**
     * 开始连击倒计时
     */
    private fun startCountDown() {
        if (mComboCountDownView.visibility != VISIBLE) {
            mComboCountDownView.visibility = VISIBLE
        }
        // Listeners are replaced on every start, so only one end handler is attached. That handler
        // ends the round through setComboHitViewStatus(false).
        mComboCountDownView.removeAllAnimatorListeners()
        mComboCountDownView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The flame is hidden and rewound as soon as the countdown appears.
                if (mComboScaleView.visibility == VISIBLE){
                    mComboScaleView.setFrame(0)
                    mComboScaleView.visibility = GONE
                }

            }

            override fun onAnimationEnd(animation: Animator) {
                isCountDownSet = false
                mComboCountDownView.cancelAnimation()
                mComboCountDownView.removeAllAnimatorListeners()
                mComboCountDownView.visibility = GONE
                mTextLayout.removeAllViews()
                mTextLayout.visibility = GONE
                setComboHitViewStatus(false)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The countdown file is chosen once per countdown period: yellow below 10 hits, red from
        // 10 on. The flag is cleared at the end of the countdown, when a hit interrupts it, and by
        // resetState.
        if (!isCountDownSet) {
            if (hitCount < 10) {
                mComboCountDownView.setAnimation("lottie/combo/combo_count_down_yellow.json")
            } else {
                mComboCountDownView.setAnimation("lottie/combo/combo_count_down_red.json")
            }
            isCountDownSet = true
        }
        mComboCountDownView.playAnimation()
    }

    /**
     * 事件处理
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_LONG_PRESS -> {
                // A repeat only counts while the button is still pressed. onTouch clears isPressed
                // on release, on moving out and on cancel, so a stale queued message does nothing.
                val isOnTouch = (msg.obj as View).isPressed
                if (isOnTouch) {//按住
                    handleLongPress(msg)
                }
            }
            MSG_COUNT_DOWN -> {
                DebugLog.logError("Count---countDown","3333333")
                startCountDown()
            }
            MSG_HIDE_TEXT -> {
                mTextLayout.removeAllViews()
                mTextLayout.visibility = GONE
            }
        }
        return true
    }

    /**
     * 按钮触摸事件
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Assumes a non-null event and view, as the framework passes.
        val action = event!!.action
        val x = event.x//手指x坐标
        val y = event.y//手指y坐标

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchTime = System.currentTimeMillis()
                v!!.isPressed = true
                val longPressMsg = Message.obtain()
                longPressMsg.obj = v
                longPressMsg.what = MSG_LONG_PRESS
                // If the finger is still down after 200 ms, handleMessage starts the hold repeats.
                handler.sendMessageDelayed(longPressMsg, tapTimeout)
            }

            MotionEvent.ACTION_UP -> {
                handler.removeMessages(MSG_LONG_PRESS)

                if (isInsideView(x, y, v!!)) {
                    // Worked case: released inside after 150 ms counts as a tap and one hit
                    // through performClick. Released after 500 ms, the hold has already counted
                    // its hits, and cancelComboLongPress schedules the countdown.
                    if (System.currentTimeMillis() - lastTouchTime < tapTimeout) {
                        v.performClick()
                        v.isPressed = false
                        DebugLog.logError("Count---TouchUp","1111111")
                    } else {
                        v.isPressed = false
                        val current = System.currentTimeMillis()
                        DebugLog.logError("Count---TouchUp","222222")
                        if (isLongPressing) {
                            cancelComboLongPress()
                        }
                    }
                } else {
                    DebugLog.logError("Count---TouchUp","333333")
                    v.isPressed = false
                    if (isLongPressing) {
                        cancelComboLongPress()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moving off the button drops the pressed state, which also makes any queued
                // repeat a no-op.
                if (!isInsideView(x, y, v!!)) {
                    v.isPressed = false
                    if (isLongPressing) {
                        cancelComboLongPress()
                    }
                }
            }
            else -> {
                // Covers ACTION_CANCEL and any other action as the end of the press.
                v!!.isPressed = false
                if (isLongPressing) {
                    cancelComboLongPress()
                }
            }
        }
        // Consumes every event, so clicks happen only through the performClick call above.
        return true
    }

    /**
     * 处理长按事件
     */
    private fun handleLongPress(msg: Message) {
        isLongPressing = true
        // The first repeat arrives 200 ms after the press, so that is the pop duration for the
        // first hold hit; the new delay only affects the next repeat.
        hitCount += 1 //连击数+1
        lastHitCount=hitCount
        DebugLog.logError("Count---startLongPress",hitCount.toString())
        onHit(pressDelay)

        // Trace of the next delay: repeats 1 and 2 wait 400 ms, repeat 3 waits 300, repeats 4 and
        // 5 wait 250, repeat 6 waits 200, and every repeat from 7 on waits 150.
        when (++pressCount) {
            1, 2 -> pressDelay = 400L
            3 -> pressDelay = 300L
            4, 5 -> pressDelay = 250L
            6 -> pressDelay = 200L
            else -> pressDelay = 150L
        }
        // Builds a new message with the same view, because the message being handled goes back to
        // the pool once it is dispatched.
        val longPressMsg = Message.obtain()
        longPressMsg.what = msg.what
        longPressMsg.obj = msg.obj
        handler.sendMessageDelayed(longPressMsg, pressDelay)
    }

    /**
     * 取消长按事件
     */
    private fun cancelComboLongPress() {
        // Ends the hold. The delay goes back to 200 ms and the countdown is scheduled 300 ms out,
        // as after a tap.
        isLongPressing = false
        pressCount = 0

        pressDelay = InitialPressDelay
        handler.removeMessages(MSG_LONG_PRESS)
        handler.removeMessages(MSG_COUNT_DOWN)
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, countDownDelay)
    }

    /**
     * 添加水球背景
     */
    private fun addWaterAnimation(animationPath: String){
        // At most six water views exist at once; a hit made while six are playing adds no new one.
        if (mWaterLayout.childCount < 6) {
            val waterView = LottieAnimationView(context)
            mWaterLayout.addView(waterView)
            // The listener removes the view when it finishes, which frees a slot under the cap of
            // six.
            waterView.addAnimatorListener(WaterRemovalListener(waterView, this@ComboHitLayout)) // Register for removal
            waterView.setAnimation(animationPath)
            waterView.playAnimation()
        }
    }

    /**
     * Every hit runs this. It shows the text, spawns flowers, cancels any running countdown and
     * restarts the flame from its first frame.
     */
    private fun setAndPlayAnimation(duration: Long) {

        showHitText(duration)
        spawnFlowers(mWaterLayout)

        // Remove CountDown Lottie animation
        if (mComboCountDownView.isAnimating) {
            mComboCountDownView.cancelAnimation()
        }
        if (mComboCountDownView.visibility == VISIBLE){
            isCountDownSet = false
            mComboCountDownView.removeAllAnimatorListeners()
            mComboCountDownView.visibility = GONE
        }

        if (mComboScaleView.visibility != VISIBLE){

            mComboScaleView.visibility = VISIBLE
        }
        // Hits 1 to 9 use the yellow files and 10 or more use the red ones; on the tenth hit the
        // flame switches to red once.
        if (hitCount < 10) {
            if (!isYellowScale) {
                mComboScaleView.setAnimation("lottie/combo/combo_yellow_scale.json")
                isYellowScale = true
                isRedScale = false
            }
            addWaterAnimation("lottie/combo/combo_yellow_water.json")
        } else {
            if (!isRedScale) {
                mComboScaleView.setAnimation("lottie/combo/combo_red_scale.json")
                isRedScale = true
                isYellowScale = false
            }
            addWaterAnimation("lottie/combo/combo_red_water.json")
        }

        // Cancels first so that playAnimation restarts from the beginning instead of continuing
        // the current run.
        mComboScaleView.cancelAnimation()
        mComboScaleView.removeAllAnimatorListeners()
        mComboScaleView.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Rewinds to the first frame when done, so the idle flame shows its opening pose.
                mComboScaleView.setFrame(0)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        mComboScaleView.playAnimation()
    }

    // 生成并执行粒子
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun spawnFlowers(rootView: View){
        val rectSize = 12
        val rotationDuration = 800L
        val list= FlowerResources.DRAWABLES
        var flowerId = 0
        // Eight particles per hit. Each picks a random drawable index; because Math.random() is
        // below 1, the index always falls in 0 until list.size.
        for (i in 0 until 8){
            flowerId = (list.size * Math.random()).toInt()
           val flowerDrawble = context.resources.getDrawable(list[flowerId])
            val flowers =  FlowerAnimController(comboFlowerLayout,rectSize,flowerDrawble,rotationDuration,flowerId)
            flowers.setScaleRange(0.8f,1.5f)
            flowers.setPositionRange(0.4f,0.45f,150,300)
            flowers.setAlpha(0.0001f,90)
            flowers.setRotationRange(90f,360f)
            flowers.setInterpolator(150L,LinearInterpolator())
            flowers.start(rootView,1)
        }
    }

    fun setComboHitListener(listener: () -> Unit) {
        this.mComboHitListener = listener
    }

    /**
     * @param hitStatus 控制连击显示和隐藏
     */
    fun setComboHitViewStatus(hitStatus: Boolean) {
        // Always starts from a full reset. true opens a round at one hit, shows the text and
        // starts the countdown at once; false reports lastHitCount and then hides the layout.
        resetState()
        if (hitStatus) {
            this@ComboHitLayout.visibility = View.VISIBLE
            lastHitCount = 0
            hitCount = 1
            lastHitCount = 1
            showHitText(InitialPressDelay)
            startCountDown()
        } else {
            // The hit-count listener must already be set, or this lateinit access throws.
            lastHitCount.let { this.mHitCountListener.invoke(it) }
            this@ComboHitLayout.visibility = GONE
        }
    }

    /**
     * Removes a water view from mWaterLayout when its single run ends, so the view count stays
     * bounded.
     */
    private class WaterRemovalListener(
        val target: LottieAnimationView,
        val layout: ComboHitLayout
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            target.removeAllAnimatorListeners()
            layout.mWaterLayout.removeView(target)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    companion object {
        /**
         * Shared 200 ms value for the tap window, the hold-recognition delay, the first repeat and
         * the tap pop duration.
         */
        private const val InitialPressDelay = 200L
    }

}
