/*
 * Holds the settings of one cash register as plain fields: its model id, the name of the command
 * file, its internal number, whether full names are printed, comments and the non-VAT-payer id.
 * Setters store whatever they get, with no checks, so any value may be null. Company id and
 * description can only be set here, not read.
 */
package welnobex.cashregister.entity;

import java.io.Serializable;

/**
 * A cash register of the company: its model, the file the commands are written to and the
 * settings that shape the receipt.
 */
public class CashRegister implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer companyId;
    private Integer cashRegisterModelId;
    private String description;
    private String filename;
    private Integer internalNumber;
    /**
     * A boxed Boolean, so it can be null as well as true or false; callers that unbox it must
     * handle null.
     */
    private Boolean addFullNames;
    private String comments;
    private Integer nonVatPayerId;

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getCashRegisterModelId() {
        return cashRegisterModelId;
    }

    public void setCashRegisterModelId(Integer cashRegisterModelId) {
        this.cashRegisterModelId = cashRegisterModelId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getNonVatPayerId() {
        return nonVatPayerId;
    }

    public void setNonVatPayerId(Integer nonVatPayerId) {
        this.nonVatPayerId = nonVatPayerId;
    }
}
