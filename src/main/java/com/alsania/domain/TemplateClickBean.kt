package com.alsania.domain

/**
 * 点击后的模板bean类
 * */
data class TemplateClickBean(
    var clickColumns: String,
    var clickColumnsSortType: Int
)
