/*
 * Shows a modal, undecorated dialog over the main frame that reports how much of a 30-day trial is
 * left and lets the user order, continue or exit. The constructor gets the days used from
 * Common.getTrialDays and works out whether the trial has expired, then buildLayout sizes and
 * places every control from "dialogTrial" skin values. The expired flag chooses which texts
 * appear, where the order button sits, and whether a close image or an access button is shown. The
 * mouse handlers store the user's choice in answer. The overridden dispose reads answer to decide
 * whether to close, do nothing, or ask to exit the program.
 */
package ro.welnobex.frames;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

public class SmartBillPosDialogTrial extends JDialog{
    
    /**
     * Alias of this, set first in the constructor and passed to the dialog utilities at the end of
     * buildLayout.
     */
    JDialog self = null;
    SmartBillPosPanel rootPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosPanel textPanel = new SmartBillPosPanel();
    SmartBillPosLabel textLabel1 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel2 = new SmartBillPosLabel();
    SmartBillPosLabel textLabel3 = new SmartBillPosLabel();

    SmartBillPosLabel spareLabel1 = new SmartBillPosLabel();
    SmartBillPosLabel spareLabel2 = new SmartBillPosLabel();
    SmartBillPosLabel spareLabel3 = new SmartBillPosLabel();

    
    SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
    /**
     * Created in buildLayout with this dialog as its owner, and placed under the button row.
     */
    SmartBillPosDialodTrialActiveaza activatePanel = null;
    SmartBillPosLabelButton orderButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton accessButton = new SmartBillPosLabelButton();
    
    /**
     * Result code read by dispose and exposed by getAnswer: -1 means no choice yet, 0 comes from
     * continueTrial, 1 from sendEmail, and 2 from the close image. Only 0 and 1 let dispose close
     * the window directly.
     */
    public int answer = -1;
    
    
    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    SmartBillPosMainFrame mainFrame = null;
    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    File file = null;
    /**
     * Placeholders only; the constructor overwrites all three from Common.getTrialDays before
     * buildLayout reads them.
     */
    int daysUsed = -1;
    int daysLeft = -1;
    boolean expired = true;

    /**
     * The parent must be a non-null SmartBillPosMainFrame. The cast fails for any other frame
     * type, and buildLayout later calls mainFrame.getContentPane. The whole layout is built inside
     * the constructor, so the trial state is fixed at construction time.
     */
    public SmartBillPosDialogTrial(JFrame parent) {
        super(parent, true);
        self = this;
        this.mainFrame = (SmartBillPosMainFrame)parent;
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setUndecorated(true);
        // Makes the undecorated window non-opaque, so the rounded skin panels are not drawn over a
        // plain rectangular background.
        AWTUtilities.setWindowOpaque(this, false);
        daysUsed = Common.getTrialDays("__application__", DBAccess.getFirmakey());
        // The trial counts as expired only when daysLeft is negative. For example, daysUsed 30
        // gives daysLeft 0, which is not expired and gets the zero-days text; daysUsed 31 gives
        // -1, which is expired.
        daysLeft = 30 - daysUsed;
        expired = daysLeft < 0;
        // Even with DISPOSE_ON_CLOSE, closing the window goes through the overridden dispose,
        // which does nothing while answer is still -1.
        this.setDefaultCloseOperation(expired ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
        buildLayout();
    }

    /**
     * Computes every size from skin values and places the controls with absolute bounds (null
     * layouts). The steps run top to bottom: title bar, then three text labels, whose running
     * offset nH decides where the button row goes, and then the activation panel below the row.
     * Finally the dialog is positioned, styled and faded in. Each vertical position depends on the
     * step before it, so the order of the steps matters.
     */
    private void buildLayout() {
        // Without a main frame the reference size stays 0x0, so sizes resolved against the parent
        // and the first centering are based on zero.
        Dimension parentSize = new Dimension(0,0);
        if (mainFrame != null) {
            parentSize = mainFrame.getSize();
        }

        // The skin's internal pad is doubled here and used as the margin and spacing throughout
        // the layout.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad() * 2; 
        rootPanel.setRounded((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "rounded", false));
        titlePanel.setRoundedCorners(
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedLeft", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedTop", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedRight", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedBotom", false));

        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "width", "0"), parentSize.width);
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "height", "0"), parentSize.height);
        // Centers the dialog on the parent's size for a first placement. For a 1000x800 parent and
        // a 400x300 dialog, x = 500 - 200 = 300 and y = 400 - 150 = 250. positionDialog re-centers
        // it at the end of buildLayout.
        this.setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
        this.setPreferredSize(new Dimension(wPanel, hPanel));
        this.setMinimumSize(new Dimension(wPanel, hPanel));
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Button sizes are resolved against the screen size, not the parent's or the dialog's
        // size.
        int wBtn = TorveNix.getConfiguredSize("dialogTrial", "btnLabelWidth", "0", screenSize.width);
        int hBtn = TorveNix.getConfiguredSize("dialogTrial", "btnLabelHeight", "0", screenSize.height);
        int vPadBtn = internalPad;
        
        //partea principala a dialogului
        rootPanel.setBounds(0, 0, wPanel, hPanel);
        rootPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        rootPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        rootPanel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "color", Color.LIGHT_GRAY));

        //partea titlu
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

        int hPadPanelText = internalPad;
        // Puts the text block below the title bar: internal pad, plus title height, plus the
        // configured panelTextPadV resolved against the dialog height.
        int vPadPanelText = internalPad + hPanelTitle +
                TorveNix.getConfiguredSize("dialogTrial", "panelTextPadV", "0", hPanel);
        
        int wPanelBtns = wPanel - (internalPad * 2);
        
        int wPanelText = wPanel - (internalPad * 2);
        int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTextHeight", "0"), hPanel);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelBtnsWidth", "0"), wPanel);

        int hLabelBtns = SmartBillPos.propertySkin.gethLabelButon() + SmartBillPos.propertySkin.gethPadLabelButon();
        // When the trial has expired, only the order button is added, so it is centered. With a
        // 360-wide row and a 120-wide button, x = 180 - 60 = 120. Otherwise the configured
        // btnLabelhPad is used, and the access button sits at the right edge.
        int hPadBtn = expired ? (wPanelBtns / 2) - (wBtn / 2) : TorveNix.getConfiguredSize("dialogTrial", "btnLabelhPad", "0", screenSize.width);

        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        // The title bar uses the panelTitleColorError skin key once the trial has expired.
        Color color = (Color)SmartBillPos.propertySkin.getSkinValue("dialogTrial" ,expired ? "panelTitleColorError" : "panelTitleColor", Color.LIGHT_GRAY);
        titlePanel.setBackground(color);
        titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRounded", false));
        
        //label title
        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelHeight", "0"), hPanelTitle);
        
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        
        // Replaces the field's initial label with one built from the title font skin keys; this
        // new instance is the one added to the title panel.
        titleLabel = new SmartBillPosLabel(
            (Integer) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontSize", 10),
            (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontFamily", "Arial"),
            (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontBold", false),
            (Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontColor", Color.BLACK),
            (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontAutoFit", true),
            (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontAutoSize", false),
            (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontHAlign", "center"),
            (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontVAlign", "center")
            );

        titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelTransparent", false));
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_trial"));
        titlePanel.setRoundedCorners(
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRounded", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedLeftTop", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedRightTop", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedLeftBottom", false),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleRoundedRightBotom", false)
            );
        titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleLabelColor", Color.LIGHT_GRAY));
        
        // Centers the label in the title bar, then shifts it left by half the image width to make
        // room for the close image. For example, with a 400-wide title, a 200-wide label and a
        // 40-wide image, x = 200 - 100 - 20 = 80.
        titleLabel.setBounds((wPanelTitle / 2) - (wPanelTitleLabel / 2) - (wPanelTitleImage / 2), (hPanelTitle / 2) - (hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        
        //imagine din titlu
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleImageConstraints", false));
        int hPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
        int vPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad();
        
        // Makes the image square. If the padded width is greater than the padded height, the width
        // takes the unpadded height; otherwise the height takes the unpadded width. With 50x40 and
        // zero pads, the result is 40x40.
        if (titleImage.getImageSizeConstraints()) {
            
            if ((wPanelTitleImage - (hPanelTitleImagePad * 2)) > (hPanelTitleImage - (vPanelTitleImagePad * 2))) {
                wPanelTitleImage = hPanelTitleImage;
            } else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // Clicking the close image closes any open info dialogs, sets answer to 2, and calls
        // dispose, which asks for exit confirmation instead of simply closing.
        titleImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                closeInfoDialogs();
                answer = 2;
                dispose();
            }
        });
        // Right-aligns the image in the title bar, offset by half the internal pad from the top.
        // Its size is reduced by a single pad in each direction.
        titleImage.setBounds(wPanelTitle - wPanelTitleImage - (internalPad / 2 - hPanelTitleImagePad), internalPad / 2,
                wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad);
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        titleImage.loadImage((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTitleImageFile", ""));
        titleImage.setBackground(Color.RED);
        titleImage.setOpaque(true);
        //partea de mijloc a alertei
        textPanel.setBounds(hPadPanelText, vPadPanelText, wPanelText, hPanelText);
        textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
        textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
        textPanel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTextColor", Color.LIGHT_GRAY));
        textPanel.setRounded((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelTextRounded", false));
        
        //etichete de text
        int nH = vPadPanelText - (internalPad / 2);
        int nW = 0;
        textPanel.setLayout(null);
        SmartBillPosLabel panelTextLabel = null;
        String labelSkin = "panelText1Label";
        String strFilterAtribute = "";
        String strText = SmartBillPos.resourceBundle.getString("SMBP.trial_text_1");
        // Width and padding are read once from the panelText1Label keys and reused for all three
        // labels; only the height is re-read for each label.
        int wPanelTextLabel = TorveNix.getConfiguredSize("dialogTrial", labelSkin + "Width", "0", wPanelText);
        int hPanelTextLabel = TorveNix.getConfiguredSize("dialogTrial", labelSkin + "Height", "0", hPanelText);
        int wPadPanelTextLabelW = TorveNix.getConfiguredSize("dialogTrial", labelSkin + "PadH", "0", wPanelText);
        int hPadPanelTextLabelH = TorveNix.getConfiguredSize("dialogTrial", labelSkin + "PadV", "0", hPanelText);

        // Builds the three message labels. When the trial has expired, label 1 (days used) is
        // skipped, but nH still advances by one internal pad so the spacing stays close to the
        // normal layout.
        for (int i=1; i <= 3; i++) {
            if (expired && i==1) {
                nH += internalPad;
                continue;
            }
            
            switch(i) {
                case 1:
                    labelSkin = "panelText1Label";
                    panelTextLabel = textLabel1;
                    strText = SmartBillPos.resourceBundle.getString("SMBP.trial_text_1")
                            .replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application"))
                            .replace("[X]", String.valueOf(daysUsed));
                    nW = wPadPanelTextLabelW + hPadPanelText;
                    break;
                case 2:
                    labelSkin = "panelText2Label";
                    panelTextLabel = textLabel2;
                    
                    // Chooses the text by trial state: the expired text, the zero-days text when
                    // daysLeft is 0, or the normal remaining-days text.
                    strText = SmartBillPos.resourceBundle.getString(expired ? "SMBP.trial_text_2_expirat" : (daysLeft == 0 ? "SMBP.trial_text_0_zile" : "SMBP.trial_text_2"));

                    // [X] is filled with 30 - daysUsed, which is the same as daysLeft. The last
                    // replace swaps the plural wording for the singular one when exactly one day
                    // is left.
                    strText = strText.replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application"))
                            .replace("[X]", String.valueOf(30 - daysUsed))
                            .replace(" 1 zile", " o zi");
                    nW = wPadPanelTextLabelW + hPadPanelText;
                    // The email highlight filter is set here and never reset, so it also applies
                    // to label 3. Label 1 is built before this point and gets the empty filter.
                    strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.info_highlight_email")
                            .replace("[SMBP.MAIL]", Common.contactEmail);
                    break;
                case 3:
                    labelSkin = "panelText3Label";
                    panelTextLabel = textLabel3;
                    
                    strText = SmartBillPos.resourceBundle.getString("SMBP.trial_text_3")
                            .replace("[SMBP.MAIL]", Common.contactEmail)
                            .replace("[SMBP.TELEFON]", Common.contactPhone);
                    
                    nW = wPadPanelTextLabelW + hPadPanelText;
                    break;
            }
            hPanelTextLabel = TorveNix.getConfiguredSize("dialogTrial", labelSkin + "Height", "0", hPanelText);
            
            // A new label is built for each iteration from that label's skin keys; this new
            // instance, not the matching field, is the one added.
            panelTextLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontSize", 10),
                (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontBold", false),
                (Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontAutoFit", true),
                (Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontVAlign", "center")
            );

            panelTextLabel.setText(strText);
            panelTextLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontMultiline", false));
            panelTextLabel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "Color", Color.LIGHT_GRAY));
            // The label is shrunk by its padding on both sides: a 300-wide slot with a PadH of 10
            // gives a 280-wide label. nH then advances by the full slot height plus one vertical
            // pad.
            panelTextLabel.setBounds(nW, nH, wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel - (2 * hPadPanelTextLabelH));
            Dimension dim = new Dimension(wPanelTextLabel - (2 * wPadPanelTextLabelW), hPanelTextLabel - (2 * hPadPanelTextLabelH));
            panelTextLabel.setPreferredSize(dim);
            panelTextLabel.setMinimumSize(dim);
            nH += hPanelTextLabel + hPadPanelTextLabelH;
            
            panelTextLabel.setInvertedColors(false, (Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "FontColor", Color.BLACK),
                    (Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "ColorAttribute", Color.BLACK));
            panelTextLabel.setIsHighLightText(strFilterAtribute);
            panelTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", labelSkin + "ColorAttribute", Color.BLACK));
            panelTextLabel.setBorder(false, panelTextLabel.getBackground());
            // Labels are added directly to the dialog, not to a panel, so their bounds are in
            // dialog coordinates.
            this.add(panelTextLabel);
        }

        //partea de jos a alertei
        int hPanelBtns = hBtn;
        // The button row starts at nH, right below the last label.
        buttonPanel.setBounds(internalPad, nH, wPanelBtns, hPanelBtns);
        buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelBtnsColor", Color.LIGHT_GRAY));
        buttonPanel.setRounded((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelBtnsRounded", false));
        
        //panel activare
        int wPanelActivare = wPanelBtns;
        int hPanelActivare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelActivareHeight", "0"), hPanel);
        activatePanel = new SmartBillPosDialodTrialActiveaza(this);
        // Placed below the button row with an internal-pad gap. initPanel is called only after its
        // bounds and colors are set.
        activatePanel.setBounds(internalPad, buttonPanel.getY() + buttonPanel.getHeight() + internalPad,
                wPanelActivare, hPanelActivare);
        activatePanel.setPreferredSize(new Dimension(wPanelActivare, hPanelActivare));
        activatePanel.setMinimumSize(new Dimension(wPanelActivare, hPanelActivare));
        activatePanel.setBackground((Color) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelBtnsColor", Color.LIGHT_GRAY));
        activatePanel.setRounded((Boolean) SmartBillPos.propertySkin.getSkinValue("dialogTrial", "panelBtnsRounded", false));
        activatePanel.initPanel();
        
        //buton de comanda
        orderButton.applySaveSkin();
        orderButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_comanda"));
        // hPanelBtns equals hBtn, so y is 0 and the button fills the row's height.
        orderButton.setBounds(hPadBtn, hPanelBtns - hBtn, wBtn, hBtn);
        orderButton.setPreferredSize(new Dimension(wBtn, hBtn));
        orderButton.setMinimumSize(new Dimension(wBtn, hBtn));
        orderButton.setMaximumSize(new Dimension(wBtn, hBtn));
        orderButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                sendEmail();
            }
        });
        
        //buton de acces
        accessButton.applySaveSkin();
        accessButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_acces"));
        // Right-aligned in the row; this button is added only when the trial has not expired.
        accessButton.setBounds(wPanelBtns - wBtn, hPanelBtns - hBtn, wBtn, hBtn);
        accessButton.setPreferredSize(new Dimension(wBtn, hBtn));
        accessButton.setMinimumSize(new Dimension(wBtn, hBtn));
        accessButton.setMaximumSize(new Dimension(wBtn, hBtn));
        accessButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                continueTrial();
            }
        });
        // Skin debug mode: fixed, clearly distinct colors make the panel boundaries visible while
        // adjusting layout values.
        if (SmartBillPos.propertySkin.testPanel) {
            buttonPanel.setBackground(Color.ORANGE);
            rootPanel.setBackground(Color.BLACK);
            textPanel.setBackground(Color.GREEN);
            textPanel.setOpaque(false);
            textPanel.setIsTransparent(true);
            buttonPanel.setBackground(Color.GREEN);
        }

        // adaugare controalele in corespondeneta cu arborele lor
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);

        buttonPanel.setLayout(null);
        buttonPanel.add(orderButton);
        // The two ways out are exclusive. An expired trial gets only the title close image (exit
        // path); an active trial gets only the access button (continue path).
        if (expired) {
            titlePanel.add(titleImage);
        } else {
            buttonPanel.add(accessButton);
        }

        rootPanel.setLayout(null);
        rootPanel.add(titlePanel);
        rootPanel.add(buttonPanel);
        rootPanel.add(activatePanel);
        this.add(rootPanel);
        Rectangle rct = this.getBounds();
        // Re-centers the dialog over the main frame's content pane using the bounds computed
        // above, then applies the common dialog style and fades it in using the dialog.fadein skin
        // value (default 0).
        SmartBillPosDialogUtils.positionDialog(self, rct, mainFrame.getContentPane(), "center-center");
        SmartBillPosDialogUtils.applyDialogStyle(self, true);
        SmartBillPosDialogUtils.fadeIn(self, (Integer) SmartBillPos.propertySkin.getSkinValue("dialog", "fadein", 0));
    }
    
    /**
     * Walks every window the application owns and disposes info dialogs whose class is exactly
     * SmartBillPosDialogInfo; subclasses do not match. Each one is marked closed before dispose,
     * so dialogs already marked closed are skipped.
     */
    public void closeInfoDialogs() {
        Window []w = this.getWindows();
        for (Component comp : w) {
            if (comp.getClass() == SmartBillPosDialogInfo.class) {
                if (! ((SmartBillPosDialogInfo)comp).isClosed()) {
                    ((SmartBillPosDialogInfo)comp).setIsClosed(true);
                    ((SmartBillPosDialogInfo)comp).dispose();
                    comp = null;
                }
            }
        }
    }
    
    /**
     * trimite email-ul de comanda
     */
    public void sendEmail() {
        try {
            StringBuilder strUri = new StringBuilder();
            String cif = mainFrame.getCrtFirma().getCif();
            String denumire = mainFrame.getCrtFirma().getNume();
            String subject = SmartBillPos.resourceBundle.getString("SMBP.trial_text_subject").replace("[SMBP.CIF]", cif);
            subject = subject.replace(" ", "%20");
            // The body text is the expired variant when the trial has expired. Its [X] gets
            // daysUsed, not daysLeft.
            String body =  expired ? SmartBillPos.resourceBundle.getString("SMBP.trial_expirat_text_body") :
                              SmartBillPos.resourceBundle.getString("SMBP.trial_text_body");

            body = body.replace("[SMBP.CIF]", cif)
                .replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application"))
                .replace("[SMBP.FIRMA]", denumire)
                .replace("[X]", String.valueOf(daysUsed))
                .replace(" ", "%20")
                .replace("\n", "%0A");
            
            strUri.append("mailto:");
            strUri.append(Common.contactEmail);
            strUri.append("?subject=");
            strUri.append(subject);
            strUri.append("&body=");
            strUri.append(body);

            
            URI uri = new URI(strUri.toString());
            // answer is set to 1 before the mail client is opened, so it stays 1 even if openUri
            // throws. The dialog is not closed here.
            answer = 1;
            Common.openUri(uri);
        } catch (IOException ex) {
            Logger.getLogger(SmartBillPosDialogTrial.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } catch (URISyntaxException ex) {
            Logger.getLogger(SmartBillPosDialogTrial.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }
    
    /**
     * Closes the info dialogs opened through the main frame and through this dialog. It sets
     * answer to 0 before dispose, so the override passes the call on to the real close.
     */
    public void continueTrial() {
        mainFrame.closeInfoDialogs();
        answer = 0;
        closeInfoDialogs();
        this.dispose();
    }

    @Override
    public void dispose() {
        if (answer == 2) {
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                    SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.NORMAL, mainFrame,
                    SmartBillPos.resourceBundle.getString("SMBP.confirm_title_exit"),
                    SmartBillPos.resourceBundle.getString("SMBP.confirm_text_exit"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                    SmartBillPos.resourceBundle.getString("SMBP.button_no")
                );
            // Only a confirmation answer of 1 ends the program. Any other answer leaves the dialog
            // open with answer still 2.
            if (dlg.getAnswer() == 1){
                Runtime.getRuntime().exit(0);
                closeInfoDialogs();
                this.dispose();
            }
        } else if (answer > (-1)) {
            super.dispose();
        }
    }
    
    /**
     * Opens an info dialog owned by this dialog, using the caller's message and type, a fixed
     * save-firm title and a close-button label; closeInfoDialogs disposes these dialogs.
     */
    public void showInfo(String srtMesaj, SmartBillPosDialogInfo.SmartBillPosDialogInfoType type) {
        new SmartBillPosDialogInfo(type, false, this, SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), srtMesaj, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
    }
}
