package com.alsania.domain

/**
 * 任务类
 */
data class TaskBean(
    val expireAlert: Boolean,
    val expiredTaskList: List<InProgressTask>,
    val expiredTaskNum: Int,
    val inProgressAlert: Boolean,
    val inProgressTaskList: List<InProgressTask>,
    val inProgressTaskNum: Int,
    val expiredTaskDesc : String
)
