/*
 * Loads the gift hall's category list from the server once and turns it into a tab strip over a
 * view pager, with one page per category. The network callback parses the response and passes the
 * category list to setupTabs. setupTabs builds the pager adapter and the tab models from that same
 * list, so tab i and page i always refer to the same category. Failures only show a toast.
 */
package com.alsania.pavilion.ui

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elbedex.ui.binding.GarvoVioRankLightBinding
import com.alsania.fragment.BaseLazyFragment
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.Category
import com.alsania.pavilion.bean.CategoryModel
import com.alsania.pavilion.bean.TabModel
import com.alsania.utils.DensityUtils
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import java.util.ArrayList

/**
 * 礼物展厅-点亮排行
 *
 */
class GarvoVioRankLightFragment : BaseLazyFragment<ViewDataBinding>() {

    /**
     * Inflated on first access, which createContentView triggers; every later use reuses the same
     * view tree.
     */
    private val binding by lazy { GarvoVioRankLightBinding.inflate(layoutInflater) }

    companion object {
        fun newInstance(): GarvoVioRankLightFragment {
            return GarvoVioRankLightFragment()
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews() {}

    /**
     * A non-default response code shows the server's message, and a default code with an
     * unparseable body shows a generic failure toast; in neither case are tabs built.
     */
    override fun loadData() {
        val path = String.format("/v2/yexhibition/category/list/regular", 1)
        ApiClient.get(path, emptyMap()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == ApiEndpoints.defaultCode) {
                    val model = baseResp.toObject(CategoryModel::class.java)
                    if (model != null) {
                        setupTabs(model.categoryInfos)
                    } else {
                        Utils.showToast("获取数据失败")
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * A null list returns without any toast, leaving the screen without tabs, while an empty list
     * produces a pager with zero pages.
     */
    private fun setupTabs(list: java.util.ArrayList<Category>?) {
        if (list == null) return
        binding.tabs.setTextSize(12, 13)
        binding.viewPager.adapter = CategoryPagerAdapter(childFragmentManager, list)
        binding.tabs.setDefaultTextPadding(DensityUtils.dipToPx(16f))
        // Each tab carries the category name and its id widened to Long, in list order, so 3
        // categories give 3 tabs matching pager positions 0 to 2.
        binding.tabs.setWithViewPager(binding.viewPager, list.map { TabModel(it.name, it.categoryId.toLong()) })
    }

    /**
     * Pages are created on demand from the category list; the state adapter may destroy off-screen
     * page fragments, and only the visible page is moved to resumed while the rest stop at
     * started.
     */
    private class CategoryPagerAdapter(
        fm: FragmentManager,
        private val categories: ArrayList<Category>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // A new fragment is built on each call, and position always lies within 0 until
            // getCount.
            return GarvoVioRankLightCategoryFragment.newInstance(categories[position])
        }

        override fun getCount(): Int = categories.size
    }

    override fun onLazyLoad() {}
}
