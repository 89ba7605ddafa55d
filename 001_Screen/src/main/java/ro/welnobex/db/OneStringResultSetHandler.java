/*
 * Returns the first column of the first row as a String, or "" for no rows. Under JDBC, an SQL
 * NULL yields null.
 */
package ro.welnobex.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OneStringResultSetHandler implements ResultSetHandler {

    @Override
    public Object handle(ResultSet rs) throws SQLException {
        if (rs.next()) {
            return rs.getString(1);
        }
        return "";
    }

}
