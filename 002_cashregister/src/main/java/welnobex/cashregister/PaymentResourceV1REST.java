/*
 * Builds the printable content for a fiscal receipt on a cash register model named in the request.
 * It resolves the model id and fills a CashRegister from request fields. For every id except -1 it
 * swaps each payment method's details for the ones found by name. CashRegisterPrinterEJB then
 * produces the content, and the receipt's print count is raised by one.
 */
package welnobex.cashregister;

import welnobex.cashregister.dto.CashRegisterPaymentMethod;
import welnobex.cashregister.dto.CashRegisterPrintRequest;
import welnobex.cashregister.dto.CashRegisterPrintResponse;
import welnobex.cashregister.dto.CashRegisterVatCode;
import welnobex.cashregister.dto.PrintableContent;
import welnobex.cashregister.entity.CashRegister;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;
import welnobex.cashregister.ws.Response;

import java.util.ArrayDeque;

public class PaymentResourceV1REST {
	
	
	/**
	 * The three boolean flags are passed unchanged to getPrintableContent.
	 */
	public CashRegisterPrintResponse getCashRegisterPrintableContentTest(CashRegisterPrintRequest request,boolean USES_PRODUCT_CODE, boolean DISPLAY_PRODUCT_CODE, boolean IS_VAT_PAYER) throws Exception {
		CashRegisterPrintResponse response = new CashRegisterPrintResponse();
		CashRegisterPrinterEJB cashRegisterPrinterEJB = new CashRegisterPrinterEJB();

		// get existing details model id
		CashRegisterInfoEJB crInfo = new CashRegisterInfoEJB();
		int modelId = crInfo.getModelId(request.getCashRegisterManufacturerName(), request.getCashRegisterModelName());
		// A model id of zero or below counts as not found and ends the call with BAD_REQUEST.
		if (modelId <=0) {
			throw new OnlineResponseException(Response.Status.BAD_REQUEST, OnlineResponseException.NONE, "Id-ul casei nu a fost gasit");			
		}

		// setup needed data
		CashRegister cashRegister = new CashRegister();
		// Company id is always 1; description and filename are set to empty strings.
		cashRegister.setCompanyId(1);
		cashRegister.setCashRegisterModelId(modelId);
		{
			cashRegister.setDescription("");
			cashRegister.setFilename("");
			cashRegister.setInternalNumber(request.getInternalNumber());
			cashRegister.setAddFullNames(request.getAddFullNames());
			cashRegister.setComments(request.getComment());
			cashRegister.setNonVatPayerId(request.getNonVatPayerId());
		}
		// A null receipt id is rejected with BAD_REQUEST before anything else is read.
		Integer pfrId = NullVerifier.getNotNull(request.getFiscalReceiptId(), "Documentul trebuie precizat");
		// an id of -1 requests a test receipt
		boolean printTestReceipt = (pfrId.intValue() == -1);
		// For id -1 this block is skipped and the response is returned with no printable contents
		// set.
		if (!printTestReceipt) {
				
			PaymentsFiscalReceipt pfr  = request.getPaymentsFiscalReceipt();
			pfr = NullVerifier.getNotNull(pfr, "Documentul nu a fost gasit");
			ArrayDeque<CashRegisterVatCode> cashRegisterVatCodes = new ArrayDeque<>();
			// Null VAT codes become an empty deque, so the printer always receives a non-null
			// collection.
			if(request.getCashRegisterVatCodes()!=null) {
				cashRegisterVatCodes=request.getCashRegisterVatCodes();
			}
			ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods = new ArrayDeque<>();
			if(request.getCashRegisterPaymentMethods()!=null) {
				for (CashRegisterPaymentMethod cashRegisterPaymentMethod : request.getCashRegisterPaymentMethods()) {
                        // Each incoming method must already carry details with a name; only that
                        // name is used, and the looked-up details replace the incoming object.
                        CashRegisterInfoEJB cashRegisterInfo=new CashRegisterInfoEJB();
                        cashRegisterPaymentMethod.setPaymentMethodDetails(cashRegisterInfo.getPaymentMethodDetailsByName(cashRegisterPaymentMethod.getPaymentMethodDetails().getName()));
                        cashRegisterPaymentMethods.add(cashRegisterPaymentMethod);
                    }
			}
			ArrayDeque<PrintableContent> printableContents = cashRegisterPrinterEJB.getPrintableContent(pfr, cashRegister, cashRegisterVatCodes, cashRegisterPaymentMethods,USES_PRODUCT_CODE,DISPLAY_PRODUCT_CODE,IS_VAT_PAYER);
			response.setPrintableContents(printableContents);
	
			// Runs only after the content is built, so if getPrintableContent throws, the count
			// stays unchanged.
			pfr.setPrintCount(pfr.getPrintCount() + 1);
		}
		
		
		return response;		
	}
}
