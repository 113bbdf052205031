/*
 * Holds a list group's id, display name and order. The name and order default to empty and zero
 * when only an id is given, and the name can be filled in later through setGroupName.
 */
package ru.elmenia.extended;

public abstract class CustomGroup {
    private String groupName = "";
    private String groupId = "";
    private int groupOrder = 0;

    public CustomGroup(String groupId) {
        this.groupId = groupId;
    }

    public CustomGroup(String groupId, String groupName, int groupOrder) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupOrder = groupOrder;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
