package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class SearchHistoryData implements Serializable {

    private List<SearchHistory> searchHistories;

    public List<SearchHistory> getSearchHistories() {
        return searchHistories;
    }

    public void setSearchHistories(List<SearchHistory> searchHistories) {
        this.searchHistories = searchHistories;
    }
}
