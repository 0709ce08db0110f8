package com.elrotec.framework.foundation;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the service mappings a plugin declares in a meta file, one element a service:
 * <pre>
 * &lt;services&gt;
 *     &lt;service name="GameSDKService" api="com.elrotec.plugable.api.IGameSDKService"
 *              impl="com.talrario.gamesdk.lite.GameSDKService" version="1"/&gt;
 * &lt;/services&gt;
 * </pre>
 * name and version may be left out; elements without api or impl are skipped.
 */
class ServiceMappingFileParser implements MetaFileParser {
    private static final String TAG = "ServiceMappingParser";
    private static final String TAG_SERVICE = "service";

    interface OnServiceMappingParseListener {
        void onParsed(ServiceMapping desc);
    }

    static class ServiceMapping {
        String service;
        String api;
        String impl;
        int version;
        String pluginName;
    }

    private OnServiceMappingParseListener listener;

    void setOnServiceListener(OnServiceMappingParseListener listener) {
        this.listener = listener;
    }

    @Override
    public void parse(String filePath, String pluginName) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && TAG_SERVICE.equals(parser.getName())) {
                    ServiceMapping mapping = new ServiceMapping();
                    mapping.service = parser.getAttributeValue(null, "name");
                    mapping.api = parser.getAttributeValue(null, "api");
                    mapping.impl = parser.getAttributeValue(null, "impl");
                    String version = parser.getAttributeValue(null, "version");
                    mapping.version = version == null ? 0 : Integer.parseInt(version.trim());
                    mapping.pluginName = pluginName;
                    if (mapping.api != null && mapping.impl != null && listener != null) {
                        listener.onParsed(mapping);
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "parse meta file failed: " + filePath, e);
        } finally {
            FileUtil.safeCloseStream(in);
        }
    }
}
