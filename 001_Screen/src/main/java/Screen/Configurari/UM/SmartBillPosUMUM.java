/*
 * Builds one Swing row for a list of units of measure, showing a sequence number, a name, a
 * description and a delete button, with every size and colour read from the skin properties. Each
 * skin size string goes through TorveNix.parseSizeValue together with a reference size, such as
 * the parent, screen or record dimension, and the parent's sizeTitle array sets the column widths.
 * The full constructor saves the row data and then calls layoutComponents, which places the
 * controls left to right with a running x cursor. The delete button asks for confirmation and then
 * calls parent.deleteUnit with the current item index, which the parent can change through
 * setItem. The second constructor builds a separator row that holds only a top line panel.
 */
package Screen.Configurari.UM;

import Controls.SmartBillPosButton;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Dialogs.SmartBillPosDialogConfirm;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;

public class SmartBillPosUMUM extends SmartBillPosPanel {
    SmartBillPosLabel nrCrtLabel = null;
    SmartBillPosLabel nameLabel = null;
    SmartBillPosLabel descriereLabel = null;
    SmartBillPosButton deleteButton = null;
    SmartBillPosPanel lineTop = null;
    SmartBillPosPanel lineBottom = null;

    /**
     * Row index sent to parent.deleteUnit when delete is confirmed; setItem can change it after
     * the row is built.
     */
    int item = 0;
    /**
     * Y coordinate of the last left-button press on the row, set together with pressed by the
     * mouse listener in layoutComponents.
     */
    int mousePressY = 0;
    boolean pressed = false;
    int nrCrt = 0;
    String nume = "";
    String descriere = "";
    /**
     * Stays -1 for rows built by the separator constructor, so getID returns -1 for them.
     */
    long itemId = (long)-1;
    SmartBillPosUM parent = null;
    /**
     * Column widths supplied by the parent; layoutComponents reads indices 0, 1 and 2, so an array
     * with fewer than three entries throws ArrayIndexOutOfBoundsException.
     */
    int[] sizeTitle;
    boolean isAdd = false;
    

    /**
     * The fields are set before layoutComponents runs because that method copies nrCrt, nume and
     * descriere into the labels; calling it first would show 0 and empty text.
     */
    public SmartBillPosUMUM(int nItem, SmartBillPosUM objParent, Dimension sizeParent, int[] sizeTitle, int nrCrt, long nID, String strNume, String strDescriere, boolean bIsAdd) {
        // Gives the panel a transparent placeholder GroupLayout, which layoutComponents later
        // replaces with a null layout.
        initGroupLayout();
        this.isAdd = bIsAdd;
        item = nItem;
        itemId = nID;
        this.sizeTitle = sizeTitle;
        this.parent = objParent;
        this.nrCrt = nrCrt;
        this.nume = strNume;
        this.descriere = strDescriere;

        layoutComponents(sizeParent, sizeTitle);
    }

    /**
     * Separator row: only lineTop is created and added, so nrCrtLabel, nameLabel, descriereLabel,
     * deleteButton and lineBottom stay null, and decrementNrCrt, getNume and getDescriere throw
     * NullPointerException on such a row.
     */
    public SmartBillPosUMUM(int nItem, SmartBillPosUM objParent, Dimension sizeParent, int[] sizeTitle, boolean bIsAdd) {
        initGroupLayout();
        
        setName("linie");

        // Width is resolved against the parent width, and height is a single generic label height
        // resolved against the parent height; layoutComponents uses twice that height.
        int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "width", "0"), sizeParent.width);
        int nHPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), sizeParent.height);

        setBackground((Color)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "color", Color.LIGHT_GRAY));
        setBounds(0, 0, nWPanelRecord, nHPanelRecord);
        
            lineTop = new SmartBillPosPanel();
            int nWPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "width", "0"), nWPanelRecord);
            // The line height is resolved against the parent height, while its width and pads are
            // resolved against the record size computed just above.
            int nHPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "height", "0"),sizeParent.height);

            int nPanelLineTopPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padLeft", "0"), nWPanelRecord);
            int nPanelLineTopPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padTop", "0"), nHPanelRecord);
            int nPanelLineTopPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padRight", "0"), nWPanelRecord);
            int nPanelLineTopPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padBottom", "0"), nHPanelRecord);
            
            lineTop.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "rounded", false));

            // setBounds first places the line at (padLeft, padTop) with the full size; the right
            // and bottom pads are then taken off, and setSize below shrinks it. For example, width
            // 300 with padRight 10 leaves a 290-pixel line.
            lineTop.setBounds(nPanelLineTopPadLeft, nPanelLineTopPadTop, nWPanelLineTop, nHPanelLineTop);
            nWPanelLineTop -= nPanelLineTopPadRight;
            nHPanelLineTop -= nPanelLineTopPadBottom;
            lineTop.setPreferredSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setMinimumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setMaximumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setBackground((Color)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "color", Color.LIGHT_GRAY));
        // A null layout makes the explicit setBounds calls decide where the children go, instead
        // of the GroupLayout set by initGroupLayout.
        setLayout(null);
        add(lineTop);
    }
        

    /**
     * Lowers the shown sequence number by one and rewrites the label from the counter. For
     * example, 5 becomes 4 and the label shows "4". It needs a row built by the full constructor.
     */
    public void decrementNrCrt() {
        this.nrCrt--;
        nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
    }

    /**
     * Being final, this method cannot be overridden, so the constructor that calls it always runs
     * this version.
     */
    public final void layoutComponents(Dimension sizeParent, int[] sizeTitle) {
        setLayout(null);
        // The screen size is the reference for the button metrics and label heights. The record
        // and column sizes use sizeParent instead.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int nWBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        int nHBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        // Both button pads are resolved against the longer screen side. On a 1920x1080 screen, for
        // example, the reference is 1920.
        int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"), (screenSize.width > screenSize.height ? screenSize.width: screenSize.height));
        int vPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"), (screenSize.width > screenSize.height ? screenSize.width: screenSize.height));
        addMouseMotionListener(new MouseAdapter() {

            @Override
            public void mouseDragged(MouseEvent evt) {

            }
            
            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                repaint();
            }
            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }
            
        }
        );
        // Shows a hand cursor while the pointer is over the row. A left-button press sets pressed
        // and stores its y coordinate, and releasing the left button clears pressed.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    pressed = true;
                    mousePressY = e.getPoint().y;
                }
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    pressed = false;
                }
            }
        }
        );

        // Half of the dialog's internal pad serves as the left margin and as the gap between
        // columns.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad() / 2;
        // nWControls is the running x position of the next control. nHControls is the y position
        // of the control row, which starts at the top.
        int nWControls = internalPad;
        int nHControls = 0; // inaltimea controalelor din record

        int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "width", "0"), sizeParent.width);
        // The record is two generic label heights tall, before padding.
        int nHPanelRecord = 2 * TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), sizeParent.height);

        int nPanelRecordPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "padLeft", "0"), sizeParent.width);
        int nPanelRecordPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "padRight", "0"), sizeParent.width);
        int nPanelRecordPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "padTop", "0"), sizeParent.height);
        int nPanelRecordPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "padBottom", "0"), sizeParent.height);
        // The pads are taken off the record size, and the bottom pad is added back to the outer
        // height. For example, a label height of 30, padTop 4 and padBottom 6 give 60 - 10 = 50 of
        // content and an outer height of 56.
        nWPanelRecord -= nPanelRecordPadLeft + nPanelRecordPadRight;
        nHPanelRecord -= nPanelRecordPadTop + nPanelRecordPadBottom;
        setBounds(0, 0, nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom);
        setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelUMUMRecord", "rounded", false));
        setBackground((Color)SmartBillPos.propertySkin.getValue("panelUMUMRecord", "color", Color.LIGHT_GRAY));



            lineTop = new SmartBillPosPanel();
            // The top line is sized and padded against the inner record size, not against the
            // parent.
            int nWPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "width", "0"), nWPanelRecord);
            int nHPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "height", "0"), nHPanelRecord);
            
            int nPanelLineTopPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padLeft", "0"), nWPanelRecord);
            int nPanelLineTopPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padTop", "0"), nHPanelRecord);
            int nPanelLineTopPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padRight", "0"), nWPanelRecord);
            int nPanelLineTopPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padBottom", "0"), nHPanelRecord);
            
            lineTop.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "rounded", false));

            // The top line sits at the top of the record, offset by its padTop, because nHControls
            // is still 0 at this point.
            lineTop.setBounds(nPanelLineTopPadLeft, nHControls + nPanelLineTopPadTop, nWPanelLineTop, nHPanelLineTop);
            lineTop.setPreferredSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setMinimumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setMaximumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
            lineTop.setBackground((Color)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "color", Color.LIGHT_GRAY));

            nrCrtLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(), (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(), (Color)SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontVAlign", "center")
                    );
            nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
            nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
            nrCrtLabel.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

            int nWLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
            int nHLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
            // The skin width is replaced by the first column width from the parent, so the number
            // cell matches that column.
            nWLabelNrCrt = sizeTitle[0];

            nrCrtLabel.setBounds(nWControls, nHControls, nWLabelNrCrt, nHLabelNrCrt);
            nrCrtLabel.setPreferredSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
            nrCrtLabel.setMinimumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
            nrCrtLabel.setMaximumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
            nrCrtLabel.setSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
            // Moves the cursor past the number cell and one gap. With internalPad 5 and
            // sizeTitle[0] 40, the number sits at x 5 and the name starts at x 50.
            nWControls += nWLabelNrCrt + internalPad;

            nameLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(), (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(), (Color)SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontVAlign", "center")
                    );
            nameLabel.setText(nume);
            nameLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
            nameLabel.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

            int nWLabelNume = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
            int nHLabelNume = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
            // The name cell is narrowed by the button pad and one gap. For example, 200 - 10 - 5 =
            // 185, so with the numbers above the description starts at 50 + 185 + 5 = 240.
            nWLabelNume = sizeTitle[1] - hPadBtn - internalPad;

            nameLabel.setBounds(nWControls, nHControls, nWLabelNume, nHLabelNume);
            nameLabel.setPreferredSize(new Dimension(nWLabelNume, nHLabelNume));
            nameLabel.setMinimumSize(new Dimension(nWLabelNume, nHLabelNume));
            nameLabel.setMaximumSize(new Dimension(nWLabelNume, nHLabelNume));
            nameLabel.setSize(new Dimension(nWLabelNume, nHLabelNume));
            nWControls += nWLabelNume + internalPad;

            // The alignment keys are read from the panelConfigurariTvaDescriere skin entry, while
            // font, colour and border come from genericLabel like the other labels.
            descriereLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(), (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(), (Color)SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(), ((Boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariTvaDescriere", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariTvaDescriere", "fontVAlign", "center")
                    );
            descriereLabel.setText(descriere);
            descriereLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
            descriereLabel.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

            int nWLabelDescriere = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
            int nHLabelDescriere = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
            // The description is narrowed only by the button pad. Continuing the example, 300 - 10
            // = 290, which puts the delete button at x 240 + 290 + 5 = 535.
            nWLabelDescriere = sizeTitle[2] - hPadBtn;

            descriereLabel.setBounds(nWControls, nHControls, nWLabelDescriere, nHLabelDescriere);
            descriereLabel.setPreferredSize(new Dimension(nWLabelDescriere, nHLabelDescriere));
            descriereLabel.setMinimumSize(new Dimension(nWLabelDescriere, nHLabelDescriere));
            descriereLabel.setMaximumSize(new Dimension(nWLabelDescriere, nHLabelDescriere));
            descriereLabel.setSize(new Dimension(nWLabelDescriere, nHLabelDescriere));
            nWControls += nWLabelDescriere + internalPad;

            deleteButton = new SmartBillPosButton();
            deleteButton.setText(((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "fontText", "")));
            deleteButton.applyStyle("PanelCaseDeMarcatMetodeButtonDel");
            deleteButton.setPadding(0, 0, 0, 0);
            deleteButton.setImageWithSize(
                    ((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "imageFile", "")),
                    ((Integer)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "imageWidth", 10)).intValue(),
                    ((Integer)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "imageHeight", 10)).intValue(),
                    ((Integer)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "imagePad", 0)).intValue()
                    );
 
            // These values are resolved against the record size set earlier in this method. Of the
            // pads, only padTop feeds the button's position below.
            int nWLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "width", "0"), getWidth());
            int nHLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "height", "0"), getHeight());
            
            int nLabelButtonDelPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "padLeft", "0"), getWidth());
            int nLabelButtonDelPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "padTop", "0"), getHeight());
            int nLabelButtonDelPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "padRight", "0"), getWidth());
            int nLabelButtonDelPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMButtonDel", "padBottom", "0"), getHeight());
           

            // The button is made square, with each side equal to the name label's height, so it
            // matches the row's text height.
            nWLabelButtonDel = nHLabelNume;
            nHLabelButtonDel = nHLabelNume;
            
            deleteButton.setBounds(nWControls, nHControls + nLabelButtonDelPadTop, nWLabelButtonDel, nHLabelButtonDel);
            deleteButton.setPreferredSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
            deleteButton.setMinimumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
            deleteButton.setMaximumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
            // The confirmation runs on mousePressed rather than through an action listener, so
            // pressing any mouse button on the button opens it.
            deleteButton.addMouseListener(new MouseAdapter() {
               @Override
                public void mousePressed(MouseEvent e) {
                    // A modal-style confirmation with the ERROR type, owned by the parent's main
                    // frame, with the title, message and button texts taken from the resource
                    // bundle.
                    SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,parent.getMainFrame(),
                        SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"),
                        SmartBillPos.resourceBundle.getString("SMBP.conf_um_delete"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                    // An answer of 1 means confirm. item is read only at this point, so a new
                    // index set through setItem is the one passed to deleteUnit.
                    if (dlg.getAnswer() == 1)  {
                        parent.deleteUnit(item);
                    }
                }
            });

            // Moves the y cursor below the control row.
            nHControls += nHLabelButtonDel;

            // The bottom line uses the same skin entry as the top line, so both lines share width,
            // height, pads, rounding and colour.
            int nWPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "width", "0"), nWPanelRecord);
            int nHPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "height", "0"), nHPanelRecord);

            lineBottom = new SmartBillPosPanel();
            int nPanelLinePadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padLeft", "0"), nWPanelRecord);
            int nPanelLinePadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padTop", "0"), nHPanelRecord);
            int nPanelLinePadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padRight", "0"), nWPanelRecord);
            int nPanelLinePadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "padBottom", "0"), nHPanelRecord);
            
            lineBottom.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "rounded", false));

            // The bottom line is placed from the bottom edge of the record. With an outer height
            // of 56, padTop 2 and a line height of 1, it sits at y 53.
            lineBottom.setBounds(nPanelLinePadLeft, getHeight() - nPanelLinePadTop - nHPanelLineBottom, nWPanelLineBottom, nHPanelLineBottom);
            lineBottom.setPreferredSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
            lineBottom.setMinimumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
            lineBottom.setSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
            lineBottom.setMaximumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
            lineBottom.setBackground((Color)SmartBillPos.propertySkin.getValue("panelUMUMRecordLine", "color", Color.LIGHT_GRAY));

            // When the skin's testPanel flag is set, the row is painted opaque orange so its
            // bounds can be seen.
            if (SmartBillPos.propertySkin.testPanel) {
                setBackground(Color.ORANGE);
                setOpaque(true);
            }
        // Only the two labels, the description label and the delete button are added here.
        // lineBottom can be reached through getLineBottom.
        add(nrCrtLabel);
        add(nameLabel);
        add(descriereLabel);
        add(deleteButton);
    }

    /**
     * Reads the label's current text rather than the nume field and upper-cases it in the default
     * locale, so "kg" comes back as "KG".
     */
    public String getNume() {
        return nameLabel.getText().toUpperCase();
    }

    /**
     * Returns the id passed to the full constructor, or -1 for a separator row.
     */
    public long getID() {
        return itemId;
    }

    /**
     * Like getNume, it reads the description label's text and upper-cases it.
     */
    public String getDescriere() {
        return descriereLabel.getText().toUpperCase();
    }

    /**
     * Changes the index that the delete handler passes to parent.deleteUnit.
     */
    public void setItem(int n) {
        item = n;
    }

    public int getItem() {
        return item;
    }

    /**
     * Returns null for a separator row, since only layoutComponents creates lineBottom.
     */
    public Component getLineBottom() {
        return lineBottom;
    }

    /**
     * Both constructors call this first. It makes the panel transparent and sets up a GroupLayout
     * with one growable gap in each direction, 280 wide and 22 high at their preferred sizes.
     */
    private void initGroupLayout() {
        setOpaque(false);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 22, Short.MAX_VALUE)
        );
    }

}
