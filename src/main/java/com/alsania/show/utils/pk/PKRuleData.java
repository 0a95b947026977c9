/*
 * Jackson-mapped rule entry: the rule text, like count, display order, id, a status, and two flags
 * telling whether the rule was picked by a user or by the system. The views read id, content,
 * likeNum and both flags. Boxed Integer fields stay null when absent from the JSON, and booleans
 * default to false.
 */
package com.alsania.show.utils.pk;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PKRuleData {

    @JsonProperty("choiceStatus")
    private boolean choiceStatus;

    @JsonProperty("content")
    private String content;

    @JsonProperty("displayOrder")
    private Integer displayOrder;

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("likeNum")
    private Integer likeNum;

    @JsonProperty("status")
    private int status;

    @JsonProperty("systemStatus")
    private boolean systemStatus;

    public boolean getChoiceStatus() { return choiceStatus; }
    public void setChoiceStatus(boolean value) { this.choiceStatus = value; }

    public String getContent() { return content; }
    public void setContent(String value) { this.content = value; }

    public Integer getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(Integer value) { this.displayOrder = value; }

    public Integer getId() { return id; }
    public void setId(Integer value) { this.id = value; }

    public Integer getLikeNum() { return likeNum; }
    public void setLikeNum(Integer value) { this.likeNum = value; }

    public int getStatus() { return status; }
    public void setStatus(int value) { this.status = value; }

    public boolean getSystemStatus() { return systemStatus; }
    public void setSystemStatus(boolean value) { this.systemStatus = value; }
}
