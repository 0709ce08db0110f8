package com.ju.lib.datacommunication.network.http.address;

import org.json.JSONObject;

import java.io.File;

/**
 * Host names swapped for the ones an address list names. The list is the encrypted JSON object
 * ({"name": "host", ...}) saved in the given directory; with no list a name stays as it is.
 */
public class DynamicAddressImpl implements DynamicAddressUseCase {
    private static DynamicAddressImpl sInstance;
    private final String mDirectory;
    private JSONObject mAddresses = new JSONObject();

    private DynamicAddressImpl(String directory) {
        this.mDirectory = directory;
    }

    public static synchronized DynamicAddressImpl getInstance(String directory, String appVersion, String deviceId) {
        if (sInstance == null) {
            sInstance = new DynamicAddressImpl(directory);
        }
        return sInstance;
    }

    @Override
    public void start() {
        String file = new File(mDirectory, "address").getPath();
        if (DynamicAddressTools.isExists(file)) {
            String json = DynamicAddressTools.AESDecrypt(DynamicAddressTools.readFile(file));
            try {
                if (json != null) {
                    mAddresses = new JSONObject(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getRandomHost(String name) {
        return mAddresses.optString(name, name);
    }
}
