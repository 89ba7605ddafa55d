/*
 * Brings a database's schema up to date by reading its stored year and version and then running
 * the upgrade steps that apply. These range from building the full table set on an empty database
 * to adding and back-filling columns on older ones. Every entry point ends in upgradeSchema, which
 * fetches the connection metadata once and passes it to each step, so that hasTable and hasColumn
 * can guard each CREATE and ALTER. Each step runs inside its own begin/end transaction; on any
 * exception it calls rollbackTransaction and rethrows. Steps run oldest first, so a version-0
 * database receives the 17.0 changes before the 17.90 ones.
 */
package ro.welnobex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

public class Updates {

	/**
	 * Passed as the first argument of every DBAccess, DBConnection and Common call in this class,
	 * next to the key, so all steps of one upgrade use the same marker and key pair for queries,
	 * transactions and connections.
	 */
	public static final String TEMP_MARKER = "_TEMP_";

	/**
	 * Delegates straight to upgradeSchema, so callers get exactly its behaviour, including a
	 * RuntimeException when a step fails.
	 */
	public static void update(final String fkey) {
		upgradeSchema(fkey);
	}

	/**
	 * Same upgrade, but for the key DBAccess.getFirmakey returns, so that key must be set before
	 * this is called.
	 */
	public static void updateCurrentFirm() {
		upgradeSchema(DBAccess.getFirmakey());
	}

	/**
	 * Picks the steps from the stored year and version and runs them in ascending order by
	 * fallthrough. For year 2017, version 0 runs v17_0 then v17_90, and version 90 runs only
	 * v17_90; any other version or year changes nothing. A step failure propagates as
	 * RuntimeException, so any later step and the closing call below are not reached.
	 */
	static void upgradeSchema(final String fkey) {
		// this is the version number in db like 90
		final String nrCurrentVs = Common.getDbVersion(TEMP_MARKER, fkey);
		// Dots are stripped before parsing, so a stored string such as 0.9.0 becomes "090" and
		// parses to 90, while 1.0.0 would give 100. A null version throws NullPointerException and
		// non-digit text throws NumberFormatException, both before any schema change is made.
		final int version = Integer.parseInt(nrCurrentVs.replace(".", ""));
		// this is the year number in db like 2017
		final int year = Integer.parseInt(Common.getDbYear(TEMP_MARKER, fkey));

		// The metadata is taken once and shared by both steps; each hasTable or hasColumn call
		// issues its own metadata query at the moment it is made.
		DatabaseMetaData dbmd = null;
		try {
			dbmd = DBConnection.acquireConnection(TEMP_MARKER, fkey).getMetaData();
		} catch (final SQLException ex) {
			ex.printStackTrace();
			// A connection failure aborts the whole upgrade, since without metadata none of the
			// guards can decide what already exists.
			throw new RuntimeException(ex);
		}

		switch (year) {
		case 2017:
			switch (version) {
			case 0:
				v17_0(fkey, dbmd);
				// falls through: a 17.0 database also gets the 17.90 changes
			case 90:
				v17_90(fkey, dbmd);
				break;
			default:
				// do nothing
				break;
			}
		// Also reached after the inner 2017 switch, because that outer case has no break; this
		// default only breaks, so the outcome is unchanged.
		default:
			break;
		}

		// Runs only after every selected step has returned normally. A failure while closing is
		// only printed, because each step has already called endTransaction by then.
		try {
			DBConnection.acquireConnection(TEMP_MARKER, fkey).close();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	// 17.90
	private static void v17_90(final String fkey, final DatabaseMetaData dbmd) {
		try {
			// Both column additions and their back-fills share one transaction, so a failure in
			// any of them leads to rollbackTransaction for the whole 17.90 step and a rethrow to
			// upgradeSchema.
			DBAccess.beginTransaction(TEMP_MARKER, fkey);
			if (!hasColumn("core_product", "name_noaccent", dbmd)) {
				// NOT NULL DEFAULT '' lets the column be added to a table that already has rows:
				// each row starts with an empty string until the loop below fills it.
				DBAccess.executeUpdate(
						"ALTER TABLE core_product ADD COLUMN name_noaccent VARCHAR( 5000 ) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);

				// Every product row is read and then updated one statement at a time, so the cost
				// grows with the number of products. On an empty table the loop does nothing and
				// only the column is added.
				ResultSet rs = DBAccess.executeQuery("SELECT id, name FROM core_product", new Object[] {}, TEMP_MARKER,
						fkey);
				while (rs.next()) {
					// Each row's name_noaccent receives Common.removeDiacritics of that same row's
					// name, matched by id.
					DBAccess.executeUpdate("UPDATE core_product SET name_noaccent = ? WHERE id = ?",
							new Object[] { Common.removeDiacritics(rs.getString("name")), rs.getInt("id") },
							TEMP_MARKER, fkey);
				}
			}
			// Guarded separately from name_noaccent, so a database that already has one of the two
			// columns still gets the other, and a rerun after success adds nothing.
			if (!hasColumn("core_product", "code_noaccent", dbmd)) {
				DBAccess.executeUpdate("ALTER TABLE core_product ADD COLUMN code_noaccent TEXT NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
				
				ResultSet rs = DBAccess.executeQuery("SELECT id, code FROM core_product", new Object[] {}, TEMP_MARKER,
						fkey);
				while (rs.next()) {
					// Same per-row back-fill as for names, applied to the code column.
					DBAccess.executeUpdate("UPDATE core_product SET code_noaccent = ? WHERE id = ?",
							new Object[] { Common.removeDiacritics(rs.getString("code")), rs.getInt("id") },
							TEMP_MARKER, fkey);
				}
			}
			

			// Reached only when every statement above succeeded.
			DBAccess.endTransaction(TEMP_MARKER, fkey);
		} catch (final Exception ex) {
			DBAccess.rollbackTransaction(TEMP_MARKER, fkey);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	// 17.0
	private static void v17_0(final String fkey, final DatabaseMetaData dbmd) {

		try {
			// The whole 17.0 step, including full schema creation when it is needed, runs in one
			// transaction.
			DBAccess.beginTransaction(TEMP_MARKER, fkey);
			// cash_register stands for the existing schema: when it is missing, createSchema
			// builds every table. Its CREATE statements have no IF NOT EXISTS, so it presumes none
			// of those tables exist yet.
			if (!hasTable("cash_register", dbmd))
				createSchema(TEMP_MARKER, fkey);

			// versiune is created and seeded with a single row only when the table is absent, so
			// an existing row is never overwritten. Under the parsing in upgradeSchema, the seeded
			// 0.9.0 reads as version 90.
			if (!hasTable("versiune", dbmd)) {
				DBAccess.executeUpdate("CREATE TABLE versiune ( \n" + 
						"    versiune VARCHAR( 50 )  DEFAULT '0.0.0',\n" + 
						"    an       VARCHAR( 4 ) \n" + 
						")", new Object[] {}, TEMP_MARKER, fkey);
				// Seeds version 0.9.0 and year 2017, which matches the 2017 case and the
				// version-90 branch in upgradeSchema.
				DBAccess.executeUpdate("insert into versiune(versiune, an) values('0.9.0', '2017')", new Object[] {}, TEMP_MARKER, fkey);
			}
			
			// createSchema already declares this column and the ones below, so these guards only
			// add them to a core_companydetails table from an earlier schema. Each column is
			// checked on its own, so a table missing only some of them gets just those.
			if (!hasColumn("core_companydetails", "phone", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN phone character varying(200) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "fax", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN fax character varying(200) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "email", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN email character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "web_address", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN web_address character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "capital", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN capital character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "logo", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN logo character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "background", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN background character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "stamp", dbmd)) {
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN stamp character varying(500) NOT NULL DEFAULT ''",
						new Object[] {}, TEMP_MARKER, fkey);
			}
			if (!hasColumn("core_companydetails", "extra_tva_incasare", dbmd)) {
				// Unlike the text columns above, this one defaults to 1 rather than an empty
				// string, matching its definition in createSchema.
				DBAccess.executeUpdate(
						"ALTER TABLE core_companydetails ADD COLUMN extra_tva_incasare INT(1) NOT NULL DEFAULT 1",
						new Object[] {}, TEMP_MARKER, fkey);
			}

			DBAccess.endTransaction(TEMP_MARKER, fkey);
		} catch (final Exception ex) {
			// After the rollback the exception is rethrown, so upgradeSchema stops and v17_90 does
			// not run on this database.
			DBAccess.rollbackTransaction(TEMP_MARKER, fkey);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Runs the upgrade with TEMP_MARKER as the key as well; command-line arguments are not read.
	 */
	public static void main(final String[] args) {
		upgradeSchema(TEMP_MARKER);
	}

	/**
	 * Returns true when the metadata lists at least one column matching table and column. Under
	 * JDBC both are name patterns, in which _ matches any single character and % matches any run.
	 * A null result set or an SQLException yields false, so a metadata failure makes callers
	 * attempt the ALTER anyway.
	 */
	public static boolean hasColumn(final String table, final String column, final DatabaseMetaData dbmd) {
		try {
			final ResultSet rs = dbmd.getColumns(null, null, table, column);
			if (rs == null)
				return false;
			// The result set is closed on both the found and the not-found path before returning.
			if (rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		} catch (final SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Same contract as hasColumn, but for tables of any type: one match gives true, while null or
	 * an SQLException gives false, which leads v17_0 to attempt creation.
	 */
	public static boolean hasTable(final String table, final DatabaseMetaData dbmd) {
		try {
			final ResultSet rs = dbmd.getTables(null, null, table, null);
			if (rs == null)
				return false;
			if (rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		} catch (final SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates the tables in a fixed order and seeds some of them, each statement through
	 * DBAccess.executeUpdate with an empty parameter array. The first failing statement throws out
	 * to v17_0, which then calls rollbackTransaction.
	 */
	private static void createSchema(final String user, final String firma) throws SQLException, Exception {
	String q = "CREATE TABLE cash_register ( \n" +
	"    id                     INTEGER                     NOT NULL\n" +
	"                                                       PRIMARY KEY AUTOINCREMENT,\n" +
	"    cash_register          TEXT,\n" +
	"    cash_register_model_id INTEGER                     NOT NULL,\n" +
	"    description            TEXT                        NOT NULL,\n" +
	"    path_to_folder         TEXT,\n" +
	"    filename               TEXT,\n" +
	"    internal_number        INTEGER,\n" +
	"    add_full_names         BOOLEAN,\n" +
	"    comments               TEXT,\n" +
	"    non_vat_payer_id       INTEGER,\n" +
	"    deletion_date          TIMESTAMP WITHOUT TIME ZONE,\n" +
	"    is_deleted             BOOLEAN                     NOT NULL\n" +
	"                                                       DEFAULT ( 0 ),\n" +
	"    is_mobile              BOOLEAN                     NOT NULL\n" +
	"                                                       DEFAULT ( 0 ) \n" +
	");";
		// cash_register is created first; v17_0 tests for this very table to decide whether
		// createSchema should run at all.
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE cash_register_methods ( \n" +
		"    id               INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
		"    id_cash_register INTEGER NOT NULL,\n" +
		"    method_name      TEXT    NOT NULL,\n" +
		"    method_id        INTEGER NOT NULL \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Already includes every column that v17_0 would otherwise add, so on a new database those
		// ALTER guards find their columns in place.
		q = "CREATE TABLE core_companydetails ( \n" +
		"    id                 INTEGER                   PRIMARY KEY AUTOINCREMENT,\n" +
		"    name               VARCHAR( 200 )            NOT NULL,\n" +
		"    cif                VARCHAR( 50 )             NOT NULL,\n" +
		"    city               VARCHAR( 200 )            NOT NULL,\n" +
		"    county             VARCHAR( 200 )            NOT NULL,\n" +
		"    country            VARCHAR( 200 )            NOT NULL,\n" +
		"    address            VARCHAR( 200 )            NOT NULL,\n" +
		"    is_vat_payer       INT( 1 )                  NOT NULL,\n" +
		"    tva_la_incasare    INT( 1 )                  NOT NULL,\n" +
		"    reg_com            VARCHAR( 50 ),\n" +
		"    phone              CHARACTER VARYING( 200 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    fax                CHARACTER VARYING( 200 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    email              CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    web_address        CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    capital            CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    logo               CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    background         CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    stamp              CHARACTER VARYING( 500 )  NOT NULL\n" +
		"                                                 DEFAULT '',\n" +
		"    extra_tva_incasare INT( 1 )                  NOT NULL\n" +
		"                                                 DEFAULT 1 \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE core_currency ( \n" +
		"    id         INTEGER         PRIMARY KEY AUTOINCREMENT\n" +
		"                               NOT NULL,\n" +
		"    name       VARCHAR( 200 )  NOT NULL,\n" +
		"    symbol     VARCHAR( 20 )   NOT NULL,\n" +
		"    is_used    BOOLEAN         NOT NULL\n" +
		"                               DEFAULT 'false',\n" +
		"    multiplier INTEGER         NOT NULL\n" +
		"                               DEFAULT '1' \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Seeds one currency row, RON, marked is_used with multiplier 1.
		q = "INSERT INTO core_currency (name, symbol, is_used, multiplier) VALUES ('Leul Romanesc', 'RON', 'true', 1);";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Passes TEMP_MARKER as the user argument; v17_0 calls createSchema with that same value,
		// so both calls use the same pair. A failure here also aborts the rest of createSchema.
		loadDiacritics(TEMP_MARKER, firma);

		q = "CREATE TABLE core_measuringunit ( \n" +
		"    id          INTEGER         PRIMARY KEY AUTOINCREMENT\n" +
		"                                NOT NULL,\n" +
		"    name        VARCHAR( 200 )  NOT NULL,\n" +
		"    description TEXT            NOT NULL \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE INDEX idxUM ON core_measuringunit ( \n" +
		"    name \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Created without name_noaccent and code_noaccent; on a version-0 database v17_90 adds and
		// fills both right after v17_0 finishes.
		q = "CREATE TABLE core_product ( \n" +
		"    id                INTEGER          PRIMARY KEY AUTOINCREMENT\n" +
		"                                       NOT NULL,\n" +
		"    is_deleted        INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 0 ),\n" +
		"    deletion_date     TIMESTAMP,\n" +
		"    name              VARCHAR( 5000 )  NOT NULL,\n" +
		"    code              TEXT             NOT NULL,\n" +
		"    price             NUMERIC          NOT NULL,\n" +
		"    measuring_unit_id INTEGER          NOT NULL,\n" +
		"    currency_id       INTEGER          NOT NULL,\n" +
		"    vat_code_id       INTEGER,\n" +
		"    is_vat_included   INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ),\n" +
		"    is_service        INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ),\n" +
		"    is_active         INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ),\n" +
		"    order_import      INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 0 )  \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE INDEX code ON core_product ( \n" +
		"    code \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE INDEX name ON core_product ( \n" +
		"    name \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Mirrors core_product, except that vat_code_id is NOT NULL here and there is no
		// order_import column.
		q = "CREATE TABLE core_product_import ( \n" +
		"    id                INTEGER          PRIMARY KEY AUTOINCREMENT\n" +
		"                                       NOT NULL,\n" +
		"    is_deleted        INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 0 ),\n" +
		"    deletion_date     TIMESTAMP,\n" +
		"    name              VARCHAR( 5000 )  NOT NULL,\n" +
		"    code              TEXT             NOT NULL,\n" +
		"    price             NUMERIC          NOT NULL,\n" +
		"    measuring_unit_id INTEGER          NOT NULL,\n" +
		"    currency_id       INTEGER          NOT NULL,\n" +
		"    vat_code_id       INTEGER          NOT NULL,\n" +
		"    is_vat_included   INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ),\n" +
		"    is_service        INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ),\n" +
		"    is_active         INTEGER          NOT NULL\n" +
		"                                       DEFAULT ( 1 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE core_register_methods ( \n" +
		"    id            INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
		"    cash_register TEXT,\n" +
		"    method_name   TEXT    UNIQUE,\n" +
		"    method_id     INTEGER \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE core_user ( \n" +
		"    id   INTEGER      PRIMARY KEY AUTOINCREMENT,\n" +
		"    nume CHAR( 255 ),\n" +
		"    tip  CHAR( 100 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE core_variables ( \n" +
		"    id   INTEGER     PRIMARY KEY AUTOINCREMENT,\n" +
		"    type CHAR( 30 )  UNIQUE,\n" +
		"    val  CHAR( 60 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE core_vatcode ( \n" +
		"    id            INTEGER        PRIMARY KEY AUTOINCREMENT\n" +
		"                                 NOT NULL,\n" +
		"    is_deleted    INTEGER        NOT NULL\n" +
		"                                 DEFAULT ( 0 ),\n" +
		"    deletion_date TIMESTAMP,\n" +
		"    name          TEXT           NOT NULL,\n" +
		"    percentage    NUMERIC        NOT NULL\n" +
		"                                 DEFAULT '10,4',\n" +
		"    is_default    INTEGER( 1 )   DEFAULT ( 0 ),\n" +
		"    is_implicit   INTEGER( 1 )   NOT NULL\n" +
		"                                 DEFAULT ( 0 ),\n" +
		"    deprecated    INTEGER( 1 )   NOT NULL\n" +
		"                                 DEFAULT ( 0 ),\n" +
		"    vat_ID        INTEGER( 10 )  DEFAULT ( 0 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE INDEX idxVatPercent ON core_vatcode ( \n" +
		"    percentage \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Seven VAT codes are seeded. All have is_default 1, and only the 19 percent row named
		// Normala has is_implicit 1.
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'SFDD', 0, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'Redusa', 9, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'Redusa locuinte', 5, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'SDD', 0, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'Taxare inversa', 0, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'TVA Inclus', 0, 1, 0, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "INSERT INTO core_vatcode (is_deleted, deletion_date, name, percentage, is_default, is_implicit, deprecated, vat_ID) \n" +
		"    VALUES(0, null, 'Normala', 19, 1, 1, 0, 0)";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// One row per receipt, holding its totals and discount; the line items go in
		// fiscal_receipt_product below.
		q = "CREATE TABLE fiscal_receipt ( \n" +
		"    id                INTEGER           PRIMARY KEY AUTOINCREMENT,\n" +
		"    id_companydetails INTEGER           NOT NULL,\n" +
		"    datetime          DATETIME          NOT NULL,\n" +
		"    value             DECIMAL( 10, 2 )  NOT NULL,\n" +
		"    discount_info     STRING( 20 )      NOT NULL,\n" +
		"    discount_percent  DECIMAL( 10, 2 )  NOT NULL\n" +
		"                                        DEFAULT ( 0 ),\n" +
		"    discount_value    DECIMAL( 10, 2 )  NOT NULL,\n" +
		"    vat               DECIMAL( 10, 2 )  NOT NULL,\n" +
		"    valueWithVat      DECIMAL( 10, 2 )  NOT NULL \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		q = "CREATE TABLE fiscal_receipt_operations ( \n" +
		"    id                INTEGER       PRIMARY KEY AUTOINCREMENT,\n" +
		"    id_fiscal_receipt BIGINT( 10 )  DEFAULT ( 0 ),\n" +
		"    datetime          DATETIME,\n" +
		"    isPrinting                      DEFAULT ( 0 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// The only table in this method that declares a REFERENCES constraint, on
		// id_companydetails to core_companydetails(id), which is why core_companydetails is
		// created earlier.
		q = "CREATE TABLE fiscal_receipt_product ( \n" +
		"    id                  INTEGER                    NOT NULL\n" +
		"                                                   PRIMARY KEY AUTOINCREMENT,\n" +
		"    id_companydetails   INTEGER                    REFERENCES core_companydetails ( id ),\n" +
		"    fiscal_receipt_id   INTEGER,\n" +
		"    product_id          INTEGER,\n" +
		"    name                CHARACTER VARYING( 5000 )  NOT NULL,\n" +
		"    code                TEXT,\n" +
		"    measuring_unit_id   INTEGER,\n" +
		"    measuring_unit_name CHARACTER VARYING( 200 ),\n" +
		"    price_without_vat   NUMERIC( 100, 4 )          NOT NULL,\n" +
		"    price_with_vat      NUMERIC( 100, 4 ),\n" +
		"    is_vat_included     INTEGER( 1 )               NOT NULL\n" +
		"                                                   DEFAULT ( 1 ),\n" +
		"    quantity            NUMERIC( 100, 4 )          NOT NULL,\n" +
		"    vat_code_id         INTEGER,\n" +
		"    vat_percentage      NUMERIC( 100, 4 )          NOT NULL\n" +
		"                                                   DEFAULT 0,\n" +
		"    total_value         NUMERIC( 100, 4 ),\n" +
		"    total_vat           NUMERIC( 100, 4 ),\n" +
		"    total               NUMERIC( 100, 4 ),\n" +
		"    currency_id         INTEGER,\n" +
		"    is_discount         INTEGER( 1 )               NOT NULL\n" +
		"                                                   DEFAULT ( 0 ),\n" +
		"    discount_percentage NUMERIC( 100, 4 ),\n" +
		"    exchange_rate       NUMERIC( 14, 6 )           NOT NULL\n" +
		"                                                   DEFAULT 1,\n" +
		"    reference_price     NUMERIC( 100, 4 )          NOT NULL\n" +
		"                                                   DEFAULT 0 \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		// Holds one nullable NUMERIC column per way of payment, while client_cif defaults to an
		// empty string so inserts may omit it.
		q = "CREATE TABLE payments_fiscal_receipt ( \n" +
		"    id                            INTEGER                     PRIMARY KEY AUTOINCREMENT,\n" +
		"    id_companydetails             INTEGER,\n" +
		"    fiscal_receipt_id             INTEGER,\n" +
		"    is_anulled                    INTEGER( 1 )                NOT NULL\n" +
		"                                                              DEFAULT ( 0 ),\n" +
		"    issue_date                    TIMESTAMP WITHOUT TIME ZONE,\n" +
		"    document_number               INTEGER                     NOT NULL,\n" +
		"    client_cif                    TEXT                        NOT NULL\n" +
		"                                                              DEFAULT '',\n" +
		"    cash_register_id              INTEGER,\n" +
		"    print_count                   INTEGER,\n" +
		"    transaction_type              TEXT,\n" +
		"    received_cash                 NUMERIC( 100, 4 ),\n" +
		"    received_card                 NUMERIC( 100, 4 ),\n" +
		"    received_tichete_masa         NUMERIC( 100, 4 ),\n" +
		"    received_tichete_cadou        NUMERIC( 100, 4 ),\n" +
		"    received_ordin_de_plata       NUMERIC( 100, 4 ),\n" +
		"    received_cec                  NUMERIC( 100, 4 ),\n" +
		"    received_credit               NUMERIC( 100, 4 ),\n" +
		"    received_cupon                NUMERIC( 100, 4 ),\n" +
		"    received_puncte_de_fidelitate NUMERIC( 100, 4 ),\n" +
		"    received_bonuri_valoare_fixa  NUMERIC( 100, 4 ),\n" +
		"    received_moneda_alternativa   NUMERIC( 100, 4 ) \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
	}

	/**
	 * Creates core_diacritics and fills it from ./resources/dia.sql, which is resolved against the
	 * process working directory. A missing file throws FileNotFoundException, which reaches
	 * v17_0's rollback.
	 */
	private static void loadDiacritics(final String user, final String firma) throws Exception {
		String q = "-- Table: core_diacritics\n" +
		"CREATE TABLE core_diacritics ( \n" +
		"    id           INTEGER       PRIMARY KEY AUTOINCREMENT,\n" +
		"    diacritic    STRING( 1 ),\n" +
		"    nondiacritic STRING( 1 ),\n" +
		"    type         STRING( 10 )  DEFAULT condition \n" +
		");";
		DBAccess.executeUpdate(q, new Object[] {}, user, firma);
		final BufferedReader bf = new BufferedReader(new FileReader("./resources/dia.sql"));

		String line;
		// Each line is trimmed and executed as one complete statement, so the file must hold
		// exactly one statement per line. Any line containing NONE anywhere is skipped.
		while ((line = bf.readLine()) != null) {
			if (!line.contains("NONE"))
				DBAccess.executeUpdate(line.trim(), new Object[] {}, user, firma);
		}
	}

}
