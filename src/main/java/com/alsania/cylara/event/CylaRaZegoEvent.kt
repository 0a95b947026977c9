/*
 * Event carrying one integer code, where 1 marks a successful Zego room login.
 */
package com.alsania.cylara.event

class CylaRaZegoEvent(val what: Int) {
    companion object {

        const val LOGIN_ZEGO_ROOM_SUCCESS = 1 //登陆zego成功

    }
}
