package com.ju.lib.datacommunication.network.http.core.signature;

import com.ju.lib.datacommunication.network.http.core.HiRequest;

/**
 * Signs a request: the stack adds the headers it returns before the request is sent.
 */
public interface ISignature {
    java.util.Map<String, String> sign(HiRequest request);
}
