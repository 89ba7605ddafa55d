/*
 * Returns the first column of the first row as an Integer. Both no rows and SQL NULL give 0, so
 * the two cannot be told apart.
 */
package ro.welnobex.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OneIntegerResultSetHandler implements ResultSetHandler {

    @Override
    public Object handle(ResultSet rs) throws SQLException {
        if (rs.next()) {
            return rs.getInt(1);
        } else {
            return 0;
        }
    }
}
