package gift.bean;

/** A gift receiver in GiftPanel's list; the same uid is the same receiver. */
public class SJUserBean {

    private int uid;
    private String nickname;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SJUserBean && ((SJUserBean) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
