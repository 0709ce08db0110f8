/*
 * Single-method callback that CalteTix hands to PlayerActivity for reporting integer state codes.
 */
package com.caltetix;

/**
 * APP实现滴回调接口，传递播放服务的状态
 */
public interface MessageCallback {
	
	void receiveCyberState(int state);
}
