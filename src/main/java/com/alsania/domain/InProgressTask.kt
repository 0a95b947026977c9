/*
 * Immutable record of one task's numeric counters, timestamps, status codes and reward data,
 * including a TaskGift list, that a BaseRecyclerViewAdapterHelper multi-item list can show as a
 * row. The row's view type comes straight from rewardType.
 */
package com.alsania.domain

import com.chad.library.adapter.base.entity.MultiItemEntity

data class InProgressTask(
    val anchorNickname: String,
    val completeDateline: Int,
    val completeStatus: Int,
    val createDateline: Int,
    val createShowid: Int,
    val diamond: Long,
    val diamondGoal: Long,
    val endDt: Int,
    val familyId: Int,
    val grade: Int,
    val gradeImg: String,
    val id: Int,
    val liveStatus: Int,
    val pavatar: String,
    val periodStr: String,
    val periodType: Int,
    val progressDateline: Int,
    val rankGoal: Int,
    val ranknum: Int,
    val rewardGiftList: List<TaskGift>,
    val rewardGiftStr: String,
    val rewardStr: String,
    val rewardType: Int,
    val roomId: Int,
    val startDt: Int,
    val stopDateline: Int,
    val stopShowid: Int,
    val stopStatus: Int,
    val taskType: Int,
    val uid: Int,
    val useDay: Int,
    val useDayGoal: Int,
    val workload: Double,
    val workloadGoal: Double
    ) : MultiItemEntity {
    /**
     * Returns rewardType unchanged, so rewardType 2 gives ITEM_GIFT and 1 gives ITEM_TEXT. Any
     * other value becomes a view type with no matching constant here.
     */
    override fun getItemType(): Int {
        return rewardType
    }

    companion object {
        const val ITEM_TEXT = 1
        const val ITEM_GIFT = 2
    }
}
