/*
 * Shows the light ranking for one category, read from the arguments written by newInstance. If
 * that category is null, loadData creates no adapter and sends no request. Otherwise it attaches a
 * RankLightAdapter and GETs the ranking. A non-empty list replaces the rows, and an empty or
 * unparsable body shows the empty view. Tapping a row opens CardActivity for that row's anchor.
 */
package com.alsania.pavilion.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import app.pavilion.adapter.RankLightAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.elbedex.ui.binding.GarvoVioRankCategoryBinding
import com.alsania.fragment.BaseLazyFragment
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.Category
import com.alsania.pavilion.bean.RankLightData
import com.alsania.pavilion.bean.RankLightModel
import com.alsania.ui.CardActivity
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

/**
 * 礼物馆-点亮  分类排行
 */
class GarvoVioRankLightCategoryFragment : BaseLazyFragment<ViewDataBinding>() {

    private val binding by lazy {
        GarvoVioRankCategoryBinding.inflate(layoutInflater)
    }

    private var category: Category? = null
    private var adapter: RankLightAdapter? = null

    companion object {
        fun newInstance(category: Category?): GarvoVioRankLightCategoryFragment {
            val fragment = GarvoVioRankLightCategoryFragment()
            val bundle = Bundle().apply {
                putParcelable("intent_key_category", category)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun loadData() {
        category = arguments?.getParcelable("intent_key_category")
        if (category != null) {
            adapter = RankLightAdapter(ArrayList()) { data: RankLightData ->
                ActivityUtils.startActivity(
                    Intent(requireActivity(), CardActivity::class.java)
                        .apply {
                            // The anchor uid is passed as an Int under the key "id".
                            putExtra("id", data.anchorUid.toInt())
                        }
                )
            }
            binding.recyclerView.adapter = adapter
            fetchRankLightList()
        }
    }

    private fun fetchRankLightList() {
        ApiClient.get(
            String.format("/v2/yexhibition/rank/light/category/%d", category!!.categoryId), emptyMap()
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == ApiEndpoints.defaultCode) {
                    val model = baseResp.toObject(RankLightModel::class.java)
                    // A null model and an empty list both lead to the empty view.
                    if (model != null && !model.rankDataList.isNullOrEmpty()) {
                        toggleEmptyView(false)
                        adapter?.replaceData(model.rankDataList)
                    } else {
                        toggleEmptyView(true)
                    }
                } else {
                    // On a failing code, only a toast is shown and the list and empty view keep
                    // their current visibility.
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * Switches between the list and the empty text, so exactly one of them is visible at a time.
     */
    private fun toggleEmptyView(empty: Boolean) {
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
