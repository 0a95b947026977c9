/*
 * Lets the user pick anchors from a server-loaded list, narrow it by a keyword search, order it by
 * grade, and hand the chosen anchors to EditTaskActivity. Data flows one way: loadAnchors fills
 * sourceAnchors, and displayedAnchors is rebuilt from it as a sorted copy with a header item at
 * index 0. Each toggle updates the shared isSelect flag and the newest-first selectedAnchors list,
 * which the bottom popup's horizontal adapter mirrors. parseArguments registers with EventBus and
 * wires all views, and onDestroyView unregisters. A CreateTaskEvent clears every selection.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.AnchorSearchBase
import com.noober.background.drawable.DrawableCreator
import com.alsania.domain.AnchorInfo
import com.alsania.domain.SearchAnchorInfo
import com.alsania.event.CreateTaskEvent
import com.alsania.fragment.BaseLazyLoadFragment
import com.alsania.net.ApiEndpoints
import com.alsania.utils.DebugLog
import com.alsania.utils.SpaceItemDecoration
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The three lists hold the same AnchorInfo objects, so flipping isSelect on one is seen by every
 * list and adapter that holds that anchor.
 */
class CreateTaskFragment : BaseLazyLoadFragment() {
    /**
     * Assigned in onCreateView. Any use before that throws, because the property is lateinit.
     */
    private lateinit var mDataBinding: AnchorSearchBase
    private var templateAdapter: SearchAnchorAdapter? = null
    /**
     * Mirrors the select-all icon. It is recomputed after every single-item toggle, so it stays in
     * step with manual picks.
     */
    private var allSelected = false
    private var selectAnchorRecycler: RecyclerView? = null
    private var selectCountText: TextView? = null
    private var nextText: TextView? = null
    private var selectedAdapter: SelectedAnchorAdapter? = null
    /**
     * Once built, index 0 is a header AnchorInfo that only carries the sort order, and real
     * anchors start at index 1. That is why code here uses drop(1) and size - 1.
     */
    private val displayedAnchors: MutableList<AnchorInfo> = ArrayList()
    /**
     * Full list from the last non-empty successful load. Filtering and rebuilding always start
     * from it, never from displayedAnchors.
     */
    private val sourceAnchors: MutableList<AnchorInfo> = ArrayList()
    /**
     * Newest selection first, because single picks are inserted at index 0. The popup strip shows
     * this order.
     */
    private val selectedAnchors: MutableList<AnchorInfo> = ArrayList()
    /**
     * Current search text. An empty string means no filter is applied.
     */
    private var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, and the binding is created from this root view.
        val rootView = View.inflate(activity, R.layout.fragment_create_task, null)
        mDataBinding = AnchorSearchBase.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in parseArguments, so the fragment stops receiving events
        // once its views are gone.
        EventBus.getDefault().unregister(this)
    }

    override fun parseArguments(bundle: Bundle?) {
        // Registration must come before any CreateTaskEvent is posted, or the reset in handleMsg
        // is missed.
        EventBus.getDefault().register(this)
        setupListeners()
        setupTemplateList()
        bindPopupViews()
        setupSelectedRecycler()
    }

    /**
     * The network load waits until the lazy-load hook fires rather than running when the view is
     * created.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        loadAnchors()
    }

    /**
     * Public entry point so code outside the fragment can close the selection popup.
     */
    fun hideSelectPopup() {
        hidePopup()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        val defaultBg = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
            .setSolidColor(Color.parseColor("#F2F2F2"))
            .build()
        val selectedBg = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
            .setSolidColor(Color.parseColor("#AF6AFF"))
            .build()
        // Placeholder state until loadAnchors fills the list and shows the select-all row.
        mDataBinding.anchorCountText.setText("共0个主播")
        mDataBinding.selectAllLayout.setVisibility(View.GONE)
        // The search key does not read the field again. It reuses keyword, which the text watcher
        // has already updated.
        mDataBinding.searchEdit.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
                filterAnchors(keyword)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        mDataBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit filters again at once. Clearing the text goes through clearSearch, which
            // restores the full sorted list.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.length > 0) {
                    mDataBinding.clearSearchButton.setVisibility(View.VISIBLE)
                    mDataBinding.cancelSearchButton.setVisibility(View.VISIBLE)
                    keyword = editable.toString()
                    filterAnchors(keyword)
                } else {
                    clearSearch()
                }
            }
        })
        // setText("") fires the watcher's empty branch, so clearSearch runs a second time. The
        // result is the same.
        mDataBinding.clearSearchButton.setOnClickListener { clearSearch(); mDataBinding.searchEdit.setText("") }
        mDataBinding.cancelSearchButton.setOnClickListener { clearSearch(); mDataBinding.searchEdit.setText("") }
        // Toggles select-all over the displayed anchors. For example, [header, A, B, C] gives
        // selectedAnchors [C, B, A], the same order as tapping A, then B, then C.
        mDataBinding.selectAllImage.setOnClickListener { view ->
            allSelected = !allSelected
            if (allSelected) {
                mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_selected)
                for (anchor in displayedAnchors.drop(1)) anchor.isSelect = true
                val reversed: MutableList<AnchorInfo> = ArrayList()
                reversed.addAll(displayedAnchors.drop(1))
                reversed.reverse()
                selectedAnchors.clear()
                selectedAnchors.addAll(reversed)
                templateAdapter?.setNewData(displayedAnchors)
                updateSelectedList(selectedAnchors)
                showSelectPopup()
            } else {
                mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_not_selected)
                // This loop also clears the header's flag, which is harmless because the header is
                // never added to selectedAnchors.
                for (anchor in displayedAnchors) anchor.isSelect = false
                selectedAnchors.clear()
                templateAdapter?.setNewData(displayedAnchors)
                updateSelectedList(selectedAnchors)
            }
        }
    }

    private fun setupTemplateList() {
        templateAdapter = SearchAnchorAdapter()
        mDataBinding.anchorRecycler.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))
        mDataBinding.anchorRecycler.setAdapter(templateAdapter)
        // Runs when a sort column is tapped. It re-sorts the displayed anchors without the header,
        // so an active filter is kept. Reversing before the stable sort swaps anchors of equal
        // grade on each tap: A,B becomes B,A.
        templateAdapter?.setRefreshListener { data ->
            sortType = data.clickColumnsSortType
            val reversed: MutableList<AnchorInfo> = ArrayList()
            reversed.addAll(displayedAnchors.drop(1))
            reversed.reverse()
            displayedAnchors.clear()
            if (sortType == 0) {
                val sorted = reversed.sortedBy { it.grade }
                displayedAnchors.addAll(sorted)
            } else {
                val sorted = reversed.sortedByDescending { it.grade }
                displayedAnchors.addAll(sorted)
            }
            // the first item is a header carrying the current sort order
            val headerItem = AnchorInfo(columnsAnchorSortType = sortType)
            // The header is reinserted with the new order so the adapter can show the current sort
            // direction.
            displayedAnchors.add(0, headerItem)
            templateAdapter?.setNewData(displayedAnchors)
        }
        templateAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val anchor = adapter.data[position] as AnchorInfo
            // Only the tapped row is redrawn. The popup and the select-all state are refreshed
            // below.
            anchor.isSelect = !anchor.isSelect
            templateAdapter?.notifyItemChanged(position)
            // The contains check stops the same anchor from being added twice. Any other case,
            // including unselecting, removes it.
            if (anchor.isSelect && !selectedAnchors.contains(anchor)) {
                selectedAnchors.add(0, anchor)
                updateSelectedList(selectedAnchors)
                showSelectPopup()
            } else {
                selectedAnchors.remove(anchor)
                updateSelectedList(selectedAnchors)
            }
            // the header item is not counted when checking for "all selected"
            if (selectedAnchors.size == displayedAnchors.size - 1) {
                mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_selected)
                allSelected = true
            } else {
                mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_not_selected)
                allSelected = false
            }
            // Picking during a search ends it. clearSearch rebuilds the full list from
            // sourceAnchors, and the flags persist because the objects are shared.
            if (!TextUtils.isEmpty(keyword)) {
                clearSearch()
                mDataBinding.searchEdit.setText("")
            }
        }
    }

    /**
     * The popup's child views are looked up once and cached. setupSelectedRecycler runs after this
     * and relies on them.
     */
    private fun bindPopupViews() {
        selectAnchorRecycler = mDataBinding.selectAnchorPopup.findViewById(R.id.pop_select_anchor_recycler)
        selectCountText = mDataBinding.selectAnchorPopup.findViewById(R.id.show_select_count_text)
        nextText = mDataBinding.selectAnchorPopup.findViewById(R.id.pop_select_anchor_next_text)
    }

    private fun setupSelectedRecycler() {
        // Selected anchors are shown as a horizontal strip with 14dp spacing.
        selectAnchorRecycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        selectAnchorRecycler?.addItemDecoration(SpaceItemDecoration("right_decoration", SizeUtils.dp2px(14f)))
        selectedAdapter = SelectedAnchorAdapter()
        // Handles a chip's close button. deselectAnchor updates the main list and the select-all
        // state. The chip is then removed from the adapter's data, and the count is redrawn from
        // that data.
        selectedAdapter?.setOnItemChildClickListener { adapter2, _, position ->
            val anchor = adapter2.data[position] as AnchorInfo
            deselectAnchor(anchor)
            adapter2.data.remove(anchor)
            selectedAdapter?.notifyDataSetChanged()
            val count = adapter2.data.size
            SpanUtils.with(selectCountText)
                .append("已选择")
                .setForegroundColor(Color.parseColor("#252834"))
                .append(count.toString())
                .setForegroundColor(Color.parseColor("#AF6AFF"))
                .append("个")
                .create()
        }
        selectAnchorRecycler?.adapter = selectedAdapter
        // Does nothing when nothing is selected. Otherwise it keeps the first anchor per roomid,
        // which is the most recently selected because the list is newest first. Example: [X(room
        // 5), Y(room 5), Z(room 7)] sends [X, Z].
        nextText?.setOnClickListener { view ->
            if (selectedAnchors.isNotEmpty()) {
                // keep only one anchor per room
                val seen: MutableSet<Any?> = HashSet()
                val unique: MutableList<AnchorInfo> = ArrayList()
                for (anchor in selectedAnchors) {
                    if (seen.add(anchor.roomid)) unique.add(anchor)
                }
                // putParcelableArrayListExtra needs an ArrayList, so the result is copied into
                // one.
                val result = ArrayList(unique)
                val ctx = context
                var intent: Intent?
                if (ctx != null) {
                    intent = Intent(ctx, EditTaskActivity::class.java)
                    intent.putParcelableArrayListExtra("anchorList", result)
                    ctx.startActivity(intent)
                }
            }
        }
    }

    /**
     * Clears one anchor's selection. The whole main list is redrawn because the anchor's position
     * is not known here.
     */
    private fun deselectAnchor(anchor: AnchorInfo) {
        if (!selectedAnchors.isEmpty()) selectedAnchors.remove(anchor)
        anchor.isSelect = false
        if (!displayedAnchors.isEmpty()) {
            templateAdapter?.notifyDataSetChanged()
        }
        // The popup closes once the last selection is gone.
        if (selectedAnchors.isEmpty()) hidePopup()
        if (selectedAnchors.size == displayedAnchors.size - 1) {
            mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_selected)
            allSelected = true
        } else {
            mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_not_selected)
            allSelected = false
        }
    }

    private fun loadAnchors() {
        // Skips reloading while the selection popup is open, so a pending selection is not wiped.
        if (mDataBinding.selectAnchorPopup.visibility == View.VISIBLE) return
        // Stale picks are dropped before a fresh load.
        selectedAnchors.clear()
        hidePopup()
        showLoadingDialog()
        // Request with no parameters. Results are handled in the callback, and the loading dialog
        // is dismissed whatever the outcome.
        ApiClient.get(ApiEndpoints.taskSearchAnchorUrl, emptyMap()).subscribe(object : ResponseObserver() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponseFinish(errorCode: Int, message: String?, response: BaseResponse?) {
                dismissLoadingDialog()
                if (errorCode == 0 && response != null) {
                    val searchAnchorInfo = response.getDataAs(SearchAnchorInfo::class.java)
                    if (searchAnchorInfo != null) {
                        val anchors = searchAnchorInfo.entities
                        // On an error, null data, or an empty list, the previous lists and UI are
                        // left as they were.
                        if (anchors.isNotEmpty()) {
                            sourceAnchors.clear()
                            sourceAnchors.addAll(anchors)
                            displayedAnchors.clear()
                            val list: MutableList<AnchorInfo> = ArrayList()
                            list.addAll(anchors)
                            // Applies the saved sort order, so a reload keeps the direction the
                            // user last chose.
                            val sorted = if (sortType == 0) list.sortedBy { it.grade } else list.sortedByDescending { it.grade }
                            displayedAnchors.addAll(sorted)
                            val header = AnchorInfo(columnsAnchorSortType = sortType)
                            displayedAnchors.add(0, header)
                            templateAdapter?.setNewData(displayedAnchors)
                            // The count excludes the header. Example: 12 anchors give a list of
                            // size 13 and show 12.
                            mDataBinding.anchorCountText.setText("共" + (displayedAnchors.size - 1) + "个主播")
                            mDataBinding.selectAllLayout.setVisibility(View.VISIBLE)
                            mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_not_selected)
                        }
                    }
                }
            }
        })
    }

    private fun showSelectPopup() {
        // Only changes visibility when needed. Opening the popup is left to callers, since
        // updateSelectedList only ever hides it.
        if (mDataBinding.selectAnchorPopup.visibility != View.VISIBLE) mDataBinding.selectAnchorPopup.setVisibility(View.VISIBLE)
    }

    private fun hidePopup() {
        if (mDataBinding.selectAnchorPopup.visibility != View.GONE) mDataBinding.selectAnchorPopup.setVisibility(View.GONE)
    }

    /**
     * Feeds the popup strip and redraws the "已选择N个" count. An empty selection also closes the
     * popup.
     */
    private fun updateSelectedList(data: List<AnchorInfo>) {
        selectedAdapter?.setNewData(data)
        SpanUtils.with(selectCountText)
            .append("已选择")
            .setForegroundColor(Color.parseColor("#252834"))
            .append(data.size.toString())
            .setForegroundColor(Color.parseColor("#AF6AFF"))
            .append("个")
            .create()
        if (data.isEmpty()) hidePopup()
    }

    /**
     * Resets the search UI and rebuilds the full list from sourceAnchors. The count and select-all
     * row are first cleared, then restored by rebuildAnchorList.
     */
    private fun clearSearch() {
        mDataBinding.clearSearchButton.setVisibility(View.GONE)
        // activity!! throws if the fragment is detached when this runs.
        if (KeyboardUtils.isSoftInputVisible(activity!!)) KeyboardUtils.hideSoftInput(activity!!)
        mDataBinding.cancelSearchButton.setVisibility(View.GONE)
        keyword = ""
        mDataBinding.emptyLayout.setVisibility(View.GONE)
        mDataBinding.anchorListLayout.setVisibility(View.VISIBLE)
        mDataBinding.anchorCountText.setText("共0个主播")
        mDataBinding.selectAllLayout.setVisibility(View.GONE)
        displayedAnchors.clear()
        templateAdapter?.setNewData(displayedAnchors)
        rebuildAnchorList()
    }

    /**
     * Filters sourceAnchors with a case-sensitive substring match. If nothing has loaded yet, the
     * empty state is shown for any keyword.
     */
    private fun filterAnchors(keyword: String) {
        if (sourceAnchors.isEmpty()) {
            mDataBinding.emptyLayout.setVisibility(View.VISIBLE)
            mDataBinding.anchorListLayout.setVisibility(View.GONE)
            return
        }
        mDataBinding.emptyLayout.setVisibility(View.GONE)
        mDataBinding.anchorListLayout.setVisibility(View.VISIBLE)
        // An empty keyword only makes the list visible again. The previous displayedAnchors stays
        // as it is.
        if (keyword.length > 0) {
            // match on nickname, room id or show id
            val filtered: MutableList<AnchorInfo> = ArrayList()
            for (anchor in sourceAnchors) {
                if (anchor.anchorNickname.contains(keyword)
                    || anchor.roomid.toString().contains(keyword)
                    || anchor.anchorShowid.toString().contains(keyword)) {
                    filtered.add(anchor)
                }
            }
            // With no match, displayedAnchors keeps its previous content but is hidden behind the
            // empty layout.
            if (filtered.isEmpty()) {
                mDataBinding.emptyLayout.setVisibility(View.VISIBLE)
                mDataBinding.anchorListLayout.setVisibility(View.GONE)
                mDataBinding.anchorCountText.setText("共0个主播")
                mDataBinding.selectAllLayout.setVisibility(View.GONE)
            } else {
                displayedAnchors.clear()
                if (sortType == 0) {
                    val sorted = filtered.sortedBy { it.grade }
                    displayedAnchors.addAll(sorted)
                } else {
                    val sorted = filtered.sortedByDescending { it.grade }
                    displayedAnchors.addAll(sorted)
                }
                val header = AnchorInfo(columnsAnchorSortType = sortType)
                displayedAnchors.add(0, header)
                templateAdapter?.setNewData(displayedAnchors)
                mDataBinding.anchorCountText.setText("共" + (displayedAnchors.size - 1) + "个主播")
                // Select-all stays hidden while filtered, so it only ever acts on the unfiltered
                // list.
                mDataBinding.selectAllLayout.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Rebuilds the displayed list from every loaded anchor in the current sort order, adds the
     * header again, and shows the select-all row.
     */
    private fun rebuildAnchorList() {
        displayedAnchors.clear()
        val list: MutableList<AnchorInfo> = ArrayList()
        list.addAll(sourceAnchors)
        if (sortType == 0) {
            val sorted = list.sortedBy { it.grade }
            displayedAnchors.addAll(sorted)
        } else {
            val sorted = list.sortedByDescending { it.grade }
            displayedAnchors.addAll(sorted)
        }
        val header = AnchorInfo(columnsAnchorSortType = sortType)
        displayedAnchors.add(0, header)
        templateAdapter?.setNewData(displayedAnchors)
        mDataBinding.anchorCountText.setText("共" + (displayedAnchors.size - 1) + "个主播")
        mDataBinding.selectAllLayout.setVisibility(View.VISIBLE)
    }

    /**
     * Delivered on the main thread, so touching views here is allowed. It resets every selection
     * flag, the selected list, the icon and the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMsg(taskEvent: CreateTaskEvent) {
        mDataBinding.selectAllImage.setImageResource(R.drawable.icon_square_not_selected)
        for (anchor in displayedAnchors) anchor.isSelect = false
        selectedAnchors.clear()
        templateAdapter?.setNewData(displayedAnchors)
        updateSelectedList(selectedAnchors)
        hidePopup()
        DebugLog.logError("Event---CreateTask", "handleMsg")
    }

    /**
     * Each chip shows the anchor's avatar with 4dp rounded corners. Its close button is registered
     * as a child click, which setupSelectedRecycler's listener handles.
     */
    class SelectedAnchorAdapter : BaseQuickAdapter<AnchorInfo, BaseViewHolder>(R.layout.item_pop_show_select_anchor) {
        override fun convert(helper: BaseViewHolder, item: AnchorInfo) {
            val ivAvatar = helper.itemView.findViewById<ImageView>(R.id.item_select_anchor_avatar)
            ImageLoader2.loadRoundedImage(this.mContext, item.pAvatar, SizeUtils.dp2px(4f), ivAvatar)
            helper.addOnClickListener(R.id.item_select_anchor_close)
        }
    }

    /**
     * Private to this class but shared by all its instances. The initial value 1 means descending
     * by grade.
     */
    private companion object {
        // sort order of the anchor list: 0 ascending by grade, otherwise descending
        var sortType = 1
    }
}
