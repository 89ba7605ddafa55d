/*
 * Placeholder tokens in angle brackets, each tied to one receipt field such as product name,
 * price, quantity or discount percentage.
 */
package welnobex.cashregister;

public enum Replaceable {
    INDEX("<INDEX>"),
    PRODUCT_NAME("<PN>"),
    PRODUCT_CODE("<PC>"),
    MU("<MU>"),
    UNIT_PRICE("<PRICE>"),
    CURRENCY("<CURR>"),
    TOTAL("<TOT>"),
    SUBTOTAL("<SUBTOT>"),
    QUANTITY("<QUANTITY>"),
    VALUE("<VALUE>"),
    COMMENT("<COMMENT>"),
    INTERNAL_VAT_ID("<INTERNAL_VAT_ID>"),
    INTERNAL_NUMBER("<INTERNAL_NUMBER>"),
    PAYMENT_METHOD_ID("<PAYMENT_METHOD_ID>"),
    DISCOUNT_PERCENTAGE("<DISCOUNT_PERCENTAGE>");
    /**
     * Exact token text, brackets included.
     */
    private String text;

    private Replaceable(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
