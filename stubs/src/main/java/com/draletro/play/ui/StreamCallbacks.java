// Stand-in for the streaming client's stream view owner marker; the caller implements no members of it.
package com.draletro.play.ui;

public interface StreamCallbacks {
}
