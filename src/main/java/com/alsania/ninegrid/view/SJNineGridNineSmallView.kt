/*
 * Fills nine seat views from NineGridInfoModel.layoutList and gives every seat the same size: a
 * third of the screen width by a third of Utils.getNineGridHeight(). updateNineSmallStyle does the
 * whole job in one pass, seat by seat in index order. For each seat it reads the layout params,
 * sets the size, writes the params back, and passes the list item plus the model's isContainSelf
 * flag to that seat's setData. Nothing is cached between calls, so each call measures again from
 * the current screen width.
 */
package com.alsania.ninegrid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.elbedex.ui.R
import com.alsania.ninegrid.bean.NineGridInfoModel
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.utils.Utils

import com.blankj.utilcode.util.ScreenUtils

import databinding.NineGridNineSmallLayoutBinding

class SJNineGridNineSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view at construction, so the seat views exist before
     * updateNineSmallStyle runs.
     */
    private var viewBinding: NineGridNineSmallLayoutBinding = DataBindingUtil.inflate<NineGridNineSmallLayoutBinding>(
        LayoutInflater.from(context),
        R.layout.nine_grid_nine_small_layout,
        this,
        true
    )

    fun updateNineSmallStyle(nineGridInfoModel: NineGridInfoModel) {
        // The params object comes from the inflated layout. It is edited in place and then
        // assigned back below.
        val aParams = viewBinding.seatView0.layoutParams
        // The width is divided by 3.0 and then truncated. A 1080 px screen gives 360 px seats, and
        // 1081 px also gives 360, which leaves 1 px of the row unused.
        aParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        // With a grid height of 900 px each seat is 300 px tall, so three seat heights add up to
        // the full 900.
        aParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        // Assigning layoutParams back makes the view request a new layout; editing the object
        // alone does not.
        viewBinding.seatView0.layoutParams = aParams
        // Missing entries get a fresh default NineGridLayoutItem. With a list of size 4, seats 0–3
        // show list items and seats 4–8 show defaults, and an empty list gives nine defaults.
        viewBinding.seatView0.setData(
            if (nineGridInfoModel.layoutList.size > 0) nineGridInfoModel.layoutList[0] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val bParams = viewBinding.seatView1.layoutParams
        bParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        bParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView1.layoutParams = bParams
        viewBinding.seatView1.setData(
            if (nineGridInfoModel.layoutList.size > 1) nineGridInfoModel.layoutList[1] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val cParams = viewBinding.seatView2.layoutParams
        cParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        cParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView2.layoutParams = cParams
        viewBinding.seatView2.setData(
            if (nineGridInfoModel.layoutList.size > 2) nineGridInfoModel.layoutList[2] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val cDParams = viewBinding.seatView3.layoutParams
        cDParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        cDParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView3.layoutParams = cDParams
        viewBinding.seatView3.setData(
            if (nineGridInfoModel.layoutList.size > 3) nineGridInfoModel.layoutList[3] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val dParams = viewBinding.seatView4.layoutParams
        dParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        dParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView4.layoutParams = dParams
        viewBinding.seatView4.setData(
            if (nineGridInfoModel.layoutList.size > 4) nineGridInfoModel.layoutList[4] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val eParams = viewBinding.seatView5.layoutParams
        eParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        eParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView5.layoutParams = eParams
        viewBinding.seatView5.setData(
            if (nineGridInfoModel.layoutList.size > 5) nineGridInfoModel.layoutList[5] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val fParams = viewBinding.seatView6.layoutParams
        fParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        fParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView6.layoutParams = fParams
        viewBinding.seatView6.setData(
            if (nineGridInfoModel.layoutList.size > 6) nineGridInfoModel.layoutList[6] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val hParams = viewBinding.seatView7.layoutParams
        hParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        hParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView7.layoutParams = hParams
        viewBinding.seatView7.setData(
            if (nineGridInfoModel.layoutList.size > 7) nineGridInfoModel.layoutList[7] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val gParams = viewBinding.seatView8.layoutParams
        gParams.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        gParams.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.seatView8.layoutParams = gParams
        // Index 8 is the last seat, so list entries past index 8 are never shown.
        viewBinding.seatView8.setData(
            if (nineGridInfoModel.layoutList.size > 8) nineGridInfoModel.layoutList[8] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )
    }
}
