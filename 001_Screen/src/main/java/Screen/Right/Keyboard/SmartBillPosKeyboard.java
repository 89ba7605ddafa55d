package Screen.Right.Keyboard;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Core.Articol;
import Core.ArticolCombo;
import Core.ArticolHistory;
import Core.ArticolItem;

import Dialogs.SmartBillPosDialogDiscount;
import Dialogs.SmartBillPosDialogIncasare;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.BonVanzare.SmartBillPosBonVanzare;
import Screen.SmartBillPosMain;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ro.welnobex.db.DBAccess;

/**
 * Sale keyboard, the first tab of the right panel: the article search combo (code or name, also
 * fed by the barcode scanner), the list of matching articles, the keypad and the sale buttons
 * (quantity, storno, discount, payment, removing the last article and clearing the receipts).
 * Every child is placed by absolute bounds in initLayout, which has to run after the panel has its
 * size and paddings.
 */
public class SmartBillPosKeyboard extends SmartBillPosPanel {

    /**
     * At most this many articles are listed for one search.
     */
    static final int MAX_RECORDS = 100;

    SmartBillPosMainFrame mainFrame = null;

    int padTop = 0;
    int padLeft = 0;
    int padBottom = 0;
    int padRight = 0;

    SmartBillPosComboText comboCod = null;
    JScrollPane scrollPane = null;
    SmartBillPosPanel recordsPanel = null;
    Dimension recordsSize = new Dimension(0, 0);

    SmartBillPosLabelButton buttonCantitate = null;
    SmartBillPosLabelButton buttonStorno = null;
    SmartBillPosLabelButton buttonDiscount = null;
    SmartBillPosLabelButton buttonSterge = null;
    SmartBillPosLabelButton buttonAnuleaza = null;
    SmartBillPosLabelButton buttonIncasare = null;
    ArrayList<SmartBillPosLabelButton> buttons = new ArrayList<>();

    /**
     * Quantity of the next article added; the quantity button sets it from the typed text and
     * every added article puts it back to 1.
     */
    double cantitate = 1;
    /**
     * When set, the next article is added with a negative quantity, after validateStorno.
     */
    boolean storno = false;
    /**
     * Set by setActive. While false, activate never moves the focus and isOpen is false.
     */
    boolean active = true;
    /**
     * The last search text. addRecord passes it to every row it creates.
     */
    String filter = "";

    /**
     * The last article added to the receipt. removeRecord and clearRecords of the receipt clear it.
     */
    ArticolHistory articolHistory = null;

    public SmartBillPosKeyboard(SmartBillPosMainFrame mainFrame) {
        super();
        this.mainFrame = mainFrame;
        setLayout(null);
    }

    /**
     * Insets of the content inside the panel's bounds, in the order top, left, bottom, right.
     */
    public void setPadding(int nPadTop, int nPadLeft, int nPadBottom, int nPadRight) {
        this.padTop = nPadTop;
        this.padLeft = nPadLeft;
        this.padBottom = nPadBottom;
        this.padRight = nPadRight;
    }

    /**
     * Builds the combo on top, the keypad of five button rows at the bottom and the article list
     * in the height left between them. Sizes come from the skin, resolved against the inner size.
     */
    public void initLayout() {
        // These are the inner sizes, so setBounds and setPadding must come first. A zero size
        // gives zero or negative bounds below.
        int w = getWidth() - padLeft - padRight;
        int h = getHeight() - padTop - padBottom;

        setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboard", "rounded", false));
        setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboard", "color", Color.LIGHT_GRAY));

        // Horizontal gaps are resolved against the inner width; vertical gaps and button height
        // are resolved against the inner height.
        int nPadH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "padH", "0"), w);
        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "padV", "0"), h);
        int nHBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "buttonHeight", "0"), h);

        // --- article search combo
        comboCod = new SmartBillPosComboText(
                (String) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "style", "Articol"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "buttonDropDownShow", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontColor", Color.BLACK));
        comboCod.setPopupConfig("panelKeyboardEanComboTextCod");

        int nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "height", "0"), h);
        comboCod.setBounds(padLeft, padTop, w, nHCombo);
        comboCod.setPreferredSize(new Dimension(w, nHCombo));
        comboCod.setMinimumSize(new Dimension(w, nHCombo));
        comboCod.setMaximumSize(new Dimension(w, nHCombo));
        comboCod.loadPopupConfig("panelKeyboardEanComboTextCod");

        // The combo searches core_product only while its autocomplete table is set.
        comboCod.setAutocomplete(true);
        comboCod.setTableAutocomplete((String) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "tableAutocomplete", "core_product"));
        comboCod.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "popupAutoExpand", false));
        comboCod.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "color", Color.WHITE));
        comboCod.setRoundCorners(
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "rounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "roundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "roundedRight", false));
        comboCod.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "borderColor", Color.BLACK));
        comboCod.setTextMargins(
                (Integer) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontPadT", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontPadL", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontPadB", 0),
                (Integer) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontPadR", 0));
        comboCod.setToolTipText((String) SmartBillPos.propertySkin.getValue("panelKeyboardEanComboTextCod", "fontTooltip", ""));

        // Enter (typed or sent by the barcode scanner) adds the article; any other key filters the
        // list. The combo's own listener runs first and fills its popup.
        comboCod.getTextField().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // keyReleased sees the key after the combo has handled it. Up and down only move
                // through the popup, so they do not reload the list.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    onEnter();
                } else if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
                    loadRecords(comboCod.getText());
                }
            }
        });

        // --- article list, between the combo and the keypad
        int nHKeypad = 5 * nHBtn + 4 * nPadV;
        // Whatever height the combo, the keypad and the two gaps around the list leave. With h 800
        // and a combo of 40, that is 800 - 40 - 320 - 10 = 430.
        int nHRecords = h - nHCombo - nHKeypad - 2 * nPadV;
        int nYRecords = padTop + nHCombo + nPadV;

        scrollPane = new JScrollPane();
        scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        scrollPane.getVerticalScrollBar().setUI(new SmartBillPosScrollBarUI(""));
        scrollPane.setBounds(padLeft, nYRecords, w, nHRecords);
        scrollPane.setPreferredSize(new Dimension(w, nHRecords));
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Rows are sized against the list width left beside the scroll bar and the visible
        // height.
        recordsSize = new Dimension(w - SmartBillPos.propertySkin.getDimensionScroollBar().width, nHRecords);
        recordsPanel = new SmartBillPosPanel();
        recordsPanel.setLayout(null);
        recordsPanel.setRounded(false);
        recordsPanel.setIsTransparent(true);
        scrollPane.setViewportView(recordsPanel);

        // --- keypad: four columns; the first three hold the digits, the fourth the sale buttons.
        // The last row holds clearing and payment, two columns each.
        int nWBtn = (w - 3 * nPadH) / 4;
        int nYKeypad = nYRecords + nHRecords + nPadV;
        // The empty key is the backspace, and "." is the decimal dot.
        String[][] digits = {{"7", "8", "9"}, {"4", "5", "6"}, {"1", "2", "3"}, {"", "0", "."}};
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                // Kept final so each button's listener types its own key.
                final String strKey = digits[row][col];
                SmartBillPosLabelButton btn;
                if (strKey.length() == 0) {
                    btn = createButton("IncasareBackspace", "", nWBtn, nHBtn);
                } else {
                    // The caption comes from SMBP.button_Dot for the dot and from
                    // SMBP.button_<digit> for the digits, with the key itself as the fallback.
                    btn = createButton("IncasareNumeric", getCaption(strKey.equals(".") ? "SMBP.button_Dot" : "SMBP.button_" + strKey, strKey), nWBtn, nHBtn);
                }
                btn.setBounds(padLeft + col * (nWBtn + nPadH), nYKeypad + row * (nHBtn + nPadV), nWBtn, nHBtn);
                btn.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        mainFrame.closeInfoDialogs();
                        typeKey(strKey);
                    }
                });
            }
        }

        // The x position of the fourth column, past three buttons and three gaps.
        int nXRight = padLeft + 3 * (nWBtn + nPadH);
        // The caption stays empty here; setCantitate at the end of initLayout fills it in.
        buttonCantitate = createButton("IncasareNumericLei", "", nWBtn, nHBtn);
        buttonCantitate.setBounds(nXRight, nYKeypad, nWBtn, nHBtn);
        buttonCantitate.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                onCantitate();
            }
        });

        buttonStorno = createButton("IncasareNumericLei", getCaption("SMBP.storno", "STORNO"), nWBtn, nHBtn);
        buttonStorno.setBounds(nXRight, nYKeypad + (nHBtn + nPadV), nWBtn, nHBtn);
        buttonStorno.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                // A toggle. reset turns it off again after every added article, so it applies to
                // one article only.
                storno = !storno;
                buttonStorno.setIsSelected(storno);
                activate();
            }
        });

        buttonDiscount = createButton("IncasareNumericLei", getCaption("SMBP.discount", "Discount"), nWBtn, nHBtn);
        buttonDiscount.setBounds(nXRight, nYKeypad + 2 * (nHBtn + nPadV), nWBtn, nHBtn);
        buttonDiscount.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                onDiscount();
            }
        });

        buttonSterge = createButton("IncasareNumericLei", getCaption("SMBP.sterge_produs", "Sterge produs"), nWBtn, nHBtn);
        buttonSterge.setBounds(nXRight, nYKeypad + 3 * (nHBtn + nPadV), nWBtn, nHBtn);
        buttonSterge.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                onSterge();
            }
        });

        // Two columns plus the gap between them, so the edges line up with the keypad above.
        buttonAnuleaza = createButton("IncasareNumericLei", getCaption("SMBP.button_anuleaza", "Anuleaza"), 2 * nWBtn + nPadH, nHBtn);
        buttonAnuleaza.setBounds(padLeft, nYKeypad + 4 * (nHBtn + nPadV), 2 * nWBtn + nPadH, nHBtn);
        buttonAnuleaza.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                mainFrame.getSmartBillPosMain().cleanRecords(true);
            }
        });

        buttonIncasare = createButton("IncasareEmitereBon", getCaption("SMBP.incasare", "Incasare"), 2 * nWBtn + nPadH, nHBtn);
        // Starts at the third column, next to the clear button.
        buttonIncasare.setBounds(padLeft + 2 * (nWBtn + nPadH), nYKeypad + 4 * (nHBtn + nPadV), 2 * nWBtn + nPadH, nHBtn);
        buttonIncasare.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                onIncasare();
            }
        });

        add(comboCod);
        add(scrollPane);
        // Holds every button created by createButton, keypad included.
        for (SmartBillPosLabelButton btn : buttons) {
            add(btn);
        }

        // testPanel swaps in solid colours for the panel and the list.
        if (SmartBillPos.propertySkin.testPanel) {
            setBackground(Color.CYAN);
            recordsPanel.setIsTransparent(false);
            recordsPanel.setBackground(Color.ORANGE);
        }

        // Must come after the buttons and the list exist, since both calls use them.
        setCantitate(1);
        loadRecords("");
    }

    /**
     * A keypad or sale button in the given labelButton style. Buttons never take focus, so the
     * combo keeps it for the scanner.
     */
    SmartBillPosLabelButton createButton(String styleComponent, String strCaption, int nW, int nH) {
        SmartBillPosLabelButton btn = new SmartBillPosLabelButton();
        btn.setFocusable(false);
        btn.setBorder(BorderFactory.createEmptyBorder());
        btn.applyLabelStyle(styleComponent);
        btn.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageFile", ""),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageWidth", "0"), nW),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageHeight", "0"), nH),
                (Integer) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imagePad", 0));
        btn.setText(strCaption);
        btn.setToolTipText("");
        btn.setHorizontalTextPosition(JLabel.CENTER);
        // setActive enables and disables every button kept in this list.
        buttons.add(btn);
        return btn;
    }

    String getCaption(String strKey, String strDefault) {
        // ResourceBundle.getString throws when the key is missing, so the default covers only an
        // empty value.
        return SmartBillPos.resourceBundle.getString(strKey).length() > 0 ? SmartBillPos.resourceBundle.getString(strKey) : strDefault;
    }

    /**
     * Lists the active articles whose code (when codes are used) or name contains strFilter. With
     * nothing found for a non-empty filter a single row shows the "not found" text.
     */
    void loadRecords(String strFilter) {
        // Stored before any row is built, because addRecord hands it to the rows.
        filter = strFilter;
        recordsPanel.removeAll();

        boolean bUseCod = mainFrame.getUseCod();
        int nTop = 0;
        try {
            // The filter is wrapped in %, so an empty filter matches every name. % and _ typed by
            // the user act as LIKE wildcards. The second parameter turns matching on the code on
            // or off. Example: "ap" is searched as "%ap%".
            ResultSet rs = DBAccess.executeQuery("SELECT cp.id, cp.code, cp.name, cp.price, cp.is_vat_included, cv.percentage "
                    + " FROM core_product cp "
                    + "  LEFT JOIN core_vatcode cv ON cv.id = cp.vat_code_id "
                    + " WHERE cp.is_deleted = 0 AND cp.is_active = 1 AND (cp.name LIKE ? OR (? = 1 AND cp.code LIKE ?)) "
                    + " ORDER BY cp.name LIMIT ? ",
                    new Object[]{"%" + strFilter + "%", bUseCod ? 1 : 0, "%" + strFilter + "%", MAX_RECORDS}, "__application__", DBAccess.getFirmakey());
            while (rs.next()) {
                // Shown with VAT, the same way the search combo shows it.
                double nPret = (rs.getDouble("is_vat_included") > 0.0 || ((Boolean) SmartBillPos.propertyConfig.getValue("preturi", "skiptva", Boolean.FALSE)).booleanValue())
                        ? rs.getDouble("price") : TorveNix.roundDouble(rs.getDouble("price") * (100 + rs.getDouble("percentage")) / 100);
                // true marks a real article; onEnter picks a single row only when it has this
                // mark.
                nTop = addRecord(new ArticolItem(true, rs.getInt("id"), rs.getString("code"), rs.getString("name"), nPret, null, nPret), bUseCod, nTop);
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosKeyboard.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Only a non-empty filter gets the "not found" row; with an empty filter an empty
        // catalogue leaves the list empty. [SMBP.DEN] in the text is replaced by the filter.
        if (recordsPanel.getComponentCount() == 0 && strFilter.length() > 0) {
            String strText = SmartBillPos.resourceBundle.getString(bUseCod ? "SMBP.no_records_found_1" : "SMBP.no_records_found_2");
            nTop = addRecord(new ArticolItem(false, 0, "", strText.replace("[SMBP.DEN]", strFilter)), bUseCod, nTop);
        }

        // The preferred height is the bottom of the last row, which gives the scroll range. The
        // width leaves room for the scroll bar.
        recordsPanel.setPreferredSize(new Dimension(recordsSize.width, nTop));
        if (recordsPanel.getComponentCount() > 0) {
            // One scroll step moves by the height of one row.
            scrollPane.getVerticalScrollBar().setUnitIncrement(recordsPanel.getComponent(0).getHeight());
        }
        recordsPanel.revalidate();
        recordsPanel.repaint();
    }

    /**
     * Adds a row below the previous one and returns the top of the next row.
     */
    int addRecord(ArticolItem item, boolean bUseCod, int nTop) {
        SmartBillPosKeyboardRecord rec = new SmartBillPosKeyboardRecord(this, bUseCod, filter, recordsSize, nTop, item);
        recordsPanel.add(rec);
        return rec.getY() + rec.getHeight();
    }

    /**
     * Called by a row when it is clicked: the article goes on the receipt with the current
     * quantity.
     */
    public void onRecordSelected(ArticolItem item) {
        // The article is read again by id, so the price, the quantity and the storno mode are the
        // current ones.
        Articol art = loadArticol("cp.id = ?", item.itemId);
        if (art != null) {
            addArticol(art);
        }
    }

    /**
     * Enter in the combo: the article picked in the popup, else the one whose code is the typed
     * text (barcode), else the only article listed.
     */
    void onEnter() {
        Articol art = null;
        Object item = comboCod.getSelectedItem();
        if (item instanceof ArticolCombo) {
            // A popup pick is looked up by its code.
            art = loadArticol("cp.code = ?", ((ArticolCombo) item).cod);
        }
        if (art == null && comboCod.getText().length() > 0) {
            // Exact code match on the typed text, which is how a scanned barcode is found.
            art = loadArticol("cp.code = ?", comboCod.getText());
        }
        // The single row must be an article, not the "not found" row.
        if (art == null && recordsPanel.getComponentCount() == 1
                && ((SmartBillPosKeyboardRecord) recordsPanel.getComponent(0)).getArticol() != null
                && ((SmartBillPosKeyboardRecord) recordsPanel.getComponent(0)).getArticol().isArticol) {
            art = loadArticol("cp.id = ?", ((SmartBillPosKeyboardRecord) recordsPanel.getComponent(0)).getArticol().itemId);
        }
        if (art == null) {
            getToolkit().beep();
            return;
        }
        addArticol(art);
    }

    /**
     * Reads an active article by the given condition, priced the way the nomenclature prices it,
     * with the current quantity, negative in storno mode. Returns null when none matches.
     */
    Articol loadArticol(String strCondition, Object value) {
        Articol art = null;
        try {
            // strCondition must hold exactly one placeholder, since only value is bound.
            ResultSet rs = DBAccess.executeQuery("SELECT cp.id, cp.code, cp.name, cp.price, cp.is_vat_included, cp.vat_code_id, cvt.percentage, "
                    + "   msu.id AS measuring_unit_id, msu.name AS measuring_unit_name "
                    + " FROM core_product cp "
                    + "  LEFT JOIN core_vatcode cvt ON (cvt.id = cp.vat_code_id) "
                    + "  LEFT JOIN core_measuringunit msu ON (msu.id = cp.measuring_unit_id) "
                    + " WHERE cp.is_deleted = 0 AND cp.is_active = 1 AND " + strCondition,
                    new Object[]{value}, "__application__", DBAccess.getFirmakey());
            // When several articles match, only the first row is used.
            if (rs.next()) {
                boolean bPlatitor = mainFrame.getCrtFirma().isPlatitorTva();
                boolean bSkipTva = (Boolean) SmartBillPos.propertyConfig.getValue("preturi", "skiptva", false);
                double nPret = rs.getDouble("price");
                double nPretWithoutVat;
                double nPretWithVat;
                if (rs.getBoolean("is_vat_included")) {
                    // The net price is price*100/(100+VAT), divided to 3 decimals half-even, then
                    // rounded half-up to 2. Example: 10.00 at 19 gives 8.403, then 8.40.
                    nPretWithoutVat = BigDecimal.valueOf(nPret).multiply(BigDecimal.valueOf(100))
                            .divide(BigDecimal.valueOf(100 + rs.getDouble("percentage")), 3, RoundingMode.HALF_EVEN)
                            .setScale(2, RoundingMode.HALF_UP).doubleValue();
                    nPretWithVat = nPret;
                    // A company that is not a VAT payer with skiptva on sees the gross price as
                    // net.
                    if (!bPlatitor && bSkipTva) {
                        nPretWithoutVat = nPret;
                    }
                } else {
                    nPretWithoutVat = nPret;
                    // The gross price is price*(100+VAT)/100, for example 10.00 at 19 gives 11.90.
                    // nPret, the receipt price, becomes the gross price unless the non-payer
                    // skiptva case keeps it net.
                    nPretWithVat = BigDecimal.valueOf(nPret).multiply(BigDecimal.valueOf(100 + rs.getDouble("percentage")))
                            .divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_EVEN)
                            .setScale(2, RoundingMode.HALF_UP).doubleValue();
                    nPret = nPretWithVat;
                    if (!bPlatitor && bSkipTva) {
                        nPret = nPretWithoutVat;
                    }
                }
                double nCant = storno ? -cantitate : cantitate;
                // A whole quantity keeps the integer form, so the receipt and the cash register
                // show it without decimals.
                if (nCant == Math.rint(nCant)) {
                    art = new Articol(bPlatitor, rs.getInt("id"), rs.getString("code"), rs.getString("name"), (int) nCant, nPret,
                            rs.getDouble("percentage"), rs.getInt("measuring_unit_id"), rs.getString("measuring_unit_name"),
                            nPretWithoutVat, nPretWithVat, rs.getBoolean("is_vat_included"), rs.getInt("vat_code_id"));
                } else {
                    art = new Articol(bPlatitor, rs.getInt("id"), rs.getString("code"), rs.getString("name"), nCant, nPret,
                            rs.getDouble("percentage"), rs.getInt("measuring_unit_id"), rs.getString("measuring_unit_name"),
                            nPretWithoutVat, nPretWithVat, rs.getBoolean("is_vat_included"), rs.getInt("vat_code_id"));
                }
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosKeyboard.class.getName()).log(Level.SEVERE, null, ex);
        }
        return art;
    }

    /**
     * Puts the article on the selected receipt. A storno is first checked against the receipt; when
     * the user accepts a smaller available quantity, that quantity is reversed instead. The entry
     * (text, quantity, storno) is cleared in every case.
     */
    boolean addArticol(Articol art) {
        SmartBillPosMain main = mainFrame.getSmartBillPosMain();
        boolean bRet = true;
        // A negative quantity is a storno.
        if (art.getCantitateD() < 0) {
            // Element 0 says whether to go on. An optional element 1 is the positive quantity
            // still available, which is negated here.
            ArrayList<Object> result = main.getArticleItems(art);
            bRet = (Boolean) result.get(0);
            if (bRet && result.size() > 1) {
                art.setCantitate(-((Double) result.get(1)).doubleValue());
            }
        }
        if (bRet) {
            bRet = main.addArticle(art);
        }
        // The history is updated only after the receipt accepted the article, so onSterge never
        // removes a rejected one.
        if (bRet) {
            articolHistory = new ArticolHistory(art.getID(), art.getDenumire(), art.getCod(), art.getCantitateI(), art.getPret());
        }
        reset();
        return bRet;
    }

    /**
     * The quantity button: the typed number becomes the quantity of the next article; empty text
     * sets it back to 1.
     */
    void onCantitate() {
        // A comma is accepted as the decimal separator: "1,5" becomes 1.5.
        String str = comboCod.getText().replace(",", ".");
        if (str.length() == 0) {
            setCantitate(1);
        } else if (TorveNix.isNumeric(str) && Double.parseDouble(str) > 0) {
            setCantitate(Double.parseDouble(str));
        } else {
            getToolkit().beep();
            return;
        }
        comboCod.removeAllItems();
        loadRecords("");
        activate();
    }

    void setCantitate(double nCant) {
        cantitate = nCant;
        // For example, 2 shows "Cant. x 2" and 1.5 goes through formatDecimal. The button is shown
        // as selected whenever the quantity differs from 1.
        buttonCantitate.setText(getCaption("SMBP.cant", "Cant.") + " x " + (nCant == Math.rint(nCant) ? TorveNix.formatInt((int) nCant) : TorveNix.formatDecimal(nCant)));
        buttonCantitate.setIsSelected(nCant != 1);
    }

    /**
     * Keypad: a digit or the dot is appended to the combo text, the empty key deletes its last
     * character.
     */
    void typeKey(String strKey) {
        String str = comboCod.getText();
        if (strKey.length() == 0) {
            // Backspace on empty text changes nothing, but the list is still reloaded.
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
        } else {
            str += strKey;
        }
        comboCod.setText(str);
        loadRecords(str);
        activate();
    }

    void onDiscount() {
        SmartBillPosBonVanzare bon = mainFrame.getSmartBillPosMain().getSmartBillBonVanzare();
        // An empty receipt opens no dialog.
        if (bon.getItemsCount() == 0) {
            return;
        }
        // The bound of a fixed discount is the total before the discount already applied, which
        // getDiscount holds as a negative amount.
        SmartBillPosDialogDiscount dlg = new SmartBillPosDialogDiscount(mainFrame,
                bon.getTotalCrtTab() - bon.getSelBon().getSubTotal().getDiscount(), bon.getOldDiscount());
        // Only answer 1 applies the discount. With a tab total of 90 and a discount of -10 already
        // on it, the dialog bound is 100.
        if (dlg.getAnswer() == 1) {
            bon.setDiscount2(dlg.getDiscount());
        }
        activate();
    }

    /**
     * Takes the payment of the selected receipt and prints it. A printed receipt is cleared from
     * its tab.
     */
    void onIncasare() {
        SmartBillPosMain main = mainFrame.getSmartBillPosMain();
        SmartBillPosBonVanzare bon = main.getSmartBillBonVanzare();
        // isCrtTabEmpty is true while a row has a zero or invalid quantity; the row reports it.
        if (bon.getItemsCount() == 0 || bon.isCrtTabEmpty()) {
            return;
        }
        SmartBillPosDialogIncasare dlg = new SmartBillPosDialogIncasare(mainFrame, mainFrame, bon.getSelBon(), bon.getTotalCrtTab());
        if (dlg.getAnswer() == 1) {
            // Only a positive ticket value is passed on; null or zero leaves the previous one.
            if (dlg.getTicketValue() != null && dlg.getTicketValue().compareTo(BigDecimal.ZERO) > 0) {
                main.setTicketValue(dlg.getTicketValue());
            }
            // When printing fails, the receipt and the entry are kept as they are.
            if (bon.printFiscalBon(dlg.getValues())) {
                bon.initLayout();
                reset();
            }
        }
        activate();
    }

    /**
     * Removes the last article added, when it is still the last row of the receipt.
     */
    void onSterge() {
        if (articolHistory == null) {
            return;
        }
        // Only id, code, name, quantity and price come from the history; the VAT and unit fields
        // are zeros.
        Articol art = new Articol(mainFrame.getCrtFirma().isPlatitorTva(), articolHistory.getID(), articolHistory.getCod(), articolHistory.getDenumire(),
                articolHistory.getCantitate(), articolHistory.getPret(), 0, 0, "", 0, 0, false, 0);
        // The history is cleared only on success, so a second press removes nothing.
        if (mainFrame.getSmartBillPosMain().removeArticle(art)) {
            clearArticolHistory();
        }
        activate();
    }

    /**
     * Enables or disables the keyboard, together with the receipt editing.
     */
    public void setActive(boolean b) {
        active = b;
        comboCod.setEditable(b);
        for (SmartBillPosLabelButton btn : buttons) {
            btn.setEnabled(b);
        }
        // The rows listed now follow as well; rows created later by loadRecords are not covered
        // here.
        for (Component comp : recordsPanel.getComponents()) {
            comp.setEnabled(b);
        }
    }

    public boolean isOpen() {
        return active && isVisible();
    }

    /**
     * Gives the focus to the search combo, so the barcode scanner types into it.
     */
    public void activate() {
        // The focus is only requested while the keyboard is active and on screen.
        if (active && isShowing()) {
            comboCod.getTextField().requestFocusInWindow();
        }
    }

    /**
     * Lists the articles again, e.g. after the receipt tab or the use of codes changed.
     */
    @Override
    public void refresh() {
        // Keeps the current search text rather than clearing it.
        loadRecords(comboCod.getText());
        activate();
    }

    /**
     * Clears the entry: search text, quantity and storno, and lists all articles.
     */
    public void reset() {
        storno = false;
        buttonStorno.setIsSelected(false);
        setCantitate(1);
        comboCod.removeAllItems();
        loadRecords("");
        activate();
    }

    /**
     * Drops the listed rows and the last-article history. Always returns true.
     */
    public boolean clearRecords() {
        // No rows are added back here; the next loadRecords fills the list again.
        recordsPanel.removeAll();
        recordsPanel.revalidate();
        recordsPanel.repaint();
        clearArticolHistory();
        return true;
    }

    public ArticolHistory getArticolHistory() {
        return articolHistory;
    }

    public void clearArticolHistory() {
        articolHistory = null;
    }
}
