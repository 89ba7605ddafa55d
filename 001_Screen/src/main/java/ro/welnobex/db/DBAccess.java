/*
 * Runs prepared SQL against per-firma connections obtained from DBConnection, and lets only one
 * statement execute at a time by synchronizing on the DBAccess class. executeQuery and
 * executeUpdate acquire the connection for a user and firma, bind parameters by position, and then
 * release ownership only while auto-commit is on. After beginTransaction turns auto-commit off,
 * the caller keeps ownership across statements until endTransaction or rollbackTransaction
 * restores auto-commit and releases it. executeWithHandler and executeForInt reduce a query result
 * to a single value through a ResultSetHandler.
 */
package ro.welnobex.db;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <pre>
 * Clasa pentru accesul la baza de date.
 *
 * Clasa permite executarea de query-uri de tip preparedStatement.
 * Query-urile sunt executate in ordinea in care intra la metodele
 * <code>executeUpdate</code> si <code>executeQuery</code>.
 *
 * </pre>
 */
public class DBAccess {

    /**
     * User passed by DBConnection.getConnection when it acquires the connection for the current
     * firmakey.
     */
    public static final String serverUser = "server";
    public static String lastQuery = null;
    /**
     * Starts equal to DBConnection.defaultFirma, so getConnection targets the default key until
     * setFirmakey changes it.
     */
    private static String firmakey = "__default__";

    /**
     * Rows are copied into a CachedRowSet, so the result stays readable after rs, ps and the
     * lock are released.
     */
    public static CachedRowSet executeQuery(String query, Object[] params, String user, String firma) throws SQLException {
        ResultSet rs = null;

        PreparedStatement ps = null;
        Connection con = null;
        try {
            // Acquired before taking the class lock: acquireConnection may poll for up to its lock
            // timeout, and holding the class lock meanwhile would stop the current owner from
            // running the statements that lead to its release.
            con = DBConnection.acquireConnection(user, firma);
            synchronized (DBAccess.class) {
                ps = con.prepareStatement(query);

                bindParams(ps, params);
                rs = ps.executeQuery();

                CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
                crs.populate(rs);
                return crs;
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                // Inside a transaction the owner entry is kept, so other users block in
                // acquireConnection until the transaction ends.
                if (con != null && con.getAutoCommit()) {
                    DBConnection.releaseConnection(firma);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Returns the driver's affected-row count; an SQLException is printed and rethrown, and the
     * finally still closes the statement and releases ownership when auto-commit is on.
     */
    public static int executeUpdate(String query, Object[] params, String user, String firma) throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = DBConnection.acquireConnection(user, firma);
            synchronized (DBAccess.class) {
                ps = con.prepareStatement(query);
                // Only a console warning: the statement still runs unchanged.
                if (query.indexOf("'") >= 0) {
                    System.out.println("WARNING ' FOUND IN QUERY!");
                }

                bindParams(ps, params);
                int result = ps.executeUpdate();

                return result;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (ps != null) {
                ps.close();
            }
            if (con != null && con.getAutoCommit()) {
                DBConnection.releaseConnection(firma);
            }
        }
    }

    /**
     * Failures are printed, not thrown, so the caller cannot tell whether auto-commit was actually
     * turned off.
     */
    public static void beginTransaction(String user, String firma) {
        try {
            DBConnection.acquireConnection(user, firma).setAutoCommit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The early return for a connection already in auto-commit still passes through the finally,
     * which releases ownership. A failed commit is printed, and auto-commit is still restored.
     */
    public static void endTransaction(String user, String firma) {
        try {
            try {
                if (DBConnection.acquireConnection(user, firma).getAutoCommit()) {
                    System.err.println("Already in auto-commit");
                    return;
                }
                DBConnection.acquireConnection(user, firma).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                Connection con = DBConnection.acquireConnection(user, firma);
                con.setAutoCommit(true);
                DBConnection.releaseConnection(firma);

            } catch (SQLException ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Undoes the open transaction, then restores auto-commit and drops ownership in that order.
     * Any failure is printed and not rethrown.
     */
    public static void rollbackTransaction(String user, String firma) {
        try {
            Connection con = DBConnection.acquireConnection(user, firma);
            con.rollback();
            con.setAutoCommit(true);
            DBConnection.releaseConnection(firma);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields null when the query or the handler throws SQLException.
     */
    public static Object executeWithHandler(String query, Object[] params,
            ResultSetHandler handler, String user, String firma) {

        try {
            return handler.handle(executeQuery(query, params, user, firma));
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * With OneIntegerResultSetHandler an empty result gives 0.
     */
    public static int executeForInt(String query, Object[] params, String user, String firma) {
        return (Integer) executeWithHandler(query, params, new OneIntegerResultSetHandler(), user, firma);
    }

    /**
     * Lega parametrii de la query in statement
     *
     * @param stmt   instructiunea pregatita
     * @param params parametrii de query
     * @return stringul pentru log
     * @throws SQLException
     */
    protected static String bindParams(PreparedStatement stmt, Object[] params) throws SQLException {
        // Builds a log string alongside binding. For params {5, null} it calls setObject(1, 5) and
        // setNull(2, VARCHAR) and returns " 5 (null)". A null array binds nothing and returns "".
        String r = "";
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.length; i++) {
            // Warning only; the value is still bound as a parameter, not spliced into the SQL.
            if (params[i] instanceof String && ((String) params[i]).indexOf("'") > 0) {
                System.err.println("' in params!!!");
            }
            if (params[i] != null) {
                stmt.setObject(i + 1, params[i]);
                r += " " + params[i];
            } else {
                stmt.setNull(i + 1, java.sql.Types.VARCHAR);
                r += " (null)";
            }
        }
        return r;
    }

    public static String getFirmakey() {
        return DBAccess.firmakey;
    }

    public static void setFirmakey(String firmakey) {
        DBAccess.firmakey = firmakey;
    }

    public static String getLockOwner(String fkey) {
        return DBConnection.getLockOwner(fkey);
    }

    /**
     * SQLite's last_insert_rowid is per connection, and the connection is cached per firma, so
     * this reports the last insert on that firma's shared connection. Gives 0 when there is no row
     * or on SQLException. The outer lock is reentrant with executeQuery's inner one.
     */
    public static int getLastInsertId(String user, String firma) {
        synchronized (DBAccess.class) {
            String query = "SELECT last_insert_rowid() AS last_insert_id";

            try {
                ResultSet rs = executeQuery(query, new Object[0], user, firma);

                if (rs.next()) {
                    return rs.getInt("last_insert_id");
                }

                rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * The owner entry is removed in the finally whatever the auto-commit state.
     */
    public static boolean isAutoCommit(String user, String firma) throws SQLException {
        try {
            return DBConnection.acquireConnection(user, firma).getAutoCommit();
        } finally {
            DBConnection.releaseConnection(firma);
        }
    }

    /**
     * Closes the cached connection; the next acquireConnection for this firma finds it closed and
     * opens a new one.
     */
    public static void closeConnection(String user, String firma) throws SQLException {
        DBConnection.acquireConnection(user, firma).close();
    }

    public static void checkDatabase(String path, String fileName) {
        DBConnection.checkDatabase(path, fileName);
    }
}
