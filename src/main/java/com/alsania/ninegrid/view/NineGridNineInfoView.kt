/*
 * Renders one seat's total amount, seat label, nickname and mute icon from a NineGridLayoutItem
 * into a layout that data binding inflates into this view. setData must run before any click,
 * because it stores the item the click handler reads and installs that handler. updateData
 * refreshes only the texts and the mute icon, and leaves alpha, the stored item and the listener
 * as setData left them.
 */
package com.alsania.ninegrid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.blankj.utilcode.util.StringUtils
import com.elbedex.ui.R
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.ninegrid.listener.NineGridInfoClickListener
import com.alsania.utils.NumberFormatUtils

import databinding.LayoutNinegridNineBinding

class NineGridNineInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var viewBinding: LayoutNinegridNineBinding = DataBindingUtil.inflate<LayoutNinegridNineBinding>(
        LayoutInflater.from(context),
        R.layout.layout_ninegrid_nine,
        this,
        true
    )
    /**
     * Assigned only in setData. The click handler reads it at click time, so it holds the last
     * setData item, not one passed to updateData.
     */
    private lateinit var bean: NineGridLayoutItem

    fun setData(bean: NineGridLayoutItem, listener: NineGridInfoClickListener) {
        this.bean = bean
        // A uid of 0 marks an empty seat. It stays VISIBLE at alpha 0, so it keeps its space and
        // still receives clicks.
        if (bean.uid != 0) {
            visibility = VISIBLE
            alpha = 1f
            viewBinding.tvTotalAmount.text = NumberFormatUtils.formatNumber(bean.totalAmount,"0")
            //座位号为1时显示房主，否则显示几号
            if (bean.seatSign == 1) {
                viewBinding.tvSeatSign.text = StringUtils.getString(R.string.nine_grid_host)
            } else {
                // For example, seatSign 3 fills the nine_grid_hao format with 3. Seat 1 uses the
                // host string instead.
                viewBinding.tvSeatSign.text = StringUtils.getString(R.string.nine_grid_hao, bean.seatSign)
            }
            viewBinding.tvNickname.text = "" + bean.nickname
            if (bean.mute) {
                viewBinding.ivMute.visibility = VISIBLE
            } else {
                viewBinding.ivMute.visibility = GONE
            }
        } else {
            visibility = VISIBLE
            alpha = 0f
        }

        // Reports 1 for an occupied seat and 2 for an empty one. Each setData call replaces the
        // previous listener.
        setOnClickListener {
            if (this.bean.uid != 0) {
                listener.clickFunction(this.bean, 1)
            } else {
                listener.clickFunction(this.bean, 2)
            }
        }
    }

    fun updateData(bean: NineGridLayoutItem) {
        viewBinding.tvTotalAmount.text = NumberFormatUtils.formatNumber(bean.totalAmount,"0")
        //座位号为1时显示房主，否则显示几号
        if (bean.seatSign == 1) {
            viewBinding.tvSeatSign.text = StringUtils.getString(R.string.nine_grid_host)
        } else {
            viewBinding.tvSeatSign.text = StringUtils.getString(R.string.nine_grid_hao, bean.seatSign)
        }
        viewBinding.tvNickname.text = "" + bean.nickname
        if (bean.mute) {
            viewBinding.ivMute.visibility = VISIBLE
        } else {
            viewBinding.ivMute.visibility = GONE
        }
    }
}
