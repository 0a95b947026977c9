package app.chatui;

/**
 * NoticeDialog calls this once per button tap. It passes true only for the right button.
 */
public interface UserActionListener {
    /**
     * Set user action.
     *
     * @param confirm confirm when true, cancel when false.
     */
    void userAction(boolean confirm);
}
