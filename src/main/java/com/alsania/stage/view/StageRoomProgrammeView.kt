/*
 * Custom FrameLayout that shows a stage programme's state: a preview start time, a will-start
 * countdown, a live countdown, or the anchor's avatar, name, follow button and fans-club badge.
 * The host picks a state by calling one of the show… methods, and each of them first cancels any
 * running timer. As a result, at most one of the two stored CountDownTimers drives the time text
 * at once. The timers are inner classes that call back into the private text setters every second.
 * Anchor info is filled separately through setAnchorInfo, and all click handling is delegated to
 * listeners supplied by the caller.
 */
package com.alsania.stage.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.AbstractStageRoomProgrammeBinding
import com.alsania.domain.fansclub.FansClubIconResource
import com.alsania.resource.ResourceManager
import com.renmezo.ImageLoader2

class StageRoomProgrammeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned from init, before any public method can run.
     */
    private lateinit var binding: AbstractStageRoomProgrammeBinding

    // 倒计时 未开始
    private var willStartTimer: WillStartTimer? = null

    // 倒计时 直播中
    private var showingTimer: ShowingTimer? = null

    init {
        initBinding(context)
    }

    /**
     * 格式化剩余时间
     *
     * @param remainingTime 秒
     */
    private fun formatCountdown(remainingTime: Long): String {
        // Pads minutes and seconds to two digits: 125 gives 2 and 5, so "02:05", and 600 gives
        // "10:00". Minutes are not capped, so 6000 gives "100:00", and zero or negative parts
        // print as 00, so -5 gives "00:00".
        val sb = StringBuffer()
        val minutes = remainingTime / 60
        if (minutes >= 10) {
            sb.append("$minutes:")
        } else if (minutes in 1..9) {
            sb.append("0$minutes:")
        } else {
            sb.append("00:")
        }
        val seconds = remainingTime % 60
        if (seconds >= 10) {
            sb.append(seconds)
        } else if (seconds in 1..9) {
            sb.append("0$seconds")
        } else {
            sb.append("00")
        }
        return sb.toString()
    }

    private fun hideProgrammeTime() {
        binding.tvStageRoomProgrammeTime.visibility = GONE
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

    /**
     * 初始化 View
     */
    private fun initBinding(context: Context) {
        // Inflated with attachToParent true, so the layout becomes this view's child directly.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.stage_room_programme, this, true
        )
    }

    /**
     * 设置主播显示的直播中倒计时文本
     *
     * @param remainingTime 秒
     */
    private fun setAnchorShowingText(remainingTime: Long) {
        val text = formatCountdown(remainingTime)
        binding.tvStageRoomProgrammeTime.text =
            StringUtils.getString(R.string.stage_room_show_count, text)
        binding.tvStageRoomProgrammeTime.visibility = VISIBLE
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

    /**
     * 设置即将开始的倒计时文本
     *
     * @param remainingTime 秒
     */
    private fun setWillStartText(remainingTime: Long) {
        // Unlike the live countdown, the raw second count is passed to the string resource, not an
        // mm:ss text.
        binding.tvStageRoomProgrammeTime.text =
            StringUtils.getString(R.string.stage_room_count, remainingTime)
        binding.tvStageRoomProgrammeTime.visibility = VISIBLE
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

    /**
     * 取消计时
     */
    fun cancelAllTimer() {
        // The fields are kept after cancelling; the next show… call replaces them.
        willStartTimer?.cancel()
        showingTimer?.cancel()
    }


    /**
     * 隐藏"直播中ui显示"
     */
    fun hideAnchorShowingText() {
        binding.tvStageRoomProgrammeTime.visibility = GONE
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

 fun setAnchorInfo(avatar: String, name: String, isFollow: Int) {
        ImageLoader2.loadCroppedFromView(avatar, binding.anchorAvatar)
        binding.anchorName.text = name
        // Only 0 and 1 show the follow button; in this overload the fans-club badge is hidden
        // whatever isFollow is.
        if (isFollow == 0 || isFollow == 1) {
            binding.tvStageRoomProgrammeAnchorFollow.visibility = VISIBLE
        } else {
            binding.tvStageRoomProgrammeAnchorFollow.visibility = GONE
        }
        //隐藏粉丝团
        binding.llStageRoomJoinFansClub.visibility = GONE
    }

    fun setFollowVisible(autoFollowShow: Boolean) {
        binding.tvStageRoomProgrammeAnchorFollow.visibility = if (autoFollowShow) VISIBLE else GONE
    }

    /**
     * 节目区域的点击事件
     */
    fun setProgrammeClickListener(onClickListener: View.OnClickListener) {
        binding.programmeRoot.setOnClickListener(onClickListener)
    }

    /**
     * 主播名称、头像 点击事件
     */
    fun setProgrammeShowAnchorAvatarClickListener(onClickListener: View.OnClickListener) {
        binding.anchorName.setOnClickListener(onClickListener)
        binding.anchorAvatar.setOnClickListener(onClickListener)
    }

    /**
     * 粉丝团 点击事件
     */
    fun setProgrammeShowAnchorFansClubClickListener(onClickListener: View.OnClickListener) {
        binding.llStageRoomJoinFansClub.setOnClickListener(onClickListener)
    }

    /**
     * 关注 按钮点击监听
     */
    fun setProgrammeShowAnchorFollowClickListener(onClickListener: View.OnClickListener) {
        binding.tvStageRoomProgrammeAnchorFollow.setOnClickListener(onClickListener)
    }

    /**
     * 显示主播信息
     */
    fun setUserShowingText() {
        // Cancels the timers so a pending tick cannot bring the countdown text back over the
        // anchor info.
        cancelAllTimer() //取消定时器
        //隐藏倒计时，显示主播信息
        binding.tvStageRoomProgrammeTime.visibility = GONE
        binding.llStageRoomProgrammeAnchorInfo.visibility = VISIBLE
    }

    /**
     * 节目结束后
     */
    fun showProgrammeEndStatus() {
        cancelAllTimer() //取消定时器
        //隐藏倒计时，隐藏主播信息
        binding.tvStageRoomProgrammeTime.visibility = GONE
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

    /**
     * 节目未开始
     * @param startTime 开始时间 秒
     */
    fun showProgrammeNotStartedStatus(startTime: Long) {
        cancelAllTimer() //取消定时器
        //显示节目预览
        binding.tvStageRoomProgrammeTime.text = StringUtils.getString(
            R.string.stage_room_preview,
            TimeUtils.millis2String(startTime * 1000, "HH:mm")
        )
        binding.tvStageRoomProgrammeTime.visibility = VISIBLE
        //隐藏主播信息
        binding.llStageRoomProgrammeAnchorInfo.visibility = GONE
    }

    /**
     * 节目直播中
     * @param boot 是否开机
     * @param countdown 倒计时秒
     */
    fun showProgrammeShowingStatus(boot: Boolean, countdown: Long) {
        cancelAllTimer() //取消定时器
        if (boot) { //开机
            // countdown is in seconds; the text appears on the timer's first tick, not here.
            showingTimer = ShowingTimer(countdown * 1000).also { it.start() }
        } else {
            //显示主播信息
            setUserShowingText()
        }
    }

    /**
     * 节目即将开始
     * @param willStartCountdown 倒计时秒
     */
    fun showProgrammeWillStartStatus(willStartCountdown: Long) {
        cancelAllTimer() //取消定时器
        //直接显示计时
        setWillStartText(willStartCountdown)
        willStartTimer = WillStartTimer(willStartCountdown * 1000).also { it.start() }
    }

    fun setAnchorInfo(
        avatar: String,
        name: String,
        isFollow: Int,
        fansClubLevel: Int,
        small: Boolean
    ) {
        ImageLoader2.loadCroppedFromView(avatar, binding.anchorAvatar)
        binding.anchorName.text = name
        // 0 or 1 shows the follow button and hides the badge; any other value swaps them and loads
        // a fans-club icon.
        if (isFollow == 0 || isFollow == 1) {
            binding.tvStageRoomProgrammeAnchorFollow.visibility = VISIBLE
            binding.llStageRoomJoinFansClub.visibility = GONE
        } else {
            binding.tvStageRoomProgrammeAnchorFollow.visibility = GONE
            binding.llStageRoomJoinFansClub.visibility = VISIBLE
            val fans: String
            // Levels of zero or below use the default icon. A level with no matching resource
            // yields an empty string, which is still passed to the loader.
            if (fansClubLevel <= 0) {
                fans = ResourceManager.getFansUserDefaultNumberIcon()
            } else {
                val clubIconResources: FansClubIconResource? =
                    ResourceManager.getFansClubIconResourcesByLevel(fansClubLevel, small)
                fans = if (clubIconResources != null) clubIconResources.getIcon() else ""
            }
            ImageLoader2.loadImageFromView(fans, binding.fansClubIcon)
        }
    }

    /**
     * 即将开始倒计时Timer
     */
    private inner class WillStartTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture + 300, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val remainingTime = millisUntilFinished / 1000
            // Below one second, the time text and the anchor info are hidden. onFinish does
            // nothing, so the view keeps what the last tick set.
            if (remainingTime > 0) {
                setWillStartText(remainingTime)
            } else {
                hideProgrammeTime()
            }
        }

        override fun onFinish() {}
    }


    /**
     * 直播中倒计时Timer
     */
    private inner class ShowingTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture + 300, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val remainingTime = millisUntilFinished / 1000
            // Same rule as the will-start timer, but the text uses mm:ss live-time wording and the
            // zero case goes through hideAnchorShowingText.
            if (remainingTime > 0) {
                setAnchorShowingText(remainingTime)
            } else {
                hideAnchorShowingText()
            }
        }

        override fun onFinish() {}
    }
}
