/*
 * Shows gifts as swipeable pages of eight, each page a four-column grid inside a ViewPager, with
 * dot indicators below when there is more than one page. The lazy properties datas, views,
 * viewPager and radioGroup are created on first use during init. Init order matters: selectedIndex
 * is found from selectGiftId first, setupLayout then builds the dots and checks that page, and
 * setupViewPager attaches the adapter and jumps to it. Tapping a gift passes it to
 * onGiftItemClickListener. changeSelectGiftId changes the id that every page adapter compares
 * against when drawing the selection highlight.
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

import app.chatui.ChatUiUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.LogUtils
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import com.alsania.utils.SpaceItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import gift.bean.SJChatGiftBean

/**
 * 分类展示礼物
 */
class CategoryGiftView(
    context: Context,
    val gifts: List<SJChatGiftBean>,
    var selectGiftId: String = "",
    val onGiftItemClickListener: ((SJChatGiftBean) -> Unit)? = null
) : LinearLayout(context) {

    //将数据划分为每 8 个物品一组的二维列表
    private val datas: List<List<SJChatGiftBean>> by lazy {
        // For example, 19 gifts give pages of 8, 8 and 3, and an empty list gives no pages.
        gifts.chunked(8)
    }


    /**
     * One RecyclerView per page is built once and reused, so ViewPager re-adds the same instances
     * when pages come back.
     */
    private val views: List<RecyclerView> by lazy {
        datas.map { datas ->
            RecyclerView(context).apply {
                // Four columns, so a full page of eight fills two rows.
                layoutManager = GridLayoutManager(context, 4)
                addItemDecoration(
                    SpaceItemDecoration(
                        SizeUtils.dp2px(1f),
                        SizeUtils.dp2px(1f),
                        SizeUtils.dp2px(1f),
                        SizeUtils.dp2px(1f)
                    )
                )
                // Each page adapter holds only its own chunk, so a click position is looked up
                // within that page's eight items.
                adapter = GiftItemAdapter(datas).apply {
                    setOnItemClickListener { adapter, view, position ->
                        val item = (adapter as GiftItemAdapter).data[position]
                        onGiftItemClickListener?.invoke(item)
                    }
                }
            }

        }
    }

    private val viewPager: ViewPager by lazy {
        ViewPager(context)
    }

    private val radioGroup: RadioGroup by lazy {
        RadioGroup(context).apply {
            orientation = RadioGroup.HORIZONTAL
        }
    }

    /**
     * The current page index. It decides which dot is checked and which page the pager opens on,
     * and onPageSelected keeps it updated.
     */
    private var selectedIndex = 0

    init {
        selectedIndex = getItemIndex()
        setupLayout()
        setupViewPager()
    }

    //更新RadioButton
    private fun updateRadioButtons() {
        // One page or none gets no dots.
        if (datas.size > 1) {
            for (i in 0 until datas.size) {
                val rb = RadioButton(context)
                rb.setBackgroundResource(R.drawable.show_gift_radio)
                val layoutParams = RadioGroup.LayoutParams(ChatUiUtils.dpToPixels(6f), ChatUiUtils.dpToPixels(6f))
                layoutParams.leftMargin = ChatUiUtils.dpToPixels(4f)
                radioGroup.addView(rb, layoutParams)
            }
            // Clamps the index to the last page before reading the dot.
            if (selectedIndex > datas.size - 1) {
                selectedIndex = datas.size - 1
            }
            // Dots are added in page order, so child i is the dot for page i.
            val rb = radioGroup.getChildAt(selectedIndex) as RadioButton
            rb.isChecked = true
        }
    }

    private fun updateRadioChecked(newPosition: Int) {
        // The comparison must see the old selectedIndex, which is why onPageSelected assigns it
        // only after this call.
        if (newPosition == selectedIndex) return
        for (i in radioGroup.childCount downTo 1) {
            val rb = radioGroup.getChildAt(selectedIndex) as RadioButton
            rb.isChecked = false
        }
        // Clamps the new position: with 3 pages, position 5 becomes 2.
        val curIndex = if (newPosition > datas.size - 1) {
            datas.size - 1
        } else {
            newPosition
        }
        val rb = radioGroup.getChildAt(curIndex) as RadioButton
        rb.isChecked = true
    }

    private fun setupViewPager(){
        viewPager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                // Removes the cached RecyclerView; instantiateItem adds the same instance back
                // later.
                container.removeView(any as View)
            }

            override fun getCount(): Int = datas.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = views[position]
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                // Each page's key object is the page view itself, so identity comparison matches
                // them.
                return view == any
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateRadioChecked(position)
                selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Opens on the page that holds the preselected gift, or page 0.
        viewPager.currentItem = selectedIndex
    }

    /**
     * 设置布局
     */
    private fun setupLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(viewPager, LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .WRAP_CONTENT
        ).apply {
            // Weight 1 lets the pager take the height left after the dot row.
            weight = 1f
        })
        addView(
            radioGroup, LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT).apply {
                topMargin = SizeUtils.dp2px(5f)
                bottomMargin = SizeUtils.dp2px(5f)
            })
        // Dots are built here, which needs selectedIndex to be set already; init does that first.
        updateRadioButtons()
    }

    private fun getItemIndex(): Int {
        var index = 0
        // An empty id keeps page 0. If the id appears on several pages, the last match wins
        // because later pages overwrite index.
        if (selectGiftId.isNotEmpty()) {
            datas.forEachIndexed { outIndex, list ->
                if (list.any { it.id == selectGiftId }) {
                    index = outIndex
                }
            }

        }
        return index
    }

    /**
     * 修改选中的礼物id
     */
    fun changeSelectGiftId(giftId: String) {
        this.selectGiftId = giftId
        this.selectedIndex = viewPager.currentItem
        // Rebinds every page so the highlight leaves the old gift and appears on the new one.
        views.map {
            it.adapter?.notifyDataSetChanged()
        }
    }

    private inner class GiftItemAdapter(data: List<SJChatGiftBean>) :
        BaseQuickAdapter<SJChatGiftBean, BaseViewHolder> (
            R.layout.item_category_gift_view, data) {
        /**
         * As an inner class it reads the outer selectGiftId, so the highlight follows
         * changeSelectGiftId once the adapter is notified.
         */
        override fun convert(helper: BaseViewHolder, item: SJChatGiftBean) {
            ImageLoader2.loadNoCache(
                context, item.getOriginalUrl(),
                helper.getView<ImageView>(R.id.item_gift_image)
            )

            helper.setText(R.id.item_gift_name, item.name)
            helper.setText(R.id.item_gift_price, item.price)
            ImageLoader2.loadImageFromView(
                item.getViewUrl(),
                helper.getView<ImageView>(R.id.item_gift_corner_mark)
            )
            //礼物选中效果处理
            if (selectGiftId == item.id) {
                helper.getView<View>(R.id.item_gift_select_ll).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.item_gift_select_ll).visibility = View.GONE
            }
            LogUtils.d("GiftItemAdapter--viewUrl", item.getViewUrl())
        }
    }
}
