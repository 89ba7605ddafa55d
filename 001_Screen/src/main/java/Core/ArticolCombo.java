/*
 * Public-field holder for an item choice. The two-argument constructor leaves pret at zero and
 * info null, and neither constructor sets cantitate.
 */
package Core;

public class ArticolCombo {

    public String cod;
    public String denumire;
    public double pret;
    public double cantitate;
    public String info;

    public ArticolCombo(String cod, String denumire) {
        this.cod = cod;
        this.denumire = denumire;

    }

    public ArticolCombo(String cod, String denumire, double pret, String info) {
        this.cod = cod;
        this.denumire = denumire;
        this.pret = pret;
        this.info = info;
    }

}
