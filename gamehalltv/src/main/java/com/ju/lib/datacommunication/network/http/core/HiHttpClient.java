/*
 * Thin client that forwards each request, and dynamic-address setup, to the HttpStack it was built
 * with.
 */
package com.ju.lib.datacommunication.network.http.core;

public class HiHttpClient {

    private final HttpStack mStack;

    public HiHttpClient(HttpStack stack) {
        this.mStack = stack;
    }

    public HttpStack getStack() {
        return this.mStack;
    }

    /**
     * Executes the {@code request} through the underlying stack.
     */
    public HiResponse execute(HiRequest request) throws HttpException {
        return mStack.execute(request);
    }

    public void initDynamicAddress() {
        // With a null stack this call does nothing.
        if (mStack != null) mStack.initDynamicAddress();
    }
}
