// Stand-in for the cyber cloud player's outside-decoder hook, handed to its native engine; no Java code
// calls a member of it.
package com.cloud.cyber.decoder;

public interface DecoderInterface {
}
