// Stand-in for the LeTV core library's domain table for broadcast-controlled terminals:
// there is no table here, so a URL keeps its domain.
package com.letv.core.utils;

public class DomainUtils {

    public static String urlDomainReplace(String url) {
        return url;
    }
}
