/*
 * Shows a modal, undecorated dialog in which a cashier enters a ticket price, a ticket count and a
 * total ticket value, and sees the amount still due or to be given back. The constructor first
 * reconciles the amounts it is passed (receipt total, amount collected, remaining balance and the
 * previous ticket count, price and value) into a starting count, price and remainder. It then lays
 * out a title strip, a left form of four rows, a numeric keypad on the right and a bottom bar,
 * using absolute bounds read from SmartBillPos.skin. Keypad presses are routed to handleKeyTyped
 * and handleBackspace, and typing in the three text fields triggers recalculateTickets with a mode
 * of 0, 1 or 2. The Adauga button calls confirmAndClose; the cancel button and the title image set
 * result to -1 and dispose. The amount fields and canEdit are shared state between the constructor
 * and these handlers.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix_2;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal dialog whose whole layout and initial arithmetic are done in the single constructor. The
 * BigDecimal fields below carry the reconciled amounts to the keypad and key handlers after the
 * constructor returns.
 */
public class SmartBillPosDialogTickete extends JDialog {

	JDialog parentDialog = null;
	/**
	 * Holds the total-value field's value as it was before the current keystroke. The total
	 * field's keyPressed handler sets it, and that handler runs before the typed character reaches
	 * the text.
	 */
	BigDecimal previousTotalValue = BigDecimal.valueOf(0.0);
	/**
	 * Remainder left after the constructor's reconciliation, copied from the local bgSumaRest in
	 * whichever branch ran. Positive means more is still to be collected; zero or negative means
	 * change is due.
	 */
	BigDecimal amountCollected = BigDecimal.valueOf(0.0);
	BigDecimal pendingAmount = BigDecimal.valueOf(0.0);
	/**
	 * Starts as amount collected plus the previous ticket value. When a fresh ticket count is
	 * derived from the default price, it is recomputed with the new value instead.
	 */
	BigDecimal amountTendered = BigDecimal.valueOf(0.0);
	/**
	 * Ticket price used to prefill the value field. It equals the price argument unless that
	 * price, the count and the value were all zero, in which case it becomes ticketValue.
	 */
	BigDecimal defaultPrice = BigDecimal.valueOf(0.0);

	/**
	 * Receipt total as passed in. Used as the dividend for the derived ticket count when no
	 * balance remains, and it caps balanceDue.
	 */
	BigDecimal bonTotal = BigDecimal.ZERO;
	BigDecimal amountPaid = BigDecimal.ZERO;
	/**
	 * Balance passed in. It is clamped down to bonTotal before a count is derived from it, and it
	 * is shown in collectedValueLabel when canEdit is true.
	 */
	BigDecimal balanceDue = BigDecimal.ZERO;
	SmartBillPosPanel mainPanel = new SmartBillPosPanel();

	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();

	SmartBillPosLabelImage imageLabel = new SmartBillPosLabelImage();
	SmartBillPosPanel paddingPanel = new SmartBillPosPanel();

	SmartBillPosPanel leftPanel = new SmartBillPosPanel();
	SmartBillPosLabel numarTicketeLabel = new SmartBillPosLabel();
	SmartBillPosText ticketCountField = new SmartBillPosText();
	SmartBillPosLabel multiplySignLabel = new SmartBillPosLabel();
	SmartBillPosLabel taxLabel = new SmartBillPosLabel();
	SmartBillPosText taxText = new SmartBillPosText();
	SmartBillPosLabel discountLabel = new SmartBillPosLabel();
	SmartBillPosText discountText = new SmartBillPosText();
	SmartBillPosLabel restLabel = new SmartBillPosLabel();
	SmartBillPosLabel restValueLabel = new SmartBillPosLabel();

	SmartBillPosLabel cashierLabel = new SmartBillPosLabel();

	SmartBillPosLabel sumValueLabel = new SmartBillPosLabel();
	SmartBillPosLabel collectedLabel = new SmartBillPosLabel();
	SmartBillPosLabel collectedValueLabel = new SmartBillPosLabel();

	SmartBillPosPanel keypadPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton button7 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button8 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button9 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button4 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button5 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button6 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button1 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button2 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button3 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton backspaceButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton button0 = new SmartBillPosLabelButton();
	SmartBillPosLabelButton dotButton = new SmartBillPosLabelButton();

	SmartBillPosPanel bottomPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton adaugaButton = new SmartBillPosLabelButton();

	/**
	 * Price of one ticket, read from the main frame's SmartBillPos object. The constructor
	 * replaces null or zero with a skin default before any division uses it.
	 */
	BigDecimal ticketValue = BigDecimal.valueOf(0.0);

	/**
	 * Outcome flag left for the caller: set to -1 by the cancel button and the title image. Escape
	 * and the window close button dispose without changing it.
	 */
	int result = 0;

	/**
	 * Both colours are overwritten from skin keys in the constructor. okColor paints a positive
	 * remainder and errorColor a zero or negative one.
	 */
	Color okColor = Color.GREEN;
	Color errorColor = Color.RED;

	/**
	 * Set to true by the constructor before any handler can run.
	 */
	boolean confirmOverpayment = false;

	/**
	 * Copies of the raw count, price and value arguments, stored before the reconciliation
	 * branches change the local variables of the same meaning.
	 */
	int oldTicketCount;
	BigDecimal grossAmount;
	BigDecimal initialTotal;

	/**
	 * Chooses the title and info caption, and is re-enabled for one input combination at the end
	 * of the constructor. Typing in the count field sets it to false before recalculating.
	 */
	boolean canEdit = true;

	/**
	 * Inverse of canEdit at construction time only. Later changes to canEdit do not update it.
	 */
	boolean readOnly = false;

	// Constructorul dialogului
	@Deprecated
	public SmartBillPosDialogTickete(JFrame parent, BigDecimal bgSumaBon, BigDecimal bgSumaIncasata,
			BigDecimal bgSumaRest, int nOldNumarTickete, BigDecimal bgOldPretTickete, BigDecimal bgOldValoareTickete,
			boolean canEdit) {
		// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until the
		// dialog is disposed by Escape, the cancel button, the title image or the close operation.
		super(parent, true);
		this.parentDialog = this;

		// Only the two money fields convert a typed comma to a dot. The count field is left
		// unchanged because it holds a whole number.
		this.taxText.setReplaceCommaWithDot(true);
		this.discountText.setReplaceCommaWithDot(true);

		addKeyListener(new KeyAdapter() {
			// Escape disposes the dialog without setting result. Key events reach this listener
			// only while the dialog window itself owns focus, not while one of its text fields
			// does.
			@Override
			public void keyPressed(KeyEvent e) {
				// Daca s-a apasat ESC, se renunta la operatie
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
		});

		// Incarca ultima valoare de ticketa
		Window w = SwingUtilities.windowForComponent(this);
		// The owner window found here is cast to SmartBillPosMainFrame and dereferenced, so the
		// dialog must be owned by that frame. A null or differently typed parent fails at this
		// line.
		this.ticketValue = ((SmartBillPosMainFrame) w).getSmartBillPosMain().getTicketValue();
		// A null or zero stored price falls back to the skin string for the value field, default
		// "0.00". The new BigDecimal call throws NumberFormatException if that skin string is not
		// a number.
		if ((this.ticketValue == null) || (this.ticketValue.compareTo(BigDecimal.valueOf(0.0)) == 0)) {
			this.ticketValue = new BigDecimal(
					(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontText", "0.00"));
		}

		// Se citesc dimensiunile ecranului
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Default tendered amount: what was already collected plus the previous ticket value. The
		// first branch below recomputes it when it derives a new ticket value.
		this.amountTendered = bgSumaIncasata.add(bgOldValoareTickete);

		// The raw arguments are snapshotted into fields before the branches below rewrite the
		// local copies bgOldPretTickete, nOldNumarTickete, bgOldValoareTickete and bgSumaRest.
		this.bonTotal = bgSumaBon;
		this.amountPaid = bgSumaIncasata;
		this.oldTicketCount = nOldNumarTickete;
		this.grossAmount = bgOldPretTickete;
		this.initialTotal = bgOldValoareTickete;
		this.balanceDue = bgSumaRest;
		this.canEdit = canEdit;
		this.readOnly = !canEdit;
		// First branch: no previous tickets at all, but a known default price. In that case a
		// count is derived so that the tickets cover as much of the amount as whole tickets allow.
		// The default price is nonzero here, so the divisions below cannot divide by zero.
		if (((bgOldValoareTickete.compareTo(BigDecimal.ZERO) == 0)
				&& (bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0) && (nOldNumarTickete == 0))
				&& (this.ticketValue.compareTo(BigDecimal.ZERO) != 0)) {
			bgOldPretTickete = this.ticketValue;
			if (this.balanceDue.compareTo(BigDecimal.ZERO) == 0) {
				// With no balance left, the count comes from the whole receipt total. Division
				// keeps three decimals with HALF_EVEN and intValue then truncates. For total 47.50
				// and price 10 this gives 4.750, then count 4, value 40 and remainder 7.50. For
				// 59.99 and price 20, 2.9995 rounds to 3.000, so the count is 3, the value 60 and
				// the remainder -0.01.
				nOldNumarTickete = this.bonTotal.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				// A price larger than the amount gives a count of 0 after truncation, which is
				// raised to one ticket. The remainder can then go negative, for example total 5
				// with price 10 gives remainder -5.
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				bgSumaRest = this.bonTotal.subtract(bgOldValoareTickete);
			} else {
				// compareTo returns 1 when balanceDue is greater. A balance of 120 on a receipt of
				// 100 is cut to 100 before dividing.
				if (this.balanceDue.compareTo(this.bonTotal) == 1) {
					this.balanceDue = this.bonTotal;
				}
				// The count is taken from the clamped balance, but the subtraction below works on
				// the unclamped bgSumaRest. With a rest of 120, a total of 100 and a price of 30,
				// the count is 3 (from 3.333), the value is 90 and the remainder is 120 - 90 = 30.
				nOldNumarTickete = this.balanceDue.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				bgSumaRest = bgSumaRest.subtract(bgOldValoareTickete);
			}
			// Both derived-count paths end here. The new remainder is stored, and the tendered
			// amount is rebuilt from the newly computed ticket value.
			this.amountCollected = bgSumaRest;
			this.amountTendered = bgSumaIncasata.add(bgOldValoareTickete);
		} else if ((bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0) && (nOldNumarTickete == 0)) {
			this.amountCollected = bgSumaRest;
		} else if (bgOldValoareTickete.compareTo(BigDecimal.ZERO) != 0) {
			bgSumaRest = this.bonTotal.subtract(this.amountTendered);
			this.amountCollected = bgSumaRest;
		} else {
			// Last branch: the value is zero but a price or a count exists. The value added back
			// is zero here, so the count is derived from the remainder. For rest 35 and price 10
			// this gives count 3, value 30 and remainder 5. With a zero price the count is forced
			// to 0 and the remainder stays the same.
			bgSumaRest = bgSumaRest.add(bgOldValoareTickete);
			nOldNumarTickete = (bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0) ? 0
					: bgSumaRest.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();

			bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
			bgSumaRest = bgSumaRest.subtract(bgOldValoareTickete);
			this.amountCollected = bgSumaRest;
		}

		boolean bPreventUpdate = false;

		// Set to true here before any handler is registered.
		this.confirmOverpayment = true;
		// Captures the price after the first branch may have replaced it with ticketValue. It
		// decides how the value field is prefilled later.
		this.defaultPrice = bgOldPretTickete;

		// Se initializeaza elementele dialogului
		setUndecorated(true);
		// A non-opaque window needs an undecorated frame, so setUndecorated has to come first.
		// Both calls must run before the dialog becomes displayable.
		AWTUtilities.setWindowOpaque(this, false);

		// With no parent the reference size stays 0 by 0, so skin sizes are resolved against zero
		// and the dialog is first centred at the origin.
		Dimension parentSize = new Dimension(0, 0);
		if (parent != null) {
			parentSize = parent.getSize();
		}

		this.mainPanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "rounded", Boolean.valueOf(false))).booleanValue());
		
		// Dialog width and height come from skin strings resolved by TorveNix_2.parseSizeValue
		// against the parent's size. The bounds centre the dialog in the parent's coordinates: a
		// 600 by 400 dialog in a 1024 by 768 parent starts at 212, 184.
		int wPanel = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "width", "0"), parentSize.width);
		int hPanel = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "height", "0"), parentSize.height);
		setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
		setPreferredSize(new Dimension(wPanel, hPanel));
		setMinimumSize(new Dimension(wPanel, hPanel));

		this.mainPanel.setBounds(0, 0, wPanel, hPanel);
		this.mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
		this.mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
		// Fixed preferred and minimum sizes pin the main panel, which uses a null layout, to
		// exactly the dialog size.
		this.mainPanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "color", Color.LIGHT_GRAY));

		/* Dimensiunile si spatiile butoanelor */
		int wBtn = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("btns", "width", "0"), screenSize.width);
		// Keypad button sizes are resolved against the screen size, not the dialog. Every row
		// height and text-field height below is forced to hBtn, so the form rows track the keypad
		// rows.
		int hBtn = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("btns", "height", "0"), screenSize.height);

		// Both button gaps are resolved against the larger screen dimension, so landscape and
		// portrait screens scale the padding by the same side.
		int hPadBtn = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("btns", "padH", "0"),
				screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
		int vPadBtn = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("btns", "padV", "0"),
				screenSize.width > screenSize.height ? screenSize.width : screenSize.height);

		/* Panelul de titlu al dialogului */
		int wPanelTitle = SmartBillPos.skin.getDialogPanelTitlewidth(wPanel);
		// The title strip spans the width the skin helper derives from the dialog width, at a
		// fixed skin height, starting at the top-left corner.
		int hPanelTitle = SmartBillPos.skin.getDialogPanelTitleHeight();
		this.titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
		this.titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
		this.titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
		this.titlePanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelTitleColor", Color.LIGHT_GRAY));
		this.titlePanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRounded", Boolean.valueOf(false)))
				.booleanValue());
		// The first flag reuses the panelTitleRounded key. By default only the two top corners are
		// rounded.
		this.titlePanel.setRoundedCorners(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRounded", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRoundedLeftTop", Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRoundedRightTop", Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRoundedLeftBottom", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleRoundedRightBotom", Boolean.valueOf(false))).booleanValue());

		/* Label-ul de titlu al dialogului */
		int wPanelTitleLabel = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelWidth", "0"), wPanelTitle);
		int hPanelTitleLabel = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelHeight", "0"), hPanelTitle);
		int wPanelTitleImage = SmartBillPos.skin.getDialogPanelTitleImageWidth();
		int hPanelTitleImage = SmartBillPos.skin.getDialogPanelTitleImageHeight();
		// Each label here is built from one skin group (font size, family, bold, colour, auto-fit,
		// auto-size and alignments), with the defaults shown used when the skin has no entry.
		this.titleLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontSize", Integer.valueOf(10))).intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontBold", Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontAutoFit", Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontAutoSize", Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontVAlign", "center"));
		// The title depends on canEdit. An empty message string falls back to the built-in
		// uppercase caption.
		this.titleLabel.setText(this.canEdit ? (SmartBillPos.messages.getString("SMBP.adauga_tickete").length() > 0
				? SmartBillPos.messages.getString("SMBP.adauga_tickete") : "ADAUGARE TICKETE")
				: (SmartBillPos.messages.getString("SMBP.modificare_tickete").length() > 0 ? SmartBillPos.messages.getString("SMBP.modificare_tickete")
						: "MODIFICA TICKETE"));
		this.titleLabel.setIsMultiline(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.titleLabel
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelColor", Color.LIGHT_GRAY));
		this.titleLabel
				.setIsTransparent(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleLabelTransparent", Boolean.valueOf(false)))
						.booleanValue());
		// The title label is centred horizontally in the strip. A 600 wide strip with a 400 wide
		// label puts the label at x 100.
		this.titleLabel.setBounds(wPanelTitle / 2 - wPanelTitleLabel / 2, 0, wPanelTitleLabel, hPanelTitleLabel);
		this.titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
		this.titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

		/* Label-ul pentru imagine */
		this.imageLabel.setImageSizeConstraints(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelTitleImageConstraints",
				Boolean.valueOf(false))).booleanValue());
		// With the square constraint on, the image box shrinks to its smaller side, for example 40
		// by 32 becomes 32 by 32.
		if (this.imageLabel.getImageSizeConstraints()) {
			if (wPanelTitleImage > hPanelTitleImage)
				wPanelTitleImage = hPanelTitleImage;
			else
				hPanelTitleImage = wPanelTitleImage;
		}

		// The title image acts as a close button and reports cancellation through result = -1.
		this.imageLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Inchide fereastra fara salvare
				SmartBillPosDialogTickete.this.result = -1;
				SmartBillPosDialogTickete.this.dispose();
			}
		});
		// Places the image at the top-right corner, inset by the dialog's internal pad on the
		// right and top.
		this.imageLabel.setBounds(
				wPanelTitle - wPanelTitleImage - SmartBillPos.skin.getDialogInternalPad(),
				SmartBillPos.skin.getDialogInternalPad(), wPanelTitleImage, hPanelTitleImage);
		this.imageLabel.setPreferredSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
		this.imageLabel.setMinimumSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
		this.imageLabel.loadImage((String) SmartBillPos.skin.getValue("dialogTickete", "panelTitleImageFile", ""));

		/* Panelul de spatiu */
		int nW = 0, nH = 0;
		int wPanelPadding = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelPaddingWidth", "0"), wPanel);
		int hPanelPadding = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelPaddingHeight", "0"), hPanel);
		// The padding strip starts at x nW, which is still 0 here, and is placed directly under
		// the title label's height.
		this.paddingPanel.setBounds(nW, hPanelTitleLabel, wPanelPadding, hPanelPadding);
		this.paddingPanel.setPreferredSize(new Dimension(wPanelPadding, hPanelPadding));
		this.paddingPanel.setMinimumSize(new Dimension(wPanelPadding, hPanelPadding));
		this.paddingPanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelPaddingColor", Color.LIGHT_GRAY));
		this.paddingPanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelPaddingRounded", Boolean.valueOf(false)))
				.booleanValue());

		/* Panelul principal stanga */
		int wPanelLeft = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftWidth", "0"), wPanel);
		int hPanelLeft = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftHeight", "0"), hPanel);
		TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPadH", "0"),
				wPanel);
		int vPadPanelLeft = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPadV", "0"),
				hPanel);

		// The left panel gives up one internal pad of width for its left inset and two vertical
		// pads of height. It is placed below the title and padding strips.
		wPanelLeft -= SmartBillPos.skin.getDialogInternalPad();
		hPanelLeft -= 2 * vPadPanelLeft;
		this.leftPanel.setBounds(SmartBillPos.skin.getDialogInternalPad(), hPanelPadding + hPanelTitle + vPadPanelLeft,
				wPanelLeft, hPanelLeft);
		this.leftPanel.setPreferredSize(new Dimension(wPanelLeft, hPanelLeft));
		this.leftPanel.setMinimumSize(new Dimension(wPanelLeft, hPanelLeft));
		this.leftPanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftColor", Color.LIGHT_GRAY));
		this.leftPanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftRounded", Boolean.valueOf(false)))
				.booleanValue());

		// The four info labels below are built from the shared panelInfoSuma skin group. Value
		// labels use a separate font-size key from caption labels.
		this.cashierLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontSize", Integer.valueOf(10))).intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontBold", Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoFit", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoSize", Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontVAlign", "center"));

		if (bgSumaRest.doubleValue() <= 0) {
			this.cashierLabel.setText(SmartBillPos.messages.getString("SMBP.total_bon"));
		} else {
			this.cashierLabel.setText(SmartBillPos.messages.getString("SMBP.total_bon"));
		}

		this.cashierLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontMultiline",
				Boolean.valueOf(false))).booleanValue());
		this.cashierLabel
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));

		int wPanelInfoSuma = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaWidth", "0"), wPanel);
		int hPanelInfoSuma = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaHeight", "0"), hPanel);
		int vPadText = 0;
		int hPadText = SmartBillPos.skin.getDialogInternalPad();
		// The info labels are chained left to right, each starting after the previous one's width
		// plus one internal pad. Every label has the same skin width.
		this.cashierLabel.setBounds(hPadText, vPadText, wPanelInfoSuma, hPanelInfoSuma);
		this.cashierLabel.setPreferredSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));
		this.cashierLabel.setMinimumSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));

		this.sumValueLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaValueFontSize", Integer.valueOf(10))).intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontBold", Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoFit", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoSize", Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontVAlign", "center"));
		// Shows the receipt total through TorveNix_2.formatNumber, converted to double first.
		this.sumValueLabel.setText(TorveNix_2.formatNumber(this.bonTotal.doubleValue()));
		this.sumValueLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontMultiline",
				Boolean.valueOf(false))).booleanValue());
		this.sumValueLabel
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));

		// cashierLabel's width was set just above, so this equals wPanelInfoSuma plus the internal
		// pad.
		hPadText = cashierLabel.getWidth() + SmartBillPos.skin.getDialogInternalPad();
		this.sumValueLabel.setBounds(hPadText, vPadText, wPanelInfoSuma, hPanelInfoSuma);
		this.sumValueLabel.setPreferredSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));
		this.sumValueLabel.setMinimumSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));

		this.collectedLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontSize", Integer.valueOf(10))).intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontBold", Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoFit", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoSize", Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontVAlign", "center"));
		// The caption defaults from canEdit, but any balance larger than the receipt total forces
		// the collected-amount wording whatever the mode.
		String text = this.canEdit ? "de incasat" : "suma incasata";
		if (bonTotal.compareTo(balanceDue) == -1) {
			text = "suma incasata";
		}
		if (this.canEdit) {
			this.collectedLabel.setText(text);
		} else {
			this.collectedLabel.setText(text);
		}
		this.collectedLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontMultiline",
				Boolean.valueOf(false))).booleanValue());
		this.collectedLabel
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));

		// Starts after the total value label: its x plus its width plus one internal pad.
		hPadText = SmartBillPos.skin.getDialogInternalPad() + sumValueLabel.getX() + sumValueLabel.getWidth();
		this.collectedLabel.setBounds(hPadText, vPadText, wPanelInfoSuma, hPanelInfoSuma);
		this.collectedLabel.setPreferredSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));
		this.collectedLabel.setMinimumSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));

		this.collectedValueLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaValueFontSize", Integer.valueOf(10))).intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontBold", Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoFit", Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontAutoSize", Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontVAlign", "center"));
		// In edit mode this shows the outstanding balance; otherwise it shows what was already
		// collected.
		this.collectedValueLabel.setText(TorveNix_2.formatNumber(this.canEdit
				? this.balanceDue.doubleValue() : this.amountPaid.doubleValue()));
		this.collectedValueLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaFontMultiline",
				Boolean.valueOf(false))).booleanValue());
		this.collectedValueLabel
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));

		// Advances past the caption label so the collected value sits immediately to its right.
		hPadText = hPadText + collectedLabel.getWidth();
		this.collectedValueLabel.setBounds(hPadText, vPadText, wPanelInfoSuma, hPanelInfoSuma);
		this.collectedValueLabel.setPreferredSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));
		this.collectedValueLabel.setMinimumSize(new Dimension(wPanelInfoSuma, hPanelInfoSuma));

		int nPadLeftLabelNumarTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketePadH", "0"), wPanelLeft);
		int nPadLeftLabelNumarTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketePadV", "0"), hPanelLeft);

		int nPadTextNumarTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketePadH", "0"), wPanelLeft);
		int nPadTextNumarTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketePadV", "0"), hPanelLeft);

		// The inset for all three text fields comes from the same labelButtonTicketeNumeric skin
		// group that styles the keypad buttons. It is resolved against the parent height.
		int padButtonlabelNumeric = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeNumeric", "pad", "0"), parentSize.height);

		int wPanelLeftLabelValoareTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeWidth", "0"), wPanelLeft);
		int hPanelLeftLabelValoareTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeHeight", "0"), hPanelLeft);
		int nPadLeftLabelValoareTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketePadH", "0"), wPanelLeft);
		int nPadLeftLabelValoareTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketePadV", "0"), hPanelLeft);

		// Row one of the left form: caption and text field for the price of one ticket.
		this.taxLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontAutoFit",
						Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontAutoSize",
						Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTicketeFontVAlign", "center"));
		this.taxLabel
				.setText(SmartBillPos.messages.getString("SMBP.tickete_valoare_tickete").length() > 0
						? SmartBillPos.messages.getString("SMBP.tickete_valoare_tickete") : "Valoare tichet :");
		this.taxLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelValoareTicketeFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.taxLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelValoareTicketeColor", Color.LIGHT_GRAY));
		// The skin height and vertical pad are overridden with the keypad's hBtn and vPadBtn, so
		// this row lines up with the first keypad row.
		hPanelLeftLabelValoareTickete = hBtn;

		nPadLeftLabelValoareTicketeH = vPadBtn;
		// With nH = 0 and vPadBtn = 10 this row starts at y 10. Its width leaves the horizontal
		// pad on both sides of the label.
		this.taxLabel.setBounds(
				(nW + nPadLeftLabelValoareTicketeW), (nH + nPadLeftLabelValoareTicketeH),
				(wPanelLeftLabelValoareTickete - 2 * nPadLeftLabelValoareTicketeW),
				hPanelLeftLabelValoareTickete);
		this.taxLabel.setPreferredSize(new Dimension(
				(wPanelLeftLabelValoareTickete - 2 * nPadLeftLabelValoareTicketeW), hPanelLeftLabelValoareTickete));
		this.taxLabel.setMinimumSize(new Dimension(
				(wPanelLeftLabelValoareTickete - 2 * nPadLeftLabelValoareTicketeW), hPanelLeftLabelValoareTickete));

		// The text field starts after the label's full skin width plus one pad.
		nW = wPanelLeftLabelValoareTickete + nPadLeftLabelValoareTicketeW;

		this.taxText.setFontProperties(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontColor", Color.black));
		this.taxText.isDecimals();
		this.taxText
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeColor", Color.black));
		// The field is editable unless the skin marks it read-only.
		this.taxText.setEditable(!((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeReadOnly",
				Boolean.valueOf(false))).booleanValue());
		this.taxText.setTextAlignment(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontAlign", "center"));
		// If there was no previous price, value or count, the field shows ticketValue. Otherwise
		// it shows defaultPrice in plain notation, or stays empty when that price is zero.
		if ((this.defaultPrice.compareTo(BigDecimal.ZERO) == 0)
				&& (bgOldValoareTickete.compareTo(BigDecimal.ZERO) == 0)
				&& (nOldNumarTickete == 0)) {
			this.taxText.setText(this.ticketValue.toString());
		} else {
			this.taxText
					.setText(this.defaultPrice.doubleValue() != 0.0D ? this.defaultPrice.toPlainString() : "");
		}
		// Selecting everything on focus means the first typed digit replaces the shown price
		// instead of being appended to it.
		this.taxText.setFocusInFullSelect(true);

		this.taxText.setBorder(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeBorder",
				Boolean.valueOf(true))).booleanValue());
		// Puts the caret after any prefilled text.
		if (this.taxText.getText().length() > 0) {
			this.taxText.setCaretPosition(this.taxText.getText().length());
		}

		// Input rules for the field come from skin keys: numeric only, unsigned, whether decimals
		// are allowed and how many, and optional minimum and maximum limits.
		this.taxText.setNumericFormat(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericOnly",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericUnsigned",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericDecimals",
						Boolean.valueOf(false))).booleanValue(),
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericDecimalsNo",
						Integer.valueOf(0))).intValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericLimitMin",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericMin",
						Double.valueOf(0.0D))).doubleValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericLimitMax",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeTextNumericMax",
						Double.valueOf(0.0D))).doubleValue());
		this.taxText.setRoundedBorder(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeRounded", Boolean.valueOf(false)))
						.booleanValue());

		int nWTextPanelLeftTextValoareTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeWidth", "0"), wPanelLeft);
		int nHTextPanelLeftTextValoareTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeHeight", "0"), hPanelLeft);
		int nPadTextValoareTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketePadH", "0"), wPanelLeft);
		int nPadTextValoareTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketePadV", "0"), hPanelLeft);
		// Separate normal, focus and disabled colours are applied only when the skin's IsColors
		// flag is on.
		if (((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeIsColors",
				Boolean.valueOf(false))).booleanValue()) {
			this.taxText.setStateColors(
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeColorNormal", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeColorFocus", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeColorDisabled",
							Color.LIGHT_GRAY));
		}
		this.taxText.setToolTipText(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontTooltip", ""));

		nHTextPanelLeftTextValoareTickete = hBtn;

		nPadTextValoareTicketeH = vPadBtn;
		// The field is pushed down by padButtonlabelNumeric and made that much shorter, so its
		// bottom edge matches the label's. With pad 4, hBtn 60 and vPadBtn 10 it spans y 14 to 70,
		// like the label's 10 to 70.
		this.taxText.setBounds(nPadTextValoareTicketeW + nW,
				nPadTextValoareTicketeH + nH + padButtonlabelNumeric,
				nWTextPanelLeftTextValoareTickete - (2 * nPadTextValoareTicketeW),
				nHTextPanelLeftTextValoareTickete - padButtonlabelNumeric);
		// The left panel uses a null layout, so the bounds above decide what is drawn. These size
		// hints do not move the field.
		this.taxText.setPreferredSize(
				new Dimension((nWTextPanelLeftTextValoareTickete - (2 * nPadTextValoareTicketeW)),
						nHTextPanelLeftTextValoareTickete));
		this.taxText.setMinimumSize(
				new Dimension((nWTextPanelLeftTextValoareTickete - (2 * nPadTextValoareTicketeW)),
						nHTextPanelLeftTextValoareTickete));
		this.taxText.setMaximumSize(
				new Dimension((nWTextPanelLeftTextValoareTickete - (2 * nPadTextValoareTicketeW)),
						nHTextPanelLeftTextValoareTickete));
		this.taxText.setFocusInFullSelect(true);
		this.taxText.setFocusable(true);

		// Moves nH down one row (hBtn plus vPadBtn). With hBtn 60 and vPadBtn 10 the next row
		// starts at y 80.
		nH += nHTextPanelLeftTextValoareTickete + vPadBtn;

		int wPanelLeftLabelNumarTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeWidth", "0"), wPanelLeft);
		TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeHeight", "0"), hPanelLeft);

		// Row two: caption, count field and a multiplication sign after the field.
		this.numarTicketeLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontAutoFit",
						Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontAutoSize",
						Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeFontVAlign", "center"));
		this.numarTicketeLabel.setText(SmartBillPos.messages.getString("SMBP.tickete_numar_tickete").length() > 0
				? SmartBillPos.messages.getString("SMBP.tickete_numar_tickete") : "Numar tichete :");

		// The vertical pad is forced to the keypad gap so this row lines up with the second keypad
		// row.
		nPadLeftLabelNumarTicketeH = vPadBtn;
		this.numarTicketeLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelNumarTicketeFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.numarTicketeLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelNumarTicketeColor", Color.LIGHT_GRAY));
		this.numarTicketeLabel.setBounds(nPadLeftLabelNumarTicketeW, (nH + nPadLeftLabelNumarTicketeH),
				(wPanelLeftLabelNumarTickete - 2 * nPadLeftLabelNumarTicketeW), hBtn);
		this.numarTicketeLabel.setPreferredSize(new Dimension((wPanelLeftLabelNumarTickete - 2 * nPadLeftLabelNumarTicketeW), hBtn));
		this.numarTicketeLabel.setMinimumSize(new Dimension((wPanelLeftLabelNumarTickete - 2 * nPadLeftLabelNumarTicketeW), hBtn));

		// The count field's x is the label's skin width plus its horizontal pad.
		nW = wPanelLeftLabelNumarTickete + nPadLeftLabelNumarTicketeW;

		this.ticketCountField.setFontProperties(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontBold", Boolean.valueOf(false)))
						.booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontColor", Color.black));
		this.ticketCountField.isDecimals();
		this.ticketCountField
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeColor", Color.black));
		this.ticketCountField.setEditable(!((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeReadOnly",
				Boolean.valueOf(false))).booleanValue());
		
		this.ticketCountField.setTextAlignment(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontAlign", "center"));

		// A zero count leaves the field empty instead of showing "0".
		this.ticketCountField.setText((nOldNumarTickete != 0) ? BigDecimal.valueOf(nOldNumarTickete).toString() : "");

		this.ticketCountField.setBorder(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeBorder",
				Boolean.valueOf(true))).booleanValue());
		if (this.ticketCountField.getText().length() > 0) {
			this.ticketCountField.setCaretPosition(this.ticketCountField.getText().length());
		}

		this.ticketCountField.setNumericFormat(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericOnly",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericUnsigned",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericDecimals",
						Boolean.valueOf(false))).booleanValue(),
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericDecimalsNo",
						Integer.valueOf(0))).intValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericLimitMin",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericMin",
						Double.valueOf(0.0D))).doubleValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericLimitMax",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeTextNumericMax",
						Double.valueOf(0.0D))).doubleValue());
		this.ticketCountField.setRoundedBorder(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeRounded", Boolean.valueOf(false)))
						.booleanValue());

		int nWTextPanelLeftTextNumarTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeWidth", "0"), wPanelLeft);
		int nHTextPanelLeftTextNumarTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeHeight", "0"), hPanelLeft);
		if (((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeIsColors", Boolean.valueOf(false)))
				.booleanValue()) {
			this.ticketCountField.setStateColors(
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeColorNormal", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeColorFocus", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeColorDisabled",
							Color.LIGHT_GRAY));
		}

		nPadTextNumarTicketeH = vPadBtn;
		this.ticketCountField.setToolTipText(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextNumarTicketeFontTooltip", ""));

		nHTextPanelLeftTextNumarTickete = hBtn;

		// Uses the same inset rule as the price field: moved down by padButtonlabelNumeric and
		// shortened by it.
		this.ticketCountField.setBounds((nPadTextNumarTicketeW + nW),
				nPadTextNumarTicketeH + nH + padButtonlabelNumeric,
				nWTextPanelLeftTextNumarTickete - (2 * nPadTextNumarTicketeW),
				nHTextPanelLeftTextNumarTickete - padButtonlabelNumeric);

		this.ticketCountField.setPreferredSize(
				new Dimension((nWTextPanelLeftTextNumarTickete - (2 * nPadTextNumarTicketeW)), hBtn));
		this.ticketCountField.setMinimumSize(new Dimension(
				(nWTextPanelLeftTextNumarTickete - (2 * nPadTextNumarTicketeW)), nHTextPanelLeftTextNumarTickete));
		this.ticketCountField.setMaximumSize(new Dimension(
				(nWTextPanelLeftTextNumarTickete - (2 * nPadTextNumarTicketeW)), nHTextPanelLeftTextNumarTickete));

		// Accumulates past the field's width and pad so the multiplication sign lands to the right
		// of the count field.
		nW += nWTextPanelLeftTextNumarTickete + nPadTextNumarTicketeW;

		this.ticketCountField.setFocusInFullSelect(true);
		this.ticketCountField.setFocusable(true);

		int wPanelLeftLabelNumarTicketeX = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXWidth", "0"), wPanelLeft);
		int hPanelLeftLabelNumarTicketeX = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXHeight", "0"), hPanelLeft);
		int nPadLeftLabelNumarTicketeXW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXPadH", "0"), wPanelLeft);
		int nPadLeftLabelNumarTicketeXH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXPadV", "0"), hPanelLeft);

		this.multiplySignLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontAutoFit",
						Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontAutoSize",
						Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelNumarTicketeXFontVAlign", "center"));
		// The sign's text comes from a skin caption key, "X" by default.
		this.multiplySignLabel.setText((String) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftTextValoareTextTextCaption", "X"));
		this.multiplySignLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelNumarTicketeXFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.multiplySignLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelNumarTicketeXColor", Color.LIGHT_GRAY));
		hPanelLeftLabelNumarTicketeX = hBtn;

		nPadLeftLabelNumarTicketeXH = vPadBtn;
		// Positioned at the accumulated nW on the same row as the count field.
		this.multiplySignLabel.setBounds(
				(nW + nPadLeftLabelNumarTicketeXW), (nH + nPadLeftLabelNumarTicketeXH),
				(wPanelLeftLabelNumarTicketeX - 2 * nPadLeftLabelNumarTicketeXW),
				hPanelLeftLabelNumarTicketeX);
		this.numarTicketeLabel.setPreferredSize(new Dimension(
				(wPanelLeftLabelNumarTicketeX - 2 * nPadLeftLabelNumarTicketeXW), hPanelLeftLabelNumarTicketeX));
		this.numarTicketeLabel.setMinimumSize(new Dimension(
				(wPanelLeftLabelNumarTicketeX - 2 * nPadLeftLabelNumarTicketeXW), hPanelLeftLabelNumarTicketeX));
		// Resets to the left edge and moves down a row. With the example sizes the third row
		// starts at y 150.
		nW = 0;
		nH += nHTextPanelLeftTextNumarTickete + vPadBtn;

		int wPanelLeftLabelValoareTotalaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeWidth", "0"), wPanelLeft);
		int hPanelLeftLabelValoareTotalaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeHeight", "0"), hPanelLeft);
		int nPadLeftLabelValoareTotalaTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketePadH", "0"), wPanelLeft);
		int nPadLeftLabelValoareTotalaTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketePadV", "0"), hPanelLeft);

		// Row three: caption and text field for the total ticket value.
		this.discountLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontAutoFit",
						Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontAutoSize",
						Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontVAlign", "center"));
		this.discountLabel
				.setText(SmartBillPos.messages.getString("SMBP.valoare_totala").length() > 0 ? SmartBillPos.messages.getString("SMBP.valoare_totala")
						: "Valoare totala :");
		this.discountLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelValoareTotalaTicketeFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.discountLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelValoareTotalaTicketeColor", Color.LIGHT_GRAY));
		nPadLeftLabelValoareTotalaTicketeH = vPadBtn;

		hPanelLeftLabelValoareTotalaTickete = hBtn;

		this.discountLabel.setBounds(
				(nPadLeftLabelValoareTotalaTicketeW), (nH + nPadLeftLabelValoareTotalaTicketeH),
				(wPanelLeftLabelValoareTotalaTickete - 2 * nPadLeftLabelValoareTotalaTicketeW),
				hPanelLeftLabelValoareTotalaTickete);
		this.discountLabel.setPreferredSize(new Dimension(
				(wPanelLeftLabelValoareTotalaTickete - 2 * nPadLeftLabelValoareTotalaTicketeW),
				hPanelLeftLabelValoareTotalaTickete));
		this.discountLabel.setMinimumSize(new Dimension(
				(wPanelLeftLabelValoareTotalaTickete - 2 * nPadLeftLabelValoareTotalaTicketeW),
				hPanelLeftLabelValoareTotalaTickete));
		nW = wPanelLeftLabelValoareTotalaTickete + nPadLeftLabelValoareTotalaTicketeW;

		this.discountText.setFontProperties(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontColor", Color.black));
		this.discountText.isDecimals();
		this.discountText
				.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeColor", Color.black));
		this.discountText.setEditable(!((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeReadOnly",
				Boolean.valueOf(false))).booleanValue());
		this.discountText.setTextAlignment(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontAlign", "center"));
		// Prefilled with the reconciled previous value, or left empty when that value is zero. A
		// later step overwrites it when both count and price are nonzero.
		this.discountText.setText((bgOldValoareTickete.doubleValue() != 0) ? bgOldValoareTickete.toString() : "");
		this.discountText.setFocusInFullSelect(true);
		this.discountText.setFocusable(true);

		this.discountText.setBorder(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeBorder",
				Boolean.valueOf(true))).booleanValue());
		if (this.discountText.getText().length() > 0) {
			this.discountText.setCaretPosition(this.discountText.getText().length());
		}

		this.discountText.setNumericFormat(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericOnly",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericUnsigned",
						Boolean.valueOf(true))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericDecimals",
						Boolean.valueOf(false))).booleanValue(),
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericDecimalsNo",
						Integer.valueOf(0))).intValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericLimitMin",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericMin",
						Double.valueOf(0.0D))).doubleValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericLimitMax",
						Boolean.valueOf(false))).booleanValue(),
				((Double) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericMax",
						Double.valueOf(0.0D))).doubleValue());
		this.discountText.setRoundedBorder(
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeRounded", Boolean.valueOf(false)))
						.booleanValue());

		int nWTextPanelLeftTextValoareTotalaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeWidth", "0"), wPanelLeft);
		int nHTextPanelLeftTextValoareTotalaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeHeight", "0"), hPanelLeft);
		int nPadTextValoareTotalaTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketePadH", "0"), wPanelLeft);
		int nPadTextValoareTotalaTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketePadV", "0"), hPanelLeft);
		if (((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeIsColors",
				Boolean.valueOf(false))).booleanValue()) {
			this.discountText.setStateColors(
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeColorNormal", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeColorFocus", Color.WHITE),
					(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeColorDisabled",
							Color.LIGHT_GRAY));
		}
		this.discountText.setToolTipText(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftTextValoareTotalaTicketeFontTooltip", ""));

		nPadTextValoareTotalaTicketeH = vPadBtn;

		nHTextPanelLeftTextValoareTotalaTickete = hBtn;

		// Uses the same inset rule as the other two fields, so all three text fields have the same
		// height.
		this.discountText.setBounds(nPadTextValoareTotalaTicketeW + nW,
				nPadTextValoareTotalaTicketeH + nH + padButtonlabelNumeric,
				nWTextPanelLeftTextValoareTotalaTickete - (2 * nPadTextValoareTotalaTicketeW),
				nHTextPanelLeftTextValoareTotalaTickete - padButtonlabelNumeric);

		this.discountText.setPreferredSize(
				new Dimension((nWTextPanelLeftTextValoareTotalaTickete - (2 * nPadTextValoareTotalaTicketeW)),
						nHTextPanelLeftTextValoareTotalaTickete));
		this.discountText.setMinimumSize(
				new Dimension((nWTextPanelLeftTextValoareTotalaTickete - (2 * nPadTextValoareTotalaTicketeW)),
						nHTextPanelLeftTextValoareTotalaTickete));
		this.discountText.setMaximumSize(
				new Dimension((nWTextPanelLeftTextValoareTotalaTickete - (2 * nPadTextValoareTotalaTicketeW)),
						nHTextPanelLeftTextValoareTotalaTickete));

		// Moves down to the fourth row. With the example sizes it starts at y 220, level with the
		// keypad's bottom row.
		nH += nHTextPanelLeftTextValoareTotalaTickete + vPadBtn;

		/* Panelul stanga de spatiu */
		TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPaddingWidth", "0"), wPanelLeft);
		TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPaddingHeight", "0"), hPanelLeft);
		TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPaddingPadH", "0"), wPanelLeft);
		TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftPaddingPadV", "0"), hPanelLeft);

		nW = 0;

		// Both colours are read from the rest-label skin group, the second from the key ending in
		// 1. They replace the green and red field defaults.
		this.okColor = (Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontColor", Color.BLACK);
		this.errorColor = (Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontColor1", Color.BLACK);

		/* Panelul de jos stanga - rest de acordat sau de incasat */
		int wPanelLeftLabeRestTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeWidth", "0"), wPanelLeft);
		int hPanelLeftLabeRestTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeHeight", "0"), hPanelLeft);
		int nPadLeftLabelValoareRestTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketePadH", "0"), wPanelLeft);
		int nPadLeftLabelValoareRestTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketePadV", "0"), hPanelLeft);

		this.restLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontBold", Boolean.valueOf(false)))
						.booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontAutoFit", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontAutoSize", Boolean.valueOf(false)))
						.booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeFontVAlign", "center"));
		// A zero or negative remainder selects the change-to-give caption; a positive one selects
		// the still-to-collect caption.
		if (bgSumaRest.doubleValue() <= 0) {
			this.restLabel.setText(SmartBillPos.messages.getString("SMBP.rest_de_acordat"));
		} else {
			this.restLabel.setText(SmartBillPos.messages.getString("SMBP.rest_de_incasat"));
		}
		
		// The same sign test picks the colour: positive uses okColor, zero or below uses
		// errorColor.
		this.restLabel.setFontColor((bgSumaRest.doubleValue() > 0) ? this.okColor : this.errorColor);

		this.restLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabeRestTicketeFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.restLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabeRestTicketeColor",
				Color.LIGHT_GRAY));

		// This row is one vertical pad shorter than the others, for example 60 - 10 = 50 pixels.
		hPanelLeftLabeRestTickete = hBtn - vPadBtn;

		nPadLeftLabelValoareRestTicketeH = vPadBtn;
		this.restLabel.setBounds(
				(nW + nPadLeftLabelValoareRestTicketeW), (nH + nPadLeftLabelValoareRestTicketeH),
				(wPanelLeftLabeRestTickete - (2 * nPadLeftLabelValoareRestTicketeW)),
				hPanelLeftLabeRestTickete);
		this.numarTicketeLabel.setPreferredSize(new Dimension(
				(wPanelLeftLabeRestTickete - (2 * nPadLeftLabelValoareRestTicketeW)), hPanelLeftLabeRestTickete));
		this.numarTicketeLabel.setMinimumSize(new Dimension(
				(wPanelLeftLabeRestTickete - (2 * nPadLeftLabelValoareRestTicketeW)), hPanelLeftLabeRestTickete));
		// Advances past the caption so the amount sits to its right.
		nW += wPanelLeftLabeRestTickete + nPadLeftLabelValoareRestTicketeW;

		/* Panelul de jos stanga - suma de restituit */
		int wPanelLeftLabelRestSumaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeWidth", "0"), wPanelLeft)
				- SmartBillPos.skin.getGenericTextFontPadR();
		// The rest amount's width was already reduced by the skin's generic right text pad where
		// it was computed.
		int hPanelLeftLabelRestSumaTickete = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeHeight", "0"), hPanelLeft);
		int nPadLeftLabelValoareRestSumaTicketeW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketePadH", "0"), wPanelLeft);
		int nPadLeftLabelValoareRestSumaTicketeH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketePadV", "0"), hPanelLeft);

		this.restValueLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontFamily", "Arial"),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontBold",
						Boolean.valueOf(false))).booleanValue(),
				(Color) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontColor", Color.BLACK),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontAutoFit",
						Boolean.valueOf(false))).booleanValue(),
				((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontAutoSize",
						Boolean.valueOf(false))).booleanValue(),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontHAlign", "center"),
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelLeftLabelRestSumaTicketeFontVAlign", "center"));
		this.restValueLabel.setIsMultiline(((Boolean) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelRestSumaTicketeFontMultiline", Boolean.valueOf(false))).booleanValue());
		this.restValueLabel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete",
				"panelLeftLabelRestSumaTicketeColor", Color.LIGHT_GRAY));

		hPanelLeftLabelRestSumaTickete = hBtn - vPadBtn;

		nPadLeftLabelValoareRestSumaTicketeH = vPadBtn;
		this.restValueLabel.setBounds((nW + nPadLeftLabelValoareRestSumaTicketeW),
				(nH + nPadLeftLabelValoareRestSumaTicketeH),
				(wPanelLeftLabelRestSumaTickete - (2 * nPadLeftLabelValoareRestSumaTicketeW)),
				hPanelLeftLabelRestSumaTickete);
		this.numarTicketeLabel
				.setPreferredSize(new Dimension((wPanelLeftLabelRestSumaTickete - (2 * nPadLeftLabelValoareRestSumaTicketeW)),
						hPanelLeftLabelRestSumaTickete));
		this.numarTicketeLabel
				.setMinimumSize(new Dimension((wPanelLeftLabelRestSumaTickete - (2 * nPadLeftLabelValoareRestSumaTicketeW)),
						hPanelLeftLabelRestSumaTickete));

		// The amount uses the same sign test for colour as its caption.
		this.restValueLabel.setFontColor((bgSumaRest.doubleValue() > 0) ? this.okColor : this.errorColor);
		String strTotal = "0.00";
		String strRest = "0.00";
		// When both count and price are nonzero, the total field is overwritten with their
		// product. BigDecimal multiplication keeps the price's scale, so price 10.00 and count 4
		// show "40.00".
		if ((nOldNumarTickete != 0) && (bgOldPretTickete.compareTo(BigDecimal.valueOf(0.0)) != 0)) {
			strTotal = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete)).toString();

			this.discountText.setText(strTotal);
		}
		// Only the magnitude is shown because the caption already says which way the money goes. A
		// remainder of -0.01 is formatted from 0.01.
		strRest = TorveNix_2.formatNumber((bgSumaRest.compareTo(BigDecimal.ZERO) < 0)
				? bgSumaRest.negate().doubleValue() : bgSumaRest.doubleValue());
		this.restValueLabel.setText(strRest);

		nW = 0;

		nH += hPanelLeftLabelRestSumaTickete + vPadBtn;

		/* Panelul de numere */
		this.keypadPanel.setLayout(null);
		// The keypad panel is right-aligned: x = dialog width - panel width - pad. With 800, 300
		// and 20 the panel starts at x 480. Its pad already includes the internal pad.
		int wPanelRight = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelRightWidth", "0"), wPanel);
		int hPanelRight = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelRightHeight", "0"), hPanel);
		int wPadPanelRight = SmartBillPos.skin.getDialogInternalPad()
				+ TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "panelRightPadH", "0"), wPanel);
		int hPadPanelRight = TorveNix_2.parseSizeValue((String) SmartBillPos.skin.getValue("dialogTickete", "panelRightPadV", "0"),
				hPanel);
		this.keypadPanel.setBounds(wPanel - wPanelRight - wPadPanelRight, hPanelPadding + hPanelTitle + hPadPanelRight,
				wPanelRight, hPanelRight);
		this.keypadPanel.setPreferredSize(new Dimension(wPanelRight, hPanelRight));
		this.keypadPanel.setMinimumSize(new Dimension(wPanelRight, hPanelRight));
		this.keypadPanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelRightColor", Color.LIGHT_GRAY));
		this.keypadPanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelRightRounded", Boolean.valueOf(false)))
				.booleanValue());

		// Reused for each of the twelve buttons. btn is reset on every pass, and each of the
		// twelve row and column pairs matches a case, so it is never null when used below.
		SmartBillPosLabelButton btn = null;
		int hBtnCrt = 0;
		String strCaption = "";
		String styleComponent = "";
		this.keypadPanel.setLayout(null);
		// Tastatura numerica: 4 randuri a cate 3 butoane, asezate de la dreapta la stanga
		for (int x = 0; x < 4; x++) {
			// Rows run from 9-8-7 down to dot-0-backspace, with column 0 placed rightmost. Read
			// left to right the keypad is 7 8 9, 4 5 6, 1 2 3, then backspace, 0 and dot.
			for (int y = 0; y < 3; y++) {
				hBtnCrt = 0;
				btn = null;
				styleComponent = "";
				strCaption = "";
				switch (x) {
					case 0 : {
						switch (y) {
							case 0 :
								// The button fields are replaced with new instances here, so the
								// identity checks in the shared mouse listener compare against the
								// buttons actually added to the panel.
								this.button9 = new SmartBillPosLabelButton();
								btn = this.button9;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_9").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_9") : "9";
								break;
							case 1 :
								this.button8 = new SmartBillPosLabelButton();
								btn = this.button8;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_8").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_8") : "8";
								break;
							case 2 :
								this.button7 = new SmartBillPosLabelButton();
								btn = this.button7;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_7").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_7") : "7";
								break;
						}
						break;
					}
					case 1 : {
						switch (y) {
							case 0 :
								this.button6 = new SmartBillPosLabelButton();
								btn = this.button6;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_6").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_6") : "6";
								break;
							case 1 :
								this.button5 = new SmartBillPosLabelButton();
								btn = this.button5;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_5").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_5") : "5";
								break;
							case 2 :
								this.button4 = new SmartBillPosLabelButton();
								btn = this.button4;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_4").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_4") : "4";
								break;
						}
						break;
					}
					case 2 : {
						switch (y) {
							case 0 :
								this.button3 = new SmartBillPosLabelButton();
								btn = this.button3;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_3").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_3") : "3";
								break;
							case 1 :
								this.button2 = new SmartBillPosLabelButton();
								btn = this.button2;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_2").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_2") : "2";
								break;
							case 2 :
								this.button1 = new SmartBillPosLabelButton();
								btn = this.button1;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_1").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_1") : "1";
								break;
						}
						break;
					}
					case 3 : {
						switch (y) {
							case 0 :
								this.dotButton = new SmartBillPosLabelButton();
								btn = this.dotButton;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_Dot").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_Dot") : ".";
								break;
							case 1 :
								this.button0 = new SmartBillPosLabelButton();
								btn = this.button0;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_0").length() > 0
										? SmartBillPos.messages.getString("SMBP.button_0") : "0";
								break;
							case 2 :
								this.backspaceButton = new SmartBillPosLabelButton();
								btn = this.backspaceButton;
								// Only the backspace key uses its own style group and an empty
								// caption.
								styleComponent = "TicketeBackspace";
								strCaption = "";
								break;
						}
						break;
					}
				}

				
				// Buttons that cannot take focus leave keyboard focus on whichever text field the
				// cashier is editing.
				btn.setFocusable(false);
				// Buttons are placed right to left by column and top to bottom by row. With a
				// panel width of 300, wBtn 80 and hPadBtn 10, columns land at x 220, 130 and 40.
				// With hBtn 60 and vPadBtn 10, rows land at y 10, 80, 150 and 220.
				btn.setBounds(wPanelRight - (wBtn * (y + 1)) - ((y > 0) ? y * hPadBtn : 0),
						vPadBtn + (x * (hBtn + vPadBtn)),
						wBtn,
						hBtn);
						
				btn.setBorder(BorderFactory.createEmptyBorder());
				// The style name also forms the skin group "labelButton" plus style, which
				// supplies the image file, size and pad below.
				btn.applyLabelStyle(styleComponent);
				TorveNix_2.parseSizeValue(
						(String) SmartBillPos.skin.getValue("labelButton" + styleComponent, "imageWidth", "0"),
						wBtn);
				int nImageHeight = TorveNix_2.parseSizeValue(
						(String) SmartBillPos.skin.getValue("labelButton" + styleComponent, "imageHeight", "0"),
						hBtn);
				// The image is loaded square, using the resolved image height for both width and
				// height.
				btn.loadImageWithSize((String) SmartBillPos.skin.getValue("labelButton" + styleComponent, "imageFile", ""),
						nImageHeight,
						nImageHeight,
						((Integer) SmartBillPos.skin.getValue("labelButton" + styleComponent, "imagePad",
								Integer.valueOf(0))).intValue());

				btn.setText(strCaption);
				btn.setToolTipText("");
				btn.setHorizontalTextPosition(SwingConstants.CENTER);
				// One listener per button, but all of them share the same dispatch. The pressed
				// component is matched by identity to a button field, digits and the dot go to
				// handleKeyTyped, and backspace goes to handleBackspace.
				btn.addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						if (e.getComponent() == SmartBillPosDialogTickete.this.button7) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '7');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button8) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '8');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button9) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '9');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button4) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '4');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button5) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '5');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button6) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '6');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button1) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '1');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button2) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '2');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button3) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '3');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.dotButton) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '.');
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.backspaceButton) {
							SmartBillPosDialogTickete.this.handleBackspace(e);
						} else if (e.getComponent() == SmartBillPosDialogTickete.this.button0) {
							SmartBillPosDialogTickete.this.handleKeyTyped(e, '0');
						}
					}
				});
				
				// Buttons are added to the keypad panel, which has a null layout, so the bounds
				// computed above stay in force.
				this.keypadPanel.add(btn);
			}
		}

		/* Bottom panel */
		int wPanelBottom = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomWidth", "0"), wPanel);
		int hPanelBottom = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomHeight", "0"), hPanel);

		// Spatiul
		int padPanelBottomLeft = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomPadLeft", "0"), wPanel);
		int padPanelBottomRight = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomPadRight", "0"), wPanel);
		int padPanelBottomTop = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomPadTop", "0"), hPanel);
		int padPanelBottomBottom = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("dialogTickete", "panelBottomPadBottom", "0"), hPanel);

		// The bottom bar loses its left, right, top and bottom skin pads. It is then placed one
		// internal pad from the dialog's left and bottom edges, and its width shrinks by two more
		// pads.
		wPanelBottom -= padPanelBottomLeft + padPanelBottomRight;
		hPanelBottom -= padPanelBottomTop + padPanelBottomBottom;

		// Setez panelul de sub tot
		this.bottomPanel
				.setBounds(SmartBillPos.skin.getDialogInternalPad(),
						hPanel - hPanelBottom - SmartBillPos.skin.getDialogInternalPad(),
						wPanelBottom - 2 * SmartBillPos.skin.getDialogInternalPad(),
						hPanelBottom);
		// The bottom panel itself sits in the main panel's null layout, so its bounds apply there.
		// Its buttons are managed by the GridBagLayout set further down.
		this.bottomPanel.setPreferredSize(new Dimension(wPanelBottom, hPanelBottom));
		this.bottomPanel.setMinimumSize(new Dimension(wPanelBottom, hPanelBottom));
		this.bottomPanel.setBackground((Color) SmartBillPos.skin.getValue("dialogTickete", "panelBottomColor", Color.LIGHT_GRAY));
		this.bottomPanel.setRounded(((Boolean) SmartBillPos.skin.getValue("dialogTickete", "panelBottomRounded", Boolean.valueOf(false)))
				.booleanValue());

		// Fac butonul de anuleaza si adauga
		int wPanelLeftButtonAnuleaza = SmartBillPos.skin.getwLabelButon()
				+ TorveNix_2.parseSizeValue(
						(String) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "width", "0"), wPanelBottom);
		// The cancel button's height is replaced by hBtn next, so it matches the keypad buttons.
		int hPanelLeftButtonAnuleaza = SmartBillPos.skin.gethLabelButon()
				+ TorveNix_2.parseSizeValue(
						(String) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "height", "0"), hPanelBottom);
		int nPadButtonAnuleazaW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "PadH", "0"), wPanelBottom);
		int nPadButtonAnuleazaH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "PadV", "0"), hPanelBottom);

		hPanelLeftButtonAnuleaza = hBtn;

		// The cancel button's left inset is the keypad's horizontal gap.
		nPadButtonAnuleazaW = hPadBtn;
		// The bounds set here are replaced once GridBagLayout lays out the bottom panel. The
		// preferred and minimum sizes are what that layout uses.
		this.cancelButton.applyCancelStyle();
		this.cancelButton.setBounds(nPadButtonAnuleazaW, nPadButtonAnuleazaH,
				wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW,
				hPanelLeftButtonAnuleaza);
		this.cancelButton.setPreferredSize(
				new Dimension(wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW, hPanelLeftButtonAnuleaza));
		this.cancelButton.setMinimumSize(
				new Dimension(wPanelLeftButtonAnuleaza - nPadButtonAnuleazaW, hPanelLeftButtonAnuleaza));
		this.cancelButton.setBorder(BorderFactory.createEmptyBorder());
		this.cancelButton.loadImageWithSize(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "imageFile", ""),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "imageWidth", Integer.valueOf(10))).intValue(),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "imageHeight", Integer.valueOf(10)))
						.intValue(),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAnuleaza", "imagePad", Integer.valueOf(0))).intValue());
		this.cancelButton.setText(SmartBillPos.messages.getString("SMBP.button_anuleaza").length() > 0
				? SmartBillPos.messages.getString("SMBP.button_anuleaza") : "Anuleaza");
		this.cancelButton.setToolTipText("");
		this.cancelButton.setFocusable(false);
		// Cancel reports -1 through result and closes the dialog.
		this.cancelButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Inchide fereastra fara salvare
				SmartBillPosDialogTickete.this.result = -1;
				SmartBillPosDialogTickete.this.dispose();
			}
		});

		int wPanelLeftButtonAdauga = SmartBillPos.skin.getwLabelButon()
				+ TorveNix_2.parseSizeValue(
						(String) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "width", "0"), wPanelBottom);
		int hPanelLeftButtonAdauga = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "height", "0"), hPanelBottom);
		int nPadButtonAdaugaW = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "PadH", "0"), wPanelBottom);
		int nPadButtonAdaugaH = TorveNix_2.parseSizeValue(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "PadV", "0"), hPanelBottom);

		// The Adauga button also takes the keypad button height.
		hPanelLeftButtonAdauga = hBtn;

		nPadButtonAnuleazaW = hPadBtn;
		this.adaugaButton.applySaveSkin();
		// Like the cancel button, these bounds are replaced by the GridBagLayout of the bottom
		// panel. Only the size hints carry over.
		this.adaugaButton.setBounds(wPanelRight - wPanelLeftButtonAdauga - nPadButtonAdaugaH,
				hPanelRight - hPanelLeftButtonAdauga - nPadButtonAdaugaW,
				wPanelLeftButtonAdauga - nPadButtonAdaugaW,
				hPanelLeftButtonAdauga);
		this.adaugaButton
				.setPreferredSize(new Dimension(wPanelLeftButtonAdauga - nPadButtonAdaugaW, hPanelLeftButtonAdauga));
		this.adaugaButton
				.setMinimumSize(new Dimension(wPanelLeftButtonAdauga - nPadButtonAdaugaW, hPanelLeftButtonAdauga));
		this.adaugaButton.setBorder(BorderFactory.createEmptyBorder());
		this.adaugaButton.loadImageWithSize(
				(String) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "imageFile", ""),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "imageWidth", Integer.valueOf(10))).intValue(),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "imageHeight", Integer.valueOf(10))).intValue(),
				((Integer) SmartBillPos.skin.getValue("labelButtonTicketeAdauga", "imagePad", Integer.valueOf(0))).intValue());
		this.adaugaButton.setText(SmartBillPos.messages.getString("SMBP.button_adauga").length() > 0
				? SmartBillPos.messages.getString("SMBP.button_adauga") : "Adauga");
		this.adaugaButton.setToolTipText("");
		this.adaugaButton.setFocusable(false);
		// Adauga hands all validation and closing to confirmAndClose.
		this.adaugaButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				SmartBillPosDialogTickete.this.confirmAndClose();
			}
		});

		// Adaug elementele in panelul de titlu
		this.titlePanel.setLayout(null);
		// Title label and close image are added to the title panel, which has a null layout, so
		// their computed bounds stay in force.
		this.titlePanel.add(this.titleLabel);
		this.titlePanel.add(this.imageLabel);

		// All nine form components go into the left panel with a null layout, so their row and
		// column bounds are used as computed.
		this.leftPanel.setLayout(null);
		this.leftPanel.add(this.numarTicketeLabel);
		this.leftPanel.add(this.ticketCountField);
		this.leftPanel.add(this.multiplySignLabel);
		this.leftPanel.add(this.taxLabel);
		this.leftPanel.add(this.taxText);
		this.leftPanel.add(this.discountLabel);
		this.leftPanel.add(this.discountText);
		this.leftPanel.add(this.restLabel);
		this.leftPanel.add(this.restValueLabel);

		// Adaug butoanele in panelul de jos
		this.bottomPanel.setLayout(new GridBagLayout());
		// The same constraints object is reused: cancel goes in column 0 anchored bottom-left, and
		// Adauga in column 1 anchored bottom-right. Equal small weightx values share the spare
		// width, which pushes the buttons toward opposite corners.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.01d;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		this.bottomPanel.add(this.cancelButton, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		this.bottomPanel.add(this.adaugaButton, gridBagConstraints);
		// The skin's debug flag replaces the panel and label backgrounds with fixed colours so
		// each region's bounds can be seen.
		if (SmartBillPos.skin.debugLayout) {
			this.paddingPanel.setBackground(Color.yellow);
			this.leftPanel.setBackground(Color.BLACK);
			this.keypadPanel.setBackground(Color.RED);
			this.bottomPanel.setBackground(Color.ORANGE);
			this.mainPanel.setBackground(Color.GREEN);
			this.restValueLabel.setBackground(Color.ORANGE);
			this.cashierLabel.setBackground(Color.MAGENTA);
			this.sumValueLabel.setBackground(Color.BLUE);
			this.collectedValueLabel.setBackground(Color.BLUE);
			this.collectedLabel.setBackground(Color.PINK);
		}
		this.paddingPanel.setLayout(null);
		if ((this.canEdit) && (balanceDue.compareTo(BigDecimal.ZERO) != 0) && (balanceDue.compareTo(bonTotal) == -1)) {
		}
		// The main panel uses absolute positions, so every sub-panel is shown at the bounds
		// computed above.
		this.mainPanel.setLayout(null);
		this.mainPanel.add(this.titlePanel);

		this.mainPanel.add(this.paddingPanel);
		this.mainPanel.add(this.leftPanel);

		this.mainPanel.add(this.keypadPanel);
		this.mainPanel.add(this.bottomPanel);

		// Adaug panelul principal in dialog
		add(this.mainPanel);

		// In the non-edit mode the values are recalculated once before display in mode 0. The flag
		// is true when price plus count equals zero, for example price 0 with count 0.
		if (!this.canEdit) {
			recalculateTickets(bgOldPretTickete.add(new BigDecimal(nOldNumarTickete)).compareTo(BigDecimal.ZERO) == 0, 0);
		}

		// A positive previous value with no price or count, while a default price exists, switches
		// the dialog back into edit mode for the handlers.
		if ((bgOldValoareTickete.compareTo(BigDecimal.ZERO) == 1)
				&& (bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0)
				&& (nOldNumarTickete == 0)
				&& (this.ticketValue.compareTo(BigDecimal.ZERO) != 0)) {
			this.canEdit = true;
		}

		// Recalculation runs on key release, after the typed character is already in the price
		// field. Mode 0 is passed.
		this.taxText.addKeyListener(new KeyAdapter() {
			String lastText;

			@Override
			public void keyReleased(KeyEvent ke) {
				SmartBillPosDialogTickete.this.recalculateTickets(false, 0);
			}

			@Override
			public void keyTyped(KeyEvent ke) {
			}
		});

		// Typing in the count field first turns canEdit off and then recalculates in mode 1.
		this.ticketCountField.addKeyListener(new KeyAdapter() {
			String lastText;

			@Override
			public void keyReleased(KeyEvent ke) {
				SmartBillPosDialogTickete.this.canEdit = false;
				SmartBillPosDialogTickete.this.recalculateTickets(false, 1);
			}
		});

		// keyPressed runs before the keystroke changes the text, so previousTotalValue keeps the
		// total as it was. keyReleased then recalculates in mode 2, passing true when
		// compareTicketField(2, true) returns a nonzero result.
		this.discountText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				SmartBillPosDialogTickete.this.previousTotalValue = BigDecimal.valueOf(SmartBillPosDialogTickete.this.discountText.getValueD());
			}

			@Override
			public void keyReleased(KeyEvent ke) {
				SmartBillPosDialogTickete.this.discountText.getText();
				SmartBillPosDialogTickete.this.recalculateTickets((SmartBillPosDialogTickete.this.compareTicketField(2, true) != 0), 2);
			}
		});

		// This will handle what happens when the dialog becomes active(e.g. it is opened)
		addWindowListener(new WindowAdapter() {
			// Runs on every activation, not only on first opening. Focus goes to the total field
			// when no count is entered but a total is.
			@Override
			public void windowActivated(WindowEvent e) {
				// Focus pe valoarea totala daca nu exista numar de tichete
				if ((SmartBillPosDialogTickete.this.ticketCountField.getValueI() == 0) && (SmartBillPosDialogTickete.this.discountText.getValueD() != 0)) {
					SmartBillPosDialogTickete.this.discountText.requestFocus();
				}
			}
		});

		// The window close control disposes the dialog without touching result.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// The computed bounds are passed to the positioning helper, which centres the dialog on
		// the parent's content pane. This call needs a non-null parent.
		Rectangle rct = getBounds();

		SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");

		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		// The fade-in duration comes from the shared dialog skin group and defaults to 0.
		SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.skin.getValue("dialog", "fadein", Integer.valueOf(0))).intValue());
	}
}
