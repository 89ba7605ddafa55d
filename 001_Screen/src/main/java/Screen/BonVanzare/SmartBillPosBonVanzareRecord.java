/*
 * Builds and drives one line of a sales receipt as a Swing panel. The line shows the article name,
 * the unit price, an editable quantity with minus and plus buttons, the line total and an optional
 * code label, all sized and colored from SmartBillPos.propertySkin. Quantity changes arrive from
 * typing, the two buttons and focus loss. Each path checks stock through the parent
 * SmartBillPosBonVanzareRecords, writes the new quantity into the shared Articol, re-renders the
 * line total and asks the parent to update its totals. When a change would leave the quantity at
 * zero, a confirmation decides whether the parent removes the record at pos or a saved quantity
 * snapshot is restored. The zeroDialogOpen and suppressFocusCheck flags keep one zero check from
 * stacking on another.
 */
package Screen.BonVanzare;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Core.Articol;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.SmartBillPosStringUtils;
import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.TimerTask;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Child controls get explicit bounds computed from the skin and the column widths. textCant,
 * labelTotal and the other controls exist only after layoutControls has run, so nothing may touch
 * them earlier.
 */
public class SmartBillPosBonVanzareRecord extends JPanel 
{  
    /**
     * Zero-quantity handler created on first need by checkCantZero and handleFocusLost. It is
     * rebound to the current snapshot before each use and discarded when focus leaves the field
     * with a nonzero value.
     */
    TimerTask timerTask = null;
    
    /**
     * Zero-quantity handler bound to a restore snapshot: the quantity text, the total text and the
     * frame used as dialog parent. Its reads of lastValidCant, article, parentList and pos go to
     * the enclosing record, while zeroDialogOpen goes through owner. The shown callers pass the
     * enclosing record as owner, so both name one object.
     */
    public class MyTimerTask extends TimerTask 
    {
        SmartBillPosMainFrame mainFrame;
        SmartBillPosText textCant;
        SmartBillPosLabel labelTotal;
        /**
         * Quantity text captured at creation or update, written back into textCant when the zero
         * dialog is declined or the panel cannot be initialized.
         */
        String valueText;
        /**
         * Total text matching valueText, restored into labelTotal together with it.
         */
        String totalText;
        /**
         * Set only between showing the zero dialog and handling its answer; every branch resets it
         * to null so the zero check can fire again on a later call.
         */
        SmartBillPosDialogConfirm dialog = null;
        SmartBillPosBonVanzareRecord owner;

        /**
         * Only stores references; nothing is shown or checked until checkZero, run or
         * handleZeroQuantity is called.
         */
        public MyTimerTask(SmartBillPosMainFrame newMainFrame, SmartBillPosBonVanzareRecord parent, SmartBillPosText newTextCant, SmartBillPosLabel newLabelTotal, String newValueText, String newTotalText) 
        {
            mainFrame = newMainFrame ;
            textCant = newTextCant;
            labelTotal = newLabelTotal;
            valueText = newValueText;
            totalText = newTotalText;
            owner = parent;
        }
        
        /**
         * Rebinds an existing task to fresh values, so later handling restores the latest snapshot
         * rather than the one taken when the task was created.
         */
        public void update(SmartBillPosMainFrame newMainFrame, SmartBillPosBonVanzareRecord parent, SmartBillPosText newTextCant, SmartBillPosLabel newLabelTotal, String newValueText, String newTotalText) 
        {
            mainFrame = newMainFrame ;
            textCant = newTextCant;
            labelTotal = newLabelTotal;
            valueText = newValueText;
            totalText = newTotalText;
            owner = parent;
        }
        
        /**
         * Reports whether the field read zero before handling, then runs the handler. Reading
         * first matters because the handler may rewrite the field. For example, a field at 0 whose
         * dialog is declined returns true even though the field then shows the restored text.
         */
        public boolean checkZero() 
        {
            boolean isZero = textCant.getValueD() == 0d;
            handleZeroQuantity();
            return isZero;
        }

        /**
         * Delegates to the same handler, so running this task through a Timer behaves like a
         * direct handleZeroQuantity call.
         */
        @Override
        public void run() 
        {
            handleZeroQuantity();
        }
        
        /**
         * If parentList.initPanel() fails, the snapshot is restored at once with no dialog.
         * Otherwise, when the field reads 0 and no dialog is in progress for this task or the
         * owner, a confirmation is shown. Answer 1 removes the record at pos; any other answer
         * restores the snapshot. Exceptions are printed and swallowed, leaving whatever steps
         * already ran in place.
         */
        private void handleZeroQuantity() 
        {
            try 
            {
                // Check if the operation can be initialized
                if (!owner.parentList.initPanel()) 
                {
                    // Text, total and article quantity are restored together, so the field, the
                    // label and the data the parent totals read agree.
                    textCant.setText(valueText);
                    labelTotal.setText(totalText);
                    
                    // The article takes the last nonzero quantity recorded by keyPressed rather
                    // than valueText. For example, lastValidCant "2" sets the quantity to 2.0.
                    double cant = Double.parseDouble(lastValidCant);
                    owner.article.setCantitate( BigDecimal.valueOf(cant).doubleValue() );

                    // Cleared so the next zero check is not mistaken for an open dialog.
                    dialog = null;

                    // Update the totals of the panel
                    parentList.updateTotals();

                    return;
                }

                // Check if the quantity is zero and the dialog is not already open
                if (textCant.getValueD() == 0d && dialog == null) 
                {
                    // A zero dialog for this record is already being handled elsewhere, so this
                    // call leaves the field untouched.
                    if (owner.zeroDialogOpen)
                        return;

                    // Prepare the dialog text
                    String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_cant_zero");
                    // Puts the article name into the message template's [SMBP.DEN] placeholder.
                    strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                    // Show the dialog asking what to do about the quantity
                    owner.zeroDialogOpen = true;
                    // The owner flag is raised before the dialog is built and cleared right after,
                    // and the answer is read straight after construction. That flag is what blocks
                    // overlapping zero dialogs from the buttons and the other handlers.
                    dialog = new SmartBillPosDialogConfirm(
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                        mainFrame,
                        SmartBillPos.resourceBundle.getString("SMBP.confirm_title_cant_zero"),
                        strDescriere,
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no")
                    );
                    owner.zeroDialogOpen = false;

                    // Handle the dialog answer
                    if (dialog.getAnswer() == 1) 
                    {
                        // Removal goes through the parent list by this record's current pos, so
                        // pos must match the record's place in that list; setPos lets the owner
                        // renumber it.
                        parentList.removeRecord(pos);
                        dialog = null;
                    } 
                    else 
                    {
                        // Declining keeps the line: the field, the total label and the article
                        // quantity return to the snapshot, and the parent totals are recomputed.
                        textCant.setText(valueText);
                        labelTotal.setText(totalText);

                        double cant = Double.parseDouble(lastValidCant);
                        owner.article.setCantitate( BigDecimal.valueOf(cant).doubleValue() );
                        
                        dialog = null;

                        // Update the totals of the panel
                        parentList.updateTotals();
                    }
                }
            } 
            catch (Exception e) 
            {
                // Failures, including a parse error on lastValidCant, are only printed; nothing
                // already changed is rolled back.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Variant of the zero handler that restores only the text and the total label. It never writes
     * the article quantity or recomputes parent totals, so a declined dialog leaves the article
     * holding whatever quantity it already had.
     */
    public class MyCheckCant 
    {
        SmartBillPosMainFrame mainFrame;
        SmartBillPosText textCant;
        SmartBillPosLabel labelTotal;
        String valueText;
        String totalText;
        /**
         * Same role as in MyTimerTask: set only while a dialog answer is being handled.
         */
        SmartBillPosDialogConfirm dialog = null;
        SmartBillPosBonVanzareRecord owner;

        public MyCheckCant(SmartBillPosMainFrame newMainFrame, SmartBillPosBonVanzareRecord parent, SmartBillPosText newTextCant, SmartBillPosLabel newLabelTotal, String newValueText, String newTotalText) 
        {
            mainFrame = newMainFrame ;
            textCant = newTextCant;
            labelTotal = newLabelTotal;
            valueText = newValueText;
            totalText = newTotalText;
            owner = parent;
        }
        
        public void update(SmartBillPosMainFrame newMainFrame, SmartBillPosBonVanzareRecord parent, SmartBillPosText newTextCant, SmartBillPosLabel newLabelTotal, String newValueText, String newTotalText) 
        {
            mainFrame = newMainFrame ;
            textCant = newTextCant;
            labelTotal = newLabelTotal;
            valueText = newValueText;
            totalText = newTotalText;
            owner = parent;
        }
        
        /**
         * Runs the zero check once. A failing initPanel restores the snapshot texts. A zero field
         * opens the confirmation unless one is already open; answer 1 removes the record at pos,
         * and any other answer restores the texts. Nonzero quantities fall through with no effect.
         */
        public void runCheck() 
        {
            try 
            {
                // Check if the operation can be initialized
                if (!owner.parentList.initPanel()) 
                {
                    textCant.setText(valueText);
                    labelTotal.setText(totalText);
                    dialog = null;

                    return;
                }

                // Check if the quantity is zero and the dialog is not already open
                if (textCant.getValueD() == 0d && dialog == null) 
                {
                    // Shares the owner's zeroDialogOpen with MyTimerTask and the step methods, so
                    // each record raises at most one zero dialog at a time.
                    if (owner.zeroDialogOpen)
                        return;
                    
                    // Prepare the dialog text
                    String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_cant_zero");
                    strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                    // Show the dialog asking what to do about the quantity
                    owner.zeroDialogOpen = true;
                    dialog = new SmartBillPosDialogConfirm(
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                        mainFrame,
                        SmartBillPos.resourceBundle.getString("SMBP.confirm_title_cant_zero"),
                        strDescriere,
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no")
                    );
                    owner.zeroDialogOpen = false;

                    // Handle the dialog answer
                    if (dialog.getAnswer() == 1) 
                    {
                        // The record is removed by its pos in the parent list; the article
                        // quantity is not written first.
                        parentList.removeRecord(pos);
                        dialog = null;
                    } 
                    else 
                    {
                        // Only the visible texts go back to the snapshot; the article keeps its
                        // current quantity.
                        textCant.setText(valueText);
                        labelTotal.setText(totalText);
                        
                        dialog = null;
                        
                        return;
                    }
                    
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Optional check helper; it is null until something assigns it.
     */
    MyCheckCant checkCant = null;
    /**
     * Raised while a zero-quantity confirmation is showing from any path (step buttons or the
     * inner handlers) and cleared right after. A second zero check on this record during that time
     * returns without a second dialog.
     */
    boolean zeroDialogOpen = false;

    /**
     * Whether the code label is shown; setCodVisible updates it, and layoutControls calls
     * setCodVisible at the end.
     */
    boolean useCod = true;
    
    /**
     * Article behind the line. Quantity edits are written into it, and refreshTotal reads its
     * total back, so it is the source of the displayed total.
     */
    Articol article = null;
    
    SmartBillPosLabel labelDenumire = null;
    /**
     * Name label height computed in layoutControls; setCodVisible uses it to shrink the name back
     * when the code label reappears.
     */
    int labelDenumireHeight = 0;
    SmartBillPosLabel labelPret = null;
    SmartBillPosPanel panelCant = null;
    SmartBillPosLabelButton buttonCantMin = null;
    SmartBillPosText textCant = null;
    SmartBillPosLabelButton buttonCantPlus = null;
    
    SmartBillPosLabel labelTotal = null;
    SmartBillPosLabel labelCod = null;
    /**
     * Bottom edge of the code label in panel coordinates; setCodVisible stretches the name label
     * down to it when the code label is hidden.
     */
    int codBottom = 0;
    SmartBillPosPanel panelLine = null;

    /**
     * Y of the last left-button press inside this panel; drag events scroll by their distance from
     * it.
     */
    int dragStartY = 0;
    boolean dragging = false;

    /**
     * Last nonzero numeric quantity text seen by keyPressed; together with lastTotalText it forms
     * the restore point handed to MyTimerTask when a zero quantity is declined.
     */
    String lastValidCant = "";
    String lastTotalText = "";
        
    /**
     * Index of this record in the parent list, passed to removeRecord.
     */
    int pos = 0;
    
    /**
     * Main frame taken from the parent list in the constructor. It is used as dialog parent and
     * cast to SmartBillPosMainFrame for getUseCod and closeInfoDialogs.
     */
    JFrame frame = null;

    // safety flag while resolving zero-quantity dialogs
    boolean suppressFocusCheck = false;
    
    /**
     * Owning list that supplies initPanel, the stock checks, totals updates and record removal.
     */
    SmartBillPosBonVanzareRecords parentList = null;
    
    /**
     * Order matters here. parentList and pos are set first, then the layout manager, then
     * layoutControls builds every control. frame is read from the parent list afterwards; that
     * works because the listeners read it only when events arrive. textCant exists only once
     * layoutControls has returned.
     */
    public SmartBillPosBonVanzareRecord(boolean bUseCod, int [] sizeParent, int [] sizeColumns, int nPadding, int nPos, Articol art, SmartBillPosBonVanzareRecords parent) 
    {
        parentList = parent;
        pos = nPos;
        setupGroupLayout();
        
        // Set here and again inside layoutControls with the same art.
        article = art;
        useCod = bUseCod;
        
        layoutControls(sizeParent, sizeColumns, nPadding, art);
        
        frame = parentList.mainFrame;

        // Must follow layoutControls, which creates textCant.
        textCant.setReplaceCommaWithDot(true);
    };
    
    public int getPos() 
    {
        return pos;
    }
    
    public void setPos(int n)
    {
        pos = n;
    }
    
    public Articol getArticol() 
    {
        return article;
    }
    
    /**
     * Builds the whole line from the skin. Widths come from sizeColumns in the order name, price,
     * quantity, total, with the code label placed under the name at column 0's width. Heights come
     * from skin values resolved against sizeParent, minus the separator line height. nWControls
     * tracks the x of the next column: columns 150, 60, 100 and 70 put the price at x 150, the
     * quantity panel at 210 plus its left pad, and the total at 310.
     */
    public void layoutControls(int [] sizeParent, int [] sizeColumns, int nPadding, Articol art) 
    {
        // Drag-to-scroll passes the distance from the press point to the selected receipt's
        // scrollBy. A press at y 100 dragged to y 70 gives scrollBy(30). The offset is measured
        // from the press rather than from the previous drag event, since dragStartY changes only
        // on press.
        this.addMouseMotionListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) 
            {
                if ( SwingUtilities.isLeftMouseButton(evt) ) 
                {
                    // The window is cast to SmartBillPosMainFrame to reach the receipt view
                    // through it.
                    Window window = SwingUtilities.windowForComponent(evt.getComponent());
                    
                    ((SmartBillPosMainFrame)window).getSmartBillPosMain().getSmartBillBonVanzare().getSelBon().scrollBy(dragStartY - evt.getPoint().y);
                    
                    System.out.println(dragStartY + " " + evt.getPoint().y);
                }
            }
        });
        
        this.addMouseListener(new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                // Check if the left mouse button is pressed
                if (e.getButton() == MouseEvent.BUTTON1) 
                {
                    // Only the left button arms dragging and records the start point.
                    dragging = true;
                    dragStartY = e.getPoint().y;
                }
            }
            
            @Override
            public void mouseReleased(MouseEvent e) 
            {
                // Check if the left mouse button is released
                if (e.getButton() == MouseEvent.BUTTON1) 
                {
                    dragging = false;
                }
            }
        });
        
        article = art;
        
        int nWControls = 0;
        int nHControls = 0;

        // The record's width and height resolve the skin's panelRecord size strings against the
        // parent size; the pads below use the same reference for each axis.
        int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "width", "0" ), sizeParent[0] );
        int nHPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "height", "0" ), sizeParent[1] );

        int nPanelRecordPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "padLeft", "0" ), sizeParent[0] );
        int nPanelRecordPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "padRight", "0" ), sizeParent[0] );
        int nPanelRecordPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "padTop", "0" ), sizeParent[1] );
        int nPanelRecordPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecord", "padBottom", "0" ), sizeParent[1] );

        // Pads are taken out of the record's inner size. If the resolved width is 400 and the pads
        // are 10 and 10, 380 is left for the controls.
        nWPanelRecord -= nPanelRecordPadLeft + nPanelRecordPadRight;
        nHPanelRecord -= nPanelRecordPadTop + nPanelRecordPadBottom;
        
        // The separator size is resolved against the padded record size; its height is later taken
        // off each column's height so the line fits below them.
        int nWPanelLine = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "width", "0" ), nWPanelRecord);
        int nHPanelLine = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "height", "0" ), nHPanelRecord);

        // Two bottom offsets for the code label: the first applies when the name fits on one line,
        // the second when it wraps. The choice is made after wrapLines runs below.
        int padBottomDenumire  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontPadB", "0" ), nHPanelRecord );
        int padBottomDenumire2 = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontPadBMultiline", "0" ), nHPanelRecord );

        // A negative article quantity switches every label to the skin's fontColorNegative entry.
        String fontColor = "fontColor";
        if ( art.getCantitateD() < 0d )
            fontColor = "fontColorNegative";
        
        // Denumire
        labelDenumire = new SmartBillPosLabel(  ((Integer)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontSize", 10 )).intValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontFamily", "Arial" ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontBold", false )).booleanValue(),
                (Color)SmartBillPos.propertySkin.getValue("panelRecordDenumire", fontColor, Color.BLACK ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontAutoFit", false )).booleanValue(), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontAutoSize", false )).booleanValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontHAlign", "center" ), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontVAlign", "center" ));
        labelDenumire.setBorder(
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "border", false )).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "borderColor", Color.BLACK ));
        labelDenumire.setText(art.getDenumire());
        int nWLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "width", "0" ), nWPanelRecord );
        // The skin width is resolved but then replaced by the column width, so the parent's column
        // sizes decide the layout.
        nWLabelDenumire = sizeColumns[0];

        int nHLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "height", "0" ), nHPanelRecord );
        // The name height excludes the separator line: a skin height of 60 and a line height of 2
        // give a 58-pixel label.
        nHLabelDenumire -= nHPanelLine;
        labelDenumire.setBounds(0, 0, nWLabelDenumire, nHLabelDenumire);
        labelDenumire.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        labelDenumire.setMinimumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        labelDenumire.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        labelDenumire.setSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        // Remembered for setCodVisible, which restores this height when the code label is shown
        // again.
        labelDenumireHeight = nHLabelDenumire;
        labelDenumire.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "color", Color.WHITE));

        // Multiline name rendering with a line cap from the skin; the wrap test used later for the
        // code label placement is fixed at two lines instead.
        labelDenumire.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontMultiline", false));
        labelDenumire.setMaxLines((Integer)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontMaxLines", 0));
        
        this.setVisible(true);

        // Add 
        nWControls = nWControls + nWLabelDenumire;
        // nHControls now holds the name height, the y from which the code label and the separator
        // are placed.
        nHControls = nHControls + nHLabelDenumire;

        // Pret unitar
        labelPret = new SmartBillPosLabel(  ((Integer)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontSize", 10 )).intValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontFamily", "Arial" ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontBold", false )).booleanValue(),
                (Color)SmartBillPos.propertySkin.getValue("panelRecordPret", fontColor, Color.BLACK ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontAutoFit", false )).booleanValue(), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontAutoSize", false )).booleanValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontHAlign", "center" ), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordPret", "fontVAlign", "center" ));
        labelPret.setBorder(
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordPret", "border", false )).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelRecordPret", "borderColor", Color.BLACK ));
        // The price is rendered with formatDecimal; getTotals parses this text back with
        // Double.parseDouble, so the format must stay parseable.
        labelPret.setText(TorveNix.formatDecimal(art.getPret()));
        int nWLabelPret = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordPret", "width", "0" ), nWPanelRecord );
        // The column 1 width overrides the skin width.
        nWLabelPret = sizeColumns[1];
        int nHLabelPret = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordPret", "height", "0" ), nHPanelRecord );
        nHLabelPret -= nHPanelLine;
        // Placed right after the name column, at x = sizeColumns[0].
        labelPret.setBounds(nWControls, 0, nWLabelPret, nHLabelPret);
        labelPret.setPreferredSize(new Dimension(nWLabelPret, nHLabelPret));
        labelPret.setMinimumSize(new Dimension(nWLabelPret, nHLabelPret));
        labelPret.setMaximumSize(new Dimension(nWLabelPret, nHLabelPret));
        labelPret.setSize(new Dimension(nWLabelPret, nHLabelPret));
        labelPret.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordPret", "color", Color.LIGHT_GRAY));
        this.setVisible(true);

        // Add 
        nWControls = nWControls + nWLabelPret;

        // Cantitate with +/- buttons
        panelCant = new SmartBillPosPanel();
        // Null layout: the minus button, text field and plus button inside are positioned only by
        // their bounds.
        panelCant.setLayout(null);
        // The panel width starts at the column width and loses the horizontal pads next.
        // panelCant.getWidth() then serves as the reference for the button sizes.
        int nWPanelCant = sizeColumns[2];
        int nHPanelCant = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCant", "height", "0" ), nHPanelRecord );
        
        int nPanelCantPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCant", "padLeft", "0" ), nWPanelRecord );
        int nPanelCantPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCant", "padTop", "0" ), nHPanelRecord );
        int nPanelCantPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCant", "padRight", "0" ), nWPanelRecord );
        int nPanelCantPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCant", "padBottom", "0" ), nHPanelRecord );

        // The height loses the separator line first, then the vertical pads.
        nHPanelCant -= nHPanelLine;
        
        panelCant.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCant", "rounded", false ));
        nWPanelCant -= nPanelCantPadLeft + nPanelCantPadRight;
        nHPanelCant -= nPanelCantPadBottom + nPanelCantPadBottom;
        panelCant.setBounds(nPanelCantPadLeft + nWControls, nPanelCantPadTop, nWPanelCant, nHPanelCant);
        panelCant.setPreferredSize(new Dimension(nWPanelCant, nHPanelCant));
        panelCant.setMinimumSize(new Dimension(nWPanelCant, nHPanelCant));
        panelCant.setMaximumSize(new Dimension(nWPanelCant, nHPanelCant));
        panelCant.setSize(new Dimension(nWPanelCant, nHPanelCant));
        panelCant.setColoredBorder(((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCant", "border", true )).booleanValue(), (Color)SmartBillPos.propertySkin.getValue("panelRecordCant", "borderColor", Color.BLACK ));
        panelCant.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordCant", "color", Color.LIGHT_GRAY));
        
        buttonCantMin = new SmartBillPosLabelButton();
        // The button caption comes from the skin's fontText entry, with an empty default.
        buttonCantMin.setText( (String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantMin", "fontText", "" ) );
        buttonCantMin.applyLabelStyle("RecordCantMin");

        // Button padding and size are resolved against the quantity panel's size, which is why
        // panelCant's bounds must be set before these calls.
        int nWPadLabelButtonMin = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantMin", "PadH", "0" ), panelCant.getWidth() );
        int nHPadLabelButtonMin = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantMin", "PadV", "0" ), panelCant.getHeight() );
        buttonCantMin.setPadding(nHPadLabelButtonMin, nWPadLabelButtonMin, nHPadLabelButtonMin, nWPadLabelButtonMin);

        int nWLabelButtonMin = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantMin", "width", "0" ), panelCant.getWidth() );
        int nHLabelButtonMin = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantMin", "height", "0" ), panelCant.getHeight() );
        // The minus button sits at the panel's left edge.
        buttonCantMin.setBounds(0, 0, nWLabelButtonMin, nHLabelButtonMin);
        buttonCantMin.setPreferredSize(new Dimension(nWLabelButtonMin, nHLabelButtonMin));
        buttonCantMin.setMinimumSize(new Dimension(nWLabelButtonMin, nHLabelButtonMin));
        buttonCantMin.setMaximumSize(new Dimension(nWLabelButtonMin, nHLabelButtonMin));
        panelCant.add(buttonCantMin);
        
        buttonCantPlus = new SmartBillPosLabelButton();
        buttonCantPlus.setText( (String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantPlus", "fontText", "" ) );
        buttonCantPlus.applyLabelStyle("RecordCantMin");

        int nWPadLabelButtonPlus = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantPlus", "PadH", "0" ), panelCant.getWidth() );
        int nHPadLabelButtonPlus = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantPlus", "PadV", "0" ), panelCant.getHeight() );
        buttonCantPlus.setPadding(nHPadLabelButtonPlus, nWPadLabelButtonPlus, nHPadLabelButtonPlus, nWPadLabelButtonPlus);

        int nWLabelButtonPlus = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantPlus", "width", "0" ), panelCant.getWidth() );
        int nHLabelButtonPlus = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantPlus", "height", "0" ), panelCant.getHeight() );
        // The plus button is right-aligned: x is the panel width minus the button width, so 100 -
        // 25 = 75.
        buttonCantPlus.setBounds(panelCant.getWidth() - nWLabelButtonPlus, 0, nWLabelButtonPlus, nHLabelButtonPlus);
        buttonCantPlus.setPreferredSize(new Dimension(nWLabelButtonPlus, nHLabelButtonPlus));
        buttonCantPlus.setMinimumSize(new Dimension(nWLabelButtonPlus, nHLabelButtonPlus));
        buttonCantPlus.setMaximumSize(new Dimension(nWLabelButtonPlus, nHLabelButtonPlus));
        panelCant.add(buttonCantPlus);

        // Create SmartBillPosText field ( cant )
        this.textCant = new SmartBillPosText(
            ((Integer)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontSize", 10 )).intValue(), 
            (String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontFamily", "Arial" ),
            ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontBold", false )).booleanValue(),
            (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontColor", Color.black));
        // A readOnly skin flag makes the field neither focusable nor editable, leaving the buttons
        // as the only way to change the quantity.
        textCant.setFocusable(!(Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "readOnly", false));
        textCant.setBackground((Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "color", Color.black));
        if ( (Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "isColors", true ) )
            textCant.setStateColors( (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorNormal", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorFocus", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorDisabled", Color.LIGHT_GRAY ));
        if ( (Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "isNegativeColors", true ) )
            textCant.setNegativeColors( (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorNegativeNormal", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorNegativeFocus", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorNegativeDisabled", Color.LIGHT_GRAY ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontColorNegative", Color.LIGHT_GRAY ));
        textCant.setName("scannedValue");
        // The initial value is set as an integer or a decimal depending on textNumericDecimals,
        // the same flag passed to setNumericProperties below.
        if ( !((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericDecimals", false )).booleanValue() ) 
            textCant.setValueI(art.getCantitateI());
        else
            textCant.setValueD(art.getCantitateD());
        textCant.setTextAlignment((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "fontAlign", "center"));
        if ( (Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "isColors", true ) )
            textCant.setStateColors( (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorNormal", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorFocus", Color.WHITE ),
                (Color)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "colorDisabled", Color.LIGHT_GRAY ));
        
        // With scanner awareness on, onlyNumeric is false; otherwise it takes the skin's
        // textNumericOnly value, which defaults to true.
        boolean onlyNumeric = (!SmartBillPos.propertyConfig.isScannerAwareness()) ? 
            onlyNumeric = ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericOnly", true )).booleanValue():
            false;
        
        boolean numericAllowText = (Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericAllowText", true );
        textCant.setIsNumericAllowText(numericAllowText);
        textCant.setNumericProperties( onlyNumeric,
                ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericUnsigned", true )).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericDecimals", false )).booleanValue(),
                ((Integer)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericDecimalsNo", 0 )).intValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericLimitMin", false )).booleanValue(),
                ((Double)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericMin", 0.0d )).doubleValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericLimitMax", false )).booleanValue(),
                ((Double)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textNumericMax", 0.0d )).doubleValue()
            );
        // Negative masking follows the sign of the article's starting quantity.
        if ( (Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "maskNegative", true ) )
            textCant.setMaskNegative(art.getCantitateD() < 0d);
        textCant.setRounded(((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "rounded", false )).booleanValue(), 
            ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "roundedLeft", false )).booleanValue(), 
            ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "roundedRight", false )).booleanValue());
        textCant.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "border", true )).booleanValue());
        textCant.setLengthChars((Integer)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "textTextMaxChars", 0 ));
        boolean flag = ((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "focusGainFullSelect", false )).booleanValue();
        textCant.setFocusInFullSelect(flag);

        // Set the size of the text field
        int nWTextCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "width", "0" ), sizeColumns[2] );
        int nHTextCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "height", "0" ), panelCant.getHeight() );
        // The field fills the space between the two buttons, overriding the skin width: a 100-wide
        // panel with 25-wide buttons leaves 50.
        int nWAvail = panelCant.getWidth() - nWLabelButtonPlus - nWLabelButtonMin;
        nWTextCod = nWAvail;

        textCant.setEditable(!(Boolean)SmartBillPos.propertySkin.getValue("labelButtonRecordCantText", "readOnly", false));

        // The field starts right after the minus button.
        textCant.setBounds(nWLabelButtonMin, 0, nWTextCod, nHTextCod);
        textCant.setPreferredSize(new Dimension(nWTextCod, nHTextCod));
        textCant.setMinimumSize(new Dimension(nWTextCod, nHTextCod));
        textCant.setMaximumSize(new Dimension(nWTextCod, nHTextCod));
        textCant.setSize(new Dimension(nWTextCod, nHTextCod));
        
        // Focus loss runs the full zero, stock and totals handling unless checkCantZero has raised
        // suppressFocusCheck. That flag keeps its own dialog work from triggering the same
        // handling a second time.
        textCant.addFocusListener(new FocusAdapter() 
        {
            @Override
            public void focusGained(FocusEvent evt) 
            {
            }

            @Override
            public void focusLost(FocusEvent evt) 
            {
                if ( suppressFocusCheck )
                    return;
                handleFocusLost(evt.getComponent());
            }
        });
        
        // Add KeyListener to track quantity changes during editing
        textCant.addKeyListener(new KeyAdapter()        
        {
            // Snapshots the text and total as they stand when a key goes down, keeping only
            // nonzero numeric values. With the field at 3, a backspace press records "3"; the
            // empty field and the following 0 press are skipped, so a resulting 0 can later be
            // restored to 3.
            @Override
            public void keyPressed(KeyEvent e) 
            {
                if ( textCant.getText().isEmpty() )
                    return;
                if ( !TorveNix.isNumeric(textCant.getText()) )
                    return;
                
                double value = Double.parseDouble(textCant.getText());

                // Zero is never stored as the restore point, so restoring cannot bring back a zero
                // quantity.
                if (value != 0d) 
                {
                    lastValidCant = textCant.getText();
                    lastTotalText = labelTotal.getText();
                }
            }
            
            // Applies each numeric edit at once. The article gets the field value, then the
            // parent's stock check runs with a zero delta on that new quantity. On failure an
            // error is shown, lastValidCant goes back into both field and article, and the total
            // is re-rendered. On success the total is re-rendered and the parent totals are
            // updated. Non-numeric text is ignored until it parses.
            @Override
            public void keyReleased(KeyEvent e) 
            {
                // Active frame
                Window window = SwingUtilities.windowForComponent(e.getComponent());

                if ( !TorveNix.isNumeric(textCant.getText()) )
                    return;
                
                // Update of article object
                article.setCantitate( new Double(textCant.getValueD()) );
                
                // Logically the stock should be >0, so we will check if this is the case
                if ((((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByCod(article.getCod(), 0d)) || 
                        (!((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByDenumire(article.getDenumire(), 0d)) ) 
                {
                    String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_cant_tot_negativa");
                    strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                    SmartBillPosDialogInfo sbDlgInfo = new SmartBillPosDialogInfo(
                        SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                        false,
                        frame,
                        SmartBillPos.resourceBundle.getString("SMBP.info_title_adaugare"),
                        strDescriere,
                        article.getDenumire(),
                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    
                    // The rollback uses the last nonzero snapshot, so the article, field and total
                    // return to the value seen before the rejected edit.
                    double value = Double.parseDouble(lastValidCant);
                    article.setCantitate( BigDecimal.valueOf(value).doubleValue() );
                    textCant.setText(lastValidCant);
                    refreshTotal();
                } 
                else 
                {
                    // Update of article object
                    article.setCantitate( new Double(textCant.getValueD()) );
                    
                    // The line total is refreshed before the parent totals, since refreshTotal
                    // reads the article just updated.
                    refreshTotal();
                    parentList.updateTotals();
                }
            }
        });
        
        panelCant.add(textCant);
        
        // Advances x by the full column 2 width: the panel width plus both pads adds back up to
        // sizeColumns[2].
        nWControls = nWControls + panelCant.getWidth() + nPanelCantPadLeft + nPanelCantPadRight;

        // Total unitar
        labelTotal = new SmartBillPosLabel(
                ((Integer)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontSize", 10 )).intValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontFamily", "Arial" ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontBold", false )).booleanValue(),
                (Color)SmartBillPos.propertySkin.getValue("panelRecordTotal", fontColor, Color.BLACK ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontAutoFit", false )).booleanValue(), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontAutoSize", false )).booleanValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontHAlign", "center" ), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordTotal", "fontVAlign", "center" ));
        labelTotal.setBorder(
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordTotal", "border", false )).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelRecordTotal", "borderColor", Color.BLACK ));
        // The initial total is price times the integer or decimal quantity, chosen by
        // isCantDouble: price 2.5 with quantity 4 shows formatDecimal(10.0). refreshTotal at the
        // end of this method replaces it with article.getTotal().
        labelTotal.setText(TorveNix.formatDecimal(new Double(art.getPret() * (!art.isCantDouble() ? art.getCantitateI() : art.getCantitateD())).doubleValue()));
        int nWLabelTotal = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordTotal", "width", "0" ), nWPanelRecord );
        int nHLabelTotal = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordTotal", "height", "0" ), nHPanelRecord );
        // The column 3 width overrides the skin width.
        nWLabelTotal = sizeColumns[3];
        nHLabelTotal -= nHPanelLine;
        // Placed at x = sizeColumns[0] + sizeColumns[1] + sizeColumns[2].
        labelTotal.setBounds(nWControls, 0, nWLabelTotal, nHLabelTotal);
        labelTotal.setPreferredSize(new Dimension(nWLabelTotal, nHLabelTotal));
        labelTotal.setSize(new Dimension(nWLabelTotal, nHLabelTotal));
        labelTotal.setMinimumSize(new Dimension(nWLabelTotal, nHLabelTotal));
        labelTotal.setSize(new Dimension(nWLabelTotal, nHLabelTotal));
        labelTotal.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        labelTotal.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordTotal", "color", Color.LIGHT_GRAY));
        this.setVisible(true);

        // Add 
        nWControls = nWControls + nWLabelPret;

        // Cod
        labelCod = new SmartBillPosLabel(  ((Integer)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontSize", 10 )).intValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontFamily", "Arial" ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontBold", false )).booleanValue(),
                (Color)SmartBillPos.propertySkin.getValue("panelRecordCod", fontColor, Color.BLACK ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontAutoFit", false )).booleanValue(), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontAutoSize", false )).booleanValue(), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontHAlign", "center" ), 
                (String)SmartBillPos.propertySkin.getValue("panelRecordCod", "fontVAlign", "center" ));
        labelCod.setBorder(
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordCod", "border", false )).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelRecordCod", "borderColor", Color.BLACK ));

        // Falls back to the literal prefix when the resource string is empty; the article code
        // follows the prefix.
        labelCod.setText( ((SmartBillPos.resourceBundle.getString("SMBP.cod").length() > 0)?(SmartBillPos.resourceBundle.getString("SMBP.cod") + ": "):("Cod: ")) + art.getCod());
        int nWLabelCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCod", "width", "0" ), nWPanelRecord );
        nWLabelCod = sizeColumns[0];

        int nHLabelCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordCod", "height", "0" ), nHPanelRecord );

        // Measures the name with the same font as its label to decide whether it wraps.
        boolean hasMultiline = false;
        FontMetrics fm = labelDenumire.getFontMetrics(new Font(
                (String)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontFamily", "Arial" ),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontBold", false )).booleanValue() ? Font.BOLD : Font.PLAIN,
                        ((Integer)SmartBillPos.propertySkin.getValue("panelRecordDenumire", "fontSize", 10 )).intValue()
        ));
        List<String> lines = SmartBillPosStringUtils.wrapLines(
                art.getDenumire(),
                fm,
                nWLabelDenumire,
                2 // Limit to only 2 lines.
        );
        // More than one wrapped line at the name column width selects the multiline offset.
        hasMultiline = lines.size() > 1;
        
        // The code label's y sits above the name's bottom edge by the chosen offset: a name height
        // of 58 and an offset of 20 put it at y 38.
        labelCod.setBounds(0, nHControls - (hasMultiline ? padBottomDenumire2 : padBottomDenumire), nWLabelCod, nHLabelCod);
        labelCod.setPreferredSize(new Dimension(nWLabelCod, nHLabelCod));
        labelCod.setMinimumSize(new Dimension(nWLabelCod, nHLabelCod));
        labelCod.setMaximumSize(new Dimension(nWLabelCod, nHLabelCod));
        labelCod.setSize(new Dimension(nWLabelCod, nHLabelCod));
        // codBottom is that y plus the code label height, so 38 + 18 = 56; setCodVisible uses it.
        codBottom = nHControls - (hasMultiline ? padBottomDenumire2 : padBottomDenumire) + nHLabelCod;
        labelCod.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordCod", "color", Color.LIGHT_GRAY));
        this.setVisible(true);

        // Add 
        nHControls = nHControls + nHLabelCod;

        // Line
        panelLine = new SmartBillPosPanel();
        int nPanelLinePadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "padLeft", "0" ), nWPanelRecord );
        int nPanelLinePadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "padTop", "0" ), nHPanelRecord );
        int nPanelLinePadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "padRight", "0" ), nWPanelRecord );
        int nPanelLinePadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelRecordLine", "padBottom", "0" ), nHPanelRecord );

        panelLine.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelRecordLine", "rounded", false ));
        nWPanelLine -= nPanelLinePadLeft + nPanelLinePadRight;
        nHPanelLine -= nPanelLinePadTop + nPanelLinePadBottom;
        // The separator line goes below the name and code rows, inset by its own pads.
        panelLine.setBounds(nPanelLinePadLeft, nHControls + nPanelLinePadTop, nWPanelLine, nHPanelLine);
        panelLine.setPreferredSize(new Dimension(nWPanelLine, nHPanelLine));
        panelLine.setMinimumSize(new Dimension(nWPanelLine, nHPanelLine));
        panelLine.setSize(new Dimension(nWPanelLine, nHPanelLine));
        panelLine.setMaximumSize(new Dimension(nWPanelLine, nHPanelLine));
        panelLine.setBackground((Color)SmartBillPos.propertySkin.getValue("panelRecordLine", "color", Color.LIGHT_GRAY));

        // Add 
        nHControls = nHControls + nPanelLinePadTop + nHControls + nPanelLinePadBottom;

        // Record bounds: x is the left pad, y is the caller's nPadding plus the top pad, and the
        // height adds the bottom pad back to the padded inner height.
        this.setBounds(nPanelRecordPadLeft, nPadding + nPanelRecordPadTop, nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom);
        this.setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        this.setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        this.setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        this.setSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        
        // Register the two button handlers ( plus / minus )
        buttonCantMin.addMouseListener(new MouseAdapter() 
        {
            // Each press first closes open info dialogs, then checks the text. A leading '-' marks
            // a negative quantity and sends stepCantMinus into its second branch. Non-numeric text
            // shows the quantity error and returns focus to the field.
            @Override
            public void mousePressed(MouseEvent e) 
            {
                ((SmartBillPosMainFrame)frame).closeInfoDialogs();
                
                String str = textCant.getText();
                boolean bIsMinus = false;
                if ( str.length() > 0 )
                    if ( str.substring(0, 1).compareTo("-") == 0 )
                        bIsMinus = true;
                
                if ( TorveNix.isNumeric(str) )
                    stepCantMinus(e, bIsMinus);
                else
                {
                    showZeroQuantityError();
                    textCant.requestFocus();
                }
           }

        });

        buttonCantPlus.addMouseListener(new MouseAdapter() 
        {
            // Mirrors the minus handler, sending the same sign flag to stepCantPlus.
            @Override
            public void mousePressed(MouseEvent e) 
            {
                ((SmartBillPosMainFrame)frame).closeInfoDialogs();
                
                String str = textCant.getText();
                boolean bIsMinus = false;
                if ( str.length() > 0 )
                    if ( str.substring(0, 1).compareTo("-") == 0 )
                        bIsMinus = true;
                
                if ( TorveNix.isNumeric(str) )
                    stepCantPlus(e, bIsMinus);
                else
                {   
                    showZeroQuantityError();
                    textCant.requestFocus();
                }
            }

        });
        
        // Colors for testing
        if (SmartBillPos.propertySkin.testPanel) 
        {
            // The test skin flag paints each area in its own color so every control's bounds are
            // visible.
            this.setBackground(Color.GREEN);
            labelDenumire.setBackground(Color.yellow);
            labelPret.setBackground(Color.red);
            panelCant.setBackground(Color.orange);
            labelTotal.setBackground(Color.black);
            labelCod.setBackground(Color.blue);
        }
    
        // Remove the 'Cod:' label if needed
        setCodVisible(useCod);
        
        add(labelCod);
        add(labelDenumire);
        add(labelPret);
        add(panelCant);
        add(labelTotal);
        add(panelLine);
        
        // Replaces the initial total text with the article's own total, making article.getTotal()
        // the displayed value from the start.
        refreshTotal();
    }
    
    /**
     * Steps down by 1, or by 0.1 when the value lies strictly between -1 and 1 and is not 0: 3
     * goes to 2, and 0.5 steps by 0.1. For a non-negative field the stock check runs with the
     * negative step. A step landing exactly on 0 asks for confirmation, and any answer other than
     * -1 removes the record. For a field starting with '-', only the stock check and the decrement
     * run.
     */
    public void stepCantMinus(MouseEvent e, boolean bIsMinus) 
    {
        // Step
        BigDecimal bdStep = BigDecimal.valueOf(-1d);
        
        // We need to allow the collapsing of current value until the 0,
        // but the added / removed value should be less than 1
        if ( (textCant.getValueD() > 0d && textCant.getValueD() < 1d) ||
                (textCant.getValueD() > -1d && textCant.getValueD() < 0d) )
                bdStep = BigDecimal.valueOf(-0.1d);
        
        if ( !bIsMinus )
        {
            boolean bZero = false;
            double current = textCant.getValueD();

            Window window = SwingUtilities.windowForComponent(e.getComponent());

            // Logically the stock should be >0, so we will check if this is the case
            if ((((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByCod(article.getCod(), bdStep.doubleValue()) ) || 
                (!((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByDenumire(article.getDenumire(), bdStep.doubleValue()) ) ) 
            {
                String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_cant_tot_negativa");
                strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                SmartBillPosDialogInfo sbDlgInfo = new SmartBillPosDialogInfo(
                    SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                    false,
                    frame,
                    SmartBillPos.resourceBundle.getString("SMBP.info_title_adaugare"),
                    strDescriere,
                    article.getDenumire(),
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                return;
            }
            
            // Only an exact zero result triggers the dialog: current 1 with step -1 does, current
            // 2 does not. If a dialog is already open for this record, the check is skipped and
            // the step continues.
            if ( current + bdStep.doubleValue() == 0d && !zeroDialogOpen )
            {
                // If the parent cannot initialize its panel, the press does nothing.
                if ( !parentList.initPanel() )
                    return;
                
                // Raised around the dialog so the inner zero handlers and the plus button stay out
                // while it is showing.
                zeroDialogOpen = true;

                String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_cant_zero");
                strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());
                
                SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm( 
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                        (JFrame)window,
                        SmartBillPos.resourceBundle.getString("SMBP.confirm_title_cant_zero"),
                        strDescriere,
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no") );

                zeroDialogOpen = false;
                
                // Answer -1 cancels the whole step; any other answer marks the line for removal.
                if ( dlg.getAnswer() != -1 )
                    bZero = true;
                else
                    return;
            }

            // Removal is requested before the field is decremented and the totals are refreshed.
            if ( bZero )
                parentList.removeRecord(pos);
            
            // decrement receives the step's magnitude, so -1 becomes 1 and -0.1 becomes 0.1. Only
            // a true result writes the new value into the article, as a double or an int depending
            // on the field's decimals mode, and refreshes the totals.
            if ( textCant.decrement(bdStep.multiply(BigDecimal.valueOf(-1L))) )
            {
                if ( textCant.isDecimals() )
                    article.setCantitate( new Double(textCant.getValueD()) );
                else
                    article.setCantitate( new Integer(textCant.getValueI()).intValue() );

                refreshTotal();
                parentList.updateTotals();
            }
        }
        else
        {
            // Negative field: the stock check uses the same negative step, and this branch asks no
            // zero confirmation.
            Window window = SwingUtilities.windowForComponent(e.getComponent());

            // Logically the stock should be >0, so we will check if this is the case
            if ((((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByCod(article.getCod(), bdStep.doubleValue()) ) || 
                (!((SmartBillPosMainFrame)frame).getUseCod() && !parentList.checkStockByDenumire(article.getDenumire(), bdStep.doubleValue()) ) ) 
            {
                String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_cant_tot_negativa");
                strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                SmartBillPosDialogInfo sbDlgInfo = new SmartBillPosDialogInfo(
                    SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                    false,
                    frame,
                    SmartBillPos.resourceBundle.getString("SMBP.info_title_adaugare"),
                    strDescriere,
                    article.getDenumire(),
                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                return;
            }
            
            if ( textCant.decrement(bdStep.multiply(BigDecimal.valueOf(-1L))) )
            {
                if ( textCant.isDecimals() )
                    article.setCantitate( new Double(textCant.getValueD()) );
                else
                    article.setCantitate( new Integer(textCant.getValueI()).intValue() );

                refreshTotal();
                parentList.updateTotals();
            }
        }
    }
    
    /**
     * Steps up by 1, or by 0.1 inside (-1, 1) excluding 0. A non-negative field simply increments.
     * A field starting with '-' moves toward zero, but a press that would make it positive is
     * ignored. Reaching exactly 0, as -1 + 1 does, asks for confirmation, and any answer but -1
     * removes the record after the increment.
     */
    public void stepCantPlus(MouseEvent e, boolean bIsMinus) 
    {
        BigDecimal bdStep = BigDecimal.valueOf(1d);

        // We need to allow the collapsing of current value until the 0,
        // but the added / removed value should be less than 1
        if ( (textCant.getValueD() > 0d && textCant.getValueD() < 1d) || 
                (textCant.getValueD() > -1d && textCant.getValueD() < 0d) )
                bdStep = BigDecimal.valueOf(0.1d);
        
        if ( !bIsMinus )
        {
            // Only a true result from increment is written to the article and totals.
            if ( textCant.increment( bdStep ) ) 
            {
                if ( textCant.isDecimals() )
                    article.setCantitate( new Double(textCant.getValueD()) );
                else
                    article.setCantitate( new Integer(textCant.getValueI()).intValue() );

                refreshTotal();
                parentList.updateTotals();
            }
        }
        else
        {
            boolean bZero = false;
            double current = textCant.getValueD();

            Window window = SwingUtilities.windowForComponent(e.getComponent());
            
            // A single press cannot cross from negative to positive: -0.05 + 0.1 = 0.05 makes the
            // press do nothing.
            if ( current + bdStep.doubleValue() > 0d )
                return;

            // As in stepCantMinus, an open dialog for this record skips the confirmation and lets
            // the increment proceed.
            if ( current + bdStep.doubleValue() == 0d && !zeroDialogOpen )
            {
                if ( !parentList.initPanel() )
                    return;
            
                zeroDialogOpen = true;
                
                // Instantiation of the dialog for deletion
                String strDescriere;
                // A non-negative current value picks the normal zero text; a negative one picks
                // the storno text.
                if ( current >= 0 )
                    strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_text_cant_zero");
                else
                    strDescriere = SmartBillPos.resourceBundle.getString("SMBP.confirm_storno_text_cant_zero");
                
                strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

                SmartBillPosDialogConfirm dlg =  new SmartBillPosDialogConfirm( 
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                        (SmartBillPosMainFrame)window,
                        SmartBillPos.resourceBundle.getString("SMBP.confirm_title_cant_zero"),
                        strDescriere,
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no") );

                zeroDialogOpen = false;
                
                // -1 cancels the step; any other answer marks the record for removal, which runs
                // only after the increment and the totals refresh.
                if ( dlg.getAnswer() != -1 )
                    bZero = true;
                else
                    return;
            }
          
            if ( textCant.increment( bdStep ) )
            {
                if ( textCant.isDecimals() )
                    article.setCantitate( new Double(textCant.getValueD()) );
                else
                    article.setCantitate( new Integer(textCant.getValueI()).intValue() );

                refreshTotal();
                parentList.updateTotals();
            }
            
            // Removal comes last, after the zero value has reached the article and the totals.
            if ( bZero )
                parentList.removeRecord(pos);
        }
    }
    
    /**
     * Returns {quantity, line total} computed from the field and the price label text and rounded
     * with TorveNix.roundDouble. Quantity 3 with price text "2.5" gives {3, roundDouble(7.5)}. The
     * integer or decimal branch follows the field's decimals mode, not the article.
     */
    public double [] getTotals() 
    {
        double [] val = { 0d, 0d};

        if ( !textCant.isDecimals() )
        {
            Integer cant = new Integer( textCant.getValueI() );
            // The price is parsed back from its formatted label text, then rounded before the
            // multiplication.
            double pret = TorveNix.roundDouble(Double.parseDouble(labelPret.getText()));
            double total = TorveNix.roundDouble(cant.intValue() * pret);

            val[0] = cant.intValue();
            val[1] = total;
        }
        else
        {
            Double cant = new Double ( textCant.getValueD() );
            Double pret = TorveNix.roundDouble(Double.parseDouble(labelPret.getText()));
            Double total = TorveNix.roundDouble(cant * pret);

            val[0] = cant;
            val[1] = total;
        }
        
        return val;
    }
    
    /**
     * Renders the article's own total, so the article quantity must be updated before this is
     * called.
     */
    void refreshTotal() 
    {
        labelTotal.setText( TorveNix.formatDecimal(article.getTotal()) );
    }
    
    /**
     * Returns true for non-numeric text without any dialog. Otherwise it returns whether the field
     * read 0 before the zero handler ran: "2" gives false, and "0" gives true after the
     * confirmation. suppressFocusCheck is held for the whole check so a focus loss during it does
     * not run handleFocusLost on top.
     */
    public boolean checkCantZero() 
    {
        boolean result = false;

        // prevent reentrant checks while dialog is displayed
        suppressFocusCheck = true;

        // Check if the text contains a valid numeric value
        if (!TorveNix.isNumeric(textCant.getText())) 
        {
            // Both exits clear the flag; leaving it set would switch off focus-loss handling for
            // this field.
            suppressFocusCheck = false;
            return true;
        }

        // Check if the quantity is zero
        if (textCant.getValueD() == 0d) 
        {
            // Get the window of the current component
            Window window = SwingUtilities.windowForComponent(this.textCant);

            // Create or update the timer task
            if (timerTask == null) 
            {
                // Created on first need with the current restore snapshot; later calls rebind it
                // through update so the snapshot stays current.
                timerTask = new MyTimerTask((SmartBillPosMainFrame) window, this, this.textCant, labelTotal, lastValidCant, lastTotalText);
            } 
            else 
            {
                ((MyTimerTask) timerTask).update((SmartBillPosMainFrame) window, this, this.textCant, labelTotal, lastValidCant, lastTotalText);
            }

            // Check if the quantity is zero
            result = ((MyTimerTask) timerTask).checkZero();
        }

        // Cleared only after the dialog work has finished.
        suppressFocusCheck = false;
        return result;
    }
    
    // helper executed when the quantity field loses focus
    private void handleFocusLost(Component comp) 
    {
        // Runs on focus loss. Non-numeric text pulls focus back, but processing continues. A zero
        // field hands over to the MyTimerTask handler, and a nonzero one discards any task. A
        // stock check then runs on the difference between field and article: field 5 and article 3
        // give a delta of 2. Failure resets the field to the article quantity and shows an error;
        // success writes the field into the article and updates the totals.
        boolean bZero = false;
        
        // Check if the text contains a valid numeric value
        if (!TorveNix.isNumeric(textCant.getText())) 
        {
            // Focus is requested back without returning, so the checks below still run on the
            // current text.
            textCant.requestFocus();
        }

        // Check if the quantity is zero
        if (textCant.getValueD() == 0d) 
        {
            // Get the window of the current component
            Window window = SwingUtilities.windowForComponent(comp);
        
            // Create or update the timer task
            if (timerTask == null) 
            {
                // Same lazy creation and rebinding as in checkCantZero, using the component that
                // lost focus to find the dialog's window.
                timerTask = new MyTimerTask((SmartBillPosMainFrame) window, this, this.textCant, labelTotal, lastValidCant, lastTotalText);
            } 
            else 
            {
                ((MyTimerTask) timerTask).update((SmartBillPosMainFrame) window, this, this.textCant, labelTotal, lastValidCant, lastTotalText);
            }

            // Handle zero quantity
            ((MyTimerTask) timerTask).handleZeroQuantity();
        } 
        else 
        {
            // Cancel the timer task if the quantity is not zero
            if (timerTask != null) 
            {
                // TimerTask.cancel stops any scheduled run; the reference is dropped so the next
                // zero creates a fresh task.
                timerTask.cancel();
                timerTask = null;
            }
        }

        // Check stock availability
        if (((SmartBillPosMainFrame) frame).getUseCod() && !parentList.checkStockByCod(article.getCod(), textCant.getValueD() - article.getCantitateD()) ||
            (!((SmartBillPosMainFrame) frame).getUseCod() && !parentList.checkStockByDenumire(article.getDenumire(), textCant.getValueD() - article.getCantitateD()))) 
        {
            // Get the window of the current component
            Window window = SwingUtilities.windowForComponent(comp);

            // Prepare the error message
            String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_cant_tot_negativa");
            // The article name fills the [SMBP.DEN] placeholder of the stock error message.
            strDescriere = strDescriere.replace("[SMBP.DEN]", article.getDenumire());

            // Reset the quantity text
            if (textCant.isDecimals()) 
            {
                // The rollback uses the article's current quantity, the last value this record
                // accepted.
                textCant.setValueD(article.getCantitateD());
            } 
            else 
            {
                textCant.setValueI(article.getCantitateI());
            }

            // Show the error dialog
            SmartBillPosDialogInfo sbDlgInfo = new SmartBillPosDialogInfo(
                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                false,
                frame,
                SmartBillPos.resourceBundle.getString("SMBP.info_title_adaugare"),
                strDescriere,
                article.getDenumire(),
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        } 
        else 
        {
            // Update the article quantity
            if (textCant.isDecimals()) 
            {
                // The field's decimals mode decides which setCantitate overload receives the
                // value.
                article.setCantitate(new Double(textCant.getValueD()));
            } 
            else 
            {
                article.setCantitate(new Integer(textCant.getValueI()).intValue());
            }

            // Refresh the total and update the parent list
            refreshTotal();
            // The parent totals are recomputed after the line total so they read the updated
            // article.
            parentList.updateTotals();

            // Remove the record if necessary
            if (bZero) 
            {
                parentList.removeRecord(pos);
            }
        }
    }
    
    /**
     * Shows or hides the code label and resizes the name label to match. Hiding stretches the name
     * down to codBottom; showing shrinks it back to labelDenumireHeight, both measured from the
     * name's own y. Nothing changes when the label is already in the requested state, so repeated
     * calls leave the bounds as they are.
     */
    public void setCodVisible(boolean useCodValue) 
    {
        useCod = useCodValue;
        
        // Check for codVisibility ( default is true )
        if ( useCodValue )
        {
            //Show the 'Cod' label
            if ( !labelCod.isVisible() )
            {
                Rectangle rctD = labelDenumire.getBounds();
                Rectangle rctC = labelCod.getBounds();
                // With the name at y 0 and a stored height of 58, the restored height is 58.
                rctD.height = labelDenumireHeight - rctD.y;
                labelDenumire.setBounds(rctD);
                
                labelCod.setVisible(true);
                
                labelDenumire.repaint();
                labelCod.repaint();
            }
        } else
        {
            // Hide the 'Cod' label
            if ( labelCod.isVisible() )
            {
                Rectangle rctD = labelDenumire.getBounds();
                Rectangle rctC = labelCod.getBounds();
                // With the name at y 0 and codBottom 56, the stretched height is 56, covering the
                // area the code label used.
                rctD.height = codBottom - rctD.y;
                labelDenumire.setBounds(rctD);
                
                labelCod.setVisible(false);
                
                labelDenumire.repaint();
            }
        }
    }
    
    /**
     * Error shown by the step buttons when the field is not numeric; no article name is passed to
     * it.
     */
    private void showZeroQuantityError() 
    {
        new SmartBillPosDialogInfo(
                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, 
                false, 
                frame, 
                SmartBillPos.resourceBundle.getString("SMBP.adaugare_produs"), 
                SmartBillPos.resourceBundle.getString("SMBP.adaugare_produs_eroare_cantitate_0"), 
                "", 
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
    }
    
    /**
     * Makes the panel transparent and gives it a GroupLayout whose only content is gaps with a
     * preferred size of 280 by 22. The explicit preferred, minimum and maximum sizes set at the
     * end of layoutControls take precedence for sizing.
     */
    private void setupGroupLayout() 
    {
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
