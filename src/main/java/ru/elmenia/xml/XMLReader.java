/*
 * Pull-parses a stream into a tree of XMLItem objects, using a stack of open elements and a
 * parallel stack of the text collected for each. A start tag makes an item, copies its attributes
 * and adds it under the element on top of the stack. An end tag pops both stacks and stores the
 * collected text as the item's value.
 */
package ru.elmenia.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Reads an XML document into a tree of XMLItem; root is the document element, or null for an
 * empty document. Namespace prefixes are dropped from element names.
 */
public class XMLReader {
    public XMLItem root;

    public void readData(InputStream stream, String encoding) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, encoding);
        // root is reset on each call, so it stays null when the document has no element.
        root = null;
        ArrayDeque<XMLItem> stack = new ArrayDeque<>();
        ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                XMLItem item = new XMLItem(localName(parser.getName()));
                for (int i = 0; i < parser.getAttributeCount(); i++)
                    item.getAttributes().add(new XMLAttribute(parser.getAttributeName(i), parser.getAttributeValue(i)));
                if (stack.isEmpty())
                    root = item;
                else
                    stack.peek().addItems(item);
                stack.push(item);
                texts.push(new StringBuilder());
            } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                // Text pieces of one element are joined together. Text outside any element never
                // reaches this line, because texts is then empty.
                texts.peek().append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                XMLItem item = stack.pop();
                // For <A> <B>x</B> </A>, B keeps "x" and A's text of two spaces trims to "". A
                // leaf such as <C> y </C> keeps " y " untrimmed.
                String text = texts.pop().toString();
                // Whitespace between child elements is not a value.
                item.value = item.getItems().isEmpty() ? text : text.trim();
            }
        }
    }

    /**
     * Drops everything up to the first colon, so "soap:Body" becomes "Body" and "Body" stays as it
     * is. Attribute names are not passed through this and keep their prefixes.
     */
    private static String localName(String name) {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }
}
