/*
 * Shows an operator's tasks as six horizontal card rows (workload, diamond and rank, each split
 * into this week and this month) under two tabs, in progress and expired, and lets the user end a
 * chosen set of them. parseArguments wires the tabs, the stop bar with its confirm popup, and the
 * six RecyclerViews. onLazyLoad, tab clicks, pull-to-refresh, cancel and a successful stop all
 * reload through requestTaskList, which refills the six backing lists and their adapters from the
 * server reply. Card check clicks flip TaskContent.isSelected and keep selectedTaskIds in step,
 * and the confirm popup posts those ids to submitStopTasks.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.elbedex.ui.R
import com.elbedex.ui.binding.TaskListBindingBase
import com.alsania.domain.TaskContent
import com.alsania.domain.TaskListInfo
import com.alsania.fragment.BaseLazyLoadFragment
import com.alsania.net.ApiEndpoints
import com.alsania.ui.CardActivity
import com.alsania.ui.show.AudioShowLauncher
import com.alsania.utils.SpaceItemDecoration
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import org.json.JSONArray

class TaskListFragment : BaseLazyLoadFragment() {

    /**
     * Assigned in onCreateView; any method that touches it before then throws, since the property
     * is lateinit.
     */
    private lateinit var binding: TaskListBindingBase

    // Adapters
    private lateinit var weekLoadAdapter: TaskCardAdapter
    /**
     * Each adapter is created only in its setup method, called from parseArguments;
     * requestTaskList and onEditClick touch all six, so they throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var monthLoadAdapter: TaskCardAdapter
    private lateinit var weekDiamondAdapter: TaskCardAdapter
    private lateinit var monthDiamondAdapter: TaskCardAdapter
    private lateinit var weekRankAdapter: TaskCardAdapter
    private lateinit var monthRankAdapter: TaskCardAdapter

    // PopupWindow
    private var stopPop: StopTaskConfirmPop? = null

    // Task data lists
    private val weekWorkloadList = ArrayList<TaskContent>()
    /**
     * Backing lists handed to the adapters by setNewData; addAll copies references, so the items
     * here are the same TaskContent objects the cards draw, which is what lets onEditClick change
     * showCheck here and then just notify.
     */
    private val monthWorkloadList = ArrayList<TaskContent>()
    private val weekDiamondList = ArrayList<TaskContent>()
    private val monthDiamondList = ArrayList<TaskContent>()
    private val weekRankList = ArrayList<TaskContent>()
    private val monthRankList = ArrayList<TaskContent>()

    // Selected task IDs
    private val selectedTaskIds = ArrayList<Int>()

    /**
     * tabType lives in the companion, so it is shared by every instance of this fragment in the
     * process rather than kept per instance.
     */
    companion object {
        // 1:进行中，2:已到期
        private var tabType = 1

        // Lets other code read the current tab without holding a fragment reference.
        fun getTabType(): Int = tabType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root takes no layout params from the container; binding
        // is created from this root and every later method reads views through it.
        val rootView = View.inflate(activity, R.layout.fragment_task_list, null)
        binding = TaskListBindingBase.bind(rootView)
        return rootView
    }

    /**
     * Sets up the week workload task list.
     */
    private fun setupWeekLoadList() {
        // Horizontal, non-reversed list; the same layout and spacing setup is repeated for each of
        // the six rows.
        binding.rvWeekWorkload.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvWeekWorkload.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        // activity!! throws if the fragment is not attached when parseArguments runs.
        weekLoadAdapter = TaskCardAdapter(activity!!)
        // Child clicks inside a card, the check box and any other child views the adapter
        // registers, arrive here with the adapter and the tapped position.
        weekLoadAdapter.setOnItemChildClickListener { adapter, view, position ->
            onWeekLoadItemClick(adapter, view, position)
        }
        binding.rvWeekWorkload.setAdapter(weekLoadAdapter)
    }

    /**
     * A tap on the check box toggles selection; any other child tap opens the task: a room through
     * AudioShowLauncher when liveStatus is 1, otherwise CardActivity with the task's uid under the
     * "id" extra. For example a card with liveStatus 0 and uid 42 starts CardActivity with id 42.
     */
    private fun onWeekLoadItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            // The cast holds because every adapter here is filled only with TaskContent items by
            // requestTaskList.
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    private fun setupMonthLoadList() {
        binding.rvMonthWorkload.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMonthWorkload.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        monthLoadAdapter = TaskCardAdapter(activity!!)
        monthLoadAdapter.setOnItemChildClickListener { adapter, view, position ->
            onMonthLoadItemClick(adapter, view, position)
        }
        binding.rvMonthWorkload.setAdapter(monthLoadAdapter)
    }

    /**
     * Same routing as the week workload row, applied to the month workload row.
     */
    private fun onMonthLoadItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    private fun setupMonthRankList() {
        binding.rvMonthRank.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMonthRank.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        monthRankAdapter = TaskCardAdapter(activity!!)
        monthRankAdapter.setOnItemChildClickListener { adapter, view, position ->
            onMonthRankItemClick(adapter, view, position)
        }
        binding.rvMonthRank.setAdapter(monthRankAdapter)
    }

    /**
     * Same routing as the other rows, for month rank cards.
     */
    private fun onMonthRankItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    private fun setupWeekDiamondList() {
        binding.rvWeekDiamond.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvWeekDiamond.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        weekDiamondAdapter = TaskCardAdapter(activity!!)
        weekDiamondAdapter.setOnItemChildClickListener { adapter, view, position ->
            onWeekDiamondItemClick(adapter, view, position)
        }
        binding.rvWeekDiamond.setAdapter(weekDiamondAdapter)
    }

    /**
     * Same routing as the other rows, for week diamond cards.
     */
    private fun onWeekDiamondItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    private fun setupWeekRankList() {
        binding.rvWeekRank.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvWeekRank.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        weekRankAdapter = TaskCardAdapter(activity!!)
        weekRankAdapter.setOnItemChildClickListener { adapter, view, position ->
            onWeekRankItemClick(adapter, view, position)
        }
        binding.rvWeekRank.setAdapter(weekRankAdapter)
    }

    /**
     * Same routing as the other rows, for week rank cards.
     */
    private fun onWeekRankItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    /**
     * Sets up the month diamond task list.
     */
    private fun setupMonthDiamondList() {
        binding.rvMonthDiamond.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMonthDiamond.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(0f), 0)
        )
        monthDiamondAdapter = TaskCardAdapter(activity!!)
        monthDiamondAdapter.setOnItemChildClickListener { adapter, view, position ->
            onMonthDiamondItemClick(adapter, view, position)
        }
        binding.rvMonthDiamond.setAdapter(monthDiamondAdapter)
    }

    /**
     * Same routing as the other rows, for month diamond cards.
     */
    private fun onMonthDiamondItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (R.id.task_card_check == view.id) {
            toggleTaskSelected(adapter, position)
        } else {
            val taskContent = adapter.data[position] as TaskContent
            if (1 == taskContent.liveStatus) {
                AudioShowLauncher.enterRoomWithProtocol(context, taskContent.roomId, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", taskContent.uid)
                startActivity(intent)
            }
        }
    }

    /**
     * Flips the card's isSelected, redraws only that position, then keeps selectedTaskIds
     * matching. For example checking task 7 with nothing selected adds 7 and the bar shows 1;
     * tapping again makes isSelected false, 7 is removed by value and the bar shows 0.
     */
    private fun toggleTaskSelected(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val taskContent = adapter.data[position] as TaskContent
        taskContent.isSelected = !taskContent.isSelected
        adapter.notifyItemChanged(position)
        // 处理选中事件
        if (taskContent.isSelected && !selectedTaskIds.contains(taskContent.id)) {
            selectedTaskIds.add(taskContent.id)
        } else {
            selectedTaskIds.remove(taskContent.id)
        }
        binding.stopTaskPop?.setCountText(selectedTaskIds.size)
    }

    /**
     * Sends the selected ids as a JSON array under taskIdList. The confirm popup is dismissed on
     * any reply; code 0 with a body clears the selection, hides the stop bar, toasts the body's
     * str field and reloads the current tab; a non-zero code toasts msg; code 0 with no body does
     * nothing more.
     */
    private fun submitStopTasks(array: JSONArray) {
        val params = mapOf(
            "taskIdList" to array
        )
        ApiClient.post(ApiEndpoints.taskOperatorStopUrl, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String?, response: BaseResponse?) {
                stopPop?.dismiss()
                if (0 == code) {
                    if (response != null) {
                        // 结束任务成功
                        selectedTaskIds.clear()
                        binding.stopTaskPop?.setCountText(0)
                        binding.stopTaskPop?.dismiss()
                        val str = response.getString("str")
                        ToastUtils.showShort(str)
                        // Reloading rebuilds every row from the server, which drops the ended
                        // tasks and resets showCheck and isSelected on the new cards.
                        requestTaskList(tabType)
                    }
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    /**
     * Loads one tab: 1 is in progress, 2 is expired. The loading dialog and the pull-to-refresh
     * spinner are both stopped on every reply.
     */
    private fun requestTaskList(inProgress: Int) {
        // Paired with dismissLoadingDialog in the reply, so each call opens one dialog and each
        // reply closes one.
        showLoadingDialog()
        val paramsMap = mapOf(
            "inProgress" to inProgress
        )
        ApiClient.get(ApiEndpoints.taskOperatorQueryUrl, paramsMap).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String?, response: BaseResponse?) {
                dismissLoadingDialog()
                binding.refreshScrollView.onRefreshComplete()
                // Any other outcome leaves the rows, the selection and the empty layout exactly as
                // they were, with no message shown.
                if (0 == code && response != null) {
                    // The new cards arrive unselected, so the old ids are dropped to keep the
                    // bar's count true.
                    selectedTaskIds.clear()
                    binding.stopTaskPop?.setCountText(0)
                    // A null data object falls to the else branch, which hides all three sections
                    // and shows the empty layout.
                    val tempTaskListInfo = response.getDataAs(TaskListInfo::class.java)
                    if (tempTaskListInfo != null) {
                        binding.layoutEmpty.setVisibility(View.GONE)
                        // Set on both tabs; whether it is visible is decided only by the tab
                        // handlers.
                        binding.tvExpiredTaskDesc.setText(tempTaskListInfo.expiredTaskDesc)

                        val weekWorkloadTaskCount = tempTaskListInfo.weekWorkloadTaskCount
                        val weekWorkloadTaskList = tempTaskListInfo.weekWorkloadTaskList
                        val monthWorkloadTaskCount = tempTaskListInfo.monthWorkloadTaskCount
                        val monthWorkloadTaskList = tempTaskListInfo.monthWorkloadTaskList

                        val weekDiamondTaskCount = tempTaskListInfo.weekDiamondTaskCount
                        val weekDiamondTaskList = tempTaskListInfo.weekDiamondTaskList
                        val monthDiamondTaskCount = tempTaskListInfo.monthDiamondTaskCount
                        val monthDiamondTaskList = tempTaskListInfo.monthDiamondTaskList
                        val weekRankTaskCount = tempTaskListInfo.weekRankTaskCount
                        val weekRankTaskList = tempTaskListInfo.weekRankTaskList
                        val monthRankTaskCount = tempTaskListInfo.monthRankTaskCount
                        val monthRankTaskList = tempTaskListInfo.monthRankTaskList

                        // 本周/本月 工作量任务
                        if (weekWorkloadTaskCount == 0 && monthWorkloadTaskCount == 0) {
                            binding.layoutWorkloadTask.setVisibility(View.GONE)
                        } else {
                            binding.layoutWorkloadTask.setVisibility(View.VISIBLE)
                            if (weekWorkloadTaskCount > 0) {
                                binding.tvWeekWorkloadTitle.setVisibility(View.VISIBLE)
                                binding.rvWeekWorkload.setVisibility(View.VISIBLE)
                                // The title uses the count field from the reply, not the size of
                                // the list.
                                binding.tvWeekWorkloadTitle.setText("本周任务(" + weekWorkloadTaskCount  + ")")
                                // 刷新
                                if (weekWorkloadTaskList.isNotEmpty()) {
                                    // Cleared so fresh cards show no check boxes and none is
                                    // checked, matching the emptied selectedTaskIds.
                                    for (taskContent in weekWorkloadTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    // Clear-then-addAll replaces the contents while keeping the
                                    // same list object that onEditClick later walks.
                                    weekWorkloadList.clear()
                                    weekWorkloadList.addAll(weekWorkloadTaskList)
                                    weekLoadAdapter.setNewData(weekWorkloadList)
                                }
                            } else {
                                binding.tvWeekWorkloadTitle.setVisibility(View.GONE)
                                binding.rvWeekWorkload.setVisibility(View.GONE)
                            }

                            if (monthWorkloadTaskCount > 0) {
                                binding.tvMonthWorkloadTitle.setVisibility(View.VISIBLE)
                                binding.rvMonthWorkload.setVisibility(View.VISIBLE)
                                binding.tvMonthWorkloadTitle.setText("本月任务(" + monthWorkloadTaskCount + ")")
                                // 刷新
                                if (monthWorkloadTaskList.isNotEmpty()) {
                                    for (taskContent in monthWorkloadTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    monthWorkloadList.clear()
                                    monthWorkloadList.addAll(monthWorkloadTaskList)
                                    monthLoadAdapter.setNewData(monthWorkloadList)
                                }
                            } else {
                                binding.tvMonthWorkloadTitle.setVisibility(View.GONE)
                                binding.rvMonthWorkload.setVisibility(View.GONE)
                            }
                        }

                        // 本周/本月 钻石任务
                        if (weekDiamondTaskCount == 0 && monthDiamondTaskCount == 0) {
                            binding.layoutDiamondTask.setVisibility(View.GONE)
                        } else {
                            binding.layoutDiamondTask.setVisibility(View.VISIBLE)
                            if (weekDiamondTaskCount > 0) {
                                binding.tvWeekDiamondTitle.setVisibility(View.VISIBLE)
                                binding.rvWeekDiamond.setVisibility(View.VISIBLE)
                                binding.tvWeekDiamondTitle.setText("本周任务(" + weekDiamondTaskCount + ")")

                                if (weekDiamondTaskList.isNotEmpty()) {
                                    for (taskContent in weekDiamondTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    weekDiamondList.clear()
                                    weekDiamondList.addAll(weekDiamondTaskList)
                                    weekDiamondAdapter.setNewData(weekDiamondList)
                                }
                            } else {
                                binding.tvWeekDiamondTitle.setVisibility(View.GONE)
                                binding.rvWeekDiamond.setVisibility(View.GONE)
                            }

                            if (monthDiamondTaskCount > 0) {
                                binding.tvMonthDiamondTitle.setVisibility(View.VISIBLE)
                                binding.rvMonthDiamond.setVisibility(View.VISIBLE)
                                binding.tvMonthDiamondTitle.setText("本月任务(" + monthDiamondTaskCount + ")")
                                if (monthDiamondTaskList.isNotEmpty()) {
                                    for (taskContent in monthDiamondTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    monthDiamondList.clear()
                                    monthDiamondList.addAll(monthDiamondTaskList)
                                    monthDiamondAdapter.setNewData(monthDiamondList)
                                }
                            } else {
                                binding.tvMonthDiamondTitle.setVisibility(View.GONE)
                                binding.rvMonthDiamond.setVisibility(View.GONE)
                            }
                        }

                        // 本周/本月 上榜任务
                        if (weekRankTaskCount == 0 && monthRankTaskCount == 0) {
                            binding.layoutRankTask.setVisibility(View.GONE)
                        } else {
                            binding.layoutRankTask.setVisibility(View.VISIBLE)
                            if (weekRankTaskCount > 0) {
                                binding.tvWeekRankTitle.setVisibility(View.VISIBLE)
                                binding.rvWeekRank.setVisibility(View.VISIBLE)
                                binding.tvWeekRankTitle.setText("本周任务(" + weekRankTaskCount + ")")
                                if (weekRankTaskList.isNotEmpty()) {
                                    for (taskContent in weekRankTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    weekRankList.clear()
                                    weekRankList.addAll(weekRankTaskList)
                                    weekRankAdapter.setNewData(weekRankList)
                                }
                            } else {
                                binding.tvWeekRankTitle.setVisibility(View.GONE)
                                binding.rvWeekRank.setVisibility(View.GONE)
                            }

                            if (monthRankTaskCount > 0) {
                                binding.tvMonthRankTitle.setVisibility(View.VISIBLE)
                                binding.rvMonthRank.setVisibility(View.VISIBLE)
                                binding.tvMonthRankTitle.setText("本月任务(" + monthRankTaskCount + ")")
                                if (monthRankTaskList.isNotEmpty()) {
                                    for (taskContent in monthRankTaskList) {
                                        taskContent.showCheck = false
                                        taskContent.isSelected = false
                                    }
                                    monthRankList.clear()
                                    monthRankList.addAll(monthRankTaskList)
                                    monthRankAdapter.setNewData(monthRankList)
                                }
                            } else {
                                binding.tvMonthRankTitle.setVisibility(View.GONE)
                                binding.rvMonthRank.setVisibility(View.GONE)
                            }
                        }
                    } else {
                        // Reached when the reply carries no data object: all three sections are
                        // hidden and only the empty layout remains.
                        binding.layoutWorkloadTask.setVisibility(View.GONE)
                        binding.layoutDiamondTask.setVisibility(View.GONE)
                        binding.layoutRankTask.setVisibility(View.GONE)
                        binding.layoutEmpty.setVisibility(View.VISIBLE)
                    }
                }
            }
        })
    }

    private fun initStopPop() {
        // Cancel drops the selection and reloads, and the reload turns every check box off again
        // by resetting showCheck.
        binding.stopTaskPop.setCancelListener {
            selectedTaskIds.clear()
            binding.stopTaskPop.setCountText(0)
            requestTaskList(tabType)
        }
        // Stop does nothing with an empty selection or while the confirm popup is already up;
        // otherwise it shows the popup with the number of selected tasks.
        binding.stopTaskPop.setStopListener {
            if (selectedTaskIds.isEmpty()) {
                return@setStopListener
            }
            if (stopPop != null && stopPop!!.isShowing) {
                return@setStopListener
            }
            stopPop?.setTaskCount(selectedTaskIds.size)
            stopPop?.showPopupWindow()
        }

        // 结束选中任务的二次确认弹窗
        stopPop = StopTaskConfirmPop(requireActivity())
        // Fixed 255 by 128 dp, centred, and not dismissed by a tap outside, so only its own
        // buttons or a reply close it.
        stopPop!!.setWidth(SizeUtils.dp2px(255f))
        stopPop!!.setHeight(SizeUtils.dp2px(128f))
        stopPop!!.setOutSideDismiss(false)
        // touches outside stay with the popup (BasePopup's setOutSideTouchable(false), the stand-in's only mode)
        stopPop!!.setPopupGravity(Gravity.CENTER)
        // Copies the ids into a JSONArray in the order they were checked; with nothing selected no
        // request is made.
        stopPop!!.setConfirmListener {
            // 结束选中任务的网络请求
            if (selectedTaskIds.isNotEmpty()) {
                val jsonArray = JSONArray()
                for (taskId in selectedTaskIds) {
                    jsonArray.put(taskId)
                }
                submitStopTasks(jsonArray)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initTabs() {
        // Resets to tab 1 on each setup, so because tabType is shared, an earlier instance's
        // expired tab is not carried into a new one.
        selectedTaskIds.clear()
        tabType = 1
        binding.btnEditTask.setVisibility(View.VISIBLE)
        binding.tvExpiredTaskDesc.setVisibility(View.GONE)
        // The in-progress tab goes to onWeekTabClick and the expired tab to onMonthTabClick.
        binding.layoutInProgressTab.setOnClickListener { v -> onWeekTabClick(v) }
        binding.layoutExpiredTab.setOnClickListener { v -> onMonthTabClick(v) }
        binding.btnEditTask.setOnClickListener { v -> onEditClick(v) }
        binding.layoutEmpty.setVisibility(View.GONE)
    }

    /**
     * Selects tab 1: swaps the two tab icons, shows the edit button, hides the expired description
     * and reloads.
     */
    private fun onWeekTabClick(v: View) {
        binding.ivInProgressTab.setImageResource(R.drawable.icon_square_selected)
        binding.ivExpiredTab.setImageResource(R.drawable.icon_square_not_selected)
        tabType = 1
        binding.btnEditTask.setVisibility(View.VISIBLE)
        binding.tvExpiredTaskDesc.setVisibility(View.GONE)
        requestTaskList(tabType)
    }

    /**
     * Selects tab 2: the edit button is hidden, so selection mode cannot be started from it on
     * this tab, and the expired description is shown before the reload.
     */
    private fun onMonthTabClick(v: View) {
        binding.ivInProgressTab.setImageResource(R.drawable.icon_square_not_selected)
        binding.ivExpiredTab.setImageResource(R.drawable.icon_square_selected)
        tabType = 2
        binding.btnEditTask.setVisibility(View.GONE)
        binding.tvExpiredTaskDesc.setVisibility(View.VISIBLE)
        requestTaskList(tabType)
    }

    /**
     * Only acts while the stop bar is hidden; a second tap while it is shown does nothing. It
     * shows the bar, sets showCheck on every card in all six lists, and fully redraws each adapter
     * because every item changed.
     */
    private fun onEditClick(v: View) {
        if (binding.stopTaskPop.getVisibility() != View.VISIBLE) {
            // 显示操作栏
            binding.stopTaskPop.show()
            // 使所有已显示的卡片对象的选择框都显示
            for (taskContent in weekWorkloadList) {
                taskContent.showCheck = true
            }
            weekLoadAdapter.notifyDataSetChanged()

            for (taskContent in monthWorkloadList) {
                taskContent.showCheck = true
            }
            monthLoadAdapter.notifyDataSetChanged()

            for (taskContent in weekDiamondList) {
                taskContent.showCheck = true
            }
            weekDiamondAdapter.notifyDataSetChanged()

            for (taskContent in monthDiamondList) {
                taskContent.showCheck = true
            }
            monthDiamondAdapter.notifyDataSetChanged()

            for (taskContent in weekRankList) {
                taskContent.showCheck = true
            }
            weekRankAdapter.notifyDataSetChanged()

            for (taskContent in monthRankList) {
                taskContent.showCheck = true
            }
            monthRankAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initViews() {
        // Pull-to-refresh works only by pulling from the top, with a custom loading drawable.
        super.initViews()
        // 设置下拉刷新
        binding.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START) // 设置刷新方向
        // 设置刷新动画
        binding.refreshScrollView.setLoadingDrawable(requireActivity().resources.getDrawable(R.drawable.pull_loading_frame))
        // Each pull reloads the current tab; the spinner is stopped in requestTaskList's reply,
        // not here.
        binding.refreshScrollView.setOnRefreshListener { refreshView ->
            onPullRefresh(refreshView)
        }
    }

    /**
     * The refresh view argument is not read; the tab comes from tabType.
     */
    private fun onPullRefresh(refreshView: PullToRefreshBase<*>?) {
        requestTaskList(tabType)
    }

    /**
     * Bundle contents are not read; this only runs setup, in order: tabs, then the stop bar and
     * popup, then the six lists. It needs binding to exist already.
     */
    override fun parseArguments(bd: Bundle?) {
        initTabs()
        initStopPop()
        setupWeekLoadList()
        setupMonthLoadList()
        setupWeekDiamondList()
        setupMonthDiamondList()
        setupWeekRankList()
        setupMonthRankList()
    }

    /**
     * Each lazy load hides the stop bar if it is showing and then reloads the current tab, and
     * that reload clears the selection.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (binding.stopTaskPop != null) {
            // 隐藏操作栏
            if (binding.stopTaskPop.getVisibility() == View.VISIBLE) {
                binding.stopTaskPop.setVisibility(View.GONE)
            }
        }
        requestTaskList(tabType)
    }
}
