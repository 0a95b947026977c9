/*
 * Shows an avatar frame preview picked by URL suffix: .svga plays through the SVGA player, .json
 * plays as a Lottie composition from the URL, and any other URL loads as a static image. Each
 * animated child is tagged with the URL it is loading. The async callbacks apply a result only
 * while that tag still matches, so when a view is reused for a new URL it ignores results for the
 * old one. The isShow flag gates loading: while it is false, setAvatarFrameData hides the whole
 * view and loadImage does nothing. A load failure for the current URL hides the whole view.
 */
package com.alsania.ui.avatarFrame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.LottieCompositionFactory
import com.elbedex.ui.R
import com.elbedex.ui.binding.GiftAnimationBinding
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.renmezo.ImageLoader2
import com.alsania.utils.DebugLog

class AvatarFrameView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout; the binding exposes the three children used below: lottieView,
     * svgaView and imageView.
     */
    private val binding: GiftAnimationBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_avatar_frame, this, true)

    /**
     * setShow changes only this flag; setIsShow also changes the view's visibility.
     */
    private var isShow : Boolean = true

    /**
     * Resetting the tag to "" makes pending callbacks for the previous URL fail their tag check.
     * Exceptions are swallowed.
     */
    private fun hideLottie(){
        try {
            binding.lottieView.apply {
                cancelAnimation()
                tag = ""
                visibility = View.GONE
            }
        }catch (e: Exception){}
    }

    private fun hideSvga(){
        try {
            binding.svgaView.apply {
                clear()
                tag = ""
                visibility = View.GONE
            }
        }catch (e: Exception){}
    }

    /**
     * Only hides the image; the loaded content stays in the ImageView.
     */
    private fun hideImage(){
        binding.imageView.apply {
            visibility = View.GONE
        }
    }

    /**
     * Leaves imageView visibility alone, but hiding this whole view hides it too.
     */
    private fun hideAll(){
        hideLottie()
        hideSvga()
        visibility = View.GONE
    }

    private fun loadImage(url: String){
        if (isShow.not()){
            return
        }
        ImageLoader2.loadImageFromView(url,binding.imageView)
        binding.imageView.visibility = View.VISIBLE
    }

    /**
     * Stops any running animation, tags the view with the URL, then loads the composition
     * asynchronously. A repeatCount of -1 makes the animation loop forever.
     */
    private fun loadLottie(url: String){
        try {
            if (binding.lottieView.isAnimating){
                binding.lottieView.cancelAnimation()
            }
            binding.lottieView.tag = url
            val task = LottieCompositionFactory.fromUrl(context, url)
            task.addListener {
                if (binding.lottieView.tag as String == url && url.isNotEmpty()) {
                    binding.lottieView.apply {
                        setComposition(it)
                        repeatCount = -1
                        visibility = View.VISIBLE
                        playAnimation()
                    }
                }
            }
            // A failure hides everything only if this URL is still the current one.
            task.addFailureListener {
                if (binding.lottieView.tag == url) {
                    hideAll()
                }
            }
        }catch(e: Exception){
            hideAll()
        }
    }

    /**
     * Same pattern as loadLottie: clear any running animation, tag the view with the URL, then
     * load asynchronously.
     */
    private fun loadSvga(url: String){
        try {
        if (binding.svgaView.isAnimating){
            binding.svgaView.clear()
        }
        binding.svgaView.tag = url
        ImageLoader2.loadSvgaFromUrlWithCallback(
                context,
                url,
                binding.svgaView,
                object : ImageLoader2.SvgaCallback {
                    override fun onFailed() {
                        if (binding.svgaView.tag == url) {
                            hideAll()
                        }
                    }

                    // A null videoItem leaves the view unchanged.
                    override fun onSuccess(videoItem: SVGAVideoEntity?) {
                        if (binding.svgaView.tag as String == url && url.isNotEmpty()) {
                            videoItem?.let {
                                binding.svgaView.apply {
                                    setImageDrawable(SVGADrawable(videoItem))
                                    startAnimation()
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                })
        }catch (e: Exception){
            hideAll()
        }
    }

    fun isShow() :  Boolean{
        return  isShow
    }

    /**
     * A visible SVGA view resumes its animation when this view is attached to a window again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (binding.svgaView.visibility == View.VISIBLE){
            binding.svgaView.startAnimation()
        }
    }

    /**
     * Example: "x.svga" hides the image and Lottie views and loads SVGA, "x.json" hides the image
     * and SVGA views and loads Lottie, and "x.png" hides both animations and loads the image. A
     * null or empty URL, or isShow false, hides the whole view.
     */
    fun setAvatarFrameData(url: String?){
        DebugLog.logWarning("setAvatarFrameData","url:$url")
        if (url.isNullOrEmpty() || !isShow){
            hideAll()
            return
        }
        // Undoes an earlier hideAll before loading the new URL.
        visibility = View.VISIBLE
        if (url.endsWith(".svga")){
            hideImage()
            hideLottie()
            loadSvga(url)
        }else if (url.endsWith(".json")){
            hideImage()
            hideSvga()
            loadLottie(url)
        }else{
            hideSvga()
            hideLottie()
            loadImage(url)
        }
    }

    /**
     * Unlike setShow, this also shows or hides the view right away; the loaded content is left
     * unchanged.
     */
    fun setIsShow(isShow : Boolean){
        setShow(isShow)
        if (isShow){
            visibility = View.VISIBLE
        }else{
            visibility = View.GONE
        }
    }

    fun setShow(isShow: Boolean){
        this.isShow = isShow
    }

}
