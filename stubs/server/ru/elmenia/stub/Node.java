/*
 * Stand-in for the clinic's server (stubs/server): a small XML tree used for its data file, the
 * requests it reads and the answers it writes. Children whose names start with "_" are the
 * stand-in's own bookkeeping and are never written out.
 */
package ru.elmenia.stub;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

final class Node {
    final String name;
    String text = "";
    final List<Node> kids = new ArrayList<>();

    Node(String name) {
        this.name = name.trim();
    }

    static Node leaf(String name, Object value) {
        Node n = new Node(name);
        n.text = value == null ? "" : String.valueOf(value);
        return n;
    }

    static Node parse(InputStream in) throws Exception {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader r = factory.createXMLStreamReader(in);
        ArrayDeque<Node> stack = new ArrayDeque<>();
        ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
        Node root = null;
        while (r.hasNext()) {
            int event = r.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                Node n = new Node(r.getLocalName());
                if (stack.isEmpty()) root = n; else stack.peek().kids.add(n);
                stack.push(n);
                texts.push(new StringBuilder());
            } else if ((event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) && !texts.isEmpty()) {
                texts.peek().append(r.getText());
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                Node n = stack.pop();
                n.text = texts.pop().toString().trim();
            }
        }
        return root;
    }

    Node child(String name) {
        for (Node k : kids) if (k.name.equals(name)) return k;
        return null;
    }

    List<Node> all(String name) {
        List<Node> result = new ArrayList<>();
        for (Node k : kids) if (k.name.equals(name)) result.add(k);
        return result;
    }

    /** Text at a path of child names ("A/B"), "" when missing. */
    String get(String path) {
        Node n = this;
        for (String part : path.split("/")) {
            n = n.child(part);
            if (n == null) return "";
        }
        return n.text;
    }

    /** Sets the text of the first child with this name, adding it when missing. */
    Node set(String name, Object value) {
        Node n = child(name);
        if (n == null) kids.add(n = new Node(name));
        n.text = value == null ? "" : String.valueOf(value);
        return this;
    }

    Node add(Node... nodes) {
        for (Node n : nodes) if (n != null) kids.add(n);
        return this;
    }

    Node copy(String newName) {
        Node c = new Node(newName);
        c.text = text;
        for (Node k : kids) c.kids.add(k.copy(k.name));
        return c;
    }

    Node copy() {
        return copy(name);
    }

    /** Writes the element; bookkeeping ("_") and empty leaves are left out (the app parses values). */
    void write(StringBuilder sb) {
        if (name.startsWith("_") || (text.isEmpty() && kids.isEmpty())) return;
        sb.append('<').append(name).append('>').append(escape(text));
        for (Node k : kids) k.write(sb);
        sb.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
