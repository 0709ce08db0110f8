// Stand-in for the streaming client's launcher shortcut helper; the caller only holds a reference.
package com.draletro.play.utils;

public class ShortcutHelper {
}
