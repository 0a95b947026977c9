package live.publish;

/** Told the result of starting a publish: 0 on success, a negative code on failure. */
public interface PublishStartCallback {
    void publishStart(int error);
}
