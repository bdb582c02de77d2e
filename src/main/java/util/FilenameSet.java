package util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;

/**
 * This class is used to produce a list of HTML file names
 * from the top level of a website or a local disk.<BR>
 */


public final class FilenameSet
{
    private static final String URL_SEPARATOR = "/";


    /**
     * Generally a whitespace delimited list of file names or
     * strings.<BR>
     */
    private HashSet filenameSet;


    /**
     * Constructor used to set up the internal name set.<BR>
     * We can currently handle either a web address (indicated
     * by the host name starting with 'http:') or a local disk
     * address (indicated by host name starting with 'file:' and
     * prepended with '///' to indicate both dirs in the path and
     * localhost as the machine). An exception is thrown for other
     * protocols.<BR><BR>
     *
     * Parameters passed here are the common website name
     * or the complete disk path
     * ( i.e. '///tmp/website') as 'hostname'. The filename must
     * be passed separately, which for this class is typically
     * '.'.<BR>
     *
     * @param hostname     Name of hostname with the protocol prepended
     *                     (if a website) or prepended with '//'
     * @param filename     Name of the base file in the hostname
     * @exception          Exception
     */
    public FilenameSet(String hostname, String filename)
	throws Exception
    {
        // The set holds raw names in insertion-independent order; duplicates from repeated hrefs
        // or listings collapse to one entry.
        filenameSet = new HashSet();


        // The prefix test is case-sensitive, so "HTTP:" or "https:" fall through to the file check
        // and then to the bad protocol exception.
        if (hostname.startsWith("http:"))
        {
            try
            {
                /**
                 * Use the FilenameParser inner class to parse the hrefs.
                 */
                new FilenameParser(this,hostname,filename);
            }
            catch(Exception exception)
            {
                throw exception;
            }
        }
        else
        {
            if (hostname.startsWith("file:"))
            {
                try
                {
                    URL url = new URL(hostname);
                    File jpegDir = new File(url.getFile(),filename);

                    /**
                     * The file list in File.list(...) will include any
                     * directory names as well.
                     */
                    String[] filenames = jpegDir.list();

                    for (int i=0;i<filenames.length;i++)
                    {
                        filenameSet.add(filenames[i]);
                    }
                }
                catch(Exception exception)
                {
                    throw exception;
                }
            }
            else
            {
                // Any hostname that starts with neither "http:" nor "file:" is rejected here
                // before anything is read.
                throw new Exception("Bad protocol: "+ hostname);
            }
        }
    }


    /**
     * Method used to retrieve the unique filenames as a HashSet.
     * Note that this is the actual set when stripExtensions is
     * false. When stripExtensions is true the internal set is
     * replaced by the set of stripped names.<BR>
     *
     *
     * @param stripExtensions ;If true, strip off the extensions
     * from the files in the set.
     * @return   A name set if extensions don't matter, or stripped
     * extension names if it does.
     */
    public HashSet getFilenameSet(boolean stripExtensions)
    {
        if (stripExtensions)
        {
            // Stripping drops the text from the last '.', so "a.b.jpg" becomes "a.b" and
            // "a.jpg" and "a.png" merge into one entry.
            HashSet tempSet = new HashSet();
            Iterator iterator = filenameSet.iterator();

            while (iterator.hasNext())
            {
                /**
                 * Extensions are delimited by a '.'
                 */
                String string = (String)iterator.next();
                int dot = string.lastIndexOf('.');
                if (dot > 0)
                {
                    string = string.substring(0, dot);
                }
                tempSet.add(string);
            }

            // The stripped set replaces the stored one, so later calls, including getFileList,
            // only ever see stripped names.
            filenameSet = tempSet;
	}

	return filenameSet;
    }



    /**
     * A method to reform the set as an array.<BR>
     *
     * @return <b>String[]</b> Array of strings
     */
    public String[] getFileList()
    {
        String[] filenameArray = null;
        Iterator iterator = filenameSet.iterator();
        int index = 0;


        // The array is sized from the set first; the iterator fills it in the set's own order,
        // which is not sorted.
        filenameArray = new String[filenameSet.size()];

        while (iterator.hasNext())
        {
            filenameArray[index++] = new String((String)iterator.next());
        }

        return filenameArray;
    }



    /**
     * The following class is used as the parser for the HTML
     * data when the filename set is on a web site. When on the
     * host disk, the HTML class is not used and instead we just
     * use names from the File object's list() method.<BR>
     */

    private static class FilenameParser
	extends HTMLEditorKit.ParserCallback
    {
	private final FilenameSet owner;


        /**
         * Constructor sets up the parser and loads the names
         * from the hrefs from the HTML data.<BR>
         *
         * @param hostname String with the hostname and the
         * protocol prepended.
         * @param filename String filename on the website
         * @exception Exception
         */
	public FilenameParser(FilenameSet owner,
                              String hostname,
			      String filename)
	    throws Exception
	{
            this.owner = owner;

            try
            {
                // The separator is always inserted, so a hostname ending in '/' yields a doubled
                // slash in the URL.
                URL url = new URL(hostname + URL_SEPARATOR + filename);

                BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(url.openStream()));
                DTD dtd = DTD.getDTD("HTML");
                DocumentParser documentParser = new DocumentParser(dtd);

                // Parsing runs synchronously inside the constructor, so every href has been added
                // to the owner before it returns.
                try
                {
                    documentParser.parse(bufferedReader, this, true);
                }
                finally
                {
                    bufferedReader.close();
                }
            }
            catch(Exception exception)
            {
                throw exception;
            }
	}



	/**
	 * The "HTML" DTD used above does not define the anchor element, so the parser reports every
	 * anchor, paired ones included, through this callback.
	 */
	public void handleSimpleTag(HTML.Tag tag,
                                    MutableAttributeSet tagAttributeSet,
				    int pos)
	{
            if (tag.toString().equalsIgnoreCase("a"))
            {
                Enumeration enumeration = tagAttributeSet.getAttributeNames();

                while (enumeration.hasMoreElements())
                {
                    Object attributeTag = enumeration.nextElement();

                    if ( attributeTag.toString().equalsIgnoreCase("href"))
                    {
                        String hrefString =
                            tagAttributeSet.getAttribute(attributeTag).toString().trim();

                        /**
                         * Hrefs starting with '?' are skipped.
                         */
                        if (!hrefString.startsWith("?"))
                        {
                            owner.filenameSet.add(hrefString);
                        }
                    }
                }
            }
	}
    }

}
