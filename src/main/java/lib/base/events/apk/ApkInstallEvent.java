package lib.base.events.apk;

/** EventBus message of BaseActivity: check the downloaded update APK and install it, or install it now. */
public class ApkInstallEvent {

    public enum Type {CHECKANDINSTALL_APK, INSTALL_APK}

    public final Type type;

    public ApkInstallEvent(Type type) {
        this.type = type;
    }
}
