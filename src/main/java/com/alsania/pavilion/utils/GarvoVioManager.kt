/*
 * Opens the exhibition-hall dialogs, fetching their data over HTTP first where needed. Room and
 * gift requests show a dialog only when the status code equals ApiEndpoints.defaultCode and the
 * body parses. Otherwise the server message is shown. The main and rank dialogs are kept in fields
 * so that dismissAllDialog can close them later. The rules page opens as a web dialog whose URL
 * carries a scrollType parameter.
 */
package com.alsania.pavilion.utils

import androidx.fragment.app.FragmentActivity
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.AnchorsAndCategoryModel
import com.alsania.pavilion.bean.GiftRank
import com.alsania.pavilion.dialog.GarvoVioDialog
import com.alsania.pavilion.dialog.GarvoVioGiftInfoDialog
import com.alsania.pavilion.dialog.GarvoVioRankDialog
import com.alsania.resource.ResourceManager
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DialogManage
import com.alsania.utils.Utils
import com.taltatec.request.ApiClient as HttpClient
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.alsania.net.ApiEndpoints

object GarvoVioManager {

    /**
     * Computed once, on first access, as 70% of the screen height; a 2000 px screen gives 1400.
     */
    val dialogHeight by lazy { (Utils.getScreenHeight() * 0.7).toInt() }

    /**
     * Only the most recent instance is held, and showing again replaces the reference without
     * dismissing the earlier dialog.
     */
    private var mGarvoVioRankDialog: GarvoVioRankDialog? = null

    private var mGarvoVioDialog: GarvoVioDialog? = null

    /**
     * 关闭所有弹窗
     */
    fun dismissAllDialog() {
        // Each dismiss has its own try, so a failure closing the rank dialog still lets the main
        // dialog close.
        try {
            mGarvoVioRankDialog?.dismiss()
        } catch (_: Exception) {
        }
        try {
            mGarvoVioDialog?.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * 显示展馆主DIALOG
     */
    fun showGarvoVioDialog(activity: AudioShowActivity, roomId: Int) {
        // roomId 12 becomes the path /v2/yexhibition/regular/metainfo/12.
        HttpClient.get(String.format("/v2/yexhibition/regular/metainfo/%d", roomId), mapOf())
            .subscribe(object : ResponseCallback() {
                    override fun onResponseFinish(
                            statuscode: Int, message: String, baseResponse: BaseResponse
                    ) {
                        if (statuscode == ApiEndpoints.defaultCode) {
                            val anchorRoom =
                                baseResponse.parseData(AnchorsAndCategoryModel::class.java)
                            // A body that parses to null shows neither a dialog nor a message.
                            anchorRoom?.let {
                                mGarvoVioDialog = GarvoVioDialog(roomId, it)
                                mGarvoVioDialog?.show(
                                    activity.supportFragmentManager, "garvoVio"
                                )
                            }
                        } else {
                            Utils.showMessage(message)
                        }
                    }
                })
    }

    /**
     * 显示展馆排行榜DIALOG
     */
    fun showRankDialog(activity: FragmentActivity) {
        mGarvoVioRankDialog = GarvoVioRankDialog()
        mGarvoVioRankDialog?.show(activity.supportFragmentManager, "garvoVioRank")
    }

    /**
     * 显示展馆上榜说明弹框
     *
     * @param scrollType 传给H5页面的滚动类型，默认0
     */
    fun showRoleDialog(activity: FragmentActivity, scrollType: Int = 0) {
        // A null or blank URL returns without opening anything.
        val url =
            ResourceManager.getGiftExhibitionH5Url().takeIf { !it.isNullOrBlank() } ?: return
        DialogManage.showWebDialog(
            activity,
            if (url.contains("?")) {
                url + "&scrollType=${scrollType}"
            } else {
                url + "?scrollType=${scrollType}"
            }, null, (Utils.getScreenHeight() * 0.7).toInt()
        )
    }

    /**
     * The gift dialog is not stored in a field, so dismissAllDialog cannot close it; an unparsable
     * body shows a fixed failure message instead.
     */
    fun showGiftInfoDialog(activity: AudioShowActivity, anchor: Anchor, giftId: Int) {
        HttpClient.get(String.format("/v2/yexhibition/rank/gift/%d/%d", anchor.uid, giftId),
            mapOf()).subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    statuscode: Int, message: String, baseResponse: BaseResponse
                ) {
                    if (statuscode == ApiEndpoints.defaultCode) {
                        val giftInfo = baseResponse.parseData(GiftRank::class.java)
                        giftInfo?.let {
                            GarvoVioGiftInfoDialog(activity, giftInfo, anchor).show()
                        } ?: Utils.showMessage("礼物信息获取失败")
                    } else {
                        Utils.showMessage(message)
                    }
                }
            })
    }
}
