/*
 * Shows a floating gift panel over the live room activity, plus a short HTML tip, both driven by
 * incoming SendTogetherData messages. handleSendTogetherMsg attaches the panel to the activity's
 * WindowManager. It then either replaces the held data or merges the update into it, and may
 * decode and fade in a tip. A click on the panel posts a gift request and reacts to the result
 * code, offering recharge through an alert for two codes. Two hide flags, fed by the gift panel, a
 * game panel and the soft keyboard, keep the attached panel GONE while either is set, and reset
 * detaches the panel and clears the held data.
 */
package app.combo

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ChatManager
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.SendTogetherData
import com.alsania.sendtogether.view.SendTogetherView
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.ChatSpanBuilder
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.alsania.utils.ImageGetterImpl
import com.alsania.utils.Utils
import com.alsania.utils.pay.GoldHelper
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

/**
 * The lint warning is suppressed for the Gravity.RIGHT in layoutParams, which pins the panel to
 * the physical right edge even in right-to-left layouts.
 */
@SuppressLint("RtlHardcoded")
class SendTogetherManager(private val activity: AudioShowActivity) {
    private val TAG = "SendTogetherManager"

    /**
     * Set while the gift panel is open. The setter applies the combined hide state at once only
     * while the panel is attached; otherwise updateWindowVisibility applies it on the next attach.
     */
    var hiddenByGiftPanel: Boolean = false
        set(value) {
            field = value
            if (visible) {
                sendTogetherView.visibility = if (value || hiddenByOther) View.GONE else View.VISIBLE
            }
        }
    /**
     * Combined game-panel and soft-keyboard flag, kept by onGameStateChange and
     * onSoftKeyboardStageChange; as with hiddenByGiftPanel, either flag being true makes the
     * attached panel GONE.
     */
    var hiddenByOther: Boolean = false
        set(value) {
            field = value
            if (visible) {
                sendTogetherView.visibility = if (value || hiddenByGiftPanel) View.GONE else View.VISIBLE
            }
        }
    /**
     * True exactly while sendTogetherView is added to the window manager; it stops the view from
     * being added twice or removed when absent.
     */
    private var visible = false

    /**
     * Message currently shown by the panel; null means no panel data, so the next message is
     * applied as a new gift.
     */
    private var sendTogetherData: SendTogetherData? = null

    /**
     * Reused for every tip; fadeInTips sets its duration and listener again before each start.
     */
    private var enterAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.right_in)

    private var exitAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.left_out)

    /**
     * Created on first access, which also adds it to the decor view (when that is a ViewGroup),
     * centered horizontally below the status and title bars plus 5dp. Because cancelAnimations and
     * reset touch it, even a reset can create and attach it.
     */
    private val tipsView: TextView by lazy {
        TextView(activity).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_send_together_unlock)
            val paddingHorizontal: Int = SizeUtils.dp2px(12f)
            setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(ColorUtils.string2Int("#ffffff"))
            val decorView = activity.window.decorView
            val parent = if (decorView is ViewGroup) decorView else null
            parent?.let {
                val layoutParams: ViewGroup.LayoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = Utils.getStatusBarHeight() + Utils.getTitleBarHeight() + SizeUtils.dp2px(5f)
                    }
                it.addView(this,layoutParams)
            }
        }
    }

    /**
     * Built on first access; whether it is clickable and shows the price is read from
     * activity.drawerOpen only at that moment. When its animator ends and the latest merged show
     * value is not 1, the panel is detached.
     */
    private val sendTogetherView: SendTogetherView by lazy {
        val view = SendTogetherView(activity).apply {
            setClickAble(!activity.drawerOpen)
            isShowPrice(!activity.drawerOpen)
            setOnClickListener {
                sendGift()
            }
            setAnimatorEndListener{
                if (sendTogetherData?.show != 1) {
                    hideSendTogetherView()//不展示送礼一起
                }
            }
        }
        view
    }

    /**
     * Panel window attached to the activity window, pinned top-right and translucent. The
     * not-focusable and not-touch-modal flags leave key focus with the activity and let touches
     * outside the panel reach it.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            gravity = Gravity.RIGHT or Gravity.TOP
            // Vertical offset sums the title, status and navigation bar heights, then pulls the
            // panel up by 13dp.
            y = Utils.getTitleBarHeight() + Utils.getStatusBarHeight()+ Utils.getNavigationBarHeight() -  SizeUtils.dp2px(13f);
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }


    /**
     * Attaches the panel only once, then reapplies the combined hide flags on every call, so a
     * panel hidden by either flag stays GONE after being attached.
     */
    private fun updateWindowVisibility() {
        if (!visible) {
            val windowManager = activity.windowManager
            windowManager.addView(sendTogetherView, layoutParams)
            visible = true
        }
        sendTogetherView.visibility = if (hiddenByGiftPanel || hiddenByOther) View.GONE else View.VISIBLE
    }

    /**
     * Stops only an animation that is still running, then hides the tip. HtmlTipsTask calls this
     * before showing a new tip, so each fade-in starts from a hidden tip.
     */
    private fun cancelAnimations() {
        if (enterAnimation.hasStarted() && !enterAnimation.hasEnded()) {
            enterAnimation.cancel()
        }
        if (exitAnimation.hasStarted() && !exitAnimation.hasEnded()) {
            exitAnimation.cancel()
        }
        tipsView.visibility = View.GONE
    }

    /**
     * Parses the tip HTML off the main thread through ThreadUtils. onSuccess then shows it with
     * image spans replaced and starts the fade chain, while cancel and failure leave the tip
     * untouched.
     */
    private inner class HtmlTipsTask(private val message: String) :
        ThreadUtils.Task<Spanned>() {
        override fun doInBackground(): Spanned {
            return Html.fromHtml(message, ImageGetterImpl(18), null)
        }

        override fun onSuccess(result: Spanned?) {
            result?.let {
                cancelAnimations()
                tipsView.visibility = View.VISIBLE
                tipsView.text = ChatSpanBuilder.replaceImageSpans(result)
                fadeInTips()
            }
        }

        override fun onCancel() {

        }

        override fun onFail(t: Throwable) {

        }
    }

    /**
     * Alert whose button result goes to onAlertConfirmed; the positive button text comes from
     * ChatManager's label.
     */
    private fun showGiftAlert(message: String) {
        Utils.showAlertDialog(activity, activity.getString(R.string.send_gift_alert), message,
            activity.getString(R.string.tex_negative), activity.resources.getColor(com.dravanex.R.color.custom_dialog_negative),
            ChatManager.getInstance().label, activity.resources.getColor(com.dravanex.R.color.custom_dialog_positive),
            { confirm -> this@SendTogetherManager.onAlertConfirmed(confirm) }, true)
    }

    /**
     * Only a confirm opens recharge, and a confirm that arrives as a fast repeated click is
     * dropped.
     */
    private fun onAlertConfirmed(confirm: Boolean) {
        if (confirm) {
            if (Utils.isFastClick()) {
                return
            }//如果是快速点击则不写任何动作
            GoldHelper.openRecharge(activity)
        }
    }

    /**
     * Does nothing without data. Otherwise it logs a click event and posts a one-gift request for
     * the held giftId to the current room and anchor. On the response it logs success for code 0,
     * shows the recharge alert for -300 or -310, or shows the server message for any other code.
     */
    private fun sendGift() {
        sendTogetherData?.let {
            EventTracker.getInstance().track(
                EventBuilder.create().apply {
                    setCategory("Room")
                    setAction("RoomGift")
                    setLabel("Together")
                    setEventAction(EventAction.Click)
                    put("roomId", activity.roomId)
                    put("userId", AppPreferences.getLoginInfo().userId)
                    put("giftId", sendTogetherData?.giftId ?: 0)
                }.build()
            )
            val params: HashMap<String, Any> = HashMap()
            params["gifttpl_id"] = 1001//直接写死
            params["roomid"] = activity.roomId
            params["giftcount"] = 1
            params["type"] = 1
            // The anchor uid falls back to 0 when the activity has no anchor.
            params["fuid"] = activity.anchor?.anchor_uid ?: 0
            params["gids"] = sendTogetherData!!.giftId
            ApiClient.phpPost("/serv_givegift_shall.php", params)
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(
                        code: Int,
                        message: String,
                        baseResp: BaseResponse
                    ) {
                        when (code) {
                            0 -> {
                                EventTracker.getInstance().track(
                                    EventBuilder.create().apply {
                                        setCategory("Room")
                                        setAction("RoomGift")
                                        setLabel("Together")
                                        setEventAction(EventAction.Success)
                                        put("roomId", activity.roomId)
                                        put("userId", AppPreferences.getLoginInfo().userId)
                                        put("giftId", sendTogetherData?.giftId ?: 0)
                                    }.build()
                                )
                            }

                            -300, -310 -> {//余额不足
                                showGiftAlert(message)
                            }

                            else -> {
                                Utils.showMessage(message)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Runs HtmlTipsTask on ThreadUtils' cached thread pool.
     */
    private fun showTipsHtml(message: String) {
        ThreadUtils.executeByCached(HtmlTipsTask(message))
    }

    /**
     * Waits 3000 ms, fades the tip out over 250 ms, keeps the end state through fillAfter and sets
     * the tip GONE when done.
     */
    private fun fadeOutTips() {
        exitAnimation.duration = 250
        exitAnimation.fillAfter = true
        exitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                tipsView.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        exitAnimation.startOffset = 3000
        tipsView.startAnimation(exitAnimation)
    }

    /**
     * Fades the tip in over 250 ms and chains fadeOutTips at the end, so a tip lasts 250 + 3000 +
     * 250 = 3500 ms from its start.
     */
    private fun fadeInTips() {
        enterAnimation.fillAfter = true
        enterAnimation.duration = 250
        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                tipsView.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                fadeOutTips()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        tipsView.startAnimation(enterAnimation)
    }

    /**
     * Entry point for each panel message, and it attaches the panel first. A missing or different
     * giftId replaces the held data and redraws every field. The same giftId merges num and show,
     * updates descr only when it changed, and replaces expiredTime only for a non-zero value.
     * Stage 3 starts the unlock countdown, and a non-empty tipsDescr is Base64-decoded and shown
     * as an HTML tip.
     */
    fun handleSendTogetherMsg(data: SendTogetherData) {
        DebugLog.logWarning(TAG,"handleSendTogetherMsg: $data")
        updateWindowVisibility()
        //更新一起送 或者 刷新一起送页面
        if (sendTogetherData == null || sendTogetherData!!.giftId != data.giftId) {//没有一起送或者物品id不同
            sendTogetherData = data
            sendTogetherView.run {
                if (!hiddenByGiftPanel && !hiddenByOther) {//礼物面板展示就不展示一起送
                    visibility = View.VISIBLE
                }
                setNameAndPrice(sendTogetherData!!.giftDescr, sendTogetherData!!.giftPrice)
                setSendTogetherUnlockMsg(sendTogetherData!!.descr)
                setSendTogetherTotalNum(sendTogetherData!!.num)
                // expiredTime is multiplied by 1000 before it reaches the view, e.g. 30 is passed
                // as 30000.
                updateProgress(sendTogetherData!!.expiredTime * 1000L)
            }
        } else {
            sendTogetherData!!.num = data.num
            sendTogetherData!!.show = data.show
            val view = sendTogetherView
            if (sendTogetherData!!.descr != data.descr) {//刷新文字
                sendTogetherData!!.descr = data.descr
                view.setSendTogetherUnlockMsg(sendTogetherData!!.descr)
            }
            view.setSendTogetherTotalNum(sendTogetherData!!.num)
            // A zero expiredTime leaves the running progress as it is.
            if (data.expiredTime != 0L) {
                sendTogetherData!!.expiredTime = data.expiredTime
                view.updateProgress(sendTogetherData!!.expiredTime * 1000L)
            }
        }
        if (data.stage == 3) {
            sendTogetherView.startUnlockMsgCountDownTimer()
        }
        if (data.tipsDescr.isNullOrEmpty()) {
            return
        }
        // Flag 0 is Base64.DEFAULT; String(b) turns the bytes into text with the platform default
        // charset.
        val b: ByteArray = Base64.decode(data.tipsDescr, 0)
        val message = String(b)
        if (!TextUtils.isEmpty(message)) {
            showTipsHtml(message)
        }
    }

    /**
     * Clears the data so the next message counts as new, hides the tip and stops its animations,
     * and detaches the panel if it is attached.
     */
    fun reset() {
        sendTogetherData = null
        tipsView.visibility = View.GONE
        cancelAnimations()
        hideSendTogetherView()
    }

    /** Same as reset(): clears the data, hides the tip and detaches the panel. */
    fun initView() = reset()

    /** The bottom game panel and the soft keyboard each hide the panel while they show. */
    private var isGameVisible = false
    private var isSoftKeyboardVisible = false

    /**
     * hiddenByOther becomes the OR of both sources; for example, closing the game while the
     * keyboard is up keeps the panel hidden.
     */
    fun onGameStateChange(isGameVisible: Boolean) {
        this.isGameVisible = isGameVisible
        hiddenByOther = isGameVisible || isSoftKeyboardVisible
    }

    /**
     * Same combination as onGameStateChange, with the keyboard state updated instead.
     */
    fun onSoftKeyboardStageChange(isSoftKeyboardVisible: Boolean) {
        this.isSoftKeyboardVisible = isSoftKeyboardVisible
        hiddenByOther = isGameVisible || isSoftKeyboardVisible
    }

    /**
     * Acts only when attached: it clears the view's own state, then removes the view synchronously
     * with removeViewImmediate so that a later updateWindowVisibility can add it again.
     */
    private fun hideSendTogetherView() {
        if (visible) {
            sendTogetherView.reset()
            val windowManager = activity.windowManager
            windowManager.removeViewImmediate(sendTogetherView)
            visible = false
        }
    }
}
