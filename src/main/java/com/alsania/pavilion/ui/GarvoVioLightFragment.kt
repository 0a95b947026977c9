/*
 * Shows a four-column grid of gifts for one anchor and category, with a count of how many are lit
 * and a button that lights the whole category in one purchase. newInstance stores the room id,
 * anchor and category as arguments, and loadData reads them back before building the grid and the
 * pull-to-refresh header. Both the first load and each pull-to-refresh GET the category detail,
 * and bindCategoryInfo pushes the result into the count, the grid and the button. The button opens
 * a confirm dialog, then POSTs the purchase. On success it refetches after one second and posts
 * GarvoVioRefreshEvent, while the requesting flag blocks a second purchase in flight.
 */
package com.alsania.pavilion.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import app.pk.dialog.DialogUtils
import app.pavilion.adapter.PavilionLightAdapter
import app.garvovio.model.GarvoVioRefreshEvent
import app.garvovio.ui.GarvoVioManager
import app.ui.ext.setOnClickAction
import com.elbedex.ui.binding.FragmentGarvoVioLightBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.alsania.fragment.BaseLazyFragment
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.Category
import com.alsania.pavilion.bean.CategoryInfo
import com.alsania.pavilion.bean.PavilionGiftInfo
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.ConfirmDialogUtils
import com.alsania.utils.DebugLog
import com.alsania.utils.TextHighlightUtils
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import org.greenrobot.eventbus.EventBus

/**
 * 礼物馆-点亮
 */
class GarvoVioLightFragment : BaseLazyFragment<ViewDataBinding>() {

    /**
     * Inflated on first access; createContentView hands out its root, so every later use of
     * binding refers to that same view tree.
     */
    private val binding by lazy {
        FragmentGarvoVioLightBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until the first setupRecycler call and serves as the guard that keeps the grid
     * and click listener from being set up twice.
     */
    private var adapter: PavilionLightAdapter? = null
    private var roomId = 0
    private var anchor: Anchor? = null
    private var category: Category? = null
    /**
     * True from the moment a purchase is confirmed until its response arrives; it is checked both
     * before showing the dialog and inside the confirm callback.
     */
    private var requesting: Boolean = false

    companion object {

        /**
         * The argument keys written here must match the ones loadData reads.
         */
        fun newInstance(
            roomId: Int,
            anchor: Anchor,
            category: Category
        ): GarvoVioLightFragment {
            val fragment = GarvoVioLightFragment()
            val bundle = Bundle().apply {
                putParcelable("intent_key_anchor", anchor)
                putInt("intent_key_room_id", roomId)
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
        DebugLog.logWarning("GarvoVio/","onResumeLoad/GarvoVioLightFragment")
        anchor = arguments?.getParcelable("intent_key_anchor")
        // The elvis fallback covers null arguments; getInt itself already returns 0 for a missing
        // key.
        roomId = arguments?.getInt("intent_key_room_id") ?: 0
        category = arguments?.getParcelable("intent_key_category")
        setupRecycler()
        setupRefresh()
    }

    private fun setupRecycler() {
        if (adapter == null) {
            binding.giftList.layoutManager = GridLayoutManager(requireActivity(), 4)
            adapter = PavilionLightAdapter(ArrayList())
            binding.giftList.adapter = adapter
            // Acts only when the host is an AudioShowActivity and an anchor is set; the item is
            // cast to PavilionGiftInfo because the grid is filled from info.giftInfos.
            adapter?.setOnItemClickListener { adapter, view, position ->
                if (requireActivity() is AudioShowActivity && anchor != null) {
                    GarvoVioManager.fetchGiftRank(
                        requireActivity() as AudioShowActivity,
                        anchor!!,
                        (adapter.getItem(position) as PavilionGiftInfo).giftId
                    )
                }
            }
        }
        // Runs on every setupRecycler call, even when the adapter already exists, with refresh
        // false so no refresh event is posted.
        fetchCategoryDetail(false)
    }

    private fun setupRefresh() {
        // Load-more is switched off, so only pull-to-refresh fires; it refetches with refresh
        // true.
        binding.refreshLayout
                .setRefreshHeader(ClassicsHeader(hostActivity))
                .setPrimaryColorsId(com.dravanex.R.color.transparent)
                .setEnableLoadMore(false)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        fetchCategoryDetail(true)
                    }

                    override fun onLoadMore(refreshlayout: RefreshLayout) {

                    }
                })
    }

    override fun initViews() {

    }

    override fun onLazyLoad() {

    }

    /**
     *   获取分类详情
     */
    private fun fetchCategoryDetail(refresh: Boolean) {
        // The path takes the anchor uid and the category id, with the category id falling back to
        // 0 when category is null.
        ApiClient.get(
            String.format(
                "/v2/yexhibition/category/detail/info/%d/%d",
                anchor?.uid,
                category?.categoryId ?: 0L
            ), emptyMap()
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    // Called before the code is checked, so the refresh header stops on failures
                    // as well as on success.
                    binding.refreshLayout.finishRefresh()
                    if (code == ApiEndpoints.defaultCode) {
                        val info = baseResp.toObject(CategoryInfo::class.java)
                        if (info != null) {
                            // Only a pull-to-refresh posts GarvoVioRefreshEvent, carrying the
                            // anchor uid or 0 when there is no anchor.
                            if (refresh) {
                                EventBus.getDefault().post(GarvoVioRefreshEvent(anchor?.uid ?: 0))
                            }
                            bindCategoryInfo(info)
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
     * 一键点亮整个分类
     */
    private fun confirmLightCategory(info: CategoryInfo) {
        // Blocks a purchase when the anchor's uid equals the logged-in user's id, shows a toast
        // and returns.
        if (anchor != null && anchor!!.uid == AppPreferences.getLoginInfo().userId.toLong()) {
            Utils.showToast("不可以给自己送礼")
            return
        }

        if (requesting) {
            return
        }

        ConfirmDialogUtils.showConfirmDialog(
            requireActivity(),
            info.lightCategoryDesc
        ) {
            // Checked again because several dialogs can be open from earlier taps; once one is
            // confirmed, confirming another does nothing until the response resets the flag.
            if (requesting) {
                return@showConfirmDialog
            }
            requesting = true
            Utils.showLoading(requireActivity())
            ApiClient.post(
                "/v2/yexhibition/light/category", mapOf(
                    "roomId" to roomId,
                    "toUid" to anchor?.uid,
                    "categoryId" to category?.categoryId
                )
            ).subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    // Reset before branching, so any response code allows another purchase.
                    requesting = false
                    if (code == ApiEndpoints.defaultCode) {
                        // The activity is captured now so the delayed block can still hide the
                        // loading view on it. isAdded then guards only the refetch, while the
                        // event is posted either way.
                        val host = requireActivity()
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                Utils.hideLoading(host)
                                if (isAdded) {
                                    fetchCategoryDetail(false)
                                }
                                EventBus.getDefault()
                                    .post(GarvoVioRefreshEvent(anchor?.uid ?: 0))
                            }, 1000
                        )
                    } else if (code == ApiEndpoints.errorCodeNoMoney) {
                        Utils.hideLoading(requireActivity())
                        DialogUtils.showSimpleDialog(requireActivity(), "您的余额不足,请充值")
                    } else {
                        Utils.hideLoading(requireActivity())
                        Utils.showToast(message)
                    }
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCategoryInfo(info: CategoryInfo) {
        bindLightCount(info)
        adapter?.replaceData(info.giftInfos)
        // For example, batchLight true with categoryComplete false shows the button, and any other
        // combination hides it.
        binding.tvLightUp.visibility =
            if (info.batchLight && !info.categoryComplete) View.VISIBLE else View.GONE
        binding.tvLightUp.text = "一键全部点亮（消费${info.lightCategoryCost}蜜钻）"
        // The click handler is replaced on every bind, so the dialog always uses the latest info's
        // description.
        binding.tvLightUp.setOnClickAction {
            confirmLightCategory(info)
        }
    }

    private fun bindLightCount(info: CategoryInfo) {
        val lightCount = info.lightCount
        val totalCount = info.totalCount
        // With lightCount 3 and totalCount 10, the text is "本周已点亮 3/10" with "3" coloured #FEFF98.
        // A null result leaves the title unchanged.
        TextHighlightUtils.highlightText(
            "本周已点亮 $lightCount/$totalCount",
            lightCount.toString(),
            "#FEFF98"
        )?.let {
            binding.titleText.text = it
        }
    }
}
