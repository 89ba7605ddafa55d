/*
 * Links a product VAT code id to the VAT code id used by a cash register.
 * CashRegisterPrintRequest.addCashRegisterVatCode builds these and fills only those two values.
 */
package welnobex.cashregister.dto;

public class CashRegisterVatCode {

	private Integer cashRegisterId;
	private Integer vatCodeId;
	private Integer cashRegisterVatCodeId;
	private Integer id;

	public CashRegisterVatCode() {
	}

	/**
	 * Takes id first, unlike the field order, and all four arguments are Integer, so a misordered
	 * call still compiles.
	 */
	public CashRegisterVatCode(Integer id, Integer cashRegisterId, Integer vatCodeId, Integer cashRegisterVatCodeId) {
		super();
		this.id = id;
		this.cashRegisterId = cashRegisterId;
		this.vatCodeId = vatCodeId;
		this.cashRegisterVatCodeId = cashRegisterVatCodeId;
	}

	public Integer getCashRegisterId() {
		return cashRegisterId;
	}

	public void setCashRegisterId(Integer cashRegisterId) {
		this.cashRegisterId = cashRegisterId;
	}

	public Integer getVatCodeId() {
		return vatCodeId;
	}

	public void setVatCodeId(Integer vatCodeId) {
		this.vatCodeId = vatCodeId;
	}

	public Integer getCashRegisterVatCodeId() {
		return cashRegisterVatCodeId;
	}

	public void setCashRegisterVatCodeId(Integer cashRegisterVatCodeId) {
		this.cashRegisterVatCodeId = cashRegisterVatCodeId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
