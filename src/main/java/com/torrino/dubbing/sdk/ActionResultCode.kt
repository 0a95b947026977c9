/*
 * Result codes reported alongside an ActionType to a DubbingListener.
 */
package com.torrino.dubbing.sdk

enum class ActionResultCode {
    SUCCESS, SERVER_ERROR, AUTH_ERROR
}
