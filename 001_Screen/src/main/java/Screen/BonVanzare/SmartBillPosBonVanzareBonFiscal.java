/*
 * Turns a finished sale into a fiscal receipt file that a cash register reads from a configured
 * folder. Either constructor captures the sale lines, subtotals and payment amounts.
 * printFiscalReceipt then checks the folder, merges lines that share a product ID, derives a
 * negative discount percentage and, when asked, stores the receipt, its payments and its lines in
 * the local database. It builds a CashRegisterPrintRequest from the cash register, VAT code and
 * payment method tables, writes the content returned by PaymentResourceV1REST to a temporary file,
 * and copies that file to the register's file name. After a false result, getAnswer and
 * getErrorConfig expose the reason when one was recorded.
 */
package Screen.BonVanzare;

import Core.Articol;

import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import welnobex.cashregister.PaymentResourceV1REST;
import welnobex.cashregister.dto.CashRegisterPrintRequest;
import welnobex.cashregister.dto.CashRegisterPrintResponse;
import welnobex.cashregister.dto.PrintableContent;
import welnobex.cashregister.entity.DocumentsInvoiceproduct;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * Generates fiscal receipts for sale operations.
 *
 * <p>This class saves the receipt data, builds the cash register print request
 * and writes the printable content to the configured cash register folder.</p>
 *
 */
public class SmartBillPosBonVanzareBonFiscal {

    /** Main frame reference for UI operations and data access */
    SmartBillPosMainFrame mainFrame;
    
    /** Payment method details including cash, card, etc. */
    Map paymentMap;

    /** Error message from the last print attempt */
    String answer = "";
    
    /** Configuration error flag - set when the cash register folder does not exist */
    boolean errorConfig = false;
    
    /** List of sale items with quantities, prices, and VAT information */
    ArrayList<Articol> articols = null;

    /** Net value before VAT */
    BigDecimal net = BigDecimal.ZERO;
    
    /** Total discount amount applied */
    BigDecimal discount = BigDecimal.ZERO;
    
    /** Discount as a (negative) percentage of net value plus VAT */
    BigDecimal procDiscount = BigDecimal.ZERO;
    
    /** Total VAT amount */
    BigDecimal tva = BigDecimal.ZERO;
    
    /** Total amount including VAT */
    BigDecimal total = BigDecimal.ZERO;
    
    /** Description of applied discount */
    String discountInfo = "";   

    /**
     * Constructor from SmartBillPosBonVanzareRecords.
     * <p>Extracts sale data from the formatted records for ease of use.</p>
     *
     * @param _mainFrame Main application frame
     * @param _bonVanzareRecords Sale records containing all transaction details
     * @param mapIncasari Payment details by method type
     */
    public SmartBillPosBonVanzareBonFiscal(SmartBillPosMainFrame _mainFrame, SmartBillPosBonVanzareRecords _bonVanzareRecords, Map mapIncasari) {
        // Payment values are read later by key (numerar, card, cec and others) and cast to
        // BigDecimal when the request is built, so each value must be a BigDecimal or be absent.
        this.paymentMap = mapIncasari;
        this.mainFrame = _mainFrame;
        this.articols = _bonVanzareRecords.getArticolRecords();
        // Subtotal values arrive as doubles; BigDecimal.valueOf uses their shortest decimal
        // string, so 0.1 becomes 0.1 rather than a long binary expansion.
        this.net = BigDecimal.valueOf(_bonVanzareRecords.getSubTotal().getNet());
        this.discount = BigDecimal.valueOf(_bonVanzareRecords.getSubTotal().getDiscount());
        // Starts at zero; printFiscalReceipt recomputes it from discount, net and tva whenever
        // discount is non-zero.
        this.procDiscount = BigDecimal.ZERO;
        this.tva = BigDecimal.valueOf(_bonVanzareRecords.getSubTotal().getTva());
        this.total = BigDecimal.valueOf(_bonVanzareRecords.getSubTotal().getTot());
        this.discountInfo = _bonVanzareRecords.getSubTotal().getDiscountInfo();
    }
    
    /**
     * Constructor with individual calculation values.
     * <p>Used when calculations have already been performed and values are available
     * separately.</p>
     *
     * @param _mainFrame Main application frame
     * @param _articols List of sale items
     * @param _net Net value before VAT
     * @param _discount Discount amount
     * @param _procDiscount Discount percentage
     * @param _tva VAT amount
     * @param _total Total amount with VAT
     * @param _discountInfo Discount description
     * @param mapIncasari Payment details by method type
     */
    public SmartBillPosBonVanzareBonFiscal(SmartBillPosMainFrame _mainFrame, 
    ArrayList<Articol> _articols, BigDecimal _net, BigDecimal _discount, BigDecimal _procDiscount, BigDecimal _tva, BigDecimal _total, String _discountInfo, Map mapIncasari) {        
        this.paymentMap = mapIncasari;
        this.mainFrame = _mainFrame;
        this.articols = _articols;
        this.net = _net;
        this.discount = _discount;
        // A caller-supplied percentage survives only when discount is zero, since
        // printFiscalReceipt overwrites it otherwise; with zero discount it is stored in the
        // database as given.
        this.procDiscount = _procDiscount;
        this.tva = _tva;
        this.total = _total;
        this.discountInfo = _discountInfo;
    }
    
    /**
     * Returns the error message of the last print attempt.
     *
     * @return error message, empty if none was set
     */
    public String getAnswer() {
      // Holds the localized device-not-ready text or the message of an exception caught by the
      // outer handler. Nothing clears it when a new print starts, so an earlier message can remain
      // after a later success.
      return this.answer;
    }
    
    /**
     * Indicates if the cash register configuration is invalid.
     * <p>Set when the configured cash register folder does not exist.</p>
     *
     * @return true if cash register configuration error exists
     */
    public boolean getErrorConfig() {
      // Only the missing-folder branch of printFiscalReceipt sets this flag, and nothing resets
      // it.
      return this.errorConfig;
    }    
    
    /**
     * Generates the fiscal receipt for the current sale operation.
     *
     * <p>This method handles the complete fiscal receipt process:</p>
     * <ul>
     * <li>Validates that the cash register folder exists</li>
     * <li>Consolidates duplicate articles by product ID</li>
     * <li>Calculates the discount percentage from the discount value</li>
     * <li>Optionally saves receipt data to local database if bAdd is true</li>
     * <li>Generates receipt data using CashRegisterPrintRequest</li>
     * <li>Writes receipt to temporary file and copies it to the cash register path</li>
     * </ul>
     *
     * @param bAdd True to save receipt data to local database, false to only print
     * @return True if the fiscal receipt file was successfully written
     */
    public boolean printFiscalReceipt(boolean bAdd) {
        // Stays false on every early return and becomes true only after the copy to the register's
        // file returns.
        boolean bRet = false;
        
        try { 
        
         // verify that the cash register folder exists
         String sqlCheckFolder = "SELECT path_to_folder "+
                                 "  FROM cash_register "+
                                 "  ORDER BY id DESC LIMIT 1";
                         
         // Reads path_to_folder from the cash_register row with the highest id, whether or not it
         // is deleted; the printing step later runs a separate query over rows with is_deleted =
         // 0.
         ResultSet rsCheckFolder = DBAccess.executeQuery(sqlCheckFolder, new Object[] {}, "__application__", DBAccess.getFirmakey()); 
         String strPath = "";      
         // With no row, the folder check is skipped and printing continues.
         if (rsCheckFolder.next()) {
            strPath = rsCheckFolder.getString("path_to_folder");
            
            File f = new File(strPath);
            // A path that is missing or names a regular file aborts before any database insert or
            // file write. The UI switches to the configuration section, tab 1, and an error dialog
            // shows the path in place of the [SMBP.TEMPFOLDER] placeholder.
            if (!f.exists() || !f.isDirectory())
            {
                //SHOW CONFIGURARE SCREEN
                this.mainFrame.getSmartBillPosTop().selectSection("configurare");
                this.mainFrame.getSmartBillPosMain().getSmartBillConfigurare().selectTab(1); //casa de marcat
                String strInfo = SmartBillPos.resourceBundle.getString("SMBP.directory_temp");
                strInfo = strInfo.replace("[SMBP.TEMPFOLDER]", strPath); 

                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, mainFrame,
                SmartBillPos.resourceBundle.getString("SMBP.settings"),
                strInfo,
                strPath,
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
                );

                // Marks this failure as a configuration problem, readable through getErrorConfig.
                this.errorConfig = true;
                rsCheckFolder.close();
                return false;
            } 
         }
         rsCheckFolder.close();
        
        } catch (Exception ex) {
            // Errors in the folder check are only printed, and execution goes on to the merge.
            ex.printStackTrace();
        }
        
        //loop the articols list and see if products are duplicated; make it "one" if they are        
        ArrayList<Articol> listArticolsTmp = new ArrayList<>();
        // Merges sale lines by product ID into new Articol objects, so the later edits to name and
        // code do not touch the caller's list. Example: lines for ID 7 with quantities 1 and 2
        // become one ID 7 line with quantity 3 and the two totals added.
        for (Articol art : articols) {
           int nCrt = 0;
           boolean bIsAdded = false;
           for (Articol artTmp : listArticolsTmp) {
              // The temp list never holds two entries with the same ID, so at most one entry
              // matches each sale line.
              if (artTmp.getID()==art.getID()) {
                bIsAdded = true;                 
                // nCrt counts the entries already visited, so get(nCrt) is the matching artTmp
                // itself.
                listArticolsTmp.get(nCrt).addCantitate(art.getCantitateD());
                listArticolsTmp.get(nCrt).addTotal(art.getTotalB());
              }
              nCrt++;
           }
           if (!bIsAdded)
           {
             // The first occurrence is copied with diacritics removed from code, name and unit
             // name, using the current company's VAT payer flag and the line's decimal quantity.
             listArticolsTmp.add(new Articol(mainFrame.getCrtFirma().isPlatitorTva(), art.getID(), Common.removeDiacritics(art.getCod()), Common.removeDiacritics(art.getDenumire()), art.getCantitateD(), art.getPret(), art.getTva(), art.getUnitID(), Common.removeDiacritics(art.getUnitName()), art.getPretWithoutVat(), art.getPretWithVat(), art.isVat(), art.getVatID()));
           }
        } 
        
        //nothing to print when the total quantity is not positive
        double dCant = 0f;
        // Sums the merged decimal quantities. A product sold once and returned once nets to 0, and
        // a zero or negative sum returns false before any database insert or file write.
        for (Articol artTmp : listArticolsTmp) {
            dCant += artTmp.getCantitateD();
        }
        if (dCant <= 0) return false;
        
        // Collects the printed product lines so the discount line can later be applied against
        // them.
        List<DocumentsInvoiceproduct> listProducts = new ArrayList<>();
        String strDocNo = "";
        String strCIF = "";
        int cash_register_id = 0;

      // The percentage is discount times 100, divided by net plus tva at two decimals rounded half
      // up, then negated. For example, net 100, tva 19 and discount 11.90 give 1190 / 119 = 10.00,
      // stored as -10.00. When net plus tva is zero and a discount exists, the division throws;
      // like every exception in this block it reaches the final catch, which puts the message in
      // answer and returns false.
      try {           

            //get the percentage of discount
            if (this.discount.doubleValue() != 0) {

                //total value without discount
                BigDecimal bgBazaDiscount = this.net.add(this.tva);

                //MULTIPLY BY 100
                this.procDiscount = this.discount.multiply(BigDecimal.valueOf(100));

                //DIVIDE IT
                this.procDiscount = this.procDiscount.divide(bgBazaDiscount ,2, RoundingMode.HALF_UP);
                
                //MINUS PROC
                this.procDiscount = this.procDiscount.multiply(BigDecimal.valueOf(-1));
            }

        // Database rows are written before the register file is produced, so they stay stored even
        // when printing fails afterwards.
        if (bAdd)
        {
          // Header row: company id, current timestamp, net, VAT, discount text, the derived
          // negative percentage, discount value and total with VAT.
          String sql = " INSERT INTO fiscal_receipt(id_companydetails, datetime, value, vat, discount_info, discount_percent, discount_value, valueWithVat) VALUES(?, ?, ?, ?, ?, ?, ?, ?) ";

                    DBAccess.executeUpdate(sql, new Object[] {
                        mainFrame.getCrtFirma().getId(),
                        Common.dateTimeFormat.format(new java.util.Date()),
                        this.net.doubleValue(),
                        this.tva.doubleValue(),
                        this.discountInfo,
                        this.procDiscount.doubleValue(),
                        this.discount.doubleValue(),
                        this.total.doubleValue()            
                    }, "__application__", DBAccess.getFirmakey());

                    // Id of the header row just inserted; it links the payment row and every
                    // product row below.
                    long fiscal_receipt_id = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());

                        //payments_fiscal_receipt
                        String sqlPayBon = " INSERT INTO payments_fiscal_receipt(id_companydetails, fiscal_receipt_id, is_anulled, issue_date, document_number,  client_cif, cash_register_id, print_count, transaction_type, received_cash, received_card, received_tichete_masa, received_tichete_cadou,  received_ordin_de_plata, received_cec, received_credit, received_cupon, received_puncte_de_fidelitate, received_bonuri_valoare_fixa, received_moneda_alternativa) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

                                            // One payment row per receipt, marked not annulled,
                                            // with print count 0 and type bon fiscal. Each amount
                                            // is the map value for its key, and a key missing from
                                            // the map stores null.
                                            DBAccess.executeUpdate(sqlPayBon, new Object[] {
                                                        mainFrame.getCrtFirma().getId(),
                                                        fiscal_receipt_id,
                                                        0,
                                                        Common.dateTimeFormat.format(new java.util.Date()),
                                                        strDocNo,
                                                        strCIF,
                                                        cash_register_id,
                                                        0,
                                                        "bon fiscal",
                                                        this.paymentMap.get("numerar"),
                                                        this.paymentMap.get("card"),
                                                        this.paymentMap.get("tichete_de_masa"),
                                                        this.paymentMap.get("tichete_cadou"),
                                                        this.paymentMap.get("ordin_de_plata"),
                                                        this.paymentMap.get("cec"),
                                                        this.paymentMap.get("credit"),
                                                        this.paymentMap.get("cupon"),
                                                        this.paymentMap.get("puncte_de_fidelitate"),
                                                        this.paymentMap.get("bonuri_valoare_fixa"),
                                                        this.paymentMap.get("moneda_alternativa")                            
                                            }, "__application__", DBAccess.getFirmakey());
                                            long payments_fiscal_receipt_id = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());                                                

                        //fiscal_receipt_product
                        for (Articol art : articols) {
                                // Product rows come from the caller's original lines, not the
                                // merged list, so a product sold on two lines gives two rows.
                                // Currency 1, no discount flag, discount percentage 0 and exchange
                                // rate 0.00 are fixed in the SQL, and reference_price takes the
                                // unit price.
                                String sql_bon = " INSERT INTO fiscal_receipt_product(id_companydetails, fiscal_receipt_id, product_id, name, code, measuring_unit_id, measuring_unit_name,price_without_vat, price_with_vat, is_vat_included, quantity, vat_code_id, vat_percentage, total_value, total_vat, total,currency_id, is_discount, discount_percentage, exchange_rate, reference_price)VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 0, 0, 0.00, ?)";

                                                 // For a company that is not a VAT payer, the VAT
                                                 // percentage is passed as the string "0" instead of
                                                 // the line's rate.
                                                 DBAccess.executeUpdate(sql_bon, new Object[] {
                                                        mainFrame.getCrtFirma().getId(),
                                                        fiscal_receipt_id,                            
                                                        art.getID(),
                                                        art.getDenumire(),
                                                        art.getCod(),
                                                        art.getUnitID(),
                                                        art.getUnitName(),
                                                        art.getPretWithoutVat(),
                                                        art.getPretWithVat(),
                                                        art.isVat() ? 1 : 0,
                                                        art.getCantitateD(),
                                                        art.getVatID(),
                                                        mainFrame.getCrtFirma().isPlatitorTva() ? Double.valueOf(art.getTva()) : "0",
                                                        art.getTotalValue(),
                                                        art.getTotalVat(),
                                                        art.getTotal(),                               
                                                        art.getPret()
                                                 }, "__application__", DBAccess.getFirmakey());
                        }

        } // endIf bAdd

            // The VAT payer flag for the request comes from the newest core_companydetails row and
            // defaults to true when that table is empty. The merged lines used the current company
            // object instead.
            String sql_firma = " SELECT  * FROM core_companydetails  ORDER BY id DESC LIMIT 1";
            ResultSet rsF = DBAccess.executeQuery(sql_firma, new Object[] {}, "__application__", DBAccess.getFirmakey());
            boolean bIsVatPayer = true;
            if (rsF.next()) {
                bIsVatPayer = rsF.getInt("is_vat_payer") == 1;
            }

            // payment methods configured on the cash register
            String sql_metode = "  SELECT  crm.* FROM cash_register cr            INNER JOIN cash_register_methods crm                      ON cr.id=crm.id_cash_register              WHERE cr.is_deleted=0 ";
            // Maps each configured method name to its method id. Rows of every non-deleted
            // register are read, so a name that repeats overwrites the earlier id.
            ResultSet rsM = DBAccess.executeQuery(sql_metode, new Object[] {}, "__application__", DBAccess.getFirmakey());
            Map<String, Integer> mapIncasariMetodeID = new HashMap<>();
            while (rsM.next()) {
                mapIncasariMetodeID.put(rsM.getString("method_name"), rsM.getInt("method_id"));
            }
          
            String sqlVat = "SELECT * FROM core_vatcode WHERE is_deleted=0 ";
            // Maps each active VAT code id to its vat_ID value; the pairs are added to the request
            // one by one below.
            ResultSet rsVat = DBAccess.executeQuery(sqlVat, new Object[] {  }, "__application__", DBAccess.getFirmakey());  

            Map<Integer, Integer> mapVat = new HashMap<>();
            while (rsVat.next()) {
                mapVat.put(rsVat.getInt("id"), rsVat.getInt("vat_ID"));
            }            
            rsVat.close();
        
        // Set from the last printed line, so the discount line carries that line's VAT code and
        // percentage. Both stay zero if no line is printed.
        BigDecimal lastTvaPercentage = BigDecimal.ZERO;
        int lastVatId = 0;
        String sql_cash_register = " SELECT  * FROM cash_register WHERE is_deleted = 0";                 
        // Only the first non-deleted register row returned is used. With none, nothing is printed
        // and false is returned with answer unchanged, although the database rows may already
        // exist.
        ResultSet rs = DBAccess.executeQuery(sql_cash_register, new Object[] {}, "__application__", DBAccess.getFirmakey()); 
        if (rs.next()) {
            
            CashRegisterPrintRequest request = new CashRegisterPrintRequest();
            
            // The request always carries receipt id 1, independent of the row id inserted above.
            request.setFiscalReceiptId(1);
            
            // Manufacturer, model, internal number, the full-name flag (true when stored as 1),
            // comment and the non-VAT-payer id come straight from the register row.
            request.setCashRegisterManufacturerName(rs.getString("cash_register"));
            request.setCashRegisterModelName(rs.getString("description"));
            request.setInternalNumber(rs.getInt("internal_number"));
            request.setAddFullNames(rs.getInt("add_full_names") == 1);
            request.setComment(rs.getString("comments"));
            request.setNonVatPayerId(rs.getInt("non_vat_payer_id"));
        
            for(Integer vatId : mapVat.keySet()) {
                request.addCashRegisterVatCode(vatId, mapVat.get(vatId));
            };
            
           // A configured method is passed on only when its name equals a PaymentName value's
           // name, ignoring case, and it is sent under the enum's spelling. Names without a match
           // are dropped, and the inner loop stops at the first match.
           for (String name : mapIncasariMetodeID.keySet()) {
               for(CashRegisterPrintRequest.PaymentName paymentNameValue : CashRegisterPrintRequest.PaymentName.values()){
                   if (paymentNameValue.getName().compareToIgnoreCase(name) == 0) {
                       request.addCashRegisterPaymentMethod(paymentNameValue.getName(), mapIncasariMetodeID.get(name));
                       break;
                   }
               }
           }
            
            // add articles
            PaymentsFiscalReceipt pfr = new PaymentsFiscalReceipt();            
            // The discount id starts at 1000000 and rises to the largest printed product ID, so it
            // ends above every product. IDs 5 and 2000000 give 2000001; IDs 5 and 12 give 1000001.
            int idDiscount = 1000000;
            for (Articol art : listArticolsTmp) {
            
                // Only lines with a positive quantity are printed, checking the decimal or integer
                // quantity according to isCantDouble. Merged lines that net to zero or below are
                // skipped.
                if ((art.getCantitateI() > 0 && !art.isCantDouble())
                || (art.getCantitateD() > 0 && art.isCantDouble()))
                {
                    
                // strip line breaks from name and code
                art.setDenumire(art.getDenumire().replace("\r", ""));
                // Carriage returns and line feeds are removed from the name before it reaches the
                // request.
                art.setDenumire(art.getDenumire().replace("\n", ""));
                art.setDenumire(art.getDenumire().replace("\r\n", ""));
                
                // The same stripping is applied to the product code.
                art.setCod(art.getCod().replace("\r", ""));
                art.setCod(art.getCod().replace("\n", ""));
                art.setCod(art.getCod().replace("\r\n", ""));

                // Each line passes price with VAT, quantity as decimal or integer per
                // isCantDouble, line total, VAT code id, the fixed VAT category text Normala and
                // the VAT percentage.
                DocumentsInvoiceproduct di1 = pfr.addProduct(
                    art.getID(),
                    art.getDenumire(),
                    art.getCod(),         
                    new BigDecimal(art.getPretWithVat()), // price with VAT
                    new BigDecimal(art.isCantDouble()? art.getCantitateD() : art.getCantitateI()), // quantity
                    new BigDecimal(art.getTotal()), // total product
                    art.getVatID(), // VAT code id
                    "Normala",
                    BigDecimal.valueOf(art.getTva()) // vat percentage
                );
                 listProducts.add(di1);       
                
                 idDiscount = Math.max(art.getID(), idDiscount);
                 
                 lastTvaPercentage = BigDecimal.valueOf(art.getTva());
                 lastVatId = art.getVatID();
                }
            }

            // add discounts            
            if (this.discount.doubleValue() != 0) {
                // The discount is sent as the negative percentage computed earlier, over the
                // product lines collected so far, with the name discount and an empty code.
                pfr.addDiscount(
                    idDiscount+1,
                    "discount",
                    "",               
                    lastVatId,
                    "Normala",
                    lastTvaPercentage,
                    this.procDiscount,
                    listProducts 
                );
            }

            // add monetary payments
            if (this.paymentMap.get("numerar") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("numerar")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedCash((BigDecimal)this.paymentMap.get("numerar")); } else { pfr.setReceivedCash(BigDecimal.valueOf(0)); }
            // Each payment amount is set only when it is present and above zero after
            // TorveNix.roundBigDecimal; otherwise zero is set, so the request never receives a
            // null or negative amount.
            if (this.paymentMap.get("card") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("card")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedCard((BigDecimal)this.paymentMap.get("card")); } else {  pfr.setReceivedCard(BigDecimal.valueOf(0));  }
            if (this.paymentMap.get("cec") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("cec")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedCec((BigDecimal)this.paymentMap.get("cec")); } else {  pfr.setReceivedCec(BigDecimal.valueOf(0));  }
            if (this.paymentMap.get("credit") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("credit")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedCredit((BigDecimal)this.paymentMap.get("credit")); } else {  pfr.setReceivedCredit(BigDecimal.valueOf(0));  }

            // add non monetary payments        
            if (this.paymentMap.get("tichete_cadou") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("tichete_cadou")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedTicheteCadou((BigDecimal)this.paymentMap.get("tichete_cadou")); } else {  pfr.setReceivedTicheteCadou(BigDecimal.valueOf(0));  }
            // The voucher and other non-cash amounts follow the same present-and-positive rule.
            if (this.paymentMap.get("tichete_de_masa") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("tichete_de_masa")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedTicheteMasa((BigDecimal)this.paymentMap.get("tichete_de_masa")); } else {  pfr.setReceivedTicheteMasa(BigDecimal.valueOf(0));  }
            if (this.paymentMap.get("ordin_de_plata") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("ordin_de_plata")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedOrdinDePlata((BigDecimal)this.paymentMap.get("ordin_de_plata")); } else {  pfr.setReceivedOrdinDePlata(BigDecimal.valueOf(0));  }
            if (this.paymentMap.get("puncte_de_fidelitate") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("puncte_de_fidelitate")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedPuncteDeFidelitate((BigDecimal)this.paymentMap.get("puncte_de_fidelitate")); } else {  pfr.setReceivedPuncteDeFidelitate(BigDecimal.valueOf(0));  }
            if (this.paymentMap.get("cupon") != null && TorveNix.roundBigDecimal((BigDecimal)this.paymentMap.get("cupon")).compareTo(BigDecimal.ZERO) > 0) { pfr.setReceivedCupon((BigDecimal)this.paymentMap.get("cupon")); } else {  pfr.setReceivedCupon(BigDecimal.valueOf(0));  }

            // Attaches products, discount and payments to the request as a single object.
            request.setPaymentsFiscalReceipt(pfr);


            final boolean USES_PRODUCT_CODE = false;        
            final boolean DISPLAY_PRODUCT_CODE = false;        
            final boolean IS_VAT_PAYER = bIsVatPayer;    

            PaymentResourceV1REST eST = new PaymentResourceV1REST();
            
            // The service turns the request into printable content blocks, which are written below
            // in order into one file.
            CashRegisterPrintResponse resp = eST.getCashRegisterPrintableContentTest(request, false, false, IS_VAT_PAYER);

            //print temp to file
            BufferedWriter bufferedWriter = null;
            File myFile = null;
            try {
                // Folder value and file name are joined with no separator added, so path_to_folder
                // must end with one for the file to land inside the folder. The temp copy uses the
                // TMP_ prefix.
                myFile = new File(rs.getString("path_to_folder") + "TMP_"+rs.getString("filename"));
                if (!myFile.exists()) { myFile.createNewFile();  }

                // FileWriter truncates an existing temp file, so leftover content from an earlier
                // run is overwritten.
                FileWriter   fileWriter   = new FileWriter(myFile);
                bufferedWriter = new BufferedWriter(fileWriter);

                for ( PrintableContent printableContent : resp.getPrintableContents() ) 
                {
                    // Each block is also echoed to standard error before being written.
                    System.err.println(printableContent.getPrintableContent());
                    bufferedWriter.write(printableContent.getPrintableContent());
                }                
                try
                {
                  // Closing flushes the buffered text, which must happen before the copy or the
                  // final file could receive incomplete content.
                  if (bufferedWriter != null) { bufferedWriter.close();  }        
                } 
                catch (Exception ex) {
                   bRet = false;
                   Logger.getLogger(SmartBillPosBonVanzareBonFiscal.class.getName()).log(Level.SEVERE, null, ex);
                }       

                // copy from temp to original
                File fpFile = new File(rs.getString("path_to_folder") + rs.getString("filename"));
                // Copies the finished temp file to the register's file name; success is reported
                // only after this call returns.
                SmartBillPosBonVanzare.copyFile(myFile, fpFile);
                bRet = true;
            } catch (IOException e) {
                // An IOException whose message contains The device is not ready puts a localized
                // text plus the temp file path in answer. Other IO errors leave answer unchanged
                // and only print the trace.
                if (e.getMessage().contains("The device is not ready")) {
                    answer = SmartBillPos.resourceBundle.getString("SMBP.eroare_device_is_not_ready") + myFile;
                }                    
                bRet = false;
                e.printStackTrace();
            } finally {
                // The temp file is removed on both success and failure, so only the final file, if
                // copied, stays in the folder.
                if (myFile != null) { myFile.delete(); }
            }
        }        
      } //end outer try         
    catch (Exception ex) {                         
         // Any other failure, such as a database error, a bad cast of a payment value or the
         // discount division, returns false with the exception message in answer, which may be
         // null.
         answer = ex.getMessage();
         bRet = false;
         Logger.getLogger(SmartBillPosBonVanzareBonFiscal.class.getName()).log(Level.SEVERE, null, ex);
    }

       return bRet;
    }
}
