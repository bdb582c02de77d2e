package util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class JarAccess {

    private JarFile jarFile = null;
    private String jarPathname = null;
    private String jarName = null;
    private String[] allEntries = null;
    private String webServer;
    private String jarRoot;
    private JarURLConnection conn;
    private Manifest manifest = null;
    private boolean cacheState = true;

    //=============================== PUBLIC METHODS ================================

    // Source jar data directory root
    public JarAccess() {
        webServer=null;
        jarRoot="";
    }

    // Set Jar URL to webServerList
    public JarAccess(String webServerList) {
        // Test webServerList
        if(webServerList.equals("")){
            jarRoot="";
            webServer=null;
        }else{
            webServer=webServerList;
            jarRoot=null;
        }
    }

    // Set Jar URL to webServerList or jarRootList
    public JarAccess(String webServerList, boolean useWebServer) {
        if(useWebServer){
            webServer=webServerList;
            jarRoot=null;
        }else{
            jarRoot=webServerList;
            webServer=null;
        }
    }

    // Set whether URL connections use caches
    public void setUseCache(boolean cacheValue) {
        cacheState = cacheValue;
    }

    // Get caching state
    public boolean getUseCache() {
        return cacheState;
    }

    // Open named Jar file
    public void jarFileOpen(String jarFileName) throws Exception {
        try{

            if(webServer==null){
                // Local mode joins jarRoot and the name with no separator, so a root needs its own
                // trailing slash.
                jarFile = new JarFile(jarRoot+jarFileName);
                manifest = jarFile.getManifest();
            }else{
                // jarName keeps the prefix and suffix so that entry URLs can be built later by
                // appending an entry name to it.
                jarName = DataSource.getJarHttpPrefix()+webServer+"/"+jarFileName+DataSource.getJarHttpSuffix();
                conn = (JarURLConnection) new URL(jarName).openConnection();
                conn.setUseCaches(cacheState);
                jarFile  = conn.getJarFile();
                manifest = jarFile.getManifest();
            }
        }catch(Exception e){
            throw e;
        }
        // The entry list is cached at open time; isEntry searches this cache, not the jar.
        allEntries=getEntryNames();
        jarPathname=jarFileName;
    }

    // Close named Jar file
    public void jarFileClose() throws Exception {
        try{
        	jarFile.close();
        }catch(Exception e){
            throw e;
        }
    }

    // Access named entry within Jar file
    public InputStream jarEntryOpen(String entryName) throws Exception {
    	try{
            if(webServer==null){
                // An unknown name is refused as over the web, with FileNotFoundException.
                JarEntry entry = jarFile.getJarEntry(entryName);
                if (entry == null) throw new FileNotFoundException(entryName);
                return jarFile.getInputStream(entry);
            }else{
                // Each entry opens its own connection and reuses the cache setting chosen for the
                // jar.
                conn  = (JarURLConnection) new URL(jarName+entryName).openConnection();
                conn.setUseCaches(cacheState);
                return conn.getInputStream();
            }
        }catch(Exception e){
             throw e;
        }
        
    }

    // Access named entry within Jar file
    public URL jarEntryURL(String jarFileName, String entryName) throws Exception {
    	try{
            if(webServer==null){
                // This local URL is built from the data directory root, not from jarRoot.
                return new URL(DataSource.getJarFilePrefix()+DataSource.getDataDirRoot()+"/"+jarFileName+
                                    DataSource.getJarFileSuffix()+entryName);
            }else{
                return new URL(DataSource.getJarHttpPrefix()+webServer+"/"+jarFileName+
                                    DataSource.getJarHttpSuffix()+entryName);
            }
        }catch(Exception e){
             throw e;
        }
    }

    // Access named entry within Jar file
    public URL jarEntryURL(String entryName) throws Exception {
    	try{
            if(webServer==null){
                return new URL(DataSource.getJarFilePrefix()+DataSource.getDataDirRoot()+"/"+jarPathname+
                                    DataSource.getJarFileSuffix()+entryName);
            }else{
                return new URL(jarName+entryName);
            }
        }catch(Exception e){
             throw e;
        }
    }

    // Access named entry within Jar file
    public long getJarEntrySize(String entryName) throws Exception {
        long size=-1;
    	try{
            if(webServer==null){
                JarEntry entry = jarFile.getJarEntry(entryName);
                // The size is -1 when the jar does not record it.
                size = entry.getSize();
            }else{
                JarURLConnection entryConn = (JarURLConnection) new URL(jarName+entryName).openConnection();
                entryConn.setUseCaches(cacheState);
                JarEntry entry = entryConn.getJarEntry();
                size = entry.getSize();
                // Without caching the connection opened its own copy of the jar: close it.
                if (!cacheState) entryConn.getJarFile().close();
            }
        }catch(Exception e){
            throw e;
        }
    	return size;
    }


    // Get Jar manifest attribute
    public String getJarManifestAttribute(String attributeName){
        // Valid only after jarFileOpen, which loads the manifest; a jar without a manifest has no
        // attributes.
        return manifest == null ? null : manifest.getMainAttributes().getValue(attributeName);
    }

    // Test whether named entry exists
    public boolean isEntry(String entry) {
        boolean result=false;

        for (int i=0; i<allEntries.length; i++) {
            if(entry.equals(allEntries[i])){
                result=true;
                break;
            }

        }

        return result;
    }

    // Generate list of all entries
    public String[] getEntryNames() {
        ArrayList allEntryNames = new ArrayList();
        JarEntry aJarEntry;

        Enumeration e = jarFile.entries();
        e = jarFile.entries();

        while (e.hasMoreElements() ) {
            aJarEntry = (JarEntry) e.nextElement();
            String entryName = aJarEntry.toString();
            // Omit entries starting with META-INF
            if (!entryName.startsWith("META-INF"))
                allEntryNames.add(entryName);
        }

        // Generate jar fileName list
        allEntries = new String[allEntryNames.size()];
        allEntryNames.toArray(allEntries);

        return allEntries;
    }
}
