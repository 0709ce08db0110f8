/*
 * Callbacks for input device ids appearing and disappearing; onHotPlugAdd returns whether the id
 * is accepted.
 */
package com.cloud.cyber.utils;

public interface DeviceHotPlugListener {
	public boolean onHotPlugAdd(Boolean isHot, int id);
	public boolean onHotPlugDel(int id);

}
