package com.cloud.cyber.utils;

public class TerminalTypeSelector {

    /**
     * list holds "model:hex" lines. Lines starting with "#" are skipped and the first exact match
     * wins. "X1:0x1A" gives 26. A null model or no match gives 0.
     */
    public static int terminalReturn(String list, String model) {
        int nType = 0;
        if (model != null) {
            String str[] = list.split("\n");
            for (int i = 0; i < str.length; i++) {
                if (str[i].startsWith("#")) continue;
                String msg[] = str[i].split(":");
                if (model.equals(msg[0])
                        ) {
                    String type1 = msg[1];
                    if (type1.startsWith("0x"))
                        type1 = type1.substring(2);
                    nType = Integer.parseInt(type1, 16);
                    break;
                }
            }
        }
        return nType;
    }

}
