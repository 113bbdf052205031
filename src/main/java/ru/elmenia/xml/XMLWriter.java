/*
 * Writes a tree of XMLItem nodes as text: writeData writes the XML declaration naming the given
 * encoding, then writeItem walks the tree depth-first from root. Each item becomes a start tag
 * with its escaped attributes, its escaped value, its children in order, then an end tag. An
 * omitted item drops its whole subtree.
 */
package ru.elmenia.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes root and its children as an XML document. Items marked omitted are left out.
 */
public class XMLWriter {
    public XMLItem root;

    public void writeData(OutputStream stream, String encoding) throws IOException {
        Writer writer = new OutputStreamWriter(stream, encoding);
        writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
        if (root != null)
            writeItem(writer, root);
        // OutputStreamWriter buffers, so without this flush the end of the document may never
        // reach the stream; the writer is not closed, so the caller's stream stays open.
        writer.flush();
    }

    private void writeItem(Writer writer, XMLItem item) throws IOException {
        if (item.isOmitted())
            return;
        writer.write("<" + item.name);
        for (XMLAttribute attribute : item.getAttributes())
            writer.write(" " + attribute.name + "=\"" + escape(attribute.value) + "\"");
        writer.write(">");
        writer.write(escape(item.value));
        for (XMLItem child : item.getItems())
            writeItem(writer, child);
        writer.write("</" + item.name + ">");
    }

    /**
     * Null text becomes empty. Each of the five markup characters becomes an entity, so a<"b"
     * gives a&lt;&quot;b&quot;.
     */
    static String escape(String text) {
        if (text == null)
            return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
