/*
 * Builds and runs the first step of a spreadsheet product import as a modal, borderless dialog
 * whose sizes, colors and fonts all come from the skin properties. The constructor lays out a
 * title bar, six instruction labels and three buttons by absolute positioning, then positions,
 * styles and fades the dialog in. The download button copies a configured template workbook to a
 * path the user picks and opens it; the template is chosen by the current firm's VAT status and
 * whether product codes are used. The load button lets the user pick a workbook and checks its
 * header row with isValidImportFile against those same two flags. If the file passes and the user
 * confirms it, the button stores the file and sets the answer to 1 before closing. Every other way
 * out leaves getAnswer at -1 and getFileImport at null, and each button first closes any open info
 * dialogs.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.ImportFileFilter;
import TorveNix.TorveNixSqlite;
import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import ro.welnobex.db.DBAccess;

/**
 * Holds every widget as a field so the constructor can configure it and the anonymous mouse
 * listeners can reach it; the inner panels use no layout manager, so each component's bounds are
 * set by hand.
 */
public class SmartBillPosDialogImportStep1 extends JDialog {


    /**
     * Refers to the dialog itself, because inside the anonymous listeners this means the listener;
     * the listeners pass this reference as owner of their error dialogs.
     */
    JDialog dialog = null;

    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosPanel textPanel = new SmartBillPosPanel();
    SmartBillPosLabel textLabel1 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel2 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel3 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel4 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel5 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel6 = new SmartBillPosLabel();
    SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton downloadButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton loadButton = new SmartBillPosLabelButton();

/**
 * Result for the caller: 1 once a file has passed validation and the user confirmed it, otherwise
 * the initial -1.
 */
public int getAnswer()
{
    return answer;
}

int answer = -1;

/**
 * Absolute path of the confirmed workbook; stays null until the load flow succeeds.
 */
public File getFileImport() {
    return fileImport;
}

File fileImport = null;

/**
 * Main window, used to read the current firm's VAT status and the code setting that pick both the
 * template file and the expected columns.
 */
SmartBillPosMainFrame mainFrame = null;


    /**
     * Parent is expected to be the application's main frame: it is cast to that type, and its
     * content pane is used to position the dialog at the end.
     */
    public SmartBillPosDialogImportStep1(final JFrame parent)
    {
        // Modal, so input to the parent is blocked while this dialog is open.
        super(parent, true);

        dialog = this;

        mainFrame = (SmartBillPosMainFrame)parent;

        // Escape closes the dialog and leaves answer at -1 and no file.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    dispose();
                }
            }

        });

        setUndecorated(true);
        // Turns off window opacity so the corners around rounded panels can show through; this
        // needs the undecorated state set just before.
        AWTUtilities.setWindowOpaque(this, false);
        // With no parent the reference size stays 0 by 0, so the centering below starts at minus
        // half the dialog size.
        Dimension parentSize = new Dimension(0, 0);

        if (parent != null)
        {
            parentSize = parent.getSize();
        }
        // One pad value serves as the margin around the text and button panels and as the inset of
        // the title image.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "rounded", false));

        titlePanel.setRoundedCorners(
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedRight", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedBotom", false)
                        );

        // Dialog width and height are skin strings resolved against the parent's width and height
        // respectively.
        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "width", "0"), parentSize.width);
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "height", "0"), parentSize.height);

        // Centers the dialog inside the parent's area: with a 1024 by 768 parent and a 600 by 400
        // dialog the origin is 512 - 300 = 212 and 384 - 200 = 184. positionDialog places it again
        // at the end.
        setBounds(parentSize.width / 2 - wPanel / 2, parentSize.height / 2 - hPanel / 2, wPanel, hPanel);
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Button sizes use the screen, not the dialog, as reference; the two pads use the larger
        // screen side, so a pad resolves the same whether the screen is landscape or portrait.
        int wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"),
                screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"),
                screenSize.width > screenSize.height ? screenSize.width : screenSize.height);


        mainPanel.setBounds(0, 0, wPanel, hPanel);
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        // The main panel fills the whole dialog, so its color is the dialog background except
        // where the window is left transparent.
        mainPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogImportStep1", "color", Color.LIGHT_GRAY));


        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

        int wPadPanelTitle = 0;
        int hPadPanelTitle = 0;

        // The text panel gets the internal pad as margin on both axes.
        int hPadPanelText = internalPad;
        int vPadPanelText = internalPad;

        // Text and button panels leave internalPad on each side: a 600 wide dialog with pad 10
        // gives 600 - 2 * 10 = 580.
        int wPanelBtns = wPanel - 2 * internalPad;
        int wPanelText = wPanel - 2 * internalPad;
        // Text panel height is resolved against the dialog height, then reduced by the top and
        // bottom pad.
        int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextHeight", "0"), hPanel) - 2 * vPadPanelText;
        int wPanelBtnss = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelBtnsWidth", "0"), wPanel);
        // The button strip is exactly one button height plus its pad tall.
        int hPanelBtns = SmartBillPos.propertySkin.gethLabelButon() + SmartBillPos.propertySkin.gethPadLabelButon();


        // The title bar sits at the dialog's top-left corner with no margin.
        titlePanel.setBounds(wPadPanelTitle, hPadPanelTitle, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));

        // The title bar color falls back to light gray when the skin has no value.
        Color color = (Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleColor", Color.LIGHT_GRAY);
        titlePanel.setBackground(color);

        titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRounded", false));


        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelHeight", "0"), hPanelTitle);
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        String HAlign = (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleImageHAlign", "0");
        String VAlign = (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleImageVAlign", "0");


        // The title label is built in one call from eight skin font settings, replacing the
        // default label created with the field.
        titleLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontVAlign", "center")
                );

        titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelTransparent", false));
        // The title text comes from the resource bundle, not the skin.
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_importa"));


        titlePanel.setRoundedCorners(
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedLeftTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedRightTop", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedLeftBottom", false),
                (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleRoundedRightBotom", false)
                        );
        titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleLabelColor", Color.LIGHT_GRAY));
        // Centers the label and the close image as one group: with a 600 wide title, a 400 wide
        // label and a 40 wide image, x = 300 - 200 - 20 = 80, so the label ends at 480 and the
        // image at 520, leaving 80 on each side. The label is vertically centered in the title
        // bar.
        titleLabel.setBounds(
                wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2,
                hPanelTitle / 2 - hPanelTitleLabel / 2,
                wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleImageConstraints", false));

        int hPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
        int vPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad();

        // With size constraints on, the image is made square by copying one of its dimensions onto
        // the other.
        if(titleImage.getImageSizeConstraints())
        {
            if((wPanelTitleImage  - hPanelTitleImagePad * 2) > (hPanelTitleImage * vPanelTitleImagePad  * 2))
            {
                wPanelTitleImage = hPanelTitleImage;
            }
            else
            {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // Clicking the title image works like the cancel button: it closes info dialogs and
        // disposes without setting a result.
        titleImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                closeInfoDialogs();
                dispose();
            }
        });


        // x and y hold the image position for the configured alignment; an HAlign or VAlign value
        // that matches none of the branches leaves both at 0.
        int x = 0;
        int y = 0;

        // Left alignment places the image just after the label's width, shifted by the horizontal
        // pad for top and bottom.
        if(HAlign.compareTo("left") == 0)
        {
            if(VAlign.compareTo("top") == 0)
            {
                x = wPanelTitleLabel + hPanelTitleImagePad;
                y = vPanelTitleImagePad;
            }
            else if(VAlign.compareTo("center") == 0)
            {
                x = wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;

            }
            else if(VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitleLabel - hPanelTitleImagePad;
                y =  hPanelTitle  - hPanelTitleImage;
            }
        }
        else if(HAlign.compareTo("center") == 0)
        {
            // Center alignment puts the image directly after the centered label, at the label's x
            // plus the label width.
            if(VAlign.compareTo("top") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = vPanelTitleImagePad;
            }
            else if(VAlign.compareTo("center") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;

            }
            else if(VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
                y =  hPanelTitle  - hPanelTitleImage - vPanelTitleImagePad;
            }
        }
        else if(HAlign.compareTo("right") == 0)
        {
            // Right alignment puts the image flush against the title bar's right edge, inset by
            // the pads only for the bottom position.
            if(VAlign.compareTo("top") == 0)
            {
                x = wPanelTitle  - wPanelTitleImage;
                y = vPanelTitleImagePad;
            }
            else if(VAlign.compareTo("center") == 0)
            {
                x = wPanelTitle  - wPanelTitleImage;
                y = hPanelTitle / 2 - hPanelTitleImage / 2;

            }
            else if(VAlign.compareTo("bottom") == 0)
            {
                x = wPanelTitle - wPanelTitleImage - hPanelTitleImagePad;
                y =  hPanelTitle  - hPanelTitleImage - vPanelTitleImagePad;
            }
        }

        // Puts the image internalPad below the top, with its right edge internalPad from the
        // title's right: x = wPanelTitle - wImage - internalPad + hPad plus width wImage - hPad
        // gives wPanelTitle - internalPad. Both sizes shrink by their pads.
        titleImage.setBounds(
            wPanelTitle   - wPanelTitleImage - (internalPad - hPanelTitleImagePad), internalPad,
                wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad);

        titleImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));

        // The image file path comes from the skin, with an empty default when none is set.
        titleImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTitleImageFile", ""));
        titleImage.setBackground(Color.RED);
        titleImage.setOpaque(true);

        int wPanelTextImage = 0;
        int hPanelTextImage = 0;

        int hPadPanelTextImage = 0;
        int vPadPanelTextImage = 0;

        // The text panel sits under the title bar, offset by internalPad on both axes.
        textPanel.setBounds(internalPad, hPanelTitle+ internalPad, wPanelText, hPanelText);
        textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
        textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
        textPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextColor", Color.LIGHT_GRAY));
        textPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextRounded", false));

        wPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextImageWidth", "0"), wPanelText);
        hPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextImageHeight", "0"), hPanelText);
        hPadPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextImagePadH", "0"), wPanelTextImage);
        vPadPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelTextImagePadV", "0"), hPanelTextImage);

        // nH is the running top offset of the next label inside the text panel; nW is set again
        // from each label's own horizontal pad.
        int nH = 0;
        int nW = 0;

        // No layout manager, so the label bounds set in the loop are kept as given.
        textPanel.setLayout(null);

        // Builds the six instruction labels; label i takes its text from key SMBP.importa_text_i
        // and its styling from the skin keys that start with panelText<i>Label.
        for (int i = 1; i <= 6; i++)
        {
            SmartBillPosLabel panelTextLabel = null;

            String labelSkin = "";
            String strFilterAtribute = "";

            String strText = SmartBillPos.resourceBundle.getString("SMBP.importa_text_" + Integer.toString(i));

            switch(i)
            {
                case 1:
                    labelSkin = "panelText1Label";
                    panelTextLabel = textLabel1;
                    break;
                case 2:
                    labelSkin = "panelText2Label";
                    panelTextLabel = textLabel2;
                    break;
                case 3:
                    labelSkin = "panelText3Label";
                    panelTextLabel = textLabel3;
                    break;
                case 4:
                    labelSkin = "panelText4Label";
                    panelTextLabel = textLabel4;
                    // Only the fourth label gets a highlight string from the bundle; the other
                    // labels pass an empty one.
                    strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.importa_highlight_text");
                    break;
                case 5:
                    labelSkin = "panelText5Label";
                    panelTextLabel = textLabel5;
                    break;
                case 6:
                    labelSkin = "panelText6Label";
                    panelTextLabel = textLabel6;
                    break;
            }

            // Label sizes and pads are resolved against the text panel's width and height.
            int wPanelTextLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "Width", "0"), wPanelText);
            int hPanelTextLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "Height", "0"), hPanelText);
            int wPadPanelTextLabelW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "PadH", "0"), wPanelText);
            int hPadPanelTextLabelH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "PadV", "0"), hPanelText);
            nW = wPadPanelTextLabelW;

            // The label added to the panel is this newly built one, styled from the labelSkin
            // keys.
            panelTextLabel = new SmartBillPosLabel(
                    (int) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontSize", 10),
                    (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontFamily", "Arial"),
                    (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin+ "FontBold", false),
                    (Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontColor", Color.BLACK),
                    (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontAutoFit", true),
                    (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontAutoSize", false),
                    (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontHAlign", "center"),
                    (String) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontVAlign", "center")
                    );

            panelTextLabel.setText(strText);
            panelTextLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontMultiline", false));
            panelTextLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "Color", Color.LIGHT_GRAY));


            // Stacks the labels: each sits at the current nH and shrinks by twice its pads, then
            // nH grows by the full height plus the vertical pad. With heights of 40 and a pad of
            // 5, the first three tops are 0, 45 and 90.
            panelTextLabel.setBounds(nW, nH, wPanelTextLabel  - 2 * wPadPanelTextLabelW, hPanelTextLabel - 2 * hPadPanelTextLabelH);
            panelTextLabel.setPreferredSize(new Dimension(wPanelTextLabel  - 2 * wPadPanelTextLabelW, hPanelTextLabel - 2 * hPadPanelTextLabelH));
            panelTextLabel.setMinimumSize(new Dimension(wPanelTextLabel  - 2 * wPadPanelTextLabelW, hPanelTextLabel - 2 * hPadPanelTextLabelH));
            nH += hPanelTextLabel + hPadPanelTextLabelH;

            // Inversion is off; the font color and the attribute color are handed over as the two
            // colors the label can switch between.
            panelTextLabel.setInvertedColors(
                    false,
                    (Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "FontColor", Color.BLACK),
                    (Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "ColorAttribute", Color.BLACK)
                    );
            panelTextLabel.setIsHighLightText(strFilterAtribute);

            panelTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("dialogImportStep1", labelSkin + "ColorAttribute", Color.BLACK));

            panelTextLabel.setBorder(false, Color.RED);
            textPanel.add(panelTextLabel);
        }


        // Anchors the button strip to the bottom. getHeight already returns hPanel only because
        // setBounds ran earlier, so this line must stay after it. With hPanel 400, a strip of 50
        // and a pad of 10, y = 340.
        buttonPanel.setBounds(internalPad, getHeight() - hPanelBtns - internalPad, wPanelBtns, hPanelBtns);
        buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelBtnsColor", Color.LIGHT_GRAY));
        buttonPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep1", "panelBtnsRounded", false));




        // Cancel takes its predefined cancel style before its images are loaded.
        cancelButton.applyCancelStyle();
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza"));

        int nWLabelButtonNo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Anuleaza", "width", "0"), wPanelBtns);
        int nHLabelButtonNo = SmartBillPos.propertySkin.gethLabelButon();

        int nWLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageWidth", "0"), nWLabelButtonNo);
        int nHLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageHeight", "0"), nHLabelButtonNo);

        // Incarca pictureBoxurile insotitoare pentru buton
        cancelButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageFile", ""), nWLabelButtonNoImg, nHLabelButtonNoImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imagePadding", 0));

        cancelButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtondialogImportStep1Anuleaaza", "imageFileDisabled", "")
                );

        // The skin sizes read above only set the image sizes; every button ends up twice the
        // common button width and the common button height.
        nHLabelButtonNo = hBtn;
        nWLabelButtonNo = wBtn * 2;

        // Cancel sits at the strip's left edge.
        cancelButton.setBounds(
                0,
                0,
                nWLabelButtonNo, nHLabelButtonNo);
        cancelButton.setPreferredSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
        cancelButton.setMinimumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
        cancelButton.setMaximumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));

        // Cancel closes any info dialogs and disposes without setting a result.
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                closeInfoDialogs();
                dispose();
            }
        });





        downloadButton.applyAddSkin();
        downloadButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_descarca"));

        int nWLabelButtonDescarca = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "width", "0"), wPanelBtns);
        int nHLabelButtonDescarca = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "height", "0"), hPanelBtns);

        int nWLabelButtonDescarcaImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageWidth", "0"), nWLabelButtonDescarca);
        int nHLabelButtonDescarcaImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageHeight", "0"), nHLabelButtonDescarca);

        // Incarca pictureBoxurile insotitoare pentru buton
        downloadButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageFile", ""), nWLabelButtonDescarcaImg, nHLabelButtonDescarcaImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imagePadding", 0));


        downloadButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Descarca", "imageFileDisabled", "")
                );

        nHLabelButtonDescarca = hBtn;
        nWLabelButtonDescarca = wBtn * 2;

        // Placed left of the load button with hPadBtn between them. Both buttons are wBtn * 2
        // wide, so twice this width covers both. With a 560 wide strip, 160 wide buttons and a pad
        // of 10, load starts at 400 and download at 560 - 10 - 320 = 230, ending at 390.
        downloadButton.setBounds(
                wPanelBtns - hPadBtn - 2 * nWLabelButtonDescarca,
                0,
                nWLabelButtonDescarca, nHLabelButtonDescarca);
        downloadButton.setPreferredSize(new Dimension(nWLabelButtonDescarca, nHLabelButtonDescarca));
        downloadButton.setMinimumSize(new Dimension(nWLabelButtonDescarca, nHLabelButtonDescarca));
        downloadButton.setMaximumSize(new Dimension(nWLabelButtonDescarca, nHLabelButtonDescarca));

        downloadButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                // Closes any open info dialogs before the chooser is shown.
                closeInfoDialogs();


                String strFile = "";
                String strNameFile = "";

                // Last folder used for import files, stored per firm key; both file buttons read
                // it and write it back.
                String filePath = TorveNixSqlite.loadVariable("import_path", "__application__", DBAccess.getFirmakey());

                // Picks one of four template paths from the config using VAT status and code use,
                // the same two flags that set the expected columns in isValidImportFile.
                if(mainFrame.getCrtFirma().isPlatitorTva())
                {
                    if(mainFrame.getUseCod())
                    {
                        strFile = (String) SmartBillPos.propertyConfig.getValue("import", "filemodel_cu_cod_cu_tva", "");
                    }
                    else
                    {
                        strFile = (String) SmartBillPos.propertyConfig.getValue("import", "filemodel_fara_cod_cu_tva", "");
                    }
                }
                else
                {
                    if(mainFrame.getUseCod())
                    {
                        strFile = (String) SmartBillPos.propertyConfig.getValue("import", "filemodel_cu_cod_fara_tva", "");
                    }
                    else
                    {
                        strFile = (String) SmartBillPos.propertyConfig.getValue("import", "filemodel_fara_cod_fara_tva", "");
                    }
                }

                JFileChooser fc = new JFileChooser();

                // Suggests the template's path as the file name, while the chooser starts in the
                // remembered folder.
                fc.setSelectedFile(new File(strFile));
                
                fc.setCurrentDirectory(new File(filePath));

                fc.setDialogType(JFileChooser.SAVE_DIALOG);   // Mod dialog salvare

                // Only the import filter is offered, with no all-files option.
                fc.setAcceptAllFileFilterUsed(false);// deactivate add "All Files" filter

                fc.addChoosableFileFilter(new ImportFileFilter());

                // The save dialog is owned by the main frame.
                int returnVal = fc.showSaveDialog(parent);

                if(returnVal == JFileChooser.APPROVE_OPTION)
                {
                    try {
                        strNameFile = fc.getSelectedFile().toString();

                        // fileModel is the template and fileSaveModel the user's chosen target.
                        File fileModel = new File(strFile);
                        File fileSaveModel = new File(strNameFile);

                        // Copies only when the template exists, overwriting any file at the
                        // target; a missing template falls through to the error branch below.
                        if(fileModel.exists())
                        {
                            Files.copy(fileModel.toPath(), fileSaveModel.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }

                        // Success needs both files present: the target's folder is remembered, and
                        // the copy is opened with the system's default application for it.
                        if(fileModel.exists() && fileSaveModel.exists())
                        {
                            TorveNixSqlite.saveVariable("import_path", fileSaveModel.getParent(), "__application__", DBAccess.getFirmakey());

                            Desktop.getDesktop().open(fileSaveModel);
                        }
                        else
                        {
                            // Reports the template path, substituted for the [SMBP.fisier]
                            // placeholder.
                            String strDenyFile =  SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
                            strDenyFile = strDenyFile.replace("[SMBP.fisier]", strFile);
                            // The info dialog is owned by this dialog and no reference to it is
                            // kept; closeInfoDialogs later finds it through the window list.
                            new SmartBillPosDialogInfo(
                                    SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                    false,
                                    dialog,
                                    SmartBillPos.resourceBundle.getString("SMBP.import"),
                                    strDenyFile,
                                    strDenyFile,
                                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        }
                    }
                    catch (IOException ex) {

                        // Any copy or open failure reports the chosen target name instead of the
                        // template, and the exception is logged.
                        String strDenyFile =  SmartBillPos.resourceBundle.getString("SMBP.import_deny_read_file");
                        strDenyFile = strDenyFile.replace("[SMBP.fisier]", strNameFile);
                        new SmartBillPosDialogInfo(
                                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                false,
                                dialog,
                                SmartBillPos.resourceBundle.getString("SMBP.import"),
                                strDenyFile,
                                strFile,
                                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        Logger.getLogger(SmartBillPosDialogImportStep1.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });




        loadButton.applySaveSkin();
        loadButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_incarca"));

        // These starting sizes only serve as references for the image sizes just below; both are
        // replaced by the common button size afterwards.
        int nWLabelButtonIncarca = SmartBillPos.propertySkin.getvPadLabelButon();
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "width", "0"), wPanelBtns);
        int nHLabelButtonIncarca = SmartBillPos.propertySkin.getwLabelButon();
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "height", "0"), hPanelBtns);

        int nWLabelButtonIncarcaImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageWidth", "0"), nWLabelButtonIncarca);
        int nHLabelButtonIncarcaImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageHeight", "0"), nHLabelButtonIncarca);

        // Incarca pictureBoxurile insotitoare pentru buton
        loadButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageFile", ""), nWLabelButtonIncarcaImg, nHLabelButtonIncarcaImg, (Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imagePadding", 0));

        loadButton.loadImageSet(
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageFileNormal", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageFileSelected", ""),
                (String) SmartBillPos.propertySkin.getValue("labelButtonDialogImportStep1Incarca", "imageFileDisabled", "")
                );

        nHLabelButtonIncarca = hBtn;
        nWLabelButtonIncarca = wBtn * 2;

        // Load sits flush with the strip's right edge.
        loadButton.setBounds(
                wPanelBtns - nWLabelButtonIncarca,
                0,nWLabelButtonIncarca,nHLabelButtonIncarca);
        loadButton.setPreferredSize(new Dimension(nWLabelButtonIncarca,nHLabelButtonIncarca));
        loadButton.setMinimumSize(new Dimension(nWLabelButtonIncarca,nHLabelButtonIncarca));
        loadButton.setMaximumSize(new Dimension(nWLabelButtonIncarca,nHLabelButtonIncarca));

        loadButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                closeInfoDialogs();

                JFileChooser fc = new JFileChooser();

                // Starts in the folder remembered by either button.
                String filePath = TorveNixSqlite.loadVariable("import_path", "__application__", DBAccess.getFirmakey());
                fc.setCurrentDirectory(new File(filePath));

                // Only files can be chosen, and only through the import filter.
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setAcceptAllFileFilterUsed(false);// deactivate add "All Files" filter

                fc.addChoosableFileFilter(new ImportFileFilter());

                int returnVal = fc.showOpenDialog(parent);

                if(returnVal == JFileChooser.APPROVE_OPTION)
                {
                    File yourFile = fc.getSelectedFile();

                    // The folder is remembered before validation, so picking a rejected file still
                    // updates it.
                    TorveNixSqlite.saveVariable("import_path", yourFile.getParent(), "__application__", DBAccess.getFirmakey());

                    // A file that fails the header check gets an error naming it, and the method
                    // returns with the dialog still open for another try.
                    if(!isValidImportFile(yourFile.getAbsoluteFile()))
                    {
                        String strDenyFile =  SmartBillPos.resourceBundle.getString("SMBP.import_file_content_error");
                        strDenyFile = strDenyFile.replace("[SMBP_DENFILE]", yourFile.getName());

                        new SmartBillPosDialogInfo(
                                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                false,
                                dialog,
                                SmartBillPos.resourceBundle.getString("SMBP.import"),
                                strDenyFile,
                                "",
                                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        return;
                    }



                    // The confirmation text gets the chosen file name in place of its placeholder.
                    String strText = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_file_import");

                    strText = strText.replace("[SMBP.EXCEL_FILE]", yourFile.getName());

                    // The confirm dialog is owned by the main frame; its answer is read right
                    // after it is built, and only 1 accepts the file.
                    SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                            SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                            parent,
                            SmartBillPos.resourceBundle.getString("SMBP.title_importa"),
                            strText,
                            SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                            SmartBillPos.resourceBundle.getString("SMBP.button_no")
                                    );

                    // On acceptance stores the absolute file and answer 1, then closes; a refusal
                    // leaves the dialog open.
                    if (dlg.getAnswer() == 1)
                    {
                        fileImport = yourFile.getAbsoluteFile();
                        answer = 1;
                        dispose();
                    }
                }
            }
        });


        // With the skin's test flag set, fixed contrasting colors replace the skin colors of three
        // panels.
        if(SmartBillPos.propertySkin.testPanel)
        {
            buttonPanel.setBackground(Color.ORANGE);
            mainPanel.setBackground(Color.BLACK);
            textPanel.setBackground(Color.YELLOW);
        }
        // Components are added only after all bounds are set; the panels use no layout manager, so
        // those bounds are final.
        titlePanel.setLayout(null);

        titlePanel.add(titleLabel);
        titlePanel.add(titleImage);

        buttonPanel.setLayout(null);

        buttonPanel.add(cancelButton);
        buttonPanel.add(downloadButton);
        buttonPanel.add(loadButton);

        mainPanel.setLayout(null);

        mainPanel.add(titlePanel);
        mainPanel.add(textPanel);
        mainPanel.add(buttonPanel);

        // The main panel is the dialog's only child.
        add(mainPanel);

        // Closing the window disposes the dialog, the same as Escape or cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The bounds are read after setBounds, so positionDialog receives the computed size.
        Rectangle rct = getBounds();

        // Positioniere dialog
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");

        // Activare efect blurred
        SmartBillPosDialogUtils.applyDialogStyle(this, true);

        // Activare mod fadein
        SmartBillPosDialogUtils.fadeIn(this, (Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    }

/**
 * Accepts a workbook only when its first sheet has exactly the expected number of columns and each
 * header cell in row 0, trimmed and lowercased, equals the configured column name treated the same
 * way. Returns false on any read failure, which includes files not in the binary Excel format that
 * jxl reads.
 */
protected boolean isValidImportFile(File f)
{
    boolean bError = false;
    Workbook wk = null;

    try
            {
        // Workbook.getWorkbook throws BiffException when the file is not a readable BIFF workbook;
        // both exception types end as a rejection.
        wk = Workbook.getWorkbook(f);

        Sheet firstSheet = wk.getSheet(0);

        // nMaxCols is the index of the last expected column: 4 for a VAT payer with codes (five
        // columns), 3 for a payer without codes, 3 for a non-payer with codes and 2 for a
        // non-payer without codes.
        int nMaxCols = 0;

        if(mainFrame.getCrtFirma().isPlatitorTva())
        {
            if(mainFrame.getUseCod())
            {
                nMaxCols = 4;
            }
            else
            {
                nMaxCols = 3;
            }
        }
        else
        {
            if(mainFrame.getUseCod())
            {
                nMaxCols = 3;
            }
            else
            {
                nMaxCols = 2;
            }
        }

        // The count is checked first: getColumns() - 1 must equal nMaxCols, so a sheet with one
        // column too many or too few is rejected before any header is read.
        if (firstSheet.getColumns() - 1 == nMaxCols)
        {
            String strColumn = "";
            String strColumnSablon = "";

            // Only row 0, the header row, is checked.
            for (int row = 0; row < 1; row++)
            {
                for (int column = 0; column <= nMaxCols; column++)
                {
                    strColumnSablon = "";

                    // getCell takes the column first, then the row.
                    strColumn = firstSheet.getCell(column, row).getContents();
                    strColumn = strColumn.trim();
                    strColumn = strColumn.toLowerCase();

                    if(mainFrame.getCrtFirma().isPlatitorTva())
                    {
                        if(mainFrame.getUseCod())
                        {
                            // With codes, header i maps straight to config key column_(i+1).
                            strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 1), "");
                            strColumnSablon = strColumnSablon.trim();
                            strColumnSablon = strColumnSablon.toLowerCase();
                        }
                        else
                        {

                            // Without codes, the first header maps to column_1 and each later one
                            // skips a key: column 1 uses column_3, 2 uses column_4 and 3 uses
                            // column_5. A VAT payer without codes is therefore checked against
                            // column_1, column_3, column_4 and column_5.
                            switch(column)
                            {
                                case 0:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 1), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 1:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 2:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 3:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                            }
                        }
                    }
                    else
                    {
                        if(mainFrame.getUseCod())
                        {
                            // A non-payer with codes is checked against column_1 through column_4.
                            strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 1), "");
                            strColumnSablon = strColumnSablon.trim();
                            strColumnSablon = strColumnSablon.toLowerCase();
                        }
                        else
                        {

                            // Same skipping map for a non-payer without codes; with nMaxCols 2 the
                            // keys checked are column_1, column_3 and column_4.
                            switch(column)
                            {
                                case 0:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 1), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 1:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 2:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;
                                case 3:
                                    strColumnSablon = (String) SmartBillPos.propertyConfig.getValue("import_file", "column_" + Integer.toString(column + 2), "");
                                    strColumnSablon = strColumnSablon.trim();
                                    strColumnSablon = strColumnSablon.toLowerCase();
                                    break;

                            }
                        }
                    }

                    // Exact match after normalization; the first mismatch marks the file invalid
                    // and leaves the column loop.
                    if (strColumn.compareTo(strColumnSablon) != 0)
                    {
                        bError = true;
                        break;
                    }

                    if(bError)
                    {
                        break;
                    }
                }

                // Carries the stop out of the row loop.
                if(bError)
                {
                    break;
                }
            }
        }
        else
        {
            // A wrong column count is an error without reading any header.
            bError = true;
        }
    }
    catch (IOException ex) {
        bError = true;
        Logger.getLogger(SmartBillPosDialogImportStep1.class.getName()).log(Level.SEVERE, null, ex);

    }
    catch (BiffException ex) {
        bError = true;
        Logger.getLogger(SmartBillPosDialogImportStep1.class.getName()).log(Level.SEVERE, null, ex);

    }
    finally
    {
        // Closes the workbook on every path, including after an exception.
        if(wk != null)
        {
            wk.close();
            wk = null;
        }
    }

    // Returns true only when no step set the error flag.
    return !bError;
}

/**
 * Disposes every info dialog still open. The dialogs are found through the application-wide window
 * list rather than through kept references; this runs before each button action and on close
 * through the image or cancel.
 */
public void closeInfoDialogs()
{
    // Window.getWindows, reached here through JDialog, lists all windows of the application,
    // including hidden ones.
    Window windows[] = JDialog.getWindows();
    Component comp = null;

    for (int i = 0, length = windows.length; i < length; ++i)
    {
        comp = windows[i];

        // The class is compared exactly, so subclasses of the info dialog are left alone.
        if (comp.getClass() == SmartBillPosDialogInfo.class)
        {
            // The isClosed flag skips dialogs already handled; setting it before dispose marks
            // this one so that a later pass skips it.
            if(!((SmartBillPosDialogInfo)comp).isClosed())
            {
                ((SmartBillPosDialogInfo)comp).setIsClosed(true);

                ((SmartBillPosDialogInfo)comp).dispose();

                comp = null;
            }
        }
    }
}
}
