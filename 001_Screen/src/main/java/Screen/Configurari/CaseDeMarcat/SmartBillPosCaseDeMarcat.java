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

import TorveNix.SmartBillPosSizeUtils;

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

/**
 * This is the cash register settings screen. It has a scrolling column of fields on the left and
 * the list of payment methods on the right. Every position and size comes from skin values scaled
 * to the screen or panel size.
 */
public class SmartBillPosCaseDeMarcat extends SmartBillPosPanel implements ISmartBillPosPanel {

    /**
     * This flag gates the focus handlers of both combos.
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
     * This is the position of the last accepted manufacturer in producerCombo, or -1 before any. A
     * declined change reverts to it.
     */
    int manufacturerIndex = -1;
    int modelIndex = 0;
    int btnVPad = 0;
    /**
     * These are the x offsets of the two columns in each method row, filled in loadCashRegister().
     */
    int[] wCols = {0, 0};
    int h = 0;
    int wLabel = 0;
    int defaultModelIndex = -1;
    String def_manufacturer = "Datecs";

    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosConfigurari configurari = null;
    JFrame jFrame = null;

    /**
     * This refers to the outer panel, for use from inside the anonymous listeners.
     */
    SmartBillPosPanel self = null;

    public SmartBillPosCaseDeMarcat(SmartBillPosMainFrame smbPosMainFrame, SmartBillPosConfigurari conf, int w, int hc) {
        mainFrame = smbPosMainFrame;
        self = this;

        initPanel2();

        // The size must be set before loadCashRegister(), because every skin size there is
        // computed from getWidth() and getHeight().
        setSize(w, hc);
        this.configurari = conf;
        loadCashRegister();

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
        // The handlers read jFrame only when clicked, so assigning it after the controls are built
        // is enough for them.
        jFrame = smbPosMainFrame;

    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * This builds all controls and listeners of the screen in absolute positions, then adds them
     * to the panel. Calling it again creates a second set of controls.
     */
    @Override
    public void loadCashRegister() {
        String cash_register = "";
        String description = "";
        String path_to_folder = "";
        String filename = "";
        String internal_number = "";
        boolean add_full_names = false;
        String comments = "";
        String non_vat_payer_id = "";

        // This panel uses absolute positioning, so every child needs explicit setBounds. Nothing
        // is re-laid out when the panel is resized.
        this.setLayout(null);

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

        h = SmartBillPosSizeUtils.getConfiguredSize("genericText", "Height", "0", dimension.height);
        wLabel = SmartBillPosSizeUtils.getConfiguredSize("panelConfigurari", "labelWidth", "0", this.getWidth());

        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), dimension.width);
        int btnSkinNoHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), dimension.height);
        int btnPadInH = SmartBillPos.propertySkin.getDialogInternalPad();
        // Button paddings are relative to the longer side of the screen
        int btnSkinPadH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"),
                dimension.width > dimension.height ? dimension.width : dimension.height);
        int btnSkinPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"),
                dimension.width > dimension.height ? dimension.width : dimension.height);
        btnVPad = btnSkinPadV;

        int wCasaDeMarcatMetodeLeftPanelWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "leftPanel", "0"), this.getWidth());
        int wCasaDeMarcatMetodeRightPanelWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "leftPanel", "0"), this.getWidth());
        int wPadPanel = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcat", "padPanel", "0"), this.getWidth());

        // The right column starts from the same skin key as the left column, and loses wPadPanel
        // here. For example, 600 px with a 20 px pad gives 580 px.
        wCasaDeMarcatMetodeRightPanelWidth = wCasaDeMarcatMetodeRightPanelWidth - wPadPanel;

        // Casa de marcat
        int nW = 0;
        int nH = 0;

        int nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
        int wCasaTitleLabelWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleWidth", "0"), this.getWidth());
        int hCasaTitleLabelHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleHeight", "0"), this.getHeight());
        int nPadTitleLabelLeft = nPadH + SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadLeft", "0"), this.getWidth());
        int nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadTop", "0"), this.getHeight());
        int nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadRight", "0"), this.getWidth());
        int nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titlePadBottom", "0"), this.getHeight());

        // The thumb width is relative to the right column. It is also subtracted from each method
        // row's width when a method is added.
        int wThumb = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelMetodeListThumb", "width", "10"), wCasaDeMarcatMetodeRightPanelWidth);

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
        // The same pattern is used for every caption: an empty resource string falls back to the
        // literal text.
        lblCashRegister.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_titlu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_titlu") : "CASA DE MARCAT");
        lblCashRegister.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "color", Color.LIGHT_GRAY));
        // The title shrinks by its left and right pads. For example, a 400 px title with 18 px
        // left and 10 px right pads ends up 372 px wide.
        wCasaTitleLabelWidth = (wCasaTitleLabelWidth - nPadTitleLabelLeft) - nPadTitleLabelRight;
        hCasaTitleLabelHeight = (hCasaTitleLabelHeight - nPadTitleLabelTop) - nPadTitleLabelBottom;
        lblCashRegister.setBounds(nPadTitleLabelLeft, nPadTitleLabelTop, wCasaTitleLabelWidth, hCasaTitleLabelHeight);
        lblCashRegister.setPreferredSize(new Dimension(wCasaTitleLabelWidth, hCasaTitleLabelHeight));
        lblCashRegister.setMinimumSize(new Dimension(wCasaTitleLabelWidth, hCasaTitleLabelHeight));

        // ---- btnAdd (buton pentru ajutor) ----
        btnAdd = new SmartBillPosLabelButton();
        btnAdd.applyLabelStyle("CaseDeMarcatAjutor");

        int nWLabelButtonRaport = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "width", "0"), this.getWidth());
        // The help button takes the title label's height, so both share one row.
        int nHLabelButtonRaport = hCasaTitleLabelHeight;
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "height", "0"), this.getHeight());
        int nWLabelButtonRaportImg = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageWidth", "0"), nHLabelButtonRaport);
        int nHLabelButtonRaportImg = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "imageHeight", "0"), nHLabelButtonRaport);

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

        nPadTitleLabelLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonCaseDeMarcatAjutor", "padBottom", "0"), this.getHeight());

        nWLabelButtonRaport = (nWLabelButtonRaport - nPadTitleLabelLeft - nPadTitleLabelRight) + wPadPanel;
        nHLabelButtonRaport = nHLabelButtonRaport - nPadTitleLabelBottom;

        // The help button is right-aligned in the left column. For example, a 600 px column, a 120
        // px button and an 8 px pad give x = 472.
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
        int wPanelConfigurariCasa4 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineWidth", "0"), this.getWidth());
        int hPanelConfigurariCasa4 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineHeight", "0"), this.getHeight());
        nPadTitleLabelLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "linePadBottom", "0"), this.getHeight());

        modelLabel2 = new SmartBillPosLabel();
        modelLabel2.setUseCustomColors(false);
        modelLabel2.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "lineColor", Color.LIGHT_GRAY));
        wPanelConfigurariCasa4 = wPanelConfigurariCasa4 - wPadPanel;
        modelLabel2.setBounds(nPadTitleLabelLeft, nH + nPadTitleLabelTop, wPanelConfigurariCasa4, hPanelConfigurariCasa4);
        modelLabel2.setPreferredSize(new Dimension(wPanelConfigurariCasa4, hPanelConfigurariCasa4));
        modelLabel2.setMinimumSize(new Dimension(wPanelConfigurariCasa4, hPanelConfigurariCasa4));
        // The cursor moves past the line and both of its pads, to the top of the scrolling area.
        nH += hPanelConfigurariCasa4 + nPadTitleLabelTop + nPadTitleLabelBottom;

        int wPanelConfigurariCasa6 = wLabel;
        int hPanelConfigurariCasa6 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        // Scrollul de settings
        int topPanels = nH + nPadV;
        int nHPanelMetodeScroll = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "height", "0"), this.getHeight());

        SmartBillPos.propertySkin.getScroollBarWidth();
        panelScroll = new JScrollPane();
        panelScroll.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        panelScroll.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        SmartBillPosScrollBarUI scrollUICasa = new SmartBillPosScrollBarUI("");
        int nWCasaDeMarcatMetodeListWidth2 = SmartBillPosSizeUtils.getConfiguredSize("panelConfigurari", "scrollStep", "1", wCasaDeMarcatMetodeRightPanelWidth);

        panelScroll.getVerticalScrollBar().setUnitIncrement(nWCasaDeMarcatMetodeListWidth2);
        panelScroll.getVerticalScrollBar().setUI(scrollUICasa);
        panelScroll.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));

        // The scroll pane is half an internal pad wider than the left column, which leaves room
        // for its scrollbar.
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
        // The later call below overrides this one, so the effective policy is AS_NEEDED.
        panelScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Scroll vertical doar daca este nevoie
        panelScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        /**
         * Label-urile/Butoanele de la incrementRow/decrementRow ale scrollBar-ului
         */
        int nWLabelButtonDecrease = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "width", "0"), 0);
        int nHLabelButtonDecrease = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonDecrease", "height", "0"), 0);

        // From here on, y positions are relative to fieldsPanel, not to this panel.
        nH = 0;
        fieldsPanel = new SmartBillPosPanel();
        int nWPanelList = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "width", "0"), this.getWidth());
        int nHPanelList = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "height", "0"), this.getHeight());
        int nPanelListPadLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padLeft", "0"), this.getWidth());
        int nPanelListPadTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padTop", "0"), this.getHeight());
        int nPanelListPadRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padRight", "0"), this.getWidth());
        int nPanelListPadBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "padBottom", "0"), this.getHeight());

        fieldsPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", false));

        // The list's own pads are removed from its configured size. For example, 500x300 with 10
        // px pads on each side gives 480x280.
        nWPanelList = nWPanelList - nPanelListPadLeft - nPanelListPadRight;
        nHPanelList = nHPanelList - nPanelListPadTop - nPanelListPadBottom;
        fieldsPanel.setBounds(0, 0, nWPanelList, nHPanelList);
        fieldsPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        fieldsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));

        panelScroll.setViewportView(fieldsPanel);
        panelScroll.getViewport().setView(fieldsPanel);
        // The rows inside the scrolling panel are placed by setBounds, like the outer panel.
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
        producerLabel.setBounds(nPadH, nH, wPanelConfigurariCasa6, hPanelConfigurariCasa6);
        producerLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa6, hPanelConfigurariCasa6));
        producerLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa6, hPanelConfigurariCasa6));

        int wControls = SmartBillPos.propertySkin.getInputConfigX();
        nW += nPadH + nPadH + wPanelConfigurariCasa6;

        // caseDeMarcatComboProducator
        int wPanelConfigurariCasa5 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int hPanelConfigurariCasa5 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());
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
        int nWCombo = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "width", "0"), wPanelConfigurariCasa5);
        int nHCombo = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboProducator", "height", "0"), hPanelConfigurariCasa5);

        contentPanel.setArcs("panelCaseDeMarcatComboProducator");
        contentPanel.setRounded(true);
        contentPanel.setBounds(wControls, nH, wPanelConfigurariCasa5, hPanelConfigurariCasa5);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0.0"), dimension.height);
        int arcsH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0.0"), dimension.height);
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
        producerCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {
                refreshModels();
            }
        });
        // This runs when the manufacturer changes through the combo's action. It rebuilds the
        // model list from the manufacturer-to-model mapping and reloads the methods.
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
                    // Only an answer of 1 goes on to delete the stored methods and clear the
                    // lists. Any other answer returns and leaves the manufacturer, the models and
                    // the methods untouched.
                    if (dlg.getAnswer() != 1) {
                        return;
                    }
                    deleteMethods();

                }
                // The method rows belong to the previous manufacturer's model, so they are dropped
                // every time the manufacturer changes. When rows existed, this happens only after
                // deleteMethods() has been called.
                methodsPanel.removeAll();

                modelCombo.removeAllItems();
                String manuf = producerCombo.getSelectedItem().toString();
                // defaultModelIndex starts at -1 and is applied before the list is refilled.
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
                updateFileForModel(producerCombo.getText());
            }
        });
        // A pick from the popup list follows the same flow as the action listener above, but can
        // undo the pick when the user declines.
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
                            // When the user declines, this restores the previous manufacturer from
                            // manufacturerIndex and consumes the click. The return also skips
                            // updateFileForModel at the end of the handler. That is why
                            // manufacturerIndex must always hold the last accepted choice.
                            producerCombo.setText((String) producerCombo.getSelectedItem());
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
                            break;
                        }

                    } // end for
                    modelCombo.invalidate();
                    modelCombo.setSelectedIndex(defaultModelIndex);
                    // manufacturerIndex is updated only after the user accepts the change. A later
                    // decline therefore restores this choice rather than an older one.
                    manufacturerIndex = producerCombo.getSelectedIndex();

                    ((SmartBillPosCaseDeMarcat) self).updateFieldVisibility(producerCombo.getText());

                    // modelIndex follows the model selection that was reset above.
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

                // This runs even when the try block threw. For example, an empty selection makes
                // getSelectedItem() null and toString() fail. It does not run when the user
                // declined, because that path returns from inside the try.
                updateFileForModel(producerCombo.getText());
            }
        });
        // Focus handling is active only while autoSelectEnabled is true, and it starts false.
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
        producerCombo.reset();
        producerCombo.setFocusable(true);

        // Each row advances the cursor by its height plus one vertical pad above and one below.
        nH += nPadV + nPadV + hPanelConfigurariCasa5;

        nW = 0;

        // ---- modelLabel ----
        int wPanelConfigurariCasa72 = wLabel;
        int hPanelConfigurariCasa72 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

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
        int wPanelConfigurariCasa7 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int hPanelConfigurariCasa7 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);

        modelCombo = new SmartBillPosComboText((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "style", "Default"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "buttonDropDownShow", true),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "fontColor", Color.black));
        // The model combo reuses the drop-down icons configured for the producer combo.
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
        if (producerCombo.getText().length() > 0) {
            // valueOf matches the enum constant name, not getName() as the listeners do. Text that
            // is not a constant name throws IllegalArgumentException here, during panel
            // construction.
            CashRegisterPrintRequest.Manufacturer manuf = CashRegisterPrintRequest.Manufacturer.valueOf(producerCombo.getText());
            for (CashRegisterPrintRequest.CashRegisterModel value : CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(manuf)) {
                modelCombo.insertItemAt(value,
                        modelCombo.getItemCount());

            }
        }
        modelCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "popupAutoExpand", false));
        modelCombo.setTableAutocomplete((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "tableAutocomplete", "Arial"));
        nWCombo = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "width", "0"), wPanelConfigurariCasa7);
        nHCombo = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatComboModel", "height", "0"), hPanelConfigurariCasa7);

        // Picking a model, from the popup or through the item listener, reloads the payment
        // methods for it.
        modelCombo.getPopupList().getList().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                loadMethods(wThumb, false);
            }
        });
        modelCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {
                modelCombo.getText();
                loadMethods(wThumb, false);
            }
        });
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
        // The model combo sits inside a rounded wrapper panel, placed in the field column at the
        // current cursor.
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
        modelCombo.reset();

        modelCombo.setFocusable(true);

        nH += nPadV + nPadV + hPanelConfigurariCasa7;

        nW = 0;

        // ---- lblInternalNumber ----
        int wPanelConfigurariCasa10 = wLabel;
        int hPanelConfigurariCasa10 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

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
        logicNumberText.setNumericOptions((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", 0D),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", 0D));

        logicNumberText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        logicNumberText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        logicNumberText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center"));
        logicNumberText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));

        logicNumberText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });
        if (logicNumberText.getText().length() > 0) {
            logicNumberText.setCaretPosition(logicNumberText.getText().length());
        }
        logicNumberText.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextNumar = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextNumar = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextNumarH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            logicNumberText.setColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }

        logicNumberText.setToolTipText((String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", ""));

        // These calls force unsigned, digits-only input whatever the skin's numeric options say.
        logicNumberText.setIsTextNumericUnsigned(true);
        logicNumberText.setIsNumericOnly(true);

        logicNumberText.setBounds(wControls, nH, nWTextNumar, nHTextNumar);
        logicNumberText.setPreferredSize(new Dimension(nWTextNumar, nHTextNumar));
        logicNumberText.setMinimumSize(new Dimension(nWTextNumar, nHTextNumar));
        logicNumberText.setMaximumSize(new Dimension(nWTextNumar, nHTextNumar));

        nW = 0;

        // The cursor advances by the text height plus the vertical pad above and below.
        nH += nHTextNumar + 2 * nPadTextNumarH;
        logicNumberText.setText(internal_number);
        logicNumberText.setFocusInFullSelect(true);
        logicNumberText.setFocusable(true);
        //*********************************************************
        nW = 0;
        // ---- directorLabel ----
        int wPanelConfigurariCasa11 = wLabel;
        int hPanelConfigurariCasa11 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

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
        // Directorul se termina mereu cu separatorul "\"
        directorText.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String strDirector = directorText.getText().trim();
                if (strDirector.isEmpty()) return;

                // lastIndexOf returns -1 when there is no backslash, so any non-empty path without
                // a trailing one gets it appended. For example, "D:\export" becomes "D:\export\".
                // Blank text is left blank.
                if (strDirector.lastIndexOf("\\") != strDirector.length() - 1) {
                    directorText.setText(strDirector + "\\");
                }
            }
        });
        if (directorText.getText().length() > 0) {
            directorText.setCaretPosition(directorText.getText().length());
        }
        directorText.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextDirector = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextDirector = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextDirectorH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            directorText.setColors(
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
        // setText fires no focus event, so a loaded path without a trailing backslash keeps that
        // form until the field loses focus.
        directorText.setText(path_to_folder);

        directorText.setFocusInFullSelect(true);
        directorText.setFocusable(true);

        //*********************************************************
        nW = 0;
        // ---- fileLabel ----
        int wPanelConfigurariCasa14 = wLabel;
        int hPanelConfigurariCasa14 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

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
        fileNameField.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextFisier = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextFisier = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextFisierH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            fileNameField.setColors(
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

        nH += nHTextFisier + 2 * nPadTextFisierH;
        fileNameField.setText(filename);

        fileNameField.setFocusInFullSelect(true);
        fileNameField.setFocusable(true);

        //*********************************************************
        nW = 0;

        // ---- extraTextLabel ----
        int wPanelConfigurariCasa12 = wLabel;
        int hPanelConfigurariCasa12 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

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
        commentsText.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextTextSuplimentar = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextTextSuplimentar = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextTextSuplimentarH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            commentsText.setColors(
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
        int hPanelConfigurariCasa13 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), this.getHeight());

        nonVatIdLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        nonVatIdLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id_neplatitor").length() > 0
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id_neplatitor") : "ID neplatitor TVA ");
        nonVatIdLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        nonVatIdLabel.setBounds(nPadH, nH, wPanelConfigurariCasa13, hPanelConfigurariCasa13);
        nonVatIdLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa13, hPanelConfigurariCasa13));
        nonVatIdLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa13, hPanelConfigurariCasa13));

        nW += nPadH + nPadH + wPanelConfigurariCasa13;

        nonVatIdText = new SmartBillPosText();
        nonVatIdText.setFontStyle((Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        nonVatIdText.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textTextMaxChars", 0));
        nonVatIdText.setNumericOptions((Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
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
        nonVatIdText.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", false));

        int nWTextIDNeplatitorTVA = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextIDNeplatitorTVA = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dimension.height);
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), this.getWidth());
        int nPadTextIDNeplatitorTVAH = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), this.getHeight());

        if ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false)) {
            nonVatIdText.setColors(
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
        nonVatIdText.setText(non_vat_payer_id);

        nonVatIdText.setFocusInFullSelect(true);
        nonVatIdText.setFocusable(true);

        // Campul trebuie sa contina numai cifre.
        nonVatIdText.setIsNumericOnly(true);
        nonVatIdText.setIsTextNumericUnsigned(true);

        //*********************************************************

        // ---- addFullNamesLabel ----
        int wPanelConfigurariCasa15 = wLabel;
        int hPanelConfigurariCasa15 = SmartBillPosSizeUtils.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dimension.height);
        nPadV = SmartBillPosSizeUtils.parseSizeValue(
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
        // This row, unlike the ones above, is shifted down by one extra vertical pad. The checkbox
        // below uses the same offset so they stay aligned.
        addFullNamesLabel.setBounds(nPadH, nH + nPadV, wPanelConfigurariCasa15, hPanelConfigurariCasa15);
        addFullNamesLabel.setPreferredSize(new Dimension(wPanelConfigurariCasa15, hPanelConfigurariCasa15));
        addFullNamesLabel.setMinimumSize(new Dimension(wPanelConfigurariCasa15, hPanelConfigurariCasa15));
        // The label may wrap, because this caption is longer than the others.
        addFullNamesLabel.setIsMultiline(true);

        nW += 2 * nPadH + wPanelConfigurariCasa15;

        // ---- addFullNamesButton (checkbox) ----
        addFullNamesButton = new SmartBillPosLabelButton();
        addFullNamesButton.applyLabelStyle("Checkbox");
        int btnW = SmartBillPosSizeUtils.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "width", "0"), this.getHeight());
        int btnH = SmartBillPosSizeUtils.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "height", "0"), this.getHeight());
        // Checkbox-ul are dimensiunea unui camp text
        btnW = nHTextFisier;
        btnH = nHTextFisier;
        int imgW = SmartBillPosSizeUtils.parseSizeValue(
                (String) SmartBillPos.propertySkin.getValue("labelButtonCheckbox", "imageWidth", "0"), btnW);
        int imgH = SmartBillPosSizeUtils.parseSizeValue(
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

        addFullNamesButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Each press toggles the checkbox state. The initial state comes from
                // add_full_names below.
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
        // The button width is the common label-button width plus this button's own skin extra.
        int nWLabelButtonTest = SmartBillPos.propertySkin.getwLabelButon() +
                SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonTest", "width", "0"), this.getWidth());
        int nHLabelButtonTest = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonTest", "height", "0"), this.getHeight());
        nHLabelButtonTest = nHLabelButtonTest + btnSkinNoHeight;
        // The test button is placed left of the save button, with btnSkinPadV between them, and
        // both end at the right edge of the text fields. For example, with the fields ending at x
        // = 700, both buttons 150 px wide and a 10 px pad, the test button spans 390 to 540 and
        // the save button 550 to 700.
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
                SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), this.getWidth());
        int nHLabelButtonSalvare = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());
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
        int wCasaDeMarcatMetodeTitle = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "width", "0"), this.getWidth());
        int hCasaDeMarcatMetodeTitle = hCasaTitleLabelHeight;
        SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = nPadH + SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTitle", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "padBottom", "0"), this.getHeight());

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
        // Right-column labels start at the panel width minus the right column width, shifted by
        // the horizontal button pad.
        methodsTitleLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth + btnSkinPadH, 0, wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle);
        methodsTitleLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle));
        methodsTitleLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeTitle, hCasaDeMarcatMetodeTitle));

        nH += hCasaDeMarcatMetodeTitle;

        // ---- paymentTypeLabel ----
        int wCasaDeMarcatMetodeTipIncasareWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        int hCasaDeMarcatMetodeTipIncasareHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeTipIncasare", "padBottom", "0"), this.getHeight());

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
        int wCasaDeMarcatMetodeIDWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        int hCasaDeMarcatMetodeIDHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeID", "padBottom", "0"), this.getHeight());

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
        // The ID column starts right after the payment-type column, so the headers match wCols.
        idLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth + wCasaDeMarcatMetodeTipIncasareWidth, nH, wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight);
        idLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight));
        idLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeIDWidth, hCasaDeMarcatMetodeIDHeight));

        // ---- methodsLineLabel ----
        int wCasaDeMarcatMetodeLinieWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "width", "0"), this.getWidth());
        int hCasaDeMarcatMetodeLinieHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "height", "0"), this.getHeight());
        nPadTitleLabelLeft = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padLeft", "0"), this.getWidth());
        nPadTitleLabelTop = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padTop", "0"), this.getHeight());
        nPadTitleLabelRight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padRight", "0"), this.getWidth());
        nPadTitleLabelBottom = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "padBottom", "0"), this.getHeight());

        methodsLineLabel = new SmartBillPosLabel();
        methodsLineLabel.setUseCustomColors(false);
        methodsLineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatMetodeLinie", "color", Color.LIGHT_GRAY));
        wCasaDeMarcatMetodeLinieWidth = wCasaDeMarcatMetodeLinieWidth - btnSkinPadH;
        // This line is given the same y as the line under the left title, so both columns show it
        // at one height.
        methodsLineLabel.setBounds(this.getWidth() - wCasaDeMarcatMetodeRightPanelWidth, modelLabel2.getY(), wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight);
        methodsLineLabel.setPreferredSize(new Dimension(wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight));
        methodsLineLabel.setMinimumSize(new Dimension(wCasaDeMarcatMetodeLinieWidth, hCasaDeMarcatMetodeLinieHeight));

        nH += hCasaDeMarcatMetodeLinieHeight + nPadH + nPadTitleLabelTop + nPadTitleLabelBottom;

        // methodsList
        methodsScroll = new JScrollPane();

        int wCasaDeMarcatMetodeScrollWidth2 = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "width", "0"), wCasaDeMarcatMetodeRightPanelWidth);
        // Width-ul scrollbar-ului vertical este configurat?
        if (((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "scrollVSize", "")).length() > 0) {
            int wMeteScrollVSize = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeScroll", "scrollVSize", "20"), this.getHeight());
            methodsScroll.getVerticalScrollBar().setPreferredSize(new Dimension(wMeteScrollVSize, 0));
            methodsScroll.getVerticalScrollBar().setSize(new Dimension(wMeteScrollVSize, 0));
        }
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeListThumb", "color", Color.GRAY), wThumb);

        scrollUI.getButtonIncrease().applyLabelStyle("PanelCaseDeMarcatMetodeLabelButtonIncrease");
        scrollUI.getButtonIncrease().loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageFile", ""),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageWidth", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imageHeight", 10),
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "imagePad", 0)
        );
        if (!(Boolean) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "border", true)) {
            scrollUI.getButtonIncrease().setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        int wCasaDeMarcatMetodeListButtonIncreaseWidth = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "width", "0"), 0);
        int hCasaDeMarcatMetodeListButtonIncreaseHeight = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeLabelButtonIncrease", "height", "0"), 0);
        scrollUI.getButtonIncrease().setPreferredSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setMinimumSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setMaximumSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight));
        scrollUI.getButtonIncrease().setSize(new Dimension(wCasaDeMarcatMetodeListButtonIncreaseWidth, hCasaDeMarcatMetodeListButtonIncreaseHeight)
        );

        scrollUI.getButtonDecrease().applyLabelStyle("PanelCaseDeMarcatMetodeLabelButtonDecrease");
        scrollUI.getButtonDecrease().loadImageWithSize(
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

        // The arrow buttons are hidden, so the list scrolls only by the thumb, the wheel or the
        // track.
        scrollUI.getButtonIncrease().setVisible(false);
        scrollUI.getButtonDecrease().setVisible(false);

        // Both scroll panes use the same scroll step.
        methodsScroll.getVerticalScrollBar().setUnitIncrement(nWCasaDeMarcatMetodeListWidth2);
        methodsScroll.getVerticalScrollBar().setUI(scrollUI);
        methodsScroll.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeListThumbBk", "color", Color.GRAY));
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

        // The pads are subtracted from the list size a second time here, after the same
        // subtraction for fieldsPanel. For example, width 500 with pads of 10 gives 480 for
        // fieldsPanel and 460 for methodsPanel.
        nWPanelList = nWPanelList - nPanelListPadLeft - nPanelListPadRight;
        nHPanelList = nHPanelList - nPanelListPadTop - nPanelListPadBottom;
        methodsPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        methodsPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        methodsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));

        // The rows stack top to bottom in the order they are added. The index passed to each new
        // row is the current child count, so the indexes match this order.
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

        int nWLabelButtonAdauga = SmartBillPos.propertySkin.getwLabelButon() + SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonAdaugaMetode", "width", "0"), this.getWidth());
        int nHLabelButtonAdauga = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonAdaugaMetode", "height", "0"), this.getHeight());
        // The add button uses the common button height, like the footer save button.
        nHLabelButtonAdauga = btnSkinNoHeight;

        // The add button sits left of the footer save button, measured from the panel's right edge
        // rather than from the fields.
        addButton.setBounds(getWidth() - btnSkinPadV - btnPadInH - 2 * nWLabelButtonAdauga,
                getHeight() - nHLabelButtonAdauga - btnPadInH, nWLabelButtonAdauga, nHLabelButtonAdauga);
        addButton.setPreferredSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMinimumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMaximumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Any open info dialog is closed first, so it does not sit over the add dialog.
                mainFrame.closeInfoDialogs();

                try {
                    new CashRegisterInfoEJB();

                    CashRegisterPrintRequest.Manufacturer manuf = null;
                    CashRegisterPrintRequest.CashRegisterModel model = null;

                    // If either combo has no selection, getSelectedItem() is null and toString()
                    // throws. The outer catch then logs the error and no dialog opens.
                    String strManuf = producerCombo.getSelectedItem().toString();
                    String strModel = modelCombo.getSelectedItem().toString();

                    // Manufacturer and model are resolved by display name. When nothing matches,
                    // manuf and model stay null and are passed to the dialog as null.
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
                        // Every child of methodsPanel must be a method row, or this cast throws.
                        // The collected names let the dialog leave out methods that are already
                        // added.
                        SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
                        allReadyMethod.add(met.getMethodName());
                    }

                    boolean bErr = false;
                    SmartBillPosDialogAdaugareMetode dlg = new SmartBillPosDialogAdaugareMetode(mainFrame, manuf, model, allReadyMethod);
                    if (dlg.isAdd()) {
                        // This offset is computed before the new row is added, so it counts only
                        // the rows already present.
                        int hPadding = 0;
                        if (methodsPanel.getComponentCount() > 0) {
                            // This assumes all rows have the height of the first. For example, 3
                            // rows of 40 px give an offset of 120 px for the new row.
                            hPadding = methodsPanel.getComponentCount() * methodsPanel.getComponent(0).getHeight();
                        }
                        // The current last row's bottom line is hidden, because the new row will
                        // follow it.
                        if (methodsPanel.getComponentCount() > 0) {
                            ((SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(methodsPanel.getComponentCount() - 1)).getLineBottom().setVisible(false);
                        }
                        Dimension sizePanelScroll = methodsScroll.getSize();
                        // The row width leaves room for the scrollbar thumb. For example, a 400 px
                        // scroll area with a 12 px thumb gives 388 px rows.
                        sizePanelScroll.width -= wThumb;
                        Boolean isMetodeAll = (Boolean) SmartBillPos.propertyConfig.getValue("casademarcat", "metode_all", Boolean.FALSE);
                        // Without the casademarcat/metode_all config flag, only cash, card and
                        // meal tickets are accepted, in either capitalisation shown. Any other
                        // choice writes nothing, adds no row and shows no message.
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
                                    // This takes the first non-deleted cash_register row the query
                                    // returns, with no ordering. If there is no such row, idManuf
                                    // stays 0 and the insert still runs with that id.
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
                                    // The values are bound as parameters, so the custom name typed
                                    // by the user is never spliced into the SQL.
                                    String sql_add_met = " INSERT INTO cash_register_methods ( "
                                            + "  id_cash_register, "
                                            + "  method_name, "
                                            + "  method_id "
                                            + " ) "
                                            + " VALUES( "
                                            + "?, ?, ? "
                                            + ")";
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

                            // A row is added to the list only after the insert succeeded. This
                            // keeps the visible list in step with the stored methods.
                            if (!bErr) {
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
                                // The localized message carries the placeholder [SMBP.METODA],
                                // which is replaced here with the method name actually stored.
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

                        // methodsPanel uses BoxLayout, which lays out the new row only after
                        // revalidate. Without it, the added row stays invisible until the next
                        // layout pass.
                        methodsPanel.revalidate();
                        methodsPanel.repaint();
                        methodsScroll.revalidate();
                        methodsScroll.repaint();

                        // This runs after the list has grown, so the scroll controls reflect the
                        // new content height.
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

        nHLabelButtonSalvare = SmartBillPosSizeUtils.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());
        nHLabelButtonSalvare = btnSkinNoHeight;

        // The footer save button is right-aligned to the panel edge. It reuses the width computed
        // for the first save button.
        footerSaveButton.setBounds(this.getWidth() - nWLabelButtonSalvare - btnPadInH,
                this.getHeight() - nHLabelButtonSalvare - btnPadInH, nWLabelButtonSalvare, nHLabelButtonSalvare);
        footerSaveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        footerSaveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        footerSaveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        footerSaveButton.addMouseListener(new SaveAction2());
        // This is called only after every control field has been assigned and before the controls
        // are added to their parents.
        loadCashRegister(wThumb);
        // Culori de depanare pentru layout
        if (SmartBillPos.propertySkin.debugMode) {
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
        // Controls added to this panel stay fixed. Those added to fieldsPanel scroll together
        // inside panelScroll.
        this.add(btnAdd);
        this.add(lblCashRegister);
        this.add(modelLabel2);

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
        // In Swing, components added earlier sit above later ones. The titles, lines and buttons
        // added before the two scroll panes therefore draw over them where they overlap.
        this.add(panelScroll);
        this.add(addButton);
        this.add(footerSaveButton);
    }

}
