package ro.welnobex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Main.SmartBillPos;
import Settings.SmartBillPosPropertyConfig;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.db.DBAccess;

/**
 * The trial day count as the program reads it at start, on a database in a temp folder opened
 * through DBAccess the way the main frame opens ./db/SmartBillPos.db.
 */
class CommonTrialTest {

    private static final String USER = "__application__";

    @TempDir
    Path dir;

    @BeforeAll
    static void config() {
        // Common reads the configuration when it loads; without a config file every value is its default.
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig();
    }

    @BeforeEach
    void database() throws SQLException {
        // The value set here is what getFirmakey returns to every call below.
        DBAccess.setFirmakey(dir.resolve("SmartBillPos.db").toString());
        // The folder is passed with a trailing separator, apart from the file name.
        DBAccess.checkDatabase(dir.toString() + File.separator, "SmartBillPos.db");
        // The two tables getTrialDays reads, as Updates creates them.
        DBAccess.executeUpdate("CREATE TABLE core_variables (id INTEGER PRIMARY KEY AUTOINCREMENT, type CHAR(30) UNIQUE, val CHAR(60))",
                new Object[] {}, USER, DBAccess.getFirmakey());
        DBAccess.executeUpdate("CREATE TABLE core_companydetails (id INTEGER PRIMARY KEY AUTOINCREMENT, cif VARCHAR(50) NOT NULL)",
                new Object[] {}, USER, DBAccess.getFirmakey());
    }

    @AfterEach
    void close() throws SQLException {
        // Each test has its own temp folder, so its connection is closed before that folder goes.
        DBAccess.closeConnection(USER, DBAccess.getFirmakey());
    }

    @Test
    void trialStartedTodayIsDayOne() {
        Common.startTrial(USER, DBAccess.getFirmakey());

        // The start day itself counts: 0 days elapsed gives day 1.
        assertEquals(1, Common.getTrialDays(USER, DBAccess.getFirmakey()));
    }

    @Test
    void trialStartedEightDaysAgoIsDayNinePastTheReminder() throws SQLException {
        // Stored as startTrial stores it: the encrypted yyyy-MM-dd date.
        String started = LocalDate.now().minusDays(8).toString();
        DBAccess.executeUpdate("INSERT INTO core_variables (type, val) VALUES (?, ?)",
                new Object[] {"trial", Common.encrypt(started)}, USER, DBAccess.getFirmakey());

        int days = Common.getTrialDays(USER, DBAccess.getFirmakey());

        assertEquals(9, days);
        assertTrue(days >= Common.REMINDER_DAYS);
    }
}
