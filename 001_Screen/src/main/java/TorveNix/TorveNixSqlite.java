/*
 * Reads and writes string settings stored as type/val rows in the core_variables table, passing
 * user and firma on to each DBAccess call. Exceptions are logged, not thrown, so callers get no
 * error signal.
 */
package TorveNix;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import ro.welnobex.db.DBAccess;
import ro.welnobex.db.OneStringResultSetHandler;

public class TorveNixSqlite {
   
    /**
     * Returns the val that OneStringResultSetHandler yields for type. On any exception it prints
     * and logs the trace and returns the empty string.
     */
    public static String loadVariable(String type, String user, String firma){
        String variable="";
        try {
            variable = (String)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type = ?", new Object[]{type}, new OneStringResultSetHandler(), user, firma);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(TorveNixSqlite.class.getName()).log(Level.SEVERE, null, ex);
        }
        return variable;
    }
    /**
     * Checks for an existing row, then updates it or inserts a new one with the trimmed value. A
     * null valoare throws inside the try and is only logged.
     */
    public static void saveVariable(String type, String valoare, String user, String firma){
        try {
            ResultSet rs=DBAccess.executeQuery("SELECT val FROM core_variables   WHERE type = ?",new Object[]{type}, user, firma);
                if (rs.next()){
                    //Daca exista,modifica
                    DBAccess.executeUpdate("UPDATE core_variables SET val=? WHERE type LIKE ?;",new Object[]{valoare.trim(),type}, user, firma);
                }
                else{
                    //Daca nu exista,insereaza
                    DBAccess.executeUpdate("INSERT INTO core_variables(type, val) VALUES(?, ?)",new Object[]{type,valoare.trim()}, user, firma);
                }
        } catch (Exception ex) {
            Logger.getLogger(TorveNixSqlite.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }    
    
}
