/*
 * Static helpers for the application: small lookups on a company database, trial and licence
 * handling, backup restore, CIF validation and URI opening. A licence code is derived from the
 * newest stored CIF by encrypting it, hashing with MD5 and keeping ten hex characters
 * (computeLicenseCode). activateCode stores that code, and isActivated and getTrialDays compare
 * against it and against the encrypted trial date in core_variables. Database work goes through
 * DBAccess with a user key and a database key; the licence and restore paths use "__application__"
 * with DBAccess.getFirmakey(). restoreDatabase checks the chosen backup's company through
 * readBackupInfo before it closes, deletes and replaces the live database file.
 */
package ro.welnobex;

import Core.Firma;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogInfo.SmartBillPosDialogInfoType;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.DesEncrypter;
import TorveNix.TorveNixSqlite;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;
import ro.welnobex.db.OneStringResultSetHandler;
import ro.welnobex.frames.JDialogTrial;

/**
 * Holds only static state; the config-backed fields below are read from the application's
 * propertyConfig when the class is first initialised, so that config must be loaded before any
 * member of this class is touched.
 */
public class Common {
    
    public static String version = "0.9.0";
    public static final String appName = "pos";
    
    /**
     * The status codes are negative so getTrialDays can return them in the same int as a day
     * count, which is never below 1 on the counting path.
     */
    public static final int STATUS_ACTIVATED = -1;
    public static final int STATUS_NO_TRIAL = -2;
    public static final int STATUS_ERROR = -3;
    
    public static final int TRIAL_DAYS = 30;
    public static final int REMINDER_DAYS = 7;
    public static boolean testMode = false;
    
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Overwritten with a new DesEncrypter on every getEncrypter call, so it holds only the most
     * recently created instance.
     */
    private static DesEncrypter cipher = null;
    
    public static final String BACKUP_EXTENSION = "spf";
    public static final String LINUX_OPEN_COMMAND = "xdg-open";
    
    /**
     * contactEmail, billingEmail and techEmail copy defaultEmail once at initialisation; assigning
     * defaultEmail later does not change them.
     */
    public static String defaultEmail = "pos@company.example";
    public static String contactEmail = defaultEmail;
    public static String billingEmail = defaultEmail;
    public static String techEmail = defaultEmail;
    
    public static String defaultPhone = ".... ... ...";
    /**
     * contactPhone and salesPhone copy defaultPhone once, the same way; supportPhone has its own
     * literal.
     */
    public static String contactPhone = defaultPhone;
    public static String salesPhone = defaultPhone;
    public static String supportPhone = ".... ... ...";
    
    public static String website = "www.company.example";
    
    /**
     * These four values come from the "casademarcat" config section with "" as the fallback, and
     * are fixed at class initialisation, so later config edits are not reflected here.
     */
    public static String directorPath = (String) SmartBillPos.propertyConfig.getValue("casademarcat", "director", "");
    public static String datecsFile = (String) SmartBillPos.propertyConfig.getValue("casademarcat", "fisier_datecs", "");
    public static String activaFile = (String) SmartBillPos.propertyConfig.getValue("casademarcat", "fisier_activa", "");
    public static String eltradeFile = (String) SmartBillPos.propertyConfig.getValue("casademarcat", "fisier_eltrade", "");
    
    /**
     * Reads the first row of the versiune table and returns "0.0.0" when the table has no rows or
     * the query throws an SQLException.
     */
    public static String getDbVersion(String user, String firma) {
        String vs = "0.0.0";

        ResultSet rs = null;

        try {
            rs = DBAccess.executeQuery("select versiune from versiune limit 1", new Object[] {}, user, firma);

            if (rs.next()) {
                vs = rs.getString("versiune");
            }

            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return vs;
    }
    
    /**
     * Same pattern as getDbVersion but for the an column; the literal default is returned on an
     * empty table or an SQLException.
     */
    public static String getDbYear(String user, String firma) {
        String vs = "2017";

        ResultSet rs = null;

        try {
            rs = DBAccess.executeQuery("select an from versiune limit 1", new Object[] {}, user, firma);

            if (rs.next()) {
                vs = rs.getString("an");
            }

            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return vs;
    }
    
    /**
     * Each call builds a new encrypter from the fixed passphrase. Licence codes and stored trial
     * values both pass through it, so both depend on that passphrase staying unchanged.
     */
    public static DesEncrypter getEncrypter() {
        cipher = new DesEncrypter("<DES_PASSPHRASE>");
        return cipher;
    }
    
    public static String removeDiacritics(String text) {
        // NFD splits accented letters into a base letter plus combining marks, and the pattern
        // then deletes the marks, so "ș" becomes "s" and "ă" becomes "a"; characters with no
        // decomposition pass through unchanged.
        String temp = Normalizer.normalize(text, Normalizer.Form.NFD);
        
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
    
    /**
     * Derives the activation code for a CIF, which activateCode, isActivated and getTrialDays
     * compare with the stored "code" value. Any change to these steps changes every code already
     * issued. A null cif throws at toLowerCase and the exception reaches the caller.
     */
    public static String computeLicenseCode(String cif) {
        
        // Lowercasing first lets the regex catch "RO" in any case; replaceAll removes every "ro"
        // anywhere, not only a prefix, so " RO12345 " becomes "12345" after the trim.
        cif = cif.toLowerCase().replaceAll("ro", "").trim();
        cif = getEncrypter().encrypt(cif);           
        // The encrypted text is turned into bytes with the platform default charset before
        // hashing.
        byte[] defaultBytes = cif.getBytes();
        
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte[] messageDigest = algorithm.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Each byte becomes one or two hex digits because no zero padding is added, e.g.
                // 0x0a gives "a" and 0xff gives "ff", so the hex string is 16 to 32 characters
                // long.
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
            messageDigest.toString();
            cif = hexString + "";
            // The hex string always has at least 16 characters, so taking the first 10 cannot go
            // out of range.
            return cif.substring(0, 10).toUpperCase();
            
        } catch (NoSuchAlgorithmException nsae) {}

        // Reached only if MD5 is unavailable; the empty string then matches no stored code except
        // an empty one.
        return "";    
    }
    
    /**
     * True as soon as any row exists in core_companydetails; false for an empty table or when the
     * query throws.
     */
    public static boolean hasCompanyDetails(String user, String firma) {

        ResultSet rs = null;

        try {
            rs = DBAccess.executeQuery("select id from core_companydetails limit 1", new Object[] {}, user, firma);

            if (rs.next()) {
                return true;
            }

            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return false;
    }
    
    /**
     * Same existence check as hasCompanyDetails, against cash_register.
     */
    public static boolean hasCashRegister(String user, String firma) {

            ResultSet rs = null;

            try {
                rs = DBAccess.executeQuery("select id from cash_register limit 1", new Object[] {}, user, firma);

                if (rs.next()) {
                    return true;
                }

                rs.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            return false;
        }
    
    /**
     * Returns false when any listed id names a non-deleted VAT code whose vat_id is 0, and true
     * otherwise, including when the query throws. Ids are bound as parameters rather than spliced
     * into the SQL.
     */
    public static boolean isVatCodesValid(String vatIds, String user, String firma) {
            ResultSet rs = null;

            // lista de id-uri separate prin virgula, transmise ca parametri
            String[] ids = vatIds == null ? new String[0] : vatIds.split(",");
            StringBuilder placeholders = new StringBuilder();
            Object[] params = new Object[ids.length];
            for (int i = 0; i < ids.length; i++) {
                if (i > 0) placeholders.append(", ");
                placeholders.append("?");
                // For "3, 7" the loop yields placeholders "?, ?" and params {"3", "7"}; an empty
                // string still splits into one empty id, while null gives no placeholders at all.
                params[i] = ids[i].trim();
            }

            try {
                rs = DBAccess.executeQuery("SELECT * FROM core_vatcode WHERE vat_id = 0 AND is_deleted = 0 AND id IN (" + placeholders + ");",
                        params, user, firma);

                if (rs.next()) {
                    return false;
                }

                rs.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            return true;
        }
    
    /**
     * Same existence check as hasCompanyDetails, against core_product.
     */
    public static boolean hasProducts(String user, String firma) {

            ResultSet rs = null;

            try {
                rs = DBAccess.executeQuery("select id from core_product limit 1", new Object[] {}, user, firma);

                if (rs.next()) {
                    return true;
                }

                rs.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            return false;
        }
    
    /**
     * Setup counts as complete with at least one product and one cash register; company details
     * are not part of this check. && stops after hasProducts when it returns false.
     */
    public static boolean isSetupComplete(String user, String firma) {
            return hasProducts(user, firma) && hasCashRegister(user, firma);
        }
    
    
    /**
     * Records today's date as yyyy-MM-dd, encrypted, as a new "trial" row. getTrialDays reads the
     * row with the highest id, so calling this again restarts the count.
     */
    public static void startTrial(String user, String firma){
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            DBAccess.executeUpdate("INSERT INTO core_variables (type, val) VALUES (?, ?)", new Object[] {"trial", Common.encrypt(df.format(new Date()))}, user, firma);
            
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
     
    /**
     * Returns STATUS_ACTIVATED when the stored code matches the licence code of the newest CIF.
     * Otherwise it returns STATUS_NO_TRIAL when the trial value is blank, or the day count since
     * the trial started. Any exception, including a null lookup result reaching trim or
     * computeLicenseCode, ends in STATUS_ERROR.
     */
    public static int getTrialDays(String user, String firma){
        try {            
            String dbKey = (String)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type = 'code' ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
            String cif = (String)DBAccess.executeWithHandler("SELECT cif FROM core_companydetails ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
        
            // Activation is checked before the trial, so an activated install never reports a day
            // count.
            if(computeLicenseCode(cif).equals(dbKey)){
                return STATUS_ACTIVATED;
            }
            
            String trial = (String)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type = 'trial' ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
            
            if(trial.trim().isEmpty()) 
                return STATUS_NO_TRIAL;
            
            // If the trial value cannot be decrypted or parsed, trialDate stays at the current
            // time, so the result falls back to day 1.
            Date trialDate = new Date();
            try{
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                trialDate = df.parse(Common.decrypt(trial));
            }catch (Exception e){
                // do nothing
            }
            
            long trialMillis = trialDate.getTime();
            // Whole elapsed days plus one: a trial started today gives 1, and one started 72 hours
            // ago gives 72/24 + 1 = 4. The millisecond divisor is 86,400,000, which fits in an
            // int.
            int days = (int)((System.currentTimeMillis() - trialMillis) / (1000 * 60 * 60 * 24)) +1;
            
            return days;
            
        } catch (Exception ex){
            ex.printStackTrace();
        }
        
        return Common.STATUS_ERROR;
    }
    
    /**
     * Each call goes through a newly built encrypter from getEncrypter, so encrypt and decrypt
     * always share the same passphrase.
     */
    public static String encrypt(String text){
        return Common.getEncrypter().encrypt(text);
    }
    
    public static String decrypt(String text){
        return Common.getEncrypter().decrypt(text);
    }
    
    /**
     * Replaces the live database file with one restored from a backup archive. It returns true
     * only after the old file is closed and deleted, the archive is extracted into ./db and the
     * current company is refreshed. Each cancel or failure builds an info dialog and returns
     * false.
     */
    public static boolean restoreDatabase(JFrame frame, String strDatabase){
        
        SmartBillPosDialogInfo dlgInfo = null;
        String cif = null;
        boolean firmaNoua = false;
        String denumire = "";
        
        // Preia datele companiei curente, daca exista
        // -------------------------------------------
        Firma firma = ((SmartBillPosMainFrame) frame).getCrtFirma();
        String strFirma = "";
            
        // With no current company on the frame, denumire stays "" and cif stays null until it is
        // looked up below.
        if(firma != null){
            denumire = firma.getNume();
            cif = firma.getCif();
            strFirma = firma.getNume() + " (CIF: " + cif + ").";
        }
        
        // Fisierul bazei de date curente
        // ------------------------------
        File dbFile = new File(strDatabase);
        
        // Avertisment suprascriere firma
        // ------------------------------ 
        if(Common.hasCompanyDetails("__application__", DBAccess.getFirmakey())){
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirmType.WARNING, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.title_confirm_file_restore"), 
                    SmartBillPos.resourceBundle.getString("SMBP.confirm_text_file_restore_22").replace("[SMBP.FIRMA]", strFirma), 
                    SmartBillPos.resourceBundle.getString("SMBP.confirm_text_file_restore_highlight_text") + "#" +  strFirma,
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
            
            // Daca a raspuns cu NO, nu continua
            // ---------------------------------
            if(dlg.getAnswer() < 1){
                // An answer below 1 counts as refusal, and nothing on disk has been changed yet.
                dlgInfo = new  SmartBillPosDialogInfo(SmartBillPosDialogInfoType.NORMAL, false, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                    SmartBillPos.resourceBundle.getString("SMBP.cancel_restaurare"), "", 
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));                
                
                return false;
            }
            
            // The CIF falls back to the newest company row so the backup can still be compared
            // when the frame has no current company.
            if(cif == null) cif = (String)DBAccess.executeWithHandler("SELECT cif FROM core_companydetails ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
            
        } else {
            // No company details exist, so cif remains null unless the frame supplied one, and the
            // later warning uses the new-company message key.
            firmaNoua = true;
        }
        
        // Selectie fisier
        // ---------------
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The chooser opens in the folder of the last restore, which is saved again once a file is
        // picked.
        String filePath =TorveNixSqlite.loadVariable("restaurare_path", "__application__", DBAccess.getFirmakey());
        fc.setCurrentDirectory(new File(filePath));
       
        FileFilter SPFFilter = new FileNameExtensionFilter(SmartBillPos.resourceBundle.getString("SMBP.only_spf_files"), Common.BACKUP_EXTENSION);
        fc.setFileFilter(SPFFilter);
                    
        int returnVal = fc.showOpenDialog(frame);
                
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            
            dlgInfo = new  SmartBillPosDialogInfo(SmartBillPosDialogInfoType.NORMAL, false, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                    SmartBillPos.resourceBundle.getString("SMBP.cancel_restaurare"), "", 
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            
            return false;
        }
                
        File backupFile = fc.getSelectedFile();

        // Salveaza ultimul path restore
        // -----------------------------
        TorveNixSqlite.saveVariable("restaurare_path", backupFile.getParent(), "__application__", DBAccess.getFirmakey());
        
        
        // Backup automat inainte restaurare                
        // ------------------------------------------------------------------------------
        boolean autoBackup = (Boolean)SmartBillPos.propertyConfig.getValue("app", "restoreAutoBackup", false);
        // The optional safety copy runs before any check on the backup's contents. Its failures
        // are only printed, and the restore continues.
        if(autoBackup){
            try{
                // The database key is split at its last '/': for "db/firma.db" the folder is "db/"
                // and the file name is "firma.db"; a key with no '/' gives an empty folder.
                String folderul = DBAccess.getFirmakey().substring(0, DBAccess.getFirmakey().lastIndexOf("/") + 1);
                String nume = DBAccess.getFirmakey().substring(DBAccess.getFirmakey().lastIndexOf("/") + 1, DBAccess.getFirmakey().length());
                DateFormat df = new SimpleDateFormat("yyy-MM-dd-HH-mm-ss-SSS");
                File destZipFile = new File("./reports/SmartBillPos_salvare_automata_restaurare_" + df.format(new Date()) + "." + Common.BACKUP_EXTENSION);
                // mkdir creates only the single ./reports level; the zip is then written there
                // under a timestamped name.
                destZipFile.getParentFile().mkdir();
                Ziper.zipDatabase(folderul, destZipFile, nume);
            }catch(Exception e){e.printStackTrace();}
        }
                
        // Verifica firma din backup
        // -------------------------
       
        if(cif != null){
            // readBackupInfo returns an empty map when the archive has no database entry, so dbCif
            // is null and the restore stops with the format error.
            HashMap denuCif = readBackupInfo(backupFile.getAbsolutePath());
            String dbCif = (String)denuCif.get("cif");
            String dbDenumire = (String)denuCif.get("denumire");
            
            if(dbCif == null || dbCif.isEmpty()){
                dlgInfo = new SmartBillPosDialogInfo(SmartBillPosDialogInfoType.ERROR, false, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                    SmartBillPos.resourceBundle.getString("SMBP.error_restaurare_format_incorect"), "", 
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                
                return false;
            }
            
            // CIFs are compared case-insensitively with every "ro" removed, so "RO12345" matches
            // "12345". Names are compared case-insensitively, and a difference in either one needs
            // a second confirmation.
            if(cif.toLowerCase().replace("ro", "").compareTo(dbCif.toLowerCase().replace("ro", "")) != 0 || denumire.toLowerCase().compareTo(dbDenumire.toLowerCase()) != 0){
                SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirmType.WARNING, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.title_confirm_file_restore"), 
                    SmartBillPos.resourceBundle.getString(firmaNoua ? "SMBP.warning_text_file_restore" : "SMBP.warning_text_file_restore_cif").replace("[SMBP.CIF_NOU]", dbCif).replace("[SMBP.CIF]", cif).replace("[SMBP.FIRMA_NOUA]", dbDenumire).replace("[SMBP.FIRMA]", denumire),
                    dbDenumire + "#" + dbCif + (firmaNoua ? "" : "#" + denumire + "#" + cif),
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                        
                if(dlg.getAnswer() < 1){
                    dlgInfo = new  SmartBillPosDialogInfo(SmartBillPosDialogInfoType.NORMAL, false, frame, 
                        SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                        SmartBillPos.resourceBundle.getString("SMBP.cancel_restaurare"), "", 
                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide")); 
                                    
                    return false;
                }
            }
        }

        // inchide baza de date
        boolean deleteError = false;

        try {
            // The connection is closed before deletion so the database file is not held open while
            // it is removed.
            DBAccess.closeConnection("__application__", strDatabase);
        } catch (SQLException ex) {
            Logger.getLogger(Common.class.getName()).log(Level.SEVERE, null, ex);
            
            deleteError = true;
        }
        
        // sterge baza de date
        if(dbFile.exists()){
            // A delete that fails, or an earlier close error, stops the restore before extraction,
            // leaving the old file in place if it could not be removed.
            if(!dbFile.delete()) deleteError = true;
        }
        if(deleteError){
            dlgInfo = new SmartBillPosDialogInfo(SmartBillPosDialogInfoType.ERROR, true, frame, 
                        SmartBillPos.resourceBundle.getString("SMBP.title_error_file_restore"), 
                        SmartBillPos.resourceBundle.getString("SMBP.error_text_file_restore"), "", 
                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

            return false;
        }

        // extrage zip
        try {
            // Extraction runs only after the old file is gone. If the archive cannot be read here,
            // the restore stops after the live database has already been deleted.
            ZipFile zip = new ZipFile(backupFile.getAbsoluteFile());
            Ziper.extractSmartBillDb(zip, "./db");
        } catch (IOException ex) {
            Logger.getLogger(Common.class.getName()).log(Level.SEVERE, null, ex);
            dlgInfo = new  SmartBillPosDialogInfo(SmartBillPosDialogInfoType.ERROR, false, frame, 
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                    SmartBillPos.resourceBundle.getString("SMBP.error_restaurare_format_incorect"), "", 
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            
            return false;
        }
        
        // actualizeaza firma curenta
        Updates.updateCurrentFirm();
                             
        // The current company is refreshed through Updates before success is reported.
        return true;
    }
    
    /**
     * Extracts the first archive entry whose name contains "SmartBillPos.db" into the system temp
     * folder and reads the newest CIF through a "_TEMP_" connection. It then closes that
     * connection and deletes the temp copy. It returns "" when no entry matches, no row exists or
     * an I/O error occurs.
     */
    public static String readBackupCif(String backupFileName){
        
        String cif = "";
        
        try {
            ZipFile zip = new ZipFile(backupFileName);
            String tmpDir = System.getProperty("java.io.tmpdir");
            Enumeration all = zip.entries();
            String dbPath = null;

            while (all.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) all.nextElement();

                // Entries whose names resolve outside the temp folder, for example names
                // containing "../", are skipped and never extracted.
                if (entry.toString().indexOf("SmartBillPos.db") >= 0 && isInsideDir(tmpDir, entry.toString())) {
                    Ziper.extractEntry(entry, zip, tmpDir);
                    dbPath = entry.toString();
                    break;
                }
            }
            
            if(dbPath == null) return "";
            
            String tmpFile = tmpDir + File.separator + dbPath;
            
            try {
                ResultSet rs = DBAccess.executeQuery("select cif from core_companydetails order by id desc limit 1", 
                        new Object[]{}, "_TEMP_", tmpFile);
                
                if (rs.next()) cif = rs.getString("cif");
                
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
            try{
                // The temporary connection is closed before the file is deleted, so the delete is
                // not blocked by an open handle.
                DBConnection.acquireConnection("_TEMP_", tmpFile).close();
            } catch (SQLException ex){
                ex.printStackTrace();
            }
            
            new File(tmpFile).delete();
            
            return cif;
            
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        return cif;
    }
    
    /**
     * Works like readBackupCif but also reads the company name and returns both under "cif" and
     * "denumire". Both keys are filled with "" when the query finds nothing or an IOException
     * occurs, but the map stays empty when no matching entry exists.
     */
    public static HashMap readBackupInfo(String backupFileName){
        
        String cif = "";
        String denumire = "";
        HashMap result = new HashMap();
        
        try {
            ZipFile zip = new ZipFile(backupFileName);            
            String tmpDir = System.getProperty("java.io.tmpdir");
            Enumeration all = zip.entries();
            String dbPath = null;

            while (all.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) all.nextElement();

                if (entry.toString().indexOf("SmartBillPos.db") >= 0 && isInsideDir(tmpDir, entry.toString())) {
                    Ziper.extractEntry(entry, zip, tmpDir);
                    dbPath = entry.toString();
                    break;
                }
            }
            
            if(dbPath == null) return result;
            
            String tmpFile = tmpDir + File.separator + dbPath;
            
            try {
                ResultSet rs = DBAccess.executeQuery("select cif, name from core_companydetails order by id desc limit 1", 
                        new Object[]{}, "_TEMP_", tmpFile);
                
                if (rs.next()) {
                    cif = rs.getString("cif");
                    denumire = rs.getString("name");
                }
                
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            
            try{
                DBConnection.acquireConnection("_TEMP_", tmpFile).close();
            } catch (SQLException ex){
                ex.printStackTrace();
            }
            
            new File(tmpFile).delete();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
       
        result.put("cif", cif);
        result.put("denumire", denumire);
        
        return result;
    }
    
    /**
     * Compares canonical paths, so "." and ".." segments and links are resolved first. Appending
     * the separator keeps a sibling such as "/tmp2/x" from counting as inside "/tmp".
     */
    private static boolean isInsideDir(String dir, String name) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
    
    /**
     * Checks a Romanian-style CIF checksum. An optional "RO" prefix (any case) and one following
     * "-" are stripped. The remaining digits before the last are reversed and weighted by the
     * digits of key, the sum is multiplied by 10, and the result mod 11, with 10 mapped to 0, must
     * equal the last digit.
     */
    public static boolean isValidCif(String cif) {        
        String key = "235712357";

        if (cif == null) {
            return false;
        }

        if (cif.toUpperCase().startsWith("RO")) {
            cif = cif.substring(2);

            if (cif.startsWith("-")) {
                cif = cif.substring(1);
            }
        }

        cif = cif.trim();

        if (cif.length() == 0) {
            return false;
        }

        // More than 10 characters is rejected outright; a 10-digit value above Integer.MAX_VALUE
        // also fails the parse below and returns false.
        if (cif.length() > 10) {
            return false;
        }

        try {
            Integer.parseInt(cif);
        } catch (NumberFormatException e) {
            return false;
        }

        String control = cif.substring(cif.length() - 1);

        // Example "124": control is 4 and the reversed body "12" is "21", so total is 2*2 + 1*3 =
        // 7, then 70, and 70 % 11 = 4, which matches, so the result is true; "123" gives false.
        String reversed = (new StringBuffer(cif.substring(0, cif.length() - 1))).reverse().toString();

        int total = 0;

        for (int i = 0; i < key.length(); i++) {
            int part = 0;

            // Bodies shorter than the nine-digit key are treated as zero-padded, so the missing
            // positions add nothing to the total.
            if (i < reversed.length()) {
                part = Character.digit(reversed.charAt(i), 10);
            }

            total += part * Character.digit(key.charAt(i), 10);
        }

        total *= 10;

        int mod = total % 11;

        if (mod == 10) {
            mod = 0;
        }

        if (Integer.parseInt(control) == mod) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Accepts cod only when it equals the licence code of the newest CIF, then stores it as the
     * "code" variable. It returns false on a mismatch or when the insert throws; a null CIF makes
     * computeLicenseCode throw to the caller.
     */
    public static boolean activateCode(JFrame frame, String cod){
        String cif = (String)DBAccess.executeWithHandler("SELECT cif FROM core_companydetails ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
        
        if(!Common.computeLicenseCode(cif).equals(cod)) 
            return false;
        
        try {
            // INSERT OR REPLACE writes the code; the readers pick the row with the highest id of
            // type "code".
            DBAccess.executeUpdate("INSERT OR REPLACE INTO core_variables (type, val) VALUES (?, ?)", new Object[] {"code", cod}, "__application__", DBAccess.getFirmakey());
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(JDialogTrial.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return false;
    }
    
    /**
     * Recomputes the licence code from the newest CIF and compares it with the newest stored code;
     * a null CIF throws instead of returning false.
     */
    public static boolean isActivated(){
        String dbKey = (String)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type = 'code' ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());  
        String cif = (String)DBAccess.executeWithHandler("SELECT cif FROM core_companydetails ORDER BY id DESC LIMIT 1", new Object[]{}, new OneStringResultSetHandler(), "__application__", DBAccess.getFirmakey());
        
        return (Common.computeLicenseCode(cif).equals(dbKey));
    }
    
    /**
     * Opens the URI with xdg-open on Linux. Elsewhere it hands the URI to the desktop mail client,
     * and throws a RuntimeException when mail is not supported.
     */
    public static void openUri(URI uri) throws IOException {
        if (System.getProperty("os.name").toLowerCase().contains("linux")) {
            String[] cmd = new String[2]; 
            cmd[0] = LINUX_OPEN_COMMAND; 
            cmd[1] = uri.toString(); 
            
            // Passing an argument array runs xdg-open directly with the URI as a single argument,
            // with no shell parsing; the process is started and not waited for.
            Runtime.getRuntime().exec(cmd);
        } else {
            if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL))
                Desktop.getDesktop().mail(uri);
            else throw new RuntimeException("desktop doesn't support mailto; mail is dead anyway ;)");
        }
    }
}
