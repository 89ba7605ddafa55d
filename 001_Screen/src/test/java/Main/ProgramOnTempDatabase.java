package Main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogConfirm;
import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

/**
 * The program as the tests run it: its statics set the way SmartBillPos.main sets them, with the
 * database in a temporary folder, and its windows answered from the test thread as a user answers
 * them. press dispatches at once (call it on the EDT); pressLater queues the press, since what it
 * opens may be modal. Every wait is bounded.
 */
public final class ProgramOnTempDatabase {

    private ProgramOnTempDatabase() {
    }

    /** The program's statics, as SmartBillPos.main sets them, with a new, empty SmartBillPos.db in dir. */
    public static void useDatabaseIn(Path dir) throws Exception {
        // Each run gets its own database file under dir, so tests do not share data.
        String strDb = dir.resolve("SmartBillPos.db").toString();
        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        // The anonymous subclass answers two keys itself and passes every other key to the real
        // configuration.
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                if (strKey.equals("app") && strTip.equals("allowmultipleinstance")) {
                    return Boolean.TRUE; // a copy of the program open on this machine must not stop a test
                }
                // Only the database file name is redirected to dir.
                return strKey.equals("sqlite") && strTip.equals("filename") ? strDb : super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0,
                (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();
        // what ./db/ gives the program: an empty database file (the frame checks only ./db/ and builds the schema)
        DBConnection.checkDatabase(dir + "/", "SmartBillPos.db");
    }

    /** useDatabaseIn(dir), then the main frame built on the EDT, not shown. */
    public static SmartBillPosMainFrame startOn(Path dir) throws Exception {
        useDatabaseIn(dir);
        // The frame is built on the event thread, as Swing requires, and is not made visible.
        return onEdt(SmartBillPosMainFrame::new);
    }

    /** A statement on the program's database; returns the last inserted id. */
    public static int sql(String strSql, Object... params) throws Exception {
        // Runs under the "__application__" key with the current firm key, then reads the last
        // inserted id with the same keys.
        DBAccess.executeUpdate(strSql, params, "__application__", DBAccess.getFirmakey());
        return DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());
    }

    /** SELECT COUNT(*) FROM strFrom (a table, with its joins and WHERE). */
    public static int count(String strFrom) {
        // strFrom is concatenated into the SQL, so only fixed table text from the tests belongs in
        // it.
        return DBAccess.executeForInt("SELECT COUNT(*) FROM " + strFrom, new Object[]{}, "__application__", DBAccess.getFirmakey());
    }

    /** A company as the company screen saves it (SmartBillPosFirma.saveFirma): each save adds a row. */
    public static void insertCompany(String name, String cif) throws Exception {
        sql("INSERT INTO core_companydetails (name, cif, city, county, country, address, is_vat_payer, tva_la_incasare, reg_com) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                name, cif, "Cluj-Napoca", "Cluj", "ROMANIA", "Str. Memorandumului 1", "1", "0", "");
    }

    /** The showing window of exactly that class, waited for. */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        // Matches the exact class only, not its subclasses.
        return type.cast(waitFor(w -> w.getClass() == type, type.getSimpleName()));
    }

    /** The first showing window that passes the test, waited for. */
    public static Window waitFor(Predicate<Window> test) throws Exception {
        return waitFor(test, "window");
    }

    /** Looks on the EDT, so a press queued before is handled (and what it shows is up) first. */
    private static Window waitFor(Predicate<Window> test, String what) throws Exception {
        // 300 tries, 50 ms apart, bound the wait to about 15 seconds. The first look comes at
        // once, and the AssertionError names what was awaited.
        for (int i = 0; i < 300; i++, Thread.sleep(50)) {
            // Only showing windows count, so a hidden or disposed window of the same kind is
            // ignored.
            Window w = onEdt(() -> Arrays.stream(Window.getWindows()).filter(x -> x.isShowing() && test.test(x)).findFirst().orElse(null));
            if (w != null) return w;
        }
        throw new AssertionError(what + " not shown");
    }

    /** Waits for cond, read on the EDT. */
    public static void waitUntil(Callable<Boolean> cond) throws Exception {
        // Same 15-second bound as waitFor. The final assertTrue reads cond once more, so a success
        // on the last moment still passes.
        for (int i = 0; i < 300 && !onEdt(cond); i++) Thread.sleep(50);
        assertTrue(onEdt(cond), "timed out");
    }

    /** OK on the confirmation dialog, and waits until it closes. */
    public static void answerOk() throws Exception {
        SmartBillPosDialogConfirm dlg = waitFor(SmartBillPosDialogConfirm.class);
        // Queued, because this runs on the test thread and press must run on the EDT. waitUntil
        // then watches for the close.
        pressLater(dlg, "okButton");
        waitUntil(() -> !dlg.isShowing());
    }

    /** Picks the file in the open file chooser (its dialog holds the chooser alone, JFileChooser.createDialog) and approves it. */
    public static void approve(File file) throws Exception {
        JDialog dlg = (JDialog) waitFor(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser);
        JFileChooser fc = (JFileChooser) dlg.getContentPane().getComponent(0);
        run(() -> {
            // Both calls run in one EDT task, so the approval sees the file just selected.
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /** A mouse press, dispatched at once: call it on the EDT. */
    public static void press(Object c) {
        Component b = (Component) c;
        // Sends only MOUSE_PRESSED at (1,1) with a click count of 1. No release or click follows,
        // so only a listener on the press reacts.
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    }

    public static void press(Object owner, String name) {
        press(field(owner, name));
    }

    /** A mouse press, queued on the EDT: what it opens may be modal. */
    public static void pressLater(Object c) {
        SwingUtilities.invokeLater(() -> press(c));
    }

    public static void pressLater(Object owner, String name) {
        pressLater(field(owner, name));
    }

    @SuppressWarnings("unchecked")
    public static <T> T onEdt(Callable<T> c) throws Exception {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Object[] r = new Object[1];
        // An exception from c is wrapped in IllegalStateException, and invokeAndWait then reports
        // it to the caller as an InvocationTargetException.
        run(() -> { try { r[0] = c.call(); } catch (Exception e) { throw new IllegalStateException(e); } });
        return (T) r[0];
    }

    public static void run(Runnable r) throws Exception {
        // invokeAndWait throws an Error when called on the event thread itself, so run and onEdt
        // must be called from another thread.
        SwingUtilities.invokeAndWait(r);
    }

    /** The message of a SmartBillPosDialogInfo or SmartBillPosDialogConfirm. */
    public static String label(Window dlg) {
        // Reads the private textLabel field, so it works for any class that declares that field
        // directly.
        return ((JLabel) field(dlg, "textLabel")).getText();
    }

    /** Whether a label inside c, at any depth, shows the text. */
    public static boolean shows(Container c, String text) {
        return all(c).anyMatch(x -> x instanceof JLabel && text.equals(((JLabel) x).getText()));
    }

    /** The components inside parent, at any depth. */
    public static Stream<Component> all(Container parent) {
        return Arrays.stream(parent.getComponents())
                .flatMap(c -> c instanceof Container ? Stream.concat(Stream.of(c), all((Container) c)) : Stream.of(c));
    }

    public static JTextComponent text(Object owner, String name) {
        return (JTextComponent) field(owner, name);
    }

    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared by the runtime class itself, not
            // inherited ones.
            Field f = owner.getClass().getDeclaredField(name);
            // Gives access to private fields. A field that cannot be found or read is rethrown as
            // an unchecked IllegalStateException.
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
