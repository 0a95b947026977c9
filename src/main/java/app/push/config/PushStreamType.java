/*
 * Push business modes, thirteen constants with no explicit values. Any use of ordinal() therefore
 * depends on declaration order, so inserting or reordering constants shifts it.
 * PlayerControl.getPushUrl and StreamController.getStreamUrl take these as keys.
 */
package app.push.config;

/**
 * 推流"业务模式"。
 */
public enum PushStreamType {

    /** 单主播直播。*/
    SJPushStreamType_SingleAnchor,
    /** 主播视频连麦。*/
    SJPushStreamType_AnchorVideoLink,
    SJPushStreamType_AnchorVideoLinkMIC,
    SJPushStreamType_LipHuang,
    /** 猫狗大战渲染。*/
    SJPushStreamType_CatDogWarRender,
    /** 语音房。*/
    SJPushStreamType_AudioHouse,
    /** 主播与用户声音连麦。*/
    SJPushStreamType_AnchorUserAudioLink,
    /** 主播与用户视频连麦。*/
    SJPushStreamType_AnchorUserVideoLink,
    /** 斗地主。*/
    SJPushStreamType_DouDiZhu,
    /** 推塔。*/
    SJPushStreamType_TuiTa,
    /** 弹幕。*/
    SJPushStreamType_DanMu,
    /** 声音聊天。*/
    SJPushStreamType_VoiceChat,
    /** 视频聊天。*/
    SJPushStreamType_VideoChat;
}
