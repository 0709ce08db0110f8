/*
 * Looks up a numeric terminal type for a device model in a newline-separated table of model:hex
 * entries.
 */
package com.cloud.cyber.utils;

public class TerminalTypeSelector {

    public static int terminalReturn(String list, String model) {
        int nType = 0;
        if (model != null) {
            String lines[] = list.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Lines starting with # are skipped. The first exact model match wins, and 0 is
                // returned when model is null or nothing matches.
                if (lines[i].startsWith("#")) continue;
                String parts[] = lines[i].split(":");
                if (model.equals(parts[0])
                        ) {
                    String typeHex = parts[1];
                    if (typeHex.startsWith("0x"))
                        typeHex = typeHex.substring(2);
                    // The value is hex with an optional 0x prefix. For example, an entry
                    // "BOX1:0x1A" gives 26.
                    nType = Integer.parseInt(typeHex, 16);
                    break;
                }
            }
        }
        return nType;
    }

}
