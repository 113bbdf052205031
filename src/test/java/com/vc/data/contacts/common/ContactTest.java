/*
 * Checks that Contact's equality and hashing merge contacts by id alone. Two contacts built from
 * the int 7 and one from the string "7", differing in display name and phone data, leave a HashSet
 * with a single element. Robolectric runs the test with a plain Application.
 */
package com.vc.data.contacts.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactTest {

    /** Contacts equal by id are one entry of a set, whatever their names and phone flags. */
    @Test
    public void equalContactsAreOneInASet() {
        Contact named = new Contact(7);
        named.setDisplayName("Анна");
        Contact unnamed = new Contact(7);
        // Built from the string "7": the set keeps one element only if this equals the contacts
        // built from the int.
        Contact withPhone = new Contact("7");
        withPhone.setDisplayName("Анна Петрова");
        withPhone.setHasPhoneNumber(true);
        withPhone.addPhoneNumber("+79161234567");

        Set<Contact> contacts = new HashSet<>();
        contacts.add(named);
        contacts.add(unnamed);
        contacts.add(withPhone);
        assertEquals(1, contacts.size());
    }
}
