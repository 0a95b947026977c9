package com.galvavik.poker.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable announcement record with plain accessors. id is the only boxed field and stays null
 * until setId is called.
 */
public class ShowluckAnnouncement implements Serializable {

    /**
     * Id.
     */
    private Integer id;

    /**
     * Source id.
     */
    private int sourceId;

    /**
     * Title.
     */
    private String title;

    /**
     * Content.
     */
    private String content;

    /**
     * Times.
     */
    private int times;

    /**
     * Instance.
     */
    private int instance;

    /**
     * Content type.
     */
    private int contentType;

    /**
     * Content url.
     */
    private String contentUrl;

    /**
     * Confirm url.
     */
    private String confirmUrl;

    /**
     * Confirm text.
     */
    private String confirmText;

    /**
     * Confirm actionid.
     */
    private int confirmActionid;

    /**
     * Cancel url.
     */
    private String cancelUrl;

    /**
     * Cancel text.
     */
    private String cancelText;

    /**
     * Cancel actionid.
     */
    private int cancelActionid;

    /**
     * Parameters.
     */
    private String parameters;

    /**
     * Receiver uid.
     */
    private int receiverUid;

    /**
     * Expire date.
     */
    private int expireDate;

    /**
     * Send date.
     */
    private int sendDate;

    /**
     * State.
     */
    private int state;


    /**
     * Constructor with params.
     * @param sourceId source id
     * @param title title
     * @param content content
     * @param times times
     * @param instance instances
     * @param contentType content type
     * @param contentUrl content url
     * @param confirmUrl confirm url
     * @param confirmText confirm text
     * @param confirmActionid confirm action id
     * @param cancelUrl cancel url
     * @param cancelText cancel text
     * @param cancelActionid cancel action id
     * @param parameters parameters
     * @param receiverUid receiver uid
     * @param expireDate expire date
     * @param sendDate send date
     * @param state state
     */
    public ShowluckAnnouncement(int sourceId, String title, String content, int times,
            int instance, int contentType, String contentUrl, String confirmUrl, String confirmText,
            int confirmActionid, String cancelUrl, String cancelText, int cancelActionid,
            String parameters, int receiverUid, int expireDate, int sendDate, int state) {
        // id is not a parameter, so an announcement built here has a null id.
        this.sourceId = sourceId;
        this.title = title;
        this.content = content;
        this.times = times;
        this.instance = instance;
        this.contentType = contentType;
        this.contentUrl = contentUrl;
        this.confirmUrl = confirmUrl;
        this.confirmText = confirmText;
        this.confirmActionid = confirmActionid;
        this.cancelUrl = cancelUrl;
        this.cancelText = cancelText;
        this.cancelActionid = cancelActionid;
        this.parameters = parameters;
        this.receiverUid = receiverUid;
        this.expireDate = expireDate;
        this.sendDate = sendDate;
        this.state = state;
    }

    /**
     * Constructor.
     */
    public ShowluckAnnouncement() {
        // All String fields start null and all int fields 0.
        super();
    }

    /**
     * Get id.
     * @return id
     */
    public Integer getId() {
        // May be null; unboxing it to int without a check throws.
        return id;
    }

    /**
     * Set id.
     * @param id id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Get source id.
     * @return source id
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * Set source id.
     * @param sourceId source id
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Get title.
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set title.
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get content.
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * Set content.
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Get times.
     * @return times
     */
    public int getTimes() {
        return times;
    }

    /**
     * Set times.
     * @param times times
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Get instance.
     * @return instance
     */
    public int getInstance() {
        return instance;
    }

    /**
     * Set instance.
     * @param instance instance
     */
    public void setInstance(int instance) {
        this.instance = instance;
    }

    /**
     * Get content type.
     * @return content type
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * Set content type.
     * @param contentType content type
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Get content url.
     * @return content url
     */
    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Set content url.
     * @param contentUrl content url
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Get confirm url.
     * @return confirm url
     */
    public String getConfirmUrl() {
        return confirmUrl;
    }

    /**
     * Set confirm url.
     * @param confirmUrl confirm url
     */
    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    /**
     * Get confirm text.
     * @return confirm text
     */
    public String getConfirmText() {
        return confirmText;
    }

    /**
     * Set confirm text.
     * @param confirmText confirm text
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Get confirm action id.
     * @return confirm action id
     */
    public int getConfirmActionid() {
        return confirmActionid;
    }

    /**
     * Set confirm action id.
     * @param confirmActionid confirm action id
     */
    public void setConfirmActionid(int confirmActionid) {
        this.confirmActionid = confirmActionid;
    }

    /**
     * Get cancel url.
     * @return cancel url
     */
    public String getCancelUrl() {
        return cancelUrl;
    }

    /**
     * Set cancel url.
     * @param cancelUrl cancel url
     */
    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    /**
     * Get cancel text.
     * @return cancel text
     */
    public String getCancelText() {
        return cancelText;
    }

    /**
     * Set cancel text.
     * @param cancelText cancel text
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Get cancel action id.
     * @return cancel action id
     */
    public int getCancelActionid() {
        return cancelActionid;
    }

    /**
     * Set cancel action id.
     * @param cancelActionid cancel action id
     */
    public void setCancelActionid(int cancelActionid) {
        this.cancelActionid = cancelActionid;
    }

    /**
     * Get parameters.
     * @return parameters
     */
    public String getParameters() {
        return parameters;
    }

    /**
     * Set parameters.
     * @param parameters parameters
     */
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Get receiver uid.
     * @return receiver uid
     */
    public int getReceiverUid() {
        return receiverUid;
    }

    /**
     * Set receiver uid.
     * @param receiverUid receiver uid
     */
    public void setReceiverUid(int receiverUid) {
        this.receiverUid = receiverUid;
    }

    /**
     * Get expire date.
     * @return expire date
     */
    public int getExpireDate() {
        return expireDate;
    }

    /**
     * Set expire date.
     * @param expireDate expire date
     */
    public void setExpireDate(int expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Get send date.
     * @return send date
     */
    public int getSendDate() {
        return sendDate;
    }

    /**
     * Set send date.
     * @param sendDate send date
     */
    public void setSendDate(int sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * Get state.
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * Set state.
     * @param state state
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Only id is printed, as ShowluckAnnouncement@<hash>[id=5], so announcements with equal
        // ids print alike apart from the hash.
        return new ToStringBuilder(this).append("id", getId()).toString();
    }
}
