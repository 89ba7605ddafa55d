package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * Dialog for paying with tickets: the operator enters a ticket count, a value per ticket or a
 * total, and the rest against the amount due is shown.
 */
public class SmartBillPosDialogTickete extends JDialog {
	//~ Instance fields --------------------------------------------------------
	JDialog parentDialog = null;

	BigDecimal ticketTotal; //valoarea totala a ticketelor calculata
	BigDecimal previousTotalValue = BigDecimal.valueOf(0.0);
	BigDecimal amountDue; //suma pentru plata
	BigDecimal amountCollected = BigDecimal.valueOf(0.0);
	BigDecimal amountTendered = BigDecimal.valueOf(0.0);

	BigDecimal bonTotal = BigDecimal.ZERO;
	BigDecimal cardAmount; //valoarea unui ticket folosita in calcul
	BigDecimal cashAmount; //numarul de tickete calculat
	BigDecimal amountPaid = BigDecimal.ZERO;
	BigDecimal balanceDue = BigDecimal.ZERO;
	BigDecimal restAmount;

	SmartBillPosText ticketCountField = new SmartBillPosText();
	SmartBillPosText taxText = new SmartBillPosText();
	SmartBillPosText discountText = new SmartBillPosText();
	SmartBillPosLabel restLabel = new SmartBillPosLabel();
	SmartBillPosLabel restValueLabel = new SmartBillPosLabel();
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

	BigDecimal ticketValue = BigDecimal.valueOf(0.0); //valoarea implicita pentru un ticket
	Color okColor = Color.GREEN;
	Color errorColor = Color.RED;
	boolean canEdit = true;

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
		
		// Null layout, so the setBounds calls below are absolute pixel positions inside
		// keypadPanel.
		keypadPanel.setLayout(null);


		// x is the row (0..3) and y the column (0..2); columns are counted from the right edge, so
		// y=0 is the rightmost button.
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
								// Each field gets a fresh instance that replaces its initializer;
								// the mouse listener compares against these fields, so they must
								// hold the buttons actually added to the panel.
								button9 = new SmartBillPosLabelButton();
								btn = button9;
								styleComponent = "TicketeNumeric";
								// An empty caption resource falls back to the literal digit; a
								// missing key makes getString throw MissingResourceException.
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
								// Backspace has no caption; its look comes only from the
								// "TicketeBackspace" skin image.
								styleComponent = "TicketeBackspace";
								strCaption = "";
								break;
							}
						}

						break;
					}
				}

				// Not focusable, so pressing a keypad button does not take focus away from the
				// input field being typed into.
				btn.setFocusable(false);
				// Example with wPanelRight=300, wBtn=80, hPadBtn=5: y=0 gives left 220, y=1 gives
				// 135, y=2 gives 50. Top is vPadBtn + x*(hBtn+vPadBtn), so row 0 reads 7 8 9 from
				// left to right.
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

				btn.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (Integer) SmartBillPos.propertySkin.getValue("labelButton" + styleComponent, "imagePad", 0));
				btn.setText(strCaption);
				btn.setToolTipText("");
				btn.setHorizontalTextPosition(SwingConstants.CENTER);
				// Reacts on press, not on click, so a key registers even if the pointer leaves the
				// button before release.
				btn.addMouseListener(new MouseAdapter() {
							@Override
							public void mousePressed(MouseEvent e) {
								// Identity comparison against the fields; a button not matched by
								// any branch does nothing.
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
	 * Recomputes ticket count, ticket value and total from whichever of the count and value fields
	 * are filled. scapeInput names the field being edited (0 count, 1 value, 2 total), and that
	 * field is never rewritten.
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

		// Bit flags: a filled value field adds 2 and a filled count field adds 1, so both filled
		// gives type 3 and both empty gives 0.
		int type = ((taxText.getText().isEmpty()?0:2) + (ticketCountField.getText().isEmpty()?0:1));
		String strRest = "";

		// Total-only mode: the label shows the rest against bonTotal, while restAmount ends up as
		// amountDue minus the entered total before setTextValues runs.
		if (onlyTotal) {
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());

			//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
			restAmount = valoareBon.subtract(valTotTickete);

			//daca restul e <0, atunci avem supraincasare
			isSupraIncasat = restAmount.compareTo(BigDecimal.ZERO) < 0;
			// Only the magnitude is shown, so the label is never negative for an over-collection.
			strRest = TorveNix.formatNumber(isSupraIncasat?restAmount.abs().doubleValue():restAmount.doubleValue());

			//resetez valorile intiale pentru numar bilete si suma ticket
			ticketCountField.setText("");
			taxText.setText("");
			
			restValueLabel.setText(strRest);
			
			ticketTotal = BigDecimal.valueOf(discountText.getValueD());
			// Replaces the bonTotal-based restAmount computed above; setTextValues sees the
			// amountDue-based value.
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
			case 0:
				return validare; //on true NU se poate accepta

			case 1: {
				// When the count itself is being edited (scapeInput 0), valTickete stays zero
				// here, so the total becomes zero.
				nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());
				if (scapeInput != 0) {
					//daca se pleaca de la numar bilete, atunci se ia valoare pentru ticket folosita in tranzactie
					valTickete = ticketValue;
					taxText.setText(TorveNix.formatNumber(valTickete.doubleValue()));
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
					nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN).abs();

					ticketCountField.setText(nrTickete.stripTrailingZeros().toPlainString());
				}

				break;
			}

			case 3: {
				valTickete = BigDecimal.valueOf(taxText.getValueD());
				nrTickete = BigDecimal.valueOf(ticketCountField.getValueD());

				// The count is recomputed only while the count field is being edited, editing is
				// allowed and the value is non-zero, which also keeps the divide from hitting
				// zero.
				if ((scapeInput == 0) && (canEdit) &&
						(valTickete.compareTo(BigDecimal.ZERO) != 0)) {

					//suma de plata invalida, nu se iau bilete
					if (sumaPentruPlata.signum() <= 0) {
						nrTickete = BigDecimal.ZERO;
					} else {
						nrTickete = sumaPentruPlata.divide(valTickete, 0, RoundingMode.DOWN);
						// A positive amount due smaller than one ticket still takes one ticket.
						// Example: due 5 at 10 per ticket rounds to 0 and becomes 1.
						nrTickete = nrTickete.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ONE : nrTickete;
					}
				}

				break;
			}
			
			default: {
				break;
			}
		}

		// Example: 4 tickets at 10 give 40; with 47.50 due, restAmount is 7.50. A negative rest
		// means the tickets exceed the amount due.
		valTotTickete = nrTickete.multiply(valTickete);
		
		// cashAmount holds the ticket count and cardAmount the ticket value, as the field comments
		// state.
		cashAmount = nrTickete;
		ticketTotal = valTotTickete;
		cardAmount = valTickete;
		
		//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
		restAmount = amountDue.subtract(ticketTotal);
				
		setTextValues(scapeInput);
		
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

		// Total-only mode mirrors recalculateTickets: the count and value fields are cleared and
		// only the rest against bonTotal is shown.
		if (onlyTotal) {
			valTotTickete = BigDecimal.valueOf(discountText.getValueD());

			//se face diferenta intre ce am plati, si suma care am putut sa o pun la ticket
			rest = valoareBon.subtract(valTotTickete);

			//daca restul e <0, atunci avem supraincasare
			isSupraIncasat = rest.compareTo(BigDecimal.ZERO) < 0;
			strRest = TorveNix.formatNumber(isSupraIncasat?rest.abs().doubleValue():rest.doubleValue());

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
						taxText.setText(TorveNix.formatNumber(valTickete.doubleValue()));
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
						// A computed count of zero is displayed as 1.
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

			// The label shows the magnitude; over-collection is signalled by the red colour and
			// the label text set below.
			strRest = TorveNix.formatNumber(isSupraIncasat?rest.abs().doubleValue():rest.doubleValue());
			discountText.setText(TorveNix.formatNumber(valTotTickete.doubleValue()));
			restValueLabel.setText(strRest);
		}

		// Red with the "rest to give" text when tickets exceed what is owed, green with the "rest
		// to collect" text otherwise.
		restLabel.setFontColor((isSupraIncasat?errorColor:okColor));
		restValueLabel.setFontColor((isSupraIncasat?errorColor:okColor));
		restLabel.setText((isSupraIncasat?SmartBillPos.resourceBundle.getString("SMBP.rest_de_acordat"):SmartBillPos.resourceBundle.getString("SMBP.rest_de_incasat")));
		restLabel.repaint();
		restValueLabel.repaint();

		// The warning is non-modal here (false) and substitutes the current value field text into
		// the message.
		if (showMsj && validare) {
			new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, parentDialog,
				SmartBillPos.resourceBundle.getString("SMBP.info_title_ticket"),
				SmartBillPos.resourceBundle.getString("SMBP.ticket_suma_mare").replace("[SMBP.SUMA_MARE]", taxText.getText()), "",
				SmartBillPos.resourceBundle.getString("SMBP.button_no"));
		}

		return validare;
	}
}
