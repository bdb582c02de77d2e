/*
 * Stand-in for the JPEGCodec class of the old com.sun.image.codec.jpeg package, which current JDKs
 * and package registries no longer have. The encoder it makes writes with the JDK's ImageIO.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders.
 */
public final class JPEGCodec {

    private JPEGCodec() {
    }

    /**
     * @param out the stream the JPEG is written to
     * @return an encoder writing to out
     */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
