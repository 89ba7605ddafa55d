/*
 * Carries what is needed to print one fiscal receipt on a cash register, and is marked as a JAXB
 * root element so it can be bound to XML. Besides scalar fields it holds two deques and the
 * receipt's payment data. One deque maps product VAT codes to register VAT codes and the other
 * lists payment methods. The add methods create each deque on first use and append to it, so a
 * request can be built step by step. Nested enums give manufacturers, models and payment names as
 * display strings, and a static lookup links each manufacturer to its models.
 */
package welnobex.cashregister.dto;

import welnobex.cashregister.PaymentMethodDetails;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CashRegisterPrintRequest {

	private Integer fiscalReceiptId;
	private String cashRegisterManufacturerName;
	private String cashRegisterModelName;
	private Integer internalNumber;
	private Boolean addFullNames;
	private String comment;
	private Integer nonVatPayerId;
	/**
	 * Both deques start null and stay null until they are set or the matching add method runs, so
	 * readers must handle null.
	 */
	ArrayDeque<CashRegisterVatCode> cashRegisterVatCodes;
	ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods;
	PaymentsFiscalReceipt paymentsFiscalReceipt;

	// enums

	public enum Manufacturer {

		/**
		 * Each constant carries the display text that getName and toString return, so printing a
		 * constant yields that text rather than the constant name.
		 */
		DATECS("Datecs"), ELTRADE("Eltrade"), ACTIVA_TREMOL("Activa (Tremol)");

		private final String name;

		private Manufacturer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	public static class ManufacturerCashRegisterModel {

		/**
		 * Filled once in the static initializer when the class is first used, with an entry for
		 * each of the three Manufacturer constants.
		 */
		private static Map<Manufacturer, List<CashRegisterModel>> link;

		static {
			link = new HashMap<>();
			List<CashRegisterModel> l;

			l = new ArrayList<>();
			l.add(CashRegisterModel.DATECS_DP50D);
			l.add(CashRegisterModel.DATECS_DP50);
			l.add(CashRegisterModel.DATECS_DP25BT);
			l.add(CashRegisterModel.DATECS_MP55);
			l.add(CashRegisterModel.DATECS_ALTELE_GEN_2);
			l.add(CashRegisterModel.DATECS_ALTELE_GEN_3);
			link.put(Manufacturer.DATECS, l);

			l = new ArrayList<>();
			l.add(CashRegisterModel.ELTRADE_ALTELE);
			l.add(CashRegisterModel.ELTRADE_A100S);
			link.put(Manufacturer.ELTRADE, l);

			l = new ArrayList<>();
			l.add(CashRegisterModel.ACTIVA_ROYAL);
			link.put(Manufacturer.ACTIVA_TREMOL, l);
		}

		/**
		 * Returns the list stored in the map itself, not a copy, so changes a caller makes are
		 * seen by later callers. For example, DATECS yields its six models in insertion order, and
		 * a null argument yields null.
		 */
		public static List<CashRegisterModel> getCashRegisterMode(Manufacturer manufacturer) {
			return link.get(manufacturer);
		}
	}

	/**
	 * Each constant name starts with its manufacturer, and the grouping built in
	 * ManufacturerCashRegisterModel follows that prefix.
	 */
	public enum CashRegisterModel {
		DATECS_DP50D("DP-50D"), DATECS_DP50("DP-50"), DATECS_DP25BT("DP-25 BT"), DATECS_MP55(
				"MP-55 (SellText)"), DATECS_ALTELE_GEN_2("Altele gen. 2"), DATECS_ALTELE_GEN_3(
						"Altele gen. 3"), ELTRADE_ALTELE("Altele"), ELTRADE_A100S("A100S"), ACTIVA_ROYAL("Activa Royal");

		private final String name;

		private CashRegisterModel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	public enum PaymentName {
		NUMERAR("Numerar"), CARD("Card"), TICHETE_DE_MASA("Tichete de masa"), TICHETE_CADOU(
				"Tichete cadou"), ORDIN_DE_PLATA("Ordin de plata"), CEC("CEC"), CREDIT("Credit"), CUPON(
						"Cupon"), PUNCTE_DE_FIDELITATE("Puncte de fidelitate"), BONURI_CU_VALOARE_FIXA(
								"Bonuri cu valoare fixa"), MONEDA_ALTERNATIVA("Moneda alternativa");

		private final String name;

		private PaymentName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	// getters and setters
	
	public Integer getFiscalReceiptId() {
		return fiscalReceiptId;
	}

	public void setFiscalReceiptId(Integer fiscalReceiptId) {
		this.fiscalReceiptId = fiscalReceiptId;
	}

	public String getCashRegisterManufacturerName() {
		return cashRegisterManufacturerName;
	}

	public void setCashRegisterManufacturerName(String cashRegisterManufacturerName) {
		this.cashRegisterManufacturerName = cashRegisterManufacturerName;
	}

	public String getCashRegisterModelName() {
		return cashRegisterModelName;
	}

	public void setCashRegisterModelName(String cashRegisterModelName) {
		this.cashRegisterModelName = cashRegisterModelName;
	}

	public Integer getInternalNumber() {
		return internalNumber;
	}

	public void setInternalNumber(Integer internalNumber) {
		this.internalNumber = internalNumber;
	}

	public Boolean getAddFullNames() {
		return addFullNames;
	}

	public void setAddFullNames(Boolean addFullNames) {
		this.addFullNames = addFullNames;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getNonVatPayerId() {
		return nonVatPayerId;
	}

	public void setNonVatPayerId(Integer nonVatPayerId) {
		this.nonVatPayerId = nonVatPayerId;
	}

	public ArrayDeque<CashRegisterVatCode> getCashRegisterVatCodes() {
		return cashRegisterVatCodes;
	}

	public void setCashRegisterVatCodes(ArrayDeque<CashRegisterVatCode> cashRegisterVatCodes) {
		this.cashRegisterVatCodes = cashRegisterVatCodes;
	}

	public ArrayDeque<CashRegisterPaymentMethod> getCashRegisterPaymentMethods() {
		return cashRegisterPaymentMethods;
	}

	public void setCashRegisterPaymentMethods(ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods) {
		this.cashRegisterPaymentMethods = cashRegisterPaymentMethods;
	}

	public PaymentsFiscalReceipt getPaymentsFiscalReceipt() {
		return paymentsFiscalReceipt;
	}

	public void setPaymentsFiscalReceipt(PaymentsFiscalReceipt paymentsFiscalReceipt) {
		this.paymentsFiscalReceipt = paymentsFiscalReceipt;
	}

	// add methods

	public void addCashRegisterVatCode(int productVatcodeId, int cashRegisterVatcodeId) {
		// The deque is created lazily on the first call, so after one add it is never null.
		if (cashRegisterVatCodes == null)
			cashRegisterVatCodes = new ArrayDeque<>();

		// Only the two identifiers are set, and id and cashRegisterId stay null. Entries are
		// appended at the tail without a duplicate check, so calling twice with the same pair
		// stores two entries.
		CashRegisterVatCode crvc = new CashRegisterVatCode();
		crvc.setVatCodeId(productVatcodeId);
		crvc.setCashRegisterVatCodeId(cashRegisterVatcodeId);

		cashRegisterVatCodes.add(crvc);
	}
	
	public void addCashRegisterPaymentMethod(String paymentName, int cashRegisterPaymentMethodId) {
		if (cashRegisterPaymentMethods == null)
			cashRegisterPaymentMethods = new ArrayDeque<>();
		
		// The name goes into a fresh PaymentMethodDetails, which paymentMethod later reads. The
		// numeric argument is stored as internalPaymentMethodId, the other ids stay null, and
		// repeated names are appended again.
		CashRegisterPaymentMethod crpm = new CashRegisterPaymentMethod();
		PaymentMethodDetails pmd = new PaymentMethodDetails();
		pmd.setName(paymentName);
		crpm.setPaymentMethodDetails(pmd);
		crpm.setInternalPaymentMethodId(cashRegisterPaymentMethodId);
		
		cashRegisterPaymentMethods.add(crpm);
	}
}
