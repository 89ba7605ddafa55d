package welnobex.cashregister.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The payment of a fiscal receipt; value is the amount due for the receipt.
 */
public class PaymentsPayment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is null until set, and BigDecimal keeps the amount exact.
     */
    private BigDecimal value;

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
