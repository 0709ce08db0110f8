// Stand-in for the SaaS cloud-game SDK's request body record: the action and its JSON.
package com.privilin.hmcp.beans;

public class PostJson {
    public Action action;
    public String data;

    public static class Action {
        public String actionId;
    }
}
