/*
 * Builds string keys and names from the shared runtime configuration in SdkConfig. User, room and
 * mix keys are built from the runtime play URL. Anchor and user keys just prefix the argument
 * given.
 */
package live.util;

import app.push.config.SdkConfig;

import java.util.UUID;

public class IdUtil {
    public static String getUserId() {
        return getUserIdText();
    }


    public static String buildAnchorKey(String streamId) {
        return "liveanchor_" + streamId;
    }
    public static String buildMixKey(String mixId) {
        // With play URL "u" and mix id "7", the result is "mix_u_7".
        return "mix_" + SdkConfig.runtime.getPlayUrl() + "_" + mixId;
    }


    public static String getUserIdText() {
        // String concatenation turns a null play URL into the text "null" instead of returning
        // null.
        return SdkConfig.runtime.getPlayUrl() + "";
    }

    public static String buildUserKey(String userId) {
        return "user_" + userId;
    }

    public static String buildLiveRoomKey() {
        return "liveroom_" + SdkConfig.runtime.getPlayUrl();
    }

    /**
     * When caching is on, the name is play URL plus stream id, so the same session gets the same
     * name. When caching is off, the source name is used, with a random UUID suffix if the source
     * asks for one, so each call then returns a new name.
     */
    public static String getStreamName() {
        if (SdkConfig.cacheEnabled) {
            return  SdkConfig.runtime.getPlayUrl()+ "_" + SdkConfig.runtime.getStreamId();

        } else {
            if (SdkConfig.source.needsUniqueSuffix()) {
                //追加随机后缀保证流名唯一
                return SdkConfig.source.getStreamName()
                        + "_" + newUuid();
            } else {
                return SdkConfig.source.getStreamName();
            }
        }
    }

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    public static String joinIds(String sourceId, String targetId) {
        return sourceId + "_" + targetId;
    }

    public static boolean needsUniqueId() {
        return SdkConfig.source.needsUniqueSuffix();
    }
}
