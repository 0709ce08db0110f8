/*
 * One queue entry: index, rank, priority text and two time strings.
 */
package com.talrario.gamehalltv.manager.entity;

public class HcmpQueues {
    public int index;
    public String priorities;
    public int rank;
    public String time;
    public String timeStr;
}
