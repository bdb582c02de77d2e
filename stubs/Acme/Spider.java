/*
 * Stand-in for the Acme.Spider web crawler, which no package registry serves. Written from what
 * URLSpider needs: it walks the HTML pages under a base address with the JDK's java.net and
 * javax.swing.text.html parser, tries every link it finds, and reports the broken ones.
 */
package Acme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Enumerates the HTML pages under a base URL (same host, path under the base's folder), following their
 * links. Each link found is tried once; one that answers with an error status, or does not
 * answer, is handed to brokenLink.
 */
public class Spider implements Enumeration {

    private static final int TIMEOUT = 10000;

    private final URL base;
    private final LinkedList pages = new LinkedList();
    private final Map referrers = new HashMap();
    private final Set tried = new HashSet();

    /**
     * @param base the URL the walk starts from
     * @throws IOException if base is not a URL
     */
    public Spider(String base) throws IOException {
        this.base = new URL(base);
        pages.add(this.base);
        tried.add(this.base.toString());
    }

    /**
     * Called for each link that fails.
     * @param from the page holding the link
     * @param link the link
     * @param msg what went wrong
     */
    public void brokenLink(String from, String link, String msg) {
    }

    /** @return whether pages are left to visit */
    public boolean hasMoreElements() {
        return !pages.isEmpty();
    }

    /**
     * Visits the next page: reads it, tries its links and queues the pages under the base.
     * @return the URL of the page visited, as a String
     */
    public Object nextElement() {
        if (pages.isEmpty()) {
            throw new NoSuchElementException();
        }
        URL page = (URL) pages.removeFirst();
        String from = (String) referrers.get(page.toString());
        try {
            URLConnection connection = open(page);
            String failure = failure(connection);
            if (failure != null) {
                brokenLink(from, page.toString(), failure);
            } else if (isHtml(connection)) {
                visitLinks(page, connection.getInputStream());
            }
        } catch (IOException e) {
            brokenLink(from, page.toString(), e.toString());
        }
        return page.toString();
    }

    private void visitLinks(final URL page, InputStream in) throws IOException {
        final LinkedList links = new LinkedList();
        Reader reader = new InputStreamReader(in, "ISO-8859-1");
        try {
            new ParserDelegator().parse(reader, new HTMLEditorKit.ParserCallback() {
                public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
                    Object href = attributes.getAttribute(HTML.Attribute.HREF);
                    if (tag == HTML.Tag.A && href != null) {
                        links.add(href.toString());
                    }
                }
            }, true);
        } finally {
            reader.close();
        }
        for (int i = 0; i < links.size(); i++) {
            tryLink(page, (String) links.get(i));
        }
    }

    private void tryLink(URL page, String href) {
        URL link;
        try {
            link = new URL(page, href);
        } catch (IOException e) {
            brokenLink(page.toString(), href, e.toString());
            return;
        }
        if (!tried.add(link.toString())) {
            return;
        }
        try {
            URLConnection connection = open(link);
            String failure = failure(connection);
            if (failure != null) {
                brokenLink(page.toString(), link.toString(), failure);
                return;
            }
            connection.getInputStream().close();
            if (isUnderBase(link) && isHtml(connection)) {
                referrers.put(link.toString(), page.toString());
                pages.add(link);
            }
        } catch (IOException e) {
            brokenLink(page.toString(), link.toString(), e.toString());
        }
    }

    private boolean isUnderBase(URL link) {
        String folder = base.getPath().substring(0, base.getPath().lastIndexOf('/') + 1);
        return link.getProtocol().equals(base.getProtocol())
                && String.valueOf(link.getHost()).equalsIgnoreCase(String.valueOf(base.getHost()))
                && link.getPort() == base.getPort()
                && link.getPath().startsWith(folder);
    }

    private static URLConnection open(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.connect();
        return connection;
    }

    private static String failure(URLConnection connection) throws IOException {
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            int code = http.getResponseCode();
            if (code >= 400) {
                return code + " " + http.getResponseMessage();
            }
        }
        return null;
    }

    private static boolean isHtml(URLConnection connection) {
        String type = connection.getContentType();
        return type != null && type.startsWith("text/html");
    }
}
