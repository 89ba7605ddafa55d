/*
 * Builds a panel where the user types an activation code and presses a button to submit it, on
 * behalf of one of three owners: a main frame, a trial dialog or an info screen. clearState places
 * the children at absolute coordinates derived from the panel's current size and the skin
 * properties, so it must run after the panel has been sized. A key listener keeps the button
 * enabled only while the field holds non-blank text. activate closes the owner's info dialogs,
 * submits the code through Common.activateCode, records the outcome in result and reports it
 * through the owner's own messaging.
 */
package ro.welnobex.frames;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.info.SmartBillPosInfo;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import ro.welnobex.Common;

public class SmartBillPosDialodTrialActiveaza extends SmartBillPosPanel {

    /**
     * result is -1 until an activation is attempted, 1 after a success and 0 after a failure.
     */
    public int getnRet() {
        return result;
    }

    public void setnRet(int nRet) {
        this.result = nRet;
    }
    
    SmartBillPosLabel infoLabel = null;
    SmartBillPosLabel codeLabel = null;
    SmartBillPosText codeText = null;
    SmartBillPosLabelButton activateButton = null;
    /**
     * Each constructor sets exactly one of the three owner fields and leaves the other two null.
     * activate picks its behavior by checking which one is set.
     */
    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosDialogTrial trialDialog = null;
    SmartBillPosInfo infoScreen = null;

    /**
     * When true, the info label is centered whatever the skin's FontHAlign says.
     */
    protected boolean centrat = true;

    protected int result = -1;

    public SmartBillPosDialodTrialActiveaza(JFrame parent) {
        // The cast throws ClassCastException if the frame is not a SmartBillPosMainFrame.
        this.mainFrame = (SmartBillPosMainFrame) parent;
    }
    
    public SmartBillPosDialodTrialActiveaza(SmartBillPosDialogTrial parent) {
        this.trialDialog = parent;
    }
    
    public SmartBillPosDialodTrialActiveaza(SmartBillPosInfo parent) {
        this.infoScreen = parent;
    }

    @Override
    public void clearState() {
        // With a null layout, every child is positioned only by the setBounds calls below, so
        // nothing reflows if the panel is resized later.
        this.setLayout(null);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        int hBtn = SmartBillPos.propertySkin.gethLabelButon();
        int wBtn = SmartBillPos.propertySkin.getwLabelButon();

        Dimension buttonDimension = new Dimension(wBtn, hBtn);

        int hTop = 0;
        
        String fontHAlign = isCentrat() ? "center" : (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontHAlign", "center");
        
        // Each skin lookup is cast to the type of its default, so a skin value of another type
        // throws ClassCastException.
        infoLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
                fontHAlign, 
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontVAlign", "center"));
        infoLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.info_text_activeaza"));
        infoLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));

        // Info label spans the full width and the top half of the panel. hTop then equals
        // getHeight()/2, for example 100 for a 200 px tall panel, and the code row starts there.
        int wActivareLabel = this.getWidth();
        int hActivare = this.getHeight() / 2;

        infoLabel.setBounds(0, 0, wActivareLabel, hActivare);
        infoLabel.setPreferredSize(new Dimension(wActivareLabel, hActivare));
        infoLabel.setMinimumSize(new Dimension(wActivareLabel, hActivare));
        
        hTop = infoLabel.getHeight() + infoLabel.getY();

        codeLabel = new SmartBillPosLabel(
                (Integer) SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "FontVAlign", "center"));
        // Falls back to the literal text when the bundle entry is empty.
        codeLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.info_cod_activare").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.info_cod_activare") : "cod activare");

        FontMetrics fm = codeLabel.getFontMetrics(new Font(
                (String) SmartBillPos.propertySkin.getProperty("genericLabel", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericLabel", "fontBold", false) ? Font.BOLD : Font.PLAIN,
                (Integer) SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10)));
        codeLabel.setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
        // Label width is measured on the text plus two dashes, which adds a small margin; for
        // example, a 100 px string plus two 6 px dashes gives 112.
        int wCodActivareLabel = fm.stringWidth(codeLabel.getText() + "--");
        
        int hCodActivare = TorveNix.getConfiguredSize("panelConfigurariInfo", "labelActivareHeight", "0", screenSize.height);
         
        codeLabel.setBounds(0, hTop, wCodActivareLabel, hCodActivare);
        codeLabel.setPreferredSize(new Dimension(wCodActivareLabel, hCodActivare));
        codeLabel.setMinimumSize(new Dimension(wCodActivareLabel, hCodActivare));
        
       
        
        codeText = new SmartBillPosText();
        codeText.setFontStyle((Integer) SmartBillPos.propertySkin.getProperty("genericText", "FontSize", 10),
                (String) SmartBillPos.propertySkin.getProperty("genericText", "FontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getProperty("genericText", "FontBold", false),
                (Color) SmartBillPos.propertySkin.getProperty("genericText", "FontColor", Color.black));
        
        codeText.setBackground((Color) SmartBillPos.propertySkin.getProperty("genericText", "Color", Color.black));
        
        // Skin's ReadOnly flag is inverted here: the field stays editable unless ReadOnly is true.
        codeText.setEditable(!(Boolean) SmartBillPos.propertySkin.getProperty("genericText", "ReadOnly", false));
        
        codeText.setTextAlignment((String) SmartBillPos.propertySkin.getProperty("genericText", "6FontAlign", "center"));
        codeText.setBorder((Boolean) SmartBillPos.propertySkin.getProperty("genericText", "Border", true));
        // Every key release re-checks the text, so typing or deleting toggles the button at once.
        codeText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                SmartBillPosDialodTrialActiveaza.this.refreshButtonState();
            }
        });
        
        // The caret is moved only when the field already holds text.
        if(codeText.getText().length() > 0){
            codeText.setCaretPosition(codeText.getText().length());
        }
        
        codeText.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("genericText", "Rounded", false));
        

        // Text field fills the space between the label and the button, leaving internalPad as the
        // gap. For example, width 600, label 120, button 150 and pad 10 give 600 - (120 + 150 +
        // 10) = 320, so the field spans x 120..440 and the button starts at 600 - 150 = 450.
        int nWTextCod = getWidth()- (codeLabel.getWidth()+ wBtn + internalPad);
        
        int nHTextCod = hCodActivare;
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("genericText", "PadH", "0"), this.getWidth());
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("genericText", "PadV", "0"), this.getHeight());

        boolean isColors = (Boolean) SmartBillPos.propertySkin.getProperty("genericText", "IsColors", false);

        // State colors are applied only when the skin enables them; otherwise the background set
        // above stays.
        if (isColors) {
            codeText.setStateColors((Color) SmartBillPos.propertySkin.getProperty("genericText", "ColorNormal", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getProperty("genericText", "ColorFocus", Color.WHITE),
                    (Color) SmartBillPos.propertySkin.getProperty("genericText", "ColorDisabled", Color.LIGHT_GRAY));
        }
        
        codeText.setToolTipText((String) SmartBillPos.propertySkin.getProperty("genericText", "FontTooltip", ""));

        
        codeText.setBounds(codeLabel.getWidth(), hTop, nWTextCod, nHTextCod);
        codeText.setPreferredSize(new Dimension(nWTextCod, nHTextCod));
        codeText.setMinimumSize(new Dimension(nWTextCod, nHTextCod));
        codeText.setMaximumSize(new Dimension(nWTextCod, nHTextCod));
        codeText.setRequestFocusEnabled(true);
        codeText.setFocusable(true);
        
        activateButton = new SmartBillPosLabelButton();
        activateButton.applySaveSkin();
        activateButton.setText(SmartBillPos.resourceBundle.getString("SMBP.info_button_activeaza"));
        // Button is right-aligned in the code row with the row's height, while its preferred,
        // minimum and maximum sizes use the skin's button height.
        activateButton.setBounds(getWidth() - wBtn, hTop, wBtn, hCodActivare);
        activateButton.setPreferredSize(buttonDimension);
        activateButton.setMinimumSize(buttonDimension);
        activateButton.setMaximumSize(buttonDimension);
        activateButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                SmartBillPosDialodTrialActiveaza.this.activate();
            }
        });
        
        // When the skin's testPanel flag is set, these fixed backgrounds replace the skin colors
        // set above.
        if(SmartBillPos.propertySkin.testPanel){
            codeLabel.setBackground(Color.GREEN);
            infoLabel.setBackground(Color.ORANGE);
            this.setBackground(Color.RED);
        }
       
        this.add(infoLabel);
        this.add(codeLabel);
        this.add(codeText);
        this.add(activateButton);

        // Sets the initial button state, which is disabled while the field is empty.
        this.refreshButtonState();
    }

    public void initPanel() {
        this.clearState();
    }

    /**
     * Runs on a press of the activate button.
     */
    private void activate() {
        // Owners are checked in the order infoScreen, trialDialog, mainFrame; info dialogs are
        // closed even when the code is blank.
        if(this.infoScreen != null)
            this.infoScreen.getMainFrame().closeInfoDialogs();
        else if(this.trialDialog != null)
            this.trialDialog.getMainFrame().closeInfoDialogs();
        else if(this.mainFrame != null)
            this.mainFrame.closeInfoDialogs();
        
        // Proceeds only when refreshButtonState last found non-blank text.
        if(this.activateButton.isEnabled()){
            String strMsg = "";
            // The code is trimmed and upper-cased before it is submitted, so " abc-12 " is sent as
            // "ABC-12".
            if(Common.activateCode(this.mainFrame, this.codeText.getText().toUpperCase().trim())){
                this.setnRet(1);
                strMsg = SmartBillPos.resourceBundle.getString("SMBP.succes_activare");
                // On success, a trial dialog receives answer 1 and is disposed, while an info
                // screen rebuilds itself through clearState.
                if(this.trialDialog != null) {
                    this.trialDialog.setAnswer(1);
                    this.trialDialog.dispose();
                }else if(this.infoScreen != null){
                    this.infoScreen.clearState();
                }
                    
                // Owner of the success notice: the trial dialog's main frame if set, else the info
                // screen's, else mainFrame.
                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, 
                                false, this.trialDialog != null ? this.trialDialog.getMainFrame() : (this.infoScreen != null ? this.infoScreen.getMainFrame() : this.mainFrame), 
                                SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), strMsg, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            }else{
                strMsg = SmartBillPos.resourceBundle.getString("SMBP.error_activare");
                
                this.setnRet(0);
                
                // With only a mainFrame owner, a failure sets result to 0 but shows no message.
                if(this.trialDialog != null) {
                     this.trialDialog.showInfo(strMsg, SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR);
                }else if(this.infoScreen != null){
                    this.infoScreen.showMessage(strMsg, SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR);
                }
                
            }
        }
    }
    
    public boolean refreshButtonState(){
        // Whitespace-only input counts as empty, so "   " disables the button.
        boolean flag = !this.codeText.getText().trim().isEmpty();
        this.activateButton.setEnabled(flag);
        return flag;
    }
    
    public boolean isCentrat() {
        return centrat;
    }

    public void setCentrat(boolean centrat) {
        this.centrat = centrat;
    }
}
