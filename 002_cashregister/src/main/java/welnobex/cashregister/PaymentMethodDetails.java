/*
 * Bean holding a payment method's id, name and two Boolean options, marked as a JAXB root element.
 * In PaymentResourceV1REST only its name is read from incoming data, and that name is used to look
 * up a full replacement object.
 */
package welnobex.cashregister;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PaymentMethodDetails {

    private Integer id;
    private String name;
    /**
     * Boolean wrappers rather than primitives, so each option can also be null, meaning unset.
     */
    private Boolean multipleFixedValueUnit;
    private Boolean canReceiveChange;

    /**
     * No-argument constructor, which JAXB requires in order to create instances.
     */
    public PaymentMethodDetails() {

    }

    public PaymentMethodDetails(Integer id, String name, Boolean multipleFixedValueUnit, Boolean canReceiveChange) {
        this.id = id;
        this.name = name;
        this.multipleFixedValueUnit = multipleFixedValueUnit;
        this.canReceiveChange = canReceiveChange;
    }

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

    public Boolean getMultipleFixedValueUnit() {
        return multipleFixedValueUnit;
    }

    public void setMultipleFixedValueUnit(Boolean multipleFixedValueUnit) {
        this.multipleFixedValueUnit = multipleFixedValueUnit;
    }

    public Boolean getCanReceiveChange() {
        return canReceiveChange;
    }

    public void setCanReceiveChange(Boolean canReceiveChange) {
        this.canReceiveChange = canReceiveChange;
    }
}
