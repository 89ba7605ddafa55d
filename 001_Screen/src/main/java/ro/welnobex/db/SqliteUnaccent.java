/*
 * Implements the SQLite function unaccent(text). It splits characters with NFD and deletes
 * combining marks, so "Ștefan" becomes "Stefan". Calls with other than one argument fail.
 */
package ro.welnobex.db;

import java.sql.SQLException;
import java.text.Normalizer;
import java.util.regex.Pattern;

import org.sqlite.Function;

public class SqliteUnaccent extends Function {

    @Override
    protected void xFunc() throws SQLException {
        if (args() != 1) {
            throw new SQLException("unaccent(text): " + "Invalid argument count. "
                    + "Requires 1, but found " + args());
        }
        String text = value_text(0);
        if (text == null) {
            // A NULL argument returns SQL NULL.
            result();
            return;
        }
        String temp = Normalizer.normalize(text, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        result(pattern.matcher(temp).replaceAll(""));
    }
}
