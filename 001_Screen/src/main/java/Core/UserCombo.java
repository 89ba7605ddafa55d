/*
 * Holds a single public username, set directly by callers; it has only the default constructor.
 */
package Core;

public class UserCombo {

    public String username;

}
