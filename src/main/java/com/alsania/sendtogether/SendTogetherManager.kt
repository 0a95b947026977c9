/*
 * Shows and updates a floating "send together" gift panel over an AudioShowActivity, plus a tip
 * banner that slides in and out. Each handleSendTogetherMsg call attaches the SendTogetherView to
 * the window manager once, guarded by isAdded. It then either updates the stored sendTogetherData
 * in place, when the gift id matches, or replaces it and refreshes the whole view. Tapping the
 * panel runs sendGift, which posts a give-gift request. A Base64 tip in the data is decoded,
 * rendered from HTML on a worker thread, and shown in tvSendTogetherUnlock with an enter animation
 * followed by a delayed exit animation. The game panel and soft keyboard flags hide the panel
 * while either is showing, and initView clears all state.
 */
package com.alsania.sendtogether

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
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.elbedex.ui.R
import com.alsania.domain.SendTogetherData
import com.alsania.sendtogether.view.SendTogetherView
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.ImageGetterImpl
import com.alsania.utils.LogUtils
import com.alsania.utils.ChatSpanBuilder
import com.alsania.utils.UserInfoManager
import com.alsania.utils.Utils
import app.chat.ChatManager
import com.taltatec.request.ApiClient as HttpClient
import com.alsania.utils.pay.GoldHelper
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

@SuppressLint("RtlHardcoded")
class SendTogetherManager(private val activity: AudioShowActivity) {
    private val TAG = "SendTogetherManager"

    /**
     * True only between addView and removeViewImmediate, so the view is never added twice and
     * never removed when absent.
     */
    private var isAdded = false
    /**
     * Built on first access. Anchors get a panel that cannot be clicked and shows no price. When
     * the view's own animator ends, the panel is detached unless the current data has show == 1,
     * which includes the case where the data is null.
     */
    private val sendTogetherView: SendTogetherView by lazy {
        SendTogetherView(activity).apply {
            setClickAble(!activity.isAnchor)
            isShowPrice(!activity.isAnchor)
            setOnClickListener {
                sendGift()
            }
            setAnimatorEndListener {
                if (sendTogetherData?.show != 1) {
                    removeSendTogetherView()
                }
            }
        }
    }

    /**
     * 底部游戏面板显示中
     */
    private var isGameVisible = false

    /**
     * 底部软键盘显示中
     */
    private var isSoftKeyboardVisible = false

    /**
     * Anchored to the top right of the activity's window as a panel. FLAG_NOT_FOCUSABLE and
     * FLAG_NOT_TOUCH_MODAL let key input and touches outside the panel reach the activity
     * underneath.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT //悬浮窗背景透明
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            gravity = Gravity.RIGHT or Gravity.TOP
            // Measured down from the top right corner: below the title, status and top bars, then
            // moved up by SizeUtils.dp2px(13f).
            y = Utils.getTitleBarHeight() + Utils.getStatusBarHeight() + Utils.getTopBarHeight() - SizeUtils.dp2px(13f)
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
    }

    /**
     * The first access of any kind, even hiding it in initView, creates this banner and adds it to
     * the decor view. It is centred horizontally, 5dp below the title and status bars. If the
     * decor view is not a ViewGroup, the banner is never attached.
     */
    private val tvSendTogetherUnlock: TextView by lazy {
        TextView(activity).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_send_together_unlock)
            setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(ColorUtils.string2Int("#ffffff"))
            (activity.window.decorView as? ViewGroup)?.let {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = Utils.getTitleBarHeight() + Utils.getStatusBarHeight() + SizeUtils.dp2px(5f)
                it.addView(this, params)
            }
        }
    }

    /**
     * Both animations are loaded once and reused; their duration, fillAfter and listener are set
     * again on every start.
     */
    private val enterAnimation: Animation =
        AnimationUtils.loadAnimation(activity, com.dravanex.R.anim.right_in)
    private val exitAnimation: Animation =
        AnimationUtils.loadAnimation(activity, com.dravanex.R.anim.left_out)

    /**
     * Holds the current gift round. It is replaced when the gift id changes, updated field by
     * field when the id is the same, and set to null by initView.
     */
    internal var sendTogetherData: SendTogetherData? = null

    /**
     * Visibility is recomputed even when the view is already attached, so a new message cannot
     * show the panel while the game panel or keyboard is up.
     */
    private fun addSendTogetherView() {
        if (!isAdded) {
            activity.windowManager.addView(sendTogetherView, layoutParams)
            isAdded = true
        }
        sendTogetherView.visibility =
            if (isGameVisible || isSoftKeyboardVisible) View.GONE else View.VISIBLE
    }

    /**
     * Only an animation that has started and not yet ended is cancelled, and the banner is hidden
     * either way.
     */
    internal fun cancelSendTogetherUnlockAnimation() {
        if (enterAnimation.hasStarted() && !enterAnimation.hasEnded()) {
            enterAnimation.cancel()
        }
        if (exitAnimation.hasStarted() && !exitAnimation.hasEnded()) {
            exitAnimation.cancel()
        }
        tvSendTogetherUnlock.visibility = View.GONE
    }

    /**
     * The positive button is labelled with ChatManager's label and opens recharge, unless
     * Utils.isFastClick reports a repeated tap.
     */
    private fun dialogForAsk(message: String) {
        Utils.showCustomDialog(activity, activity.getString(R.string.send_gift_alert),
            message,
            activity.getString(R.string.tex_negative),
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_negative),
            ChatManager.getInstance().label,
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_positive),
            { isPositiveBtn ->
                if (isPositiveBtn) {
                    if (!Utils.isFastClick()) {
                        GoldHelper.openRecharge(activity)
                    }
                }
            }, true)
    }

    /**
     * The view is reset before it is removed. The call does nothing if the view is not attached.
     */
    internal fun removeSendTogetherView() {
        if (isAdded) {
            sendTogetherView.reset()
            activity.windowManager.removeViewImmediate(sendTogetherView)
            isAdded = false
        }
    }

    /**
     * Does nothing when there is no data. Otherwise it reports a click event, then posts one gift
     * (template 1001, type 1) of the current giftId to the anchor, using uid 0 when there is no
     * anchor.
     */
    internal fun sendGift() {
        sendTogetherData?.let {
            EventTracker.getInstance().report(
                EventBuilder.create().setSource("Room").setPage("RoomGift").setModule("Together").setAction(
                    EventAction.Click
                ).put("roomId", activity.getRoomId())
                    .put("userId", UserInfoManager.getInstance().userId)
                    .put("giftId", sendTogetherData?.giftId ?: 0).build()
            )

            val params = HashMap<String, Any>()
            params["gifttpl_id"] = 1001
            params["roomid"] = activity.getRoomId()
            params["giftcount"] = 1
            params["type"] = 1
            params["fuid"] = activity.anchor?.anchor_uid ?: 0
            params["gids"] = it.giftId

            HttpClient.post(
                "/serv_givegift_shall.php",
                params
            ).subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    statusCode: Int,
                    message: String,
                    baseResp: BaseResponse
                ) {
                    // A status of 0 is reported as a success event. Statuses -310 and -300 open
                    // the recharge dialog with the server message, and any other status shows that
                    // message as a toast.
                    when (statusCode) {
                        0 -> EventTracker.getInstance().report(
                            EventBuilder.create().setSource("Room").setPage("RoomGift")
                                .setModule("Together").setAction(
                                    EventAction.Success
                                ).put("roomId", activity.getRoomId())
                                .put("userId", UserInfoManager.getInstance().userId)
                                .put("giftId", sendTogetherData?.giftId ?: 0).build()
                        )

                        -310, -300 -> {
                            dialogForAsk(message)
                        }
                        else -> {
                            Utils.showToast(message)
                        }
                    }
                }
            })
        }
    }

    /**
     * Html.fromHtml with ImageGetterImpl(18) runs on ThreadUtils' single-thread executor, and
     * onSuccess applies the result. A null result, a failure or a cancellation leaves the banner
     * unchanged.
     */
    private fun showSendTogetherUnlock(msg: String) {
        ThreadUtils.executeBySingle(object : ThreadUtils.Task<Spanned>() {
            override fun doInBackground(): Spanned {
                return Html.fromHtml(msg, ImageGetterImpl(18), null)
            }

            override fun onSuccess(result: Spanned?) {
                result?.let {
                    // A running enter or exit animation is stopped first, so the old cycle cannot
                    // hide the new text partway through.
                    cancelSendTogetherUnlockAnimation()
                    tvSendTogetherUnlock.visibility = View.VISIBLE
                    tvSendTogetherUnlock.text = ChatSpanBuilder.replaceImageSpans(it)
                    startSendTogetherUnlockAnimation()
                }
            }

            override fun onFail(t: Throwable) {
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * The exit animation waits 3000ms (startOffset) and then runs for 250ms. fillAfter keeps its
     * end state, and the listener hides the banner at the end, so the tip stays visible for about
     * 3 seconds after entering.
     */
    private fun startExitAnimationDelay() {
        exitAnimation.apply {
            duration = 250
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    tvSendTogetherUnlock.visibility = View.GONE
                }
            })
            startOffset = 3000
        }
        tvSendTogetherUnlock.startAnimation(exitAnimation)
    }

    /**
     * The enter animation lasts 250ms, shows the banner when it starts, and chains to the exit
     * animation when it ends. A full cycle is 250 + 3000 + 250 = 3500ms.
     */
    internal fun startSendTogetherUnlockAnimation() {
        enterAnimation.apply {
            this.fillAfter = true
            this.duration = 250
            setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    startExitAnimationDelay()
                }

                override fun onAnimationStart(animation: Animation) {
                    tvSendTogetherUnlock.visibility = View.VISIBLE
                }

            })
        }
        tvSendTogetherUnlock.startAnimation(enterAnimation)
    }

    /**
     * Entry point for each incoming message. It attaches the panel before touching any data, so
     * the view is in the window before it is updated.
     */
    fun handleSendTogetherMsg(data: SendTogetherData) {
        LogUtils.d(TAG, "handleSendTogetherMsg: $data")

        addSendTogetherView()

        val oldData = sendTogetherData
        // For the same gift, num and show are always copied. descr is copied only when it differs,
        // which avoids resetting the unlock message. expiredTime is copied only when it is
        // non-zero, so 0 keeps the previous deadline.
        if (oldData != null && oldData.giftId == data.giftId) {
            oldData.num = data.num
            oldData.show = data.show
            sendTogetherView.apply {
                if (oldData.descr != data.descr) {
                    oldData.descr = data.descr
                    setSendTogetherUnlockMsg(oldData.descr)
                }
                setSendTogetherTotalNum(oldData.num)
                if (data.expiredTime != 0L) {
                    oldData.expiredTime = data.expiredTime
                    // The stored time is scaled by 1000 before it is passed on; for example, 120
                    // becomes 120000.
                    updateProgress(oldData.expiredTime * 1000)
                }
            }
        } else {
            // For a new gift or the first message, the data object is swapped and every field is
            // pushed to the view, including expiredTime when it is 0.
            sendTogetherData = data
            sendTogetherView.apply {
                if (!isGameVisible && !isSoftKeyboardVisible) {
                    visibility = View.VISIBLE
                }
                setNameAndPrice(data.giftDescr, data.giftPrice)
                setSendTogetherUnlockMsg(data.descr)
                setSendTogetherTotalNum(data.num)
                updateProgress(data.expiredTime * 1000)
            }
        }

        // Stage 3 starts the view's countdown whichever branch ran above.
        if (data.stage == 3) {
            sendTogetherView.startUnlockMsgCountDownTimer()
        }

        // A null or empty tipsDescr shows no banner. Otherwise it is Base64-decoded, turned into a
        // String with the platform default charset, and shown only if the result is non-empty.
        val tipsDescr = data.tipsDescr
        if (tipsDescr == null || tipsDescr.isEmpty()) {
        } else {
            val bytes = Base64.decode(tipsDescr, Base64.DEFAULT)
            val msg = String(bytes)
            if (!TextUtils.isEmpty(msg)) {
                showSendTogetherUnlock(msg)
            }
        }

    }

    /**
     * Resets to a blank state: clears the data, hides and stops the banner, and detaches the
     * panel. The flags for the game panel and keyboard are kept.
     */
    fun initView() {
        sendTogetherData = null
        tvSendTogetherUnlock.visibility = View.GONE
        cancelSendTogetherUnlockAnimation()
        removeSendTogetherView()
    }

    /**
     * The flag is stored even when the panel is detached. The next addSendTogetherView then
     * applies it, and the panel shows only when both flags are false.
     */
    fun onGameStateChange(isGameVisible: Boolean) {
        this.isGameVisible = isGameVisible
        if (isAdded) {
            sendTogetherView.visibility =
                if (isGameVisible || isSoftKeyboardVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Same rule as onGameStateChange: the flag is stored, applied now if the panel is attached,
     * and otherwise applied on the next add.
     */
    fun onSoftKeyboardStageChange(isSoftKeyboardVisible: Boolean) {
        this.isSoftKeyboardVisible = isSoftKeyboardVisible
        if (isAdded) {
            sendTogetherView.visibility =
                if (isGameVisible || isSoftKeyboardVisible) View.GONE else View.VISIBLE
        }
    }

}
