/*
 * Shows the styles of a RoomTextDecoration as a bottom sheet list, with a clear entry first, and
 * reports the user's pick to the caller. The init block puts the clear entry into the shared list
 * before onCreate builds the adapter over that same list. The adapter is an inner class, so it
 * reads the dialog's selectedPosition. Each click updates selectedPosition, invokes
 * onClearSelected or onItemSelected, then rebinds every row so the selector mark moves.
 */
package com.alsania.textdecoration.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.renmezo.ImageLoader
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.TextDecorationDialogBinding
import com.alsania.domain.RoomTextDecoration
import com.alsania.domain.TextDecorationDefs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * selectedPosition counts the clear entry as row 0; a value equal to no row's position leaves
 * every selector hidden.
 */
class TextDecorationDialog(
    context: Context,
    private var selectedPosition: Int,
    private val roomTextDecoration: RoomTextDecoration,
    private val onItemSelected: ((position: Int, decoration: TextDecorationDefs) -> Unit)?,
    private val onClearSelected: (() -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private inner class TextDecorationAdapter(data: List<TextDecorationDefs>) :
        BaseQuickAdapter<TextDecorationDefs, BaseViewHolder>(R.layout.item_text_sticker, data) {

        /**
         * The clear entry uses a local drawable, while every other item loads its image from
         * andPicUrl.
         */
        override fun convert(helper: BaseViewHolder, item: TextDecorationDefs) {
            if (item.isClear) {
                helper.getView<ImageView>(R.id.iv_text_sticker).setImageResource(R.drawable.off_magic_prop)
            } else {
                ImageLoader.getInstance(mContext)
                    .displayImage(item.andPicUrl, helper.getView<ImageView>(R.id.iv_text_sticker))
            }

            // what the item is: the clear entry, or the style with the text it shows
            helper.setText(R.id.tv_text_sticker_name, when {
                item.isClear -> mContext.getString(R.string.text_decoration_clear)
                // A null or empty text falls through to the style label built from subcategory.
                !item.text.isNullOrEmpty() -> item.text
                else -> mContext.getString(R.string.text_decoration_style, item.subcategory)
            })
            val selectorView = helper.getView<ImageView>(R.id.iv_text_sticker_selector)
            // Setting GONE for non-matching rows matters because recycled views would otherwise
            // keep a selector from an earlier binding.
            selectorView.visibility =
                if (selectedPosition == helper.layoutPosition) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    /**
     * Lazy, so inflation happens on first access in onCreate.
     */
    private val binding by lazy {
        TextDecorationDialogBinding.inflate(layoutInflater)
    }

    /**
     * Inserting at index 0 changes the list held by roomTextDecoration itself. Every later
     * position, including the one passed to onItemSelected, is one higher than before the clear
     * entry was added.
     */
    init {
        // The first entry is a "clear" item that removes the current decoration
        if (roomTextDecoration.getTextDecorationDefs().firstOrNull()?.isClear != true) {
            // The isClear check on the first element stops a second clear entry when another
            // dialog is built over the same RoomTextDecoration.
            roomTextDecoration.getTextDecorationDefs().add(
                0,
                TextDecorationDefs().also { it.isClear = true }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The width is the full screen and the height is a fixed 220dp.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(220f))
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        setupAdapter()

    }

    private fun setupAdapter() {
        // The adapter holds the same list that init changed, so its row 0 is the clear entry.
        binding.decorationRecycler.adapter = TextDecorationAdapter(roomTextDecoration.getTextDecorationDefs()).apply {
            setOnItemClickListener { adapter, view, position ->
                selectedPosition = position
                val item = adapter.data[position] as TextDecorationDefs
                if (item.isClear) {
                    onClearSelected?.invoke()
                } else {
                    onItemSelected?.invoke(selectedPosition, item)
                }
                // A full rebind is needed because both the newly selected row and the previously
                // selected row change.
                notifyDataSetChanged()
            }
        }
    }
}
