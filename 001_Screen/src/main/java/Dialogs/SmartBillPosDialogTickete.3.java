package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SmartBillPosDialogTickete extends JDialog {
	JDialog parentDialog = null;
	BigDecimal previousTotalValue = BigDecimal.valueOf(0.0);
	BigDecimal balance = BigDecimal.valueOf(0.0);
	BigDecimal extraAmount = BigDecimal.valueOf(0.0);
	BigDecimal lastTicketPrice = BigDecimal.valueOf(0.0);
	BigDecimal billValue = BigDecimal.ZERO;
	BigDecimal paidAmount = BigDecimal.ZERO;
	BigDecimal partialAmount = BigDecimal.ZERO;
	String previousCountText = "";
	SmartBillPosLabelImage imageLabel = new SmartBillPosLabelImage();
	SmartBillPosPanel leftPanel = new SmartBillPosPanel();

	SmartBillPosText ticketCountField = new SmartBillPosText();
	SmartBillPosText taxText = new SmartBillPosText();
	SmartBillPosText discountText = new SmartBillPosText();
	SmartBillPosLabel restLabel = new SmartBillPosLabel();
	SmartBillPosLabel restValueLabel = new SmartBillPosLabel();

	BigDecimal defaultTicketValue = BigDecimal.valueOf(0.0);
	int result = 0;
	Color okColor = Color.GREEN;
	Color errorColor = Color.RED;
	boolean confirmOverpayment = true;
	int initialTicketCount;
	BigDecimal initialTicketPrice;
	BigDecimal initialTicketsValue;
	boolean canEdit = true;						// Proprietatea dupa care se decide modificarea valorilor inregistrate deja
	boolean readOnly = false;
	// Valorile pentru setarea textFildurilor
	BigDecimal amountDue;						// Rest de incasat primit la deschidere
	BigDecimal ticketTotal;						// Valoare tichete
	BigDecimal cardAmount;						// Pret tichet
	BigDecimal cashAmount;						// Numar tichete
	BigDecimal restAmount;						// Rest de incasat minus valoarea tichetelor

	public SmartBillPosDialogTickete(JFrame parent, BigDecimal restDeIncasat, int oldNumarTickete, BigDecimal oldPretTicket, BigDecimal oldValoareTickets, boolean canEdit) {
		super(parent, true);
		parentDialog = this;
		
		// Accepting a comma keeps the text parseable by the BigDecimal getters.
		taxText.setReplaceCommaWithDot(true);
		discountText.setReplaceCommaWithDot(true);
		
		// Escape closes without setting result, so getAnswer stays 0.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
		});

		// Parametrii dialogului
		Dimension parentSize = new Dimension(0, 0);
		if (parent != null) {
			parentSize = parent.getSize();
		}

		// Valorile default si panelul din stanga
		initValues(restDeIncasat, oldNumarTickete, oldPretTicket, oldValoareTickets, canEdit);
		// -1 matches none of the skip codes, so every field is written.
		setTextValues(-1);
		initLayout(parentSize);

		// Preferintele dialogului
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Bounds are read after initLayout so centring uses the final size.
		Rectangle rct = getBounds();
		SmartBillPosDialogUtils.setDialogLocation(this, rct, parent.getContentPane(), "center-center");
		SmartBillPosDialogUtils.applyDialogSettings(this, true);
		SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0)).intValue());
	}

	/**
	 * 1 only after a confirmed close through confirmAndClose, otherwise 0.
	 */
	public int getAnswer() {
		return result;
	}

	void handleBackspace(MouseEvent e){
		SmartBillPosText textField = new SmartBillPosText();
		if ( ticketCountField.hasFocus() ) {
			textField = ticketCountField;
		} else if ( taxText.hasFocus() ) {
			textField = taxText;
		} else if ( discountText.hasFocus() ) {
			textField = discountText;
		}
		// With no field focused, textField is a fresh unfocused instance and the press only beeps.
		if ( textField.hasFocus() )  {
			previousTotalValue = BigDecimal.valueOf(discountText.getValueD());
			
			int nCaretPos = textField.getCaretPosition();
			int selStart = textField.getSelectionStart();
			int selEnd = textField.getSelectionEnd();
			String str = textField.getText();
			
			// Nothing to delete when the caret is at the start and nothing is selected.
			if (nCaretPos == 0 && selEnd > selStart == false) {
				return;
			}
			
			// A selection is removed as a whole and the caret goes to its start; otherwise the
			// character before the caret is removed.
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
			
			textField.setText(str);
			textField.setCaretPosition(nCaretPos);
			
			if (discountText.hasFocus() );
			// Count edits recompute with the count kept as typed; total edits recompute from the
			// total alone.
			if ( ticketCountField.hasFocus() ) {
                recalculateTickets( false, 1 );
            } else { 
                recalculateTickets( discountText.hasFocus(), discountText.hasFocus() ? 2 : 0 );
            }

			
		} else {
			getToolkit().beep();
			e.consume();
		}
	}

	void handleKeyTyped(MouseEvent e, char ch){
		previousTotalValue = BigDecimal.valueOf(discountText.getValueD());
		previousCountText = ticketCountField.getText();
		if ( ticketCountField.hasFocus() ){
			// The key is delivered as a synthetic KEY_TYPED event from the focused field.
			e.getComponent().getParent().dispatchEvent(new KeyEvent(ticketCountField, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			// A true result rolls the count back to its text before the key and recomputes.
			if ( recalculateTickets( false, 1 ) ) {
				ticketCountField.setText(previousCountText);
				recalculateTickets( false, 1 );
			}
		} else if ( taxText.hasFocus() ) {
			e.getComponent().getParent().dispatchEvent(new KeyEvent(taxText, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			recalculateTickets( false, 0 );
		} else if ( discountText.hasFocus() ) {
			e.getComponent().getParent().dispatchEvent(new KeyEvent(discountText, KeyEvent.KEY_TYPED, 0L, 0, 0, ch));
			// While the total has any text, count and price cannot be edited.
			ticketCountField.setEnabled(discountText.getText().length() == 0);
			taxText.setEnabled(discountText.getText().length() == 0);
			recalculateTickets( true, 2 );
		} else {
			getToolkit().beep();
			e.consume();
		}

	}
	public int getNumarTickete() {
		// Empty text reads as 0; non-numeric text throws NumberFormatException.
		return new Integer(ticketCountField.getText().length()>0 ?ticketCountField.getText():"0");
	}

	public BigDecimal getPretTickete() {
		return new BigDecimal(taxText.getText().length()==0?"0.00":taxText.getText());
	}

	public BigDecimal getValoareTickete() {
		String strValoareTotala = discountText.getText();
		// Spaces are stripped before parsing, e.g. "1 234.50" becomes 1234.50.
		strValoareTotala = strValoareTotala.replace(" ", "");
		if (strValoareTotala.length()==0) {
			strValoareTotala = "0";
		}
		return new BigDecimal(strValoareTotala);
	}

	public BigDecimal getValoareRest() {
		String strValoareRest = restValueLabel.getText();
		strValoareRest = strValoareRest.replace(" ", "");
		// Unlike the other getters, empty text is not mapped to zero and throws.
		return new BigDecimal(strValoareRest);
	}

	// nTip == 0: totalul se calculeaza din numar si pret; altfel din valoarea introdusa
	@Deprecated
	private void updateTotals(int nTip) {
		if (nTip == 0) {
			// The previous total is added back before the new one is taken off, so re-entering the
			// same value leaves the balance unchanged. Example: balance 40 after a total of 60
			// becomes 100, then 40 again.
			balance = balance.add(previousTotalValue);
			int n = ticketCountField.getValueI();
			BigDecimal p = BigDecimal.valueOf(taxText.getValueD());
			double vt = discountText.getValueD();
			// A typed total with no price is left untouched.
			if (vt != 0.0 && p.doubleValue() == 0.0) {
				return;
			}
			String strTotal = "";
			String strRest = "";
			if (p.multiply(BigDecimal.valueOf(n)).doubleValue() != 0.0) {
				p = p.multiply(BigDecimal.valueOf(n));
				strTotal = p.toString();
				strRest = TorveNix_2.formatAmount(balance.subtract(p).doubleValue());
				balance = balance.subtract(p);
			} else {
				strTotal = "0.00";
				strRest = TorveNix_2.formatAmount(balance.doubleValue());
			}
			discountText.setText(strTotal);
			restValueLabel.setText(strRest);
			// Only a strictly positive balance gets the ok colour here; zero shows the error
			// colour.
			restLabel.setFontColor(balance.doubleValue() > 0.0 ? okColor : errorColor);
			restValueLabel.setFontColor(balance.doubleValue() > 0.0 ? okColor : errorColor);
			restLabel.repaint();
			restValueLabel.repaint();
		} else {
			balance = balance.add(previousTotalValue);
			ticketCountField.setText("");
			taxText.setText("");
			String strRest = "";
			double vt = discountText.getValueD();
			strRest = TorveNix_2.formatAmount(balance.subtract(BigDecimal.valueOf(vt)).doubleValue());
			restValueLabel.setText(strRest);
			if (vt == 0.0) {
				restValueLabel.setText(strRest);
				// Clearing the total refills the price with the last price, or the default if none
				// was set.
				if (lastTicketPrice.compareTo(BigDecimal.valueOf(0.0)) == 0) {
					lastTicketPrice = defaultTicketValue;
				}
				taxText.setText(lastTicketPrice.doubleValue() != 0.0 ? lastTicketPrice.toString() : "");
			}
			balance = balance.subtract(BigDecimal.valueOf(vt));
			restLabel.setFontColor(balance.doubleValue() > 0.0 ? okColor : errorColor);
			restValueLabel.setFontColor(balance.doubleValue() > 0.0 ? okColor : errorColor);
			restLabel.repaint();
			restValueLabel.repaint();
		}
	}

	@Deprecated
	private boolean recalculateTicketsWithMessage(boolean onlyTotal, boolean showMsj, int scapeInput) {
		boolean validare = false;
		boolean isSupraIncasat = false;
		BigDecimal nrTickete = BigDecimal.ZERO;
		BigDecimal valTickete = BigDecimal.ZERO;
		BigDecimal valTotTickete = BigDecimal.ZERO;
		BigDecimal rest = BigDecimal.ZERO;
		BigDecimal sumaPlata = paidAmount;
		BigDecimal valoareBon = billValue;
		// The partial amount is used only when editable and 0 < partial < bill; otherwise the
		// whole bill is used.
		BigDecimal sumaPentruPlata = canEdit && partialAmount.compareTo(billValue) == -1
				? partialAmount.compareTo(BigDecimal.ZERO) == 0 ? billValue : partialAmount : billValue;
		// 1 = numar completat, 2 = pret completat, 3 = ambele
		int type = (taxText.getText().isEmpty() ? 0 : 2) + (ticketCountField.getText().isEmpty() ? 0 : 1);
		String strRest = "";
		if (onlyTotal) {
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());
			rest = valoareBon.subtract(valTotTickete);
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			// Overpayment is shown as a positive number; the label text and colour carry the sign.
			strRest = TorveNix_2.formatAmount(isSupraIncasat ? rest.abs().doubleValue() : rest.doubleValue());
			ticketCountField.setText("");
			taxText.setText("");
			restValueLabel.setText(strRest);
		} else {
			switch (type) {
				case 0:
					return validare;
				case 1:
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
					if (scapeInput != 0) {
						valTickete = defaultTicketValue;
						taxText.setText(TorveNix_2.formatAmount(valTickete.doubleValue()));
					}
					break;
				case 2:
					valTickete = BigDecimal.valueOf(taxText.getValueD());
					valTickete = valTickete.compareTo(BigDecimal.ZERO) == 0 ? valTickete.add(defaultTicketValue)
							: valTickete.add(BigDecimal.ZERO);
					if (scapeInput != 1) {
						// The count is rounded down: due 100 at price 30 gives 3. A zero price is
						// first replaced by the default; if that is also zero, divide throws
						// ArithmeticException.
						nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
						ticketCountField.setText(nrTickete.stripTrailingZeros().toPlainString());
					}
					break;
				case 3:
					valTickete = BigDecimal.valueOf(taxText.getValueD());
					nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
					if (scapeInput == 0 && canEdit && valTickete.compareTo(BigDecimal.ZERO) != 0) {
						// A price larger than the amount to pay still yields one ticket.
						nrTickete = valTickete.compareTo(sumaPentruPlata) == 1 ? BigDecimal.ONE
								: sumaPentruPlata.compareTo(billValue) == 1 ? BigDecimal.ONE
								: sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
					}
					if (scapeInput != 0) {
						taxText.setText(valTickete.toPlainString());
					}
					if (scapeInput != 1) {
						// A computed count of zero is shown as 1.
						ticketCountField.setText(nrTickete.compareTo(BigDecimal.ZERO) == 0
								? BigDecimal.ONE.stripTrailingZeros().toPlainString()
								: nrTickete.stripTrailingZeros().toPlainString());
					}
					break;
				default:
					break;
			}
			valTotTickete = nrTickete.multiply(valTickete);
			// With a partial payment, the amount already paid is also taken from the rest.
			if (canEdit && partialAmount.compareTo(billValue) == -1 && partialAmount.compareTo(BigDecimal.ZERO) != 0) {
				rest = valoareBon.subtract(sumaPlata).subtract(valTotTickete);
			} else {
				rest = valoareBon.subtract(valTotTickete);
			}
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			validare = isSupraIncasat && valTotTickete.abs().compareTo(BigDecimal.ZERO) > 0
					&& rest.abs().compareTo(valTickete.abs()) >= 0;
			validare = false;
			strRest = TorveNix_2.formatAmount(isSupraIncasat ? rest.abs().doubleValue() : rest.doubleValue());
			discountText.setText(TorveNix_2.formatAmount(valTotTickete.doubleValue()));
			restValueLabel.setText(strRest);
		}
		restLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restValueLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restLabel.setText(isSupraIncasat ? SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat")
				: SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat"));
		restLabel.repaint();
		restValueLabel.repaint();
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
		return getChangeFlag(0, false) + getChangeFlag(1, false) + getChangeFlag(2, false) != 0;
	}

	// type: 0 = pret, 1 = numar, 2 = valoare; rezultat diferit de 0 daca valoarea s-a schimbat
	private int getChangeFlag(int type, boolean isChange) {
		// With no earlier values (price + value + count sum to zero), price and count report a
		// change unless read-only, and value never does.
		if (initialTicketPrice.add(initialTicketsValue).add(new BigDecimal(initialTicketCount)).compareTo(BigDecimal.ZERO) == 0) {
			return readOnly ? 0 : type == 2 ? 0 : 1;
		}
		if (isChange) {
			return 1;
		}
		switch (type) {
			case 0:
				// A non-zero compareTo result (-1 or 1) means changed, and an empty field counts
				// as changed. Non-numeric text throws NumberFormatException.
				return taxText.getText().isEmpty() ? 1 : new BigDecimal(taxText.getText()).compareTo(initialTicketPrice);
			case 1:
				return ticketCountField.getText().isEmpty() ? 1 : initialTicketCount == 0 ? 0
						: new Integer(ticketCountField.getText()).compareTo(Integer.valueOf(initialTicketCount));
			case 2:
				return discountText.getText().isEmpty() ? 1
						: initialTicketsValue.compareTo(BigDecimal.ZERO) == 0 ? 0
						: BigDecimal.valueOf(discountText.getValueD()).compareTo(initialTicketsValue);
			default:
				return 0;
		}
	}

	private void confirmAndClose() {
		String text = restLabel.getText();
		// Cand se da rest, se cere confirmarea utilizatorului
		if (confirmOverpayment && text.equalsIgnoreCase(SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat"))) {
			SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
					(SmartBillPosMainFrame) getParent(), SmartBillPos.resourceBundle.getString("SMBP.info_title_ticket"),
					SmartBillPos.resourceBundle.getString("SMBP.ticket_suma_mare").replace("[SMBP.SUMA_MARE]", taxText.getText()),
					SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
			// An answer other than 1 keeps the dialog open with result unchanged.
			if (dlg.getAnswer() == 1) {
				result = 1;
				dispose();
				return;
			}
			return;
		}
		// With no tickets, the price is cleared so getPretTickete returns 0.00.
		if (ticketCountField.getValueI() == 0) {
			taxText.setText("");
		}
		result = 1;
		dispose();
	}

	private void initValues(BigDecimal bgRestDeIncasat, int nOldNumarTickete, BigDecimal bgOldPretTickete,
			BigDecimal bgOldValoareTickete, boolean canEdit) {
		// A count is suggested only when something is still due and the earlier ticket value does
		// not exceed it.
		boolean deSugerat = bgRestDeIncasat.signum() > 0 && bgOldValoareTickete.compareTo(bgRestDeIncasat) <= 0;
		boolean totalOnly = false;
		amountDue = bgRestDeIncasat;
		Window w = SwingUtilities.windowForComponent(this);
		// The dialog's owner is its parent, so the frame passed to the constructor must be a
		// SmartBillPosMainFrame or this cast throws.
		defaultTicketValue = ((SmartBillPosMainFrame) w).getSmartBillPosMain().getTicketValue();
		// A missing or zero configured ticket value falls back to the skin property, which
		// defaults to "0.00".
		if (defaultTicketValue == null || defaultTicketValue.compareTo(BigDecimal.valueOf(0.0)) == 0) {
			defaultTicketValue = new BigDecimal((String) SmartBillPos.propertySkin.getValue("dialogTickete", "panelLeftTextValoareTicketeFontText", "0.00"));
		}
		// Fara valori anterioare se sugereaza numarul de tichete din pretul implicit
		if (bgOldValoareTickete.compareTo(BigDecimal.ZERO) == 0 && bgOldPretTickete.compareTo(BigDecimal.ZERO) == 0
				&& nOldNumarTickete == 0 && defaultTicketValue.compareTo(BigDecimal.ZERO) != 0) {
			bgOldPretTickete = defaultTicketValue;
			if (!deSugerat) {
				nOldNumarTickete = 0;
			} else if (partialAmount.compareTo(BigDecimal.ZERO) == 0) {
				// Count comes from amount due / price at scale 3, then intValue truncates.
				// Example: due 100, price 30 gives 3.333, so 3 tickets worth 90 and a rest of 10.
				// Due 20, price 30 gives 0, so it is raised to 1 and the rest is -10.
				nOldNumarTickete = amountDue.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				restAmount = amountDue.subtract(bgOldValoareTickete);
			} else {
				if (partialAmount.compareTo(billValue) == 1) {
					partialAmount = billValue;
				}
				nOldNumarTickete = amountDue.divide(bgOldPretTickete, 3, RoundingMode.HALF_EVEN).intValue();
				if (nOldNumarTickete <= 0) {
					nOldNumarTickete = 1;
				}
				bgOldValoareTickete = bgOldPretTickete.multiply(BigDecimal.valueOf(nOldNumarTickete));
				restAmount = restAmount.subtract(bgOldValoareTickete);
			}
		}
		// totalOnly holds when price plus count is zero. Then the passed total is kept; otherwise
		// the total is recomputed as price × count.
		totalOnly = bgOldPretTickete.add(new BigDecimal(nOldNumarTickete)).compareTo(BigDecimal.ZERO) == 0;
		ticketTotal = bgOldValoareTickete;
		cardAmount = bgOldPretTickete;
		cashAmount = new BigDecimal(nOldNumarTickete);
		this.canEdit = canEdit;
		readOnly = !canEdit;
		if (!totalOnly) {
			ticketTotal = cardAmount.multiply(cashAmount);
		}
		// restAmount is recomputed here whatever the branches above set, so it always equals
		// amountDue minus ticketTotal.
		restAmount = amountDue.subtract(ticketTotal);
		initialTicketPrice = cardAmount;
		initialTicketsValue = ticketTotal;
		initialTicketCount = nOldNumarTickete;
	}

	// scapeInput: campul care nu se rescrie (0 = pret, 1 = numar, 2 = toate)
	private void setTextValues(int scapeInput) {
		// The rest is always displayed without a sign; the label switches between amount to
		// collect and change to give.
		String strRest = TorveNix_2.formatAmount(restAmount.signum() < 0 ? restAmount.negate().doubleValue() : restAmount.doubleValue());
		boolean isSupraIncasat = restAmount.signum() < 0;
		// scapeInput 2 refreshes only the rest, leaving all three fields as typed.
		if (scapeInput != 2) {
			if (scapeInput != 0) {
				taxText.setText(cardAmount.toString());
			}
			if (scapeInput != 1) {
				ticketCountField.setText(cashAmount.stripTrailingZeros().toPlainString());
			}
			discountText.setText(TorveNix_2.formatAmount(ticketTotal.doubleValue()));
		}
		restValueLabel.setText(strRest);
		restLabel.setText(SmartBillPos.resourceBundle.getString(isSupraIncasat ? "SMBP.rest_de_acordat" : "SMBP.rest_de_incasat"));
		restLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restValueLabel.setFontColor(isSupraIncasat ? errorColor : okColor);
		restLabel.repaint();
		restValueLabel.repaint();
	}

}
