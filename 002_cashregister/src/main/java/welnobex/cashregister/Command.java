/*
 * Maps receipt-command keywords to enum constants, so text naming an instruction can be turned
 * into a typed value. Each constant carries a string identical to its own name, which getCommand
 * returns and fromText searches. The constants cover receipt lines such as products, subtotals,
 * VAT and discounts, numeric limits such as maximum price or comment length, and BOOL_ switches.
 */
package welnobex.cashregister;

public enum Command {
    ADD_PRODUCT("ADD_PRODUCT"),
    ADD_SUBTOTAL("ADD_SUBTOTAL"),
    ADD_VAT("ADD_VAT"),
    ADD_DISCOUNT_PRODUCT("ADD_DISCOUNT_PRODUCT"),
    ADD_DISCOUNT_TOTAL("ADD_DISCOUNT_TOTAL"),
    CLOSE_RECEIPT("CLOSE_RECEIPT"),
    COMMENT("COMMENT"),

    /**
     * Constants from here to MAX_COMMENT_LENGTH are named as limits on product text, counts,
     * prices, quantities and comments.
     */
    MAX_CHARS_FOR_PRODUCT("MAX_CHARS_FOR_PRODUCT"),
    ADD_CASHIER_NAME("ADD_CASHIER_NAME"),
    ADD_SUPP_TEXT("ADD_SUPP_TEXT"),
    MAX_NO_OF_PRODUCTS("MAX_NO_OF_PRODUCTS"),
    MAX_PRICE("MAX_PRICE"),
    MAX_PRICE_SCALE("MAX_PRICE_SCALE"),
    MAX_QUANTITY("MAX_QUANTITY"),
    MAX_QUANTITY_SCALE("MAX_QUANTITY_SCALE"),
    MAX_COMMENT_LINES("MAX_COMMENT_LINES"),
    MAX_COMMENT_LENGTH("MAX_COMMENT_LENGTH"),

    //boolean
    BOOL_COMMENTS_AFTER_PRODUCT("BOOL_COMMENTS_AFTER_PRODUCT"),
    BOOL_DISCOUNT_FOR_ALL("BOOL_DISCOUNT_FOR_ALL"),
    BOOL_DISCOUNT_PER_PROD("BOOL_DISCOUNT_PER_PROD"),
    BOOL_MULTIPLE_SUBTOTALS("BOOL_MULTIPLE_SUBTOTALS"),

    SPECIAL_CHARS("SPECIAL_CHARS"),
    RECEIVED_PAYMENT("RECEIVED_PAYMENT"),

    //bool
    BOOL_USE_PERCENTAGE_DECIMAL_SEPARATOR("BOOL_USE_PERCENTAGE_DECIMAL_SEPARATOR"),
    BOOL_USE_QUANTITY_AND_PRICE_DECIMAL_SEPARATOR("BOOL_USE_QUANTITY_AND_PRICE_DECIMAL_SEPARATOR"),
    BOOL_RECEIVED_PAYMENT_DECIMAL_SEPARATOR("BOOL_RECEIVED_PAYMENT_DECIMAL_SEPARATOR"),
    OFFICIAL_CREDITING("OFFICIAL_CREDITING"),
    OFFICIAL_DEBITING("OFFICIAL_DEBITING"),
    START_RECEIPT("START_RECEIPT"),
    BOOL_USE_DIACRITICS("BOOL_USE_DIACRITICS"),
    BOOL_MULTIPLE_RECEIPTS_IN_SAME_FILE("BOOL_MULTIPLE_RECEIPTS_IN_SAME_FILE"),
    BOOL_DISCOUNT_AS_PERCENTAGE("BOOL_DISCOUNT_AS_PERCENTAGE"),
    //bool
    BOOL_USE_PADDING("BOOL_USE_PADDING"),
    BOOL_USE_NEGATIVE_QUANTITIES("BOOL_USE_NEGATIVE_QUANTITIES"),
    BOOL_DO_NOT_CLOSE_RECEIPT_IF_RECEIVED_AMOUNT_IS_GREATER_THAN_RECEIPT_AMOUNT("BOOL_DO_NOT_CLOSE_RECEIPT_IF_RECEIVED_AMOUNT_IS_GREATER_THAN_RECEIPT_AMOUNT");

    /**
     * Keyword that fromText compares against; it equals the constant's name.
     */
    private String command;

    private Command(String command) {
        this.command = command;
    }

    public String getCommand () {
        return command;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose keyword matches
     * ignoring case, so "add_vat" gives ADD_VAT. A null or unknown text matches nothing and ends
     * in IllegalArgumentException, never a null return.
     */
    public static Command fromText(String text) {
        for (Command command : Command.values()) {
            if (command.getCommand().equalsIgnoreCase(text)) {
                return command;
            }
        }
        throw new IllegalArgumentException("Comanda " + text + " nu este suportata.");
    }
}
