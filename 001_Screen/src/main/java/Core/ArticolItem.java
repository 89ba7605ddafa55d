/*
 * Public-field holder for an item entry; isArticol keeps whatever flag the caller passed.
 */
package Core;

public class ArticolItem {

    public int itemId;
    public String cod;
    public String denumire;
    public double pret;
    public double cantitate;
    public String imagine;
    public boolean isArticol;
    public double valoare;

    /**
     * Leaves pret, valoare and cantitate at zero and imagine null; neither constructor sets
     * cantitate.
     */
    public ArticolItem(boolean isArt, int itemId, String cod, String denumire) {
        this.itemId = itemId;
        this.cod = cod;
        this.denumire = denumire;
        this.isArticol = isArt;
    }

    public ArticolItem(boolean isArt, int itemId, String cod, String denumire, double pret, String imagine, double valoare) {
        this.itemId = itemId;
        this.cod = cod;
        this.denumire = denumire;
        this.pret = pret;
        this.imagine = imagine;
        this.isArticol = isArt;
        this.valoare = valoare;

    }

}
