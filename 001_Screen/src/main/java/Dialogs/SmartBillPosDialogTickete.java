/*
 * Modal Swing dialog for paying with tickets: the operator enters a per-ticket price, a ticket
 * count or a total, and the dialog shows the amount still to collect, or to give back, next to an
 * on-screen numeric keypad. The constructor runs initValues to derive the starting price, count,
 * total and remaining amount from the amount due and any earlier entry. It then runs initLayout to
 * build the skinned components, and setTextValues renders that model into them. Each edit, from
 * the keyboard listeners or from the keypad through handleKeyTyped and handleBackspace, calls
 * recalculateTickets, which rewrites the shared fields cardAmount, cashAmount, ticketTotal and
 * restAmount and redraws every field except the one being typed in. getAnswer and the getters
 * expose the outcome and the entered values, and confirmAndClose asks for confirmation before
 * accepting an entry that exceeds the amount due.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import java.awt.Color;
import java.math.BigDecimal;
import javax.swing.JDialog;
import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;
import TorveNix.TorveNix;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import com.sun.awt.AWTUtilities;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * The dialog is created modal over a JFrame. The owner must be a SmartBillPosMainFrame, because
 * initValues and confirmAndClose both cast the owner to that type.
 */
public class SmartBillPosDialogTickete extends JDialog {

    /**
     * Holds this dialog itself. It is the window made non-opaque in initLayout and the owner of
     * the warning dialogs that the deprecated validators open.
     */
    JDialog parentDialog = null;
    
    /**
     * Value of the total field captured just before an edit, on a key press in that field and at
     * the start of each keypad action. updateTotals adds it back to amountCollected before it
     * subtracts the new total.
     */
    BigDecimal previousTotalValue=BigDecimal.valueOf(0.0);
    /**
     * Running balance read and written only by the deprecated updateTotals. It starts at zero.
     */
    BigDecimal amountCollected=BigDecimal.valueOf(0.0);
    BigDecimal pendingAmount=BigDecimal.valueOf(0.0);
    BigDecimal amountTendered=BigDecimal.valueOf(0.0);
    /**
     * Price that updateTotals puts back into the price field when the typed total is zero. It is
     * filled from ticketValue the first time it is found to be zero.
     */
    BigDecimal defaultPrice=BigDecimal.valueOf(0.0);
    /**
     * bonTotal, amountPaid and balanceDue start at zero. Within this class only initValues
     * reassigns one of them, clamping balanceDue to bonTotal. The deprecated validators and the
     * summary labels in initLayout compare against them.
     */
    BigDecimal bonTotal=BigDecimal.ZERO;
    BigDecimal amountPaid=BigDecimal.ZERO;
    BigDecimal balanceDue=BigDecimal.ZERO;

    /**
     * Count text saved by handleKeyTyped before a keypad character is sent. It lets the previous
     * count be put back when recalculateTickets reports the result as invalid.
     */
    String previousCountText="";
    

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
     * Default per-ticket price. initValues reads it from the main frame, or parses it from the
     * skin's panelLeftTextValoareTicketeFontText value when the main frame returns null or zero.
     * recalculateTickets uses it when only a count is entered or when the entered price is zero.
     */
    BigDecimal ticketValue = BigDecimal.valueOf(0.0);
    /**
     * Outcome read through getAnswer. It is 0 until set, 1 when confirmAndClose accepts, and -1
     * when the cancel button or the title image is pressed. Escape and the close operation dispose
     * without touching it, so they leave 0.
     */
    int result = 0;
    /**
     * Font colours for the remaining-amount row, with the error colour marking an overpayment.
     * initLayout replaces these defaults from the skin before setTextValues paints that row for
     * the last time during construction.
     */
    Color okColor=Color.GREEN;
    Color errorColor=Color.RED;
    /**
     * While true, confirmAndClose asks the operator to confirm before accepting an entry whose
     * tickets exceed the amount due.
     */
    boolean confirmOverpayment=true;
    boolean cancelled=false;
    /**
     * oldTicketCount, grossAmount and initialTotal are the count, price and total as initValues
     * resolved them. getChangeFlag compares the current field texts against these snapshots.
     */
    int oldTicketCount;
    BigDecimal grossAmount;
    BigDecimal initialTotal;
    /**
     * canEdit chooses the add title over the modify title. It also lets recalculateTickets derive
     * a count when price and count are both filled. Typing in the count field from the keyboard
     * clears it. readOnly is set to its inverse in initValues.
     */
    boolean canEdit = true;
    boolean readOnly = false;

    /**
     * Shared model of the entry. amountDue is the amount passed to the constructor, cardAmount the
     * per-ticket price, cashAmount the ticket count and ticketTotal the ticket value. After each
     * write restAmount equals amountDue minus ticketTotal. initValues and recalculateTickets write
     * these fields, and setTextValues renders them.
     */
    BigDecimal amountDue;
    BigDecimal ticketTotal;
    BigDecimal cardAmount;
    BigDecimal cashAmount;
    BigDecimal restAmount;

	/**
	 * Steps run in a fixed order. initValues must run before initLayout, because initLayout reads
	 * cardAmount, cashAmount and ticketTotal to fill the fields and reads canEdit to pick the
	 * title.
	 */
	public SmartBillPosDialogTickete(JFrame parent, BigDecimal restDeIncasat, int oldNumarTickete, BigDecimal oldPretTicket, BigDecimal oldValoareTickets, boolean canEdit) {
		// Passing true makes the dialog modal to its owner frame.
		super(parent, true);
		parentDialog = this;
		
		taxText.setReplaceCommaWithDot(true);
		discountText.setReplaceCommaWithDot(true);
		
		// Escape disposes the dialog without setting result, so getAnswer then returns 0.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
		});

		// Parametrii dialogului
		Dimension parentSize = new Dimension(0, 0);
		// With no parent the size stays 0x0. Every skin size that initLayout resolves against
		// parentSize is computed from it.
		if (parent != null) {
			parentSize = parent.getSize();
		}

		// Valorile default si panelul din stanga
		initValues(restDeIncasat, oldNumarTickete, oldPretTicket, oldValoareTickets, canEdit);
		// This first render fills the text fields. The remaining-amount labels it writes are
		// replaced by new instances in initLayout, which renders again once those labels exist.
		setTextValues(-1);
		initLayout(parentSize);

		// Preferintele dialogului
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The bounds set in initLayout are passed to positionDialog with the center-center mode
		// over the parent's content pane. The fade-in duration comes from the skin's dialog fadein
		// value, which defaults to 0.
		Rectangle rct = getBounds();
		SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0)).intValue());
	}

	public int getAnswer() {
		return result;
	}

	/**
	 * Performs Backspace for the keypad on whichever of the three fields has focus. The keypad
	 * buttons are not focusable, so focus stays on the field being edited while they are pressed.
	 */
	void handleBackspace(MouseEvent e){
		// A fresh, unfocused field serves as the fallback target. When no real field has focus,
		// the test below fails and the press only beeps.
		SmartBillPosText textField = new SmartBillPosText();
		if ( ticketCountField.hasFocus() ) {
			textField = ticketCountField;
		} else if ( taxText.hasFocus() ) {
			textField = taxText;
		} else if ( discountText.hasFocus() ) {
			textField = discountText;
		}
		if ( textField.hasFocus() )  {
			// The total field's value is saved in previousTotalValue before deleting, as
			// handleKeyTyped also does.
			previousTotalValue = BigDecimal.valueOf(discountText.getValueD());
			
			int nCaretPos = textField.getCaretPosition();
			int selStart = textField.getSelectionStart();
			int selEnd = textField.getSelectionEnd();
			String str = textField.getText();
			
			// With the caret at the start and nothing selected there is nothing to delete, so the
			// press is ignored without a beep.
			if (nCaretPos == 0 && selEnd > selStart == false) {
				return;
			}
			
			// A selection is removed as a whole. Example: 12.50 with 2.5 selected (start 1, end 4)
			// becomes 10 with the caret at 1. Without a selection and with the caret at 4, 12.50
			// becomes 12.0 and the caret moves to 3.
			if (selEnd > selStart) {
				int length = str.length();
				StringBuilder sb = new StringBuilder(str);
				sb.delete(selStart, selEnd);
				str = sb.toString();
				nCaretPos = selStart;
			} else {
				StringBuilder sb = new StringBuilder(str);
				sb.deleteCharAt(nCaretPos-1);
				str = sb.toString();
				nCaretPos--;
			}
			
			// The caret is restored after setText, so further keypad input continues at the edit
			// point.
			textField.setText(str);
			textField.setCaretPosition(nCaretPos);
			
			if (discountText.hasFocus() );
			// The count field recalculates with scapeInput 1, so its own text is not rewritten.
			// The total field uses total-only mode 2, which clears price and count. The price
			// field passes 0, so the price text is left as edited.
			if ( ticketCountField.hasFocus() ) {
                recalculateTickets( false, 1 );
            } else { 
                recalculateTickets( discountText.hasFocus(), discountText.hasFocus() ? 2 : 0 );
            }

			
		} else {
			// No field has focus, so the press beeps and the mouse event is consumed.
			getToolkit().beep();
			e.consume();
		}
	}

	/**
	 * Sends one keypad character to the focused field and recalculates. The character is
	 * dispatched through the keypad panel, the parent of the pressed button, as a synthetic
	 * KEY_TYPED event with the focused field named as its source. The recalculation that follows
	 * reads the field texts afterwards.
	 */
	void handleKeyTyped(MouseEvent e, char ch){
		previousTotalValue = BigDecimal.valueOf(discountText.getValueD());
		// Both the total value and the count text are captured before the key, so an invalid count
		// can be rolled back.
		previousCountText = ticketCountField.getText();
		if ( ticketCountField.hasFocus() ){
			e.getComponent().getParent().dispatchEvent(new KeyEvent(ticketCountField, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			// If recalculateTickets reports the amounts as invalid, the saved count text is put
			// back and the figures are recomputed from it. scapeInput 1 keeps the count field's
			// own text untouched in both passes.
			if ( recalculateTickets( false, 1 ) ) {
				ticketCountField.setText(previousCountText);
				recalculateTickets( false, 1 );
			}
		} else if ( taxText.hasFocus() ) {
			// A price keystroke recalculates with scapeInput 0. The price text stays as typed, and
			// the count may be derived from it.
			e.getComponent().getParent().dispatchEvent(new KeyEvent(taxText, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			recalculateTickets( false, 0 );
		} else if ( discountText.hasFocus() ) {
			e.getComponent().getParent().dispatchEvent(new KeyEvent(discountText, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			// While the total field holds any text, the price and count fields are disabled. They
			// are enabled again when a keypad key leaves the total empty. Recalculation then runs
			// in total-only mode.
			ticketCountField.setEnabled(discountText.getText().length() == 0);
			taxText.setEnabled(discountText.getText().length() == 0);
			recalculateTickets( true, 2 );
		} else {
			getToolkit().beep();
			e.consume();
		}

	}
	/**
	 * Parses the count field as an Integer and treats empty text as 0. Text with a fraction, such
	 * as 2.5, makes the Integer constructor throw NumberFormatException.
	 */
	public int getNumarTickete() {
		return new Integer(ticketCountField.getText().length()>0 ?ticketCountField.getText():"0");
	}

	/**
	 * Empty price text reads as 0.00. Any other text is parsed directly by BigDecimal, so it must
	 * be a plain decimal number.
	 */
	public BigDecimal getPretTickete() {
		return new BigDecimal(taxText.getText().length()==0?"0.00":taxText.getText());
	}

	/**
	 * Spaces are removed before parsing, so 1 250.00 reads as 1250.00. Empty text reads as 0.
	 */
	public BigDecimal getValoareTickete() {
		String strValoareTotala = discountText.getText();
		strValoareTotala = strValoareTotala.replace(" ", "");
		if (strValoareTotala.length()==0) {
			strValoareTotala = "0";
		}
		return new BigDecimal(strValoareTotala);
	}

	/**
	 * Parses the remaining-amount label after removing spaces. Unlike getValoareTickete it has no
	 * fallback for empty text, so an empty label makes BigDecimal throw NumberFormatException. The
	 * value has no sign; only restLabel's text says whether it is owed or to be given back.
	 */
	public BigDecimal getValoareRest() {
		String strValoareRest = restValueLabel.getText();
		strValoareRest = strValoareRest.replace(" ", "");
		return new BigDecimal(strValoareRest);
	}

	// nTip == 0: totalul se calculeaza din numar si pret; altfel din valoarea introdusa
	@Deprecated
	private void updateTotals(int nTip) {
		if (nTip == 0) {
			// The previous total is added back before the new one is taken off, so re-entering the
			// same value leaves the amountCollected unchanged. Example: amountCollected 40 after a total of 60
			// becomes 100, then 40 again.
			amountCollected = amountCollected.add(previousTotalValue);
			// Count, price and total are read back from the three fields. A nonzero total with a
			// zero price returns early, after amountCollected has already been increased by
			// previousTotalValue.
			int n = ticketCountField.getValueI();
			BigDecimal p = BigDecimal.valueOf(taxText.getValueD());
			double vt = discountText.getValueD();
			if (vt != 0.0 && p.doubleValue() == 0.0) {
				return;
			}
			String strTotal = "";
			String strRest = "";
			// A nonzero price times count becomes the total and is taken off amountCollected.
			// Example: amountCollected 100, price 10 and count 4 give total 40.0 and a remaining
			// 60. A zero product shows 0.00 and leaves amountCollected as restored above.
			if (p.multiply(BigDecimal.valueOf(n)).doubleValue() != 0.0) {
				p = p.multiply(BigDecimal.valueOf(n));
				strTotal = p.toString();
				strRest = TorveNix.formatDecimal(amountCollected.subtract(p).doubleValue());
				amountCollected = amountCollected.subtract(p);
			} else {
				strTotal = "0.00";
				strRest = TorveNix.formatDecimal(amountCollected.doubleValue());
			}
			discountText.setText(strTotal);
			restValueLabel.setText(strRest);
			// Only a strictly positive amountCollected gets the ok colour here; zero shows the error
			// colour.
			restLabel.setFontColor(amountCollected.doubleValue() > 0.0 ? okColor : errorColor);
			restValueLabel.setFontColor(amountCollected.doubleValue() > 0.0 ? okColor : errorColor);
			restLabel.repaint();
			restValueLabel.repaint();
		} else {
			// Any other nTip treats the total field as the source. Count and price are cleared and
			// the typed total is taken off amountCollected. Example: amountCollected 100 with a
			// typed total of 35 shows 65.
			amountCollected = amountCollected.add(previousTotalValue);
			ticketCountField.setText("");
			taxText.setText("");
			String strRest = "";
			double vt = discountText.getValueD();
			strRest = TorveNix.formatDecimal(amountCollected.subtract(BigDecimal.valueOf(vt)).doubleValue());
			restValueLabel.setText(strRest);
			// A zero total refills the price field with defaultPrice, which is first taken from
			// ticketValue while it is still zero. A zero price leaves the field empty.
			if (vt == 0.0) {
				restValueLabel.setText(strRest);
				if (defaultPrice.compareTo(BigDecimal.valueOf(0.0)) == 0) {
					defaultPrice = ticketValue;
				}
				taxText.setText(defaultPrice.doubleValue() != 0.0 ? defaultPrice.toString() : "");
			}
			amountCollected = amountCollected.subtract(BigDecimal.valueOf(vt));
			restLabel.setFontColor(amountCollected.doubleValue() > 0.0 ? okColor : errorColor);
			restValueLabel.setFontColor(amountCollected.doubleValue() > 0.0 ? okColor : errorColor);
			restLabel.repaint();
			restValueLabel.repaint();
		}
	}

	@Deprecated
	private boolean recalculateTicketsWithMessage(boolean onlyTotal, boolean showMsj, int scapeInput) {
		// Measures the remaining amount against bonTotal, less amountPaid in one case, where
		// recalculateTickets uses amountDue. It writes the total field itself, leaves the model
		// fields untouched and can open a warning dialog.
		boolean validare = false;
		boolean isSupraIncasat = false;
		BigDecimal nrTickete = BigDecimal.ZERO;
		BigDecimal valTickete = BigDecimal.ZERO;
		BigDecimal valTotTickete = BigDecimal.ZERO;
		BigDecimal rest = BigDecimal.ZERO;
		BigDecimal sumaPlata = amountPaid;
		BigDecimal valoareBon = bonTotal;
		// The amount to cover is balanceDue when canEdit holds and balanceDue is nonzero and below
		// bonTotal; otherwise it is bonTotal. Example: bonTotal 100 with balanceDue 30 gives 30,
		// and with balanceDue 0 or 120 it gives 100.
		BigDecimal sumaPentruPlata = canEdit && balanceDue.compareTo(bonTotal) == -1
				? balanceDue.compareTo(BigDecimal.ZERO) == 0 ? bonTotal : balanceDue : bonTotal;
		// 1 = numar completat, 2 = pret completat, 3 = ambele
		int type = (taxText.getText().isEmpty() ? 0 : 2) + (ticketCountField.getText().isEmpty() ? 0 : 1);
		String strRest = "";
		// Total-only mode measures the typed total against bonTotal, clears price and count, and
		// shows the difference without sign.
		if (onlyTotal) {
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());
			rest = valoareBon.subtract(valTotTickete);
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			strRest = TorveNix.formatDecimal(isSupraIncasat ? rest.abs().doubleValue() : rest.doubleValue());
			ticketCountField.setText("");
			taxText.setText("");
			restValueLabel.setText(strRest);
		} else {
			switch (type) {
				case 0:
					return validare;
				case 1:
					// Count only. When the price field is not the one being edited, ticketValue
					// becomes the price and is written into that field. Otherwise the price stays
					// zero and so does the total.
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
					if (scapeInput != 0) {
						valTickete = ticketValue;
						taxText.setText(TorveNix.formatDecimal(valTickete.doubleValue()));
					}
					break;
				case 2:
					// Price only. A zero price falls back to ticketValue. Unless the count field
					// is being edited, the count is the amount to cover divided by the price and
					// rounded down: 47.50 at 10 gives 4. A zero price together with a zero
					// ticketValue makes divide throw ArithmeticException.
					valTickete = BigDecimal.valueOf(taxText.getValueD());
					valTickete = valTickete.compareTo(BigDecimal.ZERO) == 0 ? valTickete.add(ticketValue)
							: valTickete.add(BigDecimal.ZERO);
					if (scapeInput != 1) {
						nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
						ticketCountField.setText(nrTickete.stripTrailingZeros().toPlainString());
					}
					break;
				case 3:
					valTickete = BigDecimal.valueOf(taxText.getValueD());
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
					// With both fields filled and the price being edited, the count is recomputed.
					// It is 1 when the price exceeds the amount to cover, 1 when that amount
					// exceeds bonTotal, and otherwise the rounded-down quotient: 47.50 at 20 gives
					// 2.
					if (scapeInput == 0 && canEdit && valTickete.compareTo(BigDecimal.ZERO) != 0) {
						nrTickete = valTickete.compareTo(sumaPentruPlata) == 1 ? BigDecimal.ONE
								: sumaPentruPlata.compareTo(bonTotal) == 1 ? BigDecimal.ONE
								: sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
					}
					if (scapeInput != 0) {
						taxText.setText(valTickete.toPlainString());
					}
					// A count of zero is displayed as 1 in the count field.
					if (scapeInput != 1) {
						ticketCountField.setText(nrTickete.compareTo(BigDecimal.ZERO) == 0
								? BigDecimal.ONE.stripTrailingZeros().toPlainString()
								: nrTickete.stripTrailingZeros().toPlainString());
					}
					break;
				default:
					break;
			}
			valTotTickete = nrTickete.multiply(valTickete);
			// amountPaid is also subtracted when canEdit holds and balanceDue is nonzero and below
			// bonTotal. Example: bonTotal 100, amountPaid 70 and tickets worth 20 leave 10. In the
			// other branch, 100 less 20 leaves 80.
			if (canEdit && balanceDue.compareTo(bonTotal) == -1 && balanceDue.compareTo(BigDecimal.ZERO) != 0) {
				rest = valoareBon.subtract(sumaPlata).subtract(valTotTickete);
			} else {
				rest = valoareBon.subtract(valTotTickete);
			}
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			validare = isSupraIncasat && valTotTickete.abs().compareTo(BigDecimal.ZERO) > 0
					&& rest.abs().compareTo(valTickete.abs()) >= 0;
			validare = false;
			// The difference is shown without sign, and the total field is rewritten with count
			// times price.
			strRest = TorveNix.formatDecimal(isSupraIncasat ? rest.abs().doubleValue() : rest.doubleValue());
			discountText.setText(TorveNix.formatDecimal(valTotTickete.doubleValue()));
			restValueLabel.setText(strRest);
		}
		// A negative remaining amount switches the label to the rest_de_acordat text in the error
		// colour. confirmAndClose relies on that text.
		restLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restValueLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restLabel.setText(isSupraIncasat ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat")
				: SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat"));
		restLabel.repaint();
		restValueLabel.repaint();
		// The warning opens only when showMsj and validare are both true. Its message puts the
		// price text in place of the [SMBP.SUMA_MARE] placeholder.
		if (showMsj && validare) {
			new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, parentDialog,
					SmartBillPos.resourceBundle.getString("SMBP.info_title_ticket"),
					SmartBillPos.resourceBundle.getString("SMBP.ticket_suma_mare").replace("[SMBP.SUMA_MARE]", taxText.getText()), "",
					SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
		}
		return validare;
	}

	@Deprecated
	private boolean isChangeValue() {
		// Adds the change flags for price, count and total. A nonzero sum counts as a change.
		return getChangeFlag(0, false) + getChangeFlag(1, false) + getChangeFlag(2, false) != 0;
	}

	// type: 0 = pret, 1 = numar, 2 = valoare; rezultat diferit de 0 daca valoarea s-a schimbat
	private int getChangeFlag(int type, boolean isChange) {
		// With no earlier entry, meaning the price, total and count snapshots sum to zero, only
		// the mode decides. The result is 0 when readOnly; otherwise it is 1 for price and count
		// and 0 for the total. isChange then forces 1. Past that, empty text counts as changed,
		// and otherwise compareTo against the snapshot gives -1, 0 or 1.
		if (grossAmount.add(initialTotal).add(new BigDecimal(oldTicketCount)).compareTo(BigDecimal.ZERO) == 0) {
			return readOnly ? 0 : type == 2 ? 0 : 1;
		}
		if (isChange) {
			return 1;
		}
		switch (type) {
			case 0:
				// BigDecimal.compareTo ignores scale, so 10.00 typed against a snapshot of 10
				// returns 0. Text that is not a number makes the BigDecimal constructor throw.
				return taxText.getText().isEmpty() ? 1 : new BigDecimal(taxText.getText()).compareTo(grossAmount);
			case 1:
				// With a snapshot count of 0 the count is reported unchanged unless the field is
				// empty.
				return ticketCountField.getText().isEmpty() ? 1 : oldTicketCount == 0 ? 0
						: new Integer(ticketCountField.getText()).compareTo(Integer.valueOf(oldTicketCount));
			case 2:
				// A zero snapshot total likewise gives 0 unless the field is empty. Otherwise the
				// parsed value is compared with initialTotal.
				return discountText.getText().isEmpty() ? 1
						: initialTotal.compareTo(BigDecimal.ZERO) == 0 ? 0
						: BigDecimal.valueOf(discountText.getValueD()).compareTo(initialTotal);
			default:
				return 0;
		}
	}

	/**
	 * Accepts the entry by setting result to 1 and disposing. The overpayment test reads
	 * restLabel's text, which setTextValues sets to the rest_de_acordat string whenever restAmount
	 * is negative. Changing that label text changes this check.
	 */
	private void confirmAndClose() {
		String text = restLabel.getText();
		// Cand se da rest, se cere confirmarea utilizatorului
		if (confirmOverpayment && text.equalsIgnoreCase(SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat"))) {
			// With confirmation on and an overpayment shown, the confirm dialog decides. Answer 1
			// accepts and closes; any other answer returns and leaves this dialog open for
			// correction. The owner is cast to SmartBillPosMainFrame to parent the confirm dialog.
			SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
					(SmartBillPosMainFrame) getParent(), SmartBillPos.resourceBundle.getString("SMBP.info_title_ticket"),
					SmartBillPos.resourceBundle.getString("SMBP.ticket_suma_mare").replace("[SMBP.SUMA_MARE]", taxText.getText()),
					SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
			if (dlg.getAnswer() == 1) {
				result = 1;
				dispose();
				return;
			}
			return;
		}
		// A count of zero clears the price text before closing, so getPretTickete then returns
		// 0.00.
		if (ticketCountField.getValueI() == 0) {
			taxText.setText("");
		}
		result = 1;
		dispose();
	}

	/**
	 * Derives the starting price, count, total and remaining amount from the amount due and any
	 * earlier entry. It also stores the snapshots that getChangeFlag compares with. It runs before
	 * any component is laid out, so it only writes fields.
	 */
	private void initValues(BigDecimal bgRestDeIncasat, int nOldNumarTickete, BigDecimal bgOldPretTickete,
			BigDecimal bgOldValoareTickete, boolean canEdit) {
		// deSugerat holds when the amount due is positive and the earlier total does not exceed
		// it. Only then is a count suggested from the default price.
		boolean deSugerat = bgRestDeIncasat.signum() > 0 && bgOldValoareTickete.compareTo(bgRestDeIncasat) <= 0;
		boolean totalOnly = false;
		amountDue = bgRestDeIncasat;
		// windowForComponent returns the dialog's owner frame. The frame is cast to
		// SmartBillPosMainFrame to read the default ticket price.
		Window w = SwingUtilities.windowForComponent(this);
		ticketValue = ((SmartBillPosMainFrame) w).getSmartBillPosMain().getTicketValue();
		// A null or zero price from the main frame falls back to the skin string, default 0.00,
		// parsed as BigDecimal.
		if (ticketValue == null || ticketValue.compareTo(BigDecimal.valueOf(0.0)) == 0) {
			ticketValue = new BigDecimal((String) SmartBillPos.propertySkin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontText", "0.00"));
		}
		// Fara valori anterioare se sugereaza numarul de tichete din pretul implicit
		if (bgOldValoareTickete.compareTo(BigDecimal.ZERO) == 0 && bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0
				&& nOldNumarTickete == 0 && ticketValue.compareTo(BigDecimal.ZERO) != 0) {
			// The default price is taken as the price. Example: amount due 47.50 at price 10 gives
			// 47.500/10 = 4.750, which intValue truncates to 4, so the total is 40 and 7.50
			// remains. An amount due of 5 gives 0.500, which is raised to 1, so the total is 10
			// and the remaining amount is -5.
			bgOldPretTickete = ticketValue;
			// Without a suggestion the count is 0, so the total is 0 and the whole amount due
			// remains.
			if (!deSugerat) {
				nOldNumarTickete = 0;
			} else if (balanceDue.compareTo(BigDecimal.ZERO) == 0) {
				nOldNumarTickete = amountDue.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				restAmount = amountDue.subtract(bgOldValoareTickete);
			} else {
				// A balanceDue above bonTotal is clamped to bonTotal before the count is computed
				// the same way.
				if (balanceDue.compareTo(bonTotal) == 1) {
					balanceDue = bonTotal;
				}
				nOldNumarTickete = amountDue.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				restAmount = restAmount.subtract(bgOldValoareTickete);
			}
		}
		// totalOnly holds when price plus count is zero, for example both zero, and then the
		// passed total is kept. Otherwise the total is recomputed as price times count and
		// replaces the passed value: price 10, count 3 and a passed total of 25 give 30.
		totalOnly = bgOldPretTickete.add(new BigDecimal(nOldNumarTickete)).compareTo(BigDecimal.ZERO) == 0;
		ticketTotal = bgOldValoareTickete;
		cardAmount = bgOldPretTickete;
		cashAmount = new BigDecimal(nOldNumarTickete);
		// canEdit is copied into the field here, before initLayout reads it for the title.
		// readOnly is kept as its inverse.
		this.canEdit = canEdit;
		readOnly = !canEdit;
		if (!totalOnly) {
			ticketTotal = cardAmount.multiply(cashAmount);
		}
		// The remaining amount follows from the final total and overrides any value set in the
		// suggestion branch.
		restAmount = amountDue.subtract(ticketTotal);
		// Snapshots of the resolved price, total and count for getChangeFlag.
		grossAmount = cardAmount;
		initialTotal = ticketTotal;
		oldTicketCount = nOldNumarTickete;
	}

	// scapeInput: campul care nu se rescrie (0 = pret, 1 = numar, 2 = toate)
	private void setTextValues(int scapeInput) {
		// The remaining amount is shown without sign, and a negative restAmount selects the
		// rest_de_acordat label and the error colour. Example: amount due 47.50 and total 50 show
		// 2.50 in the error colour. scapeInput 2 writes only this row, while -1 writes all three
		// fields as well.
		String strRest = TorveNix.formatDecimal(restAmount.signum() < 0 ? restAmount.negate().doubleValue() : restAmount.doubleValue());
		boolean isSupraIncasat = restAmount.signum() < 0;
		if (scapeInput != 2) {
			if (scapeInput != 0) {
				taxText.setText(cardAmount.toString());
			}
			if (scapeInput != 1) {
				// stripTrailingZeros and toPlainString turn a count such as 4.0, coming from a
				// double-based BigDecimal, into 4.
				ticketCountField.setText(cashAmount.stripTrailingZeros().toPlainString());
			}
			discountText.setText(TorveNix.formatDecimal(ticketTotal.doubleValue()));
		}
		restValueLabel.setText(strRest);
		restLabel.setText(SmartBillPos.resourceBundle.getString(isSupraIncasat ? "SMBP.rest_de_acordat" : "SMBP.rest_de_incasat"));
		restLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restValueLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restLabel.repaint();
		restValueLabel.repaint();
	}

    /**
     * Builds the dialog from skin properties: a title bar with a closing image, a padding strip,
     * the left panel holding the price, count, total and remaining-amount rows, the keypad on the
     * right and the bottom button bar. Sizes are resolved by TorveNix.parseSizeValue against the
     * dialog, parent or screen size. The method ends by attaching the key and window listeners
     * that drive recalculateTickets.
     */
    private void initLayout(Dimension parentSize) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        //dialog properties
        boolean bPreventUpdate = false;
        
        this.cancelled = true;
        // setUndecorated is only allowed while the dialog is not displayable, which holds inside
        // the constructor. The non-opaque window call below depends on the window being
        // undecorated.
        setUndecorated(true);
              
        AWTUtilities.setWindowOpaque(this.parentDialog, false);        
        mainPanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "rounded", false));
        
        int wPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "width", "0"), parentSize.width);
        int hPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "height", "0"), parentSize.height);
        
        // center within the parent
        setBounds((parentSize.width/2)-(wPanel/2),(parentSize.height/2)-(hPanel/2),wPanel,hPanel);
        setPreferredSize(new Dimension(wPanel,hPanel));
        setMinimumSize(new Dimension(wPanel,hPanel));
        
        mainPanel.setBounds(0,0,wPanel,hPanel);
        mainPanel.setPreferredSize(new Dimension(wPanel,hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel,hPanel));
        mainPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "color", Color.LIGHT_GRAY));
        
        // button dimensions
        int wBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "width", "0"), screenSize.width);
        int hBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "height", "0"), screenSize.height);
        int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padH", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padV", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        
        //title panel:
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
        
        titlePanel.setBounds(0,0,wPanelTitle,hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle,hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle,hPanelTitle));
        
        titlePanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleColor", Color.LIGHT_GRAY));
        titlePanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRounded", false));
        titlePanel.setRoundedCorners((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRounded", false),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRoundedLeftTop", true),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRoundedRightTop", true),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRoundedLeftBottom", false),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleRoundedRightBotom", false));
        
        //title label:
        int wPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelHeight", "0"), hPanelTitle);
        //obtain image dimension        
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        
        titleLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontSize", 10),
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontBold", false),
                (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontColor", Color.BLACK), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontAutoFit", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontAutoSize", false), 
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontVAlign", "center"));
        // The title follows canEdit: the add text when editing is allowed and the modify text
        // otherwise, each with a literal fallback when the bundle string is empty.
        titleLabel.setText(canEdit?
            (SmartBillPos.resourceBundle.getString("SMBP.adauga_tickete").length()>0?SmartBillPos.resourceBundle.getString("SMBP.adauga_tickete"):"ADAUGARE TICKETE"):
            (SmartBillPos.resourceBundle.getString("SMBP.modificare_tickete").length()>0?SmartBillPos.resourceBundle.getString("SMBP.modificare_tickete"):"MODIFICA TICKETE"));
        titleLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelColor", Color.LIGHT_GRAY));
        titleLabel.setIsTransparent((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleLabelTransparent", false)); 
        titleLabel.setBounds(wPanelTitle/2-wPanelTitleLabel/2,0,wPanelTitleLabel,hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));
        
        //obtain label 
        imageLabel.setImageSizeConstraints((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleImageConstraints", false));
        // With size constraints on, the image is made square using the smaller side, so 40x32
        // becomes 32x32.
        if(imageLabel.getImageSizeConstraints()){ //is square forced
            if(wPanelTitleImage>hPanelTitleImage){
                wPanelTitleImage = hPanelTitleImage;
            }else{
                hPanelTitleImage = wPanelTitleImage;
            }
        }
        // Pressing the title image cancels the same way as the cancel button: result becomes -1
        // and the dialog is disposed.
        imageLabel.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {                   
                        result = -1;
                        dispose();                                    
                    }
                });
        // The image sits at the right edge of the title panel, inset by the dialog's internal pad
        // from the right and from the top.
        imageLabel.setBounds(wPanelTitle-wPanelTitleImage-SmartBillPos.propertySkin.getDialogInternalPad(),SmartBillPos.propertySkin.getDialogInternalPad(),wPanelTitleImage,hPanelTitleImage);
        imageLabel.setPreferredSize(new Dimension(wPanelTitleImage,hPanelTitleImage));
        imageLabel.setMinimumSize(new Dimension(wPanelTitleImage,hPanelTitleImage));
        imageLabel.loadImage((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelTitleImageFile", ""));        
        
        int nW = 0;
        int nH = 0;
                
        //padding panel                
        int wPanelPadding = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelPaddingWidth", "0"), wPanel);
        int hPanelPadding = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelPaddingHeight", "0"), hPanel);
        // The padding strip starts just below the title label.
        int yPanelPadding = hPanelTitleLabel;
        paddingPanel.setBounds(0,yPanelPadding,wPanelPadding,hPanelPadding);
        paddingPanel.setPreferredSize(new Dimension(wPanelPadding,hPanelPadding));
        paddingPanel.setMinimumSize(new Dimension(wPanelPadding,hPanelPadding));
        paddingPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelPaddingColor", Color.LIGHT_GRAY));
        paddingPanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelPaddingRounded", false));
                
        //total-left panel
        int wPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftWidth", "0"), wPanel);
        int hPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftHeight", "0"), hPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPadH", "0"), wPanel);
        int vPadPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPadV", "0"), hPanel);
        // The left panel is inset by the internal pad horizontally and by its vertical pad above
        // and below. It starts below the title and the padding strip.
        wPanelLeft-=SmartBillPos.propertySkin.getDialogInternalPad();
        hPanelLeft-=2*vPadPanelLeft;
        int xPanelLeft = SmartBillPos.propertySkin.getDialogInternalPad();
        int yPanelLeft = hPanelPadding+hPanelTitle+vPadPanelLeft;
        
        leftPanel.setBounds(xPanelLeft,yPanelLeft,wPanelLeft,hPanelLeft);
        leftPanel.setPreferredSize(new Dimension(wPanelLeft,hPanelLeft));
        leftPanel.setMinimumSize(new Dimension(wPanelLeft,hPanelLeft));
        leftPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftColor", Color.LIGHT_GRAY));
        leftPanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftRounded", false));
                
        // info suma labels
        cashierLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontVAlign", "center"));
        if(pendingAmount.doubleValue()<=0){
            cashierLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total_bon"));
        }else {
            cashierLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total_bon"));            
        }
        cashierLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontMultiline", false));
        cashierLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));        
        int wPanelInfoSuma = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaWidth", "0"), wPanel);
        int hPanelInfoSuma = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaHeight", "0"), hPanel);
        // The four summary labels are placed left to right, each wPanelInfoSuma wide. Example:
        // internal pad 5 and width 100 put them at x 5, 105, 210 and 310.
        int xPanelInfoSuma = 0;
        int yPanelInfoSuma = 0;
        xPanelInfoSuma+=SmartBillPos.propertySkin.getDialogInternalPad();
        cashierLabel.setBounds(xPanelInfoSuma,yPanelInfoSuma,wPanelInfoSuma,hPanelInfoSuma);
        cashierLabel.setPreferredSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        cashierLabel.setMinimumSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        
        sumValueLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaValueFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontVAlign", "center"));
        sumValueLabel.setText(TorveNix.formatDecimal(bonTotal.doubleValue()));
        sumValueLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontMultiline", false));
        sumValueLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));
        xPanelInfoSuma = cashierLabel.getWidth()+SmartBillPos.propertySkin.getDialogInternalPad();
        
        sumValueLabel.setBounds(xPanelInfoSuma,yPanelInfoSuma,wPanelInfoSuma,hPanelInfoSuma);
        sumValueLabel.setPreferredSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        sumValueLabel.setMinimumSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        
        collectedLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontVAlign", "center"));
        // collectedLabel reads de incasat while editing and suma incasata otherwise, and also suma
        // incasata when balanceDue exceeds bonTotal. collectedValueLabel shows balanceDue or
        // amountPaid on the same canEdit choice.
        String text = canEdit?"de incasat":"suma incasata";
        if (bonTotal.compareTo(balanceDue) == -1) {
            text = "suma incasata";
        }
        if(this.canEdit){
            collectedLabel.setText(text);
        }else{
            collectedLabel.setText(text);
        }
         collectedLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontMultiline", false));
        collectedLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));
        
        xPanelInfoSuma = SmartBillPos.propertySkin.getDialogInternalPad()+ sumValueLabel.getX() +sumValueLabel.getWidth();
        
        collectedLabel.setBounds(xPanelInfoSuma,yPanelInfoSuma,wPanelInfoSuma,hPanelInfoSuma);
        collectedLabel.setPreferredSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        collectedLabel.setMinimumSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        
        collectedValueLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaValueFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontVAlign", "center"));
        collectedValueLabel.setText(TorveNix.formatDecimal(canEdit?balanceDue.doubleValue():amountPaid.doubleValue()));
        collectedValueLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaFontMultiline", false));
        collectedValueLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelInfoSumaColor", Color.LIGHT_GRAY));
        
        xPanelInfoSuma = xPanelInfoSuma+collectedLabel.getWidth();
        collectedValueLabel.setBounds(xPanelInfoSuma,yPanelInfoSuma,wPanelInfoSuma,hPanelInfoSuma);
        collectedValueLabel.setPreferredSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        collectedValueLabel.setMinimumSize(new Dimension(wPanelInfoSuma,hPanelInfoSuma));
        
        int nPadLeftLabelNumarTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketePadH", "0"), wPanelLeft);
        int nPadLeftLabelNumarTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketePadV", "0"), hPanelLeft);
        
        int nPadTextNumarTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketePadH", "0"), wPanelLeft);
        int nPadTextNumarTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketePadV", "0"), hPanelLeft);       
        
        // padButtonlabelNumeric is resolved against the parent height. Each entry field is moved
        // down by it and shortened by it, so the field stays within its button-height row.
        // Example: hBtn 50 and a pad of 6 give a field 44 high that starts 6 below its label.
        int padButtonlabelNumeric = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeNumeric", "pad", "0"), parentSize.height);
        
        int wPanelLeftLabelValoareTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoareTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeHeight", "0"), hPanelLeft);
        int nPadLeftLabelValoareTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketePadV", "0"), hPanelLeft);
        
        //obtain label
        taxLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontVAlign", "center"));
        taxLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.tickete_valoare_tickete").length()>0?SmartBillPos.resourceBundle.getString("SMBP.tickete_valoare_tickete"):"Valoare tichet :");
        taxLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeFontMultiline", false));
        taxLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTicketeColor", Color.LIGHT_GRAY));
        
        
        // The price row is the first row, where nH is 0. Its label takes the button height and
        // vertical padding, and nW then moves past the label so the price field starts to its
        // right.
        hPanelLeftLabelValoareTickete = hBtn;
        nPadLeftLabelValoareTicketeH = vPadBtn;        
        taxLabel.setBounds(nW+nPadLeftLabelValoareTicketeW,nH+nPadLeftLabelValoareTicketeH,wPanelLeftLabelValoareTickete-2*nPadLeftLabelValoareTicketeW,hPanelLeftLabelValoareTickete);
        taxLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoareTickete-2*nPadLeftLabelValoareTicketeW,hPanelLeftLabelValoareTickete));
        taxLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoareTickete-2*nPadLeftLabelValoareTicketeW,hPanelLeftLabelValoareTickete));
        nW = wPanelLeftLabelValoareTickete+nPadLeftLabelValoareTicketeW;
        
        //obtain text
        taxText.setFontStyle(
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontSize", 10), 
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontBold", false), 
                (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontColor", Color.black));
        taxText.isDecimals();
        taxText.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeColor", Color.black));
        taxText.setEditable(!(boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeReadOnly", false));
        taxText.setTextAlignment((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontAlign", "center"));
        
        // The initial price text comes from cardAmount, so initValues must already have run.
        // setTextValues rewrites it later.
        taxText.setText(cardAmount.toPlainString());
        taxText.setFocusInFullSelect(true);	
        
        taxText.setBorder((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeBorder", true));	
        // The caret is put at the end, so the first typed or keypad digit is appended.
        if (taxText.getText().length() > 0) {	
            taxText.setCaretPosition(taxText.getText().length());	
        }
        taxText.setNumericProperties(
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericOnly", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericUnsigned", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericDecimals", false), 
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericDecimalsNo", 0), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericLimitMin", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericMin", 0.0d), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericLimitMax", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeTextNumericMax", 0.0d)
        );
        taxText.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeRounded", false));
        
        int nWTextPanelLeftTextValoareTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeWidth", "0"), wPanelLeft);
        int nHTextPanelLeftTextValoareTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeHeight", "0"), hPanelLeft);
        int nPadTextValoareTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketePadH", "0"), wPanelLeft);
        int nPadTextValoareTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketePadV", "0"), hPanelLeft);
        
        if((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeIsColors", false)){		
            taxText.setStateColors(
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeColorNormal", Color.WHITE), 
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeColorFocus", Color.WHITE),
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeColorDisabled", Color.LIGHT_GRAY)); 

        }
        taxText.setToolTipText((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTicketeFontTooltip", ""));
        nHTextPanelLeftTextValoareTickete = hBtn;
        nPadTextValoareTicketeH = vPadBtn;        
        taxText.setBounds(nPadTextValoareTicketeW+nW,nPadTextValoareTicketeH+nH+padButtonlabelNumeric,nWTextPanelLeftTextValoareTickete-2*nPadTextValoareTicketeW,nHTextPanelLeftTextValoareTickete-padButtonlabelNumeric);
        taxText.setPreferredSize(new Dimension(nWTextPanelLeftTextValoareTickete-2*nPadTextValoareTicketeW,nHTextPanelLeftTextValoareTickete));
        taxText.setMinimumSize(new Dimension(nWTextPanelLeftTextValoareTickete-2*nPadTextValoareTicketeW,nHTextPanelLeftTextValoareTickete));
        taxText.setMaximumSize(new Dimension(nWTextPanelLeftTextValoareTickete-2*nPadTextValoareTicketeW,nHTextPanelLeftTextValoareTickete));
        taxText.setFocusInFullSelect(true);
        taxText.setFocusable(true);
        // nH advances by one button row plus padding, moving down to the count row.
        nH+=nHTextPanelLeftTextValoareTickete+vPadBtn;
                           
        
    // numar tickete label
        
        int wPanelLeftLabelNumarTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeWidth", "0"), wPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeHeight", "0"), hPanelLeft);
        
        //obtain label
        numarTicketeLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontVAlign", "center"));
        numarTicketeLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.tickete_numar_tickete").length()>0?SmartBillPos.resourceBundle.getString("SMBP.tickete_numar_tickete"):"Numar tichete :");
        nPadLeftLabelNumarTicketeH = vPadBtn;
        numarTicketeLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeFontMultiline", false));
        numarTicketeLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeColor", Color.LIGHT_GRAY));        
        // The count label starts at its own pad from the left. nW then moves past it for the count
        // field, and past the field for the multiplication sign label.
        numarTicketeLabel.setBounds(nPadLeftLabelNumarTicketeW,nH+nPadLeftLabelNumarTicketeH,wPanelLeftLabelNumarTickete-2*nPadLeftLabelNumarTicketeW,hBtn);                
        numarTicketeLabel.setPreferredSize(new Dimension(wPanelLeftLabelNumarTickete-2*nPadLeftLabelNumarTicketeW,hBtn));
        numarTicketeLabel.setMinimumSize(new Dimension(wPanelLeftLabelNumarTickete-2*nPadLeftLabelNumarTicketeW,hBtn));
        nW = wPanelLeftLabelNumarTickete+nPadLeftLabelNumarTicketeW;
        
    // numar tickete value
        
        ticketCountField.setFontStyle(
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontSize", 10), 
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontBold", false), 
                (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontColor", Color.black));
        ticketCountField.isDecimals();
        ticketCountField.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeColor", Color.black));
        ticketCountField.setEditable(!(boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeReadOnly", false));
        ticketCountField.setTextAlignment((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontAlign", "center"));
        
        ticketCountField.setText(cashAmount.toString());
        
        ticketCountField.setBorder((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeBorder", true));
        if (ticketCountField.getText().length() > 0) {
            ticketCountField.setCaretPosition(ticketCountField.getText().length());	
        }
        ticketCountField.setNumericProperties(
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericOnly", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericUnsigned", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericDecimals", false), 
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericDecimalsNo", 0), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericLimitMin", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericMin", 0.0d), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericLimitMax", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeTextNumericMax", 0.0d)
            );
        ticketCountField.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeRounded", false));
        
        int nWTextPanelLeftTextNumarTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeWidth", "0"), wPanelLeft);
        int nHTextPanelLeftTextNumarTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeHeight", "0"), hPanelLeft);
                
        if((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeIsColors", false)){		
            ticketCountField.setStateColors(
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeColorNormal", Color.WHITE), 
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeColorFocus", Color.WHITE),
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeColorDisabled", Color.LIGHT_GRAY)); 

        }
        
        nPadTextNumarTicketeH = vPadBtn;                
        ticketCountField.setToolTipText((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextNumarTicketeFontTooltip", ""));
        nHTextPanelLeftTextNumarTickete = hBtn;
        ticketCountField.setBounds(nPadTextNumarTicketeW+nW,nPadTextNumarTicketeH+nH+padButtonlabelNumeric,nWTextPanelLeftTextNumarTickete-2*nPadTextNumarTicketeW,nHTextPanelLeftTextNumarTickete-padButtonlabelNumeric);        
        ticketCountField.setPreferredSize(new Dimension(nWTextPanelLeftTextNumarTickete-2*nPadTextNumarTicketeW,hBtn));
        ticketCountField.setMinimumSize(new Dimension(nWTextPanelLeftTextNumarTickete-2*nPadTextNumarTicketeW,nHTextPanelLeftTextNumarTickete));
        ticketCountField.setMaximumSize(new Dimension(nWTextPanelLeftTextNumarTickete-2*nPadTextNumarTicketeW,nHTextPanelLeftTextNumarTickete));
        nW+=nWTextPanelLeftTextNumarTickete+nPadTextNumarTicketeW;
        ticketCountField.setFocusInFullSelect(true);
        ticketCountField.setFocusable(true);
    
    // numarTicketeLabelX
        
        int wPanelLeftLabelNumarTicketeX = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXWidth", "0"), wPanelLeft);        
        int hPanelLeftLabelNumarTicketeX = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXHeight", "0"), hPanelLeft);
        int nPadLeftLabelNumarTicketeXW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXPadH", "0"), wPanelLeft);
        int nPadLeftLabelNumarTicketeXH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXPadV", "0"), hPanelLeft);
        
                
        multiplySignLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontVAlign", "center"));
        // The multiplication sign caption comes from the skin and is X by default.
        multiplySignLabel.setText((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTextTextCaption", "X"));        
        multiplySignLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXFontMultiline", false));
        multiplySignLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelNumarTicketeXColor", Color.LIGHT_GRAY));
        
        hPanelLeftLabelNumarTicketeX = hBtn;
        nPadLeftLabelNumarTicketeXH = vPadBtn;
                
        multiplySignLabel.setBounds(nW+nPadLeftLabelNumarTicketeXW,nH+nPadLeftLabelNumarTicketeXH,wPanelLeftLabelNumarTicketeX-2*nPadLeftLabelNumarTicketeXW,hPanelLeftLabelNumarTicketeX);                
        numarTicketeLabel.setPreferredSize(new Dimension(wPanelLeftLabelNumarTicketeX-2*nPadLeftLabelNumarTicketeXW,hPanelLeftLabelNumarTicketeX));
        numarTicketeLabel.setMinimumSize(new Dimension(wPanelLeftLabelNumarTicketeX-2*nPadLeftLabelNumarTicketeXW,hPanelLeftLabelNumarTicketeX));
                
        // valoare totala in tickete - label:
        nW = 0;        
        // Back to the left edge, one row lower, for the total row.
        nH+=nHTextPanelLeftTextNumarTickete + vPadBtn;
        int wPanelLeftLabelValoareTotalaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoareTotalaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeHeight", "0"), hPanelLeft);
        int nPadLeftLabelValoareTotalaTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareTotalaTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketePadV", "0"), hPanelLeft);
        
        //obtain label
        discountLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontVAlign", "center"));
        discountLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.valoare_totala").length()>0?SmartBillPos.resourceBundle.getString("SMBP.valoare_totala"):"Valoare totala :");
        discountLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeFontMultiline", false));
        discountLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelValoareTotalaTicketeColor", Color.LIGHT_GRAY));    
        
        nPadLeftLabelValoareTotalaTicketeH = vPadBtn;
        hPanelLeftLabelValoareTotalaTickete = hBtn;
        
                
        discountLabel.setBounds(nPadLeftLabelValoareTotalaTicketeW,nH+nPadLeftLabelValoareTotalaTicketeH,wPanelLeftLabelValoareTotalaTickete-2*nPadLeftLabelValoareTotalaTicketeW,hPanelLeftLabelValoareTotalaTickete);                
        discountLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoareTotalaTickete-2*nPadLeftLabelValoareTotalaTicketeW,hPanelLeftLabelValoareTotalaTickete));
        discountLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoareTotalaTickete-2*nPadLeftLabelValoareTotalaTicketeW,hPanelLeftLabelValoareTotalaTickete));
        nW = wPanelLeftLabelValoareTotalaTickete+nPadLeftLabelValoareTotalaTicketeW;
        
        //obtain text
        discountText.setFontStyle(
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontSize", 10), 
                (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontBold", false), 
                (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontColor", Color.black));
        discountText.isDecimals();
        discountText.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeColor", Color.black));
        discountText.setEditable(!(boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeReadOnly", false));
        discountText.setTextAlignment((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontAlign", "center"));
        
        // The total starts from ticketTotal as initValues left it.
        discountText.setText(ticketTotal.toString());
        discountText.setFocusInFullSelect(true);
        discountText.setFocusable(true);        
        discountText.setBorder((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeBorder", true));
        if (discountText.getText().length() > 0) {		
            discountText.setCaretPosition(discountText.getText().length());
        }
        
        discountText.setNumericProperties(
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericOnly", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericUnsigned", true), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericDecimals", false), 
                (int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericDecimalsNo", 0),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericLimitMin", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericMin", 0.0d), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericLimitMax", false), 
                (double)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeTextNumericMax", 0.0d)
            );        
        discountText.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeRounded", false));
        
        int nWTextPanelLeftTextValoareTotalaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeWidth", "0"), wPanelLeft);
        int nHTextPanelLeftTextValoareTotalaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeHeight", "0"), hPanelLeft);                
        int nPadTextValoareTotalaTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketePadH", "0"), wPanelLeft);
        int nPadTextValoareTotalaTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketePadV", "0"), hPanelLeft);
        if((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeIsColors", false)){		
            discountText.setStateColors(
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeColorNormal", Color.WHITE), 
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeColorFocus", Color.WHITE),
                    (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeColorDisabled", Color.LIGHT_GRAY)); 
        }
        discountText.setToolTipText((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftTextValoareTotalaTicketeFontTooltip", ""));
        nPadTextValoareTotalaTicketeH = vPadBtn;                
        nHTextPanelLeftTextValoareTotalaTickete = hBtn;
                
        discountText.setBounds(nPadTextValoareTotalaTicketeW+nW,nPadTextValoareTotalaTicketeH+nH+padButtonlabelNumeric,nWTextPanelLeftTextValoareTotalaTickete-2*nPadTextValoareTotalaTicketeW,nHTextPanelLeftTextValoareTotalaTickete-padButtonlabelNumeric);              
        discountText.setPreferredSize(new Dimension(nWTextPanelLeftTextValoareTotalaTickete-2*nPadTextValoareTotalaTicketeW,nHTextPanelLeftTextValoareTotalaTickete));
        discountText.setMinimumSize(new Dimension(nWTextPanelLeftTextValoareTotalaTickete-2*nPadTextValoareTotalaTicketeW,nHTextPanelLeftTextValoareTotalaTickete));
        discountText.setMaximumSize(new Dimension(nWTextPanelLeftTextValoareTotalaTickete-2*nPadTextValoareTotalaTicketeW,nHTextPanelLeftTextValoareTotalaTickete));
        nH+=nHTextPanelLeftTextValoareTotalaTickete + vPadBtn;
                
        
        // rest row
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPaddingWidth", "0"), wPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPaddingHeight", "0"), hPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPaddingPadH", "0"), wPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftPaddingPadV", "0"), hPanelLeft);
        nW=0;
        
        // The remaining-amount colours are read here, before setTextValues paints that row. Both
        // default to black when the skin lacks them. The rest label's initial font colour uses the
        // same key as the ok colour.
        okColor = (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontColor", Color.BLACK);
        errorColor = (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontColor1", Color.BLACK);
        // rest label
        
        int wPanelLeftLabeRestTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeWidth", "0"), wPanelLeft);
        int hPanelLeftLabeRestTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeHeight", "0"), hPanelLeft);
        int nPadLeftLabelValoareRestTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareRestTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketePadV", "0"), hPanelLeft);
        
        //obtain label
        restLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontVAlign", "center"));
        
        restLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeFontMultiline", false));
        restLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabeRestTicketeColor", Color.LIGHT_GRAY));                
        // The remaining-amount row is one vertical pad shorter than a button.
        hPanelLeftLabeRestTickete = hBtn - vPadBtn;
        nPadLeftLabelValoareRestTicketeH = vPadBtn;
                
        restLabel.setBounds(nW+nPadLeftLabelValoareRestTicketeW,nH+nPadLeftLabelValoareRestTicketeH,wPanelLeftLabeRestTickete-2*nPadLeftLabelValoareRestTicketeW,hPanelLeftLabeRestTickete);          
        numarTicketeLabel.setPreferredSize(new Dimension(wPanelLeftLabeRestTickete-2*nPadLeftLabelValoareRestTicketeW,hPanelLeftLabeRestTickete));
        numarTicketeLabel.setMinimumSize(new Dimension(wPanelLeftLabeRestTickete-2*nPadLeftLabelValoareRestTicketeW,hPanelLeftLabeRestTickete));
        nW+=wPanelLeftLabeRestTickete+nPadLeftLabelValoareRestTicketeW;
        
        //valoare rest pret
                
        int wPanelLeftLabelRestSumaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeWidth", "0"), wPanelLeft) - SmartBillPos.propertySkin.getGenericTextFontPadR();
        int hPanelLeftLabelRestSumaTickete = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeHeight", "0"), hPanelLeft);
        int nPadLeftLabelValoareRestSumaTicketeW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareRestSumaTicketeH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketePadV", "0"), hPanelLeft);
        
        restValueLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontBold", false), 
            (Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontColor", Color.BLACK), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontAutoFit", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontAutoSize", false), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontHAlign", "center"), 
            (String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontVAlign", "center"));
        
        restValueLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeFontMultiline", false));
        restValueLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelLeftLabelRestSumaTicketeColor", Color.LIGHT_GRAY));
        hPanelLeftLabelRestSumaTickete = hBtn - vPadBtn;
        nPadLeftLabelValoareRestSumaTicketeH = vPadBtn;
        restValueLabel.setBounds(nW+nPadLeftLabelValoareRestSumaTicketeW,nH+nPadLeftLabelValoareRestSumaTicketeH,wPanelLeftLabelRestSumaTickete-2*nPadLeftLabelValoareRestSumaTicketeW,hPanelLeftLabelRestSumaTickete);          
        numarTicketeLabel.setPreferredSize(new Dimension(wPanelLeftLabelRestSumaTickete-2*nPadLeftLabelValoareRestSumaTicketeW,hPanelLeftLabelRestSumaTickete));
        numarTicketeLabel.setMinimumSize(new Dimension(wPanelLeftLabelRestSumaTickete-2*nPadLeftLabelValoareRestSumaTicketeW,hPanelLeftLabelRestSumaTickete));
        
        
        // The remaining-amount labels were just replaced by new instances, so the model is
        // rendered again into them. Without this call they would stay empty.
        setTextValues(-1);

        nW=0;
        nH+=hPanelLeftLabelRestSumaTickete+vPadBtn;
        
        keypadPanel.setLayout(null);
        int wPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightWidth", "0"), wPanel);
        int hPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightHeight", "0"), hPanel);
        int wPadPanelRight = SmartBillPos.propertySkin.getDialogInternalPad()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightPadH", "0"), wPanel);
        int hPadPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightPadV", "0"), hPanel);
        
        // The keypad panel is right-aligned: its x is the dialog width less its own width and
        // right pad, for example 600 - 250 - 10 = 340. Like the left panel, it starts below the
        // title and the padding strip.
        keypadPanel.setBounds(wPanel-wPanelRight-wPadPanelRight,hPanelPadding+hPanelTitle+hPadPanelRight,wPanelRight,hPanelRight);
        keypadPanel.setPreferredSize(new Dimension(wPanelRight,hPanelRight));
        keypadPanel.setMinimumSize(new Dimension(wPanelRight,hPanelRight));
        keypadPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightColor", Color.LIGHT_GRAY));
        keypadPanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelRightRounded", false));
        
        // The twelve keypad buttons are created and placed inside keypadPanel using the shared
        // button size and padding.
        buildKeypad(wPanelRight, wBtn, hBtn, vPadBtn, hPadBtn);
                
        
        //bottom panel:
        int wPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomWidth", "0"), wPanel);
        int hPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomHeight", "0"), hPanel);
        int padPanelBottomLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomPadLeft", "0"), wPanel);
        int padPanelBottomRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomPadRight", "0"), wPanel);
        int padPanelBottomTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomPadTop", "0"), hPanel);
        int padPanelBottomBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomPadBottom", "0"), hPanel);
        // The bottom bar is narrowed by its left and right pads and shortened by its top and
        // bottom pads. It is then anchored to the dialog's bottom edge, above the internal pad.
        wPanelBottom-=(padPanelBottomLeft+padPanelBottomRight);
        hPanelBottom-=padPanelBottomTop+padPanelBottomBottom;
        
        bottomPanel.setBounds(SmartBillPos.propertySkin.getDialogInternalPad(),hPanel-hPanelBottom-SmartBillPos.propertySkin.getDialogInternalPad(),wPanelBottom-2*SmartBillPos.propertySkin.getDialogInternalPad(),hPanelBottom);
        bottomPanel.setPreferredSize(new Dimension(wPanelBottom,hPanelBottom));
        bottomPanel.setMinimumSize(new Dimension(wPanelBottom,hPanelBottom));
        bottomPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomColor", Color.LIGHT_GRAY));
        bottomPanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogTickete", "panelBottomRounded", false));
        
        // bottom: cancel button
        int wPanelLeftButtonAnuleaza = SmartBillPos.propertySkin.getwLabelButon() +
                TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "width", "0"), wPanelBottom);
        int hPanelLeftButtonAnuleaza = SmartBillPos.propertySkin.gethLabelButon() + 
                TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "height","0"),hPanelBottom);
        int nPadButtonAnuleazaW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "PadH","0"),wPanelBottom);
        int nPadButtonAnuleazaH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "PadV","0"),hPanelBottom);
        
        // The cancel button takes the button height and horizontal pad. The bounds set here are
        // replaced when GridBagLayout lays out the bottom bar, which sizes the button from its
        // preferred size.
        hPanelLeftButtonAnuleaza = hBtn;
        nPadButtonAnuleazaW = hPadBtn;
        cancelButton.applyCancelStyle();
        cancelButton.setBounds(nPadButtonAnuleazaW,nPadButtonAnuleazaH,wPanelLeftButtonAnuleaza-nPadButtonAnuleazaW,hPanelLeftButtonAnuleaza);                
        cancelButton.setPreferredSize(new Dimension(wPanelLeftButtonAnuleaza-nPadButtonAnuleazaW,hPanelLeftButtonAnuleaza));
        cancelButton.setMinimumSize(new Dimension(wPanelLeftButtonAnuleaza-nPadButtonAnuleazaW,hPanelLeftButtonAnuleaza));
        cancelButton.setBorder(BorderFactory.createEmptyBorder());
        
        cancelButton.loadImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "imageFile", ""), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "imageWidth", 10), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "imageHeight", 10), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAnuleaza", "imagePad", 0));
        
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza"):"Anuleaza");
        
        cancelButton.setToolTipText("");
        // Neither bottom button takes focus, so pressing one leaves focus in the entry field.
        cancelButton.setFocusable(false);
        cancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent eventB) {                
                result = -1;
                dispose();                
            }
        });
        
        
        
        int wPanelLeftButtonAdauga = SmartBillPos.propertySkin.getwLabelButon() +
                TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "width", "0"), wPanelBottom);
        int hPanelLeftButtonAdauga = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "height","0"),hPanelBottom);
        int nPadButtonAdaugaW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "PadH","0"),wPanelBottom);
        int nPadButtonAdaugaH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "PadV","0"),hPanelBottom);
       
        hPanelLeftButtonAdauga = hBtn;
        nPadButtonAnuleazaW = hPadBtn;
        
        adaugaButton.applySaveSkin();
        adaugaButton.setBounds(wPanelRight-wPanelLeftButtonAdauga-nPadButtonAdaugaH,hPanelRight-hPanelLeftButtonAdauga-nPadButtonAdaugaW,wPanelLeftButtonAdauga-nPadButtonAdaugaW,hPanelLeftButtonAdauga);                
        adaugaButton.setPreferredSize(new Dimension(wPanelLeftButtonAdauga-nPadButtonAdaugaW,hPanelLeftButtonAdauga));
        adaugaButton.setMinimumSize(new Dimension(wPanelLeftButtonAdauga-nPadButtonAdaugaW,hPanelLeftButtonAdauga));
        adaugaButton.setBorder(BorderFactory.createEmptyBorder());
        
        adaugaButton.loadImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "imageFile", ""), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "imageWidth", 10), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "imageHeight", 10), 
                (int)SmartBillPos.propertySkin.getProperty("labelButtonTicketeAdauga", "imagePad", 0));
        adaugaButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_adauga").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_adauga"):"Adauga");
        
        adaugaButton.setToolTipText("");
        adaugaButton.setFocusable(false);
        adaugaButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent eventB) {
                
               // Accepting goes through confirmAndClose, which may ask for confirmation first.
               confirmAndClose();                
            }
        });
        
        //layout
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);
        titlePanel.add(imageLabel);
        
        leftPanel.setLayout(null);
        leftPanel.add(numarTicketeLabel);
        leftPanel.add(ticketCountField);
        leftPanel.add(multiplySignLabel);
        leftPanel.add(taxLabel);
        leftPanel.add(taxText);
        leftPanel.add(discountLabel);
        leftPanel.add(discountText);
        leftPanel.add(restLabel);
        leftPanel.add(restValueLabel);
        
        bottomPanel.setLayout(new GridBagLayout());
        // Both buttons share row 0 with equal small weights, so extra width is split between the
        // two cells. The anchors then push cancel to the lower left and accept to the lower right.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        bottomPanel.add(cancelButton, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        bottomPanel.add(adaugaButton, gridBagConstraints);
        
        // The skin's testPanel flag paints each region in a fixed, distinct colour so its bounds
        // can be checked.
        if(SmartBillPos.propertySkin.testPanel){
            paddingPanel.setBackground(Color.yellow);
            leftPanel.setBackground(Color.BLACK);
            keypadPanel.setBackground(Color.RED);
            bottomPanel.setBackground(Color.ORANGE);
            mainPanel.setBackground(Color.GREEN);

            restValueLabel.setBackground(Color.ORANGE);
            cashierLabel.setBackground(Color.MAGENTA);
            sumValueLabel.setBackground(Color.BLUE);
            collectedValueLabel.setBackground(Color.BLUE);
            collectedLabel.setBackground(Color.PINK);
            
        }
        
        paddingPanel.setLayout(null);
        
        if(canEdit && balanceDue.compareTo(BigDecimal.ZERO)!=0){
            if(balanceDue.compareTo(bonTotal)==-1){
            }
        }
        
        
        // The main panel, like the title, left, padding and keypad panels, uses a null layout, so
        // children keep the bounds computed above.
        mainPanel.setLayout(null);
        mainPanel.add(titlePanel);
        mainPanel.add(paddingPanel);
        mainPanel.add(leftPanel);
        mainPanel.add(keypadPanel);
        mainPanel.add(bottomPanel);
                
        add(mainPanel);
        
        //actions taxText
        taxText.addKeyListener(new KeyAdapter() {
            String keyText;                        
            @Override
            public void keyReleased(KeyEvent ke) {
                recalculateTickets(false,0);
            }
        });
        
        // ticketCountField changed
        ticketCountField.addKeyListener(new KeyAdapter() {
            String keyText;                        
            @Override
            public void keyReleased(KeyEvent ke) {
                // A keyboard edit of the count clears canEdit before recalculating. From then on,
                // a price edit with both fields filled keeps the typed count instead of deriving
                // one. The keypad path does not clear it.
                canEdit=false;
                recalculateTickets(false,1);
            }
        });
        
        
        discountText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {                    
                // The total field records its value before each key and recalculates in total-only
                // mode after it, which empties price and count.
                previousTotalValue = BigDecimal.valueOf(discountText.getValueD());
            }
            @Override
            public void keyReleased(KeyEvent ke) {                    
                discountText.getText();
                previousTotalValue.compareTo(BigDecimal.valueOf(discountText.getValueD()));
                recalculateTickets(true,2);
            } 
        });
        
        
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {                        
                
                // On activation, a zero count with a nonzero total means the entry is total-only,
                // so focus moves to the total field.
                if(ticketCountField.getValueI()==0 && discountText.getValueD()!=0){
                    discountText.requestFocus();
                }
            }
        });
        
    }

	//~ Metode -----------------------------------------------------------------

	/*
	 * buildKeypad()
	 *
	 * Params:
	 * @wPanelRight - Width panel keypad
	 * @wBtn - width button
	 * @hBtn -height button
	 * @vPadBtn - vertical space between buttons
	 * @hPadBtn - horizontal space between buttons
	 *
	 * Comments:
	 * creates a numeric keypad, for operator input (value, quantity, ticket number)
	 *
	 */
	private void buildKeypad(int wPanelRight, int wBtn, int hBtn, int vPadBtn, int hPadBtn) {
		int hBtnCrt = 0;
		
		keypadPanel.setLayout(null);


		// x is the row and y the column counted from the right. Example: wPanelRight 300, wBtn 80
		// and hPadBtn 10 put columns 0, 1 and 2 at x 220, 130 and 40. Row 0, assigned 9, 8, 7,
		// therefore reads 7 8 9 from the left, and the last row reads backspace, 0, dot.
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				hBtnCrt = 0;
				SmartBillPosLabelButton btn = null;
				String styleComponent = "";
				String strCaption = "";

				switch (x) {
					case 0: {
						switch (y) { //7,8,9
							case 0: {
								// Each button field gets a new instance here. The listener matches
								// event sources against these fields, so they must not be
								// reassigned after the buttons are added.
								button9 = new SmartBillPosLabelButton();
								btn = button9;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_9").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_9"):"9";
								break;
							}

							case 1: {
								button8 = new SmartBillPosLabelButton();
								btn = button8;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_8").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_8"):"8";
								break;
							}

							case 2: {
								button7 = new SmartBillPosLabelButton();
								btn = button7;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_7").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_7"):"7";
								break;
							}
						}

						break;
					}

					case 1: {
						switch (y) { //4,5,6
							case 0: {
								button6 = new SmartBillPosLabelButton();
								btn = button6;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_6").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_6"):"6";
								break;
							}

							case 1: {
								button5 = new SmartBillPosLabelButton();
								btn = button5;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_5").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_5"):"5";
								break;
							}

							case 2: {
								button4 = new SmartBillPosLabelButton();
								btn = button4;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_4").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_4"):"4";
								break;
							}
						}

						break;
					}

					case 2: {
						switch (y) { //1,2,3
							case 0: {
								button3 = new SmartBillPosLabelButton();
								btn = button3;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_3").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_3"):"3";
								break;
							}

							case 1: {
								button2 = new SmartBillPosLabelButton();
								btn = button2;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_2").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_2"):"2";
								break;
							}

							case 2: {
								button1 = new SmartBillPosLabelButton();
								btn = button1;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_1").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_1"):"1";
								break;
							}
						}

						break;
					}

					case 3: {
						switch (y) { //.,0,backspace
							case 0: {
								dotButton = new SmartBillPosLabelButton();
								btn = dotButton;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_Dot").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_Dot"):".";
								break;
							}

							case 1: {
								button0 = new SmartBillPosLabelButton();
								btn = button0;
								styleComponent = "TicketeNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_0").length() > 0?SmartBillPos.resourceBundle.getString("SMBP.button_0"):"0";
								break;
							}

							case 2: {
								backspaceButton = new SmartBillPosLabelButton();
								btn = backspaceButton;
								// Backspace uses its own style key and has no caption.
								styleComponent = "TicketeBackspace";
								strCaption = "";
								break;
							}
						}

						break;
					}
				}

				// Keypad buttons are not focusable, so pressing one leaves focus on the entry
				// field that handleKeyTyped and handleBackspace look for.
				btn.setFocusable(false);
				// The vertical position adds one button height plus padding per row. Example: row
				// 2 with hBtn 50 and vPadBtn 6 sits at 6 + 2*56 = 118.
				btn.setBounds(
						wPanelRight - (wBtn * (y + 1)) - (y > 0?(y * hPadBtn):0),
						vPadBtn +
						(x * (hBtn +
									vPadBtn)), //x = rand, y = coloana
						wBtn, hBtn);

				btn.setBorder(BorderFactory.createEmptyBorder());

				btn.applyLabelStyle(styleComponent);

				TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageWidth", "0"), wBtn);
				int nImageHeight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageHeight", "0"), hBtn);

				// The image is loaded at nImageHeight in both dimensions, so it is square.
				btn.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (Integer) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imagePad", 0));
				btn.setText(strCaption);
				btn.setToolTipText("");
				btn.setHorizontalTextPosition(SwingConstants.CENTER);
				// Each button gets its own listener, but every listener routes by comparing the
				// pressed component against the button fields. Digits and the dot go to
				// handleKeyTyped, and backspace goes to handleBackspace.
				btn.addMouseListener(new MouseAdapter() {
							@Override
							public void mousePressed(MouseEvent e) {
								if (e.getComponent() == button7) {
									handleKeyTyped(e, '7');
								} else if (e.getComponent() == button8) {
									handleKeyTyped(e, '8');
								} else if (e.getComponent() == button9) {
									handleKeyTyped(e, '9');
								} else if (e.getComponent() == button4) {
									handleKeyTyped(e, '4');
								} else if (e.getComponent() == button5) {
									handleKeyTyped(e, '5');
								} else if (e.getComponent() == button6) {
									handleKeyTyped(e, '6');
								} else if (e.getComponent() == button1) {
									handleKeyTyped(e, '1');
								} else if (e.getComponent() == button2) {
									handleKeyTyped(e, '2');
								} else if (e.getComponent() == button3) {
									handleKeyTyped(e, '3');
								} else if (e.getComponent() == dotButton) {
									handleKeyTyped(e, '.');
								} else if (e.getComponent() == backspaceButton) {
									handleBackspace(e);
								} else if (e.getComponent() == button0) {
									handleKeyTyped(e, '0');
								}
							}
					});

				keypadPanel.add(btn);
			}
		}
	}

	/**
	 * Recomputes the model from the fields. onlyTotal takes the typed total as given. Otherwise
	 * the filled fields choose the case, and scapeInput names the field being edited (0 price, 1
	 * count, 2 total) so setTextValues does not rewrite it. The remaining amount ends as amountDue
	 * minus the ticket total.
	 */
	private boolean recalculateTickets(boolean onlyTotal, int scapeInput) {
		boolean validare = false; //validarea sumelor - TRUE invalid
		boolean isSupraIncasat = false;
		BigDecimal nrTickete = BigDecimal.ZERO;
		BigDecimal valTickete = BigDecimal.ZERO;
		BigDecimal valTotTickete = BigDecimal.ZERO;
		BigDecimal iRest = BigDecimal.ZERO;

		BigDecimal sumaPlata = amountPaid;
		BigDecimal valoareBon = bonTotal;
		BigDecimal sumaPentruPlata = amountDue;

		int type = ((taxText.getText().isEmpty()?0:2) + (ticketCountField.getText().isEmpty()?0:1));
		String strRest = "";

		if (onlyTotal) {
			// Total-only. The text computed against bonTotal is shown first, then replaced,
			// because ticketTotal and restAmount are reset from amountDue and setTextValues
			// rewrites the row. Example: amount due 47.50 and a total of 50 end up showing 2.50 as
			// an overpayment. Price and count are cleared, while cardAmount and cashAmount keep
			// their values.
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());

			//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
			restAmount = valoareBon.subtract(valTotTickete);

			//daca restul e <0, atunci avem supraincasare
			isSupraIncasat = restAmount.compareTo(BigDecimal.ZERO) < 0;
			strRest = TorveNix.formatDecimal(isSupraIncasat?restAmount.abs().doubleValue():restAmount.doubleValue());

			//resetez valorile intiale pentru numar bilete si suma ticket
			ticketCountField.setText("");
			taxText.setText("");
			
			restValueLabel.setText(strRest);
			
			ticketTotal = BigDecimal.valueOf(discountText.getValueD());
			restAmount = amountDue.subtract(ticketTotal);		
			setTextValues(scapeInput);
			
			return validare; //on true NU se poate accepta
		}

		//in functie de campurile completate, se alege tipul de calcul
		//0-empty, ignore - iesire
		//1-numar bilete
		//2-val tickete
		//3-val ticket + nr bilete
		switch (type) {
			// With both price and count empty nothing is recomputed, and the displayed values stay
			// as they were.
			case 0:
				return validare; //on true NU se poate accepta

			case 1: {
				// Count only. Example: count 3 with ticketValue 10 writes 10 into the price field
				// and gives a total of 30. When the price field is the one being edited
				// (scapeInput 0), the price stays zero, so the total becomes zero.
				nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
				if (scapeInput != 0) {
					//daca se pleaca de la numar bilete, atunci se ia valoare pentru ticket folosita in tranzactie
					valTickete = ticketValue;
					taxText.setText(TorveNix.formatDecimal(valTickete.doubleValue()));
				}

				break;
			}

			case 2: {
				// Price only. The rounded-down quotient is taken as an absolute value, so a
				// negative amount due still yields a non-negative count. Example: amount due 47.50
				// at price 10 gives 4; with scapeInput 1 the count stays 0. A zero price together
				// with a zero ticketValue makes divide throw ArithmeticException.
				valTickete = BigDecimal.valueOf(taxText.getValueD());

				//daca valoarea introdusa e 0, se foloseste valoarea pentru un ticket din tranzactie
				valTickete =
						(valTickete.compareTo(BigDecimal.ZERO) == 0) ?
						valTickete.add(ticketValue) : valTickete.add(BigDecimal.ZERO);

				if (scapeInput != 1) {
					//doar daca se pleaca de la valoare tax sau suma de plata, se calculeaza cate bilete se pot lua cu suma
					//care trebuie platita, la valoarea tax pentru ticket
					nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN).abs();

					ticketCountField.setText(nrTickete.stripTrailingZeros().toPlainString());
				}

				break;
			}

			case 3: {
				valTickete = BigDecimal.valueOf(taxText.getValueD());
				nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());

				// Both fields filled. A count is derived only while the price is edited, canEdit
				// holds and the price is nonzero: 0 when the amount due is zero or negative,
				// otherwise the rounded-down quotient raised to at least 1. Example: 47.50 at 20
				// gives 2, and at 60 gives 1. In every other case the typed count is kept.
				if ((scapeInput == 0) && (canEdit) &&
						(valTickete.compareTo(BigDecimal.ZERO) != 0)) {

					//suma de plata invalida, nu se iau bilete
					if (sumaPentruPlata.signum() <= 0) {
						nrTickete = BigDecimal.ZERO;
					} else {
						nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
						nrTickete = nrTickete.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ONE : nrTickete;
					}
				}

				break;
			}
			
			default: {
				break;
			}
		}

		// Writing the model before setTextValues keeps restAmount equal to amountDue minus
		// ticketTotal. Example: count 4 at 10 against an amount due of 47.50 leaves 7.50 to
		// collect.
		valTotTickete = nrTickete.multiply(valTickete);
		
		cashAmount = nrTickete;
		ticketTotal = valTotTickete;
		cardAmount = valTickete;
		
		//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
		restAmount = amountDue.subtract(ticketTotal);
				
		// Passing scapeInput on lets the field being typed in keep its own text and caret.
		setTextValues(scapeInput);
		
		// No path in this method sets validare, so it returns false. Callers such as
		// handleKeyTyped treat true as invalid.
		return validare;
	}

	/*
	 * validateAndShowRest()
	 *
	 * Params:
	 * @onlyTotal - true for only value, or false for 0 rest
	 * @showMsj - true show warning(ask confirmation) for total input verify
	 * @scapeInput - (0-ticketCount, 1-ticket value, 2-total value)
	 *
	 * Comments:
	 * validate values by calculating total, and validate input based on total against total paid
	 * give warning if input are not ok
	 *
	 */
	@Deprecated private boolean validateAndShowRest(boolean onlyTotal, boolean showMsj, int scapeInput) {
		// Works like recalculateTicketsWithMessage except that the amount to cover is amountDue.
		// It writes only the displayed texts and leaves the model fields unchanged.
		boolean validare = false; //validarea sumelor - TRUE invalid
		boolean isSupraIncasat = false;
		BigDecimal nrTickete = BigDecimal.ZERO;
		BigDecimal valTickete = BigDecimal.ZERO;
		BigDecimal valTotTickete = BigDecimal.ZERO;
		BigDecimal rest = BigDecimal.ZERO;

		BigDecimal sumaPlata = amountPaid;
		BigDecimal valoareBon = bonTotal;
		BigDecimal sumaPentruPlata = amountDue;

		int type = ((taxText.getText().isEmpty()?0:2) + (ticketCountField.getText().isEmpty()?0:1));
		String strRest = "";

		// Total-only. The remaining amount is bonTotal less the typed total, shown without sign,
		// and price and count are cleared.
		if (onlyTotal) {
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());

			//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
			rest = valoareBon.subtract(valTotTickete);

			//daca restul e <0, atunci avem supraincasare
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			strRest = TorveNix.formatDecimal(isSupraIncasat?rest.abs().doubleValue():rest.doubleValue());

			//resetez valorile intiale pentru numar bilete si suma ticket
			ticketCountField.setText("");
			taxText.setText("");
			restValueLabel.setText(strRest);
		} else {
			//in functie de campurile completate, se alege tipul de calcul
			//0-empty, ignore - iesire
			//1-numar bilete
			//2-val tickete
			//3-val ticket + nr bilete
			switch (type) {
				case 0:
					return validare; //on true NU se poate accepta

				case 1: {
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());

					if (scapeInput != 0) {
						//daca se pleaca de la numar bilete, atunci se ia valoare pentru ticket folosita in tranzactie
						valTickete = ticketValue;
						taxText.setText(TorveNix.formatDecimal(valTickete.doubleValue()));
					}

					break;
				}

				case 2: {
					valTickete = BigDecimal.valueOf(taxText.getValueD());

					//daca valoarea introdusa e 0, se foloseste valoarea pentru un ticket din tranzactie
					valTickete =
							(valTickete.compareTo(BigDecimal.ZERO) == 0) ?
							valTickete.add(ticketValue) : valTickete.add(BigDecimal.ZERO);

					if (scapeInput != 1) {
						//doar daca se pleaca de la valoare tax sau suma de plata, se calculeaza cate bilete se pot lua cu suma
						//care trebuie platita, la valoarea tax pentru ticket
						nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);

						ticketCountField.setText(nrTickete.stripTrailingZeros().toPlainString());
					}

					break;
				}

				case 3: {
					valTickete = BigDecimal.valueOf(taxText.getValueD());
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());

					// With both fields filled and the price edited, the count becomes 1 when the
					// price exceeds amountDue or when amountDue exceeds cardAmount; otherwise it
					// is the rounded-down quotient. Example: amountDue 47.50 at price 60 gives 1.
					if ((scapeInput == 0) && (canEdit) &&
							(valTickete.compareTo(BigDecimal.ZERO) != 0)) {
						if (valTickete.compareTo(sumaPentruPlata) == 1) {
							nrTickete = BigDecimal.ONE; //plateste numai cu 1 bilet
						}
						else if (sumaPentruPlata.compareTo(cardAmount) == 1) {
							nrTickete = BigDecimal.ONE;
						} else {
							nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
						}
					}

					if (scapeInput != 0) {
						taxText.setText(valTickete.toPlainString());
					}

					if (scapeInput != 1) {
						ticketCountField.setText((nrTickete.compareTo(BigDecimal.ZERO) == 0) ?
								BigDecimal.ONE.stripTrailingZeros().toPlainString() :
								nrTickete.stripTrailingZeros().toPlainString());
					}

					break;
				}
				
				default: {
					break;
				}
			}


			// The remaining amount is taken from bonTotal, and amountPaid is subtracted as well
			// when canEdit holds and balanceDue is nonzero and below bonTotal.
			valTotTickete = nrTickete.multiply(valTickete);

			//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
			if (canEdit && (balanceDue.compareTo(bonTotal) == -1) &&
					(balanceDue.compareTo(BigDecimal.ZERO) != 0)) {
				rest = valoareBon.subtract(sumaPlata).subtract(valTotTickete);
			} else {
				rest = valoareBon.subtract(valTotTickete);
			}

			//daca restul e <0, atunci avem supraincasare
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;

			//se verifica validitatea suma ticketelor, si trimiterea la rest
			validare = isSupraIncasat && (valTotTickete.abs().compareTo(BigDecimal.ZERO) > 0) &&
					(rest.abs().compareTo(valTickete.abs()) >= 0);
			validare = false;

			strRest = TorveNix.formatDecimal(isSupraIncasat?rest.abs().doubleValue():rest.doubleValue());
			discountText.setText(TorveNix.formatDecimal(valTotTickete.doubleValue()));
			restValueLabel.setText(strRest);
		}

		// Label text and colour follow the sign of the remaining amount as in
		// recalculateTicketsWithMessage. Here the warning's single button uses the button_no text.
		restLabel.setFontColor((isSupraIncasat?errorColor:okColor));
		restValueLabel.setFontColor((isSupraIncasat?errorColor:okColor));
		restLabel.setText((isSupraIncasat?SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat"):SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat")));
		restLabel.repaint();
		restValueLabel.repaint();

		if (showMsj && validare) {
			new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, parentDialog,
				SmartBillPos.resourceBundle.getString("SMBP.info_title_ticket"),
				SmartBillPos.resourceBundle.getString("SMBP.ticket_suma_mare").replace("[SMBP.SUMA_MARE]", taxText.getText()), "",
				SmartBillPos.resourceBundle.getString("SMBP.button_no"));
		}

		return validare;
	}
}
