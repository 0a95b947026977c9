/*
 * Bottom sheet dialog where the user sets up to three wishes, one per slot index 0 to 2, and sees
 * how many people have helped. The slot contents live in wishListMap, which initData fills from
 * copies of wishListBean's list. initWishList and changeWishViewStatus draw each map entry into
 * the FrameLayout at the same index of wishListViews. onCreate must run initData before initView
 * so the map exists when slots are drawn, and initClickListener last, once the views are found.
 * Taps are only reported through the constructor callbacks, and the caller answers through the
 * public update and success methods, which change the map and redraw.
 */
package com.alsania.wishlist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRank
import com.alsania.domain.WishListWish
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import com.renmezo.ImageLoader2

/**
 * Two states follow from whether wishListBean holds a non-empty list. In start mode all slots are
 * editable from the outset; in modify mode the list is read-only until the start button switches
 * on edit mode. The start/edit callback receives a flag (true when confirming an edit, false when
 * starting), the original list, and the current non-null slot wishes.
 */
class WishListAnchorDialog(
    context: Context,
    private var wishListBean: WishListBean? = null,
    private val onAddOrEditWishClickListener: ((Int, WishListWish?) -> Unit)? = null,
    private val onStartOrEditWishListButtonClickListener: ((Boolean, List<WishListWish>?, List<WishListWish>) -> Unit)? = null,
    private val onStopWishListButtonClickListener: (() -> Unit)? = null
) : Dialog(context, R.style.dialog_transparent) {

    private val TAG = "WishListAnchorDialog"

    /**
     * Slot views in index order; position i must match key i of wishListMap, since both are looked
     * up by the same index.
     */
    private val wishListViews = mutableListOf<FrameLayout>()

    /**
     * initData sets keys 0, 1 and 2, and a null value means the slot is empty. Values are
     * data-class copies, so replacing a slot here leaves wishListBean's list as it was.
     */
    private lateinit var wishListMap: HashMap<Int, WishListWish?>

    private lateinit var tvStartWishList: TextView
    private lateinit var tvStopWishList: TextView
    private lateinit var llEditWishList: LinearLayout
    private lateinit var tvConfirmEditWishList: TextView
    private lateinit var llHelped: LinearLayout

    /**
     * True when the dialog opened on an existing non-empty list, which selects modify mode over
     * start mode.
     */
    private var isAnchorEditWishList = false

    /**
     * Whether slot taps open add/edit; start mode sets it at once, modify mode only after the
     * start button is tapped. While it is true, progress updates pushed from outside are ignored.
     */
    private var isEditMode = false

    /**
     * Must run after initView has filled the view fields and wishListViews.
     */
    private fun initClickListener() {
        tvConfirmEditWishList.setOnClickListener {
            onStartOrEditWishListButtonClickListener?.invoke(
                true,
                wishListBean?.wishList,
                wishListMap.values.filterNotNull()
            )
        }

        tvStartWishList.setOnClickListener {
            // In modify mode the start button only turns on edit mode: it hides itself, shows the
            // confirm row, hides the helpers row and redraws every slot, so empty slots reappear
            // with an add prompt and filled ones gain a delete icon.
            if (isAnchorEditWishList) {
                isEditMode = !isEditMode
                tvStartWishList.visibility = if (isEditMode) View.GONE else View.VISIBLE
                llEditWishList.visibility = if (isEditMode) View.VISIBLE else View.GONE
                llHelped.visibility = if (isEditMode) View.INVISIBLE else View.VISIBLE
                wishListMap.forEach {
                    changeWishViewStatus(it.key, it.value)
                }
            } else onStartOrEditWishListButtonClickListener?.invoke(
                false,
                wishListBean?.wishList,
                wishListMap.values.filterNotNull()
            )
        }

        tvStopWishList.setOnClickListener {
            onStopWishListButtonClickListener?.invoke()
        }

        wishListViews.forEachIndexed { index, frameLayout ->
            frameLayout.setOnClickListener {
                // Slot taps reach the add/edit callback in start mode, and in modify mode only
                // once edit mode is on.
                if ((isAnchorEditWishList && isEditMode) || !isAnchorEditWishList) {
                    onAddOrEditWishClickListener?.invoke(index, wishListMap[index])
                }
            }
            frameLayout.findViewById<ImageView>(R.id.ic_delete_wish_list).setOnClickListener {
                // Deleting only clears the local slot; nothing is reported until the start or
                // confirm button sends the remaining wishes.
                wishListMap[index] = null
                changeWishViewStatus(index, null)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initHelpList() {
        // The helpers row shows only for an existing list; INVISIBLE rather than GONE keeps its
        // space in the layout.
        llHelped.visibility = if (!isAnchorEditWishList) View.INVISIBLE else View.VISIBLE
        if (!isAnchorEditWishList) return

        val rvHelp = findViewById<RecyclerView>(R.id.rv_help)
        val tvHelpNum = findViewById<TextView>(R.id.tv_help_num)
        val joinNum = wishListBean?.joinNum ?: 0
        // Tapping the count shows a hint popup anchored to the count view, with a transparent
        // background.
        tvHelpNum.setOnClickListener {
            val popup = QuickPopupBuilder.with(this).contentView(R.layout.layout_wish_list_help_hint).build()
            popup.setPopupGravityMode(
                BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
            ).setPopupGravity(Gravity.TOP or Gravity.RIGHT)

            popup.setBackgroundColor(0)
            popup.showPopupWindow(tvHelpNum)
        }

        if (joinNum <= 0) {
            tvHelpNum.text = "暂无人助力"
            rvHelp.visibility = View.GONE
        } else {
            // Counts above 999 are capped in the text, e.g. 1500 shows as 999+.
            tvHelpNum.text = "${if (joinNum > 999) "999+" else joinNum}人已助力"
            rvHelp.visibility = View.VISIBLE
            val rankList = wishListBean?.rankList
            // Only the first five ranked helpers get an avatar, e.g. 8 entries become 5; a list of
            // five or fewer, or null, passes through unchanged.
            val rankData = if ((rankList?.size ?: 0) > 5) rankList?.subList(0, 5) else rankList
            rvHelp.adapter =
                object : BaseQuickAdapter<WishListRank, BaseViewHolder>(R.layout.item_wish_list_help, rankData) {
                    override fun convert(holder: BaseViewHolder, item: WishListRank) {
                        ImageLoader2.loadAvatar(item.avatar, holder.getView(R.id.iv_avatar))
                    }
                }
        }
    }

    private fun initData() {
        // Every slot starts empty, so each of the three views has a map entry even when the list
        // is shorter or null.
        wishListMap = hashMapOf(0 to null, 1 to null, 2 to null)
        wishListBean?.wishList?.forEachIndexed { index, wishListWish ->
            wishListMap[index] = wishListWish.copy()
        }

        // A null bean or a null or empty list puts the dialog in start mode.
        isAnchorEditWishList = wishListBean?.wishList?.isNotEmpty() ?: false
    }

    /**
     * Finds the fixed views, then draws the slots and the helpers row; relies on initData having
     * run.
     */
    private fun initView() {
        tvStartWishList = findViewById(R.id.tv_start_wish_list)
        llEditWishList = findViewById(R.id.ll_edit_wish_list)
        tvStopWishList = findViewById(R.id.tv_close_wish_list)
        tvConfirmEditWishList = findViewById(R.id.tv_edit_wish_list)
        llHelped = findViewById(R.id.ll_helped)
        wishListViews.addAll(
            listOf(
                findViewById(R.id.fl_wish_list0),
                findViewById(R.id.fl_wish_list1),
                findViewById(R.id.fl_wish_list2)
            )
        )

        initWishList()

        initHelpList()
    }

    /**
     * Redraws every slot from the map and resets the buttons to the mode's initial state, so it
     * also serves as the full refresh after the list changes. Delete icons are hidden here and
     * only changeWishViewStatus shows them again.
     */
    private fun initWishList() {
        wishListMap.forEach { (index, item) ->
            val flWishList = wishListViews[index]
            flWishList.findViewById<ImageView>(R.id.ic_delete_wish_list).visibility = View.GONE
            if (item == null) {
                flWishList.findViewById<FrameLayout>(R.id.ll_add_wish_list).visibility = View.VISIBLE
                flWishList.findViewById<FrameLayout>(R.id.ll_wish_list_detail).visibility = View.GONE
                // Empty slots stay visible in start mode so they can be filled, and are hidden in
                // modify mode until edit mode is entered.
                flWishList.visibility = if (!isAnchorEditWishList) View.VISIBLE else View.GONE
                return@forEach
            } else {
                flWishList.visibility = View.VISIBLE
                flWishList.findViewById<FrameLayout>(R.id.ll_add_wish_list).visibility = View.GONE
                flWishList.findViewById<FrameLayout>(R.id.ll_wish_list_detail).visibility = View.VISIBLE

                ImageLoader2.loadImage(
                    flWishList.context,
                    item.realIconUrl,
                    flWishList.findViewById<ImageView>(R.id.iv_gift)
                )
                ImageLoader2.loadCornerMark(
                    flWishList.context,
                    item.cornerMarkUrl,
                    flWishList.findViewById<ImageView>(R.id.item_gift_corner_mark)
                )

                flWishList.findViewById<TextView>(R.id.tv_gift_name).text = item.name

                // Percent of the target reached, truncated: realNum 3 of num 8 gives 37.5, shown
                // as 37.
                flWishList.findViewById<ProgressBar>(R.id.progress_bar)
                    .progress = (item.realNum.toDouble() / item.num * 100).toInt()

                //设置进度文字
                SpanUtils.with(flWishList.findViewById(R.id.tv_progress))
                    .append(item.realNum.toString())
                    .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .append("/${item.num}")
                    .create()
            }
        }

        llEditWishList.visibility = View.GONE
        tvStartWishList.visibility = View.VISIBLE
        // Leaving edit mode here also means a refresh exits it. In start mode the button stays
        // disabled until changeWishViewStatus sees a filled slot, and isEditMode is set so slot
        // taps work at once.
        if (isAnchorEditWishList) {
            tvStartWishList.isEnabled = true
            tvStartWishList.text = "修改心愿单"
            isEditMode = false
        } else {
            tvStartWishList.isEnabled = false
            tvStartWishList.text = "开启心愿单"
            isEditMode = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_anchor_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Pins the sheet to the bottom at full width and 328dp tall.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
        }

        // Order matters: the map and mode flag must exist before views are drawn, and the
        // listeners need the found views.
        initData()
        initView()
        initClickListener()
    }

    /**
     * Stores the wish in the slot and redraws that one view in its editable form: it becomes
     * visible even when empty, and a filled slot gets a delete icon. Afterwards the active submit
     * button (start in start mode, confirm in modify mode) is enabled only while at least one slot
     * holds a wish.
     */
    private fun changeWishViewStatus(index: Int, wishBean: WishListWish?) {
        wishListMap[index] = wishBean

        val flWishList = wishListViews[index]
        flWishList.visibility = View.VISIBLE

        if (wishBean == null) {
            flWishList.findViewById<FrameLayout>(R.id.ll_add_wish_list).visibility = View.VISIBLE
            flWishList.findViewById<FrameLayout>(R.id.ll_wish_list_detail).visibility = View.GONE
            flWishList.findViewById<ImageView>(R.id.ic_delete_wish_list).visibility = View.GONE
        } else {
            flWishList.findViewById<FrameLayout>(R.id.ll_add_wish_list).visibility = View.GONE
            flWishList.findViewById<FrameLayout>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
            flWishList.findViewById<ImageView>(R.id.ic_delete_wish_list).visibility = View.VISIBLE

            ImageLoader2.loadImage(
                flWishList.context,
                wishBean.realIconUrl,
                flWishList.findViewById<ImageView>(R.id.iv_gift)
            )
            ImageLoader2.loadCornerMark(
                flWishList.context,
                wishBean.cornerMarkUrl,
                flWishList.findViewById<ImageView>(R.id.item_gift_corner_mark)
            )

            flWishList.findViewById<TextView>(R.id.tv_gift_name).text = wishBean.name

            flWishList.findViewById<ProgressBar>(R.id.progress_bar)
                .progress = (wishBean.realNum.toDouble() / wishBean.num * 100).toInt()

            //设置进度文字
            SpanUtils.with(flWishList.findViewById(R.id.tv_progress))
                .append(wishBean.realNum.toString())
                .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                .append("/${wishBean.num}")
                .create()
        }

        val canClick = wishListMap.values.any { it != null }

        if (!isAnchorEditWishList) {
            tvStartWishList.isEnabled = canClick
        } else {
            tvConfirmEditWishList.isEnabled = canClick
        }
    }

    /**
     * Returns to start mode after the list is removed: with no bean the map is all empty, the
     * helpers row is hidden and all three slots open for adding.
     */
    fun onDeleteWishListSuccess() {
        wishListBean = null

        initData()

        initWishList()

        initHelpList()
    }

    /**
     * Keeps the helper count and ranking but replaces the list, then rebuilds state and views; a
     * null or empty list ends in start mode.
     */
    fun onEditWishListSuccess(wishList: List<WishListWish>?) {
        wishListBean = WishListBean(
            wishListBean?.joinNum ?: 0,
            wishListBean?.rankList,
            wishList?.toMutableList()
        )

        initData()

        initWishList()

        initHelpList()
    }

    /**
     * Validates a wish picked for a slot and, if accepted, stores and draws it, returning true.
     * Duplicates are detected by equals against the filled slots and rejected with a toast.
     * Putting a wish with the same id into a filled slot edits its target, and that is rejected
     * when the new num is below the progress already made, e.g. realNum 5 with num 4. A wish new
     * to its slot is marked newData.
     */
    fun updateWishList(index: Int, wish: WishListWish): Boolean {
        if (wishListMap[index] == null) {
            if (wishListMap.values.filterNotNull().contains(wish)) {
                ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                return false
            } else {
                wish.newData = true
            }
        } else {
            wishListMap[index]?.let {
                if (it.id == wish.id) {
                    if (wish.num < it.realNum) {
                        ToastUtils.showShort("修改失败，目标值不可低于当前心愿进度")
                        return false
                    }
                } else {
                    if (wishListMap.values.filterNotNull().contains(wish)) {
                        ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                        return false
                    } else {
                        wish.newData = true
                    }
                }
            }
        }
        changeWishViewStatus(index, wish)
        return true
    }

    /**
     * Applies a progress update to one slot, ignored while editing or when the slot holds a
     * different id. Only realNum is copied into the stored wish, while the bar and text use the
     * incoming wish's own num.
     */
    fun updateWishNum(index: Int, wish: WishListWish) {
        //编辑模式下，心愿数量不变化
        if (isEditMode) return

        wishListMap[index]?.let {
            if (it.id == wish.id) {
                it.realNum = wish.realNum

                val flWishList = wishListViews[index]
                flWishList.apply {
                    //更新进度
                    findViewById<ProgressBar>(R.id.progress_bar)
                        .progress = (wish.realNum.toDouble() / wish.num * 100).toInt()

                    //设置进度文字
                    SpanUtils.with(findViewById(R.id.tv_progress))
                        .append(wish.realNum.toString())
                        .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                        .append("/${wish.num}")
                        .create()
                }
            }
        }
    }

    /**
     * Replaces the whole list from outside and redraws; ignored while editing or when wishListBean
     * is null.
     */
    fun updateWishList(wishList: List<WishListWish>) {
        //编辑模式下，心愿数量不变化
        if (isEditMode) return
        wishListBean?.let {
            it.wishList = wishList.toMutableList()
            initData()
            initWishList()
            initHelpList()
        }
    }
}
