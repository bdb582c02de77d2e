package comm.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Tests whether a URL can be reached within a timeout. The test runs when the object is built;
 * getStatus then tells the result.
 */
public class URLConnectTest {

    /** The URL answered: an http status below 400, or a file that could be opened. */
    private static final int CONNECTED = 1;

    /** The URL did not answer, or answered with an error. */
    private static final int FAILED = 0;

    private final URL url;
    /**
     * Starts as failed, so an exception thrown anywhere in the constructor leaves the result
     * failed.
     */
    private int status = FAILED;
    private String result;

    /**
     * Tries to reach the URL.
     * @param url the URL to test
     * @param timeoutMillis the connect and read timeout, in milliseconds
     */
    public URLConnectTest(URL url, int timeoutMillis) {
        this.url = url;
        try {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                int code = http.getResponseCode();
                result = code + " " + http.getResponseMessage();
                // A code of -1, returned when the reply is not valid HTTP, counts as failed, as
                // does any code of 400 or more.
                status = code >= 0 && code < 400 ? CONNECTED : FAILED;
                http.disconnect();
            } else {
                // For file and other non-HTTP URLs, opening the stream is the test; it is closed
                // at once.
                connection.getInputStream().close();
                result = "opened";
                status = CONNECTED;
            }
        } catch (IOException e) {
            // The exception's class and message become the result; status keeps its FAILED value.
            result = e.toString();
        }
    }

    /**
     * @return 1 when the URL answered, else 0
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return which URL was tested and what happened
     */
    public String toString() {
        return "URLConnectTest " + url + ": " + result;
    }
}
