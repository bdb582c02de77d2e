package util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ImageIcon;

/**
* Method to create a thumbnail image (based on the max dim) for the input
* jpeg image.<BR>
*/


public class GenerateThumbnail
{

    public static void main(String[] args)
    {
        //-----------------Initializing Application Parameters-------------------//

        try
        {
            if (args.length > 0)
            {
                // Any non-empty argument list is taken as three values; with fewer, the
                // ArrayIndexOutOfBoundsException below reports it.
                createThumbnail(args[0],args[1],(new Integer(args[2])).intValue());
            }
            else
            {
                System.err.println("An input image file, output thumbnail and max ");
                System.err.println("dimension must be specified.");
                // Exit status 0 is used on the argument errors as well as on success.
                System.exit(0);
            }
        }
        catch (ArrayIndexOutOfBoundsException exception2)
        {
            System.err.println("Both thumbnail and max dimension must be set.");
            System.exit(0);
        }
        catch (Exception exception)
        {
            System.err.println("  Exception: " + exception);
            System.exit(0);
        }
    }



    public static void createThumbnail(String jpegImageIn,
                                       String jpegImageOut,
                                       int maxSize)
    {
        try
        {
            //----------------------Load and Display Original-------------------//

            ImageIcon imageIcon = new ImageIcon(jpegImageIn);
            Image imageSource = imageIcon.getImage();

            //---------------------Desired Thumbnail Size in Pixels------------//

            int width = maxSize;
            int height = maxSize;
            // The scale defaults to fitting the height and switches to the width when the image is
            // wider, so the longer side becomes maxSize; e.g. 800x600 with maxSize 100 gives ratio
            // 0.125 and a 100x75 thumbnail.
            double ratio = (double)height/(double)imageSource.getHeight(null);

           if (imageSource.getWidth(null) > imageSource.getHeight(null))
            {
                ratio = (double)width/(double)imageSource.getWidth(null);
            }

            // The cast truncates, so a very thin image can give a zero dimension, which
            // BufferedImage rejects.
            width = (int)(ratio*imageSource.getWidth(null));
            height = (int)(ratio*imageSource.getHeight(null));

            //-------------------Create Image Thumbnail-------------------//

            BufferedImage imageSourceThumb = new BufferedImage(width,
                                                               height,
                                                               BufferedImage.TYPE_INT_RGB);
            AffineTransform imageTransform = new AffineTransform();
            // The image is scaled by the same ratio as the canvas, up for images smaller than
            // maxSize.
            if (ratio != 1)
            {
                imageTransform.scale(ratio,ratio);
            }

            Graphics2D imageGraphics2D = imageSourceThumb.createGraphics();

            imageGraphics2D.drawImage(imageSource,imageTransform,null);
            imageGraphics2D.dispose();

            //----------------------Create JPEG File-----------------------//

            OutputStream fileOutputStream = new FileOutputStream(jpegImageOut);
            JPEGImageEncoder jpegImageEncoder = JPEGCodec.createJPEGEncoder(fileOutputStream);

            try
            {
                jpegImageEncoder.encode(imageSourceThumb);
            }
            finally
            {
                fileOutputStream.close();
            }
	}
	catch (IOException e)
        {
            e.printStackTrace();
            System.exit(1);
	}
        // This always exits the JVM, even when called from another program: with 1 after an
        // IOException, else 0.
        System.exit(0);
    }
}
