/*
 * Holds one line of a receipt as a plain serializable bean. The line is either a sold product or,
 * when the discount flag is set, a discount line whose total is negative.
 * PaymentsFiscalReceipt.addProduct and addDiscount fill the id, names, code, price, quantity,
 * total and VAT code. Every other field keeps its declared default until a setter is called.
 * Equality and hashing rest only on id, so the id should be set before an item goes into a
 * hash-based collection.
 */
package welnobex.cashregister.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class DocumentsInvoiceproduct implements Serializable {
    /**
     * Defaults to one here, and referencePrice below defaults to zero, so a fresh item returns a
     * number from these two getters unless a setter stores null.
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;
    private BigDecimal referencePrice = BigDecimal.ZERO;
    /**
     * Back-reference to a receipt. addProduct and addDiscount do not set it, so items they build
     * return null here.
     */
    private PaymentsFiscalReceipt fiscalReceiptId;
    /**
     * Kept apart from the percentage held inside vatCodeId. The receipt builders fill only the VAT
     * code object and leave this field null.
     */
    private BigDecimal vatPercentage;
    private String code;

    private static final long serialVersionUID = 1L;

    public DocumentsInvoiceproduct() {
    }

    /**
     * Sets only the id. Every other field keeps its declared default, for example a null name and
     * a zero referencePrice.
     */
    public DocumentsInvoiceproduct(Integer id) {
        this.id = id;
    }

    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    private String name;
    private String measuringUnitName;
    private String translatedName;
    private String translatedMeasuringUnit;
    private BigDecimal quantity;
    /**
     * For product lines, addProduct stores the caller's total as given, without checking it
     * against priceWithVat times quantity. Discount lines hold a negative sum here, for example
     * -1.88.
     */
    private BigDecimal total;
    /**
     * Primitive, so it defaults to false. addDiscount sets it to true and addProduct sets it to
     * false explicitly.
     */
    private boolean isDiscount;
    private BigDecimal discountPercentage;

    /**
     * This field and stornoInvoiceProductId point to other DocumentsInvoiceproduct objects.
     * Nothing shown assigns them, so they stay null until their setters are called.
     */
    private Collection<DocumentsInvoiceproduct> documentsInvoiceproductCollection;

    private DocumentsInvoiceproduct stornoInvoiceProductId;

    /**
     * The receipt builders create a new CoreVatcode for each item, so two items with the same VAT
     * id hold distinct objects.
     */
    private CoreVatcode vatCodeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeasuringUnitName() {
        return measuringUnitName;
    }

    public void setMeasuringUnitName(String measuringUnitName) {
        this.measuringUnitName = measuringUnitName;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public void setTranslatedName(String translatedName) {
        this.translatedName = translatedName;
    }

    public String getTranslatedMeasuringUnit() {
        return translatedMeasuringUnit;
    }

    public void setTranslatedMeasuringUnit(String translatedMeasuringUnit) {
        this.translatedMeasuringUnit = translatedMeasuringUnit;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public boolean getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public BigDecimal getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(BigDecimal discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    private Integer stockProductId;

    public Integer getStockProductId() {
        return stockProductId;
    }

    public void setStockProductId(Integer stockProductId) {
        this.stockProductId = stockProductId;
    }

    public Collection<DocumentsInvoiceproduct> getDocumentsInvoiceproductCollection() {
        return documentsInvoiceproductCollection;
    }

    public void setDocumentsInvoiceproductCollection(Collection<DocumentsInvoiceproduct> documentsInvoiceproductCollection) {
        this.documentsInvoiceproductCollection = documentsInvoiceproductCollection;
    }

    public DocumentsInvoiceproduct getStornoInvoiceProductId() {
        return stornoInvoiceProductId;
    }

    public void setStornoInvoiceProductId(DocumentsInvoiceproduct stornoInvoiceProductId) {
        this.stornoInvoiceProductId = stornoInvoiceProductId;
    }

    public CoreVatcode getVatCodeId() {
        return vatCodeId;
    }

    public void setVatCodeId(CoreVatcode vatCodeId) {
        this.vatCodeId = vatCodeId;
    }


    /**
     * Uses only id and hashes a null id to 0, which keeps it consistent with equals. If id changes
     * after the item is placed in a HashSet or HashMap, lookups no longer find that entry.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DocumentsInvoiceproduct)) {
            return false;
        }
        DocumentsInvoiceproduct other = (DocumentsInvoiceproduct) object;
        // Returns unequal when exactly one id is null, or when both ids are set and differ. Two
        // items whose ids are both null fall through to true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so id 7 prints as the fixed prefix followed by "[ id=7 ]".
        return "sbo.entity.DocumentsInvoiceproduct[ id=" + id + " ]";
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Primitive int that defaults to 0. Nothing in this class gives its values a meaning.
     */
    private int calcMode;

    public int getCalcMode() {
        return calcMode;
    }

    public void setCalcMode(int calcMode) {
        this.calcMode = calcMode;
    }

    /**
     * addProduct copies the caller's value into this field. addDiscount stores zero here with
     * quantity one, so a discount line carries its value only in total.
     */
    private BigDecimal priceWithVat;

    public BigDecimal getPriceWithVat() {
        return priceWithVat;
    }


    public void setPriceWithVat(BigDecimal priceWithVat) {
        this.priceWithVat = priceWithVat;
    }


    public BigDecimal getVatPercentage() {
        return vatPercentage;
    }

    public void setVatPercentage(BigDecimal vatPercentage) {
        this.vatPercentage = vatPercentage;
    }

    public PaymentsFiscalReceipt getFiscalReceiptId() {
        return fiscalReceiptId;
    }

    public void setFiscalReceiptId(PaymentsFiscalReceipt fiscalReceiptId) {
        this.fiscalReceiptId = fiscalReceiptId;
    }

    public BigDecimal getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(BigDecimal referencePrice) {
        this.referencePrice = referencePrice;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    private String productDescription;

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

}
