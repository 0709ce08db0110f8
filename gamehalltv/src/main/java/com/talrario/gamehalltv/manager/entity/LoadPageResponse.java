package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class LoadPageResponse implements Serializable {

    private LoadPageDataResult resultData;
    private boolean success;

    public LoadPageDataResult getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class LoadPageDataResult implements Serializable {

        private List<LoadPageInfo> loadPage;

        public List<LoadPageInfo> getLoadPage() {
            return loadPage;
        }

        public void setLoadPage(List<LoadPageInfo> loadPage) {
            this.loadPage = loadPage;
        }
    }
}
