/*
 * Stand-in for the JAI class of Java Advanced Imaging, which no package registry serves. It does
 * the three operations this library calls, "fileload", "filestore" and "scale", with the JDK's
 * ImageIO and AffineTransformOp.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Creates images by named operations.
 */
public final class JAI {

    private JAI() {
    }

    /**
     * Runs an operation.
     * <ul>
     * <li>"fileload": file name; reads the image.</li>
     * <li>"filestore": image, file name, format ("jpeg", "tiff", "png"); writes the image.</li>
     * <li>"scale": image, x scale, y scale, x shift, y shift (Float), Interpolation.</li>
     * </ul>
     * @param operation the operation name
     * @param args the operation's arguments
     * @return the image read, written or scaled
     */
    public static RenderedOp create(String operation, Object... args) {
        try {
            if ("fileload".equals(operation)) {
                BufferedImage image = ImageIO.read(new File((String) args[0]));
                if (image == null) {
                    throw new IllegalArgumentException("Cannot decode " + args[0]);
                }
                return new RenderedOp(image);
            }
            if ("filestore".equals(operation)) {
                BufferedImage image = toBufferedImage(args[0]);
                String format = (String) args[2];
                if (image.getColorModel().hasAlpha() && format.startsWith("jp")) {
                    image = copy(image, BufferedImage.TYPE_INT_RGB);
                }
                if (!ImageIO.write(image, format, new File((String) args[1]))) {
                    throw new IllegalArgumentException("No writer for " + format);
                }
                return new RenderedOp(image);
            }
            if ("scale".equals(operation)) {
                return scale(toBufferedImage(args[0]), ((Number) args[1]).floatValue(),
                        ((Number) args[2]).floatValue(), ((Number) args[3]).floatValue(),
                        ((Number) args[4]).floatValue(), (Interpolation) args[5]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalArgumentException("Unsupported operation " + operation);
    }

    private static RenderedOp scale(BufferedImage source, float scaleX, float scaleY,
            float shiftX, float shiftY, Interpolation interpolation) {
        AffineTransform transform = new AffineTransform(scaleX, 0, 0, scaleY, shiftX, shiftY);
        // The size here includes the shift, leaving that strip blank at the top left; real JAI
        // moves the image bounds instead.
        int width = Math.round(source.getWidth() * scaleX + shiftX);
        int height = Math.round(source.getHeight() * scaleY + shiftY);
        int type = source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB
                : BufferedImage.TYPE_INT_RGB;
        BufferedImage scaled = new BufferedImage(width, height, type);
        new AffineTransformOp(transform, interpolation.getTransformType())
                .filter(copy(source, type), scaled);
        return new RenderedOp(scaled);
    }

    private static BufferedImage toBufferedImage(Object image) {
        return image instanceof PlanarImage ? ((PlanarImage) image).getAsBufferedImage()
                : (BufferedImage) image;
    }

    private static BufferedImage copy(BufferedImage image, int type) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }
}
