/*
 * Reduces a result set to the first column of its first row as a BigDecimal, or to null when it
 * has no rows.
 */
package ro.welnobex.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OneBigDecimalResultSetHandler implements ResultSetHandler {

    @Override
    public Object handle(ResultSet rs) throws SQLException {
        if (rs.next()) {
            return rs.getBigDecimal(1);
        } else {
            return null;
        }
    }
}
