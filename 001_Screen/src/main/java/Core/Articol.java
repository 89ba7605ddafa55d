/*
 * Holds one line of a sale: item id, code, name, quantity, unit prices and VAT rate, with totals
 * kept as BigDecimal. Both constructors derive total, valoare (net price × quantity), totalVat and
 * totalFull up front. setCantitate recomputes all of these for a new quantity. setPret, setTva,
 * setCantitateD and addCantitate change a single field and recompute nothing, so a new price or
 * rate only reaches the totals after a later setCantitate. Getters return doubles rounded half-up
 * to 2 decimals, except getTotalFull, which keeps 3.
 */
package Core;

import Screen.Configurari.CoteTva.SmartBillPosCoteTva;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Articol {

    private int articolId = 0;
    private String denumire = "";
    private String cod = "";
    /**
     * Always stored as a double, even when built through the int constructor; getCantitateI
     * truncates it.
     */
    double cantitate = 0;
    /**
     * Unit price behind total; for non-VAT payers the constructors replace it with pretFaraTva.
     */
    BigDecimal pret = BigDecimal.valueOf(0.0);
    /**
     * pret × quantity at construction or setCantitate; addTotal can add to it afterwards.
     */
    BigDecimal total = BigDecimal.valueOf(0.0);
    /**
     * VAT rate as a percentage: totals divide by 100, so 19 means 19%.
     */
    BigDecimal tva = BigDecimal.valueOf(0.0);

    /**
     * True only when the double-quantity constructor was used.
     */
    boolean cantDouble = false;

    //informatii cota tva
    int unitID = 0;
    String unitName = "";
    BigDecimal pretFaraTva = BigDecimal.valueOf(0.0);
    BigDecimal pretCuTva = BigDecimal.valueOf(0.0);
    boolean vatFlag = false;
    int vatID = 0;
    BigDecimal valoare = BigDecimal.valueOf(0.0);
    /**
     * valoare × tva / 100 at scale 3, or zero for non-payers.
     */
    BigDecimal totalVat = BigDecimal.valueOf(0.0);
    /**
     * Gross price × quantity for VAT payers, net price × quantity otherwise.
     */
    BigDecimal totalFull = BigDecimal.valueOf(0.0);

    boolean platitorTva = false;

    boolean onlyShow = false;

    public Articol() {

    }

    /**
     * Example: payer, net 10.0, gross 11.9, tva 19, cant 3 gives valoare 30.0, totalVat 570.00/100
     * = 5.700 and totalFull 35.7.
     */
    public Articol(boolean platitorTva, int id, String cod, String den, int cant, double pret, double tva, int nUnitID, String strUnitName, double nPretWithoutVat, double nPretWithVat, boolean bIsVat, int bnVatID) {
        this.platitorTva = platitorTva;
        this.articolId = id;
        this.denumire = den;
        this.cod = cod;
        this.cantitate = cant;
        this.pret = BigDecimal.valueOf(pret);
        this.total = BigDecimal.valueOf(pret).multiply(BigDecimal.valueOf(cant));
        this.tva = BigDecimal.valueOf(tva);
        this.cantDouble = false;
        this.unitID = nUnitID;
        this.unitName = strUnitName;
        this.pretFaraTva = BigDecimal.valueOf(nPretWithoutVat);
        this.pretCuTva = BigDecimal.valueOf(nPretWithVat);
        this.vatFlag = bIsVat;
        this.vatID = bnVatID;
        this.valoare = BigDecimal.valueOf(nPretWithoutVat).multiply(BigDecimal.valueOf(cant));
        if (platitorTva) {
            BigDecimal bg1 = valoare.multiply(this.tva);
            // Scale 3 with HALF_EVEN keeps fractions of a cent; getTotalVat later rounds this
            // half-up to 2 places.
            this.totalVat = bg1.divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_EVEN);
        } else {
            this.totalVat = BigDecimal.valueOf(0.0);
        }
        // Whichever bIsVat branch runs, only platitorTva picks the price: gross for payers, net
        // otherwise.
        if (bIsVat) {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
            }
        } else {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
            }
        }

        // For non-payers the pret argument is discarded. Example: pret 11.9, net 10, cant 2 gives
        // total 20, not 23.8.
        if (!platitorTva) {
            this.pret = this.pretFaraTva;
            this.total = this.pret.multiply(BigDecimal.valueOf(cant));
        }

    }

    /**
     * Same derivation as the int constructor, but it accepts fractional quantities and sets
     * cantDouble.
     */
    public Articol(boolean platitorTva, int id, String cod, String den, double cant, double pret, double tva,
            int nUnitID, String strUnitName, double nPretWithoutVat, double nPretWithVat, boolean bIsVat, int nVatID) {

        this.platitorTva = platitorTva;
        this.articolId = id;
        this.denumire = den;
        this.cod = cod;
        this.cantitate = cant;
        this.pret = BigDecimal.valueOf(pret);
        this.total = BigDecimal.valueOf(pret).multiply(BigDecimal.valueOf(cant));
        this.tva = BigDecimal.valueOf(tva);
        this.cantDouble = true;
        this.unitID = nUnitID;
        this.unitName = strUnitName;
        this.pretFaraTva = BigDecimal.valueOf(nPretWithoutVat);
        this.pretCuTva = BigDecimal.valueOf(nPretWithVat);
        this.vatFlag = bIsVat;
        this.vatID = nVatID;
        this.valoare = BigDecimal.valueOf(nPretWithoutVat).multiply(BigDecimal.valueOf(cant));
        if (platitorTva) {
            BigDecimal bg1 = valoare.multiply(this.tva);
            this.totalVat = bg1.divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_EVEN);
        } else {
            this.totalVat = BigDecimal.valueOf(0.0);
        }

        if (bIsVat) {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
            }
        } else {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
            }
        }

        if (!platitorTva) {
            this.pret = this.pretFaraTva;
            this.total = this.pret.multiply(BigDecimal.valueOf(cant));
        }
    }

    public boolean isCantDouble() {
        return cantDouble;
    }

    public int getID() {
        return articolId;
    }

    public String getDenumire() {
        return denumire;
    }

    public void setDenumire(String str) {
        this.denumire = str;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String str) {
        this.cod = str;
    }

    /**
     * Truncates toward zero, so 2.7 becomes 2.
     */
    public int getCantitateI() {
        return new Double(this.cantitate).intValue();
    }

    public double getCantitateD() {
        return cantitate;
    }

    /**
     * Changes only the quantity; total, valoare and VAT totals keep their old values.
     */
    public void setCantitateD(double cant) {
        this.cantitate = cant;
    }

    /**
     * Leaves the totals untouched; pair it with addTotal so that total matches the new quantity.
     */
    public void addCantitate(double cant) {
        this.cantitate += cant;

    }

    public void addTotal(BigDecimal total) {
        this.total = this.total.add(total);

    }

    public BigDecimal getTotalB() {
        return total;
    }

    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    public boolean getOnlyShow() {
        return this.onlyShow;
    }

    /**
     * Uses the current pret, pretFaraTva and tva. Example: net 10, tva 19, cant 2 gives valoare 20
     * and totalVat 3.800. VAT is computed for everyone first and then zeroed for non-payers.
     */
    public void setCantitate(double cant) {
        this.cantitate = cant;

        this.total = pret.multiply(BigDecimal.valueOf(cant));

        this.valoare = pretFaraTva.multiply(BigDecimal.valueOf(cant));
        BigDecimal bg1 = valoare.multiply(tva);
        this.totalVat = bg1.divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_EVEN);

        if (this.vatFlag) {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
                this.totalVat = BigDecimal.valueOf(0.0);
            }
        } else {
            if (platitorTva) {
                this.totalFull = pretCuTva.multiply(BigDecimal.valueOf(cant));
            } else {
                this.totalFull = pretFaraTva.multiply(BigDecimal.valueOf(cant));
                this.totalVat = BigDecimal.valueOf(0.0);
            }
        }

    }

    /**
     * Half-up to 2 places: 2.345 becomes 2.35.
     */
    public double getPret() {
        return pret.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public void setPret(double pret) {
        this.pret = BigDecimal.valueOf(pret);
    }

    public double getTotal() {
        return total.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public double getTva() {
        return tva.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * stripTrailingZeros shortens 19.00 to "19 %" and 5.50 to "5.5 %".
     */
    public String getTvaString() {
        if (this.tva == null) {
            return "";
        } else {
            return (tva.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()) + " %";
        }

    }

    /**
     * BigDecimal.valueOf throws for NaN or infinite input; that is logged at SEVERE under another
     * class's logger and "" is returned.
     */
    public static String formatTva(double tva) {
        try {
            return (BigDecimal.valueOf(tva).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().
                            toPlainString()) + " %";
        } catch (Exception ex) {
            Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    public void setTva(double tva) {
        this.tva = BigDecimal.valueOf(tva);
    }

    public int getUnitID() {
        return unitID;

    }

    public String getUnitName() {
        return unitName;
    }

    public double getPretWithoutVat() {
        return pretFaraTva.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public double getPretWithVat() {
        return pretCuTva.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public boolean isVat() {
        return vatFlag;
    }

    public int getVatID() {
        return vatID;
    }

    public double getTotalValue() {
        return valoare.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public double getTotalVat() {
        return totalVat.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds to 3 decimals, unlike the other getters.
     */
    public double getTotalFull() {
        return totalFull.setScale(3, RoundingMode.HALF_UP).doubleValue();
    }

}
