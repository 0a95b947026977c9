/*
 * Shows a screen for browsing, buying and wearing avatar frames. It fetches the frame categories
 * and the user's own frames in parallel, then builds one paging fragment per tab: the user's own
 * frames first, then one per category. Fragments report a picked frame through an EventBus
 * `AvatarFrameSelectEvent`. `applyEntitySelection` then derives its status from the owned list
 * (`entityList`) and the worn id (`adminPropId`), and `refreshEntityView` redraws the preview and
 * action button. The button runs `performAction`, which buys, wears or unwears, or opens an
 * acquisition page, depending on the current tab and status.
 */
package com.alsania.ui.avatarFrame

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elbedex.ui.R
import com.elbedex.ui.binding.ActivityAvatarFrameBinding
import com.renmezo.ImageLoader2
import com.alsania.domain.AvatarFrameBean
import com.alsania.domain.AvatarFrameCategoryBean
import com.alsania.domain.AvatarFrameEntities
import com.alsania.event.AvatarFrameSelectEvent
import com.alsania.net.ApiEndpoints
import com.alsania.ui.BaseActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.alsania.utils.StatusBarUtils
import com.alsania.utils.Utils
import com.taltatec.error.ErrorMapper
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the frame preview, tabs and pager; the fields below hold the state shared by loading,
 * selection events and button actions.
 */
class AvatarFrameActivity : BaseActivity<ViewDataBinding>() {
    companion object Launcher {
        /**
         * Builds a plain explicit intent with no extras, since the activity loads everything it
         * needs from the network itself.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, AvatarFrameActivity::class.java)
        }
    }

    private val binding by lazy {
        ActivityAvatarFrameBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Frames the user owns, taken from the "my frames" response; ownership checks scan it, and a
     * successful purchase appends to it.
     */
    private var entityList: ArrayList<AvatarFrameEntities>? = null
    /**
     * Kept after the dialog is shown so that `onResume` can call `loadMoney` on it again.
     */
    private var purchaseDialog: AvatarFrameBuyDialog? = null

    /**
     * Position 0 is always the user's own frames fragment, which `showPurchaseDialog` relies on
     * when it reloads that list.
     */
    private val fragments by lazy { arrayListOf<AvatarFrameFragment>() }
    /**
     * Cached so that re-selecting a frame with the same preview does not reload the animation
     * view.
     */
    private var previewUrl = ""
    /**
     * Last frame delivered by a selection event; the action button and page changes both act on
     * it, and it stays null until the first event.
     */
    private var selectedEntity: AvatarFrameEntities? = null
    /**
     * Filled in the same order as `fragments`, so a tab position indexes both lists.
     */
    private val tabTitles by lazy { ArrayList<String>() }
    /**
     * Set from every selection event to the picked frame's id.
     */
    var selectedAdminPropId: Long? = null
    /**
     * Id of the frame currently worn, or null when none; a frame matching it is shown with status
     * 2.
     */
    private var adminPropId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registration happens before any fragment exists, so every selection event the fragments
        // post reaches `avatarFrameSelect`; `onDestroy` undoes it.
        EventBus.getDefault().register(this)
        initViews()
        loadFrameData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * `expire` is an epoch time in seconds, so it is scaled to milliseconds before subtracting the
     * clock. Minutes are dropped. For example, 90000 s remaining gives days = 1 and hours = (90000
     * % 86400) / 3600 = 1, so the label reads "1天1小时". Anything under 3600 s gives the
     * under-one-hour label.
     */
    private fun formatRemainingTime(expire: Long): String {
        val currentTime = System.currentTimeMillis()
        val remainingTime = expire * 1000 - currentTime
        if (remainingTime <= 0) {
            return "已过期"
        }
        val remainingSeconds = remainingTime / 1000
        val days = remainingSeconds / (24 * 3600)
        val hours = (remainingSeconds % (24 * 3600)) / 3600
        return if (days > 0) {
            "$days" + "天" + "$hours" + "小时"
        } else if (hours > 0) {
            "$hours" + "小时"
        } else {
            "不足1小时"
        }
    }


    /**
     * Sends both requests together and hides the progress dialog either when the combined stream
     * completes or when it fails.
     */
    private fun loadFrameData() {
        Utils.showProgressDialog(this, false)
        val myFrameUrl =
            String.format("/v2/users/%d/my/avatar/frame", AppPreferences.getLoginInfo().userId)
        val getAvatarFrameCategories = ApiClient.get("/v2/users/avatar/frameCategory", emptyMap())
        val getMyFrames = ApiClient.get(myFrameUrl, emptyMap())

        // `zip` emits only after both requests return, packing them in a fixed order: category
        // response first, own frames second. `handleLoadResult` reads them by that order, and an
        // error from either request skips straight to `onError`.
        Observable.zip(getAvatarFrameCategories, getMyFrames, BiFunction<BaseResponse, BaseResponse, ArrayList<BaseResponse>> { categoryBaseResp, myBaseResp ->
            return@BiFunction arrayListOf(categoryBaseResp, myBaseResp)
        }).subscribe(object : Observer<ArrayList<BaseResponse>> {
            override fun onNext(data: ArrayList<BaseResponse>) {
                handleLoadResult(data)
            }

            override fun onComplete() {
                Utils.dismissProgressDialog(this@AvatarFrameActivity)
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
                // Maps the throwable to an API error so the toast shows its message instead of a
                // raw exception.
                val apiException = ErrorMapper.map(e)
                Utils.showToast(apiException.errorMessage)
                Utils.dismissProgressDialog(this@AvatarFrameActivity)
            }

        })
    }

    private fun initViews() {
        initToolbar()
        // The avatar is read once from the stored login info and is not refreshed while the screen
        // stays open.
        ImageLoader2.loadCroppedFromView(AppPreferences.getLoginInfo().avatar, binding.ivAvatar)
        // Nothing happens on tap until a selection event has set `selectedEntity`, because
        // `performAction` returns on null.
        binding.tvBtn.setOnClickListener { performAction(selectedEntity) }
    }

    private fun initToolbar() {
        // Colours the status bar with 0 and switches it to light mode; the title bar is then
        // pushed down by the bar's height so it sits below it.
        StatusBarUtils.setColor(this, 0,null)
        StatusBarUtils.setLightMode(this)
        (binding.titleBar.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0,
            StatusBarUtils.getStatusBarHeight(),
            0,
            0
        )
        binding.btnNavLeft.setOnClickListener {
            finish()
        }
        binding.tvNavTitle.text = "头像框"
    }

    /**
     * The button label depends on both the frame status and the visible page. On page 1 the label
     * is always the buy label with the full duration, whatever the status. On other pages, status
     * 0 offers "get", status 1 offers "wear" with the time left, and status 2 shows a greyed
     * "wearing" label.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshEntityView(d: AvatarFrameEntities) {
        // Reloads the animated preview only when the URL actually changes.
        if (previewUrl != d.previewUrl) {
            previewUrl = d.previewUrl
            binding.lottie.setAvatarFrameData(previewUrl)
        }
        binding.tvName.text = d.name
        binding.tvDes.text = d.descr
        //0 未拥有，1 已拥有未佩戴，2 佩戴中
        when (d.status) {
            0 -> {
                if (binding.viewpager2.currentItem == 1) {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_yes)
                    binding.tvBtn.setTextColor(Color.WHITE)
                    binding.tvBtn.text = "购买"
                    binding.tvTerm.text = "有效期：${d.duration}天"
                } else {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_yes)
                    binding.tvBtn.setTextColor(Color.WHITE)
                    binding.tvBtn.text = "获取"
                    binding.tvTerm.text = "有效期：${d.duration}天"
                }
            }

            1 -> {
                if (binding.viewpager2.currentItem == 1) {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_yes)
                    binding.tvBtn.setTextColor(Color.WHITE)
                    binding.tvBtn.text = "购买"
                    binding.tvTerm.text = "有效期：${d.duration}天"
                } else {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_yes)
                    binding.tvBtn.setTextColor(Color.WHITE)
                    binding.tvBtn.text = "佩戴"
                    binding.tvTerm.text = "剩余有效期：${formatRemainingTime(d.expire)}"
                }
            }

            2 -> {
                if (binding.viewpager2.currentItem == 1) {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_yes)
                    binding.tvBtn.setTextColor(Color.WHITE)
                    binding.tvBtn.text = "购买"
                    binding.tvTerm.text = "有效期：${d.duration}天"
                } else {
                    binding.tvBtn.setBackgroundResource(R.drawable.bg_avatar_frame_btn_no)
                    binding.tvBtn.setTextColor(Color.parseColor("#9B9B9B"))
                    binding.tvBtn.text = "佩戴中"
                    binding.tvTerm.text = "剩余有效期：${formatRemainingTime(d.expire)}"
                }
            }
        }
    }

    /**
     * The list must hold exactly the two zipped responses; anything else is ignored, and no tabs
     * are built.
     */
    private fun handleLoadResult(it: ArrayList<BaseResponse>?) {
        if (it == null || it.isEmpty()) {
            return
        }
        val size = it.size
        if (size != 2) {
            return
        }
        val categoryBaseResp = it[0]
        val myBaseResp = it[1]
        // Tabs are built only if both responses carry `ApiEndpoints.defaultCode`; otherwise each
        // failing response shows its own message.
        if (categoryBaseResp.result.statusCode() == ApiEndpoints.defaultCode && myBaseResp.result.statusCode() == ApiEndpoints.defaultCode) {
            val myAvatarFrameBean = myBaseResp.toObject(AvatarFrameBean::class.java)
            val categoryBaseBean =
                categoryBaseResp.toObject(AvatarFrameCategoryBean::class.java)
            val isMyFrameEmpty =
                myAvatarFrameBean.entities == null || myAvatarFrameBean.entities!!.isEmpty()
            entityList = myAvatarFrameBean.entities
            //记录当前佩戴中的头像框
            if (!isMyFrameEmpty && myAvatarFrameBean.entities!![0].status == 2) {
                adminPropId = myAvatarFrameBean.entities!![0].adminPropId
            }
            //我的头像框
            fragments.add(
                AvatarFrameFragment.newInstance(
                    myAvatarFrameBean,
                    null,
                    true,
                    !isMyFrameEmpty,
                    0
                )
            )
            // The own-frames tab is always added first, even when that list is empty.
            tabTitles.add("我的")
            // Category tabs take positions `index + 1` after the own-frames tab. The fourth
            // argument is true only for the first category, and only when the user owns no frames,
            // matching the empty-list case below.
            categoryBaseBean.entities?.forEachIndexed { index, avatarFrameCategoryEntities ->
                fragments

                    .add(
                        AvatarFrameFragment.newInstance(
                            null,
                            avatarFrameCategoryEntities,
                            false,
                            if (isMyFrameEmpty && index == 0) true else false,
                            index + 1
                        )
                    )
                tabTitles.add(avatarFrameCategoryEntities.name)
            }
            // Tab appearance lives in each tab's custom view, so these callbacks recolour the text
            // and swap the background by hand.
            binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(Color.parseColor("#FFFFFF"))
                    tab?.customView?.setBackgroundResource(R.drawable.avatar_frame_tab_selected)

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tab_text)
                        ?.setTextColor(Color.parseColor("#808080"))
                    tab?.customView?.setBackgroundResource(R.drawable.avatar_frame_tab_unselected)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // The adapter shares the same `fragments` list, so `fragments[0]` stays the instance
            // shown at position 0.
            binding.viewpager2.adapter = FramePagerAdapter(
                supportFragmentManager,
                lifecycle,
                fragments
            )
            binding.viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The button text depends on the current page, so the selected frame is redrawn
                // whenever the page changes.
                override fun onPageSelected(position: Int) {
                    selectedEntity?.let { refreshEntityView(it) }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Passes false for autoRefresh and true for smoothScroll. Each tab's custom view takes
            // its title from `tabTitles` at the same position.
            TabLayoutMediator(binding.tab, binding.viewpager2, false, true) { tab, position ->
                val customView = layoutInflater
                    .inflate(R.layout.avatar_frame_tab_layout, null)
                customView.findViewById<TextView>(R.id.tab_text).text = tabTitles[position]
                tab.customView = customView
            }.attach()
            //我的头像框为空时默认选中第二个tab
            binding.tab.post {
                // Deferred with `post` until the tab layout is ready. When the user owns no
                // frames, this jumps to the first category, provided one exists and the activity
                // is not closing.
                if (isMyFrameEmpty && tabTitles.size > 1 && !this.isFinishing) {
                    binding.tab.selectTab(binding.tab.getTabAt(1))
                }
            }
        } else {
            DebugLog.logWarning("AvatarFrameActivity:", "categoryBaseResp:$categoryBaseResp")
            if (categoryBaseResp.result.statusCode() != ApiEndpoints.defaultCode) {
                Utils.showToast(categoryBaseResp.result.message)
            }
            DebugLog.logWarning("AvatarFrameActivity:", "myBaseResp:$myBaseResp")
            if (myBaseResp.result.statusCode() != ApiEndpoints.defaultCode) {
                Utils.showToast(myBaseResp.result.message)
            }

        }
    }

    /**
     * After a successful purchase, the callback switches back to the own-frames tab and treats the
     * new frame as worn. It adds the frame to the owned list and reloads the first fragment.
     */
    private fun showPurchaseDialog(d: AvatarFrameEntities) {
        purchaseDialog = AvatarFrameBuyDialog(this, d) {
            binding.viewpager2.setCurrentItem(0, true)
            adminPropId = d.adminPropId
            entityList?.add(d)
            fragments[0].loadMyFrames()
        }
        purchaseDialog?.showPopup()
    }

    /**
     * Returns early when no frame has been picked yet.
     */
    private fun performAction(d: AvatarFrameEntities?) {
        if (d == null) return
        val currentItem = binding.viewpager2.currentItem
        // Page 1 is the only page that offers buying; it logs a click event with the user id, then
        // opens the purchase dialog.
        if (currentItem == 1) {
            val builder = EventBuilder.create()
            builder.setPage("AvatarFrame")
            builder.setSection("RecommendList")
            builder.setElement("PurchaseAvatarFrame")
            builder.setAction(EventAction.Click)
            builder.putParam("uid", AppPreferences.getLoginInfo().userId)
            val build = builder.build()
            EventTracker.getInstance().track(build)
            showPurchaseDialog(d)
        } else {
            // For owned frames, sends status 0 when the frame is not worn (status 1) and status 1
            // when it is worn (status 2). `FrameChangeCallback` flips the local state once the
            // server accepts.
            if (d.status == 1 || d.status == 2) {
                val url = "/v2/users/change/avatar/frame"
                val params = mapOf(
                    "adminPropId" to d.adminPropId,
                    "status" to if (d.status == 1) 0 else 1,
                    "uid" to AppPreferences.getLoginInfo().userId
                )
                ApiClient.post(url, params).subscribe(FrameChangeCallback(d, this))
            } else {
                val builder = EventBuilder.create()
                builder.setPage("AvatarFrame")
                builder.setSection("OtherList")
                builder.setElement("GetAvatarFrame")
                builder.setAction(EventAction.Click)
                builder.putParam("uid", AppPreferences.getLoginInfo().userId)
                val build = builder.build()
                EventTracker.getInstance().track(build)
                // Frames the user does not own open their acquisition page when a jump URL exists;
                // otherwise the description is shown as a toast.
                if (!TextUtils.isEmpty(d.jumpUrl)) {
                    val intent = Intent(this, HtmlDisplayActivity::class.java)
                    intent.putExtra("title", "头像框获取")
                    intent.putExtra("url", d.jumpUrl)
                    intent.putExtra("noTitleBar", false)
                    startActivity(intent)
                } else {
                    Utils.showToast(d.descr)
                }
            }
        }
    }

    /**
     * Overwrites `d.status` in place from local state. If the id matches `adminPropId` the status
     * is 2; if it appears in `entityList` it is 1; otherwise it is 0. For example, with
     * `adminPropId` = 5 and owned ids {5, 8}, frame 8 gets 1 and frame 9 gets 0.
     */
    private fun applyEntitySelection(d: AvatarFrameEntities, updateFragments: Boolean) {
        if (adminPropId == null || adminPropId != d.adminPropId) {
            if (entityList == null || entityList!!.isEmpty()) {
                d.status = 0
            } else {
                var ownsThisFrame = false
                entityList!!.forEach {
                    if (it.adminPropId == d.adminPropId) {
                        ownsThisFrame = true
                    }
                }
                d.status = if (ownsThisFrame) 1 else 0
            }
        } else {
            d.status = 2
        }

        refreshEntityView(d)
        selectedEntity = d

        // Pushes the new selection to every fragment only when the event asks for it, so each list
        // can update its highlight.
        if (updateFragments) {
            fragments.forEach { fragment ->
                fragment.updateSelection(selectedEntity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Calls `loadMoney` on the purchase dialog, if one was created, each time the activity
        // resumes.
        purchaseDialog?.loadMoney()
    }

    /**
     * Runs on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun avatarFrameSelect(event: AvatarFrameSelectEvent) {
        selectedAdminPropId = event.avatarFrameEntities.adminPropId
        applyEntitySelection(event.avatarFrameEntities, event.needRefreshList)
    }

    /**
     * Hands out the prebuilt fragment instances by position instead of creating new ones, so the
     * page count always equals the size of the list passed in.
     */
    class FramePagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        fragmentList: ArrayList<AvatarFrameFragment>
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        private var fragments: List<AvatarFrameFragment> = arrayListOf()
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        init {
            fragments = fragmentList
        }
    }

    /**
     * Handles the wear/unwear response for one frame and writes the resulting worn id back into
     * the activity.
     */
    class FrameChangeCallback(
        private val entities: AvatarFrameEntities,
        private val activity: AvatarFrameActivity
    ) :
        ResponseObserver() {
        override fun onResponseFinish(stateCode: Int, message: String, baseResp: BaseResponse) {
            // On success it flips status 1 to 2, or 2 to 1, and then redraws the button without
            // refreshing the fragments; any other code only shows the server message.
            if(stateCode == ApiEndpoints.defaultCode) {
                if (entities.status == 1) {
                    entities.status = 2
                    activity.adminPropId = entities.adminPropId
                    Utils.showToast("佩戴成功")
                } else if(entities.status == 2){
                    entities.status = 1
                    activity.adminPropId = null
                    Utils.showToast("已卸下头像框")
                }
                activity.applyEntitySelection(entities, false)
            } else{
                Utils.showToast(message)
            }
        }
    }

}
