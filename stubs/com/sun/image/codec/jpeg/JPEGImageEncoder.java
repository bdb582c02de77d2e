/*
 * Stand-in for the JPEGImageEncoder of the old com.sun.image.codec.jpeg package, which current
 * JDKs and package registries no longer have. It writes a real JPEG with the JDK's ImageIO writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Encodes images as JPEG onto a stream.
 */
public class JPEGImageEncoder {

    private final OutputStream out;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * @param image the image to encode
     * @return parameters with the default quality
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    /**
     * @param param the parameters used by the next encode
     */
    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    /**
     * Writes the image as JPEG.
     * @param image the image
     * @throws IOException if the stream cannot be written
     */
    public void encode(BufferedImage image) throws IOException {
        // The image passed to getDefaultJPEGEncodeParam is ignored here; the real encoder takes
        // its colour settings from it.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.getQuality());
        ImageOutputStream ios = new MemoryCacheImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), writeParam);
        } finally {
            writer.dispose();
            ios.close();
        }
    }
}
