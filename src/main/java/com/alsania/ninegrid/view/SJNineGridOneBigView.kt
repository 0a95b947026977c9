/*
 * Sizes nine seat views so that seat 0 is large and seats 1–8 are small, then fills each one from
 * NineGridInfoModel.layoutList in index order, along with the model's isContainSelf flag. Seat 0
 * gets half the screen width and the whole Utils.getNineGridHeight(). Every other seat gets a
 * quarter of each. Sizes are computed again on every call of updateOneBigStyle, and any index with
 * no list entry gets a default NineGridLayoutItem.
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

import databinding.NineGridOneBigLayoutBinding

class SJNineGridOneBigView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var viewBinding: NineGridOneBigLayoutBinding = DataBindingUtil.inflate<NineGridOneBigLayoutBinding>(
        LayoutInflater.from(context),
        R.layout.nine_grid_one_big_layout,
        this,
        true
    )

    /**
     * Worked sizes for a 1080 px screen and an 800 px grid height: seat 0 is 540 × 800, and seats
     * 1–8 are 270 × 200 each. The eight small seats together cover 8 × 1/16 = half the area, the
     * same as seat 0.
     */
    fun updateOneBigStyle(nineGridInfoModel: NineGridInfoModel) {
        val aParams = viewBinding.seatView0.layoutParams
        aParams.width = (ScreenUtils.getScreenWidth() / 2.0).toInt()
        // Not divided: the large seat spans the full grid height.
        aParams.height = Utils.getNineGridHeight()
        viewBinding.seatView0.layoutParams = aParams
        // A list of size 1 fills only the large seat, and seats 1–8 then show default items.
        viewBinding.seatView0.setData(
            if (nineGridInfoModel.layoutList.size > 0) nineGridInfoModel.layoutList[0] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val bParams = viewBinding.seatView1.layoutParams
        // Integer division here and (… / 4.0).toInt() below truncate the same way for non-negative
        // widths; 1083 gives 270 either way.
        bParams.width = ScreenUtils.getScreenWidth() / 4
        // The height is divided by 4.0 and then truncated, so an 803 px grid height gives 200 px
        // per small seat.
        bParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView1.layoutParams = bParams
        viewBinding.seatView1.setData(
            if (nineGridInfoModel.layoutList.size > 1) nineGridInfoModel.layoutList[1] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val cParams = viewBinding.seatView2.layoutParams
        cParams.width = ScreenUtils.getScreenWidth() / 4
        cParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView2.layoutParams = cParams
        viewBinding.seatView2.setData(
            if (nineGridInfoModel.layoutList.size > 2) nineGridInfoModel.layoutList[2] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        // Seats 3–6 are set VISIBLE before sizing. Seats 1, 2, 7 and 8 keep whatever visibility
        // they already had.
        viewBinding.seatView3.visibility = VISIBLE
        val cDParams = viewBinding.seatView3.layoutParams
        cDParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        cDParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView3.layoutParams = cDParams
        viewBinding.seatView3.setData(
            if (nineGridInfoModel.layoutList.size > 3) nineGridInfoModel.layoutList[3] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        viewBinding.seatView4.visibility = VISIBLE
        val dParams = viewBinding.seatView4.layoutParams
        dParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        dParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView4.layoutParams = dParams
        viewBinding.seatView4.setData(
            if (nineGridInfoModel.layoutList.size > 4) nineGridInfoModel.layoutList[4] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        viewBinding.seatView5.visibility = VISIBLE
        val eParams = viewBinding.seatView5.layoutParams
        eParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        eParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView5.layoutParams = eParams
        viewBinding.seatView5.setData(
            if (nineGridInfoModel.layoutList.size > 5) nineGridInfoModel.layoutList[5] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        viewBinding.seatView6.visibility = VISIBLE
        val fParams = viewBinding.seatView6.layoutParams
        fParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        fParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView6.layoutParams = fParams
        viewBinding.seatView6.setData(
            if (nineGridInfoModel.layoutList.size > 6) nineGridInfoModel.layoutList[6] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val hParams = viewBinding.seatView7.layoutParams
        hParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        hParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView7.layoutParams = hParams
        viewBinding.seatView7.setData(
            if (nineGridInfoModel.layoutList.size > 7) nineGridInfoModel.layoutList[7] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )

        val gParams = viewBinding.seatView8.layoutParams
        gParams.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        gParams.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.seatView8.layoutParams = gParams
        // Seat 8 is the last one filled, so entries after index 8 are not displayed.
        viewBinding.seatView8.setData(
            if (nineGridInfoModel.layoutList.size > 8) nineGridInfoModel.layoutList[8] else NineGridLayoutItem(),
            nineGridInfoModel.isContainSelf
        )
    }
}
