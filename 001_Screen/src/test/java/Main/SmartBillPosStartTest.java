/*
 * The frame is built on a temporary database, then shown by a task queued on the event thread. The
 * test thread only waits for windows and reads results. Every change to a component runs on the
 * event thread: first a save with a blank name, then a save with a real name.
 */
package Main;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogConfigurareFirma;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogSecondStep;

import Screen.Configurari.Firma.SmartBillPosFirma;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * The first start on a new database, as SmartBillPos.main starts it, with the database in a
 * temporary folder: the schema is built, the first-step company dialog refuses a blank name and
 * saves the company, the trial starts and the main window shows the sale screen. Needs a display.
 */
class SmartBillPosStartTest {

    @TempDir
    Path tempDir;

    @Test
    void firstStartConfiguresTheCompanyAndShowsTheSale() throws Exception {
        SmartBillPosMainFrame frm = startOn(tempDir);
        // The frame is shown through invokeLater because showing it opens the company dialog,
        // which may be modal and would hold the test thread.
        SwingUtilities.invokeLater(() -> {
            frm.setUndecorated(true);
            frm.maximize();
            frm.resizeToCurrent();
            frm.setVisible(true);
        });

        SmartBillPosFirma firma = (SmartBillPosFirma) field(waitFor(SmartBillPosDialogConfigurareFirma.class), "firmaPanel");
        SwingUtilities.invokeAndWait(() -> {
            // A name of only spaces counts as blank, so the first save is refused with the name
            // message.
            text(firma, "denumireText").setText("  ");
            text(firma, "cifText").setText("RO12345674");
            text(firma, "localitateText").setText("Cluj-Napoca");
            text(firma, "judetText").setText("Cluj");
            text(firma, "adresaText").setText("Str. Memorandumului 1");
            press(firma, "platitorTvaYesButton");
            press(firma, "tvaLaIncasareNoButton");
            firma.validateForm();
            firma.saveFirma();
        });
        SmartBillPosDialogInfo info = waitFor(SmartBillPosDialogInfo.class);
        assertTrue(label(info).contains(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_denumire")));
        // The refused save stores no company row.
        assertEquals(0, count("core_companydetails"));

        SwingUtilities.invokeAndWait(() -> {
            // The message is closed before the name is corrected and the form is saved again.
            info.dispose();
            text(firma, "denumireText").setText("Magazin Test SRL");
            firma.saveFirma();
        });
        // The second-step dialog is closed without being answered; the company is already stored
        // by then.
        waitFor(SmartBillPosDialogSecondStep.class).dispose();

        assertEquals(1, count("core_companydetails"));
        // On the day of the first start the trial count is 1.
        assertEquals(1, Common.getTrialDays(SmartBillPosMainFrame.APPLICATION_KEY, DBAccess.getFirmakey()));
        SwingUtilities.invokeAndWait(() -> assertTrue(frm.getSmartBillPosMain().getSmartBillBonVanzare().isShowing()));
        // The frame is disposed so that its windows do not outlive the test.
        SwingUtilities.invokeAndWait(() -> frm.dispose());
    }
}
