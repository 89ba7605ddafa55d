/*
 * Lists the supported payment methods, each with a readable label. fromText matches that label
 * ignoring case.
 */
package welnobex.cashregister;

import welnobex.cashregister.utils.StringUtils;

public enum PaymentMethod {
    /**
     * Tichete de masa
     */
    TICHETE_DE_MASA("Tichete de masa"),
    /**
     * Tichete cadou
     */
    TICHETE_CADOU("Tichete cadou"),
    /**
     * Ordin de plata
     */
    ORDIN_DE_PLATA("Ordin de plata"),
    /**
     * CEC
     */
    CEC("CEC"),
    /**
     * Credit
     */
    CREDIT("Credit"),
    /**
     * Cupon
     */
    CUPON("Cupon"),
    /**
     * Puncte de fidelitate
     */
    PUNCTE_DE_FIDELITATE("Puncte de fidelitate"),
    /**
     * Bonuri cu valoare fixa
     */
    BONURI_CU_VALOARE_FIXA("Bonuri cu valoare fixa"),
    /**
     * Moneda alternativa
     */
    MONEDA_ALTERNATIVA("Moneda alternativa"),
    /**
     * Card
     */
    CARD("Card"),
    /**
     * Numerar
     */
    NUMERAR("Numerar");

    /**
     * Label that fromText compares against; unlike the constant name it may contain spaces.
     */
    private String text;

    private PaymentMethod(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Matches labels, not constant names, so "card" gives CARD but "TICHETE_DE_MASA" matches
     * nothing. For null or unknown text it passes null to StringUtils.throwExIfStringIsNull, and
     * returns null if that call returns.
     */
    public static PaymentMethod fromText(String text) throws OnlineResponseException {
        for (PaymentMethod pm : PaymentMethod.values()) {
            if (pm.getText().equalsIgnoreCase(text)) {
                return pm;
            }
        }

        StringUtils.throwExIfStringIsNull(null, "Metoda de plata nu este suportata");
        return null;
    }

}
