/*
 * An empty serializable type with only a no-argument constructor; it carries no trade fields.
 */
package com.talrario.gamehalltv.cashier.core;

import java.io.Serializable;

/**
 * 交易信息的中间层
 */
public class TradeInfo implements Serializable {

    public TradeInfo() {
    }
}
