package util;

import java.io.File;

public interface SeparatorIface {
    
    /** Forward slash used in web paths. */
    public static final String WEB_SEPARATOR = "/";
    /** Platform-dependent file separator. */
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * Resources inside a jar always use "/" whatever the platform.
     */
    public static final String JAR_SEPARATOR  = "/";
}
