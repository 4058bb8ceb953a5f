/*
 * Holds five strings, pcaName, pcaUrl, pca, jxCode and jxName, each read and written through plain
 * accessors with no checks.
 */
package com.dortazo.app.bean;

public class PCAInfo {

    /**
     * All fields start null, and any value, including an empty string, is stored exactly as given.
     */
    private String pcaName;
    private String pcaUrl;
    private String pca;
    private String jxCode;
    private String jxName;

    public String getJxCode() {
        return jxCode;
    }

    public String getJxName() {
        return jxName;
    }

    public String getPca() {
        return pca;
    }

    public String getPcaName() {
        return pcaName;
    }

    public String getPcaUrl() {
        return pcaUrl;
    }

    public void setJxCode(String jxCode) {
        this.jxCode = jxCode;
    }

    public void setJxName(String jxName) {
        this.jxName = jxName;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setPcaName(String pcaName) {
        this.pcaName = pcaName;
    }

    public void setPcaUrl(String pcaUrl) {
        this.pcaUrl = pcaUrl;
    }
}
