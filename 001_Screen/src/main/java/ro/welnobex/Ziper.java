package ro.welnobex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Această clasă are funcții pentru zip și decomprimat fișiere, de asemenea funcții pentru
 * folderele și bazele de date locale.
 */
public class Ziper {

    /**
     * Creează un zip cu toate fișierele din srcFolder.
     *
     * @param srcFolder   Directorul sursă
     * @param destZipFile Fișierul de destinație
     * @throws Exception Fișier sau directorul nu există
     */
    public static void zipFolder(String srcFolder, File destZipFile) throws Exception {
        // Entry names start with "/" because the top-level path is empty. For example, srcFolder
        // "data" holding "a.txt" gives the entry "/a.txt".
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        fileWriter = new FileOutputStream(destZipFile);
        zip = new ZipOutputStream(fileWriter);
        addFolderToZip("", srcFolder, zip);
        zip.flush();
        zip.close();
    }

    /**
     * @param path      Calea
     * @param srcFolder Directorul sursă
     * @param zip       Fișerul Zip
     * @throws Exception Fișier sau directorul nu există
     */
    protected static void addFolderToZip(String path, String srcFolder,
                                         ZipOutputStream zip) throws Exception {
        File folder = new File(srcFolder);
        // list() returns null when srcFolder is not a readable directory. The archive is then
        // closed with no entries.
        if (folder.list() != null) {
            for (String fileName : folder.list()) {
                // "/" is used as the separator on every platform, and File accepts it on Windows
                // too.
                addFileToZip(path, srcFolder + "/" + fileName, zip);
            }
        }
    }

    /**
     * @param path    Calea
     * @param srcFile Fișierul sursă
     * @param zip     Fișierul Zip
     * @throws Exception Fișier sau directorul nu există
     */
    protected static void addFileToZip(String path, String srcFile,
                                       ZipOutputStream zip) throws Exception {

        File folder = new File(srcFile);
        // Subdirectories recurse with their own name appended to the entry path, e.g.
        // "/sub/b.txt". An empty directory adds no entry.
        if (folder.isDirectory()) {
            addFolderToZip(path + "/" + folder.getName(), srcFile, zip);
        } else {
            byte[] buf = new byte[1024];
            int len;
            FileInputStream in = new FileInputStream(srcFile);
            // The entry keeps only the file's own name under path, never the full srcFile path.
            zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
            while ((len = in.read(buf)) > 0) {
                zip.write(buf, 0, len);
            }
            in.close();
        }
    }

    /**
     * Zip pe o baza de date locală
     *
     * @param srcFolder   Folder sursă
     * @param destZipFile Fișier destinație
     * @param dbFile      Fișier db
     * @throws Exception Fișier sau directorul nu există
     */
    public static void zipDatabase(String srcFolder,
                                   File destZipFile, String dbFile) throws Exception {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        fileWriter = new FileOutputStream(destZipFile);
        zip = new ZipOutputStream(fileWriter);
        File folder;
        folder = new File(srcFolder);
        // Only the single file srcFolder/dbFile is passed in, so it lands at the archive root.
        addDatabaseToZip("", srcFolder + File.separator + dbFile, zip, dbFile);
        zip.flush();
        zip.close();
        fileWriter = null;
        folder = null;

    }

    /**
     * Zip pe bazele de date dintr-un folder.
     *
     * @param srcFolder   Director sursă
     * @param destZipFile Fișier destinație
     * @param dbFile      Fișier db
     * @throws Exception Fișier sau directorul nu există
     */
    public static void zipDatabaseFolder(String srcFolder, File destZipFile, String dbFile) throws Exception {

        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        fileWriter = new FileOutputStream(destZipFile);
        zip = new ZipOutputStream(fileWriter);
        addDatabaseFolderToZip("", srcFolder, zip, dbFile);
        zip.flush();
        zip.close();
    }

    /**
     * @param path    Calea
     * @param srcFile Fișier sursă
     * @param zip     Fișier Zip
     * @param dbFile  Fișier db
     * @throws Exception Fila nu exista
     */
    protected static void addDatabaseToZip(String path, String srcFile,
                                           ZipOutputStream zip, String dbFile) throws Exception {
        // Databases with either prefix and a ".db" ending are skipped unless their path contains
        // dbFile. The match is a substring test on the whole path, so a folder name containing
        // dbFile also keeps the file.
        if ((srcFile.contains("facturi-") || srcFile.contains("SmartBillPos-")) && srcFile.endsWith(".db")
                && !srcFile.contains(dbFile)) {
            // celelalte baze de date facturi-/SmartBillPos- sunt ignorate
        } else {
            File folder = new File(srcFile);
            if (folder.isDirectory()) {
                addDatabaseFolderToZip(path, srcFile, zip, dbFile);
            } else {
                byte[] buf = new byte[1024];
                int len;
                FileInputStream in = new FileInputStream(srcFile);
                // The database is stored under a fixed name whatever its suffix, so
                // "x/facturi-123.db" is stored as "<path>/facturi.db".
                if (srcFile.contains("facturi-") && srcFile.endsWith(".db")) {
                    zip.putNextEntry(new ZipEntry(path + "/facturi.db"));
                } else if (srcFile.contains("SmartBillPos") && srcFile.endsWith(".db")) {
                    // With an empty path this entry is the bare file name, which is the name
                    // extractSmartBillDb matches.
                    zip.putNextEntry(new ZipEntry(path.isEmpty() ? "SmartBillPos.db" : path + "/SmartBillPos.db"));
                } else {
                    zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
                }
                while ((len = in.read(buf)) > 0) {
                    zip.write(buf, 0, len);
                }
                zip.closeEntry();
                in.close();
                zip = null;
                in = null;
            }
        }
    }

    /**
     * @param path      Calea
     * @param srcFolder Director sursă
     * @param zip       Fisier Zip
     * @param dbFile    Fisier Db
     * @throws Exception Fisier sau director inexistent
     */
    protected static void addDatabaseFolderToZip(String path, String srcFolder, ZipOutputStream zip, String dbFile) throws Exception {
        File folder = new File(srcFolder);
        if (folder.list() != null) {
            for (String fileName : folder.list()) {
                // Ignora folderul "stock sbf"
                if (folder.isDirectory() && folder.getName().equalsIgnoreCase("stock sbf")) {
                    continue;
                }
                if (path.equals("")) {
                    // At top level the entry folder is the source folder name cut at the first
                    // "_", so "acme_2" becomes "acme". A name without "_" makes indexOf return -1,
                    // and substring then throws.
                    String folderName = (folder.getName().substring(0, folder.getName().indexOf("_")));
                    addDatabaseToZip(folderName, srcFolder + "/" + fileName, zip, dbFile);
                } else {
                    addDatabaseToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip, dbFile);
                }
            }
        }
    }

    /**
     * @param zip Fisier Zip
     * @throws IOException Fisier sau folder inexistent
     */
    public static void extractAll(ZipFile zip) throws IOException {
        // Entries are written relative to the working directory. The ZipFile is closed at the end,
        // so the caller cannot reuse it.
        Enumeration all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) all.nextElement();
            extractEntry(ze, zip, "./");
        }
        zip.close();
    }

    /**
     * @param zip   Fisier Zip
     * @param toDir Director destinație
     * @throws IOException Fisier inexistent
     */
    public static void extractTo(ZipFile zip, String toDir) throws IOException {
        Enumeration all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) all.nextElement();
            extractEntry(ze, zip, toDir);
        }
        zip.close();
    }

    /**
     * @param zip   Fisier Zip
     * @param toDir Director destinație
     * @return true daca SmartBillPos.db a fost extras
     * @throws IOException Fisier inexistent
     */
    public static boolean extractSmartBillDb(ZipFile zip, String toDir) throws IOException {
        boolean succes = false;
        Enumeration all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry elementZip = (ZipEntry) all.nextElement();
            String zipName = "SmartBillPos.db";
            // Only an entry at the archive root matches, and case is ignored.
            if (elementZip.getName().equalsIgnoreCase(zipName)) {
                extractEntry(elementZip, zip, toDir);
                succes = true;
            }
        }
        zip.close();
        return succes;
    }

    /**
     * @param e           ZipEntry
     * @param f           Fisier Zip
     * @param toDirectory Director destinatie
     * @throws IOException Fisier inexistent
     */
    protected static void extractEntry(ZipEntry e, ZipFile f, String toDirectory) throws IOException {
        String zipName = e.getName();
        // One leading slash is stripped, so names written as "/a.txt" extract inside the target
        // directory.
        if (zipName.startsWith("/")) {
            zipName = zipName.substring(1);
        }
        // Directory entries create nothing. Parent folders are made below when a file needs them.
        if (zipName.endsWith("/")) {
            return;
        }
        // Names that resolve outside the target, such as "../x" or "a/../../x", are refused before
        // any file is created.
        if (!isRelativeInside(zipName)) {
            throw new IOException("Invalid zip entry: " + e.getName());
        }
        int ix = zipName.lastIndexOf('/');
        // A trailing slash is added so the plain concatenation below forms a valid path.
        if (!toDirectory.endsWith("/")) {
            toDirectory = toDirectory + "/";
        }
        // ix > 0 means the entry has a folder part. A failed mkdirs only warns, and the
        // FileOutputStream below then throws.
        if (ix > 0) {
            String dirName = toDirectory + zipName.substring(0, ix);
            File dirFile = new File(dirName);
            if ((!dirFile.exists() || !dirFile.isDirectory())
                    && !dirFile.mkdirs()) {
                System.err.println("Warning: unable to mkdir "
                        + dirName);
            }
        }
        // An existing file at this path is overwritten.
        FileOutputStream os = new FileOutputStream(toDirectory + zipName);
        InputStream is = f.getInputStream(e);
        int n = 0;
        byte[] buf = new byte[8092];
        while ((n = is.read(buf)) > 0) {
            os.write(buf, 0, n);
        }
        is.close();
        os.close();
    }

    /**
     * @param zip Fisier Zip
     * @return "userdata" sau null
     * @throws IOException Fisier sau Folder inexistent
     */
    public static String detectUserdata(ZipFile zip) throws IOException {
        Enumeration all = zip.entries();
        // Only the first entry is checked, and its name must start with "userdata". Later entries
        // are never looked at.
        if (all.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) all.nextElement();
            String name = ze.getName();
            if (name.indexOf("userdata") == 0) {
                return "userdata";
            }
        }
        return null;
    }

    /**
     * @param zip Fisier Zip
     * @return sirul sau null
     * @throws IOException Fisierul sau Folderul inexistent
     */
    public static String getFirmaName(ZipFile zip) throws IOException {
        Enumeration all = zip.entries();
        if (all.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) all.nextElement();
            String name = ze.getName();
            int ix = -1;
            // The company name is the first path segment of the first entry, so "acme/facturi.db"
            // gives "acme". The result is null for an empty archive or a first entry at the root.
            if ((ix = name.indexOf("/")) < 0) {
                return null;
            }
            String firma = name.substring(0, ix);
            return firma;
        }
        return null;
    }

    /**
     * @param zip   Fisier Zip
     * @param toDir Director destinație
     * @throws IOException Fisier sau Folder inexistent
     */
    public static void extractUserdata(ZipFile zip,
                                       String toDir) throws IOException {
        Enumeration all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) all.nextElement();
            extractUserdataEntry(ze, zip, toDir);
        }
        zip.close();
    }

    /**
     * @param e           ZipEntry
     * @param f           Fisier Zip
     * @param toDirectory Director destinație
     * @throws IOException Fisier sau Folder inexistent
     */
    protected static void extractUserdataEntry(ZipEntry e, ZipFile f, String toDirectory) throws IOException {
        String zipName = e.getName();
        // This drops the first segment but keeps the slash, so "acme/userdata/x.db" becomes
        // "/userdata/x.db". A name without "/" makes substring(-1) throw.
        zipName = zipName.substring(zipName.indexOf("/"));
        if (zipName.endsWith("/")) {
            return;
        }
        // Every "userdata/" occurrence is removed, so "/userdata/x.db" becomes "/x.db". No slash
        // is added to toDirectory in this method.
        zipName = zipName.replace("userdata/", "");
        if (!isRelativeInside(zipName)) {
            throw new IOException("Invalid zip entry: " + e.getName());
        }
        int ix = zipName.lastIndexOf('/');
        if (ix > 0) {
            String dirName = toDirectory + zipName.substring(0, ix);
            File dirFile = new File(dirName);
            if ((!dirFile.exists() || !dirFile.isDirectory())
                    && !dirFile.mkdirs()) {
                System.err.println("Warning: unable to mkdir "
                        + dirName);
            }
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(toDirectory + zipName);
            InputStream is = f.getInputStream(e);
            int n = 0;
            byte[] buf = new byte[8092];
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            is.close();
            os.close();
        } catch (Exception excep) {
            excep.printStackTrace();
            throw new IOException(excep);
        }
    }

    /**
     * @param name Numele intrarii din zip
     * @return true daca numele ramane in directorul destinatie
     */
    private static boolean isRelativeInside(String name) {
        try {
            // Leading slashes and backslashes are removed, then normalize folds "." and "..". So
            // "a/../b" passes as "b", while "../b" fails. On Windows, "C:x" has a root and is
            // refused.
            Path p = Paths.get(name.replaceFirst("^[/\\\\]+", "")).normalize();
            return p.getRoot() == null && !p.isAbsolute() && !p.startsWith("..");
        } catch (InvalidPathException ex) {
            return false;
        }
    }
}
