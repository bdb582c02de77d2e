/*
 * Tests for loading and saving real image files through JAIHelper and ImageProducer,
 * round-tripping a generated 120 by 80 picture through PNG, JPEG and TIFF in a temporary folder
 * and reading the results back with ImageIO.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JAIHelper and ImageProducer on real image files. */
public class ImageFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static BufferedImage picture() {
        BufferedImage bi = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                // A busy pattern rather than a flat fill, so JPEG size depends on quality and
                // sampled pixels differ.
                bi.setRGB(x, y, ((x * 37) ^ (y * 91)) & 0xffffff);
            }
        }
        return bi;
    }

    @Test
    public void planarImageLoadsAndSavesAsJpeg() throws Exception {
        File png = tmp.newFile("p.png");
        ImageIO.write(picture(), "png", png);
        PlanarImage pi = JAIHelper.getPlanarImage(png.getPath());
        assertEquals(120, pi.getWidth());
        assertEquals(80, pi.getHeight());
        File jpg = new File(tmp.getRoot(), "p.jpg");
        JAIHelper.saveImage(jpg.getPath(), pi);
        BufferedImage back = ImageIO.read(jpg);
        assertEquals(120, back.getWidth());
        // The written file is checked for JPEG by its content, not by its name.
        assertEquals("jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(jpg)).next()
                .getFormatName().toLowerCase());
        // A missing file and a null path both give null instead of throwing.
        assertNull(JAIHelper.getPlanarImage(tmp.getRoot() + "/none.png"));
        assertNull(JAIHelper.getPlanarImage(null));
    }

    @Test
    public void producerWritesJpegAtQualityTiffAndPng() throws Exception {
        File low = new File(tmp.getRoot(), "low.jpg");
        File high = new File(tmp.getRoot(), "high.jpg");
        ImageProducer.createJPEG(picture(), 0.1f, low.getPath());
        ImageProducer.createJPEG(picture(), 0.95f, high.getPath());
        assertNotNull(ImageIO.read(low));
        // Quality 0.1 must produce less than half the bytes of quality 0.95.
        assertTrue(low.length() * 2 < high.length());

        File tif = new File(tmp.getRoot(), "a.tif");
        File png = new File(tmp.getRoot(), "a.png");
        ImageProducer.createTIFF(picture(), tif.getPath());
        ImageProducer.createPNG(picture(), png.getPath());
        BufferedImage t = ImageIO.read(tif);
        BufferedImage p = ImageIO.read(png);
        // TIFF and PNG are lossless, so sampled pixels must match exactly.
        assertEquals(picture().getRGB(50, 40), t.getRGB(50, 40));
        assertEquals(picture().getRGB(7, 9), p.getRGB(7, 9));
    }
}
