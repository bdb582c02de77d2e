/*
 * Stand-in for the Interpolation class of Java Advanced Imaging, which no package registry
 * serves: it names the JDK's bilinear interpolation for the "scale" operation.
 */
package javax.media.jai;

import java.awt.image.AffineTransformOp;

/**
 * The interpolation used when an image is resampled.
 */
public class Interpolation {

    /** Bilinear interpolation. */
    public static final int INTERP_BILINEAR = 1;

    private final int transformType;

    private Interpolation(int transformType) {
        this.transformType = transformType;
    }

    /**
     * @param type INTERP_BILINEAR
     * @return the interpolation of that type
     */
    public static Interpolation getInstance(int type) {
        // Only bilinear is given here; real JAI also has nearest and bicubic.
        if (type != INTERP_BILINEAR) {
            throw new IllegalArgumentException("Unsupported interpolation " + type);
        }
        return new Interpolation(AffineTransformOp.TYPE_BILINEAR);
    }

    int getTransformType() {
        return transformType;
    }
}
