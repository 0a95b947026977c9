/*
 * Shows a ranking list for either the current week (weekType 0) or the previous one (1), chosen
 * through the fragment arguments. loadData must run first: it reads weekType, sets the header
 * text, wires the adapter to the shared rankDataList and then calls requestRankData, which sends
 * weekType as nWeekAgo. A successful response refills that list and adds a footer entry, and an
 * empty one switches to the empty view. An error code only shows a toast.
 */
package com.alsania.pavilion.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.ActivityUtils
import com.elbedex.ui.binding.GarvoVioRankWeekBinding
import com.alsania.fragment.BaseLazyFragment
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.RankData
import com.alsania.pavilion.bean.RankWeekModel
import com.alsania.ui.CardActivity
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import app.pavilion.adapter.RankWeekAdapter
import java.util.ArrayList

/**
 * 礼物展厅-本周或上周本周榜单 排行
 *
 */
class GarvoVioRankWeekFragment : BaseLazyFragment<ViewDataBinding>() {

    private val binding by lazy { GarvoVioRankWeekBinding.inflate(layoutInflater) }

    /**
     * Backing list shared with the adapter; it is cleared before each refill, so repeated loads
     * never duplicate entries.
     */
    private val rankDataList = ArrayList<RankData>()

    private var adapter: RankWeekAdapter? = null
    private var weekType = 0 // 本周还是上周

    companion object {
        /**
         * 0-本周 1-上周
         */
        fun newInstance(weekType: Int): GarvoVioRankWeekFragment {
            // The week type travels in the arguments bundle so it survives the fragment being
            // recreated.
            val fragment = GarvoVioRankWeekFragment()
            val bundle = Bundle()
            bundle.putInt("intent_key_week_type", weekType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // Missing arguments and a missing key both fall back to 0, the current week.
        weekType = arguments?.getInt("intent_key_week_type") ?: 0
        binding.firstText.text = "${if (weekType == 0) "本周" else "上周"}点亮全部礼物的主播根据闪亮值排榜"
        // Tapping an item opens CardActivity with the callback's value converted by toInt and put
        // under the "id" extra.
        adapter = RankWeekAdapter(rankDataList) {
            val intent = Intent(requireActivity(), CardActivity::class.java)
            intent.putExtra("id", it.toInt())
            ActivityUtils.startActivity(intent)
        }
        binding.recyclerView.adapter = adapter
        requestRankData()
    }

    private fun requestRankData() {
        val params = mapOf("nWeekAgo" to weekType)
        ApiClient.get("/v2/yexhibition/rank/grandslam", params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == ApiEndpoints.defaultCode) {
                    val model = baseResp.toObject(RankWeekModel::class.java)
                    val list = model?.rankDataList
                    // A null model, a null list and an empty list all lead to the empty state.
                    if (model != null && !list.isNullOrEmpty()) {
                        setEmptyState(false)
                        rankDataList.clear()
                        rankDataList.addAll(list)
                        // Trailing footer item; all other fields keep their defaults
                        rankDataList.add(RankData(rankType = RankData.ITEM_MAX))
                        // Example: 5 ranked entries become 6 list items, the last being the
                        // ITEM_MAX footer, and maxCount comes from the server's maxSize.
                        adapter?.maxCount = model.maxSize
                        adapter?.replaceData(rankDataList)
                    } else {
                        setEmptyState(true)
                    }
                } else {
                    // An error code leaves the current list and the empty view exactly as they
                    // were.
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * The list and the empty text are always toggled oppositely, so exactly one of them is shown.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        binding.recyclerView.isGone = isEmpty
        binding.tvEmpty.isVisible = isEmpty
    }
}
