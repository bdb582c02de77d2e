package util;

import java.util.HashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * Command-line utility for evenly scaling an image.
 *
 *
 */
public class ScaleImage {
  private static String USAGE=
    "Usage: RunScaleImage -in input_file -out output_file -size size";


  public static void main(String args[]) {
    PlanarImage pi = null;
    String inputFilename = null;
    String outputFilename = null;
    int iSize = 0;
    float scaleFactor=0;

    if (args.length == 0) {
      System.out.println(USAGE);
      System.exit(-1);
    }
    final HashMap argmap = processArgs(args);
    String badArg = null;
    boolean badArgsfound=false;

    // Checks the switches in order and stops at the first error, so only one message is printed.
    for (int i=0; i<3 && !badArgsfound; i++) {
      switch(i) {
        case 0: // input file
          inputFilename = (String) argmap.get("-in");
          if (inputFilename == null) {
            badArgsfound = true;
            badArg = new String("Error with input_file argument.\n  "+USAGE);
          }
          break;
        case 1: // output file
          outputFilename = (String) argmap.get("-out");
          if (outputFilename == null) {
            badArgsfound = true;
            badArg = new String("Error with output_file argument.\n  "+USAGE);
          }
          break;
        // A missing -size is an error, as is a value that will not parse.
        case 2: // output size
            final String sizeString = (String)argmap.get("-size");
            if (sizeString == null) {
                badArgsfound = true;
                badArg = new String("Error with size argument.\n  "+USAGE);
            } else {
                try {
                    iSize = Integer.parseInt(sizeString);
                }
                catch (Exception ex) {
                    badArgsfound = true;
                    badArg = "Unable to parse size information from command line";
                }
            }
        break;
      }
    }
    if (badArgsfound) {
      System.out.println(badArg);
      System.exit(-1);
    }

    // Load the input image.
    pi = JAIHelper.getPlanarImage(inputFilename);
    if (pi == null) {
        System.out.println("Error opening "+inputFilename+"...exiting..");
        System.exit(-1);
    }
    // Scales by the longer side so that it ends up at size pixels and the aspect ratio is kept.
    if (pi.getHeight() > pi.getWidth()) {
        // For example, size 200 on an 800x400 image gives a factor of 0.25.
        scaleFactor = (float)iSize / pi.getHeight();
    } else {
        scaleFactor = (float)iSize / pi.getWidth();
    }

    pi = JAI.create("scale",pi,new Float(scaleFactor),new Float(scaleFactor),
                new Float(0),new Float(0),Interpolation.getInstance(Interpolation.INTERP_BILINEAR));

                                                                                                                             
    // Save to a file.
    JAIHelper.saveImage(outputFilename, pi);
  }


 /**
  * Central implementation of command-line arguments resulting
  * in a string:string hash map.
  *
  * @param    String[] Command line arguments.
  */
  public static HashMap processArgs(final String args[]) {
    // A switch with no value maps to "true"; a repeated switch keeps its last value.
    final HashMap m = new HashMap();

    for (int i=0; i<args.length; i++) {
      // all switches are prefixed with dash ``-''
      if (args[i].startsWith("-")) {
        m.put(args[i], "true");

        // a following non-switch argument is the switch's value
        if ( (i+1)<args.length &&
             !args[i+1].startsWith("-") ) {
          m.put(args[i], args[i+1]);
          i++;
        }
      }
    }

    return(m);
  }
} // end class ScaleImage
