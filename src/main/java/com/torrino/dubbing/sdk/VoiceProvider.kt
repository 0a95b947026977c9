/*
 * Names the supported voice providers.
 */
package com.torrino.dubbing.sdk

enum class VoiceProvider {
    TENCENT,
    AGORA,
    ZEGO
}
