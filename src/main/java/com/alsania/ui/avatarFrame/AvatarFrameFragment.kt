/*
 * Shows one page of avatar frames. The page holds either the user's own frames passed in the
 * arguments (isMy) or a category fetched from the server, with a gold balance bar for category id
 * 1. newInstance packs the arguments and initViews reads them, marks the fragment ready,
 * configures the adapter and calls loadData. Every result goes through showEntities, which sets
 * the selection flags and replaces the adapter data. Selection is shared with the host through
 * AvatarFrameActivity.selectedAdminPropId, so the host must be that activity, and updateSelection
 * later moves the isSelect flag between rows.
 */
package com.alsania.ui.avatarFrame

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.elbedex.ui.binding.FragmentAvatarFrameBinding
import com.alsania.domain.AvatarFrameBean
import com.alsania.domain.AvatarFrameCategoryEntities
import com.alsania.domain.AvatarFrameEntities
import com.alsania.fragment.BaseFragment
import com.alsania.net.ApiEndpoints
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.alsania.utils.DensityUtils
import com.alsania.utils.pay.GoldHelper
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

class AvatarFrameFragment : BaseFragment<ViewDataBinding>() {

    /**
     * Inflated on first use; createContentView hands its root to the base fragment.
     */
    private val binding by lazy { FragmentAvatarFrameBinding.inflate(layoutInflater) }

    /**
     * Starts with an empty list; showEntities fills it through replaceData.
     */
    val adapter : AvatarFrameAdapter by lazy { AvatarFrameAdapter(requireContext(),ArrayList()) }

    private var avatarFrameBean : AvatarFrameBean? = null
    private var isMy = false
    private var isSelect = false
    private var viewPagerPosition = 0
    private var category : AvatarFrameCategoryEntities?= null
    /**
     * Set in initViews; until then updateSelection drops its calls, since the adapter is not yet
     * attached.
     */
    private var ready = false

    override fun initViews() {
        ready = true
        avatarFrameBean = arguments?.getParcelable(INTENT_KEY_ENTITIES)
        category = arguments?.getParcelable(INTENT_KEY_CATEGORY)
        // Only category id 1 shows the gold bar, and its 86dp bottom padding lets the last rows
        // scroll clear of the bar.
        if (category?.id == 1){
            binding.goldView.visibility = View.VISIBLE
            binding.recyclerView.setPadding(0,0,0,DensityUtils.dipToPx(86f))
            loadMoney()
        }else{
            binding.goldView.visibility = View.GONE
        }
        // Missing arguments fall back to false and 0.
        isMy = arguments?.getBoolean(INTENT_KEY_IS_MY,false)?: false
        isSelect = arguments?.getBoolean(INTENT_KEY_IS_SELECT,false)?: false
        viewPagerPosition = arguments?.getInt(INTENT_KEY_VIEW_PAGER_POSITION,0)?: 0
        // The style equals the page index, so the page at position 1 is the one whose rows show
        // prices.
        adapter.setStyle(viewPagerPosition)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setRecycledViewPool(null)
        binding.recyclerView.setHasFixedSize(true)
        binding.recharge.setOnClickListener {
            GoldHelper.startRecharge(hostActivity)
        }
        loadData()
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun onLazyLoad() {

    }

    /**
     * A code equal to ApiEndpoints.defaultCode is the success case. Any other code only shows the
     * server message as a toast and leaves the list as it was.
     */
    fun loadData(){
        // The own-frames page makes no request and shows the bean from the arguments directly.
        if (isMy){
            showEntities(avatarFrameBean)
        }else{
            // The query carries the page's category id, which is null when no category was passed,
            // and the logged-in user's id.
            val map = mapOf(
                "category" to category?.id,
                "uid" to AppPreferences.getLoginInfo().userId
            )
            ApiClient.get("/v2/users/avatar/frameCategory/list", map).subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    when (code) {
                        ApiEndpoints.defaultCode -> {
                            val avatarFrameBean = baseResp.toObject(AvatarFrameBean::class.java)
                            showEntities(avatarFrameBean)
                        }
                        else -> Utils.showToast(message)
                    }
                }
            })
        }

    }

    /**
     * Runs from initViews and again from every onResume, so the balance refreshes after returning
     * from recharge. Codes other than ApiEndpoints.defaultCode are ignored without a message.
     */
    private fun loadMoney(){
        val map = emptyMap<String,Any>()
        ApiClient.get("/v2/users/money", map).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                when (code) {
                    ApiEndpoints.defaultCode -> {
                        binding.goldNum.text = baseResp.getInt("money").toString()
                    }
                }
            }
        })
    }

    /**
     * Finds the flagged row and the row with the same adminPropId in one pass, clears the first
     * and sets the second, notifying each. Example: rows A (selected), B, C and a call with C's id
     * give lastSelectIndex 0 and currentSelectIndex 2, so A is cleared and C set. If several rows
     * are flagged, only the last is cleared. An id matching no row leaves nothing selected. A null
     * entity or a call before initViews changes nothing.
     */
    fun updateSelection(avatarFrameEntities: AvatarFrameEntities?) {
        if (avatarFrameEntities == null){
            return
        }
        if (!ready) return
        var lastSelectIndex = -1
        var currentSelectIndex = -1
        val frames = adapter.data
        if (frames.isNotEmpty()){
            //先找选中的头像框
            for ((index,frame) in frames.withIndex()){
                if (frame.isSelect){
                    lastSelectIndex = index
                }
                if (avatarFrameEntities.adminPropId == frame.adminPropId){
                   currentSelectIndex = index
                }
            }
            if (lastSelectIndex != -1){
                frames[lastSelectIndex].isSelect = false
                adapter.notifyItemChanged(lastSelectIndex)
            }
            if (currentSelectIndex != -1){
                frames[currentSelectIndex].isSelect = true
                adapter.notifyItemChanged(currentSelectIndex)
            }
        }
        DebugLog.logWarning("notifyData",frames.toString())
    }

    private fun showEntities(avatarFrameBean: AvatarFrameBean?){
        // Network callbacks can arrive after the fragment is detached; requireActivity below would
        // then throw.
        if (!isAdded) return
        val entities = avatarFrameBean?.entities
        if (entities.isNullOrEmpty()){
            binding.empty.visibility = View.VISIBLE
            binding.tvEmpty.text = if (isMy) "暂无可佩戴的头像" else "暂无可获取的头像"
            binding.recyclerView.visibility = View.GONE
        }else{
            // With isSelect true, the first entity becomes the selection and its id is written to
            // the activity. Otherwise every entity matching the activity's selectedAdminPropId is
            // flagged, and that may flag the first one again.
            entities[0].isSelect = isSelect
            binding.recyclerView.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
            if (!isSelect){
                //判断选择的item
                for (entity in entities){
                    if(entity.adminPropId == (requireActivity() as AvatarFrameActivity).selectedAdminPropId){
                        entity.isSelect = true
                    }
                }
            }else{
                (requireActivity() as AvatarFrameActivity).selectedAdminPropId = entities[0].adminPropId
            }
            // Rebinding these rows makes the adapter post a select event for each flagged row.
            adapter.replaceData(entities)
        }
    }

    /**
     * Fetches the logged-in user's own frames, with the user id in the path, and shows them
     * through showEntities like loadData. It does not look at isMy or category.
     */
    fun loadMyFrames(){
        val userId = AppPreferences.getLoginInfo().userId
        val url = String.format("/v2/users/%d/my/avatar/frame", userId)
        val map = emptyMap<String,Any>()
        ApiClient.get(url, map).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                when (code) {
                    ApiEndpoints.defaultCode -> {
                        val avatarFrameBean = baseResp.toObject(AvatarFrameBean::class.java)
                        showEntities(avatarFrameBean)
                    }
                    else -> Utils.showToast(message)
                }
            }
        })
    }

    companion object Factory{
        const val INTENT_KEY_ENTITIES = "intent_key_entities"
        const val INTENT_KEY_CATEGORY = "intent_key_category"
        const val INTENT_KEY_IS_MY = "intent_key_is_my"
        const val INTENT_KEY_IS_SELECT = "intent_key_is_select"
        const val INTENT_KEY_VIEW_PAGER_POSITION = "intent_key_view_pager_position"
        /**
         * Bundles the arguments under the keys above; initViews reads them back.
         */
        fun newInstance(
            avatarFrameBean: AvatarFrameBean?,
            category: AvatarFrameCategoryEntities?,
            isMy: Boolean,
            isSelect: Boolean,
            position: Int
        ): AvatarFrameFragment {
            val bundle = Bundle().apply {
                putParcelable(INTENT_KEY_ENTITIES, avatarFrameBean)
                putParcelable(INTENT_KEY_CATEGORY, category)
                putBoolean(INTENT_KEY_IS_MY, isMy)
                putBoolean(INTENT_KEY_IS_SELECT, isSelect)
                putInt(INTENT_KEY_VIEW_PAGER_POSITION, position)
            }
            return AvatarFrameFragment().apply {
                this.arguments = bundle
            }
        }
    }

    /**
     * Reloads the balance on every resume, including pages where the gold bar is hidden.
     */
    override fun onResume() {
        super.onResume()
        loadMoney()
    }
}
