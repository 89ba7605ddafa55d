/*
 * Contract that DBAccess.executeWithHandler uses to turn a query result into one value.
 */
package ro.welnobex.db;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetHandler extends Serializable {

    Object handle(ResultSet rs) throws SQLException;
}
