// Stand-in for the outside UI/net/util library cn.emagsoftware: builds a small element tree with the platform's XmlPullParser.
package cn.emagsoftware.xmlpull.simpledom;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class SimpleDomManager {

    private SimpleDomManager() {
    }

    /** The top-level elements of the document, each with its subtree. */
    public static List<Element> parseData(String xml) throws XmlPullParserException {
        List<Element> roots = new ArrayList<Element>();
        LinkedList<Element> open = new LinkedList<Element>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Element element = new Element(parser.getName());
                    if (open.isEmpty()) {
                        roots.add(element);
                    } else {
                        open.getLast().getChildren().add(element);
                    }
                    open.addLast(element);
                } else if (event == XmlPullParser.END_TAG) {
                    open.removeLast();
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.getLast().appendText(parser.getText());
                }
            }
        } catch (IOException e) {
            throw new XmlPullParserException(e.toString());
        }
        return roots;
    }
}
