/*
 * Builds and drives a company-details form with name, CIF, locality, county, address, a VAT-payer
 * choice and a VAT-on-collection choice, laid out with absolute bounds taken from skin values.
 * clearState creates every control, then initPanel fills them from the newest core_companydetails
 * row and copies that row into the main frame's current company. Typing or clicking calls
 * validateForm, which enables Save only when the form is complete. Save runs saveFirma, which asks
 * confirmVatChange about today's receipts and unfinished sales, validates the fields, inserts a
 * new company row and may remap product VAT codes. The fields neplatitorTva, vatSelectionPending
 * and vatWarningShown carry the VAT choice between the radio handlers and saveFirma. The same
 * panel works embedded in a configuration screen or inside a configuration dialog, and CIF
 * editing, messages and post-save steps differ by mode.
 */
package Screen.Configurari.Firma;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.SmartBillPosTextMultiple;

import Dialogs.SmartBillPosDialogConfigurareFirma;
import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.SmartBillPosConfigurari;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * A panel with two modes, chosen by constructor: the configuration-screen mode keeps a reference
 * to the configurari parent, while the dialog mode keeps configDialog and sets isDialog. Controls
 * are created in clearState, not in the constructors, so every control field below stays null
 * until clearState has run; initPanel and the focus and show handlers check some of them for null.
 */
public class SmartBillPosFirma extends SmartBillPosPanel implements ISmartBillPosPanel {
    //CORE_COMPANYDETAILS
    boolean neplatitorTva=true;
    /**
     * Mirrors the stored company: true after initPanel loads a non-payer, false after it loads a
     * payer. In panel mode saveFirma flips it when it shows a switch notice, so each notice
     * appears once per change. The core_product VAT update runs only when it was true at the
     * start of a save and payer is selected.
     */
    boolean vatWarningShown=true;
    /**
     * Title and separator line at the top of the form; configureDialogMode hides the line in
     * dialog mode.
     */
    SmartBillPosLabel titleLabel = null;
    SmartBillPosLabel lineLabel = null;
            
    SmartBillPosLabel denumireLabel = null;
    SmartBillPosText denumireText = null;
    
    SmartBillPosLabel cifLabel = null;
    /**
     * CIF field, editable only in dialog mode (see clearState); saveFirma requires and validates
     * it only while it is editable.
     */
    SmartBillPosText cifText = null;
    
    SmartBillPosLabel localitateLabel = null;
    SmartBillPosText localitateText = null;
    
    SmartBillPosLabel judetLabel = null;
    SmartBillPosText judetText = null;
    
    SmartBillPosLabel adresaLabel = null;
    SmartBillPosTextMultiple adresaText = null;
    
    SmartBillPosLabel platitorTvaLabel = null;
    /**
     * Payer radio pair. The two mouse handlers and initPanel keep at most one of them selected,
     * and validateForm requires one of them to be selected.
     */
    SmartBillPosLabelButton platitorTvaYesButton = null;
    SmartBillPosLabelButton platitorTvaNoButton = null;
    
    /**
     * VAT-on-collection row. It is visible only while the company is a VAT payer, and in that case
     * validateForm requires one of its two buttons to be selected.
     */
    SmartBillPosLabel tvaLaIncasareLabel = null;
    SmartBillPosLabelButton tvaLaIncasareYesButton = null;
    SmartBillPosLabelButton tvaLaIncasareNoButton = null;

    /**
     * Save button. Its enabled state is the result of the last validateForm call, and saveFirma
     * returns at once while it is disabled.
     */
    SmartBillPosLabelButton salveazaButton = null;

    /**
     * Main frame, used for the current company object, for the sale screen and as dialog owner;
     * both constructors also store it in ownerFrame.
     */
    SmartBillPosMainFrame mainFrame = null;
    /**
     * Exactly one of configurari and configDialog is set, depending on the constructor, and the
     * other stays null. Code that uses them branches on isDialog or checks for null first.
     */
    SmartBillPosConfigurari configurari = null;
    SmartBillPosDialogConfigurareFirma configDialog = null;
    JFrame ownerFrame = null;
    
    /**
     * True after a payer radio click was confirmed through confirmVatChange. saveFirma passes it
     * as bSkipMsg so the same warnings are not asked twice, then clears it.
     */
    boolean vatSelectionPending = false;
    
    /**
     * Set only by the dialog constructor, and before clearState runs, because clearState reads it
     * to choose the title text, whether CIF is editable and whether to run the dialog-mode setup.
     */
    boolean isDialog = false;
    
    /**
     * Configuration-screen mode. setSize must come before clearState, since every layout size
     * there is derived from getWidth and getHeight. initListeners runs first, and the
     * GridBagLayout it sets is then replaced by the null layout that clearState sets.
     */
    public SmartBillPosFirma(SmartBillPosMainFrame mainFrame, SmartBillPosConfigurari conf, int width, int height) {
        this.mainFrame = mainFrame;
        this.configurari = conf;
        initListeners();
        this.ownerFrame = mainFrame;
        
        setSize(width, height);
        clearState();
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
    }

    /**
     * Dialog mode. Same sequence as the other constructor, with configDialog kept as the owner for
     * messages and for closing after a successful save.
     */
    public SmartBillPosFirma(SmartBillPosMainFrame mainFrame, SmartBillPosDialogConfigurareFirma conf, int width, int height) {
        this.mainFrame = mainFrame;
        this.configDialog = conf;
        initListeners();
        this.ownerFrame = mainFrame;
        
        this.isDialog = true;
        
        setSize(width, height);
        clearState();
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
    }

    /**
     * Rebuilds the whole form. It reads skin sizes and creates each control with absolute bounds,
     * moving two cursors: nW is the x offset inside a row and nH is the y of the next row. It then
     * loads the stored company through initPanel, applies the dialog-mode and VAT visibility rules
     * and adds every control to the panel. Controls are created fresh and assigned to the fields,
     * so the listeners and validateForm act on the newest set.
     */
    @Override
    public void clearState() {
        // A null layout makes the setBounds calls below decide position and size. It replaces the
        // GridBagLayout set in initListeners.
        setLayout(null);

        // hBtn, which later sets the height of the radio and Save buttons, is resolved against the
        // screen height rather than the panel, so those buttons do not scale with the panel.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        // Both button paddings use the larger screen dimension as reference, for example 1920 on a
        // 1920x1080 screen.
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);

        int nW = 0, nH = 0;
        
        // Title size is resolved against the panel size; the four title pads then shrink it below.
        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "width", "0"), getWidth());
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "height", "0"), getHeight());
        
        // The left pad adds the skin's dialog internal pad, the same amount that is used as the
        // left margin nPadH for every row label.
        int nPadLeft = SmartBillPos.propertySkin.getDialogInternalPad() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "padLeft", "0"), getWidth());
        int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "padTop", "0"), getHeight());
        int nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "padRight", "0"), getWidth());
        int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "padBottom", "0"), getHeight());
        
        // Label and text widths are resolved against the panel width, but their heights against
        // the screen height, so row heights do not change with the panel height. These first
        // values also size the title in dialog mode.
        int wPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        int hPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        int nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
         
        // Text-field width, height and pads for the name row. The other rows re-read the same
        // genericText keys, so all input fields share one size.
        int nWTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), getWidth());
        int nHTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        int nPadTextDenumireW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), getWidth());
        int nPadTextDenumireH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), getHeight());
        
        //<editor-fold defaultstate="collapsed" desc="+ titleLabel">
        //set title label for dialog
        String fontHAlign = (String) SmartBillPos.propertySkin.getValue((isDialog?"dialogConfigurareFirma":"panelConfigurariFirmaTitle"), "fontHAlign", "center");
        // Title alignment comes from the dialog section in dialog mode and from the panel section
        // otherwise, defaulting to center. All other title styling reads the panel section in both
        // modes.
        String fontVAlign = (String) SmartBillPos.propertySkin.getValue((isDialog?"dialogConfigurareFirma":"panelConfigurariFirmaTitle"), "fontVAlign", "center");
        
        this.titleLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontAutoFit", true)),
                ((Boolean) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "fontAutoSize", false)),
                fontHAlign,
                fontVAlign
        );
        // Each label shows its resource text and falls back to a built-in string only when the
        // resource value is empty.
        titleLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_titlu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_titlu") : "DATE FIRMA"
        );
        // In dialog mode the title text is replaced by a second resource key, which has no
        // fallback.
        if(isDialog)
        {
            //config firma in dialog din corner
            titleLabel.setText(
                SmartBillPos.resourceBundle.getString("SMBP.configurare_firma_text_1")
            );
        }
        titleLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaTitle", "color", Color.LIGHT_GRAY)));
        // Example: a skin width of 500 with a left pad of 20 and a right pad of 10 leaves a title
        // 470 wide.
        wPanelTitleLabel = wPanelTitleLabel-nPadLeft-nPadRight;
        hPanelTitleLabel = hPanelTitleLabel-nPadTop-nPadBottom;
        
        // Dialog mode sizes the title to span one label-plus-text row: internal pad + text width +
        // label width + text pad, and nW is still 0 here. Example: 10 + 300 + 150 + 5 gives 465.
        if(isDialog)
        {
            //config firma in dialog din corner
            wPanelTitleLabel = nPadH + nWTextDenumire + wPanelDenumireLabel + nPadTextDenumireW + nW;
        }
            
        titleLabel.setBounds(nPadLeft, nPadTop,/*x,y*/ wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
            
        // nH now holds the bottom edge of the title, and every following row is placed below it.
        nH+=nPadTop + hPanelTitleLabel;
        
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="+ lineLabel">
        //set line label
        int wPanelLinieLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "width", "0"), getWidth());
        // The separator sits at nH plus its top pad, then nH advances by its height and both
        // vertical pads. Example: nH 60, padTop 5, height 2 and padBottom 5 put it at y 65 and
        // move nH to 72.
        int hPanelLinieLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "height", "0"), getHeight());
        
        nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "padLeft", "0"), getWidth());
        nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "padTop", "0"), getHeight());
        nPadRight = SmartBillPos.propertySkin.getDialogInternalPad() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "padRight", "0"), getWidth());
        nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "padBottom", "0"), getHeight());
        
        this.lineLabel = new SmartBillPosLabel();
        lineLabel.setUseCustomColors(false);
        lineLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("panelConfigurariFirmaLinie", "color", Color.LIGHT_GRAY)));
        
        lineLabel.setBounds(nPadLeft, nH+nPadTop,/*x,y*/ wPanelLinieLabel, hPanelLinieLabel);
        lineLabel.setPreferredSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
        lineLabel.setMinimumSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
            
        nH+=hPanelLinieLabel+nPadTop+nPadBottom;
        
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="+ DenumireLabel">
        this.denumireLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        denumireLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_denumire").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_denumire") : "Denumire firma "
        );
        
        denumireLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        // Each label starts at the left margin nPadH and sits nPadV below the current row top nH.
        denumireLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wPanelDenumireLabel, hPanelDenumireLabel);
        denumireLabel.setPreferredSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));
        denumireLabel.setMinimumSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));
            
        // nW adds the label width plus one margin on each side, and the text field is placed right
        // after it. Example: nPadH 10 and a label width of 150 give nW 170, so with a text PadH of
        // 5 the field starts at x 175.
        nW+=nPadH + nPadH + wPanelDenumireLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ DenumireText">
        denumireText = new SmartBillPosText();                    
        // The same genericText skin section styles all five input fields.
        denumireText.setFontStyle(
                (int) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", Boolean.FALSE),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        denumireText.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black)
        );

        // The skin ReadOnly flag decides editability; for CIF, the mode overrides it later in this
        // method.
        denumireText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", Boolean.FALSE)));
        denumireText.setTextAlignment(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")
        );
        denumireText.setBorder(
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", Boolean.TRUE))
        );
        // Every key release re-runs validateForm, so the Save button follows the current contents
        // of the fields.
        denumireText.addKeyListener((new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                validateForm();
            }
        }));
        
        if(denumireText.getText().length()>0)
        {
            denumireText.setCaretPosition(denumireText.getText().length());
        }
        
        denumireText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", Boolean.FALSE));

        // State colors for normal, focused and disabled are applied only when the skin's IsColors
        // flag enables them.
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            denumireText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
            
        denumireText.setToolTipText(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")
        );
        
        // Placed at x = text PadH + nW and y = nH + text PadV.
        denumireText.setBounds(nPadTextDenumireW+nW, nH+nPadTextDenumireH,/*x,y*/ nWTextDenumire, nHTextDenumire);
        denumireText.setPreferredSize(new Dimension(nWTextDenumire, nHTextDenumire));
        denumireText.setMinimumSize(new Dimension(nWTextDenumire, nHTextDenumire));
        denumireText.setMaximumSize(new Dimension(nWTextDenumire, nHTextDenumire));
        
        // After each text row nW goes back to 0 for the next label, and nH advances by the field
        // height plus its vertical pad above and below. Example: a height of 40 and PadV 6 advance
        // nH by 52.
        nW=0;
        nH+=nHTextDenumire+nPadTextDenumireH*2;

        denumireText.setFocusInFullSelect(true);
        denumireText.setFocusable(true);

        
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ CifLabel">
        int wCifLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        // The CIF row re-reads the same generic label size, so its label lines up with the name
        // label.
        int hCifLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.cifLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        cifLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_cif").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_cif") : "CIF "
        );
        
        cifLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        cifLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wCifLabel, hCifLabel);
        cifLabel.setPreferredSize(new Dimension(wCifLabel, hCifLabel));
        cifLabel.setMinimumSize(new Dimension(wCifLabel, hCifLabel));
            
        nW+=nPadH + nPadH + wCifLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ CifText">
        cifText = new SmartBillPosText();                    
        cifText.setFontStyle(
                (int) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", Boolean.FALSE),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        cifText.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black)
        );

        cifText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", Boolean.FALSE)));
        cifText.setTextAlignment(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")
        );
        cifText.setBorder(
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", Boolean.TRUE))
        );
        cifText.addKeyListener((new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                validateForm();
            }
        }));
        cifText.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
            }

            @Override
            public void focusLost(FocusEvent evt) {
            }
        });
        // CIF editability depends only on the mode and overrides the skin ReadOnly value: editable
        // in the dialog, read-only on the configuration screen. saveFirma reads isEditable to
        // decide whether to require and check the CIF.
        cifText.setEditable(isDialog);
        if(cifText.getText().length()>0)
        {
            cifText.setCaretPosition(cifText.getText().length());
        }
        
        cifText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", Boolean.FALSE));
        
        // These read the same genericText keys as the name field, so the CIF field gets the same
        // size and position rules.
        int nWTextCif = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), getWidth());
        int nHTextCif = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        int nPadCifW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), getWidth());
        int nPadCifH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), getHeight());
        
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            cifText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
        // On the configuration screen the read-only CIF gets fixed foreground and background
        // colors. They are set after the skin colors, so they replace them.
        if(!isDialog)
        {
            cifText.setForeground(Color.decode("#cdcdcd"));
            cifText.setBackground(Color.decode("#f7f7f7"));
        }
            
        cifText.setToolTipText(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")
        );
        
        cifText.setBounds(nPadCifW+nW, nH+nPadCifH,/*x,y*/ nWTextCif, nHTextCif);
        cifText.setPreferredSize(new Dimension(nWTextCif, nHTextCif));
        cifText.setMinimumSize(new Dimension(nWTextCif, nHTextCif));
        cifText.setMaximumSize(new Dimension(nWTextCif, nHTextCif));
        
        nW=0;
        nH+=nHTextCif+nPadCifH*2;

        cifText.setFocusInFullSelect(true);
        cifText.setFocusable(true);
        
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ LocalitateLabel">
        int wLocalitateLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        // Locality, county and address rows repeat the name row's steps with their own label text
        // and resource key.
        int hLocalitateLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.localitateLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        localitateLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_localitate").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_localitate") : "Localitate "
        );
        
        localitateLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        localitateLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wLocalitateLabel, hLocalitateLabel);
        localitateLabel.setPreferredSize(new Dimension(wLocalitateLabel, hLocalitateLabel));
        localitateLabel.setMinimumSize(new Dimension(wLocalitateLabel, hLocalitateLabel));
            
        nW+=nPadH + nPadH + wLocalitateLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ LocalitateText">
        localitateText = new SmartBillPosText();                    
        localitateText.setFontStyle(
                (int) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", Boolean.FALSE),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        localitateText.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black)
        );

        localitateText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", Boolean.FALSE)));
        localitateText.setTextAlignment(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")
        );
        localitateText.setBorder(
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", Boolean.TRUE))
        );
        localitateText.addKeyListener((new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                validateForm();
            }
        }));
        
        if(localitateText.getText().length()>0)
        {
            localitateText.setCaretPosition(localitateText.getText().length());
        }
        
        localitateText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", Boolean.FALSE));


        int nWTextLocalitate = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), getWidth());
        int nHTextLocalitate = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        int nPadLocalitateW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), getWidth());
        int nPadLocalitateH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), getHeight());
        
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            localitateText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
            
        localitateText.setToolTipText(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")
        );
        
        localitateText.setBounds(nPadLocalitateW+nW, nH+nPadLocalitateH,/*x,y*/ nWTextLocalitate, nHTextLocalitate);
        localitateText.setPreferredSize(new Dimension(nWTextLocalitate, nHTextLocalitate));
        localitateText.setMinimumSize(new Dimension(nWTextLocalitate, nHTextLocalitate));
        localitateText.setMaximumSize(new Dimension(nWTextLocalitate, nHTextLocalitate));
        
        localitateText.setFocusInFullSelect(true);
        localitateText.setFocusable(true);
        
        nW=0;
        nH+=nHTextLocalitate+nPadLocalitateH*2;

        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ JudetLabel">
        int wJudetLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        int hJudetLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.judetLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        judetLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_judet").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_judet") : "Judet "
        );
        
        judetLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        judetLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wJudetLabel, hJudetLabel);
        judetLabel.setPreferredSize(new Dimension(wJudetLabel, hJudetLabel));
        judetLabel.setMinimumSize(new Dimension(wJudetLabel, hJudetLabel));
            
        nW+=nPadH + nPadH + wJudetLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ JudetText">
        judetText = new SmartBillPosText();                    
        judetText.setFontStyle(
                (int) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", Boolean.FALSE),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        judetText.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black)
        );

        judetText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", Boolean.FALSE)));
        judetText.setTextAlignment(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontAlign", "center")
        );
        judetText.setBorder(
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", Boolean.TRUE))
        );
        judetText.addKeyListener((new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                validateForm();
            }
        }));
        
        if(judetText.getText().length()>0)
        {
            judetText.setCaretPosition(judetText.getText().length());
        }
        
        judetText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", Boolean.FALSE));


        int nWTextJudet = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), getWidth());
        int nHTextJudet = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        int nPadJudetW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), getWidth());
        int nPadJudetH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), getHeight());
        
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            judetText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
            
        judetText.setToolTipText(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")
        );
        
        judetText.setBounds(nPadJudetW+nW, nH+nPadJudetH,/*x,y*/ nWTextJudet, nHTextJudet);
        judetText.setPreferredSize(new Dimension(nWTextJudet, nHTextJudet));
        judetText.setMinimumSize(new Dimension(nWTextJudet, nHTextJudet));
        judetText.setMaximumSize(new Dimension(nWTextJudet, nHTextJudet));
        
        judetText.setRequestFocusEnabled(true);
        judetText.setFocusable(true);
        
        nW=0;
        nH+=nHTextJudet+nPadJudetH*2;

        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ AdresaLabel">
        int wAdresaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        int hAdresaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.adresaLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        
        adresaLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_adresa").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_adresa") : "Adresa "
        );
        
        adresaLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        adresaLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wAdresaLabel, hAdresaLabel);
        adresaLabel.setPreferredSize(new Dimension(wAdresaLabel, hAdresaLabel));
        adresaLabel.setMinimumSize(new Dimension(wAdresaLabel, hAdresaLabel));
            
        nW+=nPadH + nPadH + wAdresaLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ AdresaText">
        adresaText = new SmartBillPosTextMultiple();                    
        // The address uses the multi-line control with the same styling and key listener as the
        // single-line fields, but without a text alignment call.
        adresaText.setFontStyle(
                (int) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", Boolean.FALSE),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
        );
        adresaText.setBackground(
                (Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black)
        );

        adresaText.setEditable(!((Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", Boolean.FALSE)));
        adresaText.setBorder(
                ((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", Boolean.TRUE))
        );
        adresaText.addKeyListener((new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                validateForm();
            }
        }));
        
        if(adresaText.getText().length()>0)
        {
            adresaText.setCaretPosition(adresaText.getText().length());
        }
        
        adresaText.setRounded((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Rounded", Boolean.FALSE));


        int nWTextAdresa = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), getWidth());
        int nHTextAdresa = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), screenSize.height);
        int nPadAdresaW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadH", "0"), getWidth());
        int nPadAdresaH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "PadV", "0"), getHeight());
        
        if (((Boolean) SmartBillPos.propertySkin.getValue("genericText", "IsColors", false))) {
            adresaText.setStateColors(
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getValue("genericText", "ColorDisabled", Color.LIGHT_GRAY)
            );
        }
            
        adresaText.setToolTipText(
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontTooltip", "")
        );
        
        // The address field's right edge later sets the x position of the Save button.
        adresaText.setBounds(nPadAdresaW+nW, nH+nPadAdresaH,/*x,y*/ nWTextAdresa, nHTextAdresa);
        adresaText.setPreferredSize(new Dimension(nWTextAdresa, nHTextAdresa));
        adresaText.setMinimumSize(new Dimension(nWTextAdresa, nHTextAdresa));
        adresaText.setMaximumSize(new Dimension(nWTextAdresa, nHTextAdresa));
        
        adresaText.setRequestFocusEnabled(true);
        adresaText.setFocusable(true);
        
        nW=0;
        nH+=nHTextAdresa+nPadAdresaH*2;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ PlatitorTvaLabel">
        int wPlatitorTvaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        int hPlatitorTvaLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.platitorTvaLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        
        platitorTvaLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_platitor").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_platitor") : "Platitor de TVA "
        );
        
        platitorTvaLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        platitorTvaLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wPlatitorTvaLabel, hPlatitorTvaLabel);
        platitorTvaLabel.setPreferredSize(new Dimension(wPlatitorTvaLabel, hPlatitorTvaLabel));
        platitorTvaLabel.setMinimumSize(new Dimension(wPlatitorTvaLabel, hPlatitorTvaLabel));
            
        nW+=nPadH + nPadH + wPlatitorTvaLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ PlatitorTvaYesButton">
        platitorTvaYesButton = new SmartBillPosLabelButton();
        // The radio style is applied first; the images and text then come from the
        // labelButtonRadio section.
        platitorTvaYesButton.applyLabelStyle("Radio");
                        
        // The width and height read from the skin are overwritten two lines below, so every radio
        // button is hBtn high and one and a half hBtn wide.
        int nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "width", "0"), getWidth());
        int nHLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "height", "0"), getHeight());
        
        // Example: hBtn 40 gives a button 60 wide and 40 high. Because of integer division, hBtn
        // 41 gives a width of 41 + 20 = 61.
        nWLabelButtonRaport = hBtn + hBtn / 2;
        nHLabelButtonRaport = hBtn;
        
        // The image size is resolved against the button height, not against the panel.
        int nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), nHLabelButtonRaport);
        int nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButtonRaport);
                
        platitorTvaYesButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                nWLabelButtonRaportImg,
                nHLabelButtonRaportImg,
                (int) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0)
        );
        
        platitorTvaYesButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", "")
        );
        
        platitorTvaYesButton.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da") : "DA "
        );
        
        // The DA button lines up with the text-field column by reusing the locality field's x, and
        // sits at nH with no vertical pad.
        platitorTvaYesButton.setBounds(localitateText.getX(), nH,/*x,y*/ nWLabelButtonRaport, nHLabelButtonRaport);
        platitorTvaYesButton.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        platitorTvaYesButton.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        platitorTvaYesButton.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));


        platitorTvaYesButton.setTransparent(((Boolean) SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", Boolean.FALSE)));

        // Switching to VAT payer. A click on the already selected button does nothing. Otherwise
        // the change is confirmed before any state changes, so a refusal leaves the previous
        // choice selected.
        platitorTvaYesButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                
                if(platitorTvaYesButton.getIsSelected())
                {
                    return;
                }

                // validateForm runs here before the selection changes, so it sees the previous
                // choice.
                validateForm();
                // Passing false as bSkipMsg makes confirmVatChange show its warnings about today's
                // receipts and unfinished sales.
                vatSelectionPending = false;
                if(confirmVatChange(true, vatSelectionPending))
                {
                    // On acceptance the flag, both radio states and the VAT-on-collection row are
                    // updated together. The row appears so the user can choose one of its buttons,
                    // which validateForm then requires.
                    neplatitorTva=false;
                    
                    platitorTvaYesButton.setIsSelected(true);
                    platitorTvaNoButton.setIsSelected(false);
                    
                    tvaLaIncasareLabel.setVisible(true);
                    tvaLaIncasareYesButton.setVisible(true);
                    tvaLaIncasareNoButton.setVisible(true);
                    
                    // Marks the change as already confirmed, so the next saveFirma call skips the
                    // same dialogs.
                    vatSelectionPending = true;
                }
            }
        });
        
        // Five margins plus the button width separate the NU button from the end of the label
        // column. Example: nW 170 after the label, nPadH 10 and a width of 60 put NU at x 280.
        nW+=nPadH + nPadH + nPadH + nPadH + nPadH + nWLabelButtonRaport;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ PlatitorTvaNoButton">
        platitorTvaNoButton = new SmartBillPosLabelButton();
        platitorTvaNoButton.applyLabelStyle("Radio");
                        
        nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "width", "0"), getWidth());
        nHLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "height", "0"), getHeight());

        nWLabelButtonRaport = hBtn + hBtn / 2;
        nHLabelButtonRaport = hBtn;

        nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), nHLabelButtonRaport);
        nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButtonRaport);

        platitorTvaNoButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                nWLabelButtonRaportImg,
                nHLabelButtonRaportImg,
                (int) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0)
        );
        
        platitorTvaNoButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", "")
        );
        
        platitorTvaNoButton.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu") : "NU "
        );
        
        // NU is placed at the accumulated nW and at the same y as DA.
        platitorTvaNoButton.setBounds(nW, nH,/*x,y*/ nWLabelButtonRaport, nHLabelButtonRaport);
        platitorTvaNoButton.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        platitorTvaNoButton.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        platitorTvaNoButton.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));


        platitorTvaNoButton.setTransparent(((Boolean) SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", Boolean.FALSE)));

        // Switching to non-payer follows the DA handler but hides the VAT-on-collection row. It
        // runs validateForm after the change, so Save reflects the new selection.
        platitorTvaNoButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                
                if(platitorTvaNoButton.getIsSelected())
                {
                    return;
                }

                vatSelectionPending = false;
                if(confirmVatChange(false, vatSelectionPending))
                {
                    neplatitorTva=true;
                    
                    platitorTvaYesButton.setIsSelected(false);
                    platitorTvaNoButton.setIsSelected(true);
                    
                    tvaLaIncasareLabel.setVisible(false);
                    tvaLaIncasareYesButton.setVisible(false);
                    tvaLaIncasareNoButton.setVisible(false);
                    
                    vatSelectionPending = true;
                }
                
                validateForm();
            }
        });
        
        nW=0;
        // The next row advances by the label height plus nPadV, not by the button height.
        nH+=hPlatitorTvaLabel+nPadV;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ TvaLaIncasareLabel">
        int wTvaLaIncasareLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), getWidth());
        int hTvaLaIncasareLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
        nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadV", "0"), getHeight());
        
        this.tvaLaIncasareLabel = new SmartBillPosLabel(
                ((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)),
                ((String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial")),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)),
                ((Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)),
                ((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        tvaLaIncasareLabel.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_tva_incasare").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_tva_incasare") : "TVA la incasare?"
        );
        
        tvaLaIncasareLabel.setBackground(((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY)));
        
        // The row is placed here even while hidden; the checks after initPanel and initPanel
        // itself set its visibility.
        tvaLaIncasareLabel.setBounds(nPadH, nH+nPadV,/*x,y*/ wTvaLaIncasareLabel, hTvaLaIncasareLabel);
        tvaLaIncasareLabel.setPreferredSize(new Dimension(wTvaLaIncasareLabel, hTvaLaIncasareLabel));
        tvaLaIncasareLabel.setMinimumSize(new Dimension(wTvaLaIncasareLabel, hTvaLaIncasareLabel));
            
        nW+=nPadH + nPadH + wTvaLaIncasareLabel;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ TvaLaIncasareYesButton">
        tvaLaIncasareYesButton = new SmartBillPosLabelButton();
        tvaLaIncasareYesButton.applyLabelStyle("Radio");
                        
        nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "width", "0"), getWidth());
        nHLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "height", "0"), getHeight());

        nWLabelButtonRaport = hBtn + hBtn / 2;
        nHLabelButtonRaport = hBtn;

        nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), nHLabelButtonRaport);
        nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButtonRaport);

        tvaLaIncasareYesButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                nWLabelButtonRaportImg,
                nHLabelButtonRaportImg,
                (int) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0)
        );
        
        tvaLaIncasareYesButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", "")
        );
        
        tvaLaIncasareYesButton.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da") : "DA "
        );
        
        // Uses the same column as the payer DA button, so the two radio rows line up.
        tvaLaIncasareYesButton.setBounds(localitateText.getX(), nH,/*x,y*/ nWLabelButtonRaport, nHLabelButtonRaport);
        tvaLaIncasareYesButton.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        tvaLaIncasareYesButton.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        tvaLaIncasareYesButton.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));


        tvaLaIncasareYesButton.setTransparent(((Boolean) SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", Boolean.FALSE)));

        // VAT-on-collection buttons switch without any confirmation; each click moves the
        // selection and re-validates.
        tvaLaIncasareYesButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                tvaLaIncasareYesButton.setIsSelected(true);
                tvaLaIncasareNoButton.setIsSelected(false);
                validateForm();
            }
        });
        
        nW+=nPadH + nPadH + nPadH + nPadH + nPadH + nWLabelButtonRaport;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="+ TvaLaIncasareNoButton">
        tvaLaIncasareNoButton = new SmartBillPosLabelButton();
        tvaLaIncasareNoButton.applyLabelStyle("Radio");
                        
        nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "width", "0"), getWidth());
        nHLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "height", "0"), getHeight());
        
        nWLabelButtonRaport = hBtn + hBtn / 2;
        nHLabelButtonRaport = hBtn;

        nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), nHLabelButtonRaport);
        nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButtonRaport);
                
        tvaLaIncasareNoButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                nWLabelButtonRaportImg,
                nHLabelButtonRaportImg,
                (int) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0)
        );
        
        tvaLaIncasareNoButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", "")
        );
        
        tvaLaIncasareNoButton.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu") : "NU "
        );
        
        tvaLaIncasareNoButton.setBounds(nW, nH,/*x,y*/ nWLabelButtonRaport, nHLabelButtonRaport);
        tvaLaIncasareNoButton.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        tvaLaIncasareNoButton.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
        tvaLaIncasareNoButton.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));


        tvaLaIncasareNoButton.setTransparent(((Boolean) SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", Boolean.FALSE)));

        tvaLaIncasareNoButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                tvaLaIncasareYesButton.setIsSelected(false);
                tvaLaIncasareNoButton.setIsSelected(true);
                validateForm();
            }
        });
        
        nW+=nWLabelButtonRaport - hPadBtn;
        //</editor-fold>

        //advance on nH for BTN   
        nH=getHeight()-hBtn-nPadH;

        //<editor-fold defaultstate="collapsed" desc="+ SalveazaButton">
        salveazaButton = new SmartBillPosLabelButton();
        // The Save button is placed from the bottom of the panel, not from where the rows ended:
        // its y is the panel height minus hBtn minus nPadH. Example: 600 - 40 - 10 = 550.
        salveazaButton.applySaveSkin();
        
        salveazaButton.setText(
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_buton_salveaza") : "SALVEAZA"
        );

        // The width is the skin's base label-button width plus an extra value resolved against the
        // panel width. The computed height is replaced by hBtn before the button is placed.
        int nWLabelButtonSalvare = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), getWidth());
        int nHLabelButtonSalvare = SmartBillPos.propertySkin.gethLabelButon() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), getHeight());

        int nWLabelButtonSalvareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageWidth", "0"), nWLabelButtonSalvare);
        int nHLabelButtonSalvareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageHeight", "0"), nHLabelButtonSalvare);
                
        salveazaButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageFile", ""),
                nWLabelButtonSalvareImg,
                nHLabelButtonSalvareImg,
                (int) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imagePadding", 0)
        );
        
        salveazaButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "imageFileDisabled", "")
        );
        
        nHLabelButtonSalvare = hBtn;
        // Right-aligned with the address field: x = address x + address width - button width.
        // Example: an address at 175 with a width of 300 and a button 120 wide gives x 355.
        salveazaButton.setBounds(adresaText.getX()+adresaText.getWidth()-nWLabelButtonSalvare, nH,/*x,y*/ nWLabelButtonSalvare, nHLabelButtonSalvare);
        salveazaButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        salveazaButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        salveazaButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        // validateForm runs first and refreshes the enabled state. saveFirma then passes its own
        // enabled check only when the form is valid.
        salveazaButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(validateForm())
                {
                    saveFirma();
                }
            }
        });
                            
        //</editor-fold>

        
        
        //init panel data for current firma
        initPanel();
        
        // initPanel has just filled the fields and set neplatitorTva, so the steps below use the
        // stored company. Dialog mode starts with Save disabled until the first key or click calls
        // validateForm.
        if (isDialog) {
            configureDialogMode();
        }
        
        // When no company row exists, neplatitorTva keeps its current value, which is true on the
        // first build, so the VAT-on-collection row stays hidden.
        if(neplatitorTva)
        {
            tvaLaIncasareLabel.setVisible(false);
            tvaLaIncasareYesButton.setVisible(false);
            tvaLaIncasareNoButton.setVisible(false);                    
        }
        
        // When the skin's testPanel flag is set, the title background is painted red.
        if(SmartBillPos.propertySkin.testPanel)
        {
            titleLabel.setBackground(Color.RED);
        }

        // Every control built above is added to the null-layout panel at the bounds set earlier.
        add(titleLabel);
        add(lineLabel);

        add(denumireLabel);
        add(denumireText);
        add(cifLabel);
        add(cifText);
        add(localitateLabel);
        add(localitateText);
        add(judetLabel);
        add(judetText);
        add(adresaLabel);
        add(adresaText);
        add(platitorTvaLabel);
        add(platitorTvaYesButton);
        add(platitorTvaNoButton);
        add(tvaLaIncasareLabel);
        add(tvaLaIncasareYesButton);
        add(tvaLaIncasareNoButton);
            
        add(salveazaButton);
        
        setBackground(Color.BLACK);
    }

    /**
     * Loads the newest company row, the one with the highest id, into the form, records it in the
     * main frame's current company and tells the configuration screen whether the company is a
     * non-payer. saveFirma inserts a new row on each save, so the highest id is the latest saved
     * version. Called from clearState, each time the panel is shown, and after a successful save.
     */
    void initPanel()
    {
        //set current values
        String sql_comp = " SELECT  * FROM core_companydetails ORDER BY id DESC LIMIT 1";
        try {
            ResultSet rs = DBAccess.executeQuery(sql_comp, new Object[]{}, "__application__", DBAccess.getFirmakey());
            // With no row, nothing in the form or in the current company changes, and
            // neplatitorTva keeps its previous value.
            if(rs.next())
            {
                // Null checks let these assignments be skipped for any control that has not been
                // built.
                if(denumireText != null)
                {
                    denumireText.setText(rs.getString("name"));
                }
                
                if(cifText != null)
                {
                    cifText.setText(rs.getString("cif"));
                }
                
                if(localitateText != null)
                {
                    localitateText.setText(rs.getString("city"));
                }
                if(judetText != null)
                {
                    judetText.setText(rs.getString("county"));
                }
                if(adresaText != null)
                {
                    adresaText.setText(rs.getString("address"));
                }
                
                // The payer flag sets neplatitorTva, vatWarningShown and the radio selection
                // together, so after each load all three match the stored row.
                if(rs.getBoolean("is_vat_payer"))
                {
                    neplatitorTva=false;
                    vatWarningShown=false;  
                    
                    if(platitorTvaNoButton != null)
                    {
                        platitorTvaNoButton.setIsSelected(false);
                    }
                    if(platitorTvaYesButton != null)
                    {
                        platitorTvaYesButton.setIsSelected(true);
                    }
                }
                else
                {
                    neplatitorTva=true;
                    vatWarningShown=true;
                    
                    if(platitorTvaYesButton != null)
                    {
                        platitorTvaYesButton.setIsSelected(false);
                    }
                    if(platitorTvaNoButton != null)
                    {
                        platitorTvaNoButton.setIsSelected(true);
                    }
                }
                // The VAT-on-collection row is visible exactly when the stored company is a payer.
                tvaLaIncasareLabel.setVisible(rs.getBoolean("is_vat_payer"));
                tvaLaIncasareNoButton.setVisible(rs.getBoolean("is_vat_payer"));
                tvaLaIncasareYesButton.setVisible(rs.getBoolean("is_vat_payer"));
                
                // The stored tva_la_incasare value selects one of the two buttons, even while the
                // row is hidden.
                if(rs.getBoolean("tva_la_incasare"))
                {
                    if(tvaLaIncasareNoButton != null)
                    {
                        tvaLaIncasareNoButton.setIsSelected(false);
                    }
                    if(tvaLaIncasareYesButton != null)
                    {
                        tvaLaIncasareYesButton.setIsSelected(true);
                    }
                }
                else
                {
                    if(tvaLaIncasareYesButton != null)
                    {
                        tvaLaIncasareYesButton.setIsSelected(false);
                    }
                    if(tvaLaIncasareNoButton != null)
                    {
                        tvaLaIncasareNoButton.setIsSelected(true);
                    }
                }
                
                // The main frame's current company gets the id, name, CIF, city, county, address
                // and payer flag; the VAT-on-collection value is not copied there.
                mainFrame.getCrtFirma().setId(rs.getInt("id"));
                mainFrame.getCrtFirma().setNume(rs.getString("name"));
                mainFrame.getCrtFirma().setCif(rs.getString("cif"));
                mainFrame.getCrtFirma().setLocalitate(rs.getString("city"));
                mainFrame.getCrtFirma().setJudet(rs.getString("county"));
                mainFrame.getCrtFirma().setAdresa(rs.getString("address"));
                mainFrame.getCrtFirma().setIsPlatitorTva(rs.getBoolean("is_vat_payer"));
            }
            rs.close();
        } catch (SQLException ex) {
            // On a query error the failure is logged and the form keeps whatever it held.
            Logger.getLogger(SmartBillPosFirma.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This runs even when no row was found or the query failed, and passes the current
        // neplatitorTva to the configuration screen. In dialog mode configurari is null, so it is
        // skipped.
        if(configurari != null)
        {
            configurari.setIsNeplatitorTva(neplatitorTva);
        }
    }
    
    /**
     * Asks the user to confirm a change of VAT status and returns false if they decline. bTva is
     * the target status, true for payer, and only picks the wording of the receipts warning. Two
     * checks run in order: receipts dated today, then an unfinished sale on the sale screen. Each
     * shows a confirm dialog, and any answer other than 1 returns false at once. With bSkipMsg
     * true no dialog is shown and the result is true whatever the checks find.
     */
    public Boolean confirmVatChange(Boolean bTva, boolean bSkipMsg)
    {
        // bRet first records whether any receipt exists today. It is reset to true before the
        // second check, so that finding affects the result only through the dialog answer.
        Boolean bRet = true;
        
        //<editor-fold defaultstate="collapsed" desc="+ test if we have daily reports">
        try {
            // Compares the date part of each receipt's datetime with the database's current date;
            // one matching row is enough.
            String sqlVnz = "SELECT * FROM fiscal_receipt WHERE DATE(datetime) = Date('now') ";
            ResultSet rs = DBAccess.executeQuery(sqlVnz, new Object[] { }, "__application__", DBAccess.getFirmakey());

            if (rs.next()) {
                bRet = false;
            }
            rs.close();
        }catch(Exception e)
        {
            
        }
        
        // Any exception in the query is ignored and leaves bRet true, the same as having no
        // receipts today. The warning text depends on the direction: one resource key for becoming
        // a payer, another for becoming a non-payer.
        if(!bRet && !bSkipMsg)
        {
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                    SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                    mainFrame,
                    SmartBillPos.resourceBundle.getString("SMBP.info_title_change_tva"),
                    bTva?SmartBillPos.resourceBundle.getString("SMBP.info_text_change_tva_bonuri_daily_1"):SmartBillPos.resourceBundle.getString("SMBP.info_text_change_tva_bonuri_daily_2"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_no")
            );
            // Answer 1 means the user accepted; any other answer stops here with false.
            if(dlg.getAnswer() != 1)
            {
                return false;
            }
        }
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="+ test if we have open bonuri">
        
        bRet = true;
        // When bSkipMsg is true the condition short-circuits, so the sale screen is not queried at
        // all.
        if(!bSkipMsg && mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().getUnfinalizedBon())
        {
            
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                    SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                    mainFrame,
                    SmartBillPos.resourceBundle.getString("SMBP.info_title_change_tva"),
                    SmartBillPos.resourceBundle.getString("SMBP.info_text_change_tva_bonuri_daily_3"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_no")
            );
            if(dlg.getAnswer() != 1)
            {
                return false;
            }
            
            bRet = true;
        }
        
        
        //</editor-fold>
        
        return bRet;
    }
    
    /**
     * Returns the Save button's y coordinate, or the panel height while clearState has not built
     * the button yet.
     */
    public int getButtonCoordenate()
    {
        if(salveazaButton != null)
        {
            return salveazaButton.getY();
        }
        return getHeight();
    }

    /**
     * Registers panel listeners: focus is passed to the name field, and showing the panel reloads
     * the stored company. The GridBagLayout set here is replaced by a null layout in clearState,
     * which the constructors call afterwards.
     */
    private void initListeners() {
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });

        // Only componentShown is handled, so the reload happens each time the panel becomes
        // visible.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                onPropertyChange(evt);
            }
        });

        setLayout(new GridBagLayout());
    }

    private void onPropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Passes panel focus to the name field once that field exists.
     */
    private void onFocusGained(FocusEvent evt) {
        if(denumireText != null)
        {
            denumireText.requestFocus();
        }
    }

    /**
     * When a company row exists, reloads it over the fields, replacing unsaved edits and picking
     * up rows saved since the last load, then focuses the name field. The null check skips this
     * before clearState has run.
     */
    private void onComponentResized(ComponentEvent evt) {
        if(denumireText != null)
        {
            initPanel();
            
            denumireText.requestFocus();
        }
    }

    /**
     * Saves the form as a new company row. Order: confirm the VAT change, flush the sale screen,
     * check the fields and CIF, show the payer notice on the configuration screen, look up VAT
     * codes for a payer, insert the row, remap product VAT codes after a switch to payer, then
     * reload and finish according to the mode. Every early return happens before the insert, so a
     * refused confirmation or a failed check writes nothing to core_companydetails.
     */
    public void saveFirma() {
        
        // A disabled Save button blocks the save even when this method is called directly. The
        // click handler calls validateForm first, so the enabled state is current.
        if(!salveazaButton.isEnabled())
        {
            return;
        }
        
        boolean bErr = false;
        // The copy is taken here because the notice block further down can flip vatWarningShown
        // before the insert.
        boolean bWasNeplatitor = vatWarningShown;
        // When a payer radio click has already confirmed the change, vatSelectionPending skips the
        // dialogs and this returns true. If the user declines, the method ends without saving
        // anything.
        if(confirmVatChange(platitorTvaYesButton.getIsSelected(), vatSelectionPending))
        {
            //clear unfinalized bon before
            mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().saveAllBons();
            // All sales are saved and the current sale refreshed before the field checks, so this
            // happens even when a later check stops the save.
            mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().refreshBon();
            
            // Cleared right after use, so a save that stops at a field check asks for confirmation
            // again the next time.
            vatSelectionPending = false;
            
            // Field checks run in form order; the first failure shows a warning, focuses that
            // field and returns. These checks trim, while validateForm does not for most fields,
            // so a value of only spaces enables Save but is rejected here.
            if(denumireText.getText().trim().isEmpty())
            {
                showError(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_denumire"));
                denumireText.requestFocus();
                return;
            }
            // CIF is required only while it is editable, that is in dialog mode; this check uses
            // the raw length without trimming.
            if(cifText.isEditable() && cifText.getText().length()==0)
            {
                showError(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_cif"));
                cifText.requestFocus();
                return;
            }
            if(localitateText.getText().trim().isEmpty())
            {
                showError(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_localitate"));
                localitateText.requestFocus();
                return;
            }
            if(judetText.getText().trim().isEmpty())
            {
                showError(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_judet"));
                judetText.requestFocus();
                return;
            }
            if(adresaText.getText().trim().isEmpty())
            {
                showError(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_adresa"));
                adresaText.requestFocus();
                return;
            }
            // Only the configuration screen shows these notices: a payer selection while
            // vatWarningShown is true gets the payer notice, and a non-payer selection while it is
            // false gets the other one. No answer is read, so the code goes on to the CIF check.
            if(!isDialog)
            {
                if(platitorTvaYesButton.getIsSelected() && vatWarningShown)
                {
                    vatWarningShown = false;
                    showError(SmartBillPos.resourceBundle.getString("SMBP.err_mesaj_avertizare_platitor"));
                }
                else if(platitorTvaNoButton.getIsSelected() && !vatWarningShown)
                {
                    vatWarningShown = true;
                    showError(SmartBillPos.resourceBundle.getString("SMBP.err_mesaj_avertizare_neplatitor"));
                }
            }
            //verifica validitate cod
            if(cifText.isEditable() && (cifText.getText().length()!=0 && !Common.isValidCif(cifText.getText().trim()))) {
                
                // An invalid, non-empty, editable CIF does not block the save by itself. The error
                // dialog asks the user: answer 1 continues with the invalid CIF, and any other
                // answer focuses the CIF field and returns. The message joins a title, an empty
                // spacer line and the CIF text.
                String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.err_salvare_configurare_firma_title") + "\n" + " \n" + SmartBillPos.resourceBundle.getString("SMBP.err_salvare_configurare_firma_cif");
                
                // The [SMBP.DEN] placeholder in the resource text is removed, not filled.
                strDescriere = strDescriere.replace("[SMBP.DEN]", "");
                
                SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                        ownerFrame,
                        SmartBillPos.resourceBundle.getString("SMBP.configurare_firma_text_configurare_1").toUpperCase(),
                        strDescriere,
                        SmartBillPos.resourceBundle.getString("SMBP.err_salvare_configurare_firma_highlight_text"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no")
                );
                if (dlg.getAnswer() != 1) {
                    cifText.requestFocus();
                    return;
                }
                
            }
            
            // idTva stays 0 and strIdsTvaZero stays empty unless the company is a payer and the
            // lookups succeed.
            int idTva = 0;
            String strIdsTvaZero = "";
            if(platitorTvaYesButton.getIsSelected())
            {
                try {
                    // Finds non-deleted implicit VAT codes, with implicit codes first and then
                    // sorted by percentage + 0, which makes the sort numeric.
                    ResultSet rs = DBAccess.executeQuery(
                            "SELECT "
                                    + "   vatC.id "
                                    + " FROM core_vatcode vatC "
                                    + "  WHERE vatC.is_deleted = 0 AND vatC.is_implicit=1 ORDER BY is_implicit DESC, percentage"
                                    + " + 0 ",
                            new Object[]{},
                            "__application__",
                            DBAccess.getFirmakey()
                    );

                    // Only the first row is used; with no implicit code, idTva remains 0.
                    if(rs.next())
                    {
                        idTva = rs.getInt("id");
                    }
                    rs.close();

                    //id-uri vat cu percentage =0
                    rs = DBAccess.executeQuery(
                            "SELECT "
                                    + "   vatC.id "
                                    + " FROM core_vatcode vatC "
                                    + "  WHERE vatC.is_deleted = 0 AND vatC.percentage=0 ORDER BY is_implicit DESC, percentage"
                                    + " + 0 ",
                            new Object[]{},
                            "__application__",
                            DBAccess.getFirmakey()
                    );

                    // Builds a comma-separated id list, adding the comma only between items.
                    // Example: ids 3 and 7 give "3,7".
                    while(rs.next())
                    {
                        if(strIdsTvaZero.length() >0)
                        {
                            strIdsTvaZero = strIdsTvaZero + ",";
                        }
                        strIdsTvaZero = strIdsTvaZero + rs.getString("id");
                    }
                    rs.close();
                } catch (SQLException ex) {
                    // A lookup error is logged, and the save continues with the values gathered so
                    // far.
                    Logger.getLogger(SmartBillPosFirma.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // Each save inserts a new row instead of updating one, and initPanel later reads the
            // highest id. Country is fixed to ROMANIA and reg_com to an empty string.
            String sql_comp = " INSERT INTO core_companydetails ("
                    + "   name,"
                    + "   cif,"
                    + "   city,"
                    + "   county,"
                    + "   country,"
                    + "   address,"
                    + "   is_vat_payer,"
                    + "   tva_la_incasare,"
                    + "   reg_com "
                    + " ) "
                    + " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ? )  ";
            try {
                // Values are bound by position in column order. Only the CIF is trimmed, and both
                // flags are stored as the strings "1" or "0" taken from the radio selections.
                // VAT-on-collection is read from its DA button even while the row is hidden for a
                // non-payer.
                DBAccess.executeUpdate(
                        sql_comp,
                        new Object[]{
                            denumireText.getText(),
                            cifText.getText().trim(),
                            localitateText.getText(),
                            judetText.getText(),
                            "ROMANIA",
                            adresaText.getText(),
                            platitorTvaYesButton.getIsSelected()?"1":"0",
                            tvaLaIncasareYesButton.getIsSelected()?"1":"0",
                            ""
                        },
                        "__application__",
                        DBAccess.getFirmakey()
                );

                //update idtva pt 0, idurile cu 0 cu idtva actual, daca al schimbat de la neplatitor la platitor
                if(bWasNeplatitor && platitorTvaYesButton.getIsSelected())
                {
                    // Example: if codes 3 and 7 have percentage 0 and the implicit code is 5,
                    // products with vat_code_id 0, 3 or 7 all get 5. When no implicit code was
                    // found, idTva stays 0. When the zero percentage query failed, only the
                    // vat_code_id = 0 clause remains. This runs only when the stored company was a
                    // non-payer at the start of the save and payer is selected.
                    String sql_update = " UPDATE core_product SET vat_code_id = ? "
                        + " WHERE vat_code_id = 0 " +(
                                strIdsTvaZero.length()>0?" OR vat_code_id IN ("+strIdsTvaZero+")":""
                            );

                    // idTva is bound as a parameter, while the zero-percentage ids from the
                    // earlier lookup are placed in the SQL text itself.
                    DBAccess.executeUpdate(
                        sql_update,
                        new Object[]{
                            idTva
                        },
                        "__application__",
                        DBAccess.getFirmakey()
                    );
                }
            } catch (SQLException ex) {
                // bErr stops the finally block from reloading and closing. Only a failure of the
                // insert or of the product update sets it.
                bErr = true;
                Logger.getLogger(SmartBillPosFirma.class.getName()).log(Level.SEVERE, null, ex);
                new SmartBillPosDialogInfo(
                    SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                    false,
                    ownerFrame,
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                    SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma"),
                    "",
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
                );
            }
            finally{
                // The finally block runs after the try or after the catch. With no error it
                // reloads the form from the new row, which also resets neplatitorTva and
                // vatWarningShown to the saved status and updates the main frame's current
                // company.
                if(!bErr)
                {
                    initPanel();
                    if(isDialog)
                    {
                        // Dialog mode closes the open info dialogs and the configuration dialog,
                        // then sets the dialog's answer to 1.
                        configDialog.closeInfoDialogs();
                        configDialog.disposeAndNotify(false);
                        
                        configDialog.setAnswer(1);
                    }
                    else
                    {
                        // Configuration-screen mode shows a success message and makes tab index 2
                        // visible only for a VAT payer.
                        new SmartBillPosDialogInfo(
                            SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES,
                            false,
                            ownerFrame,
                            SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                            SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                            "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
                        );
                        configurari.setTabVisible(2, platitorTvaYesButton.getIsSelected());
                    }
                }
            }
        }
    }
    

    /**
     * Adjusts the form for the dialog: centered title alignment values, a hidden separator and a
     * disabled Save button. It must run after clearState has created these controls, and
     * clearState calls it right after initPanel.
     */
    public void configureDialogMode() {
        titleLabel.setAlignmentX(0.5f);
        titleLabel.setAlignmentY(0.5f);
        
        //hide line
        lineLabel.setVisible(false);
        
        //disable save button
        salveazaButton.setEnabled(false);
    }

    /**
     * Decides whether Save is enabled and returns the same value. Required: a non-empty name, CIF
     * (trimmed), locality, county and address, plus a VAT choice. A payer must also have a
     * VAT-on-collection button selected, and a non-payer must have NU selected. Example: all texts
     * filled with DA selected but no collection button gives false. With neither payer button
     * selected the second branch runs and also gives false.
     */
    public boolean validateForm() {
        boolean enableSave = //test required controls for input
                (!denumireText.getText().isEmpty()) &&
                (!cifText.getText().trim().isEmpty()) &&
                (!localitateText.getText().isEmpty()) &&
                (!judetText.getText().isEmpty()) &&
                (!adresaText.getText().isEmpty()) &&
                (
                    //platitor tva must be selected / not selected
                    platitorTvaYesButton.getIsSelected() ? (
                        //daca e platitor tva, se selecteaza si daca vanzari see realizeaza tva la incasare
                        tvaLaIncasareYesButton.getIsSelected() || tvaLaIncasareNoButton.getIsSelected()
                    ): (
                        //daca nu e platitor tva, doar daca e selectat
                        platitorTvaNoButton.getIsSelected()
                    )
                );
        
        // Called on each key release and on the radio clicks, so the button state follows the form
        // as it changes.
        salveazaButton.setEnabled(enableSave);
        
        return enableSave;
    }

    /**
     * Checks the CIF with Common.isValidCif and reports the result in an info dialog owned by
     * configDialog; a blank CIF returns without any dialog.
     */
    public void validateCif()
    {
        if(cifText.getText().trim().length() == 0)
        {
            return;
        }
        boolean valid = Common.isValidCif(cifText.getText().trim());

        // The same literal word is used as both title and message. The dialog type is success for
        // a valid CIF and normal otherwise.
        String valoare = valid ? "corect" : "invalid";
        new SmartBillPosDialogInfo(
            valid?SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES:SmartBillPosDialogInfo.SmartBillPosDialogInfoType.NORMAL,
            false,
            configDialog,
            valoare,
            valoare,
            "",
            SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
        );
    }

    /**
     * Shows strMsg as a warning with the company-save title, owned by the configuration dialog in
     * dialog mode and by the main frame otherwise; the caller decides what happens next.
     */
    public void showError(String strMsg) {
        
        if(isDialog)
        {
            new SmartBillPosDialogInfo(
                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                false,
                configDialog,
                SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                strMsg,
                "",
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
            );
        }
        else
        {
            new SmartBillPosDialogInfo(
                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                false,
                ownerFrame,
                SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                strMsg,
                "",
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide")
            );
        }
    }
}
