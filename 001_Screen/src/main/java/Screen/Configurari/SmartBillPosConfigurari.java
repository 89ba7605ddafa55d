/*
 * Builds and runs the configuration screen: a strip of eight tabs, each backed by its own settings
 * panel placed by absolute bounds under the tab buttons. buildTabs must run first, once this panel
 * has a parent and a size, because it creates the panels, sizes them from skin properties, adds
 * them, and hides tabs based on config flags and the company's VAT status; initLayout,
 * resizePanels and onComponentResized all dereference those panels. After that, mouse presses and
 * selectTab go to initLayout, which hides every panel and shows the one for the selected index.
 * Index 7 (infoPanel) instead hides tabs 0–6 and shows only its own tab. When this panel is shown,
 * or refresh is called, onComponentResized re-shows the selected panel.
 */
package Screen.Configurari;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosTabPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.CaseDeMarcat.SmartBillPosCaseDeMarcat;
import Screen.Configurari.CoteTva.SmartBillPosCoteTva;
import Screen.Configurari.Firma.SmartBillPosFirma;
import Screen.Configurari.Preferinte.SmartBillPosPreferinte;
import Screen.Configurari.Salvari.SmartBillPosSalvareRestaurare;
import Screen.Configurari.UM.SmartBillPosUM;
import Screen.Configurari.Utilizatori.SmartBillPosUtilizatori;
import Screen.Configurari.info.SmartBillPosInfo;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import ro.welnobex.db.DBAccess;

/**
 * Tab indices are fixed by the build loop: 0 firmaPanel, 1 caseDeMarcatPanel, 2 coteTvaPanel, 3
 * umPanel, 4 utilizatoriPanel, 5 preferintePanel, 6 salvarePanel, 7 infoPanel; the field order
 * below does not follow this order.
 */
public class SmartBillPosConfigurari extends SmartBillPosTabPanel implements ISmartBillPosPanel {

  /**
   * Returns the size captured once when the class was initialised, so it does not follow later
   * display changes.
   */
  public static Dimension getScreenSize() {
    return screenSize;
  }

  /**
   * Each panel stays null until buildTabs creates it, and only if addTab for its index returns
   * true.
   */
  SmartBillPosFirma firmaPanel = null;
  SmartBillPosCaseDeMarcat caseDeMarcatPanel = null;
  SmartBillPosCoteTva coteTvaPanel = null;
  SmartBillPosUtilizatori utilizatoriPanel = null;
  SmartBillPosPreferinte preferintePanel = null;
  SmartBillPosUM umPanel = null;
  SmartBillPosSalvareRestaurare salvarePanel = null;
  SmartBillPosInfo infoPanel = null;

  /**
   * Read once from the default AWT toolkit at class initialisation.
   */
  private static final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  private static final String GENERIC_LABEL_KEY = "genericLabel";
  private static final String GENERIC_TEXT_KEY = "genericText";
  private static final String PANEL_FIRMA_KEY = "panelConfigurariFirma";
  private static final String PANEL_CASA_DE_MARCAT_KEY = "panelConfigurariCaseDeMarcat";
  private static final String PANEL_COTE_TVA_KEY = "panelConfigurariCoteTva";
  private static final String PANEL_PREFERINTE_KEY = "panelConfigurariPreferinte";
  private static final String PANEL_UM_KEY = "panelConfigurariUM";
  private static final String PANEL_SALVARI_KEY = "panelConfigurariSalvari";
  private static final String PANEL_INFO_KEY = "panelConfigurariInfo";

  /**
   * These start as true and are replaced by config values in buildTabs; setTabsVisible unboxes
   * them to force tabs 3–6 hidden whatever showTab asks for.
   */
  Boolean showUm = true;
  Boolean showPreferinte = true;
  Boolean showUtilizatori = true;
  Boolean showSalvare = true;

  SmartBillPosMainFrame mainFrame = null;

  /**
   * Written and read only through setIsNeplatitorTva and isNeplatitorTva; the VAT tab's visibility
   * here comes from the current company and the database instead.
   */
  boolean neplatitorTva = false;

  /**
   * Only registers listeners; no panel exists yet, so buildTabs must run before any press or show
   * event reaches initLayout or onComponentResized.
   */
  public SmartBillPosConfigurari(SmartBillPosMainFrame mainFrame) {
    this.mainFrame = mainFrame;
    this.addResizeListener();
    // afisarea panelului tabului selectat cand se apasa pe tab
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        initLayout();

      }
    });
  }

  /**
   * Only this panel's own background changes; each child panel keeps the colour buildTabs gave it.
   */
  @Override
  public void setBackground(Color color) {
    super.setBackground(color);

    Component[] comps = this.getComponents();
    for (Component component : comps) {

    }
  }

  @Override
  public void selectTab(int nSel) {
    // The superclass updates the selection first, so initLayout reads the new index.
    super.selectTab(nSel);
    initLayout();
  }

  /**
   * Shows only the selected tab's panel and sets which tab buttons are visible, then forces a UI
   * update and repaint.
   */
  public void initLayout() {
    // panelul tabului selectat este deja afisat
    if (getCrtSelTab() == 0 && firmaPanel.isVisible()) {
      return;

    }
    if (getCrtSelTab() == 1 && caseDeMarcatPanel.isVisible()) {
      return;
    }
    if (getCrtSelTab() == 2 && coteTvaPanel.isVisible()) {
      return;
    }
    if (getCrtSelTab() == 3 && umPanel.isVisible()) {
      return;
    }
    if (getCrtSelTab() == 4 && utilizatoriPanel.isVisible()) {
      return;
    }
    if (getCrtSelTab() == 5 && preferintePanel.isVisible()) {
      return;
    }
    if (getCrtSelTab() == 6 && salvarePanel.isVisible()) {
      return;
    }

   

    // All eight are hidden before the switch so that at most one remains visible; an index outside
    // 0–7 leaves every panel hidden and showTab true.
    firmaPanel.setVisible(false);
    caseDeMarcatPanel.setVisible(false);
    coteTvaPanel.setVisible(false);
    utilizatoriPanel.setVisible(false);
    preferintePanel.setVisible(false);
    umPanel.setVisible(false);
    salvarePanel.setVisible(false);
    infoPanel.setVisible(false);
    
    // Stays true for tabs 0–6; only Info turns it false, so setTabsVisible then hides tabs 0–6 and
    // shows tab 7 alone.
    boolean showTab = true;
    switch (getCrtSelTab()) {
    case 0:
      firmaPanel.setVisible(true);
      break;
    case 1:

      caseDeMarcatPanel.setVisible(true);
      break;
    case 2:

      coteTvaPanel.setVisible(true);
      break;
    case 3:

      umPanel.setVisible(true);
      break;
    case 4:

      utilizatoriPanel.setVisible(true);
      break;
    case 5:

      preferintePanel.setVisible(true);
      break;
    case 6:
      salvarePanel.setVisible(true);
      break;
    case 7:
      // State is cleared before the panel becomes visible, on every pass through this case.
      infoPanel.clearState();
      infoPanel.setVisible(true);
      showTab = false;
      break;


    }
    setTabsVisible(showTab);
    // updateUI runs before repaint so the new visibility and tab-button state are painted
    // together.
    this.updateUI();
    this.repaint();

  }

  /**
   * Example: showTab true, a current company that is not a VAT payer, showUm false, other flags
   * true: tabs 0 and 1 show, 2 and 3 hide, 4–6 show, 7 hides. With showTab false, tabs 0–6 hide
   * and 7 shows, whatever the flags say.
   */
  public void setTabsVisible(boolean showTab) {
    // With no current company the company counts as a VAT payer, so tab 2 follows showTab alone.
    boolean isPlatitorTva = (mainFrame.getCrtFirma() == null) ? true : mainFrame.getCrtFirma().isPlatitorTva();
    setTabVisible(0, showTab);
    setTabVisible(1, showTab);
    setTabVisible(2, (isPlatitorTva) ? showTab: false);
    setTabVisible(3, ( showUm) ? showTab : false);
    setTabVisible(4, (showUtilizatori) ? showTab : false);
    setTabVisible(5, (showPreferinte) ? showTab : false);
    setTabVisible(6, (showSalvare) ? showTab : false);
    setTabVisible(7, !showTab);

  }

  /**
   * Loops over indices 0–7 in order, calling addTab for each with a localised label; a tab whose
   * addTab returns false gets no panel, and its field stays null. The tab height is measured
   * against the parent, and panel sizes and padding against this panel, so both must already have
   * a size.
   */
  public void buildTabs() {
    this.setLayout(null);

    // Tab button height is a share of the parent's height, 10% when the skin has no value.
    int hTab = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin
        .getValue("panelTabButton", "buttonHeight", "10%"), "height", this.getParent());

    int nTabNo = ((Integer) SmartBillPos.propertyConfig.getValue("tab", "no", Integer.valueOf(1)))
        .intValue();
    if (nTabNo <= 0) {
      nTabNo = 1;
    }
    
    // Case 0 later reduces these in place, and cases 2 and 3 pass the reduced values to their
    // constructors; if tab 0 was not added they are passed unreduced.
    int wFirma = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "width", "10"), "width", this);

    int hFirma = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "height", "10"), "height", this);

    // Padding is a percentage of this panel's height (top, bottom) or width (left, right), 0% by
    // default; it is read only from the PANEL_FIRMA_KEY entries and applied to every panel.
    int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadTop", "0%"), this.getHeight());
    int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadBottom", "0%"), this.getHeight());

    int nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadLeft", "0%"), this.getWidth());
    int nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadRight", "0%"), this.getWidth());
    // One horizontal alignment, "right" by default, is given to every tab label.
    String align = (String)SmartBillPos.propertySkin.getValue("panelConfigurari", "tabFontHAlign", "right");
    for (int i = 0; i < 8; i++) {
      switch (i) {
      case 0:
        // Each label comes from the resource bundle, with a fixed fallback used when the bundle
        // entry is an empty string.
        if (this.addTab(
            (SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma").length() > 0) ? SmartBillPos.resourceBundle
                .getString("SMBP.conf_date_firma") : "Firma", false, align)) {
         
          // Example: skin width 800 with left and right padding 10 gives 780; height 600 with tab
          // height 50 and top and bottom padding 5 gives 540; the panel is then placed at (10,
          // 55), just under the tab strip plus the top padding.
          wFirma -= nPadLeft + nPadRight;
          hFirma -= hTab + nPadTop + nPadBottom;
          firmaPanel = new SmartBillPosFirma(mainFrame, this, wFirma, hFirma);
          // Preferred, maximum and minimum are all set to the same size to fix it; with the null
          // layout, setBounds is what actually places the panel.
          firmaPanel.setPreferredSize(new Dimension(wFirma, hFirma));
          firmaPanel.setMaximumSize(new Dimension(wFirma, hFirma));
          firmaPanel.setMinimumSize(new Dimension(wFirma, hFirma));
          firmaPanel.setBounds(nPadLeft, nPadTop + hTab, wFirma, hFirma);
          firmaPanel.setBackground((Color) SmartBillPos.propertySkin.getValue(PANEL_FIRMA_KEY, "color",
              java.awt.Color.LIGHT_GRAY));
          firmaPanel.setVisible(false);
          // When the skin's testPanel flag is on, the panel is painted black instead of the skin
          // colour just set.
          if(SmartBillPos.propertySkin.testPanel) {            
            firmaPanel.setBackground(Color.BLACK);
          }
        }
        break;
      case 1:
        if (this.addTab((SmartBillPos.resourceBundle.getString(
            "SMBP.conf_case_de_marcat").length() > 0) ? SmartBillPos.resourceBundle
            .getString("SMBP.conf_case_de_marcat") : "Case de marcat", false, align)) {
          int wCaseDeMarcat = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin
              .getValue(PANEL_CASA_DE_MARCAT_KEY, "width", "10"), "width", this);
          int hCaseDeMarcat = TorveNix.parseWindowSize(
              (String) SmartBillPos.propertySkin.getValue(PANEL_CASA_DE_MARCAT_KEY, "height", "10"),
              "height", this);
        
          wCaseDeMarcat -= nPadLeft + nPadRight;
          hCaseDeMarcat -= hTab + nPadTop + nPadBottom;
          caseDeMarcatPanel = new SmartBillPosCaseDeMarcat(mainFrame, this, wCaseDeMarcat, hCaseDeMarcat);
          caseDeMarcatPanel.setPreferredSize(new Dimension(wCaseDeMarcat, hCaseDeMarcat));
          caseDeMarcatPanel.setMaximumSize(new Dimension(wCaseDeMarcat, hCaseDeMarcat));
          caseDeMarcatPanel.setMinimumSize(new Dimension(wCaseDeMarcat, hCaseDeMarcat));
          caseDeMarcatPanel.setBounds(nPadLeft, nPadTop + hTab, wCaseDeMarcat, hCaseDeMarcat);
          caseDeMarcatPanel.setBackground((Color) SmartBillPos.propertySkin.getValue(
              PANEL_CASA_DE_MARCAT_KEY, "color", java.awt.Color.LIGHT_GRAY));
          caseDeMarcatPanel.setVisible(false);
          // Besides the black background, this panel is also made opaque and non-transparent in
          // test mode.
          if(SmartBillPos.propertySkin.testPanel) {
            caseDeMarcatPanel.setBackground(Color.BLACK);
            caseDeMarcatPanel.setOpaque(true);
            caseDeMarcatPanel.setIsTransparent(false);
          }
        }
        break;
      case 2:
        if (this.addTab(
            (SmartBillPos.resourceBundle.getString("SMBP.conf_cote_tva").length() > 0) ? SmartBillPos.resourceBundle
                .getString("SMBP.conf_cote_tva") : "Cote TVA", false, align)) {
          coteTvaPanel = new SmartBillPosCoteTva(mainFrame, wFirma, hFirma);
          int wCoteTva = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin
              .getValue(PANEL_COTE_TVA_KEY, "width", "10"), "width", this);
          int hCoteTva = TorveNix.parseWindowSize(
              (String) SmartBillPos.propertySkin.getValue(PANEL_COTE_TVA_KEY, "height", "10"), "height",
              this);
          // Only the height is reduced here; the width keeps the full skin value with no side
          // padding taken off.
          hCoteTva -= hTab + nPadTop + nPadBottom;

          coteTvaPanel.setPreferredSize(new Dimension(wCoteTva, hCoteTva));
          coteTvaPanel.setMaximumSize(new Dimension(wCoteTva, hCoteTva));
          coteTvaPanel.setMinimumSize(new Dimension(wCoteTva, hCoteTva));
          coteTvaPanel.setBounds(nPadLeft, nPadTop + hTab, wCoteTva, hCoteTva);
          coteTvaPanel.setBackground((Color) SmartBillPos.propertySkin.getValue(PANEL_COTE_TVA_KEY,
              "color", java.awt.Color.LIGHT_GRAY));
          coteTvaPanel.setVisible(false);
          if(SmartBillPos.propertySkin.testPanel) {
            coteTvaPanel.setBackground(Color.BLACK);
          }
        }
        break;
      case 3:
        if (this
            .addTab((SmartBillPos.resourceBundle.getString("SMBP.conf_um").length() > 0) ? SmartBillPos.resourceBundle
                .getString("SMBP.conf_um") : "Unitati de masura", false, align)) {
          umPanel = new SmartBillPosUM(mainFrame, wFirma, hFirma);
          int wUM = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
              PANEL_UM_KEY, "width", "10"), "width", this);
          int hUM = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
              PANEL_UM_KEY, "height", "10"), "height", this);
          // As with the VAT panel, only the height is reduced and the width keeps its skin value.
          hUM -= hTab + nPadTop + nPadBottom;

          umPanel.setPreferredSize(new Dimension(wUM, hUM));
          umPanel.setMaximumSize(new Dimension(wUM, hUM));
          umPanel.setMinimumSize(new Dimension(wUM, hUM));
          umPanel.setBounds(nPadLeft, nPadTop + hTab, wUM, hUM);
          umPanel.setBackground((Color) SmartBillPos.propertySkin.getValue(PANEL_UM_KEY, "color",
              java.awt.Color.LIGHT_GRAY));
          umPanel.setVisible(false);
          if(SmartBillPos.propertySkin.testPanel) {
            umPanel.setBackground(Color.BLACK);
          }
        }
        break;
      case 4:
        if (this.addTab(
            (SmartBillPos.resourceBundle.getString("SMBP.conf_utilizatori").length() > 0) ? SmartBillPos.resourceBundle
                .getString("SMBP.conf_utilizatori") : "Utilizatori", false, align)) {
          utilizatoriPanel = new SmartBillPosUtilizatori();
          int wUtilizatori = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin
              .getValue(PANEL_CASA_DE_MARCAT_KEY, "width", "10"), "width", this);
          int hUtilizatori = TorveNix.parseWindowSize(
              (String) SmartBillPos.propertySkin.getValue(PANEL_CASA_DE_MARCAT_KEY, "height", "10"),
              "height", this);
          wUtilizatori -= nPadLeft + nPadRight;
          hUtilizatori -= hTab + nPadTop + nPadBottom;

          utilizatoriPanel.setPreferredSize(new Dimension(wUtilizatori, hUtilizatori));
          utilizatoriPanel.setMaximumSize(new Dimension(wUtilizatori, hUtilizatori));
          utilizatoriPanel.setMinimumSize(new Dimension(wUtilizatori, hUtilizatori));
          utilizatoriPanel.setBounds(nPadLeft, nPadTop + hTab, wUtilizatori, hUtilizatori);
          utilizatoriPanel.setBackground((Color) SmartBillPos.propertySkin.getValue(
              PANEL_CASA_DE_MARCAT_KEY, "color", java.awt.Color.LIGHT_GRAY));
          utilizatoriPanel.setVisible(true);

        }
        break;

      case 5:
        if (this
            .addTab(
                (SmartBillPos.resourceBundle.getString("SMBP.conf_preferinte").length() > 0) ? SmartBillPos.resourceBundle
                    .getString("SMBP.conf_preferinte") : "Preferinte", false, align)) {
          preferintePanel = new SmartBillPosPreferinte();
          int wPreferinte = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin
              .getValue(PANEL_PREFERINTE_KEY, "width", "10"), "width", this);
          int hPreferinte = TorveNix.parseWindowSize(
              (String) SmartBillPos.propertySkin.getValue(PANEL_PREFERINTE_KEY, "height", "10"), "height",
              this);
          wPreferinte -= nPadLeft + nPadRight;
          hPreferinte -= hTab + nPadTop + nPadBottom;

          preferintePanel.setPreferredSize(new Dimension(wPreferinte, hPreferinte));
          preferintePanel.setMaximumSize(new Dimension(wPreferinte, hPreferinte));
          preferintePanel.setMinimumSize(new Dimension(wPreferinte, hPreferinte));
          preferintePanel.setBounds(nPadLeft, nPadTop + hTab, wPreferinte, hPreferinte);
          preferintePanel.setBackground((Color) SmartBillPos.propertySkin.getValue(PANEL_PREFERINTE_KEY,
              "color", java.awt.Color.LIGHT_GRAY));
          preferintePanel.setVisible(false);

        }
        break;
      case 6:
        if (this.addTab(
            (SmartBillPos.resourceBundle.getString("SMBP.conf_salvare").length() > 0) ? SmartBillPos.resourceBundle
                .getString("SMBP.conf_salvare") : "Salvari", false, align)) {
          int wSalvari = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
              PANEL_SALVARI_KEY, "width", "10"), "width", this);
          int hSalvari = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
              PANEL_SALVARI_KEY, "height", "10"), "height", this);
          wSalvari -= nPadLeft + nPadRight;
          hSalvari -= hTab + nPadTop + nPadBottom;

          salvarePanel = new SmartBillPosSalvareRestaurare(mainFrame, this, wSalvari, hSalvari);
          salvarePanel.setPreferredSize(new Dimension(wSalvari, hSalvari));
          salvarePanel.setMaximumSize(new Dimension(wSalvari, hSalvari));
          salvarePanel.setMinimumSize(new Dimension(wSalvari, hSalvari));
          salvarePanel.setBounds(nPadLeft, nPadTop + hTab, wSalvari, hSalvari);
          salvarePanel.setBackground((Color) SmartBillPos.propertySkin.getValue(PANEL_SALVARI_KEY,
              "color", java.awt.Color.LIGHT_GRAY));
          salvarePanel.setVisible(true);

        }
        break;
        
        case 7:
          if(this.addTab((SmartBillPos.resourceBundle.getString("SMBP.conf_info").length() > 0)? SmartBillPos.resourceBundle.getString("SMBP.conf_info") : "Info", false, align)) {
            int wInfo =  TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getValue(PANEL_INFO_KEY, "width", "10"), "width", this);
            int hInfo = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getValue(PANEL_INFO_KEY, "height", "10"), "height", this);
            wInfo -= nPadLeft + nPadRight;
            hInfo -= hTab + nPadTop + nPadBottom;
            

            // The info panel is created only once, so a second buildTabs resizes the same
            // instance, while every other panel is replaced by a new one.
            if(infoPanel == null) {
              infoPanel = new SmartBillPosInfo(mainFrame, this, wInfo, hInfo);
            }
            infoPanel.setPreferredSize(new Dimension(wInfo, hInfo));
            infoPanel.setMaximumSize(new Dimension(wInfo, hInfo));
            infoPanel.setMinimumSize(new Dimension(wInfo, hInfo));

           
            
            infoPanel.setBounds(nPadLeft, nPadTop + hTab, wInfo, hInfo);
            
            infoPanel.setBackground((Color)SmartBillPos.propertySkin.getValue(PANEL_INFO_KEY, "color", java.awt.Color.LIGHT_GRAY));
            infoPanel.setVisible(true);
          }
          break;
      }

    }

    // Flags are read after all tabs exist and default to true when absent from config; they are
    // stored in the fields that setTabsVisible reads later.
    showUm = (Boolean) SmartBillPos.propertyConfig.getValue("um", "show", Boolean.valueOf(true));
    showPreferinte = (Boolean) SmartBillPos.propertyConfig.getValue("preferinte", "show", Boolean.valueOf(
        true));
    showUtilizatori = (Boolean) SmartBillPos.propertyConfig.getValue("utilizatori", "show", Boolean.valueOf(
        true));
    showSalvare = (Boolean) SmartBillPos.propertyConfig
        .getValue("salvare", "show", Boolean.valueOf(true));
    // Index mapping: 3 uses showUm, 4 showUtilizatori, 5 showPreferinte, 6 showSalvare.
    setTabVisible(3, showUm.booleanValue());
    setTabVisible(4, showUtilizatori.booleanValue());
    setTabVisible(5, showPreferinte.booleanValue());
    setTabVisible(6, showSalvare.booleanValue());

    this.setLayout(null);
    // Every panel is passed to add here, so each of the eight addTab calls above must have created
    // its panel.
    this.add(firmaPanel);
    this.add(caseDeMarcatPanel);
    this.add(coteTvaPanel);
    this.add(utilizatoriPanel);
    this.add(preferintePanel);
    this.add(umPanel);
    this.add(salvarePanel);
    this.add(infoPanel);

    // ascunde tabul de cote TVA daca firma nu este platitoare de TVA
    try {
      // Takes the row with the highest id and hides tab 2 when that company is not a VAT payer;
      // with no row, tab 2 keeps its earlier state.
      ResultSet rs = DBAccess.executeQuery("SELECT * FROM core_companydetails ORDER BY id DESC LIMIT 1",new Object[]{}, "__application__", DBAccess.getFirmakey());

      if(rs.next() && !rs.getBoolean("is_vat_payer")) {
        setTabVisible(2, false);
      }
      rs.close();
    }
    catch(Exception ex) {

    }
  }

  /**
   * Gives all eight panels the same bounds, taken from the PANEL_FIRMA_KEY width, height and
   * padding, at (padLeft, padTop) with no tab height offset; width and height default to 0% here.
   * Example: 10% top padding on a 500-pixel-high panel puts every panel at y = 50.
   */
  private void resizePanels() {
    int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadTop", "0%"), this.getHeight());
    int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadBottom", "0%"), this.getHeight());
    int nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadLeft", "0%"), this.getWidth());
    int nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "PadRight", "0%"), this.getWidth());

    int width = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "width", "0%"), "width", this);
    int height = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue(
        PANEL_FIRMA_KEY, "height", "0%"), "height", this);

    firmaPanel.setBounds(nPadLeft, nPadTop, width, height);
    caseDeMarcatPanel.setBounds(nPadLeft, nPadTop, width, height);
    coteTvaPanel.setBounds(nPadLeft, nPadTop, width, height);
    utilizatoriPanel.setBounds(nPadLeft, nPadTop, width, height);
    preferintePanel.setBounds(nPadLeft, nPadTop, width, height);
    umPanel.setBounds(nPadLeft, nPadTop, width, height);
    salvarePanel.setBounds(nPadLeft, nPadTop, width, height);
    infoPanel.setBounds(nPadLeft, nPadTop, width, height);
  }

  private void addResizeListener() {
    // Only componentShown is handled: each time this panel becomes visible, the selected tab's
    // panel is shown again.
    this.addComponentListener(new ComponentAdapter() {

      @Override
      public void componentShown(ComponentEvent evt) {
        onComponentResized(evt);

      }
    });
  }

  /**
   * Hides seven panels, not infoPanel, then shows the one matching a selected index from 0 to 6;
   * at index 7 none of them is shown and infoPanel keeps its current visibility. The event
   * argument is never read.
   */
  private void onComponentResized(ComponentEvent evt) {
    // Afisarea in fereastra componentei la selectarea taburilor
    firmaPanel.setVisible(false);
    caseDeMarcatPanel.setVisible(false);
    coteTvaPanel.setVisible(false);
    utilizatoriPanel.setVisible(false);
    preferintePanel.setVisible(false);
    umPanel.setVisible(false);
    salvarePanel.setVisible(false);

    if (getCrtSelTab() == 0 && firmaPanel != null) {
      firmaPanel.setVisible(true);
      firmaPanel.repaint();
    }
    if (getCrtSelTab() == 1 && caseDeMarcatPanel != null) {
      caseDeMarcatPanel.setVisible(true);
      caseDeMarcatPanel.repaint();
    }
    if (getCrtSelTab() == 2 && coteTvaPanel != null) {
      coteTvaPanel.setVisible(true);
      coteTvaPanel.repaint();
    }
    if (getCrtSelTab() == 3 && umPanel != null) {
      umPanel.setVisible(true);
      umPanel.repaint();
    }
    if (getCrtSelTab() == 4 && utilizatoriPanel != null) {
      utilizatoriPanel.setVisible(true);
      utilizatoriPanel.repaint();
    }
    if (getCrtSelTab() == 5 && preferintePanel != null) {
      preferintePanel.setVisible(true);
      preferintePanel.repaint();
    }
    if (getCrtSelTab() == 6 && salvarePanel != null) {
      salvarePanel.setVisible(true);
      salvarePanel.repaint();
    }
  }

  /**
   * Sets the tabs shown again (the VAT tab follows the current company, which may have changed)
   * and re-shows the selected tab's panel.
   */
  public void refresh(boolean showTab) {
    setTabsVisible(showTab);
    // onComponentResized never reads its argument, hence the null.
    onComponentResized(null);
    this.repaint();
  }

  /**
   * Stores the flag for isNeplatitorTva; nothing else in this class reads it.
   */
  public void setIsNeplatitorTva(boolean neplatitorTva) {
    this.neplatitorTva = neplatitorTva;
  }

  public boolean isNeplatitorTva() {
    return this.neplatitorTva;
  }

  /**
   * Returns null before buildTabs runs or when tab 1 was not added.
   */
  public SmartBillPosCaseDeMarcat getPanelCasaDeMarcat() {
    return this.caseDeMarcatPanel;
  }
}
