package util;

import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarEntryList {

	private String[] entryNames = null;
	private JarFile   jarFile = null;
	private Manifest manifest = null;
	private String jarContent = null;
        
        //=============================== PUBLIC METHODS ================================
        
	//Constructor obtains manifest for jar url provided
	public JarEntryList(String jarURL) throws Exception, MalformedURLException {

		try {
			URL jarURL1 = new URL(jarURL);
			JarURLConnection conn = (JarURLConnection) jarURL1.openConnection(); 
			jarFile = conn.getJarFile();
			manifest = jarFile.getManifest();
			// The jar's declared kind is read from the main manifest attribute named content, and
			// it may be null, as it is for a jar with no manifest.
			if (manifest != null) jarContent = manifest.getMainAttributes().getValue("content");
		} catch (Exception e) {
			throw e;
		}
	}
	
	//Method tests whether jar contents match that specified
	public boolean isJarContent(String expectedContent) {
		boolean result = false;

		// A null jarContent throws here, not returns false.
		if(jarContent.equals(expectedContent)) result = true;
		
		return result;
	}
	
	//Method supplies jar contents
	public String getJarContent() {
		return jarContent;
	}

	//Method supplies jar contents error message
	public String jarContentErrorMessage(String jarContent) {
		// The parameter shadows the field: getJarContent gives the actual value and the argument
		// gives the expected one.
		return "Jar Content is ("+getJarContent()+") - It should be ("+jarContent+")";
		 
	}

	//Method supplies list of entries within tested jar
	public String[] getEntryNames() {

		JarEntry        aJarEntry;
		Enumeration   e;
		ArrayList listWithoutMetaEntries = new ArrayList();

		e = jarFile.entries();

		while (e.hasMoreElements() ) {
			aJarEntry = (JarEntry) e.nextElement();
			String entryName = aJarEntry.toString();
			// Entries under META-INF are left out of the list.
			if( ! entryName.startsWith("META-INF")  )
				listWithoutMetaEntries.add(entryName);
		}

		entryNames = new String[listWithoutMetaEntries.size()];
		listWithoutMetaEntries.toArray(entryNames);

		return entryNames;
	}
}
