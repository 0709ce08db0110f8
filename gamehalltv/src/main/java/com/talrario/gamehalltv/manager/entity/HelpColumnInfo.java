package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class HelpColumnInfo implements Serializable {

    private List<ResultListBean> result_list;

    public List<ResultListBean> getResult_list() {
        return result_list;
    }

    public static class ResultListBean implements Serializable {
    }
}
