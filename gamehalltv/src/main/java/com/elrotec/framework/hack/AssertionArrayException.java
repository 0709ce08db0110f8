package com.elrotec.framework.hack;

import java.util.List;

/**
 * Thrown by SysHacks.defineAndVerify with every hidden member that could not be found.
 */
public class AssertionArrayException extends Exception {

    public AssertionArrayException(List<String> failures) {
        super("hack assertion failed: " + failures);
    }
}
