/*
 * Holds one FAQ record: its id, name, path, keywords, a validity window given as two strings, and
 * a list of content points, each pairing a point name with point content. The wrapper owns a
 * single FaqInfoBean, and each FaqInfoBean owns its FaqContentBean list. Accessor names keep the
 * underscored field names, such as getFaq_info, so renaming a field means renaming its accessors
 * to match.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnHotDetailBean implements Serializable {

    private FaqInfoBean faq_info;

    public FaqInfoBean getFaq_info() {
        return faq_info;
    }

    public void setFaq_info(FaqInfoBean faq_info) {
        this.faq_info = faq_info;
    }

    public static class FaqInfoBean implements Serializable {

        private String faq_id;
        private String faq_name;
        private String faq_path;
        private String faq_keywords;
        /**
         * Start and end times are kept as raw strings. Nothing here parses them or checks that the
         * start comes before the end, so any time comparison falls to callers.
         */
        private String valid_start_time;
        private String valid_end_time;
        /**
         * Stays null until setFaq_content is called, so callers that iterate over it should check
         * for null first.
         */
        private List<FaqContentBean> faq_content;

        public String getFaq_id() {
            return faq_id;
        }

        public void setFaq_id(String faq_id) {
            this.faq_id = faq_id;
        }

        public String getFaq_name() {
            return faq_name;
        }

        public void setFaq_name(String faq_name) {
            this.faq_name = faq_name;
        }

        public String getFaq_path() {
            return faq_path;
        }

        public void setFaq_path(String faq_path) {
            this.faq_path = faq_path;
        }

        public String getFaq_keywords() {
            return faq_keywords;
        }

        public void setFaq_keywords(String faq_keywords) {
            this.faq_keywords = faq_keywords;
        }

        public String getValid_start_time() {
            return valid_start_time;
        }

        public void setValid_start_time(String valid_start_time) {
            this.valid_start_time = valid_start_time;
        }

        public String getValid_end_time() {
            return valid_end_time;
        }

        public void setValid_end_time(String valid_end_time) {
            this.valid_end_time = valid_end_time;
        }

        public List<FaqContentBean> getFaq_content() {
            return faq_content;
        }

        public void setFaq_content(List<FaqContentBean> faq_content) {
            this.faq_content = faq_content;
        }

        /**
         * Static nested and Serializable, so content points can be created and serialized without
         * an outer FaqInfoBean instance.
         */
        public static class FaqContentBean implements Serializable {

            private String faq_pointName;
            private String faq_pointContent;

            public String getFaq_pointName() {
                return faq_pointName;
            }

            public void setFaq_pointName(String faq_pointName) {
                this.faq_pointName = faq_pointName;
            }

            public String getFaq_pointContent() {
                return faq_pointContent;
            }

            public void setFaq_pointContent(String faq_pointContent) {
                this.faq_pointContent = faq_pointContent;
            }
        }
    }
}
