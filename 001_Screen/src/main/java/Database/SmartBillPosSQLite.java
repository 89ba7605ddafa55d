/*
 * Reads and writes text values by key in the core_variables table of an SQLite database.
 * getVariableValue and setVariableValue each open their own connection, run one query with
 * auto-commit off, commit, and close again in finally, so the connection field is null between
 * those calls. getLastInsertID and getConection instead use whatever connection is current, so a
 * caller must call open() first and keep the connection open until it is done.
 */
package Database;

import Main.SmartBillPosMainFrame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.sqlite.SQLiteConfig;

@Deprecated
public class SmartBillPosSQLite {

    /**
     * Null until open() runs and set back to null by closeConnection().
     */
    private Connection connection = null;
    private String dbPath = "";
    private SmartBillPosMainFrame mainFrame = null;

    /**
     * The path is appended to "jdbc:sqlite:" when open() builds the connection URL.
     */
    public SmartBillPosSQLite(String path, SmartBillPosMainFrame mainFrame) {
        dbPath = path;
        this.mainFrame = mainFrame;
    }

    public Connection getConection() {
        return this.connection;
    }

    /**
     * Turns off SQLite sync and keeps the journal and temp storage in memory, which makes writes
     * faster but less durable if the process crashes. Auto-commit is off, so changes persist only
     * after an explicit commit().
     */
    public void open() throws SQLException {
         SQLiteConfig config = new SQLiteConfig();
         config.setSynchronous(SQLiteConfig.SynchronousMode.OFF);
         config.setJournalMode(SQLiteConfig.JournalMode.MEMORY);
         config.setTempStore(SQLiteConfig.TempStore.MEMORY);

         connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath, config.toProperties());
         connection.setAutoCommit(false);
    }

    public void closeConnection() throws SQLException {
        if (connection != null) {
            connection.close();
        }
        // Cleared even when it was already null, so getConection() returns null after any close.
        connection = null;
    }

    /**
     * last_insert_rowid() is tracked per connection, so this must run on the same open connection
     * as the INSERT. It yields 0 when no row was read.
     */
    public long getLastInsertID() throws SQLException{
        long id = 0;
        PreparedStatement stmt = null;
        String strID = "select last_insert_rowid();";
        stmt = connection.prepareStatement(strID);
        ResultSet rsID = stmt.executeQuery();
        if (rsID.next()) {
            // The column label is the SQL expression text itself.
            id = rsID.getLong("last_insert_rowid()");
        }
        rsID.close();
        stmt.close();
        return id;
    }

    /**
     * Returns "" when no row matches or when any exception occurs, because errors are only logged.
     * LIKE makes % and _ in the key act as wildcards, and the first matching row wins.
     */
    public String getVariableValue(String type) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String variable = "";
        try {
            open();
            stmt = getConection().prepareStatement("SELECT    val   FROM core_variables   WHERE type LIKE ?");
            stmt.setString(1, type);
            rs = stmt.executeQuery();
            if (rs.next()) {
                variable = rs.getString("val");
            }
            getConection().commit();
        } catch (Exception ex) {
            Logger.getLogger(SmartBillPosSQLite.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                closeConnection();
            } catch (SQLException ex) {
                Logger.getLogger(SmartBillPosSQLite.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Returning from finally hands back the value read so far even if closing the
            // statement or connection fails.
            return variable;
        }
    }

    /**
     * Updates the row whose type matches, or inserts one if none exists. The value is trimmed
     * before it is stored. Failures, including a null value, are logged and not thrown.
     */
    public void setVariableValue(String type, String valoare) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            open();
            stmt = getConection().prepareStatement("SELECT    val   FROM core_variables   WHERE type = ?");
            stmt.setString(1, type);
            rs = stmt.executeQuery();
            PreparedStatement update;
            if (rs.next()) {
                update = getConection().prepareStatement("UPDATE core_variables SET val=? WHERE type LIKE ?;");
                update.setString(1, valoare.trim());
                update.setString(2, type);
            } else {
                update = getConection().prepareStatement("INSERT INTO core_variables(type, val) VALUES(?,?)");
                update.setString(1, type);
                update.setString(2, valoare.trim());
            }
            update.execute();
            update.close();
            // Needed because open() turns off auto-commit; without it the update would not
            // persist.
            getConection().commit();
        } catch (Exception ex) {
            Logger.getLogger(SmartBillPosSQLite.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                closeConnection();
            } catch (SQLException ex) {
                Logger.getLogger(SmartBillPosSQLite.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
