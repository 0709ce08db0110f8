// Stand-in for the Hisense pay server client: the user's entrusts in an entrust reply.
package com.zalmevik.hitvganme.sdk.net.entrustbean;

import java.util.List;

public class UserEntrustsBean {
    public UserEntrusts userEntrusts;

    public static class UserEntrusts {
        public List<UsrEntrust> usrEntrust;
    }
}
