/*
 * A modal, undecorated dialog that hosts a SmartBillPosFirma panel for the company's data. The
 * constructor reads every size, colour, font and flag from SmartBillPos.propertySkin, mostly under
 * the "dialogConfigurareFirma" section. It then builds a title bar holding a label and a clickable
 * image, places the company panel under the title, and adds two explanatory labels inside that
 * panel. Finally it positions, styles and fades in the dialog. The dialog closes on Escape, on a
 * click on the title image (which first closes any open info dialogs), or through
 * disposeAndNotify, which can then show a success message.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.Firma.SmartBillPosFirma;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SmartBillPosDialogConfigurareFirma extends JDialog {
    
    /**
     * Set to this in the constructor and passed as the owner of the success dialog in
     * disposeAndNotify.
     */
    JDialog dialog = null;
    
    SmartBillPosPanel panel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosPanel auxPanel = new SmartBillPosPanel();
    /**
     * Created in the constructor because it needs this dialog and the computed size. addInfoLabels
     * adds into it, so it must exist before that call.
     */
    SmartBillPosFirma firmaPanel = null;
    SmartBillPosLabel attentionLabel = new SmartBillPosLabel();
    SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton firstButton = new SmartBillPosLabelButton();
    SmartBillPosLabelButton secondButton = new SmartBillPosLabelButton();
    
    /**
     * Stays -1 until a caller uses setAnswer; nothing else in this class changes it.
     */
    int answer = -1;
    public int getAnswer()
    {
        return answer;
    }
    public void setAnswer(int flag)
    {
        answer = flag;
    }
    
    File file = null;

    SmartBillPosMainFrame mainFrame = null;

    /**
     * The parent must be a SmartBillPosMainFrame, or the cast fails. Positioning later reads
     * parent.getContentPane(), so the parent is also expected to be non-null.
     */
    public SmartBillPosDialogConfigurareFirma(JFrame parent) {
        super(parent, true);
        dialog = this;
        
        mainFrame = (SmartBillPosMainFrame) parent;

        // Escape disposes only while this dialog has keyboard focus. Unlike the title image, it
        // does not close the info dialogs first.
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                }
            }

        });

        
        setName("ConfigurareFirma");
        
        // Desenare dialog in tema cu alpha din skin
        setUndecorated(true);
        // Makes the window background non-opaque, so only the skin-coloured, possibly rounded
        // panel is visible.
        com.sun.awt.AWTUtilities.setWindowOpaque(this, false);
        // Stays 0x0 without a parent, so sizes taken relative to the parent then rest on zero.
        Dimension parentSize = new Dimension(0, 0);
        if (parent != null)
            parentSize = parent.getSize();
        
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        panel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "rounded", false));

        titlePanel.setRoundedCorners((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRounded", false),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedLeft", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedTop", false),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedRight", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedBotom", false));

        // Dimensiunile panel-ului
        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "width", "0"), parentSize.width);
        // Used just below with the width to centre the dialog on the parent. A 1024x768 parent and
        // a 600x400 panel give x = 512 - 300 = 212 and y = 384 - 200 = 184; integer division drops
        // odd halves.
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "height", "0"), parentSize.height);
        // Fixare dialog
        setBounds((int) (parentSize.width / 2 - wPanel / 2), (int) (parentSize.height / 2 - hPanel / 2), wPanel, hPanel);
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       

        // panelul cu fundalul si bordura
        panel.setBounds(0, 0, wPanel, hPanel);
        panel.setPreferredSize(new Dimension(wPanel, hPanel));
        panel.setMinimumSize(new Dimension(wPanel,hPanel));
        panel.setBackground((java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "color", java.awt.Color.LIGHT_GRAY));

         // The title width comes from the skin based on the dialog width, and its height is a
         // fixed skin value.
         int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

        int hPadPanelText = internalPad;
        // Puts the company panel's top edge below the title bar, plus a pad taken from the skin
        // and sized against the dialog height.
        int vPadPanelText = hPanelTitle + TorveNix.getConfiguredSize("dialogConfigurareFirma", "panelTextPadV", "0", hPanel); 

        int wPanelBtns = wPanel - 2 * internalPad;

        // Leaves internalPad on both sides, matching the x offset hPadPanelText. A 600-wide dialog
        // with a pad of 10 gives a 580-wide panel spanning x = 10 to 590.
        int wPanelText = wPanel - 2 * internalPad;
        int hPanelText = TorveNix.getConfiguredSize("dialogConfigurareFirma", "panelFirmaHeight", "0", hPanel);

        int hLabelBtns = SmartBillPos.propertySkin.gethLabelButon() + SmartBillPos.propertySkin.gethPadLabelButon();

        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle,hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        Color color = (Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleColor", Color.LIGHT_GRAY);
        titlePanel.setBackground(color);
        titlePanel.setRounded((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRounded", false));

        // The label's size is resolved against the title panel, not the whole dialog.
        int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelHeight", "0"), hPanelTitle);

        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        String HAlign = (String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleImageHAlign", "0");
        String VAlign = (String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleImageVAlign", "0");

        // Replaces the label created in the field initializer, so every setting below applies to
        // this new instance.
        titleLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontSize", 10), 
            (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontFamily", "Arial"), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontBold", false), 
            (Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontColor", java.awt.Color.BLACK),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontAutoFit", true),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontAutoSize", false),
            (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontVAlign", "center"));
        titleLabel.setIsTransparent((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelTransparent", false));
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_configurare_firma"));
        titlePanel.setRoundedCorners((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRounded", false),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedLeftTop", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedRightTop", false),
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedLeftBottom", false), 
            (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleRoundedRightBotom", false));
        titleLabel.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleLabelColor", Color.LIGHT_GRAY));
        // Centres the label in the title, then shifts it left by half the image width. A 600
        // title, a 300 label and a 40 image give x = 300 - 150 - 20 = 130, and a 50 title with a
        // 30 label gives y = 25 - 15 = 10.
        titleLabel.setBounds((int) (wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage/2), (int) (hPanelTitle / 2 - hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

        titleImage.setImageSizeConstraints( (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleImageConstraints", false));
        int hPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
        int vPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad(); 
        // With constraints on, the image is made square by copying one side onto the other. For
        // example, w 40, h 30, hPad 2, vPad 1: 36 > 60 is false, so the height becomes 40.
        if(titleImage.getImageSizeConstraints()){
            if(wPanelTitleImage - 2 * hPanelTitleImagePad > hPanelTitleImage * vPanelTitleImagePad * 2) wPanelTitleImage=hPanelTitleImage; else hPanelTitleImage=wPanelTitleImage;
        }
        // The title image works as a close button: it closes open info dialogs first, then
        // disposes this dialog.
        titleImage.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mousePressed(java.awt.event.MouseEvent e) {
             closeInfoDialogs();
             dispose();
         }
        });
        // Right-aligns the image. A 600 title, a 40 image, internalPad 10 and hPad 2 give x = 600
        // - 40 - 8 = 552 and a width of 38, so the image ends at 590, one internalPad from the
        // edge.
        titleImage.setBounds( (wPanelTitle-wPanelTitleImage)-(internalPad-hPanelTitleImagePad), internalPad, wPanelTitleImage-hPanelTitleImagePad, hPanelTitleImage-vPanelTitleImagePad);
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad, hPanelTitleImage - vPanelTitleImagePad));
        titleImage.loadImage((String) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", "panelTitleImageFile", ""));
        titleImage.setBackground(Color.red);
        titleImage.setOpaque(true);

        // crearea panelului cu datele firmei
        firmaPanel = new SmartBillPosFirma(this.mainFrame, this, wPanelText, hPanelText);
        // Using the same size for preferred, maximum and minimum keeps layout code from resizing
        // the panel; its position comes from setBounds.
        Dimension dim = new Dimension(wPanelText, hPanelText);
        firmaPanel.setPreferredSize(dim);
        firmaPanel.setMaximumSize(dim);
        firmaPanel.setMinimumSize(dim);
        firmaPanel.setBounds(hPadPanelText, vPadPanelText, wPanelText, hPanelText);
        // The colour comes from the "panelConfigurariFirma" skin section, not this dialog's
        // section.
        firmaPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelConfigurariFirma", "color", Color.LIGHT_GRAY));
        firmaPanel.setVisible(true);
        
        // Adaugarea label-urilor cu informatii
        addInfoLabels(wPanel, hPanel);

        // culori de test pentru verificarea asezarii
        if (SmartBillPos.propertySkin.testPanel) {
            buttonPanel.setBackground(java.awt.Color.ORANGE);
            panel.setBackground(java.awt.Color.BLACK);
            firmaPanel.setBackground(java.awt.Color.YELLOW);
            firmaPanel.setBackground(java.awt.Color.BLACK);
           }

        // Adaugarea subpanel-elor
        titlePanel.setLayout(null);
        titlePanel.add(titleLabel);
        titlePanel.add(titleImage);

        buttonPanel.setLayout(null);
        buttonPanel.add(firstButton);
        buttonPanel.add(secondButton);

        panel.setLayout(null);
        panel.add(titlePanel);
        panel.add(firmaPanel);
        panel.add(buttonPanel);

        // adaugarea panel-ului pe dialog
        add(panel);
        // Closing through the window system disposes the dialog instead of hiding it.
        this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

        // pozitionarea dialog-ului dupa dimensiuni si tip aliniere
        Rectangle rct = this.getBounds();
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        //focusul pe acest dialog
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        // efectul pentru deschidere - fade in
        SmartBillPosDialogUtils.fadeIn(this, (int) SmartBillPos.propertySkin.getProperty("dialog", "fadein", 0));
    }

    /**
     * Adds two text labels to the company panel, stacked top to bottom and starting at the y value
     * returned by firmaPanel.getButtonCoordenate(). Coordinates are therefore relative to the
     * company panel, while sizes are computed against the dialog's width and height.
     */
    public void addInfoLabels(int wPanel, int hPanel) {
        SmartBillPosLabel panelTextLabelAtentie = null;

        int wPanelTextLabel;
        int hPanelTextLabel;
        int wPadPanelTextLabelW;
        int hPadPanelTextLabelH;

        String labelSkin = "panelText1Label";
        String strText = "";
        String strFilterAtribute = "";

        // Overwritten in both loop cases before it is used.
        strText = SmartBillPos.resourceBundle.getString("SMBP.first_step_text_1");

        wPanelTextLabel = TorveNix.getConfiguredSize("dialogConfigurareFirma", labelSkin + "Width", "0", wPanel);
        hPanelTextLabel = TorveNix.getConfiguredSize("dialogConfigurareFirma", labelSkin + "Height", "0", hPanel);
        wPadPanelTextLabelW = TorveNix.getConfiguredSize("dialogConfigurareFirma", labelSkin + "PadH", "0", wPanel);
        hPadPanelTextLabelH = TorveNix.getConfiguredSize("dialogConfigurareFirma", labelSkin + "PadV", "0", hPanel);

        int nH = firmaPanel.getButtonCoordenate();
        
        // Each pass chooses the skin key prefix and the text, then builds a fresh label from that
        // prefix.
        for (int i = 1; i <= 2; i++) {
            switch (i) {
                case 1:
                    labelSkin = "panelText1Label";
                    panelTextLabelAtentie = attentionLabel;
                    strText = SmartBillPos.resourceBundle.getString("SMBP.configurare_firma_text_configurare_1");
                    break;
                case 2:
                    labelSkin = "panelText2Label";
                    strText = SmartBillPos.resourceBundle.getString("SMBP.configurare_firma_text_configurare_2");
                    // Only the width is reread for the second label; its height and pads stay
                    // those of panelText1Label.
                    wPanelTextLabel = TorveNix.getConfiguredSize("dialogConfigurareFirma", labelSkin + "Width", "0", wPanel);
                    break;
            }

            panelTextLabelAtentie= new SmartBillPosLabel((int)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontSize", 10), 
                (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontFamily", "Arial"), 
                (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontBold", false), 
                (Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontColor", java.awt.Color.BLACK),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontAutoFit", true),
                (boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontAutoSize", false),
                (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontVAlign", "center"));
            panelTextLabelAtentie.setText(strText);
            panelTextLabelAtentie.setIsMultiline((boolean)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontMultiline", false));
            panelTextLabelAtentie.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "Color", Color.LIGHT_GRAY));
            // Insets the label by twice each pad: x is the horizontal pad, y is the running nH,
            // and both dimensions shrink by two pads.
            panelTextLabelAtentie.setBounds(wPadPanelTextLabelW, nH, wPanelTextLabel - 2 * wPadPanelTextLabelW, hPanelTextLabel - 2 * hPadPanelTextLabelH);
            Dimension dim = new Dimension(wPanelTextLabel - 2 * wPadPanelTextLabelW, hPanelTextLabel - 2 * hPadPanelTextLabelH);
            panelTextLabelAtentie.setPreferredSize(dim);
            panelTextLabelAtentie.setMinimumSize(dim);
            // Moves the next label down by the full configured height plus one vertical pad. Start
            // 200, height 40 and pad 5 place the first label at 200 with height 30 and the second
            // at 245.
            nH = nH + hPanelTextLabel + hPadPanelTextLabelH;

            panelTextLabelAtentie.setInvertedColors(false, (Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "FontColor", java.awt.Color.BLACK),
                (Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "ColorAttribute", java.awt.Color.BLACK));
            panelTextLabelAtentie.setIsHighLightText(strFilterAtribute);
            panelTextLabelAtentie.setTextColorAtribute((Color) SmartBillPos.propertySkin.getProperty("dialogConfigurareFirma", labelSkin + "ColorAttribute", java.awt.Color.BLACK));
            panelTextLabelAtentie.setBorder(false, Color.red);
            panelTextLabelAtentie.setIsTransparent(true);
            firmaPanel.add(panelTextLabelAtentie);
        }
    }

        /**
         * Window.getWindows() lists every window in the application, not just this dialog's
         * children. Only windows whose class is exactly SmartBillPosDialogInfo are handled, so
         * subclasses are skipped. Each one not yet closed is marked closed before it is disposed.
         */
        public void closeInfoDialogs() {
        java.awt.Window[] windows = getWindows();
        int length = windows.length;
        for (int i = 0; i < length; i++) {
            java.awt.Component comp = windows[i];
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
     * Disposes this dialog first, then, if requested, builds a success info dialog owned by it.
     * The title, message and close-button text come from the resource bundle.
     */
    public void disposeAndNotify(boolean showMsj ){
        dispose();
        if(showMsj) new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES,
                                       false,
                                       this.dialog,
                                       SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), 
                                       SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                                       "",
                                       SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
    }

 
}
