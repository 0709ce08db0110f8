// Stand-in for the Hisense pay server client: reply to an entrust query.
package com.zalmevik.hitvganme.sdk.net.entrustbean;

public class EntrustResponse {
    public UserEntrustsBean response;
}
