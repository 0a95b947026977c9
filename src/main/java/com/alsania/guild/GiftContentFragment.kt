/*
 * Shows a list of gifts from the fragment arguments as pages of eight in a ViewPager with a page
 * indicator, along with a quantity picker and an add button. Each page is its own RecyclerView
 * with its own adapter. A single selection across all pages is tracked by remembering the page
 * that holds it together with the selected gift. A tap clears the old selection, calls the reset
 * listener with the shared giftIndex and marks the new item. The add button passes the selected
 * gift and the picker count to the choice listener. Both listeners must be set before any tap.
 */
package com.alsania.guild

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.GiftContentBinding
import com.alsania.fragment.BaseFragment
import com.alsania.utils.DebugLog
import com.alsania.utils.SpaceItemDecoration
import gift.bean.SJChatGiftBean

class GiftContentFragment : BaseFragment<ViewDataBinding>() {
    private lateinit var binding: GiftContentBinding
    /**
     * Must be set through setGiftChoiceListener before the add button is pressed while a gift is
     * selected; otherwise the lateinit access throws.
     */
    private lateinit var giftChoiceListener: (gift: SJChatGiftBean, num: Int) -> Unit
    /**
     * Must be set before any gift tap, since each tap calls it.
     */
    private lateinit var resetGiftListener: (num: Int) -> Unit
    /**
     * The page whose adapter holds the current selection, so a tap on another page can clear it.
     */
    private var giftRecyclerView: RecyclerView? = null
    private var selectedGift: SJChatGiftBean? = null

    companion object {
        /**
         * Companion state, so every instance shares it. The default of 1000 means no preselection,
         * because only 0 preselects.
         */
        private var giftIndex = 1000
        fun newInstance(giftList: ArrayList<SJChatGiftBean>): GiftContentFragment {
            val args = Bundle()
            args.putSerializable("EXTRA_GIFT_LIST", giftList)
            val fragment = GiftContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onLazyLoad() {}

    /**
     * 使用Data Binding加载布局
     */
    override fun createContentView(): View? {
        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.fragment_gift_content, null, false)
        return binding.root
    }

    override fun initViews() {
        initGiftList()
    }

    private fun initGiftList() {
        // 初始化礼物列表
        val giftList = arguments?.getSerializable("EXTRA_GIFT_LIST") as ArrayList<SJChatGiftBean>

        // 将礼物列表按每页8个分割
        val pages = giftList.chunked(8)
        val recyclerViews = mutableListOf<RecyclerView>()

        DebugLog.logDebug("ShowGiftFragment---getContent", "$giftIndex")
        pages.forEach { pageGifts ->
            val recyclerView = RecyclerView(requireActivity()).apply {
                layoutManager = GridLayoutManager(this@GiftContentFragment.context, 4)
                addItemDecoration(
                    SpaceItemDecoration(
                        SizeUtils.dp2px(5f),
                        SizeUtils.dp2px(18f),
                        SizeUtils.dp2px(5f),
                        0
                    )
                )
            }
            val adapter = GiftItemAdapter(requireActivity())
            recyclerView.adapter = adapter
            adapter.setNewData(pageGifts)
            adapter.setOnItemClickListener { _, _, position ->
                // 取消之前选中的项
                (giftRecyclerView?.adapter as? GiftItemAdapter)?.setSelectedPosition(-1)
                // Passes the shared giftIndex as read at tap time, so later updateIndex calls
                // change what is reported.
                resetGiftListener(giftIndex)
                adapter.setSelectedPosition(position) // 更新适配器的选中位置
                giftRecyclerView = recyclerView
                selectedGift = adapter.data[position]
            }
            recyclerViews.add(recyclerView)
        }

        // Only when giftIndex is 0 and at least one page exists is the first gift preselected; an
        // empty list builds no pages and selects nothing.
        if (giftIndex == 0 && recyclerViews.isNotEmpty()) {
            val adapter = recyclerViews[0].adapter as GiftItemAdapter
            adapter.setSelectedPosition(0)
            giftRecyclerView = recyclerViews[0]
            selectedGift = adapter.data[0]
        }
        val pagerAdapter = GiftPagerAdapter(recyclerViews)
        binding.pager.adapter = pagerAdapter

        // 绑定 ViewPager 与 CircleIndicator
        binding.indicator.setViewPager(binding.pager)
        binding.pager.currentItem = 0
        // The picker is limited to 1 through 999, and the limit messages use the same bounds.
        binding.picker.middleCount = 1
        binding.picker.setTypeCountLimit(2, "不能大于" + 999, 3, "不能小于" + 1)
        binding.picker.maxLimit = 999
        binding.picker.minLimit = 1
        binding.picker.setMaxNumInput(999, 1)
        binding.addButton.setOnClickListener {
            // 处理添加按钮点击事件
            val count = binding.picker.count
            // With nothing selected, pressing add does nothing.
            selectedGift?.let { gift ->
                giftChoiceListener(gift, count)
            }
        }
    }

    fun setResetGiftListener(giftListener: (num: Int) -> Unit) {
        this.resetGiftListener = giftListener
    }

    fun clearSelection() {
        // Does nothing if no gift was ever selected, or if no tap or preselection has set the page
        // yet.
        giftRecyclerView?.let { recyclerView ->
            val adapter = recyclerView.adapter as GiftItemAdapter
            adapter.setSelectedPosition(-1)
            selectedGift = null
        }
    }

    fun setGiftChoiceListener(giftListener: (gift: SJChatGiftBean, num: Int) -> Unit) {
        this.giftChoiceListener = giftListener
    }

    /**
     * Changes the value for all instances; it affects preselection only in views built afterwards.
     */
    fun updateIndex(index: Int) {
        giftIndex = index
        DebugLog.logDebug("ShowGiftFragment---updateIndex", "$giftIndex")
    }

    // PagerAdapter 用于 ViewPager
    class GiftPagerAdapter(private val recyclerViews: List<RecyclerView>) : PagerAdapter() {
        override fun getCount(): Int = recyclerViews.size

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // Identity works because instantiateItem returns the page view itself as its key.
            return view === any
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = recyclerViews[position]
            // Each RecyclerView is created once and reattached here, so page state such as the
            // selection survives a swipe away and back.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }
}
