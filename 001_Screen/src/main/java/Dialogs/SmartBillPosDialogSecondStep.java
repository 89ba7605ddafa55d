/*
 * Builds a modal, undecorated, skinned dialog that offers two follow-up actions: switching the
 * main frame to the nomenclator section or to the configuration section. The constructor reads its
 * sizes, colours, fonts and flags from SmartBillPos.propertySkin under the "dialogSecondStep" key.
 * It lays out a title panel, a text panel with two labels and a button panel with absolute bounds,
 * then positions, styles and fades the window in. Each button asks the main frame's top bar to
 * select a section, closes open info dialogs and disposes this dialog; the close image and Escape
 * only close dialogs.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;

public class SmartBillPosDialogSecondStep extends JDialog {

    /**
     * Holds this same instance; the constructor assigns it as its first step.
     */
    JDialog dialog = null;
    // Main panel
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    // title panel
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    /**
     * This initial label is replaced in the constructor by one built with the skin's font
     * settings, so only the replacement is added to the title panel.
     */
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage closeImage = new SmartBillPosLabelImage();
    SmartBillPosPanel textPanel = new SmartBillPosPanel();
    SmartBillPosLabel textLabel1 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel2 = new SmartBillPosLabel();
    SmartBillPosLabel unusedLabel1 = new SmartBillPosLabel();
    SmartBillPosLabel unusedLabel2 = new SmartBillPosLabel();
    SmartBillPosLabel unusedLabel3 = new SmartBillPosLabel();
    // button panel
    SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
    // buttons 
    SmartBillPosLabelButton nomenclatorButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton configButton = new SmartBillPosLabelButton();
    // answer 
    int answer = -1;
    File file = null;

    public int getAnswer() {
        return answer;
    }
    /**
     * The parent frame cast to the application's main frame; both button actions go through it to
     * switch sections and close its info dialogs.
     */
    SmartBillPosMainFrame mainFrame = null;

    public SmartBillPosDialogSecondStep(javax.swing.JFrame parent) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent until it
        // is disposed.
        super(parent, true);
        // save the dialog
        dialog = this;
        mainFrame = (SmartBillPosMainFrame) parent;
        // close the dialog on escape
        addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Key code 27 is KeyEvent.VK_ESCAPE; Escape disposes the dialog without selecting
                // a section or closing info dialogs.
                if (e.getKeyCode() == 27) {
                    dispose();
                }
            }
        });
        // undecorated
        setUndecorated(true);
        // A non-opaque window must be undecorated, so setUndecorated has to run first;
        // transparency lets the rounded shape applied at the end show the parent behind the
        // corners.
        com.sun.awt.AWTUtilities.setWindowOpaque(this, false);
        // set parent size
        Dimension parentSize = new Dimension(0, 0);
        // if we have parent
        if (parent != null) {
            // With a null parent the size stays 0 x 0, so sizes resolved against it and the
            // centring below work from zero.
            parentSize = parent.getSize();
        }
        // internal pad 
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad() * 2;
        //####################SET MAIN PANEL DATA######################################
        // set round for main panel 
        mainPanel.setRounded((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "rounded", false));
        // set title panel rounded
        titlePanel.setRoundedCorners((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRounded", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedLeft", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedTop", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedRight", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedBotom", false));
        // get main panel sizes 
        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "width", "0"), parentSize.width);
        // Width and height are skin strings resolved against the parent's width and height; the
        // default "0" gives a zero-sized dialog if the key is absent.
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "height", "0"), parentSize.height);
        // set atributes ofr main pangel
        setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));
        //####################SET MAIN PANEL DATA######################################
        // get screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // get button sizes 
        int wBtn = TorveNix.getConfiguredSize("dialogSecondStep", "btnLabelWidth", "0", screenSize.width);
        // Button sizes are resolved against the screen, not the dialog, so buttons keep the same
        // size whatever the dialog size.
        int hBtn = TorveNix.getConfiguredSize("dialogSecondStep", "btnLabelHeight", "0", screenSize.height);
        // internalPad already holds twice the skin's dialog pad, e.g. a pad of 5 gives 10.
        int vPadBtn = internalPad;
        int hPadBtn = TorveNix.getConfiguredSize("dialogSecondStep", "btnLabelhPad", "0", screenSize.width);
        // set atributes ofr main pangel
        mainPanel.setBounds(0, 0, wPanel, hPanel);
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        mainPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "color", Color.LIGHT_GRAY));
        //####################SET TITLE PANEL DATA######################################
        // get title panel data 
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
        // text panel position
        int hPadPanelText = internalPad;
        // The text panel starts below the title: internalPad plus the title height plus a
        // configured gap resolved against the panel height, e.g. 10 + 40 + 5 = 55.
        int vPadPanelText = internalPad + hPanelTitle + TorveNix.getConfiguredSize("dialogSecondStep", "panelTextPadV", "0", hPanel);
        // buttons panel width
        int wPanelBtns = wPanel - internalPad * 2;
        // set panel text data
        int wPanelText = wPanel - internalPad * 2;
        // Panels leave internalPad on each side, e.g. a 600 wide dialog with internalPad 10 gives
        // 580 wide text and button panels.
        int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTextHeight", "0"), hPanel);
        // buttons panel data 
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelBtnsWidth", "0"), wPanel);
        int hLabelBtns = SmartBillPos.propertySkin.gethLabelButon() + SmartBillPos.propertySkin.gethPadLabelButon();
        // set title data 
        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        Color color = (Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleColor", Color.LIGHT_GRAY);
        titlePanel.setBackground(color);
        titlePanel.setRounded((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRounded", false));
        // set title label data
        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelHeight", "0"), hPanelTitle);
        // get image data from skin 
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        // create title label
        titleLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontVAlign", "center"));
        titleLabel.setIsTransparent((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelTransparent", false));
        // The title text comes from the resource bundle, so it follows the application's locale.
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_first_step"));
        // set label rounded
        titlePanel.setRoundedCorners((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRounded", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedLeftTop", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedRightTop", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedLeftBottom", false),
                (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleRoundedRightBotom", false));
        titleLabel.setIsMultiline((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleLabelColor", Color.LIGHT_GRAY));
        // Centres the label in the title panel and then shifts it left by half the close image
        // width, e.g. title 600, label 400, image 40 gives x = 300 - 200 - 20 = 80.
        titleLabel.setBounds((wPanelTitle / 2) - (wPanelTitleLabel / 2) - (wPanelTitleImage / 2), (hPanelTitle / 2) - (hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

        // set image data 
        closeImage.setImageSizeConstraints((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleImageConstraints", false));

        // set image pad
        int hPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
        // These paddings shrink the close image and are also used in the size comparison below.
        int vPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad();

        // check if image is to be contriant
        if (closeImage.getImageSizeConstraints()) {
            // update sizes
            if ((wPanelTitleImage - (hPanelTitleImagePad * 2) > (hPanelTitleImage * vPanelTitleImagePad * 2))) {
                // When constraints are on, the image is forced square by copying one side onto the
                // other, as chosen by the comparison above.
                wPanelTitleImage = hPanelTitleImage;
            } else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // set tmage listeners
        closeImage.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Disposes open info dialogs before this dialog goes away; no section is selected
                // from here.
                closeInfoDialogs();
                dispose();
            }
        });
        // Places the image at the right edge of the title, e.g. title 600, image 40, internalPad
        // 10, horizontal pad 2 give x = 600 - 40 - (5 - 2) = 557 and y = 5, with width 38 and
        // height 40 minus the vertical pad.
        closeImage.setBounds(wPanelTitle - wPanelTitleImage - ((internalPad / 2) - hPanelTitleImagePad), (internalPad / 2), wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad);
        closeImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        closeImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        // The file name comes from the skin; with the default empty name no image path is given.
        closeImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTitleImageFile", ""));
        closeImage.setBackground(Color.RED);
        closeImage.setOpaque(true);
        //####################SET TITLE PANEL DATA######################################
        //####################SET TEXT PANEL DATA######################################
        textPanel.setBounds(hPadPanelText, vPadPanelText, wPanelText, hPanelText);
        textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
        textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
        textPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTextColor", Color.LIGHT_GRAY));
        textPanel.setRounded((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelTextRounded", false));

        int nH = 0, nW = 0;
        // A null layout means each label keeps exactly the bounds set in the loop below.
        textPanel.setLayout(null);
        SmartBillPosLabel panelTextLabel = null;
        String labelSkin = "panelText1Label";
        String strFilterAtribute = "";
        String strText = SmartBillPos.resourceBundle.getString("SMBP.second_step_text_1");
        // get panel label size
        int wPanelTextLabel = TorveNix.getConfiguredSize("dialogSecondStep", labelSkin + "Width", "0", wPanelText);
        // Width, height and paddings are read once from the "panelText1Label" keys and reused for
        // both labels; only the font, colour and multiline keys change per label.
        int hPanelTextLabel = TorveNix.getConfiguredSize("dialogSecondStep", labelSkin + "Height", "0", hPanelText);
        int wPadPanelTextLabelW = TorveNix.getConfiguredSize("dialogSecondStep", labelSkin + "PadH", "0", wPanelText);
        int hPadPanelTextLabelH = TorveNix.getConfiguredSize("dialogSecondStep", labelSkin + "PadV", "0", hPanelText);

        // Builds the two text labels in turn; each pass picks the skin prefix and the resource
        // string for its label, then creates and adds a new label.
        for (int i = 1; i <= 2; i++) {
            switch (i) {
                case 1:
                    labelSkin = "panelText1Label";
                    panelTextLabel = textLabel1;
                    strText = SmartBillPos.resourceBundle.getString("SMBP.second_step_text_1");
                    nW = wPadPanelTextLabelW;
                    break;
                case 2:
                    labelSkin = "panelText2Label";
                    panelTextLabel = textLabel2;
                    strText = SmartBillPos.resourceBundle.getString("SMBP.second_step_text_2");
                    nW = wPadPanelTextLabelW;
                    break;
            }
            // A fresh label is created from the skin font settings, replacing the one chosen in
            // the switch.
            panelTextLabel = new SmartBillPosLabel(
                    (int) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontSize", 10),
                    (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontFamily", "Arial"),
                    (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontBold", false),
                    (Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontColor", Color.BLACK),
                    (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontAutoFit", true),
                    (boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontAutoSize", false),
                    (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontHAlign", "center"),
                    (String) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontVAlign", "center"));
            // set text
            panelTextLabel.setText(strText);
            // set multiline
            panelTextLabel.setIsMultiline((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontMultiline", false));
            // set color 
            panelTextLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "Color", Color.LIGHT_GRAY));
            // Set bounds, pref size and minimn size 
            panelTextLabel.setBounds(nW, nH, wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel - (2 * hPadPanelTextLabelH));
            // Each label is shrunk by its padding on both sides, e.g. width 500 with horizontal
            // pad 10 gives 480.
            Dimension dim = new Dimension(wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel - (2 * hPadPanelTextLabelH));
            panelTextLabel.setPreferredSize(dim);
            panelTextLabel.setMinimumSize(dim);
            // nH advances only after the bounds are set, so the first label sits at the top (y =
            // 0). With height 60 and vertical pad 5 the first label is 50 high and the second
            // starts at y = 65.
            nH += hPanelTextLabel + hPadPanelTextLabelH;
            // set inverted colors 
            panelTextLabel.setInvertedColors(false,
                    (Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "FontColor", Color.BLACK),
                    (Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "ColorAttribute", Color.BLACK));
            // set highlight filter
            panelTextLabel.setIsHighLightText(strFilterAtribute);
            // set highlight color
            panelTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", labelSkin + "ColorAttribute", Color.BLACK));
            // set label border
            panelTextLabel.setBorder(false, panelTextLabel.getBackground());
            // Labels are stacked vertically in the text panel with the same left offset nW.
            textPanel.add(panelTextLabel);

        }
        //####################SET TEXT PANEL DATA######################################
        //####################SET BUTTON PANEL DATA######################################
        // button panel height
        int hPanelBtns = hBtn;
        // set button panel atributes 
        buttonPanel.setBounds(internalPad, (this.getHeight() - hPanelBtns) - internalPad, wPanelBtns, hPanelBtns);
        buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelBtnsColor", Color.LIGHT_GRAY));
        buttonPanel.setRounded((boolean) SmartBillPos.propertySkin.getValue("dialogSecondStep", "panelBtnsRounded", false));
        // create buttons 
        nomenclatorButton.applySaveSkin();
        nomenclatorButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_nomenclator"));
        // The button panel is exactly one button high, so hPanelBtns - hBtn is 0 and the button
        // sits at the top. The nomenclator button is inset by the configured horizontal pad from
        // the left.
        nomenclatorButton.setBounds((hPadBtn), (hPanelBtns - hBtn), wBtn, hBtn);
        nomenclatorButton.setPreferredSize(new Dimension(wBtn, hBtn));
        nomenclatorButton.setMinimumSize(new Dimension(wBtn, hBtn));
        nomenclatorButton.setMaximumSize(new Dimension(wBtn, hBtn));
        nomenclatorButton.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Runs on mouse press, not on a full click, so releasing outside the button still
                // switches the section.
                openNomenclator();
            }
        });
        // confg button
        configButton.applySaveSkin();
        configButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_configurare_casa"));
        // The configuration button is aligned flush with the right edge of the button panel.
        configButton.setBounds((wPanelBtns - wBtn), (hPanelBtns - hBtn), wBtn, hBtn);
        configButton.setPreferredSize(new Dimension(wBtn, hBtn));
        configButton.setMinimumSize(new Dimension(wBtn, hBtn));
        configButton.setMaximumSize(new Dimension(wBtn, hBtn));
        configButton.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                openConfiguration();
            }
        });
        //DEBUG DATA
        if (SmartBillPos.propertySkin.testPanel) {
            buttonPanel.setBackground(Color.ORANGE);
            mainPanel.setBackground(Color.BLACK);
            textPanel.setBackground(Color.GREEN);
            textPanel.setOpaque(false);
            textPanel.setIsTransparent(true);

        }
        //DEBUG DATA
        // add components
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);
        titlePanel.add(closeImage);

        // add buttons to buttons panel
        buttonPanel.setLayout(null);
        buttonPanel.add(nomenclatorButton);
        buttonPanel.add(configButton);

        // aadd title, text and button panels to main
        mainPanel.setLayout(null);
        mainPanel.add(titlePanel);
        mainPanel.add(textPanel);
        mainPanel.add(buttonPanel);

        // add main panel to panel
        add(mainPanel);

        // dispose on close
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // center the dialog 
        Rectangle rct = this.getBounds();
        // Positioning uses the parent's content pane, so a non-null parent is needed by this
        // point.
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");

        // set rounded
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        // fade in
        SmartBillPosDialogUtils.fadeIn(this, (int) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    }

    // close existing info dialogs
    public void closeInfoDialogs() {
        // browse all windows for opened infowindows and try to close them 
        Window windows[] = getWindows();
        int length = windows.length;
        for (int i = 0; i < length; i++) {
            // Scans all windows the application has created, not only those owned by this dialog.
            Component comp = windows[i];
            // check if this is a info dialog
            if (comp.getClass() == SmartBillPosDialogInfo.class) {
                // skip dialogs that are already closed
                if (((SmartBillPosDialogInfo) comp).isClosed() == false) {
                    // set is closed
                    ((SmartBillPosDialogInfo) comp).setIsClosed(true);
                    // close dialog
                    ((SmartBillPosDialogInfo) comp).dispose();
                    // set null to window
                    comp = null;
                }
            }
        }
    }

    /**
     * First lets the main frame close its info dialogs, then switches the top bar to the
     * "nomenclatoare" section. It then closes any remaining info dialogs and disposes this dialog.
     */
    public void openNomenclator() {
        // close info dialogs before open. 
        mainFrame.closeInfoDialogs();
        // open nomenclator
        mainFrame.getSmartBillPosTop().selectSection("nomenclatoare");
        // close info dialigs
        closeInfoDialogs();
        dispose();
    }

    /**
     * Same order as openNomenclator, but selects the "configurare" section and then tab index 1 of
     * the configuration view. The section must be selected before the tab so the configuration
     * view is the one shown.
     */
    public void openConfiguration() {
        // close info dialogs before open. 
        mainFrame.closeInfoDialogs();
        // open configuration
        mainFrame.getSmartBillPosTop().selectSection("configurare");
        // set select first (index 1)
        mainFrame.getSmartBillPosMain().getSmartBillConfigurare().selectTab(1);
        // close info dialigs
        closeInfoDialogs();
        // Disposing comes last so the section switch and the dialog cleanup both run before the
        // modal dialog releases the parent.
        dispose();
    }
}
