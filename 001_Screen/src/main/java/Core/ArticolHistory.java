/*
 * Fixed record of an item in a past sale; total is computed once, in the constructor.
 */
package Core;

public class ArticolHistory {

    private int articolId = 0;
    private String denumire = "";
    private String cod = "";
    int cantitate = 0;
    double pret = 0;
    double total = 0;

    public ArticolHistory(int id, String den, String cod, int cant, double pret) {
        this.articolId = id;
        this.denumire = den;
        this.cod = cod;
        this.cantitate = cant;
        this.pret = pret;
        // int × double yields an unrounded double, e.g. 3 × 2.5 = 7.5.
        this.total = cant * pret;
    }

    public int getID() {
        return articolId;
    }

    public String getDenumire() {
        return denumire;
    }

    public String getCod() {
        return cod;
    }

    public int getCantitate() {
        return cantitate;
    }

    public double getPret() {
        return pret;
    }

    public double getTotal() {
        return total;
    }
}
