/*
 * Stand-in for the JPEGEncodeParam of the old com.sun.image.codec.jpeg package, which current JDKs
 * and package registries no longer have: it carries the compression quality.
 */
package com.sun.image.codec.jpeg;

/**
 * The parameters of a JPEG encoding.
 */
public class JPEGEncodeParam {

    private float quality = 0.75f;

    /**
     * Sets the compression quality.
     * @param quality from 0 (smallest file) to 1 (best image)
     * @param forceBaseline kept for the callers; the JDK's writer always writes baseline JPEG
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
