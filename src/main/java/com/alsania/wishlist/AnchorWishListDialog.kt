/*
 * Bottom-anchored dialog that shows up to three wish slots, lets the user fill, replace or clear
 * them, and reports the chosen set back through callbacks. Incoming data passes through
 * loadWishMap, which copies each wish into wishListMap, the editable buffer keyed by slot.
 * refreshItems and updateItem then paint the slot layouts from that buffer. The public update
 * methods touch views bound in onCreate, so they must only be called after the dialog is created.
 * confirmClick receives both the bean's list and the buffer's values so the caller can compare
 * them, while hasWishList and isEditing decide which buttons show and whether slot taps reach
 * wishClick.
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
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListWish
import com.renmezo.ImageLoader2
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder

class AnchorWishListDialog constructor(
    context: Context,
    private var wishListBean: WishListBean?,
    private val wishClick: ((index: Int, value: WishListWish?) -> Unit)?,
    private val confirmClick: ((isEditing: Boolean, originData: List<WishListWish>?, value: List<WishListWish?>) -> Unit)?,
    private val stopClick: (() -> Unit)?,
) :
    Dialog(context, R.style.dialog_transparent) {

    /**
     * Edit buffer keyed by slot index 0..2; its values are copies of the bean's wishes, so changes
     * made here do not touch the bean's wish objects.
     */
    private lateinit var wishListMap: HashMap<Int, WishListWish?>
    /**
     * Set only in loadWishMap: true when the bean holds at least one wish. Filling or clearing
     * slots does not change it.
     */
    private var hasWishList = false
    /**
     * True while slots accept taps. refreshItems sets it to true when no list exists and to false
     * otherwise.
     */
    private var isEditing = false

    private lateinit var tvStartWishList: TextView
    private lateinit var llEditWishList: LinearLayout
    private lateinit var tvStopWishList: TextView
    private lateinit var tvConfirmEditWishList: TextView
    private lateinit var llHelped: LinearLayout
    private val wishLayouts = ArrayList<FrameLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_anchor_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Pins the dialog to the bottom edge at full width and a fixed height of 328dp.
        window?.apply {
            this.setGravity(Gravity.BOTTOM)
            this.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328F)
            )
        }
        // Must run before initViews, which calls refreshItems on the lateinit map; bindListeners
        // comes last because it uses the views initViews binds.
        loadWishMap()
        // 初始化
        initViews()
        // 共同控件点击
        bindListeners()
    }

    /**
     * With the bean cleared, loadWishMap leaves three empty slots and hasWishList false, so the
     * dialog returns to its start state with the start button disabled.
     */
    fun resetData() {
        wishListBean = null
        loadWishMap()
        refreshItems()
        bindHelpSection()
    }

    fun updateWishList(data: List<WishListWish>) {
        // Keeps the previous joinNum (0 when there was no bean) and rankList, and replaces only
        // the wish list with a copy of data.
        this.wishListBean =
            WishListBean((wishListBean?.joinNum ?: 0), wishListBean?.rankList, data.toMutableList())
        loadWishMap()
        refreshItems()
        bindHelpSection()
    }

    private fun loadWishMap() {
        // Rebuilt from scratch so no stale entries remain; seeding keys 0..2 with null gives every
        // slot an entry even when the list is shorter.
        wishListMap = hashMapOf()
        // 初始化为三个
        wishListMap[0] = null
        wishListMap[1] = null
        wishListMap[2] = null
        wishListBean?.wishList?.apply {
            // Slot order follows list order, and each wish is copied, so later changes such as
            // those in updateProgress affect only the buffer.
            forEachIndexed { index, wishListWish ->
                wishListMap[index] = wishListWish.copy()
            }
        }

        hasWishList = wishListBean?.wishList?.isNotEmpty() == true
    }

    /**
     * 初始化共有控件
     */
    private fun initViews() {
        tvStartWishList = findViewById(R.id.tv_start_wish_list)
        llEditWishList = findViewById(R.id.ll_edit_wish_list)
        tvStopWishList = findViewById(R.id.tv_close_wish_list)
        tvConfirmEditWishList = findViewById(R.id.tv_edit_wish_list)
        llHelped = findViewById(R.id.ll_helped)
        // Added in index order, so wishLayouts[i] is the view for wishListMap key i.
        wishLayouts.apply {
            add(findViewById(R.id.fl_wish_list0))
            add(findViewById(R.id.fl_wish_list1))
            add(findViewById(R.id.fl_wish_list2))
        }
        refreshItems()
        bindHelpSection()
    }

    /**
     * Repaints every slot in non-editing form: delete icons are hidden, empty slots show the add
     * prompt, and filled slots show icon, corner mark, name and progress.
     */
    private fun refreshItems() {
        wishListMap.apply {
            forEach { (index, wishListWish) ->
                val wishLayout = wishLayouts[index]
                wishLayout.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.GONE
                if (wishListWish == null) {
                    wishLayout.findViewById<View>(R.id.ll_add_wish_list).visibility = View.VISIBLE
                    wishLayout.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.GONE
                    // With an existing list, empty slots are hidden instead of offered for adding;
                    // entering edit mode shows them again through updateItem.
                    wishLayout.visibility = if (hasWishList) View.GONE else View.VISIBLE
                } else {
                    wishLayout.visibility = View.VISIBLE
                    wishLayout.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
                    wishLayout.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE

                    ImageLoader2.loadNoCache(
                        wishLayout.context,
                        wishListWish.realIconUrl,
                        wishLayout.findViewById<ImageView>(R.id.iv_gift)
                    )
                    ImageLoader2.loadImage(
                        wishLayout.context,
                        wishListWish.cornerMarkUrl,
                        wishLayout.findViewById<ImageView>(R.id.item_gift_corner_mark)
                    )
                    wishLayout.findViewById<TextView>(R.id.tv_gift_name).text = wishListWish.name
                    // Percent of the target reached, truncated: realNum 30 and num 120 give 0.25 ×
                    // 100 = 25.
                    wishLayout.findViewById<ProgressBar>(R.id.progress_bar).progress =
                        (wishListWish.realNum.toDouble() / wishListWish.num.toDouble() * 100).toInt()
                    val progressTv = wishLayout.findViewById<TextView>(R.id.tv_progress)
                    // Renders text such as 30/120, with the achieved count in the highlight color
                    // and the /target part in the default color.
                    val ssc = SpanUtils.with(progressTv)
                    ssc.append(wishListWish.realNum.toString())
                    ssc.setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    ssc.append("/${wishListWish.num}").create()
                }
            }
        }

        // Always leaves the edit buttons hidden and the start button shown, whatever mode was
        // active before.
        llEditWishList.visibility = View.GONE
        tvStartWishList.visibility = View.VISIBLE

        // With a list, the start button toggles edit mode. Without one, it stays disabled until
        // updateItem finds a filled slot, and the dialog starts in editing state so slot taps go
        // to wishClick.
        if (hasWishList) {
            tvStartWishList.isEnabled = true
            tvStartWishList.text = "修改心愿单"
            isEditing = false
        } else {
            tvStartWishList.isEnabled = false
            tvStartWishList.text = "开启心愿单"
            isEditing = true
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHelpSection() {
        // INVISIBLE rather than GONE keeps the help area's space, so the slots above do not shift
        // when it hides.
        llHelped.visibility = if (hasWishList) View.VISIBLE else View.INVISIBLE
        if (!hasWishList) {
            return
        }

        val rv = findViewById<RecyclerView>(R.id.rv_help)
        val tvHelpNum = findViewById<TextView>(R.id.tv_help_num)
        val joinNum = wishListBean?.joinNum ?: 0
        // Tapping the count opens a hint popup anchored to the count view with right and top
        // gravity and no background color.
        tvHelpNum.setOnClickListener {
            QuickPopupBuilder
                .with(this)
                .contentView(R.layout.layout_wish_list_help_hint)
                .build()
                .setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
                .setPopupGravity(Gravity.RIGHT or Gravity.TOP)
                .setBackgroundColor(0)
                .showPopupWindow(tvHelpNum)
        }
        if (joinNum <= 0) {
            tvHelpNum.text = "暂无人助力"
            rv.visibility = View.GONE
        } else {
            // Counts above 999 are capped in the label; for example, 1500 shows as 999+.
            tvHelpNum.text = (if (joinNum > 999) "999+" else joinNum.toString()) + "人已助力"
            rv.visibility = View.VISIBLE
            // Only the first five helpers are listed; subList returns a view over rankList, not a
            // copy.
            val data = if ((wishListBean?.rankList?.size ?: 0) > 5) {
                wishListBean?.rankList?.subList(0, 5)
            } else {
                wishListBean?.rankList
            }
            rv.adapter = AnchorWishListHelpAdapter(data)
        }
    }

    /**
     * 监听回调
     */
    private fun bindListeners() {
        // Edit confirmation: passes true, the bean's list as the origin, and the buffer's slot
        // values, empty slots included as null.
        tvConfirmEditWishList.setOnClickListener {
            confirmClick?.invoke(true, wishListBean?.wishList, wishListMap.values.toList())
        }
        tvStartWishList.setOnClickListener {
            if (hasWishList) {
                // 切换编辑状态
                isEditing = !isEditing
                // The start button and the edit buttons swap visibility, so only one of them shows
                // at a time.
                tvStartWishList.visibility = if (isEditing) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                llEditWishList.visibility = if (isEditing) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                llHelped.visibility = if (isEditing) View.INVISIBLE else View.VISIBLE
                // 刷新布局状态
                // 编辑模式刷新布局状态
                for ((key, value) in wishListMap) {
                    // updateItem always makes the slot visible, so re-applying each entry shows
                    // delete icons on filled slots and add prompts on empty ones, including slots
                    // that refreshItems hid.
                    updateItem(key, value)
                }
            } else {
                // First-time start: passes false together with the slots chosen so far.
                confirmClick?.invoke(false, wishListBean?.wishList, wishListMap.values.toList())
            }
        }
        tvStopWishList.setOnClickListener {
            stopClick?.invoke()
        }
        wishLayouts.apply {
            forEachIndexed { index, frameLayout ->
                frameLayout.setOnClickListener {
                    // Slot taps reach wishClick only before a list exists or while editing; in any
                    // other case they are ignored.
                    when {
                        !hasWishList -> {
                            wishClick?.invoke(index, wishListMap[index])
                        }
                        isEditing -> {
                            wishClick?.invoke(index, wishListMap[index])
                        }
                    }
                }
                frameLayout.findViewById<ImageView>(R.id.ic_delete_wish_list).setOnClickListener {
                    // Clearing a slot only changes the buffer; nothing is reported until a confirm
                    // callback fires.
                    wishListMap[index] = null
                    updateItem(index, null)
                }
            }
        }
    }

    /**
     * 更新指定位置
     * @param pos 0 1 2
     * @param wish value
     */
    private fun updateItem(pos: Int, wish: WishListWish?) {
        // Stores the wish in the buffer and paints the slot in edit form, with the delete icon
        // shown only when the slot is filled.
        wishListMap[pos] = wish
        val layout = wishLayouts[pos]
        layout.visibility = View.VISIBLE
        if (wish == null) {
            layout.findViewById<View>(R.id.ll_add_wish_list).visibility = View.VISIBLE
            layout.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.GONE
            layout.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.GONE
        } else {
            layout.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
            layout.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
            layout.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.VISIBLE

            ImageLoader2.loadNoCache(
                layout.context,
                wish.realIconUrl,
                layout.findViewById<ImageView>(R.id.iv_gift)
            )
            ImageLoader2.loadImage(
                layout.context,
                wish.cornerMarkUrl,
                layout.findViewById<ImageView>(R.id.item_gift_corner_mark)
            )
            layout.findViewById<TextView>(R.id.tv_gift_name).text = wish.name
            layout.findViewById<ProgressBar>(R.id.progress_bar).progress =
                (wish.realNum.toDouble() / wish.num.toDouble() * 100).toInt()
            val progressTv = layout.findViewById<TextView>(R.id.tv_progress)
            val ssc = SpanUtils.with(progressTv)
            ssc.append(wish.realNum.toString())
            ssc.setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
            ssc.append("/${wish.num}").create()
        }
        // The start button's enabled state depends on the slots only before a list exists, and the
        // confirm button's only after. Either button is enabled while at least one slot is filled.
        val dialogWishList = wishListMap.values
        if (!hasWishList) {
            tvStartWishList.isEnabled = dialogWishList.any { it != null }
        } else {
            tvConfirmEditWishList.isEnabled = dialogWishList.any { it != null }
        }
    }

    /**
     * 设置最新的心愿单数据
     * @param data data
     */
    fun setWishList(data: List<WishListWish>) {
        // Ignored while editing, so incoming data cannot overwrite unsaved changes in the buffer.
        // It is also ignored when no bean exists, because apply runs only on a non-null receiver.
        if (!isEditing) {
            wishListBean?.apply {
                this.wishList = data.toMutableList()
                loadWishMap()
                refreshItems()
                bindHelpSection()
            }
        }
    }

    /**
     * 新增或完全覆盖某心愿单数据
     * @param index 0 1 2
     * @param wish value
     * @return 成功or失败
     */
    fun addWish(index: Int, wish: WishListWish): Boolean {
        // Empty slot: the wish is rejected if an equal wish already sits in any slot; otherwise it
        // is marked as new.
        if (wishListMap[index] == null) {
            // contains uses WishListWish equality, so a wish equal to one in another slot counts
            // as a duplicate.
            if (wishListMap.values.toList().contains(wish)) {
                ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                return false
            } else {
                wish.newData = true
            }
        } else {
            wishListMap[index]?.apply {
                // The same id means only the target is being changed, and lowering it below
                // realNum is refused; for example, num 5 with realNum 8 fails. A different id is a
                // replacement and goes through the duplicate check.
                if (id == wish.id) {
                    // 目标值不可低于当前进度
                    if (wish.num < realNum) {
                        ToastUtils.showShort("修改失败，目标值不可低于当前心愿进度")
                        // apply is inline, so this return leaves addWish itself, not just the
                        // lambda.
                        return false
                    }
                } else {
                    if (wishListMap.values.toList().contains(wish)) {
                        ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                        return false
                    } else {
                        wish.newData = true
                    }
                }
            }
        }

        // Reached only on success; the passed object itself, not a copy, goes into the buffer.
        updateItem(index, wish)

        return true
    }

    /**
     *  更新进度
     */
    fun updateProgress(index: Int, it: WishListWish) {
        // Progress is applied only outside edit mode and only when the slot still holds a wish
        // with the same id. The bar uses the incoming num, and only realNum is written back to the
        // buffer.
        if (!isEditing) {
            wishListMap[index]?.apply {
                if (id == it.id) {
                    realNum = it.realNum
                    val item = wishLayouts[index]
                    item.findViewById<ProgressBar>(R.id.progress_bar).progress =
                        (it.realNum.toDouble() / it.num.toDouble() * 100).toInt()
                    val progressTv = item.findViewById<TextView>(R.id.tv_progress)
                    val ssc = SpanUtils.with(progressTv)
                    ssc.append(it.realNum.toString())
                    ssc.setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    ssc.append("/${it.num}").create()
                }
            }
        }
    }
}
