/*
 * Shows a modal payment dialog for one sales receipt. The receipt total arrives as a number, the
 * payment methods of non-deleted cash registers are loaded from the database into a vertical list
 * of item rows, and an on-screen keypad either types into whichever row field has focus or adds
 * banknote amounts to the cash row. Every edit ends in refreshTotals, which re-sums all rows into
 * collectedSum and redraws the subtotal and remainder labels; collectedSum and the meal-ticket
 * fields are state shared with the rows. The emit button checks the sums and closes with answer 1,
 * the back button stores the typed amounts on the receipt and closes with -1, and restorePayments
 * reloads those stored amounts the next time the dialog opens, so the method list must be filled
 * before it runs.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.BonVanzare.SmartBillPosBonVanzareRecords;
import Screen.Configurari.CaseDeMarcat.SmartBillPosCaseDeMarcat;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import welnobex.cashregister.dto.CashRegisterPrintRequest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import ro.welnobex.db.DBAccess;

/**
 * The caller opens this dialog and reads getAnswer once it has closed: 1 means the receipt may be
 * emitted, -1 means the back button or the title image closed it, and 0 means it was closed
 * another way, for example with Escape, which never touches answer. Every component is positioned
 * by absolute bounds computed from skin properties, because each panel uses a null layout except
 * the method list.
 */
public class SmartBillPosDialogIncasare extends JDialog {

    /**
     * Holds a reference to the dialog itself so the anonymous listeners below, where "this" means
     * the adapter, can pass the dialog as parent to the info dialog they open.
     */
    JDialog dialog = null;

    /**
     * Set to the unit ticket price by setTicketData and back to zero by resetTicketData, then
     * exposed through the getter below. Note that valueOf(0.0) gives scale 1, so it is not the
     * same object as BigDecimal.ZERO.
     */
    BigDecimal ticketValue = BigDecimal.valueOf(0.0);

    public BigDecimal getTicketValue() {
        return ticketValue;
    }

    /**
     * Receipt total taken from the constructor argument; nothing in this class changes it after
     * construction, and every comparison against collectedSum treats it as the target.
     */
    BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * Sum of all method rows, rebuilt from scratch and rounded to two decimals by refreshTotals;
     * updateFromField and clearField adjust it in between, but refreshTotals always recomputes it.
     */
    BigDecimal collectedSum = BigDecimal.ZERO;

    /**
     * Root panel that holds the title panel, the left panel with totals and methods, and the right
     * keypad panel; it is the only component added directly to the dialog.
     */
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();

    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();

    SmartBillPosPanel leftPanel = new SmartBillPosPanel();
    SmartBillPosLabel totalLabel = new SmartBillPosLabel();
    SmartBillPosLabel totalValueLabel = new SmartBillPosLabel();

    /**
     * Created in the constructor and filled with one SmartBillPosDialogIncasareItem per payment
     * method; every loop in this class casts each child to that type, so nothing else may be added
     * to it.
     */
    SmartBillPosPanel methodListPanel = null;
    SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();

    SmartBillPosLabel subtotalLabel = new SmartBillPosLabel();
    SmartBillPosLabel subtotalValueLabel = new SmartBillPosLabel();

    SmartBillPosLabel restLabel = new SmartBillPosLabel();
    SmartBillPosLabel restValueLabel = new SmartBillPosLabel();

    /**
     * The keypad buttons declared here are replaced by fresh instances inside the keypad loop, and
     * the shared mouse listener identifies the pressed key by comparing against these fields, so
     * the fields must keep pointing at the instances actually added to the panel.
     */
    SmartBillPosPanel keypadPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton button7 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button8 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button9 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button100Lei = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button4 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button5 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button6 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button50Lei = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button1 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button2 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button3 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button10Lei = new SmartBillPosLabelButton();
    SmartBillPosLabelButton buttonBackspace = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button0 = new SmartBillPosLabelButton();
    SmartBillPosLabelButton buttonDot = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button5Lei = new SmartBillPosLabelButton();
    SmartBillPosLabelButton button1Leu = new SmartBillPosLabelButton();
    SmartBillPosLabelButton emitBonButton = new SmartBillPosLabelButton();
    /**
     * Result code read through getAnswer: stays 0 until a button sets 1 (emit) or -1 (back or
     * title image).
     */
    int answer = 0;
    /**
     * Meal-ticket count, unit price and total, shared with every row: restorePayments loads them
     * from the receipt, refreshTotals resets count and price when the ticket amount is edited, and
     * refreshTotals pushes all three to each row after every recalculation.
     */
    int ticketCount = 0;
    BigDecimal ticketPrice = BigDecimal.ZERO;
    BigDecimal ticketTotal = BigDecimal.ZERO;
    /**
     * Main window reference used to close pending info dialogs before each action and exposed to
     * the rows through getMainFrame.
     */
    SmartBillPosMainFrame mainFrame = null;
    /**
     * Receipt being paid; may be null, in which case nothing is stored on it or restored from it.
     */
    SmartBillPosBonVanzareRecords salesReceipt = null;
    /**
     * Remainder colours: the first is used while part of the total is still owed, the second when
     * the collected sum equals or exceeds it. The constructor overwrites both with skin values.
     */
    Color restFontColor = Color.RED;
    Color restFontColorAlt = Color.GREEN;

    /**
     * Initializuje o noua instanta a clasei.
     *
     * @param parent
     */
    public SmartBillPosDialogIncasare(JFrame parent, SmartBillPosMainFrame mainFrame, SmartBillPosBonVanzareRecords bon, double fSuma) {

        // The second argument makes the dialog modal over the parent frame.
        super(parent, true);
        dialog = this;

        this.salesReceipt = bon;

        this.mainFrame = mainFrame;

        // The key listener only reacts to key code 27, the Escape key, and disposes the dialog
        // without setting answer or touching the receipt, so the caller sees 0.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == 27) {
                    dispose();
                }
            }
        });

        // BigDecimal.valueOf(double) goes through the shortest decimal string of the double, so
        // 47.3 becomes exactly 47.30-like value 47.3 rather than the binary expansion that new
        // BigDecimal(double) would give.
        totalAmount = BigDecimal.valueOf(fSuma);

        // An undecorated, non-opaque window lets the skin's rounded main panel define the visible
        // shape instead of a system frame.
        setUndecorated(true);

        AWTUtilities.setWindowOpaque(this, false);

        // prelucreaza dimensiunile dialogului
        Dimension parentSize = new Dimension(0, 0);
        // Without a parent the size stays 0 by 0, so every size derived from the parent below is
        // computed against zero.
        if (parent != null) {
            parentSize = parent.getSize();
        }

        int hBtn = SmartBillPos.propertySkin.gethBtn();
        // The method count is queried before layout because the dialog height depends on it; the
        // query returns -1 on failure, which counts as fewer than six.
        int nrMetodeInacasare = getNrMetodeIncasare();
        int hPadBtn = SmartBillPos.propertySkin.gethPadBtn();
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "height", "0"),
                parentSize.height);
        // Six or more methods add one extra button row to the height. Example: hBtn 60 and hPadBtn
        // 10 with seven methods grow the panel by 70 pixels; with five methods the skin height is
        // kept unchanged.
        hPanel += (nrMetodeInacasare < 6) ? 0 : hPadBtn + hBtn;

        Toolkit.getDefaultToolkit().getScreenSize();

        mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "rounded", false));

        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "width", "0"),
                parentSize.width);

        // Centres the dialog inside the parent's own size. Example: a 1024 by 768 parent and a 600
        // by 400 panel give x 212 and y 184. positionDialog later moves it again relative to the
        // parent's content pane.
        setBounds(
                (parentSize.width / 2) - (wPanel / 2),
                (parentSize.height / 2) - (hPanel / 2),
                wPanel,
                hPanel
        );
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));

        mainPanel.setBounds(
                0,
                0,
                wPanel,
                hPanel
        );
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        // The skin lookups cast the returned Object to the expected type, so a skin entry of the
        // wrong type fails here with ClassCastException rather than falling back to the default.
        mainPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "color", Color.LIGHT_GRAY));

        // Thumb width of the method list scrollbar, resolved against the whole panel width with
        // "10" as the default size string.
        int wThumb = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareMetodeListThumb", "width", "10"),
                wPanel);

        // dimensiunile panelului de titlu
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
        int wBtn = SmartBillPos.propertySkin.getwBtn();
        int vPadBtn = SmartBillPos.propertySkin.getvPadBtn();
        int wPanelLeftLabelButon = SmartBillPos.propertySkin.getwLabelButon();
        int hPanelLeftLabelButon = SmartBillPos.propertySkin.gethLabelButon();
        int hPadPanelLeftLabelButon = SmartBillPos.propertySkin.gethPadLabelButon();
        int vPadPanelLeftLabelButon = SmartBillPos.propertySkin.getvPadLabelButon();

        // prelucreaza dimensiunile panelului
        titlePanel.setBounds(
                0,
                0,
                wPanelTitle,
                hPanelTitle
        );
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        // The title panel is drawn at the top-left of the main panel; its rounding flags round
        // only the top corners by default so it blends into the dialog's upper edge.
        titlePanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleColor", Color.LIGHT_GRAY));
        titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRounded", false));
        titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRoundedLeftTop", true),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRoundedRightTop", true),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRoundedLeftBottom", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleRoundedRightBotom", false)
        );
        // dimensiunile labelului din panelul de titlu
        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelWidth", "0"),
                wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelHeight", "0"),
                hPanelTitle);
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        // The label is rebuilt here with skin fonts and alignment, replacing the instance created
        // by the field initializer; everything configured afterwards applies to this new instance.
        titleLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontVAlign", "center")
        );
        // Uses the translated title when the resource string is non-empty, otherwise the literal
        // fallback; the same pattern is repeated for every caption below.
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.incasare").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.incasare") : "Incasare");
        titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelColor", Color.LIGHT_GRAY));
        titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleLabelTransparent", false));
        // Centres the title label horizontally: with a title panel 600 wide and a label 200 wide,
        // x is 300 minus 100, that is 200.
        titleLabel.setBounds(
                (wPanelTitle / 2) - (wPanelTitleLabel / 2),
                0,
                wPanelTitleLabel,
                hPanelTitleLabel
        );
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleImageConstraints", false));
        // When size constraints are on, the image is made square using the smaller side. Example:
        // 40 by 30 becomes 30 by 30, and 24 by 32 becomes 24 by 24.
        if (titleImage.getImageSizeConstraints()) {
            if (wPanelTitleImage > hPanelTitleImage) {
                wPanelTitleImage = hPanelTitleImage;
            } else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }
        // Pressing the title image closes the dialog as a cancel: pending info dialogs are closed,
        // any payments stored on the receipt are cleared through setIncasari with empty and null
        // values, and answer becomes -1.
        titleImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                if (salesReceipt != null) {
                    salesReceipt.setIncasari("", "", 0, null, null, null);
                }
                answer = -1;
                dispose();
            }
        });
        // Anchors the image at the top-right corner of the title panel, inset by the dialog's
        // internal pad on both the right and top edges.
        titleImage.setBounds(
                wPanelTitle - wPanelTitleImage - SmartBillPos.propertySkin.getDialogInternalPad(),
                SmartBillPos.propertySkin.getDialogInternalPad(),
                wPanelTitleImage,
                hPanelTitleImage
        );
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.loadImage((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelTitleImageFile", ""));

        // prelucreaza dimensiunile panelului
        int nW = 0;
        // nH is a running vertical cursor: it ends up as the y of the method list and the y of the
        // first keypad row, so both columns start at the same height.
        int nH = 0;
        int wPanelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftWidth", "0"),
                wPanel);
        // The left panel height is the skin value minus the title height and one internal pad, so
        // the panel fits under the title without reaching the bottom edge.
        int hPanelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftHeight", "0"),
                hPanel)
                - hPanelTitle
                - SmartBillPos.propertySkin.getDialogInternalPad();
        // The left panel starts one internal pad from the left edge and directly under the title
        // panel.
        leftPanel.setBounds(
                SmartBillPos.propertySkin.getDialogInternalPad(),
                hPanelTitle,
                wPanelLeft,
                hPanelLeft
        );
        leftPanel.setPreferredSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setMinimumSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftColor", Color.LIGHT_GRAY));
        leftPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftRounded", false));

        // prelucreaza dimensiunile panelului
        int wPanelLeftLabelComponent = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelCashWidth", "0"),
                wPanelLeft);
        // Width and height of the "Total bon" caption label; the height is resolved against the
        // whole dialog height, not against the left panel.
        int wPanelLeftLabelTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalWidth", "0"),
                wPanelLeft);
        int hPanelLeftLabelTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalHeight", "0"),
                hPanel);
        int nPadLabelTotalW = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadLabelTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalPadH", "0"),
                wPanelLeft);
        nPadLabelTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalPadV", "0"),
                hPanelLeft);
        // Caption for the receipt total, built with the skin fonts for this slot.
        totalLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontVAlign", "center")
        );
        totalLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total_bon").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.total_bon") : "Total bon");
        totalLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalFontMultiline", false));
        totalLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalColor", Color.LIGHT_GRAY));
        totalLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelTotalTransparent", false));
        // The caption is shifted right by the internal pad plus the label-button width, and its
        // size shrinks by the same pads so it does not spill past its slot.
        totalLabel.setBounds(
                nPadLabelTotalW + wPanelLeftLabelButon,
                nPadLabelTotalH,
                wPanelLeftLabelTotal - nPadLabelTotalW,
                hPanelLeftLabelTotal - nPadLabelTotalH
        );
        totalLabel.setPreferredSize(new Dimension(wPanelLeftLabelTotal - nPadLabelTotalW, hPanelLeftLabelTotal - nPadLabelTotalH));
        totalLabel.setMinimumSize(new Dimension(wPanelLeftLabelTotal - nPadLabelTotalW, hPanelLeftLabelTotal - nPadLabelTotalH));
        // nW tracks a horizontal cursor for the first row, but it is reset to zero before the
        // method list is positioned.
        nW += wPanelLeftLabelTotal;

        // prelucreaza dimensiunile panelului
        int wPanelLeftLabelValueTotal = wPanelLeftLabelButon + hPadPanelLeftLabelButon
                + wPanelLeftLabelComponent
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalWidth", "0"),
                        wPanelLeft)
                - SmartBillPos.propertySkin.getGenericTextFontPadR();
        // The value label's width at the previous step combines the label-button width, its
        // padding, the component width and a skin width, minus the generic right font pad.
        int hPanelLeftLabelValueTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalHeight", "0"),
                hPanel);
        int nPadLabelValueTotalW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalPadH", "0"),
                wPanelLeft);
        int nPadLabelValueTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalPadV", "0"),
                hPanelLeft);

        // Value label that shows the receipt total, formatted once from the constructor argument;
        // nothing later changes its text.
        totalValueLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontVAlign", "center")
        );
        totalValueLabel.setText(TorveNix.formatDecimal(fSuma));
        totalValueLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalFontMultiline", false));
        totalValueLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftLabelValueTotalColor", Color.LIGHT_GRAY));
        // The total value is offset horizontally by its skin pad plus hPadBtn, and its height
        // subtracts the vertical pad, so it sits under the caption row.
        totalValueLabel.setBounds(
                nPadLabelValueTotalW + hPadBtn,
                nPadLabelValueTotalH,
                wPanelLeftLabelValueTotal,
                hPanelLeftLabelValueTotal - nPadLabelValueTotalH
        );
        totalValueLabel.setPreferredSize(new Dimension(
                wPanelLeftLabelValueTotal - nPadLabelValueTotalW,
                hPanelLeftLabelValueTotal - nPadLabelValueTotalH
        ));
        totalValueLabel.setMinimumSize(new Dimension(
                wPanelLeftLabelValueTotal - nPadLabelValueTotalW,
                hPanelLeftLabelValueTotal - nPadLabelValueTotalH
        ));

        // prelucreaza dimensiunile panelului cu scroll bar
        nW = 0;
        // Moves the vertical cursor below the total value row plus one vertical button gap; the
        // method list and the keypad rows both start from this y.
        nH += hPanelLeftLabelValueTotal + vPadBtn;
        int nWPanelScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareScroll", "width", "0"),
                wPanelLeft);
        int nHPanelMetodeScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareScroll", "height", "0"),
                hPanelLeft);
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI("");
        scrollUI.getButtonIncrease().setVisible(true);
        scrollUI.getButtonDecrease().setVisible(true);
        int   nHScrollStepper = SmartBillPos.propertySkin.getScrollnStep();
        nHPanelMetodeScroll = hBtn * nrMetodeInacasare + hPadBtn * nrMetodeInacasare;
        // The method list is created here rather than at field level; restorePayments,
        // refreshTotals and every keypad handler depend on it existing and being filled by the
        // query further down.
        methodListPanel = new SmartBillPosPanel();

        int nWPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "width", "0"),
                wPanelLeft);
        int nHPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "height", "0"),
                hPanelLeft);
        int nPadListL = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "padLeft", "0"),
                wPanelLeft);
        int nPadListT = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "padTop", "0"),
                hPanelLeft);
        int nPadListR = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "padRight", "0"),
                wPanelLeft);
        int nPadListH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "padBottom", "0"),
                hPanelLeft);
        methodListPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "rounded", false));
        // The list sits at the current cursor inside the left panel, with fixed preferred, minimum
        // and maximum sizes from the "dialogIncasareList" skin section.
        methodListPanel.setBounds(nW, nH, nWPanelList, nHPanelList);
        methodListPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        methodListPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        methodListPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        methodListPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasareList", "color", Color.LIGHT_GRAY));
        // A vertical BoxLayout stacks the rows in the order they are added, which is the ORDER BY
        // of the method query.
        methodListPanel.setLayout(new BoxLayout(methodListPanel, BoxLayout.PAGE_AXIS));
        // prelucreaza dimensiunile butonului Anuleaza
        int wPanelLeftButtonAnuleaza = wPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "width", "0"),
                        wPanelLeft);
        // Back-button size is the generic label-button size plus the skin's extra width and height
        // for this button; its pads are built the same way.
        int hPanelLeftButtonAnuleaza = hPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "height", "0"),
                        hPanelLeft);
        int nPadButtonAnuleazaW = hPadPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "PadH", "0"),
                        wPanelLeft);
        int nPadButtonAnuleazaH = vPadPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "PadV", "0"),
                        hPanelLeft);
        nW = 0;
        // The back button is anchored to the bottom of the left panel: y is the panel height minus
        // the button height minus its vertical pad. Example: panel 500, button 60, pad 10 gives y
        // 430.
        cancelButton.setBounds(
                nPadButtonAnuleazaW,
                hPanelLeft - hPanelLeftButtonAnuleaza - nPadButtonAnuleazaH,
                wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW,
                hPanelLeftButtonAnuleaza
        );
        cancelButton.setPreferredSize(new Dimension(wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW, hPanelLeftButtonAnuleaza));
        cancelButton.setMinimumSize(new Dimension(wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW, hPanelLeftButtonAnuleaza));
        cancelButton.setBorder(BorderFactory.createEmptyBorder());
        // Applies the cancel style of SmartBillPosLabelButton before the image and caption are
        // set, so those values are not replaced by the style.
        cancelButton.applyCancelStyle();
        int nImageWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "imageWidth", "0"),
                wBtn);
        int nImageHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "imageHeight", "0"),
                hBtn);
        cancelButton.loadImageWithSize((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "imageFile", ""),
                nImageWidth, nImageHeight,
                (Integer) SmartBillPos.propertySkin.getProperty("labelButtonIncasareAnuleaza", "imagePad", 0)
        );
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_inapoi").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.button_inapoi") : "Inapoi");
        cancelButton.setToolTipText("");
        // Buttons are not focusable, so pressing them never takes focus away from a row's text
        // field; the keypad relies on the same setting to know which field to type into.
        cancelButton.setFocusable(false);
        // Pressing back closes pending info dialogs, sets answer to -1 and, when a receipt exists,
        // stores the typed payments on it so restorePayments can bring them back on the next open.
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                answer = -1;
                if (salesReceipt != null) {
                    try {
                        String strManuf = "";
                        String strCasa = "";
                        int paramNrTicket = 0;
                        BigDecimal bgValTicket = null;
                        BigDecimal bgValoareTotalaTickete = null;

                        // Reads the meal-ticket row's count, unit price and total; the name must
                        // match one of the two exact spellings, and if several rows match, the
                        // last one wins.
                        for (Component item : methodListPanel.getComponents()) {
                            if (((SmartBillPosDialogIncasareItem) item).getMetoda().compareTo("Tichete de masa") == 0
                                    || ((SmartBillPosDialogIncasareItem) item).getMetoda().compareTo("TICHETE DE MASA") == 0) {
                                paramNrTicket = ((SmartBillPosDialogIncasareItem) item).getCountTicket();
                                bgValTicket = ((SmartBillPosDialogIncasareItem) item).getValTicket();
                                bgValoareTotalaTickete = ((SmartBillPosDialogIncasareItem) item).getValTickete();
                            }
                        }

                        // Only the first row of the non-deleted register query is read; its
                        // register type and description are stored with the payments and later
                        // compared by restorePayments to decide whether the saved amounts still
                        // apply.
                        ResultSet rs = DBAccess.executeQuery("SELECT "
                                + "   cp.cash_register, cp.description"
                                + " FROM cash_register cp "
                                + "  WHERE cp.is_deleted = 0 ",
                                new Object[]{}, "__application__", DBAccess.getFirmakey()
                        );
                        // A failure while reading the row is logged and leaves both strings empty;
                        // the payments are still stored, with those empty identifiers.
                        try {
                            if (rs.next()) {
                                strManuf = rs.getString("cash_register");
                                strCasa = rs.getString("description");
                            }
                        } catch (SQLException ex) {
                            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // rs.close sits outside the inner try, so an SQLException from closing is
                        // caught by the outer handler and then skips storing the payments.
                        rs.close();
                        if (salesReceipt != null) {
                            // getValues supplies the per-method amounts keyed by lowercase enum
                            // names, the same keys restorePayments later looks up.
                            salesReceipt.setIncasari(strManuf, strCasa, paramNrTicket, bgValTicket, bgValoareTotalaTickete, getValues());
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(SmartBillPosDialogIncasare.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // The dialog is disposed whether or not storing the payments succeeded.
                dispose();
            }
        });

        // prelucreaza dimensiunile labelului de Subtotal
        nW = wPanelLeftButtonAnuleaza;
        // nW now holds the back button's width, so the subtotal and remainder labels are placed to
        // the right of the back button on the same bottom band.
        nH += nPadButtonAnuleazaH;
        int wPanelLeftSubTotalLabelSubTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalWidth", "0"),
                wPanelLeft);
        int hPanelLeftSubTotalLabelSubTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalHeight", "0"),
                hPanelLeft);
        int nPadPanelLeftSubTotalLabelSubTotalW = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadPanelLeftSubTotalLabelSubTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalPadH", "0"),
                wPanelLeft);
        nPadPanelLeftSubTotalLabelSubTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalPadV", "0"),
                hPanelLeft);
        subtotalLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontVAlign", "center")
        );
        subtotalLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.subtotal").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.subtotal") : "Subtotal");
        subtotalLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalFontMultiline", false));
        subtotalLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalColor", Color.LIGHT_GRAY));
        subtotalLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelSubTotalTransparent", false));
        // The skin height is overridden by half a button height, so the subtotal row and the
        // remainder row each take half of the bottom button band. Example: hBtn 60 and hPanelLeft
        // 500 put the subtotal at y 440 with height 30 minus its vertical pad.
        hPanelLeftSubTotalLabelSubTotal = hBtn / 2;
        subtotalLabel.setBounds(
                nW + nPadPanelLeftSubTotalLabelSubTotalW,
                hPanelLeft - hBtn,
                wPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalW,
                hPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalH
        );
        subtotalLabel.setPreferredSize(new Dimension(
                wPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalW,
                hPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalH
        ));
        subtotalLabel.setMinimumSize(new Dimension(
                wPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalW,
                hPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalH
        ));
        // Advances the horizontal cursor past the subtotal caption; it is moved back again before
        // the remainder caption is placed.
        nW += wPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalW;

        // prelucreaza dimensiunile labelului de ValoareSubtotal
        int wPanelLeftSubTotalValueLabelSubTotal = wPanelLeftLabelButon + hPadPanelLeftLabelButon
                + wPanelLeftLabelComponent
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalWidth", "0"),
                        wPanelLeft)
                - SmartBillPos.propertySkin.getGenericTextFontPadR();
        // Subtotal value sizes follow the same formula as the total value label, with hPadBtn
        // added to the horizontal pad.
        int hPanelLeftSubTotalValueLabelSubTotal = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalHeight", "0"),
                hPanelLeft);
        int nPadPanelLeftSubTotalValueLabelSubTotalW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalPadH", "0"),
                wPanelLeft) + SmartBillPos.propertySkin.gethPadBtn();
        int nPadPanelLeftSubTotalValueLabelSubTotalH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalPadV", "0"),
                hPanelLeft);
        subtotalValueLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontVAlign", "center")
        );
        // Before any row exists the collected sum is zero, so this first text equals the receipt
        // total; refreshTotals at the end of the constructor replaces it with the collected sum.
        subtotalValueLabel.setText(TorveNix.formatDecimal(totalAmount.subtract(collectedSum).doubleValue()));
        subtotalValueLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalFontMultiline", false));
        subtotalValueLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelSubTotalColor", Color.LIGHT_GRAY));
        // Half a button height again, matching the subtotal caption so both halves of the bottom
        // band line up.
        hPanelLeftSubTotalValueLabelSubTotal = hBtn / 2;
        subtotalValueLabel.setBounds(
                nPadPanelLeftSubTotalValueLabelSubTotalW,
                hPanelLeft - hBtn,
                wPanelLeftSubTotalValueLabelSubTotal,
                hPanelLeftSubTotalValueLabelSubTotal - nPadPanelLeftSubTotalValueLabelSubTotalH
        );
        subtotalValueLabel.setPreferredSize(new Dimension(
                wPanelLeftSubTotalValueLabelSubTotal - nPadPanelLeftSubTotalValueLabelSubTotalW,
                hPanelLeftSubTotalValueLabelSubTotal - nPadPanelLeftSubTotalValueLabelSubTotalH
        ));
        subtotalValueLabel.setMinimumSize(new Dimension(
                wPanelLeftSubTotalValueLabelSubTotal - nPadPanelLeftSubTotalValueLabelSubTotalW,
                hPanelLeftSubTotalValueLabelSubTotal - nPadPanelLeftSubTotalValueLabelSubTotalH
        ));

        // prelucreaza dimensiunile labelului pentru REST
        restFontColor = (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontColor", Color.BLACK);
        // Both remainder colours come from the skin, defaulting to black, and overwrite the red
        // and green field defaults.
        restFontColorAlt = (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontColor1", Color.BLACK);
        int wPanelLeftSubTotalLabelRest = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestWidth", "0"),
                wPanelLeft);
        int hPanelLeftSubTotalLabelRest = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestHeight", "0"),
                hPanelLeft);
        int nPadPanelLeftSubTotalLabelRestW = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadPanelLeftSubTotalLabelRestH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestPadV", "0"),
                hPanelLeft);
        // Moves the cursor back by the subtotal caption's width, so the remainder caption starts
        // at the same x as the subtotal caption, one row below it.
        nW -= wPanelLeftSubTotalLabelSubTotal - nPadPanelLeftSubTotalLabelSubTotalW;
        restLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontVAlign", "center")
        );
        // BigDecimal.compareTo returns -1, 0 or 1, so rest is true only while the collected sum is
        // below the total; equality and overpayment both select the "rest de acordat" caption.
        boolean rest = totalAmount.compareTo(collectedSum) == 1;
        restLabel.setText(rest
                ? (SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat").length() > 0
                        ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat") : "Rest de incasat") : !rest
                ? (SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat").length() > 0
                        ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat") : "Rest de acordat") : ""
        );
        // Owed money uses the first colour and change or an exact payment uses the alternate
        // colour; refreshTotals reapplies the same rule after each edit.
        restLabel.setFontColor(rest ? restFontColor : restFontColorAlt);
        restValueLabel.setFontColor(rest ? restFontColor : restFontColorAlt);
        restLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestFontMultiline", false));
        restLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestColor", Color.LIGHT_GRAY));
        restLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalLabelRestTransparent", false));
        // The remainder row uses the lower half of the bottom band: y is the panel height minus
        // half a button minus the vertical pad. Example: 500, 30 and 5 give y 465.
        hPanelLeftSubTotalLabelRest = hBtn / 2;
        restLabel.setBounds(
                nW + nPadPanelLeftSubTotalLabelRestW,
                hPanelLeft - hPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestH,
                wPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestW,
                hPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestH
        );
        restLabel.setPreferredSize(new Dimension(
                wPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestW,
                hPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestH
        ));
        restLabel.setMinimumSize(new Dimension(
                wPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestW,
                hPanelLeftSubTotalLabelRest - nPadPanelLeftSubTotalLabelRestH
        ));

        // prelucreaza dimensiunile labelului REST Valoare
        int wPanelLeftSubTotalValueLabelRest = wPanelLeftLabelButon + hPadPanelLeftLabelButon
                + wPanelLeftLabelComponent
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestWidth", "0"),
                        wPanelLeft)
                - SmartBillPos.propertySkin.getGenericTextFontPadR();
        int hPanelLeftSubTotalValueLabelRest = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestHeight", "0"),
                hPanelLeft);

        int nPadPanelLeftSubTotalValueLabelRestW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestPadH", "0"),
                wPanelLeft) + SmartBillPos.propertySkin.gethPadBtn();
        int nPadPanelLeftSubTotalValueLabelRestH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestPadV", "0"),
                hPanelLeft);

        // Value label for the remainder, rebuilt with its own skin font keys.
        restValueLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontVAlign", "center")
        );
        // Shows the absolute difference: total minus collected while money is owed, collected
        // minus total when change is due, and zero when they match. Example: total 47.30 and 50.00
        // collected show 2.70.
        restValueLabel.setText(totalAmount.compareTo(collectedSum) == 1
                ? TorveNix.formatDecimal(totalAmount.subtract(collectedSum).doubleValue())
                : totalAmount.compareTo(collectedSum) == -1
                ? TorveNix.formatDecimal((collectedSum.subtract(totalAmount).doubleValue()))
                : TorveNix.formatInt(0));
        restValueLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestFontMultiline", false));
        restValueLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelLeftSubTotalValueLabelRestColor", Color.LIGHT_GRAY));
        // Half button height again so the remainder value matches its caption row.
        hPanelLeftSubTotalValueLabelRest = hBtn / 2;
        restValueLabel.setBounds(
                nPadPanelLeftSubTotalValueLabelRestW,
                hPanelLeft - hPanelLeftSubTotalValueLabelRest - nPadPanelLeftSubTotalValueLabelRestH,
                wPanelLeftSubTotalValueLabelRest,
                hPanelLeftSubTotalValueLabelRest - nPadPanelLeftSubTotalValueLabelRestH
        );
        restValueLabel.setPreferredSize(new Dimension(
                wPanelLeftSubTotalValueLabelRest,
                hPanelLeftSubTotalValueLabelRest - nPadPanelLeftSubTotalValueLabelRestH
        ));
        restValueLabel.setMinimumSize(new Dimension(
                wPanelLeftSubTotalValueLabelRest,
                hPanelLeftSubTotalValueLabelRest - nPadPanelLeftSubTotalValueLabelRestH
        ));

        // construieste keypad-ul
        keypadPanel.setLayout(null);

        // prelucreaza dimensiunile panelului
        int wPanelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightWidth", "0"),
                wPanel)
                - SmartBillPos.propertySkin.getDialogInternalPad();
        // The keypad panel's height subtracts the title and one pad, like the left panel, so both
        // columns end at the same bottom edge.
        int hPanelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightHeight", "0"),
                hPanel)
                - hPanelTitle
                - SmartBillPos.propertySkin.getDialogInternalPad();
        int wPanelRightPad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightPadH", "0"),
                wPanel);
        int hPanelRightPad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightPadV", "0"),
                hPanel);
        // The keypad panel is right-aligned: x is the dialog width minus the panel width minus one
        // internal pad.
        keypadPanel.setBounds(
                wPanel - wPanelRight - SmartBillPos.propertySkin.getDialogInternalPad(),
                hPanelTitle,
                wPanelRight,
                hPanelRight
        );
        keypadPanel.setPreferredSize(new Dimension(wPanelRight, hPanelRight));
        keypadPanel.setMinimumSize(new Dimension(wPanelRight, hPanelRight));
        keypadPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightColor", Color.LIGHT_GRAY));
        // The keypad panel uses a null layout, so the loop below positions every button itself.
        keypadPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogIncasare", "panelRightRounded", false));

        int hStartBtnAnuleaza = 0;
        // x walks five rows from top to bottom and y walks four columns from right to left. Row 0
        // reads 7, 8, 9, 100 Lei from left to right, then 4-5-6-50 Lei, 1-2-3-10 Lei,
        // backspace-0-dot-5 Lei, and the last row holds only 1 Leu in the rightmost column.
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 4; y++) {
                // Every case that reaches the code after the switch assigns btn; the only cases
                // that leave it null use continue and skip that code.
                SmartBillPosLabelButton btn = null;
                String styleComponent = "";
                String strCaption = "";
                switch (x) {
                    case 0:
                        switch (y) {
                            case 0:
                                // The button field is reassigned to a new instance before it is
                                // configured and added, so the identity checks in the shared
                                // listener compare against the buttons actually on screen.
                                button100Lei = new SmartBillPosLabelButton();
                                btn = button100Lei;
                                // The style name selects both the label style and the
                                // "labelButton" plus style skin section used for the button image
                                // below.
                                styleComponent = "IncasareNumericLei";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_100RON").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_100RON") : "100 Lei";
                                break;
                            case 1:
                                button9 = new SmartBillPosLabelButton();
                                btn = button9;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_9").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_9") : "9";
                                break;
                            case 2:
                                button8 = new SmartBillPosLabelButton();
                                btn = button8;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_8").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_8") : "8";
                                break;
                            case 3:
                                button7 = new SmartBillPosLabelButton();
                                btn = button7;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_7").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_7") : "7";
                                break;
                        }
                        break;
                    case 1:
                        switch (y) {
                            case 0:
                                button50Lei = new SmartBillPosLabelButton();
                                btn = button50Lei;
                                styleComponent = "IncasareNumericLei";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_50RON").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_50RON") : "50 Lei";
                                break;
                            case 1:
                                button6 = new SmartBillPosLabelButton();
                                btn = button6;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_6").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_6") : "6";
                                break;
                            case 2:
                                button5 = new SmartBillPosLabelButton();
                                btn = button5;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_5").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_5") : "5";
                                break;
                            case 3:
                                button4 = new SmartBillPosLabelButton();
                                btn = button4;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_4").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_4") : "4";
                                break;
                        }
                        break;
                    case 2:
                        switch (y) {
                            case 0:
                                button10Lei = new SmartBillPosLabelButton();
                                btn = button10Lei;
                                styleComponent = "IncasareNumericLei";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_10RON").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_10RON") : "10 Lei";
                                break;
                            case 1:
                                button3 = new SmartBillPosLabelButton();
                                btn = button3;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_3").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_3") : "3";
                                break;
                            case 2:
                                button2 = new SmartBillPosLabelButton();
                                btn = button2;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_2").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_2") : "2";
                                break;
                            case 3:
                                button1 = new SmartBillPosLabelButton();
                                btn = button1;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_1").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_1") : "1";
                                break;
                        }
                        break;
                    case 3:
                        switch (y) {
                            case 0:
                                button5Lei = new SmartBillPosLabelButton();
                                btn = button5Lei;
                                styleComponent = "IncasareNumericLei";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_5RON").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_5RON") : "5 Lei";
                                break;
                            case 1:
                                buttonDot = new SmartBillPosLabelButton();
                                btn = buttonDot;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_Dot").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_Dot") : ".";
                                break;
                            case 2:
                                button0 = new SmartBillPosLabelButton();
                                btn = button0;
                                styleComponent = "IncasareNumeric";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_0").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_0") : "0";
                                break;
                            case 3:
                                buttonBackspace = new SmartBillPosLabelButton();
                                btn = buttonBackspace;
                                // The backspace key has no caption; its look comes entirely from
                                // the IncasareBackspace style and image.
                                styleComponent = "IncasareBackspace";
                                strCaption = "";
                                break;
                        }
                        break;
                    case 4:
                        switch (y) {
                            case 0:
                                button1Leu = new SmartBillPosLabelButton();
                                btn = button1Leu;
                                styleComponent = "IncasareNumericLei";
                                strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_1RON").length() > 0
                                        ? SmartBillPos.resourceBundle.getString("SMBP.button_1RON") : "1 Leu";
                                break;
                            case 1:
                            case 2:
                            case 3:
                                // Inside a switch, continue applies to the inner for loop, so
                                // columns 1 to 3 of the last row create no button and the next
                                // column is tried.
                                continue;
                        }
                        break;
                }
                btn.setFocusable(false);
                // Column x is measured from the right edge: panel width minus y+1 button widths
                // minus y horizontal gaps. Example: panel 400, button 80, gap 10, y 2 gives 400 -
                // 240 - 20 = 140. Row y starts at the shared cursor nH plus one button height and
                // gap per row.
                btn.setBounds(
                        wPanelRight - (wBtn * (y + 1)) - ((y > 0) ? y * hPadBtn : 0),
                        nH + x * (hBtn + vPadBtn),
                        wBtn,
                        hBtn
                );
                hStartBtnAnuleaza = hBtn + (hBtn + vPadBtn + (x * (hBtn + vPadBtn)));
                btn.setBorder(BorderFactory.createEmptyBorder());
                // Applies the style chosen above; the image keys below are then looked up under
                // "labelButton" followed by the same style name.
                btn.applyLabelStyle(styleComponent);
                nImageWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButton" + styleComponent, "imageWidth", "0"),
                        wBtn);
                nImageHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButton" + styleComponent, "imageHeight", "0"),
                        hBtn);
                btn.loadImageWithSize((String) SmartBillPos.propertySkin.getProperty("labelButton" + styleComponent, "imageFile", ""),
                        nImageHeight, nImageHeight,
                        (Integer) SmartBillPos.propertySkin.getProperty("labelButton" + styleComponent, "imagePad", 0));
                // An empty caption is set for backspace, so only its image shows.
                btn.setText(strCaption);
                btn.setToolTipText("");
                btn.setHorizontalTextPosition(JLabel.CENTER);
                // All keys share the same handler logic, which tells the keys apart by comparing
                // the event's component with the button fields: digits and the dot go through
                // sendKey, backspace through backspace, and the banknote keys add a fixed amount
                // to the cash row.
                btn.addMouseListener(
                        new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                // Any pending info dialog on the main frame is closed before the
                                // key is processed.
                                mainFrame.closeInfoDialogs();
                                if (e.getComponent() == button7) {
                                    sendKey(e, '7');
                                } else if (e.getComponent() == button8) {
                                    sendKey(e, '8');
                                } else if (e.getComponent() == button9) {
                                    sendKey(e, '9');
                                } else if (e.getComponent() == button4) {
                                    sendKey(e, '4');
                                } else if (e.getComponent() == button5) {
                                    sendKey(e, '5');
                                } else if (e.getComponent() == button6) {
                                    sendKey(e, '6');
                                } else if (e.getComponent() == button1) {
                                    sendKey(e, '1');
                                } else if (e.getComponent() == button2) {
                                    sendKey(e, '2');
                                } else if (e.getComponent() == button3) {
                                    sendKey(e, '3');
                                } else if (e.getComponent() == buttonDot) {
                                    sendKey(e, '.');
                                } else if (e.getComponent() == buttonBackspace) {
                                    backspace(e);
                                } else if (e.getComponent() == button0) {
                                    sendKey(e, '0');
                                } else if (e.getComponent() == button100Lei) {
                                    // Banknote keys ignore focus and always add to the cash row,
                                    // so pressing 100 Lei twice adds 200 to whatever cash amount
                                    // is already there.
                                    addAmount(100D);
                                } else if (e.getComponent() == button50Lei) {
                                    addAmount(50D);
                                } else if (e.getComponent() == button10Lei) {
                                    addAmount(10D);
                                } else if (e.getComponent() == button5Lei) {
                                    addAmount(5D);
                                } else if (e.getComponent() == button1Leu) {
                                    addAmount(1D);
                                }
                            }
                        });
                // Each button is added to the keypad panel as soon as it is configured.
                keypadPanel.add(btn);
            }
        }

        // prelucreaza dimensiunile butonului Emitere Bon
        int wPanelLeftButtonEmitereBon = wPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "width", "0"),
                        wPanelRight);
        // Emit button sizes use the generic label-button size plus skin values resolved against
        // the keypad panel rather than the left panel.
        int hPanelLeftButtonEmitereBon = hPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "height", "0"),
                        hPanelRight);
        int nPadButtonEmitereBonW = hPadPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "PadH", "0"),
                        wPanelRight);
        int nPadButtonEmitereBonH = vPadPanelLeftLabelButon
                + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "PadV", "0"),
                        hPanelRight);
        // The emit button is anchored to the bottom-right corner of the keypad panel, below the
        // key grid.
        emitBonButton.setBounds(
                wPanelRight - wPanelLeftButtonEmitereBon - nPadButtonEmitereBonH,
                hPanelRight - hPanelLeftButtonEmitereBon - nPadButtonEmitereBonW,
                wPanelLeftButtonEmitereBon - nPadButtonEmitereBonW,
                hPanelLeftButtonEmitereBon
        );
        emitBonButton.setPreferredSize(new Dimension(wPanelLeftButtonEmitereBon - nPadButtonEmitereBonW, hPanelLeftButtonEmitereBon));
        emitBonButton.setMinimumSize(new Dimension(wPanelLeftButtonEmitereBon - nPadButtonEmitereBonW, hPanelLeftButtonEmitereBon));
        emitBonButton.setBorder(BorderFactory.createEmptyBorder());
        // Uses the IncasareEmitereBon label style, whose skin section also provides the button
        // image.
        emitBonButton.applyLabelStyle("IncasareEmitereBon");
        nImageWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "imageWidth", "0"),
                wBtn);
        nImageHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "imageHeight", "0"),
                hBtn);
        emitBonButton.loadImageWithSize((String) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "imageFile", ""),
                nImageWidth, nImageHeight,
                (Integer) SmartBillPos.propertySkin.getProperty("labelButtonIncasareEmitereBon", "imagePad", 0)
        );
        emitBonButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_EmitereBon").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.button_EmitereBon") : "EMITE BON");
        emitBonButton.setToolTipText("");
        emitBonButton.setFocusable(false);
        // Pressing emit validates the collected sum against the total before closing with answer
        // 1.
        emitBonButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                // Payments stored on the receipt are cleared first, so they are gone even when
                // validation below keeps the dialog open.
                if (salesReceipt != null) {
                    salesReceipt.setIncasari("", "", 0, null, null, null);
                }
                mainFrame.closeInfoDialogs();

                // verifica sumele incasate
                BigDecimal dSumaIncasare = collectedSum.subtract(totalAmount);
                // compareTo yields 1 when money is still owed and -1 when more was collected than
                // the total; 0 goes straight to emitting.
                int testValid = totalAmount.compareTo(collectedSum);
                // Underpayment shows an error info dialog and returns, leaving the dialog open
                // with answer unchanged.
                if (testValid == 1) {

                    // avertisment suma incasata incompleta
                    new SmartBillPosDialogInfo(
                            SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                            false,
                            dialog,
                            SmartBillPos.resourceBundle.getString("SMBP.info_title_emitere_bon"),
                            SmartBillPos.resourceBundle.getString("SMBP.info_text_emitere_bon_incomplet"),
                            "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
                    );
                    return;
                } else if (testValid == -1) {

                    // Construim descrierea metodelor care au fost completate
                    if (!isPaymentValid()) {
                        // Builds the list of non-cash methods that hold an amount, to tell the
                        // operator which payments exceed the total. Example: card and meal tickets
                        // filled give "CARD, TICHETE DE MASA, " before trimming.
                        String metode = "";
                        for (Object object : methodListPanel.getComponents()) {
                            SmartBillPosDialogIncasareItem lola = (SmartBillPosDialogIncasareItem) object;
                            if (lola != null) {
                                if (lola.getMetoda().compareToIgnoreCase("numerar") != 0 && !lola.getValue().isEmpty()) {
                                    metode = metode + lola.getMetoda() + ", ";
                                }
                            }
                        }
                        // Removes the trailing comma and space and lowercases the list, for
                        // example to "card, tichete de masa".
                        metode = metode.subSequence(0, metode.length() - 2).toString().toLowerCase();

                        StringBuffer buffer = new StringBuffer(metode);
                        // Reversing the string, replacing its first comma and reversing back turns
                        // the last comma into " si". Example: "card, vouchere, tichete" becomes
                        // "card, vouchere si tichete".
                        metode = buffer.reverse().toString().replaceFirst(",", "is ");
                        buffer = new StringBuffer(metode);
                        metode = buffer.reverse().toString();

                        // avertisment suma supraincasata
                        SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                                SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                                mainFrame,
                                SmartBillPos.resourceBundle.getString("SMBP.info_title_emitere_bon"),
                                SmartBillPos.resourceBundle.getString("SMBP.info_text_emitere_bon_supraincasat")
                                        .replace("[SMBP.METODE]", metode),
                                metode.toLowerCase(),
                                SmartBillPos.resourceBundle.getString("SMBP.button_no"),
                                SmartBillPos.resourceBundle.getString("SMBP.button_ok")
                        );

                        // Only an answer of -1 from the confirm dialog lets the flow continue to
                        // emitting; any other answer returns and keeps this dialog open.
                        if (dlg.getAnswer() != -1) {
                            return;
                        }
                    }
                }

                // emite bon
                answer = 1;
                // A valid or accepted payment closes the dialog with answer 1; the amounts stay
                // readable through getValues because the rows are not cleared.
                dispose();
            }
        });
        // incarca metodele de plata
        try {
            // The CASE gives cash the sort key ".", card "..", and meal tickets "...", so under
            // case-insensitive ordering those three come first in that order and every other
            // method follows alphabetically by its name.
            ResultSet rs = DBAccess.executeQuery("SELECT "
                    + "   cpm.method_name, "
                    + "   cpm.method_id,"
                    + "   CASE WHEN (method_name='NUMERAR' OR method_name='Numerar' ) "
                    + "           THEN '.' "
                    + "       WHEN (method_name='CARD' OR method_name='Card') "
                    + "          THEN '..' "
                    + "       WHEN (method_name='TICHETE DE MASA' OR method_name='Tichete de masa') "
                    + "          THEN '...' "
                    + "       ELSE method_name "
                    + "  END AS TitleOrder "
                    + "FROM cash_register cp "
                    + "  INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register "
                    + "  WHERE cp.is_deleted = 0 "
                    + " ORDER BY TitleOrder COLLATE NOCASE ASC ",
                    new Object[]{}, "__application__", DBAccess.getFirmakey()
            );

            Dimension sizePanelScroll = leftPanel.getSize();
            sizePanelScroll.width -= wThumb;

            try {
                // Each row receives its index in the list, this dialog, the left panel size, the
                // method name in upper case, the amount still owed, the collected sum and the
                // current ticket data.
                while (rs.next()) {
                    methodListPanel.add(new SmartBillPosDialogIncasareItem(methodListPanel.getComponentCount(), this, 
                            new Dimension(leftPanel.getWidth(), leftPanel.getHeight()),
                            rs.getString("method_name").toUpperCase(), (totalAmount.subtract(collectedSum)), collectedSum, 
                            ticketCount, ticketPrice, ticketTotal));
                }
            } catch (SQLException ex) {
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            }

            // A failure during the query or reading is only printed, which leaves the method list
            // partly or wholly empty while the dialog still opens.
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // asambleaza panelul
        keypadPanel.add(emitBonButton);
        // Title, left and keypad panels all use null layouts, so the bounds computed above are
        // used as they are.
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);
        titlePanel.add(titleImage);
        leftPanel.setLayout(null);
        leftPanel.add(totalLabel);
        leftPanel.add(totalValueLabel);
        leftPanel.add(methodListPanel);
        leftPanel.add(cancelButton);
        leftPanel.add(subtotalLabel);
        leftPanel.add(subtotalValueLabel);
        leftPanel.add(restLabel);
        leftPanel.add(restValueLabel);

        // With the skin's test flag on, panels and labels get loud fixed colours so their computed
        // bounds can be seen on screen.
        if (SmartBillPos.propertySkin.testPanel) {
            subtotalLabel.setBackground(Color.ORANGE);
            subtotalValueLabel.setBackground(Color.ORANGE);
            leftPanel.setBackground(Color.BLACK);
            keypadPanel.setBackground(Color.RED);
            mainPanel.setBackground(Color.GREEN);
            methodListPanel.setBackground(Color.YELLOW);
        }

        // All three panels go into the root panel, which is the only component added to the dialog
        // itself.
        mainPanel.setLayout(null);
        mainPanel.add(titlePanel);
        mainPanel.add(leftPanel);
        mainPanel.add(keypadPanel);
        add(mainPanel);

        // restore payment data
        restorePayments();

        // restorePayments has just filled rows from the receipt, so the totals are recomputed from
        // those values before the dialog is shown.
        refreshTotals();

        // seteaza comportamentul ferestrei
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // mute fereastra
        Rectangle rct = this.getBounds();
        // Re-centres the dialog over the parent's content pane, replacing the parent-relative
        // position set earlier.
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        // The fade-in duration comes from the skin's "dialog" section, defaulting to 0.
        SmartBillPosDialogUtils.fadeIn(this, (Integer) SmartBillPos.propertySkin.getProperty("dialog", "fadein", 0));
    }

    /**
     * Returneaza codul raspunsului dat de utilizator.
     *
     * @return int
     */
    public int getAnswer() {
        return answer;
    }

    /**
     * Counts payment methods across all non-deleted cash registers; the layout uses it to add a
     * button row when there are six or more. Any failure returns -1, and a read error inside the
     * loop is logged and leaves the value at -1.
     */
    private int getNrMetodeIncasare() {
        try {
            int nrMetodeIncasare = -1;
            ResultSet rs = DBAccess.executeQuery("SELECT "
                    + "     COUNT(cpm.method_id) AS counOrder "
                    + " FROM cash_register cp "
                    + "  INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register "
                    + " WHERE cp.is_deleted = 0 ",
                    new Object[]{}, "__application__", DBAccess.getFirmakey()
            );
            try {
                while (rs.next()) {
                    nrMetodeIncasare = rs.getInt("counOrder");
                }
            } catch (SQLException ex) {
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            }

            rs.close();
            return nrMetodeIncasare;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Deletes text in the row field that has focus: a selection is removed and the caret moves to
     * its start, otherwise the character before the caret is removed. Example: "12.5" with the
     * caret at 4 becomes "12." with the caret at 3. A caret at 0 with no selection changes
     * nothing. Without a focused field the placeholder field is never focused, so the toolkit
     * beeps and the event is consumed.
     */
    void backspace(MouseEvent e) {
        SmartBillPosText textField = new SmartBillPosText();

        for (Component item : methodListPanel.getComponents()) {
            // Only one row can hold focus; the first focused field found is used and the search
            // stops.
            if (((SmartBillPosDialogIncasareItem) item).getTextField().hasFocus()) {
                textField = ((SmartBillPosDialogIncasareItem) item).getTextField();
                break;
            }
        }

        // verifica daca un camp are focus
        if (textField.hasFocus()) {
            int nCaretPos = textField.getCaretPosition();
            int selStart = textField.getSelectionStart();
            int selEnd = textField.getSelectionEnd();
            String str = textField.getText();
            if (nCaretPos == 0 && !(selEnd > selStart)) {
                return;
            } else if (selEnd > selStart) {
                int len = str.length();
                StringBuilder sb = new StringBuilder(str);
                sb.delete(selStart, selEnd);
                str = sb.toString();
                nCaretPos = selStart;
            } else {
                StringBuilder sb = new StringBuilder(str);
                sb.deleteCharAt(nCaretPos - 1);
                str = sb.toString();
                nCaretPos--;
            }
            textField.setText(str);
            textField.setCaretPosition(nCaretPos);
            // Recomputes totals after every deletion so the subtotal and remainder track the
            // edited field.
            refreshTotals();
        } else {
            getToolkit().beep();
            e.consume();
        }
    }

    /**
     * Adds a banknote amount to the cash row found by a case-insensitive match on its method name,
     * then rounds with TorveNix.roundDouble and refreshes the totals. Example: a cash field
     * holding 20.5 plus 50 becomes 70.5. Without a cash row the amount goes to a new, unattached
     * field and no row changes.
     */
    void addAmount(double d) {
        SmartBillPosText textField = new SmartBillPosText();

        for (Component item : methodListPanel.getComponents()) {
            if (((SmartBillPosDialogIncasareItem) item).getMetoda().compareToIgnoreCase("NUMERAR") == 0
                    || ((SmartBillPosDialogIncasareItem) item).getMetoda().compareToIgnoreCase("Numerar") == 0) {
                textField = ((SmartBillPosDialogIncasareItem) item).getTextField();
                break;
            }
        }

        double f = textField.getValueD();
        textField.setValueD(TorveNix.roundDouble(f + d));
        refreshTotals();
    }

    /**
     * Types one character into the row field that has focus by building a KEY_TYPED event whose
     * source is that field and dispatching it through the pressed button's parent, then refreshes
     * the totals. With no focused field it beeps and consumes the mouse event.
     */
    void sendKey(MouseEvent e, char ch) {

        SmartBillPosText textField = new SmartBillPosText();

        for (Component item : methodListPanel.getComponents()) {
            if (((SmartBillPosDialogIncasareItem) item).getTextField().hasFocus()) {
                textField = ((SmartBillPosDialogIncasareItem) item).getTextField();
                break;
            }
        }

        if (textField.hasFocus()) {
            e.getComponent().getParent().dispatchEvent(
                    new KeyEvent(textField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch)
            );
            refreshTotals();
        } else {
            getToolkit().beep();
            e.consume();
        }

    }

    /**
     * Reloads payments stored on the receipt, but only when the receipt's stored register type and
     * description both equal those of the first non-deleted register and a payment map exists.
     * Each row looks up its amount under its lowercased method name, with meal tickets mapped to
     * "tichete_de_masa"; missing or zero amounts leave the row empty.
     */
    public void restorePayments() {
        if (salesReceipt != null) {
            String strManuf = "";
            String strCasa = "";
            try {
                ResultSet rs = DBAccess.executeQuery("SELECT "
                        + "   cp.cash_register, cp.description"
                        + " FROM cash_register cp "
                        + "  WHERE cp.is_deleted = 0 ",
                        new Object[]{}, "__application__", DBAccess.getFirmakey()
                );
                try {
                    if (rs.next()) {
                        strManuf = rs.getString("cash_register");
                        strCasa = rs.getString("description");
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                }
                // A failure while closing or querying is logged and leaves the identifiers empty,
                // which then only match a receipt that stored empty identifiers.
                rs.close();

            } catch (SQLException ex) {
                Logger.getLogger(SmartBillPosDialogIncasare.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (salesReceipt.getIncasariManuf() != null
                    && salesReceipt.getIncasariManuf().compareTo(strManuf) == 0
                    && salesReceipt.getIncasariCasa() != null
                    && salesReceipt.getIncasariCasa().compareTo(strCasa) == 0
                    && salesReceipt.getIncasariIncasari() != null) {
                for (Component item : methodListPanel.getComponents()) {
                    String strMetoda = "";
                    if (((SmartBillPosDialogIncasareItem) item).getMetoda().compareTo("Tichete de masa") == 0
                            || ((SmartBillPosDialogIncasareItem) item).getMetoda().compareTo("TICHETE DE MASA") == 0) {
                        strMetoda = "TICHETE_DE_MASA";
                    } else {
                        strMetoda = ((SmartBillPosDialogIncasareItem) item).getMetoda().toUpperCase();
                    }
                    BigDecimal bgValue = (BigDecimal) salesReceipt.getIncasariIncasari().get(strMetoda.toLowerCase());
                    if (bgValue != null && bgValue.doubleValue() != 0.0D) {
                        // For the meal-ticket row, the dialog's ticket fields are copied from the
                        // receipt first; the row gets count and price when both are present, or
                        // only the total when the count is zero or the price missing, and in each
                        // of these cases its amount.
                        if (strMetoda.toUpperCase().compareTo("TICHETE_DE_MASA") == 0) {
                            ticketCount = salesReceipt.getCountTicket();
                            ticketPrice = salesReceipt.getValTicket();
                            ticketTotal = salesReceipt.getValoareTotalaTickete();
                            if (salesReceipt.getCountTicket() > 0 && salesReceipt.getValTicket() != null) {
                                ((SmartBillPosDialogIncasareItem) item).setTicketInfo(salesReceipt.getCountTicket(), salesReceipt.getValTicket(), salesReceipt.getValoareTotalaTickete());
                                ((SmartBillPosDialogIncasareItem) item).setValue(bgValue);
                            } else if (salesReceipt.getValoareTotalaTickete() != null) {
                                ((SmartBillPosDialogIncasareItem) item).setTicketInfo(0, null, salesReceipt.getValoareTotalaTickete());
                                ((SmartBillPosDialogIncasareItem) item).setValue(bgValue);
                            }
                        } else {
                            ((SmartBillPosDialogIncasareItem) item).setValue(bgValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes collectedSum by summing every non-empty row value, rounds it to two decimals half
     * up, updates the subtotal, remainder text and colours, and then pushes the new sum and the
     * ticket data to every row. A row value that BigDecimal cannot parse throws
     * NumberFormatException out of this method.
     */
    public void refreshTotals() {

        collectedSum = BigDecimal.ZERO;
        for (Component item : methodListPanel.getComponents()) {
            String strSuma = ((SmartBillPosDialogIncasareItem) item).getValue();
            if (strSuma.length() > 0) {
                BigDecimal bgSuma = new BigDecimal(strSuma);
                collectedSum = collectedSum.add(bgSuma);

                // When the meal-ticket amount differs from the recorded ticket total, count and
                // price are reset to zero and the typed amount becomes the new total. Example: 3
                // tickets at 15 recorded as 45, then 50 typed, leaves count 0, price 0 and total
                // 50.
                if (((SmartBillPosDialogIncasareItem) item).getMetoda().equalsIgnoreCase("TICHETE DE MASA")) {
                    if (ticketTotal.compareTo(bgSuma) != 0) {
                        ticketCount = 0;
                        ticketPrice = BigDecimal.ZERO;
                    }
                    ticketTotal = bgSuma;
                }

            }
            ((SmartBillPosDialogIncasareItem) item).getLabelX().setVisible(strSuma.length() > 0);
        }
        // Rounding half up to two decimals turns a sum such as 10.005 into 10.01 before it is
        // displayed and compared.
        collectedSum = collectedSum.setScale(2, RoundingMode.HALF_UP); // Rotunjeste la 2 zecimale

        subtotalValueLabel.setText(TorveNix.formatDecimal(collectedSum.doubleValue()));
        restValueLabel.setText(totalAmount.compareTo(collectedSum) == 1
                ? TorveNix.formatDecimal(totalAmount.subtract(collectedSum).doubleValue())
                : totalAmount.compareTo(collectedSum) == -1
                ? TorveNix.formatDecimal((collectedSum.subtract(totalAmount).doubleValue()))
                : TorveNix.formatDecimal(0.0));

        // Same rule as in the constructor: owed money selects the first caption and colour, while
        // equality or overpayment selects the "rest de acordat" caption and the alternate colour.
        boolean rest = (totalAmount.compareTo(collectedSum) == 1);
        restLabel.setText(rest
                ? (SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat") : "Rest de incasat") : !rest
                ? (SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat") : "Rest de acordat")
                : "Rest de acordat "
        );
        restLabel.setFontColor(rest ? restFontColor : restFontColorAlt);
        restValueLabel.setFontColor(rest ? restFontColor : restFontColorAlt);
        // Every row receives the fresh collected sum and the current ticket data after each
        // recalculation.
        for (Component item : methodListPanel.getComponents()) {
            ((SmartBillPosDialogIncasareItem) item).setSumaIncasare(collectedSum);
            ((SmartBillPosDialogIncasareItem) item).setTicketInfo(ticketCount, ticketPrice, ticketTotal);
        }
    }

    /**
     * Builds the payment map handed to the receipt: for each row whose method name equals a
     * CashRegisterPrintRequest.PaymentName's display name, ignoring case, it stores the amount
     * rounded to two decimals under that enum constant's lowercase name. Empty rows store zero,
     * and rows matching no enum value are left out of the map.
     */
    public Map getValues() {

        Map m = new HashMap<>();
        for (Component item : methodListPanel.getComponents()) {
            String strMetoda = ((SmartBillPosDialogIncasareItem) item).getMetoda();
            String strSuma = ((SmartBillPosDialogIncasareItem) item).getValue();
            BigDecimal bgSuma = BigDecimal.ZERO;
            if (strSuma.length() > 0) {
                bgSuma = new BigDecimal(strSuma).setScale(2, RoundingMode.HALF_UP);
            }
            // The inner loop stops at the first enum value whose name matches, so each row
            // contributes at most one entry.
            for (CashRegisterPrintRequest.PaymentName payment : CashRegisterPrintRequest.PaymentName.values()) {
                if (payment.getName().toUpperCase().compareTo(strMetoda.toUpperCase()) == 0) {
                    m.put(payment.name().toLowerCase(), bgSuma.setScale(2, RoundingMode.HALF_UP));
                    break;
                }
            }
        }
        return m;
    }

    /**
     * Fills a row with whatever is still owed: the row's own value is removed from collectedSum
     * and the difference to the total is computed. Example: total 100 and 30 collected, 10 of it
     * in this row, leave 20 and a difference of 80, so the field becomes 80.00, is fully selected
     * and focused, and totals are refreshed. A difference of zero or less restores the earlier
     * collected sum and leaves the field as it was.
     */
    public void updateFromField(SmartBillPosText objText) {
        BigDecimal bg = BigDecimal.valueOf(objText.getValueD());

        BigDecimal bgSumaIncasare_OLD = collectedSum;
        if (collectedSum != totalAmount) {
            collectedSum = collectedSum.subtract(bg);
            bg = totalAmount.subtract(collectedSum);
            BigDecimal dif = totalAmount.subtract(collectedSum);
            if (dif.doubleValue() > 0.D) {
                objText.setValueD(dif.setScale(2, RoundingMode.HALF_UP).doubleValue());
                objText.setSelectionStart(0);
                objText.setSelectionEnd(objText.getText().length());
                objText.requestFocus();
                refreshTotals();
            } else {
                collectedSum = bgSumaIncasare_OLD;
            }
        }
    }

    /**
     * Removes the row's amount from the collected sum, empties the field, gives it focus and
     * recomputes all totals, so the cleared row stops counting at once.
     */
    public void clearField(SmartBillPosText objText) {
        double f = objText.getValueD();
        collectedSum = collectedSum.subtract(BigDecimal.valueOf(f));
        objText.setText("");
        objText.requestFocus();
        refreshTotals();
    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Clears all meal-ticket fields, including the unit price exposed by getTicketValue, back to
     * zero.
     */
    public void resetTicketData() {
        ticketCount = 0;
        ticketPrice = BigDecimal.ZERO;
        ticketTotal = BigDecimal.ZERO;
        ticketValue = BigDecimal.ZERO;
    }

    /**
     * Records meal-ticket count, unit price and total; the unit price is also kept as ticketValue.
     * refreshTotals forwards these values to every row.
     */
    public void setTicketData(int nCountTicket, BigDecimal bgPriceTicket, BigDecimal bgValoareTickete) {
        ticketCount = nCountTicket;
        ticketPrice = bgPriceTicket;
        ticketTotal = bgValoareTickete;
        ticketValue = bgPriceTicket;
    }

    /**
     * Accepts an overpayment only when the excess can come back as cash change: the meal-ticket
     * total must not exceed the receipt total, and neither may the non-cash part, which is the
     * collected sum minus the cash amount from getValues. Example: total 100 with 80 by card and
     * 30 cash passes, leaving 10 change, while 120 by card fails.
     */
    public boolean isPaymentValid() {
        Map mapIncasari = getValues();
        BigDecimal numerar = (BigDecimal) mapIncasari.get("numerar");
        BigDecimal sumaNeRambursabila = (collectedSum.subtract(numerar));

        if (ticketTotal.compareTo(totalAmount) > 0) {
            return false;
        }

        if (sumaNeRambursabila.compareTo(totalAmount) > 0) {
            return false;
        }

        return true;
    }

}
