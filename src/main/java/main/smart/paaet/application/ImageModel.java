package main.smart.paaet.application;

/**
 * One picture of the photo gallery: its address.
 */
public class ImageModel {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
