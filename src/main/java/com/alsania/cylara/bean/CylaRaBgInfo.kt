package com.alsania.cylara.bean

//桌面背景信息
data class CylaRaBgInfo(var url: String = "", var name: String = "", var selected: Int = 0) {

}
