/*
 * Drives the wish banner shown inside a container of an AudioShowActivity room, and the dialogs
 * for viewing, editing and closing wishes. Wish data comes either from the room info through
 * refreshWishList or from pushed JSON through onWishUpdate. Both paths feed refreshWishes, which
 * rebuilds the shared wishes list, puts a pavilion entry first when enabled, and hands the list to
 * the lazily built Banner. Tapping a wish page calls loadWishList. Its callback opens the editing
 * dialog when the activity's drawer is open and the detail dialog otherwise. The editing dialog
 * starts loadGiftList, which fills the gift map, rank list and wand list that the selection dialog
 * reads when it is built. Dialog references are kept in fields so that later pushes and server
 * responses can update whichever dialog is still showing.
 */
package com.alsania.wishlist

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.noober.background.view.BLLinearLayout
import com.alsania.domain.WishGiftList
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRankWandBean
import com.alsania.domain.WishListWish
import com.alsania.resource.ResourceManager
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.transformer.AlphaPageTransformer

import app.garvovio.ui.GarvoVioManager

import com.chad.library.adapter.base.BaseViewHolder

import gift.bean.SJChatGiftBean

import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

class WishListManager(
    private val activity: AudioShowActivity,
    private val container: FrameLayout
) {

    private val TAG = "WishListManager"

    /** 心愿列表弹窗引用 */
    private var wishListDialog: AnchorWishListDialog? = null

    /** 心愿详情弹窗引用 */
    private var giftDetailDialog: WishListDialog? = null

    /** 选择礼物弹窗引用 */
    private var selectGiftDialog: WishListSelectGiftDialog? = null

    /** 心愿礼物列表数据 */
    private var wishGiftList: WishGiftList? = null

    /**
     * Gift lists keyed by category name, rebuilt by each loadGiftList response from the activity's
     * gift map with empty categories dropped, plus a "游戏" entry for game gifts. The selection
     * dialog receives whatever value this holds when it is created.
     */
    private var giftListMap: MutableMap<String, ArrayList<SJChatGiftBean>>? = null

    /**
     * Copied from the last WishGiftList response and null until one arrives. A failed request
     * keeps the previous wishGiftList, so the old list is copied again.
     */
    private var rankList: List<WishListRankWandBean>? = null

    private var wandList: List<WishListRankWandBean>? = null

    /** 心愿列表广播数据源 */
    private val wishes: ArrayList<WishListWish> by lazy { ArrayList() }

    /**
     * 心愿轮播适配器
     */
    private inner class MyBannerAdapter : BannerAdapter<WishListWish, BaseViewHolder>(null) {

        /**
         * Flattened once, on first access, from every category ResourceManager returns; later
         * resource changes are not seen.
         */
        private val gifts by lazy {
            ResourceManager.getAllSJGiftListData()?.values?.flatten()
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Inflated without a parent, so the XML root's layout params are not applied; -1, -1
            // sets MATCH_PARENT for both dimensions.
            val rootView = View.inflate(activity, com.elbedex.ui.R.layout.item_wish_list_banner, null)
            rootView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            return BaseViewHolder(rootView)
        }

        /**
         * bannerType 1 为心愿，展示达成进度；2 为展馆，展示亮灯数/总数
         *
         * @param holder
         * @param data
         * @param position
         * @param size
         */
        override fun onBindView(holder: BaseViewHolder, data: WishListWish, position: Int, size: Int) {
            val mLLRoot = holder.getView(com.elbedex.ui.R.id.ll_root) as BLLinearLayout
            val mTvProgress = holder.getView(com.elbedex.ui.R.id.tv_progress) as TextView
            val giftIcon = holder.getView(com.elbedex.ui.R.id.iv_gift) as ImageView
            val giftCorner = holder.getView(com.elbedex.ui.R.id.item_gift_corner_mark) as ImageView
            holder.setText(com.elbedex.ui.R.id.tv_gift_name, data.name)
            // Only types 1 and 2 are handled. Any other bannerType sets just the name and leaves
            // the icon, corner and progress views as the recycled holder last had them.
            when (data.bannerType) {
                // 心愿
                1 -> {
                    giftCorner.visibility = View.VISIBLE
                    ImageLoader2.loadNoCache(activity, data.realIconUrl, giftIcon)
                    ImageLoader2.loadImageFromView(data.cornerMarkUrl, giftCorner)
                    // When the target is reached the text is replaced by a label, e.g. realNum 10
                    // and num 10. Otherwise realNum 3 and num 10 show "3/10", with the achieved
                    // count larger and yellow and "/10" smaller and white.
                    if (data.realNum >= data.num) {
                        mTvProgress.text = "已达成"
                        mTvProgress.setTextColor(ColorUtils.string2Int("#FFCF1B"))
                        // The size is set only in this branch; the span branch sets sizes per span
                        // instead.
                        mTvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    } else {
                        // SpanUtils built on the TextView writes the spanned text into that view
                        // on create(), so the return value is not kept.
                        val spannableString = SpanUtils.with(mTvProgress)
                            .append(Utils.formatNumber(data.realNum))
                            .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                            .setFontSize(SizeUtils.dp2px(10f))
                            .append("/" + Utils.formatNumber(data.num))
                            .setFontSize(SizeUtils.dp2px(7f))
                            .setForegroundColor(ColorUtils.getColor(com.taltatec.R.color.white))
                        spannableString.create()
                    }
                }
                // 展馆
                2 -> {
                    // The pavilion page hides the corner mark and uses a fixed drawable; its
                    // progress shows lit over total, e.g. lightCount 4 and totalCount 12 give
                    // "4/12".
                    giftCorner.visibility = View.GONE
                    giftIcon.setImageResource(com.elbedex.ui.R.drawable.ic_gift_pavilion_in)
                    val spannableString = SpanUtils.with(mTvProgress)
                        .append(data.lightCount.toString())
                        .setForegroundColor(ColorUtils.string2Int("#FEFF98"))
                        .setFontSize(SizeUtils.dp2px(10f))
                        .append("/" + data.totalCount)
                        .setFontSize(SizeUtils.dp2px(7f))
                        .setForegroundColor(ColorUtils.getColor(com.taltatec.R.color.white))
                    spannableString.create()
                }
            }
        }

        /**
         * 根据id更新数据
         *
         * @param wish
         * @param isSelf 是当前用户点亮，无需动画
         */
        fun updateWish(
            wish: WishListWish,
            isSelf: Boolean
        ) {
            // Entries are matched by id only, so every pavilion entry (id -1) replaces the current
            // pavilion page. An id that is not in the list changes nothing.
            val oldWish = wishes.firstOrNull { it.id == wish.id }
            oldWish?.let { old ->
                val index = wishes.indexOf(old)
                wishes[index] = wish
                // Refreshes every item rather than only the replaced one.
                notifyItemRangeChanged(0, getItemCount())
                if (isSelf) {
                    // Only an update caused by the current user moves the banner. It jumps without
                    // animation to the page from nextBannerIndex, with index 0 forced to page 1,
                    // and then restarts autoplay.
                    var currentItem = nextBannerIndex(index)
                    if (index == 0) currentItem = 1
                    bannerView.setCurrentItem(currentItem, false)
                    bannerView.start()
                }
            }
        }

        /**
         * 获取下一页位置
         * @param position Int 当前位置
         * @return Int 下一页位置
         */
        private fun nextBannerIndex(position: Int): Int {
            // Worked values with realCount 3: position 0 gives 4, position 1 gives 2, position 2
            // gives 0. With realCount 1 the result is always 0.
            return if (realCount == 1) {
                0
            } else if (position == 0) {
                realCount + 1
            } else if (position == realCount - 1) {
                0
            } else {
                position + 1
            }
        }
    }

    /**
     * 轮播View
     */
    private val bannerView by lazy {
        // Built on first access, which can come from refreshWishes or from updatePavilionCount
        // reading its visibility. It follows the activity's lifecycle, turns pages every 5000 ms
        // with an alpha transition, and sends clicks to onBannerClick.
        Banner<WishListWish, BannerAdapter<WishListWish, BaseViewHolder>>(activity).apply {
            addBannerLifecycleObserver(activity)
            setLoopTime(5000)
            setPageTransformer(AlphaPageTransformer())
            setAdapter(MyBannerAdapter())
            setOnBannerListener(OnBannerListener<WishListWish> { data, position -> onBannerClick(data, position) })
        }
    }

    /**
     * banner 点击事件
     *
     * @param data     点击的对象
     * @param position 点击的位置
     */
    private fun onBannerClick(data: WishListWish?, position: Int) {
        // A null item is ignored. A wish page loads the list with isUpdate false, so the response
        // opens a dialog; a pavilion page fetches meta info for the current room id.
        data?.let {
            when (it.bannerType) {
                1 -> { // 心愿
                    // 获取心愿列表
                    loadWishList(false)
                }
                2 -> { // 展馆
                    GarvoVioManager.fetchMetaInfo(activity, activity.getRoomId())
                }
            }
        }
    }

    /**
     * 加载状态监听
     * @param isLoading Boolean 是否在加载中
     */
    private val onLoadingChanged: (Boolean) -> Unit = { isLoading ->
        if (isLoading) {
            // Given to the selection dialog as its state callback. While it loads, both dialogs
            // are hidden and the live bottom is shown; when loading ends, the bottom bar returns
            // and any dialog still referenced is shown again.
            activity.showLiveBottom()
            wishListDialog?.let { if (it.isShowing) it.dismiss() }
            selectGiftDialog?.let { if (it.isShowing) it.dismiss() }
        } else {
            activity.showBottomBar()
            wishListDialog?.let { if (!it.isShowing) it.show() }
            selectGiftDialog?.let { if (!it.isShowing) it.show() }
        }
    }

    /**
     * 刷新心愿列表
     * @param wishList List<WishListWish>? 心愿列表数据
     * @param isRefresh Boolean 是否为刷新心愿列表
     */
    private fun refreshWishes(
        wishList: List<WishListWish>?,
        isRefresh: Boolean
    ) {
        // Without room info nothing changes: the list is not cleared and the banner keeps its old
        // data.
        val roomInfo = activity.roomInfo ?: return
        // Computed before the list is cleared. For a non-refresh call it is forced true, so no
        // auto-scroll happens. For a pushed refresh it is true only if the old list held a type-1
        // wish. Example: the old list held only the pavilion and the push brings the first wish,
        // so the banner scrolls to that wish.
        val hasGiftWish =
            !isRefresh || wishes.firstOrNull { it.bannerType == 1 } != null // 是否已有心愿，默认有心愿
        wishes.clear()
        // 展馆入口banner
        if (roomInfo.isExhibitionEnabled && !activity.isCylaRa()) {
            // The pavilion always comes first and uses id -1, which updateWish relies on to find
            // it.
            val pavilion = WishListWish(
                id = -1,
                name = "礼物展馆",
                bannerType = 2,
                lightCount = roomInfo.lightCount,
                totalCount = roomInfo.totalCount,
            )
            wishes.add(pavilion)
        }

        // 服务器广播的心愿列表
        if (!wishList.isNullOrEmpty()) {
            wishes.addAll(wishList)
        }

        // 是否显示容器
        if (wishes.isNotEmpty()) {
            bannerView.setDatas(wishes)
            // The banner is attached only when the container is empty and the banner has no
            // parent; adding a view that already has a parent would throw IllegalStateException.
            if (container.childCount == 0 && bannerView.parent == null) {
                container.addView(
                    bannerView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
            container.visibility = View.VISIBLE
            // 之前没有心愿且首个为展馆时，自动滚动到第二个（心愿）item
            if (!hasGiftWish &&
                wishes.size > 1 &&
                wishes[0].bannerType == 2 &&
                wishes[1].bannerType == 1
            ) {
                // Applies only when the list is [pavilion, wish, ...] and no wish was shown
                // before.
                showSecondBannerItem()
            }
        } else {
            // With nothing to show, the banner's data is cleared and it is detached, so the next
            // non-empty refresh attaches it again.
            bannerView.setDatas(null)
            container.removeAllViews()
            container.visibility = View.GONE
        }
    }

    /**
     * 展示第二个item
     */
    private fun showSecondBannerItem() {
        // Posted so the page change runs after the new data has been applied to the banner.
        bannerView.post {
            bannerView.setCurrentItem(1, true)
        }
    }

    /**
     * 显示心愿列表对话框
     * @param wishList WishListBean? 心愿列表
     */
    private fun showWishListDialog(wishList: WishListBean?) {
        // Tapping a reached wish only shows a toast. An unreached wish, or a null wish for an
        // empty slot, opens gift selection for that position.
        val wishListDialog = AnchorWishListDialog(
            context = activity,
            wishListBean = wishList,
            wishClick = { position: Int, wish: WishListWish? ->
                if (wish != null && wish.realNum >= wish.num) {
                    ToastUtils.showShort("心愿已达成，不可修改")
                } else {
                    showSelectGiftDialog(position, wish)
                }
            },
            confirmClick = { isReset: Boolean, oldWishList: List<WishListWish>?, newWishList: List<WishListWish?> ->
                // 编辑过的心愿单列表
                val wishListUpdate = oldWishList?.isNotEmpty() == true &&
                        if (newWishList.size <= oldWishList.size) {
                            // A list is treated as edited only when a non-empty old list exists.
                            // If the new list is not longer, any new entry missing from the old
                            // list counts: old [A,B] and new [A,C] is an edit. If it is longer,
                            // only a dropped old entry counts: old [A] and new [A,B] submits
                            // directly without confirmation.
                            newWishList.find { !oldWishList.contains(it) } != null
                        } else {
                            !newWishList.containsAll(oldWishList)
                        }
                if (wishListUpdate) {
                    // The resubmission only happens on a positive answer; cancelling leaves the
                    // dialog as it is.
                    Utils.showConfirmDialog(
                        activity,
                        null,
                        "修改的心愿将重新计值",
                        StringUtils.getString(com.elbedex.ui.R.string.dialog_button_cancel),
                        ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative),
                        StringUtils.getString(com.elbedex.ui.R.string.dialog_button_confirm),
                        ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive),
                        {
                            if (it) submitWishList(isReset, newWishList)
                        },
                        true
                    )
                } else {
                    submitWishList(isReset, newWishList)
                }
            },
            stopClick = { closeWishList() }
        )
        // The gift list request starts before the dialog is shown, so its data may arrive after
        // the dialog appears.
        loadGiftList()
        wishListDialog.show()
        // Replaces any earlier reference; the push and response handlers only reach the latest
        // dialog.
        this@WishListManager.wishListDialog = wishListDialog
    }

    /**
     * 显示心愿列表详情弹窗
     * @param wishList WishListBean? 心愿列表
     */
    private fun showGiftDetailDialog(wishList: WishListBean?) {
        // Tapping a wish jumps to its gift first and then closes this dialog.
        val wishListDialog = WishListDialog(
            context = activity, bean = wishList,
            onWishClickListener = { dialog, wish ->
                jumpToGift(wish)
                dialog.dismiss()
            }
        )
        wishListDialog.show()
        this@WishListManager.giftDetailDialog = wishListDialog
    }

    /**
     * 显示礼物选择对话框
     * @param position Int 位置索引
     * @param wish WishListWish? 心愿列表项
     */
    private fun showSelectGiftDialog(position: Int, wish: WishListWish?) {
        // The gift map, wand list and rank list are passed as they are now and may still be null
        // if loadGiftList has not answered. Dismissing this dialog also closes the wish list
        // dialog if that is showing.
        val selectGiftDialog = WishListSelectGiftDialog(
            activity,
            wish,
            giftListMap,
            wandList,
            rankList,
            onConfirm = { dialog, giftItem ->
                val listDialog = wishListDialog
                if (listDialog != null && listDialog.isShowing) {
                    // The selection stays open when addWish returns false. If the list dialog is
                    // gone, the selection just closes.
                    if (listDialog.addWish(position, giftItem)) dialog.dismiss()
                } else dialog.dismiss()
            },
            onDismiss = { wishListDialog?.let { if (it.isShowing) it.dismiss() } },
            onStateChanged = onLoadingChanged
        )
        selectGiftDialog.show()
        this@WishListManager.selectGiftDialog = selectGiftDialog
    }

    /**
     * 提交心愿单列表
     * @param isUpdate Boolean 是否是编辑
     * @param wishList List<WishListWish> 心愿列表
     */
    private fun submitWishList(isUpdate: Boolean, wishList: List<WishListWish?>?) {
        val jsonArray = JSONArray(GsonUtils.toJson(wishList))
        val data = mapOf("list" to jsonArray)
        ApiClient.post("/v2/ywish", data).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, response: BaseResponse) {
                // The confirm action reloads with isUpdate true, which refreshes the open list
                // dialog in place and never opens a new dialog.
                if (code == Integer.valueOf(-4021007)) { // -4021007 就是其中有心愿已达成，需要刷新
                    Utils.showConfirmDialog(
                        activity,
                        null,
                        "已有心愿达成，请重新修改",
                        StringUtils.getString(com.elbedex.ui.R.string.dialog_button_cancel),
                        ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative),
                        StringUtils.getString(com.elbedex.ui.R.string.dialog_button_confirm),
                        ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive),
                        { if (it) loadWishList(true) },
                        true
                    )
                } else if (code != 0) {
                    // Any other non-zero code shows the server's message and leaves the dialog
                    // unchanged.
                    ToastUtils.showShort(message)
                } else {
                    // On success the server's returned list replaces the dialog's list, with
                    // newData cleared. The caller's isReset arrives here as isUpdate and only
                    // chooses the toast text.
                    val wishList =
                        response.parseListByKey(WishListWish::class.java, "wishList")
                    wishList.forEach { it.newData = false }
                    wishListDialog?.let {
                        if (it.isShowing) it.updateWishList(wishList)
                    }
                    ToastUtils.showShort(if (isUpdate) "修改心愿成功" else "心愿单开启成功")
                }
            }
        })
    }

    /**
     * 关闭心愿单列表
     */
    private fun closeWishList() {
        // On success the open list dialog is reset; the banner is left to later wish pushes.
        ApiClient.delete("/v2/ywish", mapOf()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, response: BaseResponse) {
                if (code == 0) {
                    wishListDialog?.let { if (it.isShowing) it.resetData() }
                    ToastUtils.showShort("心愿单已关闭")
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * 跳转到 礼物礼箱 页面
     * @param wish WishListWish 心愿列表项
     */
    private fun jumpToGift(wish: WishListWish) {
        // For type 1 with the new guard enabled, anchorId is appended with "?" or "&" depending on
        // whether the URL already has a query, e.g. ".../g" becomes ".../g?anchorId=5" and
        // ".../g?a=1" becomes ".../g?a=1&anchorId=5". The method returns even when no URL is
        // configured.
        if (wish.type == 1 && ResourceManager.getUseNewGuard()) {
            ResourceManager.getRoomGuardNewUrl()?.let {
                val separator = if (it.contains("?")) "&" else "?"
                val url = "$it${separator}anchorId=${activity.anchor.anchor_uid}"
                activity.handleTopLayerUrl(url)
            }
            return
        }
        // Type 0 links to the gift by wish.id, otherwise a positive subGiftId is used. Category -1
        // always falls through to the generic link.
        val deepLink = when {
            wish.type == 0 && wish.category != -1 -> "showself://pullupgiftSelectGift/${wish.category}/${wish.id}"
            wish.subGiftId > 0 && wish.category != -1 -> "showself://pullupgiftSelectGift/${wish.category}/${wish.subGiftId}"
            else -> "showself://pullupgift"
        }
        DeepLinkHelper.startActivity(activity, deepLink)
    }

    /**
     * 获取可以送的礼物列表
     */
    private fun loadGiftList() {
        ApiClient.get(
            "/v2/ywish/gift/list",
            mapOf()
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, response: BaseResponse) {
                if (code == 0) {
                    // A failed request leaves the previous wishGiftList in place, so the steps
                    // below reuse its rank, wand and game lists.
                    wishGiftList = response.toObject(WishGiftList::class.java)
                }
                rankList = wishGiftList?.rankList
                wandList = wishGiftList?.wandList
                // Rebuilt on each response; null when the activity has no gift map, in which case
                // the game entry below is not added either.
                giftListMap = activity.giftMap?.filterValues { it.isNotEmpty() }?.toMutableMap()
                // 游戏礼物
                val gameGithList =
                    wishGiftList?.gameList?.let { gameList ->
                        ResourceManager.getGiftBeanByIds(gameList).apply {
                            // Every game gift is marked with category -1.
                            forEach { gift ->
                                gift.category =
                                    -1
                            }
                            // Sorted in place by compareGifts. Because toMutableMap keeps
                            // insertion order, "游戏" ends up last unless that key already existed.
                            sortWith { a, b -> compareGifts(a, b) }
                        }
                    }
                if (!gameGithList.isNullOrEmpty()) {
                    giftListMap?.put("游戏", gameGithList)
                }
            }
        })
    }

    /**
     * 对比礼物数据，优先按照displayOrder，然后按照价格，最后按照id
     * @param bean1 SJChatGiftBean
     * @param bean2 SJChatGiftBean
     * @return Int 比较结果，负数表示bean1在前，正数表示bean2在前，零表示相等
     */
    private fun compareGifts(
        bean1: SJChatGiftBean,
        bean2: SJChatGiftBean
    ): Int {
        // Order values are compared by subtraction, e.g. 2 against 5 gives -3. On a tie, prices
        // parsed as longs are compared, so "50" sorts before "100"; on a second tie, ids are
        // compared the same way.
        val displayResult = bean1.displayOrder - bean2.displayOrder
        return if (displayResult != 0) {
            displayResult
        } else {
            val priceResult = Utils.compare(
                Utils.parseLong(bean1.price),
                Utils.parseLong(bean2.price)
            )
            if (priceResult == 0) {
                Utils.compare(
                    Utils.parseLong(bean1.id),
                    Utils.parseLong(bean2.id)
                )
            } else {
                priceResult
            }
        }
    }

    /**
     * 获取心愿列表
     * @param isUpdate Boolean 是否是更新心愿列表
     */
    fun loadWishList(isUpdate: Boolean = false) {
        // The room id is the only parameter; WishListLoadCallback decides what to do with the
        // result, based on isUpdate.
        ApiClient.get(
            "/v2/ywish",
            mapOf("roomId" to activity.getRoomId()),
        ).subscribe(WishListLoadCallback(isUpdate))
    }

    /**
     * 心愿列表加载回调类
     * @property isUpdate Boolean 是否是更新心愿列表
     */
    inner class WishListLoadCallback(private val isUpdate: Boolean) : ResponseObserver() {
        /**
         * The newData flag is cleared on every loaded wish. An update only refreshes a list dialog
         * that is already showing and never opens one. Otherwise the drawer state picks between
         * the editing dialog and the read-only detail dialog.
         */
        override fun onResponseFinish(code: Int, message: String, response: BaseResponse) {
            if (code == 0) {
                val wishListBean = response.toObject(WishListBean::class.java)
                // 获取心愿时清除newData
                wishListBean?.wishList?.forEach { it.newData = false }
                if (isUpdate) {
                    // 更新时只刷新心愿单弹窗，不展示弹窗
                    wishListDialog?.let {
                        if (it.isShowing) it.updateWishList(wishListBean?.wishList.orEmpty())
                    }
                    return
                }
                if (activity.drawerOpen) {
                    showWishListDialog(wishListBean)
                } else {
                    showGiftDetailDialog(wishListBean)
                }
            } else {
                ToastUtils.showShort(message)
            }
        }
    }

    /**
     * Ignored while the container or the banner is hidden. The id -1 entry replaces the existing
     * pavilion page through updateWish with isSelf false, so the page does not move; if no
     * pavilion page exists, nothing happens.
     */
    fun updatePavilionCount(lightCount: Int, totalCount: Int) {
        if (container.visibility != View.VISIBLE || bannerView.visibility != View.VISIBLE) return
        val wish = WishListWish(
            id = -1,
            name = "礼物展馆",
            bannerType = 2,
            lightCount = lightCount,
            totalCount = totalCount,
        )
        (bannerView.adapter as MyBannerAdapter).updateWish(wish, false)
    }

    /**
     * In the isCylaRa state the container is emptied and the wishes list is kept. Otherwise the
     * room's stored list is shown with isRefresh false, so there is no auto-scroll.
     */
    fun refreshWishList() {
        if (activity.isCylaRa()) {
            container.removeAllViews()
        } else {
            val wishList = activity.roomInfo?.getWishList()
            refreshWishes(wishList, false)
        }
    }

    /**
     * A message with giftId 0 or num 0 carries a whole list in wishData; any other message reports
     * progress on a single wish.
     */
    fun onWishUpdate(jobj: JSONObject) {
        if (jobj.optInt("giftId") == 0 || jobj.optInt("num") == 0) {
            // The parsed list refreshes the banner with auto-scroll allowed, updates any showing
            // dialog, and is stored in the room info so that later progress messages can find its
            // wishes.
            if (jobj.optString("wishData") != "") {
                val wishData = jobj.optString("wishData")
                val roomInfo = activity.roomInfo
                val wishes = GsonUtils.fromJson<List<WishListWish>>(
                    wishData,
                    object : TypeToken<List<WishListWish>>() {}.type
                )
                wishes.forEach { it.newData = false }
                refreshWishes(wishes, true)
                wishListDialog?.let {
                    if (it.isShowing) it.setWishList(wishes)
                }
                giftDetailDialog?.let {
                    if (it.isShowing) it.refreshWishes(wishes)
                }
                roomInfo.setWishList(wishes)
                // Attaches the banner with default layout params if refreshWishes left the
                // container empty.
                if (container.childCount == 0 && bannerView.parent == null) {
                    container.addView(bannerView)
                }
            } else {
                // Empty wishData clears the gift wishes, keeping only a pavilion page if one
                // applies; without the exhibition the container is emptied.
                refreshWishes(null, false)
                if (!activity.roomInfo.isExhibitionEnabled) {
                    container.removeAllViews()
                }
            }
        } else {
            val giftId = jobj.optInt("giftId")
            val type = jobj.optInt("wishType")
            val num = jobj.optInt("num")
            // Only an update from the logged-in user moves the banner in updateWish.
            val isSelf = AppPreferences.getLoginInfo().userId == jobj.optInt("uid")
            val wishList = activity.roomInfo.getWishList() ?: return
            // A wish matches only when both its id equals giftId and its type equals wishType;
            // otherwise the message is dropped.
            val oldWish = wishList.find { giftId == it.id && type == it.type } ?: return
            // 达成数量不超过目标数量
            val newRealNum = if (num > oldWish.num) oldWish.num else num
            // Example: num 15 with a target of 10 stores 10. The object is changed inside the room
            // info list, so the stored list keeps the progress.
            oldWish.realNum = newRealNum
            // This index counts within the room info list, which has no pavilion entry; the banner
            // finds its page by id instead.
            val index = wishList.indexOf(oldWish)
            (bannerView.adapter as MyBannerAdapter).updateWish(oldWish, isSelf)
            wishListDialog?.let {
                if (it.isShowing) it.updateProgress(index, oldWish)
            }
            giftDetailDialog?.let {
                if (it.isShowing) it.updateWishProgress(index, oldWish)
            }
        }
    }

    /**
     * Changes visibility only. The banner data stays, and updatePavilionCount ignores updates
     * while the container is hidden.
     */
    fun hideContainer() {
        container.visibility = View.GONE
    }

    fun showContainer() {
        container.visibility = View.VISIBLE
    }
}
