/*
 * Groups import detail entries under the key string cheie; descriere is filled in directly by
 * callers.
 */
package Core;

import java.util.ArrayList;
import java.util.List;

public class ArticolImport {

    public String cheie = "";
    public String descriere = "";
    private List<ArticolImportDetalii> detalii = new ArrayList<>();

    public ArticolImport() {
        cheie = "";
    }

    public ArticolImport(String strCheie) {
        cheie = strCheie;

    }

    public void addDetalii(ArticolImportDetalii atr) {
        // Inserts at index 0, so getLista lists the newest entry first; it returns the live list.
        this.detalii.add(0, atr);
    }

    public List<ArticolImportDetalii> getLista() {
        return detalii;
    }

}
