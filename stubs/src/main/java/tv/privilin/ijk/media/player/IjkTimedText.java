// Stand-in for the ijkplayer timed text (subtitle) entry.
package tv.privilin.ijk.media.player;

import android.graphics.Rect;

public class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
