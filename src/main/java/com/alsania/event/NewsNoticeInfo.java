/*
 * Serializable notice record whose fields are set and read through plain accessors, with two
 * nested holders: VersionDTO entries for the version list and one ExtraInfo. Identity rests only
 * on location and h5url. equals, hashCode and any hash set or map therefore treat two notices
 * whose two strings match as the same notice, whatever their type, state or sequence. toString
 * prints most fields but leaves out ref, bg and extraInfo.
 */
package com.alsania.event;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewsNoticeInfo implements Serializable {

    private int gender;
    private int visible;
    private int relation;
    private int state;
    private int type;
    private int isOfficial;
    private String _seq;
    private boolean needOppositeInfo;
    private boolean skipOffline;
    private boolean closeable;
    private int expire;//过期时间
    private int expiretime;//过期时间
    private boolean fserver;
    private int validTime;
    private String location;//跳转地址
    private String h5url;
    private boolean countDown;
    private int countDownTime;
    private List<VersionDTO> version;
    /**
     * dateline is an int while sysdateline is a long; each has its own getter and setter, and
     * nothing here converts between them.
     */
    private int dateline;
    private long sysdateline;
    private String ref;
    private String bg;
    /**
     * Nested holder that, like ref and bg, takes no part in equals, hashCode or toString.
     */
    private NewsNoticeInfo.ExtraInfo extraInfo;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getGender() {
        return gender;
    }

    public int getDateline() {
        return dateline;
    }

    public int getVisible() {
        return visible;
    }

    public int getRelation() {
        return relation;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public long getSysdateline() {
        return sysdateline;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public String get_seq() {
        return _seq;
    }

    public boolean isNeedOppositeInfo() {
        return needOppositeInfo;
    }

    public boolean isSkipOffline() {
        return skipOffline;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public int getExpire() {
        return expire;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public boolean isFserver() {
        return fserver;
    }

    public int getValidTime() {
        return validTime;
    }

    public String getLocation() {
        return location;
    }

    public String getH5url() {
        return h5url;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public List<VersionDTO> getVersion() {
        return version;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void set_seq(String _seq) {
        this._seq = _seq;
    }

    public void setNeedOppositeInfo(boolean needOppositeInfo) {
        this.needOppositeInfo = needOppositeInfo;
    }

    public void setSkipOffline(boolean skipOffline) {
        this.skipOffline = skipOffline;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public void setFserver(boolean fserver) {
        this.fserver = fserver;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setVersion(List<VersionDTO> version) {
        this.version = version;
    }

    /**
     * Two notices are equal when both location and h5url are equal, and Objects.equals treats two
     * nulls as equal. Every other field is ignored. For example, a notice of type 1 and a notice
     * of type 2 that share location and h5url compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof also rejects null and admits subclasses, so a subclass instance can equal a
        // plain NewsNoticeInfo.
        if (!(o instanceof NewsNoticeInfo)) {
            return false;
        }

        NewsNoticeInfo that = (NewsNoticeInfo) o;

        return Objects.equals(this.getLocation(), that.getLocation()) && Objects.equals(this.getH5url(), that.getH5url());
    }

    /**
     * Hashes the same two fields that equals compares, which keeps equal notices in the same
     * bucket. With both fields null, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.getLocation(), this.getH5url());
    }

    /**
     * Prints fields in a different order from their declaration: dateline comes second and
     * sysdateline follows state. Because ref, bg and extraInfo are omitted, two notices that print
     * alike may still differ in those fields.
     */
    @Override
    public String toString() {
        return "NewsNoticeInfo{" +
                "gender=" + gender +
                ", dateline=" + dateline +
                ", visible=" + visible +
                ", relation=" + relation +
                ", type=" + type +
                ", state=" + state +
                ", sysdateline=" + sysdateline +
                ", isOfficial=" + isOfficial +
                ", _seq='" + _seq + '\'' +
                ", needOppositeInfo=" + needOppositeInfo +
                ", skipOffline=" + skipOffline +
                ", closeable=" + closeable +
                ", expire=" + expire +
                ", expiretime=" + expiretime +
                ", fserver=" + fserver +
                ", validTime=" + validTime +
                ", location='" + location + '\'' +
                ", h5url='" + h5url + '\'' +
                ", countDown=" + countDown +
                ", countDownTime=" + countDownTime +
                ", version=" + version +
                '}';
    }

    /**
     * Four version strings kept exactly as set; nothing in this class parses or compares them. The
     * outer version list may hold any number of these entries or be null.
     */
    public static class VersionDTO implements Serializable {

        private String andvermin;
        private String andvermax;
        private String iosvermin;
        private String iosvermax;

        public String getAndvermin() {
            return andvermin;
        }

        public String getAndvermax() {
            return andvermax;
        }

        public String getIosvermin() {
            return iosvermin;
        }

        public String getIosvermax() {
            return iosvermax;
        }

        public void setAndvermin(String andvermin) {
            this.andvermin = andvermin;
        }

        public void setAndvermax(String andvermax) {
            this.andvermax = andvermax;
        }

        public void setIosvermin(String iosvermin) {
            this.iosvermin = iosvermin;
        }

        public void setIosvermax(String iosvermax) {
            this.iosvermax = iosvermax;
        }
    }

    /**
     * Holds a single string, large, and is Serializable like the version entries, so the outer
     * notice can be serialized along with it.
     */
    public static class ExtraInfo implements Serializable {
        private String large;

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }
}
