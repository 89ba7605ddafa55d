/*
 * Builds one row of the article list: a panel that places, at absolute positions, cells for the
 * running number, name, code, unit, price and VAT, plus a modify button and a thin bottom line.
 * The constructor stores the row's data and then calls layoutRecord. layoutRecord reads every
 * size, color and font from SmartBillPos.propertySkin and takes each column's width from the
 * sizeTitle array, so the cells line up with the header. Mouse handlers on the row and on the
 * button call highlight and unhighlight, and they open the article edit dialog, after which the
 * parent list is told to navigate. setCodVisible later widens or narrows the name cell over the
 * code cell, using right edges recorded during layout.
 */
package Screen.Nomenclator;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;

import Core.Articol;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JFrame;

/**
 * Row panel for one Articol; it keeps references to its child controls so highlight, unhighlight,
 * initPanel and setCodVisible can change them after layout.
 */
public class SmartBillPosNomenclatoareArticoleArticol extends SmartBillPosPanel {
 
   SmartBillPosLabel nrCrtLabel = null;
   SmartBillPosLabel denumireLabel = null;
   /**
    * Right edge, in row pixels, of the name cell as laid out; setCodVisible(true) shrinks the name
    * back to this edge.
    */
   int denumireRight = 0;
   SmartBillPosLabel codLabel = null;
   /**
    * Right edge of the code cell; setCodVisible(false) stretches the name cell out to this edge.
    */
   int codRight = 0;
   SmartBillPosLabel umLabel = null;
   SmartBillPosLabel pretLabel = null;
   SmartBillPosLabel tvaLabel = null;
   SmartBillPosLabelButton modifyButton = null;
   SmartBillPosPanel lineBottom = null;

   /**
    * Search text handed to both the name and code labels as their filter attribute.
    */
   String filter;
   /**
    * Index set by the owner through setItem and read back through getItem; nothing in this class
    * interprets it.
    */
   int item = 0;
   /**
    * Running number shown in the first cell; initPanel lowers it by one.
    */
   int nrCrt = 0;
   Articol article = null;
   /**
    * Owning list: its mainFrame gives the current company and the dialog owner, and it receives
    * setIdArticolNou and navigateToIndex after an edit.
    */
   SmartBillPosNomenclatoareArticole parent  = null;
   /**
    * Header widths indexed 0 to 6: number, name, code, unit, price, VAT and the modify column.
    */
   int[]  columnWidths;
 
   boolean selected = false;
 
   /**
    * Held as JFrame but cast back to SmartBillPosMainFrame in layoutRecord to read whether the
    * code column is used.
    */
   JFrame mainFrame = null;
 
   public SmartBillPosNomenclatoareArticoleArticol(SmartBillPosMainFrame mainFrame,
                                                   int nItem, String strFilter,
                                                   SmartBillPosNomenclatoareArticole objParent, Dimension sizeParent, int[] sizeTitle, int nrCrt, Articol art) {
      // Runs first, so the GroupLayout defaults exist; layoutRecord replaces that layout with a
      // null layout.
      initComponents();
      // All fields must be set before layoutRecord, which reads parent, article, filter, nrCrt and
      // mainFrame; a null article or parent makes the layout fail.
      this.mainFrame = mainFrame;
      this.filter    = strFilter;
      this.article   = art;
      this.item = nItem;
      this.columnWidths = sizeTitle;
      this.parent = objParent;
      this.nrCrt  = nrCrt;

      // sizeTitle must hold at least seven widths, because layoutRecord reads indices 0 through 6.
      layoutRecord(sizeParent, sizeTitle);
   }
 
 
   /**
    * Sizes the row from the skin, then places each cell left to right at y 0 with a running x
    * offset. Each cell's width is the header width for its column, and its height is the skin
    * height minus the bottom line's height. The controls are added to the row at the end.
    */
   public void layoutRecord(Dimension sizeParent, int[] sizeTitle) {        
      // Absolute positioning: every child below gets explicit bounds through setBounds.
      setLayout(null);

      // The screen size is the reference for the button sizes and for each cell's skin height.
      Dimension   screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();

      // Half of this button width becomes the modify button's width; padH and padV are parsed
      // against the larger of the two screen sides.
      int wBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
      int hBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
      int padH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height? screenSize.width : screenSize.height);
      int padV = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height? screenSize.width : screenSize.height);

      addMouseMotionListener(new MouseAdapter() {
         @Override public void   mouseDragged   (MouseEvent evt) {
         }
         
         @Override
         public void mouseEntered(MouseEvent e) { 
            SmartBillPosNomenclatoareArticoleArticol.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            SmartBillPosNomenclatoareArticoleArticol.this.repaint();
         }
      
         @Override
         public void mouseExited(MouseEvent e) {
            SmartBillPosNomenclatoareArticoleArticol.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            SmartBillPosNomenclatoareArticoleArticol.this.repaint();
         }
      });

      // Hover on the row itself toggles the selected colors, and a left click opens the edit
      // dialog for this row's article.
      addMouseListener(new MouseAdapter() {
         @Override
         public void mouseEntered(MouseEvent e) {
            highlight(e);
         }
      
         @Override
         public void mouseExited(MouseEvent e) {
            unhighlight(e);
         }
      
         @Override
         public void mouseClicked(MouseEvent e) {
            // Acts on the left button only, and only if no earlier handler consumed the event.
            if ((e.getButton() == MouseEvent.BUTTON1) && !e.isConsumed()) {
               // The dialog gets the parent's frame, a localized title and the article ID; its
               // answer is read right after construction.
               SmartBillPosDialogNomenclatorArticol dlg = new SmartBillPosDialogNomenclatorArticol(parent.mainFrame, SmartBillPos.resourceBundle.getString("SMBP.modificare_produs"), article.getID());
               // An answer of 1 makes the parent record this article's ID and then move to index
               // 1.
               if (dlg.getAnswer() == 1) {
                  parent.setIdArticolNou(article.getID());
                  parent.navigateToIndex(1);
               }
            }
         }

         @Override
         public void mouseReleased(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
            }
         }
      });
      
      // Row width and height are parsed against the parent size passed in, so the row follows that
      // area rather than the screen.
      int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "width", "0"), sizeParent.width);
      int nHPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "height", "0"), sizeParent.height);
      
      // Of these pads, padBottom is added below the row to give its total height.
      int nPanelRecordPadLeft   = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "padLeft", "0"), sizeParent.width);
      int nPanelRecordPadRight  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "padRight", "0"), sizeParent.width);
      int nPanelRecordPadTop    = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "padTop", "0"), sizeParent.height);
      int nPanelRecordPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "padBottom", "0"), sizeParent.height);
      
      // The line is sized against the row itself; its height is also subtracted from each cell's
      // height so the cells leave room for it.
      int nWPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "width", "0"), nWPanelRecord);
      int nHPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "height", "0"), nHPanelRecord);
      
      // Running x and y offsets for placement; y stays 0 for every cell and grows only after the
      // button is placed.
      int nWControls = 0, nHControls = 0;

      // The row's normal background comes from the record key, with light gray if the skin has
      // none.
      setBackground ((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "color", Color.LIGHT_GRAY));
      // Total height is row height plus bottom pad, e.g. 40 + 4 = 44. Minimum, preferred and
      // maximum all match, so a size-respecting parent layout keeps the row fixed.
      setBounds       (0, 0, nWPanelRecord               , nHPanelRecord + nPanelRecordPadBottom);
      setPreferredSize(new Dimension(nWPanelRecord       , nHPanelRecord + nPanelRecordPadBottom));
      setMinimumSize  (new Dimension(nWPanelRecord       , nHPanelRecord + nPanelRecordPadBottom));
      setMaximumSize  (new Dimension(nWPanelRecord       , nHPanelRecord + nPanelRecordPadBottom));
      // This size must be in place before the modify button section, which parses its sizes
      // against getWidth() and getHeight(). The bottom line also needs it, because its y uses
      // getHeight().
      setSize         (new Dimension(nWPanelRecord       , nHPanelRecord + nPanelRecordPadBottom));
      setIsTransparent(false);
      setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "rounded", false));
      
      // Nr. crt.
      nrCrtLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "FontVAlign", "center"));
      // BigDecimal.valueOf on the int gives plain digits, e.g. 7 becomes "7".
      nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
      nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "Color", Color.LIGHT_GRAY));
      nrCrtLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "BorderColor", Color.BLACK));
      int nWLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "Width", "0"), nWPanelRecord);
      // Height is parsed against the screen height and then reduced by the line height; the header
      // width replaces the width parsed above.
      int nHLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "Height", "0"), screenSize.height);
      
      // The header width is used so the cells align with the titles; with sizeTitle[0] = 40 the
      // cell spans x 0 to 40.
      nWLabelNrCrt = (int)sizeTitle[0];
      nHLabelNrCrt -= nHPanelLineBottom;
      nrCrtLabel.setBounds      (nWControls, nHControls, nWLabelNrCrt, nHLabelNrCrt);
      nrCrtLabel.setPreferredSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
      nrCrtLabel.setMinimumSize  (new Dimension(nWLabelNrCrt, nHLabelNrCrt));
      nrCrtLabel.setMaximumSize  (new Dimension(nWLabelNrCrt, nHLabelNrCrt));
      nrCrtLabel.setSize         (new Dimension(nWLabelNrCrt, nHLabelNrCrt));
      // The next cell starts at 0 + 40 = 40 in that example.
      nWControls += nWLabelNrCrt;

      // Denumire
      denumireLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "FontVAlign", "center"));
      denumireLabel.setText(article.getDenumire());
      denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "Color", Color.LIGHT_GRAY));
      // Name and code get the same record-level colorAttribute and the same filter string.
      denumireLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "colorAttribute", Color.RED));
      denumireLabel.setTextFilterAtribute(filter);
      denumireLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "BorderColor", Color.BLACK));
      int nWLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "W", "0"), nWPanelRecord);
      int nHLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "Height", "0"), screenSize.height);
      // Multiline and dot options for the name come from its own skin keys.
      denumireLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "fontMultiline", false));
      denumireLabel.setIsDot((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "useDot", false));
      // With sizeTitle[1] = 200 the name cell starts at x 40 and ends at 240.
      nWLabelDenumire = (int)sizeTitle[1];
      nHLabelDenumire -= nHPanelLineBottom;
      denumireLabel.setBounds      (nWControls, nHControls, nWLabelDenumire, nHLabelDenumire);
      denumireLabel.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
      denumireLabel.setMinimumSize  (new Dimension(nWLabelDenumire, nHLabelDenumire));
      denumireLabel.setMaximumSize  (new Dimension(nWLabelDenumire, nHLabelDenumire));
      denumireLabel.setSize         (new Dimension(nWLabelDenumire, nHLabelDenumire));

      // denumireRight becomes 40 + 200 = 240 in the example; the field starts at 0, so on a single
      // layout pass the += acts as an assignment.
      denumireRight += nWControls + nWLabelDenumire;
      nWControls += nWLabelDenumire;
      
      // Cod
      codLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "FontVAlign", "center"));
      // The code cell reads its own multiline option, separate from the name's.
      codLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "fontMultiline", false));
      codLabel.setText(article.getCod());
      codLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "Color", Color.LIGHT_GRAY));
      codLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecord", "colorAttribute", Color.RED));
      codLabel.setTextFilterAtribute(filter);
      codLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "BorderColor", Color.BLACK));
      int nWLabelCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "Width", "0"), nWPanelRecord);
      int nHLabelCod = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "Height", "0"), screenSize.height);
      // With sizeTitle[2] = 80 the code cell spans 240 to 320.
      nWLabelCod = (int)sizeTitle[2];
      nHLabelCod -= nHPanelLineBottom;
      codLabel.setBounds      (nWControls, nHControls, nWLabelCod, nHLabelCod);
      codLabel.setPreferredSize(new Dimension(nWLabelCod, nHLabelCod));
      codLabel.setMinimumSize  (new Dimension(nWLabelCod, nHLabelCod));
      codLabel.setMaximumSize  (new Dimension(nWLabelCod, nHLabelCod));
      codLabel.setSize         (new Dimension(nWLabelCod, nHLabelCod));

      // codRight = 240 + 80 = 320; hiding the code later sets the name width to 320 - 40 = 280, so
      // the name covers the hidden cell.
      codRight += nWControls + nWLabelCod;
      nWControls += nWLabelCod;

      // UM
      umLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "FontVAlign", "center"));
      umLabel.setText(article.getUnitName());
      umLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "fontMultiline", false));
      umLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "Color", Color.LIGHT_GRAY));
      umLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "BorderColor", Color.BLACK));
      int nWLabelUm = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "Width", "0"), nWPanelRecord);
      int nHLabelUm = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "Height", "0"), screenSize.height);
      // The unit cell takes the header width at index 3.
      nWLabelUm = (int)sizeTitle[3];
      nHLabelUm -= nHPanelLineBottom;
      umLabel.setBounds      (nWControls, nHControls, nWLabelUm, nHLabelUm);
      umLabel.setPreferredSize(new Dimension(nWLabelUm, nHLabelUm)); 
      umLabel.setMinimumSize  (new Dimension(nWLabelUm, nHLabelUm)); 
      umLabel.setMaximumSize  (new Dimension(nWLabelUm, nHLabelUm)); 
      umLabel.setSize         (new Dimension(nWLabelUm, nHLabelUm));
      nWControls += nWLabelUm;

      // Pret
      pretLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "FontVAlign", "center"));
      pretLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "fontMultiline", false));
      
      // With a VAT-paying company, a VAT article shows getPretWithVat and a non-VAT article shows
      // getPretWithoutVat. A company that does not pay VAT sees getPretWithoutVat for every
      // article. No rounding or currency formatting is applied here.
      if (parent.mainFrame.getCrtFirma().isPlatitorTva()){
         if (!article.isVat() ) {
            pretLabel.setText(BigDecimal.valueOf(article.getPretWithoutVat()).toString());
         } else {
            pretLabel.setText(BigDecimal.valueOf(article.getPretWithVat()).toString());
         }
      } else {
            pretLabel.setText(BigDecimal.valueOf(article.getPretWithoutVat()).toString());
      }
      
      // Price and VAT cells take their normal background from the genericLabel key, while
      // highlight and unhighlight use each column's own keys.
      pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
      pretLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "BorderColor", Color.BLACK));
      int nWLabelPret = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "Width", "0"), nWPanelRecord);
      int nHLabelPret = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "Height", "0"), screenSize.height);
      // The price cell takes the header width at index 4.
      nWLabelPret = (int)sizeTitle[4];
      nHLabelPret -= nHPanelLineBottom;
      pretLabel.setBounds      (nWControls, nHControls, nWLabelPret, nHLabelPret);
      pretLabel.setPreferredSize(new Dimension(nWLabelPret, nHLabelPret));
      pretLabel.setMinimumSize  (new Dimension(nWLabelPret, nHLabelPret));
      pretLabel.setMaximumSize  (new Dimension(nWLabelPret, nHLabelPret));
      pretLabel.setSize         (new Dimension(nWLabelPret, nHLabelPret));
      nWControls += nWLabelPret;
      
      // Tva
      tvaLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontSize", 10)), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontFamily", "Arial"), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontBold", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontColor", Color.BLACK), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontAutoFit", false), (Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontAutoSize", false), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontHAlign", "center"), (String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "FontVAlign", "center"));
      tvaLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "fontMultiline", false));
      if (!article.isVat() ) {
      }
      // The VAT text is set for every article; whether the cell is shown depends on the company
      // and is decided when the controls are added.
      tvaLabel.setText(article.getTvaString());
      tvaLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
      tvaLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "Border", false), (Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "BorderColor", Color.BLACK));
      int nWLabelTva = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "Width", "0"), nWPanelRecord);
      int nHLabelTva = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "Height", "0"), screenSize.height);
      // x advances by the VAT width even when that cell is not added, so the modify column keeps
      // its place under its header.
      nWLabelTva = (int)sizeTitle[5];
      nHLabelTva -= nHPanelLineBottom;
      tvaLabel.setBounds      (nWControls, nHControls, nWLabelTva, nHLabelTva);
      tvaLabel.setPreferredSize(new Dimension(nWLabelTva, nHLabelTva));
      tvaLabel.setMinimumSize  (new Dimension(nWLabelTva, nHLabelTva));
      tvaLabel.setMaximumSize  (new Dimension(nWLabelTva, nHLabelTva));
      tvaLabel.setSize         (new Dimension(nWLabelTva, nHLabelTva));
      nWControls += nWLabelTva;

      // Mod
      modifyButton = new SmartBillPosLabelButton();
      modifyButton.setText((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "fontText", ""));
      // Font and colors come from the NomenclatoareRecordMod style, and the padding is then
      // zeroed.
      modifyButton.applyLabelStyle("NomenclatoareRecordMod");
      modifyButton.setPadding(0, 0, 0, 0);
      // These are parsed against the row's current size, which the setSize call above already
      // fixed.
      int nWLabelbuttonModifica = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "width", "0"), getWidth());
      int nHLabelbuttonModifica = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "height", "0"), getHeight());
      int nLabelbuttonModificaPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "padLeft", "0"), getWidth());
      int nLabelbuttonModificaPadTop  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "padTop", "0"), getHeight());
      int nLabelbuttonModificaPadRight  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "padRight", "0"), getWidth());
      int nLabelbuttonModificaPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonNomenclatoareRecordMod", "padBottom", "0"), getHeight());
      // The width is half the global button width, e.g. 80 / 2 = 40.
      nWLabelbuttonModifica = wBtn/2;
      
      // The height takes the line height off the name height once more: with a skin Height of 50
      // and a 2-pixel line, the name is 48 and the button 46.
      nHLabelbuttonModifica = nHLabelDenumire;
      nHLabelbuttonModifica -= nHPanelLineBottom;
      // Centered in column 6: with nWControls 500, sizeTitle[6] 60 and width 40, x = 500 + 30 - 20
      // = 510; y is offset by the skin padTop.
      modifyButton.setBounds      (nWControls + ((int)sizeTitle[6]/2) - nWLabelbuttonModifica/2, nHControls + nLabelbuttonModificaPadTop, nWLabelbuttonModifica, nHLabelbuttonModifica);
      modifyButton.setPreferredSize(new Dimension(nWLabelbuttonModifica, nHLabelbuttonModifica));
      modifyButton.setMinimumSize  (new Dimension(nWLabelbuttonModifica, nHLabelbuttonModifica));
      modifyButton.setMaximumSize  (new Dimension(nWLabelbuttonModifica, nHLabelbuttonModifica));
      // Icons are loaded square, with both sides equal to the button height.
      modifyButton.loadImagesFromSkin("labelButtonNomenclatoareRecordMod", new Dimension(nHLabelbuttonModifica, nHLabelbuttonModifica));
      // The button repeats the row's hover handlers, so moving onto it re-highlights the row after
      // the row's own exit event.
      modifyButton.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseEntered(java.awt.event.MouseEvent e) {
            highlight(e);
         }
         @Override
         public void mouseExited(java.awt.event.MouseEvent e) {
            unhighlight(e);
         }
      });
      // Here the edit dialog opens on mouse press rather than click; on answer 1 the parent
      // navigates without recording the article ID first.
      modifyButton.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mousePressed(java.awt.event.MouseEvent e) {
            if ((e.getButton() == MouseEvent.BUTTON1) && !e.isConsumed()) {
               SmartBillPosDialogNomenclatorArticol dlg = new SmartBillPosDialogNomenclatorArticol(parent.mainFrame, SmartBillPos.resourceBundle.getString("SMBP.modificare_produs"), article.getID());
               if (dlg.getAnswer() == 1) {
                  parent.navigateToIndex(1);
               }
            }
         }
      });
      nHControls += nHLabelbuttonModifica;

      lineBottom = new SmartBillPosPanel();
      // The line's pads are parsed against the row size computed earlier.
      int nPanelLinePadLeft   = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "padLeft", "0"), nWPanelRecord);
      int nPanelLinePadTop    = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "padTop", "0"), nHPanelRecord);
      int nPanelLineBottomPadRight  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "padRight", "0"), nWPanelRecord);
      int nPanelLineBottomPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "padBottom", "0"), nHPanelRecord);
      lineBottom.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "rounded", false));
      // The line's y counts up from the row's bottom: with a row height of 44, padTop 3 and
      // padBottom 1 it sits at 44 - 3 - 1 = 40.
      lineBottom.setBounds      (nPanelLinePadLeft, this.getHeight() - nPanelLinePadTop - nPanelLineBottomPadBottom, nWPanelLineBottom - nPanelLineBottomPadRight, nHPanelLineBottom);
      lineBottom.setPreferredSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      lineBottom.setMinimumSize  (new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      lineBottom.setSize         (new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      lineBottom.setMaximumSize  (new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      lineBottom.setBackground ((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordLine", "color", Color.LIGHT_GRAY));

      // highlight each control's area with distinct colors
      if (SmartBillPos.propertySkin.testPanel) {
         lineBottom.setBackground(Color.BLUE);

         // Debug colors replace the skin backgrounds; hovering still changes them through
         // highlight and unhighlight.
         nrCrtLabel.setBackground(Color.YELLOW);
         denumireLabel.setBackground(Color.ORANGE);
         codLabel.setBackground(Color.RED);
         umLabel.setBackground(Color.ORANGE);
         tvaLabel.setBackground(Color.YELLOW);
         pretLabel.setBackground(Color.PINK);
         // The row turns black so any gap between cells shows.
         setBackground(Color.BLACK);
      }
      
      // Applies the frame's code setting right away; it must run after the name and code bounds
      // and both right edges are set.
      setCodVisible(((SmartBillPosMainFrame)mainFrame).getUseCod());
      
      // Added first, the line takes index 0, the top of Swing's z-order, so it draws over any cell
      // it overlaps.
      add(lineBottom);
      add(nrCrtLabel);
      add(denumireLabel);
      add(codLabel);
      add(umLabel);
      add(pretLabel);
      // The VAT cell is added only for a VAT-paying company, but it is always created, so
      // highlight and unhighlight can recolor it either way.
      if (parent.mainFrame.getCrtFirma().isPlatitorTva())
         add(tvaLabel);
      add(modifyButton);
   }
 
 
   /**
    * Switches every cell to its skin colorSelected. It then gives both the component that raised
    * the event (the row or the modify button) and the row the keyboard-record selected color. When
    * the event came from the row itself, both calls set the same color.
    */
   public void highlight(java.awt.event.MouseEvent e) {
      setCursor(new Cursor(Cursor.HAND_CURSOR));
      nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "colorSelected", Color.LIGHT_GRAY));
      denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "colorSelected", Color.LIGHT_GRAY));
      codLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "colorSelected", Color.LIGHT_GRAY));
      umLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "colorSelected", Color.LIGHT_GRAY));
      pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "colorSelected", Color.LIGHT_GRAY));
      tvaLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "colorSelected", Color.LIGHT_GRAY));
      modifyButton.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordModificare", "colorSelected", Color.LIGHT_GRAY));
      e.getComponent().setBackground((Color)SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
      this.setBackground((Color)SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
   }
 
 
   /**
    * Reverse of highlight: each cell gets its normal skin Color back, and the event source and the
    * row get the genericLabel color.
    */
   public void unhighlight(java.awt.event.MouseEvent e) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCrt", "Color", Color.LIGHT_GRAY));
      denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordDenumire", "Color", Color.LIGHT_GRAY));
      codLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordCod", "Color", Color.LIGHT_GRAY));
      umLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordUM", "Color", Color.LIGHT_GRAY));
      pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordPret", "Color", Color.LIGHT_GRAY));
      tvaLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordTVA", "Color", Color.LIGHT_GRAY));
      modifyButton.setBackground((Color)SmartBillPos.propertySkin.getValue("panelNomenclatoareRecordModificare", "Color", Color.LIGHT_GRAY));
      e.getComponent().setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
      this.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
   }
 
 
   
   public void setItem(int item) {
      this.item = item;
   }
 
   /**
    * Lowers the running number by one and redraws the first cell, e.g. 5 becomes 4; there is no
    * lower bound, so it can reach 0 or below.
    */
   public void initPanel() {
      this.nrCrt--;
      this.nrCrtLabel.setText(BigDecimal.valueOf(this.nrCrt).toString());
   }
 
   public int getItem() {
      return this.item;
   }
   
   /**
    * Returns the separator panel created during layout.
    */
   public Component getLineBottom() {
      return this.lineBottom;
   }
 

   /**
    * Shows or hides the code cell and gives its space to the name. Hiding sets the name width to
    * codRight minus the name's x; showing sets it to denumireRight minus that x. Each branch acts
    * only when the visibility actually changes, so repeated calls with the same value do nothing.
    */
   public void setCodVisible(boolean visible) {
      if (visible) {
         if (!this.codLabel.isVisible()) {
            Rectangle rctD = this.denumireLabel.getBounds();
            Rectangle rctC = this.codLabel.getBounds();
            // With x 40 and denumireRight 240 the name is 200 wide again.
            rctD.width = this.denumireRight - rctD.x;
            this.denumireLabel.setBounds(rctD);
            this.codLabel.setVisible(true);
            this.denumireLabel.repaint();
            this.codLabel.repaint();
         }
      } else {
         if (this.codLabel.isVisible()) {
            Rectangle rctD = this.denumireLabel.getBounds();
            Rectangle rctC = this.codLabel.getBounds();
            // With x 40 and codRight 320 the name grows to 280.
            rctD.width = this.codRight - rctD.x;
            this.denumireLabel.setBounds(rctD);
            this.codLabel.setVisible(false);
            this.denumireLabel.repaint();
         }
      }
   }
   
    /**
     * Sets a GroupLayout with a 280 by 22 preferred area; layoutRecord replaces this layout with
     * null right after the constructor calls this method.
     */
    private void initComponents() {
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
