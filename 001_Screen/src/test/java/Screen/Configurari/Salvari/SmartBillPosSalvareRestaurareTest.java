package Screen.Configurari.Salvari;

import static org.junit.jupiter.api.Assertions.*;

import Dialogs.*;
import Main.*;
import Settings.*;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipFile;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import ro.welnobex.Common;
import ro.welnobex.db.*;

/**
 * The Salvari tab on a database in a temp folder (needs a display). A restore that goes through
 * writes ./db/SmartBillPos.db, the developer's own database, so no test lets one go through.
 */
class SmartBillPosSalvareRestaurareTest {

    @TempDir Path tempDir;
    SmartBillPosMainFrame frm;
    SmartBillPosSalvareRestaurare tab;
    File backup;

    @BeforeEach
    void frameOnANewDatabase() throws Exception {
        String strDb = tempDir.resolve("SmartBillPos.db").toString();
        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override public Object getConfigValue(String strKey, String strTip, Object objType) {
                return strKey.equals("sqlite") && strTip.equals("filename") ? strDb : super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0, (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();
        DBConnection.checkDatabase(tempDir + "/", "SmartBillPos.db");
        SwingUtilities.invokeAndWait(() -> frm = new SmartBillPosMainFrame());
        saveCompany("Magazin Test SRL", "RO12345674");
        tab = (SmartBillPosSalvareRestaurare) field(frm.getSmartBillPosMain().getSmartBillConfigurare(), "salvarePanel");
        // SALVEAZĂ, then the chooser approved with a file in the temp folder
        backup = tempDir.resolve("salvare.spf").toFile();
        press(tab, "saveButton");
        choose(backup);
        waitFor(w -> isInfo(w, "SMBP.succes_salvare_db"));
        SwingUtilities.invokeAndWait(() -> frm.closeInfoDialogs());
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        DBAccess.closeConnection("__application__", DBAccess.getFirmakey());
    }

    @Test
    void saveZipsTheCompanyDatabaseIntoTheChosenFile() throws Exception {
        try (ZipFile zip = new ZipFile(backup)) {
            assertNotNull(zip.getEntry("SmartBillPos.db"));
        }
        HashMap<?, ?> info = Common.readBackupInfo(backup.getPath());
        assertEquals("RO12345674", info.get("cif"));
        assertEquals("Magazin Test SRL", info.get("denumire"));
    }

    @Test
    void restoreRefusesANonBackupAndAnotherCompanysBackup() throws Exception {
        saveCompany("Alta Firma SRL", "RO18547290");
        File notBackup = Files.writeString(tempDir.resolve("notes.spf"), "not a zip").toFile();
        List<File> before = List.of(reports());

        restore(notBackup);
        waitFor(w -> isInfo(w, "SMBP.error_restaurare_format_incorect"));
        restore(backup);
        Window warning = waitFor(w -> w instanceof SmartBillPosDialogConfirm);
        String text = ((JLabel) field(warning, "textLabel")).getText();
        press(warning, "noButton"); // before any assert: a restore that goes on writes ./db
        waitFor(w -> isInfo(w, "SMBP.cancel_restaurare"));
        assertTrue(text.contains("Magazin Test SRL (CIF RO12345674)"), text);
        // app#restoreAutoBackup: each restore first zipped the current database into ./reports/
        List<File> made = new ArrayList<>(List.of(reports()));
        made.removeAll(before);
        made.forEach(File::delete);
        assertEquals(2, made.size());
        frm.loadCompanyDetails();
        assertEquals("Alta Firma SRL", frm.getCrtFirma().getNume());
    }

    void saveCompany(String name, String cif) throws Exception {
        // as the company screen saves it (SmartBillPosFirma.saveFirma): each save adds a row
        DBAccess.executeUpdate("INSERT INTO core_companydetails (name, cif, city, county, country, address, is_vat_payer, tva_la_incasare, reg_com) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{name, cif, "Cluj-Napoca", "Cluj", "ROMANIA", "Str. Memorandumului 1", "1", "0", ""}, "__application__", DBAccess.getFirmakey());
        SwingUtilities.invokeAndWait(() -> frm.loadCompanyDetails());
    }

    static File[] reports() {
        File[] files = new File("./reports").listFiles((d, n) -> n.startsWith("SmartBillPos_salvare_automata_restaurare_"));
        return files == null ? new File[0] : files;
    }

    /** RESTAUREAZĂ, OK to replacing the current company, then the chooser approved with the file. */
    void restore(File file) throws Exception {
        press(tab, "restoreButton");
        press(waitFor(w -> w instanceof SmartBillPosDialogConfirm), "okButton");
        choose(file);
    }

    /** The chooser's dialog holds the chooser alone (JFileChooser.createDialog). */
    static void choose(File file) throws Exception {
        Window w = waitFor(d -> d instanceof JDialog && List.of(((JDialog) d).getContentPane().getComponents()).stream().anyMatch(c -> c instanceof JFileChooser));
        JFileChooser fc = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
    }

    static boolean isInfo(Window w, String key) {
        return w instanceof SmartBillPosDialogInfo && SmartBillPos.resourceBundle.getString(key).equals(((JLabel) field(w, "textLabel")).getText());
    }

    static Window waitFor(Predicate<Window> test) throws InterruptedException {
        for (int i = 0; i < 300; i++, Thread.sleep(50))
            for (Window w : Window.getWindows()) if (w.isShowing() && test.test(w)) return w;
        throw new AssertionError("window not shown");
    }

    /** A mouse press, queued on the EDT: what it opens may be modal. */
    static void press(Object owner, String name) {
        Component c = (Component) field(owner, name);
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    }

    static Object field(Object owner, String name) {
        try { Field f = owner.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(owner); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
