/*
 * Shows a bottom-sheet dialog with up to three wish items and the people who helped, for a
 * WishListBean. Wish entries are copied into wishListMap under slot keys 0–2, and initWishList
 * binds each key to one of three FrameLayouts, hiding the empty slots. onCreate sets the layout
 * and window and then calls initView, which collects the slot views before it binds the wishes and
 * the helpers. updateWishList replaces the whole map and rebinds all slots, while updateWishNum
 * patches one slot's progress when the ids match. Send-gift clicks go to the optional callback
 * with the dialog and that slot's copy.
 */
package com.alsania.wishlist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRank
import com.alsania.domain.WishListWish

import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

import com.renmezo.ImageLoader2

@SuppressLint("SetTextI18n")
class WishListUserDialog(
    context: Context,
    private val wishListBean: WishListBean?,
    private val onSendGiftClickListener: ((dialog: WishListUserDialog, wishListWish: WishListWish) -> Unit)? = null
) : Dialog(context, R.style.dialog_transparent) {

    private lateinit var llHelped: LinearLayout
    /**
     * Slot containers in index order 0, 1, 2, looked up by the map key; they must be added before
     * initWishList runs.
     */
    private val wishListViews = mutableListOf<FrameLayout>()
    /**
     * Keys 0–2 start as null so that slots without a wish stay in the map and get hidden. Bean
     * entries overwrite by position, so two wishes fill keys 0 and 1 and leave 2 null.
     */
    private var wishListMap = HashMap<Int, WishListWish?>(3).apply {
        put(0, null)
        put(1, null)
        put(2, null)
        wishListBean?.wishList?.forEachIndexed { index, wishListWish ->
            put(index, wishListWish.copy())
        }
    }

    private fun initHelpList() {
        val rlHelp = findViewById<RecyclerView>(R.id.rv_help)
        val tvHelpNum = findViewById<TextView>(R.id.tv_help_num)
        val joinNum = wishListBean?.joinNum ?: 0
        // A missing bean counts as zero helpers, which shows the empty text and hides the list.
        if (joinNum <= 0) {
            tvHelpNum.text = "暂无人助力"
            rlHelp.visibility = View.GONE
        } else {
            // Tapping the count opens a hint popup anchored to the top right of the count view.
            tvHelpNum.setOnClickListener { _ ->
                QuickPopupBuilder.with(this)
                    .contentView(R.layout.layout_wish_list_help_hint)
                    .config(QuickPopupConfig().gravity(Gravity.TOP or Gravity.RIGHT))
                    .build().apply {
                        setPopupGravityMode(
                            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
                        )
                        setPopupGravity(Gravity.TOP or Gravity.RIGHT)
                        setBackgroundColor(Color.TRANSPARENT)
                        showPopupWindow(tvHelpNum)
                    }
            }
            // Counts above 999 are capped in the text, so 1200 shows as "999+人已助力".
            tvHelpNum.text = "${if (joinNum > 999) "999+" else joinNum}人已助力"
            rlHelp.visibility = View.VISIBLE
            var tempList = wishListBean?.rankList
            //截取5个
            if ((tempList?.size ?: 0) > 5) {
                // Only the first five ranks are shown; subList returns a view of the bean's list
                // rather than a copy.
                tempList = tempList?.subList(0, 5)
            }
            rlHelp.adapter =
                object : BaseQuickAdapter<WishListRank, BaseViewHolder>(R.layout.item_wish_list_help, tempList) {
                    override fun convert(holder: BaseViewHolder, item: WishListRank) {
                        // Each row loads only the helper's avatar.
                        ImageLoader2.loadAvatar(item.avatar, holder.getView<ImageView>(R.id.iv_avatar))
                    }
                }
        }
    }

    private fun initView() {
        llHelped = findViewById(R.id.ll_helped)
        wishListViews.addAll(
            listOf(
                findViewById(R.id.fl_wish_list0),
                findViewById(R.id.fl_wish_list1),
                findViewById(R.id.fl_wish_list2),
            )
        )
        initWishList()
        initHelpList()
    }

    private fun initWishList() {
        // Every key is visited, so each slot is shown or hidden on every call, which is why
        // updateWishList can reuse this to rebind.
        wishListMap.forEach { (index, wish) ->
            val wishListView = wishListViews[index]
            if (wish == null) {
                wishListView.visibility = View.GONE
            } else {
                wishListView.visibility = View.VISIBLE
                // A filled slot hides the add-wish placeholder and shows the detail block.
                wishListView.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
                wishListView.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
                ImageLoader2.loadGiftIcon(
                    wishListView.context,
                    wish.realIconUrl,
                    wishListView.findViewById<ImageView>(R.id.iv_gift)
                )
                ImageLoader2.loadCornerMark(
                    wishListView.context,
                    wish.cornerMarkUrl,
                    wishListView.findViewById<ImageView>(R.id.item_gift_corner_mark)
                )
                wishListView.findViewById<TextView>(R.id.tv_gift_name).text =
                    wish.name
                // Progress is realNum as a truncated percentage of num: realNum 3 of num 4 gives
                // 75.
                wishListView.findViewById<ProgressBar>(R.id.progress_bar).progress =
                    (wish.realNum.toDouble() / wish.num * 100).toInt()
                // Shows the current count in yellow followed by "/total", for example "3/4".
                SpanUtils.with(wishListView.findViewById(R.id.tv_progress))
                    .append("${wish.realNum}")
                    .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .append("/${wish.num}")
                    .create()
                wishListView.findViewById<TextView>(R.id.tv_send_gift).apply {
                    // The button reads "加入" when subGiftId is above zero and "赠送" otherwise; a
                    // click passes this dialog and the slot's copy.
                    text = if (wish.subGiftId > 0) "加入" else "赠送"
                }.setOnClickListener {
                    onSendGiftClickListener?.invoke(this, wish)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because its findViewById calls read from it.
        setContentView(R.layout.dialog_user_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width, a fixed 328dp high, pinned to the bottom of the screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
        }
        initView()
    }

    /**
     * 更新愿望单
     */
    fun updateWishList(wishList: MutableList<WishListWish>) {
        // Also stores the new list on the bean, if a bean was given.
        wishListBean?.wishList = wishList
        // As in the constructor, this map holds copies, so updateWishNum does not write realNum
        // into the passed items.
        wishListMap = HashMap<Int, WishListWish?>(3).apply {
            put(0, null)
            put(1, null)
            put(2, null)
            wishList.forEachIndexed { index, wishListWish ->
                put(index, wishListWish.copy())
            }
        }
        // Rebinds all three slots from the new map.
        initWishList()
    }

    /**
     * 更新愿望进度
     */
    fun updateWishNum(index: Int, wish: WishListWish) {
        wishListMap[index]?.let {
            // The id check skips the update when the slot now holds a different wish, for example
            // after updateWishList changed the order.
            if (it.id == wish.id) {
                // Only the copy in the map changes, and the bar and text below take num from the
                // argument rather than from the stored copy.
                it.realNum = wish.realNum
                wishListViews[index].apply {
                    findViewById<ProgressBar>(R.id.progress_bar).progress =
                        (wish.realNum.toDouble() / wish.num * 100).toInt()
                    SpanUtils.with(findViewById(R.id.tv_progress))
                        .append("${wish.realNum}")
                        .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                        .append("/${wish.num}")
                        .create()
                }
            }
        }
    }
}
