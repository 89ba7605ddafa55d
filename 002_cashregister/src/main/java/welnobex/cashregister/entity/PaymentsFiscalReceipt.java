/*
 * Builds a fiscal receipt by collecting its line items, a running amount owed and the amounts
 * received per payment means. addProduct and addDiscount create the item list and a
 * PaymentsPayment on first use. addProduct then adds each product total to the payment value, and
 * addDiscount subtracts each discount amount from it. addDiscount also records one (discount id,
 * product id) pair per reduced product in discountToProductPairs. Equality rests on id only. The
 * received amounts, printCount and transactionType start from fixed defaults.
 */
package welnobex.cashregister.entity;

import welnobex.cashregister.TransactionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentsFiscalReceipt implements Serializable {
    public PaymentsFiscalReceipt() {
    }

    public PaymentsFiscalReceipt(Integer id) {
        this.id = id;
    }


    private static final long serialVersionUID = 1L;
    public static final String ADAUGARE_SUME = "Adaugare Sume";
    public static final String RETRAGERE_SUME = "Retragere Sume";
    public static final String RAPORT_Z = "Raport Z";

    private Integer id;
    private Date issueDate;
    private boolean isAnulled;
    private boolean isCash;
    private PaymentsPayment paymentId;
    private Integer configId;
    private List<DocumentsInvoiceproduct> documentsInvoiceproductCollection;
    /**
     * Each entry is a two-element array holding the discount item id and then the product item id,
     * as read at the time of the call. The entries hold ids, not items, so a later change to an
     * item's id is not reflected. The getter returns this same list, so a caller that modifies it
     * changes the receipt.
     */
    private List<Object[]> discountToProductPairs = new ArrayList<>();
    private Integer documentNumber;
    private String clientCif;
    private Integer cashRegisterId;
    /**
     * Starts at 0 as a boxed Integer. setPrintCount can still store null.
     */
    private Integer printCount = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Sets only these five fields. The item list and the payment stay null until addProduct or
     * addDiscount creates them.
     */
    public PaymentsFiscalReceipt(Integer id, Date issueDate, boolean isAnulled, boolean isCash, String clientCif) {
        this.id = id;
        this.issueDate = issueDate;
        this.isAnulled = isAnulled;
        this.isCash = isCash;
        this.clientCif = clientCif;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public boolean getIsAnulled() {
        return isAnulled;
    }

    public void setIsAnulled(boolean isAnulled) {
        this.isAnulled = isAnulled;
    }

    public boolean getIsCash() {
        return isCash;
    }

    public void setIsCash(boolean isCash) {
        this.isCash = isCash;
    }

    public PaymentsPayment getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(PaymentsPayment paymentId) {
        this.paymentId = paymentId;
    }


    public Integer getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(Integer documentNumber) {
        this.documentNumber = documentNumber;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PaymentsFiscalReceipt)) {
            return false;
        }
        PaymentsFiscalReceipt other = (PaymentsFiscalReceipt) object;
        // Same id-only rule as the line items: a null id equals only another null id, and two
        // receipts with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "sbo.entity.PaymentsFiscalReceipt[ id=" + id + " ]";
    }

    public List<Object[]> getDiscountToProductPairs() {
        return discountToProductPairs;
    }

    public void addDiscountToProductPairs(DocumentsInvoiceproduct discount, DocumentsInvoiceproduct product) {
        // Reads both ids at call time, so both arguments must be non-null. A null id is stored as
        // null.
        this.discountToProductPairs.add(new Object[]{discount.getId(), product.getId()});
    }

    public List<DocumentsInvoiceproduct> getDocumentsInvoiceproductCollection() {
        return documentsInvoiceproductCollection;
    }

    public void setDocumentsInvoiceproductCollection(List<DocumentsInvoiceproduct> documentsInvoiceproductCollection) {
        this.documentsInvoiceproductCollection = documentsInvoiceproductCollection;
    }


    public Integer getConfigId() {
        return configId;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public String getClientCif() {
        return clientCif;
    }

    public void setClientCif(String clientCif) {
        this.clientCif = clientCif;
    }

    public Integer getCashRegisterId() {
        return cashRegisterId;
    }

    public void setCashRegisterId(Integer cashRegisterId) {
        this.cashRegisterId = cashRegisterId;
    }

    public Integer getPrintCount() {
        return printCount;
    }

    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    /**
     * Defaults to the text of TransactionType.BON_FISCAL, so a receipt built by any constructor
     * carries that value until setTransactionType replaces it.
     */
    private String transactionType = TransactionType.BON_FISCAL.getText();

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * All received amounts start at zero rather than null. Adding them up therefore needs no null
     * checks unless a setter stored null.
     */
    private BigDecimal receivedCash = BigDecimal.ZERO;
    private BigDecimal receivedCard = BigDecimal.ZERO;
    private BigDecimal receivedTicheteMasa = BigDecimal.ZERO;
    private BigDecimal receivedTicheteCadou = BigDecimal.ZERO;
    private BigDecimal receivedOrdinDePlata = BigDecimal.ZERO;
    private BigDecimal receivedCec = BigDecimal.ZERO;
    private BigDecimal receivedCredit = BigDecimal.ZERO;
    private BigDecimal receivedCupon = BigDecimal.ZERO;
    private BigDecimal receivedPuncteDeFidelitate = BigDecimal.ZERO;
    private BigDecimal receivedBonuriValoareFixa = BigDecimal.ZERO;
    private BigDecimal receivedMonedaAlternativa = BigDecimal.ZERO;

    public BigDecimal getReceivedCash() {
        return receivedCash;
    }

    public void setReceivedCash(BigDecimal receivedCash) {
        this.receivedCash = receivedCash;
    }

    public BigDecimal getReceivedCard() {
        return receivedCard;
    }

    public void setReceivedCard(BigDecimal receivedCard) {
        this.receivedCard = receivedCard;
    }

    public BigDecimal getReceivedTicheteMasa() {
        return receivedTicheteMasa;
    }

    public void setReceivedTicheteMasa(BigDecimal receivedTicheteMasa) {
        this.receivedTicheteMasa = receivedTicheteMasa;
    }

    public BigDecimal getReceivedTicheteCadou() {
        return receivedTicheteCadou;
    }

    public void setReceivedTicheteCadou(BigDecimal receivedTicheteCadou) {
        this.receivedTicheteCadou = receivedTicheteCadou;
    }

    public BigDecimal getReceivedBonuriValoareFixa() {
        return receivedBonuriValoareFixa;
    }

    public void setReceivedBonuriValoareFixa(BigDecimal receivedBonuriValoareFixa) {
        this.receivedBonuriValoareFixa = receivedBonuriValoareFixa;
    }

    public BigDecimal getReceivedOrdinDePlata() {
        return receivedOrdinDePlata;
    }

    public void setReceivedOrdinDePlata(BigDecimal receivedOrdinDePlata) {
        this.receivedOrdinDePlata = receivedOrdinDePlata;
    }

    public BigDecimal getReceivedCec() {
        return receivedCec;
    }

    public void setReceivedCec(BigDecimal receivedCec) {
        this.receivedCec = receivedCec;
    }

    public BigDecimal getReceivedCredit() {
        return receivedCredit;
    }

    public void setReceivedCredit(BigDecimal receivedCredit) {
        this.receivedCredit = receivedCredit;
    }

    public BigDecimal getReceivedCupon() {
        return receivedCupon;
    }

    public void setReceivedCupon(BigDecimal receivedCupon) {
        this.receivedCupon = receivedCupon;
    }

    public BigDecimal getReceivedPuncteDeFidelitate() {
        return receivedPuncteDeFidelitate;
    }

    public void setReceivedPuncteDeFidelitate(BigDecimal receivedPuncteDeFidelitate) {
        this.receivedPuncteDeFidelitate = receivedPuncteDeFidelitate;
    }

    public BigDecimal getReceivedMonedaAlternativa() {
        return receivedMonedaAlternativa;
    }

    public void setReceivedMonedaAlternativa(BigDecimal receivedMonedaAlternativa) {
        this.receivedMonedaAlternativa = receivedMonedaAlternativa;
    }

    public DocumentsInvoiceproduct addProduct(
            int id,
            String name,
            String code,
            BigDecimal priceWithVat,
            BigDecimal quantity,
            BigDecimal totalValue,
            int vatCodeId,
            String vatCodeName,
            BigDecimal vatCodePercentage) {

        // Creating the list here lets a receipt from any constructor accept items. A list supplied
        // through setDocumentsInvoiceproductCollection is appended to instead of replaced.
        if (this.documentsInvoiceproductCollection == null) {
            this.documentsInvoiceproductCollection = new ArrayList<>();
        }

        // The id comes from the caller and is not checked for duplicates. Because equality uses
        // only id, two items given the same id count as equal.
        DocumentsInvoiceproduct di = new DocumentsInvoiceproduct();
        di.setId(id);
        di.setName(name);
        di.setCode(code);
        di.setPriceWithVat(priceWithVat);
        di.setQuantity(quantity);
        di.setTotal(totalValue);
        di.setIsDiscount(false);
        di.setDiscountPercentage(BigDecimal.ZERO);

        // Each item gets a fresh CoreVatcode carrying the id, name and percentage. The item's own
        // vatPercentage field is not set.
        CoreVatcode coreVatcode = new CoreVatcode();
        coreVatcode.setId(vatCodeId);
        coreVatcode.setPercentage(vatCodePercentage);
        coreVatcode.setName(vatCodeName);
        di.setVatCodeId(coreVatcode);

        this.documentsInvoiceproductCollection.add(di);

        // The first item on a receipt creates the payment with value zero, and later items add to
        // the existing payment. For example, totals of 10.00 and 5.50 leave a value of 15.50.
        PaymentsPayment pp = getPaymentId();
        if (pp == null) {
            pp = new PaymentsPayment();
            pp.setValue(BigDecimal.ZERO);
        }

        // totalValue is added as given, so a negative total lowers the amount owed. totalValue
        // must be non-null, and an existing payment's value must be non-null.
        pp.setValue(pp.getValue().add(totalValue));
        this.setPaymentId(pp);

        return di;
    }

    public DocumentsInvoiceproduct addDiscount(
            int id,
            String name,
            String code,
            int vatCodeId,
            String vatCodeName,
            BigDecimal vatCodePercentage,
            BigDecimal discountPercentage,
            List<DocumentsInvoiceproduct> discountedProducts
    ) {
        if (this.documentsInvoiceproductCollection == null) {
            this.documentsInvoiceproductCollection = new ArrayList<>();
        }

        // A discount line gets zero price and quantity one. The zero total set here is replaced
        // below by the negated discount sum once the loop finishes.
        DocumentsInvoiceproduct di = new DocumentsInvoiceproduct();
        di.setId(id);
        di.setName(name);
        di.setCode(code);
        di.setPriceWithVat(BigDecimal.ZERO);
        di.setQuantity(BigDecimal.ONE);
        di.setTotal(BigDecimal.ZERO);
        di.setIsDiscount(true);
        di.setDiscountPercentage(discountPercentage);

        CoreVatcode coreVatcode = new CoreVatcode();
        coreVatcode.setId(vatCodeId);
        coreVatcode.setPercentage(vatCodePercentage);
        coreVatcode.setName(vatCodeName);
        di.setVatCodeId(coreVatcode);

        // The line is added before its amount is known. The same object is updated afterwards, so
        // the list already holds the final total once the method returns.
        this.documentsInvoiceproductCollection.add(di);

        BigDecimal discountValue = BigDecimal.ZERO;

        // discountedProducts must be non-null, and each element needs a non-null id and total. The
        // products are not checked against this receipt's item list. An empty list yields a zero
        // discount.
        for (DocumentsInvoiceproduct discountedProduct : discountedProducts) {
            this.addDiscountToProductPairs(di, discountedProduct);

            // Each product's share is rounded separately, keeping the scale of total times
            // percentage. With total 12.50 and 15 percent, 187.50 / 100 = 1.875, which rounds
            // HALF_UP to 1.88. With 10 percent, 125.00 / 100 gives exactly 1.25.
            BigDecimal v = discountedProduct.getTotal().multiply(discountPercentage)
                    .divide(new BigDecimal("100"), RoundingMode.HALF_UP);

            discountValue = discountValue.add(v);
        }

        // The line holds the discount as a negative number, for example -1.88. Summing every item
        // total therefore moves by the same amount as the payment value.
        di.setTotal(discountValue.negate());

        PaymentsPayment pp = getPaymentId();
        if (pp == null) {
            pp = new PaymentsPayment();
            pp.setValue(BigDecimal.ZERO);
        }
        // Subtracting the positive sum mirrors the negative line total. A payment value of 15.50
        // with a 1.88 discount becomes 13.62.
        pp.setValue(pp.getValue().subtract(discountValue));
        this.setPaymentId(pp);

        return di;
    }

}
