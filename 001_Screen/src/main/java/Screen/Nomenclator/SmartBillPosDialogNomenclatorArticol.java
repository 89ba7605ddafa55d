/*
 * Modal dialog for adding or editing one product record. The constructor reads the product row,
 * the measuring-unit list and the non-deleted VAT codes from the application database. It lays out
 * every control at absolute coordinates computed from skin values, using a running cursor (nW, nH)
 * that moves down one row per field. It also wires the Cancel, Delete and Save handlers. Save
 * validates the inputs, looks up or inserts the measuring unit, then inserts or updates the
 * product; Delete soft-deletes the product unless receipt lines reference it. On success each
 * handler sets answer and disposes the dialog, and the caller reads the outcome through getAnswer.
 */
package Screen.Nomenclator;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Core.TvaCombo;
import Core.UMCombo;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * The fields hold both the controls and the product values. The save handler writes the edited
 * values back into productName, code, unitName, price and tvaId before it builds its SQL
 * parameters.
 */
public class SmartBillPosDialogNomenclatorArticol extends JDialog {

    /**
     * Holds this dialog so the anonymous listeners can pass it as the owner of the info dialogs
     * they open; inside those listeners the keyword this refers to the listener object, not the
     * dialog.
     */
    JDialog dialog = null;
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    /**
     * Pressing this image closes the dialog with answer -1, the same outcome as the Cancel button.
     */
    SmartBillPosLabelImage titleImageLabel = new SmartBillPosLabelImage();
    SmartBillPosLabel nameLabel = new SmartBillPosLabel();
    SmartBillPosText nameText = new SmartBillPosText();
    SmartBillPosLabel codeLabel = new SmartBillPosLabel();
    SmartBillPosText codeText = new SmartBillPosText();
    SmartBillPosLabel unitLabel = new SmartBillPosLabel();
    /**
     * Stays null until the constructor builds it from the dialogNomenclatorArticolComboUM skin
     * group and fills it from core_measuringunit.
     */
    SmartBillPosComboText unitCombo = null;
    SmartBillPosLabel priceLabel = new SmartBillPosLabel();
    SmartBillPosText priceText = new SmartBillPosText();
    SmartBillPosLabel tvaLabel = new SmartBillPosLabel();
    /**
     * Stays null until the constructor builds it from the dialogNomenclatorArticolComboTva skin
     * group and fills it with TvaCombo items from core_vatcode.
     */
    SmartBillPosComboText tvaCombo = null;

    SmartBillPosPanel buttonsPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
    /**
     * Added to the button panel only when productId is greater than zero, so a new product never
     * shows a delete action.
     */
    SmartBillPosLabelButton deleteButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton saveButton = new SmartBillPosLabelButton();
    /**
     * Outcome read through getAnswer: -1 after Cancel or the title image, 1 after a successful
     * save or delete, and 0 when the dialog closes any other way, for example through Escape.
     */
    int answer = 0;
    /**
     * Zero means the save handler inserts a new row; any other value is the id of the core_product
     * row being edited. After a successful insert the save handler replaces it with the new row's
     * id.
     */
    int productId = 0;
    /**
     * Loaded from the database, then overwritten on save with the trimmed text of the name field.
     */
    String productName = "";
    /**
     * Keeps the name as loaded and is never overwritten, so the delete messages name the stored
     * product even if the user has edited the name field.
     */
    String displayName = "";
    String code = "";
    /**
     * On save, first holds the selected or typed unit name; after the unit lookup or insert it is
     * replaced by that unit's id as a string, which is the value written to measuring_unit_id.
     */
    String unitName = "";
    /**
     * Price as text: loaded from the price column, then replaced on save by the raw text of the
     * price field and passed to SQL unchanged.
     */
    String price = "";
    /**
     * Set on save to the selected VAT code id as a string; it stays "0" when no VAT item is
     * selected.
     */
    String tvaId = "";
    /**
     * Measuring unit id from the loaded product row; the unit combo preselects the item whose id
     * equals it.
     */
    int unitId = 0;
    /**
     * VAT code id from the loaded product row; zero makes the VAT combo fall back to a row flagged
     * is_implicit.
     */
    int vatId = 0;
    /**
     * The parent cast to the main frame class; its getUseCod flag and
     * getCrtFirma().isPlatitorTva() result decide which rows are shown and which checks run.
     */
    SmartBillPosMainFrame mainFrame = null;

    /**
     * The parent must be a non-null instance of the main frame class. The constructor casts it,
     * and later calls such as getUseCod and getContentPane go through it. strTitle becomes the
     * title text and the heading of every warning, and idCrtArticol selects the product to edit,
     * with zero meaning a new product.
     */
    public SmartBillPosDialogNomenclatorArticol(JFrame parent, String strTitle, int idCrtArticol) {
        // The true flag makes the dialog modal to the parent frame.
        super(parent, true);
        dialog = this;
        this.productId = idCrtArticol;

        ResultSet rs;
        // The cast throws ClassCastException for any JFrame that is not the main frame class.
        mainFrame = (SmartBillPosMainFrame) parent;

        // Escape disposes the dialog without touching answer, so the caller sees 0 rather than the
        // -1 that Cancel gives.
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                }
            }
        });
        try {
            // The int id is rendered straight into the SQL text, and the query reads the five
            // columns the form shows.
            String sqlProd = " SELECT name, code, price,measuring_unit_id, vat_code_id FROM core_product WHERE id =" + Integer.toString(this.productId);
            rs = DBAccess.executeQuery(sqlProd, new Object[]{}, "__application__", DBAccess.getFirmakey());

            // When no row matches, every field keeps its empty-string or zero default and the form
            // opens blank.
            if (rs.next()) {
                this.productName = rs.getString("name");
                this.displayName = rs.getString("name");
                this.code = rs.getString("code");
                this.price = rs.getString("price");
                this.unitId = rs.getInt("measuring_unit_id");
                this.vatId = rs.getInt("vat_code_id");

            }
        } catch (SQLException ex) {
            // A failed read is only logged; construction continues with whatever values were read
            // before the failure.
            Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The dialog has no native title bar, so the skinned title panel and its image serve as
        // the heading and the close control.
        setUndecorated(true);

        // Makes the window non-opaque so that only the painted panels are visible, which lets
        // rounded panel corners show through.
        AWTUtilities.setWindowOpaque(this, false);
        // Stays 0x0 when there is no parent; sizes resolved against it then rely on
        // parseSizeValue's handling of a zero reference.
        Dimension parentSize = new Dimension(0, 0);
        if (parent != null) {
            parentSize = parent.getSize();
        }

        int wPanel = 0;
        int hPanel = 0;
        int wPanelTitle = 0;
        int hPanelTitle = 0;
        int wPanelTitleLabel = 0;
        int hPanelTitleLabel = 0;
        int wPanelTitleImage = 0;
        int hPanelTitleImage = 0;
        int hPanelTitleImagePad;
        int vPanelTitleImagePad;
        int wPanelDenumireLabel = 0;
        int hPanelDenumireLabel = 0;
        int wPanelCodLabel = 0;
        int hPanelCodLabel = 0;
        int wPanelUMLabel = 0;
        int hPanelUMLabel = 0;
        int wPanelPretLabel = 0;
        int hPanelPretLabel = 0;
        int wPanelTvaLabel = 0;
        int hPanelTvaLabel = 0;
        int wPanelBtns = 0;
        int hPanelBtns = 0;

        int wBtn = 0;
        int hBtn = 0;
        int hPadBtn = 0;
        int vPadBtn = 0;

        String HAlign = "";
        String VAlign = "";
        int x = 0;
        int y = 0;
        int wx = 0;
        int hx = 0;
        int nW = 0;
        int nH = 0;
        int nPadV = 0;
        int wPanelCombo = 0;
        int hPanelCombo = 0;
        int wPanelComboTmp = 0;
        int hPanelComboTmp = 0;
        int nPadComboW = 0;
        int nPadComboH = 0;
        int nWTextUM = 0;
        int nHTextUM = 0;
        int nWCombo = 0;
        int nHCombo = 0;
        int arcsW = 0;
        int arcsH = 0;

        int nHTextDenumire = 0;
        int nWTextDenumire = 0;
        int nWTextCod = 0;
        int nHTextCod = 0;
        int nWTextPret = 0;
        int nHTextPret = 0;
        // Inner margin shared by every edge calculation below: the left edge of the rows, the
        // right edge of the inputs, the title image inset and the button positions.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        // Rounding and colours come from the dialogNomenclatorArticol skin group, with defaults
        // used when a key is absent.
        mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "rounded", false));
        this.titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRounded", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedTop", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedRight", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedBotom", false));

        // The dialog width and height come from skin strings that parseSizeValue resolves, passing
        // the parent's width or height as the second argument.
        wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "width", "0"), parentSize.width);
        hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "height", "0"), parentSize.height);

        // Centers the dialog on the parent's size. For example, with a 1024x768 parent and a
        // 600x400 dialog, x = 512 - 300 = 212 and y = 384 - 200 = 184. The final position is set
        // again at the end by positionDialog.
        setBounds(parentSize.width / 2 - (wPanel / 2), parentSize.height / 2 - (hPanel / 2), wPanel, hPanel);
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));

        // Screen size is the reference for the global button size and for several heights below,
        // unlike the widths, which use the dialog.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // wBtn and hBtn come from the shared btns skin group; each of the three action buttons
        // later takes hBtn as its height and twice wBtn as its width.
        wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);

        // Both paddings use the larger screen side as reference. On a 1920x1080 screen that is
        // 1920 for padH and padV alike.
        hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);

        // main panel
        mainPanel.setBounds(0, 0, wPanel, hPanel);
        // The main panel spans the whole dialog, starting at 0,0 with the dialog's own width and
        // height.
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        mainPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "color", Color.LIGHT_GRAY));
        // main panel

        wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        // The title width comes from a skin helper given the dialog width, while the title height
        // takes no argument and so does not depend on the dialog size.
        hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTextWidth", "0"), wPanel);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTextHeight", "0"), hPanel);

        // The button panel size uses the dialog size as its reference; its height also fixes where
        // the panel sits at the bottom.
        wPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelBtnsWidth", "0"), wPanel);
        hPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelBtnsHeight", "0"), hPanel);

        // titlu panel
        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        // The title panel background and rounding come from the panelTitle keys of the same skin
        // group.
        titlePanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleColor", Color.LIGHT_GRAY));
        titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRounded", false));

        // The title label is sized against the title panel rather than the dialog.
        wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelWidth", "0"), wPanelTitle);
        hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelHeight", "0"), hPanelTitle);

        // The title image size uses the screen as reference, so it stays the same across dialogs
        // of different sizes.
        wPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageWidth", "0"), screenSize.width);
        hPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageHeight", "0"), screenSize.height);

        // Both alignment strings default to "0", which matches none of the left, center, right,
        // top or bottom comparisons below.
        HAlign = (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageHAlign", "0");
        VAlign = (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageVAlign", "0");

        // Builds a new label from the skin font settings, replacing the instance created at field
        // initialisation.
        titleLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontSize", 10)),
                (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontFamily", "Arial"),
                ((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontVAlign", "center"));
        titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelTransparent", false));

        // Shows the caller's title text.
        titleLabel.setText(strTitle);

        this.titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRounded", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedLeftTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedRightTop", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedLeftBottom", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleRoundedRightBotom", false));

        // Multiline display of the title is switched by its own skin key, defaulting to a single
        // line.
        titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelFontMultiline", false));

        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleLabelColor", Color.LIGHT_GRAY));
        // Centers the label in the title panel, shifted left by half the image width. For example,
        // with a title width of 600, a label width of 400 and an image width of 40, x = 300 - 200
        // - 20 = 80.
        titleLabel.setBounds((wPanelTitle / 2) - (wPanelTitleLabel / 2) - (wPanelTitleImage / 2), (hPanelTitle / 2) - (hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);

        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

        // constrangere imagine titlu
        titleImageLabel.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageConstraints", false));

        // imagine de titlu
        hPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImagePadH", "0"), wPanelTitle);
        // The image paddings are resolved against the title panel width and height.
        vPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImagePadV", "0"), hPanelTitle);

        // With size constraints on, the image is made square by copying one side onto the other.
        if (titleImageLabel.getImageSizeConstraints()) {
            if (wPanelTitleImage - hPanelTitleImagePad * 2 > hPanelTitleImage * vPanelTitleImagePad * 2) {
                wPanelTitleImage = hPanelTitleImage;
            } else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // eveniment inchidere dialog
        titleImageLabel.addMouseListener(new MouseAdapter() {
            // Pressing the title image cancels: answer becomes -1 and the dialog is disposed,
            // exactly as the Cancel button does.
            @Override
            public void mousePressed(MouseEvent e) {
                answer = -1;
                dispose();
            }
        });

        if (HAlign.compareTo("left") == 0) {
            if (VAlign.compareTo("top") == 0) {
                x = wPanelTitleLabel + hPanelTitleImagePad;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0) {
                x = wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0) {
                x = wPanelTitleLabel - hPanelTitleImagePad;
                y = hPanelTitle - hPanelTitleImage;
            }
        } else if (HAlign.compareTo("center") == 0) {
            if (VAlign.compareTo("top") == 0) {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0) {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0) {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = (hPanelTitle - hPanelTitleImage) - vPanelTitleImagePad;
            }
        } else if (HAlign.compareTo("right") == 0) {
            if (VAlign.compareTo("top") == 0) {
                x = wPanelTitle - wPanelTitleImage;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0) {
                x = wPanelTitle - wPanelTitleImage;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0) {
                x = (wPanelTitle - wPanelTitleImage) - hPanelTitleImagePad;
                y = (hPanelTitle - hPanelTitleImage) - vPanelTitleImagePad;
            }

        }
        // The drawn image size is the skin size minus the padding on both sides. For example, a
        // 48-pixel image with 4-pixel padding gives 40.
        wx = wPanelTitleImage - hPanelTitleImagePad * 2;
        hx = hPanelTitleImage - vPanelTitleImagePad * 2;
        // The image is pinned to the top-right corner of the title panel, inset by internalPad.
        // For example, with a title width of 600, a drawn width of 40 and internalPad of 10, x =
        // 550 and y = 10.
        x = wPanelTitle - wx - internalPad;
        y = internalPad;

        titleImageLabel.setBounds(x, y, wx, hx);
        titleImageLabel.setPreferredSize(new Dimension(wx, hx));
        titleImageLabel.setMinimumSize(new Dimension(wx, hx));
        // Loads the image file named by the skin, defaulting to an empty path.
        titleImageLabel.loadImage((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelTitleImageFile", ""));
        // titlu panel
        x = internalPad;
        // x and y mark the top-left corner of the form area just below the title panel. nW and nH
        // then act as a cursor: nW returns to x at the start of every row, and nH only grows.
        y = internalPad + hPanelTitle;
        nW = x;
        nH = y;
        // Denumire text label + text principal
        wPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        // The label width resolves against getWidth, which already equals wPanel because setBounds
        // ran above. The label height resolves against the screen height.
        hPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);

        nameLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)), ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center")), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")));

        // Uses the localized text when the bundle entry is non-empty and the literal otherwise.
        // ResourceBundle.getString throws MissingResourceException if the key itself is absent, so
        // the fallback covers only empty values.
        nameLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.denumire").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.denumire") : "Denumire ");
        nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));

        // Each form label takes twice the generic label width; for example, 80 becomes 160. The
        // same doubling is applied to the code, unit, price and VAT labels.
        wPanelDenumireLabel = wPanelDenumireLabel + wPanelDenumireLabel;

        nameLabel.setBounds(nW, nH, wPanelDenumireLabel, hPanelDenumireLabel);
        nameLabel.setPreferredSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));
        nameLabel.setMinimumSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));

        // The input starts after the label plus the horizontal button padding. For example, 10 +
        // 160 + 8 gives an input x of 178.
        nW = nW + hPadBtn + wPanelDenumireLabel;

        nameText = new SmartBillPosText();

        // Prefills the loaded product name; for a new product it is empty.
        nameText.setText(productName);

        nameText.setFontStyle(((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)));

        nameText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        // Editable unless the skin's genericText ReadOnly flag is true.
        nameText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false)));
        nameText.setTextAlignment(((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")));
        nameText.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true)));
        nameText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {

            }
        });

        // Puts the caret after the existing text so typing appends rather than inserts at the
        // start.
        if (nameText.getText().length() > 0) {
            nameText.setCaretPosition(nameText.getText().length());
        }

        nameText.setRounded(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false)));
        nWTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        nHTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        // State colours for normal, focused and disabled fields are applied only when the skin
        // enables IsColors.
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            this.nameText.setStateColors(((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE)),
                    ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)));
        }

        // The input stretches to the right edge minus internalPad. For example, with a 600-wide
        // dialog, nW = 178 and a pad of 10, the width is 412, overriding the skin width read
        // above.
        nWTextDenumire = this.getWidth() - internalPad - nW;

        nameText.setToolTipText(((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")));

        // The name field shares the row's y with its label, so both start at the same top edge.
        nameText.setBounds(nW, nH, nWTextDenumire, nHTextDenumire);
        nameText.setPreferredSize(new Dimension(nWTextDenumire, nHTextDenumire));
        nameText.setMinimumSize(new Dimension(nWTextDenumire, nHTextDenumire));
        nameText.setMaximumSize(new Dimension(nWTextDenumire, nHTextDenumire));

        nW = x;
        // Moves the cursor to the next row by the text height plus the vertical button padding,
        // for example 150 + 40 + 8 = 198.
        nH += nHTextDenumire + vPadBtn;
        // Denumire text label + text principal
        // Cod
        if (mainFrame.getUseCod()) {
            // The code row is built only when the main frame's getUseCod flag is true. The same
            // flag later decides whether the row is added to the dialog, whether an empty code is
            // rejected, and whether duplicates are checked by code or by name.
            wPanelCodLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
            hPanelCodLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);

            codeLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                    ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                    ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)), ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                    ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center")), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")));

            // Falls back to the literal text when the localized entry is empty, and doubles the
            // label width as for the name row.
            codeLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.cod").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.cod") : "Cod ");
            wPanelCodLabel = wPanelCodLabel + wPanelCodLabel;
            codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));

            codeLabel.setBounds(nW, nH, wPanelCodLabel, hPanelCodLabel);
            codeLabel.setPreferredSize(new Dimension(wPanelCodLabel, hPanelCodLabel));
            codeLabel.setMinimumSize(new Dimension(wPanelCodLabel, hPanelCodLabel));

            // Starts the code input after the label and the horizontal padding.
            nW = nW + hPadBtn + wPanelCodLabel;

            codeText = new SmartBillPosText();

            // Prefills the stored code, empty for a new product or when the column is empty.
            codeText.setText(code);

            codeText.setFontStyle(((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial")),
                    ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)));

            codeText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
            codeText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false)));
            codeText.setTextAlignment(((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")));
            codeText.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true)));
            codeText.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent ke) {

                }
            });

            if (codeText.getText().length() > 0) {
                codeText.setCaretPosition(codeText.getText().length());
            }

            codeText.setRounded(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false)));
            nWTextCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
            nHTextCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
            TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
            TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

            if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
                this.codeText.setStateColors(((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE)),
                        ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)));
            }

            // Stretches the code input to the right edge minus internalPad, the same rule as the
            // name input.
            nWTextCod = this.getWidth() - nW - internalPad;

            codeText.setToolTipText(((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")));

            codeText.setBounds(nW, nH, nWTextCod, nHTextCod);
            codeText.setPreferredSize(new Dimension(nWTextCod, nHTextCod));
            codeText.setMinimumSize(new Dimension(nWTextCod, nHTextCod));
            codeText.setMaximumSize(new Dimension(nWTextCod, nHTextCod));

            nW = x;
            // Advances the cursor below the code row; when the flag is off this step is skipped
            // and the unit row takes the code row's place.
            nH += nHTextCod + vPadBtn;
            // Cod
            // Um+ combo text
        }

        wPanelUMLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        hPanelUMLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        // nPadV is the vertical padding of the generic label; the unit row uses it twice when it
        // advances the cursor.
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        unitLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)), ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center")), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")));

        // Falls back to "UM " when the localized entry is empty.
        unitLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.unitate_de_masura").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.unitate_de_masura") : "UM ");
        unitLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));

        // Gives the unit label the same doubled width as the other labels so all inputs line up in
        // one column.
        wPanelUMLabel = wPanelUMLabel + wPanelUMLabel;

        unitLabel.setBounds(nW, nH, wPanelUMLabel, hPanelUMLabel);
        unitLabel.setPreferredSize(new Dimension(wPanelUMLabel, hPanelUMLabel));
        unitLabel.setMinimumSize(new Dimension(wPanelUMLabel, hPanelUMLabel));

        // The unit combo starts where the other inputs start, after the label and the horizontal
        // padding.
        nW = nW + hPadBtn + wPanelUMLabel;

        // The combo height hPanelCombo comes from the generic text height. It sets both the
        // combo's height and the amount the cursor advances after this row.
        wPanelCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        hPanelCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        nPadComboW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        nPadComboH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        // The combo's look comes from its own skin group: style, whether the drop-down button
        // shows, and font size, family, weight and colour.
        unitCombo = new SmartBillPosComboText(((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "style", "Default")), ((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "buttonDropDownShow", true)),
                ((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontColor", Color.black)));

        wPanelComboTmp = wPanelCombo;
        hPanelComboTmp = hPanelCombo;

        // The combo width is replaced by the remaining row width, the same stretch-to-right rule
        // as the text inputs.
        wPanelComboTmp = this.getWidth() - nW - internalPad;

        unitCombo.setBounds(nW, nH, wPanelComboTmp, hPanelComboTmp);
        unitCombo.setPreferredSize(new Dimension(wPanelComboTmp, hPanelComboTmp));
        unitCombo.setMinimumSize(new Dimension(wPanelComboTmp, hPanelComboTmp));
        unitCombo.setMaximumSize(new Dimension(wPanelComboTmp, hPanelComboTmp));

        // The popup settings are loaded and applied under the same skin group name before
        // configure is called.
        unitCombo.loadPopupConfig("dialogNomenclatorArticolComboUM");

        // Auto-suggestion and popup autocomplete are switched independently, from separate skin
        // keys.
        unitCombo.setAutoSugestion((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "autoSugestion", false));
        unitCombo.setPopupConfig("dialogNomenclatorArticolComboUM");
        unitCombo.setAutocomplete((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "popupAutocomplete", true));
        unitCombo.configure();

        unitCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "popupAutoExpand", false));
        unitCombo.setTableAutocomplete(((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "tableAutocomplete", "Arial")));

        unitCombo.setIcons((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "buttonImageDown", ""), (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "buttonImageUp", ""));
        unitCombo.setFocusable(true);

        // nWTextUM and nHTextUM are the references for the list item size of the drop-down list.
        nWTextUM = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "width", "0"), this.getWidth());
        nHTextUM = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "height", "0"), this.getHeight());

        // The list item width and height are resolved against the combo skin size rather than the
        // dialog.
        unitCombo.setListItemW(TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "listItemW", "0"), nWTextUM));
        unitCombo.setListItemH(TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "listItemH", "0"), nHTextUM));

        unitCombo.setTextFontPopupAutoSize((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontPopupAutoSize", false));

        nWCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "width", "0"), wPanelCombo);
        nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "height", "0"), hPanelCombo);

        arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0.0"), screenSize.height);
        arcsH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0.0"), screenSize.height);

        if (unitCombo.getText().length() > 0) {
            unitCombo.setCaretPosition(unitCombo.getText().length());
        }

        unitCombo.setTextAlignment((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontAlign", "center"));

        // -1 means no loaded unit matched unitId, and in that case nothing is preselected.
        int nSelUM = -1;
        try {

            // Loads every unit sorted by name, case-insensitively through the NOCASE collation, so
            // list positions follow alphabetical order.
            String sqlUM = " SELECT name, id,description FROM core_measuringunit ORDER BY name COLLATE NOCASE ASC";
            rs = DBAccess.executeQuery(sqlUM, new Object[]{}, "__application__", DBAccess.getFirmakey());
            int nCount = 0;
            while (rs.next()) {

                // nCount equals the item's position because every item is appended at
                // getItemCount. For example, with units "buc", "kg" and "l" and unitId matching
                // "kg", nSelUM becomes 1.
                if (rs.getInt("id") == unitId) {
                    nSelUM = nCount;
                }

                // Each item carries the unit id, name and description; the save handler later
                // reads its denumire field.
                unitCombo.insertComboItem(unitCombo.getItemCount(), new UMCombo(rs.getInt("id"), rs.getString("name"), rs.getString("description")));
                nCount++;
            }

            // Selects the matching unit and copies its name into the editable text so the field
            // shows it.
            if (nSelUM >= 0) {
                // convert to crt UM
                unitCombo.setSelectedIndex(nSelUM);
                unitCombo.setText(((UMCombo) unitCombo.getSelectedItem()).denumire);
            }
        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Sets the popup font auto-size again, this time from the popupTextFontPopupAutoSize key,
        // which defaults to true.
        unitCombo.setTextFontPopupAutoSize((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "popupTextFontPopupAutoSize", true));

        unitCombo.setToolTipText((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontTooltip", ""));

        // Limits the combo text length from textTextMaxChars, defaulting to 0.
        unitCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "textTextMaxChars", 0));

        unitCombo.setRoundCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "rounded", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "roundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "roundedRight", false));

        // The border is drawn only when the skin's border flag is true, in the skin's border
        // colour.
        unitCombo.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "border", false), (Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "borderColor", Color.BLACK));

        unitCombo.setTextMargins((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontPadT", 0), (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontPadL", 0),
                (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontPadB", 0), (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontPadR", 0));

        unitCombo.setToolTipText((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "fontTooltip", ""));
        unitCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboUM", "textTextMaxChars", 0));

        unitCombo.reset();
        // Advances by twice the label PadV plus the combo height. For example, 198 + 5 + 5 + 40 =
        // 248, a different step from the text rows.
        nH = nH + nPadV + nPadV + hPanelCombo;
        nW = x;
        // preturi
        wPanelPretLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        // The price label is sized like every other form label, against the dialog width and the
        // screen height.
        hPanelPretLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);

        priceLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)), ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center")), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")));

        // Falls back to "Pret" when the localized entry is empty.
        priceLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.pret").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.pret") : "Pret");
        wPanelPretLabel = wPanelPretLabel + wPanelPretLabel;
        priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));

        priceLabel.setBounds(nW, nH, wPanelPretLabel, hPanelPretLabel);
        priceLabel.setPreferredSize(new Dimension(wPanelPretLabel, hPanelPretLabel));
        priceLabel.setMinimumSize(new Dimension(wPanelPretLabel, hPanelPretLabel));

        // The price input starts after the doubled label width and the horizontal padding.
        nW = nW + hPadBtn + wPanelPretLabel;

        priceText = new SmartBillPosText();
        // Prefills the loaded price text.
        priceText.setText(price);

        priceText.setFontStyle(((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)));
        // Only the price field gets comma-to-dot replacement and numeric settings; the other text
        // fields have neither.
        priceText.setReplaceCommaWithDot(true);
        priceText.setNumericProperties(true, true, true, 2, false, 0.0, false, 0.0);
        priceText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        priceText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false)));
        priceText.setTextAlignment(((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")));
        priceText.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true)));
        priceText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {

            }
        });

        if (priceText.getText().length() > 0) {
            priceText.setCaretPosition(priceText.getText().length());
        }

        priceText.setRounded(((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false)));
        nWTextPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        nHTextPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            this.priceText.setStateColors(((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE)), ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE)),
                    ((Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)));
        }

        // The price input stretches to the right edge minus internalPad.
        nWTextPret = this.getWidth() - nW - internalPad;

        priceText.setToolTipText(((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")));

        priceText.setBounds(nW, nH, nWTextPret, nHTextPret);
        priceText.setPreferredSize(new Dimension(nWTextPret, nHTextPret));
        priceText.setMinimumSize(new Dimension(nWTextPret, nHTextPret));
        priceText.setMaximumSize(new Dimension(nWTextPret, nHTextPret));

        // The price row advances like the name and code rows: text height plus vertical button
        // padding.
        nH += nHTextPret + vPadBtn;
        nW = x;
        /// preturi
        // TVA
        wPanelTvaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        hPanelTvaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        // The VAT row reads the label PadV again, though its combo is not followed by another row.
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        tvaLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)), ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center")), ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")));

        // Falls back to "Tva " when the localized entry is empty.
        tvaLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.tva").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.tva") : "Tva ");
        tvaLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));

        wPanelTvaLabel = wPanelTvaLabel + wPanelTvaLabel;

        tvaLabel.setBounds(nW, nH, wPanelTvaLabel, hPanelTvaLabel);
        tvaLabel.setPreferredSize(new Dimension(wPanelTvaLabel, hPanelTvaLabel));
        tvaLabel.setMinimumSize(new Dimension(wPanelTvaLabel, hPanelTvaLabel));

        // The VAT combo starts after the doubled label width and the horizontal padding.
        nW = nW + hPadBtn + wPanelTvaLabel;

        wPanelCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        hPanelCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);

        nPadComboW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        nPadComboH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        // Built from its own skin group, dialogNomenclatorArticolComboTva, with the same
        // constructor arguments as the unit combo.
        tvaCombo = new SmartBillPosComboText(((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "style", "Default")), ((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "buttonDropDownShow", true)),
                ((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontSize", 10)), ((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontBold", false)), ((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontColor", Color.black)));

        tvaCombo.setIcons((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "buttonImageDown", ""), (String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "buttonImageUp", ""));
        tvaCombo.setFocusable(true);
        // Only the VAT combo's popup autocomplete is set here; unlike the unit combo, no
        // auto-suggestion flag is applied.
        tvaCombo.setAutocomplete((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "popupAutocomplete", true));

        wPanelComboTmp = wPanelCombo;
        hPanelComboTmp = hPanelCombo;

        // The VAT combo stretches to the right edge minus internalPad.
        wPanelComboTmp = this.getWidth() - nW - internalPad;

        tvaCombo.setBounds(nW, nH, wPanelComboTmp, hPanelComboTmp);
        tvaCombo.setPreferredSize(new Dimension(wPanelComboTmp, hPanelComboTmp));
        tvaCombo.setMinimumSize(new Dimension(wPanelComboTmp, hPanelComboTmp));
        tvaCombo.setMaximumSize(new Dimension(wPanelComboTmp, hPanelComboTmp));

        // The popup settings are loaded and applied under the combo's skin group name before
        // configure.
        tvaCombo.loadPopupConfig("dialogNomenclatorArticolComboTva");

        tvaCombo.setPopupConfig("dialogNomenclatorArticolComboTva");

        tvaCombo.configure();

        tvaCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "popupAutoExpand", false));
        tvaCombo.setTableAutocomplete(((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "tableAutocomplete", "Arial")));

        nWCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "width", "0"), wPanelCombo);
        nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "height", "0"), hPanelCombo);

        arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0.0"), screenSize.height);
        arcsH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0.0"), screenSize.height);

        tvaCombo.setTextFontPopupAutoSize((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "popupTextFontPopupAutoSize", true));

        // Background colour from the skin, defaulting to black.
        tvaCombo.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "color", Color.black));

        tvaCombo.setRoundCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "rounded", false), (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "roundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "roundedRight", false));

        tvaCombo.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "border", false), (Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "borderColor", Color.BLACK));

        tvaCombo.setTextMargins((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontPadT", 0), (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontPadL", 0),
                (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontPadB", 0), (Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontPadR", 0));

        tvaCombo.setToolTipText((String) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "fontTooltip", ""));

        tvaCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticolComboTva", "textTextMaxChars", 0));

        tvaCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {

            }
        });

        // pentru actiunea din combo text (din image buton
        tvaCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {

            }
        });

        // pentru click pe lista din combo text
        tvaCombo.getPopupList().getList().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

            }
        });

        tvaCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {

            }

            @Override
            public void focusLost(FocusEvent evt) {
            }
        });

        // Index of the VAT item to preselect; it stays 0 when no row qualifies, which is the first
        // listed row.
        int implicit = 0;
        // tva combobox
        try {

            // Only codes with is_deleted = 0 are loaded. Rows flagged is_implicit come first, and
            // ties are sorted by percentage, so the first item is a default code whenever one
            // exists.
            String sqlTVA = " SELECT id, name,percentage, is_implicit FROM core_vatcode WHERE is_deleted = 0 ORDER BY is_implicit DESC , percentage ";
            rs = DBAccess.executeQuery(sqlTVA, new Object[]{}, "__application__", DBAccess.getFirmakey());
            int i = 0;
            while (rs.next()) {

                // When vatId is non-zero, the row with that id is chosen. If that code is not
                // loaded, implicit stays 0 and the first row, a default one when any exists, is
                // chosen.
                if (rs.getInt("id") == vatId) {
                    implicit = i;
                }

                // When vatId is zero, each row flagged is_implicit overwrites implicit, so the
                // last such row wins. For example, rows [A default, B, C] give index 0.
                if (rs.getInt("is_implicit") == 1 && vatId == 0) {
                    implicit = i;
                }

                // Appends at getItemCount, so the item index equals the loop counter i that was
                // stored in implicit.
                tvaCombo.insertComboItem(tvaCombo.getItemCount(), new TvaCombo(rs.getInt("id"), rs.getString("name"), rs.getBigDecimal("percentage"), rs.getInt("is_implicit") > 0));
                i++;
            }

        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
        }
        tvaCombo.reset();

        ////////////////////////////////// buton panel
        nH = getHeight() - internalPad - hPanelBtns;
        // Pins the button panel to the bottom edge, inset by internalPad. For example, with a
        // 400-high dialog and a 60-high panel, nH = 400 - 10 - 60 = 330; the panel starts at x =
        // 0.
        nW = 0;

        // The panel's size comes from the panelBtns skin keys; its background and rounding follow.
        buttonsPanel.setBounds(nW, nH, wPanelBtns, hPanelBtns);
        buttonsPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonsPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelBtnsColor", Color.LIGHT_GRAY));
        buttonsPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogNomenclatorArticol", "panelBtnsRounded", false));

        // cancel button
        cancelButton.applyCancelStyle();
        // Falls back to "Anulare" when the localized entry is empty.
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.anuleaza").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.anuleaza") : "Anulare");

        int nWLabelButtonAnulare = 0;
        int nHLabelButtonAnulare = 0;
        int nWLabelButtonAnulareImg = 0;
        int nHLabelButtonAnulareImg = 0;
        // The skin width and height here feed only the image size below; the button's own size is
        // replaced afterwards.
        nWLabelButtonAnulare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "width", "0"), wPanelBtns);
        nHLabelButtonAnulare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "height", "0"), hPanelBtns);

        nWLabelButtonAnulareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageWidth", "0"), nWLabelButtonAnulare);
        nHLabelButtonAnulareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageHeight", "0"), nHLabelButtonAnulare);

        // Loads the main image at the computed size with the skin's padding.
        cancelButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageFile", ""),
                nWLabelButtonAnulareImg, nHLabelButtonAnulareImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imagePadding", 0));

        // Loads the normal, selected and disabled images.
        cancelButton.loadImageSet(((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageFileNormal", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageFileSelected", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolAnulare", "imageFileDisabled", "")));

        // The final size comes from the global button size, with the width doubled. For example,
        // wBtn 60 and hBtn 40 give a 120x40 button.
        nHLabelButtonAnulare = hBtn;
        nWLabelButtonAnulare = wBtn * 2;
        // Cancel sits at the left inset, bottom-aligned inside the button panel: y = hPanelBtns -
        // hBtn, for example 60 - 40 = 20.
        cancelButton.setBounds(internalPad, hPanelBtns - nHLabelButtonAnulare, nWLabelButtonAnulare, nHLabelButtonAnulare);
        cancelButton.setPreferredSize(new Dimension(nWLabelButtonAnulare, nHLabelButtonAnulare));
        cancelButton.setMinimumSize(new Dimension(nWLabelButtonAnulare, nHLabelButtonAnulare));
        cancelButton.setMaximumSize(new Dimension(nWLabelButtonAnulare, nHLabelButtonAnulare));
        // Sets answer to -1 and disposes, without touching the database.
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                answer = -1;
                dispose();
            }
        });
        // cancel button

        deleteButton.applyDeleteSkin();
        // Falls back to "Sterge produs" when the localized entry is empty.
        deleteButton.setText(SmartBillPos.resourceBundle.getString("SMBP.sterge_produs").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.sterge_produs") : "Sterge produs");

        int nWLabelButtonStergere = 0;
        int nHLabelButtonStergere = 0;
        int nWLabelButtonStergereImg = 0;
        int nHLabelButtonStergereImg = 0;
        nWLabelButtonStergere = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "width", "0"), wPanelBtns);
        nHLabelButtonStergere = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "height", "0"), hPanelBtns);

        nWLabelButtonStergereImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageWidth", "0"), nWLabelButtonStergere);
        nHLabelButtonStergereImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageHeight", "0"), nHLabelButtonStergere);

        deleteButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageFile", ""),
                nWLabelButtonStergereImg, nHLabelButtonStergereImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imagePadding", 0));

        deleteButton.loadImageSet(((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageFileNormal", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageFileSelected", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolStergere", "imageFileDisabled", "")));

        // Uses the same global size as Cancel, so the skin width read above affects only the
        // delete image.
        nHLabelButtonStergere = hBtn;
        nWLabelButtonStergere = wBtn * 2;
        // Places Delete two button widths plus the horizontal padding left of the right inset. For
        // example, 600 - 10 - 8 - 240 = 342, while Save sits at 600 - 10 - 120 = 470, leaving a
        // gap of one button width between them.
        deleteButton.setBounds(this.getWidth() - internalPad - hPadBtn - nWLabelButtonStergere * 2, hPanelBtns - nHLabelButtonStergere, nWLabelButtonStergere, nHLabelButtonStergere);
        deleteButton.setPreferredSize(new Dimension(nWLabelButtonStergere, nHLabelButtonStergere));
        deleteButton.setMinimumSize(new Dimension(nWLabelButtonStergere, nHLabelButtonStergere));
        deleteButton.setMaximumSize(new Dimension(nWLabelButtonStergere, nHLabelButtonStergere));
        // Asks for confirmation and refuses the delete when receipt lines use the product.
        // Otherwise it marks the row deleted, reports success and closes with answer 1. A refusal
        // or a declined confirmation leaves the dialog open.
        deleteButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                // Disposes any open info dialog left from an earlier click before new messages
                // appear.
                closeInfoDialogs();

                String sqlProd;
                String sqlProdCheck;
                // stergere articol
                String strInfoConfirm = SmartBillPos.resourceBundle.getString("SMBP.conf_produs_delete");
                // The confirmation text names the product through the displayName loaded at
                // construction, not the edited text.
                strInfoConfirm = strInfoConfirm.replace("[SMBP.produs]", displayName);
                // The confirm dialog's owner is the main frame.
                SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, mainFrame, SmartBillPos.resourceBundle.getString("SMBP.conf_stergere_articol_titlu"), strInfoConfirm, SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                // The answer is read right after construction, and 1 counts as consent; any other
                // value skips the delete.
                if (dlg.getAnswer() == 1) {

                    try {
                        // inainte de a sterge articolul caut sa verific daca este asicatv cu eventualele transferuri

                        sqlProdCheck = " SELECT * FROM fiscal_receipt_product WHERE product_id =" + Integer.toString(productId) + " LIMIT 1";
                        // One referencing row in fiscal_receipt_product is enough to block the
                        // delete, hence LIMIT 1.
                        ResultSet rs = DBAccess.executeQuery(sqlProdCheck, new Object[]{}, "__application__", DBAccess.getFirmakey());
                        // Warns, with the product's stored name, that it cannot be deleted. answer
                        // stays unchanged and the dialog stays open.
                        if (rs.next()) {
                            // dialog eroare aticolul este asociat cu eventuale miscari
                            String strInfo = SmartBillPos.resourceBundle.getString("SMBP.error_delete_miscare_produs");
                            strInfo = strInfo.replace("[SMBP.produs]", displayName);
                            new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, SmartBillPos.resourceBundle.getString("SMBP.stergere_produs"), strInfo, displayName, SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                        } else {

                            // A soft delete: the row remains, with is_deleted set to 1 and
                            // deletion_date set to the local time from SQLite's DATETIME. The
                            // duplicate checks skip such rows.
                            sqlProd = " UPDATE core_product SET is_deleted=1, deletion_date =(DATETIME('now', 'localtime'))  WHERE id = ? ";
                            DBAccess.executeUpdate(sqlProd, new Object[]{productId}, "__application__", DBAccess.getFirmakey());
                            // Set only after the update call returns; an SQLException skips it and
                            // leaves the dialog open.
                            answer = 1;
                        }

                    } catch (SQLException ex) {
                        Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }

                // Checked outside the confirmation branch, so answer decides whether the success
                // message appears and the dialog closes. Here that message is owned by the parent
                // because this dialog is about to be disposed.
                if (answer == 1) {
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, parent, SmartBillPos.resourceBundle.getString("SMBP.stergere_produs"), SmartBillPos.resourceBundle.getString("SMBP.ok_del_produs_salvare"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    dispose();
                }
            }
        });

        // Falls back to "Salvare" when the localized entry is empty.
        saveButton.applySaveSkin();
        saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.salveaza").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.salveaza") : "Salvare");

        int nWLabelButtonSalvare = 0;
        int nHLabelButtonSalvare = 0;
        int nWLabelButtonSalvareImg = 0;
        int nHLabelButtonSalvareImg = 0;
        // As with the other buttons, these skin sizes only size the image; the button gets the
        // global size below.
        nWLabelButtonSalvare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "width", "0"), wPanelBtns);
        nHLabelButtonSalvare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "height", "0"), hPanelBtns);

        nWLabelButtonSalvareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageWidth", "0"), nWLabelButtonSalvare);
        nHLabelButtonSalvareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageHeight", "0"), nHLabelButtonSalvare);

        saveButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageFile", ""),
                nWLabelButtonSalvareImg, nHLabelButtonSalvareImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imagePadding", 0));

        saveButton.loadImageSet(((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageFileNormal", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageFileSelected", "")),
                ((String) SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorArticolSalvare", "imageFileDisabled", "")));

        // Save uses the same global size as Cancel and Delete.
        nHLabelButtonSalvare = hBtn;
        nWLabelButtonSalvare = wBtn * 2;

        // Save is pinned to the right inset, bottom-aligned in the button panel.
        saveButton.setBounds(this.getWidth() - internalPad - nWLabelButtonSalvare, hPanelBtns - nHLabelButtonSalvare, nWLabelButtonSalvare, nHLabelButtonSalvare);
        saveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        // Reads the form, validates it, resolves or creates the unit, checks for duplicates, then
        // inserts or updates the product. Any failed check shows one warning and returns with the
        // dialog open, and only a completed write sets answer to 1 and disposes.
        saveButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Clears warnings from the previous attempt so at most one warning per click
                // remains.
                closeInfoDialogs();
                boolean bError = false;
                int idUM = 0;
                // preiau toate valorile din acest dialog
                productName = nameText.getText().trim();
                // The code is read only when code entry is enabled; otherwise an empty string is
                // stored.
                code = mainFrame.getUseCod() ? codeText.getText().trim() : "";
                // preiau um
                UMCombo itemUM = (UMCombo) unitCombo.getSelectedItem();
                // The selected unit item's name wins; with no selection, the typed combo text is
                // used, which allows a new unit name.
                unitName = itemUM != null ? itemUM.denumire : unitCombo.getText();

                // stripStart and stripEnd with " " remove only spaces. For example, " kg\t"
                // becomes "kg\t", whereas trim would remove the tab too.
                unitName = StringUtils.stripStart(unitName, " "); // trim de la inceput
                unitName = StringUtils.stripEnd(unitName, " "); // trim de la sfarsit

                // Price is taken exactly as typed, without trimming; only an empty string is
                // rejected below.
                price = priceText.getText();

                // With no VAT item selected, reading tvaId throws. The catch logs it and shows the
                // VAT warning, and idTva stays 0.
                TvaCombo tva = (TvaCombo) tvaCombo.getSelectedItem();
                int idTva = 0;
                try {
                    idTva = (int) tva.tvaId;
                } catch (Exception ex) {
                    Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.tva_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
                // Checks run in a fixed order: empty name, numeric name, empty code when required,
                // empty unit, empty price. Only the first failure is reported, and focus moves to
                // that field.
                if (productName.trim().isEmpty()) {
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.denumire_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    nameText.requestFocus();
                    bError = true;
                } else if (TorveNix.isNumeric(productName)) {
                    // denumire este numeric
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.denumire_invalida"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    nameText.requestFocus();
                    bError = true;
                } else if (mainFrame.getUseCod() && code.trim().isEmpty()) {
                    // cod este empty
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.cod_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    codeText.requestFocus();
                    bError = true;
                } else if (unitName.length() == 0) {
                    // um este empty
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.um_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    unitCombo.requestFocus();
                    bError = true;
                } else if (price.length() == 0) {
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.pret_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    priceText.requestFocus();
                    bError = true;
                }

                // The unit lookup runs only when the basic checks passed.
                if (!bError) {
                    try {
                        // verificare um
                        String sqlUM = " SELECT id FROM core_measuringunit   WHERE " + TorveNix.buildDiacriticEqualityCondition("name", unitName, true, true) + " COLLATE NOCASE ";
                        // The match condition comes from buildDiacriticEqualityCondition on the
                        // name column, and the query adds COLLATE NOCASE. Only the first matching
                        // id is kept.
                        ResultSet rs = DBAccess.executeQuery(sqlUM, new Object[]{}, "__application__", DBAccess.getFirmakey());

                        // With no match idUM stays 0, and the unit name is inserted as a new unit
                        // before the product is written.
                        if (rs.next()) {

                            idUM = rs.getInt("id");
                        }

                    } catch (SQLException ex) {
                        Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // nok tva
                if ((idTva == 0) && mainFrame.getCrtFirma().isPlatitorTva() && bError == false) {
                    // A missing VAT code blocks the save only when getCrtFirma().isPlatitorTva()
                    // is true and no earlier check failed. The same flag decides whether the VAT
                    // row is shown at all.
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, SmartBillPos.resourceBundle.getString("SMBP.tva_empty"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    unitCombo.requestFocus();
                    bError = true;
                }

                // The duplicate check excludes deleted products and the product being edited (id
                // <> productId), so re-saving an unchanged code or name passes.
                if (!bError) {
                    // ultima verificare daca am deja un articol cu acelasi cod
                    if (mainFrame.getUseCod()) {
                        try {
                            // With code entry on, uniqueness is checked on the code. For example,
                            // saving code "A1" fails when another live product already has "A1".
                            String sqlProd = " SELECT id FROM core_product WHERE is_deleted  = 0  AND " + TorveNix.buildDiacriticEqualityCondition("code", code, true, true) + " AND id <> " + Integer.toString(productId);
                            ResultSet rs = DBAccess.executeQuery(sqlProd, new Object[]{}, "__application__", DBAccess.getFirmakey());
                            if (rs.next()) {
                                String strInfo = SmartBillPos.resourceBundle.getString("SMBP.error_existing_code");
                                strInfo = strInfo.replace("[SMBP.code]", code);
                                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, strInfo, code, SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                                bError = true;
                                codeLabel.requestFocus();
                            }

                        } catch (SQLException ex) {
                            Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        try {
                            // With code entry off, uniqueness is checked on the product name
                            // instead, using the same matching helper.
                            String sqlUM = " SELECT id FROM core_product WHERE is_deleted  = 0  AND " + TorveNix.buildDiacriticEqualityCondition("name", productName, true, true) + " AND id <> " + Integer.toString(productId);
                            ResultSet rs = DBAccess.executeQuery(sqlUM, new Object[]{}, "__application__", DBAccess.getFirmakey());
                            if (rs.next()) {
                                String strInfo = SmartBillPos.resourceBundle.getString("SMBP.error_existing_name");
                                strInfo = strInfo.replace("[SMBP.name]", productName);
                                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog, strTitle, strInfo, code, SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                                bError = true;
                                codeLabel.requestFocus();
                            }

                        } catch (SQLException ex) {
                            Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                // Returning here keeps the dialog open with answer unchanged so the user can
                // correct the field.
                if (bError) {
                    return;
                }
                // The VAT id is stored as text; it is "0" when no VAT item was selected and
                // getCrtFirma().isPlatitorTva() was false.
                tvaId = Integer.toString(idTva);
                String sqlProd = "";

                // The unit write and the product write run in one try block, so a failure in
                // either leaves the dialog open.
                try {
                    // pot fi si deja inserate

                    if (idUM == 0) {
                        // inserez now um
                        String sql_add_um = " INSERT INTO core_measuringunit ( name, description ) VALUES( ?, ? ) ";
                        // A new unit gets the typed name as both its name and its description.
                        DBAccess.executeUpdate(sql_add_um, new Object[]{unitName, unitName}, "__application__", DBAccess.getFirmakey());
                        // unitName switches from a name to the new unit's id, read with
                        // getLastInsertId right after the unit INSERT. For example, a new unit
                        // "cutie" might become "12".
                        unitName = Long.toString(DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey()));
                    } else {
                        // An existing unit's id is used as text.
                        unitName = Long.toString(idUM);
                    }

                    // productId zero inserts a new row; any other value updates that row.
                    if (productId == 0) {

                        // adaugare produs
                        sqlProd = " INSERT INTO core_product (  name, code, price, measuring_unit_id, currency_id, vat_code_id, is_vat_included, is_active, name_noaccent, code_noaccent) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
                        // currency_id, is_vat_included and is_active are written as fixed "1"
                        // values. name_noaccent and code_noaccent hold the name and code passed
                        // through removeDiacritics.
                        DBAccess.executeUpdate(sqlProd, new Object[]{productName, code, price, unitName, "1", tvaId, "1", "1", Common.removeDiacritics(productName), Common.removeDiacritics(code)}, "__application__", DBAccess.getFirmakey());
                    } else {

                        // modificare produs
                        sqlProd = " UPDATE core_product SET name=?, code=?, price=?, measuring_unit_id=?, currency_id=?, vat_code_id=?, is_vat_included=?, is_active=?, name_noaccent=?, code_noaccent=? WHERE id = ? ";
                        // The update writes the same ten columns as the insert, plus productId as
                        // the WHERE parameter.
                        DBAccess.executeUpdate(sqlProd, new Object[]{productName, code, price, unitName, "1", tvaId, "1", "1", Common.removeDiacritics(productName), Common.removeDiacritics(code), productId}, "__application__", DBAccess.getFirmakey());
                    }

                    // info ca s-a salvat cu succes informatia
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, parent, strTitle, (productId > 0 ? SmartBillPos.resourceBundle.getString("SMBP.ok_mod_produs_salvare") : SmartBillPos.resourceBundle.getString("SMBP.ok_add_produs_salvare")), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                    // The success message before this line chooses between the add and modify
                    // texts while productId is still zero for new products. productId then takes
                    // the last insert id, which belongs to the product INSERT because any unit
                    // INSERT ran before it.
                    if (productId == 0) {
                        productId = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());
                    }

                    // answer is set and the dialog disposed only after both writes complete.
                    answer = 1;

                    dispose();

                } catch (SQLException ex) {
                    // A database error is only logged; answer stays unchanged and the dialog stays
                    // open.
                    Logger.getLogger(SmartBillPosDialogNomenclatorArticol.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        // salvare buton

        if (SmartBillPos.propertySkin.testPanel == true) {
            // When the skin's testPanel flag is true, the button and main panels get fixed green
            // and black backgrounds instead of their skin colours.
            buttonsPanel.setBackground(Color.GREEN);
            mainPanel.setBackground(Color.BLACK);
        }

        ////////////////////////////////// buton panel

        titlePanel.setLayout(null);
        // Panels use null layouts, so the setBounds coordinates computed above decide every
        // position.
        titlePanel.add(titleLabel);
        titlePanel.add(titleImageLabel);

        // The Save button is always added; Delete is added only for an existing product, and
        // Cancel after it.
        buttonsPanel.setLayout(null);
        buttonsPanel.add(saveButton);
        // afisez butonul de stergere doar la modificare
        if (productId > 0) {
            // Delete is offered only for an existing product; a new product instead gets the
            // default VAT index preselected.
            buttonsPanel.add(deleteButton);
        } else {
            // selectez tva-ul implicit
            tvaCombo.setSelectedIndex(implicit);
        }
        buttonsPanel.add(cancelButton);

        // The title and button panels go inside mainPanel, while the form labels and inputs are
        // added directly to the dialog.
        mainPanel.setLayout(null);
        mainPanel.add(titlePanel);
        // Each input is added right after its label.
        this.add(nameLabel);
        this.add(nameText);

        // The code row is added only when code entry is enabled, matching its construction above.
        if (mainFrame.getUseCod()) {
            this.add(codeLabel);
            this.add(codeText);
        }

        // The unit and price rows are added for every product.
        this.add(unitLabel);
        this.add(unitCombo);
        this.add(priceLabel);
        this.add(priceText);
        // afisez campurile pentru tva daca sunt platitor TVA
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            // The VAT label and combo are added only when getCrtFirma().isPlatitorTva() is true;
            // otherwise they are built and filled but not shown.
            this.add(tvaLabel);
            this.add(tvaCombo);
        }

        // Selects the chosen VAT item and shows its short caption as the combo text.
        if (implicit >= 0) {
            tvaCombo.setSelectedIndex(implicit);
            if (this.tvaCombo.getSelectedItem() != null) {
                tvaCombo.setText(((TvaCombo) tvaCombo.getSelectedItem()).getShortCaption());
            }
        }

        // mainPanel is added after all the field controls.
        mainPanel.add(buttonsPanel);
        this.add(mainPanel);

        // A window close disposes the dialog and leaves answer at 0.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The bounds set at the top are handed to positionDialog, which re-centres the dialog on
        // the parent's content pane.
        Rectangle rct = this.getBounds();
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        // applyDialogStyle is applied after all controls are added.
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        // The fade-in duration comes from the shared dialog skin group, defaulting to 0.
        SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0)).intValue());

    }

    /**
     * Returns -1 for Cancel or the title image, 1 after a successful save or delete, and 0 for
     * Escape, a window close or a declined delete.
     */
    public int getAnswer() {
        return answer;
    }

    /**
     * Disposes every info dialog that still reports itself as open, so messages from an earlier
     * save or delete attempt do not pile up.
     */
    public void closeInfoDialogs() {
        // Window.getWindows returns the windows this application created, not only those owned by
        // this dialog.
        for (Window comp : this.getWindows()) {
            // The exact class is compared, so subclasses of the info dialog are left open.
            if (comp.getClass() == SmartBillPosDialogInfo.class) {
                // A dialog is flagged closed before it is disposed; those already flagged are
                // skipped.
                if (!((SmartBillPosDialogInfo) comp).isClosed()) {
                    ((SmartBillPosDialogInfo) comp).setIsClosed(true);

                    ((SmartBillPosDialogInfo) comp).dispose();
                    comp = null;
                }
            }
        }

    }
}
