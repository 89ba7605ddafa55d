/*
 * Builds and runs a sales report screen. The left panel holds a search field, a period combo with
 * previous and next buttons, column headers, a scrolling receipt list and a page navigator. The
 * right panel shows total sales and the receipt count. clearState places every control with
 * absolute bounds taken from propertySkin values and calls fillPeriods, which loads nine periods
 * into the combo and their date ranges into perioade. navigateToIndex turns the selected period
 * and the search text into a summary query and a paged list query. Showing the panel refreshes the
 * periods and loads page one, while hiding it empties the list, the map and the combo.
 */
package Screen.Rapoarte;

import Controls.ISmartBillPosListNavigator;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosNavigator;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.SmartBillPosWaiting;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Core.PerioadaCombo;
import Core.Vanzare;

import Dialogs.SmartBillPosDialogPerioada;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNixDate;
import TorveNix.TorveNix;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ro.welnobex.db.DBAccess;

/**
 * Implements the list navigator interface through navigateToIndex. The navigator created in
 * clearState receives this panel in its constructor, so paging requests come back here with a page
 * number that starts at 1.
 */
public class SmartBillPosRaportVanzari extends SmartBillPosPanel implements ISmartBillPosListNavigator {
        
    /**
     * Date range of one combo entry, kept as the strings that formatDate produces. navigateToIndex
     * pastes them into the SQL BETWEEN clause. Several places compare them with compareTo to tell
     * a single day, where the two strings are equal, from a longer range.
     */
    class Perioada {
        public String startDate = "";
        public String endDate = "";
    }
    /**
     * Maps a PerioadaCombo valoare to its Perioada. It is a raw Map, which is why every get is
     * cast. fillPeriods clears and refills it. The period dialog handlers overwrite the start and
     * end of the stored object in place, and onComponentHidden clears it, so a lookup made while
     * it is empty returns null.
     */
    Map perioade = new HashMap<String, Perioada>(){};
    
    /**
     * Left and right halves of the screen. clearState creates new instances on each call after
     * removeAll, so any reference to the previous ones no longer points at a child of this panel.
     */
    SmartBillPosPanel panelLeft = null;
    SmartBillPosPanel panelRight = null;
    
    /**
     * Controls of the first row of the left panel. They are null until clearState has run, and
     * several of them are read by the listeners and by navigateToIndex.
     */
    SmartBillPosText                 searchText = null;
    SmartBillPosLabelButton          searchButton = null;
    SmartBillPosLabelButton          clearFilterButton = null;
    SmartBillPosLabelButton          prevFilterButton = null;
    SmartBillPosComboText            periodCombo = null;
    SmartBillPosLabelButton          nextFilterButton = null;
    
    SmartBillPosLabelButton     spareButton = null;
    SmartBillPosText            spareText = null;
    SmartBillPosLabelButton     spareLabelButton = null;
    
    /**
     * Column header labels of the receipt list. Their widths are copied into columnWidths so that
     * each row can line up under them.
     */
    SmartBillPosLabel        nrCrtLabel = null;
    SmartBillPosLabel        dateLabel = null;
    SmartBillPosLabel        hourLabel = null;
    SmartBillPosLabel        numberLabel = null;
    SmartBillPosLabel        valueLabel = null;
    
    SmartBillPosLabel        lineLeftLabel = null;

    /**
     * listPanel is the scroll pane's view. navigateToIndex clears it and stacks one row component
     * per receipt of the current page.
     */
    JScrollPane              scrollPane = null;
    SmartBillPosPanel        listPanel = null;
    
    /**
     * The navigator shows the paging controls for the list. waitingPanel covers the list and
     * navigator area while navigateToIndex runs.
     */
    SmartBillPosNavigator navigator = null;
    SmartBillPosWaiting waitingPanel = null;
    
    /**
     * Right panel labels. Only the two value labels change after layout: navigateToIndex blanks
     * them and then fills them from the summary query.
     */
    SmartBillPosLabel       summaryLabel = null;
    SmartBillPosLabel       lineRightLabel = null;
    SmartBillPosLabel       totalSalesLabel = null;
    SmartBillPosLabel       totalSalesValueLabel = null;
    
    SmartBillPosLabel       receiptsIssuedLabel = null;
    SmartBillPosLabel       receiptsIssuedValueLabel = null;
    
    /**
     * Frame given to the constructor. It supplies getCrtFirma().isPlatitorTva() and getUseCod() to
     * the queries, and it is passed to the period dialog.
     */
    SmartBillPosMainFrame   mainFrame = null;
    
    /**
     * Overlay shown in place of the list when the summary query counts zero receipts.
     * navigateToIndex sets its label text and decides whether its back button is visible.
     */
    SmartBillPosPanel       noFoundPanel = null;
    SmartBillPosLabel       noFoundLabel = null;
    SmartBillPosLabelButton noFoundBackButton = null;
    
    /**
     * Five column widths in the order nrCrtLabel, dateLabel, hourLabel, numberLabel, valueLabel.
     * clearState fills them, and navigateToIndex passes this array to each row component so the
     * cells can match the headers.
     */
    int columnWidths[] = {0,0,0,0,0};
    
    /**
     * Controls whether the scroll bar arrow buttons are visible. clearState applies it to a new
     * scroll UI. showScrollBar either recomputes it by comparing the list height with the scroll
     * pane height or sets it to false.
     */
    boolean scrollBarVisible = true;
    
    /**
     * initPanel runs first and registers the show and hide listeners and a GridBagLayout. The
     * controls themselves are created by clearState, not here.
     */
    public SmartBillPosRaportVanzari (SmartBillPosMainFrame mainFrame) {
        initPanel();
        
        this.mainFrame = mainFrame;
        // The press handler is empty. Registering a mouse listener makes this panel the target for
        // mouse events on its own empty areas, so Swing does not pass those presses on to its
        // parent containers.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
    }
    
    /**
     * Rebuilds the whole screen from scratch. It removes the old children, reads the skin sizes,
     * creates each control, positions it with setBounds and finally adds the two halves. It needs
     * this panel to be sized already, because many reference lengths are getWidth() and
     * getHeight(). It also resets the combo through fillPeriods, so a custom period chosen earlier
     * is lost and perioade is rebuilt.
     */
    @Override
    public void clearState(){
        
        int nW = 0, nH = 0;
        
        // With a null layout, only the setBounds calls below decide position and size. The
        // preferred, minimum and maximum sizes set next to them matter only to layouts that ask
        // for them, such as the BoxLayout of listPanel.
        setLayout(null);
        removeAll();
        
        // The screen size is the reference length for the button height and the pads. The panels
        // and columns resolve against this panel's size or the left panel's size instead.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // hBtn is the shared button height, resolved against the screen height. The search, clear,
        // previous and next buttons, the combo height and the not-found back button all take their
        // size from it rather than from their own skin width and height.
        int hBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("btns", "height", "0"), screenSize.height);
        int wBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("btns", "labelWidth", "0"), screenSize.width) - hBtn/2;
        // Both pads resolve against the larger screen side. On a 1920 by 1080 screen, the
        // horizontal and vertical pads are both resolved against 1920.
        int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("btns", "padH", "0"), (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("btns", "padV", "0"), (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);
        
        // internalPad is the inner margin used for the search field origin, the header row x and
        // the scroll pane x. vScrollPad is recomputed before the column widths are set.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
        int vScrollPad = SmartBillPos.propertySkin.getScroollBarWidth(); 
        
        // The left panel size resolves against this panel's current width and height. If this
        // panel has not been sized yet, the reference is zero for every size on the left side that
        // depends on it.
        int nWPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLeft", "width", "0"), getWidth());
        int nHPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLeft", "height", "0"), getHeight());
        
        // The left panel gives up 2*hPadBtn of its skin width. A resolved width of 1200 with
        // hPadBtn 10 becomes 1180.
        nWPanelLeft = nWPanelLeft - 2*hPadBtn;
        panelLeft = new SmartBillPosPanel();
        panelLeft.setBackground((Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLeft", "color", Color.WHITE));
        panelLeft.setBounds(0, 0, nWPanelLeft, nHPanelLeft);
        panelLeft.setPreferredSize(new Dimension(nWPanelLeft, nHPanelLeft));
        panelLeft.setSize(nWPanelLeft, nHPanelLeft);

        // The right panel follows the same pattern with its own skin section. It also loses
        // 2*vPadBtn from its height, which the left panel keeps.
        int nWPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariRight", "width", "0"), getWidth());
        int nHPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariRight", "height", "0"), getHeight());
        
        panelRight = new SmartBillPosPanel();
        panelRight.setBackground((Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariRight", "color", Color.WHITE));
        nWPanelRight = nWPanelRight - 2*hPadBtn;
        nHPanelRight = nHPanelRight - 2*vPadBtn;
        // The right panel starts after the left one plus the same 2*hPadBtn gap. With the numbers
        // above, x = 1180 + 20 = 1200, so the pad removed from the left width reappears as spacing
        // between the halves.
        panelRight.setBounds(0 + nWPanelLeft + 2*hPadBtn, 0, nWPanelRight, nHPanelRight);
        panelRight.setPreferredSize(new Dimension(nWPanelRight, nHPanelRight));
        panelRight.setSize(nWPanelRight, nHPanelRight);
        
        searchText = new SmartBillPosText();
        searchText.setFontStyle(
                              (int) SmartBillPos.propertySkin.getSkinValue("genericText", "FontSize", 10), 
                              (String)SmartBillPos.propertySkin.getSkinValue("genericText","FontFamily", "Arial"), 
                              (boolean)SmartBillPos.propertySkin.getSkinValue("genericText","FontBold", false), 
                              (Color)SmartBillPos.propertySkin.getSkinValue("genericText","FontColor", Color.black)
                              );
        searchText.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("genericText","Color", Color.black));
        // The skin's ReadOnly value is inverted into setEditable, so ReadOnly true gives a field
        // that cannot be typed in.
        searchText.setEditable(!(boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "ReadOnly", false));
        searchText.setTextAlignment((String)SmartBillPos.propertySkin.getSkinValue("genericText","FontAlign", "center"));
        searchText.setBorder((boolean)SmartBillPos.propertySkin.getSkinValue("genericText","Border", true));
        
        searchText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                
            }
        });
        if (searchText.getText().length() > 0){
            searchText.setCaretPosition(searchText.getText().length());
        }
        searchText.setRounded((boolean) SmartBillPos.propertySkin.getSkinValue("genericText", "Rounded", false));
        
        // Only half of the resolved genericText width goes to the search field, which leaves room
        // on the same row for the buttons and the period combo.
        int nWTextFieldSearch = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("genericText", "Width", "0"), getWidth()) / 2;
        int nHTextFieldSearch = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("genericText", "Height", "0"), screenSize.height);

        // ResourceBundle.getString throws MissingResourceException for an unknown key. This check
        // therefore covers only a key whose value is empty, and in that case the literal hint is
        // used.
        searchText.setTextHint(
                (SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_cauta").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_cauta"):"Cauta ..."
        );
        int nPadTextFieldSearchW = internalPad;
        int nPadTextFieldSearchH = internalPad;
        
        nW = 0;
        nH = 0;
        // State colours are applied only when IsColors is set in the skin. Otherwise only the
        // background set above applies.
        if ((boolean)SmartBillPos.propertySkin.getSkinValue("genericText", "IsColors", false)){
            searchText.setStateColors((Color)SmartBillPos.propertySkin.getSkinValue("genericText", "ColorNormal", Color.WHITE),
                                      (Color)SmartBillPos.propertySkin.getSkinValue("genericText", "ColorFocus", Color.WHITE),
                                      (Color)SmartBillPos.propertySkin.getSkinValue("genericText", "ColorDisabled", Color.LIGHT_GRAY));
        }
        searchText.setToolTipText((String)SmartBillPos.propertySkin.getSkinValue("genericText", "FontTooltip",""));   
        // The field sits at (internalPad, internalPad). nH keeps that top edge as the y of every
        // control in the first row, and nW moves right past the field.
        searchText.setBounds(nPadTextFieldSearchW, nPadTextFieldSearchH, nWTextFieldSearch, nHTextFieldSearch);
        searchText.setPreferredSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));
        searchText.setMinimumSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));
        searchText.setMaximumSize(new Dimension(nWTextFieldSearch, nHTextFieldSearch));
        
        nH = nH + nPadTextFieldSearchH;
        nW = nWTextFieldSearch + nPadTextFieldSearchW;
        
        searchText.setFocusInFullSelect(true);
        searchText.setFocusable(true);
        // Enter reloads from page 1, so a new search never keeps a page number from the previous
        // result.
        searchText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER){
                    navigateToIndex(1);
                }
            }
        });
        
        // Search Button
        int nWLabelButtonSearch = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "width", "0"), getWidth());
        int nHLabelButtonSearch = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "height", "0"), getHeight());

        // The skin width and height read just above are replaced by hBtn, so this button is an
        // hBtn square before the pads are taken off. The clear, previous and next buttons repeat
        // the same pattern.
        nWLabelButtonSearch = hBtn;
        nHLabelButtonSearch = hBtn;

        searchButton = new SmartBillPosLabelButton();
        
        searchButton.setText((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "fontText", ""));
        searchButton.applyLabelStyle("RaportVanzariFieldSearch");
        
        searchButton.loadImageWithSize((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "imageFile", ""), 
                                      (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "imageWidth", "10"), nHLabelButtonSearch),
                                       (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "imageHeight", "10"), nHLabelButtonSearch),        
                                       (int) SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldSearch", "imagePad", 0)
                                       );
        
        // The bounds shrink the square by hPadBtn in width and vPadBtn in height and shift it
        // right by hPadBtn. With nW 308, hBtn 50 and both pads 10, the button spans x 318 to 358
        // and is 40 by 40.
        searchButton.setBounds(nW + hPadBtn, nH, nWLabelButtonSearch - hPadBtn, nHLabelButtonSearch - vPadBtn);
        searchButton.setPreferredSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        searchButton.setMinimumSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        searchButton.setMaximumSize(new Dimension(nWLabelButtonSearch, nHLabelButtonSearch));
        
        // Pressing search reloads page 1 of the current period using the field's text.
        searchButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                navigateToIndex(1);
            }
        });
        
        // nW advances by the full hBtn, which leaves a gap of one hPadBtn. With the numbers above,
        // the next button starts at 368, ten pixels after this one ends at 358.
        nW = nW + nWLabelButtonSearch;

        // Clear filter button
        int nWLabelButtonStergeFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "width", "0"), getHeight());
        int nHLabelButtonStergeFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "height", "0"), getHeight());

        // Same square hBtn sizing as the search button. The clear button keeps its place in the
        // first row even though it starts hidden.
        nWLabelButtonStergeFiltrare = hBtn;
        nHLabelButtonStergeFiltrare = hBtn;

        clearFilterButton = new SmartBillPosLabelButton();
        
        clearFilterButton.setText((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "fontText", ""));
        clearFilterButton.applyLabelStyle("RaportVanzariFieldStergeFiltrare");
        
        clearFilterButton.loadImageWithSize((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "imageFile", ""), 
                                      (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "imageWidth", "10"), nHLabelButtonStergeFiltrare),
                                       (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "imageHeight", "10"), nHLabelButtonStergeFiltrare),        
                                       (int) SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldStergeFiltrare", "imagePad", 0)
                                       );
        
        clearFilterButton.setBounds(nW + hPadBtn, nH, nWLabelButtonStergeFiltrare - hPadBtn, nHLabelButtonStergeFiltrare - vPadBtn);
        clearFilterButton.setPreferredSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        clearFilterButton.setMinimumSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));
        clearFilterButton.setMaximumSize(new Dimension(nWLabelButtonStergeFiltrare, nHLabelButtonStergeFiltrare));

        // Clearing the filter hides the not-found overlay, empties the search field and gives it
        // focus, then reloads page 1 with the same period.
        clearFilterButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                noFoundPanel.setVisible(false);
                searchText.setFocusable(true);
                searchText.setText("");
                searchText.requestFocus();
                searchText.requestFocusInWindow();
                navigateToIndex(1);
            }
        });
        
        // Starts hidden. navigateToIndex shows it whenever the search text is not empty and hides
        // it otherwise.
        clearFilterButton.setVisible(false);
        
        // The cursor moves past the clear button even while that button is hidden. Its slot stays
        // reserved, so the previous button does not shift when the clear button appears.
        nW = nW + nHLabelButtonStergeFiltrare + hPadBtn;

        int nWLabelButtonPrevFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "width", "0"), getHeight());
        int nHLabelButtonPrevFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "height", "0"), getHeight());
        
        nWLabelButtonPrevFiltrare = hBtn;
        nHLabelButtonPrevFiltrare = hBtn;
        
        prevFilterButton = new SmartBillPosLabelButton();
        
        prevFilterButton.setText((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "fontText", ""));
        prevFilterButton.applyLabelStyle("RaportVanzariFieldPrevFiltrare");
        
        prevFilterButton.loadImageWithSize((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "imageFile", ""), 
                                      (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "imageWidth", "10"), nWLabelButtonPrevFiltrare),
                                       (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "imageHeight", "10"), nHLabelButtonPrevFiltrare),        
                                       (int) SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "imagePad", 0)
                                       );
        
        // Placed one hPadBtn to the right of the cursor like the other square buttons, with the
        // same width and height reduction.
        prevFilterButton.setBounds(nW + hPadBtn, nH, nWLabelButtonPrevFiltrare - hPadBtn, nHLabelButtonPrevFiltrare - vPadBtn);
        prevFilterButton.setPreferredSize(new Dimension(nWLabelButtonPrevFiltrare, nHLabelButtonPrevFiltrare));
        prevFilterButton.setMinimumSize(new Dimension(nWLabelButtonPrevFiltrare, nHLabelButtonPrevFiltrare));
        prevFilterButton.setMaximumSize(new Dimension(nWLabelButtonPrevFiltrare, nHLabelButtonPrevFiltrare));
        
        // The show key lets the skin hide this button. nextFilterButton reads the same key, so
        // both arrows appear or disappear together.
        prevFilterButton.setVisible((boolean)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "show", true));
        
        prevFilterButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Steps back with wrap-around. With nine periods, index 0 becomes 8 and index 5
                // becomes 4, and the trailing modulo leaves those results unchanged.
                int idx = ((periodCombo.getSelectedIndex() == 0)?periodCombo.getItemCount() - 1:periodCombo.getSelectedIndex() - 1)%periodCombo.getItemCount();
                
                // This handler never calls navigateToIndex itself. Any reload depends on the
                // combo's action listener reacting to the new selection.
                periodCombo.setSelectedIndex(idx);

                // setSelectedItem with the item at idx selects the same entry again, this time by
                // object, and the repaint then shows it.
                periodCombo.setSelectedItem(periodCombo.getItemAt(idx));
                periodCombo.repaint();
            }
        });
        
       // The cursor passes the previous button and one hPadBtn. The combo is placed exactly at
       // this x, without another pad.
       nW = nW + nWLabelButtonPrevFiltrare + hPadBtn;

        // Period selector built from the panelRaportVanzariComboPerioada skin section. fillPeriods
        // fills it later in this method, after both listeners are attached.
        periodCombo = new SmartBillPosComboText(
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "style", "Default"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "buttonDropDownShow", true),
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontSize", 10), 
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontBold", false), 
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontColor", Color.black)
        );
                
        periodCombo.setPopupConfig("panelRaportVanzariComboPerioada");
        
        int nWCombo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "width", "0"), nWPanelLeft);
        int nHCombo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "height", "0"), nHPanelLeft);

        // The combo height is set to the button height minus vPadBtn, matching the shrunk buttons
        // beside it. This value replaces the skin height read just above.
        nHCombo = nHLabelButtonSearch - vPadBtn;
        
        // The combo sits at the cursor x and at the first row's top y, sharing that row with the
        // search field and the buttons.
        periodCombo.setBounds(nW, nH, nWCombo, nHCombo);
        periodCombo.setPreferredSize(new Dimension(nWCombo, nHCombo));
        periodCombo.setMinimumSize(new Dimension(nWCombo, nHCombo));
        periodCombo.setMaximumSize(new Dimension(nWCombo, nHCombo));

        periodCombo.loadPopupConfig("panelRaportVanzariComboPerioada");
        periodCombo.configure();

        periodCombo.setIcons((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","buttonImageDown",""),
                              (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","buttonImageUp","")
        );
        periodCombo.setFocusable(true);
        
        periodCombo.setAutocomplete((boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","popupAutocomplete",true));
        
        // The combo is marked editable while its text field refuses typing. The text shown is
        // therefore whatever the code writes with setText, such as an entry caption or a custom
        // range.
        periodCombo.setEditable(true);
        
        periodCombo.getTextField().setEditable(false);
        
        periodCombo.getTextField().setStateColors((Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","color", Color.black),
                                                                           (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","color", Color.black),
                                                                           (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","color", Color.black)
                                                                          );
        
        // A click on the read-only text field toggles the popup on release: the first click opens
        // it and the next one closes it.
        periodCombo.getTextField().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                periodCombo.togglePopup(!periodCombo.isPopupVisible());
                e.consume();
            }
        });
        
        // With no highlighter, no text selection is painted in the read-only field.
        periodCombo.getTextField().setHighlighter(null);
        
        periodCombo.getTextField().setFontStyle(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","fontSize", 10), 
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","fontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","fontBold", false), 
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","fontColor", Color.black)
        );

        periodCombo.setIsPopupAutoExpand((boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","popupAutoExpand", false));
        periodCombo.setTableAutocomplete((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","tableAutocomplete", "Arial"));

        periodCombo.setTextFontPopupAutoSize((boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada","popupTextFontPopupAutoSize", true));
        
        periodCombo.setBackground((Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "color", Color.black));
        periodCombo.setRoundCorners(    (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "rounded", false), 
                                         (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "roundedLeft", false),
                                         (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "roundedRight", false)
        );        
                
        periodCombo.setBorderWithColor(
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "border", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "borderColor", Color.BLACK)
        );

        periodCombo.setTextMargins(     (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontPadT",0), 
                                         (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontPadL",0), 
                                         (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontPadB",0), 
                                         (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontPadR",0));
        
        periodCombo.setToolTipText((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "fontTooltip",""));   
        
        periodCombo.setLengthChars((int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariComboPerioada", "textTextMaxChars",0));
                        
        periodCombo.getTextField().setFocusable(true);
        periodCombo.setFocusable(true);
        // Runs when an entry of the popup list is pressed. For an entry whose selected flag is
        // true, it opens the period dialog with that entry's stored dates. For any other entry, it
        // rewrites the combo text with the entry's caption. Both paths end by reloading page 1.
        periodCombo.getPopupList().getList().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                PerioadaCombo item = (PerioadaCombo)periodCombo.getSelectedItem();
                // The stored range is looked up before the branch, so the dialog can start from
                // the entry's current start and end dates, which parseDate converts back from
                // their stored strings.
                Perioada perioada = (Perioada)perioade.get(item.valoare);
                // The dialog opens only for an entry whose selected flag is true. fillPeriods
                // passes true as the last constructor argument only for the custom entry at index
                // 8.
                if (item.selected) {
                    // Select a date period
                    SmartBillPosDialogPerioada dlg = new SmartBillPosDialogPerioada(mainFrame, 
                                                                                    (String)SmartBillPos.resourceBundle.getString("SMBP.alege_perioada"),
                                                                                    SmartBillPos.resourceBundle.getString("SMBP.aplica_perioada"), 
                                                                                    SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza"),
                                                                                    TorveNixDate.parseDate(perioada.startDate), 
                                                                                    TorveNixDate.parseDate(perioada.endDate));
                    // Only an answer of 1 stores new dates. Any other answer leaves the stored
                    // range and caption untouched, though page 1 is still reloaded at the end of
                    // the handler.
                    if (dlg.getAnswer() == 1){
                        Calendar c1 = Calendar.getInstance();
                        c1.setTime(dlg.getDataS());
                        Calendar c2 = Calendar.getInstance();
                        c2.setTime(dlg.getDataE());
    
                        // bForceYear is true only when the start and end dates fall in different
                        // calendar years, for example late December to early January. It is passed
                        // to both formatDisplayDate calls of a range caption.
                        boolean bForceYear = (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR));
                        
                        ((Perioada)perioade.get(item.valoare)).startDate = TorveNixDate.formatDate(dlg.getDataS());
                        ((Perioada)perioade.get(item.valoare)).endDate = TorveNixDate.formatDate(dlg.getDataE());

                        // The new range is written into the same Perioada object that perioade
                        // holds, so navigateToIndex picks it up through the map without any
                        // further step.
                        String strText = "";
                        // Add display caption into combo item and combo
                        if (TorveNixDate.formatDate(dlg.getDataS()).compareTo(TorveNixDate.formatDate(dlg.getDataE())) == 0){
                            // Equal formatDate strings mean a one-day range. Its caption is a
                            // single formatDisplayDate with true for the first two flags and false
                            // for the year flag.
                            strText = TorveNixDate.formatDisplayDate(dlg.getDataS(), true, true, false);
                        }
                        else {
                            // A range caption joins two formatDisplayDate results with " - ". Both
                            // use false for the first two flags and share bForceYear.
                            strText = TorveNixDate.formatDisplayDate(dlg.getDataS(), false, false, bForceYear) + " - " +
                                      TorveNixDate.formatDisplayDate(dlg.getDataE(), false, false, bForceYear);
                        }
                        ((PerioadaCombo)periodCombo.getItemAt(periodCombo.getSelectedIndex())).caption = strText;
                        // The caption is written both into the selected PerioadaCombo and into the
                        // visible text. Later restores from the entry's caption, such as the else
                        // branch below, then show the custom range.
                        periodCombo.setText(strText);
                        periodCombo.invalidate();
                        periodCombo.repaint();
                    }
                }
                else {
                    // Restores the entry's own caption into the read-only text field, replacing
                    // whatever the field showed before.
                    String strText = ((PerioadaCombo)periodCombo.getItemAt(periodCombo.getSelectedIndex())).caption;
                    periodCombo.setText(strText);
                    periodCombo.invalidate();
                    periodCombo.repaint();
                }
                // Reloading with page 1 means any change of period starts the list from its first
                // page.
                navigateToIndex(1);
            }
        });
        // Reacts to the combo's action events with the same dialog flow as the popup list handler,
        // using a different caption for the dialog's third button, and then reloads page 1.
        periodCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Does nothing when the combo's parent panel reports itself as not visible. The
                // null check after it also stops the handler when there is no selected item, as
                // after removeAllItems empties the combo.
                if (!periodCombo.getParent().isVisible()){
                    return;
                }
                
                PerioadaCombo item = (PerioadaCombo)periodCombo.getSelectedItem();
                if (item == null){
                    return;
                }
                Perioada perioada = (Perioada)perioade.get(item.valoare);
                // Same branch as the popup list handler: only an entry whose selected flag is true
                // opens the dialog.
                if (item.selected) {
                    // Select a date period
                    SmartBillPosDialogPerioada dlg = new SmartBillPosDialogPerioada(mainFrame, 
                                                                                    (String)SmartBillPos.resourceBundle.getString("SMBP.alege_perioada"),
                                                                                    SmartBillPos.resourceBundle.getString("SMBP.aplica_perioada"), 
                                                                                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"),
                                                                                    TorveNixDate.parseDate(perioada.startDate), 
                                                                                    TorveNixDate.parseDate(perioada.endDate));
                    // Only an answer of 1 stores the new range and caption. The dialog's dates go
                    // through formatDate, the same format fillPeriods uses, so the SQL BETWEEN and
                    // the one-day compareTo tests keep working with them.
                    if (dlg.getAnswer() == 1){
                        Calendar c1 = Calendar.getInstance();
                        c1.setTime(dlg.getDataS());
                        Calendar c2 = Calendar.getInstance();
                        c2.setTime(dlg.getDataE());
    
                        boolean bForceYear = (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR));
                        
                        ((Perioada)perioade.get(item.valoare)).startDate = TorveNixDate.formatDate(dlg.getDataS());
                        ((Perioada)perioade.get(item.valoare)).endDate = TorveNixDate.formatDate(dlg.getDataE());
                        
                        ((Perioada)perioade.get(item.valoare)).startDate = TorveNixDate.formatDate(dlg.getDataS());
                        ((Perioada)perioade.get(item.valoare)).endDate = TorveNixDate.formatDate(dlg.getDataE());

                        String strText = "";
                        // Add display caption into combo item and combo
                        if (TorveNixDate.formatDate(dlg.getDataS()).compareTo(TorveNixDate.formatDate(dlg.getDataE())) == 0){
                            strText = TorveNixDate.formatDisplayDate(dlg.getDataS(), true, true, false);
                        }
                        else {
                            strText = TorveNixDate.formatDisplayDate(dlg.getDataS(), false, false, bForceYear) + " - " +
                                      TorveNixDate.formatDisplayDate(dlg.getDataE(), false, false, bForceYear);
                        }
                        ((PerioadaCombo)periodCombo.getItemAt(periodCombo.getSelectedIndex())).caption = strText;
                        periodCombo.setText(strText);
                        periodCombo.invalidate();
                        periodCombo.repaint();
                    }
                }
                // Reached for each action event that passes the two early returns, whether or not
                // the dialog was shown or confirmed.
                navigateToIndex(1);
            }
        });
        // fillPeriods clears perioade and the combo before adding nine fresh entries, so
        // rebuilding the screen also drops a custom range chosen earlier.
        fillPeriods();
        periodCombo.reset();

        // The cursor passes the combo and one hPadBtn. The next button is then placed at that x
        // with no further pad, unlike the buttons before it.
        nW = nW + hPadBtn + nWCombo;
        int nWLabelButtonNextFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "width", "0"), getHeight());
        int nHLabelButtonNextFiltrare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "height", "0"), getHeight());
        
        nWLabelButtonNextFiltrare = hBtn;
        nHLabelButtonNextFiltrare = hBtn;
        
        nextFilterButton = new SmartBillPosLabelButton();
        
        nextFilterButton.setText((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "fontText", ""));
        nextFilterButton.applyLabelStyle("RaportVanzariFieldNextFiltrare");
        
        nextFilterButton.loadImageWithSize((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "imageFile", ""), 
                                      (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "imageWidth", "10"), nHLabelButtonNextFiltrare),
                                       (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "imageHeight", "10"), nHLabelButtonNextFiltrare),        
                                       (int) SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldNextFiltrare", "imagePad", 0)
                                       );
        
        nextFilterButton.setBounds(nW, nH, nWLabelButtonNextFiltrare - hPadBtn, nHLabelButtonNextFiltrare - vPadBtn);
        nextFilterButton.setPreferredSize(new Dimension(nWLabelButtonNextFiltrare, nHLabelButtonNextFiltrare));
        nextFilterButton.setMinimumSize(new Dimension(nWLabelButtonNextFiltrare, nHLabelButtonNextFiltrare));
        nextFilterButton.setMaximumSize(new Dimension(nWLabelButtonNextFiltrare, nHLabelButtonNextFiltrare));
        
        // Visibility uses the PrevFiltrare show key, not a NextFiltrare one, so a single skin
        // switch controls both arrows.
        nextFilterButton.setVisible((boolean)SmartBillPos.propertySkin.getSkinValue("labelButtonRaportVanzariFieldPrevFiltrare", "show", true));
        
        // The next button steps the period forward. Like the previous button, it only changes the
        // selection.
        nextFilterButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Steps forward with wrap-around. Index plus one goes through a modulo by the item
                // count, so with nine periods index 8 gives 9 % 9 = 0 and index 3 gives 4.
                int idx = ((periodCombo.getSelectedIndex() == periodCombo.getItemCount())?0:periodCombo.getSelectedIndex() + 1)%periodCombo.getItemCount();
                
                periodCombo.setSelectedIndex(idx);
                
                periodCombo.setSelectedItem(periodCombo.getItemAt(idx));
                periodCombo.repaint();
            }
        });

        // Changes for next row
        nW = 0;
        // The header row starts below the first row, at 2*vPadBtn plus the button height. With
        // pads of 10 and hBtn 50, that is 2*10 + 50 = 70.
        nH = 2*vPadBtn + nHLabelButtonSearch;
        
        // Headers start at internalPad, and each later column begins where the previous one ends,
        // so the five headers abut with no gaps between them.
        nW = internalPad;
        
        int wPanelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt", "width", "0"), nWPanelLeft);
        int hPanelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt", "height", "0"), nHPanelLeft);

        int wPanelData = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData", "width", "0"), nWPanelLeft);
        int hPanelData = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData", "height", "0"), nHPanelLeft);

        int wPanelNumar = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar", "width", "0"), nWPanelLeft);
        int hPanelNumar = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar", "height", "0"), nHPanelLeft);

        int wPanelOra = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra", "width", "0"), nWPanelLeft);
        int hPanelOra = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra", "height", "0"), nHPanelLeft);

        int wPanelValoare   = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare", "width", "0"), nWPanelLeft);
        int hPanelValoare   = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare", "height", "0"), getHeight());

        // vScrollPad is one scroll bar width plus a quarter of it, which reserves room for the
        // vertical bar. A 16 pixel bar gives 16 + 4 = 20.
        vScrollPad = SmartBillPos.propertySkin.getScroollBarWidth() + SmartBillPos.propertySkin.getScroollBarWidth()/4;
        // The value column takes all the width left over. With a 1180 left panel, internalPad 8,
        // the other columns at 60 + 150 + 100 + 150 and vScrollPad 20, it is 1180 - 8 - 460 - 20 =
        // 692.
        if (mainFrame.getCrtFirma().isPlatitorTva()) {
            wPanelValoare = nWPanelLeft - nW - (wPanelNrCrt + wPanelOra + wPanelData + wPanelNumar + vScrollPad);
        }
        else {
            wPanelValoare = nWPanelLeft - nW - (wPanelNrCrt + wPanelOra + wPanelData + wPanelNumar + vScrollPad);
        }

        // Stored in header order so that row components can size their cells to match. Index 1 is
        // the date column and index 2 the hour column, following the order in which the headers
        // are placed.
        columnWidths[0] = wPanelNrCrt;
        columnWidths[1] = wPanelData;
        columnWidths[2] = wPanelOra;
        columnWidths[3] = wPanelNumar;
        columnWidths[4] = wPanelValoare;
        
        //nrCrtLabel
        nrCrtLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt","fontVAlign", "center")
        );
        // Each header text comes from resourceBundle, with a literal fallback used when the value
        // is empty. The same pattern repeats for the other headers, the summary captions and the
        // back button.
        nrCrtLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_nr_crt").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_nr_crt"):"Crt.");
        nrCrtLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNrCrt", "color", Color.LIGHT_GRAY));
                
        // All headers share the row y nH and each takes its own skin height. The row advance
        // below, however, uses only the value header height.
        nrCrtLabel.setBounds(nW, nH, wPanelNrCrt, hPanelNrCrt);
        nrCrtLabel.setPreferredSize(new Dimension(wPanelNrCrt, hPanelNrCrt));
        nrCrtLabel.setMinimumSize(new Dimension(wPanelNrCrt, hPanelNrCrt));
        
        // The cursor moves by exactly the column width, so the next header's x is the sum of the
        // widths before it plus internalPad.
        nW += wPanelNrCrt;
        //dateLabel
        dateLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData","fontVAlign", "center")
        );
        dateLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_data").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_data"):"Data");
        dateLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariData", "color", Color.LIGHT_GRAY));
                
        dateLabel.setBounds(nW, nH, wPanelData, hPanelData);
        dateLabel.setPreferredSize(new Dimension(wPanelData, hPanelData));
        dateLabel.setMinimumSize(new Dimension(wPanelData, hPanelData));
        
        nW += wPanelData;
        //hourLabel
        hourLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra","fontVAlign", "center")
        );
        hourLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_ora").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_ora"):"Ora");
        hourLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariOra", "color", Color.LIGHT_GRAY));
                
        hourLabel.setBounds(nW, nH, wPanelOra, hPanelOra);
        hourLabel.setPreferredSize(new Dimension(wPanelOra, hPanelOra));
        hourLabel.setMinimumSize(new Dimension(wPanelOra, hPanelOra));
        
        nW += wPanelOra;
        //numberLabel
        numberLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar","fontVAlign", "center")
        );
        numberLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_numar").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_numar"):"Numar");
        numberLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariNumar", "color", Color.LIGHT_GRAY));
                
        numberLabel.setBounds(nW, nH, wPanelNumar, hPanelNumar);
        numberLabel.setPreferredSize(new Dimension(wPanelNumar, hPanelNumar));
        numberLabel.setMinimumSize(new Dimension(wPanelNumar, hPanelNumar));
        
        nW += wPanelNumar;
        //valueLabel
        valueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare","fontVAlign", "center")
        );
        // valueLabel is the only header that receives an internal font pad, set to one scroll bar
        // width.
        valueLabel.setLabelFontInternalPad(SmartBillPos.propertySkin.getScroollBarWidth());
        valueLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_valoare").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_valoare"):"Valoare");
        valueLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariValoare", "color", Color.LIGHT_GRAY));
                
        // The value header's right edge lands at nWPanelLeft - vScrollPad, because its x already
        // includes internalPad and the four columns that its width subtracts.
        valueLabel.setBounds(nW, nH, wPanelValoare, hPanelValoare);
        valueLabel.setPreferredSize(new Dimension(wPanelValoare, hPanelValoare));
        valueLabel.setMinimumSize(new Dimension(wPanelValoare, hPanelValoare));
        
        nW = internalPad;
        // The separator row sits under the headers. Its y advances by the value header height, so
        // that height decides where everything below the headers starts.
        nH = nH + hPanelValoare;
        
        lineLeftLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft","fonLinielign", "center")
        );
        
        int wPanelLinieLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft", "width", "0"), nWPanelLeft);
        int hPanelLinieLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft", "height", "0"), nHPanelLeft);
        
        int wPanelLiniePadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft", "padLeft", "0"), nWPanelLeft);
        int wPanelLiniePadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft", "padRight", "0"), nWPanelLeft);

        lineLeftLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieLeft", "color", Color.LIGHT_GRAY));
                
        // The separator is narrowed by its left and right pads and shifted right by the left pad.
        // When both pads are equal, it is centred within its skin width.
        wPanelLinieLeft = wPanelLinieLeft - (wPanelLiniePadLeft + wPanelLiniePadRight);
        
        lineLeftLabel.setBounds(nW + wPanelLiniePadLeft, nH, wPanelLinieLeft, hPanelLinieLeft);
        lineLeftLabel.setPreferredSize(new Dimension(wPanelLinieLeft, hPanelLinieLeft));
        lineLeftLabel.setMinimumSize(new Dimension(wPanelLinieLeft, hPanelLinieLeft));
        
        nW = vPadBtn;
        // The scroll pane's y is just below the separator line.
        nH = nH + hPanelLinieLeft;
        int nWPanelArticoleScroll = 0;
        int nHPanelArticoleScroll = 0;
        
        // Scroll pane holding listPanel. Its size comes from the panelRaportVanzariScroll skin
        // section, resolved against the left panel.
        scrollPane = new javax.swing.JScrollPane();
        nWPanelArticoleScroll = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariScroll", "width", "0"), nWPanelLeft);
        nHPanelArticoleScroll = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariScroll", "height", "0"), nHPanelLeft);

        // The vertical bar takes the skin's scroll bar dimension before the custom UI is
        // installed.
        scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        scrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        
        // The scroll UI instance created here is installed on the bar below. The later casts of
        // getUI() to this type depend on that.
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI(""); 
        
        // Show or hide the scroll buttons
        scrollUI.getButtonIncrease().setVisible(scrollBarVisible);
        scrollUI.getButtonDecrease().setVisible(scrollBarVisible);
        
        // nStep is the unit increment, the distance one arrow button click moves the list.
        int nStep = SmartBillPos.propertySkin.getScrollnStep();
        scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
        scrollPane.getVerticalScrollBar().setUI(scrollUI);

        scrollPane.getVerticalScrollBar().setBackground( 
                                  (Color)SmartBillPos.propertySkin.getSkinValue("panelConfigurari", "scrollBarColorBk", Color.GRAY)
        );
        
        // The scroll pane width is the skin width minus three internalPad: one here and two more
        // on the next line. With a pad of 8, a width of 1000 becomes 1000 - 8 - 16 = 976.
        nW = internalPad;

        nWPanelArticoleScroll = nWPanelArticoleScroll - nW;
        nWPanelArticoleScroll = nWPanelArticoleScroll - 2* nW;

        // Placed at x internalPad, directly below the separator line.
        scrollPane.setBounds(nW, nH, nWPanelArticoleScroll, nHPanelArticoleScroll);
        scrollPane.setPreferredSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll));
        scrollPane.setSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll));
        
        scrollPane.setBackground(
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariScroll", "color", Color.LIGHT_GRAY)
        );
        // With no border and a transparent pane and viewport, the left panel's background shows
        // around and behind the rows.
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        // Horizontal scrolling is turned off. The vertical bar appears only when the rows are
        // taller than the viewport.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        ((SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(scrollBarVisible);
        ((SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(scrollBarVisible);
        
        listPanel = new SmartBillPosPanel();
        int nWPanelList = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "width", "0"), nWPanelArticoleScroll);
        int nHPanelList = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "height", "0"), nHPanelArticoleScroll);
        
        int nPanelListPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "padLeft", "0"), nWPanelArticoleScroll);
        int nPanelListPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "padTop", "0"), nHPanelArticoleScroll);
        int nPanelListPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "padRight", "0"), nWPanelArticoleScroll);
        int nPanelListPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "padBottom", "0"), nHPanelArticoleScroll);
        
        listPanel.setRounded((boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "rounded", false));
        
        // The list width loses its left and right pads.
        nWPanelList = nWPanelList - (nPanelListPadLeft + nPanelListPadRight);
        nHPanelList = nHPanelList - (nPanelListPadTop + nPanelListPadBottom);
        // The list height is forced to the full scroll pane height, replacing the padded value
        // from the line above.
        nHPanelList = nHPanelArticoleScroll;
        
        // listPanel's bounds count from the viewport. Once it becomes the viewport view, the
        // viewport controls its position.
        listPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        
        listPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setBackground(
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariList", "color", Color.LIGHT_GRAY)
        );
        // PAGE_AXIS stacks each added row from top to bottom in the order navigateToIndex adds
        // them, which is the query's sort order.
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));

        scrollPane.setViewportView(listPanel);

        // The navigator size resolves against this panel, while its pads resolve against the left
        // panel.
        int nWPanelNavigator = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "width", "0"), getWidth());
        int nHPanelNavigator = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "height", "0"), getHeight());        
        
        int nPanelNavigatorPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padLeft", "0"), nWPanelLeft);
        int nPanelNavigatorPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padTop", "0"), nHPanelLeft);
        int nPanelNavigatorPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padRight", "0"), nWPanelLeft);
        int nPanelNavigatorPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "padBottom", "0"), nHPanelLeft);

        // The navigator loses its left and right pads from its width, and its top pad plus twice
        // its bottom pad from its height.
        nWPanelNavigator = nWPanelNavigator - (nPanelNavigatorPadLeft + nPanelNavigatorPadRight);
        nHPanelNavigator = nHPanelNavigator - (nPanelNavigatorPadTop + 2*nPanelNavigatorPadBottom);
        
        // Placed at the bottom of the left panel, one internalPad above its edge.
        nH = nHPanelLeft - nHPanelNavigator - internalPad;
        // Centred horizontally. A 1180 wide panel and a 400 wide navigator give x = 590 - 200 =
        // 390.
        nW = nWPanelLeft/2 - nWPanelNavigator/2;
        
        // countPages from the skin, with 7 as the default argument, is passed together with this
        // panel as the navigator's list target.
        navigator= new SmartBillPosNavigator(
                this, 
                (int) SmartBillPos.propertySkin.getSkinValue("panelNavigator", "countPages", 7)
        );
        navigator.setOpaque(true);
        navigator.setBackground(
                (Color)SmartBillPos.propertySkin.getSkinValue("panelNavigator", "color", Color.WHITE)
        );

        navigator.setPreferredSize(new Dimension(nWPanelNavigator, nHPanelNavigator));
        navigator.setSize(nWPanelNavigator, nHPanelNavigator);
        navigator.setBounds(nW, nH, nWPanelNavigator, nHPanelNavigator);

        // Waiting overlay, sized from the scroll pane and navigator bounds computed above, so it
        // has to be created after both of them.
        waitingPanel = new SmartBillPosWaiting();
        Rectangle rct1 = scrollPane.getBounds();
        Rectangle rct2 = navigator.getBounds();
        
        // The waiting area starts at the scroll pane and reaches the navigator's bottom edge. A
        // scroll y of 120 and a navigator at y 700 with height 40 give a height of 620, covering
        // both the list and the navigator. These are left-panel coordinates applied to a child of
        // this panel, and they match only because panelLeft sits at (0, 0).
        rct1.height = (rct2.y + rct2.height) - rct1.y;

        // The area is handed to the waiting panel, which starts hidden until navigateToIndex shows
        // it.
        waitingPanel.setArea(rct1);
        waitingPanel.setVisible(false);

        noFoundPanel = new SmartBillPosPanel();
        noFoundPanel.setBackground((Color)SmartBillPos.propertySkin.getSkinValue("panelNoFound", "color", Color.WHITE));

        // The overlay size resolves against the waiting area rct1, not against the left panel.
        int nWpanelNoFound = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNoFound", "width", "0"), rct1.width);
        int nHpanelNoFound = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelNoFound", "height", "0"), rct1.height);
        
        noFoundPanel.setLayout(null);
        noFoundPanel.setVisible(false);
        noFoundPanel.setPreferredSize(new Dimension(nWpanelNoFound, nHpanelNoFound));
        noFoundPanel.setSize(nWpanelNoFound, nHpanelNoFound);
        // The not-found overlay is centred on the same area. A 400 wide overlay over a 976 wide
        // area starting at x 8 lands at x = 8 + 488 - 200 = 296.
        noFoundPanel.setBounds(rct1.x + rct1.width/2 - nWpanelNoFound/2, rct1.y + rct1.height/2 - nHpanelNoFound/2, nWpanelNoFound, nHpanelNoFound);

        noFoundPanel.setMaximumSize(new Dimension(nWpanelNoFound, nHpanelNoFound));
        noFoundPanel.setMinimumSize(new Dimension(nWpanelNoFound, nHpanelNoFound));

        noFoundLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "fontVAlign", "center")
        );

        noFoundLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "color", Color.LIGHT_GRAY));
        noFoundLabel.setBorder((boolean) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "border", false), 
                               (Color) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "borderColor", Color.BLACK)
        );

        int nTip = -1;
        if (periodCombo.getSelectedIndex() == 8){
            Perioada      perioada = (Perioada)perioade.get(((PerioadaCombo)periodCombo.getItemAt(8)).valoare);
            if (perioada.startDate.compareTo(perioada.endDate) == 0){
                nTip = 0;
            }
            else {
                nTip = 1;
            }
        }

        int nWNoFoundLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "width", "0"), nWpanelNoFound);
        int nHNoFoundLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("panelNoFoundLabel", "height", "0"), nHpanelNoFound);

        noFoundLabel.setBounds(nWpanelNoFound/2 - nWNoFoundLabel/2, 0, nWNoFoundLabel, nHNoFoundLabel);
        
        noFoundLabel.setPreferredSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        noFoundLabel.setMinimumSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        noFoundLabel.setMaximumSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        
        // The not-found label is multiline and sits centred at the top of the overlay, with the
        // back button placed beneath it.
        noFoundLabel.setIsMultiline(true);
        noFoundLabel.setSize(new Dimension(nWNoFoundLabel, nHNoFoundLabel));
        
        int nWLabelButtonNoFoundInapoi = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "width", "0"), getWidth());
        int nHLabelButtonNoFoundInapoi = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "height", "0"), getHeight());

        // The back button is three button heights wide and one high, replacing the skin size read
        // above.
        nWLabelButtonNoFoundInapoi = 3*hBtn;
        nHLabelButtonNoFoundInapoi = hBtn;

        // Centring uses the visible width, which is the button width minus hPadBtn. With hBtn 50,
        // hPadBtn 10 and a 400 wide overlay, x = 200 - (150 - 10)/2 = 130.
        nW = nWpanelNoFound/2 - (nWLabelButtonNoFoundInapoi - hPadBtn)/2;
        // The button's y sits 2*hPadBtn below the label's bottom edge, using the horizontal pad as
        // vertical spacing.
        nH = nHNoFoundLabel + 2 * hPadBtn;

        noFoundBackButton = new SmartBillPosLabelButton();
        
        noFoundBackButton.setText((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "fontText", ""));
        noFoundBackButton.applyLabelStyle("FieldNoFoundInapoi");
        
        // The localised caption, or INAPOI when the value is empty, replaces the skin fontText set
        // two lines earlier.
        noFoundBackButton.setText((SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.nomenclator_inapoi_la_lista"):"INAPOI");
        noFoundBackButton.loadImageWithSize((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageFile", ""), 
                                      (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageWidth", "10"), nHLabelButtonNoFoundInapoi),
                                       (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imageHeight", "10"), nHLabelButtonNoFoundInapoi),        
                                       (int) SmartBillPos.propertySkin.getSkinValue("labelButtonFieldNoFoundInapoi", "imagePad", 0)
                                       );
        
        // Like the other buttons, the visible width and height are the nominal sizes minus hPadBtn
        // and vPadBtn.
        noFoundBackButton.setBounds(nW, nH, nWLabelButtonNoFoundInapoi - hPadBtn, nHLabelButtonNoFoundInapoi - vPadBtn);
        noFoundBackButton.setPreferredSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));
        noFoundBackButton.setMinimumSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));
        noFoundBackButton.setMaximumSize(new Dimension(nWLabelButtonNoFoundInapoi, nHLabelButtonNoFoundInapoi));

        // Going back clears the search, returns to the first period at index 0 and reloads page 1.
        // navigateToIndex shows this button only when a period other than index 0 is selected.
        noFoundBackButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                noFoundPanel.setVisible(false);
                searchText.setFocusable(true);
                searchText.setText("");
                searchText.requestFocus();
                searchText.requestFocusInWindow();
                
                // Index 0's caption is written to the text field explicitly, because the read-only
                // field shows the text set through setText.
                periodCombo.setSelectedIndex(0);
                periodCombo.setText(((PerioadaCombo)periodCombo.getItemAt(0)).caption);
                navigateToIndex(1);
            }
        });
        
        noFoundPanel.add(noFoundLabel);
        noFoundPanel.add(noFoundBackButton);

        // testPanel replaces the skin backgrounds with fixed high-contrast colours so the bounds
        // of each region can be seen.
        if (SmartBillPos.propertySkin.testPanel){
            waitingPanel.setBackground(Color.BLACK);
            searchText.setBackground(Color.BLACK);
            nrCrtLabel.setBackground(Color.YELLOW);
            dateLabel.setBackground(Color.ORANGE);
            hourLabel.setBackground(Color.RED);
            numberLabel.setBackground(Color.ORANGE);
            valueLabel.setBackground(Color.YELLOW);
            lineLeftLabel.setBackground(Color.RED);
            scrollPane.setBackground(Color.GREEN);
            navigator.setBackground(Color.ORANGE);
            listPanel.setBackground(Color.DARK_GRAY);
            panelLeft.setBackground(Color.BLACK);
        }

        //Summary
        nW = hPadBtn;
        // The right column starts at the header row's y, so the summary lines up with the list
        // headers. All its labels share x = hPadBtn and stack downward.
        nH = 2*vPadBtn + nHLabelButtonSearch;
        
        int wPanelSumar = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar", "width", "0"), nWPanelRight);
        int hPanelSumar = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar", "height", "0"), nHPanelRight);
                
        summaryLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar","fontVAlign", "center")
        );

        summaryLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_sumar").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_sumar"):"Sumar");
        summaryLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariSumar", "color", Color.LIGHT_GRAY));
                
        // Summary header at the top of the column. Each later label starts at the sum of the
        // heights of the labels above it.
        summaryLabel.setBounds(nW, nH, wPanelSumar, hPanelSumar);
        summaryLabel.setPreferredSize(new Dimension(wPanelSumar, hPanelSumar));
        summaryLabel.setMinimumSize(new Dimension(wPanelSumar, hPanelSumar));
        
        // Each label's height is added to nH right after it is placed, so the right column has no
        // fixed row grid.
        nH = nH + hPanelSumar;

        //lineRightLabel
        lineRightLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight","fonLinielign", "center")
        );
        
        int wPanelLinieRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight", "width", "0"), nWPanelRight);
        int hPanelLinieRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight", "height", "0"), nHPanelRight);
        
        lineRightLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariLinieRight", "color", Color.LIGHT_GRAY));
                
        lineRightLabel.setBounds(nW, nH, wPanelLinieRight, hPanelLinieRight);
        lineRightLabel.setPreferredSize(new Dimension(wPanelLinieRight, hPanelLinieRight));
        lineRightLabel.setMinimumSize(new Dimension(wPanelLinieRight, hPanelLinieRight));
        
        nH = nH + hPanelLinieRight;

        //totalSalesLabel
        int wPanelTotalVanzari = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari", "width", "0"), nWPanelRight);
        int hPanelTotalVanzari = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari", "height", "0"), nHPanelRight);
        
        totalSalesLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari","fontVAlign", "center")
        );
        
        totalSalesLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_total_vanzari").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_total_vanzari"):"Total Vanzari");
        totalSalesLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzari", "color", Color.LIGHT_GRAY));
                
        totalSalesLabel.setBounds(nW, nH, wPanelTotalVanzari, hPanelTotalVanzari);
        totalSalesLabel.setPreferredSize(new Dimension(wPanelTotalVanzari, hPanelTotalVanzari));
        totalSalesLabel.setMinimumSize(new Dimension(wPanelTotalVanzari, hPanelTotalVanzari));
        
        nH = nH + hPanelTotalVanzari;

        //totalSalesValueLabel
        int wPanelTotalVanzariValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue", "width", "0"), nWPanelRight);
        int hPanelTotalVanzariValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue", "height", "0"), nHPanelRight);
        
        totalSalesValueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue","fontVAlign", "center")
        );
        
        totalSalesValueLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariTotalVanzariValue", "color", Color.LIGHT_GRAY));
                
        totalSalesValueLabel.setBounds(nW, nH, wPanelTotalVanzariValue, hPanelTotalVanzariValue);
        totalSalesValueLabel.setPreferredSize(new Dimension(wPanelTotalVanzariValue, hPanelTotalVanzariValue));
        totalSalesValueLabel.setMinimumSize(new Dimension(wPanelTotalVanzariValue, hPanelTotalVanzariValue));
        
        // An extra 2*vPadBtn separates the sales total from the receipts block.
        nH = nH + hPanelTotalVanzariValue + 2*vPadBtn;
        
        //receiptsIssuedLabel
        int wPanelBonuriEmise = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise", "width", "0"), nWPanelRight);
        int hPanelBonuriEmise = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise", "height", "0"), nHPanelRight);
        
        receiptsIssuedLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise","fontVAlign", "center")
        );
        
        receiptsIssuedLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_bonuri_emise").length() > 0)?SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_bonuri_emise"):"Bonuri emise");
        receiptsIssuedLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmise", "color", Color.LIGHT_GRAY));
                
        receiptsIssuedLabel.setBounds(nW, nH, wPanelBonuriEmise, hPanelBonuriEmise);
        receiptsIssuedLabel.setPreferredSize(new Dimension(wPanelBonuriEmise, hPanelBonuriEmise));
        receiptsIssuedLabel.setMinimumSize(new Dimension(wPanelBonuriEmise, hPanelBonuriEmise));
        
        nH = nH + hPanelBonuriEmise;

        //receiptsIssuedValueLabel
        int wPanelBonuriEmiseValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue", "width", "0"), nWPanelRight);
        int hPanelBonuriEmiseValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue", "height", "0"), nHPanelRight);
        
        receiptsIssuedValueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontSize", 10),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontFamily", "Arial"),
                (boolean)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontBold", false),
                (Color)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue","fontVAlign", "center")
        );
        
        receiptsIssuedValueLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("panelRaportVanzariBonuriEmiseValue", "color", Color.LIGHT_GRAY));
                
        receiptsIssuedValueLabel.setBounds(nW, nH, wPanelBonuriEmiseValue, hPanelBonuriEmiseValue);
        receiptsIssuedValueLabel.setPreferredSize(new Dimension(wPanelBonuriEmiseValue, hPanelBonuriEmiseValue));
        receiptsIssuedValueLabel.setMinimumSize(new Dimension(wPanelBonuriEmiseValue, hPanelBonuriEmiseValue));
        
        nH = nH + hPanelBonuriEmiseValue;
        
        // Both halves use absolute positioning, so every child added below keeps the bounds
        // computed above.
        panelLeft.setLayout(null);
        panelRight.setLayout(null);
        
        // Swing paints earlier-added children above later ones. waitingPanel, added before the two
        // halves, therefore covers them when it is visible.
        add(waitingPanel);
        
        // noFoundPanel is added to panelLeft before any other child there, so it is painted over
        // the list and the headers.
        panelLeft.add(noFoundPanel);

        panelLeft.add(searchText);
        
        panelLeft.add(searchButton);
        panelLeft.add(clearFilterButton);

        panelLeft.add(prevFilterButton);
        panelLeft.add(periodCombo);
        panelLeft.add(nextFilterButton);
        
        panelLeft.add(nrCrtLabel);
        panelLeft.add(dateLabel);
        panelLeft.add(hourLabel);
        panelLeft.add(numberLabel);
        panelLeft.add(valueLabel);
        
        panelLeft.add(lineLeftLabel);
        
        panelLeft.add(scrollPane);
        
        panelLeft.add(navigator);

        // The right half receives its six labels in top-to-bottom order.
        panelRight.add(summaryLabel);
        panelRight.add(lineRightLabel);
        
        panelRight.add(totalSalesLabel);
        panelRight.add(totalSalesValueLabel);
        
        panelRight.add(receiptsIssuedLabel);
        panelRight.add(receiptsIssuedValueLabel);
        
        // The halves are added last. This panel's layout was set to null at the top, so their
        // bounds stay as computed.
        add(panelLeft);
        add(panelRight);
    }
    
    /**
     * With true, it arms a one-shot listener that sets the arrow buttons at the next scroll bar
     * adjustment. With false, it hides the bar and both arrow buttons immediately.
     */
    public void showScrollBar(boolean bShow){
        if (bShow){
            // The listener waits for the next adjustment event, which the revalidation after
            // filling the list can produce, so the heights it compares include the new rows.
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI(); 

                    // Show the scroll buttons only if the list is taller than the scroll area
                    int H1 = scrollPane.getHeight();
                    int H2 = listPanel.getHeight();
                    // The arrows are shown only when the list is taller than the scroll pane. A
                    // 500 high pane with an 800 high list shows them, while a 900 high pane hides
                    // them.
                    scrollBarVisible = (H1 < H2);

                    scrollUI.getButtonDecrease().setVisible(scrollBarVisible);
                    scrollUI.getButtonIncrease().setVisible(scrollBarVisible);

                    Adjustable adjustable = e.getAdjustable();
                    // Resets the view to the top so that a new page starts at its first row.
                    adjustable.setValue(0);

                    // The listener removes itself, so each true call handles only one event, and
                    // the next call adds a fresh listener.
                    scrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            // Registered on the vertical bar, whose value and range changes produce the adjustment
            // events the listener waits for.
            scrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
        }
        else {
            // The false branch stores false in the field, then hides the whole vertical bar and
            // both arrow buttons.
            scrollBarVisible = false;
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI(); 

            scrollPane.getVerticalScrollBar().setVisible(scrollBarVisible);
                    
            scrollUI.getButtonDecrease().setVisible(scrollBarVisible);
            scrollUI.getButtonIncrease().setVisible(scrollBarVisible);
        }
    }

    /**
     * Returns the frame given to the constructor.
     */
    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }
    
    /**
     * Loads page crtPage of receipts for the selected period and search text. A first query counts
     * and sums the matching receipts for the right panel. If none match, it shows the not-found
     * overlay and returns. Otherwise a second query fetches one page, builds a row per receipt and
     * updates the navigator.
     */
    @Override
    public void navigateToIndex(int crtPage) {
        // The waiting overlay is hidden again on both normal exits. An exception skips those
        // hides, because the catch only prints the stack trace.
        waitingPanel.setVisible(true);
        repaint();
        // Page size is read from the rapoarte config, with 10 passed as the default.
        int nRecordsPage = (int)SmartBillPos.propertyConfig.getConfigValue("rapoarte", "recordsPage", 10);
        int nMaxRecords = 0;
        
        try{
            // With no selected item, item is null and the lookup below throws a
            // NullPointerException, which ends in the catch at the bottom.
            PerioadaCombo item = (PerioadaCombo)periodCombo.getSelectedItem();
            Perioada      perioada = (Perioada)perioade.get(item.valoare);
            
            ResultSet rs          = null;
            String strFieldsOrder = "";
            
            String strText = searchText.getText();
            
            // The clear button follows the search text on every load: visible for any non-empty
            // text, hidden otherwise.
            clearFilterButton.setVisible(strText.length() > 0);
            
            // BETWEEN includes both ends and DATE() drops the time of day, so a one-day period
            // whose start and end are equal matches every receipt of that day.
            String strCondition = " DATE(v.datetime) BETWEEN '" + perioada.startDate + "' AND '" + perioada.endDate + "'";
            
            strCondition = " WHERE  " + strCondition;
            String strInnerTableDetails = "";
            // When there is search text, the receipts are narrowed through a joined subquery over
            // their product lines, and a rank column named ordine_search is built for sorting.
            if (strText.length() > 0){
                String strConditionEx = "";
                // The search.smart config switch chooses between matching the whole text and
                // matching each whitespace-separated word.
                boolean searchSmart = (boolean)SmartBillPos.propertyConfig.getConfigValue("search", "smart", false);
                if (searchSmart == false){
                    // Plain search requires the whole text to match the product name, or the
                    // product code when getUseCod() is true.
                    strConditionEx = "( " + ((mainFrame.getUseCod())?TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, true, true) + " OR ":"") +
                                                       TorveNix.buildDiacriticEqualityCondition("cp.name ", strText, false, true) + ")";
                    // These WHEN branches only rank the rows, with 2 for a code match and 3 and 4
                    // for the two name tests. They are wrapped into CASE ... END AS ordine_search
                    // further down.
                    strFieldsOrder =  ((mainFrame.getUseCod())?("WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", strText, true, true, true) + " THEN 2 "):"  ") +
                                      "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, true, false, true) + " THEN 3 " + 
                                      "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", strText, false, false, true) + " THEN 4 ";
                }
                else {
                    // Smart search splits on runs of whitespace and joins one name condition per
                    // word with AND, so every word must match the same product's name. For
                    // example, "red apple" yields two conditions.
                    String[] splited = strText.split("\\s+");
                    String strTmp = "";
                    for (String token : splited) {
                        if (strTmp.length() > 0){
                            strTmp = strTmp + " AND ";
                        }
                        strTmp = strTmp + TorveNix.buildDiacriticEqualityCondition("cp.name ", token, false, true);
                        strFieldsOrder =  ((mainFrame.getUseCod())?("WHEN " + TorveNix.buildDiacriticLikeCondition("cp.code ", token, true, true, true) + " THEN 2 "):"  ") +
                                          "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", token, true, false, true) + " THEN 3 " + 
                                          "WHEN " + TorveNix.buildDiacriticLikeCondition("cp.name ", token, false, false, true) + " THEN 4 ";
                    }
                    // When getUseCod() is true, a receipt id match is ranked 1 here.
                    strFieldsOrder =  strFieldsOrder + ((mainFrame.getUseCod())?("WHEN " + TorveNix.buildDiacriticLikeCondition("v.id ", strText, true, true, true) + " THEN 1 "):"  ");
                    if (strTmp.length() > 0){
                        strTmp = "( " + strTmp + ")";
                    }
                    // In smart mode with getUseCod() true, code equality and receipt id equality
                    // on the whole text are ORed with the grouped word conditions.
                    strConditionEx = "( " + ((mainFrame.getUseCod())?TorveNix.buildDiacriticEqualityCondition("cp.code ", strText, true, true) + ((strTmp.length() > 0)?" OR ":" "):"") +
                                                        ((mainFrame.getUseCod())?TorveNix.buildDiacriticEqualityCondition("v.id ", strText, true, true) + ((strTmp.length() > 0)?" OR ":" "):"") +
                                                        strTmp + " ) ";
                }
                // A receipt id match is ranked 1 in both modes, so id hits sort before code and
                // name hits, since the list orders by ordine_search ascending.
                strFieldsOrder = strFieldsOrder + "WHEN " + TorveNix.buildDiacriticLikeCondition("v.id ", strText, true, true, true) + " THEN 1 ";
                // The collected WHEN clauses become a single CASE expression named ordine_search,
                // which the page query sorts by.
                strFieldsOrder = (strFieldsOrder.length() > 0)?("CASE " + strFieldsOrder + " END AS ordine_search, "):" 0 AS ordine_search, ";
                // The subquery joins receipts to their product lines and products, applies the
                // date and search conditions, and groups by v.id so each receipt appears once with
                // its rank. The outer query then adds no date condition of its own.
                strInnerTableDetails = " INNER JOIN (  " +
                                       "SELECT " + strFieldsOrder + 
                                       "     frp.fiscal_receipt_id " + 
                                       " FROM fiscal_receipt v " +
                                       " INNER JOIN  fiscal_receipt_product frp ON v.id = frp.fiscal_receipt_id " +
                                       " INNER JOIN  core_product cp ON cp.id = frp.product_id " +
                                       " " + strCondition + ((strConditionEx.length() > 0)?(" AND ( "):"") + strConditionEx + 
                                       ((strConditionEx.length() > 0)?" ) ":"") + 
                                       " GROUP BY v.id " + 
                                       ") frp ON frp.fiscal_receipt_id = v.id ";
            }
            // Summarises the same receipts that the list will show. COUNT gives the receipt count
            // and the paging total, v sums value plus discount_value, and vt sums valueWithVat.
            String sqlVanzari = " SELECT  " +
                                  " COUNT(*) AS c, SUM(value+discount_value) AS v, SUM(valueWithVat) as vt " + 
                                  " FROM fiscal_receipt v  " +
                                  strInnerTableDetails + 
                                  ((strInnerTableDetails.length() == 0)?strCondition:"");
            // Both queries run through DBAccess with an empty parameter array and
            // DBAccess.getFirmakey(), so every value is already part of the SQL text.
            rs = DBAccess.executeQuery(sqlVanzari, new Object[0], "__application__", DBAccess.getFirmakey());

            // The labels are blanked first, so they stay empty if the query returns no row.
            totalSalesValueLabel.setText("");
            receiptsIssuedValueLabel.setText("");
            if (rs.next()){
                // isPlatitorTva() selects vt for the total and otherwise v. getDouble returns 0
                // for a NULL sum, so an empty period shows a formatted zero.
                if (mainFrame.getCrtFirma().isPlatitorTva()){
                    totalSalesValueLabel.setText(TorveNix.formatDecimal(BigDecimal.valueOf((double)rs.getDouble("vt")).doubleValue()));
                }
                else {
                    totalSalesValueLabel.setText(TorveNix.formatDecimal(BigDecimal.valueOf((double)rs.getDouble("v")).doubleValue()));
                }
                receiptsIssuedValueLabel.setText(Integer.toString(rs.getInt("c")));
                // The receipt count also drives paging. nMaxRecords stays 0 when the query returns
                // no row, which leads to the not-found path below.
                nMaxRecords = rs.getInt("c");
                // crtPage is compared with the record count. With 3 matching receipts, a request
                // for page 5 falls back to page 1, while page 2 is kept.
                if (crtPage > nMaxRecords){
                    crtPage = 1;
                }
            }
            rs.close();
            
            // With zero matches, it picks a message, clears the list, hides the navigator and
            // shows the not-found overlay instead of running the page query.
            if (nMaxRecords == 0){
                int nTip = -1;
                // nTip stays -1 except for period index 2 or 8, where it is 0 for a one-day range
                // and 1 for a longer one. These indexes depend on the order in which fillPeriods
                // inserts the entries.
                if (periodCombo.getSelectedIndex() == 8 || periodCombo.getSelectedIndex() == 2){
                    Perioada      perioadaTmp = (Perioada)perioade.get(((PerioadaCombo)periodCombo.getItemAt(periodCombo.getSelectedIndex())).valoare);
                    if (perioadaTmp.startDate.compareTo(perioadaTmp.endDate) == 0){
                        nTip = 0;
                    }
                    else {
                        nTip = 1;
                    }
                }
                // Index 0 or 1, or a one-day range at index 2 or 8, gives the data_no_vanzari_
                // key. Index 2, index 3 or a multi-day range at index 8 gives
                // perioada_no_vanzari_. Indexes 4 to 7 give no_vanzari_. A non-empty search adds
                // search_ before found, so a month searched with text gives
                // SMBP.no_vanzari_search_found.
                String strDescriere = (periodCombo.getSelectedIndex() >= 2 && nTip != 0)?
                                      ((periodCombo.getSelectedIndex() == 2 || periodCombo.getSelectedIndex() == 3 || nTip == 1)?
                                       SmartBillPos.resourceBundle.getString("SMBP.perioada_no_vanzari_" + ((strText.length() > 0)?"search_":"") + "found"):
                                       SmartBillPos.resourceBundle.getString("SMBP.no_vanzari_" + ((strText.length() > 0)?"search_":"") + "found")):
                                       SmartBillPos.resourceBundle.getString("SMBP.data_no_vanzari_" + ((strText.length() > 0)?"search_":"") + "found");
                // [SMBP_PERIOADA] becomes the formatted start date for index 0, index 1 or a
                // one-day current week. Every other case, including a one-day custom range, uses
                // the combo's current text.
                if (periodCombo.getSelectedIndex() == 0 || periodCombo.getSelectedIndex() == 1 || (periodCombo.getSelectedIndex()==2 && nTip == 0)){
                    strDescriere = strDescriere.replace("[SMBP_PERIOADA]", TorveNixDate.formatDisplayDate(TorveNixDate.parseDate(perioada.startDate), true, false, false));
                }
                else {
                    strDescriere = strDescriere.replace("[SMBP_PERIOADA]", periodCombo.getText());
                }
                noFoundLabel.setText(strDescriere);
                
                // The list is emptied and revalidated so rows from the previous result disappear
                // behind the overlay.
                listPanel.removeAll();
                navigator.setVisible(false);
                
                scrollPane.revalidate();
                scrollPane.repaint();

                listPanel.revalidate();
                listPanel.repaint();

                waitingPanel.setVisible(false);
                noFoundPanel.setVisible(true);
                // The back button appears unless the first period is already selected, because
                // pressing it selects index 0.
                noFoundBackButton.setVisible(periodCombo.getSelectedIndex() != 0);
                return;
            }
            // Matches exist, so an overlay left from an earlier empty result is hidden.
            noFoundPanel.setVisible(false);
            
            String strLimit = "";
            // LIMIT takes a count for page 1 and an offset followed by a count for later pages.
            // Page 3 with 10 per page gives LIMIT 20, 10, which skips the first 20 rows.
            if (crtPage == 1){
                strLimit = Integer.toString(nRecordsPage);
            }
            else {
                strLimit = Integer.toString(nRecordsPage*(crtPage - 1)) + ", " + Integer.toString(nRecordsPage);
            }
            
            // Without a search, ordine_search is the constant 0, so the ORDER BY stays valid and
            // receipts sort by datetime with the newest first. strftime formats the date as
            // day.month.year and the time as hour:minute for the row cells.
            sqlVanzari = "SELECT   " + 
                            " v.id, " + 
                             ((strInnerTableDetails.length() == 0)?" 0 AS ordine_search, ":" ordine_search,") +
                            "   strftime('%d.%m.%Y', DATE(v.datetime)) AS date,   strftime('%H:%M',TIME(v.datetime)) AS time,   v.value,   v.discount_info,   v.discount_percent,   v.discount_value,   v.vat,   v.valueWithVat FROM fiscal_receipt v  " + 
                            strInnerTableDetails + 
                            ((strInnerTableDetails.length() == 0)?strCondition:"") + 
                            " ORDER BY ordine_search, datetime DESC " +
                            " LIMIT " + 
                            strLimit;
            
            int n = 0;
            // The scroll pane size is read once and passed to each row component.
            Dimension sizePanelScroll = scrollPane.getSize();
            
            rs = DBAccess.executeQuery(sqlVanzari, new Object[0], "__application__", DBAccess.getFirmakey());
            // Old rows are removed and the navigator is hidden before the new rows are added.
            listPanel.removeAll();
            navigator.setVisible(false);
            while (rs.next()) {
                if (listPanel.getComponentCount() > 0){ 
                }
                // Each row becomes a Vanzare carrying the isPlatitorTva() flag, the id, the
                // formatted date and time, discount_info, and the amounts as BigDecimal values
                // built from doubles.
                Vanzare vnz = new Vanzare(mainFrame.getCrtFirma().isPlatitorTva(), 
                                                           rs.getInt("id"),
                                                           rs.getString("date"),
                                                           rs.getString("time"),
                                                           BigDecimal.valueOf((double)rs.getDouble("value")),
                                                           rs.getString("discount_info"),
                                                           BigDecimal.valueOf((double)rs.getDouble("discount_percent")),
                                                           BigDecimal.valueOf((double)rs.getDouble("discount_value")),
                                                           BigDecimal.valueOf((double)rs.getDouble("vat")),
                                                           BigDecimal.valueOf((double)rs.getDouble("valueWithVat"))
                                              );
                // The row's displayed number continues across pages as n + 1 +
                // nRecordsPage*(crtPage - 1), so the first row of page 3 with 10 per page shows
                // 21.
                listPanel.add(
                    new SmartBillPosRaportVanzariVanzare(n, this, sizePanelScroll, columnWidths, n + 1 + nRecordsPage*(crtPage - 1), vnz)
                );
                n++;
            }
            rs.close();
            
            // The one-shot scroll listener is armed before the revalidate calls, so an adjustment
            // caused by the new list height can reach it.
            showScrollBar(true);
            
            scrollPane.revalidate();
            scrollPane.repaint();

            listPanel.revalidate();
            listPanel.repaint();

            // The navigator receives the page actually loaded, which may have fallen back to 1,
            // along with the total count and the page size.
            navigator.updatePagination(crtPage, nMaxRecords, nRecordsPage);
            this.requestFocus();
            
            // Focus returns to the search field so a new filter can be typed as soon as a page
            // loads.
            searchText.setFocusable(true);
            searchText.requestFocus();
            searchText.requestFocusInWindow();
            
            waitingPanel.setVisible(false);            
        }
        catch (Exception e){
            // Any failure, from the SQL to a missing period, only prints the stack trace. The list
            // keeps whatever state it had reached and the waiting overlay stays visible.
            e.printStackTrace();
        }
    }
    /**
     * Registers the show and hide hooks and sets a GridBagLayout, which clearState later replaces
     * with a null layout.
     */
    private void initPanel() {
        // componentShown goes to onComponentResized, which refreshes the periods and loads page 1
        // each time the panel becomes visible. componentHidden tears the data down.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                onComponentHidden(evt);
            }
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        setLayout(new GridBagLayout());
    }

    /**
     * Rebuilds the nine period entries from the current date and stores each range in perioade
     * under the entry's valoare. Entry order matters: navigateToIndex and clearState test indexes
     * 0, 1, 2, 3 and 8, and onComponentHidden and the back button select index 0.
     */
    private void fillPeriods(){
        // Both containers are emptied first, so a repeated call leaves exactly nine entries and
        // drops any custom range chosen earlier.
        perioade.clear();
        periodCombo.removeAllItems();
        
        //azi
        Date dt = new java.util.Date();
        // dt is the current time with its hour, minute and second fields set to zero. It is the
        // reference date from which each entry's range is derived.
        java.util.Calendar c_dt = java.util.Calendar.getInstance();
        c_dt.setTime(dt);
        c_dt.set(java.util.Calendar.HOUR, 0);
        c_dt.set(java.util.Calendar.MINUTE, 0);
        c_dt.set(java.util.Calendar.SECOND, 0);
        
        dt = c_dt.getTime();
            
        Date dts = new java.util.Date();
        java.util.Calendar c_dts = java.util.Calendar.getInstance();
        c_dts.setTime(dts);
        c_dts.set(java.util.Calendar.HOUR, 0);
        c_dts.set(java.util.Calendar.MINUTE, 0);
        c_dts.set(java.util.Calendar.SECOND, 0);
        
        dts = c_dts.getTime();
        
        Date dte = new java.util.Date();
        java.util.Calendar c_dte = java.util.Calendar.getInstance();
        c_dte.setTime(dte);
        c_dte.set(java.util.Calendar.HOUR, 0);
        c_dte.set(java.util.Calendar.MINUTE, 0);
        c_dte.set(java.util.Calendar.SECOND, 0);
        
        dte = c_dte.getTime();
    
        PerioadaCombo perioadaCombo = null;
        // One pass per entry, each appended to the end of the combo, so the loop index and the
        // combo index are the same.
        for (int i = 0; i < 9; i++){
            switch (i){
                // Index 0 is today alone, with start and end both equal to formatDate(dt).
                case 0:{
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.formatDisplayDate(dt, true, true, false),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_azi"),
                            false);                
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dt);
                    perioada.endDate = TorveNixDate.formatDate(dt);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 1 is the day before dt, stored as a one-day range.
                case 1:{
                    Date dt_prev = TorveNixDate.addDays(dt,-1);
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.formatDisplayDate(dt_prev, true, true, false),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_ieri"),
                            false);                
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dt_prev);
                    perioada.endDate = TorveNixDate.formatDate(dt_prev);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 2 runs from getWeekStart(dt) to today. On the first day of the week the
                // two dates coincide and the caption is a single date, which is the one-day case
                // navigateToIndex detects through equal strings.
                case 2:{
                    dts = TorveNixDate.getWeekStart(dt);
                    dte = dt;

                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(dts);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(dte);

                    boolean bForceYear = (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR));
                    if (TorveNixDate.compareDays(dts, dte) == 0){
                        perioadaCombo = new PerioadaCombo(
                                TorveNixDate.formatDisplayDate(dts, true, true, bForceYear),
                                (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_saptamana_curenta"),
                                false);                
                    }
                    else {
                        perioadaCombo = new PerioadaCombo(
                                TorveNixDate.formatDisplayDate(dts, false, false, bForceYear) + " - " + TorveNixDate.formatDisplayDate(dte, false, false, bForceYear),
                                (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_saptamana_curenta"),
                                false);                
                    }
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                case 3:{
                    // Index 3 is the whole previous week. It steps one day back from this week's
                    // start and takes that day's week start and week end.
                    dts = TorveNixDate.getWeekStart(TorveNixDate.addDays(TorveNixDate.getWeekStart(dt), -1));
                    dte = TorveNixDate.getWeekEnd(TorveNixDate.addDays(TorveNixDate.getWeekStart(dt), -1));
                    
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(dts);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(dte);

                    boolean bForceYear = (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR));

                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.formatDisplayDate(dts, false, false, bForceYear) + " - " + TorveNixDate.formatDisplayDate(dte, false, false, bForceYear),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_saptamana_precedenta"),
                            false);                
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 4 runs from the first day of the month to today, captioned with
                // getMonthName.
                case 4:{
                    dts = TorveNixDate.getFirstDayOfMonth(dt);
                    dte = dt;
                    
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.getMonthName(dt),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_luna_curenta"),
                            false);      
                            
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 5 runs from the first to the last day of the previous month.
                case 5:{
                    dts = TorveNixDate.getFirstDayOfMonth(TorveNixDate.getPreviousMonthDate(dt));
                    dte = TorveNixDate.getLastDayOfMonth(TorveNixDate.getPreviousMonthDate(dt));
                    
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.getPreviousMonthLabel(dt),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_luna_trecuta"),
                            false);      
                            
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 6 runs from the first day of the year to today. Index 7 below covers the
                // whole previous year.
                case 6:{
                    dts = TorveNixDate.getFirstDayOfYear(dt);
                    dte = dt;
                    
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.getYearString(dt),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_anul_curent"),
                            false);      
                            
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                case 7:{
                    dts = TorveNixDate.getFirstDayOfPreviousYear(dt);
                    dte = TorveNixDate.getLastDayOfPreviousYear(dt);
                    
                    perioadaCombo = new PerioadaCombo(
                            TorveNixDate.getPreviousYearString(dt),
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_anul_trecut"),
                            false);      
                            
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                // Index 8 is the custom entry. It is seeded with today as both start and end, and
                // it is the only entry created with true as its last constructor argument.
                case 8:{
                    // Last option for custom period
                    dts = dt;
                    dte = dt;
                    
                    // Add display caption into combo item and combo
                    String strText = "";
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(dts);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(dte);

                    boolean bForceYear = (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR));
                    if (TorveNixDate.formatDate(dts).compareTo(TorveNixDate.formatDate(dte)) == 0){
                        strText = TorveNixDate.formatDisplayDate(dts, true, true, false);
                    }
                    else {
                        strText = TorveNixDate.formatDisplayDate(dts, false, false, bForceYear) + " - " +
                                  TorveNixDate.formatDisplayDate(dte, false, false, bForceYear);
                    }
                    perioadaCombo = new PerioadaCombo(
                            strText,
                            (String)SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_perioada"),
                            true);
                    Perioada perioada = new Perioada();
                    perioada.startDate = TorveNixDate.formatDate(dts);
                    perioada.endDate = TorveNixDate.formatDate(dte);
                    perioade.put(perioadaCombo.valoare, perioada);
                } break;
                default: break;
            }
            periodCombo.insertItemAt(perioadaCombo, periodCombo.getItemCount());
        }
    }
    /**
     * Runs when the panel is shown. It rebuilds the periods so relative ranges follow the current
     * day, clears the search, selects the first period with its caption and loads page 1.
     */
    private void onComponentResized(ComponentEvent evt) {                                    
        fillPeriods();

        searchText.setText("");
        // The count check keeps setSelectedIndex(0) and getItemAt(0) from running on an empty
        // combo.
        if (periodCombo.getItemCount() > 0){
            periodCombo.setSelectedIndex(0);
            periodCombo.setText(((PerioadaCombo)periodCombo.getItemAt(0)).caption);
        }
        navigateToIndex(1);
    }
    /**
     * Runs when the panel is hidden. It drops the rows and period ranges, resets the combo to
     * index 0 and then empties it, and hides the not-found overlay and its back button. Showing
     * the panel again refills everything through onComponentResized.
     */
    private void onComponentHidden(ComponentEvent evt) {
        listPanel.removeAll();
        perioade.clear();
        // Selecting index 0 and reading its caption need the items to exist, so these calls come
        // before removeAllItems. perioade is already empty at this point.
        periodCombo.setSelectedIndex(0);
        periodCombo.setText(((PerioadaCombo)periodCombo.getItemAt(0)).caption);
        periodCombo.removeAllItems();
        noFoundPanel.setVisible(false);
        noFoundBackButton.setVisible(false);
        this.repaint();
    }
}
