/*
 * Edits the one cash register record with is_deleted = 0 and its payment methods in
 * cash_register_methods. The no-argument loadCashRegister() places every control at a fixed
 * position worked out from skin sizes. It then calls loadCashRegister(int), which fills the form,
 * rebuilds the producer and model lists and lists the methods through loadMethods. Changing
 * producer or model can, after a confirmation, delete the stored methods and rebuild them from
 * CashRegisterInfoEJB. SaveAction replaces the whole record and its methods in one transaction;
 * SaveAction2 rewrites only the methods. Both read the rows held in methodsPanel, so that panel's
 * children are the state that gets saved.
 */
package Screen.Configurari.CaseDeMarcat;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.CoteTva.SmartBillPosCoteTva;
import Screen.Configurari.SmartBillPosConfigurari;

import TorveNix.TorveNix;

import welnobex.cashregister.CashRegisterInfoEJB;
import welnobex.cashregister.dto.CashRegisterPrintRequest;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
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
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import ro.welnobex.db.DBAccess;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import ro.welnobex.Common;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;

/**
 * Every field below is package-private and mutable, shared by the layout code, the anonymous
 * listeners and the inner save actions. Positions are absolute: each control gets setBounds once
 * at construction. Later changes such as hiding a row or removing a method shift the existing
 * bounds by a computed offset rather than redoing the layout, so code that moves a control must
 * keep the neighbouring offsets consistent.
 */
public class SmartBillPosCaseDeMarcat extends SmartBillPosPanel implements ISmartBillPosPanel {

    /**
     * Gates the focus listeners of both combos. While it is false, gaining or losing focus does
     * not recolor the combo or its rounded container, because the four focus handlers run only
     * when this flag is true.
     */
    boolean autoSelectEnabled = false;

    SmartBillPosLabel lblCashRegister = null;
    SmartBillPosLabelButton btnAdd = null;
    SmartBillPosLabel modelLabel2 = null;
    SmartBillPosPanel contentPanel = null;
    SmartBillPosLabel producerLabel = null;
    SmartBillPosComboText producerCombo = null;
    SmartBillPosPanel modelPanel = null;
    SmartBillPosLabel modelLabel = null;
    SmartBillPosComboText modelCombo = null;
    SmartBillPosLabel lblInternalNumber = null;
    SmartBillPosText logicNumberText = null;
    SmartBillPosLabel directorLabel = null;
    SmartBillPosText directorText = null;
    SmartBillPosLabel fileLabel = null;
    SmartBillPosText fileNameField = null;
    SmartBillPosLabel extraTextLabel = null;
    SmartBillPosText commentsText = null;
    SmartBillPosLabel nonVatIdLabel = null;
    SmartBillPosText nonVatIdText = null;
    SmartBillPosLabel addFullNamesLabel = null;
    SmartBillPosLabelButton addFullNamesButton = null;

    SmartBillPosLabelButton testButton = null;
    SmartBillPosLabelButton saveButton = null;
    SmartBillPosLabel methodsTitleLabel = null;
    SmartBillPosLabel paymentTypeLabel = null;
    SmartBillPosLabel idLabel = null;
    SmartBillPosLabel methodsLineLabel = null;
    JScrollPane methodsScroll = null;
    JScrollPane panelScroll = null;
    SmartBillPosPanel methodsPanel = null;
    SmartBillPosPanel fieldsPanel = null;
    SmartBillPosLabelButton addButton = null;
    SmartBillPosLabelButton footerSaveButton = null;

    /**
     * Position in producerCombo of the stored or last accepted manufacturer. It starts at -1 and
     * is set only when a name matches, so -1 means no match has been seen yet. The popup mouse
     * handler uses it to restore the previous choice when the user declines, and
     * loadCashRegister(int) selects it only when it is 0 or more.
     */
    int manufacturerIndex = -1;
    /**
     * Last model index that loadMethods accepted. When the user declines to delete existing
     * methods, loadMethods puts the model combo back to this index, which makes it the undo point
     * for model changes.
     */
    int modelIndex = 0;
    /**
     * Vertical button padding taken from the skin "btns" padV value, computed against the longer
     * screen side.
     */
    int btnVPad = 0;
    /**
     * X offsets of the two columns in each method row, the payment type and the register ID. The
     * same array object is passed to every SmartBillPosCaseDeMarcatMetode, and it is filled during
     * layout before any row is built.
     */
    int[] wCols = {0, 0};
    /**
     * Height of a generic text field. updateFieldVisibility uses it as the height of one form row
     * when sizing fieldsPanel.
     */
    int h = 0;
    /**
     * Width of the label column in the settings form. Every label on the left uses it, and it is
     * computed from the panel width.
     */
    int wLabel = 0;
    /**
     * Model index applied after a model list is rebuilt, and the fallback when the stored
     * description matches no model. Its value of -1 selects no item.
     */
    int defaultModelIndex = -1;
    /**
     * The one manufacturer name for which updateFieldVisibility shows the internal-number row; any
     * other producer text hides it.
     */
    String def_manufacturer = "Datecs";

    /**
     * Owner frame, used as the parent of confirmation dialogs and to close open info dialogs
     * before new actions.
     */
    SmartBillPosMainFrame mainFrame = null;
    /**
     * Settings screen that owns this panel. Its isNeplatitorTva() decides whether the non-VAT ID
     * row is shown and required, so it must be set before any call reaches updateFieldVisibility.
     */
    SmartBillPosConfigurari configurari = null;
    /**
     * The same frame as mainFrame, kept under the JFrame type for SmartBillPosDialogInfo parents.
     * It is assigned at the end of the constructor.
     */
    JFrame jFrame = null;

    /**
     * Reference to this panel that anonymous listeners use to reach updateFieldVisibility and
     * repaint without a qualified this.
     */
    SmartBillPosPanel self = null;

    /**
     * Order matters here. initPanel2 registers the componentShown handler, and setSize must come
     * before loadCashRegister because every dimension there is computed from getWidth and
     * getHeight. configurari must also be set first, because loadCashRegister reaches
     * updateFieldVisibility, which calls configurari.isNeplatitorTva().
     */
    public SmartBillPosCaseDeMarcat(SmartBillPosMainFrame smbPosMainFrame, SmartBillPosConfigurari conf, int w, int hc) {
        mainFrame = smbPosMainFrame;
        self = this;

        // Installs the name, the componentShown listener and a GridBagLayout. The GridBagLayout is
        // replaced by a null layout when loadCashRegister() runs.
        initPanel2();

        // With a width of 0 at this point, every size derived from this.getWidth() or
        // this.getHeight() in the layout code would come out relative to zero.
        setSize(w, hc);
        this.configurari = conf;
        // Builds every control and then loads the stored record. When it returns, all fields and
        // methods reflect the database row with is_deleted = 0, or the built-in defaults if there
        // is none.
        loadCashRegister();

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
        // Set after loading; the listeners that use jFrame as a dialog parent run only on later
        // user actions.
        jFrame = smbPosMainFrame;

    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Builds the whole screen in one pass, moving down with a running y offset nH. The left
     * settings form goes into fieldsPanel inside panelScroll, the method list into methodsPanel
     * inside methodsScroll on the right, and the footer buttons go at the bottom. Most of its
     * locals are overwritten before use, and the final call to loadCashRegister(int) replaces the
     * placeholder field values with stored data.
     */
    public void loadCashRegister() {
        // Placeholder values for the controls created below. loadCashRegister(int) overwrites them
        // from the database at the end of this method.
        String cash_register = "";
        String description = "";
        String path_to_folder = "";
        String filename = "";
        String internal_number = "";
        boolean add_full_names = false;
        String comments = "";
        String non_vat_payer_id = "";

        // Switches to absolute positioning; every child added to this panel needs its own
        // setBounds.
        this.setLayout(null);

        // Heights and widths that should follow the display rather than the panel, such as text
        // and label heights, are resolved against the screen size.
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

        // Stored in the field h so updateFieldVisibility can later size fieldsPanel from the
        // number of visible rows.
        h = TorveNix.getConfiguredSize("genericText", "Height", "0", dimension.height);
        wLabel = TorveNix.getConfiguredSize("panelConfigurari", "labelWidth", "0", this.getWidth());

        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), dimension.width);
        // Skin button height. The test, save, add and footer save buttons add it to, or replace,
        // their own configured height.
        int btnSkinNoHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), dimension.height);
        // Internal dialog padding. It gives the bottom and right margin of the footer buttons, and
        // half of it widens panelScroll.
        int btnPadInH = SmartBillPos.propertySkin.getDialogInternalPad();
        // Button paddings are relative to the longer side of the screen
        int btnSkinPadH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"),
                dimension.width > dimension.height ? dimension.width : dimension.height);
        // Padding is resolved against the longer screen side, so for a 1920x1080 screen the base
        // is 1920 in both orientations.
        int btnSkinPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"),
                dimension.width > dimension.height ? dimension.width : dimension.height);
        btnVPad = btnSkinPadV;

        // Width of the left column. It bounds panelScroll and right-aligns the btnAdd button.
        int wCasaDeMarcatMetodeLeftPanelWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "leftPanel", "0"), this.getWidth());
        int wCasaDeMarcatMetodeRightPanelWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "leftPanel", "0"), this.getWidth());
        // Panel padding. It is subtracted from the right panel width and from the line under the
        // left title, and added to some title widths.
        int wPadPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "padPanel", "0"), this.getWidth());

        // The right panel is narrowed by the panel padding. The right-side x positions below all
        // use width minus this value as their left edge.
        wCasaDeMarcatMetodeRightPanelWidth = wCasaDeMarcatMetodeRightPanelWidth - wPadPanel;

        // Casa de marcat
        int nW = 0;
        int nH = 0;

        // Horizontal inset for the left labels. It is read again from the same getter before the
        // form rows, so both values are the same.
        int nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
        int wCasaTitleLabelWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleWidth", "0"), this.getWidth());
        int hCasaTitleLabelHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleHeight", "0"), this.getHeight());
        int nPadTitleLabelLeft = nPadH + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadLeft", "0"), this.getWidth());
        int nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadTop", "0"), this.getHeight());
        int nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadRight", "0"), this.getWidth());
        int nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadBottom", "0"), this.getHeight());

        // Width of the scroll thumb in the methods list. It is passed to loadMethods and
        // subtracted from the scroll width so the method rows do not run under the scrollbar.
        int wThumb = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelMetodeListThumb", "width", "10"), wCasaDeMarcatMetodeRightPanelWidth);

        // ---- lblCashRegister ----
        lblCashRegister = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontVAlign", "center")
        );
        // Uses the resource text when it is non-empty and falls back to a built-in literal
        // otherwise. The same pattern is used for every caption below.
        lblCashRegister.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_titlu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_titlu") : "CASA DE MARCAT");
        lblCashRegister.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "color", Color.LIGHT_GRAY));
        // The paddings shrink the title rather than offsetting it. For example, a 400 px title
        // with 10 px padding on each side gets a width of 380 at x 10.
        wCasaTitleLabelWidth = (wCasaTitleLabelWidth - nPadTitleLabelLeft) - nPadTitleLabelRight;
        hCasaTitleLabelHeight = (hCasaTitleLabelHeight - nPadTitleLabelTop) - nPadTitleLabelBottom;
        lblCashRegister.setBounds(nPadTitleLabelLeft, nPadTitleLabelTop, wCasaTitleLabelWidth, hCasaTitleLabelHeight);
        lblCashRegister.setPreferredSize(new Dimension(wCasaTitleLabelWidth, hCasaTitleLabelHeight));
        lblCashRegister.setMinimumSize(new Dimension(wCasaTitleLabelWidth, hCasaTitleLabelHeight));

        // ---- btnAdd (buton pentru ajutor) ----
        btnAdd = new SmartBillPosLabelButton();
        btnAdd.applyLabelStyle("CaseDeMarcatAjutor");

        int nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "width", "0"), this.getWidth());
        // The button takes the title's inner height so that the button and the title share one
        // header row.
        int nHLabelButtonRaport = hCasaTitleLabelHeight;
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "height", "0"), this.getHeight());
        int nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageWidth", "0"), nHLabelButtonRaport);
        int nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageHeight", "0"), nHLabelButtonRaport);

        btnAdd.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageFile", ""),
                nWLabelButtonRaportImg,
                nHLabelButtonRaportImg,
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imagePad", 0)
        );
        btnAdd.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageFileDisabled", "")
        );
        btnAdd.setText(SmartBillPos.resourceBundle.getString("SMBP.ajutor").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.ajutor") : "AJUTOR ");

        nPadTitleLabelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padBottom", "0"), this.getHeight());

        // Worked example: a configured width of 120 with left and right padding of 5 and a panel
        // pad of 10 gives 120 - 5 - 5 + 10 = 120.
        nWLabelButtonRaport = (nWLabelButtonRaport - nPadTitleLabelLeft - nPadTitleLabelRight) + wPadPanel;
        nHLabelButtonRaport = nHLabelButtonRaport - nPadTitleLabelBottom;

        // Right-aligns the button against the left panel width, ending nPadH before it. nH is
        // still 0 here, so only the skin's padTop sets its y.
        btnAdd.setBounds(wCasaDeMarcatMetodeLeftPanelWidth - nWLabelButtonRaport - nPadH, nPadTitleLabelTop + nH, nWLabelButtonRaport, nHLabelButtonRaport);
        btnAdd.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        btnAdd.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        btnAdd.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        btnAdd.setImagePosition((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imagePosition", "left"));
        btnAdd.setTransparent((Boolean) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "transparent", Boolean.FALSE));

        btnAdd.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });

        // ---- modelLabel2 (linia de sub titlu) ----
        nH += hCasaTitleLabelHeight;
        int wPanelConfigurariCasa4 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineWidth", "0"), this.getWidth());
        int hPanelConfigurariCasa4 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineHeight", "0"), this.getHeight());
        nPadTitleLabelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadBottom", "0"), this.getHeight());

        // Thin separator under the left title, drawn as a label with only a background color.
        // methodsLineLabel on the right takes its y from this label.
        modelLabel2 = new SmartBillPosLabel();
        modelLabel2.setUseCustomColors(false);
        modelLabel2.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineColor", Color.LIGHT_GRAY));
        // Narrowed by the panel pad, which matches the reduction applied to the right panel width.
        wPanelConfigurariCasa4 = wPanelConfigurariCasa4 - wPadPanel;
        modelLabel2.setBounds(nPadTitleLabelLeft, nH + nPadTitleLabelTop, wPanelConfigurariCasa4, hPanelConfigurariCasa4);
        modelLabel2.setPreferredSize(new Dimension(wPanelConfigurariCasa4, hPanelConfigurariCasa4));
        modelLabel2.setMinimumSize(new Dimension(wPanelConfigurariCasa4, hPanelConfigurariCasa4));
        // Advances y past the separator and both of its paddings. The result sets topPanels, where
        // both scroll areas start.
        nH += hPanelConfigurariCasa4 + nPadTitleLabelTop + nPadTitleLabelBottom;

        int wPanelConfigurariCasa6 = wLabel;
        int hPanelConfigurariCasa6 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        // Scrollul de settings
        int topPanels = nH + nPadV;
        // Both scroll panes use this height, so the form and the method list end at the same y.
        int nHPanelMetodeScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "height", "0"), this.getHeight());

        SmartBillPos.propertySkin.getScroollBarWidth();
        panelScroll = new JScrollPane();
        panelScroll.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        panelScroll.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        SmartBillPosScrollBarUI scrollUICasa = new SmartBillPosScrollBarUI("");
        // Scroll step resolved against the right panel width. The methods scroll reuses it, so
        // both lists move by the same amount per unit.
        int nWCasaDeMarcatMetodeListWidth2 = TorveNix.getConfiguredSize("panelConfigurari", "scrollStep", "1", wCasaDeMarcatMetodeRightPanelWidth);

        panelScroll.getVerticalScrollBar().setUnitIncrement(nWCasaDeMarcatMetodeListWidth2);
        panelScroll.getVerticalScrollBar().setUI(scrollUICasa);
        panelScroll.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));

        // The left scroll is half an internal pad wider than the left column, which leaves room
        // for its vertical scrollbar.
        panelScroll.setBounds(0, topPanels, wCasaDeMarcatMetodeLeftPanelWidth + btnPadInH / 2, nHPanelMetodeScroll);
        panelScroll.setPreferredSize(new Dimension(wCasaDeMarcatMetodeLeftPanelWidth + btnPadInH / 2, nHPanelMetodeScroll));
        panelScroll.setSize(new Dimension(wCasaDeMarcatMetodeLeftPanelWidth + btnPadInH / 2, nHPanelMetodeScroll));
        panelScroll.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "color", Color.LIGHT_GRAY));
        // Scoatem border-ul
        panelScroll.setBorder(null);

        // Facem scrollul transparent
        panelScroll.setOpaque(false);
        // Facem viewport-ul transparent
        panelScroll.getViewport().setOpaque(false);
        // Nu avem scroll orizontal
        panelScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        panelScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Scroll vertical doar daca este nevoie
        panelScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        /**
         * Label-urile/Butoanele de la incrementRow/decrementRow ale scrollBar-ului
         */
        int nWLabelButtonDecrease = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "width", "0"), 0);
        int nHLabelButtonDecrease = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "height", "0"), 0);

        // Resets y because the form rows below are placed in fieldsPanel's own coordinates,
        // starting at its top.
        nH = 0;
        // Content of panelScroll. Its height is set again by updateFieldVisibility so the scroll
        // range matches the number of visible rows.
        fieldsPanel = new SmartBillPosPanel();
        int nWPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "width", "0"), this.getWidth());
        int nHPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "height", "0"), this.getHeight());
        int nPanelListPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padLeft", "0"), this.getWidth());
        int nPanelListPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padTop", "0"), this.getHeight());
        int nPanelListPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padRight", "0"), this.getWidth());
        int nPanelListPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padBottom", "0"), this.getHeight());

        fieldsPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", false));

        // Removes the list padding. methodsPanel later starts from these already reduced values.
        nWPanelList = nWPanelList - nPanelListPadLeft - nPanelListPadRight;
        nHPanelList = nHPanelList - nPanelListPadTop - nPanelListPadBottom;
        fieldsPanel.setBounds(0, 0, nWPanelList, nHPanelList);
        fieldsPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));

        // The form panel becomes the scrolled view; it keeps a null layout, so its rows are placed
        // only by their bounds.
        panelScroll.setViewportView(fieldsPanel);
        panelScroll.getViewport().setView(fieldsPanel);
        fieldsPanel.setLayout(null);

        // ---- producerLabel ----
        producerLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        producerLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_producator").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_producator")
                : "Producator ");
        producerLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        // Labels sit at x nPadH in fieldsPanel; the inputs sit at wControls, the input column set
        // by the skin.
        producerLabel.setBounds(nPadH, nH, wPanelConfigurariCasa6, hPanelConfigurariCasa6);
        producerLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa6, hPanelConfigurariCasa6));
        producerLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa6, hPanelConfigurariCasa6));

        // X position of the input column; every text field, combo container and the checkbox
        // starts here.
        int wControls = SmartBillPos.propertySkin.getInputConfigX();
        nW += nPadH + nPadH + wPanelConfigurariCasa6;

        // caseDeMarcatComboProducator
        int wPanelConfigurariCasa5 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int hPanelConfigurariCasa5 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());
        // Rounded container for producerCombo. The combo sits at 0,0 inside it, and the focus
        // handlers paint this panel's background to match the combo.
        contentPanel = new SmartBillPosPanel();

        producerCombo = new SmartBillPosComboText((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "style", "Default"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "buttonDropDownShow", true),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontColor", Color.black));
        producerCombo.setPopupConfig("panelCaseDeMarcatComboProducator");
        producerCombo.setIcons(
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "buttonImageDown", ""),
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "buttonImageUp", ""));
        producerCombo.setFocusable(true);
        producerCombo.setAutocomplete((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "popupAutocomplete", true));

        // Se adauga in dropdown-ul pentru producator toate valorile din Enum
        for (CashRegisterPrintRequest.Manufacturer value : CashRegisterPrintRequest.Manufacturer.values()) {
            if (cash_register.compareTo(value.getName()) == 0) {
                // Indexul de producator selectat din combobox
                manufacturerIndex = producerCombo.getItemCount();
            }
            producerCombo.insertItemAt(value.getName(), producerCombo.getItemCount());
        }
        producerCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "popupAutoExpand", false));
        producerCombo.setTableAutocomplete((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "tableAutocomplete", "Arial"));
        int nWCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "width", "0"), wPanelConfigurariCasa5);
        int nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "height", "0"), hPanelConfigurariCasa5);

        contentPanel.setArcs("panelCaseDeMarcatComboProducator");
        contentPanel.setRounded(true);
        // The container takes the row position; producerCombo itself is positioned at 0,0 inside
        // it.
        contentPanel.setBounds(wControls, nH, wPanelConfigurariCasa5, hPanelConfigurariCasa5);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0.0"), dimension.height);
        int arcsH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0.0"), dimension.height);
        int wPanelConfigurariCasa5tmp = wPanelConfigurariCasa5;
        int hPanelConfigurariCasatmp = hPanelConfigurariCasa5 - arcsH;

        producerCombo.setSize(new Dimension(wPanelConfigurariCasa5, hPanelConfigurariCasa5));
        producerCombo.setBounds(0, 0, wPanelConfigurariCasa5, hPanelConfigurariCasa5);
        producerCombo.setPreferredSize(new Dimension(wPanelConfigurariCasa5, hPanelConfigurariCasa5));
        producerCombo.setMinimumSize(new Dimension(wPanelConfigurariCasa5, hPanelConfigurariCasa5));
        producerCombo.setMaximumSize(new Dimension(wPanelConfigurariCasa5, hPanelConfigurariCasa5));
        producerCombo.loadPopupConfig("panelCaseDeMarcatComboProducator");

        producerCombo.configure();
        producerCombo.setTextFontPopupAutoSize((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "popupTextFontPopupAutoSize", true));
        producerCombo.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "color", Color.black));
        producerCombo.setRoundCorners(
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "rounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "roundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "roundedRight", false));
        producerCombo.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "borderColor", Color.BLACK));
        producerCombo.setTextMargins(
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontPadT", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontPadL", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontPadB", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontPadR", 0));
        producerCombo.setToolTipText((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "fontTooltip", ""));
        producerCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "textTextMaxChars", 0));
        // Every item event on the producer combo runs refreshModels(), which may ask to delete
        // existing methods before replacing the model list.
        producerCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {
                refreshModels();
            }
        });
        // Runs when the producer combo fires an action. If methods are listed, it asks first; only
        // an answer of 1 deletes them from the database. It then empties the method panel, refills
        // the models for the chosen producer name, updates row visibility, reloads methods and
        // sets the file name.
        producerCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (methodsPanel.getComponentCount() > 0) {
                    SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                            SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                            mainFrame,
                            SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                            SmartBillPos.resourceBundle.getString("SMBP.conf_metode_existente"),
                            SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                            SmartBillPos.resourceBundle.getString("SMBP.button_no")
                    );
                    // Any answer other than 1 leaves the stored methods and the panel untouched
                    // and stops before the model list changes.
                    if (dlg.getAnswer() != 1) {
                        return;
                    }
                    deleteMethods();

                }
                // Emptying the panel here means the loadMethods call below finds no components and
                // does not ask a second time.
                methodsPanel.removeAll();

                modelCombo.removeAllItems();
                // getSelectedItem is converted with toString; with no selection this call throws a
                // NullPointerException from inside the listener.
                String manuf = producerCombo.getSelectedItem().toString();
                // Applied while the model list is still empty, before the loop refills it.
                modelCombo.setSelectedIndex(defaultModelIndex);

                for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
                    if (m.getName().equals(manuf)) {
                        CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m).stream().forEach((value) -> {
                            modelCombo.insertItemAt(value.getName(), modelCombo.getItemCount());
                        });
                    }

                } // end for
                ((SmartBillPosCaseDeMarcat) self).updateFieldVisibility(producerCombo.getText());

                // Load methods for selected model
                loadMethods(wThumb, false);

                // Re-paint controale
                modelCombo.getParent().repaint();
                modelCombo.repaint();
                methodsPanel.repaint();
                panelScroll.repaint();
                // Passes the producer text; updateFileForModel picks the file name by manufacturer
                // substrings in that text.
                updateFileForModel(producerCombo.getText());
            }
        });
        // Mouse press on an item in the producer popup. Unlike the action listener, declining the
        // confirmation restores the previously accepted producer and consumes the event, so the
        // displayed choice goes back.
        producerCombo.getPopupList().getList().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                try {
                    if (methodsPanel.getComponentCount() > 0) {
                        SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                                SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                                mainFrame,
                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                SmartBillPos.resourceBundle.getString("SMBP.conf_metode_existente"),
                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                SmartBillPos.resourceBundle.getString("SMBP.button_no")
                        );
                        if (dlg.getAnswer() != 1) {
                            // Revenim la producatorul selectat anterior
                            producerCombo.setSelectedIndex(manufacturerIndex);
                            producerCombo.setText((String) producerCombo.getSelectedItem());
                            // Marks the press as consumed so later mouse listeners that check
                            // isConsumed() ignore it.
                            e.consume();
                            return;
                        }
                        deleteMethods();
                    }
                    methodsPanel.removeAll();

                    modelCombo.removeAllItems();

                    String manuf = producerCombo.getSelectedItem().toString();

                    for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
                        if (m.getName().equals(manuf)) {
                            CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m).stream().forEach((value) -> {
                                modelCombo.insertItemAt(value.getName(), modelCombo.getItemCount());
                            });
                            // Stops at the first manufacturer whose name matches, so a repeated
                            // name cannot append a second set of models.
                            break;
                        }

                    } // end for
                    // Models are refilled before the selection is cleared and before
                    // manufacturerIndex records the new producer as accepted.
                    modelCombo.invalidate();
                    modelCombo.setSelectedIndex(defaultModelIndex);
                    manufacturerIndex = producerCombo.getSelectedIndex();

                    ((SmartBillPosCaseDeMarcat) self).updateFieldVisibility(producerCombo.getText());

                    // The new producer has no accepted model yet, so a later declined model change
                    // returns to the default index.
                    modelIndex = defaultModelIndex;

                    // Re-paint controale
                    modelCombo.getParent().repaint();
                    modelCombo.getParent().getParent().repaint();
                    self.repaint();
                    methodsPanel.repaint();
                    panelScroll.repaint();
                } catch (Exception ex) {
                    int i = 0;
                    ex.printStackTrace();
                }

                // Runs after both normal completion and the catch, but not after the early return
                // taken when the user declines.
                updateFileForModel(producerCombo.getText());
            }
        });
        producerCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                if (autoSelectEnabled) onManufacturerFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                if (autoSelectEnabled) onManufacturerFocusLost(evt);
            }
        });
        // Clears the combo's state after it has been configured; the stored producer is selected
        // later by loadCashRegister(int).
        producerCombo.reset();
        producerCombo.setFocusable(true);

        // Moves to the next row: two vertical pads plus the field height. For example, a pad of 5
        // and a height of 30 add 40.
        nH += nPadV + nPadV + hPanelConfigurariCasa5;

        nW = 0;

        // ---- modelLabel ----
        int wPanelConfigurariCasa72 = wLabel;
        int hPanelConfigurariCasa72 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        modelLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        modelLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_model").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_model")
                : "Model ");
        modelLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        modelLabel.setBounds(nPadH, nH, wPanelConfigurariCasa72, hPanelConfigurariCasa72);
        modelLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa72, hPanelConfigurariCasa72));
        modelLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa72, hPanelConfigurariCasa72));

        nW += nPadH + nPadH + wPanelConfigurariCasa72;

        // ---- modelCombo ----
        int wPanelConfigurariCasa7 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int hPanelConfigurariCasa7 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);

        modelCombo = new SmartBillPosComboText((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "style", "Default"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "buttonDropDownShow", true),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontColor", Color.black));
        modelCombo.setIcons(
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "buttonImageDown", ""),
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "buttonImageUp", ""));
        modelCombo.setFocusable(true);
        modelCombo.setAutocomplete((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "popupAutocomplete", true));
        modelCombo.setPopupConfig("panelCaseDeMarcatComboModel");
        modelCombo.setBounds(0, 0, wPanelConfigurariCasa7, hPanelConfigurariCasa7);
        modelCombo.setPreferredSize(new Dimension(wPanelConfigurariCasa7, hPanelConfigurariCasa7));
        modelCombo.setMinimumSize(new Dimension(wPanelConfigurariCasa7, hPanelConfigurariCasa7));
        modelCombo.setMaximumSize(new Dimension(wPanelConfigurariCasa7, hPanelConfigurariCasa7));
        modelCombo.loadPopupConfig("panelCaseDeMarcatComboModel");
        modelCombo.configure();
        // Manufacturer.valueOf looks up by enum constant name, which differs from the getName()
        // comparisons used elsewhere, and it throws IllegalArgumentException for text that matches
        // no constant.
        if (producerCombo.getText().length() > 0) {
            CashRegisterPrintRequest.Manufacturer manuf = CashRegisterPrintRequest.Manufacturer.valueOf(producerCombo.getText());
            for (CashRegisterPrintRequest.CashRegisterModel value : CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(manuf)) {
                // This branch inserts the CashRegisterModel objects, while the listeners and
                // refreshModels insert getName() strings; loadCashRegister(int) casts the items to
                // String.
                modelCombo.insertItemAt(value,
                        modelCombo.getItemCount());

            }
        }
        modelCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "popupAutoExpand", false));
        modelCombo.setTableAutocomplete((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "tableAutocomplete", "Arial"));
        nWCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "width", "0"), wPanelConfigurariCasa7);
        nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "height", "0"), hPanelConfigurariCasa7);

        // Clicking a model in the popup reloads the methods for that model through the
        // CashRegisterInfoEJB path.
        modelCombo.getPopupList().getList().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                loadMethods(wThumb, false);
            }
        });
        // Item events on the model combo also reload the methods; with methods already listed,
        // loadMethods asks for confirmation first.
        modelCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {
                modelCombo.getText();
                loadMethods(wThumb, false);
            }
        });
        // Same focus coloring as the producer combo, applied to modelPanel.
        modelCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                if (autoSelectEnabled) onModelFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                if (autoSelectEnabled) onModelFocusLost(evt);
            }
        });

        modelCombo.setSize(new Dimension(wPanelConfigurariCasa7, hPanelConfigurariCasa7));
        // Rounded container for modelCombo, placed in the input column at the model row.
        modelPanel = new SmartBillPosPanel(true);
        modelPanel.setArcs("panelCaseDeMarcatComboModel");
        modelPanel.setRounded(true);
        modelPanel.setBounds(wControls, nH, wPanelConfigurariCasa7, hPanelConfigurariCasa7);

        modelCombo.setTextFontPopupAutoSize((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "popupTextFontPopupAutoSize", true));
        modelCombo.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "color", Color.black));
        modelCombo.setRoundCorners(
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "rounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "roundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "roundedRight", false));
        modelCombo.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "borderColor", Color.BLACK));
        modelCombo.setTextMargins(
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontPadT", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontPadL", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontPadB", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontPadR", 0));
        modelCombo.setToolTipText((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontTooltip", ""));
        modelCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "textTextMaxChars", 0));
        // Clears the model combo's state after configuration and before it is added to modelPanel.
        modelCombo.reset();

        modelCombo.setFocusable(true);

        nH += nPadV + nPadV + hPanelConfigurariCasa7;

        nW = 0;

        // ---- lblInternalNumber ----
        int wPanelConfigurariCasa10 = wLabel;
        int hPanelConfigurariCasa10 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        // Caption of the internal-number row; updateFieldVisibility hides it, together with
        // logicNumberText, for producers other than def_manufacturer.
        lblInternalNumber = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        lblInternalNumber.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_numar_logic").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_numar_logic")
                : "Numar ");
        lblInternalNumber.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        lblInternalNumber.setBounds(nPadH, nH, wPanelConfigurariCasa10, hPanelConfigurariCasa10);
        lblInternalNumber.setPreferredSize(new Dimension(wPanelConfigurariCasa10, hPanelConfigurariCasa10));
        lblInternalNumber.setMinimumSize(new Dimension(wPanelConfigurariCasa10, hPanelConfigurariCasa10));

        nW += nPadH + nPadH + wPanelConfigurariCasa10;

        // ---- logicNumberText ----
        logicNumberText = new SmartBillPosText();
        logicNumberText.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        logicNumberText.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textTextMaxChars", 0));
        logicNumberText.setNumericProperties((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", 0D),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", 0D));

        logicNumberText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        // Editable unless the skin marks generic text as read-only.
        logicNumberText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        logicNumberText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        logicNumberText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        logicNumberText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        // Puts the caret after any existing text so typing continues at the end.
        if (logicNumberText.getText().length() > 0) {
            logicNumberText.setCaretPosition(logicNumberText.getText().length());
        }
        logicNumberText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextNumar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextNumar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextNumarH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            logicNumberText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }

        logicNumberText.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        // These two calls apply unsigned and digits-only after the skin-driven numeric settings,
        // whatever values the skin gave.
        logicNumberText.setIsTextNumericUnsigned(true);
        logicNumberText.setIsNumericOnly(true);

        logicNumberText.setBounds(wControls, nH, nWTextNumar, nHTextNumar);
        logicNumberText.setPreferredSize(new Dimension(nWTextNumar, nHTextNumar));
        logicNumberText.setMinimumSize(new Dimension(nWTextNumar, nHTextNumar));
        logicNumberText.setMaximumSize(new Dimension(nWTextNumar, nHTextNumar));

        nW = 0;

        // Advances y by the field height plus two text pads; the rows below use this y as their
        // top edge.
        nH += nHTextNumar + 2 * nPadTextNumarH;
        // Placeholder empty text; loadCashRegister(int) later sets the stored value or "1".
        logicNumberText.setText(internal_number);
        // Selecting the whole text on focus lets a new value replace the old one in a single
        // typing pass.
        logicNumberText.setFocusInFullSelect(true);
        logicNumberText.setFocusable(true);
        //*********************************************************
        nW = 0;
        // ---- directorLabel ----
        int wPanelConfigurariCasa11 = wLabel;
        int hPanelConfigurariCasa11 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        directorLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        directorLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_director").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_director") : "Director ");
        directorLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        directorLabel.setBounds(nPadH, nH, wPanelConfigurariCasa11, hPanelConfigurariCasa11);
        directorLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa11, hPanelConfigurariCasa11));
        directorLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa11, hPanelConfigurariCasa11));

        nW += nPadH + nPadH + wPanelConfigurariCasa11;

        // ---- directorText ----
        directorText = new SmartBillPosText();
        directorText.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        directorText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        directorText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        directorText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        directorText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        directorText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        // Directorul se termina mereu cu separatorul (File.separator: "\" pe Windows)
        directorText.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String strDirector = directorText.getText().trim();
                if (strDirector.isEmpty()) return;

                // lastIndexOf returns -1 when there is no separator, so any non-empty path without
                // a trailing one gets it appended. For example, "D:\export" becomes "D:\export\".
                // Blank text is left blank.
                if (strDirector.lastIndexOf(File.separator) != strDirector.length() - 1) {
                    // The trimmed text is written back only when a separator is appended, so a
                    // path that already ends with the separator keeps any surrounding spaces.
                    directorText.setText(strDirector + File.separator);
                }
            }
        });
        if (directorText.getText().length() > 0) {
            directorText.setCaretPosition(directorText.getText().length());
        }
        directorText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextDirector = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextDirector = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextDirectorH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            directorText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
        directorText.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        directorText.setBounds(wControls, nH, nWTextDirector, nHTextDirector);
        directorText.setPreferredSize(new Dimension(nWTextDirector, nHTextDirector));
        directorText.setMinimumSize(new Dimension(nWTextDirector, nHTextDirector));
        directorText.setMaximumSize(new Dimension(nWTextDirector, nHTextDirector));

        nW = 0;

        nH += nHTextDirector + 2 * nPadTextDirectorH;
        // Placeholder text; loadCashRegister(int) fills the stored folder, and updateFileForModel
        // supplies Common.directorPath when this stays empty.
        directorText.setText(path_to_folder);

        directorText.setFocusInFullSelect(true);
        directorText.setFocusable(true);

        //*********************************************************
        nW = 0;
        // ---- fileLabel ----
        int wPanelConfigurariCasa14 = wLabel;
        int hPanelConfigurariCasa14 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        fileLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        fileLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_fisier").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_fisier") : "Fisier ");
        fileLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        fileLabel.setBounds(nPadH, nH, wPanelConfigurariCasa14, hPanelConfigurariCasa14);
        fileLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa14, hPanelConfigurariCasa14));
        fileLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa14, hPanelConfigurariCasa14));

        nW += nPadH + nPadH + wPanelConfigurariCasa14;

        // ---- fileNameField ----
        fileNameField = new SmartBillPosText();
        fileNameField.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        fileNameField.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        fileNameField.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        fileNameField.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        fileNameField.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        fileNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        if (fileNameField.getText().length() > 0) {
            fileNameField.setCaretPosition(fileNameField.getText().length());
        }
        fileNameField.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextFisier = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextFisier = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextFisierH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            fileNameField.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
        fileNameField.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        fileNameField.setBounds(wControls, nH, nWTextFisier, nHTextFisier);
        fileNameField.setPreferredSize(new Dimension(nWTextFisier, nHTextFisier));
        fileNameField.setMinimumSize(new Dimension(nWTextFisier, nHTextFisier));
        fileNameField.setMaximumSize(new Dimension(nWTextFisier, nHTextFisier));

        nW = 0;

        // The next row starts below the file field; the checkbox later reuses nHTextFisier as its
        // size.
        nH += nHTextFisier + 2 * nPadTextFisierH;
        fileNameField.setText(filename);

        fileNameField.setFocusInFullSelect(true);
        fileNameField.setFocusable(true);

        //*********************************************************
        nW = 0;

        // ---- extraTextLabel ----
        int wPanelConfigurariCasa12 = wLabel;
        int hPanelConfigurariCasa12 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        extraTextLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        extraTextLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_text_suplimentar").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_text_suplimentar")
                : "Text Suplimentar ");
        extraTextLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        extraTextLabel.setBounds(nPadH, nH, wPanelConfigurariCasa12, hPanelConfigurariCasa12);
        extraTextLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa12, hPanelConfigurariCasa12));
        extraTextLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa12, hPanelConfigurariCasa12));

        nW += nPadH + nPadH + wPanelConfigurariCasa12;
        // ---- commentsText ----
        commentsText = new SmartBillPosText();
        commentsText.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        commentsText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        commentsText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        commentsText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        commentsText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        commentsText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        if (commentsText.getText().length() > 0) {
            commentsText.setCaretPosition(commentsText.getText().length());
        }
        commentsText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextTextSuplimentar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextTextSuplimentar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextTextSuplimentarH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            commentsText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
        commentsText.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        commentsText.setBounds(wControls, nH, nWTextTextSuplimentar, nHTextTextSuplimentar);
        commentsText.setPreferredSize(new Dimension(nWTextTextSuplimentar, nHTextTextSuplimentar));
        commentsText.setMinimumSize(new Dimension(nWTextTextSuplimentar, nHTextTextSuplimentar));
        commentsText.setMaximumSize(new Dimension(nWTextTextSuplimentar, nHTextTextSuplimentar));

        commentsText.setText(comments);
        nW = 0;

        nH += nHTextTextSuplimentar + 2 * nPadTextTextSuplimentarH;

        commentsText.setFocusInFullSelect(true);
        commentsText.setFocusable(true);


        //*********************************************************

        nW = 0;

        // ---- nonVatIdLabel ----
        int wPanelConfigurariCasa13 = wLabel;
        int hPanelConfigurariCasa13 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        nonVatIdLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        // Caption of the non-VAT ID row. onComponentResized hides it with its field when
        // configurari.isNeplatitorTva() is false.
        nonVatIdLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id_neplatitor").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id_neplatitor") : "ID neplatitor TVA ");
        nonVatIdLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        nonVatIdLabel.setBounds(nPadH, nH, wPanelConfigurariCasa13, hPanelConfigurariCasa13);
        nonVatIdLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa13, hPanelConfigurariCasa13));
        nonVatIdLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa13, hPanelConfigurariCasa13));

        nW += nPadH + nPadH + wPanelConfigurariCasa13;

        // Non-VAT payer ID input. It is required on save only when configurari.isNeplatitorTva()
        // is true, and it receives focus after several method validation messages.
        nonVatIdText = new SmartBillPosText();
        nonVatIdText.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        nonVatIdText.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textTextMaxChars", 0));
        nonVatIdText.setNumericProperties((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", 0D),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", 0D));
        nonVatIdText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        nonVatIdText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        nonVatIdText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        nonVatIdText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        nonVatIdText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        if (nonVatIdText.getText().length() > 0) {
            nonVatIdText.setCaretPosition(nonVatIdText.getText().length());
        }
        nonVatIdText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextIDNeplatitorTVA = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextIDNeplatitorTVA = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextIDNeplatitorTVAH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            nonVatIdText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
        nonVatIdText.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        nonVatIdText.setBounds(wControls, nH, nWTextIDNeplatitorTVA, nHTextIDNeplatitorTVA);
        nonVatIdText.setPreferredSize(new Dimension(nWTextIDNeplatitorTVA, nHTextIDNeplatitorTVA));
        nonVatIdText.setMinimumSize(new Dimension(nWTextIDNeplatitorTVA, nHTextIDNeplatitorTVA));
        nonVatIdText.setMaximumSize(new Dimension(nWTextIDNeplatitorTVA, nHTextIDNeplatitorTVA));

        nW = 0;

        nH += nHTextIDNeplatitorTVA + 2 * nPadTextIDNeplatitorTVAH;
        // Placeholder empty text; loadCashRegister(int) sets the stored value or its fallback.
        nonVatIdText.setText(non_vat_payer_id);

        nonVatIdText.setFocusInFullSelect(true);
        nonVatIdText.setFocusable(true);

        // Campul trebuie sa contina numai cifre.
        nonVatIdText.setIsNumericOnly(true);
        nonVatIdText.setIsTextNumericUnsigned(true);

        //*********************************************************

        // ---- addFullNamesLabel ----
        int wPanelConfigurariCasa15 = wLabel;
        int hPanelConfigurariCasa15 = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        addFullNamesLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        addFullNamesLabel.setText(
                SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_denumire_intreaga").length() > 0
                        ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_denumire_intreaga")
                        : "Dupa fiecare articol, adauga denumirea intreaga");
        addFullNamesLabel.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        // Both the label and the checkbox get an extra PadV above the row, unlike the earlier
        // rows, which start directly at nH.
        addFullNamesLabel.setBounds(nPadH, nH + nPadV, wPanelConfigurariCasa15, hPanelConfigurariCasa15);
        addFullNamesLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa15, hPanelConfigurariCasa15));
        addFullNamesLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa15, hPanelConfigurariCasa15));
        // Multiline because the caption is a full sentence that may not fit the label width on one
        // line.
        addFullNamesLabel.setIsMultiline(true);

        nW += 2 * nPadH + wPanelConfigurariCasa15;

        // ---- addFullNamesButton (checkbox) ----
        addFullNamesButton = new SmartBillPosLabelButton();
        addFullNamesButton.applyLabelStyle("Checkbox");
        int btnW = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "width", "0"), this.getHeight());
        int btnH = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "height", "0"), this.getHeight());
        // Checkbox-ul are dimensiunea unui camp text
        btnW = nHTextFisier;
        btnH = nHTextFisier;
        // Image sizes are resolved against the text-field height that the button size was set to.
        int imgW = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageWidth", "0"), btnW);
        int imgH = TorveNix.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageHeight", "0"), btnH);
        addFullNamesButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageFile", ""),
                imgW, imgH,
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imagePad", 0));
        addFullNamesButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageFileDisabled", ""));
        addFullNamesButton.setFocusable(true);
        addFullNamesButton.setBounds(wControls, nH + nPadV, btnW, btnH);
        addFullNamesButton.setPreferredSize(new Dimension(btnW, btnH));
        addFullNamesButton.setMinimumSize(new Dimension(btnW, btnH));
        addFullNamesButton.setMaximumSize(new Dimension(btnW, btnH));
        addFullNamesButton.setTransparent((Boolean) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "transparent", Boolean.FALSE));

        // Each press flips the selected state; there is no separate keyboard handling here.
        addFullNamesButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                addFullNamesButton.setIsSelected(!addFullNamesButton.getIsSelected());
            }
        });
        addFullNamesButton.setIsSelected(add_full_names);

        // Buton pentru printarea unui bon test
        testButton = new SmartBillPosLabelButton();
        testButton.applyAddSkin();
        testButton.setText((SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_buton_bon_test").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_buton_bon_test")
                : "TEST") + " ");
        int nWLabelButtonTest = SmartBillPos.propertySkin.getwLabelButon() +
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonTest", "width", "0"), this.getWidth());
        int nHLabelButtonTest = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonTest", "height", "0"), this.getHeight());
        nHLabelButtonTest = nHLabelButtonTest + btnSkinNoHeight;
        // Right-aligned against the non-VAT field. For example, a field ending at x 700, padV 10
        // and a button width of 100 give x = 700 - 10 - 200 = 490, that is, two button widths left
        // of the edge.
        testButton.setBounds(nonVatIdText.getX() + nonVatIdText.getWidth() - btnSkinPadV - 2 * nWLabelButtonTest,
                this.getHeight() - nHLabelButtonTest - btnPadInH, nWLabelButtonTest, nHLabelButtonTest);
        testButton.setPreferredSize(new Dimension(nWLabelButtonTest, nHLabelButtonTest));
        testButton.setMinimumSize(new Dimension(nWLabelButtonTest, nHLabelButtonTest));
        testButton.setMaximumSize(new Dimension(nWLabelButtonTest, nHLabelButtonTest));
        testButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                copyBonTestTemplate();
            }
        });

        // Buton de salvare
        saveButton = new SmartBillPosLabelButton();
        saveButton.applySaveSkin();
        saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza") : "SALVEAZA");
        int nWLabelButtonSalvare = SmartBillPos.propertySkin.getwLabelButon() +
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), this.getWidth());
        int nHLabelButtonSalvare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());
        nHLabelButtonSalvare = nHLabelButtonSalvare + btnSkinNoHeight;
        saveButton.setBounds(nonVatIdText.getX() + nonVatIdText.getWidth() - nWLabelButtonSalvare,
                this.getHeight() - nHLabelButtonSalvare - btnPadInH, nWLabelButtonSalvare, nHLabelButtonSalvare);
        saveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.addMouseListener(new SaveAction());

        //==============================================================================================================================
        // Right panel

        nW = 0;
        nH = 0;

        // ---- methodsTitleLabel ----
        int wCasaDeMarcatMetodeTitle = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "width", "0"), this.getWidth());
        int hCasaDeMarcatMetodeTitle = hCasaTitleLabelHeight;
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = nPadH + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "padBottom", "0"), this.getHeight());

        methodsTitleLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontVAlign", "center")
        );
        methodsTitleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_incasare_titlu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_incasare_titlu") : "METODE DE INCASARE DISPONIBILE");
        methodsTitleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleColor", Color.LIGHT_GRAY));
        wCasaDeMarcatMetodeTitle = (wCasaDeMarcatMetodeTitle - nPadTitleLabelLeft - nPadTitleLabelRight) + wPadPanel;
        hCasaDeMarcatMetodeTitle = hCasaDeMarcatMetodeTitle - nPadTitleLabelBottom;
        // X is the right panel's left edge plus the horizontal button padding; paymentTypeLabel
        // uses the same x so that the headers line up.
        methodsTitleLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth + btnSkinPadH, 0, wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle);
        methodsTitleLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle));
        methodsTitleLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle));

        // Moves y below the title; the two column headers share this row.
        nH += hCasaDeMarcatMetodeTitle;

        // ---- paymentTypeLabel ----
        int wCasaDeMarcatMetodeTipIncasareWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        int hCasaDeMarcatMetodeTipIncasareHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padBottom", "0"), this.getHeight());

        paymentTypeLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "fontVAlign", "center")
        );
        paymentTypeLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_tip_incasare").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_tip_incasare") : "Tip incasare");
        paymentTypeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "color", Color.LIGHT_GRAY));
        wCasaDeMarcatMetodeTipIncasareWidth = (wCasaDeMarcatMetodeTipIncasareWidth - nPadTitleLabelLeft - nPadTitleLabelRight);
        hCasaDeMarcatMetodeTipIncasareHeight = hCasaDeMarcatMetodeTipIncasareHeight - nPadTitleLabelTop - nPadTitleLabelBottom;
        paymentTypeLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth + btnSkinPadH, nH, wCasaDeMarcatMetodeTipIncasareWidth, hCasaDeMarcatMetodeTipIncasareHeight);
        paymentTypeLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeTipIncasareWidth, hCasaDeMarcatMetodeTipIncasareHeight));
        paymentTypeLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeTipIncasareWidth, hCasaDeMarcatMetodeTipIncasareHeight));

        // ---- idLabel ----
        int wCasaDeMarcatMetodeIDWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        int hCasaDeMarcatMetodeIDHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padBottom", "0"), this.getHeight());

        idLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "fontVAlign", "center")
        );
        idLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_id_casa_de_marcat").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_id_casa_de_marcat") : "ID Casa de marcat");
        idLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "color", Color.LIGHT_GRAY));
        wCasaDeMarcatMetodeIDWidth = (wCasaDeMarcatMetodeIDWidth - nPadTitleLabelLeft - nPadTitleLabelRight);
        hCasaDeMarcatMetodeIDHeight = hCasaDeMarcatMetodeIDHeight - nPadTitleLabelTop - nPadTitleLabelBottom;
        // The ID header starts where the payment-type header ends, matching the wCols[1] offset
        // used inside the rows.
        idLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth + wCasaDeMarcatMetodeTipIncasareWidth, nH, wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight);
        idLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight));
        idLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight));

        // ---- methodsLineLabel ----
        int wCasaDeMarcatMetodeLinieWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "width", "0"), this.getWidth());
        int hCasaDeMarcatMetodeLinieHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padBottom", "0"), this.getHeight());

        methodsLineLabel = new SmartBillPosLabel();
        methodsLineLabel.setUseCustomColors(false);
        methodsLineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "color", Color.LIGHT_GRAY));
        wCasaDeMarcatMetodeLinieWidth = wCasaDeMarcatMetodeLinieWidth - btnSkinPadH;
        // Reuses the y of the left separator, so the lines under both titles sit at the same
        // height.
        methodsLineLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth, modelLabel2.getY(), wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight);
        methodsLineLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight));
        methodsLineLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight));

        // Advances y past the line, its paddings and nPadH.
        nH += hCasaDeMarcatMetodeLinieHeight + nPadH + nPadTitleLabelTop + nPadTitleLabelBottom;

        // methodsList
        methodsScroll = new JScrollPane();

        int wCasaDeMarcatMetodeScrollWidth2 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        // Width-ul scrollbar-ului vertical este configurat?
        if (((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "scrollVSize", "")).length() > 0) {
            int wMeteScrollVSize = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "scrollVSize", "20"), this.getHeight());
            methodsScroll.getVerticalScrollBar().setPreferredSize(new Dimension(wMeteScrollVSize, 0));
            methodsScroll.getVerticalScrollBar().setSize(new Dimension(wMeteScrollVSize, 0));
        }
        // Custom scrollbar look with the skin thumb color and wThumb. Its arrow buttons are styled
        // here but hidden until setMethodsScrollButtons shows them.
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeListThumb", "color", Color.GRAY), wThumb);

        scrollUI.getButtonIncrease().applyStyle("PanelCaseDeMarcatMetodeLabelButtonIncrease");
        scrollUI.getButtonIncrease().setImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageFile", ""),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageWidth", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageHeight", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imagePad", 0)
        );
        if (!(Boolean) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "border", true)) {
            scrollUI.getButtonIncrease().setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        int wCasaDeMarcatMetodeListButtonIncreaseWidth = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "width", "0"), 0);
        int hCasaDeMarcatMetodeListButtonIncreaseHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "height", "0"), 0);
        scrollUI.getButtonIncrease().setPreferredSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setMinimumSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setMaximumSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight)
        );

        scrollUI.getButtonDecrease().applyStyle("PanelCaseDeMarcatMetodeLabelButtonDecrease");
        scrollUI.getButtonDecrease().setImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "imageFile", ""),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "imageWidth", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "imageHeight", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "imagePad", 0)
        );
        if (!(Boolean) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "border", true)) {
            scrollUI.getButtonDecrease().setBorder(new EmptyBorder(0, 0, 0, 0));
        }

        scrollUI.getButtonDecrease().setPreferredSize(new Dimension(nWLabelButtonDecrease, nHLabelButtonDecrease));
        scrollUI.getButtonDecrease().setMinimumSize(new Dimension(nWLabelButtonDecrease, nHLabelButtonDecrease));
        scrollUI.getButtonDecrease().setMaximumSize(new Dimension(nWLabelButtonDecrease, nHLabelButtonDecrease));

        // The arrows start hidden; setMethodsScrollButtons shows them only when the method panel
        // is taller than the scroll view.
        scrollUI.getButtonIncrease().setVisible(false);
        scrollUI.getButtonDecrease().setVisible(false);

        methodsScroll.getVerticalScrollBar().setUnitIncrement(nWCasaDeMarcatMetodeListWidth2);
        methodsScroll.getVerticalScrollBar().setUI(scrollUI);
        methodsScroll.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeListThumbBk", "color", Color.GRAY));
        // The scroll is shifted left by the line's right padding, the same value that becomes the
        // first column offset, so the rows line up under the headers.
        methodsScroll.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth - nPadTitleLabelRight, topPanels, wCasaDeMarcatMetodeScrollWidth2, nHPanelMetodeScroll);
        methodsScroll.setPreferredSize(new Dimension(wCasaDeMarcatMetodeScrollWidth2, nHPanelMetodeScroll));
        methodsScroll.setSize(new Dimension(wCasaDeMarcatMetodeScrollWidth2, nHPanelMetodeScroll));

        // Pozitiile coloanelor din lista de metode
        wCols[0] = nPadTitleLabelRight;
        wCols[1] = wCols[0] + wCasaDeMarcatMetodeTipIncasareWidth;

        methodsScroll.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "color", Color.LIGHT_GRAY));
        // Scoatem border-ul
        methodsScroll.setBorder(null);

        methodsScroll.setOpaque(false);
        // Facem viewport-ul transparent
        methodsScroll.getViewport().setOpaque(false);
        // Nu avem scroll orizontal
        methodsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        methodsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Scroll vertical doar daca este nevoie
        methodsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        ((SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(false);
        ((SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(false);

        methodsPanel = new SmartBillPosPanel();
        methodsPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", false));

        // Starts from the fieldsPanel size, which already lost its padding, and removes it again.
        // A list width of 300 with pads of 10 and 10 gives 280 for fieldsPanel and 260 for
        // methodsPanel.
        nWPanelList = nWPanelList - nPanelListPadLeft - nPanelListPadRight;
        nHPanelList = nHPanelList - nPanelListPadTop - nPanelListPadBottom;
        methodsPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        methodsPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));

        // Rows stack vertically under BoxLayout. The y offset computed for each row in the add
        // handlers and in loadMethods is passed to the row itself.
        methodsPanel.setLayout(new BoxLayout(methodsPanel, BoxLayout.PAGE_AXIS));
        methodsScroll.setViewportView(methodsPanel);

        //******************************************
        // ---- addButton ----

        addButton = new SmartBillPosLabelButton();

        addButton.applyAddSkin();
        // Adauga o metoda de incasare
        addButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_incasare_buton_adauga").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_metode_incasare_buton_adauga")
                : "TEST");

        int nWLabelButtonAdauga = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonAdaugaMetode", "width", "0"), this.getWidth());
        int nHLabelButtonAdauga = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonAdaugaMetode", "height", "0"), this.getHeight());
        // The button height is the skin button height; the value read just before is replaced.
        nHLabelButtonAdauga = btnSkinNoHeight;

        // Placed two button widths left of the right edge, leaving room for footerSaveButton,
        // which sits at the far right.
        addButton.setBounds(getWidth() - btnSkinPadV - btnPadInH - 2 * nWLabelButtonAdauga,
                getHeight() - nHLabelButtonAdauga - btnPadInH, nWLabelButtonAdauga, nHLabelButtonAdauga);
        addButton.setPreferredSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMinimumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMaximumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();

                try {
                    new CashRegisterInfoEJB();

                    CashRegisterPrintRequest.Manufacturer manuf = null;
                    CashRegisterPrintRequest.CashRegisterModel model = null;

                    // Both combos are read through getSelectedItem().toString(), so a missing
                    // selection throws a NullPointerException, which the outer catch logs.
                    String strManuf = producerCombo.getSelectedItem().toString();
                    String strModel = modelCombo.getSelectedItem().toString();

                    // Looks up the Manufacturer and CashRegisterModel whose names equal the combo
                    // texts. Either stays null if nothing matches, and both are passed to the
                    // dialog as found.
                    for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
                        if (m.getName().equals(strManuf)) {
                            manuf = m;

                            for (CashRegisterPrintRequest.CashRegisterModel value : CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m)) {
                                if (strModel.equals(value.getName())) {
                                    model = value;
                                    break;
                                }
                            }
                        }
                    } // end for
                    // Metodele deja adaugate
                    List<String> allReadyMethod = new ArrayList<String>();

                    for (int i = 0; i < methodsPanel.getComponentCount(); i++) {
                        // The cast assumes methodsPanel holds only SmartBillPosCaseDeMarcatMetode
                        // rows; every place that adds to it adds that type.
                        SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
                        allReadyMethod.add(met.getMethodName());
                    }

                    boolean bErr = false;
                    SmartBillPosDialogAdaugareMetode dlg = new SmartBillPosDialogAdaugareMetode(mainFrame, manuf, model, allReadyMethod);
                    if (dlg.isAdd()) {
                        int hPadding = 0;
                        if (methodsPanel.getComponentCount() > 0) {
                            // The y offset of the new row equals the number of rows times the
                            // first row's height. For example, three rows 40 px tall put the new
                            // one at 120.
                            hPadding = methodsPanel.getComponentCount() * methodsPanel.getComponent(0).getHeight();
                        }
                        if (methodsPanel.getComponentCount() > 0) {
                            ((SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(methodsPanel.getComponentCount() - 1)).getLineBottom().setVisible(false);
                        }
                        Dimension sizePanelScroll = methodsScroll.getSize();
                        sizePanelScroll.width -= wThumb;
                        // With casademarcat.metode_all set, any method from the dialog is
                        // accepted. Otherwise only cash, card and meal-voucher names in the two
                        // spellings get through, and the other choices add nothing and show no
                        // message.
                        Boolean isMetodeAll = (Boolean) SmartBillPos.propertyConfig.getValue("casademarcat", "metode_all", Boolean.FALSE);
                        if (dlg.getMetoda().compareTo("Numerar") == 0 || dlg.getMetoda().compareTo("Card") == 0 || dlg.getMetoda().compareTo("Tichete de masa") == 0
                                || dlg.getMetoda().compareTo("NUMERAR") == 0 || dlg.getMetoda().compareTo("CARD") == 0 || dlg.getMetoda().compareTo("TICHETE DE MASA") == 0
                                || isMetodeAll
                        ) {
                            // Adaugare metoda
                            Boolean bRet = false;
                            try {
                                // Id-ul metodei trebuie sa fie numeric
                                Integer.valueOf(dlg.getID()).intValue();

                                // Id-ul casei de marcat
                                int idManuf = 0;

                                if (!bRet) {
                                    ResultSet rs = DBAccess.executeQuery(
                                            "SELECT "
                                                    + "   id "
                                                    + " FROM cash_register cp "
                                                    + "  WHERE is_deleted = 0",
                                            new Object[]{},
                                            "__application__",
                                            DBAccess.getFirmakey());
                                    if (rs.next()) {
                                        idManuf = rs.getInt("id");
                                    }
                                    rs.close();
                                }

                                // Adaugare metoda
                                if (!bRet) {
                                    String sql_add_met = " INSERT INTO cash_register_methods ( "
                                            + "  id_cash_register, "
                                            + "  method_name, "
                                            + "  method_id "
                                            + " ) "
                                            + " VALUES( "
                                            + "?, ?, ? "
                                            + ")";
                                    // A custom method ("Personalizata") is stored under the name
                                    // typed in the dialog; the others use the method name itself.
                                    DBAccess.executeUpdate(sql_add_met,
                                            new Object[]{
                                                    idManuf,
                                                    dlg.getMetoda().compareTo("Personalizata") == 0 ? dlg.getDenumire() : dlg.getMetoda(),
                                                    dlg.getID()
                                            },
                                            "__application__",
                                            DBAccess.getFirmakey());

                                }

                            } catch (Exception ex) {
                                bErr = true;
                                Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            if (!bErr) {
                                // The row index is the current count, the parent is this panel,
                                // the last flag is true, and the thumb-reduced scroll size gives
                                // its width.
                                methodsPanel.add(
                                        new SmartBillPosCaseDeMarcatMetode(
                                                methodsPanel.getComponentCount(),
                                                (SmartBillPosCaseDeMarcat) addButton.getParent(),
                                                sizePanelScroll,
                                                wCols,
                                                dlg.getMetoda().compareTo("Personalizata") == 0 ? dlg.getDenumire() : dlg.getMetoda(),
                                                Integer.valueOf(dlg.getID()).intValue(),
                                                hPadding,
                                                true)
                                );

                                String strMsg = SmartBillPos.resourceBundle.getString("SMBP.conf_metoda_adaugare");
                                // The placeholder [SMBP.METODA] in the resource text is replaced
                                // by the method name shown to the user.
                                strMsg = strMsg.replace("[SMBP.METODA]", dlg.getMetoda().compareTo("Personalizata") == 0 ? dlg.getDenumire() : dlg.getMetoda());
                                new SmartBillPosDialogInfo(
                                        SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES,
                                        false,
                                        jFrame,
                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                        strMsg,
                                        "",
                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                            } else {
                                String strMsg = SmartBillPos.resourceBundle.getString("SMBP.conf_metoda_adaugare_err");
                                strMsg = strMsg.replace("[SMBP.METODA]", dlg.getMetoda().compareTo("Personalizata") == 0 ? dlg.getDenumire() : dlg.getMetoda());
                                new SmartBillPosDialogInfo(
                                        SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                        false,
                                        jFrame,
                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                        strMsg,
                                        "",
                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                            }
                        }

                        // Revalidation runs for accepted and rejected methods alike, and arms the
                        // one-shot scrollbar check so the arrows match the new height.
                        methodsPanel.revalidate();
                        methodsPanel.repaint();
                        methodsScroll.revalidate();
                        methodsScroll.repaint();

                        setMethodsScrollButtons(true);

                    }

                } catch (Exception ex) {
                    Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

        // Buton de salvare
        footerSaveButton = new SmartBillPosLabelButton();
        footerSaveButton.applySaveSkin();
        footerSaveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza") : "SALVEAZA");

        nHLabelButtonSalvare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());
        // The footer save button also takes the skin button height; its width is the one computed
        // for saveButton.
        nHLabelButtonSalvare = btnSkinNoHeight;

        // Bottom-right corner, inset by the internal pad on the right and at the bottom.
        footerSaveButton.setBounds(this.getWidth() - nWLabelButtonSalvare - btnPadInH,
                this.getHeight() - nHLabelButtonSalvare - btnPadInH, nWLabelButtonSalvare, nHLabelButtonSalvare);
        footerSaveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        footerSaveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        footerSaveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        // SaveAction2 saves only the method list, not the cash_register row.
        footerSaveButton.addMouseListener(new SaveAction2());
        // Loads the stored record once every control exists. The rows are added to fieldsPanel
        // further below, after this call, and the componentShown handler runs
        // updateFieldVisibility again once the panel is displayed.
        loadCashRegister(wThumb);
        // Culori de depanare pentru layout
        if (SmartBillPos.propertySkin.testPanel) {
            methodsPanel.setBackground(Color.GREEN);
            contentPanel.setBackground(Color.MAGENTA);
            modelPanel.setBackground(Color.MAGENTA);
            fieldsPanel.setBackground(Color.ORANGE);
            panelScroll.setBackground(Color.GREEN);
            methodsTitleLabel.setBackground(Color.MAGENTA);
            paymentTypeLabel.setBackground(Color.GREEN);
            methodsLineLabel.setBackground(Color.BLUE);
            idLabel.setBackground(Color.ORANGE);
            methodsScroll.setBackground(Color.RED);
            this.setBackground(Color.YELLOW);

            methodsTitleLabel.setOpaque(true);
            paymentTypeLabel.setOpaque(true);
            methodsLineLabel.setOpaque(true);
            idLabel.setOpaque(true);
            methodsScroll.setOpaque(true);
            this.setOpaque(true);
        }

//===================================================================================
        contentPanel.setLayout(null);
        modelPanel.setLayout(null);
        contentPanel.add(producerCombo);

        modelPanel.add(modelCombo);
        producerCombo.setFocusable(true);
        this.add(btnAdd);
        this.add(lblCashRegister);
        this.add(modelLabel2);

        // The form controls are added as label/field pairs in row order; updateFieldVisibility
        // counts rows as half the component count.
        fieldsPanel.add(producerLabel);
        fieldsPanel.add(contentPanel);
        fieldsPanel.add(modelLabel);
        fieldsPanel.add(modelPanel);
        fieldsPanel.add(lblInternalNumber);
        fieldsPanel.add(logicNumberText);
        fieldsPanel.add(directorLabel);
        fieldsPanel.add(directorText);
        fieldsPanel.add(fileLabel);
        fieldsPanel.add(fileNameField);
        fieldsPanel.add(extraTextLabel);
        fieldsPanel.add(commentsText);
        fieldsPanel.add(nonVatIdLabel);
        fieldsPanel.add(nonVatIdText);
        fieldsPanel.add(addFullNamesLabel);
        fieldsPanel.add(addFullNamesButton);

        this.add(testButton);
        this.add(saveButton);

        this.add(methodsTitleLabel);
        this.add(methodsLineLabel);
        this.add(idLabel);
        this.add(paymentTypeLabel);
        this.add(methodsScroll);
        this.add(panelScroll);
        this.add(addButton);
        this.add(footerSaveButton);
    }

    /**
     * Reads the first cash_register row with is_deleted = 0. It then refills the producer list,
     * sets every form field, selects the stored producer and model, and lists the methods. wThumb
     * is the thumb width subtracted from each method row's width.
     */
    public void loadCashRegister(int wThumb) {
        //load current data
        String cash_register = "";
        String description = "";
        String path_to_folder = "";
        String filename = "";
        // Fallback values used when no active row exists or the query fails; with no row, producer
        // and model stay empty.
        String internal_number = "1";
        boolean add_full_names = false;
        String comments = "";
        String non_vat_payer_id = "7";

        try {
            ResultSet rs = DBAccess.executeQuery("SELECT"
                    + "    cash_register,"
                    + "    description,"
                    + "    path_to_folder,"
                    + "    filename,"
                    + "    internal_number,"
                    + "    add_full_names,"
                    + "    comments,"
                    + "    non_vat_payer_id"
                    + "   FROM cash_register cp"
                    + "   WHERE is_deleted = 0",
                    new Object[]{},
                    "__application__",
                    DBAccess.getFirmakey()
            );

            // Only the first active row is read; any further active rows are ignored.
            if (rs.next()) {
                cash_register = rs.getString("cash_register");
                description = rs.getString("description");
                path_to_folder = rs.getString("path_to_folder");
                filename = rs.getString("filename");
                internal_number = rs.getString("internal_number");
                add_full_names = rs.getBoolean("add_full_names");
                comments = rs.getString("comments");
                non_vat_payer_id = rs.getString("non_vat_payer_id");
            }//if
            rs.close();

        } catch (Exception ex) {
            // A database failure is logged and the method continues with the fallback values.
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
        }//catch        

        // Rebuilds the producer list from the enum. manufacturerIndex is set only on a name match,
        // so with no match it keeps whatever value it held before.
        producerCombo.removeAllItems();
        for (CashRegisterPrintRequest.Manufacturer value : CashRegisterPrintRequest.Manufacturer.values()) {
            if (cash_register.compareTo(value.getName()) == 0) {
                manufacturerIndex = producerCombo.getItemCount();
            }
            producerCombo.insertItemAt(value.getName(), producerCombo.getItemCount());
        }

        logicNumberText.setText(internal_number);
        directorText.setText(path_to_folder);
        fileNameField.setText(filename);
        commentsText.setText(comments);
        nonVatIdText.setText(non_vat_payer_id);
        addFullNamesButton.setIsSelected(add_full_names);

        // Searches the model list as it stands before refreshModels and casts each item to String.
        for (int i = 0; i < modelCombo.getItemCount(); i++) {
            if (((String) (modelCombo.getItemAt(i))).compareTo(description) == 0) {
                modelIndex = i;
                break;
            }
        }//for (int i=0; i<modelCombo.getItemCount(); i++){

        // Selects the stored producer and rebuilds its models. refreshModels asks before deleting
        // when methods are already listed and Common.testMode is false.
        if (manufacturerIndex >= 0) {
            producerCombo.setSelectedIndex(manufacturerIndex);
            producerCombo.setText((String) producerCombo.getSelectedItem());
            this.refreshModels();
        }//if(manufacturerIndex >= 0)

        // Searches the rebuilt model list for the stored description. For example, a description
        // equal to the third model's name selects index 2; no match leaves defaultModelIndex.
        int nSelModel = defaultModelIndex;
        for (int i = 0; i < modelCombo.getItemCount(); i++) {
            if (((String) (modelCombo.getItemAt(i))).compareTo(description) == 0) {
                nSelModel = i;
                break;
            }//if
        }//for

        modelCombo.setSelectedIndex(nSelModel);
        modelCombo.setText((String) modelCombo.getSelectedItem());
        // Visibility follows the stored manufacturer name rather than the combo text.
        updateFieldVisibility(cash_register);
        // With Common.testMode set, methods are listed straight from cash_register_methods.
        // Otherwise the CashRegisterInfoEJB path rebuilds them and inserts any that are missing.
        loadMethods(wThumb, Common.testMode);
        // Clears the flag so later loads and model changes take the CashRegisterInfoEJB path and
        // ask before deleting methods.
        Common.testMode = false;
    }//loadCashRegister(int wThumb)

    /**
     * Sets the combo's normal popup color to its focus color and paints the rounded container the
     * same, so the whole field looks focused.
     */
    private void onManufacturerFocusGained(java.awt.event.FocusEvent evt) {
        Color color = producerCombo.getColorPopupNormalFocus();
        producerCombo.colorPopupNormal = color;
        contentPanel.setBackground(color);
    }

    /**
     * Restores the combo's stored normal color to both the combo and its container.
     */
    private void onManufacturerFocusLost(java.awt.event.FocusEvent evt) {
        Color color = producerCombo.getColorPopupNormalTmp();
        producerCombo.colorPopupNormal = color;
        contentPanel.setBackground(color);
    }

    /**
     * Model counterpart of the producer focus handler, applied to modelPanel.
     */
    private void onModelFocusGained(java.awt.event.FocusEvent evt) {
        Color color = modelCombo.getColorPopupNormalFocus();
        modelCombo.colorPopupNormal = color;
        modelPanel.setBackground(color);
    }

    /**
     * Restores the model combo and modelPanel to the combo's stored normal color.
     */
    private void onModelFocusLost(java.awt.event.FocusEvent evt) {
        Color color = modelCombo.getColorPopupNormalTmp();
        modelCombo.colorPopupNormal = color;
        modelPanel.setBackground(color);
    }

    /**
     * Keeps fieldsPanel's height equal to the visible rows. The internal-number row is shown only
     * for def_manufacturer; when its visibility flips, each row below it moves by the hidden row's
     * height plus PadV. The non-VAT row itself is shown or hidden by onComponentResized.
     */
    public void updateFieldVisibility(String manuf) {

        boolean isDefault = def_manufacturer.compareTo(manuf) == 0;

        // Each hidden row shrinks the panel by one row: the internal number row when the
        // manufacturer is not def_manufacturer, and one more row when
        // configurari.isNeplatitorTva() is false.
        int countHiden = (isDefault ? 0 : 1) + (configurari.isNeplatitorTva() ? 0 : 1);
        // The panel holds label/field pairs, so half its component count is the row count. For
        // example, 12 components with one hidden row give 5 rows; with h 30 and a button
        // pad of 10 that makes 5 * 30 + 10 * 5 = 200 pixels.
        int cCount = (fieldsPanel.getComponentCount() / 2) - countHiden;
        // Button padding from the skin, used as the gap between rows in this size estimate.
        int hControlsPad = SmartBillPos.propertySkin.gethPadBtn();
        int tempHControls = cCount * h + hControlsPad * cCount;

        Dimension tmpDim = new Dimension(fieldsPanel.getWidth(), tempHControls);
        fieldsPanel.setPreferredSize(tmpDim);
        fieldsPanel.setSize(tmpDim);
        fieldsPanel.setMaximumSize(tmpDim);
        fieldsPanel.setMinimumSize(tmpDim);

        //nothing to update there
        if (logicNumberText.isVisible() == isDefault) {
            return;
        }//if

        int nPadV = TorveNix.getConfiguredSize("genericLabel", "PadV", "0", getHeight());

        //calculate hL
        int hL = (isDefault ? 1 : -1) * (lblInternalNumber.getHeight() + nPadV);
        //Hide or Show?
        lblInternalNumber.setVisible(isDefault);

        //calculate hT
        int hT = (isDefault ? 1 : -1) * (logicNumberText.getHeight() + nPadV);
        fieldsPanel.setPreferredSize(tmpDim);
        fieldsPanel.setSize(tmpDim);
        fieldsPanel.setMaximumSize(tmpDim);
        fieldsPanel.setMinimumSize(tmpDim);
        //Hide or Show?
        logicNumberText.setVisible(isDefault);

        // Each row below the internal number is moved by the same signed offset, labels by hL and
        // fields by hT; a row added here must be shifted too.
        Rectangle rctngl = directorLabel.getBounds();
        rctngl.y += hL;
        directorLabel.setBounds(rctngl);

        rctngl = directorText.getBounds();
        rctngl.y += hT;
        directorText.setBounds(rctngl);

        rctngl = fileLabel.getBounds();
        rctngl.y += hL;
        fileLabel.setBounds(rctngl);

        rctngl = fileNameField.getBounds();
        rctngl.y += hT;
        fileNameField.setBounds(rctngl);

        rctngl = extraTextLabel.getBounds();
        rctngl.y += hL;
        extraTextLabel.setBounds(rctngl);

        rctngl = commentsText.getBounds();
        rctngl.y += hT;
        commentsText.setBounds(rctngl);

        rctngl = nonVatIdLabel.getBounds();
        rctngl.y += hL;
        nonVatIdLabel.setBounds(rctngl);

        rctngl = nonVatIdText.getBounds();
        rctngl.y += hT;
        nonVatIdText.setBounds(rctngl);

        rctngl = addFullNamesLabel.getBounds();
        rctngl.y += hL;
        addFullNamesLabel.setBounds(rctngl);

        rctngl = addFullNamesButton.getBounds();
        rctngl.y += hT;
        addFullNamesButton.setBounds(rctngl);

        fieldsPanel.revalidate();
        fieldsPanel.repaint();

        panelScroll.revalidate();
        panelScroll.repaint();

        // The next adjustment of the settings scrollbar decides whether its arrows are shown, now
        // that the height has changed.
        setSettingsScrollButtons(true);
    }//updateFieldVisibility()

    /**
     * With true, it adds a one-shot AdjustmentListener. On the next change of the methods
     * scrollbar it shows the arrows only if the panel is taller than the scroll view, resets the
     * scroll to the top and removes itself. With false, it hides both arrows at once.
     */
    public void setMethodsScrollButtons(boolean bShow) {
        if (bShow) {
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent evt)
                {
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI();
                    int H1 = methodsScroll.getHeight();
                    int H2 = methodsPanel.getHeight();
                    scrollUI.getButtonDecrease().setVisible(H1 < H2);
                    scrollUI.getButtonIncrease().setVisible(H1 < H2);

                    Adjustable adjustable = evt.getAdjustable();
                    // Resetting to 0 scrolls the list back to the top after content changes.
                    adjustable.setValue(0);

                    // Removing the listener after one run keeps later user scrolling from
                    // resetting the position.
                    methodsScroll.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            methodsScroll.getVerticalScrollBar().addAdjustmentListener(scroller);

        } else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }//setMethodsScrollButtons()

    /**
     * Same one-shot mechanism as setMethodsScrollButtons, applied to panelScroll and the settings
     * form in fieldsPanel.
     */
    public void setSettingsScrollButtons(boolean bShow) {
        if (bShow) {
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent evt)
                {
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) panelScroll.getVerticalScrollBar().getUI();
                    int H1 = panelScroll.getHeight();
                    int H2 = fieldsPanel.getHeight();
                    scrollUI.getButtonDecrease().setVisible(H1 < H2);
                    scrollUI.getButtonIncrease().setVisible(H1 < H2);

                    Adjustable adjustable = evt.getAdjustable();
                    adjustable.setValue(0);

                    panelScroll.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            panelScroll.getVerticalScrollBar().addAdjustmentListener(scroller);

        } else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) panelScroll.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }//setSettingsScrollButtons()

    /**
     * Deletes the method at position nPos from the database, then removes its row and moves the
     * rows after it up. A meal-voucher method also sets skip_default_tichete so loadMethods does
     * not add it back. Database errors are logged, and the row is still removed from the panel.
     */
    public Boolean removeMethod(int nPos) {
        SmartBillPosCaseDeMarcatMetode item = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(nPos);
        producerCombo.getSelectedItem().toString();
        Boolean bRet = false;

        try {
            String sql_update;
            int idManuf = 0;

            //Get id
            if (!bRet) {
                //Get casa de marcat id
                ResultSet rs = DBAccess.executeQuery("SELECT"
                        + "    id"
                        + "  FROM cash_register cp"
                        + "   WHERE is_deleted = 0",
                        new Object[]{},
                        "__application__",
                        DBAccess.getFirmakey()
                );
                if (rs.next()) {
                    idManuf = rs.getInt("id");
                }
                rs.close();
            }//if

            if (!bRet) {
                //DO DELETE
                sql_update = " DELETE FROM cash_register_methods WHERE id_cash_register = ? AND method_id= ? ";
                // Deletes by register ID and method ID, so any stored rows that share that method
                // ID are removed together.
                DBAccess.executeUpdate(sql_update,
                        new Object[]{
                            idManuf, item.methodId
                        },
                        "__application__",
                        DBAccess.getFirmakey()
                );

                // a removed meal-voucher method must not be re-added by default
                if (item.getMethodName().compareTo("TICHETE DE MASA") == 0
                        || item.getMethodName().compareTo("Tichete de masa") == 0) {
                    // Checks whether the flag row exists so the next step can choose between an
                    // insert and an update.
                    ResultSet rs = DBAccess.executeQuery("SELECT"
                            + "   *"
                            + "  FROM core_variables"
                            + "   WHERE type = 'skip_default_tichete'",
                            new Object[]{},
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                    boolean bAdd = true;
                    if (rs.next()) {
                        bAdd = false;
                    }//if
                    rs.close();

                    if (bAdd) {
                        DBAccess.executeUpdate("INSERT INTO core_variables(type, val)   VALUES('skip_default_tichete',1)",
                                new Object[]{},
                                "__application__",
                                DBAccess.getFirmakey()
                        );
                    } else {
                        DBAccess.executeUpdate("UPDATE core_variables SET val=1   WHERE type = 'skip_default_tichete'",
                                new Object[]{},
                                "__application__",
                                DBAccess.getFirmakey()
                        );
                    }
                }//if
            }//if
        }//try
        catch (Exception ex) {
            Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
        }//catch 

        if (bRet) {
            return false;
        }

        // Hides the arrows before moving the rows, then arms the one-shot check again once the
        // layout has changed.
        setMethodsScrollButtons(false);
        int hPadding = 0;
        if (methodsPanel.getComponentCount() > 0) {
            // The shift is the first row's height. For example, with four rows 40 px tall and
            // index 1 removed, rows 2 and 3 move up 40 and are renumbered 1 and 2.
            hPadding = methodsPanel.getComponent(0).getHeight();
        }

        int index = 0;
        for (Component met : methodsPanel.getComponents()) {
            if (index > nPos) {
                Rectangle rct = met.getBounds();
                rct.y -= hPadding;
                met.setBounds(rct);
                ((SmartBillPosCaseDeMarcatMetode) met).setItem(index - 1);
            }//if 

            index++;
        }//for

        setMethodsScrollButtons(true);
        methodsPanel.remove(nPos);

        // The new last row shows the bottom line that was hidden when a row was added after it.
        if (methodsPanel.getComponentCount() > 0) {
            ((SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(methodsPanel.getComponentCount() - 1)).getLineBottom().setVisible(true);
        }//if    

        methodsPanel.revalidate();
        methodsPanel.repaint();
        methodsScroll.revalidate();
        methodsScroll.repaint();

        return true;
    }//removeMethod()

    /**
     * Returns false for the first empty ID without moving focus, and for the first duplicate after
     * focusing that row. IDs are compared as text, so "01" and "1" count as different.
     */
    boolean areMethodIdsUnique() {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < methodsPanel.getComponentCount(); i++) {
            SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
            if (met.getMethodID().length() == 0) {
                return false;
            }//if
            if (idList.contains(met.getMethodID())) {
                met.initPanel().requestFocus();
                return false;
            }//if
            idList.add(met.getMethodID());
        }//for
        return true;
    }//areMethodIdsUnique()

    /**
     * Returns false at the first row with an empty method ID after focusing that row; true when
     * all rows have one or the panel is empty.
     */
    boolean areMethodIdsFilled() {
        for (int i = 0; i < methodsPanel.getComponentCount(); i++) {
            SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
            if (met.getMethodID().length() == 0) {
                met.initPanel().requestFocus();
                return false;
            }//if
        }//for
        return true;
    }//areMethodIdsFilled()

    /**
     * Replaces the model list with the models of the selected producer. If methods are listed and
     * Common.testMode is false, it asks first; only an answer of 1 deletes them from the database.
     * It does not reload the methods; the model listeners do that.
     */
    void refreshModels() {
        if (methodsPanel.getComponentCount() > 0 && !Common.testMode) {
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, mainFrame, SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"), SmartBillPos.resourceBundle.getString("SMBP.conf_metode_existente"), SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
            if (dlg.getAnswer() != 1) {
                return;
            }//if

            deleteMethods();
        }//if
        methodsPanel.removeAll();
        modelCombo.removeAllItems();
        // The producer is read through toString, so with no selection this throws a
        // NullPointerException.
        String manuf = producerCombo.getSelectedItem().toString();
        for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
            if (m.getName().equals(manuf)) {
                CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m).stream()
                        .forEach(value -> {
                            modelCombo.insertItemAt(value.getName(), modelCombo.getItemCount());
                        });
                break;
            }//if
        }//for
        repaint();
        modelCombo.repaint();
        methodsPanel.repaint();

        // Applied after the list is refilled, so the user must pick a model again.
        modelCombo.setSelectedIndex(defaultModelIndex);
    }//refreshModels()	 

    /**
     * With bInit false, it resolves the manufacturer and model from the combos, asks before
     * replacing listed methods, and builds rows from CashRegisterInfoEJB, inserting missing ones
     * into cash_register_methods. With bInit true, it lists the stored methods in display order.
     */
    void loadMethods(int wThumb, boolean bInit) {
        if (!bInit) {
            try {
                CashRegisterInfoEJB cashRegisterInfo = new CashRegisterInfoEJB();
                CashRegisterPrintRequest.Manufacturer manuf = null;
                CashRegisterPrintRequest.CashRegisterModel model = null;
                String strManuf = this.producerCombo.getSelectedItem().toString();
                // A null model selection becomes "", which matches no model and leaves model null,
                // so no methods are built.
                String strModel = this.modelCombo.getSelectedItem() != null ? this.modelCombo.getSelectedItem().toString() : "";
                for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
                    if (m.getName().equals(strManuf)) {
                        manuf = m;
                        for (Object item : CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m)) {
                            CashRegisterPrintRequest.CashRegisterModel value = (CashRegisterPrintRequest.CashRegisterModel) item;
                            if (value.getName().compareTo(strModel) == 0) {
                                model = value;
                                break;
                            }
                        }
                    }
                }
                // are metode existente?
                if (this.methodsPanel.getComponentCount() > 0) {
                    SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, this.mainFrame, SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"), SmartBillPos.resourceBundle.getString("SMBP.conf_metode_existente"), SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                    if (dlg.getAnswer() != 1) {
                        // Declining restores the last accepted model so the combo matches the
                        // methods still shown.
                        this.modelCombo.setSelectedIndex(this.modelIndex);
                        return;
                    }

                    // stergem metodele
                    this.deleteMethods();
                }

                // hide the methods scroll buttons
                this.setMethodsScrollButtons(false);

                // remove all the panels from the scrollPanel
                this.methodsPanel.removeAll();

                // get the available size of the scroll pane
                Dimension sizePanelScroll = this.methodsScroll.getSize();
                // subtract the width of the scroller slider
                sizePanelScroll.width -= wThumb;

                // With no matching manufacturer or model, the panel stays empty, though the stored
                // methods were already deleted if the user agreed.
                if (manuf != null && model != null) {
                    // se iau metodele
                    Map<String, Integer> map = cashRegisterInfo.getPaymentMethods(manuf.getName(), model.getName());

                    Iterator entries = map.entrySet().iterator();
                    int n = 0;

                    int x = 0;
                    Map arrMethods = new HashMap();
                    int nStep = 0;
                    // order key: cash, card, meal tickets first, then the other methods
                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();
                        Map mapItem = new HashMap();
                        String strMetoda = thisEntry.getKey().toString();
                        mapItem.put(strMetoda, thisEntry.getValue());

                        x = 0;
                        if (strMetoda.compareTo("NUMERAR") == 0 || strMetoda.compareTo("Numerar") == 0) {
                            x = 0;
                        } else if (strMetoda.compareTo("CARD") == 0 || strMetoda.compareTo("Card") == 0) {
                            x = 1;
                        } else if (strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Tichete de masa") == 0) {
                            x = 2;
                        } else {
                            // Example: the first other method gets 99 and the second gets 100, so
                            // they follow the three fixed ones in the order the EJB map returned
                            // them.
                            x = 99 + nStep;

                            nStep++;

                        }

                        arrMethods.put(x, mapItem);
                    }

                    // salveaza metodele existente care vin din cash_register
                    ArrayList<String> strExistentMethods = new ArrayList<String>();
                    // Collects the method names of the active register that are still stored, to
                    // decide which extra methods to keep.
                    try {
                        ResultSet rs = DBAccess.executeQuery(
                                "SELECT    cpm.method_name " +
                                        " FROM cash_register cp " +
                                        "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                        "   WHERE cp.is_deleted = 0 ", new Object[]{}, "__application__", DBAccess.getFirmakey());

                        while (rs.next()) {
                            strExistentMethods.add(rs.getString("method_name"));
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);

                    }

                    // sort the HashMap
                    Map treeMap = new TreeMap(arrMethods);

                    entries = treeMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();

                        Map thisMap = (Map) thisEntry.getValue();

                        for (Object entry : thisMap.entrySet()) {
                            String strMetoda = ((Map.Entry<String, Integer>) entry).getKey();
                            Integer nID = ((Map.Entry<String, Integer>) entry).getValue();

                            // se verifica daca metoda e valida
                            boolean bAccept = false;
                            for (int i = 0; i < strExistentMethods.size(); i++) {
                                // This is a substring test, so a stored name such as "CARD VISA"
                                // accepts a method named "CARD".
                                if (strExistentMethods.get(i).contains(strMetoda)) {
                                    bAccept = true;
                                    break;
                                }
                            }
                            // Cash, card and meal vouchers are always candidates; any other method
                            // is kept only if a stored name contains it.
                            if (!((strMetoda.compareTo("NUMERAR") == 0 || strMetoda.compareTo("CARD") == 0 || strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Numerar") == 0 || strMetoda.compareTo("Card") == 0 || strMetoda.compareTo("Tichete de masa") == 0 || bAccept) == true)) {
                                continue;
                            }
                            //calculate current height
                            int hPadding = 0;
                            if (this.methodsPanel.getComponentCount() > 0) {
                                hPadding = this.methodsPanel.getComponentCount() * this.methodsPanel.getComponent(0).getHeight();
                            }

                            // adaugare in DB a metodelor
                            try {
                                // verificam daca metoda exista
                                int idManuf = 0;
                                // The active register ID is read again for each method; with no
                                // active row it stays 0.
                                ResultSet rs = DBAccess.executeQuery(
                                        "SELECT    id " +
                                                " FROM cash_register cp " +
                                                "   WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());
                                if (rs.next()) {
                                    idManuf = rs.getInt("id");
                                }
                                rs.close();

                                rs = DBAccess.executeQuery(
                                        "SELECT    id " +
                                                " FROM cash_register_methods cp " +
                                                "   WHERE " +
                                                " id_cash_register = ? AND " +
                                                " method_name = ? AND " +
                                                " method_id = ? ", new Object[]{
                                                Integer.toString(idManuf),
                                                strMetoda,
                                                Integer.toString(nID)
                                        }, "__application__", DBAccess.getFirmakey());
                                // Skips the insert when an identical register, name and ID row
                                // already exists, so reloading does not create duplicates.
                                boolean bNeed = true;
                                if (rs.next()) {
                                    bNeed = false;
                                }
                                rs.close();

                                // metoda Tichete poate sa existe sau nu
                                if (bAccept == false && (strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Tichete de masa") == 0)) {
                                    // vom verifica daca tichetele se vor adauga sau nu

                                    rs = DBAccess.executeQuery("SELECT   * " +
                                            " FROM core_variables " +
                                            "   WHERE type = 'skip_default_tichete'", new Object[]{}, "__application__", DBAccess.getFirmakey());

                                    boolean bSkip = false;
                                    if (rs.next()) {
                                        bSkip = true;
                                    }
                                    rs.close();

                                    if (bSkip) {
                                        continue;
                                    }
                                }

                                if (bNeed) {
                                    String sql_add_met =
                                            " INSERT INTO cash_register_methods ( " +
                                                    "   id_cash_register, " +
                                                    "   method_name, " +
                                                    "   method_id " +
                                                    " ) " +
                                                    " VALUES" +
                                                    "(" +
                                                    " ?, " +
                                                    " ?, " +
                                                    " ? " +
                                                    " ) ";

                                    DBAccess.executeUpdate(sql_add_met, new Object[]{
                                            idManuf,
                                            strMetoda,
                                            nID
                                    }, "__application__", DBAccess.getFirmakey());
                                }
                            } catch (Exception ex) {
                                Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            // The last flag compares n with the number of map entries. For
                            // example, with three methods the third, n = 2, gets the bottom line.
                            this.methodsPanel.add(new SmartBillPosCaseDeMarcatMetode(n, this, sizePanelScroll, this.wCols, strMetoda, nID, hPadding, (n == arrMethods.size() - 1)));

                            n++;
                        }
                    }
                }

                // set the new scroll buttons size
                this.setMethodsScrollButtons(true);

                // Records the model that produced this list as the new undo point for declined
                // changes.
                this.modelIndex = this.modelCombo.getSelectedIndex();

                this.modelCombo.setText(strModel);
                // validate
                this.methodsScroll.revalidate();
                this.methodsScroll.repaint();

                this.methodsPanel.revalidate();
                this.methodsPanel.repaint();
            } catch (Exception ex) {
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                // Orders by a key that maps cash to '.', card to '..' and meal vouchers to '...',
                // and other names to themselves. Compared without regard to case, the dots sort
                // before letters and digits, so those three come first in that order.
                ResultSet rs = DBAccess.executeQuery(
                        "SELECT    cpm.id, " +
                                "   cpm.method_name, " +
                                "   cpm.method_id, " +
                                "   CASE " +
                                " WHEN (cpm.method_name='NUMERAR' OR cpm.method_name='Numerar') " +
                                "           THEN '.'" +
                                "       WHEN (cpm.method_name='CARD' OR cpm.method_name='Card')" +
                                "          THEN '..'" +
                                "       WHEN (cpm.method_name='TICHETE DE MASA' OR cpm.method_name='Tichete de masa')" +
                                "          THEN '...'" +
                                "       ELSE cpm.method_name" +
                                "  END AS TitleOrder" +
                                " FROM cash_register cp " +
                                "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                "   WHERE cp.is_deleted = 0 " +
                                " ORDER BY TitleOrder COLLATE NOCASE ASC", new Object[]{}, "__application__", DBAccess.getFirmakey());

                int n = 0;

                // get the available size of the scroll pane
                Dimension sizePanelScroll = this.methodsScroll.getSize();
                // subtract the width of the scroller slider
                sizePanelScroll.width -= wThumb;

                // The first query only counts rows, so the second pass knows which row is last and
                // should show the bottom line.
                int size = 0;
                try {
                    while (rs.next()) {
                        size++;
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                }
                rs.close();

                rs = DBAccess.executeQuery(
                        "SELECT    cpm.id, " +
                                "   cpm.method_name, " +
                                "   cpm.method_id, " +
                                "   CASE " +
                                " WHEN (cpm.method_name='NUMERAR' OR cpm.method_name='Numerar') " +
                                "           THEN '.'" +
                                "       WHEN (cpm.method_name='CARD' OR cpm.method_name='Card')" +
                                "          THEN '..'" +
                                "       WHEN (cpm.method_name='TICHETE DE MASA' OR cpm.method_name='Tichete de masa')" +
                                "          THEN '...'" +
                                "       ELSE cpm.method_name" +
                                "  END AS TitleOrder" +
                                " FROM cash_register cp " +
                                "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                "   WHERE cp.is_deleted = 0 " +
                                " ORDER BY TitleOrder COLLATE NOCASE ASC", new Object[]{}, "__application__", DBAccess.getFirmakey());

                while (rs.next()) {
                    //calculate current height
                    int hPadding = 0;
                    if (this.methodsPanel.getComponentCount() > 0) {
                        hPadding = this.methodsPanel.getComponentCount() * this.methodsPanel.getComponent(0).getHeight();
                    }
                    // adauga metoda
                    String strMetoda = rs.getString("method_name");
                    Integer nID = rs.getInt("method_id");
                    // With four stored methods, the row where n + 1 equals 4 is the last and gets
                    // the bottom line.
                    this.methodsPanel.add(new SmartBillPosCaseDeMarcatMetode(n, this, sizePanelScroll, this.wCols, strMetoda, nID, hPadding, (n + 1 == size)));

                    n++;
                }
                rs.close();

                // set the new scroll buttons size
                this.setMethodsScrollButtons(true);

                this.modelIndex = this.modelCombo.getSelectedIndex();

                // validate
                this.methodsScroll.revalidate();
                this.methodsScroll.repaint();

                this.methodsPanel.revalidate();
                this.methodsPanel.repaint();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses the export file name by checking the upper-cased text for three fixed manufacturer
     * substrings, in order. The first match sets one of the three Common file names; text that
     * contains none gives an empty file name. An empty folder field is filled with
     * Common.directorPath, and a folder the user typed is kept.
     */
    private void updateFileForModel(String strModel) {
        String fisier = "";
        if (strModel.toUpperCase().contains("DATECS")) {
            fisier = Common.datecsFile;
        } else if (strModel.toUpperCase().contains("ELTRADE")) {
            fisier = Common.eltradeFile;
        } else if (strModel.toUpperCase().contains("ACTIVA")) {
            fisier = Common.activaFile;
        }
        fileNameField.setText(fisier);
        if (directorText.getText().isEmpty()) {
            directorText.setText(Common.directorPath);
        }
    }

    /**
     * Gives other code direct access to the folder text field, not a copy of its text.
     */
    public SmartBillPosText getDirectory() {
        return directorText;
    }

    /**
     * Deletes every method row of the first active register. With no active row, the ID stays 0
     * and the delete targets register 0. SQL errors are logged.
     */
    void deleteMethods() {
        try {
            ResultSet rs = DBAccess.executeQuery(
                    "SELECT    id " +
                            " FROM cash_register cp " +
                            "   WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());

            int id_cash_register = 0;
            if (rs.next()) {
                id_cash_register = rs.getInt("id");
            }

            DBAccess.executeUpdate("DELETE   FROM cash_register_methods " +
                    "   WHERE " +
                    "id_cash_register = ? ", new Object[]{id_cash_register
            }, "__application__", DBAccess.getFirmakey());
        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saves the full record after checks in a fixed order: producer, model, visible logical
     * number, folder present and existing, file name, non-VAT ID when required, at least one
     * method, filled IDs, unique IDs. The first failure shows its message and stops. Then it asks
     * to confirm and writes in one transaction.
     */
    public class SaveAction extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e) {
            ((SmartBillPosMainFrame)jFrame).closeInfoDialogs();

            boolean bErr = false;

            if(producerCombo.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_producator_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                producerCombo.requestFocus();
                return;
            }

            if(modelCombo.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        mainFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_producator_model_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                modelCombo.requestFocus();
                return;
            }

            // The logical number is required only while its field is visible, that is, for
            // def_manufacturer.
            if(logicNumberText.getText().trim().isEmpty() && logicNumberText.isVisible())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_nr_logic_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                logicNumberText.requestFocus();
                return;
            }

            if(directorText.getText().trim().isEmpty())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_directory_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                directorText.requestFocus();
                return;
            }

            // Checks the folder text as typed; the focus handler has normally added a trailing
            // separator, which File ignores for this check.
            if(!new File(directorText.getText()).exists()) {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_directory_not_exist").replace("[SMBP.BON_TEST]", directorText.getText()),
                                                                        directorText.getText(),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                directorText.requestFocus();
                return;
            }

            if(fileNameField.getText().trim().isEmpty())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_fisier_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                fileNameField.requestFocus();
                return;
            }                

            // The non-VAT ID is required only when the settings mark the business as a non-VAT
            // payer.
            if(configurari.isNeplatitorTva() && nonVatIdText.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_idNeplatitorTVA_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            if(methodsPanel.getComponentCount() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_no"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            if(!areMethodIdsFilled())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_input"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            } 

            // A false result from areMethodIdsUnique() is reported with the duplicate-methods message.
            if(!areMethodIdsUnique())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_duplicate"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(  SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                                                                                mainFrame,
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_salvare_case_de_marcat"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_no")
                                                                                );
            // Any answer other than 1 cancels before anything is written.
            if(dlgConf.getAnswer() != 1) return;             

            // Stores the model's position in the combo as its model ID, so reordering the enum's
            // model list would change what a stored index points to.
            String strIDModel = Integer.toString(modelCombo.getSelectedIndex());

            try
            {
                DBAccess.beginTransaction("__application__", DBAccess.getFirmakey());

                // Every active row is marked deleted with a timestamp rather than removed, so past
                // records stay in the table.
                String sql_update = " UPDATE cash_register SET " + 
                                    "  deletion_date= (DATETIME('now', 'localtime'))," +
                                    "   is_deleted =1 " +
                                    " WHERE is_deleted = 0  ";

                DBAccess.executeUpdate(sql_update, new Object[]{}, "__application__", DBAccess.getFirmakey());

                String sql_add = " INSERT INTO cash_register ( " +
                                "  cash_register, " +
                                "  cash_register_model_id, " +
                                "  description, " +
                                "  path_to_folder, " +
                                "  filename, " +
                                "  internal_number, " +
                                "  add_full_names, " +
                                "  comments, " +
                                "  non_vat_payer_id " +
                                " ) " + 
                                " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)  ";

                // The checkbox is stored as "1" or "0", and the producer and model are saved from
                // the combo texts.
                DBAccess.executeUpdate(sql_add, new Object[]{   producerCombo.getText(),        strIDModel,             modelCombo.getText(), 
                                                    directorText.getText(),         fileNameField.getText(), logicNumberText.getText(),
                                                    addFullNamesButton.getIsSelected()? "1" : "0", commentsText.getText(), nonVatIdText.getText()
                                                }, "__application__", DBAccess.getFirmakey());

                // The new row's ID links the methods inserted below to it.
                int id_cash_register = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());

                // The methods are read from the panel rows in display order, not from the
                // database, so unsaved edits to IDs are what get stored.
                for(int i=0; i<methodsPanel.getComponentCount(); i++)
                {                   
                    SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode)methodsPanel.getComponent(i);
     
                    if(met != null)
                    {
                        String strMetoda = met.getMethodName();

                        String sql_add_met = " INSERT INTO cash_register_methods (id_cash_register, method_name, method_id) " +
                                            "VALUES(?, ?, ?)  ";
                        DBAccess.executeUpdate(sql_add_met,
                                    new Object[]{id_cash_register, strMetoda, met.getMethodID()}, 
                                    "__application__", DBAccess.getFirmakey());
                    }
                }
                
                DBAccess.endTransaction("__application__", DBAccess.getFirmakey());
            }
            catch(SQLException ex)
            {
                // Undoes the soft delete and the inserts together, then returns; the finally block
                // runs with bErr set, so no success message appears.
                DBAccess.rollbackTransaction("__application__", DBAccess.getFirmakey());
                bErr = true;
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, 
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_salvare_case_de_marcat"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                return;
            }
            finally
            {
                if(!bErr)
                {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false,
                                                                            jFrame,
                                                                            SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                            SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                                                                            "", 
                                                                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
            }
        }
    }

    /**
     * Saves only the methods: after a confirmation and the empty, filled and unique checks, it
     * deletes the active register's method rows and inserts the panel's rows in one transaction.
     * The cash_register row is not changed.
     */
    public class SaveAction2 extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e) {
            if(mainFrame != null) mainFrame.closeInfoDialogs();

            // The confirmation comes before the checks here, the reverse of SaveAction.
            SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(  SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                                                                                mainFrame,
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_salvare_metode_case_de_marcat"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_no"));

            if(dlgConf.getAnswer() != 1) return;
            
            boolean bErr = false;

            if(methodsPanel.getComponentCount() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_no"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }

            if(!areMethodIdsFilled())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_input"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }

            if(!areMethodIdsUnique())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_duplicate"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            try
            {
                DBAccess.beginTransaction("__application__", DBAccess.getFirmakey());
                int id_cash_register=0;

                ResultSet rs = DBAccess.executeQuery("SELECT id " +
                                        " FROM cash_register cp " +
                                        "  WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());

                // With no active row, the ID stays 0 and the methods are written under register 0.
                if(rs.next()) id_cash_register= rs.getInt(1);
                rs.close(); 

                DBAccess.executeUpdate("DELETE FROM cash_register_methods " +
                            "  WHERE id_cash_register = ? ",
                            new Object[]{id_cash_register}, "__application__", DBAccess.getFirmakey());

                for(int i=0; i<methodsPanel.getComponentCount(); i++)
                {
                    SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode)methodsPanel.getComponent(i);

                    if(met != null)
                    {
                        String strMetoda = met.getMethodName();

                        String sql_add_met = " INSERT INTO cash_register_methods ( " +
                                            "  id_cash_register, " +
                                            "  method_name, " +
                                            "  method_id " +
                                            " ) " +
                                            " VALUES( ?, ?, ? )  ";

                        DBAccess.executeUpdate(sql_add_met, new Object[]{id_cash_register, strMetoda, met.getMethodID()}, "__application__", DBAccess.getFirmakey());
                    }
                }
                
                DBAccess.endTransaction("__application__", DBAccess.getFirmakey());
            }
            catch(SQLException ex)
            {
                DBAccess.rollbackTransaction("__application__", DBAccess.getFirmakey());
                bErr = true;
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, jFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_salvare_case_de_marcat"),
                                                                        "", 
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                return;
            }
            finally
            {
                if(!bErr)
                {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, jFrame,
                                                                            SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                            SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                                                                            "", 
                                                                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
            }
        }
    }

    /**
     * Runs before any control exists. It only names the panel, adds a componentShown listener and
     * sets a GridBagLayout that loadCashRegister() replaces.
     */
    private void initPanel2() {
        setName("panel"); 
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        setLayout(new GridBagLayout());        
    }                                           
    
    /**
     * Runs when the panel is shown, despite its name. It shows or hides the non-VAT row to match
     * configurari.isNeplatitorTva() and moves the full-names row to fill or open the gap. In test
     * mode it reloads the record, and then it recomputes the form size.
     */
    private void onComponentResized(ComponentEvent evt) {     
        if(!configurari.isNeplatitorTva() && nonVatIdLabel.isVisible())
        {
            nonVatIdLabel.setVisible(false);
            nonVatIdText.setVisible(false);

            // When hidden, the full-names label and checkbox take the non-VAT row's y, so they
            // move up into its place.
            Rectangle rct = nonVatIdLabel.getBounds();

            Rectangle rctCmp = addFullNamesLabel.getBounds();
            rctCmp.y = rct.y;
            addFullNamesLabel.setBounds(rctCmp);

            rctCmp = addFullNamesButton.getBounds();
            rctCmp.y = rct.y;
            addFullNamesButton.setBounds(rctCmp);
        }
        else if(configurari.isNeplatitorTva() && !nonVatIdLabel.isVisible())
        {
            nonVatIdLabel.setVisible(true);
            nonVatIdText.setVisible(true);

            Rectangle rctTmp = extraTextLabel.getBounds();
            Rectangle rct = nonVatIdLabel.getBounds();

            Rectangle rctCmp = addFullNamesLabel.getBounds();
            rctCmp.y += rct.height;
            addFullNamesLabel.setBounds(rctCmp);

            rctCmp = addFullNamesButton.getBounds();
            // The checkbox also moves by the gap between rows. For example, extra text at y 160,
            // height 30 and a non-VAT row at y 200 with height 30 give 30 + 10 = 40.
            rctCmp.y += rct.height + (rct.y -( rctTmp.y + rctTmp.height));
            addFullNamesButton.setBounds(rctCmp);
        }

        if(Common.testMode)
        {
            // The argument -1 is the thumb width, so each method row is one pixel wider than the
            // scroll view.
            loadCashRegister(-1);
        }

        // Runs after the non-VAT row is arranged, so the form height reflects both hidden-row
        // counts.
        updateFieldVisibility(producerCombo.getText());
    }    

    /**
     * Copies the test receipt template into the export folder. The source path is the
     * bonTest.filePath setting followed directly by the producer name, so that setting must end
     * with a separator. The target is the folder text followed by the file name. An existing
     * target is overwritten. A dialog reports success or the failure.
     */
    private void copyBonTestTemplate()
    {
        File fileModel=null,  
             fileBonTest = null;
        String strFile = "";
        String manuf="";
        String error = "", errorBold="";

        if(mainFrame != null) mainFrame.closeInfoDialogs();

        try 
        {
            manuf = producerCombo.getSelectedItem().toString();
            strFile = (String)SmartBillPos.propertyConfig.getValue("bonTest", "filePath", "");
            
            // Example: a filePath of "C:\tpl\" and a producer "X" give the source "C:\tpl\X".
            fileModel = new File(strFile + manuf);
            fileBonTest = new File(directorText.getText() + fileNameField.getText());
            
            // REPLACE_EXISTING overwrites a test receipt that is already at the target path
            // instead of failing.
            Files.copy(fileModel.toPath(), fileBonTest.toPath(), StandardCopyOption.REPLACE_EXISTING);            
        }
        catch(NoSuchFileException ex)
        {
            // NoSuchFileException covers a missing source or a missing target folder. The template
            // message is used only when the source is absent; otherwise the target access message
            // applies.
            if(!fileModel.exists())
            {
                error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_template_not_exist").replace("[SMBP.BON_TEST]", fileModel.getName());
                String strError2 = fileModel.getName();
            }
            else
            {
                error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_access_denied_exception").replace("[SMBP.BON_TEST]", fileBonTest.getName()).replace("[SMBP.BON_TEST_DIRECTORY]", fileBonTest.getParent());
                errorBold = fileBonTest.getName();
            }
            
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        catch(IOException ex)
        {
            // Other I/O failures, such as a denied write, name the target file and its folder in
            // the message.
            error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_access_denied_exception").replace("[SMBP.BON_TEST]", fileBonTest.getName()).replace("[SMBP.BON_TEST_DIRECTORY]", fileBonTest.getParent());
            errorBold = fileBonTest.getName();
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        catch(Exception ex)
        {
            error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_implicit");
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        finally
        {
            // finally also runs after the returns in the catch blocks, so this single dialog
            // reports both success and failure: NORMAL with the success text when error is empty,
            // ERROR with the message otherwise.
            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(    error.isEmpty()? SmartBillPosDialogInfo.SmartBillPosDialogInfoType.NORMAL : SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                false,
                                                                jFrame,
                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                error.isEmpty()? SmartBillPos.resourceBundle.getString("SMBP.ok_bon_test") : error,
                                                                errorBold,
                                                                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        }

    }
}
