/*
 * Builds a borderless, see-through notice dialog, coloured by its severity type, that shows a
 * message with optional quoted highlight text and a clickable title image. Each constructor stores
 * the parent and the type, lays out panels from skin properties, and gives SUCCES and NORMAL
 * dialogs an auto-close task on a daemon Timer. It then positions, styles and fades the dialog in,
 * and shows it if it is modeless. Each constructor and each close path calls stackDialogs, which
 * re-stacks every open instance top to bottom in the order ERROR, WARNING, NORMAL, SUCCES. Closing
 * by timer, Escape or an image click runs dispose, then sets the closed flag, then re-stacks.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;

import TorveNix.SmartBillPosStringUtils;
import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SmartBillPosDialogInfo extends javax.swing.JDialog {

    // enums
    public enum SmartBillPosDialogInfoType {

        /**
         * The type picks the background colour key and the stacking group; ERROR and WARNING
         * dialogs never get a close timer, so they stay until Escape or an image click.
         */
        SUCCES, WARNING, NORMAL, ERROR
    };
    // vars
    final SmartBillPosDialogInfoType dialogType;

    public SmartBillPosDialogInfoType getInfoType() {
        return dialogType;
    }
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosPanel textPanel = new SmartBillPosPanel();
    SmartBillPosLabel textLabel = new SmartBillPosLabel();
    /**
     * Stays 0 unless the title image is clicked, which sets it to -1 before closing.
     */
    int closeCode = 0;
    /**
     * -1 means the delay comes from the "info"/"timeout" config entry; only the constructor that
     * takes a timeout changes it.
     */
    int timeoutSeconds = -1;
    /**
     * One task per dialog, created just before scheduling; a TimerTask can be scheduled only once.
     */
    TimerTask closeTask = null;
    /**
     * buildLayout calls isEmpty on this, so constructors must receive a non-null strHighLightText;
     * an empty string turns highlighting off.
     */
    String highLightText = "";
    JDialog parentDialog = null;
    JFrame parentFrame = null;
    /**
     * stackDialogs skips dialogs with this flag set; Window.getWindows can still return disposed
     * windows, so the flag is what drops a closed dialog out of the stack.
     */
    boolean closed = false;
    /**
     * Read from the skin once per instance; it scales the dialog width, the panel offset and the
     * gaps between stacked dialogs.
     */
    int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

    public void setIsClosed(boolean value) {
        closed = value;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Runs on the Timer's background thread, not the Swing event thread, and closes its owner in
     * the same way the Escape key does.
     */
    public class MyTimerTask extends TimerTask {

        SmartBillPosDialogInfo owner = null;

        public MyTimerTask(SmartBillPosDialogInfo owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            dismiss();
        }

        /**
         * The flag must be set before stackDialogs so the closing dialog is not counted or moved
         * again.
         */
        private void dismiss() {
            owner.dispose();
            owner.setIsClosed(true);
            owner.stackDialogs();
        }
    }

    /**
     * Unlike the JFrame constructors, this one does its setup inline, always takes the timeout
     * from config, and calls stackDialogs before positioning and fade-in.
     */
    public SmartBillPosDialogInfo(SmartBillPosDialogInfoType type, boolean bIsModal, JDialog parent, String strTitle, String strMsg, String strHighLightText, String strOk) {
        super(parent, bIsModal);
        parentDialog = parent;

        // hide dialog until it is set up
        setVisible(false);

        requestFocusInWindow(false);
        requestFocus(false);

        if (!bIsModal) {
            setModalityType(Dialog.ModalityType.MODELESS);
        }
        dialogType = type;

        setUndecorated(true);

        // A non-opaque window must be undecorated, so setUndecorated comes first; transparency
        // lets rounded panel corners show through.
        AWTUtilities.setWindowOpaque(this, false);
        // With no parent, buildLayout resolves its parent-relative sizes against 0.
        Dimension parentSize = new Dimension(0, 0);
        if (parent != null) {
            parentSize = parent.getSize();
        }

        highLightText = strHighLightText;

        buildLayout(parentSize.width, parentSize.height, strTitle, strMsg, strOk);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Captured after buildLayout set the bounds and before stacking moves the dialog;
        // positionDialog starts from this rectangle.
        Rectangle rct = getBounds();

        // Only SUCCES and NORMAL dialogs reach the timer code.
        if (type != SmartBillPosDialogInfoType.ERROR && type != SmartBillPosDialogInfoType.WARNING) {
            if (closeTask == null) {
                closeTask = new MyTimerTask(this);
            }

            // A missing config value falls back to -1 seconds; then the dialog stays until closed.
            int nDelayMs = ((Integer) SmartBillPos.propertyConfig.getProperty("info", "timeout", Integer.valueOf(timeoutSeconds))).intValue() * 1000;

            // A config value of 5 gives 5000 ms; a negative result schedules nothing, and 0 closes
            // the dialog almost at once.
            if (nDelayMs >= 0) {
                // Each dialog gets its own daemon Timer, so a pending close does not keep the JVM
                // alive.
                Timer timer = new Timer(true);
                timer.schedule(closeTask, nDelayMs);
            }
        }

        stackDialogs();

        // Only modal dialogs with a parent are placed against the parent's content pane; modeless
        // ones keep the place given by stacking.
        if (bIsModal && parent != null) {
            SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-top");
        }

        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getProperty("dialog", "fadein", Integer.valueOf(0))).intValue());

        // A modal dialog is not shown here, because setVisible(true) on it would block the
        // constructor; the caller shows it.
        if (!bIsModal) {
            setVisible(true);
        }
    }

    public SmartBillPosDialogInfo(SmartBillPosDialogInfoType type, boolean bIsModal, JFrame parent, String strTitle, String strMsg, String strHighLightText, String strOk) {
        super(parent, bIsModal);
        parentFrame = parent;

        // hide dialog until it is set up
        setVisible(false);

        if (!bIsModal) {
            setModalityType(Dialog.ModalityType.MODELESS);
        }
        dialogType = type;

        initDialog(type, bIsModal, parent, strTitle, strMsg, strHighLightText, strOk);
    }

    /**
     * timeout is in seconds: 3 becomes 3000 ms, -1 falls back to config, and any other negative
     * value leaves the dialog without a timer.
     */
    public SmartBillPosDialogInfo(SmartBillPosDialogInfoType type, boolean bIsModal, JFrame parent, String strTitle, String strMsg, String strHighLightText, String strOk, int timeout) {
        super(parent, bIsModal);
        parentFrame = parent;

        // hide dialog until it is set up
        setVisible(false);

        if (!bIsModal) {
            setModalityType(Dialog.ModalityType.MODELESS);
        }
        dialogType = type;

        timeoutSeconds = timeout;

        initDialog(type, bIsModal, parent, strTitle, strMsg, strHighLightText, strOk);
    }

    /**
     * Shared by both JFrame constructors; unlike the JDialog constructor, it re-stacks only after
     * positioning and fade-in.
     */
    private void initDialog(SmartBillPosDialogInfoType type, boolean bIsModal, JFrame parent, String strTitle, String strMsg, String strHighLightText, String strOk) {

        setUndecorated(true);

        AWTUtilities.setWindowOpaque(this, false);
        Dimension parentSize = new Dimension(0, 0);
        if (parent != null) {
            parentSize = parent.getSize();
        }

        highLightText = strHighLightText;

        buildLayout(parentSize.width, parentSize.height, strTitle, strMsg, strOk);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Rectangle rct = getBounds();

        if (type != SmartBillPosDialogInfoType.ERROR && type != SmartBillPosDialogInfoType.WARNING) {
            if (closeTask == null) {
                closeTask = new MyTimerTask(this);
            }

            // With timeoutSeconds 4, the delay is 4000 ms and config is ignored; with -1, the
            // config value, whose own default is -1, is multiplied by 1000.
            int nDelayMs = timeoutSeconds == -1 ? ((Integer) SmartBillPos.propertyConfig.getProperty("info", "timeout", Integer.valueOf(timeoutSeconds))).intValue() * 1000 : timeoutSeconds * 1000;

            if (nDelayMs >= 0) {
                Timer timer = new Timer(true);
                timer.schedule(closeTask, nDelayMs);
            }
        }

        if (bIsModal && parent != null) {
            SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-top");
        }

        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getProperty("dialog", "fadein", Integer.valueOf(0))).intValue());

        stackDialogs();

        if (!bIsModal) {
            setVisible(true);
        }
    }

    /**
     * Each skin size string goes through TorveNix.parseSizeValue against a reference length
     * (parent size, panel size or screen size), so the layout follows both the skin and the
     * parent's size.
     */
    protected void buildLayout(int parentWidth, int parentHeight, String strTitle, String strMsg, String strOk) {

        // The listener is on the dialog itself, so Escape closes it only while the dialog has key
        // focus.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Escape follows the same close, flag and re-stack order as the timer.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                    setIsClosed(true);
                    stackDialogs();
                }
            }
        });

        // main panel
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "rounded", Boolean.valueOf(false)));
        // The width is cut by four internal pads; mainPanel is later offset by two pads on the
        // left.
        int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "width", "0"), parentWidth) - internalPad * 4;
        int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "height", "0"), parentHeight);

        // padV is resolved against the longer screen side, and the dialog's first top edge sits at
        // twice that value.
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);

        // Centres the dialog on the parent's width: a parent 1000 wide and a panel 600 wide give x
        // = 500 - 300 = 200.
        setBounds(parentWidth / 2 - wPanel / 2, vPadBtn * 2, wPanel, hPanel);
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));

        mainPanel.setBounds(internalPad * 2, 0, wPanel, hPanel);
        mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));

        // title panel
        int wPanelTitle = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleWidth", "0"), wPanel);
        int hPanelTitle = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleHeight", "0"), hPanel);

        // text panel
        int wPanelText = wPanel - internalPad * 4;
        int wPanelTextPad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextWidth", "0"), wPanel);
        int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextHeight", "0"), hPanel);

        // colors
        Color color = null;
        // A type-specific colour is looked up first; ERROR is checked on its own, but it is
        // exclusive with the other types.
        if (this.dialogType == SmartBillPosDialogInfoType.SUCCES) {
            color = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "colorSucces", Color.LIGHT_GRAY);
        } else if (this.dialogType == SmartBillPosDialogInfoType.NORMAL) {
            color = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "colorNormal", Color.LIGHT_GRAY);
        } else if (this.dialogType == SmartBillPosDialogInfoType.WARNING) {
            color = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "colorWarning", Color.LIGHT_GRAY);
        }
        if (this.dialogType == SmartBillPosDialogInfoType.ERROR) {
            color = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "colorError", Color.LIGHT_GRAY);
        }
        // The == test checks identity, so it catches the returned Color.LIGHT_GRAY default and
        // falls back to panelTitleColor; a skin colour stored as a different object keeps its own
        // value.
        if (color == null || color == Color.LIGHT_GRAY) {
            color = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleColor", Color.LIGHT_GRAY);
        }
        mainPanel.setBackground(color);

        // title image
        int wPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImageWidth", "0"), screenSize.width);
        int hPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImageHeight", "0"), screenSize.height);

        int imagePadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImagePadLeft", "0"), hPanelTitleImage);
        int imagePadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImagePadTop", "0"), hPanelTitleImage);
        int imagePadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImagePadRight", "0"), hPanelTitleImage);
        int imagePadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImagePadBottom", "0"), hPanelTitleImage);

        // when constrained, make the title image square
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImageConstraints", Boolean.valueOf(false)));
        // The top and bottom pads are summed into the value added to the image width, and the left
        // and right pads into the value added to its height.
        int hPanelTitleImagePad = imagePadTop + imagePadBottom;
        int vPanelTitleImagePad = imagePadLeft + imagePadRight;
        if (titleImage.getImageSizeConstraints()) {
            // With width 100, height 40, top and bottom pads of 5 and no side pads: 100 - 20 = 80
            // > 0, so the width becomes 40; otherwise the height takes the width.
            if (wPanelTitleImage - 2 * hPanelTitleImagePad > hPanelTitleImage * vPanelTitleImagePad * 2) {
                wPanelTitleImage = hPanelTitleImage;
            } else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }

        // Clicking the title image closes the dialog with closeCode -1, following the same
        // dispose, flag and re-stack order as the other close paths.
        titleImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                closeCode = -1;
                dispose();
                setIsClosed(true);
                stackDialogs();
            }
        });

        int wx = wPanelTitleImage + hPanelTitleImagePad;
        int hx = hPanelTitleImage + vPanelTitleImagePad;
        // Right-aligns the image box inside the title width.
        titleImage.setBounds(wPanelTitle - wx, 0, wx, hx);
        titleImage.setPreferredSize(new Dimension(wx, hx));
        titleImage.setMinimumSize(new Dimension(wx, hx));

        // load title image
        titleImage.loadImage((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleImageFile", ""));
        titleImage.setPadding(imagePadTop, imagePadLeft, imagePadBottom, imagePadRight);

        // text panel
        textPanel.setBackground(color);

        textPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextRounded", Boolean.valueOf(false)));
        textPanel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTransparent", Boolean.valueOf(false)));

        int wPanelTextLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelWidth", "0"), wPanelText);
        int hPanelTextLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelHeight", "0"), hPanelText);

        int wPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextImageWidth", "0"), wPanelText);
        int hPanelTextImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextImageHeight", "0"), hPanelText);
        int vPanelTextImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextImagePadV", "0"), hPanelTextImage);

        int wPadPanelTextLabelW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelPadH", "0"), wPanelText);
        int hPadPanelTextLabelH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelPadV", "0"), hPanelText);

        // text label
        Color colorFont = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontColor", Color.BLACK);
        Color colorFontAtribute = (Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontColorAtribute", Color.BLACK);
        textLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontSize", Integer.valueOf(10))).intValue(),
                (String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontFamily", "Arial"),
                ((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontBold", Boolean.valueOf(false))).booleanValue(),
                colorFont,
                ((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontAutoFit", Boolean.valueOf(true))).booleanValue(),
                ((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontAutoSize", Boolean.valueOf(false))).booleanValue(),
                (String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontVAlign", "center")
        );
        // String.replace wraps each occurrence of the highlight text in double quotes before the
        // label gets the message.
        if (!highLightText.isEmpty()) {
            textLabel.setInvertedColors(true, colorFont, colorFontAtribute);
            textLabel.setInvertedColors(true, colorFont, colorFont);
            textLabel.setIsHighLightText(highLightText);
            strMsg = strMsg.replace(highLightText, "\"" + highLightText + "\"");
        }

        textLabel.setText(strMsg);
        textLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontMultiline", Boolean.valueOf(false)));
        textLabel.setBackground(color);

        textLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelTransparent", Boolean.valueOf(false)));

        boolean hasMultiline = false;
        int randuri = 1;
        FontMetrics fm = textLabel.getFontMetrics(new Font(
                (String) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontFamily", "Arial"),
                ((Boolean) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontBold", Boolean.valueOf(false))).booleanValue() ? 1 : 0,
                ((Integer) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTextLabelFontSize", Integer.valueOf(10))).intValue()
        ));
        // Only the number of wrapped lines is used; it sets the label height below.
        List l = SmartBillPosStringUtils.wrapLines(strMsg, fm, wPanelTextLabel - 60, 15);
        hasMultiline = l.size() > 1;
        // There are at least 3 rows: 1 or 2 lines give 3, and 4 lines give 5.
        randuri = l.size() > 2 ? l.size() + 1 : 3;

        int hText = hPanelTextLabel * randuri;
        int wText = wPanelTextLabel - 2 * wPadPanelTextLabelW;

        int hTextPad = hPanelText / 2 - hPanelTextLabel / 2 + hPadPanelTextLabelH;
        // With a text image, the label starts after the image and its pad; without one, it is
        // centred in the text panel width.
        int wTextPad = wPanelTextImage > 0 ? wPanelTextImage + vPanelTextImagePad : (wPanelText) / 2 - wPanelTextLabel / 2;

        textLabel.setBounds(wTextPad, hTextPad, wText, hText);
        textLabel.setPreferredSize(new Dimension(wText, hText));
        textLabel.setMinimumSize(new Dimension(wText, hText));

        textPanel.setBounds(wTextPad, hTextPad, wText, hText);
        textPanel.setPreferredSize(new Dimension(wText, hText));
        textPanel.setMinimumSize(new Dimension(wText, hText));

        // The skin's test mode paints the panels in fixed colours so their bounds can be seen.
        if (SmartBillPos.propertySkin.testPanel) {
            titleImage.setBackground(Color.BLUE);
            textPanel.setBackground(Color.yellow);
            mainPanel.setBackground(Color.GREEN);
        }

        textLabel.setRounded(true);
        textPanel.setRounded(true);

        // A Swing component has only one parent, so adding textLabel to textPanel below removes it
        // from mainPanel again.
        mainPanel.add(textLabel);

        // main layout
        textPanel.setLayout(new GridBagLayout());
        // GridBagLayout sets the final placement, so the setBounds calls above mainly provide
        // preferred and minimum sizes.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.1;
        c.weighty = 0;
        c.gridwidth = 1;
        c.insets = new Insets(30, 20, 20, 10);
        c.anchor = GridBagConstraints.NORTHEAST;
        textPanel.add(titleImage, c);

        // The constraints object is reused, so gridx 0 and weightx 0.1 carry over, and the label
        // goes into the same cell as the image.
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.weighty = 0;
        c.insets = new Insets(20, 30, 20, 50);

        textPanel.add(textLabel, c);

        // textPanel is added to the dialog with the last constraints: fill BOTH and the same
        // insets as the label.
        add(textPanel, c);
    }

    /**
     * nH starts at 0 and drops only if an open dialog sits above y = 0. Dialogs are then placed
     * from there in group order, each at the running height plus verticalPad. With internalPad 5,
     * two errors 100 high go to y 10 and 110, and a following warning goes to 210.
     */
    public void stackDialogs() {
        List<SmartBillPosDialogInfo> listSucces = new ArrayList<SmartBillPosDialogInfo>();
        List<SmartBillPosDialogInfo> listWarning = new ArrayList<SmartBillPosDialogInfo>();
        List<SmartBillPosDialogInfo> listNormal = new ArrayList<SmartBillPosDialogInfo>();
        List<SmartBillPosDialogInfo> listError = new ArrayList<SmartBillPosDialogInfo>();
        int nStep = 0;
        int nH = 0;

        Window[] windows;
        // Both branches call the static Window.getWindows, so each one scans every window the
        // application created.
        if (this.parentDialog != null) {
            windows = JDialog.getWindows();
        } else {
            windows = Window.getWindows();
        }

        for (Component comp : windows) {
            // The exact class comparison leaves subclasses out of stacking.
            if (comp.getClass() == SmartBillPosDialogInfo.class && !((SmartBillPosDialogInfo) comp).isClosed()) {
                Rectangle rct = ((SmartBillPosDialogInfo) comp).getBounds();
                if (nH > rct.y) {
                    nH = rct.y;
                }

                nStep++;
                if (null != ((SmartBillPosDialogInfo) comp).getInfoType()) {
                    switch (((SmartBillPosDialogInfo) comp).getInfoType()) {
                        case SUCCES:
                            listSucces.add((SmartBillPosDialogInfo) comp);
                            break;
                        case NORMAL:
                            listNormal.add((SmartBillPosDialogInfo) comp);
                            break;
                        case WARNING:
                            listWarning.add((SmartBillPosDialogInfo) comp);
                            break;
                        case ERROR:
                            listError.add((SmartBillPosDialogInfo) comp);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        int verticalPad = internalPad * 2;
        for (int i = 0; i < listError.size(); i++) {
            Rectangle rct = listError.get(i).getBounds();
            rct.y = nH + verticalPad;
            // Non-modal error dialogs are hidden around the move and shown again; modal ones are
            // only moved.
            if (!listError.get(i).isModal()) {
                listError.get(i).setVisible(false);
            }
            listError.get(i).setBounds(rct);
            if (!listError.get(i).isModal()) {
                listError.get(i).setVisible(true);
            }
            listError.get(i).validate();
            // Error dialogs advance by their height alone, while the other groups also add
            // internalPad between dialogs.
            nH += rct.height;
        }

        for (int i = 0; i < listWarning.size(); i++) {
            Rectangle rct = listWarning.get(i).getBounds();
            rct.y = nH + verticalPad;
            listWarning.get(i).setBounds(rct);
            listWarning.get(i).repaint();
            nH += rct.height + internalPad;
        }

        for (int i = 0; i < listNormal.size(); i++) {
            Rectangle rct = listNormal.get(i).getBounds();
            rct.y = nH + verticalPad;
            listNormal.get(i).setBounds(rct);
            listNormal.get(i).repaint();
            nH += rct.height + internalPad;
        }

        for (int i = 0; i < listSucces.size(); i++) {
            Rectangle rct = listSucces.get(i).getBounds();
            rct.y = nH + verticalPad;
            listSucces.get(i).setBounds(rct);
            listSucces.get(i).repaint();
            nH += rct.height + internalPad;
        }
    }
}
