package Screen.Nomenclator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Dialogs.*;
import Main.*;
import Settings.*;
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
class SmartBillPosNomenclatoareArticoleImportTest extends SwingAnswers {

    @TempDir
    Path tempDir;
    SmartBillPosNomenclatoareArticole panel;

    @BeforeEach
    void startProgram() throws Exception {
        String strDb = tempDir.resolve("SmartBillPos.db").toString();
        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                return strKey.equals("sqlite") && strTip.equals("filename") ? strDb : super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0,
                (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();
        DBConnection.checkDatabase(tempDir + "/", "SmartBillPos.db");
        SwingUtilities.invokeAndWait(() -> panel = new SmartBillPosMainFrame().getSmartBillPosMain().getSmartBillPosNomenclatoareArticole());
        // a unit stored the way the settings page (SmartBillPosUM) adds it
        DBAccess.executeUpdate(" INSERT INTO core_measuringunit ( name, description )  VALUES( ?, ? )  ",
                new Object[]{"buc", "bucata"}, "__application__", DBAccess.getFirmakey());
    }

    @AfterEach
    void closeWindows() throws Exception {
        // e.g. the message of Desktop.open, which has no program for .xls here
        SwingUtilities.invokeAndWait(() -> Arrays.stream(java.awt.Window.getWindows()).forEach(java.awt.Window::dispose));
    }

    @Test
    void importedArticlesAreStoredAndExported() throws Exception {
        importThroughDialogs(sheet("articole.xls", "Paine alba", "P001", "buc", "3.5", "9", "Lapte", "L002", "l", "6.2", "19"));
        waitUntil(() -> count() == 2);
        waitFor(SmartBillPosDialogInfo.class).dispose();
        assertEquals("Paine alba|P001|buc|3.5|9;Lapte|L002|l|6.2|19", DBAccess.executeWithHandler("SELECT group_concat(p.name||'|'||p.code"
                + "||'|'||u.name||'|'||p.price||'|'||v.percentage, ';') FROM core_product p JOIN core_measuringunit u ON u.id = p.measuring_unit_id"
                + " JOIN core_vatcode v ON v.id = p.vat_code_id", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey()));

        File out = tempDir.resolve("export.xls").toFile();
        SwingUtilities.invokeLater(() -> press(panel, "exportButton"));
        approve(out);
        waitUntil(() -> rows(out).endsWith("19;"));
        assertEquals("Denumire|Cod|UM|Pret|TVA;Paine alba|P001|buc|3.5|9;Lapte|L002|l|6.2|19;", rows(out));
    }

    @Test
    void rowsWithoutAValidPriceAreRefusedAndMarked() throws Exception {
        File xls = sheet("erori.xls", "Paine", "P001", "buc", "3.5", "9", "Cafea", "C002", "buc", "abc", "19", "Ceai", "T003", "buc", null, "19");
        importThroughDialogs(xls);
        SmartBillPosDialogImportStep2 step2 = waitFor(SmartBillPosDialogImportStep2.class);
        SmartBillPosNomenclatoareArticole.ImportResults res = (SmartBillPosNomenclatoareArticole.ImportResults) field(step2, "importResults");
        SwingUtilities.invokeAndWait(step2::dispose);
        ResourceBundle rb = SmartBillPos.resourceBundle;
        assertEquals("3 " + rb.getString("SMBP.import_error_explicatii_coloana_invalid_pret") + " 4 " + rb.getString("SMBP.import_error_explicatii_coloana_gol_pret"),
                res.errors.get(0).row + " " + res.errors.get(0).message + " " + res.errors.get(1).row + " " + res.errors.get(1).message);
        assertEquals("1 2 1", res.addedCount + " " + res.errorCount + " " + count());
        Workbook wb = Workbook.getWorkbook(xls); // written back: the refused price cells in red, on their own rows
        Sheet s = wb.getSheet(0);
        assertEquals(Colour.RED + " " + Colour.RED + " " + Colour.ROSE + " 4", s.getCell(3, 2).getCellFormat().getBackgroundColour() + " "
                + s.getCell(3, 3).getCellFormat().getBackgroundColour() + " " + s.getCell(0, 3).getCellFormat().getBackgroundColour() + " " + s.getRows());
        wb.close();
    }

    /** Import button, step one's Load button, the file chooser and the confirmation, answered as a user does. */
    void importThroughDialogs(File xls) throws Exception {
        SwingUtilities.invokeLater(() -> press(panel, "importButton"));
        SmartBillPosDialogImportStep1 step1 = waitFor(SmartBillPosDialogImportStep1.class);
        SwingUtilities.invokeLater(() -> press(step1, "loadButton"));
        approve(xls);
        SmartBillPosDialogConfirm confirm = waitFor(SmartBillPosDialogConfirm.class);
        SwingUtilities.invokeLater(() -> press(confirm, "okButton"));
    }

    /** The template's header, then rows of five cells; numbers as number cells, null as no cell. */
    File sheet(String name, String... cells) throws Exception {
        File f = tempDir.resolve(name).toFile();
        WritableWorkbook wb = Workbook.createWorkbook(f);
        WritableSheet s = wb.createSheet("Produse", 0);
        String[] header = {"Denumire", "Cod", "UM", "Pret", "TVA"};
        for (int i = 0; i < header.length + cells.length; i++) {
            String v = i < 5 ? header[i] : cells[i - 5];
            if (v != null) {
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
            for (int i = 0; i < s.getRows() * s.getColumns(); i++) {
                b.append(s.getCell(i % s.getColumns(), i / s.getColumns()).getContents()).append((i + 1) % s.getColumns() == 0 ? ";" : "|");
            }
        } catch (Exception e) {
            return "";
        }
        return b.toString();
    }

    static int count() {
        return DBAccess.executeForInt("SELECT COUNT(*) FROM core_product", new Object[]{}, "__application__", DBAccess.getFirmakey());
    }
}
