/*
 * Holds one contact's id, display name, photo references, lookup key, group, and sets of emails
 * and phone numbers. Setters taking strings ignore empty input and swallow parse errors, so a bad
 * value leaves the old one in place. Equality and hashing rest on the id; equals also compares one
 * phone number when both sides are flagged as having one. clone copies both sets and the group, so
 * a clone can be edited without touching the original's collections.
 */
package com.vc.data.contacts.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Represents the core contact data: id, display name and aggregate data fields.
 *
 */
public class Contact implements Cloneable{

    private final long mId;
    private String mDisplayName;
    private Group mGroup;
    private boolean mHasPhoneNumber;
    /**
     * Stays null until a photo id is set.
     */
    private Long mPhotoId;
    private Uri mPhotoUri;
    private Uri mPhotoThumbnailUri;
    private String mLookupKey;

    private HashSet<String> mEmailList = new HashSet<>();
    private HashSet<String> mPhoneNumberList = new HashSet<>();

    public Contact(final long id) {
        mId = id;
    }

    /**
     * Throws NumberFormatException when the id is not a decimal long.
     */
    public Contact(final String id) {
        mId = Long.parseLong(id);
    }

    public long getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(final String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Null or empty input keeps the previous id; unparsable text is printed and ignored, so "abc"
     * leaves mPhotoId unchanged.
     */
    public void setPhotoId(final String photoId) {
        if (!TextUtils.isEmpty(photoId)) {
            try {
                mPhotoId = Long.parseLong(photoId);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setPhotoId(final Long photoId) {
        mPhotoId = photoId;
    }

    /**
     * Empty input keeps the previous URI; a parse exception is printed and the old value is kept.
     */
    public void setPhotoUri(final String photoUri) {
        if (!TextUtils.isEmpty(photoUri)) {
            try {
                mPhotoUri = Uri.parse(photoUri);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void setPhotoThumbnailUri(final String photoThumbnailUri) {
        if (!TextUtils.isEmpty(photoThumbnailUri)) {
            try {
                mPhotoThumbnailUri = Uri.parse(photoThumbnailUri);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(final Group group) {
        mGroup = group;
    }

    /**
     * Reads the flag set by setHasPhoneNumber, not the number set, which may disagree with it.
     */
    private boolean hasPhoneNumber() {
        return mHasPhoneNumber;
    }

    public void setHasPhoneNumber(boolean val) {
        mHasPhoneNumber = val;
    }

    /**
     * Empty or null emails are skipped, and the set drops duplicates.
     */
    public void addEmail(final String email) {
        if(!TextUtils.isEmpty(email)){
            mEmailList.add(email);
        }
    }

    public void addPhoneNumber(final String phone) {
        if(!TextUtils.isEmpty(phone)){
            mPhoneNumberList.add(phone);
        }
    }

    /**
     * Returns the live set, so caller changes alter this contact.
     */
    public HashSet<String> getEmailList() {
        return mEmailList;
    }

    public HashSet<String> getPhoneNumberList() {
        return mPhoneNumberList;
    }

    /**
     * HashSet order is unspecified, so with several numbers any one may be returned; with none it
     * returns "".
     */
    private String getSinglePhoneNumber() {
        Iterator<String> iterator = mPhoneNumberList.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return "";
    }

    public void setLookupKey(String lookupKey){
        this.mLookupKey = lookupKey;
    }

    public void clearPhones() {
        mPhoneNumberList.clear();
    }

    @Override
    public Contact clone() {
        // Sets and group are copied, while the Long and Uri values are shared by reference.
        final Contact result = new Contact(mId);
        result.mDisplayName = mDisplayName;
        result.mEmailList = (HashSet<String>) mEmailList.clone();
        if(null != mGroup) {
            result.mGroup = mGroup.clone();
        }
        result.mHasPhoneNumber = mHasPhoneNumber;
        result.mPhoneNumberList = (HashSet<String>) mPhoneNumberList.clone();
        result.mPhotoId = mPhotoId;
        result.mPhotoThumbnailUri = mPhotoThumbnailUri;
        result.mPhotoUri = mPhotoUri;
        result.mLookupKey = mLookupKey;

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("Contact:\n");
        builder.append("\tid:").append(mId).append("\n");
        builder.append("\tdisplayName:").append(mDisplayName).append("\n");
        builder.append("\tphotoId:").append(mPhotoId).append("\n");
        builder.append("\tphotoUri:").append(mPhotoUri).append("\n");
        builder.append("\tphotoThumbnailUri:").append(mPhotoThumbnailUri).append("\n");
        builder.append("\tgroup:").append(mGroup).append("\n");
        builder.append("\thasPhoneNumber:").append(mHasPhoneNumber).append("\n");
        builder.append("\tlookupKey:").append(mLookupKey).append("\n");
        builder.append("\temails(").append(mEmailList.size()).append("):\n");
        for (String email : mEmailList) {
            builder.append("\t\t").append(email).append("\n");
        }
        builder.append("\tphoneNumbers(").append(mPhoneNumberList.size()).append("):\n");
        for (String number : mPhoneNumberList) {
            builder.append("\t\t").append(number).append("\n");
        }
        return builder.toString();
    }

    @Override
    public boolean equals(final Object o) {

        // Also rejects null, since null is not an instance of Contact.
        if (!(o instanceof Contact)) {
            return false;
        }
        final Contact contact = (Contact)o;
        if (contact.getId() != this.getId()) return false;

        // Equal when either side lacks the phone flag, or when both single numbers match. Example:
        // same id, both flagged, numbers {"1"} and {"2"} gives false; clear one flag and it gives
        // true.
        boolean phoneNumberEqual = !hasPhoneNumber() || !contact.hasPhoneNumber();
        phoneNumberEqual |= getSinglePhoneNumber().equals(contact.getSinglePhoneNumber());

        return phoneNumberEqual;
    }

    @Override
    public int hashCode() {
        // Id 0 becomes 1; the cast keeps only the low 32 bits of the id. Equal contacts need only
        // the same id, so names and phone numbers, which may differ between them, stay out.
        int hashCode = (int)((mId != 0) ? mId : 1);

        return hashCode;
    }
}
