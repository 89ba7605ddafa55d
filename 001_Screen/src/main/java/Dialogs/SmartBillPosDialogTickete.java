package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import java.awt.Color;
import java.math.BigDecimal;
import javax.swing.JDialog;

/**
 * Swing dialog whose state lives in package-private fields, so any class in Dialogs can read or
 * change them directly.
 */
public class SmartBillPosDialogTickete extends JDialog {

    JDialog parentDialog = null;
    
    /**
     * valueOf(0.0) yields 0.0 with scale 1, while ZERO below has scale 0; equals() treats these as
     * different, so compare amounts with compareTo().
     */
    BigDecimal previousTotalValue=BigDecimal.valueOf(0.0);
    BigDecimal amountCollected=BigDecimal.valueOf(0.0);
    BigDecimal pendingAmount=BigDecimal.valueOf(0.0);
    BigDecimal amountTendered=BigDecimal.valueOf(0.0);
    BigDecimal defaultPrice=BigDecimal.valueOf(0.0);
    BigDecimal bonTotal=BigDecimal.ZERO;
    BigDecimal amountPaid=BigDecimal.ZERO;
    BigDecimal balanceDue=BigDecimal.ZERO;

    String previousCountText="";
    

    /**
     * Field initializers run before any constructor body, so every component already exists when
     * layout code refers to it.
     */
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage imageLabel = new SmartBillPosLabelImage();
    SmartBillPosPanel paddingPanel = new SmartBillPosPanel();

    SmartBillPosPanel leftPanel = new SmartBillPosPanel();
    SmartBillPosLabel numarTicketeLabel = new SmartBillPosLabel();
    SmartBillPosText ticketCountField = new SmartBillPosText();
    
    SmartBillPosLabel multiplySignLabel = new SmartBillPosLabel();
    SmartBillPosLabel taxLabel = new SmartBillPosLabel();
    SmartBillPosText taxText = new SmartBillPosText();
    SmartBillPosLabel discountLabel = new SmartBillPosLabel();
    SmartBillPosText discountText = new SmartBillPosText();
    SmartBillPosLabel restLabel = new SmartBillPosLabel();
    SmartBillPosLabel restValueLabel = new SmartBillPosLabel();
    
    SmartBillPosLabel cashierLabel = new SmartBillPosLabel();
    SmartBillPosLabel sumValueLabel = new SmartBillPosLabel();
    SmartBillPosLabel collectedLabel = new SmartBillPosLabel();
    SmartBillPosLabel collectedValueLabel = new SmartBillPosLabel();

    SmartBillPosPanel keypadPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton button7 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button8 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button9 = new SmartBillPosLabelButton();
    
    SmartBillPosLabelButton button4 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button5 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button6 = new SmartBillPosLabelButton();

    SmartBillPosLabelButton button1 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button2 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button3 = new SmartBillPosLabelButton();
    
    SmartBillPosLabelButton backspaceButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button0 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton dotButton = new SmartBillPosLabelButton();

    SmartBillPosPanel bottomPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton actionButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton adaugaButton = new SmartBillPosLabelButton();
    BigDecimal ticketValue = BigDecimal.valueOf(0.0);
    int result = 0;
    Color okColor=Color.GREEN;
    Color errorColor=Color.RED;
    boolean confirmOverpayment=true;
    boolean cancelled=false;
    /**
     * Starts at 0 until assigned.
     */
    int oldTicketCount;
    /**
     * These start as null, not zero; arithmetic on them before assignment throws
     * NullPointerException.
     */
    BigDecimal grossAmount;
    BigDecimal initialTotal;
    boolean canEdit = true;
    boolean readOnly = false;

    /**
     * Also null until assigned, unlike the zero-initialized amounts above.
     */
    BigDecimal amountDue;
    BigDecimal ticketTotal;
    BigDecimal cardAmount;
    BigDecimal cashAmount;
    BigDecimal restAmount;
    
}
