/*
 * Holds one payment method row tied to a cash register: five integer identifiers plus a
 * PaymentMethodDetails object carrying the method's name. Instances are filled either through the
 * all-fields constructor or the setters. paymentMethod turns the stored name into a PaymentMethod
 * value, so the details must be set before that call.
 */
package welnobex.cashregister.dto;

import welnobex.cashregister.OnlineResponseException;
import welnobex.cashregister.PaymentMethod;
import welnobex.cashregister.PaymentMethodDetails;

public class CashRegisterPaymentMethod {

	private Integer cashRegisterId;
	private Integer cashRegisterModelId;
	private Integer documentsPaymentTypeId;
	private Integer id;
	private Integer internalPaymentMethodId;
	private PaymentMethodDetails paymentMethodDetails;

	public CashRegisterPaymentMethod() {
	}

	/**
	 * Takes the values positionally in the same order as the fields are declared, with id fourth.
	 * Swapping two Integer arguments still compiles, so callers must keep this order.
	 */
	public CashRegisterPaymentMethod(Integer cashRegisterId, Integer cashRegisterModelId, Integer documentsPaymentTypeId,
			Integer id, Integer internalPaymentMethodId, PaymentMethodDetails paymentMethodDetails) {
		super();
		this.cashRegisterId = cashRegisterId;
		this.cashRegisterModelId = cashRegisterModelId;
		this.documentsPaymentTypeId = documentsPaymentTypeId;
		this.id = id;
		this.internalPaymentMethodId = internalPaymentMethodId;
		this.paymentMethodDetails = paymentMethodDetails;
	}

	public Integer getCashRegisterId() {
		return cashRegisterId;
	}

	public void setCashRegisterId(Integer cashRegisterId) {
		this.cashRegisterId = cashRegisterId;
	}

	public Integer getCashRegisterModelId() {
		return cashRegisterModelId;
	}

	public void setCashRegisterModelId(Integer cashRegisterModelId) {
		this.cashRegisterModelId = cashRegisterModelId;
	}

	public Integer getDocumentsPaymentTypeId() {
		return documentsPaymentTypeId;
	}

	public void setDocumentsPaymentTypeId(Integer documentsPaymentTypeId) {
		this.documentsPaymentTypeId = documentsPaymentTypeId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getInternalPaymentMethodId() {
		return internalPaymentMethodId;
	}

	public void setInternalPaymentMethodId(Integer internalPaymentMethodId) {
		this.internalPaymentMethodId = internalPaymentMethodId;
	}

	public PaymentMethodDetails getPaymentMethodDetails() {
		return paymentMethodDetails;
	}

	public void setPaymentMethodDetails(PaymentMethodDetails paymentMethodDetails) {
		this.paymentMethodDetails = paymentMethodDetails;
	}
	
	/**
	 * Reads the name from paymentMethodDetails and resolves it through PaymentMethod.fromText,
	 * passing its OnlineResponseException on to the caller. With no details set, the dereference
	 * throws a NullPointerException.
	 */
	public PaymentMethod paymentMethod() throws OnlineResponseException {
		return PaymentMethod.fromText(paymentMethodDetails.getName());
	}
}
