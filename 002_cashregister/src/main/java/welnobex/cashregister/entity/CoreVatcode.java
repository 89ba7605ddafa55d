/*
 * A serializable holder for one VAT code: its id, its name and its percentage as a BigDecimal.
 */
package welnobex.cashregister.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A VAT code of the company, with its name and percentage.
 */
public class CoreVatcode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    /**
     * Kept as a BigDecimal, for example 19.0, so it carries no binary rounding.
     */
    private BigDecimal percentage;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }
}
