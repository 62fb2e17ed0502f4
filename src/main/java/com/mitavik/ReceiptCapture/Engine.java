package com.mitavik.ReceiptCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Class providing static methods 
* for loading Receipt Capture Engine dynamic library.
* Also contains some static methods 
* required for using IEngineLoader interface. 
*/
public class Engine {

    /** Loads the Receipt Capture Engine dynamic library.
	* @param folder	Path to the folder containing the Receipt Capture Engine dynamic library.
	* @param password	Password, if any.
	* @return An interface of the engine instance. 
	*/
    public static IEngine GetEngineObject (String folder, String password) throws Exception 
    {
        // The JNI library must be loaded before the native load call below. Otherwise load has no
        // implementation to bind to.
        loadFREngineJNIDll(folder);
        // freDllName already has the platform file form, for example ReceiptCapture.dll on Windows
        // or libReceiptCapture.so on Linux.
        return load(combinePaths(folder, freDllName), password, "", "", false, "", "");
    }

    /** Loads the Receipt Capture Engine dynamic library.
	* @param folder	Path to the folder containing the Receipt Capture Engine dynamic library
	* @param password	Password, if any
	* @param developerSerialNumber	Developer serial number
	* @param publisherUniqueKey	Publisher unique key
	* @param enableTrial Enables the trial mode
	* @param recognitionServerUrl  Recognition Server URL for server recognition
	* @param recognitionServerErpUrl  Recognition Server URL for multichannel recognition (ERP)
	* @return An interface of the engine instance. 
	*/
    public static IEngine GetEngineObjectEx (String folder, String password, String developerSerialNumber, String publisherUniqueKey, boolean enableTrial, String recognitionServerUrl, String recognitionServerErpUrl) throws Exception 
    {
        loadFREngineJNIDll(folder);
        return load(combinePaths(folder, freDllName), password, developerSerialNumber, publisherUniqueKey, enableTrial, recognitionServerUrl, recognitionServerErpUrl);
    }

    /** Unload the Receipt Capture Engine dynamic library. 
	*/
    public static void DeinitializeEngine() throws Exception 
    {
        // gc and runFinalization run first so that finalizers of unreachable wrappers call Release
        // while the native library is still loaded.
        System.gc();
        System.runFinalization();
        unload();
    }

    /** Creates an engine loader for inprocess loading of ReceiptCapture Engine.
	* This method can be used on Windows platform only
	* @return An interface of Receipt Capture Engine loader object, or null on failure. 
	*/
    public static IEngineLoader CreateEngineInprocLoader()
    {
        try
        {
            // Loaders are offered on Windows only. Other platforms fail here before any library is
            // loaded.
            if (!isWindows()) 
            	throw new Exception("IEngineLoader is not supported on this platform");
            unpackJarAndLoadFREngineJNIDll();
            return createEngineInprocLoader();
        }
        catch(Exception ex)
        {
            // The Create variants print the message and return null. The Get variants let the same
            // exception reach the caller.
            System.out.println(ex.getMessage());
            return null;
        }
    }

    /** Gets an engine loader.
	* Use this method to get EngineLoader object for inprocess loading of ReceiptCapture Engine
	* This method can be used on Windows platform only
	* @return An interface of Receipt Capture Engine loader object. 
	*/
    public static IEngineLoader GetEngineInprocLoader() throws Exception 
    {		
        if (!isWindows()) 
        	throw new Exception("IEngineLoader is not supported on this platform");
        unpackJarAndLoadFREngineJNIDll();
        return createEngineInprocLoader();
    }

    /** Creates an engine loader.
	* Use this method to get EngineLoader object for outprocess loading of ReceiptCapture Engine
	* This method can be used on Windows platform only
	* @return An interface of Receipt Capture Engine loader object, or null on failure. 
	*/
    public static IEngineLoader CreateEngineOutprocLoader()
    {
        try
        {
            if (!isWindows()) 
            	throw new Exception("IEngineLoader is not supported on this platform");
            unpackJarAndLoadFREngineJNIDll();
            return createEngineOutprocLoader();
        }
        catch(Exception ex)
        {
            System.out.println(ex.getMessage());
            return null;
        }
    }

    /** Gets an engine loader.
	* Use this method to get EngineLoader object for outprocess loading of ReceiptCapture Engine
	* This method can be used on Windows platform only
	* @return An interface of Receipt Capture Engine loader object. 
	*/
    public static IEngineLoader GetEngineOutprocLoader() throws Exception 
    {
        if (!isWindows()) 
        	throw new Exception("IEngineLoader is not supported on this platform");
        unpackJarAndLoadFREngineJNIDll();
        return createEngineOutprocLoader();
    }

    /** Sets the path for the ReceiptCapture java interop dynamic library.
	* This method only makes sense for Windows platform.
	* Use this function if GetJNIDllFolder does not return the correct path.
	*/
    public static void SetJNIDllFolder(String value) 
    {
        jniDllFolder = value;
    }

    /** Gets the path for the ReceiptCapture java interop dynamic library.
	* This method only makes sense for Windows platform
	* @return The path for the ReceiptCapture java interop dynamic library
	*/
    public static String GetJNIDllFolder() 
    {
        // A folder set through SetJNIDllFolder takes precedence over every lookup below.
        if (jniDllFolder != null) 
        	return jniDllFolder;
        
        // ALLUSERSPROFILE is consulted only when PROGRAMDATA is unset, not when the PROGRAMDATA
        // folder is unwritable.
        String pathData = System.getenv("PROGRAMDATA");
        if (pathData != null) 
        {
            String path = combinePaths(pathData, freDataPath);
            if (canWriteToDir(path)) 
            	return path;
        }
        else 
        {
            pathData = System.getenv("ALLUSERSPROFILE");
            if (pathData != null) 
            {
                String path = combinePaths(pathData, freDataPath);
                if (canWriteToDir(path)) 
                	return path;
            }
        }
        // Last fallback. It is returned without a writability check.
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * These natives are implemented in the JNI library. They can be called only after one of the
     * System.load calls in this class.
     */
    protected static native IEngine load(String folder, String password, String developerSerialNumber, String publisherUniqueKey, boolean enableTrial, String recognitionServerUrl, String recognitionServerErpUrl);

    protected static native IEngineLoader createEngineInprocLoader();

    protected static native IEngineLoader createEngineOutprocLoader();

    protected static native void unload();

    private static void loadFREngineJNIDll(String folder) throws Exception
    {
        if (isWindows())
            unpackJarAndLoadFREngineJNIDll();
        else
            loadFREngineJNIDllFromFolder(folder);
    }
	
    private static void unpackJarAndLoadFREngineJNIDll() throws Exception 
    {
        String path = null;
        ClassLoader loader = Engine.class.getClassLoader();
        // Searches the class loader URLs for the interop jar. A match at position 0 does not
        // count, and the last matching URL wins. For example, "file:/C:/My%20Libs/X.jar" becomes
        // "C:/My Libs/X.jar". Only %20 is decoded.
        if (loader instanceof URLClassLoader) 
        {
            URL[] urls = ((URLClassLoader)loader).getURLs();
            for (URL url:urls) 
            {
                String uStr = url.toString();
                if (uStr.indexOf(javaInteropName + ".jar") > 0) 
                {
                    path = uStr.substring("file:/".length()).replace("%20", " ");

                }
            }
        }

        // This local shadows the static field, so the field keeps whatever SetJNIDllFolder set.
        String jniDllFolder = GetJNIDllFolder();

        if (!canWriteToDir(jniDllFolder)) 
            throw new Exception("Can't access to the JNI dll folder: \"" + jniDllFolder + "\". Use method SetJNIDllFolder to set the correct path.");
        
        // Files unpack to <folder>/Java/<interop name>/. When no jar was found, the load below
        // uses the base folder as is.
        IOException unpackError = null;
        if (path != null) 
        {
            try 
            {
                jniDllFolder = combinePaths(jniDllFolder, javaFolder);
                createPath(jniDllFolder);
                jniDllFolder = combinePaths(jniDllFolder, javaInteropName);
                createPath(jniDllFolder);
                // Only entries under the platform prefix ("win" or "unix") are extracted.
                unpackJar(path, jniDllFolder, platformShortName);
            } 
            catch (IOException e) 
            {
                // A library that an earlier unpack left, for example one that another process
                // holds open, still loads. The unpack error is reported only if the load fails.
                unpackError = e;
            }
        }

        // For example: <folder>\Java\<interop name>\win\x64\ReceiptCapture.Jni.dll.
        try
        {
            System.load(combinePaths(combinePaths(combinePaths(jniDllFolder, platformShortName), getJVMArchitecture()), jniDllName));
        }
        catch (UnsatisfiedLinkError e)
        {
            if (unpackError == null)
                throw e;
            throw new Exception("Can't unpack the java interop jar to \"" + jniDllFolder + "\": " + unpackError.getMessage(), unpackError);
        }
    }

    private static void loadFREngineJNIDllFromFolder(String folder) 
    {
        System.load(combinePaths(folder, jniDllName));
    }

    /**
     * Keys are tried in jvmKeys order. "64" is tested before "32" and "86", so "amd64" and
     * "x86_64" give x64, while "i386" gives x86. A key whose value matches none of these falls
     * through to the next key.
     */
    private static String getJVMArchitecture() throws Exception 
    {
        for (String key:jvmKeys)
        {
            String value = System.getProperty(key);
            if (value != null) 
            {
                if (value.indexOf("64") >= 0)
                    return x64Arch;


                if (value.indexOf("32") >= 0)
                    return x86Arch;

                if (value.indexOf("86") >= 0)
                    return x86Arch;
            }
        }

        throw new Exception("Can't determine the JVM architecture.");
    }

    /**
     * Directory entries are created during the scan. Files are written in a second pass so their
     * folders already exist. mkdir creates one level only, and existing files are overwritten.
     */
    private static void unpackJar(String jarPath, String dstPath, String prefix) throws IOException 
    {
        try (ZipFile jf = new ZipFile(jarPath))
        {
            Enumeration<? extends ZipEntry> enm = jf.entries();
            LinkedList<ZipEntry> zipEntries = new LinkedList<ZipEntry>();
            while (enm.hasMoreElements()) 
            {
                ZipEntry zipEntry = enm.nextElement();
                if (zipEntry.getName().startsWith(prefix)) 
                {
                    if (zipEntry.isDirectory()) 
                    {
                        (new File(combinePaths(dstPath, zipEntry.getName()))).mkdir();
                    }
                    else 
                    {
                        zipEntries.add(zipEntry); 
                    }                                               
                }	
            }

            for (ZipEntry zipEntry:zipEntries) 
            {
                try (InputStream is = jf.getInputStream(zipEntry);
                     OutputStream os = new FileOutputStream(combinePaths(dstPath, zipEntry.getName())))
                {
                    byte[] buffer = new byte[1024]; 
                    int len; 
                    // read returns -1 at end of stream. A zero-length read writes nothing and the
                    // loop continues.
                    while((len = is.read(buffer)) >= 0) 
                    { 
                        os.write(buffer, 0, len); 
                    }
                }
            }
        }
    }

    /**
     * Creates only the last path element. The parent must already exist.
     */
    private static void createPath(String path) throws IOException 
    {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdir();
    }
    private static void deletePath(String path) throws IOException 
    {
        File dir = new File(path);
        if (dir.exists()) 
            deleteDir(dir);
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteDir(File dir) throws IOException 
    {
        if (dir.isDirectory()) 
        {
            String[] children = dir.list();
            for (int i = 0; i <children.length; i++) 
            {
                deleteDir(new File(dir, children[i]));
            }
        }
        dir.delete();
    }

    private static boolean canWriteToDir(String path) 
    {
        return new File(path).canWrite();
    }

    /**
     * Joins with the platform separator. For example, ("a", "b") gives "a\b" on Windows and "a/b"
     * elsewhere.
     */
    private static String combinePaths(String path1, String path2) 
    {
        return new File(new File(path1), path2).getPath();
    }

    /**
     * osName is lowercased once, so all checks here match lowercase substrings.
     */
    private static boolean isWindows() 
    {
        return  (osName.indexOf("windows") >= 0);
    }
	
    private static boolean isLinux() 
    {
        return (osName.indexOf("linux") >= 0);
    }
		
    private static boolean isMac() 
    {
        return (osName.indexOf("mac") >= 0);
    }

    private static String determinePlatformShortName() 
    {
        if (isWindows()) 
            return "win";
        return "unix";
    }

    /**
     * This runs from static initializers. The Error on an unknown OS therefore makes Engine fail
     * class initialization.
     */
    private static  String getPlatformDllName(String dllName) 
    {
        if (isWindows())
            return dllName + ".dll";

        if (isLinux())
            return "lib" + dllName + ".so";

        if (isMac())
            return "lib" + dllName + ".dylib";

        throw new Error("Can't determine the OS type.");
    }

    /**
     * Takes the name of the jar this class was loaded from. For example, ".../lib/Interop.jar"
     * gives "Interop". When the path has no ".jar", substring throws and the default is kept.
     */
    private static String getJavaInteropName() 
    {
        String result = "com.mitavik.ReceiptCapture";
        try 
        {
            String path = Engine.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            int pos1 = path.lastIndexOf("/");
            if (pos1 == -1) 
                pos1 = path.lastIndexOf("\\");
            int pos2 = path.lastIndexOf(".jar");
            result = path.substring(pos1 + 1, pos2);
        }
        catch (Exception ex) 
        {}
        return result;
    }

    private static String jniDllFolder = null;
	
    /**
     * Must stay first. The initializers below call isWindows, isLinux and isMac, which read
     * osName.
     */
    private static final String osName = System.getProperty("os.name").toLowerCase();
    private static final String platformShortName = determinePlatformShortName();
		
    private static final String freDataPath = "ABBYY/SDK/11/ReceiptCapture";
    private static final String javaFolder = "Java";		
    private static final String javaInteropName = getJavaInteropName();
    private static final String jniDllName = getPlatformDllName("ReceiptCapture.Jni");
    private static final String freDllName = getPlatformDllName("ReceiptCapture");
		
    private static final String x86Arch = "x86";
    private static final String x64Arch = "x64";
		
    /**
     * The first two keys report the data model as "32" or "64". os.arch is the fallback.
     */
    private static final String[] jvmKeys = {"sun.arch.data.model", "com.ibm.vm.bitmode", "os.arch"};
}
