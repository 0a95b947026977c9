package com.alsania.cylara.control

// 无任何意义
class PkEventNone
