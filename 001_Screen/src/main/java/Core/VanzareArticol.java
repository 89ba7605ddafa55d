/*
 * Line of a recorded sale: id, code, name, unit price, quantity and line value, all stored as
 * given, plus string forms for display.
 */
package Core;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VanzareArticol {

    private long articolId = 0;
    private String cod = "";
    private String denumire = "";
    private BigDecimal pret = BigDecimal.ZERO;
    private BigDecimal cantitate = BigDecimal.ZERO;
    private BigDecimal valoare = BigDecimal.ZERO;
    boolean platitorTva = false;

    public VanzareArticol() {

    }

    public VanzareArticol(boolean platitorTva, long id, String cod, String denumire, BigDecimal pret, BigDecimal cantitate, BigDecimal valoare) {
        this.platitorTva = platitorTva;
        this.articolId = id;
        this.cod = cod;
        this.denumire = denumire;
        this.pret = pret;
        this.cantitate = cantitate;
        this.valoare = valoare;

    }

    public long getID() {
        return articolId;

    }

    public String getCod() {
        return cod;

    }

    public String getDenumire() {
        return denumire;

    }

    public BigDecimal getPret() {
        return pret;
    }

    /**
     * Fixed two decimals, half-up: 12.5 gives "12.50" and 3.456 gives "3.46".
     */
    public String getstrPret() {
        return pret.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public BigDecimal getCantitate() {
        return cantitate;
    }

    /**
     * Drops trailing zeros without exponent notation: 2.000 gives "2", 1.500 gives "1.5", and 100
     * stays "100".
     */
    public String getStrCantitate() {
        return cantitate.stripTrailingZeros().toPlainString();
    }

    /**
     * Returned as passed in, not recomputed from pret × cantitate.
     */
    public BigDecimal getValoare() {
        return valoare;
    }

}
