/*
 * Reports a selected position as a single int to the listener.
 */
package chat.ui;

public interface IndexCallback {
    void onIndexSelected(int index);
}
