/*
 * Renders one seat tile (seat number, coin count, avatar, name, sound-status icon, hat, avatar
 * frame and a Lottie wave) and keeps it in step with two inputs. setMicData redraws the tile from
 * a CylaRaMicInfo and keeps that bean in micBean. onRipper reads micBean to decide whether a
 * StreamState event posted on EventBus belongs to this seat, then starts or stops the wave. The
 * view receives events only while attached to a window. setActivity should be called first: the
 * hat click and the room-id/anchor match both read the stored activity, which is null until then.
 */
package com.alsania.cylara.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.elbedex.ui.R
import com.elbedex.ui.binding.RoomSeatBinding
import com.alsania.cylara.bean.CylaRaMicInfo
import com.alsania.cylara.control.StreamState
import com.alsania.resource.ResourceManager
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Dimens
import com.renmezo.ImageLoader2
import app.h5.H5DialogManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CylaRaMicItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Written only by setMicData; onRipper reads it to match stream ids and check status, so stale
     * data here misroutes wave updates.
     */
    var micBean: CylaRaMicInfo? = null

    private var micItemBinding: RoomSeatBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_room_mic_item,
            this,
            true,
        )

    /**
     * Null until setActivity is called; while null, the room-id branch of onRipper cannot match.
     */
    private var activity: AudioShowActivity? = null

    init {
        // Opens a web dialog with the CylaRa hat URL, whatever hat is shown.
        micItemBinding.hatImage.setOnClickListener {
            H5DialogManager.getInstance().showWebDialog(activity, ResourceManager.getCylaRaHatUrl(), null)
        }
    }

    /**
     * 根据麦位是否有人，切换金币文字和框图的显示
     *
     * @param isSpeaking 为 false 时隐藏（INVISIBLE）
     */
    private fun updateSpeakingVisibility(isSpeaking: Boolean) {
        // INVISIBLE rather than GONE keeps the coin text and frame in the layout, so the tile does
        // not shift between empty and occupied seats.
        val visibility = if (isSpeaking) View.VISIBLE else View.INVISIBLE
        micItemBinding.tvGainCoin.visibility = visibility
        micItemBinding.frameImage.visibility = visibility
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attach/detach, so a tile that is off screen gets no StreamState
        // events and its wave can lag until the next event after reattach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 只处理属于本麦位的流：流 id 含 "_用户id"，或流 id 为房间 id 且本麦位是主播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(state: StreamState) {
        // The lookahead stops a prefix from matching: for userId 12, "x_12" and "x_12a" match but
        // "x_123" does not. Because && binds tighter than ||, the second clause is a room-id
        // stream combined with this seat holding the anchor's uid.
        val isCurrentMic = (
            state.streamId.contains(Regex("_" + Regex.escape(micBean?.userId.toString()) + "(?!\\d)"))
                || state.streamId == activity?.roomId.toString() && micBean?.userId == activity?.anchor?.anchor_uid
        )
        // Events for other seats return at once without touching this tile. For this seat, the
        // wave shows only when isFlag is set and status is 2; every other case for this seat falls
        // through to hide it.
        if (isCurrentMic) {
            if (state.isFlag && micBean?.status == 2) {
                // The visibility check keeps repeated speaking events from restarting an animation
                // that is already playing.
                if (micItemBinding.lottieMicWave.visibility != VISIBLE) {
                    micItemBinding.lottieMicWave.visibility = VISIBLE
                    micItemBinding.lottieMicWave.playAnimation()
                }
                return
            }
        } else return
        // Stops and hides the wave only if it is showing, so repeated silent events do no work.
        if (micItemBinding.lottieMicWave.visibility == VISIBLE) {
            micItemBinding.lottieMicWave.cancelAnimation()
            micItemBinding.lottieMicWave.visibility = GONE
        }
    }

    /**
     * true selects the compact sizes (avatar 45, head circle 67.5, wave 100 → 90, smaller margins,
     * 10sp title); false restores 50/75/100 with 12sp. Each block reassigns layoutParams, so the
     * view is laid out again.
     */
    fun outsidePKSwitch(isPKOutPkg: Boolean) {
        val dimens = Dimens
        if (isPKOutPkg) {
            micItemBinding.ivAvatar.apply {
                // Inside a ConstraintLayout subclass, LayoutParams resolves to
                // ConstraintLayout.LayoutParams, so the cast fails if the layout gives these
                // children another parent type.
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen45
                    height = dimens.getDimen45
                }
            }
            micItemBinding.lottieHeadCircle.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen67_5
                    height = dimens.getDimen67_5
                }
            }
            micItemBinding.lottieMicWave.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen90
                    height = dimens.getDimen90
                }
            }
            micItemBinding.ivAvatar.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    topMargin = dimens.getDimen8
                }
            }
            micItemBinding.tvGainCoin.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    bottomMargin = dimens.getDimen2
                }
            }
            micItemBinding.titleText.textSize = 10f
        } else {
            micItemBinding.ivAvatar.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen50
                    height = dimens.getDimen50
                }
            }
            micItemBinding.lottieHeadCircle.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen75
                    height = dimens.getDimen75
                }
            }
            micItemBinding.lottieMicWave.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    width = dimens.getDimen100
                    height = dimens.getDimen100
                }
            }
            micItemBinding.ivAvatar.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    topMargin = dimens.getDimen15
                }
            }
            micItemBinding.tvGainCoin.apply {
                layoutParams = (layoutParams as LayoutParams).apply {
                    bottomMargin = dimens.getDimen5
                }
            }
            micItemBinding.titleText.textSize = 12f
        }
    }

    fun setActivity(activity: AudioShowActivity) {
        this.activity = activity
    }

    /**
     * A null info only clears micBean and leaves the previous drawing in place. Otherwise userId
     * -1 selects the empty-seat style and any other id the occupied style.
     */
    fun setMicData(info: CylaRaMicInfo?) {
        micBean = info
        if (micBean != null) {
            info?.let {
                micItemBinding.nameText.text = it.seatNum.toString()
                micItemBinding.tvGainCoin.text = it.value.toString()
                // The hat is cleared on every call and shown again below only when hatIcon is
                // non-empty, so a hat from the previous occupant never lingers.
                micItemBinding.hatImage.setImageResource(0)
                micItemBinding.hatImage.visibility = GONE
            }
            // 麦位为空时，设置空麦样式
            if (micBean!!.userId == -1) {
                updateSpeakingVisibility(false)
                micItemBinding.ivAvatar.setBackgroundResource(info?.getMicEmptyDrawable()!!)
                micItemBinding.ivAvatar.setImageResource(0)
                micItemBinding.titleText.text = ""
                micItemBinding.statusImage.setImageResource(info.getMicSoundStatusDrawable())
                micItemBinding.lottieHeadCircle.visibility = GONE
                // An empty seat must not keep a wave that onRipper started for the previous
                // occupant.
                micItemBinding.lottieMicWave.cancelAnimation()
                micItemBinding.lottieMicWave.visibility = GONE
            } else {
                updateSpeakingVisibility(true)
                ImageLoader2.loadCroppedFromView(info?.userAvatar, micItemBinding.ivAvatar)
                // Null and empty hatIcon both leave the hat hidden.
                if (!info?.hatIcon.isNullOrEmpty()) {
                    micItemBinding.hatImage.visibility = VISIBLE
                    ImageLoader2.loadImageFromView(info?.hatIcon, micItemBinding.hatImage)
                }

                micItemBinding.titleText.text = info?.userName
                micItemBinding.statusImage.setImageResource(info?.getMicSoundStatusDrawable()!!)
                // An empty URL hides the frame but leaves the tag as it was. If the same URL
                // returns later, the else branch just makes the frame visible again, with no
                // reload.
                if (TextUtils.isEmpty(micBean!!.avatarFramePreviewUrl)) {
                    micItemBinding.lottieHeadCircle.visibility = GONE
                } else if (micItemBinding.lottieHeadCircle.tag != micBean!!.avatarFramePreviewUrl) {
                    /**
                     * 只有头像框变化时才会再次重新加载
                     */
                    micItemBinding.lottieHeadCircle.tag = micBean!!.avatarFramePreviewUrl
                    // The tag is set before loading, so the next call with the same URL skips
                    // setAvatarFrameData.
                    micItemBinding.lottieHeadCircle.setAvatarFrameData(micBean!!.avatarFramePreviewUrl)
                } else {
                    micItemBinding.lottieHeadCircle.visibility = VISIBLE
                }
                // Status 3 always stops the wave. For other statuses a running wave is left alone,
                // so a wave started by onRipper survives data refreshes and only an idle wave is
                // hidden.
                if (micBean?.status == 3) {
                    micItemBinding.lottieMicWave.cancelAnimation()
                    micItemBinding.lottieMicWave.visibility = GONE
                } else if (!micItemBinding.lottieMicWave.isAnimating) {
                    micItemBinding.lottieMicWave.visibility = GONE
                }
            }
        }
    }
}
