/*
 * Shows a guild's task lists in two tabs, in-progress (tab 1) and expired (tab 2), each with its
 * own pull-to-refresh container, list and empty-state layout. onCreate wires listeners, builds
 * both lists, then calls loadTasks once, which also reads alert flags to show red dots and start a
 * short timer that clears the in-progress dot. Later tab clicks and pulls go through requestTasks,
 * which routes the same query endpoint's result to one tab according to the shared currentTab.
 * Clearing a red dot stores the flag per user and posts a sticky GuildTaskRedPointUpdate, so
 * subscribers that register later still receive it.
 */
package com.alsania.guild

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.RefreshListBinding2
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.alsania.domain.InProgressTask
import com.alsania.domain.TaskBean
import com.alsania.event.GuildTaskRedPointUpdate
import com.alsania.net.ApiEndpoints
import com.alsania.ui.BaseActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.SpaceItemDecoration
import com.alsania.utils.StatusBarUtils
import com.alsania.view.LoadingProgressDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

class GuildTasksActivity : BaseActivity<ViewDataBinding>() {
    /**
     * Last in-progress count from the server; it only changes the tab label when above zero, so
     * with zero the label keeps its previous text.
     */
    private var inProgressCount = 0
    private lateinit var runningAdapter: InProgressTaskAdapter2
    /**
     * Backing lists are handed to the adapters at construction and refilled in place with clear
     * plus addAll before setNewData.
     */
    private val runningTasks = ArrayList<InProgressTask>()
    private lateinit var expireAdapter: InProgressTaskAdapter2
    private val expiredTasks = ArrayList<InProgressTask>()
    private lateinit var binding: RefreshListBinding2
    private val loadingDialog: LoadingProgressDialog by lazy {
        LoadingProgressDialog(this)
    }

    companion object{
        /**
         * Lives in the companion, so the value is shared by every instance and readable from
         * outside through getCurrentTab(); 1 means in-progress, 2 means expired, and the same
         * number is sent as the inProgress query parameter.
         */
        private var  currentTab = 1
        fun getCurrentTab():Int{
            return currentTab
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guild_tasks)
        StatusBarUtils.initStatusBar( this,  null)
        StatusBarUtils.applyStatusBarStyle(this)
        setupListeners()
        // Both adapters must exist before the first response arrives, because the handlers use the
        // lateinit adapters and would throw if they were still unset.
        initRunningList()
        initExpiredList()
        reloadTasks()
    }

    /**
     * Resets to tab 1 so the first request matches the in-progress view.
     */
    private fun reloadTasks() {
        currentTab = 1
        showLoading()
        loadTasks()
    }

    private fun setupListeners() {
        binding.backImage.setOnClickListener {
            finish()
        }
        // Restyles both tab labels as selected or unselected, then reloads tab 1.
        binding.footerText.setOnClickListener {
            binding.footerText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.footerText.setBackgroundResource(R.drawable.task_select_bg)
            binding.emptyText.setTextColor(Color.parseColor("#999999"))
            binding.emptyText.setBackgroundResource(R.drawable.task_no_select_bg)
            currentTab = 1
            requestTasks(1 )
        }

        binding.emptyText.setOnClickListener {
            binding.footerText.setTextColor(Color.parseColor("#999999"))
            binding.footerText.setBackgroundResource(R.drawable.task_no_select_bg)
            binding.emptyText.setTextColor(Color.parseColor("#FFFFFF"))
            binding.emptyText.setBackgroundResource(R.drawable.task_select_bg)

            // The expired red dot is cleared only on the first click while it is visible: hidden,
            // stored as false for the current user, and broadcast.
            if (binding.dividerView.visibility == View.VISIBLE) {
                binding.dividerView.visibility = View.GONE
                AppPreferences.saveExpiredRedPoint(
                    AppPreferences.getLoginInfo().showid,
                    false
                )
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(GuildTaskRedPointUpdate())
            }
            currentTab = 2
            requestTasks(2 )
        }

        // Two refresh containers exist, one per tab; either one reloads whichever tab is current.
        binding.secondRefresh.setRefreshHeader(ClassicsHeader(this))
        binding.secondRefresh.setEnableLoadMore(false)
        binding.secondRefresh.setOnRefreshListener {
            requestTasks(currentTab)
        }

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            requestTasks(currentTab)
        }
    }

    private fun requestTasks(tasKType: Int) {
        showLoading()
        val loginInfo = AppPreferences.loadLoginInfo(this)
        ApiClient.get(
            String.format(ApiEndpoints.taskAnchorQueryUrl, loginInfo.userId), mutableMapOf<String, Any>(
                "inProgress" to tasKType, "clearAlert" to 1
            )
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                code: Int,
                message: String?,
                result: BaseResponse?
            ) {
                hideLoading()
                // Stops the spinner of the container for the current tab: secondRefresh holds the
                // in-progress list, refreshLayout the expired list.
                if (currentTab == 1) binding.secondRefresh.finishRefresh()
                else binding.refreshLayout.finishRefresh()
                if (code == 0 && result != null) {
                    // A non-zero code, a null result or undecodable data leaves the lists
                    // untouched; the loading dialog and refresh spinner were already stopped
                    // above.
                    val data = result.getDataAs(TaskBean::class.java) ?: return
                    val inProgressTaskList = data.inProgressTaskList
                    val expiredTaskList = data.expiredTaskList

                    if (currentTab == 1 ){
                        inProgressCount = data.inProgressTaskNum
                        if (inProgressCount > 0) {
                            binding.footerText.text =
                                "进行中($inProgressCount)"
                        }
                        binding.toolbarLayout.visibility = View.VISIBLE
                        binding.headerLayout.visibility = View.GONE
                        // On an empty or null list the container is hidden and the empty layout
                        // shown, while the old items stay in runningTasks.
                        if (!inProgressTaskList.isNullOrEmpty()) {
                            binding.secondRefresh.visibility = View.VISIBLE
                            binding.bottomLayout.visibility = View.GONE
                            runningTasks.clear()
                            runningTasks.addAll(inProgressTaskList)
                            runningAdapter.setNewData(runningTasks)
                        } else {
                            binding.secondRefresh.visibility = View.GONE
                            binding.bottomLayout.visibility = View.VISIBLE
                        }
                    } else {
                        binding.toolbarLayout.visibility = View.GONE
                        binding.headerLayout.visibility = View.VISIBLE
                        // For example, with expiredTaskNum 3, the header shows the record count 3
                        // and the server-supplied description, and the footer appears; an empty
                        // list hides the footer.
                        if (!expiredTaskList.isNullOrEmpty()) {
                            binding.refreshLayout.visibility = View.VISIBLE
                            binding.contentLayout.visibility = View.GONE
                            expiredTasks.clear()
                            expiredTasks.addAll(expiredTaskList)
                            expireAdapter.setNewData(expiredTasks)
                            binding.footerLayout.visibility = View.VISIBLE
                            binding.titleText.text = "共${data.expiredTaskNum}条记录"
                            binding.subtitleText.text = data.expiredTaskDesc
                        } else {
                            binding.refreshLayout.visibility = View.GONE
                            binding.contentLayout.visibility = View.VISIBLE
                            binding.footerLayout.visibility = View.GONE
                        }
                    }



                }
            }
        })
    }

    /**
     * First load only: always asks for tab 1 and, unlike requestTasks, also applies the
     * inProgressAlert and expireAlert flags to the two red dots.
     */
    private fun loadTasks() {
        val loginInfo = AppPreferences.loadLoginInfo(this)
        ApiClient.get(
            String.format(ApiEndpoints.taskAnchorQueryUrl, loginInfo.userId), mutableMapOf<String, Any>(
                "inProgress" to 1, "clearAlert" to 1
            )
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                code: Int,
                message: String?,
                result: BaseResponse?
            ) {
                binding.secondRefresh.finishRefresh()
                hideLoading()
                if (code == 0 && result != null) {
                    val data = result.getDataAs(TaskBean::class.java) ?: return
                    val inProgressTaskList = data.inProgressTaskList
                    val expiredTaskList = data.expiredTaskList

                    // The in-progress dot is shown and then cleared by the timer about two seconds
                    // later, so seeing the page counts as reading it.
                    if (data.inProgressAlert) {
                        binding.bottomDivider.visibility = View.VISIBLE
                        runAlertCountdown()
                    } else binding.bottomDivider.visibility = View.GONE

                    // The expired dot stays visible until the expired tab is clicked.
                    if (data.expireAlert) binding.dividerView.visibility =
                        View.VISIBLE
                    else binding.dividerView.visibility = View.GONE
                    inProgressCount = data.inProgressTaskNum
                    if (inProgressCount > 0) binding.footerText.text =
                        "进行中($inProgressCount)"
                    binding.toolbarLayout.visibility = View.VISIBLE
                    binding.headerLayout.visibility = View.GONE
                    if (!inProgressTaskList.isNullOrEmpty()) {
                        binding.secondRefresh.visibility = View.VISIBLE
                        binding.bottomLayout.visibility = View.GONE
                        runningTasks.clear()
                        runningTasks.addAll(inProgressTaskList)
                        runningAdapter.setNewData(runningTasks)
                    } else {
                        binding.secondRefresh.visibility = View.GONE
                        binding.bottomLayout.visibility = View.VISIBLE

                    }

                }
            }
        })
    }
    private fun runAlertCountdown() {
        // 2000 ms total with 1000 ms ticks; only onFinish has an effect.
        ExpiryCountdownTimer(2000L, 1000L, this).start()
    }
    /**
     * Nested (not inner) class, so it reaches the activity's private binding through the reference
     * passed in.
     */
    class ExpiryCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val activity: GuildTasksActivity
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Mirrors the expired-tab click: hides the dot, stores the per-user in-progress flag as
         * false, and posts the sticky update.
         */
        override fun onFinish() {
            activity.binding.bottomDivider.visibility = View.GONE
            AppPreferences.saveInProgressRedPoint(AppPreferences.getLoginInfo().showid, false)
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(GuildTaskRedPointUpdate())
        }
        override fun onTick(millisUntilFinished: Long) {
            val i = millisUntilFinished / 1000
        }
    }
    /**
     * Both lists use a vertical layout with a 10 dp item decoration.
     */
    private fun initExpiredList() {
        binding.listView.layoutManager =
            LinearLayoutManager(this)
        binding.listView.addItemDecoration(
            SpaceItemDecoration(
                "top_decoration",
                SizeUtils.dp2px(10.0f)
            )
        )
        // The adapter type is shared by both lists; the first argument matches the tab number, 2
        // here.
        expireAdapter = InProgressTaskAdapter2(2, expiredTasks)
        binding.listView.adapter = expireAdapter
    }

    private fun initRunningList() {
        binding.secondList.layoutManager =
            LinearLayoutManager(this)
        binding.secondList.addItemDecoration(
            SpaceItemDecoration(
                "top_decoration",
                SizeUtils.dp2px(10.0f)
            )
        )
        // Built with 1, the in-progress tab number.
        runningAdapter = InProgressTaskAdapter2(1, runningTasks)
        binding.secondList.adapter = runningAdapter
    }

    /**
     * Posts to the UI thread so response callbacks can call it from any thread; the isShowing
     * check keeps a second call from showing another dialog.
     */
    protected fun showLoading(title: String = "") {
        runOnUiThread {
            if (!loadingDialog.isShowing()) {
                loadingDialog.showPopupWindow()
            }
        }
    }

    /**
     * Likewise safe to call when no dialog is showing; it then does nothing.
     */
    protected fun hideLoading() {
        runOnUiThread {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss()
            }
        }
    }
}
