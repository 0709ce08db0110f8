// Stand-in for the MIGU pay SDK's API: PolicyRtnBean, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Reply to an extended policy query.
 */
public class PolicyRtnBean {
}
