/*
 * Stand-in for the RenderedOp class of Java Advanced Imaging, which no package registry serves:
 * the image that JAI.create returns.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * The result of a JAI operation.
 */
public class RenderedOp extends PlanarImage {

    /**
     * @param image the image the operation produced
     */
    public RenderedOp(BufferedImage image) {
        super(image);
    }
}
