/*
 * Serializable value object that holds a link, a snapshot URL, a caption, a timestamp, a brand and
 * a shop. It is filled either by the six-argument constructor or by the no-argument constructor
 * plus setters, and MomentBroadcaster puts it into an Intent as a Serializable extra.
 */
package cn.wildfirechat.remote.moment;

import java.io.Serializable;

/**
 * All fields are Strings or a long, so default Java serialization handles them. No
 * serialVersionUID is declared, so the computed one changes whenever the class shape changes.
 */
public class Moment implements Serializable {
    private String webLink;
    private String snapshotUrl;
    private String caption;
    private long timestamp;
    private String brand;
    private String shop;

    /**
     * Leaves every field null or 0 until the setters run.
     */
    public Moment() {
    }

    public String getBrand() {
        return brand;
    }

    public String getCaption() {
        return caption;
    }

    public String getShop() {
        return shop;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public Moment(String webLink, String snapshotUrl, String caption, long timestamp, String brand, String shop) {
        this.webLink = webLink;
        this.snapshotUrl = snapshotUrl;
        this.caption = caption;
        this.timestamp = timestamp;
        this.brand = brand;
        this.shop = shop;
    }
}
