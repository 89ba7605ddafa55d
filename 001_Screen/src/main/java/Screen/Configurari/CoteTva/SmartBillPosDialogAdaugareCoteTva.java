/*
 * Builds a modal, undecorated dialog for entering a new VAT rate: a name, a percentage and an
 * optional numeric ID, each placed at absolute pixel positions computed from skin properties, the
 * screen size and the parent frame's size. The constructor does all the work. It reads every size,
 * colour and font from SmartBillPos.propertySkin and stacks the three label and text rows below a
 * title bar, with Cancel at the bottom left and Add at the bottom right. Pressing Add validates
 * the inputs and queries core_vatcode through DBAccess for an exact duplicate, for the same
 * percentage under another name, and for other percentages sharing the ID. It asks for
 * confirmation where needed and only then sets the added flag and disposes. Callers read the
 * outcome afterwards through getAnswer, isAdd and the getters, which read the live text fields and
 * the shared procenteSameID string.
 */
package Screen.Configurari.CoteTva;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

import ro.welnobex.db.DBAccess;

/**
 * Modal entry dialog for one VAT rate; everything is created and positioned in the constructor,
 * and the result is exposed only through the getters at the end.
 */
public class SmartBillPosDialogAdaugareCoteTva extends JDialog {

    /**
     * Root container with a null layout; every child below is added to it with explicit bounds, so
     * sizes computed in the constructor are final.
     */
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    /**
     * Title bar across the top; its height sets where the first input row starts.
     */
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    /**
     * The label and text fields are left null here and created in the constructor, because their
     * font and alignment arguments come from the skin.
     */
    SmartBillPosLabel denumireLabel = null;
    SmartBillPosText denumireText = null;
    SmartBillPosLabel procentLabel = null;
    SmartBillPosText procentText = null;
    SmartBillPosLabel percentSignLabel = null;
    /**
     * The ID row; its text feeds the vat_ID lookup in the Add handler only when it is non-empty
     * and all digits.
     */
    SmartBillPosLabel idLabel = null;
    SmartBillPosText idText = null;

    SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton addButton = new SmartBillPosLabelButton();

    /**
     * Outcome code read by getAnswer: it stays 0 if the dialog closes by Escape or the window
     * close, becomes 1 on Cancel, and -1 on the title image or on any press of Add.
     */
    int answer = 0;
    /**
     * Set to true only at the very end of a successful Add, after every validation and
     * confirmation step has passed; isAdd reports it.
     */
    boolean added = false;
    /**
     * Comma-separated list of the percentages already stored under the entered ID, for example
     * "5%, 19%"; rebuilt only when the ID is non-empty and numeric.
     */
    String procenteSameID = "";
    /**
     * Holds this dialog so the anonymous listeners can pass it as the owner of warning dialogs,
     * since inside them "this" is the listener object.
     */
    JDialog dialog = null;

    /**
     * Builds the whole dialog in one pass. Sizes come from TorveNix.parseSizeValue applied to skin
     * strings against a reference length (the screen, the parent frame or the dialog itself), so
     * the order of the steps matters. The dialog's own bounds must be set before any later step
     * reads this.getWidth() or this.getHeight().
     */
    public SmartBillPosDialogAdaugareCoteTva(SmartBillPosMainFrame parent) {
        // Passing true makes the dialog modal to the main frame.
        super(parent, true);
        dialog = this;

        // Screen size is the reference for button and title image sizes, so those scale with the
        // monitor rather than with the dialog.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        // Button width and height, reused further down: half the width sizes the percent sign, and
        // twice it sizes both bottom buttons.
        int wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), dim.width);
        int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), dim.height);
        // Paddings are measured against the larger screen dimension, so on a 1920x1080 screen the
        // reference length is 1920 in both cases.
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), dim.width > dim.height ? dim.width : dim.height);
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), dim.width > dim.height ? dim.width : dim.height);

        // Escape (key code 27) disposes the dialog without touching answer, so a caller sees 0 and
        // added still false.
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == 27) dispose();
            }
        });

        // No native frame, and a non-opaque window through the com.sun AWTUtilities call, so only
        // the skinned, possibly rounded, main panel is visible.
        this.setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);

        // Falls back to a 0x0 frame size when no parent is given, which makes every frame-relative
        // size below resolve against zero.
        Dimension frmSize = new Dimension(0, 0);
        if (parent != null) frmSize = parent.getSize();

        // Rounding flags for the main panel and title bar are read from the
        // dialogCotaTvaAdaugareTva skin section, with false when a key is absent.
        mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "rounded", false));
        titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedRight", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedBotom", false));

        // Dialog size is relative to the parent frame. The dialog is then centred on it: a
        // 1024x768 frame with a 500x300 dialog gives x = 512 - 250 = 262 and y = 384 - 150 = 234.
        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "width", "0"), frmSize.width);
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "height", "0"), frmSize.height);
        this.setBounds(frmSize.width / 2 - wPanel / 2, frmSize.height / 2 - hPanel / 2, wPanel, hPanel);
        // Preferred and minimum sizes repeat the bounds so a layout pass cannot shrink the window.
        this.setPreferredSize(new Dimension(wPanel, hPanel));
        this.setMinimumSize(new Dimension(wPanel, hPanel));

        // The main panel fills the dialog exactly at 0,0, so dialog coordinates and panel
        // coordinates are the same.
        mainPanel.setBounds(0, 0, wPanel, hPanel);
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        mainPanel.setBackground((java.awt.Color) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "color", Color.LIGHT_GRAY));
        // internalPad is the common margin used around the title image, before the first row and
        // around the bottom buttons.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
        // inputPadLeft is the x coordinate where every text field starts, forming one column
        // regardless of label widths.
        int inputPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "inputPadLeft", "0"), wPanel);


        // Title bar width and height come from shared dialog helpers rather than from this
        // dialog's own skin section.
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
        // Text and button panel sizes are relative to the dialog size; only the button panel
        // values are used, as reference lengths for the skin button sizes.
        int wPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTextWidth", "0"), wPanel);
        int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTextHeight", "0"), hPanel);
        int wPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelBtnsWidth", "0"), wPanel);
        int hPanelBtns = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelBtnsHeight", "0"), hPanel);

        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        Color titleColor = null;
        // Title colour is resolved through a fallback chain: this dialog's panelTitleColorNormal,
        // then its panelTitleColor, then dialogInfo's panelTitleColor. A value counts as unset
        // when it is null or is the very Color.LIGHT_GRAY object returned as the default, checked
        // by reference.
        titleColor = (Color) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleColorNormal", Color.LIGHT_GRAY);
        if ((titleColor == null) || (titleColor == Color.LIGHT_GRAY))
        {
            titleColor = (Color) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleColor", Color.LIGHT_GRAY);
        }
        if ((titleColor == null) || (titleColor == Color.LIGHT_GRAY))titleColor = (Color) SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColor", Color.LIGHT_GRAY);
        titlePanel.setBackground(titleColor);
        titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRounded", false));

        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelHeight", "0"), hPanelTitle);
        int wPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageWidth", "0"), dim.width);
        int hPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageHeight", "0"), dim.height);
        String HAlign = (String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageHAlign", "0");
        String VAlign = (String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageVAlign", "0");
        // The title label's font size, family, boldness, colour, auto-fit, auto-size and alignment
        // all come from the skin, with defaults such as size 10, Arial and centred text.
        titleLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontVAlign", "center")
        );
        titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelTransparent", false));

        // getString on the resource bundle throws if the key is missing, so this title key must
        // exist in every bundle.
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"));

        // The rounded-corner setter is called a second time with per-corner keys; being later,
        // these arguments are the last ones applied to the title bar.
        titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeftTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedRightTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeftBottom", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleRoundedRightBotom", false));

        titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleLabelColor", Color.LIGHT_GRAY));
        // Centres the label in the title bar and shifts it left by half the image width so label
        // plus image sit centred together. With a 400 title, 200 label and 40 image: 200 - 100 -
        // 20 = 80.
        titleLabel.setBounds(wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2, hPanelTitle / 2 - hPanelTitleLabel / 2, wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

        // With size constraints on, the title image is made square below by copying one of its
        // dimensions into the other.
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageConstraints", false));
        int hPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImagePadH", "0"), wPanelTitle);
        int vPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImagePadV", "0"), hPanelTitle);

        if (titleImage.getImageSizeConstraints())
        {
            if ((wPanelTitleImage - hPanelTitleImagePad * 2) > ((hPanelTitleImage * vPanelTitleImagePad) * 2))
            {
                wPanelTitleImage = hPanelTitleImage;
            } else
            {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // Clicking the title image acts as a close button: it sets answer to -1 and disposes,
        // leaving added false.
        titleImage.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                answer = -1;
                dispose();
            }
        });

        int x = 0;
        int y = 0;
        if (HAlign.compareTo("left") == 0)
        {
            if (VAlign.compareTo("top") == 0)
            {
                x = wPanelTitleLabel + hPanelTitleImagePad;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0)
            {
                x = wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitleLabel - hPanelTitleImagePad;
                y = hPanelTitle - hPanelTitleImage;
            }
        } else if (HAlign.compareTo("center") == 0)
        {
            if (VAlign.compareTo("top") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
            }
        } else if (HAlign.compareTo("right") == 0)
        {
            if (VAlign.compareTo("top") == 0)
            {
                x = wPanelTitle - wPanelTitleImage;
                y = vPanelTitleImagePad;
            } else if (VAlign.compareTo("center") == 0)
            {
                x = wPanelTitle - wPanelTitleImage;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;
            } else if (VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitle - wPanelTitleImage - hPanelTitleImagePad;
                y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
            }
        }

        // The image box is shrunk by its padding on each side. A 40x40 image with padH and padV of
        // 4 becomes 32x32, and it is pinned to the top-right corner at x = 400 - 32 - internalPad.
        wPanelTitleImage = wPanelTitleImage - hPanelTitleImagePad * 2;
        hPanelTitleImage = hPanelTitleImage - vPanelTitleImagePad * 2;
        titleImage.setBounds(wPanelTitle - wPanelTitleImage - internalPad, internalPad, wPanelTitleImage, hPanelTitleImage);
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        // The image file path comes from the skin, with an empty string as the default.
        titleImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogCotaTvaAdaugareTva", "panelTitleImageFile", ""));

        // These sizes are measured against this.getWidth(), which is only meaningful because
        // setBounds on the dialog ran earlier.
        int wPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        int hPanelDenumireLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dim.height);
        int nPadH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "PadH", "0"), this.getWidth());
        // Row spacing reuses the button vertical padding from the btns section, so it is measured
        // against the larger screen dimension like the button pads.
        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), dim.width > dim.height ? dim.width : dim.height);

        // First row starts one internalPad below the title bar. With a 50 px title at y = 0 and an
        // 8 px pad, nH is 58.
        int nH = titlePanel.getHeight() + titlePanel.getY() + internalPad;
        int nW = internalPad;

        denumireLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );

        // Uses the bundle text if it is non-empty and falls back to a literal label otherwise; a
        // missing key still throws from getString.
        denumireLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_cota_tva_denumire").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_cota_tva_denumire") : "Denumire ");
        denumireLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        // Labels in this dialog are twice the generic label width; the same doubling is repeated
        // for the percentage and ID labels so the rows line up.
        wPanelDenumireLabel = wPanelDenumireLabel * 2;

        denumireLabel.setBounds(nW, nH, wPanelDenumireLabel, hPanelDenumireLabel);
        denumireLabel.setPreferredSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));
        denumireLabel.setMinimumSize(new Dimension(wPanelDenumireLabel, hPanelDenumireLabel));

        nW += wPanelDenumireLabel + nPadH;

        // The name field takes its font, colours, editability and border from the genericText skin
        // section.
        denumireText = new SmartBillPosText();
        denumireText.setFontStyle(
                (Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black));
        denumireText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        // Editability is set twice; the later call, which reads the readOnly key of
        // panelCaseDeMarcatMetodeRecordTextID, is the one that takes effect.
        denumireText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        denumireText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));
        denumireText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });

        // Puts the caret after any existing text so typing appends.
        if (denumireText.getText().length() > 0) denumireText.setCaretPosition(denumireText.getText().length());

        int nWTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Width", "0"), this.getWidth());
        int nHTextDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dim.height);

        denumireText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));

        denumireText.setTextAlignment("left");
        // The skin width read just above is replaced: the name field stretches from the input
        // column to one internalPad short of the right edge. With a 500 dialog, inputPadLeft 150
        // and pad 8, it is 342 wide.
        nWTextDenumire = this.getWidth() - inputPadLeft - internalPad;
        denumireText.setBounds(inputPadLeft, nH, nWTextDenumire, nHTextDenumire);
        denumireText.setPreferredSize(new Dimension(nWTextDenumire, nHTextDenumire));
        denumireText.setMinimumSize(new Dimension(nWTextDenumire, nHTextDenumire));
        // Minimum, preferred, maximum and actual size are all pinned to the same box so nothing
        // can resize it.
        denumireText.setMaximumSize(new Dimension(nWTextDenumire, nHTextDenumire));
        denumireText.setSize(new Dimension(nWTextDenumire, nHTextDenumire));

        denumireText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        nW = nPadH;
        // Advances to the next row by the text height plus the row gap, for example 58 + 40 + 10 =
        // 108.
        nH = nH + nHTextDenumire + nPadV;

        int wPanelProcentLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        int hPanelProcentLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dim.height);

        procentLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );

        // Same bundle-or-literal fallback as the name label.
        procentLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_cota_tva_procent").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_cota_tva_procent") : "Procent ");
        procentLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        wPanelProcentLabel = wPanelProcentLabel * 2;

        procentLabel.setBounds(internalPad, nH, wPanelProcentLabel, hPanelProcentLabel);
        procentLabel.setPreferredSize(new Dimension(wPanelProcentLabel, hPanelProcentLabel));
        procentLabel.setMinimumSize(new Dimension(wPanelProcentLabel, hPanelProcentLabel));
        nW += wPanelProcentLabel + nPadH;

        // The percentage field is styled like the name field, then given numeric rules and a
        // length limit.
        procentText = new SmartBillPosText();
        procentText.setFontStyle(
                (Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black));
        procentText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        procentText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        procentText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));
        procentText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });

        if (procentText.getText().length() > 0) procentText.setCaretPosition(procentText.getText().length());

        // The maximum character count comes from the skin, with 0 as the default.
        procentText.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textTextMaxChars", 0));
        int nWTextProcent = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "width", "0"), this.getWidth());
        int nHTextProcent = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dim.height);

        procentText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));
        // Skin-driven numeric rules. The argument order is numeric only, unsigned, decimals
        // allowed, number of decimals, use min, min, use max, max, as the key names show.
        procentText.setNumericProperties(
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericOnly", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericUnsigned", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericDecimals", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericDecimalsNo", 0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericLimitMin", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericMin", 0.0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericLimitMax", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextProcent", "textNumericMax", 0.0)
        );

        // Marks the field as a percentage field in the text control.
        procentText.setIsProcent(true);

        // Leaves room for the percent sign: the field is narrowed by half a button width minus one
        // pad. With 150 from the skin, wBtn 100 and pad 8, it becomes 150 - (50 - 8) = 108.
        nWTextProcent = nWTextProcent - (wBtn / 2 - internalPad);
        procentText.setBounds(inputPadLeft, nH, nWTextProcent, nHTextProcent);
        procentText.setPreferredSize(new Dimension(nWTextProcent, nHTextProcent));
        procentText.setMinimumSize(new Dimension(nWTextProcent, nHTextProcent));
        procentText.setMaximumSize(new Dimension(nWTextProcent, nHTextProcent));
        procentText.setSize(new Dimension(nWTextProcent, nHTextProcent));

        procentText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });
        // The numeric settings here come after the skin-driven call, so they are the last ones
        // applied. In the same argument order they fix unsigned numbers with up to 2 decimals,
        // limited to 0 through 100.
        procentText.setIsNumericOnly(true);
        procentText.setNumericProperties(true, true, true, 2, true, 0, true, 100);
        // The percent sign's background follows the field's focus colours so the two read as one
        // input. The label is created just below, before any focus event can reach this listener.
        procentText.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                percentSignLabel.setBackground(procentText.getColorFocused());
            }

            @Override
            public void focusLost(FocusEvent e) {
                percentSignLabel.setBackground(procentText.getColorNormal());
            }
        });

        // The percent sign uses the generic label font but is hard-wired to right alignment so the
        // sign sits at the end of the box.
        percentSignLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                "right",
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );

        percentSignLabel.setRounded(true);
        percentSignLabel.setText("%");
        // Takes the text field background colour, not the label colour, to match the field beside
        // it.
        percentSignLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.LIGHT_GRAY));
        wPanelProcentLabel = wPanelProcentLabel * 2;

        // Placed at the field's right end minus one pad, so it overlaps the last internalPad
        // pixels of the field. With inputPadLeft 150, width 108 and pad 8 it starts at x = 250 and
        // is wBtn / 2 wide.
        percentSignLabel.setBounds(inputPadLeft + nWTextProcent - internalPad, nH, wBtn / 2, hPanelProcentLabel);
        percentSignLabel.setPreferredSize(new Dimension(wBtn / 2, hPanelProcentLabel));
        percentSignLabel.setMinimumSize(new Dimension(wBtn / 2, hPanelProcentLabel));

        // Moves down one more row for the ID line.
        nH = nH + nPadV + nHTextProcent;
        nW = nPadH;
        // id
        idLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
        );
        // Bundle text with a literal fallback when the value is empty.
        idLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_casa_marcat_id") : "ID Casa de marcat ");
        idLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
        // Unlike the other labels, the ID label also takes an optional border and border colour
        // from the skin.
        idLabel.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false), (Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

        int nWLabelID = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), this.getWidth());
        int nHLabelID = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), dim.height);
        // Same doubled label width as the other two rows.
        nWLabelID = nWLabelID * 2;
        idLabel.setBounds(internalPad, nH, nWLabelID, nHLabelID);
        idLabel.setPreferredSize(new Dimension(nWLabelID, nHLabelID));
        idLabel.setMinimumSize(new Dimension(nWLabelID, nHLabelID));
        idLabel.setMaximumSize(new Dimension(nWLabelID, nHLabelID));
        idLabel.setSize(new Dimension(nWLabelID, nHLabelID));

        nW += nWLabelID + nPadH;

        // The ID field is styled from genericText but takes its alignment, length limit, numeric
        // rules and width from the panelCaseDeMarcatMetodeRecordTextID section.
        idText = new SmartBillPosText();
        idText.setFontStyle(
                (Integer) SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black));

        idText.setBackground((Color) SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
        idText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
        idText.setTextAlignment((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "fontAlign", "center"));
        idText.setBorder((Boolean) SmartBillPos.propertySkin.getValue("genericText", "Border", true));
        idText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent ke) {
            }
        });

        if (idText.getText().length() > 0) idText.setCaretPosition(idText.getText().length());
        // This hard-coded numeric setup is followed at once by the skin-driven one below, and the
        // later call is the one that takes effect.
        idText.setNumericProperties(true, true, true, 0, false, 0, false, 0);

        idText.setLengthChars((Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textTextMaxChars", 0));
        idText.setNumericProperties(
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false),
                (Integer) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", 0.0),
                (Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false),
                (Double) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", 0.0)
        );

        // Width comes straight from the skin, unlike the name field, which stretches to the right
        // edge.
        int nWTextID = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "width", "0"), this.getWidth());
        int nHTextID = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericText", "Height", "0"), dim.height);

        // Editability is again decided by the last call, here the section's readOnly key.
        idText.setEditable(!(Boolean) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));

        idText.setBounds(inputPadLeft, nH, nWTextID, nHTextID);
        idText.setPreferredSize(new Dimension(nWTextID, nHTextID));
        idText.setMinimumSize(new Dimension(nWTextID, nHTextID));
        idText.setMaximumSize(new Dimension(nWTextID, nHTextID));
        idText.setSize(new Dimension(nWTextID, nHTextID));

        idText.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        // Cancel gets the shared cancel style and its image set from the
        // labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza skin section.
        cancelButton.applyCancelStyle();
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.anuleaza"));
        // These skin sizes only serve as reference lengths for the button image size; the button
        // box itself is replaced just below.
        int nWLabelButtonNo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "width", "0"), wPanelBtns);
        int nHLabelButtonNo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "height", "0"), hPanelBtns);
        int nWLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageWidth", "0"), nWLabelButtonNo);
        int nHLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageHeight", "0"), nHLabelButtonNo);
        cancelButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFile", ""),
                nWLabelButtonNoImg,
                nHLabelButtonNoImg,
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imagePadding", 0));
        cancelButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileDisabled", ""));

        // The button box is fixed at the btns height and twice the btns width, anchored
        // bottom-left. With a 300 high dialog, 8 pad and 50 high buttons, y = 300 - 8 - 50 = 242.
        nHLabelButtonNo = hBtn;
        nWLabelButtonNo = wBtn * 2;
        nW = hPadBtn;
        nH = this.getHeight() - internalPad - nHLabelButtonNo;
        cancelButton.setBounds(internalPad, nH, nWLabelButtonNo, nHLabelButtonNo);
        cancelButton.setPreferredSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
        cancelButton.setMinimumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
        cancelButton.setMaximumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
        // Cancel records answer 1 and closes without validation; added stays false.
        cancelButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                answer = 1;
                dispose();
            }
        });

        // Add uses the add skin, with sizing mirrored from Cancel, and is anchored bottom-right on
        // the same baseline nH.
        addButton.applyAddSkin();
        addButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_adauga"));

        int nWLabelButtonOk = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "width", "0"), wPanelBtns);
        int nHLabelButtonOk = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "height", "0"), hPanelBtns);
        int nWLabelButtonOkImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageWidth", "0"), nWLabelButtonOk);
        int nHLabelButtonOkImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageHeight", "0"), nHLabelButtonOk);
        addButton.loadImageWithSize(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFile", ""),
                nWLabelButtonOkImg,
                nHLabelButtonOkImg,
                (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imagePadding", 0));
        addButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileDisabled", ""));

        nHLabelButtonOk = hBtn;
        nWLabelButtonOk = wBtn * 2;
        // Right-aligned: with a 500 wide dialog, 8 pad and a 200 wide button, x = 292.
        nW = this.getWidth() - internalPad - nWLabelButtonOk;
        addButton.setBounds(nW, nH, nWLabelButtonOk, nHLabelButtonOk);
        addButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        addButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        addButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        // Runs the add checks in order: name present, percentage present, percentage format, exact
        // duplicate, same percentage under another name, and other percentages on the same ID. Any
        // failed check or refused confirmation returns and keeps the dialog open for correction.
        addButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Set before validation, so any press of Add leaves answer at -1 whether or not
                // the entry is accepted.
                answer = -1;

                String strDenumire = denumireText.getText();
                String strProcent = procentText.getText();
                String strId = idText.getText();

                // An empty name stops here: a warning owned by this dialog is created, focus
                // returns to the name field and the dialog stays open.
                if (strDenumire.length() == 0)
                {
                    SmartBillPosDialogInfo info = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                            false, dialog,
                            SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"),
                            SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_cota_tva_err_denumire"), "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    denumireText.requestFocus();
                    return;
                }

                // Strips any percent signs before checking, so "19%" is treated as "19".
                strProcent = strProcent.replace("%", "");
                if (strProcent.isEmpty())
                {
                    SmartBillPosDialogInfo info = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                            false, dialog,
                            SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"),
                            SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_cota_tva_err_procent"), "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    procentText.requestFocus();
                    return;
                }

                // Accepts digits with an optional dot and more digits: "19" and "9.5" pass, while
                // "9.", ".5", "-1" and "1,5" are rejected with the invalid-character warning.
                if (!strProcent.matches("\\d+(\\.\\d+)?"))
                {
                    SmartBillPosDialogInfo info = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                            false, dialog,
                            SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"),
                            SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_cota_tva_err_procent_char"), "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    procentText.requestFocus();
                    return;
                }

                if (!strProcent.matches("\\d+(\\.\\d+)?"))
                {
                    SmartBillPosDialogInfo info = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                            false, dialog,
                            SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"),
                            SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_cota_tva_err_procent_char"), "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    procentText.requestFocus();
                    return;
                }
                try
                {
                    // Looks for a live row, not marked deleted, with the same name and the same
                    // percentage. The name condition is built by the TorveNix diacritic helper,
                    // and the already validated percentage string is concatenated into the SQL.
                    ResultSet rsQuery = DBAccess.executeQuery(
                            "SELECT *"
                            + "               FROM core_vatcode"
                            + "               WHERE  is_deleted = 0 AND "
                            + TorveNix.buildDiacriticEqualityCondition("name", strDenumire, true, true) + " AND percentage =  " + strProcent
                            + " COLLATE NOCASE  ",
                            new Object[]{},
                            "__application__", DBAccess.getFirmakey());

                    HashMap<String, String> compos = new HashMap<String, String>();

                    // A matching row means the exact rate already exists, so a duplicate warning
                    // is built, the result set is closed and the handler returns.
                    if (rsQuery.next())
                    {
                        SmartBillPosDialogInfo info = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                false, dialog,
                                SmartBillPos.resourceBundle.getString("SMBP.title_add_cota_tva"),
                                SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_cota_tva_err_procent_duplicat"), "",
                                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        procentText.requestFocus();
                        rsQuery.close();
                        return;
                    }
                    rsQuery.close();

                    // Second query: any live row with the same percentage, whatever its name.
                    rsQuery = DBAccess.executeQuery(
                            "SELECT *"
                            + "               FROM core_vatcode"
                            + "               WHERE  is_deleted = 0"
                            + "               AND percentage =  " + strProcent
                            + " COLLATE NOCASE  ",
                            new Object[]{},
                            "__application__", DBAccess.getFirmakey());

                    // A match only asks for confirmation. The message's placeholders are filled
                    // with the typed percentage and name, and any answer other than 1 cancels the
                    // add and refocuses the percentage.
                    if (rsQuery.next())
                    {
                        String strMsg = SmartBillPos.resourceBundle.getString("SMBP.confirm_tva_same_procent");
                        strMsg = strMsg.replace("[SMPB.currentProcent]", getProcent());
                        strMsg = strMsg.replace("[SMPB.currentName]", getDenumire());
                        SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                                parent, SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), strMsg,
                                getProcent() + "#" + getDenumire(),
                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                        if (dlgConf.getAnswer() != 1)
                        {
                            procentText.requestFocus();
                            rsQuery.close();
                            return;
                        }
                    }
                    rsQuery.close();

                    // The ID step is optional: an empty or non-digit ID skips the lookup, and
                    // procenteSameID then keeps its previous value.
                    String vatID = idText.getText();
                    // the ID is concatenated into the query, so only digits are accepted
                    if ((vatID.length() > 0) && StringUtils.isNumeric(vatID))
                    {
                        // Collects the distinct percentages already stored under this vat_ID, in
                        // ascending order.
                        rsQuery = DBAccess.executeQuery("SELECT  distinct percentage                FROM core_vatcode               WHERE  is_deleted = 0 AND                      vat_ID = "
                                + vatID + " ORDER BY percentage ",
                                new Object[]{},
                                "__application__", DBAccess.getFirmakey());

                        // Reset before rebuilding so a repeated press does not append to the
                        // previous list.
                        procenteSameID = "";
                        while (rsQuery.next())
                        {
                            if (procenteSameID.length() > 0) procenteSameID += ", ";
                            // Builds a comma-separated list with a percent sign after each entry;
                            // rows whose BigDecimal text is 5 and 19 give "5%, 19%".
                            procenteSameID += rsQuery.getBigDecimal("percentage").toString() + "%";
                        }
                        rsQuery.close();
                    }


                } catch (SQLException ex)
                {
                    // Any SQL failure in these steps is only printed. The handler then goes on to
                    // the same-ID check with whatever procenteSameID currently holds and can still
                    // reach the add.
                    ex.printStackTrace();
                }

                // A non-empty list means the ID already carries other rates, so a confirmation is
                // needed before adding.
                if (getProcenteSameID().length() > 0)
                {
                    // A comma means more than one percentage was listed, which chooses which of
                    // the two literal words replaces the [SMPB.cota] placeholder.
                    boolean isMulte = getProcenteSameID().contains(",");

                    // Fills the message placeholders with the entered ID, the entered percentage
                    // plus a percent sign, and the existing list.
                    String strMsg = SmartBillPos.resourceBundle.getString("SMBP.confirm_tva_same_id").replace("[SMPB.cota]", isMulte ? "cotele" : "cota");
                    strMsg = strMsg.replace("[SMPB.currentID]", getID());
                    strMsg = strMsg.replace("[SMPB.currentTVA]", getProcent() + "%");
                    strMsg = strMsg.replace("[SMPB.sameTVA]", getProcenteSameID());
                    SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                            parent, SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), strMsg,
                            getID() + "#" + getProcent() + "#" + getProcenteSameID(),
                            SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                    // Refusing leaves the dialog open with added still false.
                    if (dlgConf.getAnswer() != 1)
                    {
                        return;
                    }
                }
                // Every check has passed: the flag is raised and the dialog closes, and the caller
                // is expected to read the field values through the getters.
                added = true;
                dispose();
            }
        });

        // Null layouts keep the absolute bounds computed above; children are added only after all
        // bounds are final.
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);
        titlePanel.add(titleImage);
        mainPanel.setLayout(null);
        mainPanel.add(titlePanel);
        mainPanel.add(denumireLabel);
        mainPanel.add(denumireText);
        mainPanel.add(procentLabel);
        mainPanel.add(procentText);
        mainPanel.add(percentSignLabel);
        mainPanel.add(idLabel);
        mainPanel.add(idText);
        mainPanel.add(cancelButton);
        mainPanel.add(addButton);
        this.add(mainPanel);

        // The window close button disposes the dialog like Escape, leaving answer at 0.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Final placement and look come from shared helpers: the dialog is positioned
        // centre-centre over the parent's content pane, styled, then faded in over the skin's
        // fadein value. parent.getContentPane() here needs a non-null parent.
        Rectangle rct = getBounds();
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        SmartBillPosDialogUtils.fadeIn(this, (Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    }

    /**
     * Returns 0, 1 or -1 as set by the close paths described on the field.
     */
    public int getAnswer() {
        return answer;
    }

    /**
     * Reads the live name field, so the value stays available after dispose while this object is
     * referenced.
     */
    public String getDenumire() {
        return denumireText.getText();
    }

    /**
     * Returns the raw field text, which may still contain a percent sign; the Add handler strips
     * it only for its own checks.
     */
    public String getProcent() {
        return procentText.getText();
    }

    /**
     * Raw ID text as typed, which may be empty.
     */
    public String getID() {
        return idText.getText();
    }

    /**
     * True only when the Add handler completed all checks.
     */
    public boolean isAdd() {
        return added;
    }

    /**
     * The list built during the last Add press whose ID was non-empty and numeric, or an empty
     * string if none has run.
     */
    public String getProcenteSameID() {
        return procenteSameID;
    }
}
