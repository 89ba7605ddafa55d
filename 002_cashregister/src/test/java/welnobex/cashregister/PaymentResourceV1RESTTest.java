/*
 * Builds a print request for a cash register and checks the command lines generated from it. The
 * first test fills a Datecs DP-50 request with two products and a 10 percent discount, then splits
 * the printable content on CRLF. It then picks out the product, discount and payment lines. The
 * second test names an unknown model and expects a BAD_REQUEST error with its message.
 */
package welnobex.cashregister;

import org.junit.jupiter.api.Test;
import welnobex.cashregister.dto.CashRegisterPrintRequest;
import welnobex.cashregister.dto.CashRegisterPrintResponse;
import welnobex.cashregister.dto.PrintableContent;
import welnobex.cashregister.entity.DocumentsInvoiceproduct;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;
import welnobex.cashregister.ws.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Builds the request the way SmartBillPosBonVanzareBonFiscal.printFiscalReceipt does and checks
 * the command lines generated for the cash register.
 */
class PaymentResourceV1RESTTest {

    /**
     * The program's VAT code id, linked in every request to the register's VAT id 1.
     */
    private static final int VAT_CODE_ID = 1;
    private static final int CASH_REGISTER_VAT_ID = 1;
    private static final int CASH_INTERNAL_ID = 0;

    /**
     * Both tests start from this request; only the manufacturer and model names differ.
     */
    private static CashRegisterPrintRequest newRequest(String manufacturerName, String modelName) {
        CashRegisterPrintRequest request = new CashRegisterPrintRequest();
        request.setFiscalReceiptId(1);
        request.setCashRegisterManufacturerName(manufacturerName);
        request.setCashRegisterModelName(modelName);
        request.setInternalNumber(1);
        request.setAddFullNames(false);
        request.setComment("");
        request.setNonVatPayerId(0);
        request.addCashRegisterVatCode(VAT_CODE_ID, CASH_REGISTER_VAT_ID);
        request.addCashRegisterPaymentMethod(CashRegisterPrintRequest.PaymentName.NUMERAR.getName(), CASH_INTERNAL_ID);
        return request;
    }

    @Test
    void receiptForDatecsDp50HasProductDiscountAndPaymentLines() throws Exception {
        CashRegisterPrintRequest request = newRequest(
                CashRegisterPrintRequest.Manufacturer.DATECS.getName(),
                CashRegisterPrintRequest.CashRegisterModel.DATECS_DP50.getName());

        PaymentsFiscalReceipt pfr = new PaymentsFiscalReceipt();
        List<DocumentsInvoiceproduct> listProducts = new ArrayList<>();
        // 2 x 12.50 = 25.00, plus Lapte's 1 x 10.00, makes a receipt total of 35.00.
        listProducts.add(pfr.addProduct(5, "Paine", "P5", new BigDecimal(12.5), new BigDecimal(2), new BigDecimal(25.0),
                VAT_CODE_ID, "Normala", BigDecimal.valueOf(19.0)));
        listProducts.add(pfr.addProduct(7, "Lapte", "L7", new BigDecimal(10.0), new BigDecimal(1), new BigDecimal(10.0),
                VAT_CODE_ID, "Normala", BigDecimal.valueOf(19.0)));
        // 10% off the whole receipt: 35.00 - 3.50
        pfr.addDiscount(1000001, "discount", "", VAT_CODE_ID, "Normala", BigDecimal.valueOf(19.0),
                new BigDecimal("10.00"), listProducts);
        // The cash handed over equals the discounted total, so no change is due.
        pfr.setReceivedCash(new BigDecimal("31.50"));
        request.setPaymentsFiscalReceipt(pfr);

        CashRegisterPrintResponse response = new PaymentResourceV1REST()
                .getCashRegisterPrintableContentTest(request, false, false, true);

        assertEquals(1, response.getPrintableContents().size());
        PrintableContent printableContent = response.getPrintableContents().getFirst();
        // Splits on CRLF, the line ending the generated content uses.
        List<String> lines = Arrays.asList(printableContent.getPrintableContent().split("\r\n"));

        // Only lines starting with "S," are kept, in their original order; the price has two
        // decimals and the quantity three, so 12.5 becomes 12.50 and 2 becomes 2.000.
        List<String> productLines = lines.stream().filter(line -> line.startsWith("S,")).collect(Collectors.toList());
        assertEquals(Arrays.asList(
                "S,1,______,_,__;Paine;12.50;2.000;1;1;",
                "S,1,______,_,__;Lapte;10.00;1.000;1;1;"), productLines);
        // The line carries the 10.00 percent, not the 3.50 amount, and must appear exactly once.
        assertEquals(1, lines.stream().filter("C,1,______,_,__;2;10.00;;;;"::equals).count());
        assertEquals(1, lines.stream().filter("T,1,______,_,__;0;31.50;;;;"::equals).count());
    }

    @Test
    void unknownModelIsRefused() {
        // "DP-99" is not a known Datecs model, so building the content is expected to fail.
        CashRegisterPrintRequest request = newRequest(
                CashRegisterPrintRequest.Manufacturer.DATECS.getName(), "DP-99");

        OnlineResponseException ex = assertThrows(OnlineResponseException.class,
                () -> new PaymentResourceV1REST().getCashRegisterPrintableContentTest(request, false, false, true));

        assertEquals(Response.Status.BAD_REQUEST, ex.getStatus());
        assertEquals("Id-ul casei nu a fost gasit", ex.getMessage());
    }
}
