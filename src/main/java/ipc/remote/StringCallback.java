/*
 * Callback that receives one string result.
 */
package ipc.remote;

public interface StringCallback {

    void onResult(String value);
}
