/*
 * Shows a full-screen bottom dialog where the user picks one gift or wand item, and a count, for a
 * wish, using a three-page pager with a tab strip. The three page views are created lazily and
 * cached by the pager adapter. Each page reports taps through a callback that edits or replaces
 * the shared selectedWish and then refreshes the confirm button. Any page change clears the
 * selection in all three views. onCreate must bind the lateinit views before the indicator and
 * pager are set up, because both use them.
 */
package com.alsania.wishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.WishListRankWandBean
import com.alsania.domain.WishListWish
import com.alsania.wishlist.view.WishListGiftView
import com.alsania.wishlist.view.WishListRankWandView
import gift.bean.SJChatGiftBean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class WishListSelectGiftDialog constructor(
    context: Context,
    val wish: WishListWish?,
    private val giftGroups: Map<String, ArrayList<SJChatGiftBean>>?,
    private val wandListOne: List<WishListRankWandBean>?,
    private val wandListTwo: List<WishListRankWandBean>?,
    private val onConfirm: ((Dialog, WishListWish) -> Unit)?,
    private val onDismiss: (() -> Unit)?,
    private val onStateChanged: ((visible: Boolean) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    /**
     * Starts from the result of wish?.copy() rather than wish itself, so the in-place edits in the
     * listeners below work on that result; null when no wish was passed.
     */
    private var selectedWish: WishListWish? = wish?.copy()
    /**
     * Its size sets the page count for both the tab navigator and the pager adapter, and tab index
     * i shows page i.
     */
    private val tabTitles = arrayListOf("礼物", "守护", "其他")
    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    /**
     * The gift page preselects only when wish.type is 0; otherwise it gets an empty id string and
     * -1 as the count. The elvis binds tighter than ==, so a null wish compares -1 with 0 and
     * takes the default branch.
     */
    private val giftView: WishListGiftView by lazy {
        WishListGiftView(
            context,
            giftGroups,
            if (wish?.type ?: -1 == 0) wish?.id.toString() else "",
            if (wish?.type ?: -1 == 0) wish?.num ?: -1 else -1,
            onStateChanged,
            selectListener = { giftBean, itemNum ->
                selectedWish?.apply {
                    // Tapping the already selected gift only changes num and keeps realNum. A
                    // different gift overwrites the identifying fields and resets realNum to 0.
                    if (this.id != giftBean.id.toInt()) {
                        this.id = giftBean.id.toInt()
                        this.name = giftBean.name
                        this.icon = giftBean.originalUrl
                        this.realNum = 0
                        this.category = giftBean.category
                    }
                    this.num = itemNum
                } ?: let {
                    // Reached when nothing is selected, for example after resetSelection. A new
                    // wish is built from the tapped gift and its count.
                    selectedWish = WishListWish(
                        giftBean.id.toInt(),
                        giftBean.name,
                        giftBean.originalUrl,
                        itemNum,
                        0,
                        0,
                        giftBean.category
                    )
                }
                updateConfirmButton()
            }
        )
    }
    /**
     * The first wand page preselects only when wish.type is 1, defaulting to id 0 and count -1.
     */
    private val wandViewOne: WishListRankWandView by lazy {
        WishListRankWandView(
            context,
            wandListOne,
            if (wish?.type ?: -1 == 1) wish?.id ?: 0 else 0,
            if (wish?.type ?: -1 == 1) wish?.num ?: -1 else -1,
            onStateChanged ?: {},
            onGiftItemClickListener = { wandBean, itemNum ->
                // Category of the gift linked to the wand, if any
                val category = if (wandBean.subGiftId > 0) {
                    // Finds the linked gift by comparing its string id with subGiftId across every
                    // gift group. For example, subGiftId 12 matches a gift whose id is "12". No
                    // groups or no match gives category 0.
                    giftGroups?.values?.flatten()
                        ?.firstOrNull() { gift ->
                            gift.id == wandBean.subGiftId.toString()
                        }?.category ?: 0
                } else {
                    0
                }
                selectedWish?.apply {
                    // Same rule as the gift page, except a new wand also sets type 1 and copies
                    // subGiftId, so the category found above goes into the selection.
                    if (this.id != wandBean.id) {
                        this.id = wandBean.id
                        this.name = wandBean.name
                        this.icon = wandBean.icon
                        this.realNum = 0
                        this.type = 1
                        this.subGiftId = wandBean.subGiftId
                        this.category = category
                    }
                    this.num = itemNum
                } ?: let {
                    selectedWish = WishListWish(
                        wandBean.id,
                        wandBean.name,
                        wandBean.icon,
                        itemNum,
                        0,
                        1,
                        category,
                        subGiftId = wandBean.subGiftId
                    )
                }
                updateConfirmButton()
            }
        ).apply {
            // The pager adds these views directly, so they carry their own match-parent layout
            // params and a 15dp top padding.
            setPadding(0, SizeUtils.dp2px(15f), 0, 0)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
    /**
     * Mirrors wandViewOne for wandListTwo: it preselects when wish.type is 2 and writes type 2 on
     * selection.
     */
    private val wandViewTwo: WishListRankWandView by lazy {
        WishListRankWandView(
            context,
            wandListTwo,
            if (wish?.type ?: -1 == 2) wish?.id ?: 0 else 0,
            if (wish?.type ?: -1 == 2) wish?.num ?: -1 else -1,
            onStateChanged ?: {},
            onGiftItemClickListener = { wandBean, itemNum ->
                // Category of the gift linked to the wand, if any
                val category = if (wandBean.subGiftId > 0) {
                    giftGroups?.values?.flatten()
                        ?.firstOrNull() { gift ->
                            gift.id == wandBean.subGiftId.toString()
                        }?.category ?: 0
                } else {
                    0
                }
                selectedWish?.apply {
                    if (this.id != wandBean.id) {
                        this.id = wandBean.id
                        this.name = wandBean.name
                        this.icon = wandBean.icon
                        this.realNum = 0
                        this.type = 2
                        this.subGiftId = wandBean.subGiftId
                        this.category = category
                    }
                    this.num = itemNum
                } ?: let {
                    selectedWish = WishListWish(
                        wandBean.id,
                        wandBean.name,
                        wandBean.icon,
                        itemNum,
                        0,
                        2,
                        category,
                        subGiftId = wandBean.subGiftId
                    )
                }
                updateConfirmButton()
            }
        ).apply {
            setPadding(0, SizeUtils.dp2px(15f), 0, 0)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wish_list_select_gift)
        // Touching outside cancels the dialog without calling onDismiss; only the empty view's
        // click invokes that callback.
        setCanceledOnTouchOutside(true)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The order matters. bindViews fills indicator and viewPager, which initMagicIndicator
        // binds together before initViewPager installs the adapter.
        bindViews()
        initMagicIndicator()
        initViewPager()
    }

    /**
     * Touching all three lazy views here creates any that have not been shown yet, so unselectGift
     * reaches every page.
     */
    private fun resetSelection() {
        selectedWish = null
        giftView.unselectGift()
        wandViewOne.unselectGift()
        wandViewTwo.unselectGift()
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        // A null selection counts as 0 and disables the button. A count of -1 would enable it, but
        // onRightNavClick still rejects any count of 0 or below.
        findViewById<TextView>(R.id.tv_nav_right).isEnabled = (selectedWish?.num ?: 0) != 0
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.isIndicatorOnTop = false
        commonNavigator.leftPadding = SizeUtils.dp2px(3f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The zero-sized line makes the indicator invisible; the selected tab is shown by
                // its background drawable instead.
                linePagerIndicator.lineWidth = 0f
                linePagerIndicator.lineHeight = 0f
                linePagerIndicator.setColors(
                    ColorUtils.getColor(R.color.color_pop_show_gift_select)
                )
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setBackgroundResource(R.drawable.ic_gift_tab_unselected)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setBackgroundResource(R.drawable.ic_gift_tab_selected)
                    }
                }
                colorTransitionPagerTitleView.text = tabTitles[index]
                colorTransitionPagerTitleView.normalColor = ColorUtils.string2Int("#B2B2B2")
                colorTransitionPagerTitleView.selectedColor = ColorUtils.string2Int("#ffffff")
                colorTransitionPagerTitleView.textSize = 14f
                // Switching the page from a tab tap also fires onPageSelected, which clears the
                // selection.
                colorTransitionPagerTitleView.setOnClickListener { onTabClick(index, it) }
                return colorTransitionPagerTitleView
            }
        }

        indicator.navigator = commonNavigator
        // Runs after the navigator is assigned and gives every title view currently in the
        // container a 15dp left margin.
        val titleContainer = (indicator.navigator as CommonNavigator).titleContainer
        for (i in 0 until titleContainer.childCount) {
            val childAt = titleContainer.getChildAt(i)
            val layoutParams = childAt.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = SizeUtils.dp2px(15f)
            childAt.layoutParams = layoutParams
        }
        // Binding keeps the tab highlight in step with pager swipes.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    private fun onTabClick(index: Int, it: View) {
        viewPager.setCurrentItem(index, true)
    }

    private fun bindViews() {
        indicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.viewPager)
        // The empty area dismisses and notifies onDismiss. The left button only dismisses.
        findViewById<View>(R.id.empty).setOnClickListener { onEmptyClick(it) }
        findViewById<TextView>(R.id.tv_nav_left).setOnClickListener { onLeftNavClick(it) }
        findViewById<TextView>(R.id.tv_nav_right).setOnClickListener { onRightNavClick(it) }
        updateConfirmButton()
    }

    private fun onEmptyClick(it: View) {
        dismiss()
        onDismiss?.invoke()
    }

    private fun onLeftNavClick(it: View) {
        dismiss()
    }

    private fun onRightNavClick(it: View) {
        // Two separate checks give separate toasts: one when no item is selected and one when the
        // count is 0 or below.
        if (selectedWish == null) {
            ToastUtils.showShort("未选择礼物")
            return
        }
        if ((selectedWish?.num ?: 0) <= 0) {
            ToastUtils.showShort("未选择数量")
            return
        }
        // Passes the dialog itself so the caller decides whether to close it; nothing here
        // dismisses on confirm. The earlier null check makes the !! hold.
        onConfirm?.invoke(this, selectedWish!!)
    }

    private fun initViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = tabTitles.size
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`
            // The same cached view is returned for a position every time. destroyItem only
            // detaches it, so coming back re-adds that instance with its state.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = when (position) {
                    0 -> giftView
                    1 -> wandViewOne
                    else -> wandViewTwo
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Opens on the page matching wish.type, or page 0 for a null wish. It is set before the
        // listener is added, so this initial move does not clear the preselected wish.
        viewPager.currentItem = wish?.type ?: 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Any page change, by swipe or tab tap, drops the current selection so a pick from
                // one page never carries over to another.
                resetSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
