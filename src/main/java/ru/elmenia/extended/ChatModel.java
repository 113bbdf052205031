/*
 * A mutable holder for one chat message. It is filled either through the full constructor or field
 * by field through the setters, and nothing checks or converts the values.
 */
package ru.elmenia.extended;

/**
 * One chat message of a video conference.
 */
public class ChatModel {

    private String conferenceId;
    private String fromName;
    private String text;
    private String fromId;
    private boolean isOutgoing;

    /**
     * Leaves every string null and isOutgoing false until the setters fill them.
     */
    public ChatModel() {
    }

    public ChatModel(String conferenceId, String fromName, String text, String fromId, boolean isOutgoing) {
        this.conferenceId = conferenceId;
        this.fromName = fromName;
        this.text = text;
        this.fromId = fromId;
        this.isOutgoing = isOutgoing;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromName() {
        return fromName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOutgoing(boolean isOutgoing) {
        this.isOutgoing = isOutgoing;
    }

    /**
     * getIsOutgoing reads the same flag that setOutgoing writes.
     */
    public boolean getIsOutgoing() {
        return isOutgoing;
    }
}
