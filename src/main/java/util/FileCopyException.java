/*
 * Message-only IOException that FileCopy throws when a copy check fails.
 */
package util;

import java.io.IOException;

class FileCopyException extends IOException {
    public FileCopyException(String s) {
	super(s);
    }
}
