/*
 * Shows a bottom dialog with up to three wish slots and a summary of helpers, filled from a
 * WishListBean. onCreate sets the layout and window size, then initViews fills layouts with the
 * three slot containers and binds both the slots and the help area. slotWishes maps slots 0 to 2
 * to wishes taken from the bean, and bindWishSlots renders it. refreshWishes replaces the map and
 * re-renders it, while updateWishProgress patches one slot in place. Both rely on layouts, so they
 * only work after onCreate. Send buttons pass the dialog and the slot's stored wish to
 * onWishClickListener.
 */
package com.alsania.wishlist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRank
import com.alsania.domain.WishListWish
import com.renmezo.ImageLoader2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class WishListDialog(
    context: Context,
    private val bean: WishListBean?,
    private val onWishClickListener: ((WishListDialog, WishListWish) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    //内部使用的心愿列表,位置分别是 0最左边,1中间,2最右
    private var slotWishes = hashMapOf<Int,WishListWish?>(
        0 to null,1 to null,2 to null
    ).apply {
        // Wish i goes to slot i, and each is stored via copy(). updateWishProgress later writes
        // realNum onto these stored objects, not onto the bean's list items.
        bean?.wishList?.forEachIndexed { index, wishListWish ->
            set(index,wishListWish.copy())
        }
    }

    /**
     * Stays empty until initViews runs. It is filled in slot order, so list index equals slot key.
     */
    private val layouts = mutableListOf<FrameLayout>()

    /**
     * 展示帮助情况信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindHelpInfo() {
        val helpRecyclerView = findViewById<RecyclerView>(R.id.rv_help)
        val textNumView = findViewById<TextView>(R.id.tv_help_num)
        // A null bean or null joinNum counts as zero helpers, which shows the empty text and hides
        // the avatar list.
        val helpCount = bean?.joinNum ?: 0
        if (helpCount <= 0){
            textNumView.text = "暂无人助力"
            helpRecyclerView.visibility = View.GONE
        }else{
            textNumView.setOnClickListener {
                showHelpHint(this,textNumView, it)
            }
            // Caps the shown count: 1500 displays as "999+", 42 as "42".
            textNumView.text = "${if (helpCount > 999) "999+" else helpCount.toString()}人已助力"
            helpRecyclerView.visibility = View.VISIBLE
            var adapterList = bean?.rankList
            // Only the first five rank entries get avatars. subList returns a view of rankList,
            // not a new list.
            if (adapterList != null && adapterList.size > 5){
                adapterList = adapterList.subList(0,5)
            }
            helpRecyclerView.adapter = HelpAdapter(adapterList)
        }
    }

    /**
     * Builds a popup from the hint layout and anchors it to the count text. It shows to the
     * top-right of the anchor with no background colour.
     */
    private fun showHelpHint(self : WishListDialog,textNumView: TextView, view: View) {
        QuickPopupBuilder.with(self).apply {
            contentView(R.layout.layout_wish_list_help_hint)
            config(QuickPopupConfig().apply {
                gravity(Gravity.TOP or Gravity.RIGHT)
            })
        }.build().apply {
            setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
            setPopupGravity(Gravity.TOP or Gravity.RIGHT)
            setBackgroundColor(0)
            showPopupWindow(textNumView)
        }
    }

    private fun initViews() {
        val fl = findViewById<LinearLayout>(R.id.ll_helped)
        layouts.addAll(listOf(findViewById(R.id.fl_wish_list0),findViewById(R.id.fl_wish_list1),findViewById(R.id.fl_wish_list2)))
        //绑定心愿物品位置
        bindWishSlots()
        bindHelpInfo()
    }

    private fun bindWishSlots() {
        // Each map key 0 to 2 picks the container at the same index in layouts.
        slotWishes.forEach { (key, value) ->
            val frameLayout = layouts[key]
            if (value == null) {
                // An empty slot is hidden, and return@forEach moves on to the next slot without
                // binding it.
                frameLayout.visibility = View.GONE
                return@forEach
            }
            frameLayout.visibility = View.VISIBLE
            //绑定数据
            frameLayout.findViewById<View>(R.id.ll_add_wish_list)
                .visibility = View.GONE
            val detailLayout = frameLayout.findViewById<View>(R.id.ll_wish_list_detail)
            detailLayout.visibility = View.VISIBLE
            ImageLoader2.loadNoCache(
                frameLayout.context, value.realIconUrl,
                frameLayout.findViewById(R.id.iv_gift)
            )
            ImageLoader2.loadImage(
                frameLayout.context, value.cornerMarkUrl,
                frameLayout.findViewById(R.id.item_gift_corner_mark)
            )
            frameLayout.findViewById<TextView>(R.id.tv_gift_name).text = value.name

            // Integer percent, truncated: realNum 3 of num 8 gives 37.5, shown as 37.
            frameLayout.findViewById<ProgressBar>(R.id.progress_bar).progress =
                (value.realNum.toDouble() / value.num * 100).toInt()
            frameLayout.findViewById<TextView>(R.id.tv_progress).apply {
                // SpanUtils styles the most recently appended span, so only realNum is coloured
                // and "/num" keeps the default colour, e.g. "3/8".
                SpanUtils.with(this).apply {
                    append(value.realNum.toString())
                    setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    append("/${value.num}")
                }.create()
            }
            frameLayout.findViewById<TextView>(R.id.tv_send_gift).apply {
                // A positive subGiftId selects the join label; zero or less selects the gift
                // label.
                val sending = value.subGiftId > 0
                text = if (sending) "加入" else "赠送"
                // The listener receives this slot's stored wish, the same object
                // updateWishProgress later edits.
                setOnClickListener { onSendClick(this@WishListDialog, value, it) }
            }
        }
    }

    private fun onSendClick(
        self: WishListDialog,
        wishListWish: WishListWish,
        view: View
    ) {
        //回调外部监听
        onWishClickListener?.invoke(self, wishListWish)
    }

    fun refreshWishes(newWishList : List<WishListWish>){
        // With a null bean only the slots are updated.
        bean?.apply {
            wishList = newWishList.toMutableList()
        }
        // All three slots start null again, so slots past the new list's size become empty and
        // bindWishSlots hides them.
        slotWishes = hashMapOf<Int,WishListWish?>(
            0 to null,1 to null,2 to null
        ).apply {
            newWishList.forEachIndexed { index, wishListWish ->
                set(index,wishListWish.copy())
            }
        }
        //绑定心愿物品位置
        bindWishSlots()
    }

    /**
     * Does nothing unless the slot holds a wish whose id matches realWish. It copies realNum into
     * the stored wish, but the denominator comes from realWish.num.
     */
    fun updateWishProgress(slot: Int, realWish: WishListWish) {
        slotWishes[slot]?.apply {
            if (id == realWish.id){
                realNum = realWish.realNum
                layouts[slot].apply {
                    findViewById<ProgressBar>(R.id.progress_bar).progress =
                        (realNum.toDouble() / realWish.num * 100).toInt()
                    findViewById<TextView>(R.id.tv_progress).apply {
                        SpanUtils.with(this).apply {
                            append(realNum.toString())
                            setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                            append("/${realWish.num}")
                        }.create()
                    }
                }
            }
        }
    }

    /**
     * 帮助列表,展示5个ImageView,头像
     */
    class HelpAdapter(data: List<WishListRank>?) :
        BaseQuickAdapter<WishListRank, BaseViewHolder>(R.layout.item_wish_list_help, data) {
        override fun convert(holder: BaseViewHolder, item: WishListRank) {
            // Each rank row only loads its avatar into the item's image view.
            ImageLoader2.loadCroppedFromView(
                item.avatar,
                holder.getView(R.id.iv_avatar)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // -1 is MATCH_PARENT width; height is fixed at 328dp converted to pixels.
            setLayout(-1, SizeUtils.dp2px(328f))
        }
        // Must follow setContentView, because initViews looks up views in the dialog's content.
        initViews()
    }
}
