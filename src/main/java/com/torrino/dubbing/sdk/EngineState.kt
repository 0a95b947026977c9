package com.torrino.dubbing.sdk

enum class EngineState {
    IDLE,                 // 初始状态，未加载模型
    CHECKING,             // 正在检查版本
    PREPARING,            // 正在加载模型（异步）
    PREPARED,             // 模型加载完成
    INITIALIZING,         // 正在初始化配置文件
    INITIALIZED,          // 初始化完成，配置文件已加载
    STARTED,              // 播放中，已进行变声
    STOPPED,              // 暂停中，进行了初始化，但未变声
    RELEASED,             // 已释放所有资源
    ERROR,                // 出错状态，可记录错误信息
    CALIBRATING,          // 模型校准中
}
