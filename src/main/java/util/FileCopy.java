package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopy {
    /** Copy the file named src to dst; fails if dst already exists.
     *
     * throws IOException
     */
    public static void copy(String src, String dst) throws IOException {
        File srcf = new File(src);
        File dstf = new File(dst);
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            /** make sure srcf exists and is a readable file
             */
            if (!srcf.exists() || !srcf.isFile())
                throw new FileCopyException("FileCopy: " +
                                            "no such source file: " + src);
            if (!srcf.canRead())
                throw new FileCopyException("FileCopy: " +
                                            "source file is unreadable: " + src);

            /** make sure dstf does not exist
             */
            if (dstf.exists())
                throw new FileCopyException("FileCopy: " +
                                            "destination files exists " + dst);
			
            /** if the destination's parent is null, the destination is in
             *  the current directory
             */
            File parent = parent(dstf);
			
            /** make sure the destination directory is writable
             */
            if (!parent.exists())
                throw new FileCopyException("FileCopy: " +
                                            "destination directory doesn't exist: " + dst);
            if (!parent.canWrite())
                throw new FileCopyException("FileCopy: " +
                                            "destination directory is unwriteable: " + dst);
			
            in = new FileInputStream(srcf);
            out = new FileOutputStream(dstf);
			
            // Copies in 1024-byte chunks until read returns -1.
            byte[] buf = new byte[1024];
            int readCount;
            while ( (readCount = in.read(buf)) != -1)
                out.write(buf, 0, readCount);
        }
        finally {
            // Each stream is closed in its own try so a failing close of one does not skip the
            // other; close errors are dropped.
            try {
                if (in != null) in.close();
            } catch (IOException ignore) {}
            
            
            try {
                if (out != null) out.close();
            } catch (IOException ignore) {}
            
        }
    }

    /** Retrieve a file's parent directory; a file without a parent maps
     *  to the root directory or the current directory.
     */
    private static File parent(File f) {
        // A null parent means a bare relative name or a root path.
        String dirpath = f.getParent();
		
        /** a null parent can indicate the file is in the user's current
         *  directory, or a root directory if the file has an absolute
         *  path
         */
        if ( dirpath == null )
            if ( f.isAbsolute() )
                return new File(File.separator);
            else
                return new File(System.getProperty("user.dir"));
        else
            return new File(dirpath);
    }
}
