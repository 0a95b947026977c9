/*
 * A vertical layout with a row of gift-category tabs, a swipeable pager with one CategoryGiftView
 * page per category, and a SelectNumView quantity picker at the bottom. Tab titles come from the
 * map's keys and pages from its values, so tab i and page i belong to the same entry. Picking a
 * gift on any page runs changeSelectGiftId: it stores the gift, reports it with the current
 * quantity index to selectListener, and passes the id to every page. Picking a quantity reports
 * the stored gift again. unselectGift clears both choices.
 */
package com.alsania.wishlist.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import gift.bean.SJChatGiftBean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class WishListGiftView(
    context: Context,
    giftMap: Map<String, ArrayList<SJChatGiftBean>>? = null,
    private var selectGiftId: String = "",
    internal var selectedIndex: Int = 0,
    onDialogVisibilityChanged: ((Boolean) -> Unit)? = null,
    private val selectListener: ((SJChatGiftBean, Int) -> Unit)? = null
) : LinearLayout(context) {


    private val TAG = "WishListGiftView"

    private val giftTitle: List<String> by lazy {
        giftMap?.keys?.toList() ?: emptyList()
    }

    private val gifts: Collection<ArrayList<SJChatGiftBean>> by lazy {
        giftMap?.values ?: emptyList()
    }

    /**
     * Searches each category in order and takes the first gift whose id equals selectGiftId; stays
     * null when no category holds it.
     */
    internal var selectedGift: SJChatGiftBean? =
        gifts.firstNotNullOfOrNull { it.firstOrNull { it.id == selectGiftId } }


    /**
     * A 30dp tab strip. With adjust mode off, titles keep their own width instead of being
     * stretched across the strip.
     */
    private val indicator: MagicIndicator by lazy {
        MagicIndicator(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(30f)
            ).apply {
                leftMargin = SizeUtils.dp2px(8.5f)
            }

            navigator = CommonNavigator(context).apply {
                setAdjustMode(false)
                setLeftPadding(2)
                setRightPadding(2)
                setIndicatorOnTop(false)

                setAdapter(object : CommonNavigatorAdapter() {
                    override fun getCount() = giftTitle.size

                    // MODE_EXACTLY draws the underline at the fixed 20dp lineWidth, whatever the
                    // width of the title text.
                    override fun getIndicator(context: Context?): IPagerIndicator {
                        return LinePagerIndicator(context).apply {
                            // 设置指示器宽度固定
                            lineWidth = SizeUtils.dp2px(20f).toFloat()
                            lineHeight = SizeUtils.dp2px(2f).toFloat()
                            setColors(ColorUtils.getColor(R.color.color_pop_show_gift_select))
                            roundRadius = SizeUtils.dp2px(5f).toFloat()
                            mode = LinePagerIndicator.MODE_EXACTLY
                        }
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return object : SimplePagerTitleView(context) {
                            /**
                             * Unselected titles are drawn at 13dp bold, and the selected title at
                             * 12dp normal. The super calls apply normalColor and selectedColor
                             * first.
                             */
                            override fun onDeselected(index: Int, totalCount: Int) {
                                super.onDeselected(index, totalCount)
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                                setTypeface(null, Typeface.BOLD)
                            }

                            override fun onSelected(index: Int, totalCount: Int) {
                                super.onSelected(index, totalCount)
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                setTypeface(null, Typeface.NORMAL)
                            }
                        }.apply {
                            // index matches the pager position, because giftTitle and views both
                            // follow the map's iteration order.
                            text = giftTitle[index]
                            // 设置未选中和选中时的颜色
                            normalColor = context.resources.getColor(R.color.color_pop_show_gift_no_select)
                            setTextSize(12f)
                            selectedColor = context.resources.getColor(R.color.WhiteColor)

                            // 设置点击监听
                            setOnClickListener {
                                // Tapping a title moves the pager to the same index with
                                // animation. The indicator then follows through the
                                // ViewPagerHelper binding.
                                viewPager.setCurrentItem(index, true)
                            }

                        }
                    }
                })
            }
        }

    }


    internal val viewPager: ViewPager by lazy {
        ViewPager(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = SizeUtils.dp2px(5f)
                // A weight of 1 gives the pager the height left between the tab strip and the
                // quantity picker.
                weight = 1F
            }
        }
    }

    /**
     * Each page receives this as its selection callback. The fields are set before selectListener
     * runs, and then every page gets the new id, so each page checks against the same selection.
     */
    internal fun changeSelectGiftId(gift: SJChatGiftBean) {
        selectGiftId = gift.id
        selectedGift = gift
        selectListener?.invoke(gift, selectedIndex)
        views.forEach {
            it.changeSelectGiftId(gift.id)
        }

    }

    /**
     * One page per category. Each page gets its own mutable copy of the category list and the
     * selectGiftId that is current when this lazy value is first read.
     */
    private val views: List<CategoryGiftView> by lazy {
        gifts.map {
            CategoryGiftView(
                context,
                it.toMutableList(),
                selectGiftId,
                ::changeSelectGiftId,
            )
        }
    }

    /**
     * Offers 50, 200 and 1000. The callback stores the new index and reports it only when a gift
     * is already selected. Without a gift, changing the quantity reports nothing.
     */
    private val rvGiftNum by lazy {
        SelectNumView(
            context,
            listOf(50, 200, 1000),
            selectedIndex,
            onDialogVisibilityChanged
        ) {
            selectedIndex = it
            selectedGift?.let { gift ->
                selectListener?.invoke(gift, selectedIndex)
            }
        }
    }

    /**
     * This is declared above the init block so that it holds its value before setupViewPager reads
     * it. If it were declared below, the pager would start at 0.
     */
    private var initialIndex: Int = getItemIndex()

    init {
        // The children are added and bound to the indicator first. The adapter and the starting
        // page are set after that.
        initViews()
        setupViewPager()
    }

    private fun setupViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = giftTitle.size

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            // Pages are the prebuilt instances in views, added when needed and removed in
            // destroyItem. Because the view itself is returned as the key, isViewFromObject
            // compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = views[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }

        // 在设置完Adapter之后再设置ViewPager的当前页
        viewPager.currentItem = initialIndex
    }

    private fun initViews() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 先添加指示器和ViewPager
        addView(indicator)
        addView(viewPager)
        // 最后添加rvGiftNum，确保在最底部
        addView(
            rvGiftNum,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    bottomMargin = SizeUtils.dp2px(20f)
                }
        )

        // Forwards the pager's scroll and selection events to the tab strip, so the underline and
        // title styles follow swipes as well as taps.
        ViewPagerHelper.bind(indicator, viewPager)

    }

    /**
     * Returns the position of the category that contains the selected gift. For example, with
     * categories [A, B] and the gift in B, the result is 1. If no category contains it,
     * indexOfLast gives -1, which is coerced to 0. If the id appears in several categories, the
     * last one wins.
     */
    private fun getItemIndex(): Int {
        // 如果没有选中的礼物ID，直接返回第一页
        if (selectGiftId.isEmpty()) {
            return 0
        }
        
        // 从后往前查找选中的礼物ID
        return gifts.indexOfLast { gifts ->
            gifts.any { gift -> gift.id == selectGiftId }
        }.coerceAtLeast(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    /**
     * The gift state and the page highlights are cleared only when a gift is selected. The
     * quantity picker is reset every time. selectListener is not told about the cleared selection.
     */
    fun unselectGift() {
        if (selectedGift != null) {
            selectedGift = null
            selectGiftId = ""
            selectedIndex = 0
            views.forEach {
                it.changeSelectGiftId("")
            }
        }
        rvGiftNum.reset()
    }


}
