/*
 * Returns the printable output for one fiscal receipt on one cash register as a deque of
 * PrintableContent items.
 */
package welnobex.cashregister.dto;

import java.util.ArrayDeque;

public class CashRegisterPrintResponse {

	private Integer fiscalReceiptId;
	private Integer cashRegisterId;
	/**
	 * The default constructor keeps this empty deque, but the full constructor and the setter
	 * store whatever is passed, including null.
	 */
	private ArrayDeque<PrintableContent> printableContents = new ArrayDeque<>();

	public CashRegisterPrintResponse() {
	}

	public CashRegisterPrintResponse(Integer fiscalReceiptId, Integer cashRegisterId,
			ArrayDeque<PrintableContent> printableContents) {
		super();
		this.fiscalReceiptId = fiscalReceiptId;
		this.cashRegisterId = cashRegisterId;
		this.printableContents = printableContents;
	}

	public Integer getFiscalReceiptId() {
		return fiscalReceiptId;
	}

	public void setFiscalReceiptId(Integer fiscalReceiptId) {
		this.fiscalReceiptId = fiscalReceiptId;
	}

	public Integer getCashRegisterId() {
		return cashRegisterId;
	}

	public void setCashRegisterId(Integer cashRegisterId) {
		this.cashRegisterId = cashRegisterId;
	}

	public ArrayDeque<PrintableContent> getPrintableContents() {
		return printableContents;
	}

	public void setPrintableContents(ArrayDeque<PrintableContent> printableContents) {
		this.printableContents = printableContents;
	}
}
