/*
 * Describes one payment type: its id, its name, whether it is paid in multiples of a fixed unit,
 * and whether it can give change. All values come in through the constructor, and there are no
 * setters.
 */
package welnobex.cashregister.entity;

import java.io.Serializable;

/**
 * A payment type as read from documents_paymenttype.csv.
 */
public class DocumentsPaymenttype implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private Boolean multipleFixedValueUnit;
    /**
     * A boxed Boolean, so it may be null if the constructor is given null.
     */
    private Boolean canReceiveChange;

    public DocumentsPaymenttype(Integer id, String name, Boolean multipleFixedValueUnit, Boolean canReceiveChange) {
        this.id = id;
        this.name = name;
        this.multipleFixedValueUnit = multipleFixedValueUnit;
        this.canReceiveChange = canReceiveChange;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getMultipleFixedValueUnit() {
        return multipleFixedValueUnit;
    }

    public Boolean getCanReceiveChange() {
        return canReceiveChange;
    }
}
