/*
 * A horizontal picker lists the preset numbers plus one trailing custom slot, and tapping the
 * custom slot opens a bottom dialog where a number up to 10000 is typed. Selection state lives in
 * selectedIndex and selectedNum, which the adapter reads while binding to draw the highlighted
 * item. Each choice is sent to onNumSelected, and the dialog's show and dismiss are sent to
 * onDialogVisibilityChanged.
 */
package com.alsania.wishlist.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectNumView(context: Context, private val datas: List<Int>, private var selectedNum: Int = -1, private val onDialogVisibilityChanged: ((Boolean) -> Unit)? = null, private var onNumSelected: ((Int) -> Unit)? = null) :
    RecyclerView(context) {
    // Preset numbers followed by one slot holding a custom number (0 when unset)
    private val realDatas by lazy {
        mutableListOf<Int>().apply {
            addAll(datas)
            // A selectedNum outside the presets is kept in the custom slot. For example, datas [1,
            // 5] with selectedNum 7 gives [1, 5, 7].
            add(if (selectedNum != -1 && !datas.contains(selectedNum)) selectedNum else 0)
        }
    }
    /**
     * -1 when nothing matches, so no item is highlighted. A custom initial value resolves to the
     * last index.
     */
    private var selectedIndex = realDatas.indexOf(selectedNum)

    private val mAdapter by lazy {
        NumAdapter(realDatas).also {
            it.setOnItemClickListener { _, _, position ->
                it.selectItem(position)
                // The dialog opens on every tap of the custom slot, even when it is already
                // selected and selectItem does nothing.
                if (position == it.data.size - 1) {
                    showCustomNumDialog()
                }
            }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mAdapter
    }

    /**
     * Clears the highlight and empties the custom slot. It does not call onNumSelected.
     */
    fun reset() {
        if (selectedIndex != -1) {
            selectedIndex = -1
            realDatas[realDatas.lastIndex] = 0
            mAdapter.setNewData(realDatas)
        }
    }

    private inner class NumAdapter(datas: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_gift_num, datas) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            val position = helper.layoutPosition
            // The last position is the custom slot. It shows the fixed label until it holds a
            // positive value, and then it shows that value with the edit icon.
            helper.getView<TextView>(R.id.tv_num).text = if (position == data.lastIndex && item <= 0)
                "其他数量" else item.toString()
            helper.getView<View>(R.id.iv_edit).visibility = if (position == data.lastIndex && item > 0) View.VISIBLE else View.GONE
            helper.itemView.apply {
                // The background is rebuilt on each bind so a recycled view never keeps the
                // previous item's highlight.
                background = GradientDrawable().apply {
                    cornerRadius = SizeUtils.dp2px(16f).toFloat()
                    if (selectedIndex == position) {
                        colors = intArrayOf(ColorUtils.string2Int("#FF9FD8"), ColorUtils.string2Int("#D74EFF"))
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    } else {
                        setColor(ColorUtils.string2Int("#4D0F0C13"))
                    }
                }

                val lp = layoutParams as RecyclerView.LayoutParams
                // Width and margin are set in both branches because a recycled view may carry the
                // custom slot's fixed 125dp width into a preset item, or the reverse.
                if (position == data.lastIndex) {
                    lp.width = SizeUtils.dp2px(125f)
                    lp.marginEnd = 0
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    lp.marginEnd = SizeUtils.dp2px(10f)
                    setPadding(SizeUtils.dp2px(18f), 0, SizeUtils.dp2px(18f), 0)
                }
                layoutParams = lp
            }
        }

        fun updateCustomNum(num: Int) {
            // Replaces only the custom slot's value. Because this runs after the slot's tap,
            // selectedIndex already points at it.
            setData(data.lastIndex, num)
            onNumSelected?.invoke(num)
        }

        fun selectItem(position: Int) {
            // A repeat tap on the current item is ignored, so no redraw and no callback happen.
            // Choosing an empty custom slot reports 0.
            if (selectedIndex != position) {
                selectedIndex = position
                selectedNum = data[selectedIndex]
                notifyDataSetChanged()
                onNumSelected?.invoke(selectedNum)
            }
        }
    }

    private fun showCustomNumDialog() {
        val view = View.inflate(context, R.layout.dialog_select_num, null)
        val et_defined_giftnum = view.findViewById<EditText>(R.id.et_defined_giftnum)
        val tv_defined_sure = view.findViewById<TextView>(R.id.tv_defined_sure)
        val dialog = Dialog(context, com.elbedex.ui.R.style.dialog_transparent).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setContentView(view)
            setOnShowListener {
                onDialogVisibilityChanged?.invoke(true)
            }
            setOnDismissListener {
                // The keyboard is hidden on every kind of dismissal, whether by confirm, back or
                // an outside touch.
                KeyboardUtils.hideSoftInput(et_defined_giftnum)
                onDialogVisibilityChanged?.invoke(false)
            }
            window?.apply {
                setGravity(Gravity.BOTTOM)
                // Opens the keyboard with the dialog and pans the window so the input stays
                // visible.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        dialog.show()

        et_defined_giftnum.addTextChangedListener(MaxValueWatcher(et_defined_giftnum))

        tv_defined_sure.setOnClickListener {
            et_defined_giftnum.text?.let {
                // Empty input leaves the custom slot unchanged, but the dialog still closes.
                if (it.isNotEmpty()) {
                    // Repeats the watcher's cap so the value passed on never exceeds 10000.
                    val num = et_defined_giftnum.text.toString().toInt().let { if (it > 10000) 10000 else it }
                    mAdapter.updateCustomNum(num)
                }
            }
            KeyboardUtils.hideSoftInput(et_defined_giftnum)
            dialog.dismiss()
        }
    }

    class MaxValueWatcher(private val editText: EditText) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) return
            val sInt = Integer.parseInt(s.toString())
            // Typing 123456 replaces the text with "10000" and puts the cursor at 5, its end. The
            // setText call runs this method again, but 10000 is not above the cap, so it does not
            // loop.
            if (sInt > 10000) {
                editText.setText("10000")
                editText.setSelection(5)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
