/*
 * Models one entry of a photo list: either an image with its file path, selection flag and bucket
 * name, or a header row for a bucket, told apart by isBucket.
 */
package com.alvotra.ioswidget.models;

/**
 * A gallery image, or a bucket header when built from the bucket name alone.
 */
public class Photo {
    private String path;
    private boolean select;
    private String bucket;
    private boolean isBucket;

    public Photo(String path, boolean select, String bucket) {
        this.path = path;
        this.select = select;
        this.bucket = bucket;
    }

    /**
     * Header entries leave path null and select false, so callers check isBucket before using
     * getPath.
     */
    public Photo(String bucket) {
        this.bucket = bucket;
        this.isBucket = true;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Selection is the only field that can change after construction.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getBucket() {
        return bucket;
    }

    public boolean isBucket() {
        return isBucket;
    }
}
