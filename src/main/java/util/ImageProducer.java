package util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import javax.media.jai.JAI;

/**
 * This class produces images of different types using
 * the JPEG codec and JAI
 */
public final class ImageProducer {
    
    //============================== PUBLIC METHODS ===============================
    
    /**
     * Creates a JPEG version of the supplied buffered image at a compression
     * quality of the supplied value - from 0-1
     *@param BufferedImage the buffered version of the source image
     */
    public static void createJPEG(BufferedImage bi, float compQuality, String fileSpec){
        try(FileOutputStream fileOS = new FileOutputStream(fileSpec)){
            BufferedOutputStream stream = new BufferedOutputStream(fileOS);
            JPEGImageEncoder jie = JPEGCodec.createJPEGEncoder(stream);
            // Get an encoding parameters structure
            JPEGEncodeParam jep = jie.getDefaultJPEGEncodeParam(bi);
            // Adjust the quality
            jep.setQuality(compQuality, true);
            // Set the encoding parameters
            jie.setJPEGEncodeParam(jep);
            // Encode the image and automatically be written to the file
            jie.encode(bi);
            
            stream.flush();
        }catch(Exception exc){
            System.out.println("Exception in ImageProducer.createJPEG: "+exc);
        }
    }
    
    /**
     * Creates a TIFF version of the supplied buffered image
     *@param BufferedImage the buffered version of the source image
     */
    public static void createTIFF(BufferedImage bi, String fileSpec){
        try{
            // The format name is passed to the JAI filestore operation, which writes the file
            // directly.
            JAI.create("filestore", bi, fileSpec, "tiff");
        }catch(Exception exc){
            System.out.println("Exception in ImageProducer.createTIFF: "+exc);
        }
        
    }
    
    /**
     * Creates a PNG version of the supplied buffered image
     *@param BufferedImage the buffered version of the source image
     */
    public static void createPNG(BufferedImage bi, String fileSpec){
        try{
            JAI.create("filestore", bi, fileSpec, "png");
        }catch(Exception exc){
            System.out.println("Exception in ImageProducer.createPNG: "+exc);
        }
        
    }
    
}
