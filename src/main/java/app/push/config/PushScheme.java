package app.push.config;

/**
 * PlaySource defaults to CDN; isRtcScheme matches RTC by constant name.
 */
public enum PushScheme {
    /** CDN 推流 */
    SJPushSchemeType_CDN,
    /** RTC 推流 */
    SJPushSchemeType_RTC;
}
