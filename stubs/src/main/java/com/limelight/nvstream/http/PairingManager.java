// Stand-in for the streaming client's pairing helper: the PIN and the pairing states.
package com.limelight.nvstream.http;

import java.security.SecureRandom;
import java.util.Locale;

public class PairingManager {
    public enum PairState {
        NOT_PAIRED,
        PAIRED,
        PIN_WRONG,
        FAILED,
        ALREADY_IN_PROGRESS
    }

    public static String generatePinString() {
        return String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
    }
}
