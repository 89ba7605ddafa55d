package Core;

/**
 * One spreadsheet row of an article import, with its cells as read. The import later sets unitId
 * and may replace tva with the id of the matching VAT code.
 */
public class ArticolImportDetalii {

    public int row;
    public String cod;
    public String denumire;
    public String um;
    /**
     * Price and VAT hold the cell text as read; they are not parsed here.
     */
    public String pret;
    public String tva;
    /**
     * Stays 0 until the import sets it.
     */
    public int unitId;

    /**
     * @param row the 1-based row number in the sheet
     */
    public ArticolImportDetalii(int row, String cod, String denumire, String um, String pret, String tva) {
        this.row = row;
        this.cod = cod;
        this.denumire = denumire;
        this.um = um;
        this.pret = pret;
        this.tva = tva;
    }

}
