/*
 * Holds a gift receiver's uid, nickname, role and avatar. Equality and the hash use only the uid,
 * so two beans with the same uid match in lists and hash sets whatever their other fields hold.
 */
package gift.bean;

/** A gift receiver in GiftPanel's list; the same uid is the same receiver. */
public class SJUserBean {

    /**
     * Changing the uid of a bean already used as a hash key or set element moves its hash, and
     * lookups then miss it.
     */
    private int uid;
    private String nickname;
    private int role;
    private String avatar;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SJUserBean && ((SJUserBean) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Returning the uid keeps hashCode consistent with equals.
        return uid;
    }
}
