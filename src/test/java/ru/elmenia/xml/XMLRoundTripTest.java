/*
 * Writes an XMLItem tree with XMLWriter into memory as UTF-8, reads the bytes back with XMLReader,
 * and compares the items found under X_IN with what was written.
 */
package ru.elmenia.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a request writes is read back as sent: markup characters escaped, optional empty items left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMLRoundTripTest {
    @Test
    public void writtenItemsReadBackWithEscapingAndOptionalsLeftOut() throws Exception {
        String text = "Жалобы: <кашель> & \"насморк\" 'три дня'";
        XMLWriter writer = new XMLWriter();
        writer.root = new XMLItem("WEB_X", new XMLAttribute("xmlns:tns", "http://vendor.example/"));
        // Constructors with a trailing true mark an optional item. The empty string, the 0 and the
        // null date are expected to be left out, and so is VIEWINWEB, whose value 1 equals its
        // last argument. ONLINEMODE 2 and the boolean true are kept.
        writer.root.addItems(new XMLItem("X_IN",
                new XMLItem("COMMENT", text),
                new XMLItem("EXTPCODE", "", true),
                new XMLItem("FIRSTROW", 0, true),
                new XMLItem("VIEWINWEB", 1, true, 1),
                new XMLItem("ONLINEMODE", 2, true),
                new XMLItem("SHOWPATIENTINFO", true, true),
                new XMLItem("BDATE", null, new SimpleDateFormat("yyyyMMdd"), true)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.writeData(out, "UTF-8");

        XMLReader reader = new XMLReader();
        reader.readData(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
        XMLItem in = reader.root.findItem("X_IN");
        // The text holds <, &, double quotes and single quotes, so it comes back equal only if the
        // writer escapes them and the reader turns them back.
        assertEquals(text, in.findItem("COMMENT").value);
        assertEquals("2", in.findItem("ONLINEMODE").value);
        // A boolean true is read back as "1".
        assertEquals("1", in.findItem("SHOWPATIENTINFO").value);
        assertNull(in.findItem("EXTPCODE"));
        assertNull(in.findItem("FIRSTROW"));
        assertNull(in.findItem("VIEWINWEB"));
        assertNull(in.findItem("BDATE"));
    }
}
