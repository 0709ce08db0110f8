// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain;

/**
 * Stand-in for the billing SDK's key/value pair of a pay request.
 */
public class Item {
    private final String key;
    private final String value;

    public Item(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
