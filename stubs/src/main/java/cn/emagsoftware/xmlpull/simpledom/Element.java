// Stand-in for the outside UI/net/util library cn.emagsoftware: one XML element with its tag, text and child elements.
package cn.emagsoftware.xmlpull.simpledom;

import java.util.ArrayList;
import java.util.List;

public class Element {

    private final String mTag;
    private final StringBuilder mText = new StringBuilder();
    private final List<Element> mChildren = new ArrayList<Element>();

    Element(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    /** The element's own text, without that of its children. */
    public String getText() {
        return mText.toString();
    }

    public List<Element> getChildren() {
        return mChildren;
    }

    void appendText(String text) {
        mText.append(text);
    }
}
