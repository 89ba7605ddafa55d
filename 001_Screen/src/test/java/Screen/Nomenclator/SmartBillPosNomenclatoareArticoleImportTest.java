package Screen.Nomenclator;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Controls.SmartBillPosComboText;
import Core.Articol;
import Dialogs.*;
import Main.*;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.*;
import javax.swing.SwingUtilities;
import jxl.*;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import ro.welnobex.db.*;

/**
 * The article catalogue of a VAT payer using codes (the defaults on a new database): an .xls in the
 * template's layout goes through the Import button, step one (file chooser, header check,
 * confirmation) into core_product, and the Export button writes the catalogue to an .xls. Rows with
 * a bad or missing price are refused, listed in step two and marked in red on their own row.
 */
class SmartBillPosNomenclatoareArticoleImportTest {

    @TempDir
    Path tempDir;
    SmartBillPosNomenclatoareArticole panel;

    @BeforeEach
    void startProgram() throws Exception {
        panel = startOn(tempDir).getSmartBillPosMain().getSmartBillPosNomenclatoareArticole();
        // a unit stored the way the settings page (SmartBillPosUM) adds it
        sql(" INSERT INTO core_measuringunit ( name, description )  VALUES( ?, ? )  ", "buc", "bucata");
    }

    @AfterEach
    void closeWindows() throws Exception {
        // e.g. the message of Desktop.open, which has no program for .xls here
        SwingUtilities.invokeAndWait(() -> Arrays.stream(java.awt.Window.getWindows()).forEach(java.awt.Window::dispose));
    }

    @Test
    void importedArticlesAreStoredAndExported() throws Exception {
        // "l" is not a stored unit, yet it comes back in the query below as the product's unit, so
        // the import adds it. Percentages 9 and 19 must match existing VAT rates.
        importThroughDialogs(sheet("articole.xls", "Paine alba", "P001", "buc", "3.5", "9", "Lapte", "L002", "l", "6.2", "19"));
        waitUntil(() -> count("core_product") == 2);
        waitFor(SmartBillPosDialogInfo.class).dispose();
        // group_concat follows insertion order here, which gives the sheet's row order.
        assertEquals("Paine alba|P001|buc|3.5|9;Lapte|L002|l|6.2|19", DBAccess.executeWithHandler("SELECT group_concat(p.name||'|'||p.code"
                + "||'|'||u.name||'|'||p.price||'|'||v.percentage, ';') FROM core_product p JOIN core_measuringunit u ON u.id = p.measuring_unit_id"
                + " JOIN core_vatcode v ON v.id = p.vat_code_id", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey()));

        File out = tempDir.resolve("export.xls").toFile();
        pressLater(panel, "exportButton");
        approve(out);
        // The export is written after the chooser closes. rows gives "" while the file can't be
        // read yet, so the last row's "19;" marks a finished file.
        waitUntil(() -> rows(out).endsWith("19;"));
        assertEquals("Denumire|Cod|UM|Pret|TVA;Paine alba|P001|buc|3.5|9;Lapte|L002|l|6.2|19;", rows(out));
    }

    @Test
    void rowsWithoutAValidPriceAreRefusedAndMarked() throws Exception {
        // "abc" is stored as a text cell because it fails the number pattern; null leaves Ceai
        // without a price cell.
        File xls = sheet("erori.xls", "Paine", "P001", "buc", "3.5", "9", "Cafea", "C002", "buc", "abc", "19", "Ceai", "T003", "buc", null, "19");
        importThroughDialogs(xls);
        SmartBillPosDialogImportStep2 step2 = waitFor(SmartBillPosDialogImportStep2.class);
        SmartBillPosNomenclatoareArticole.ImportResults res = (SmartBillPosNomenclatoareArticole.ImportResults) field(step2, "importResults");
        SwingUtilities.invokeAndWait(step2::dispose);
        ResourceBundle rb = SmartBillPos.resourceBundle;
        // Row numbers count the header as row 1: Cafea is sheet row index 2, reported as 3; Ceai
        // is index 3, reported as 4.
        assertEquals("3 " + rb.getString("SMBP.import_error_explicatii_coloana_invalid_pret") + " 4 " + rb.getString("SMBP.import_error_explicatii_coloana_gol_pret"),
                res.errors.get(0).row + " " + res.errors.get(0).message + " " + res.errors.get(1).row + " " + res.errors.get(1).message);
        // Added, refused, stored: Paine goes in, Cafea and Ceai are refused.
        assertEquals("1 2 1", res.addedCount + " " + res.errorCount + " " + count("core_product"));
        Workbook wb = Workbook.getWorkbook(xls); // written back: the refused price cells in red, on their own rows
        Sheet s = wb.getSheet(0);
        // Cells are (column, row): (3,2) and (3,3) are the Pret cells of Cafea and Ceai, and (0,3)
        // is Ceai's name cell in rose. The sheet still has 4 rows, so the marks go on the rows
        // themselves.
        assertEquals(Colour.RED + " " + Colour.RED + " " + Colour.ROSE + " 4", s.getCell(3, 2).getCellFormat().getBackgroundColour() + " "
                + s.getCell(3, 3).getCellFormat().getBackgroundColour() + " " + s.getCell(0, 3).getCellFormat().getBackgroundColour() + " " + s.getRows());
        wb.close();
    }

    @Test
    void anArticleIsAddedModifiedAndDeletedThroughItsDialog() throws Exception {
        // ADAUGĂ: a new unit typed in, the company's default VAT rate preselected
        SmartBillPosDialogNomenclatorArticol dlg = openArticle(() -> press(panel, "addButton"));
        run(() -> {
            text(dlg, "nameText").setText("Cafea");
            text(dlg, "codeText").setText("C100");
            ((SmartBillPosComboText) field(dlg, "unitCombo")).setText("kg");
            text(dlg, "priceText").setText("12.5");
            press(dlg, "saveButton");
        });
        int id = DBAccess.executeForInt("SELECT p.id FROM core_product p JOIN core_measuringunit u ON u.id = p.measuring_unit_id JOIN core_vatcode v"
                + " ON v.id = p.vat_code_id WHERE p.name = 'Cafea' AND u.name = 'kg' AND v.is_implicit = 1", new Object[]{}, "__application__", DBAccess.getFirmakey());
        // a click on its row opens it filled in; a changed price is stored
        SmartBillPosDialogNomenclatorArticol mod = openArticle(() -> clickRow(id));
        assertEquals("Cafea C100 kg", onEdt(() -> text(mod, "nameText").getText() + " " + text(mod, "codeText").getText() + " "
                + ((SmartBillPosComboText) field(mod, "unitCombo")).getText()));
        run(() -> {
            text(mod, "priceText").setText("14");
            press(mod, "saveButton");
        });
        // The modified row keeps its id and stays undeleted.
        assertEquals(1, count("core_product WHERE id = " + id + " AND price = 14 AND is_deleted = 0"));
        // ȘTERGE PRODUS, confirmed
        SmartBillPosDialogNomenclatorArticol del = openArticle(() -> clickRow(id));
        pressLater(del, "deleteButton");
        answerOk();
        // Deleting only flags the row; it stays in core_product.
        waitUntil(() -> count("core_product WHERE id = " + id + " AND is_deleted = 1") == 1);
        // an empty name is refused with its message
        SmartBillPosDialogNomenclatorArticol empty = openArticle(() -> press(panel, "addButton"));
        pressLater(empty, "saveButton");
        waitFor(w -> w instanceof SmartBillPosDialogInfo && SmartBillPos.resourceBundle.getString("SMBP.denumire_empty").equals(label(w)));
        // Still 1: the flagged Cafea row, and no row for the empty name.
        assertEquals(1, count("core_product"));
    }

    @Test
    void aSearchWithAnUnderscoreFindsItsArticle() throws Exception {
        for (String name : new String[]{"Apa_plata", "Apa minerala"}) {
            // The code equals the name, so each row has a distinct code. Unit 1 is the "buc" added
            // in setup.
            sql("INSERT INTO core_product (name, code, price, measuring_unit_id, currency_id, vat_code_id) VALUES (?, ?, 2, 1, 1, 1)", name, name);
        }
        run(() -> {
            // The search is lower-case against "Apa_plata" and must find it with the underscore in
            // it; "Apa minerala" must not show.
            text(panel, "searchField").setText("apa_p");
            panel.navigateToIndex(1);
        });
        assertEquals("Apa_plata", onEdt(() -> all(panel).filter(c -> c instanceof SmartBillPosNomenclatoareArticoleArticol)
                .map(c -> ((Articol) field(c, "article")).getDenumire()).reduce((a, b) -> a + "," + b).orElse("")));
    }

    SmartBillPosDialogNomenclatorArticol openArticle(Runnable open) throws Exception {
        // The dialog is opened from a queued task, so this thread is free to wait for it and drive
        // it.
        SwingUtilities.invokeLater(open);
        return waitFor(SmartBillPosDialogNomenclatorArticol.class);
    }

    void clickRow(int id) {
        Component row = all(panel).filter(c -> c instanceof SmartBillPosNomenclatoareArticoleArticol
                && ((Articol) field(c, "article")).getID() == id).findFirst().orElseThrow();
        // One left click with clickCount 1, dispatched straight to the row.
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    /** Import button, step one's Load button, the file chooser and the confirmation, answered as a user does. */
    void importThroughDialogs(File xls) throws Exception {
        pressLater(panel, "importButton");
        pressLater(waitFor(SmartBillPosDialogImportStep1.class), "loadButton");
        approve(xls);
        answerOk();
    }

    /** The template's header, then rows of five cells; numbers as number cells, null as no cell. */
    File sheet(String name, String... cells) throws Exception {
        File f = tempDir.resolve(name).toFile();
        WritableWorkbook wb = Workbook.createWorkbook(f);
        WritableSheet s = wb.createSheet("Produse", 0);
        String[] header = {"Denumire", "Cod", "UM", "Pret", "TVA"};
        // Index i walks the header and then the cells, five per row. For example, i = 8 is
        // cells[3], at column 3, row 1 (the first data row).
        for (int i = 0; i < header.length + cells.length; i++) {
            String v = i < 5 ? header[i] : cells[i - 5];
            if (v != null) {
                // Only data cells made of digits and dots become number cells; the header always
                // stays text.
                s.addCell(i >= 5 && v.matches("[0-9.]+") ? new jxl.write.Number(i % 5, i / 5, Double.parseDouble(v)) : new Label(i % 5, i / 5, v));
            }
        }
        wb.write();
        wb.close();
        return f;
    }

    static String rows(File f) {
        StringBuilder b = new StringBuilder();
        try {
            Sheet s = Workbook.getWorkbook(f).getSheet(0);
            // Reads row by row: "|" between cells, ";" after each row's last column.
            for (int i = 0; i < s.getRows() * s.getColumns(); i++) {
                b.append(s.getCell(i % s.getColumns(), i / s.getColumns()).getContents()).append((i + 1) % s.getColumns() == 0 ? ";" : "|");
            }
        } catch (Exception e) {
            return "";
        }
        return b.toString();
    }
}
