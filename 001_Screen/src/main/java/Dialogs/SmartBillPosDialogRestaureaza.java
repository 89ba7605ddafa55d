/*
 * Builds a modal, undecorated, non-opaque dialog whose sizes, colors, fonts and rounding are read
 * from the "dialogRestaureaza" section of the skin properties. It holds a title bar with a close
 * image, four text labels and one button. The constructor lays everything out by absolute bounds
 * (null layouts), then centers itself on the parent's content pane and fades in. The button calls
 * restore(), which closes open SmartBillPosDialogInfo windows, disposes this dialog and calls
 * Common.restoreDatabase. On success it shows an info dialog and sets answer to 1, which
 * getAnswer() returns; Escape, the title image or closeDialog() dismiss the dialog and leave
 * answer at -1.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

public class SmartBillPosDialogRestaureaza extends JDialog {

	/**
	 * Self reference set in the constructor; restore() passes it as the owner of the success info
	 * dialog, because inside that method "this" is still the dialog but the field keeps the call
	 * symmetrical with the constructor.
	 */
	JDialog dialog = null;
	SmartBillPosPanel mainPanel = new SmartBillPosPanel();
	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();
	SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();

	SmartBillPosPanel textPanel = new SmartBillPosPanel();
	SmartBillPosLabel extraLabel1 = new SmartBillPosLabel();
	SmartBillPosLabel extraLabel2 = new SmartBillPosLabel();
	SmartBillPosLabel extraLabel3 = new SmartBillPosLabel();
	SmartBillPosLabel extraLabel4 = new SmartBillPosLabel();
	SmartBillPosLabel extraLabel5 = new SmartBillPosLabel();

	SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton restoreButton = new SmartBillPosLabelButton();

	/**
	 * Starts at -1 and is changed only by restore(), to 1, when Common.restoreDatabase reports
	 * success.
	 */
	int answer = -1;
	File backupFile = null;

	/**
	 * Returns -1 unless a restore() call on this instance succeeded, in which case it returns 1.
	 */
	public int getAnswer() {
		return answer;
	}

	/**
	 * The parent cast to SmartBillPosMainFrame, handed to Common.restoreDatabase; a parent of any
	 * other JFrame type makes the constructor throw ClassCastException here.
	 */
	SmartBillPosMainFrame mainFrame = null;

	@SuppressWarnings("static-access")
	public SmartBillPosDialogRestaureaza(JFrame parent) {
		// Modal, so input to the parent frame is blocked while this dialog is shown.
		super(parent, true);

		dialog = this;
		mainFrame = (SmartBillPosMainFrame) parent;
		// Escape only disposes the window; unlike the title image it does not close info dialogs,
		// and answer is left unchanged.
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
		});
		setUndecorated(true);
		// Makes the window background non-opaque so that only what the panels paint is visible.
		AWTUtilities.setWindowOpaque(this, false);

		// Stays 0x0 when there is no parent; width and height below are resolved against this
		// size. The parent must still be non-null, because getContentPane() is called on it near
		// the end of the constructor.
		Dimension parentSize = new Dimension(0, 0);
		if (parent != null) {
			parentSize = parent.getSize();
		}

		// Twice the skin's dialog pad; used as the inset of the text and button panels and halved
		// for the title image offset.
		final int internalPad = SmartBillPos.propertySkin.getDialogInternalPad() * 2;
		mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "rounded", false));
		titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRounded", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedLeft", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedTop", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedRight", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedBotom", false));

		int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "width", "0"),
				parentSize.width);
		int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "height", "0"),
				parentSize.height);
		// Centers the dialog in the parent's size, e.g. parent 1024x768 and dialog 400x300 give x
		// 312, y 234; positionDialog later sets the final position.
		setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
		setPreferredSize(new Dimension(wPanel, hPanel));
		setMinimumSize(new Dimension(wPanel, hPanel));

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		// Button size is resolved against the screen size, not against the dialog.
		int wBtn = TorveNix.getConfiguredSize("dialogRestaureaza", "btnLabelWidth", "0", screenSize.width);
		int hBtn = TorveNix.getConfiguredSize("dialogRestaureaza", "btnLabelHeight", "0", screenSize.height);
		int vPadBtn = internalPad;
		TorveNix.getConfiguredSize("dialogRestaureaza", "btnLabelhPad", "0", screenSize.width);
		// mainPanel
		mainPanel.setBounds(0, 0, wPanel, hPanel);
		mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
		mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
		mainPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "color", Color.LIGHT_GRAY));

		// Pozitiai size sectiuni
		int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
		int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
		// pozitia sectiunii
		int hPadPanelText = internalPad;
		// The text panel starts below the title bar: pad plus title height plus the skin's extra
		// vertical offset resolved against the dialog height.
		int vPadPanelText = internalPad + hPanelTitle + TorveNix.getConfiguredSize("dialogRestaureaza", "panelTextPadV", "0", hPanel);
		// size si pozitii
		int wPanelBtns = wPanel - (2 * internalPad);
		// Both inner panels span the dialog minus the inset on each side, e.g. 400 - 2*10 = 380.
		int wPanelText = wPanel - (2 * internalPad);
		int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTextHeight", "0"),
				hPanel);
		// seturi
		int hPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelBtnsWidth", "0"),
				wPanel);
		int hPanelBtnsY = SmartBillPos.propertySkin.gethLabelButon() + SmartBillPos.propertySkin.gethPadLabelButon();

		// Panel title
		titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
		titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
		titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
		Color color = (Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleColor", Color.LIGHT_GRAY);
		titlePanel.setBackground(color);
		titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRounded", false));

		// titleLabel
		int wPanelTitleLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelWidth", "0"), wPanelTitle);
		int hPanelTitleLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelHeight", "0"), hPanelTitle);
		int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
		int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
		titleLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontSize", 10),
				(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontFamily", "Arial"),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontBold", false),
				(Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontColor", Color.BLACK),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontAutoFit", true),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontAutoSize", false),
				(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontHAlign", "center"),
				(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontVAlign", "center"));

		titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelTransparent", false));
		titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_restaureaza"));
		titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRounded", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedLeftTop", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedRightTop", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedLeftBottom", false),
				(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleRoundedRightBotom", false));
		titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelFontMultiline", false));
		titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleLabelColor", Color.LIGHT_GRAY));
		// Centers the label in the title bar, then shifts it left by half the image width to keep
		// it clear of the close image, e.g. title 400, label 200, image 30 give x = 200 - 100 - 15
		// = 85.
		titleLabel.setBounds((wPanelTitle / 2) - (wPanelTitleLabel / 2) - (wPanelTitleImage / 2), (hPanelTitle / 2)
				- (hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);
		titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
		titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

		// titleImage
		titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleImageConstraints", false));
		int hPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
		int vPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad();
		// With size constraints on, the image is made square: the width takes the height when the
		// comparison holds, otherwise the height takes the width.
		if (titleImage.getImageSizeConstraints()) {
			if (wPanelTitleImage - (hPanelTitleImagePad * 2) > hPanelTitleImage * vPanelTitleImagePad * 2) {
				wPanelTitleImage = hPanelTitleImage;
			} else {
				hPanelTitleImage = wPanelTitleImage;
			}
		}
		// Pressing the title image dismisses the dialog without restoring, so answer stays -1.
		titleImage.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				closeInfoDialogs();
				dispose();
			}
		});
		// Places the image at the right end of the title bar, internalPad/2 from the top, shrunk
		// by the horizontal and vertical image pads.
		titleImage.setBounds(wPanelTitle - wPanelTitleImage - (internalPad / 2 - hPanelTitleImagePad), internalPad / 2, wPanelTitleImage
				- hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad);
		titleImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
		titleImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
		titleImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTitleImageFile", ""));
		titleImage.setBackground(Color.RED);
		titleImage.setOpaque(true);

		// textPanel
		textPanel.setBounds(hPadPanelText, vPadPanelText, wPanelText, hPanelText);
		textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
		textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
		textPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTextColor", Color.LIGHT_GRAY));
		textPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelTextRounded", false));

		// Running y offset of the next text label inside textPanel; nW is the x offset, taken from
		// the current horizontal pad.
		int nH = 0;
		int nW = 0;

		// ---------------------------------------------------------------------------------------------------------------
		// preluarea labelurilor textPanel
		textPanel.setLayout(null);
		SmartBillPosLabel panelTextLabel = null;
		String labelSkin = "panelText1Label";
		// Passed to each label's setIsHighLightText; labels 1 and 2 get this value, and from label
		// 3 on it is emptied.
		String strFilterAtribute = "RESTAUREAZA";
		String strText = SmartBillPos.resourceBundle.getString("SMBP.restaureaza_text_1");

		// Marimi size default
		int wPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Width", "0", wPanelText);
		int hPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Height", "0", hPanelText);
		int wPadPanelTextLabelW = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "PadH", "0", wPanelText);
		int hPadPanelTextLabelH = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "PadV", "0", hPanelText);

		// Builds the four labels; each case picks the skin key prefix and the resource text, and
		// the shared code after the switch creates, sizes and adds the label.
		for (int i = 1; i <= 4; i++) {
			switch (i) {
			case 1:
				labelSkin = "panelText1Label";
				panelTextLabel = new SmartBillPosLabel();
				strText = SmartBillPos.resourceBundle.getString("SMBP.restaureaza_text_1");
				nW = wPadPanelTextLabelW;
				break;

			case 2:
				labelSkin = "panelText2Label";
				panelTextLabel = new SmartBillPosLabel();
				strText = SmartBillPos.resourceBundle.getString("SMBP.restaureaza_text_2");
				// Substitutes the application name for the placeholder in the second text.
				strText = strText.replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application"));
				nW = wPadPanelTextLabelW;
				hPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Height", "0", hPanelText);
				break;
			case 3:
				strFilterAtribute = "";
				labelSkin = "panelText3Label";
				panelTextLabel = new SmartBillPosLabel();
				strText = SmartBillPos.resourceBundle.getString("SMBP.restaureaza_text_3");
				nW = wPadPanelTextLabelW;
				hPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Height", "0", hPanelText);
				break;
			case 4:
				strFilterAtribute = "";
				labelSkin = "panelText4Label";
				panelTextLabel = new SmartBillPosLabel();
				strText = SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_atentie");
				// Strips the "Atentie!" word from the shared warning text before it is shown.
				strText = strText.replace("Atentie!", "");
				// Only label 4 has its own horizontal pad; labels 1-3 all use label 1's pad as
				// their x.
				wPadPanelTextLabelW = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "PadH", "0", wPanelText);
				nW = wPadPanelTextLabelW;
				hPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Height", "0", hPanelText);
				break;

			default:
				break;
			}

			wPanelTextLabel = TorveNix.getConfiguredSize("dialogRestaureaza", labelSkin + "Width", "0", wPanelText);
			// Label 3 is always bold whatever the skin says; isBold also drives the state colors
			// and the transparency set below.
			boolean isBold = i == 3 ? true : (boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontBold", false);
			Color fontColor = (Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontColor", Color.BLACK);

			panelTextLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontSize", 10),
					(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontFamily", "Arial"), isBold, fontColor,
					((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontAutoFit", true)).booleanValue(),
					(Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontAutoSize", false),
					(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontHAlign", "center"),
					(String) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontVAlign", "center"));
			panelTextLabel.setText(strText);
			panelTextLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontMultiline", false));
			panelTextLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "Color", Color.LIGHT_GRAY));
			// The label height is the configured height minus twice the vertical pad, e.g. 40 -
			// 2*5 = 30.
			panelTextLabel.setBounds(nW, nH, wPanelTextLabel, hPanelTextLabel - (2 * hPadPanelTextLabelH));
			Dimension dim = new Dimension(wPanelTextLabel, hPanelTextLabel - (2 * hPadPanelTextLabelH));
			panelTextLabel.setPreferredSize(dim);
			panelTextLabel.setMinimumSize(dim);
			// the third label shares the row of the fourth one
			if (i != 3) {
				// Worked trace with heights 40 and pad 5: label 1 at y 0, label 2 at y 45, labels
				// 3 and 4 both at y 90, since nH is not advanced after label 3.
				nH += hPanelTextLabel + hPadPanelTextLabelH;
			}

			// Sets normal and attribute colors from the label's FontColor and ColorAttribute keys,
			// with non-inverted mode.
			panelTextLabel.setInvertedColors(false, (Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "FontColor",
					Color.BLACK),
					(Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "ColorAttribute", Color.BLACK));
			panelTextLabel.setStateColors(isBold, fontColor, fontColor, fontColor);
			panelTextLabel.setIsHighLightText(strFilterAtribute);
			panelTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", labelSkin + "ColorAttribute",
					Color.BLACK));
			panelTextLabel.setBorder(false, panelTextLabel.getBackground());
			// Transparency follows isBold, so label 3 is always transparent.
			panelTextLabel.setIsTransparent(isBold);
			textPanel.add(panelTextLabel);
		}
		// ---------------------------------------------------------------------------------------------------------------

		// buttonsPanel
		hPanelBtns = hBtn;
		// Bottom-aligns the button panel inside the dialog, e.g. height 300, button 40, inset 10
		// give y 250; getHeight() already reflects the earlier setBounds.
		buttonPanel.setBounds(internalPad, getHeight() - hPanelBtns - internalPad, wPanelBtns, hPanelBtns);
		buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelBtnsColor", Color.LIGHT_GRAY));
		buttonPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogRestaureaza", "panelBtnsRounded", false));

		// restoreButton
		restoreButton.applySaveSkin();
		restoreButton.setText(SmartBillPos.resourceBundle.getString("SMBP.restaureaza_button_restaurare"));
		// Puts the button at the right edge of its panel; since the panel height equals the button
		// height, y is 0.
		restoreButton.setBounds(wPanelBtns - wBtn, hPanelBtns - hBtn, wBtn, hBtn);
		restoreButton.setPreferredSize(new Dimension(wBtn, hBtn));
		restoreButton.setMinimumSize(new Dimension(wBtn, hBtn));
		restoreButton.setMaximumSize(new Dimension(wBtn, hBtn));
		restoreButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				restore();
			}
		});

		// In skin test mode the panels get fixed colors instead of the skin colors.
		if (SmartBillPos.propertySkin.testPanel) {
			buttonPanel.setBackground(Color.ORANGE);
			mainPanel.setBackground(Color.BLACK);
			textPanel.setBackground(Color.GREEN);
			textPanel.setOpaque(false);
			textPanel.setIsTransparent(true);
		}

		// Title Panel
		titlePanel.setLayout(null);
		titlePanel.add(titleLabel);
		titlePanel.add(titleImage);
		// Buttons Panel
		buttonPanel.setLayout(null);
		buttonPanel.add(restoreButton);

		// Main Panel
		mainPanel.setLayout(null);
		mainPanel.add(titlePanel);
		mainPanel.add(textPanel);

		mainPanel.add(buttonPanel);

		add(mainPanel);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Rectangle rct = getBounds();
		// Repositions the dialog, centered on the parent's content pane, replacing the position
		// computed from the parent size above.
		SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		// Fade-in duration comes from the shared "dialog" skin section and defaults to 0.
		SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0)));

	}

	/**
	 * Walks every window of the application and disposes each SmartBillPosDialogInfo not yet
	 * marked closed, marking it closed first. The class test is exact, so subclasses of
	 * SmartBillPosDialogInfo are left open.
	 */
	public void closeInfoDialogs() {
		Window[] windows = getWindows();
		int length = windows.length;
		for (int i = 0; i < length; i++) {
			Window comp = windows[i];
			if (comp.getClass() == SmartBillPosDialogInfo.class) {
				if (!((SmartBillPosDialogInfo) comp).isClosed()) {
					((SmartBillPosDialogInfo) comp).setIsClosed(true);
					((SmartBillPosDialogInfo) comp).dispose();
					comp = null;
				}
			}
		}
	}

	/**
	 * Order: open info dialogs are closed and this dialog is disposed before the database call
	 * runs. Only on success is the info dialog shown, answer set to 1 and Common.testMode set; on
	 * failure nothing is shown here and answer keeps its value.
	 */
	public void restore() {
		closeInfoDialogs();

		String strMsg = "";
		dispose();
		if (Common.restoreDatabase(mainFrame, DBAccess.getFirmakey())) {
			strMsg = SmartBillPos.resourceBundle.getString("SMBP.succes_restaurare");
			// Success dialog owned by this (already disposed) dialog, with a close-button caption
			// only.
			new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, dialog,
					SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), strMsg, "",
					SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
			answer = 1;
			Common.testMode = true;
		}
	}

	/**
	 * Public dismissal path matching the title image: closes info dialogs and disposes, without
	 * restoring or touching answer.
	 */
	public void closeDialog() {
		closeInfoDialogs();
		dispose();
	}

}
