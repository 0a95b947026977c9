/*
 * Lets the user compose a guild task and publish it. The user picks one of three task types, a
 * week or month period, and either a free-text reward or gift rewards, then enters numeric goals.
 * onCreate runs loadInitialData, initViews, initClickListeners, bindInputWatchers and
 * setupRecycler in that order: the gift fragment and style drawables must exist before the
 * handlers that use them. The three selections live in companion-object fields, and TextWatchers
 * mirror the clamped text of each goal field into string fields. onSubmitClick validates and
 * builds a parameter map from that state, and submitTask posts it, broadcasts two EventBus events
 * and finishes on success.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.elbedex.ui.R
import com.elbedex.ui.binding.ActivityEditTaskBinding
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.alsania.domain.AnchorInfo
import com.alsania.domain.RewardGiftInfo
import com.alsania.domain.RewardInfo
import com.alsania.event.CreateTaskEvent
import com.alsania.event.RefreshTaskListEvent
import com.alsania.net.ApiEndpoints
import com.alsania.resource.ResourceManager
import com.alsania.ui.BaseActivity
import com.alsania.utils.DebugLog
import com.alsania.utils.SpaceItemDecoration
import com.alsania.utils.StatusBarUtils
import com.alsania.view.LoadingProgressDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import gift.bean.SJChatGiftBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Declared with the generic ViewDataBinding type, but onCreate inflates its own typed binding with
 * DataBindingUtil and keeps it in dataBinding.
 */
class EditTaskActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Assigned in onCreate before any init method runs; the instance methods and the companion
     * handlers reach every view through it.
     */
    private lateinit var dataBinding: ActivityEditTaskBinding

    /**
     * Built in initViews; setSelectedStyle and setUnselectedStyle assign these, so no style call
     * may happen before initViews.
     */
    private lateinit var selectDrawable: Drawable
    private lateinit var unSelectDrawable: Drawable

    /**
     * Created in loadInitialData from the tab names and gift map, then attached to
     * show_gift_container only on the first showGiftPanel call.
     */
    private lateinit var giftFragment: ShowGiftFragment

    /**
     * Stays null until setupRecycler runs; onSubmitClick reads its data list as the source of the
     * chosen gifts.
     */
    private var giftRewardAdapter: RewardGiftAdapter? = null

    // 动态最大值、最小值
    private var maxHours: Int = 0
    /**
     * The goal TextWatchers clamp to these bounds; initClickListeners sets the week defaults, and
     * the period handlers move the hour and day maxima.
     */
    private var minHours: Int = 0

    /**
     * Bounds for the valid-days field: 1 to 7 for a week, up to 31 after the month period is
     * chosen.
     */
    private var maxUseDays: Int = 0
    private var minUseDays: Int = 0

    /**
     * Long because the diamond upper bound 9999999999 is larger than Int can hold; the diamond
     * watcher parses with toLong for the same reason.
     */
    private var maxDiamond: Long = 0
    private var minDiamond: Int = 0

    /**
     * Bounds for the rank-count field, set once to 1..999 and not changed by the period handlers.
     */
    private var maxRank: Int = 0
    private var minRank: Int = 0

    /**
     * 自定义奖励描述
     */
    private var rewardDesc: String = ""

    /**
     * 指定主播
     */
    private val anchorRoomIds = arrayListOf<Int>()

    /**
     * Each holds the last accepted text of its goal field, written after clamping; an empty string
     * means the field is empty, and onSubmitClick treats that as missing input.
     */
    private var workloadText: String = ""
    private var useDaysText: String = ""
    private var diamondText: String = ""
    private var rankText: String = ""


    /**
     * Tab names filled in loadInitialData from the resource cache and passed to ShowGiftFragment
     * together with giftMap.
     */
    private var giftTabNames = arrayListOf<String>()

    /**
     * Linked map, so the gift lists keep the insertion order they had in the resource data.
     */
    private val giftMap = linkedMapOf<String, ArrayList<SJChatGiftBean>>()

    /**
     * 礼物奖励
     */
    private val rewardGifts = ArrayList<RewardGiftInfo>()
    /**
     * Holds the RewardInfo of each picked gift; onSubmitClick clears it and rebuilds it from the
     * adapter data before validating.
     */
    private val selectedRewards = ArrayList<RewardInfo>()

    /**
     * Created on first use in showLoading, so no dialog exists until a submit starts.
     */
    private val loadingDialog: LoadingProgressDialog by lazy { LoadingProgressDialog(this) }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecycler() {
        // Gift rewards are laid out as one horizontal row.
        dataBinding.rvGiftReward.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        dataBinding.rvGiftReward.addItemDecoration(
            SpaceItemDecoration(
                SizeUtils.dp2px(0f),
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(5f),
                0
            )
        )

        // Resets the list and seeds it with one add item, so the row starts with only the add
        // button.
        rewardGifts.clear()
        //默认添加一个加号礼物
        rewardGifts.add(
            RewardGiftInfo(
                RewardInfo(),
                SJChatGiftBean(),
                RewardGiftInfo.ITEM_TYPE_ADD
            )
        )
        // The adapter receives the same list instance that the gift-picked callback and the remove
        // handler change in place.
        giftRewardAdapter = RewardGiftAdapter(this, rewardGifts)
        dataBinding.rvGiftReward.adapter = giftRewardAdapter
        giftRewardAdapter?.setNewData(rewardGifts)
        // Tapping the add item opens the gift panel and hides the soft keyboard so it does not
        // overlap the panel.
        giftRewardAdapter?.setShowGiftListener {
            showGiftPanel()
            if (KeyboardUtils.isSoftInputVisible(this@EditTaskActivity)) {
                KeyboardUtils.hideSoftInput(this@EditTaskActivity)
            }
        }
        // Child clicks on a reward item remove that item; the companion handler does the list
        // work.
        giftRewardAdapter?.setOnItemChildClickListener { adapter, _, position ->
            onRewardItemChildClick(this, adapter, position)
        }
    }

    private fun showGiftPanel() {
        dataBinding.viewGiftMask.visibility = View.VISIBLE
        dataBinding.giftPanelBg.visibility = View.VISIBLE
        dataBinding.giftPanelContainer.visibility = View.VISIBLE
        // The first call adds the fragment; later calls only show it again after hideGiftPanel hid
        // it, so the fragment keeps its state. commitNowAllowingStateLoss runs the transaction at
        // once and does not throw if state was already saved.
        if (!giftFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.show_gift_container, giftFragment).commitNowAllowingStateLoss()
        } else if (giftFragment.isHidden) {
            supportFragmentManager.beginTransaction().show(giftFragment).commitNowAllowingStateLoss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindInputWatchers() {
        dataBinding.etWorkloadGoal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Clamps to the hour bounds. Example with maxHours 168: typing 200 replaces the text
            // with 168, and the replace fires this callback again with 168, which is in range and
            // left alone. Typing 0 with minHours 1 becomes 1. The stored text is always the value
            // after clamping.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    val value = editable.toString().toInt()
                    if (value > maxHours) {
                        editable.replace(0, editable.length, maxHours.toString())
                    } else if (value < minHours) {
                        editable.replace(0, editable.length, minHours.toString())
                    }
                    workloadText = editable.toString()
                } else {
                    workloadText = ""
                }
            }
        })

        dataBinding.etUseDayGoal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Same clamping for valid days; with the week bounds, 9 becomes 7 and 0 becomes 1.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    val value = editable.toString().toInt()
                    if (value > maxUseDays) {
                        editable.replace(0, editable.length, maxUseDays.toString())
                    } else if (value < minUseDays) {
                        editable.replace(0, editable.length, minUseDays.toString())
                    }
                    useDaysText = editable.toString()
                } else {
                    useDaysText = ""
                }
            }
        })

        dataBinding.etDiamondGoal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Parsed as Long so values up to maxDiamond fit; the Int minimum widens for the
            // comparison, so 0 becomes 1.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    val value = editable.toString().toLong()
                    if (value > maxDiamond) {
                        editable.replace(0, editable.length, maxDiamond.toString())
                    } else if (value < minDiamond) {
                        editable.replace(0, editable.length, minDiamond.toString())
                    }
                    diamondText = editable.toString()
                } else {
                    diamondText = ""
                }
            }
        })

        dataBinding.etRankGoal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Clamps the rank count to 1..999, e.g. 1500 becomes 999.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    val value = editable.toString().toInt()
                    if (value > maxRank) {
                        editable.replace(0, editable.length, maxRank.toString())
                    } else if (value < minRank) {
                        editable.replace(0, editable.length, minRank.toString())
                    }
                    rankText = editable.toString()
                } else {
                    rankText = ""
                }
            }
        })
        // The IME Done action hides the keyboard and consumes the event; any other action returns
        // false so the default handling runs. Only the hours and days fields get this listener.
        dataBinding.etWorkloadGoal.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(this@EditTaskActivity)
                    return true
                }
                return false
            }
        })
        dataBinding.etUseDayGoal.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(this@EditTaskActivity)
                    return true
                }
                return false
            }
        })
    }

    private fun initClickListeners() {
        // Companion-object values outlive any single activity instance, so they are reset here;
        // otherwise a new screen could start with a type left over from an earlier one while the
        // UI shows the defaults.
        taskType = 1
        periodType = 1
        rewardType = 1

        // Week defaults that match the week selection shown by initViews; 168 is 7 × 24 hours.
        maxHours = 168
        minHours = 1
        maxUseDays = 7
        minUseDays = 1
        // Long literal, beyond Int range, matching the Long type of maxDiamond.
        maxDiamond = 9999999999
        minDiamond = 1
        maxRank = 999
        minRank = 1

        // 初始化点击事件
        dataBinding.editMaishiTask.setOnClickListener { onMaishiTaskClick(this, it) }
        dataBinding.editDiamondTask.setOnClickListener { onDiamondTaskClick(this, it) }
        dataBinding.editHundredList.setOnClickListener { onHundredListClick(this, it) }

        dataBinding.editCurrentWeek.setOnClickListener { onWeekPeriodClick(this, it) }
        dataBinding.editCurrentMonth.setOnClickListener { onMonthPeriodClick(this, it) }

        dataBinding.editOtherReward.setOnClickListener { onOtherRewardClick(this, it) }
        dataBinding.editGiftReward.setOnClickListener { onGiftRewardClick(this, it) }

        dataBinding.workloadTip.setOnClickListener { onWorkloadDescClick(this, it) }
        dataBinding.rewardTip.setOnClickListener { onRewardDescClick(this, it) }

        dataBinding.btnSubmit.setOnClickListener { onSubmitClick(this, it) }

        // Tapping the mask first dismisses the keyboard if it is open; only a tap without the
        // keyboard closes the gift panel.
        dataBinding.viewGiftMask.setOnClickListener { onRootClick(this, it) }
    }

    private fun submitTask(params: Map<String, Any>) {
        showLoading()
        // Posts the task parameters. On code 0 with a response it shows a toast, posts
        // CreateTaskEvent and RefreshTaskListEvent so subscribers can react, and closes the
        // screen. Any other code only dismisses the loading dialog and leaves the form filled in.
        ApiClient.post(ApiEndpoints.taskOperatorAddUrl, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, response: BaseResponse?) {
                dismissLoading()
                if (code == 0) {
                    // With code 0 but no response body, the screen stays open without a toast.
                    if (response == null) return
                    ToastUtils.showShort("发布成功")

                    org.greenrobot.eventbus.EventBus.getDefault().post(CreateTaskEvent())
                    org.greenrobot.eventbus.EventBus.getDefault().post(RefreshTaskListEvent())
                    finish()
                }
            }
        })
    }

    /**
     * Hides the mask, background and container, then hides the fragment instead of removing it so
     * showGiftPanel can show it again. The transaction is committed even when the fragment was
     * never added, in which case it is empty.
     */
    private fun hideGiftPanel() {
        dataBinding.viewGiftMask.visibility = View.GONE
        dataBinding.giftPanelBg.visibility = View.GONE
        dataBinding.giftPanelContainer.visibility = View.GONE
        if (KeyboardUtils.isSoftInputVisible(this@EditTaskActivity)) {
            KeyboardUtils.hideSoftInput(this@EditTaskActivity)
        }
        val ft = supportFragmentManager.beginTransaction()
        if (giftFragment.isAdded) {
            ft.hide(giftFragment)
        }
        ft.commitNowAllowingStateLoss()
    }

    private fun loadInitialData() {
        // Both lists are cleared before setupRecycler seeds rewardGifts with the add item.
        selectedRewards.clear()
        rewardGifts.clear()
        // The anchorList extra is optional; its room ids become roomidList on submit, and without
        // them an empty JSON array is sent.
        intent?.getParcelableArrayListExtra<AnchorInfo>("anchorList")?.takeIf { it.isNotEmpty() }?.let { anchors ->
            anchors.forEach {
                anchorRoomIds.add(it.roomid)
            }
        }

        // Tab names and gift lists come from the resource cache; null or empty data leaves the
        // panel with no tabs or gifts.
        val sjGiftCategoryList = ResourceManager.getSJGiftTabListData()
        giftTabNames.clear()
        if (!sjGiftCategoryList.isNullOrEmpty()) {
            giftTabNames.addAll(sjGiftCategoryList.map { it.name })
        }
        val giftListMap = ResourceManager.getSJGiftListData()
        giftMap.clear()
        if (!giftListMap.isNullOrEmpty()) {
            // Copies the cached map into a new linked map before merging, so giftMap keeps its own
            // entries.
            giftMap.putAll(linkedMapOf<String, ArrayList<SJChatGiftBean>>().apply { putAll(giftListMap) })
        }

        // 初始化礼物面板并设置选择回调
        giftFragment = ShowGiftFragment.newInstance(giftTabNames, giftMap).apply {
            // When a gift is picked: the panel closes, a RewardInfo is built from the gift id and
            // tab, and the item goes to the front so the add item stays last. Once the list
            // reaches 4 entries the last one is dropped. Example: [A, +] plus B gives [B, A, +];
            // plus C gives [C, B, A, +], and the add item is dropped, leaving [C, B, A].
            setHideFragmentListener { gift, tabPosition ->
                hideGiftPanel()
                // The gift id is converted with toInt for RewardInfo.
                val rewardInfo = RewardInfo(gift.id.toInt(), tabPosition)
                selectedRewards.add(rewardInfo)
                val rewardGift = RewardGiftInfo(rewardInfo, gift, RewardGiftInfo.ITEM_TYPE_REWARD)
                rewardGifts.add(0, rewardGift)
                if (rewardGifts.size >= 4) {
                    rewardGifts.removeLast()
                }
                // The adapter is handed the same list again to refresh the row.
                giftRewardAdapter?.setNewData(rewardGifts)
            }
        }
    }

    private fun initViews() {

        // The selected style is a solid fill with 4dp corners; the unselected style has the same
        // corners plus a 0.5dp stroke.
        val builder = DrawableCreator.Builder()
        builder.setCornersRadius(SizeUtils.dp2px(4f))
        builder.setSolidColor(Color.parseColor("#AF6AFF"))
        selectDrawable = builder.build()
        val builder2 = DrawableCreator.Builder()
        builder2.setCornersRadius(SizeUtils.dp2px(4f))
        builder2.setSolidColor(Color.parseColor("#FFFFFF"))
        builder2.setStrokeColor(Color.parseColor("#E6E6E6"))
        builder2.setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        unSelectDrawable = builder2.build()

        dataBinding.btnBack.setOnClickListener { onBackClick(this, it) }

        // Initial styling matches the companion defaults: task type 1 with the hours and days
        // fields shown, week period, custom reward.
        setSelectedStyle(dataBinding.editMaishiTask)
        setUnselectedStyle(dataBinding.editDiamondTask)
        setUnselectedStyle(dataBinding.editHundredList)
        setSelectedStyle(dataBinding.editCurrentWeek)
        setUnselectedStyle(dataBinding.editCurrentMonth)
        dataBinding.layoutWorkloadGoal.visibility = View.VISIBLE
        dataBinding.layoutUseDayGoal.visibility = View.VISIBLE
        dataBinding.layoutDiamondGoal.visibility = View.GONE
        dataBinding.layoutRankGoal.visibility = View.GONE

        setSelectedStyle(dataBinding.editOtherReward)
        setUnselectedStyle(dataBinding.editGiftReward)
        // The reward area is 231dp high for the custom-reward layout; gift mode sets it to 306dp.
        // It is set here before the first layout pass.
        val params = dataBinding.layoutReward.layoutParams
        params.height = SizeUtils.dp2px(231f)

        // 自定义任务奖励描述输入限制50字
        dataBinding.etRewardDesc.filters = arrayOf(InputFilter.LengthFilter(50))
        // 监听自定义奖励文本变化
        dataBinding.etRewardDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                rewardDesc = if (editable != null && editable.isNotEmpty()) {
                    editable.toString()
                } else {
                    ""
                }
                dataBinding.tvRewardCount.text = "${rewardDesc.length}/50"
            }
        })
    }

    /**
     * Also makes the option clickable again; setSelectedStyle does the same.
     */
    private fun setUnselectedStyle(textView: BLTextView) {
        textView.isClickable = true
        textView.background = unSelectDrawable
        textView.setTextColor(Color.parseColor("#999999"))
    }

    private fun setSelectedStyle(textView: BLTextView) {
        textView.isClickable = true
        textView.background = selectDrawable
        textView.setTextColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * Posts to the UI thread so it can be called from any thread; the isShowing check keeps a
     * second call from opening a second popup.
     */
    protected fun showLoading(title: String = "") {
        runOnUiThread {
            if (!loadingDialog.isShowing()) {
                loadingDialog.showPopupWindow()
            }
        }
    }

    /**
     * Dismisses only if showing, so calls with no matching show do nothing.
     */
    protected fun dismissLoading() {
        runOnUiThread {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_task)
        StatusBarUtils.setTransparentStatusBar(this, null)
        StatusBarUtils.setStatusBarLightMode(this)

        // loadInitialData must run first because setupRecycler's add listener opens giftFragment,
        // which it creates.
        loadInitialData()
        initViews()
        initClickListeners()
        bindInputWatchers()
        setupRecycler()
    }

    override fun onDestroy() {
        super.onDestroy()
        // KeyboardUtils.fixSoftInputLeaks clears the input method's references to this window
        // after the activity is destroyed.
        KeyboardUtils.fixSoftInputLeaks(window)
    }

    /**
     * Receives touches that no child view consumed, so tapping empty space hides the keyboard
     * while a view has focus.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (currentFocus != null) {
            //有软键盘，隐藏软键盘
            if (KeyboardUtils.isSoftInputVisible(this@EditTaskActivity))
                KeyboardUtils.hideSoftInput(this@EditTaskActivity)
        }
        return super.onTouchEvent(event)
    }

    /**
     * These fields are static, shared by every instance of the activity, and reset in
     * initClickListeners.
     */
    companion object {
        /**
         * 当前选中的任务类型
         * 1-麦时任务 2-钻石任务 3-百元榜任务
         */
        private var taskType: Int = 1

        /**
         * 任务周期类型
         * 1-周 2-月
         */
        private var periodType: Int = 1

        /**
         * 奖励类型
         * 1-自定义奖励 2-礼物奖励
         */
        private var rewardType: Int = 1

        private fun onBackClick(activity: EditTaskActivity, view: View) {
            activity.onBackPressed()
        }

        /**
         * Each task-type handler styles its own option as selected, shows only its goal layouts
         * and sets taskType. Hidden fields keep their text, but onSubmitClick reads only the
         * fields of the current type.
         */
        private fun onMaishiTaskClick(activity: EditTaskActivity, view: View) {
            activity.setSelectedStyle(activity.dataBinding.editMaishiTask)
            activity.setUnselectedStyle(activity.dataBinding.editDiamondTask)
            activity.setUnselectedStyle(activity.dataBinding.editHundredList)
            activity.dataBinding.layoutWorkloadGoal.visibility = View.VISIBLE
            activity.dataBinding.layoutUseDayGoal.visibility = View.VISIBLE
            activity.dataBinding.layoutDiamondGoal.visibility = View.GONE
            activity.dataBinding.layoutRankGoal.visibility = View.GONE

            taskType = 1
        }

        /**
         * Diamond type: only the diamond goal layout is shown.
         */
        private fun onDiamondTaskClick(activity: EditTaskActivity, view: View) {
            activity.setUnselectedStyle(activity.dataBinding.editMaishiTask)
            activity.setSelectedStyle(activity.dataBinding.editDiamondTask)
            activity.setUnselectedStyle(activity.dataBinding.editHundredList)
            activity.dataBinding.layoutWorkloadGoal.visibility = View.GONE
            activity.dataBinding.layoutUseDayGoal.visibility = View.GONE
            activity.dataBinding.layoutDiamondGoal.visibility = View.VISIBLE
            activity.dataBinding.layoutRankGoal.visibility = View.GONE

            taskType = 2
        }

        /**
         * Rank type: only the rank-count layout is shown.
         */
        private fun onHundredListClick(activity: EditTaskActivity, view: View) {
            activity.setUnselectedStyle(activity.dataBinding.editMaishiTask)
            activity.setUnselectedStyle(activity.dataBinding.editDiamondTask)
            activity.setSelectedStyle(activity.dataBinding.editHundredList)
            activity.dataBinding.layoutWorkloadGoal.visibility = View.GONE
            activity.dataBinding.layoutUseDayGoal.visibility = View.GONE
            activity.dataBinding.layoutDiamondGoal.visibility = View.GONE
            activity.dataBinding.layoutRankGoal.visibility = View.VISIBLE

            taskType = 3
        }

        /**
         * 周期切换：周
         */
        private fun onWeekPeriodClick(activity: EditTaskActivity, view: View) {
            // Restores the week maxima and shrinks any larger value, e.g. 300 hours entered under
            // the month period becomes 168 and 20 days becomes 7. setText also fires the watcher;
            // the direct assignment keeps the stored text in step.
            activity.setSelectedStyle(activity.dataBinding.editCurrentWeek)
            activity.setUnselectedStyle(activity.dataBinding.editCurrentMonth)

            periodType = 1
            activity.maxHours = 168
            activity.maxUseDays = 7
            if (!TextUtils.isEmpty(activity.workloadText)) {
                if (activity.workloadText.toInt() > activity.maxHours) {
                    activity.dataBinding.etWorkloadGoal.setText(activity.maxHours.toString())
                    activity.workloadText = activity.maxHours.toString()
                }
            }
            if (!TextUtils.isEmpty(activity.useDaysText)) {
                if (activity.useDaysText.toInt() > activity.maxUseDays) {
                    activity.dataBinding.etUseDayGoal.setText(activity.maxUseDays.toString())
                    activity.useDaysText = activity.maxUseDays.toString()
                }
            }
        }

        /**
         * 周期切换：月
         */
        private fun onMonthPeriodClick(activity: EditTaskActivity, view: View) {
            // Raises the maxima to 744 hours (24 × 31) and 31 days. Values accepted under the week
            // bounds are already within these, so the fields are left untouched.
            activity.setUnselectedStyle(activity.dataBinding.editCurrentWeek)
            activity.setSelectedStyle(activity.dataBinding.editCurrentMonth)

            periodType = 2
            activity.maxHours = 24 * 31
            activity.maxUseDays = 31
        }

        /**
         * 任务奖励：其他
         */
        private fun onOtherRewardClick(activity: EditTaskActivity, view: View) {
            // Custom reward: shows the description layout, hides the gift row and sets the 231dp
            // height.
            activity.setSelectedStyle(activity.dataBinding.editOtherReward)
            activity.setUnselectedStyle(activity.dataBinding.editGiftReward)
            activity.dataBinding.layoutOtherReward.visibility = View.VISIBLE
            activity.dataBinding.rvGiftReward.visibility = View.GONE
            val params = activity.dataBinding.layoutReward.layoutParams
            params.height = SizeUtils.dp2px(231f)

            rewardType = 1
        }

        /**
         * 任务奖励：礼物奖励
         */
        private fun onGiftRewardClick(activity: EditTaskActivity, view: View) {
            // Hides the keyboard first because the description field it may belong to is being
            // hidden.
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity)
            }
            activity.setUnselectedStyle(activity.dataBinding.editOtherReward)
            activity.setSelectedStyle(activity.dataBinding.editGiftReward)
            activity.dataBinding.layoutOtherReward.visibility = View.GONE
            activity.dataBinding.rvGiftReward.visibility = View.VISIBLE
            val params = activity.dataBinding.layoutReward.layoutParams
            // The taller 306dp area leaves room for the gift row.
            params.height = SizeUtils.dp2px(306f)

            rewardType = 2
        }

        /**
         * 麦时说明弹窗
         */
        private fun onWorkloadDescClick(activity: EditTaskActivity, view: View) {
            // The tip popup is anchored to the tip icon, toward the end and vertically centered,
            // with a transparent background; tapping outside dismisses it.
            GuildToastPop(activity, ResourceManager.getWorkloadDes()).also {
                it.setOutSideDismiss(true)
                it.setBackgroundColor(0)
                it.setPopupGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                it.showPopupWindow(activity.dataBinding.workloadTip)
            }
        }

        /**
         * 奖励描述弹窗
         */
        private fun onRewardDescClick(activity: EditTaskActivity, view: View) {
            GuildToastPop(activity, "奖励由公会提供").also {
                it.setOutSideDismiss(true)
                it.setBackgroundColor(0)
                it.setPopupGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                it.showPopupWindow(activity.dataBinding.rewardTip)
            }
        }

        /**
         * Two-step dismissal: the keyboard closes first, and the panel only closes when no
         * keyboard is showing.
         */
        private fun onRootClick(activity: EditTaskActivity, view: View) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity)
            } else {
                activity.hideGiftPanel()
            }
        }

        /**
         * 根据任务类型，发布对相应数据的请求
         */
        private fun onSubmitClick(activity: EditTaskActivity, view: View) {
            // 构建发布任务请求参数
            // 按照任务类型设置具体目标值
            var workloadGoal = 0 // 总麦时（小时）
            // Goals of task types that were not chosen stay 0 and are not added to the request.
            var useDayGoal = 0 // 有效天数
            var goalDiamond: Long = 0
            var goalRank = 0 // 百元榜个数

            // Rebuilds selectedRewards from the adapter rows, keeping only entries with a non-null
            // reward and a positive giftId.
            activity.selectedRewards.clear()
            activity.giftRewardAdapter?.data?.takeIf { it.isNotEmpty() }?.let {
                activity.giftRewardAdapter!!.data.forEach {
                    if (it.reward != null && it.reward!!.giftId > 0) {
                        activity.selectedRewards.add(it.reward!!)
                    }
                }
            }

            // 检查目标型任务、自定义奖励时是否填写必要信息
            if (taskType == 1) {
                // Validation checks the goal fields of the chosen type first, then the reward; the
                // first missing value shows a toast and returns before any request.
                if (TextUtils.isEmpty(activity.workloadText)) {
                    ToastUtils.showShort("请补充总麦时信息")
                    return
                }
                workloadGoal = activity.workloadText.toInt()
                if (TextUtils.isEmpty(activity.useDaysText)) {
                    ToastUtils.showShort("请补充有效天数")
                    return
                }
                useDayGoal = activity.useDaysText.toInt()
            } else if (taskType == 2) {
                if (TextUtils.isEmpty(activity.diamondText)) {
                    ToastUtils.showShort("请补充总蜜金数量")
                    return
                }
                // Any taskType other than 1 or 2 takes the else branch below and is checked as a
                // rank task.
                goalDiamond = activity.diamondText.toLong()
            } else {
                if (TextUtils.isEmpty(activity.rankText)) {
                    ToastUtils.showShort("请补充百元榜个数")
                    return
                }
                goalRank = activity.rankText.toInt()
            }
            // rewardType 1 needs description text; any other value needs at least one selected
            // gift.
            if (rewardType == 1) {
                if (TextUtils.isEmpty(activity.rewardDesc)) {
                    ToastUtils.showShort("请补充任务奖励信息")
                    return
                }
            } else {
                if (activity.selectedRewards.isEmpty()) {
                    ToastUtils.showShort("请补充任务奖励信息")
                    return
                }
            }

            // Each room id becomes a plain number in roomidList.
            val anchorArray = JSONArray()
            if (activity.anchorRoomIds.isNotEmpty()) {
                activity.anchorRoomIds.forEach {
                    anchorArray.put(it)
                }
            }
            val rewardArray = JSONArray()
            if (activity.selectedRewards.isNotEmpty()) {
                activity.selectedRewards.forEach {
                    // Each RewardInfo is serialized with Gson and parsed back into a JSONObject so
                    // it nests as an object, not a string, inside the array.
                    rewardArray.put(JSONObject(Gson().toJson(it)))
                }
            }
            // Only the type-specific goal and reward keys are added below; these four are sent for
            // every task.
            val params = mutableMapOf<String, Any>(
                "roomidList" to anchorArray,
                "taskType" to taskType,
                "periodType" to periodType,
                "rewardType" to rewardType
            )
            when (taskType) {
                1 -> {
                    // Hours are sent as seconds: 5 hours becomes 18000.
                    params["workloadGoal"] = workloadGoal * 3600
                    params["useDayGoal"] = useDayGoal
                }
                2 -> params["diamondGoal"] = goalDiamond
                3 -> params["rankGoal"] = goalRank
            }
            // Only the reward field of the chosen reward type is sent.
            when (rewardType) {
                1 -> {
                    params["rewardStr"] = activity.rewardDesc
                }
                2 -> {
                    params["rewardGiftList"] = rewardArray
                }
            }
            activity.submitTask(params)
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun onRewardItemChildClick(activity: EditTaskActivity, adapter: BaseQuickAdapter<*, *>, position: Int) {
            @Suppress("UNCHECKED_CAST")
            val rewards = adapter.data as MutableList<Any?>
            rewards.removeAt(position)
            // The same position is removed from selectedRewards, which is rebuilt from the adapter
            // data on submit anyway.
            activity.selectedRewards.removeAt(position)
            // 列表末尾不是加号时补回加号
            if (rewards.isNotEmpty()) {
                val giftInfo = rewards.last() as RewardGiftInfo
                DebugLog.logError("ChildItem---", giftInfo.toString())
                if (giftInfo.item != RewardGiftInfo.ITEM_TYPE_ADD) {
                    rewards.add(RewardGiftInfo(RewardInfo(), SJChatGiftBean(), RewardGiftInfo.ITEM_TYPE_ADD))
                }
            }
            // A full refresh redraws the row after the removal and any appended add item.
            adapter.notifyDataSetChanged()
        }
    }
}
