/*
 * Lists fiscal transaction kinds with readable labels; fromText finds a kind by label, ignoring
 * case.
 */
package welnobex.cashregister;

import welnobex.cashregister.utils.StringUtils;

public enum TransactionType {
    ADAUGARE_SUME("Adaugare Sume"),
    RETRAGERE_SUME("Retragere Sume"),
    RAPORT_Z("Raport Z"),
    BON_FISCAL("bon fiscal");

    private String text;

    private TransactionType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Case-insensitive, so "Bon Fiscal" gives BON_FISCAL. For null or unknown text it passes null
     * to StringUtils.throwExIfStringIsNull, and returns null if that call returns.
     */
    public static TransactionType fromText(String text) throws OnlineResponseException {
        for (TransactionType tt : TransactionType.values()) {
            if (tt.getText().equalsIgnoreCase(text)) {
                return tt;
            }
        }
        StringUtils.throwExIfStringIsNull(null, "Tipul de tranzactie fiscala " + text + " nu este suportat");
        return null;
    }
}
