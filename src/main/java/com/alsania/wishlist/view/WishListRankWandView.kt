/*
 * Builds a vertical panel that pages a gift list as 4-column grids of eight items, with a row of
 * dots under the pager and a quantity picker at the bottom. The list is split into chunks, each
 * chunk gets its own RecyclerView, and a PagerAdapter hands those same views to the ViewPager.
 * Tapping an item or changing the quantity reports the selected gift and count through
 * onGiftItemClickListener, and every grid is redrawn so only the matching id shows its highlight.
 * Construction order matters: init builds the layout and dots before wiring the pager, and both
 * read the lazy page list.
 */
package com.alsania.wishlist.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.WishListRankWandBean
import com.alsania.utils.SpaceItemDecoration
import com.renmezo.ImageLoader2

import app.chatui.ChatUiUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WishListRankWandView(
    context: Context,
    val gifts: List<WishListRankWandBean>? = null,
    var selectGiftId: Int = 0,
    var selectGiftNum: Int = 0,
    onDialogVisibilityChanged: (Boolean) -> Unit,
    val onGiftItemClickListener: ((WishListRankWandBean, Int) -> Unit)? = null
) : LinearLayout(context) {

    /**
     * Resolved once from the constructor id; with no match or a null list it stays null, so
     * quantity changes alone report nothing until a gift is tapped.
     */
    private var selectedGift: WishListRankWandBean? = gifts?.firstOrNull { it.id == selectGiftId }

    private val datas: List<List<WishListRankWandBean>> by lazy {
        // Eight per page fills two rows of the 4-column grid; 17 gifts give pages of 8, 8 and 1,
        // and a null list gives no pages.
        gifts?.chunked(8) ?: emptyList()
    }

    private val views: List<RecyclerView> by lazy {
        datas.map { data ->
            RecyclerView(context).apply {
                layoutManager = GridLayoutManager(context, 4)
                addItemDecoration(
                    SpaceItemDecoration(
                        SizeUtils.dp2px(1f), SizeUtils.dp2px(1f), SizeUtils.dp2px(1f), SizeUtils.dp2px(1f)
                    )
                )
                // The click looks up the tapped bean by position in this page's own adapter data,
                // so positions are page-local, 0 to 7.
                adapter = RankWandItemAdapter(data.toMutableList()).apply {
                    setOnItemClickListener { adapter, view, pos ->
                        val rankWandBean = (adapter as RankWandItemAdapter).data[pos]
                        selectGift(rankWandBean)
                    }
                }
            }
        }
    }

    private val viewPager: ViewPager by lazy { ViewPager(context) }
    private val radioGroup: RadioGroup by lazy { RadioGroup(context).apply { orientation = HORIZONTAL } }
    private val rvGiftNum: SelectNumView by lazy {
        // Starts from the constructor count and offers 10, 20 and 50; each change is passed on
        // only while a gift is selected.
        SelectNumView(context, listOf(10, 20, 50), selectGiftNum, onDialogVisibilityChanged) { num ->
            // 处理数量变化
            selectGiftNum = num
            if (selectedGift != null) {
                onGiftItemClickListener?.invoke(selectedGift!!, selectGiftNum)
            }
        }
    }

    // Page that holds the currently selected gift
    private val currentItemIndex: Int by lazy {
        if (selectGiftId != 0) {
            // Finds the page holding the given id; indexOfLast returns -1 when no page has it,
            // which coerceAtLeast turns into page 0. With the id on the second of three pages, the
            // result is 1.
            datas.indexOfLast { it.any { gift -> gift.id == selectGiftId } }.coerceAtLeast(0)
        } else {
            0
        }
    }

    init {
        initLayout()
        initViewPager()
    }

    private fun addRadioButtons() {
        // A single page shows no dots, so the radio group is left empty.
        if (datas.size > 1) {
            repeat(datas.size) {
                val radioButton = RadioButton(context).apply {
                    setBackgroundResource(R.drawable.show_gift_radio)
                }
                radioGroup.addView(
                    radioButton,
                    RadioGroup.LayoutParams(
                        ChatUiUtils.dpToPixels(6f),
                        ChatUiUtils.dpToPixels(6f)
                    ).apply { leftMargin = ChatUiUtils.dpToPixels(4f) }
                )
            }
            (radioGroup.getChildAt(currentItemIndex) as RadioButton).isChecked = true
        }
    }

    private fun updateRadioSelection(index: Int) {
        repeat(radioGroup.childCount) {
            (radioGroup.getChildAt(currentItemIndex) as RadioButton).isChecked = false
        }
        // Clamps the page position to the last page before checking its dot.
        val adjustedIndex = if (index > (datas.size - 1)) datas.size - 1 else index
        (radioGroup.getChildAt(adjustedIndex) as RadioButton).isChecked = true
    }

    private fun selectGift(gift: WishListRankWandBean) {
        // Stores the id because convert compares each row against selectGiftId, not against
        // selectedGift.
        selectGiftId = gift.id
        selectedGift = gift
        onGiftItemClickListener?.invoke(gift, selectGiftNum)
        // All pages are refreshed, since the previous highlight may sit on a different page than
        // the new one.
        views.forEach { recyclerView ->
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private inner class RankWandItemAdapter(data: List<WishListRankWandBean>) :
        BaseQuickAdapter<WishListRankWandBean, BaseViewHolder>(R.layout.item_rank_wand, data) {

        override fun convert(helper: BaseViewHolder, item: WishListRankWandBean) {
            with(item) {
                ImageLoader2.loadNoCache(context, icon, helper.getView(R.id.item_gift_image) as ImageView)
                helper.setText(R.id.item_gift_name, name)
                // Highlight is driven purely by id equality, so gifts sharing an id would all show
                // as selected.
                if (selectGiftId == id) {
                    helper.getView<View>(R.id.item_gift_select_ll).visibility = View.VISIBLE
                } else {
                    helper.getView<View>(R.id.item_gift_select_ll).visibility = View.GONE
                }
            }
        }
    }

    private fun initViewPager() {
        with(viewPager) {
            // With the limit equal to the page count, pages stay attached once created, and
            // instantiateItem adds the same prebuilt RecyclerView instances from views.
            offscreenPageLimit = datas.size
            adapter = object : PagerAdapter() {
                override fun getCount(): Int = datas.size
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val recyclerView = views[position]
                    container.addView(recyclerView)
                    return recyclerView
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }

                // Works because instantiateItem returns the view itself as the page key.
                override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    updateRadioSelection(position)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Set after the adapter so the pager opens directly on the selected gift's page.
            currentItem = currentItemIndex
        }
    }

    private fun initLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the weight lets the pager take the height
        // left after the dots and picker.
        addView(viewPager, LayoutParams(-1, -2).apply { weight = 1f })
        addView(radioGroup, LayoutParams(-2, -2).apply { topMargin = SizeUtils.dp2px(5f);bottomMargin = SizeUtils.dp2px(5f) })
        addView(rvGiftNum, LayoutParams(-2, -2).apply { bottomMargin = SizeUtils.dp2px(20f) })
        // Dots are added after the views exist; currentItemIndex picks which one starts checked.
        addRadioButtons()
    }

    /**
     * Clears the selection and count and redraws all grids only if a gift was selected; the picker
     * is reset in every case.
     */
    fun unselectGift() {
        if (selectedGift != null) {
            selectedGift = null
            selectGiftId = 0
            // 重置选中的礼物数量
            selectGiftNum = 0
            // 通知所有RecyclerView刷新，以更新UI显示为未选中状态
            views.forEach { recyclerView ->
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        rvGiftNum.reset()
    }
}
