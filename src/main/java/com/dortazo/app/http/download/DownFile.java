package com.dortazo.app.http.download;

/**
 * A file handed to a download: its id, name, picture and download URL.
 */
public class DownFile {
    private String id;
    private String name;
    private String image;
    private String url;

    public DownFile(String id, String name, String image, String url) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
