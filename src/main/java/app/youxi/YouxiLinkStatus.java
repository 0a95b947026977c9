package app.youxi;

/** Whether a game link starts or ends. */
public enum YouxiLinkStatus {
    SJYouxiLinkStatusStart,
    SJYouxiLinkStatusEnd
}
