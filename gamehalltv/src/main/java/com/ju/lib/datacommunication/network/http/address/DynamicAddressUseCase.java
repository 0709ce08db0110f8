/*
 * Contract with two operations: start, and getRandomHost, which returns a host string for a name.
 */
package com.ju.lib.datacommunication.network.http.address;

public interface DynamicAddressUseCase {
    void start();

    String getRandomHost(String name);

}
