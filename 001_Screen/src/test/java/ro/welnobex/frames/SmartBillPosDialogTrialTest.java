package ro.welnobex.frames;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogInfo;
import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.time.LocalDate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * The trial dialog the main frame opens from day 7, on a database in a temp folder: a wrong code
 * typed into its activation panel is refused with its message and the program stays in trial.
 * Needs a display.
 */
class SmartBillPosDialogTrialTest {

    @TempDir
    Path tempDir;

    @Test
    void wrongActivationCodeIsRefused() throws Exception {
        SmartBillPosMainFrame frm = startOn(tempDir);
        // the company (as the company screen saves it) and a trial started 9 days ago (as startTrial stores it)
        insertCompany("Magazin Test SRL", "RO12345674");
        // Starting 9 days ago gives day 10, the number expected in the dialog text below.
        sql("INSERT INTO core_variables (type, val) VALUES (?, ?)", "trial", Common.encrypt(LocalDate.now().minusDays(9).toString()));
        // This is loaded after the inserts so the frame sees the company.
        SwingUtilities.invokeAndWait(() -> frm.loadCompanyDetails());

        // This uses invokeLater because the modal dialog would block the calling thread until it
        // closes.
        SwingUtilities.invokeLater(() -> new SmartBillPosDialogTrial(frm));
        SmartBillPosDialogTrial trial = waitFor(SmartBillPosDialogTrial.class);
        String day = SmartBillPos.resourceBundle.getString("SMBP.trial_text_1")
                .replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application")).replace("[X]", "10");
        assertTrue(shows(trial.getContentPane(), day), day);
        SmartBillPosDialodTrialActiveaza panel = trial.activatePanel;
        SwingUtilities.invokeAndWait(() -> {
            panel.codeText.setText(" abc0123456 ");
            // setText fires no key event. The key release is what the panel reacts to before the
            // button is checked.
            panel.codeText.dispatchEvent(new KeyEvent(panel.codeText, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_6, '6'));
            assertTrue(panel.activateButton.isEnabled());
            press(panel.activateButton);
        });

        SmartBillPosDialogInfo info = waitFor(SmartBillPosDialogInfo.class);
        assertEquals(SmartBillPos.resourceBundle.getString("SMBP.error_activare"), label(info));
        // A refused code leaves no stored code row and no activation, and the dialog stays open.
        assertEquals(0, panel.getnRet());
        assertFalse(Common.isActivated());
        assertEquals(0, count("core_variables WHERE type = 'code'"));
        assertTrue(trial.isShowing());

        // CONTINUĂ closes the dialog and the trial goes on
        SwingUtilities.invokeAndWait(() -> press(trial.accessButton));
        assertEquals(0, trial.getAnswer());
        SwingUtilities.invokeAndWait(() -> { info.dispose(); frm.dispose(); });
        // Closing the connection releases the database file in the temp folder.
        DBAccess.closeConnection("__application__", DBAccess.getFirmakey());
    }
}
