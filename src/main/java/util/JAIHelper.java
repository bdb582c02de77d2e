package util;

import java.io.File;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * The purpose of this object is to take care of the dirty work of
 * reading and writing image files using the Java Advanced Imaging tools
 */
public class JAIHelper {

    //=============================== PUBLIC METHODS ================================

    /**
     * Reads an image from the specified file name and returns it inside
     * a non-abstract PlanarImage object
     * @param imageName the file name
     * @return  the planar iamge object
     */
    public static PlanarImage getPlanarImage(String imageName){
        RenderedOp im = null;
        // A null, missing or unreadable file returns null rather than throwing.
        if(imageName != null) {
            File f = new File(imageName);
            if(f.exists()&& (f.canRead())) {
                 im = JAI.create("fileload", imageName);
            }
        }
        return im;
    }

    /**
     *  Simply tries to save the image using the JPEG format
     *@param imageName the file name
     *@param PlanarImage object
     */
    public static void saveImage(String imageName, PlanarImage image){
        JAI.create("filestore",image, imageName, "jpeg");
    }
        
}
