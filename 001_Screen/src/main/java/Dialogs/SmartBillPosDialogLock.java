/*
 * Builds and shows a modal, borderless, non-opaque dialog with a title strip, a message area
 * holding an image and text, and a single OK button. Every size, colour, font and image comes from
 * skin properties under "dialogLock" and "labelButtonDialogLockOK", resolved against the owner's
 * size, or against the screen size when there is no owner. Each constructor works out that
 * reference size, calls layoutDialog to build the component tree with absolute bounds, then
 * positions the dialog over the owner's content pane, styles it and starts the fade-in. Pressing
 * OK sets okClicked to 1 and disposes the dialog.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SmartBillPosDialogLock extends JDialog {
	SmartBillPosPanel mainPanel = new SmartBillPosPanel();
	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();

	SmartBillPosPanel textPanel = new SmartBillPosPanel();
	SmartBillPosLabelImage textImage = new SmartBillPosLabelImage();
	SmartBillPosLabel textLabel = new SmartBillPosLabel();

	SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton okButton = new SmartBillPosLabelButton();
	/**
	 * Stays 0 until the OK button is pressed, then becomes 1 just before dispose, so after the
	 * modal dialog returns, 0 means it was closed some other way (for example Escape on the frame
	 * constructor).
	 */
	int okClicked = 0;

	/**
	 * Takes its title, message and button texts from the resource bundle; getString throws
	 * MissingResourceException if any of the three keys is absent.
	 */
	public SmartBillPosDialogLock(final JFrame parent) {
		super(parent, true);

		// Escape closes the dialog without touching okClicked, so callers see it as not confirmed.
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
		});

		// Swing only accepts setUndecorated before the window becomes displayable, so this has to
		// precede layout, positioning and fade-in; the non-opaque window then lets rounded skin
		// corners show through.
		this.setUndecorated(true);
		AWTUtilities.setWindowOpaque(this, false);

		// Without an owner the skin sizes resolve against the screen, where layoutDialog centres it.
		Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (parent != null) {
			parentSize = parent.getSize();
		}

		String strTitle = SmartBillPos.resourceBundle.getString("SMBP.lock_title");
		String strMsg = SmartBillPos.resourceBundle.getString("SMBP.lock_info");
		String strOk = SmartBillPos.resourceBundle.getString("SMBP.lock_button");

		// Must run before getBounds below, because layoutDialog is what gives the dialog its size
		// and provisional centred position.
		layoutDialog(parentSize.width, parentSize.height, strTitle, strMsg, strOk);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Rectangle rct = getBounds();
		if (parent != null) {
			// Re-centres on the owner's content pane using the bounds layoutDialog set; without an
			// owner the screen-centred bounds from layoutDialog are kept.
			SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		}
		SmartBillPosDialogUtils.applyDialogStyle(this, true);

		// The fade-in duration comes from the shared "dialog" skin section, not "dialogLock"; the
		// default is 0.
		SmartBillPosDialogUtils.fadeIn(this, 
				((Integer) SmartBillPos.propertySkin.getProperty("dialog", "fadein", Integer.valueOf(0))).intValue());
	}

	/**
	 * Same sequence as the frame constructor, but the texts come from the caller and no Escape key
	 * handler is registered, so this dialog closes only through OK or the default close operation.
	 */
	public SmartBillPosDialogLock(final JDialog parent, String strTitle, String strMsg, String strOk) {
		super(parent, true);

		this.setUndecorated(true);
		AWTUtilities.setWindowOpaque(this, false);

		// Without an owner the skin sizes resolve against the screen, where layoutDialog centres it.
		Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (parent != null) {
			parentSize = parent.getSize();
		}

		layoutDialog(parentSize.width, parentSize.height, strTitle, strMsg, strOk);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Rectangle rct = getBounds();

		if (parent != null) {
			SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		}
		SmartBillPosDialogUtils.applyDialogStyle(this, true);

		SmartBillPosDialogUtils.fadeIn(this, 
				((Integer) SmartBillPos.propertySkin.getProperty("dialog", "fadein", Integer.valueOf(0))).intValue());
	}

	/**
	 * Builds the whole dialog with null layouts, so each child's setBounds is its only placement.
	 * Sizes cascade: dialog size from w and h, panel sizes from the dialog size, label and image
	 * sizes from their panel, button sizes from the button panel. All positions use integer
	 * halves, so odd sizes truncate; for example w=801 and wPanel=401 give x=400-200=200.
	 */
	@SuppressWarnings("static-access")
	protected void layoutDialog(int w, int h, String strTitle, String strMsg, String strOk) {
		// mainPanel -----------------------------
		mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "rounded",
				Boolean.valueOf(false)));

		// Five flags: a general rounded switch followed by four per-side flags. A second
		// setRoundedCorners call further down reads corner keys under other names and runs after
		// this one.
		titlePanel.setRoundedCorners(
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRounded", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedLeft", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedTop", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedRight", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedBotom", Boolean.valueOf(false)))
						.booleanValue());

		int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "width", "0"), w);
		int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "height", "0"), h);

		// Centers within the parent's size. For example, w=800 and wPanel=400 give x=200.
		// With an owner, positionDialog in the constructor places the dialog again afterwards.
		this.setBounds(w / 2 - wPanel / 2, h / 2 - hPanel / 2, wPanel, hPanel);
		this.setPreferredSize(new Dimension(wPanel, hPanel));
		this.setMinimumSize(new Dimension(wPanel, hPanel));

		mainPanel.setBounds(0, 0, wPanel, hPanel);
		mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
		mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
		mainPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("dialogLock", "color", Color.LIGHT_GRAY));

		// sizes of the panels
		int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
		int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
		int wPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextWidth", "0"), wPanel);
		int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextHeight", "0"), hPanel);
		int wPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelBtnsWidth", "0"), wPanel);
		int hPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelBtnsHeight", "0"), hPanel);

		// Title Panel ---------------------------
		titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
		titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
		titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
		titlePanel.setBackground(
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleColor", Color.LIGHT_GRAY));
		titlePanel.setRounded(
				(Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRounded", Boolean.valueOf(false)));

		int wPanelTitleLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelWidth", "0"), wPanelTitle);
		int hPanelTitleLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelHeight", "0"), hPanelTitle);
		int wPanelTitleImage = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleImageWidth", "0"), wPanelTitle);
		TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleImageHeight", "0"), hPanelTitle);

		// Replaces the label created by the field initializer; panels get their children only at
		// the end of this method, so this new instance is the one that is displayed.
		titleLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontFamily", "Arial"),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontBold", Boolean.valueOf(false)))
						.booleanValue(),
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontColor", Color.BLACK),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontAutoFit", Boolean.valueOf(true)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontAutoSize", Boolean.valueOf(false)))
						.booleanValue(),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontHAlign", "center"),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelFontVAlign", "center"));

		titleLabel.setText(strTitle);

		titlePanel.setRoundedCorners(
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRounded", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedLeftTop", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedRightTop", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedLeftBottom", Boolean.valueOf(false)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleRoundedRightBotom", Boolean.valueOf(false)))
						.booleanValue());

		titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock",
				"panelTitleLabelFontMultiline", Boolean.valueOf(false)));

		titleLabel.setBackground(
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTitleLabelColor", Color.LIGHT_GRAY));

		// Centres the label and shifts it left by half the title image width. For example
		// wPanelTitle=400, label 300 and image 40 give x=200-150-20=30.
		titleLabel.setBounds(wPanelTitle / 2 - (wPanelTitleLabel / 2) - (wPanelTitleImage / 2),
				hPanelTitle / 2 - hPanelTitleLabel / 2, wPanelTitleLabel, hPanelTitleLabel);
		titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
		titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

		// Text Panel ----------------------------
		textPanel.setBounds(wPanel / 2 - wPanelText / 2,
				hPanel / 2 - (hPanelTitle / 2) - (hPanelText / 2) - (hPanelBtns / 2), wPanelText,
				hPanelText);
		textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
		textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
		textPanel.setBackground(
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextColor", Color.LIGHT_GRAY));
		textPanel.setRounded(
				(Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextRounded", Boolean.valueOf(false)));

		int wPanelTextImage = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextImageWidth", "0"), wPanelText);
		int hPanelTextImage = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextImageHeight", "0"), hPanelText);

		// When constraints are on, the image box is reduced to a square on its smaller side. For
		// example 80 by 60 becomes 60 by 60; when constraints are off, both parsed values are kept
		// as they are.
		textImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock",
				"panelTextImageConstraints", Boolean.valueOf(false)));

		// keep the image square, using the smaller side
		if (textImage.getImageSizeConstraints() == true) {
			if (wPanelTextImage > hPanelTextImage) {
				wPanelTextImage = hPanelTextImage;
			} else {
				hPanelTextImage = wPanelTextImage;
			}
		}
		// The image sits at the panel's left edge, vertically centred within the text panel.
		textImage.setBounds(0, (hPanelText / 2) - (hPanelTextImage / 2), wPanelTextImage, hPanelTextImage);
		textImage.setPreferredSize(new Dimension(wPanelTextImage, hPanelTextImage));
		textImage.setMinimumSize(new Dimension(wPanelTextImage, hPanelTextImage));
		// The default image path is empty when the skin names no file.
		textImage.loadImage((String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextImageFile", ""));

		int wPanelTextLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelWidth", "0"), wPanelText);
		int hPanelTextLabel = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelHeight", "0"), hPanelText);
		int wPadPanelTextLabelW = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelPadH", "0"), wPanelText);
		TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelPadV", "0"), hPanelText);

		// Replaced for the same reason as titleLabel: the new instance is the one added to
		// textPanel below.
		textLabel = new SmartBillPosLabel(
				((Integer) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontSize", Integer.valueOf(10)))
						.intValue(),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontFamily", "Arial"),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontBold", Boolean.valueOf(false)))
						.booleanValue(),
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontColor", Color.BLACK),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontAutoFit", Boolean.valueOf(true)))
						.booleanValue(),
				((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontAutoSize", Boolean.valueOf(false)))
						.booleanValue(),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontHAlign", "center"),
				(String) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelFontVAlign", "center"));
		textLabel.setText(strMsg);

		textLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogLock",
				"panelTextLabelFontMultiline", Boolean.valueOf(false)));

		textLabel.setBackground(
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelTextLabelColor", Color.LIGHT_GRAY));
		// The label starts after the horizontal padding plus the image width and loses the padding
		// on both sides. For example pad 10, image 60 and label width 300 give x=70 and width 280.
		// It uses the image width after any squaring above.
		textLabel.setBounds(wPadPanelTextLabelW + wPanelTextImage, hPanelText / 2 - hPanelTextLabel / 2,
				wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel);
		textLabel.setPreferredSize(new Dimension(wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel));
		textLabel.setMinimumSize(new Dimension(wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel));

		// buttonPanel
		buttonPanel.setBounds(wPanel / 2 - wPanelBtns / 2,
				hPanel / 2 - (hPanelBtns / 2) + (hPanelText / 2), wPanelBtns, hPanelBtns);
		buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setBackground(
				(Color) SmartBillPos.propertySkin.getProperty("dialogLock", "panelBtnsColor", Color.LIGHT_GRAY));
		buttonPanel.setRounded(
				(Boolean) SmartBillPos.propertySkin.getProperty("dialogLock", "panelBtnsRounded", Boolean.valueOf(false)));

		// Styles the button before any of its text, images and size are set below.
		okButton.applyLabelStyle("DialogLockOK");

		// An empty strOk falls back to the skin's button text; a null strOk throws
		// NullPointerException here.
		if (strOk.length() > 0 == true) {
			okButton.setText(strOk);
		} else {
			okButton.setText((String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "fontText", ""));
		}

		// Button size is relative to the button panel, and the image size is relative to the
		// button size, so a percentage-style image size follows the button.
		int nWLabelButtonOk = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "width", "0"), wPanelBtns);
		int nHLabelButtonOk = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "height", "0"), hPanelBtns);
		int nWLabelButtonOkImg = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageWidth", "0"), nWLabelButtonOk);
		int nHLabelButtonOkImg = TorveNix.parseSizeValue(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageHeight", "0"), nHLabelButtonOk);

		okButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageFile", ""),
				nWLabelButtonOkImg, nHLabelButtonOkImg,
				((Integer) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imagePadding", Integer.valueOf(0)))
						.intValue());
		okButton.loadImageSet(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageFileNormal", ""),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageFileSelected", ""),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonDialogLockOK", "imageFileDisabled", ""));
		// The button is centred horizontally at the top of its panel. For example panel 200 and
		// button 120 give x=40.
		okButton.setBounds(wPanelBtns / 2 - (nWLabelButtonOk / 2), 0, nWLabelButtonOk, nHLabelButtonOk);

		okButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
		okButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
		okButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));

		// Reacts on mouse press rather than on click, so the dialog closes even if the pointer is
		// released elsewhere.
		okButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				okClicked = 1;
				dispose();
			}
		});

		// All four containers use null layouts so the bounds computed above are final; switching
		// any of them to a layout manager would override those positions.
		titlePanel.setLayout(null);
		titlePanel.add(titleLabel);
		textPanel.setLayout(null);
		textPanel.add(textImage);
		textPanel.add(textLabel);
		buttonPanel.setLayout(null);
		buttonPanel.add(okButton);

		mainPanel.setLayout(null);
		mainPanel.add(titlePanel);
		mainPanel.add(textPanel);
		mainPanel.add(buttonPanel);

		// JDialog.add routes to the content pane; mainPanel fills it from 0,0 at the full dialog
		// size.
		this.add(mainPanel);
	}
}
