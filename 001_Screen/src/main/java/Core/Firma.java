/*
 * Mutable bean for a company. The string fields nume, cif, localitate, judet and adresa start
 * empty rather than null, and the VAT-payer flag starts true. Getters and setters read and write
 * these fields directly, with no checks.
 */
package Core;

public class Firma {

    int firmaId = 0;
    private String nume = "";
    private String cif = "";
    private String localitate = "";
    private String judet = "";
    private String adresa = "";
    /**
     * isPlatitorTva returns true until setIsPlatitorTva changes it.
     */
    private boolean platitorTva = true;

    public int getId() {
        return firmaId;
    }

    /**
     * Decimal string of the id, e.g. 42 gives "42".
     */
    public String getStringID() {
        return new Integer(this.firmaId).toString();
    }

    public void setId(int firmaId) {
        this.firmaId = firmaId;
    }

    public String getNume() {
        return nume;
    }

    public void setNume(String nume) {
        this.nume = nume;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getLocalitate() {
        return localitate;
    }

    public void setLocalitate(String localitate) {
        this.localitate = localitate;
    }

    public String getJudet() {
        return judet;
    }

    public void setJudet(String judet) {
        this.judet = judet;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public boolean isPlatitorTva() {
        return platitorTva;
    }

    public void setIsPlatitorTva(boolean platitorTva) {
        this.platitorTva = platitorTva;
    }

}
