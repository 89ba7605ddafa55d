package Screen.Nomenclator;

import Controls.ISmartBillPosListNavigator;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosNavigator;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.SmartBillPosWaiting;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Core.Articol;
import Core.ArticolImport;
import Core.ArticolImportDetalii;

import Dialogs.SmartBillPosDialogImportStep1;
import Dialogs.SmartBillPosDialogImportStep2;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogNomenclatorOptiuni;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.ImportFileFilter;
import TorveNix.TorveNixSqlite;
import TorveNix.TorveNix;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.lang3.StringUtils;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.OneBooleanResultSetHandler;

/**
 * Panel-ul de administrare a articolelor din nomenclator
 */
public class SmartBillPosNomenclatoareArticole extends SmartBillPosPanel implements ISmartBillPosListNavigator {

    /**
     * Rezultatul importului
     */
    public class ImportResults {
        /**
         * Incremented once per inserted product in parseImportFile; its sum with updatedCount is
         * also written as order_import, which gives imported rows their sort position.
         */
        public int addedCount;                                  /** numarul de articole adagate */
        /**
         * Grows by the number of ids in the matched id list, so one file row that updates three
         * existing products adds three here.
         */
        public int updatedCount;                                /** numarul de articole actualizate */
        /**
         * Counts rows, not cells: a row with several bad columns adds one here, while each bad
         * column adds its own entry to errors.
         */
        public int errorCount;                                  /** numarul de articole cu erori */
        /**
         * Entries are inserted at index 0, so the list ends up in reverse order of discovery; the
         * Import thread opens the error dialog whenever the list is not empty.
         */
        public List<ImportResultError> errors = null;           /** lista cu erorile importului */

        /**
         * Every counter starts at zero and the error list is created empty, so callers can read
         * errors.size() without a null check.
         */
        public ImportResults() {
            addedCount = 0;
            updatedCount = 0;
            errorCount = 0;
            errors = new ArrayList<>();
        }
    }

    /**
     * Detalii despre o eroare a importului
     */
    public class ImportResultError {
        /**
         * Holds the 1-based spreadsheet row number as text, the number the user sees in the sheet.
         */
        public String row = "";
        /**
         * Holds the translated title of the column the error refers to, taken from the resource
         * bundle.
         */
        public String column = "";
        /**
         * Holds the product name or code shown with the error; for an empty or numeric name it is
         * the "-" placeholder.
         */
        public String productName = "";
        public String message = "";

        /**
         * Arguments are taken in the order row, column title, product label, message, and stored
         * as given.
         */
        public ImportResultError(String strRand, String strColoana, String strDenumire, String strEroare) {
            row = strRand;
            column = strColoana;
            productName = strDenumire;
            message = strEroare;
        }
    }

    /**
     * Its text drives the WHERE clause built in navigateToIndex and exportProducts; it is emptied
     * when the panel is hidden, by the clear and back buttons, and after each import.
     */
    SmartBillPosText searchField = null;                    /** campul de cautare articol */
    SmartBillPosLabelButton searchButton = null;            /** butonul critera cautare */
    /**
     * Built hidden, then shown by navigateToIndex and exportProducts only while the search text is
     * not empty.
     */
    SmartBillPosLabelButton clearFilterButton = null;       /** buton stergere filtru de cuatare */
    SmartBillPosLabelButton optionsButton = null;           /** butonul de optiuni */
    SmartBillPosLabelButton exportButton = null;            /** butonul de export al articolelor */
    SmartBillPosLabelButton importButton = null;            /** butonul de import al articolelor */
    SmartBillPosLabelButton addButton = null;               /** butonul de adagare al unui articol */

    /**
     * Header labels are placed left to right in the order number, name, code, unit, price, VAT,
     * edit, matching the order of columnWidths.
     */
    SmartBillPosLabel nrCrtLabel = null;                    /** coloana numar curent */
    SmartBillPosLabel denumireLabel = null;                 /** coloana denumire */
    /**
     * Recorded in clearState as the right edge of the name header while the code column is shown;
     * setCodeColumnVisible shrinks the name header back to this edge.
     */
    int denumireRightX = 0;                                 /** marginea din dreapta a coloanei denumire */
    SmartBillPosLabel codLabel = null;                      /** coloana cod */
    /**
     * Right edge of the code header; when the code column is hidden, the name header is stretched
     * to end here and so covers the code slot.
     */
    int codRightX = 0;                                      /** marginea din dreapta a coloanei cod */
    SmartBillPosLabel umLabel = null;                       /** coloana um */
    SmartBillPosLabel pretLabel = null;                     /** coloana pret */
    SmartBillPosLabel tvaLabel = null;                      /** coloana tva */
    SmartBillPosLabel modificaLabel = null;                 /** coloana modificare */
    SmartBillPosLabel linieLabel = null;                    /** linia intre header-ul coloanelor si articolele din nomenclator */

    /**
     * Hosts articleList as its view, so the list scrolls vertically once its rows outgrow the
     * pane; horizontal scrolling is turned off.
     */
    JScrollPane articleScroll = null;                       /** scrollbar pentru acticolele din nomenclator */
    /**
     * Vertical BoxLayout panel; navigateToIndex empties it and adds one row component per product
     * on the current page.
     */
    SmartBillPosPanel articleList = null;                   /** lista cu articole din nomenclator */
    /**
     * Built with this panel as its ISmartBillPosListNavigator; it receives page, total and page
     * size from navigateToIndex and is hidden while a page loads or when nothing matches.
     */
    SmartBillPosNavigator navigator = null;                 /** navigatorul cu paginile a listei din nomenclator */
    /**
     * Covers the area from the top of the list down to the bottom of the navigator; shown at the
     * start of a page load or export and hidden again when it ends.
     */
    SmartBillPosWaiting waitingPanel = null;                /** panelul de asteptare pe nomenclator */
    /**
     * Shown only when the count query returns zero; its label and button text then depend on
     * whether any product exists at all.
     */
    SmartBillPosPanel noFoundPanel = null;                  /** panelul declarat in cazul in care nu a fost gasit niciun produs */
    SmartBillPosLabel noFoundLabel = null;                  /** mesajul ca nu a fost gasi niciun produs */
    /**
     * One button, two roles: it leads to the import when there are no products at all, and back to
     * the unfiltered list otherwise.
     */
    SmartBillPosLabelButton noFoundBackButton = null;       /** butonul cu navigare in cazul in care nu a fost gasi niciun produs */
    SmartBillPosMainFrame mainFrame = null;                 /** fereastra principala */

    /**
     * Seven widths in header order: number, name, code, unit, price, VAT, edit; the VAT slot is 0
     * for a company that does not pay VAT, and the same array is passed to every row.
     */
    int[] columnWidths = new int[] {0, 0, 0, 0, 0, 0, 0};   /** latimile coloanelor */
    /**
     * Read by clearState and applyScrollBarState to show or hide the increase and decrease buttons
     * of the vertical scroll bar; nothing here changes it from true.
     */
    boolean showScrollButtons = true;                       /** proprietate pentru afisarea butoanelor de scroll */
    /**
     * Snapshot of the company's VAT status taken in clearState; onComponentResized rebuilds the
     * layout when the live status differs, and exportProducts uses it to decide on the VAT column.
     */
    boolean isVatPayer = false;                             /** proprietate care ne indica daca firma este platitoare de TVA */
    /**
     * Set by navigateToIndex from a check for any active product of the configured currency,
     * ignoring the search text.
     */
    boolean hasProducts = false;                            /** proprietate care ne indica daca exista produse declarate */
    /**
     * When it matches a product id, that product gets ordine_modif 1 and sorts ahead of others
     * with the same order_import; navigateToIndex resets it to 0 after running the page query.
     */
    long newArticleId = 0;                                  /** ID-ul produsului nou adagat */

    /**
     * Same object as mainFrame, kept as a JFrame; it owns the error dialogs raised by export and
     * import.
     */
    JFrame frame = null;                                    /** referinta la fereastra principala */
    /**
     * While true, navigateToIndex sets order_import to 0 on every product before loading a page;
     * only parseImportFile sets it to false, so the order left by an import survives until the
     * next reset.
     */
    boolean reloadOnNextLoad = true;                        /** proprietate care indica daca trebuie resetata ordinea importului */
    /**
     * Set by Enter in the search field; in smart search mode it makes navigateToIndex match the
     * whole text against a single column. It is reset after each load, including the empty-result
     * case.
     */
    boolean exactSearch = false;                            /** proprietate care dezactiveaza sau activeaza cautarea exacta */

    /**
     * Constructorul clasei SmartBillPosNomenclatoareArticole
     */
    public SmartBillPosNomenclatoareArticole(SmartBillPosMainFrame mainFrame) {
        // Registers the show and hide listeners first; the GridBagLayout set there is replaced by
        // the null layout once clearState runs.
        initialize();

        this.mainFrame = mainFrame;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });

        frame = mainFrame;
    }

    /**
     * Declararea ID-ui produsului nou adagat
     * 
     * @param id                    id-ul articolului nou adagat
     */
    void setIdArticolNou(long id) {
        // The next navigateToIndex call lists this product ahead of others with the same
        // order_import, then clears the value.
        newArticleId = id;
    }

    /**
     * Incarca graficele panelului
     */
    @Override
    public void clearState() {
        // The VAT status is captured before building so onComponentResized can later tell whether
        // the layout has to be rebuilt for a changed company.
        isVatPayer = mainFrame.getCrtFirma().isPlatitorTva();                   
        // Every child is placed with setBounds, so the layout must be null; removeAll drops the
        // previous components, which lets clearState be called again to rebuild the panel from
        // scratch.
        setLayout(null);
        removeAll();

        // Button sizes are parsed against the screen size, not the panel size, so they depend on
        // the display rather than on this panel's bounds.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // hBtn is the common button height and also the side of the square search and clear
        // buttons.
        int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("btns", "height", "0"), screenSize.height);
        // Half the button height is subtracted from the skin width; for example a skin width of
        // 200 with hBtn 40 gives wBtn 180.
        int wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("btns", "nomenclatorLabelWidth", "0"), screenSize.width) - hBtn / 2;
        // Both paddings are parsed against the larger screen side, whatever the orientation, so
        // portrait and landscape screens get the same proportion.
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("btns", "padH", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        searchField = new SmartBillPosText();

        searchField.setFontStyle((int) SmartBillPos.propertySkin.getSkinValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("genericText", "FontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("genericText", "FontColor", Color.black));

        searchField.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("genericText", "Color", Color.black));
        searchField.setEditable(!(boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "ReadOnly", false));
        searchField.setTextAlignment((String) SmartBillPos.propertySkin.getSkinValue("genericText", "FontAlign", "center"));
        searchField.setBorder((boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "Border", true));
        // Only Enter on key release acts: it switches on exact matching and reloads the first
        // page; other keys do not trigger a search.
        searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    exactSearch = true;
                    navigateToIndex(1);
                }
            }
        });

        if (searchField.getText().length() > 0) {
            searchField.setCaretPosition(searchField.getText().length());
        }

        searchField.setRounded((boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "Rounded", false));

        /* campul de cautare */
        int nWTextFieldSearch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("genericText", "Width", "0"), getWidth());
        int nHTextFieldSearch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("genericText", "Height", "0"), screenSize.height);

        int nPadTextFieldSearchW = internalPad;
        int nPadTextFieldSearchH = internalPad;
        int nW = 0;
        int nH = 0;

        if ((boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "IsColors", false)) {
            searchField.setStateColors((Color) SmartBillPos.propertySkin.getSkinValue("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getSkinValue("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getSkinValue("genericText", "ColorDisabled", Color.LIGHT_GRAY));
        }

        searchField.setToolTipText((String) SmartBillPos.propertySkin.getSkinValue("genericText", "FontTooltip", ""));
        searchField.setBounds(nPadTextFieldSearchW, nPadTextFieldSearchH, nWTextFieldSearch, nHTextFieldSearch);
        searchField.setPreferredSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));
        searchField.setMinimumSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));
        searchField.setMaximumSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));

        // nW and nH track the next component's top-left corner: after the search field nW points
        // just past its right edge and nH stays at the top padding.
        nH += nPadTextFieldSearchH;
        nW = nWTextFieldSearch + nPadTextFieldSearchW;

        searchField.setFocusInFullSelect(true);
        searchField.setFocusable(true);

        /* eticheta cu functie de buton pentru cautarea unui articol */
        int nWLabelButtonSearch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "width", "0"), getWidth());
        int nHLabelButtonSearch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "height", "0"), getHeight());

        // The skin width and height read just above are overridden, so the search button is a
        // square of the common button height.
        nWLabelButtonSearch = hBtn;
        nHLabelButtonSearch = hBtn;

        searchButton = new SmartBillPosLabelButton();        
        searchButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "fontText", ""));
        searchButton.applyLabelStyle("FieldSearch");
        searchButton.loadImageWithSize(
                    (String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "imageFile", ""),
                    TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "imageWidth", "10"), nHLabelButtonSearch),
                    TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "imageHeight", "10"), nHLabelButtonSearch),
                    (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "imagePad", 0)
                    );
        // Bounds are narrowed by the paddings while the preferred size keeps the full value, which
        // leaves a gap between neighbouring buttons.
        searchButton.setBounds(nW + hPadBtn, nH, nWLabelButtonSearch - hPadBtn, nHLabelButtonSearch - vPadBtn);
        searchButton.setPreferredSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        searchButton.setMinimumSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        searchButton.setMaximumSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        // A click resets the import order and reloads page 1; it does not set exactSearch, so in
        // smart search mode the text is split into words.
        searchButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                reloadOnNextLoad = true;
                navigateToIndex(1);
            }
        });

        // nW advances by the full button width, padding included, which places the clear button
        // right after the search button.
        nW += nWLabelButtonSearch;

        /* eticheta cu butonul stergere filtru */
        int nWLabelButtonStergeFiltrare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "width", "0"), getHeight());
        int nHLabelButtonStergeFiltrare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldSearch", "height", "0"), getHeight());

        // As with the search button, the skin sizes are replaced by hBtn, so both small buttons
        // have the same square size.
        nWLabelButtonStergeFiltrare = hBtn;
        nHLabelButtonStergeFiltrare = hBtn;

        // buton stergere filtru
        clearFilterButton = new SmartBillPosLabelButton();        
        clearFilterButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldStergeFiltrare", "fontText", ""));
        clearFilterButton.applyLabelStyle("FieldStergeFiltrare");
        clearFilterButton.setBounds(nW + hPadBtn, nH, nWLabelButtonStergeFiltrare - hPadBtn, nHLabelButtonStergeFiltrare - vPadBtn);
        clearFilterButton.setPreferredSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        clearFilterButton.setMinimumSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        clearFilterButton.setMaximumSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        clearFilterButton.loadImagesFromSkin("labelButtonFieldStergeFiltrare", new Dimension(nHLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        // Clearing hides the empty-result panel, empties and refocuses the field and reloads page
        // 1 without touching reloadOnNextLoad.
        clearFilterButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                noFoundPanel.setVisible(false);
                searchField.setFocusable(true);
                searchField.setText("");
                searchField.requestFocus();
                searchField.requestFocusInWindow();
                navigateToIndex(1);
            }
        });

        // Starts hidden; navigateToIndex shows it whenever a filter is active.
        clearFilterButton.setVisible(false);

        /* butonul de adagare articol */
        nW = 0;

        // lungimea si latimea campului
        int nWLabelButtonAdauga = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "width", "0"), getWidth());
        int nHLabelButtonAdauga = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "height", "0"), getHeight());

        nWLabelButtonAdauga = wBtn;
        nHLabelButtonAdauga = hBtn;

        // The add button's x is the panel width less its width and the internal pad, plus hPadBtn
        // because its bounds are narrowed by hPadBtn; with width 1000, wBtn 180, pad 10 and
        // hPadBtn 5, x is 815 and the button ends at 990.
        nW = getWidth() - nWLabelButtonAdauga - (internalPad) + hPadBtn;
        addButton = new SmartBillPosLabelButton();
        addButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "fontText", ""));
        addButton.applyButtonSkin("salveaza");
        // The resource bundle label replaces the skin text set two lines above; the fixed fallback
        // is used only when the bundle value is empty.
        addButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_adauga").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_adauga") : "ADAUGA");
        addButton.loadImageWithSize((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "imageFile", ""),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "imageWidth", "10"), nHLabelButtonAdauga),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "imageHeight", "10"), nHLabelButtonAdauga),
                (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldAdauga", "imagePad", 0)
                );
        addButton.setBounds(nW, nH, nWLabelButtonAdauga - hPadBtn, nHLabelButtonAdauga - vPadBtn);
        addButton.setPreferredSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMinimumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMaximumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        // Opens the add dialog; on answer 1 the new product's id is kept so the reload lists it
        // ahead of the rest, and the list returns to page 1.
        addButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                SmartBillPosDialogNomenclatorArticol dlg = new  SmartBillPosDialogNomenclatorArticol(mainFrame, SmartBillPos.resourceBundle.getString("SMBP.adaugare_produs"), 0);
                if (dlg.getAnswer() == 1) {
                    newArticleId = dlg.productId;
                    navigateToIndex(1);
                }
            }
        });
        
        // formatarea butonului de import
        int nWLabelButtonImporta = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "width", "0"), getWidth());
        int nHLabelButtonImporta = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "height", "0"), getHeight());

        nWLabelButtonImporta = wBtn;
        nHLabelButtonImporta = hBtn;

        // Each further button is placed one wBtn further left, giving the order options, export,
        // import, add from left to right.
        nW -= nWLabelButtonImporta;
        importButton = new SmartBillPosLabelButton();
        importButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "fontText", ""));
        importButton.applyButtonSkin("anuleaza");
        importButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_importa").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_importa") : "Importa");
        importButton.loadImageWithSize((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "imageFile", ""),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "imageWidth", "10"), nHLabelButtonImporta),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "imageHeight", "10"), nHLabelButtonImporta),
                (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldImporta", "imagePad", 0)
                );
        importButton.setBounds(nW, nH, nWLabelButtonImporta - hPadBtn, nHLabelButtonImporta - vPadBtn);
        importButton.setPreferredSize(new Dimension(nWLabelButtonImporta, nHLabelButtonImporta));
        importButton.setMinimumSize(new Dimension(nWLabelButtonImporta, nHLabelButtonImporta));
        importButton.setMaximumSize(new Dimension(nWLabelButtonImporta, nHLabelButtonImporta));
        // Import goes through initPanel, which asks for the file and runs the work outside this
        // handler.
        importButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                initPanel();
            }
        });

        // formatarea butonului de export
        int nWLabelButtonExporta = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "width", "0"), getWidth());
        int nHLabelButtonExporta = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "height", "0"), getHeight());

        nWLabelButtonExporta = wBtn;
        nHLabelButtonExporta = hBtn;

        nW -= nWLabelButtonExporta;
        exportButton = new SmartBillPosLabelButton();
        exportButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "fontText", ""));
        exportButton.applyButtonSkin("anuleaza");
        exportButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_exporta").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_exporta") : "Exporta");
        exportButton.loadImageWithSize((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "imageFile", ""),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "imageWidth", "10"), nHLabelButtonExporta),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "imageHeight", "10"), nHLabelButtonExporta),
                (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldExporta", "imagePad", 0)
                );
        exportButton.setBounds(nW, nH, nWLabelButtonExporta - hPadBtn, nHLabelButtonExporta - vPadBtn);
        exportButton.setPreferredSize(new Dimension(nWLabelButtonExporta, nHLabelButtonExporta));
        exportButton.setMinimumSize(new Dimension(nWLabelButtonExporta, nHLabelButtonExporta));
        exportButton.setMaximumSize(new Dimension(nWLabelButtonExporta, nHLabelButtonExporta));
        // A false result from exportProducts means the user cancelled or a write failure was
        // already reported; SQL and spreadsheet write exceptions that escape it are only logged
        // here.
        exportButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();

                try {
                    if (!exportProducts()) {
                        return;
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
                } catch (WriteException ex) {
                    Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        int nWLabelButtonOptiuni = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "width", "0"), getWidth());
        int nHLabelButtonOptiuni = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "height", "0"), getHeight());

        nWLabelButtonOptiuni = wBtn;
        nHLabelButtonOptiuni = hBtn;

        nW -= nWLabelButtonOptiuni;
        optionsButton = new SmartBillPosLabelButton();
        optionsButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "fontText", ""));
        optionsButton.applyButtonSkin("anuleaza");
        optionsButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_optiuni").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_optiuni") : "Optiuni");
        optionsButton.loadImageWithSize((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "imageFile", ""),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "imageWidth", "10"), nHLabelButtonOptiuni),
                TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "imageHeight", "10"), nHLabelButtonOptiuni),
                (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldOptiuni", "imagePad", 0)
                );
        optionsButton.setBounds(nW, nH, nWLabelButtonOptiuni - hPadBtn, nHLabelButtonOptiuni - vPadBtn);
        optionsButton.setPreferredSize(new Dimension(nWLabelButtonOptiuni, nHLabelButtonOptiuni));
        optionsButton.setMinimumSize(new Dimension(nWLabelButtonOptiuni, nHLabelButtonOptiuni));
        optionsButton.setMaximumSize(new Dimension(nWLabelButtonOptiuni, nHLabelButtonOptiuni));
        // On answer 1 the code setting is read back from the main frame and the code column is
        // shown or hidden accordingly, in the header and in every row.
        optionsButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();

                String strTitle = SmartBillPos.resourceBundle.getString("SMBP.optiuni_nomenclator");
                SmartBillPosDialogNomenclatorOptiuni dlg = new SmartBillPosDialogNomenclatorOptiuni(mainFrame, strTitle, SmartBillPos.resourceBundle.getString("SMBP.button_continua"), SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza"));
                if (dlg.getAnswer() == 1) {
                    setCodeColumnVisible(mainFrame.getUseCod());
                }
            }
        });

        /* pozitia header-ului cu coloanele, sub campul de cautare */
        nH = 2 * vPadBtn + nHLabelButtonSearch;

        /* coloana cu numarul curent */
        nW = nPadTextFieldSearchW;

        int wPanelNrCrt = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "width", "0"), getWidth());
        int hPanelNrCrt = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "height", "0"), getHeight());
        int wPanelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "width", "0"), getWidth());
        int hPanelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "height", "0"), getHeight());
        int wPanelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "width", "0"), getWidth());
        int hPanelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "height", "0"), getHeight());
        int wPanelUm = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "width", "0"), getWidth());
        int hPanelUm = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "height", "0"), getHeight());
        int wPanelCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "width", "0"), getWidth());
        int hPanelCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "height", "0"), getHeight());
        int wPanelModifica = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "width", "0"), getWidth());
        int hPanelModifica = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "height", "0"), getHeight());
        int wPanelPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "width", "0"), getWidth());
        int hPanelPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "height", "0"), getHeight());

        // The name column takes the width left over: panel width less one pad on each side and the
        // fixed columns, with the VAT width counted only for payers; width 1000, pad 10 and fixed
        // columns totalling 480 leave 500.
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            wPanelDenumire = getWidth() - (2 * nW + (wPanelNrCrt + wPanelCod + wPanelUm + wPanelPret + wPanelTva + wPanelModifica));
        } else {
            wPanelDenumire = getWidth() - (2 * nW + (wPanelNrCrt + wPanelCod + wPanelUm + wPanelPret + wPanelModifica));
        }

        // columnWidths is filled in header order and passed to every row, so row cells line up
        // with these headers.
        columnWidths[0] = wPanelNrCrt;
        columnWidths[1] = wPanelDenumire;
        columnWidths[2] = wPanelCod;
        columnWidths[3] = wPanelUm;
        columnWidths[4] = wPanelPret;
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            columnWidths[5] = wPanelTva;
        } else {
            // A zero VAT width lets the rows leave no VAT slot for a company that does not pay
            // VAT.
            columnWidths[5] = 0;
        }
        columnWidths[6] = wPanelModifica;

        nrCrtLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "fontVAlign", "center"));

        nrCrtLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_nrcrt").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_nrcrt") : "Crt.");
        nrCrtLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleNrCrt", "color", Color.LIGHT_GRAY));
        nrCrtLabel.setBounds(nW, nH, wPanelNrCrt, hPanelNrCrt);
        nrCrtLabel.setPreferredSize(new Dimension(wPanelNrCrt, hPanelNrCrt));
        nrCrtLabel.setMinimumSize(new Dimension(wPanelNrCrt, hPanelNrCrt));

        nW += wPanelNrCrt;

        /* coloana cu denumire */
        denumireLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "fontVAlign", "center"));

        denumireLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_denumire").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_denumire") : "Denumire");
        denumireLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleDenumire", "color", Color.LIGHT_GRAY));
        denumireLabel.setBounds(nW, nH, wPanelDenumire, hPanelDenumire);
        denumireLabel.setPreferredSize(new Dimension(wPanelDenumire, hPanelDenumire));
        denumireLabel.setMinimumSize(new Dimension(wPanelDenumire, hPanelDenumire));

        // Recorded while the code column is shown, so setCodeColumnVisible can return the name
        // header to this width.
        denumireRightX = nW + wPanelDenumire;

        nW += wPanelDenumire;

        /* coloana cu cod */
        codLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "fontVAlign", "center"));

        codLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_cod").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_cod") : "Cod");
        codLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleCod", "color", Color.LIGHT_GRAY));
        codLabel.setBounds(nW, nH, wPanelCod, hPanelCod);
        codLabel.setPreferredSize(new Dimension(wPanelCod, hPanelCod));
        codLabel.setMinimumSize(new Dimension(wPanelCod, hPanelCod));

        // Used when the code column is hidden: the name header then extends to this edge.
        codRightX = nW + wPanelCod;

        nW += wPanelCod;

        /* coloana cu UM */
        umLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "fontVAlign", "center"));

        umLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_um").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_um") : "Um");
        umLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleUm", "color", Color.LIGHT_GRAY));
        umLabel.setBounds(nW, nH, wPanelUm, hPanelUm);
        umLabel.setPreferredSize(new Dimension(wPanelUm, hPanelUm));
        umLabel.setMinimumSize(new Dimension(wPanelUm, hPanelUm));

        nW += wPanelUm;

        /* coloana cu pret */
        pretLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "fontVAlign", "center"));

        pretLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_pret").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_pret") : "Pret");
        pretLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticolePret", "color", Color.LIGHT_GRAY));
        pretLabel.setBounds(nW, nH, wPanelPret, hPanelPret);
        pretLabel.setPreferredSize(new Dimension(wPanelPret, hPanelPret));
        pretLabel.setMinimumSize(new Dimension(wPanelPret, hPanelPret));

        nW += wPanelPret;

        /* coloana cu tva */
        tvaLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "fontVAlign", "center"));

        tvaLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_tva").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_tva") : "Tva");
        tvaLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleTva", "color", Color.LIGHT_GRAY));
        tvaLabel.setBounds(nW, nH, wPanelTva, hPanelTva);
        tvaLabel.setPreferredSize(new Dimension(wPanelTva, hPanelTva));
        tvaLabel.setMinimumSize(new Dimension(wPanelTva, hPanelTva));

        // The VAT header is always built, but it advances nW and is added to the panel only for
        // payers, so for other companies the edit header follows the price header directly.
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            nW += wPanelTva;
        }

        /* coloana cu modificare */
        modificaLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "fonStergelign", "center")
                );

        modificaLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_modifica").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_modifica") : "Modifica");
        modificaLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleModifica", "color", Color.LIGHT_GRAY));
        modificaLabel.setBounds(nW, nH, wPanelModifica, hPanelModifica);
        modificaLabel.setPreferredSize(new Dimension(wPanelModifica, hPanelModifica));
        modificaLabel.setMinimumSize(new Dimension(wPanelModifica, hPanelModifica));

        // The next row starts again at the left pad, and nH moves below the header using the edit
        // header's height as the row height.
        nW = nPadTextFieldSearchW;
        nH += hPanelModifica;        

        /* linia dintre header-ul cu coloanele si articolele din nomenclator */
        linieLabel = new SmartBillPosLabel(
                ((int) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontSize", 10)),
                ((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontFamily", "Arial")),
                ((boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontBold", false)),
                ((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontColor", Color.BLACK)),
                ((boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontAutoFit", true)),
                ((boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontAutoSize", false)),
                ((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fontHAlign", "center")),
                ((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "fonLinielign", "center"))
                );

        int wPanelLinie = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "width", "0"), getWidth());
        int hPanelLinie = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "height", "0"), getHeight());

        linieLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleLinie", "color", Color.LIGHT_GRAY));
        // The separator is narrowed by one pad on each side so it lines up with the header row.
        wPanelLinie -= 2 * nPadTextFieldSearchW;
        linieLabel.setBounds(nW, nH, wPanelLinie, hPanelLinie);
        linieLabel.setPreferredSize(new Dimension(wPanelLinie, hPanelLinie));
        linieLabel.setMinimumSize(new Dimension(wPanelLinie, hPanelLinie));

        /* containerul cu articolele din nomenclator */
        nW = nPadTextFieldSearchW;
        nH += hPanelLinie;

        // definim panelul cu scroll-ul
        articleScroll = new JScrollPane();
        int nWPanelArticoleScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleScroll", "width", "0"), this.getWidth());
        int nHPanelArticoleScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleScroll", "height", "0"), this.getHeight());

        // The vertical bar's width comes from the skin and is set both as preferred and current
        // size.
        articleScroll.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        articleScroll.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI("");
        scrollUI.getButtonIncrease().setVisible(showScrollButtons);
        scrollUI.getButtonDecrease().setVisible(showScrollButtons);

        // The unit increment sets how far one arrow click or wheel notch moves the list, parsed
        // from the skin step against the panel height.
        int nStep = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "step", "1"), this.getHeight());
        articleScroll.getVerticalScrollBar().setUnitIncrement(nStep);
        articleScroll.getVerticalScrollBar().setUI(scrollUI);
        articleScroll.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));

        // The pane is inset by the left pad on both sides, like the header and separator above it.
        nWPanelArticoleScroll -= 2 * nW;

        articleScroll.setBounds(nW, nH, nWPanelArticoleScroll, nHPanelArticoleScroll);
        articleScroll.setPreferredSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll));
        articleScroll.setSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll));
        articleScroll.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleScroll", "color", Color.LIGHT_GRAY));
        articleScroll.setBorder(null);
        articleScroll.setOpaque(false);
        articleScroll.getViewport().setOpaque(false);
        articleScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        articleScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        ((SmartBillPosScrollBarUI) articleScroll.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(showScrollButtons);
        ((SmartBillPosScrollBarUI) articleScroll.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(showScrollButtons);

        // definim panelul cu lista articolelor
        articleList = new SmartBillPosPanel();

        // The list's size is parsed against the scroll pane's size, then reduced by the list's own
        // paddings on each side.
        int nWPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "width", "0"), nWPanelArticoleScroll);
        int nHPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "height", "0"), nHPanelArticoleScroll);

        int nPanelListPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "padLeft", "0"), nWPanelArticoleScroll);
        int nPanelListPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "padTop", "0"), nHPanelArticoleScroll);
        int nPanelListPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "padRight", "0"), nWPanelArticoleScroll);
        int nPanelListPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "padBottom", "0"), nHPanelArticoleScroll);

        articleList.setRounded((boolean) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "rounded", false));

        nWPanelList -= nPanelListPadLeft + nPanelListPadRight;
        nHPanelList -= nPanelListPadTop + nPanelListPadBottom;

        articleList.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        articleList.setSize(new Dimension(nWPanelList, nHPanelList));
        articleList.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        articleList.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        articleList.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNomenclatoareArticoleArticoleList", "color", Color.LIGHT_GRAY));

        // PAGE_AXIS stacks the row components top to bottom in the order navigateToIndex adds
        // them.
        articleList.setLayout(new BoxLayout(articleList, BoxLayout.PAGE_AXIS));
        articleScroll.setViewportView(articleList);

        /* navigator-ul care ne ajuta sa navigam intre articole */
        int nWPanelNavigator = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "width", "0"), getWidth());
        int nHPanelNavigator = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "height", "0"), getHeight());

        int nPanelNavigatorPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padLeft", "0"), getWidth());
        int nPanelNavigatorPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padTop", "0"), getHeight());
        int nPanelNavigatorPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padRight", "0"), getWidth());
        int nPanelNavigatorPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padBottom", "0"), getHeight());

        nWPanelNavigator -= nPanelNavigatorPadLeft + nPanelNavigatorPadRight;
        // The bottom padding is subtracted twice from the navigator height, leaving room below it.
        nHPanelNavigator -= nPanelNavigatorPadTop + 2 * nPanelNavigatorPadBottom;

        // The navigator is anchored to the bottom edge and centred horizontally: x is half the
        // panel width less half the navigator width.
        nH = getHeight() - nHPanelNavigator - internalPad;
        nW = getWidth() / 2 - nWPanelNavigator / 2;

        // This panel is passed to the navigator as its callback target, so page changes made there
        // arrive through navigateToIndex.
        navigator = new SmartBillPosNavigator(this, (int) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "countPages", 7));
        navigator.setOpaque(true);
        navigator.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "color", Color.WHITE));
        navigator.setPreferredSize(new Dimension(nWPanelNavigator, nHPanelNavigator));
        navigator.setSize(nWPanelNavigator, nHPanelNavigator);
        navigator.setBounds(nW, nH, nWPanelNavigator, nHPanelNavigator);

        /* panelul de asteptare pentru navigator sie lista produselor */
        waitingPanel = new SmartBillPosWaiting();
        Rectangle rct1 = articleScroll.getBounds();
        Rectangle rct2 = navigator.getBounds();

        // The waiting area starts at the top of the scroll pane and is stretched down to the
        // navigator's bottom edge; with the pane at y 120 and the navigator at y 600 with height
        // 40 the area is 520 high.
        rct1.height = rct2.y + rct2.height - rct1.y;
        waitingPanel.setArea(rct1);
        waitingPanel.setVisible(false);

        /* panelul de unde nu a gasit nimic */
        noFoundPanel = new SmartBillPosPanel();
        noFoundPanel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNoFound", "color", Color.WHITE));

        int nWpanelNoFound = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFound", "width", "0"), rct1.width);
        int nHpanelNoFound = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFound", "height", "0"), rct1.height);

        noFoundPanel.setLayout(null);
        noFoundPanel.setVisible(false);
        noFoundPanel.setPreferredSize(new Dimension(nWpanelNoFound, nHpanelNoFound));
        noFoundPanel.setSize(nWpanelNoFound, nHpanelNoFound);
        // The empty-result panel is centred within the same area that the waiting panel covers.
        noFoundPanel.setBounds(rct1.x + rct1.width / 2 - nWpanelNoFound / 2, rct1.y + rct1.height / 2 - nHpanelNoFound / 2, nWpanelNoFound, nHpanelNoFound);
        noFoundPanel.setMaximumSize(new Dimension(nWpanelNoFound, nHpanelNoFound));
        noFoundPanel.setMinimumSize(new Dimension(nWpanelNoFound, nHpanelNoFound));

        // mesajul ce ne indica ca nu exista date de intors
        noFoundLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontVAlign", "center")
                );

        noFoundLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "color", Color.LIGHT_GRAY));
        noFoundLabel.setBorder((boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "border", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "borderColor", Color.BLACK));

        // The starting text depends on whether codes are used, with [SMBP.DEN] replaced by the
        // search text; navigateToIndex rewrites it whenever nothing matches.
        String strDescriere = (mainFrame.getUseCod() ? SmartBillPos.resourceBundle.getString("SMBP.no_records_found_1") : SmartBillPos.resourceBundle.getString("SMBP.no_records_found_2"));
        strDescriere = strDescriere.replace("[SMBP.DEN]", searchField.getText());
        noFoundLabel.setText(strDescriere);

        int nWNoFoundLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "width", "0"), nWpanelNoFound);
        int nHNoFoundLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "height", "0"), nHpanelNoFound);

        noFoundLabel.setBounds(nWpanelNoFound / 2 - nWNoFoundLabel / 2, 0, nWNoFoundLabel, nHNoFoundLabel);
        noFoundLabel.setPreferredSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        noFoundLabel.setMinimumSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        noFoundLabel.setMaximumSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        noFoundLabel.setIsMultiline(true);
        noFoundLabel.setSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));

        // buton de navigare inapoi
        int nWLabelButtonNoFoundInapoi = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "width", "0"), getWidth());
        int nHLabelButtonNoFoundInapoi = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "height", "0"), getHeight());

        // The back button is three button heights wide and one high.
        nWLabelButtonNoFoundInapoi = hBtn * 3;
        nHLabelButtonNoFoundInapoi = hBtn;

        // The button is centred horizontally inside the empty-result panel and placed below the
        // label, with twice hPadBtn as the gap.
        nW = nWpanelNoFound / 2 - (nWLabelButtonNoFoundInapoi - hPadBtn) / 2;
        nH = nHNoFoundLabel + 2 * hPadBtn;

        noFoundBackButton = new SmartBillPosLabelButton();
        noFoundBackButton.setText((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "fontText", ""));
        noFoundBackButton.applyLabelStyle("FieldNoFoundInapoi");
        noFoundBackButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista") : "INAPOI LA LISTA");
        noFoundBackButton.loadImageWithSize(
                    (String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageFile", ""),
                    TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageWidth", "10"), nHLabelButtonNoFoundInapoi),
                    TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageHeight", "10"), nHLabelButtonNoFoundInapoi),
                    (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imagePad", 0)
                    );
        
        noFoundBackButton.setBounds(nW, nH, nWLabelButtonNoFoundInapoi - hPadBtn, nHLabelButtonNoFoundInapoi - vPadBtn);
        noFoundBackButton.setPreferredSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));
        noFoundBackButton.setMinimumSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));
        noFoundBackButton.setMaximumSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));
        // With no products at all the button starts the import; otherwise it clears the search and
        // reloads page 1. navigateToIndex sets the button text to match these two cases.
        noFoundBackButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                if (hasProducts == false) {
                    initPanel();
                } else {
                    noFoundPanel.setVisible(false);
                    searchField.setFocusable(true);
                    searchField.setText("");
                    searchField.requestFocus();
                    searchField.requestFocusInWindow();
                    navigateToIndex(1);
                }
            }
        });

        noFoundPanel.add(noFoundLabel);
        noFoundPanel.add(noFoundBackButton);

        // In test mode each region gets a fixed contrasting colour instead of the skin colour,
        // which shows its bounds on screen.
        if (SmartBillPos.propertySkin.testPanel) {
            waitingPanel.setBackground(Color.BLACK);
            searchField.setBackground(Color.BLACK);
            nrCrtLabel.setBackground(Color.YELLOW);
            denumireLabel.setBackground(Color.ORANGE);
            codLabel.setBackground(Color.RED);
            umLabel.setBackground(Color.ORANGE);
            pretLabel.setBackground(Color.YELLOW);
            tvaLabel.setBackground(Color.ORANGE);
            modificaLabel.setBackground(Color.RED);
            linieLabel.setBackground(Color.BLACK);
            noFoundPanel.setBackground(Color.BLACK);
            articleScroll.setBackground(Color.GREEN);
            navigator.setBackground(Color.BLUE);
            noFoundLabel.setBackground(Color.BLACK);
            articleList.setBackground(Color.DARK_GRAY);
            articleScroll.setBackground(Color.BLACK);
        }

        // Runs after the header labels exist so it can resize them; it also calls
        // mainFrame.applyUseCod, and articleList is still empty at this point.
        setCodeColumnVisible(mainFrame.getUseCod());
        
        /* add panel-urile pe containerul de baza */
        add(waitingPanel);
        add(searchField);
        add(searchButton);
        add(clearFilterButton);
        add(addButton);
        add(importButton);
        add(exportButton);
        add(optionsButton);
        add(nrCrtLabel);
        add(denumireLabel);
        add(codLabel);
        add(umLabel);
        add(pretLabel);
        // The VAT header is added only for payers, matching the zero VAT width used by the rows
        // otherwise.
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            add(tvaLabel);
        }
        add(modificaLabel);
        add(linieLabel);
        add(noFoundPanel);
        add(articleScroll);
        add(navigator);
    }

    /**
     * Aplicam stilul pentru bara de scroll
     */
    public void applyScrollBarState(boolean bShow) {
        // aplicam un listener care readuce scroll-ul in TOP
        if (bShow) {
            // With bShow true, a one-shot listener is installed: the first adjustment event of the
            // vertical bar after a reload moves the list back to the top.
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    SmartBillPosScrollBarUI scrollUI = ((SmartBillPosScrollBarUI) articleScroll.getVerticalScrollBar().getUI());
                    int nRectArticleScroll = articleScroll.getHeight();
                    int nRectArticleList = articleList

                            .getHeight();

                    // The arrow buttons are re-applied from showScrollButtons each time the
                    // listener fires.
                    scrollUI.getButtonDecrease().setVisible(showScrollButtons);
                    scrollUI.getButtonIncrease().setVisible(showScrollButtons);

                    // readucem scroll-ul la inceput
                    Adjustable adjustable = e.getAdjustable();
                    // Setting the value to 0 scrolls to the first row of the new page.
                    adjustable.setValue(0);

                    // scoatem listener-ul
                    articleScroll.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };

            articleScroll.getVerticalScrollBar().addAdjustmentListener(scroller);
        } else {
            // With bShow false, the whole bar and its arrow buttons follow showScrollButtons
            // directly.
            SmartBillPosScrollBarUI scrollUI = ((SmartBillPosScrollBarUI) articleScroll.getVerticalScrollBar().getUI());
            articleScroll.getVerticalScrollBar().setVisible(showScrollButtons);
            scrollUI.getButtonDecrease().setVisible(showScrollButtons);
            scrollUI.getButtonIncrease().setVisible(showScrollButtons);
        }
    }

    /**
     * Getter pentru mainFrame
     *
     * @return      referinta la mainFrame
     */
    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Incarca pagina ceruta din lista de articole
     *
     * @param crtPage       pagina ceruta
     */
    @Override
    public void navigateToIndex(int crtPage) {
        // The waiting panel is shown first and hidden again at the end of a load or in the
        // empty-result case.
        waitingPanel.setVisible(true);
        repaint();

        // The page size comes from the config key recordsPage, default 10, and is used for the
        // LIMIT and for the row numbers.
        int nRecordsPage = (int) SmartBillPos.propertyConfig.getConfigValue("nomeclatoare", "recordsPage", 10);
        String strFieldsOrder = "";
        String strFieldsSecondOrder = "";

        int nMaxRecords = 0;

        try {
            // The CASE yields 1 when at least one active, non-deleted product of the configured
            // currency exists and 0 otherwise, regardless of the search text.
            String sqlNomenclatorCheck = "SELECT "
                + "  CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS c "
                + " FROM core_product cp "
                + "  WHERE cp.is_deleted = 0 AND cp.is_active = 1 AND currency_id =  " + SmartBillPos.propertyConfig.getConfigValue("currency", "id", "0");

            hasProducts = (Boolean) DBAccess.executeWithHandler(sqlNomenclatorCheck, new Object[]{}, new OneBooleanResultSetHandler(), "__application__", DBAccess.getFirmakey());

            String strText = searchField.getText();

            // Only spaces are stripped, and only at both ends; inner spaces are kept and used
            // below to split words.
            strText = StringUtils.stripStart(strText, " ");
            strText = StringUtils.stripEnd(strText, " ");

            // The clear button appears only while a filter is active.
            clearFilterButton.setVisible(strText.length() > 0);

            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getConfigValue("search", "smart", false);
            String strCondition = "";
            // Three modes: plain search matches the whole text against code (when codes are used)
            // or name; smart exact search matches the whole text against code or, without codes,
            // name; smart word search needs every word in the name, or the whole text in the code.
            if (strText.length() > 0) {
                if (searchSmart == false) {
                    strCondition = "( ";
                    strCondition += (mainFrame.getUseCod() ? TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, false, true) + " OR " : "");
                    strCondition += TorveNix.buildDiacriticEqualityCondition("cp.name ", strText, false, true);
                    strCondition += " ) ";

                    // The two LIKE forms differ only in their second argument, true then false;
                    // rows matching the first get rank 1 and the second rank 2, and ordine_search
                    // sorts ascending, so rank 1 rows come first.
                    strFieldsOrder += (mainFrame.getUseCod() ? "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, false, false, true) + " THEN 2 " : "  ");
                    strFieldsOrder += "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, false, false, true) + " THEN 2 ";
                } else {
                    if (exactSearch == true) {
                        strCondition = "( ";
                        strCondition += (mainFrame.getUseCod() ? TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, true, true) : TorveNix.buildDiacriticEqualityCondition("cp.name ", strText, true, true));
                        strCondition += " ) ";                        
                    } else {
                        // Words are split on runs of whitespace, so "ab   cd" gives the two words
                        // "ab" and "cd".
                        String[] splited = strText.split("\\s+");
                        String strTmp = "";

                        int nPos = 1;
                        for (String str : splited) {
                            str = StringUtils.stripStart(str, " ");
                            str = StringUtils.stripEnd(str, " ");


                            if (strTmp.length() > 0) {
                                strTmp += " AND ";
                            }

                            // Each word adds its own name condition joined with AND, so a product
                            // must match every word.
                            strTmp += TorveNix.buildDiacriticEqualityCondition("cp.name ", str, false, true);
                            strFieldsOrder += (mainFrame.getUseCod() ? " WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", str, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", str, false, false, true) + " THEN 2 " : "  ");
                            strFieldsOrder += " WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", str, true, false, true) + " THEN 1  WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", str, false, false, true) + " THEN 2 ";

                            // For the word at position nPos, the INSTR position is multiplied by
                            // nPos times 10; the second word found at character 3 gives 3 * 20 =
                            // 60, and the first matching WHEN of the CASE decides the value.
                            strFieldsSecondOrder += (mainFrame.getUseCod() ? " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.code ", str, true) + " >0 THEN " + TorveNix.buildDiacriticInstrCondition("cp.code ", str, true) + "*" + Integer.toString(nPos * 10) + " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + " >0 THEN  " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + "*" + Integer.toString(nPos * 10) : " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + " >0 THEN  " + TorveNix.buildDiacriticInstrCondition("cp.code ", str, true) + "*" + Integer.toString(nPos * 10));
                            nPos++;
                        }

                        if (strTmp.length() > 0) {
                            strTmp = "( " + strTmp + ")";
                        }

                        // Whole-text code ranks are added after the per-word ranks; since a CASE
                        // takes its first matching WHEN, the per-word ranks take precedence.
                        strFieldsOrder += (mainFrame.getUseCod() ? "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, false, false, true) + " THEN 2 " : "  ");
                        strCondition = "( ";
                        // With codes, a product matches when its code equals the whole text or its
                        // name matches every word; the OR is left out when there are no words.
                        strCondition += (mainFrame.getUseCod() ? TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, false, true) + (strTmp.length() > 0 ? " OR " : " ") : "") + strTmp;
                        strCondition += " ) ";
                    }
                }
            } else {
                // Without codes an empty search keeps every row through the always-true 1 = 1.
                if (mainFrame.getUseCod()) {
                    strCondition = TorveNix.buildDiacriticEqualityCondition("cp.code", strText, false, true);
                } else {
                    strCondition = " 1 = 1 ";
                }
            }

            strCondition = " WHERE  " + strCondition;

            // Without any rank terms the column is still emitted as a constant 0, so the ORDER BY
            // below can always name ordine_search.
            if (strFieldsOrder.length() > 0) {
                strFieldsOrder = "CASE " + strFieldsOrder + "  END AS ordine_search, ";
            } else {
                strFieldsOrder = " 0 AS ordine_search, ";
            }

            if (strFieldsSecondOrder.length() > 0) {
                // Rows that match no WHEN get the large ELSE value and therefore sort after every
                // row with a word position.
                strFieldsSecondOrder = "CASE " + strFieldsSecondOrder + " ELSE 9999999999 END AS ordine_second_search, ";
            } else {
                strFieldsSecondOrder = " 0 AS ordine_second_search, ";
            }

            // The count query uses the same condition, deletion, active and currency filters as
            // the page query, so the total agrees with the pages.
            String sqlNomenclator = "SELECT "
                + "  COUNT(*) AS c "
                + " FROM core_product cp "
                + "  LEFT JOIN core_vatcode cvt ON (cvt.id = cp.vat_code_id) "
                + "  LEFT JOIN core_measuringunit msu ON (msu.id = cp.measuring_unit_id) "
                + " " + strCondition + " AND cp.is_deleted = 0 AND cp.is_active = 1 AND currency_id =  " + SmartBillPos.propertyConfig.getConfigValue("currency", "id", "0");

            ResultSet rs = DBAccess.executeQuery(sqlNomenclator, new Object[]{}, "__application__", DBAccess.getFirmakey());
            if (rs.next()) {
                nMaxRecords = rs.getInt("c");

                // The requested page is compared with the record count; with 25 records a request
                // for page 30 falls back to page 1, while page 3 (rows 21 to 25) is kept.
                if (crtPage > nMaxRecords) {
                    crtPage = 1;
                }
            }

            rs.close();
            
            // When nothing matches, the text depends on hasProducts: with no products the message
            // invites an import, otherwise it repeats the search text and offers a way back to the
            // list. The method returns before the order reset and the page query, so
            // reloadOnNextLoad keeps its value.
            if (nMaxRecords == 0) {
                String strDescriere = !hasProducts ? SmartBillPos.resourceBundle.getString("SMBP.no_records") : (mainFrame.getUseCod() ? SmartBillPos.resourceBundle.getString("SMBP.no_records_found_1") : SmartBillPos.resourceBundle.getString("SMBP.no_records_found_2"));
                strDescriere = strDescriere.replace("[SMBP.DEN]", searchField.getText());

                String strButon = !hasProducts ? SmartBillPos.resourceBundle.getString("SMBP.no_records_importa_date") : (SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista").length() > 0) ? SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista") : "INAPOI LA LISTA";
                noFoundLabel.setText(strDescriere);
                noFoundBackButton.setText(strButon);

                articleList.removeAll();
                navigator.setVisible(false);

                articleScroll.revalidate();
                articleScroll.repaint();
                articleList.revalidate();
                articleList.repaint();
                waitingPanel.setVisible(false);
                noFoundPanel.setVisible(true);
                
                exactSearch = false;
                return;
            }

            noFoundPanel.setVisible(false);

            // The reset touches every product, not only the filtered ones, which drops any order
            // left by an earlier import.
            if (reloadOnNextLoad == true) {
                String sqlProd = "";
                
                sqlProd = " UPDATE core_product"
                        + " SET order_import= 0"
                        + " WHERE 1=1 ";

                DBAccess.executeUpdate(sqlProd, new Object[]{}, "__application__", DBAccess.getFirmakey());
            }

            String strLimit = "";

            // Page 1 uses a plain count; other pages use the offset, count form, so page 3 with 10
            // per page gives LIMIT 20, 10 and shows rows 21 to 30.
            if (crtPage == 1) {
                strLimit += Integer.toString(nRecordsPage);
            } else {
                strLimit += Integer.toString(nRecordsPage * (crtPage - 1)) + ", " + Integer.toString(nRecordsPage);
            }

            // Rows sort by import order first, then the just-added product, then the search ranks,
            // then the lowercase accent-free name, and finally the name in descending order.
            sqlNomenclator = "SELECT "
                + " "
                + "  CASE WHEN cp.id=" + BigInteger.valueOf(newArticleId).toString() + " THEN 1 ELSE 0 END AS ordine_modif, "
                + strFieldsOrder + strFieldsSecondOrder
                + " "
                + "  cp.id,"
                + "    cp.code,"
                + "   cp.name,"
                + "   cp.price,"
                + "   0 AS price_fara_tva,"
                + "   0 AS price_cu_tva,"
                + "   cp.is_vat_included,"
                + "   cvt.percentage,"
                + "   cp.vat_code_id,"
                + " "
                + "   msu.id AS measuring_unit_id,"
                + "   msu.name AS measuring_unit_name "
                + " FROM core_product cp "
                + "  LEFT JOIN core_vatcode cvt ON (cvt.id = cp.vat_code_id) "
                + "  LEFT JOIN core_measuringunit msu ON (msu.id = cp.measuring_unit_id) "
                + " " + strCondition + " AND cp.is_deleted = 0 AND cp.is_active = 1 AND currency_id =  " + SmartBillPos.propertyConfig.getConfigValue("currency", "id", "0")
                + " ORDER BY"
                + " order_import, ordine_modif DESC, ordine_search,  ordine_second_search, lower(cp.name_noaccent), cp.name desc "                    
                + " LIMIT " + strLimit;

            int n = 0;
            double nPret;

            // The scroll pane size is read once and passed to every row so all rows size
            // themselves alike.
            Dimension sizePanelScroll = articleScroll.getSize();

            rs = DBAccess.executeQuery(sqlNomenclator, new Object[]{}, "__application__", DBAccess.getFirmakey());
            articleList.removeAll();
            navigator.setVisible(false);
            // The new product id and the exact flag are cleared once the page query has run, so
            // each affects only this load.
            newArticleId = 0;
            exactSearch = false;
            
            while (rs.next()) {
                if (articleList.getComponentCount() > 0) {
                }

                nPret = rs.getDouble("price");
                double nPretWithoutVat = 0;
                double nPretWithVat = 0;

                // For a VAT-inclusive price, the net price is price * 100 / (100 + rate), rounded
                // to 3 places half-even, then to 2 places half-up: 10 at 19% gives 1000 / 119 =
                // 8.403, shown as 8.40. A missing VAT code reads as rate 0 through getDouble, so
                // net equals gross.
                if (rs.getBoolean("is_vat_included") == true) {
                    BigDecimal bd = BigDecimal.valueOf(nPret);
                    bd = bd.multiply(BigDecimal.valueOf(100));
                    bd = bd.divide(BigDecimal.valueOf(100 + rs.getDouble("percentage")), 3, RoundingMode.HALF_EVEN);
                    bd = bd.setScale(2, RoundingMode.HALF_UP);

                    nPretWithoutVat = bd.doubleValue();
                    nPretWithVat = nPret;

                    // For a company that does not pay VAT with the skiptva option on, the stored
                    // price is shown unchanged as the net price.
                    if (mainFrame.getCrtFirma().isPlatitorTva() == false && (boolean) SmartBillPos.propertyConfig.getConfigValue("preturi", "skiptva", false) == true) {
                        nPretWithoutVat = nPret;
                    }
                } else {
                    // For a net price, the gross price is price * (100 + rate) / 100 with the same
                    // two roundings: 8.40 at 19% gives 9.996, shown as 10.00, and that gross value
                    // becomes the listed price.
                    nPretWithoutVat = rs.getDouble("price");

                    BigDecimal bd = BigDecimal.valueOf(nPret);
                    bd = bd.multiply(BigDecimal.valueOf(100 + rs.getDouble("percentage")));
                    bd = bd.divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_EVEN);
                    bd = bd.setScale(2, RoundingMode.HALF_UP);

                    nPretWithVat = bd.doubleValue();
                    nPret = nPretWithVat;

                    // With skiptva on for a non-payer, the listed price goes back to the stored
                    // net value.
                    if (mainFrame.getCrtFirma().isPlatitorTva() == false && (boolean) SmartBillPos.propertyConfig.getConfigValue("preturi", "skiptva", false) == true) {
                        nPret = nPretWithoutVat;
                    }
                }

                // getInt reads 0 for the unit id when the product has no unit, because the unit
                // comes from a LEFT JOIN.
                Articol art = new Articol(mainFrame.getCrtFirma().isPlatitorTva(),
                        rs.getInt("id"),
                        rs.getString("code"),
                        rs.getString("name"),
                        0,
                        nPret,
                        rs.getDouble("percentage"),
                        rs.getInt("measuring_unit_id"),
                        rs.getString("measuring_unit_name"),
                        nPretWithoutVat,
                        nPretWithVat,
                        rs.getBoolean("is_vat_included"),
                        rs.getInt("vat_code_id")
                        );                
                // n is the 0-based index on this page and the shown number is n + 1 + page size *
                // (page - 1); on page 3 with 10 per page the first row shows 21.
                articleList.add(new SmartBillPosNomenclatoareArticoleArticol(mainFrame, n, searchField.getText(), this, sizePanelScroll, columnWidths, n + 1 + nRecordsPage * (crtPage - 1), art));

                n++;
            }

            rs.close();

            // Installs the one-shot listener so the newly filled page starts scrolled to the top.
            applyScrollBarState(true);

            articleScroll.revalidate();
            articleScroll.repaint();
            articleList.revalidate();
            articleList.repaint();

            // The navigator receives the page actually loaded, which may be 1 after the fallback
            // above.
            navigator.updatePagination(crtPage, nMaxRecords, nRecordsPage);

            // Focus returns to the search field so the user can type the next search right away.
            requestFocus();
            searchField.setFocusable(true);
            searchField.requestFocus();
            searchField.requestFocusInWindow();
            waitingPanel.setVisible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Thread-ul care aplica importul unui fisier
     */
    public class Import extends Thread {
        /**
         * The file chosen in the first import step; it is read, and its coloured copy later
         * replaces it.
         */
        File file;

        public Import(File file) {
            this.file = file;
        }

        public void run() {
            // A null result means the file or the database failed and the error was already
            // reported, so none of the result dialogs below is shown.
            ImportResults res = parseImportFile(file);

            // Any error, including a duplicate row, sends the user to the error list dialog
            // instead of the success summary.
            if (res != null && res.errors.size() > 0) {
                // deschidem fereastra cu lista de erori
                SmartBillPosDialogImportStep2 dlg = new SmartBillPosDialogImportStep2(mainFrame, res);
            } else if (res != null) {
                // No inserts and no updates without errors gives a warning that nothing was
                // imported.
                if (res.addedCount == 0 && res.updatedCount == 0) {
                    String strImportInfo = SmartBillPos.resourceBundle.getString("SMBP.import_result_no_records");

                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, mainFrame, SmartBillPos.resourceBundle.getString("SMBP.import"), strImportInfo, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                } else {
                    String strImportInfo = SmartBillPos.resourceBundle.getString("SMBP.import_result_info");
                    // A count of 1 picks the singular text, more than 1 the plural text, and 0 an
                    // empty string.
                    String strImportInfoAdd = (res.addedCount > 1) ? SmartBillPos.resourceBundle.getString("SMBP.import_result_info_add_plural") : res.addedCount == 1 ? SmartBillPos.resourceBundle.getString("SMBP.import_result_info_add_singular") : "";
                    String strImportInfoModif = (res.updatedCount > 1) ? SmartBillPos.resourceBundle.getString("SMBP.import_result_info_modif_plural") : res.updatedCount == 1 ? SmartBillPos.resourceBundle.getString("SMBP.import_result_info_modif_singular") : "";

                    // The placeholders in the chosen texts are replaced by the actual counts.
                    strImportInfoModif = strImportInfoModif.replace("[SMBP.updated_records]", Integer.toString(res.updatedCount));
                    strImportInfoAdd = strImportInfoAdd.replace("[SMBP.inserted_records]", Integer.toString(res.addedCount));

                    // When both parts are present they are joined with the translated word for
                    // "and".
                    if (strImportInfoModif.length() > 0 && strImportInfoAdd.length() > 0) {
                        strImportInfoModif += " " + SmartBillPos.resourceBundle.getString("SMBP.si") + " ";
                    } else if (strImportInfoModif.length() > 0 && strImportInfoAdd.length() == 0) {
                        strImportInfoModif = StringUtils.stripStart(strImportInfoModif, " ");
                        strImportInfoModif = StringUtils.stripEnd(strImportInfoModif, " ");

                        if (strImportInfoAdd.length() > 0) {
                            strImportInfoModif = strImportInfoModif.substring(0, 1).toUpperCase() + strImportInfoModif.substring(1);
                        }
                    } else if (strImportInfoModif.length() == 0 && strImportInfoAdd.length() > 0) {
                        // When only the added part is present it is trimmed and its first letter
                        // capitalised.
                        strImportInfoAdd = StringUtils.stripStart(strImportInfoAdd, " ");
                        strImportInfoAdd = StringUtils.stripEnd(strImportInfoAdd, " ");

                        if (strImportInfoAdd.length() > 0) {
                            strImportInfoAdd = strImportInfoAdd.substring(0, 1).toUpperCase() + strImportInfoAdd.substring(1);
                        }
                    }

                    // The two parts are substituted into the summary template.
                    strImportInfo = strImportInfo.replace("[SMBP.import_result_info_modif]", strImportInfoModif);
                    strImportInfo = strImportInfo.replace("[SMBP.import_result_info_add]", strImportInfoAdd);

                    if (res.updatedCount == 0 && res.addedCount == 0) {
                        strImportInfo = "";
                    }

                    // The summary is trimmed, stripped of "!", single pass double-space collapse,
                    // lowercased, then " !" is added and the first letter capitalised; for example
                    // "  X  Y! " becomes "X y !".
                    strImportInfo = StringUtils.stripStart(strImportInfo, " ");
                    strImportInfo = StringUtils.stripEnd(strImportInfo, " ");
                    strImportInfo = strImportInfo.replace("!", "");
                    strImportInfo = strImportInfo.replace("  ", " ");
                    strImportInfo = strImportInfo.toLowerCase();

                    if (strImportInfo.length() > 0) {
                        strImportInfo += " !";
                    }

                    if (strImportInfo.length() > 0) {
                        strImportInfo = strImportInfo.substring(0, 1).toUpperCase() + strImportInfo.substring(1);
                    }

                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, mainFrame, SmartBillPos.resourceBundle.getString("SMBP.import"), strImportInfo, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
            }

            // After the dialog the field is cleared and focused; page 1 is reloaded only when
            // something was added or updated.
            repaint();
            revalidate();
            searchField.setFocusable(true);
            searchField.setText("");
            searchField.requestFocus();
            searchField.requestFocusInWindow();

            if (res != null && (res.updatedCount > 0 || res.addedCount > 0)) {
                navigateToIndex(1);
            }

            // The main waiting panel shown by initPanel is hidden here in every case, including a
            // null result.
            mainFrame.getPanelWaiting().setVisible(false);
        }
    }

    /**
     * Metoda care porneste thread-ul de import
     */
    public void importFile(File file) {
        // Starts a new Import thread and returns at once; the results are reported from that
        // thread.
        Import imp = new Import(file);
        imp.start();
    }

    /**
     * Aplicam exportul articolelor
     */
    private boolean exportProducts() throws WriteException, SQLException {
        boolean bErrorFile = false;

        String strFile = "";
        try {
            waitingPanel.setVisible(true);

            // Today's date as yyyy_MM_dd replaces the [yyyy_mm_dd] placeholder of the configured
            // file name; a name without the placeholder is kept as is.
            DateFormat df = new SimpleDateFormat("yyyy_MM_dd");
            String requiredDate = df.format(new Date()).toString();

            strFile = (String) SmartBillPos.propertyConfig.getConfigValue("export", "file", "Produse.xls");
            strFile = strFile.replace("[yyyy_mm_dd]", requiredDate + "");

            // The folder of the last export is loaded here and saved again after a confirmed
            // choice, so the dialog reopens there next time.
            String filePath = TorveNixSqlite.loadVariable("export_path", "__application__", DBAccess.getFirmakey());
            JFileChooser fc = new JFileChooser();

            fc.setSelectedFile(new File(strFile));
            fc.setCurrentDirectory(new File(filePath));
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            // Only ImportFileFilter is offered, with the all-files filter turned off.
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new ImportFileFilter());

            int returnVal = fc.showSaveDialog(this);

            // Cancelling hides the waiting panel and returns false without writing anything.
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                waitingPanel.setVisible(false);
                return false;
            }

            // salvam file mane
            strFile = fc.getSelectedFile().toString();

            TorveNixSqlite.saveVariable("export_path", fc.getSelectedFile().getParent(), "__application__", DBAccess.getFirmakey());
            // The workbook is only written to the chosen file by write() further down.
            WritableWorkbook wworkbook = Workbook.createWorkbook(new File(strFile));
            WritableSheet wsheet = wworkbook.createSheet("Produse", 0);

            int nCol = 0;
            // Headers come from the import_file config keys; the code header is added only when
            // codes are used and the VAT header only for payers, the same conditions used for the
            // data cells, so headers and data stay aligned.
            Label label = new Label(nCol, 0, (String) SmartBillPos.propertyConfig.getConfigValue("import_file", "column_1", "Denumire"));
            wsheet.addCell(label);
            nCol++;

            // The column order name, code, unit, price, VAT is the same order parseImportFile
            // reads, so an exported file has the layout the import expects.
            if (mainFrame.getUseCod()) {
                label = new Label(nCol, 0, (String) SmartBillPos.propertyConfig.getConfigValue("import_file", "column_2", "Denumire"));
                wsheet.addCell(label);
                nCol++;
            }

            label = new Label(nCol, 0, (String) SmartBillPos.propertyConfig.getConfigValue("import_file", "column_3", "Denumire"));
            wsheet.addCell(label);
            nCol++;

            label = new Label(nCol, 0, (String) SmartBillPos.propertyConfig.getConfigValue("import_file", "column_4", "Denumire"));
            wsheet.addCell(label);
            nCol++;

            if (isVatPayer) {
                label = new Label(nCol, 0, (String) SmartBillPos.propertyConfig.getConfigValue("import_file", "column_5", "Denumire"));
                wsheet.addCell(label);
            }

            int nRecords = 0;
            ResultSet rs = null;
            int nCodAdd = 0;

            // The current search text filters the export like the list, but it is not trimmed
            // here, and smart mode always splits words since exactSearch is not read.
            String strText = searchField.getText();
            clearFilterButton.setVisible(strText.length() > 0);

            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getConfigValue("search", "smart", false);

            String strCondition = "";

            String strFieldsOrder = "";
            String strFieldsSecondOrder = "";

            if (strText.length() > 0) {
                if (searchSmart == false) {
                    strCondition = "( ";
                    strCondition += (mainFrame.getUseCod() ? TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, false, true) + " OR " : "");
                    strCondition += TorveNix.buildDiacriticEqualityCondition("cp.name ", strText, false, true);
                    strCondition += " ) ";

                    strFieldsOrder += (mainFrame.getUseCod() ? "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, false, false, true) + " THEN 2 " : "  ");
                    strFieldsOrder += "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, false, false, true) + " THEN 2 ";

                } else {
                    String[] splited = strText.split("\\s+");
                    String strTmp = "";
                    int nPos = 1;
                    for (String str : splited) {
                        str = StringUtils.stripStart(str, " ");
                        str = StringUtils.stripEnd(str, " ");

                        if (strTmp.length() > 0) {
                            strTmp += " AND ";
                        }

                        strTmp += TorveNix.buildDiacriticEqualityCondition("cp.name ", str, false, true);
                        strFieldsOrder += (mainFrame.getUseCod() ? " WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", str, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", str, false, false, true) + " THEN 2 " : "  ");
                        strFieldsOrder += " WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", str, true, false, true) + " THEN 1  WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", str, false, false, true) + " THEN 2 ";

                        strFieldsSecondOrder += (mainFrame.getUseCod() ? " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.code ", str, true) + " >0 THEN " + TorveNix.buildDiacriticInstrCondition("cp.code ", str ,true) + "*" + Integer.toString(nPos * 10) + " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + " >0 THEN  " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + "*" + Integer.toString(nPos * 10) : " WHEN " + TorveNix.buildDiacriticInstrCondition("cp.name ", str, true) + " >0 THEN  " + TorveNix.buildDiacriticInstrCondition("cp.code ", str, true) + "*" + Integer.toString(nPos * 10));
                    }

                    if (strTmp.length() > 0) strTmp = "( " + strTmp + ")";

                    strFieldsOrder += (mainFrame.getUseCod() ? "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, true, false, true) + " THEN 1 WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, false, false, true) + " THEN 2 " : "  ");
                    strCondition = "( ";
                    strCondition += (mainFrame.getUseCod() ? TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, false, true) + (strTmp.length() > 0 ? " OR " : " ") : "") + strTmp;
                    strCondition += " ) ";
                }
            } else {
                if (mainFrame.getUseCod()) {
                    strCondition = TorveNix.buildDiacriticEqualityCondition("cp.code", strText, false, true);
                } else {
                    strCondition = " 1 = 1 ";
                }
            }


            strCondition = " WHERE  " + strCondition;

            if (strFieldsOrder.length() > 0) {
                strFieldsOrder = "CASE " + strFieldsOrder + " END AS ordine_search, ";
            } else {
                strFieldsOrder = " 0 AS ordine_search, ";
            }

            if (strFieldsSecondOrder.length() > 0) {
                strFieldsSecondOrder = "CASE " + strFieldsSecondOrder + " ELSE 9999999999 END AS ordine_second_search, ";
            } else {
                strFieldsSecondOrder = " 0 AS ordine_second_search, ";
            }

            // Same query as the list but without LIMIT, so every matching product is exported,
            // sorted by accent-free name and then by name case-insensitively.
            String sqlNomenclator = "SELECT "
                + " "
                + "  CASE WHEN cp.id=" + BigInteger.valueOf(newArticleId).toString() + " THEN 1 ELSE 0 END AS ordine_modif, "
                + strFieldsOrder + strFieldsSecondOrder
                + " "
                + "  cp.id,"
                + "    cp.code,"
                + "   cp.name,"
                + "   cp.price,"
                + "   0 AS price_fara_tva,"
                + "   0 AS price_cu_tva,"
                + "   cp.is_vat_included,"
                + "   cvt.percentage,"
                + "   cp.vat_code_id,"
                + " "
                + "   msu.id AS measuring_unit_id,"
                + "   msu.name AS measuring_unit_name "
                + " FROM core_product cp "
                + "  LEFT JOIN core_vatcode cvt ON (cvt.id = cp.vat_code_id) "
                + "  LEFT JOIN core_measuringunit msu ON (msu.id = cp.measuring_unit_id) "
                + " " + strCondition + " AND cp.is_deleted = 0 AND cp.is_active = 1 AND currency_id =  " + SmartBillPos.propertyConfig.getConfigValue("currency", "id", "0")
                + " ORDER BY"
                + " order_import, ordine_modif DESC, ordine_search,  ordine_second_search, cp.name_noaccent, cp.name COLLATE NOCASE ASC ";

            rs = DBAccess.executeQuery(sqlNomenclator, new Object[]{}, "__application__", DBAccess.getFirmakey());

            // Data starts on row 1, under the header row.
            nRecords = 1;
            while (rs.next()) {
                nCodAdd = 0;
                Label labelDenumire = new Label(nCodAdd, nRecords, rs.getString("name"));
                wsheet.addCell(labelDenumire);
                nCodAdd++;


                if (mainFrame.getUseCod()) {
                    Label labelCod = new Label(nCodAdd, nRecords, rs.getString("code"));
                    wsheet.addCell(labelCod);
                    nCodAdd++;
                }

                Label labelUm = new Label(nCodAdd, nRecords, rs.getString("measuring_unit_name"));
                wsheet.addCell(labelUm);
                nCodAdd++;

                // The stored price is written as is, net or gross depending on is_vat_included,
                // without the conversion the list applies.
                jxl.write.Number numberPret = new jxl.write.Number(nCodAdd, nRecords, rs.getDouble("price"));
                wsheet.addCell(numberPret);
                nCodAdd++;

                if (isVatPayer) {
                    // A product without a VAT code exports 0 as its rate, since getDouble reads a
                    // missing value as 0.
                    jxl.write.Number numberTva = new jxl.write.Number(nCodAdd, nRecords, rs.getDouble("percentage"));
                    wsheet.addCell(numberTva);
                }

                nRecords++;
            }

            rs.close();

            // The file is written and closed, then opened with the system's default application
            // for it.
            wworkbook.write();
            wworkbook.close();

            Desktop.getDesktop().open(new File(strFile));
            waitingPanel.setVisible(false);

            return true;
        } catch (IOException ex) {
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_write_file");
            String fileName = new File(strFile).getName();

            strDenyFile = strDenyFile.replace("[SMBP.fisier]", fileName);
            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, fileName, SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
            waitingPanel.setVisible(false);

            return false;
        }
    }

    /**
     * Aplicam importul articolelor
     */
    public void initPanel() {
        // The first import step dialog chooses the file; any answer other than 1 leaves the panel
        // untouched.
        SmartBillPosDialogImportStep1 dlg1 = new SmartBillPosDialogImportStep1(mainFrame);

        if (dlg1.getAnswer() == 1) {
            // asteptam aplicarea importului
            mainFrame.getPanelWaiting().setVisible(true);
            repaint();
            revalidate();

            // The thread only calls importFile, which starts the Import thread itself, so
            // initPanel returns at once; the waiting panel is hidden at the end of Import.run.
            Thread thread = new Thread() {
                public void run() {
                    mainFrame.getPanelWaiting().setVisible(true);
                    importFile(dlg1.getFileImport());
                }
            };

            thread.start();
        }
    }

    /**
     * Activam sau dezactivam coloana Cod
     *
     */
    public void setCodeColumnVisible(boolean b) {
        // The header changes only when visibility actually changes, so repeated calls with the
        // same value do not keep widening the name column.
        if (b) {
            if (codLabel.isVisible() == false) {
                Rectangle rctD = denumireLabel.getBounds();
                Rectangle rctC = codLabel.getBounds();

                // Showing the code column shrinks the name header back to denumireRightX; with the
                // name at x 70 and denumireRightX 570 its width becomes 500.
                rctD.width = denumireRightX - rctD.x;

                denumireLabel.setBounds(rctD);
                codLabel.setVisible(true);
                denumireLabel.repaint();
                codLabel.repaint();
            }
        } else {
            if (codLabel.isVisible()) {
                Rectangle rctD = denumireLabel.getBounds();
                Rectangle rctC = codLabel.getBounds();

                // Hiding the code column stretches the name header to codRightX; with codRightX
                // 690 and x 70 its width becomes 620.
                rctD.width = codRightX - rctD.x;

                denumireLabel.setBounds(rctD);
                codLabel.setVisible(false);
                denumireLabel.repaint();
            }
        }

        // Each row gets the same setting so row cells stay under the headers.
        for (int i = 0; i < articleList.getComponentCount(); i++) {
            if (articleList.getComponent(i) instanceof SmartBillPosNomenclatoareArticoleArticol) {
                ((SmartBillPosNomenclatoareArticoleArticol) articleList.getComponent(i)).setCodVisible(b);
            }
        }
        
        // The main frame receives its own current setting, not the argument b.
        mainFrame.applyUseCod(mainFrame.getUseCod()); 
    }

    /**
     * Init
     */
    private void initialize() {

        // Showing the panel triggers a rebuild check and a reload; hiding it clears the list and
        // the search.
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                onComponentHidden(evt);
            }

            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        // Replaced by the null layout as soon as clearState runs.
        setLayout(new GridBagLayout());
    }

    /**
     * Reincarca panelul de nomenclatoare cand este afisat
     *
     * @param evt   event-ul declansat la afisare
     */
    private void onComponentResized(ComponentEvent evt) {
        // Rebuilds the layout only when the VAT status differs from the last clearState; since
        // isVatPayer starts false, the first show for a VAT payer rebuilds.
        if (isVatPayer != mainFrame.getCrtFirma().isPlatitorTva()) {
            clearState();
        }
        
        // Each show resets the import order and loads page 1.
        reloadOnNextLoad = true;
        navigateToIndex(1);                
    }

    /**
     * Se aplica cand ascundem panelul si seteaza valorile initiale
     *
     * @param evt   event-ul declansat la ascundere
     */
    private void onComponentHidden(ComponentEvent evt) {
        // Clearing the rows and the search means the next show starts with an unfiltered list.
        reloadOnNextLoad = true;

        articleList.removeAll();
        searchField.setText("");
        searchField.repaint();
    }
    
    /**
     * Parsam un fisier de import
     *
     * @param file                  fisierul de import
     */
    public final ImportResults parseImportFile(File file) {
        // nMaxCols is the index of the last column read, not a count: 4 for a payer using codes, 3
        // for a payer without codes or a non-payer with codes, 2 for a non-payer without codes.
        int nMaxCols = 4; // numarul maxim de coloane
        Workbook wk = null;
        ImportResults importResults = new ImportResults();
        boolean bFileError = false;
        // The "-" placeholder is used as the product label in errors for an empty or numeric name.
        String implicitString = "-";

        // culorile pentru coloane si linii
        Colour rowError = Colour.ROSE;
        Colour cellError = Colour.RED;
        Colour rowSkip = Colour.GOLD;
        List<Integer> listColumnsError = null;

        // The copy is written next to the file with "_tmp" before the extension: produse.xls gives
        // produse_tmp.xls in the same folder.
        String str = file.getName();
        int index = str.lastIndexOf(".");
        String strName = str.substring(0, index);
        String strExt = str.substring(index + 1, str.length()); 
        String strFileNew = file.getParent() + File.separator + strName + "_tmp" + "." + strExt;

        // lista cu articole pentru import
        Map<String, ArticolImport> articoleImport = new LinkedHashMap<>();

        try {
            wk = Workbook.getWorkbook(file);
            Sheet firstSheet = wk.getSheet(0);

            // determinam numarul maxim de coloane
            if (mainFrame.getCrtFirma().isPlatitorTva()) {
                if (mainFrame.getUseCod()) {
                    nMaxCols = 4;
                } else {
                    nMaxCols = 3;
                }
            } else if (mainFrame.getUseCod()) {
                nMaxCols = 3;
            } else {
                nMaxCols = 2;
            }

            // parcurgem fisierul pentru extragerea in lista a articoleler si setam tinta pentru import
            for (int row = 1; row < firstSheet.getRows(); row++) {
                String strDenumire = "";
                String strCod = "";
                String strUM = "";
                String strPret = "";
                String strTva = "";

                // A non-payer has no VAT column, so its rate starts as "0" and is not read from
                // the file.
                if (!mainFrame.getCrtFirma().isPlatitorTva()) {
                    strTva = "0";
                }

                // Without codes every column after the name shifts one to the left: unit is column
                // 1, price 2 and VAT 3.
                for (int column = 0; column <= nMaxCols; column++) {
                    switch (column) {
                        case 0:
                            // Line breaks are removed and spaces trimmed so a name differing only
                            // in surrounding whitespace falls under the same key.
                            strDenumire = firstSheet.getCell(column, row).getContents();
                            strDenumire = strDenumire.replace("\r\n", "");
                            strDenumire = StringUtils.stripStart(strDenumire, " ");
                            strDenumire = StringUtils.stripEnd(strDenumire, " ");
                            strDenumire = strDenumire.trim();
                            break;
                        case 1:
                            if (mainFrame.getUseCod()) {
                                strCod = firstSheet.getCell(column, row).getContents();
                                strCod = strCod.replace("\r\n", "");
                                strCod = StringUtils.stripStart(strCod, " ");
                                strCod = StringUtils.stripEnd(strCod, " ");
                                strCod = strCod.trim();
                            } else {
                                strUM = firstSheet.getCell(column, row).getContents();
                                strUM = StringUtils.stripStart(strUM, " ");
                                strUM = StringUtils.stripEnd(strUM, " ");
                                strUM = strUM.trim();
                            }

                            break;
                        case 2:
                            if (mainFrame.getUseCod()) {
                                strUM = firstSheet.getCell(column, row).getContents();
                                strUM = strUM.replace("\r\n", "");
                                strUM = StringUtils.stripStart(strUM, " ");
                                strUM = StringUtils.stripEnd(strUM, " ");
                                strUM = strUM.trim();
                            } else {
                                strPret = firstSheet.getCell(column, row).getContents();
                                strPret = strPret.replace("\r\n", "");
                                // Commas become dots, so "12,50" is read as 12.50 and passes the
                                // numeric check.
                                strPret = strPret.replace(",", ".");
                                strPret = strPret.trim();
                            }
                            break;
                        case 3:
                            if (mainFrame.getUseCod()) {
                                strPret = firstSheet.getCell(column, row).getContents();
                                strPret = strPret.replace("\r\n", "");
                                strPret = strPret.replace(",", ".");
                                strPret = strPret.trim();
                            } else {
                                strTva = firstSheet.getCell(column, row).getContents();
                                strTva = strTva.trim();
                            }
                            break;
                        case 4:
                            // Column 4 is only reached when nMaxCols is 4, that is for a VAT payer
                            // using codes.
                            if (mainFrame.getCrtFirma().isPlatitorTva() == false) {
                                break;
                            }

                            strTva = firstSheet.getCell(column, row).getContents();
                            strTva = strTva.replace("\r\n", "");
                            strTva = strTva.trim();
                            break;
                    }
                }

                // Rows where every field is empty are left out.
                if (strDenumire.length() != 0 || strCod.length() != 0 || strUM.length() != 0 || strPret.length() != 0 || strTva.length() != 0) {
                    // row + 1 turns the 0-based sheet index into the 1-based number shown to the
                    // user; later code subtracts 1 again to address the cell.
                    ArticolImportDetalii artImportDetalii = new ArticolImportDetalii(row + 1, strCod, strDenumire, strUM, strPret, strTva);
                    // The grouping key is the code when codes are used and the name otherwise, so
                    // two rows with the same key are treated as the same product.
                    String strCheie = mainFrame.getUseCod() ? strCod : strDenumire;

                    if (articoleImport.get(strCheie) != null) {
                        ((ArticolImport) articoleImport.get(strCheie)).addDetalii(artImportDetalii);
                    } else {
                        ArticolImport artImport = new ArticolImport(strCheie);
                        artImport.addDetalii(artImportDetalii);
                        articoleImport.put(strCheie, artImport);
                    }
                }
            }


        } catch (BiffException ex) {
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
            strDenyFile = strDenyFile.replace("[SMBP.fisier]", file.getName());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, file.getName(), SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            bFileError = true;
            importResults = null;
            
            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
            strDenyFile = strDenyFile.replace("[SMBP.fisier]", file.getName());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, file.getName(), SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            bFileError = true;
            importResults = null;
            
            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);

            if (wk != null) {
                wk.close();
                wk = null;
            }
        }

        File fileNew = null;
        WritableWorkbook workbook  = null;
        WritableSheet sheet = null;        
        
        try {            
            // luam fisierul original
            fileNew = new File(strFileNew);            
            // A writable copy of the original is created in the temporary file; all colouring goes
            // to this copy, which later replaces the original.
            workbook = Workbook.createWorkbook(fileNew, Workbook.getWorkbook(file));            
            sheet = workbook.getSheet(0);
    
            // The database phase runs only when the first read succeeded.
            if (!bFileError) {
                Iterator entries = articoleImport.entrySet().iterator();

                // scriem in baza de date
                DBAccess.beginTransaction("__application__", DBAccess.getFirmakey());

                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    ArticolImport artImport = (ArticolImport) entry.getValue();
                    String sqlProd = "";

                    // articolele fara randuri nu se verifica
                    if (artImport.getLista() == null) {
                        continue;
                    }
                    
                    String denProd = "";
                    String codProd = "";
                    String strUM = "";
                    String strPret = "";
                    String strTva = "";
                    boolean bNeedAddUM = false;
                    boolean bProductSucces = false;
                    int nRowSucces = -1;                
                    
                    // Every row under the same key is processed until one of them passes all
                    // checks.
                    for (int k = 0; k < artImport.getLista().size(); k++) {                            
                        ArticolImportDetalii artImportDetalii = (ArticolImportDetalii) artImport.getLista().get(k);

                        // daca sunt duplicate si articolul s-a procesat
                        if (bProductSucces == true) {
                            String msjEroareTmp = "";
                            
                            if (!mainFrame.getUseCod()) {
                                msjEroareTmp = SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_duplicat_den_simple");        
                                msjEroareTmp = msjEroareTmp.replace("[SMBP.denProdus]", artImportDetalii.denumire);
                            } else {
                                msjEroareTmp = SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_duplicat_cod_simple");        
                                msjEroareTmp = msjEroareTmp.replace("[SMBP.codProdus]", artImportDetalii.cod);
                            }
                            
                            ImportResultError importResultErrorTmp = new ImportResultError(Integer.toString(artImportDetalii.row), !mainFrame.getUseCod() ? SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_den") : SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_cod"), !mainFrame.getUseCod() ? artImportDetalii.denumire : artImportDetalii.cod, msjEroareTmp);
                            // A duplicate row counts as one error, like a row with bad cells.
                            importResults.errorCount++;
                            
                            // setam culoare 
                            for (int i = 0; i <= nMaxCols; i++) {
                                WritableCell c = sheet.getWritableCell(i, artImportDetalii.row - 1);
                                
                                WritableCellFormat newFormat = new WritableCellFormat();
                                newFormat.setBackground(rowSkip);    

                                c.setCellFormat(newFormat);
                            }
                            
                            if (importResultErrorTmp != null) {
                                importResults.errors.add(0, importResultErrorTmp);
                            }
                        } else {
                            // Each row gets a fresh error-column list; the check loop runs over
                            // logical columns 0 to 4, and columnError maps them back to sheet
                            // columns.
                            listColumnsError = new ArrayList<Integer>();
                            int columnError = 0;
                            
                            for (int column = 0; column <= 4; column++) {
                                columnError = column;
                                
                                ImportResultError importResultError = null;
                                switch (column) {
                                    case 0:
                                        // An empty name is an error, and so is a purely numeric
                                        // one; both errors use the "-" placeholder as the product
                                        // label.
                                        if (artImportDetalii.denumire.length() == 0) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_denumire"), implicitString, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_gol_denumire"));
                                            
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else if (TorveNix.isNumeric(artImportDetalii.denumire) == true) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_denumire"), implicitString, SmartBillPos.resourceBundle.getString("SMBP.denumire_invalida"));
                                            
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else {
                                            // Without codes the name is the key, so the existing
                                            // products with this name are looked up here; their
                                            // ids are appended to descriere and a non-empty
                                            // denProd later selects an update instead of an
                                            // insert.
                                            if (mainFrame.getUseCod() == false) {                                            
                                                sqlProd = " "
                                                    + "SELECT id, name "
                                                    + "FROM core_product "
                                                    + " WHERE is_deleted = 0 AND " + TorveNix.buildDiacriticEqualityCondition("name", artImport.cheie, true, true) + " "
                                                    + "ORDER BY id COLLATE NOCASE ";

                                                ResultSet rs = DBAccess.executeQuery(sqlProd, new Object[]{}, "__application__", DBAccess.getFirmakey());
                                                                                           
                                                int nProds = 0;
                                                while (rs.next()) {
                                                    if (artImport.descriere.length() > 0) {
                                                        artImport.descriere += ",";
                                                    }

                                                    artImport.descriere += rs.getString("id");
                                                    denProd = rs.getString("name");
                                                    nProds += artImport.descriere.split(",").length;
                                                }

                                                String s = "";
                                            }
                                        }
                                        break;
                                    case 1:
                                        // Without codes there is no code column to check.
                                        if (mainFrame.getUseCod() == false) {
                                            columnError--;
                                            
                                            continue;
                                        }

                                        // An empty code is an error; otherwise the existing
                                        // products with this code are looked up, their ids
                                        // appended to descriere, and a non-empty codProd later
                                        // selects an update.
                                        if (artImportDetalii.cod.length() == 0) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_cod"), artImportDetalii.cod, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_gol_cod"));
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else {                                        
                                            sqlProd = " "
                                                + "SELECT id, code "
                                                + "FROM core_product "
                                                + "WHERE is_deleted = 0 AND " + TorveNix.buildDiacriticEqualityCondition("code", artImportDetalii.cod, true, true) + " "
                                                + "ORDER BY id COLLATE NOCASE ";

                                            ResultSet rs = DBAccess.executeQuery(sqlProd, new Object[]{}, "__application__", DBAccess.getFirmakey());
                                            int nProds = 0;
                                            while (rs.next()) {
                                                if (artImport.descriere.length() > 0) {
                                                    artImport.descriere += ",";
                                                }

                                                artImport.descriere += rs.getString("id");
                                                codProd = rs.getString("code");
                                                nProds += artImport.descriere.split(",").length;                                                                                        
                                            }

                                            String s = "";
                                        }

                                        break;
                                    case 2:
                                        // Without codes the unit sits one column to the left, so
                                        // the error index is shifted to the sheet column.
                                        if (mainFrame.getUseCod() == false) {
                                            columnError--;
                                        }

                                        // A missing unit is an error; an unknown unit is not, it
                                        // is only flagged for creation once the whole row passes.
                                        if (artImportDetalii.um.length() == 0) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_um"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_gol_um"));
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else {                                        
                                            String sqlUM = " "
                                                + "SELECT id"
                                                + " FROM core_measuringunit "
                                                + " WHERE " + TorveNix.buildDiacriticEqualityCondition("name", artImportDetalii.um, true, true) + " COLLATE NOCASE LIMIT 1";                                            
                                            ResultSet rs = DBAccess.executeQuery(sqlUM, new Object[]{}, "__application__", DBAccess.getFirmakey());
                                            if (rs.next()) {
                                                artImportDetalii.unitId = rs.getInt("id");
                                            } else {
                                                bNeedAddUM = true;
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (mainFrame.getUseCod() == false) {
                                            columnError--;
                                        }

                                        // The price must be present and numeric after the comma
                                        // replacement done while reading.
                                        if (artImportDetalii.pret.length() == 0) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_pret"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_gol_pret"));
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else if (TorveNix.isNumeric(artImportDetalii.pret) == false) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_pret"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_invalid_pret"));                                        
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        }
                                        break;
                                    case 4:
                                        // For non-payers the VAT column is skipped and the "0" set
                                        // while reading goes into vat_code_id unchanged.
                                        if (mainFrame.getCrtFirma().isPlatitorTva() == false) {
                                            continue;
                                        }

                                        if (mainFrame.getUseCod() == false) {
                                            columnError--;
                                        }

                                        // The rate must be present, numeric and match an existing
                                        // VAT code; on success the rate text is replaced by that
                                        // code's id, which is what gets written as vat_code_id.
                                        if (artImportDetalii.tva.length() == 0) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_tva"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_coloana_gol_tva"));
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else if (TorveNix.isNumeric(artImportDetalii.tva) == false) {
                                            importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_tva"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_invalid_coloana_tva"));
                                            listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                        } else {                                        

                                            String sqlTva = " "
                                                + "SELECT id"
                                                + " FROM core_vatcode"
                                                + " WHERE is_deleted = 0 AND percentage = ? LIMIT 1 ";

                                            ResultSet rs = DBAccess.executeQuery(sqlTva, new Object[]{artImportDetalii.tva}, "__application__", DBAccess.getFirmakey());
                                            
                                            if (rs.next()) {
                                                artImportDetalii.tva = rs.getString("id");
                                            } else {
                                                importResultError = new ImportResultError(Integer.toString(artImportDetalii.row), SmartBillPos.resourceBundle.getString("SMBP.import_error_coloana_tva"), artImportDetalii.denumire, SmartBillPos.resourceBundle.getString("SMBP.import_error_explicatii_no_coloana_tva"));
                                                listColumnsError.add(BigInteger.valueOf(columnError).intValue());
                                            }
                                        }
                                        break;
                                }

                                // Each bad column adds its own error entry at the front of the
                                // list.
                                if (importResultError != null) {
                                    importResults.errors.add(0, importResultError);
                                }
                            }

                            // daca au fost erori
                            if (listColumnsError.size() > 0) {
                                importResults.errorCount++;
                                
                                // setam culoare 
                                for (int i = 0; i <= nMaxCols; i++) {
                                    WritableCell c = sheet.getWritableCell(i, artImportDetalii.row - 1);
                                    WritableCellFormat newFormat = new WritableCellFormat();

                                    // cream celula daca trebuie
                                    if (listColumnsError.contains(i)) {
                                        newFormat.setBackground(cellError);                                 
                                        
                                        String strTmp = sheet.getCell(i, artImportDetalii.row - 1).getContents();
                                        
                                        if (strTmp.length() == 0) {
                                            // An empty bad cell gets a new blank label carrying
                                            // the red format, so the highlight shows even though
                                            // the cell had no content.
                                            Label label = new Label(i, artImportDetalii.row - 1, "Denumire");
                                            label.setString("");
                                            label.setCellFormat(newFormat);

                                            sheet.addCell(label);
                                        }
                                    } else {
                                        newFormat.setBackground(rowError);                                
                                    }

                                    c.setCellFormat(newFormat);
                                }
                            } else {                            
                                // The row passed, so later rows with the same key become
                                // duplicates; its cells are painted white, one column further than
                                // the error colouring.
                                bProductSucces = true;
                                nRowSucces = artImportDetalii.row;
                                
                                // setam culoare 
                                for (int i = 0; i <= nMaxCols + 1; i++) {
                                    WritableCell c = sheet.getWritableCell(i, artImportDetalii.row - 1);
                                    
                                    if (c != null) {
                                        WritableCellFormat newFormat = new WritableCellFormat();
                                        newFormat.setBackground(Colour.WHITE);                                 
                                        c.setCellFormat(newFormat);
                                    }
                                }
                                            
                                // daca trebuie sa adaug um
                                if (bNeedAddUM == true) {
                                    String sql_add_um = " "
                                        + "INSERT INTO core_measuringunit ( "
                                        + "  name, "
                                        + "  description "
                                        + " ) "
                                        + " VALUES( ?, ? ) ";
                                
                                     DBAccess.executeUpdate(sql_add_um, new Object[]{artImportDetalii.um, artImportDetalii.um}, "__application__", DBAccess.getFirmakey());                 
                                     artImportDetalii.unitId = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());

                                     bNeedAddUM = false;
                                }

                                sqlProd = "";  
                                
                                // With codes, a product is inserted when no existing product had
                                // this code; without codes, when none had this name. Otherwise
                                // every id gathered in descriere is updated.
                                if ((codProd.compareTo("") == 0 && mainFrame.getUseCod()) || (denProd.compareTo("") == 0 && !mainFrame.getUseCod())) {
                                    sqlProd = " "
                                        + "INSERT INTO core_product ( "
                                        + " name, code, price, measuring_unit_id, currency_id, vat_code_id, is_vat_included, is_active, order_import, name_noaccent, code_noaccent"
                                        + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

                                    // addedCount rises before the insert, so the first inserted
                                    // product gets order_import 1; an insert, then an update of
                                    // two products, then an insert give order_import 1, 1 and 4.
                                    importResults.addedCount++;
                                    // Imported products are written with is_vat_included 1, so
                                    // navigateToIndex treats their prices as gross, and with
                                    // currency_id 1 rather than the configured currency id the
                                    // list filters on.
                                    DBAccess.executeUpdate(sqlProd, 
                                        new Object[]{
                                            artImportDetalii.denumire, 
                                            artImportDetalii.cod, 
                                            artImportDetalii.pret, 
                                            artImportDetalii.unitId, 
                                            "1", 
                                            artImportDetalii.tva, 
                                            "1", 
                                            "1",
                                            importResults.addedCount + importResults.updatedCount,
                                            Common.removeDiacritics(artImportDetalii.denumire),
                                            Common.removeDiacritics(artImportDetalii.cod)
                                        }, "__application__", DBAccess.getFirmakey());                                
                                } else {                                    
                                    sqlProd = " "
                                        + "UPDATE core_product "
                                        + "SET"
                                        + " name=?, code=?, price=?, measuring_unit_id=?, currency_id=?, vat_code_id=?, is_vat_included=?, is_active=?, "
                                        + " order_import=?, name_noaccent=?, code_noaccent=? "
                                        + " WHERE id IN (" + String.valueOf(artImport.descriere) + ")";
                                    
                                    DBAccess.executeUpdate(sqlProd, 
                                        new Object[]{
                                            artImportDetalii.denumire, 
                                            artImportDetalii.cod, 
                                            artImportDetalii.pret, 
                                            artImportDetalii.unitId, 
                                            "1", 
                                            artImportDetalii.tva, 
                                            "1", 
                                            "1",
                                            importResults.addedCount + importResults.updatedCount,
                                            Common.removeDiacritics(artImportDetalii.denumire),
                                            Common.removeDiacritics(artImportDetalii.cod)
                                        }, "__application__", DBAccess.getFirmakey());

                                    // Each updated id counts, so one row matching two products
                                    // adds two.
                                    importResults.updatedCount += artImport.descriere.split(",").length;
                                }
                            }
                        }
                    }                         
                }   
                
                // Reached only after every product was processed without an exception.
                DBAccess.endTransaction("__application__", DBAccess.getFirmakey());
            }
        } catch (IOException ex) {
            bFileError = true;
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
            strDenyFile = strDenyFile.replace("[SMBP.fisier]", file.getName());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, file.getName(), SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            
            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
            bFileError = true;
            importResults = null;            
        } catch (BiffException ex) {
            // A parse failure of the copy rolls back whatever was written so far.
            DBAccess.rollbackTransaction("__application__", DBAccess.getFirmakey());
            
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
            strDenyFile = strDenyFile.replace("[SMBP.fisier]", file.getName());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, file.getName(), SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            bFileError = true;
            importResults = null;
            
            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            bFileError = true;
            String strDenyFile = SmartBillPos.resourceBundle.getString("SMBP.import_deny_write_file");
            strDenyFile = strDenyFile.replace("[SMBP.fisier]", file.getName());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), strDenyFile, file.getName(), SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            
            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            // A database error rolls back the transaction and shows the driver's message.
            DBAccess.rollbackTransaction("__application__", DBAccess.getFirmakey());

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.import"), String.valueOf(ex.getMessage()), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            bFileError = true;
            importResults = null;

            Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // The copy is written even after errors, so the colouring done up to that point is
            // kept.
            if (workbook != null) {
                try {
                    workbook.write();
                    workbook.close();
                    workbook = null;
                } catch (IOException ex) {            
                    Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
                } catch (WriteException ex) {
                    Logger.getLogger(SmartBillPosNomenclatoareArticole.class.getName()).log(Level.SEVERE, null, ex);
                }
            }   
            
            // The original is deleted and the coloured copy takes its name, so the user's file now
            // shows which rows failed.
            if (fileNew != null && fileNew.exists()) {
                file.delete();
                fileNew.renameTo(file);
            }
        }
        
        // Set on every path, so the following navigateToIndex keeps the order_import values the
        // import wrote and sorts by them.
        reloadOnNextLoad = false;
        return importResults;
    }
}
