/*
 * Add or delete operation tag for session user-list updates.
 */
package app.push.config;

public enum ListAction {
    ADD(0),
    DELETE(1);

    ListAction(int value) {
    }
}
