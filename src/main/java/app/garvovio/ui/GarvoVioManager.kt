/*
 * Singleton that opens exhibition dialogs in the live room. It either fetches data over HTTP and
 * shows the matching dialog from the response callback, or opens an H5 page with a scrollType
 * query parameter appended. It keeps references to the last main dialog and the last rank dialog,
 * so that dismissAllDialog can close both. Dialog sizes are 70% of the screen, computed once and
 * cached.
 */
package app.garvovio.ui

import androidx.fragment.app.FragmentActivity
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.AnchorsAndCategoryModel
import com.alsania.pavilion.bean.GiftRank
import com.alsania.pavilion.dialog.GarvoVioDialog
import com.alsania.pavilion.dialog.GarvoVioGiftInfoDialog
import com.alsania.pavilion.dialog.GarvoVioRankDialog
import com.alsania.resource.ResourceManager
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.ConfirmDialogUtils
import com.alsania.utils.DialogManage
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

object GarvoVioManager {
    /**
     * Last main dialog, set by MetaInfoResponseCallback; dismissAllDialog does not clear the
     * reference.
     */
    var dialog: GarvoVioDialog? = null
    private var rankDialog: GarvoVioRankDialog? = null
    /**
     * 70% of the screen width, computed on first access and then cached; for example, 1080 px
     * gives 756.
     */
    val dialogWidth: Int by lazy {
        (Utils.getScreenWidth() * 0.7).toInt()
    }

    val dialogHeight by lazy { (Utils.getScreenHeight() * 0.7).toInt() }

    /**
     * 关闭所有弹窗
     */
    fun dismissAllDialog() {
        // Any exception thrown while dismissing is swallowed.
        try {
            rankDialog?.dismiss()
            dialog?.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * 显示展馆主DIALOG
     */
    fun showGarvoVioDialog(activity: AudioShowActivity, roomId: Int) = fetchMetaInfo(activity, roomId)

    /**
     * 显示展馆上榜说明弹框
     *
     * @param scrollType 传给H5页面的滚动类型，默认0
     */
    fun showRoleDialog(activity: FragmentActivity, scrollType: Int = 0) {
        // A null or blank URL returns without a dialog. A URL that already holds '?' gets
        // '&scrollType=N', otherwise '?scrollType=N'; e.g. scrollType 0 on a URL with no query
        // appends '?scrollType=0'.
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
     * giftId is forwarded as fetchGiftRank's rankType path segment.
     */
    fun showGiftInfoDialog(activity: AudioShowActivity, anchor: Anchor, giftId: Int) = fetchGiftRank(activity, anchor, giftId)

    /**
     *  拉取礼物信息
     */
    fun fetchMetaInfo(activity: AudioShowActivity, pageType: Int) {
        // pageType is formatted into the request path and is also passed to the callback, which
        // builds the dialog with it.
        val url = String.format("/v2/yexhibition/regular/metainfo/%d", pageType)
        ApiClient.get(url, emptyMap())
            .subscribe(MetaInfoResponseCallback(activity, pageType))
    }

    /**
     * 打开礼物展览排行榜Dialog
     */
    fun showRankDialog(activity: FragmentActivity) {
        // Each call creates a new rank dialog and replaces the held reference, so dismissAllDialog
        // closes only the latest one.
        rankDialog = GarvoVioRankDialog()
        rankDialog?.show(activity.supportFragmentManager, "garvoVioRank")
    }

    fun openGiftExhibitionH5(activity: FragmentActivity, scrollType: Int) {
        // Same URL and query rule as showRoleDialog, but shown through ConfirmDialogUtils with a
        // size taken from 70% of the screen width.
        val url = ResourceManager.getGiftExhibitionH5Url()?.takeIf { it.isNotBlank() } ?: return
        val targetUrl = if (url.contains("?")) {
            "$url&scrollType=$scrollType"
        } else {
            "$url?scrollType=$scrollType"
        }
        ConfirmDialogUtils.showUrlDialog(activity, targetUrl, null, (Utils.getScreenWidth() * 0.7).toInt())
    }

    /**
     * 获取主播礼物列表
     */
    fun fetchGiftRank(activity: AudioShowActivity, anchor: Anchor, rankType: Int) {
        // The path holds the anchor uid, then the rank type.
        val url = String.format("/v2/yexhibition/rank/gift/%d/%d", anchor.uid, rankType)
        ApiClient.get(url, emptyMap())
            .subscribe(RankResponseCallback(activity, anchor))
    }

    /**
     *  拉取礼物信息 响应
     */
    private class MetaInfoResponseCallback(
        private val activity: AudioShowActivity,
        private val pageType: Int
    ) :
        ResponseObserver() {
        /**
         * On the default code, a parsed model opens GarvoVioDialog and stores it in dialog. A null
         * parse shows nothing, and any other code toasts the server message.
         */
        override fun onResponseFinish(
            code: Int,
            message: String,
            baseResp: BaseResponse
        ) {
            if (code == ApiEndpoints.defaultCode) {
                val data = baseResp.toObject(AnchorsAndCategoryModel::class.java)
                if (data != null) {
                    dialog = GarvoVioDialog(pageType, data)
                    dialog?.show(activity.supportFragmentManager, "garvoVio")
                }
            } else {
                Utils.showToast(message)
            }
        }
    }

    /**
     *  获取礼物列表
     */
    private class RankResponseCallback(
        private val activity: AudioShowActivity,
        private val anchor: Anchor
    ) :
        ResponseObserver() {
        override fun onResponseFinish(
            code: Int,
            message: String,
            baseResp: BaseResponse
        ) {
            // On the default code, a parsed GiftRank opens the gift info dialog for the anchor,
            // and a null parse toasts a fixed failure text. Any other code toasts the server
            // message.
            if (code == ApiEndpoints.defaultCode) {
                val data = baseResp.toObject(GiftRank::class.java)
                if (data != null) {
                    GarvoVioGiftInfoDialog(activity, data, anchor).show()
                } else {
                    Utils.showToast("礼物信息获取失败")
                }
            } else {
                Utils.showToast(message)
            }
        }
    }

}
