/*
 * Describes one property entry as three strings: an index, a description and a path.
 * PropertyConfig groups these entries into a list.
 */
package com.talrario.gamesdk.lite.http.bean;

public class PropertyInfo {
    /**
     * The index is a string, so comparing two entries by it compares text and puts "10" before
     * "2".
     */
    private String mPropertyIndex;
    private String mPropertyDesc;
    private String mPropertyPath;

    public String getPropertyIndex() {
        return mPropertyIndex;
    }

    public void setPropertyIndex(String propertyIndex) {
        this.mPropertyIndex = propertyIndex;
    }

    public String getPropertyDesc() {
        return mPropertyDesc;
    }

    public void setPropertyDesc(String propertyDesc) {
        this.mPropertyDesc = propertyDesc;
    }

    public String getPropertyPath() {
        return mPropertyPath;
    }

    public void setPropertyPath(String propertyPath) {
        this.mPropertyPath = propertyPath;
    }

}
