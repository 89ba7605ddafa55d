/*
 * Runs the Salvari tab of a main frame started on a temp-folder database by pressing its buttons
 * and answering the chooser and dialogs they open, then checks the results. Setup saves one
 * company, backs it up to salvare.spf and waits for the success info dialog. Teardown disposes
 * every window and closes the company connection. The one restore that reaches its confirmation is
 * answered No, and the auto-backups restores drop into ./reports are found by diffing listings and
 * deleted.
 */
package Screen.Configurari.Salvari;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.*;

import Dialogs.*;
import Main.*;
import Settings.SmartBillPosPropertyConfig;
import java.awt.*;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.zip.*;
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
        frm = startOn(tempDir);
        saveCompany("Magazin Test SRL", "RO12345674");
        // The panel is read from the configuration's salvarePanel field, so presses go to the
        // instance the frame actually shows.
        tab = (SmartBillPosSalvareRestaurare) field(frm.getSmartBillPosMain().getSmartBillConfigurare(), "salvarePanel");
        // SALVEAZĂ, then the chooser approved with a file in the temp folder
        backup = tempDir.resolve("salvare.spf").toFile();
        // Order matters: the press opens the chooser that approve answers, then waitFor blocks
        // until an info dialog shows the localized success text.
        pressLater(tab, "saveButton");
        approve(backup);
        waitFor(w -> isInfo(w, "SMBP.succes_salvare_db"));
        // Without this, the still-open success dialog would satisfy a later waitFor on the same
        // key at once.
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
        // a config without info#timeout: the success message still shows
        SmartBillPosPropertyConfig config = SmartBillPos.propertyConfig;
        // Only info#timeout is overridden, and it returns the caller's default objType; every
        // other key goes to the saved config.
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                return strKey.equals("info") && strTip.equals("timeout") ? objType : config.getConfigValue(strKey, strTip, objType);
            }
        };
        pressLater(tab, "saveButton");
        approve(tempDir.resolve("salvare2.spf").toFile());
        waitFor(w -> isInfo(w, "SMBP.succes_salvare_db"));
    }

    @Test
    void restoreRefusesANonBackupAZipWithoutDatabaseAndAnotherCompanysBackup() throws Exception {
        // The current company now differs from the one inside salvare.spf, so the confirmation
        // must name the backup's company.
        saveCompany("Alta Firma SRL", "RO18547290");
        File notBackup = Files.writeString(tempDir.resolve("notes.spf"), "not a zip").toFile();
        // Snapshot of ./reports taken before any restore, so only files made by this test are
        // counted and deleted.
        List<File> before = List.of(reports());

        restore(notBackup);
        waitFor(w -> isInfo(w, "SMBP.error_restaurare_format_incorect"));
        run(() -> frm.closeInfoDialogs());
        File zipWithoutDb = tempDir.resolve("other.spf").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipWithoutDb))) {
            out.putNextEntry(new ZipEntry("notes.txt"));
        }
        // A real zip is refused too when it has no SmartBillPos.db entry, with the same
        // format-error message.
        restore(zipWithoutDb);
        waitFor(w -> isInfo(w, "SMBP.error_restaurare_format_incorect"));
        restore(backup);
        Window warning = waitFor(w -> w instanceof SmartBillPosDialogConfirm);
        String text = label(warning);
        pressLater(warning, "noButton"); // before any assert: a restore that goes on writes ./db
        waitFor(w -> isInfo(w, "SMBP.cancel_restaurare"));
        assertTrue(text.contains("Magazin Test SRL (CIF RO12345674)"), text);
        // app#restoreAutoBackup: each restore first zipped the current database into ./reports/
        List<File> made = new ArrayList<>(List.of(reports()));
        made.removeAll(before);
        made.forEach(File::delete);
        // Three restores (notes.spf, other.spf, salvare.spf) give three auto-backups, so the
        // current database is zipped even before a file is refused.
        assertEquals(3, made.size());
        frm.loadCompanyDetails();
        // Alta Firma is still the current company, showing the cancelled restore changed nothing.
        assertEquals("Alta Firma SRL", frm.getCrtFirma().getNume());
    }

    void saveCompany(String name, String cif) throws Exception {
        insertCompany(name, cif);
        SwingUtilities.invokeAndWait(() -> frm.loadCompanyDetails());
    }

    static File[] reports() {
        File[] files = new File("./reports").listFiles((d, n) -> n.startsWith("SmartBillPos_salvare_automata_restaurare_"));
        // listFiles returns null when ./reports does not exist, which becomes an empty array.
        return files == null ? new File[0] : files;
    }

    /** RESTAUREAZĂ, OK to replacing the current company, then the chooser approved with the file. */
    void restore(File file) throws Exception {
        pressLater(tab, "restoreButton");
        // The replace-company question comes before the chooser, so it is answered first.
        answerOk();
        approve(file);
    }

    static boolean isInfo(Window w, String key) {
        // Dialogs are matched by their label text against the resource bundle string, not by key.
        return w instanceof SmartBillPosDialogInfo && SmartBillPos.resourceBundle.getString(key).equals(label(w));
    }
}
