/*
 * Shows a fan club level badge: a horizontal row holding an icon and a bold 8sp name, sized by a
 * mode read once from XML attributes in the constructor. Callers pass level data to
 * setFansClubBackground, which picks a backdrop URL by that mode. An empty URL applies a bundled
 * background at once; otherwise Glide downloads the image to a file, loadNinePatchDrawable decodes
 * it, and the result or the bundled fallback becomes the background. In every path the icon is
 * loaded and the name set, but on the download path only after Glide reports success or failure.
 */
package com.alsania.fansclub.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elbedex.ui.R
import com.alsania.domain.fansclub.FansClubIconResource
import com.renmezo.ImageLoader2
import app.ninepatch.NinePatchChunk
import java.io.File

/**
 * 守护等级标识控件
 *
 * - 横向容器 LinearLayout，内部含等级图标和等级名称；
 * - 优先使用服务端返回的背景图（按 displayMode 选择 backdropAndDef / backdropAndList），
 *   通过 Glide 取得本地文件后解码为 [NinePatchDrawable]，设置为容器背景；
 * - 背景地址为空或解码失败时，回退使用本地 [R.drawable.bg_fans_level1_18] /
 *   [R.drawable.bg_fans_level1_15] 背景，并加载服务端下发的守护图标。
 */
class FansClubLevelView : LinearLayout {

    /**
     * Lazy, but addView in the constructor touches it first, so it exists from construction on.
     */
    private val ivCurFansClub: ImageView by lazy {
        ImageView(context)
    }

    private val tvCurFansClubName: TextView by lazy {
        TextView(context).apply {
            setTextColor(ColorUtils.getColor(com.taltatec.R.color.white))
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        }
    }

    /** 展示模式：0=大尺寸（高 18）；其他值=小尺寸（高 15）。 */
    private var displayMode: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FansClubLevelView)
        // Read only here; every size below and the backdrop choice in setFansClubBackground depend
        // on it, and nothing shown changes it later, so the mode has to come from XML.
        displayMode = ta.getInt(0, 0)
        ta.recycle()
        // Mode 0 gives an 18dp high row with a 22x12dp icon; any other value gives a 15dp row with
        // a 20x11dp icon.
        val levelParam = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            SizeUtils.dp2px(if (displayMode == 0) 18f else 15f)
        )
        setPadding(SizeUtils.dp2px(1f), 0, SizeUtils.dp2px(3f), 0)
        layoutParams = levelParam
        addView(
            ivCurFansClub,
            SizeUtils.dp2px(if (displayMode == 0) 22f else 20f),
            SizeUtils.dp2px(if (displayMode == 0) 12f else 11f)
        )
        addView(tvCurFansClubName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 将磁盘上的图片按 320dpi 源密度解码，并用 [NinePatchChunk] 解析其 chunk，
     * 生成 [NinePatchDrawable]；解析失败时退回为 [BitmapDrawable]。
     */
    private fun loadNinePatchDrawable(absolutePath: String): Drawable? {
        val dm = context.resources.displayMetrics
        // 注意：density 先取整再乘以 160
        val densityDpi = dm.density.toInt() * DisplayMetrics.DENSITY_DEFAULT
        val opts = BitmapFactory.Options().apply {
            inDensity = DisplayMetrics.DENSITY_XHIGH
            inTargetDensity = densityDpi
            inScreenDensity = densityDpi
        }
        // If the file cannot be decoded, this returns null, and the caller then applies the
        // bundled background just as it does for a failed download.
        val bmp = BitmapFactory.decodeFile(absolutePath, opts) ?: return null
        return try {
            val chunk = bmp.ninePatchChunk
            // Any exception while reading or parsing the chunk drops to the catch below; on
            // success, the parsed padding becomes the drawable's padding.
            val npv2 = NinePatchChunk.parse(chunk)
            NinePatchDrawable(context.resources, bmp, chunk, npv2.padding, null)
        } catch (e: Exception) {
            // 即使没有 NinePatch chunk 也不致命，直接回退为位图背景
            BitmapDrawable(bmp)
        }
    }

    /**
     * Picked by the same mode as the sizes, so the bundled background matches the row height.
     */
    private fun applyLevelBackground() {
        if (displayMode == 0) {
            setBackgroundResource(R.drawable.bg_fans_level1_18)
        } else {
            setBackgroundResource(R.drawable.bg_fans_level1_15)
        }
    }

    /**
     * 设置当前服务端下发的守护等级资源。
     *
     * @param fansClubIconResource 当前等级的守护图标资源
     * @param fansClubName 当前守护团名称
     */
    fun setFansClubBackground(
        fansClubIconResource: FansClubIconResource,
        fansClubName: String
    ) {
        // 根据 displayMode 选择 backdropAndDef（大版）/ backdropAndList（小版）
        val backdropUrl = if (displayMode == 0) fansClubIconResource.backdropAndDef else fansClubIconResource.backdropAndList
        // On this path the icon and name are set synchronously, before the method returns.
        if (backdropUrl.isEmpty()) {
            applyLevelBackground()
            ImageLoader2.loadNoCache(context, fansClubIconResource.icon, ivCurFansClub)
            tvCurFansClubName.text = fansClubName
        } else {
            // 先通过 Glide 把背景图取为本地文件，再交给 [loadNinePatchDrawable] 解码渲染
            Glide.with(this)
                .asFile()
                .load(backdropUrl)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(
                        file: File,
                        transition: Transition<in File>?
                    ) {
                        var nineDrawable: Drawable? = null
                        try {
                            nineDrawable = loadNinePatchDrawable(file.absolutePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // The finally block runs whether decoding returned a drawable,
                            // returned null or threw, so the icon and name are applied exactly
                            // once per ready file.
                            if (nineDrawable != null) {
                                background = nineDrawable
                                ImageLoader2.loadNoCache(context, fansClubIconResource.icon, ivCurFansClub)
                                tvCurFansClubName.text = fansClubName
                            } else {
                                applyLevelBackground()
                                ImageLoader2.loadNoCache(context, fansClubIconResource.icon, ivCurFansClub)
                                tvCurFansClubName.text = fansClubName
                            }
                        }
                    }

                    // A failed download gets the same fallback as an empty URL.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        applyLevelBackground()
                        ImageLoader2.loadNoCache(context, fansClubIconResource.icon, ivCurFansClub)
                        tvCurFansClubName.text = fansClubName
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })
        }
    }
}
