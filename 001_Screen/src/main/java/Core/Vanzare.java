/*
 * Record of a completed sale: id, date and time strings, net value, discount info, percent and
 * value, VAT, and value with VAT. The constructor takes all of these as already computed amounts
 * and derives nothing. The no-argument constructor leaves the strings empty and the amounts at
 * BigDecimal.ZERO, so those getters do not return null.
 */
package Core;

import java.math.BigDecimal;

public class Vanzare {

    private long vanzareId = 0;
    private String data = "";
    private String ora = "";
    private BigDecimal valoare = BigDecimal.ZERO;
    private BigDecimal valoareCuTva = BigDecimal.ZERO;
    private String infoReducere = "";
    private BigDecimal procentReducere = BigDecimal.ZERO;
    private BigDecimal valoareReducere = BigDecimal.ZERO;
    private BigDecimal tva = BigDecimal.ZERO;
    boolean platitorTva = false;

    public Vanzare() {

    }

    /**
     * Stores the arguments as given, with no check that value, discount and VAT add up to
     * valueWithVat.
     */
    public Vanzare(boolean platitorTva, long id, String date, String time, BigDecimal value, String strDiscountInfo, BigDecimal discountPercent, BigDecimal discountValue, BigDecimal vat, BigDecimal valueWithVat) {
        this.platitorTva = platitorTva;
        this.vanzareId = id;
        this.data = date;
        this.ora = time;
        this.valoare = value;
        this.infoReducere = strDiscountInfo;
        this.procentReducere = discountPercent;
        this.valoareReducere = discountValue;
        this.tva = vat;
        this.valoareCuTva = valueWithVat;

    }

    public long getID() {
        return vanzareId;

    }

    public String getDate() {
        return data;

    }

    public String getTime() {
        return ora;
    }

    public BigDecimal getValue() {
        return valoare;
    }

    public String getDiscountInfo() {
        return infoReducere;
    }

    public BigDecimal getDiscountPercent() {
        return procentReducere;
    }

    public BigDecimal getDiscountValue() {
        return valoareReducere;
    }

    public BigDecimal getVat() {
        return tva;
    }

    public BigDecimal getValueWithVat() {
        return valoareCuTva;
    }

}
