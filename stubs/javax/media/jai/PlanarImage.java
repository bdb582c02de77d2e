/*
 * Stand-in for the PlanarImage class of Java Advanced Imaging, which no package registry serves.
 * It only wraps a java.awt.image.BufferedImage and gives the members this library calls.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * An image held in memory.
 */
public class PlanarImage {

    private final BufferedImage image;

    /**
     * Wraps an image.
     * @param image the image
     */
    public PlanarImage(BufferedImage image) {
        this.image = image;
    }

    /** @return the width in pixels */
    public int getWidth() {
        return image.getWidth();
    }

    /** @return the height in pixels */
    public int getHeight() {
        return image.getHeight();
    }

    /** @return the wrapped image */
    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
