/*
 * Returns the first column of the first row as a Boolean, or null for no rows. Under JDBC, an SQL
 * NULL reads as false.
 */
package ro.welnobex.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OneBooleanResultSetHandler implements ResultSetHandler {

    @Override
    public Object handle(ResultSet rs) throws SQLException {
        if (rs.next()) {
            return rs.getBoolean(1);
        } else {
            return null;
        }
    }
}
