// Stand-in for the union SDK's start-up loader: the keys of its parameters.
package com.zendarel.unionsdk.api;

public class KeyConstants {
    public static final String AMBER_KEY = "amber_key";
}
