package util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class HTTPURLConnection extends URLConnection {
    
    protected InputStream in;
    protected Hashtable requestProperties;
    protected Hashtable headers;
    protected String statusMessage;
    protected int statusId;
    
    protected Vector keys = new Vector();
    
    
    public HTTPURLConnection(URL url) {
        super(url);
        headers = new Hashtable();
    }
    
    
    public synchronized void connect() throws IOException {
        if (!connected) {
            // guaranteed not null by URL
            String host = url.getHost();
            // A URL without an explicit port falls back to 80, the HTTP default.
            int port = url.getPort() == -1 ? 80 : url.getPort();
            Socket s = new Socket(host, port);
            try {
                sendRequest(s.getOutputStream());
                // better buffer it
                in = new BufferedInputStream(s.getInputStream());
                // The status line and headers are read before connected is set, so a failed read
                // closes the socket, leaves the connection unopened and a later call tries again.
                readHeaders();
            } catch (IOException e) {
                s.close();
                throw e;
            }
            connected = true;
        }
    }
    
    /**
     * Sends the GET request - a very primitive HTTP GET
     */
    protected void sendRequest(OutputStream out) throws IOException {
        StringBuffer s = new StringBuffer("GET ");
        // A URL with no path asks for the root, "/".
        s.append(url.getFile().length() == 0 ? "/" : url.getFile());
        // HTTP/1.0 with no Host header; the request ends with CR LF followed by a bare LF.
        s.append(" HTTP/1.0\r\n");
        s.append("\n");
        out.write(s.toString().getBytes("latin1"));
    }
    
    
    protected void readHeaders() throws IOException {
        // read the status line, then read and load headers into Hashtable
        String line;
        String h, val;
        int index;
        line = readLine();
        if (line == null) {
            throw new IOException("No status line from " + url);
        }
        StringTokenizer st = new StringTokenizer(line);
        int n = 0;
        while (st.hasMoreTokens()) {
            h = st.nextToken();
            // The second token of the status line is the code; the reason is the rest of the line.
            if (n == 1) {
                try {
                    statusId = Integer.parseInt(h);
                } catch (Exception e) {
                    System.out.println("Exception: " + e);
                    // A status code that will not parse is recorded as 404.
                    statusId = 404;
                }
            } else if (n == 2) {
                statusMessage = st.hasMoreTokens() ? (h + st.nextToken("")).trim() : h;
                break;
            }
            
            n++;
        }
        
        for (;;) {
            line = readLine();
            if (line == null || line.trim().equals("")) {
                break;
            } else {
                index = line.indexOf(":");
                if (index >= 0) {
                    h = line.substring(0, index);
                    val = line.substring(index + 1);
                    
                    h = h.trim();
                    val = val.trim();
                    keys.addElement(h);
                    // Keys are stored lowercase so getHeaderField can match regardless of case; a
                    // repeated header keeps only its last value.
                    headers.put(h.toLowerCase(), val);
                }
            }
        }
    }
    
    
    public int getStatusID(){
        return statusId;
    }
    
    
    public String getStatusMessage() {
        return statusMessage;
    }
    
    /**
     * Read a single CRLF or LF terminated line from 'in'.
     */
    protected String readLine() throws IOException {
        StringBuffer s = new StringBuffer();
        int c;
        // avoids many method calls
        InputStream i = in;
        // In the case where the server sends the headers and then
        // closes the connection, we need to check for an EOF and
        // return null;
        while ((c = i.read()) != -1 && c != '\n' && c != '\r' ) {
            s.append((char) c);
        }
        // EOF returns null only when nothing was read, so a last line without a terminator is
        // still returned.
        if (c == -1 && s.length() == 0) {
            return null;
        }            // check for a CR/LF again.
        if (c == '\r') {
            // if the next char is a LF, eat the LF too
            i.mark(1);
            if (i.read() != '\n') {
                i.reset();
            }
        }
        return s.toString();
    }
    
    
    /**
     * Returns the value of the named header, matched case-insensitively.
     */
    public String getHeaderField(String field) {
        if (!connected) {
            throw new IllegalStateException("Not connected.");
        }
        // lowercase fields
        return (String) headers.get(field.toLowerCase());
    }
    
    public void printHeaders() {
        System.out.println("Status: " + statusId + " " + statusMessage);
        Enumeration keys = headers.keys();
        Object key;
        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            System.out.println("Key:   " + key);
            System.out.println("Value: " + headers.get(key));
        }
    }
}
