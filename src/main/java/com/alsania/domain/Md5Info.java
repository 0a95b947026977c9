package com.alsania.domain;

/**
 * The server's answer to the app-integrity check: whether the package passed, the message to show
 * and the page to open when it did not.
 */
public class Md5Info {
    public boolean check_result = true;
    public String msg;
    public String custom_url;

    public void setCheckResult(boolean checkResult) { this.check_result = checkResult; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setCustomUrl(String customUrl) { this.custom_url = customUrl; }
}
