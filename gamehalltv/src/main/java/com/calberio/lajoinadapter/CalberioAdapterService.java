package com.calberio.lajoinadapter;

/**
 * The adapter service CalberioAdapter starts: HWCalberioAdapterService's driver check and update.
 * cancelUpdate is set when the adapter is released.
 */
public class CalberioAdapterService extends HWCalberioAdapterService {
    public static volatile boolean cancelUpdate = false;
}
