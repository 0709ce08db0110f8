// Stand-in for the Hisense game SDK: the vendor's usage-report service. None is bound
// here (Global.baspService stays null), so it reports nothing.
package com.zalmevik.hitvgame.sdk.service;

import java.util.HashMap;

public interface BaspService {
    void getCommonInfo(HashMap<String, String> params);
}
