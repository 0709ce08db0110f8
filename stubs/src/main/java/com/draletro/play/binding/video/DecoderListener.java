// Stand-in for the streaming client's decoder owner marker; the caller implements no members of it.
package com.draletro.play.binding.video;

public interface DecoderListener {
}
