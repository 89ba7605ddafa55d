/*
 * Builds and hosts the main point-of-sale screen. buildLayout creates five child panels (receipt,
 * right-hand keypad panel, configuration, article catalogue and sales report), sizes each from
 * skin properties against this panel's current size, and adds them with absolute positioning.
 * showView then switches which of them are visible. The article methods pass straight through to
 * the receipt panel, and cleanRecords saves the receipts and clears the keyboard records. The
 * panel fields are null until buildLayout runs, so it must be called before showView, the article
 * methods, cleanRecords, setUseCod or setInteractive.
 */
package Screen;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosTabPanel;

import Core.Articol;

import Dialogs.SmartBillPosDialogConfirm;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.BonVanzare.SmartBillPosBonVanzare;
import Screen.Configurari.SmartBillPosConfigurari;
import Screen.Nomenclator.SmartBillPosNomenclatoareArticole;
import Screen.Rapoarte.SmartBillPosRaportVanzari;
import Screen.Right.SmartBillPosRight;
import Screen.Right.Keyboard.SmartBillPosKeyboardRecord;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ro.welnobex.db.DBAccess;
import ro.welnobex.db.OneBigDecimalResultSetHandler;

/**
 * Panoul principal al aplicatiei
 * 
 */

public class SmartBillPosMain extends SmartBillPosPanel implements ISmartBillPosPanel {

	/**
	 * Dimensiunea barei de meniu
	 */
	private int menuBarHeight = 0;

	/**
	 * All five panels are created, sized and added only inside buildLayout. Every other method
	 * that touches them assumes that has already happened.
	 */
	private SmartBillPosRaportVanzari reportPanel 		 	            = null; 
	private SmartBillPosBonVanzare receiptPanel 						= null;     //panoul principal
	private SmartBillPosRight rightPanel 								= null;  //panoul din partea dreapta (va contine keypad-ul)  
	private SmartBillPosConfigurari configPanel 							= null;
	private SmartBillPosNomenclatoareArticole nomenclaturePanel = null;

	/**
	 * Read from the skin key mainPanel/colorBar in buildLayout, with light gray as the default.
	 * paintComponent uses it to fill the menu bar strip.
	 */
	Color barColor = null;
	
	/**
	 * Assigned by setTicketValue. getTicketValue does not return this field; it reads the stored
	 * row instead.
	 */
	BigDecimal ticketValue = BigDecimal.valueOf(0d);
	public BigDecimal getTicketValue() {
		// Reads the val column of the core_variables row whose type is 'ticket' for the current
		// firm key. The one-value handler turns that column into a BigDecimal.
		return (BigDecimal)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type = 'ticket'", new Object[]{},
				new OneBigDecimalResultSetHandler(), "__application__", DBAccess.getFirmakey());
	}

	public void setTicketValue(BigDecimal value) {
		try {
			// Writes to the same row that getTicketValue reads. Any exception from the update is
			// caught here.
			DBAccess.executeUpdate("UPDATE core_variables SET val = ? WHERE type = 'ticket'", new Object[]{value},
							    "__application__", DBAccess.getFirmakey());
		}
		catch (Exception ex) {
			// ignore
			int x = 0;
			x++;
		}
		// Because this assignment sits after the try block, the field takes the new value even
		// when the update throws.
		this.ticketValue = value;
	}
	
	/**
	 * Viewul/panoul activ. El poate fi vanzare sau altele, care necesita ecrane (panouri) noi.
	 */
	String currentView = "vanzari";
	/**
	 * Passed to the constructor of each child panel built in buildLayout.
	 */
	SmartBillPosMainFrame mainFrame = null;

	/**
	 * Constructor.
	 * 
	 * @param mainFrame
	 */
	public SmartBillPosMain(SmartBillPosMainFrame mainFrame) {
		this.mainFrame = mainFrame;
		// Only registers the resize listener. The child panels are not built until buildLayout is
		// called with the menu bar height.
		initPanel();
	}

	/**
	 * Intoarce panoul din partea dreapta al aplicatiei.
	 * 
	 * @return Panoul din partea dreapta
	 */
	public SmartBillPosRight getSmartBillPanelRight() {
		return rightPanel;
	}

	/**
	 * Intoarce panoul in care se introduc produsele in bon.
	 * 
	 * @return Panoul pe care se tin bonurile
	 */
	public SmartBillPosBonVanzare getSmartBillBonVanzare() {
		return receiptPanel;
	}
	
	/**
	 * Intoarce panoul pentru raportul de vanzari
	 * 
	 * @return
	 */
	public SmartBillPosRaportVanzari getSmartBillRaportVanzari() {
		return reportPanel;
	}

	/**
	 * Intoarce panoul configurarilor
	 * 
	 * @return Panoul configurarilor
	 */
	public SmartBillPosConfigurari getSmartBillConfigurare() {
		return this.configPanel;
	}

	/**
	 * Intoarce panoul nomenclatoarelor de articole.
	 * 
	 * @return Panoul nomenclatoarelor de articole
	 */
	public SmartBillPosNomenclatoareArticole getSmartBillPosNomenclatoareArticole() {
		return this.nomenclaturePanel;
	}

	/**
	 * Arata view-ul in cauza.
	 * 
	 * @param tip
	 *            Ce tip de ecran sa fie afisat:
	 *            <ul>
	 *            <li><b>vanzari</b> Ecranul de vanzari
	 *            <li><b>report</b> Raportul de vanzari
	 *            <li><b>nomenclatoare</b> Se arata ecranul pentru introducerea de noi articole (produse)
	 *            <li><b>configurare</b> Ecranul pentru configurari
	 *            <li><b>info</b> Ecranul de configurari, fara taburi, pe pagina 7
	 *            </ul>
	 *            <p>
	 *            Ecranele vanzari - nomenclatoare - configurare vor fi ecranele centrale ale programului.
	 *            Daca se va apasa pe unul dintre acestea se va afisa panoul respectiv.
	 */
	public void showView(String tip) {
		// Returns early only when both the current and the requested view are "vanzari". Asking
		// again for any other view repeats the work; for example, a second showView("configurare")
		// selects tab 0 again.
		if (this.currentView.compareTo("vanzari") == 0 && this.currentView.compareTo(tip) == 0)
			return;

		// Every panel is hidden first, so afterwards only the requested group is visible. An
		// unrecognised name leaves all of them hidden.
		this.receiptPanel.setVisible(false);
		this.rightPanel.setVisible(false);
		this.configPanel.setVisible(false);
		this.nomenclaturePanel.setVisible(false);
		this.reportPanel.setVisible(false);

		// The sales view is the only one that uses two panels, the receipt panel and the
		// right-hand panel. Its keyboard is reset each time the view is entered.
		if (tip.compareTo("vanzari") == 0) {
			receiptPanel.setVisible(true);
			rightPanel.setVisible(true);
			this.getSmartBillPanelRight().getKeyboard().reset();
		}
		else if ( tip.compareTo("report") == 0 ) {
			this.reportPanel.setVisible(true);
		}
		else if (tip.compareTo("nomenclatoare") == 0) {
			this.nomenclaturePanel.setVisible(true);
		}
		else if (tip.compareTo("configurare") == 0) {
			this.configPanel.setVisible(true);
			// Turns the tabs back on in case the info view turned them off.
			this.configPanel.setTabsVisible(true);
			this.configPanel.selectTab(0);
		}
		else if(tip.compareTo("info") == 0) {
			// The "info" view turns the configuration tabs off and opens tab 7. The "configurare"
			// branch turns them back on.
			this.configPanel.setVisible(true);
			this.configPanel.setTabsVisible(false);
			this.configPanel.selectTab(7);
		}
		// Recorded even for an unrecognised name. Because of this, a later showView("vanzari") is
		// not skipped by the early return.
		this.currentView = tip;

	}

	/**
	 * Construieste toate panoul.
	 * 
	 * @param nHeightMenuBar
	 *            Inaltimea barei de meniu
	 */
	public void buildLayout(int nHeightMenuBar) {

		// Kept for paintComponent, which fills a strip of this height across the top.
		this.menuBarHeight = nHeightMenuBar;

		// ********************************************************************//
		// ////// PANOUL PRINCIPAL (VANZARI)
		// ********************************************************************//
		this.receiptPanel = new SmartBillPosBonVanzare(this.mainFrame);
		// Vertical paddings are resolved against this panel's height and horizontal ones against
		// its width. The resulting layout therefore depends on the size this panel has when
		// buildLayout runs.
		int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "PadTop", "0%"), this.getHeight());
		int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "PadBottom", "0%"), this.getHeight());
		int nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "PadLeft", "0%"), this.getWidth());
		int nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "PadRight", "0%"), this.getWidth());

		int w = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "width", "0%"), "width", this);
		int h = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelBonVanzare", "height", "0%"), "height", this);
		// The configured width and height are outer sizes, and the paddings are taken out of them.
		// For example, width 600 with left and right paddings of 10 gives w = 580, and the panel
		// is placed at x = 10.
		w = w - (nPadLeft + nPadRight);
		h = h - (nPadTop + nPadBottom);
		// Adds the paddings back to get the receipt area's outer width, 600 in the example above.
		// That width becomes the x offset of the right-hand panel.
		int nW = w + nPadLeft + nPadRight;
		this.receiptPanel.setBounds(nPadLeft, nPadTop, w, h);
		this.barColor = (Color) SmartBillPos.propertySkin.getValue("mainPanel", "colorBar", Color.LIGHT_GRAY);
		receiptPanel.setPreferredSize(new Dimension(w, h));
		receiptPanel.setSize(w, h);
		// The tabs are built from the inner size, after padding, not the outer size.
		this.receiptPanel.buildTabs(w, h);
		this.receiptPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzare", "color", Color.LIGHT_GRAY));
		receiptPanel.setVisible(true);

		// ********************************************************************//
		// ////// PANOUL DIN DREAPTA (VA CONTINE O TABELA CU OPTIUNI
		// ********************************************************************//
		rightPanel = new SmartBillPosRight(this.mainFrame);
		nPadTop 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRight", "PadTop", "0"), this.getHeight());
		nPadBottom 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRight", "PadBottom", "0"), this.getHeight());
		nPadLeft 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRight", "PadLeft", "0"), this.getWidth());
		nPadRight 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRight", "PadRight", "0"), this.getWidth());
		w = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelRight", "width", "10%"), "width", this);
		h = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelRight", "height", "10%"), "height", this);
		w = w - (nPadLeft + nPadRight);
		h = h - (nPadTop + nPadBottom);

		// Places the right-hand panel just after the receipt area, shifted by its own left
		// padding. With nW = 600 and a left padding of 5, it starts at x = 605.
		rightPanel.setBounds(nW + nPadLeft, nPadTop, w, h);
		rightPanel.setTabAlignment(SmartBillPosTabPanel.TypeOfTabs.RIGHT);
		rightPanel.layoutPanel(w, h);
		rightPanel.setBackgroundColor((Color) SmartBillPos.propertySkin.getValue("panelRight", "color", Color.LIGHT_GRAY));

		// Both flags default to true when the configuration has no value for them.
		boolean bEnableVanzare = ((Boolean) SmartBillPos.propertyConfig.getValue("vanzare", "enable", Boolean.valueOf(true))).booleanValue();
		boolean bEnableProduse = ((Boolean) SmartBillPos.propertyConfig.getValue("produse", "enable", Boolean.valueOf(true))).booleanValue();

		// The alignment for the right-hand tabs is read from the panelConfigurari skin section.
		String align 	= (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "tabFontHAlign", "left");
		// Each tab label uses the resource string when it is non-empty and the literal otherwise.
		// Vanzare is added before Produse, so when both are enabled it is the first tab.
		if (bEnableVanzare) {
			rightPanel.addTab(SmartBillPos.resourceBundle.getString("SMBP.vanzare").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.vanzare") : "Vanzare",
					false, align);
		}
		if (bEnableProduse) {
			rightPanel.addTab(SmartBillPos.resourceBundle.getString("SMBP.produse").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.produse") : "Produse",
					false, align);
		}
		rightPanel.setVisible(true);

		// ********************************************************************//
		// ////// PANOUL DE CONFIGURARI
		// ********************************************************************//
		this.configPanel = new SmartBillPosConfigurari(this.mainFrame);
		// Sized the same way as the other panels but positioned only by its own paddings from the
		// origin. It shares screen space with the receipt panel and starts hidden.
		nPadTop 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "padTop", "0"), this.getHeight());
		nPadBottom 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "padBottom", "0"), this.getHeight());
		nPadLeft 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "padLeft", "0"), this.getWidth());
		nPadRight 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "padRight", "0"), this.getWidth());
		w = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "width", "10%"), "width", this);
		h = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "height", "10%"), "height", this);
		w = w - (nPadLeft + nPadRight);
		h = h - (nPadTop + nPadBottom);

		this.configPanel.setBounds(nPadLeft, nPadTop, w, h);
		this.configPanel.setTabAlignment(SmartBillPosTabPanel.TypeOfTabs.LEFT);
		// Unlike the receipt panel, buildTabs here takes no size argument.
		this.configPanel.buildTabs();
		this.configPanel.setBackgroundColor((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "color", Color.LIGHT_GRAY));
		this.configPanel.setVisible(false);

		// ********************************************************************//
		// ////// PANOUL DE NOMENCLATOARE
		// ********************************************************************//
		this.nomenclaturePanel = new SmartBillPosNomenclatoareArticole(this.mainFrame);
		nPadTop 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "padTop", "0"), this.getHeight());
		nPadBottom 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "padBottom", "0"), this.getHeight());
		nPadLeft 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "padLeft", "0"), this.getWidth());
		nPadRight 	= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "padRight", "0"), this.getWidth());
		w = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "width", "10%"), "width", this);
		h = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "height", "10%"), "height", this);
		w = w - (nPadLeft + nPadRight);
		h = h - (nPadTop + nPadBottom);
		this.nomenclaturePanel.setBounds(nPadLeft, nPadTop, w, h);

		// State is cleared before the panel is added; it starts hidden.
		this.nomenclaturePanel.clearState();
		this.nomenclaturePanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelNomenclatoareArticole", "color", Color.LIGHT_GRAY));
		this.nomenclaturePanel.setVisible(false);

		////////////////////////////////////
		//// RAPORT VANZARI
		////////////////////////////////////
		this.reportPanel = new SmartBillPosRaportVanzari(this.mainFrame);
		nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "padTop", "0"), this.getHeight());
		nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "padBottom", "0"), this.getHeight());
		nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "padLeft", "0"), this.getWidth());
		nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "padRight", "0"), this.getWidth());
		w = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "width", "10%"), "width", this);
		h = TorveNix.parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "height", "10%"), "height", this);
		w = w - (nPadLeft + nPadRight);
		h = h - (nPadTop + nPadBottom);
		this.reportPanel.setBounds(nPadLeft, nPadTop, w, h);

		// Report state is cleared before the panel is added; it also starts hidden.
		this.reportPanel.clearState();
		this.reportPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelRaportVanzari", "color", Color.LIGHT_GRAY));
		this.reportPanel.setVisible(false);

		////////////////////////////////////
		////////////////////////////////////

		this.setLayout(null);
		// When the skin's testPanel flag is set, the catalogue panel is painted black.
		if (SmartBillPos.propertySkin.testPanel) {
			this.nomenclaturePanel.setBackground(Color.BLACK);
		}

		// With a null layout, Swing paints the component at the lowest index on top. Where these
		// panels overlap, the report panel is therefore above the catalogue panel, and that one is
		// above the receipt panel.
		this.add(this.reportPanel);
		this.add(this.nomenclaturePanel);
		this.add(this.receiptPanel);
		this.add(this.rightPanel);
		this.add(this.configPanel);
		// Resets the keyboard once every panel is in place, so the sales screen opens in a known
		// state.
		rightPanel.getKeyboard().reset();
	}

	public boolean addArticle(Articol art) {
		// Returns whatever the receipt panel reports for the addition.
		return this.receiptPanel.addArticol(art);
	}
	
	public ArrayList<Object> getArticleItems(Articol art) {
		// Hands back the list produced by the receipt panel's updateArticol for this article.
		return this.receiptPanel.updateArticol(art);
	}

	public boolean removeArticle(Articol art) {
		return this.receiptPanel.removeArticol(art);
	}

	public int getItemsCount() {
		return this.receiptPanel.getItemsCount();
	}

	public boolean cleanRecords(boolean bNeedConfirm) {
		if (bNeedConfirm) {
			// The dialog owner is cast to SmartBillPosMainFrame. This requires the window that
			// holds this panel to be of that type.
			Window w = SwingUtilities.windowForComponent(this);
			String strTitle = SmartBillPos.resourceBundle.getString("SMBP.confirm_title_clean_records");
			String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_clean_records");
			SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
																  (SmartBillPosMainFrame) w,
																  strTitle, strDescriere,
																  SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
																  SmartBillPos.resourceBundle.getString("SMBP.button_no"));
			// Only answer 1 goes ahead. Any other answer returns false without saving or clearing
			// anything.
			if (dlg.getAnswer() == 1) {
				boolean b1 = false;
				// Both steps always run, even when saving fails, because their results are stored
				// before being combined. The method returns true only when both succeed.
				b1 = this.receiptPanel.saveAllBons();
				boolean b2 = false;
				b2 = this.rightPanel.getKeyboard().clearRecords();
				this.getSmartBillPanelRight().getKeyboard().reset();
				return b1 && b2;
			}
			else
				return false;
		} 
		else {
			boolean b1 = false;
			// Same steps as the confirmed branch, run without asking first.
			b1 = this.receiptPanel.saveAllBons();
			boolean b2 = false;
			b2 = this.rightPanel.getKeyboard().clearRecords();
			this.getSmartBillPanelRight().getKeyboard().reset();
			return b1 && b2;
		}
	}
	
	@Override
	protected void paintComponent(java.awt.Graphics g) {
	    // The background is painted first so that the bar drawn next stays on top of it. While
	    // menuBarHeight is 0, before buildLayout, the bar has no height.
	    super.paintComponent(g);
	    
	    int width = this.getWidth();
	    @SuppressWarnings("unused")
		int heigth = this.getHeight();
	    
	    Graphics2D graphics  = (Graphics2D) g;
	    
	    graphics.setColor(this.barColor);
	    graphics.fillRect(0, 0, width, this.menuBarHeight);
	}
	
	/**
	 * Shows or hides the code on the receipt rows of every tab and on the article rows of the
	 * keyboard.
	 */
	public void setUseCod(boolean b) {
		// setEditable passes the flag to setCodVisible of every receipt row.
		this.receiptPanel.setEditable(b);
		// Walks the whole right-hand panel tree rather than going through a keyboard method.
		setKeyboardCodVisible(this.rightPanel, b);
	}

	/**
	 * Only article rows have a code label. A row just picked no longer holds its article and is
	 * skipped.
	 */
	private void setKeyboardCodVisible(Container parent, boolean b) {
		// Walks the tree depth first, looking only at direct children at each level.
		for (Component component : parent.getComponents()) {
			// The record check comes before the Container check. A record is handled as a single
			// row, and its own children are not walked.
			if (component instanceof SmartBillPosKeyboardRecord) {
				SmartBillPosKeyboardRecord record = (SmartBillPosKeyboardRecord) component;
				if (record.getArticol() != null && record.getArticol().isArticol) {
					record.setCodeVisible(b);
				}
			}
			else if (component instanceof Container) {
				// Recursion reaches records nested at any depth under the panel passed in.
				setKeyboardCodVisible((Container) component, b);
			}
		}
	}

	public void setInteractive(boolean b) {
		// Disabling interaction hides the keyboard and makes the receipt non-editable at the same
		// time. Since setEditable also drives code visibility on the receipt rows,
		// setInteractive(false) hides those codes too.
		this.rightPanel.setKeyboardVisible(b);
		this.receiptPanel.setEditable(b);
	}
    
	private void initPanel() {
		// This container never takes keyboard focus itself.
		setFocusable(false);
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(java.awt.event.ComponentEvent evt) {
				// Every resize of this panel is routed to onComponentResized.
				onComponentResized(evt);
			}
		});
	} // initPanel

    /**
	 * Dimensiunile ferestrei au fost schimbate
	 * 
	 * @param evt Evenimentul aruncat
	 */
	private void onComponentResized(java.awt.event.ComponentEvent evt) {
		Component[] comps = this.getComponents();
		for (Component component : comps) {
		} // for
	} // onComponentResized
	
}
