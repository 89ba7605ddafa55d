/*
 * Renders an HTML report inside a panel, with a page navigator centred below it and a hidden
 * waiting overlay. clearState reads sizes and colours from the skin properties and builds the
 * three children with absolute bounds. It must run before navigateToIndex, which uses them. When
 * the panel is shown, it is rebuilt only if the current company's VAT-payer flag has changed, and
 * page 1 is then rendered. navigateToIndex builds a wffweb document, serialises it and passes the
 * string to the HTML panel.
 */
package Screen.Rapoarte;

import Controls.ISmartBillPosListNavigator;
import Controls.SmartBillPosHtml;
import Controls.SmartBillPosNavigator;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosWaiting;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.webfirmframework.wffweb.tag.html.Body;
import com.webfirmframework.wffweb.tag.html.H1;
import com.webfirmframework.wffweb.tag.html.Html;
import com.webfirmframework.wffweb.tag.html.attribute.core.AbstractAttribute;
import com.webfirmframework.wffweb.tag.html.attribute.global.ClassAttribute;
import com.webfirmframework.wffweb.tag.html.attributewff.CustomAttribute;
import com.webfirmframework.wffweb.tag.html.metainfo.Head;
import com.webfirmframework.wffweb.tag.html.tables.TBody;
import com.webfirmframework.wffweb.tag.html.tables.THead;
import com.webfirmframework.wffweb.tag.html.tables.Table;
import com.webfirmframework.wffweb.tag.html.tables.Td;
import com.webfirmframework.wffweb.tag.html.tables.Tr;
import com.webfirmframework.wffweb.tag.htmlwff.NoTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class SmartBillPosRaportVanzariHTML extends SmartBillPosPanel implements
		ISmartBillPosListNavigator {

	SmartBillPosHtml htmlPanel = null;
	SmartBillPosNavigator navigator = null;
	SmartBillPosWaiting waitingPanel = null;
	SmartBillPosMainFrame mainFrame = null;
	boolean initialized = true;
	/**
	 * Company VAT-payer flag as read by the last clearState; onComponentResized compares against
	 * it to decide on a rebuild.
	 */
	boolean vatPayer = false;

	public SmartBillPosRaportVanzariHTML(SmartBillPosMainFrame mainFrame) {
		super();
		initPanel();
		this.mainFrame = mainFrame;
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				// consume mouse events so they don't propagate to lower level
				// components
			}
		});
	}

	@Override
	public void clearState() {
		int nW = 0;
		int nH = 0;

		vatPayer = mainFrame.getCrtFirma().isPlatitorTva();
		// With null layout, every child gets explicit bounds below; removeAll drops children from
		// an earlier call so repeated calls do not stack duplicates.
		setLayout(null);
		removeAll();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"),
				screenSize.height);
		int wBtn = (TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue("btns", "labelWidth", "0"),
				screenSize.width) - hBtn / 2);
		// Padding is parsed against the larger screen side, so one skin string gives the same
		// pixels in portrait and landscape.
		int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", 
				"padH", "0"), screenSize.width > screenSize.height ? screenSize.width :screenSize.height );
		int vPadBtn = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue("btns", "padV",
				"0"), screenSize.width > screenSize.height ? screenSize.width :screenSize.height );
		int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

		// init html panel
		int nWPanelHTML = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRaportVanzariHTML",
				"width", "0"), getWidth());
		int nHPanelHTML = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRaportVanzariHTML",
				"height", "0"), getHeight());
		// Its size is parsed against this panel's current width and height, so the panel should
		// already be sized when clearState runs.
		htmlPanel = new SmartBillPosHtml(nWPanelHTML, nHPanelHTML);
		htmlPanel.setBackground( (Color)SmartBillPos.propertySkin.getValue("panelRaportVanzariHTML",
				"color", Color.WHITE));
		htmlPanel.setBounds(hPadBtn, vPadBtn, nWPanelHTML, nHPanelHTML);
		htmlPanel.setPreferredSize(new Dimension(nWPanelHTML, nHPanelHTML));
		htmlPanel.setSize(nWPanelHTML, nHPanelHTML);
		// .... end of html panel

		// init html navigator
		int nWPanelNavigator = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue(
				"panelNavigator", "width", "0"), getWidth());
		int nHPanelNavigator = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNavigator",
				"height", "0"), getHeight());

		int nPanelNavigatorPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNavigator",
				"padLeft", "0"), getWidth());
		int nPanelNavigatorPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNavigator",
				"padTop", "0"), getHeight());
		int nPanelNavigatorPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNavigator",
				"padRight", "0"), getWidth());
		int nPanelNavigatorPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNavigator",
				"padBottom", "0"), getHeight());

		nWPanelNavigator -= (nPanelNavigatorPadLeft + nPanelNavigatorPadRight);
		// Width loses both side pads; height loses the top pad plus twice the bottom pad.
		nHPanelNavigator -= (nPanelNavigatorPadTop + 2 * nPanelNavigatorPadBottom);
		// Places the navigator at the bottom, lifted by the dialog internal pad, and centred; e.g.
		// panel width 1000 and navigator width 400 give x = 500 - 200 = 300.
		nH = getHeight() - nHPanelNavigator - internalPad;
		nW = getWidth() / 2 - nWPanelNavigator / 2;

		// The second argument is the navigator's page count, 7 when the skin lacks it; this panel,
		// which implements navigateToIndex, is handed in.
		navigator = new SmartBillPosNavigator(this, (Integer)SmartBillPos.propertySkin.getValue("panelNavigator",
				"countPages", 7));
		navigator.setOpaque(true);
		navigator.setBackground(( Color)SmartBillPos.propertySkin.getValue("panelNavigator",
				"color", Color.WHITE));
		navigator.setPreferredSize(new Dimension(nWPanelNavigator,
				nHPanelNavigator));
		navigator.setSize(nWPanelNavigator, nHPanelNavigator);
		navigator.setBounds(nW, nH, nWPanelNavigator, nHPanelNavigator);
		// .... end of html navigator

		// init panel waiting
		waitingPanel = new SmartBillPosWaiting();
		Rectangle rct1 = getBounds();
		Rectangle rct2 = navigator.getBounds();
		// Stretches the overlay from this panel's y down to the navigator's bottom edge; e.g. y 0,
		// navigator y 500 and height 40 give height 540.
		rct1.height = rct2.y + rct2.height - rct1.y;
		waitingPanel.setArea(rct1);
		waitingPanel.setVisible(false);
		// Added first, so it has the lowest z-order index, which Swing paints above the HTML panel
		// and navigator once it is visible.
		add(waitingPanel);

		// add components to panel
		add(htmlPanel);
		add(navigator);
	}

	public SmartBillPosMainFrame getMainFrame() {
		return mainFrame;
	}

	@Override
	public void navigateToIndex(int crtPage) {
		waitingPanel.setVisible(true);
		this.repaint();

		// Row and cell counts for the generated table: 52 data rows of 10 cells each.
		int someValue = 52;
		int anotherValue = 10;

		// Each anonymous subclass's initializer creates child tags with this as parent, so the
		// nesting in code mirrors the nesting in the document.
		final Html html = new Html(null) {
			{
				new H1(this) {
					{
						new NoTag(this,
								"Titlu de raport HTML :  \u0435\u0490\u0456 \u0435\u00ad\u00a6\u0436\u00a0\u040e \u0413\u00a4 \u0413\u00b6 \u0413\u0458 \u0413\u201e");
					}
				};

				new Head(this);

				new Body(this) {
					{
						new Table(this) {
							{
								new TBody(this) {
									{
										new THead(this) {
											{
												new NoTag(
														this,
														"Blah Blah table Header--Constant Part");
											}
										};
									}
								};

								new Tr(this) {
									{
										new NoTag(this,
												"some text-constant part");
									}
								};

								for (int i = 0; i < someValue; i++) {
									new Tr(this) {
										// anonymous inner-class
										{

											for (int j = 0; j < anotherValue; j++) {
												// Even columns get inline border and background
												// attributes, odd ones a class attribute; with 10
												// columns, j = 0, 2, 4, 6, 8 give five bordered
												// cells per row.
												if (j % 2 == 0) {
													new Td(
															this,
															new AbstractAttribute[] {
																	new CustomAttribute(
																			"border",
																			"5px"),
																	new CustomAttribute(
																			"background-color",
																			"#DDDD00") }) {
														{
															new NoTag(
																	this,
																	"text cu chenar");
														}
													};

												} else {

													new Td(
															this,
															new ClassAttribute(
																	"yet another varibale")) {
														{
															new NoTag(this,
																	"some text");
														}
													};

												}
											}

										}
									};
								}
							}
						};
					}
				};
			}
		};

		// Makes the serialised string start with the doctype declaration.
		html.setPrependDocType(true);
		htmlPanel.setContent(html.toHtmlString());

		try {
			waitingPanel.setVisible(false);
		} catch (Exception e) {
		}

	}

	private void initPanel() {
		// componentShown is routed to onComponentResized; componentHidden goes to an empty
		// handler.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent evt) {
				onComponentHidden(evt);

			}

			@Override
			public void componentShown(ComponentEvent evt) {
				onComponentResized(evt);
			}
		});

		// clearState later replaces this layout with null.
		setLayout(new java.awt.GridBagLayout());
	}

	private void onComponentResized(ComponentEvent evt) {
		// Rebuilds only when the current company's VAT-payer flag differs from the stored one;
		// otherwise the existing children are kept and only the content is regenerated.
		if (vatPayer != mainFrame.getCrtFirma().isPlatitorTva()){
			clearState();
		}
		navigateToIndex(1);
	}

	private void onComponentHidden(ComponentEvent evt) {

	}

}
