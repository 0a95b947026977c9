/*
 * Holds month and week task lists for diamond, rank and workload categories, each with its own
 * count, plus an expired-task description.
 */
package com.alsania.domain

/**
 * Each count is stored apart from its list, so the two need not match.
 */
data class TaskListInfo(
    val monthDiamondTaskCount: Int,
    val monthDiamondTaskList: List<TaskContent>,//月钻石榜任务列表
    val monthRankTaskCount: Int,
    val monthRankTaskList: List<TaskContent>,//月排行榜任务列表
    val monthWorkloadTaskCount: Int,
    val monthWorkloadTaskList: List<TaskContent>,//月工作量任务列表
    val weekDiamondTaskCount: Int,
    val weekDiamondTaskList: List<TaskContent>,//周钻石榜任务列表
    val weekRankTaskCount: Int,
    val weekRankTaskList: List<TaskContent>,//周排行榜任务列表
    val weekWorkloadTaskCount: Int,
    val weekWorkloadTaskList: List<TaskContent>,//周工作量任务列表
    val expiredTaskDesc: String,//过期任务描述
)
