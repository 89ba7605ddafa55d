/*
 * Unit-of-measure choice holding an id, a full name and an abbreviation.
 */
package Core;

public class UMCombo {

    public long umId;
    public String denumire;
    public String abreviere;

    public UMCombo(long umId, String denumire, String abreviere) {
        this.umId = umId;
        this.denumire = denumire;
        this.abreviere = abreviere;
    }

}
