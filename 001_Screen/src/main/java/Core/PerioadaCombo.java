/*
 * Holds a period choice: a display caption, a value string and whether it is preselected.
 */
package Core;

public class PerioadaCombo {

    public String caption;
    public String valoare;
    public boolean selected;

    public PerioadaCombo(String caption, String valoare, boolean selected) {
        this.selected = selected;
        this.caption = caption;
        this.valoare = valoare;
    }
}
