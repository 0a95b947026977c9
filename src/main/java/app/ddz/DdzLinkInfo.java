package app.ddz;

/**
 * The link of a DDZ (card game) link-mic, mapped by Gson from the room's link status "data" and
 * written back as the JSON that starts the game channel.
 */
public class DdzLinkInfo {
    private String roomId;
    private String userId;
    private String token;
    private boolean autoMatch;
    private int channel;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoMatch(boolean autoMatch) {
        this.autoMatch = autoMatch;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
