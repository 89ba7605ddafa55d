package ro.welnobex.db;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <pre>
 * Clasa pentru setarea si accesarea conexiunilor la BD.

 * Conexiunile sunt pastrate intr-un HashMap, iar cheia acestuia este un string
 * identificator al bazei de date. Daca nu se specifica nimic, se foloseste cheia
 * bazei de date default.
 * </pre>
 */
public class DBConnection {

    // user pentru executie locala
    public static final String applicationUser = "__application__";
    // user pentru sincronizarea cloud
    public static final String cloudSyncUser = "__synchronize_cloud_user__";
    /**
     * Holds one connection per database key, shared by all users; connectionLocks records which
     * user currently holds each one.
     */
    private static HashMap<String, Connection> connections
            = new HashMap<String, Connection>();
    // "owneri" ai conexiunilor
    private static HashMap<String, String> connectionLocks
            = new HashMap<String, String>();
    // timeoutul dupa care se forteaza redefinirea lock-ului pe o conexiune
    private static long lockTimeoutMillis = 12000;

    // firma locala
    public static final String defaultFirma = "__default__";

    /**
     * Returns the cached connection if it is free or already owned by user. Otherwise it polls
     * every 300 ms up to lockTimeoutMillis, then force-closes the connection and reopens it.
     */
    public static Connection acquireConnection(String user, String firma) throws SQLException {
        try {
            Connection connection = null;
            String lock = null;
            // A null firma maps to the default database key.
            String dbkey = firma == null ? defaultFirma : firma;
            synchronized (DBConnection.class) {
                // Prelucrari pentru accesarea bazei de date
                connection = connections.get(dbkey);
                lock = connectionLocks.get(dbkey);

                // Daca nu este conexiune, sau conexiunea s-a închis
                if (connection == null || connection.isClosed()) {
                    lock = user;
                    connection = openConnection(dbkey);
                    if (connections.get(dbkey) != null && !connections.get(dbkey).isClosed()) {
                        return getConnection();
                    }
                    connections.put(dbkey, connection);
                    // This check runs only when the JVM is started with assertions enabled (-ea).
                    assert "native".equals(connection.getMetaData().getDriverVersion()) : "Native driver not loaded!";
                    connectionLocks.put(dbkey, user);
                    return connection;
                } else {
                    if (lock == null) {
                        // conexiunea este libera, se preia lock-ul
                        lock = user;
                        connectionLocks.put(dbkey, lock);

                        return connection;
                    }
                }
            }
            // Waiting happens outside the class lock, so the owning thread can still release.
            if (lock != null) {
                if (lock.equals(user)) {
                    return connection;
                } else {

                    // nu a ramas lock-ul pe user
                    // asteapta eliberarea lock-ului sau expirarea timeout-ului
                    long t = System.currentTimeMillis();
                    // With 12000 ms and 300 ms sleeps this gives about 40 polls.
                    while (lock != null && !connection.isClosed()
                            && System.currentTimeMillis() - t < lockTimeoutMillis) {

                        // The owner is re-read on every poll, and the loop ends as soon as it is
                        // removed.
                        lock = connectionLocks.get(dbkey);
                        try {

                            Thread.sleep(300);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        System.out.println("waiting for not-busy connection..." + user);
                        System.out.println("lock..." + lock);
                    }

                    if (!connection.isClosed() && lock != null) {
                        System.err.println("Connection still busy!");
                        // forteaza inchiderea conexiunii si reacceseaza din nou
                        try {

                            if (!connection.isClosed()) {
                                connection.close();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        releaseConnection(firma);

                        // The retry finds the closed connection and opens a new one owned by user.
                        return acquireConnection(user, firma);
                    }
                }

                // The lock was freed or the connection closed within the timeout, so start over to
                // claim it or reopen.
                return acquireConnection(user, firma);
            }
            return null;
        } catch (SQLException sx) {

            System.out.println("Couldn't get connection!");
            sx.printStackTrace();
            throw sx;
        } catch (ClassNotFoundException cx) {
            System.out.println("Couldn't load driver!");
            cx.printStackTrace();
            // A missing driver ends the whole JVM.
            System.exit(1);
            return null;
        } catch (UnsupportedEncodingException uncex) {
            System.out.println("Couldn't load driver!");
            uncex.printStackTrace();
            System.exit(1);
            return null;
        }
    }//acquireConnection()

    public static Connection getConnection() throws SQLException {

        return acquireConnection(DBAccess.serverUser, DBAccess.getFirmakey());
    }

    public static Connection openConnection(String firma) throws ClassNotFoundException,
            UnsupportedEncodingException, SQLException {

        // Loads the SQLite JDBC driver so DriverManager can resolve "jdbc:sqlite:" URLs.
        Class.forName("org.sqlite.JDBC");
        String url = "";
        // For any other key, the key itself is the database file path, so "data/acme.db" becomes
        // "jdbc:sqlite:data/acme.db".
        if (defaultFirma.equals(firma)) {
            // pentru firma default url-ul ramane gol
        } else {
            // baza de date a firmei
            url = "jdbc:sqlite:" + firma;
        }
        // daca db nu exista (the default key names no file, so it is reported the same way)
        if (url.isEmpty() || !new File(url.substring("jdbc:sqlite:".length())).exists()) {
            // A missing file is reported here instead of letting SQLite create an empty database.
            throw new SQLException("db file not found");
        }
        Connection lc = DriverManager.getConnection(url);
        return lc;
    }

    public static void releaseConnection(String firma) {
        // Only the owner entry is removed; the connection stays open and cached for the next
        // acquirer. A null firma is the default key, as in acquireConnection.
        connectionLocks.remove(firma == null ? defaultFirma : firma);
    }

    public static String getLockOwner(String firma) {
        return connectionLocks.get(firma);
    }
    
    public static void checkDatabase (String path, String fileName){
        
        // path and fileName are joined directly, so path must end with a separator. Errors are
        // only printed.
        String url = "jdbc:sqlite:"+path+fileName;
        Connection conn = null;
        try {
            conn = DriverManager.getConnection(url);
            if (conn != null) {
                // verifica accesul la baza de date
                conn.getMetaData();
            }

        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(DBConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}//DBConnection
