/*
 * Receives integer source status codes and NetworkQuality reports, each keyed by a parent id.
 */
package app.stream.listener;

import live.stream.config.NetworkQuality;

public interface SourceListener {
    void onSourceStatus(String parentId, int localUserId);

    void onSourceInfo(String parentId, NetworkQuality localUserId);
}
