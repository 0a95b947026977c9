/*
 * Shows an avatar frame from a url by choosing one of three child views: an SVGA player, a plain
 * image view, or a Lottie view. setAvatarFrameData picks the child from the url, clears the other
 * two and starts the matching loader, so only one child is shown at a time. The Lottie and SVGA
 * loaders are asynchronous and store the requested url in the child's tag, then compare it when
 * the result arrives. Empty input or a load failure goes to loadEmptyOrError, which clears every
 * child and hides the whole view.
 */
package com.alsania.ui.avatarFrame

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.LottieCompositionFactory
import com.elbedex.ui.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.renmezo.ImageLoader2
import com.alsania.utils.LogUtils
import databinding.AvatarPngFrameBinding

class AvatarFramePngView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mBinding: AvatarPngFrameBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.layout_avatar_png_frame,this,true
    )

    private fun clearImage(){
        mBinding.imageView.run {
            setImageDrawable(null)
            visibility = View.GONE
        }
    }

    private fun clearLottie(){
        mBinding.lottieView.run {
            cancelAnimation()
            // Setting the tag to empty makes a pending Lottie listener fail its isEmpty check, so
            // a load that finishes after the clear is dropped.
            tag = ""
            visibility = View.GONE
        }
    }

    private fun clearSvg(){
        mBinding.svgaView.run {
            clear()
            // The empty tag works the same way for a pending SVGA callback.
            tag = ""
            visibility = View.GONE
        }
    }


    private fun loadImage(url:String){
        ImageLoader2.displayImage(url,mBinding.imageView)
        mBinding.imageView.visibility = View.VISIBLE

    }
    private fun loadLottie(url:String){
        try {
            if (mBinding.lottieView.isAnimating) {
                mBinding.lottieView.cancelAnimation()
            }
            // The tag guards against a late result for a previously requested url
            mBinding.lottieView.tag = url
            LottieCompositionFactory.fromUrl(context,url).addListener {
                // Example: request a.json, then b.json before a.json finishes. The listener for
                // a.json then finds the tag holding b.json and does nothing.
                if (!TextUtils.isEmpty(mBinding.lottieView.tag as String) && mBinding.lottieView.tag as String == url) {
                    try {
                        mBinding.lottieView.setComposition(it)
                        mBinding.lottieView.run {
                            // A repeat count of -1 loops the animation without end.
                            repeatCount=-1
                            visibility = View.VISIBLE
                            playAnimation()
                        }
                    }catch (e:Exception){
                    }

                }
            }.addFailureListener {
                // Only a failure for the url still in the tag hides the view, so an old request
                // cannot hide a newer frame.
                if (mBinding.lottieView.tag as? String == url) {
                    loadEmptyOrError()
                }
            }
        } catch (e: Exception) {
            loadEmptyOrError()
        }
    }

    private fun loadSvga(url:String){
        try {
            if (mBinding.svgaView.isAnimating) {
                mBinding.svgaView.clear()
            }
            mBinding.svgaView.tag = url

            ImageLoader2.loadSvgaFromUrlWithCallback(context,url,mBinding.svgaView,object : ImageLoader2.SvgaCallback {
                override fun onSuccess(svgaVideoEntity: SVGAVideoEntity?) {
                    if (!TextUtils.isEmpty(mBinding.svgaView.tag as String) && mBinding.svgaView.tag as String == url) {
                        try {
                            // A null entity is ignored, and the SVGA child keeps whatever state it
                            // had.
                            if(svgaVideoEntity!=null){
                                mBinding.svgaView.run {
                                    setImageDrawable(SVGADrawable(svgaVideoEntity))
                                    startAnimation()
                                    visibility = View.VISIBLE
                                }
                            }
                        }catch (e:Exception){
                        }

                    }
                }

                override fun onFailed() {
                    if (mBinding.svgaView.tag as? String == url) {
                        loadEmptyOrError()
                    }
                }

            })
        }catch (e:Exception){
            loadEmptyOrError()
        }
    }

    fun loadEmptyOrError(){
        clearLottie()
        clearSvg()
        clearImage()
        // The container is hidden too, so setAvatarFrameData sets it visible again before every
        // load.
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(mBinding.svgaView.visibility== View.VISIBLE){
            // This restarts playback after reattach, but only when the SVGA child is the one on
            // display.
            mBinding.svgaView.startAnimation()
        }
    }


    fun setAvatarFrameData(url:String?){
        LogUtils.log("setAvatarFrameData","url:$url")
        if(!TextUtils.isEmpty(url)){
            visibility = View.VISIBLE
            // contains matches ".svga" anywhere, so "frame.svga?v=2" loads as SVGA. This check is
            // case-sensitive, while the image checks below ignore case, so "FRAME.SVGA" falls
            // through to Lottie.
            if (url!!.contains(".svga")) {
                clearLottie()
                clearImage()
                loadSvga(url)
            }else if(url.endsWith(".png",true)||
                url.endsWith(".jpg",true)||url.endsWith(".gif",true)||
                url.endsWith(".jpeg",true)){
                clearLottie()
                clearSvg()
                loadImage(url)
            } else {
                clearImage()
                clearSvg()
                loadLottie(url)
            }
        }else{
            loadEmptyOrError()
        }
    }

}
