/*
 * VAT rate choice. Captions print procent exactly as BigDecimal.toString gives it, so 19.00 shows
 * as "19.00 %", unlike the stripped form in Articol.
 */
package Core;

import java.math.BigDecimal;

public class TvaCombo {

    public long tvaId;
    public String denumire;
    public BigDecimal procent;
    boolean impozabil;

    public TvaCombo(long tvaId, String denumire, BigDecimal procent, boolean impozabil) {
        this.tvaId = tvaId;
        this.denumire = denumire;
        this.procent = procent;
        this.impozabil = impozabil;
    }

    public String getCaption() {
        return denumire + " " + this.procent + " %";
    }

    public String getShortCaption() {
        return this.procent + " %";
    }

}
