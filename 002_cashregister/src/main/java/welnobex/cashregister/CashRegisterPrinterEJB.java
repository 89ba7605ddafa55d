/*
 * Builds the printable content of a fiscal receipt. It looks up the register model's info and
 * command templates in a newly constructed CashRegisterInfoEJB, groups the receipt's
 * discount-to-product pairs by discount id, and passes all of it to PrintableReceipt, whose
 * build() gives the result. Separately, it returns a fixed test receipt in the command syntax
 * matching a manufacturer name.
 */
package welnobex.cashregister;

import welnobex.cashregister.dto.CashRegisterPaymentMethod;
import welnobex.cashregister.dto.CashRegisterVatCode;
import welnobex.cashregister.dto.PrintableContent;
import welnobex.cashregister.entity.CashRegister;
import welnobex.cashregister.entity.DocumentsInvoiceproduct;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CashRegisterPrinterEJB {

    public static final String DISCOUNT_PFR_DOCUMENT_TYPE = "n";

    public ArrayDeque<PrintableContent> getPrintableContent(PaymentsFiscalReceipt pfr,
                                               CashRegister cr,
                                               ArrayDeque<CashRegisterVatCode> cashRegisterVatCodes,
                                               ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods,
                                               boolean USES_PRODUCT_CODE,
                                               boolean DISPLAY_PRODUCT_CODE,
                                               boolean IS_VAT_PAYER) throws Exception {
        // Building a new CashRegisterInfoEJB re-reads and parses every resource file on each call.
        CashRegisterInfoEJB crInfo = new CashRegisterInfoEJB();


        CashRegisterInfoEJB.CashRegisterModelInfo crModelInfo = crInfo.getModelById(cr.getCashRegisterModelId());
        CashRegisterInfoEJB.CashRegisterModelCommandTemplates templates = crInfo.getCommandTemplatesByModel(cr.getCashRegisterModelId());

        List<DocumentsInvoiceproduct> productsForPfr = pfr.getDocumentsInvoiceproductCollection();
        List< Object[]> discountToProductPairs =  new ArrayList<>();
        // Only the first two elements of each pair are copied: element 0 is the discount id and
        // element 1 the product id, as groupProductIdsByDiscountId reads them.
        for(Object[] discountToProductPair : pfr.getDiscountToProductPairs()){
            discountToProductPairs.add(new Object[]{discountToProductPair[0],discountToProductPair[1]});
        }

        LinkedHashMap<Integer, ArrayDeque<Integer>> productIdsByDiscountId = groupProductIdsByDiscountId(discountToProductPairs);

        PrintableReceipt printableBuilder = new PrintableReceipt(pfr, crModelInfo, templates, productsForPfr, cashRegisterVatCodes, cr, cashRegisterPaymentMethods, DISPLAY_PRODUCT_CODE, productIdsByDiscountId, IS_VAT_PAYER);
        return printableBuilder.build();
    }

    public String getTestReceipt(CashRegisterInfoEJB.CashRegisterModelInfo modelInfo) {

        String printableContent = "";

        // Manufacturer names are compared case-insensitively; the names differ, so at most one
        // branch matches, and an unlisted manufacturer gets an empty string.
        if ("Datecs".equalsIgnoreCase(modelInfo.getManufacturerName())) {
            printableContent = "Y,1,______,_,__;;;;;;\n" + "P,1,______,_,__;Bon de test;;;;;\n" + "T,1,______,_,__;";
        }
        if ("Eltrade".equalsIgnoreCase(modelInfo.getManufacturerName())) {
            printableContent = ":Bon de test";
        }
        if ("Activa (Tremol)".equalsIgnoreCase(modelInfo.getManufacturerName())) {
            printableContent = "KARAT\n" + "PBon de test\n" + "T0000010000 TOTAL\n" + "END KARAT";
        }
        if ("Partner".equalsIgnoreCase(modelInfo.getManufacturerName())) {
            printableContent = "S;2000;Articol de test;1,00;1;1;1;1;;\n" + "P;Bon de test;;\n" + "T;1;;;";
        }
        if ("Sapel".equalsIgnoreCase(modelInfo.getManufacturerName())) {
            printableContent = "Articol test        ,0005.000,00001000,01\n" + "=Bon de test\n" + "<";
        }

        return printableContent;
    }

    /**
     * Groups product ids under their discount id, keeping the order of first appearance; for
     * example, pairs (10, 1), (11, 2), (10, 3) give {10: [1, 3], 11: [2]}.
     */
    private LinkedHashMap<Integer, ArrayDeque<Integer>> groupProductIdsByDiscountId(List<Object[]> discountToProductPairs) {
        LinkedHashMap<Integer, ArrayDeque<Integer>> productsForDiscountIds = new LinkedHashMap<>();

        for (Object[] discountToProductPair : discountToProductPairs) {
            Integer discountId = (Integer) discountToProductPair[0];

            if (!(productsForDiscountIds.containsKey(discountId))) {
                productsForDiscountIds.put(discountId, new ArrayDeque<Integer>());
            }

            productsForDiscountIds.get(discountId).addLast((Integer) discountToProductPair[1]);
        }

        return productsForDiscountIds;
    }

    /**
     * Collects, in list order, the ids of the invoice products flagged as discounts.
     */
    private ArrayDeque<Integer> getDiscountIds(List<DocumentsInvoiceproduct> productsForPfr) {
        ArrayDeque<Integer> discountIds = new ArrayDeque<>();

        for (DocumentsInvoiceproduct dip : productsForPfr){

            if (dip.getIsDiscount()){
                discountIds.add(dip.getId());
            }
        }

        return discountIds;
    }

}
