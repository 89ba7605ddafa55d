/*
 * Pairs a piece of printable text with a file name, as one item of the deque in
 * CashRegisterPrintResponse. Both fields stay null after the default constructor.
 */
package welnobex.cashregister.dto;

public class PrintableContent {

	private String printableContent;
	private String filename;

	public PrintableContent() {
	}

	public PrintableContent(String printableContent, String filename) {
		super();
		this.printableContent = printableContent;
		this.filename = filename;
	}

	public String getPrintableContent() {
		return printableContent;
	}

	public void setPrintableContent(String printableContent) {
		this.printableContent = printableContent;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
