// Stand-in for the cloud-play SDK's queue reply: {"result":{"errcode":0},"rank":3,"total":10}.
package com.draletro.play.entity;

public class QueueInfoEntity {
    public Result result;
    public int rank;
    public int total;

    public static class Result {
        public int errcode;
        public String message;
    }
}
