/*
 * Holds one task record: its identity and owner, timing, progress values paired with goals
 * (diamond with diamondGoal, workload with workloadGoal, useDay with useDayGoal, ranknum with
 * rankGoal), reward details, and two mutable flags for showing a check mark and for selection.
 * Every property is a constructor parameter without a default, so every construction must supply
 * all of them.
 */
package com.alsania.domain

/**
 * Since showCheck and isSelected are var constructor properties, they are part of the generated
 * equals, hashCode and copy, so flipping isSelected changes an instance's equality and hash while
 * it sits in hash-based collections.
 */
data class TaskContent(
    /**
     * 主播昵称
     */
    val anchorNickname: String,
    /**
     * 任务完成时间
     */
    val completeDateline: Int,
    /**
     * 任务是否已完成
     */
    val completeStatus: Int,
    /**
     * 任务创建时间
     */
    val createDateline: Int,
    /**
     * 任务创建房间号
     */
    val createShowid: Int,
    val diamond: Long,
    /**
     * 任务金额目标
     */
    val diamondGoal: Long,
    /**
     * 结束时间戳（10位，单位秒）
     */
    val endDt: Int,

    val familyId: Int,
    /**
     * 等级
     */
    val grade: Int,
    /**
     * 等级icon
     */
    val gradeImg: String,
    val id: Int,
    /**
     * 是否开播
     */
    val liveStatus: Int,

    /**
     * 主播头像
     */
    val pavatar: String,
    /**
     * 任务时间
     */
    val periodStr: String,
    /**
     * 周期类型
     */
    val periodType: Int,
    /**
     * 任务进度
     */
    val progressDateline: Int,
    /**
     * 排名目标
     */
    val rankGoal: Int,
    /**
     * 排名
     */
    val ranknum: Int,
    val rewardGiftList: List<RewardGift>,
    val rewardGiftStr: String,
    val rewardStr: String,
    val rewardType: Int,
    /**
     * 任务关联房间id
     */
    val roomId: Int,
    /**
     * 开始时间戳
     */
    val startDt: Int,
    /**
     * 任务结束时间
     */
    val stopDateline: Int,
    /**
     * 结束房间号
     */
    val stopShowid: Int,
    /**
     * 任务停止状态
     */
    val stopStatus: Int,
    /**
     * 任务类型
     */
    val taskType: Int,
    val uid: Int,
    /**
     * 完成天数
     */
    val useDay: Int,
    /**
     * 天数目标
     */
    val useDayGoal: Int,
    /**
     * 工作量
     */
    val workload: Double,
    /**
     * 工作量目标
     */
    val workloadGoal: Double,
    /**
     * 是否显示勾选
     */
    var showCheck: Boolean,
    /**
     * 是否选中
     */
    var isSelected: Boolean,
)
