/*
 * Provides two runtime helpers. One reports the caller's source file and line; the other reads an
 * integer version code from a classpath properties resource.
 */
package com.cloud.cyber.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public  class SysUtils {
    public static String getLineInfo() {
        // Index 0 is this method's own frame, so index 1 is the method that called getLineInfo.
        final StackTraceElement ste = new Throwable().getStackTrace()[1];
        return ste.getFileName() + ": Line " + ste.getLineNumber();
    }

    public static int getSvnVersionCode() {
        int svnVerCode = 0;
        InputStream is = SysUtils.class.getClassLoader()
                .getResourceAsStream("andriod_stb_version.properties");

        Properties properties = new Properties();

        try {
            properties.load(is);
            is.close();
            // A missing key yields 0 through the default, and an IOException during load also
            // leaves the result at 0.
            String svnVerCodeStr = properties.getProperty("Andriod_STB_VER", "0");
            svnVerCode = Integer.valueOf(svnVerCodeStr);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return svnVerCode;
    }
}
