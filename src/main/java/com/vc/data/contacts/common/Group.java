/*
 * Represents a contact group identified by a non-empty id, with title, account and source fields
 * fixed at construction. An optional set of contact ids can be attached later: set wholesale,
 * grown one id at a time, or copied through clone. A null set means "not attached", and toString,
 * dump and getContactCount all report that state.
 */
package com.vc.data.contacts.common;

import android.text.TextUtils;

import java.util.HashSet;

/**
 * Represents the core group data: id, title and contact count fields.
 *
 */
public class Group implements Cloneable{
    public final String id;
    public final String title;
    private final String accountName;
    private final String accountType;
    private final String sourceId;

    /**
     * Null means no list is attached, which is distinct from an attached empty set.
     */
    private HashSet<String> mContactIdList;

    public Group(final String id, final String title,
                 final String accountName, final String accountType, final String sourceId) {
        // Rejects both null and "" ids, so every constructed group has a usable id.
        if (TextUtils.isEmpty(id)) throw new IllegalArgumentException("Group id should not be empty");

        this.id = id;
        this.title = title;
        this.accountName = accountName;
        this.accountType = accountType;
        this.sourceId = sourceId;
    }

    /**
     * Used only by clone, to carry over the copied id set.
     */
    private Group(final String id, final String title,
                  final String accountName, final String accountType, final String sourceId,
                  final HashSet<String> contactIdList) {
        this(id, title, accountName, accountType, sourceId);
        mContactIdList = contactIdList;
    }

    @Override
    protected Group clone() {
        // The set is copied shallowly (the string ids are shared), and a null set stays null in
        // the clone.
        final HashSet<String> resultSet = (HashSet<String>) (null != mContactIdList ? mContactIdList.clone() : null);
        return new Group(id, title, accountName, accountType, sourceId, resultSet);
    }

    @Override
    public String toString() {
        final boolean isContactIdListAttached = isContactIdListAttached();
        return "Group [id=" + id + ", title=" + title + ", accountName=" + accountName
                + ", accountType=" + accountType + ", sourceId=" + sourceId
                + ", contactIdListAttached=" + isContactIdListAttached + "]";
    }

    /**
     * Unlike toString, lists each attached contact id on its own line after a count.
     */
    public String dump() {
        final boolean isContactIdListAttached = isContactIdListAttached();

        final StringBuilder builder = new StringBuilder("Group [");
        builder.append("id=").append(id)
                .append(", title=").append(title)
                .append(", accountName=").append(accountName)
                .append(", accountType=").append(accountType)
                .append(", sourceId=").append(sourceId)
                .append(", contactIdListAttached=").append(isContactIdListAttached);
        if (isContactIdListAttached) {
            builder.append("\n\tcontacts(").append(mContactIdList.size()).append("):");
            for (String contactId : mContactIdList) {
                builder.append("\n\t\t").append(contactId);
            }
        }
        builder.append("\n]");
        return builder.toString();
    }

    public int getContactCount() {
        // Returns 0 both when no list is attached and when the attached list is empty.
        return null != mContactIdList ? mContactIdList.size() : 0;
    }

    public HashSet<String> getContactIdList() {
        // Returns the live set or null; callers must handle the null case.
        return mContactIdList;
    }

    public void setContactIdList(final HashSet<String> contactIdList) {
        // Stores the given set itself; passing null detaches the list.
        mContactIdList = contactIdList;
    }

    public void addContactId(final String contactId) {
        // Rejects null or empty ids; the set is created on first add, and duplicate ids are
        // ignored.
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("Contact id should not be empty");
        }
        if (null == mContactIdList) {
            mContactIdList = new HashSet<>();
        }
        mContactIdList.add(contactId);
    }

    public boolean isContactIdListAttached() {
        return null != mContactIdList;
    }
}
