/*
 * Builds one row of a settings list for a single payment method: a label with the method name, a
 * numeric field holding the method's ID and a delete button, placed by hand on a null layout.
 * Every size and offset comes from skin properties that TorveNix.parseSizeValue resolves against
 * the parent, the screen or this row's own size. Because later sizes read this.getWidth() and
 * this.getHeight(), the row must get its own size before its children are placed. The delete
 * button asks for confirmation and then calls back into the owning SmartBillPosCaseDeMarcat with
 * the row's stored index, which setItem keeps current. The bottom separator is not added to this
 * panel; the owner reaches it through getLineBottom.
 */
package Screen.Configurari.CaseDeMarcat;

import Controls.SmartBillPosButton;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;

/**
 * One row panel. It keeps a reference to its owner so that a delete can be passed back, and its
 * position in the owner's list is held in item.
 */
public class SmartBillPosCaseDeMarcatMetode extends SmartBillPosPanel {
   SmartBillPosLabel nameLabel = null;
   SmartBillPosText idText = null;
   SmartBillPosButton deleteButton = null;
   SmartBillPosPanel topLine = null;
   SmartBillPosPanel bottomLine = null;
   int pressY = 0;
   boolean pressed = false;
   String method = "";
   int methodId = -1;
   int counter = 0;
   /**
    * Owner that supplies the frame for the confirm dialog and runs removeMethod.
    */
   SmartBillPosCaseDeMarcat parent = null;
   int titleSize[];
   /**
    * Index of this row in the owner's list, passed to removeMethod on delete. It starts at -1
    * until the constructor sets it.
    */
   int item = -1;
   
   /**
    * The fields are assigned before buildLayout runs because buildLayout reads method for the
    * label text and methodId for the ID field. If buildLayout ran first, the row would show an
    * empty name and an ID of -1.
    */
   public SmartBillPosCaseDeMarcatMetode(int nItem, SmartBillPosCaseDeMarcat objParent, Dimension sizeParent, int sizeTitle[], String strMetoda, int nID, int nPaddingTop, boolean bShowBottomLine) {
      initGroupLayout();
      item = nItem;
      titleSize = sizeTitle;
      parent = objParent;
      method = strMetoda;
      methodId = nID;
      buildLayout(sizeParent, sizeTitle, nPaddingTop, bShowBottomLine);
   }
   
   /**
    * Fixes this panel's bounds first and then places the children from left to right. nWControls
    * is the running x offset and nHControls the shared y of 0. The null layout set here replaces
    * the GroupLayout installed by initGroupLayout.
    */
   public void buildLayout(Dimension sizeParent, int[] sizeTitle, int nPaddingTop, boolean bShowBottomLine) {
      setLayout(null);
      
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int nWScreen = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"),  screenSize.width);
      int nHScreen = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns","height","0"), screenSize.height);
      // The horizontal padding is scaled against the longer side of the screen, so it stays the
      // same whether the screen is in landscape or portrait.
      int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns","padH","0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
      int vPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns","padV","0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
      
      addMouseMotionListener(new MouseAdapter() {
         public void mouseDragged(MouseEvent evt) {
         }

         public void mouseEntered(MouseEvent e) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            repaint();
         }

         public void mouseExited(MouseEvent e) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            repaint();
         }
      });
      
      // Switches to a hand cursor while the pointer is over the row and restores the default
      // cursor when it leaves.
      addMouseListener(new MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
         }

         public void mouseExited(MouseEvent e) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }

         public void mousePressed(MouseEvent e) {
            // Only the left button records a press. pressY keeps the y offset of the press within
            // the row.
            if (e.getButton() == MouseEvent.BUTTON1) {
               pressed = true;
               pressY = e.getPoint().y;
            }
         }

         public void mouseReleased(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
               pressed = false;
            }
         }
      });
      
      // The first control starts one horizontal padding in from the row's left edge.
      int nWControls = hPadBtn;
      int nHControls = 0;
      
      // Record sizes are fractions or values resolved against the parent's size. The inner size is
      // then reduced by the pads, for example a width of 500 with pads of 10 and 10 gives 480.
      int nWPanelRecord = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "width", "0"), sizeParent.width);
      int nHPanelRecord = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord","height","0"), sizeParent.height);
      int nPanelRecordPadLeft = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "padLeft", "0"), sizeParent.width);
      int nPanelRecordPadRight = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "padRight", "0"), sizeParent.width);
      int nPanelRecordPadTop = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "padTop", "0"), sizeParent.height);
      int nPanelRecordPadBottom = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "padBottom", "0"), sizeParent.height);

      nWPanelRecord -= (nPanelRecordPadLeft + nPanelRecordPadRight);
      nHPanelRecord -= (nPanelRecordPadTop + nPanelRecordPadBottom);

      setBackground((Color)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "color", Color.LIGHT_GRAY));
      // The row is placed at its left pad and at nPaddingTop plus its top pad. Its height is the
      // inner height plus the bottom pad, for example 50 + 10 = 60, so the space below the content
      // becomes part of the row and the bottom line is drawn inside it.
      setBounds(nPanelRecordPadLeft, nPaddingTop + nPanelRecordPadTop, nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom);
      setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
      setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
      setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
      setSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
      setIsTransparent(false);
      setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecord", "rounded", false));

      // The line's size and pads are resolved against the row's inner size, not the parent's.
      topLine = new SmartBillPosPanel();
      int nWPanelLineTop = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "width", "0"), nWPanelRecord);
      int nHPanelLineTop = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "height", "0"), nHPanelRecord);
      int nPanelLineTopPadLeft = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padLeft", "0"), nWPanelRecord);
      int nPanelLineTopPadTop = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padTop", "0"), nHPanelRecord);
      int nPanelLineTopPadRight = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padRight", "0"), nWPanelRecord);
      int nPanelLineTopPadBottom = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padBottom", "0"), nHPanelRecord);
      
      topLine.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "rounded", false));

      topLine.setBounds(nPanelLineTopPadLeft, nHControls + nPanelLineTopPadTop, nWPanelLineTop, nHPanelLineTop);
      topLine.setPreferredSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
      topLine.setMinimumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
      topLine.setSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
      topLine.setMaximumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
      topLine.setBackground((Color)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "color", Color.LIGHT_GRAY));

      // Name of method //////////////////////////////////////////////////////////////////////////////////////////////////////
      nameLabel = new SmartBillPosLabel(
         (int)SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10),
         (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
         (boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false),
         (Color)SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
         (boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false),
         (boolean)SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false),
         (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontHAlign", "center"),
         (String)SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center")
      );
      nameLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_denumire").length() > 0 ?
            SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_denumire") : "Denumire firma ");
      nameLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
      nameLabel.setBorder((boolean)SmartBillPos.propertySkin.getValue("genericLabel", "Border", false), (Color)SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));
      // The name shown is the method string passed in, which replaces the resource text set just
      // above. getMethodName and the delete check read this text back.
      nameLabel.setText(method);
      
      int nWLabelDenumire = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
      int nHLabelDenumire = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericLabel", "Height", "0"), screenSize.height);
      
      // The skin width is discarded: the label fills the second header column minus the starting
      // pad. For example, sizeTitle[1] = 200 and hPadBtn = 8 give a 192-wide label from x = 8 to x
      // = 200, so it lines up with that column. sizeTitle must have at least two entries.
      nWLabelDenumire = sizeTitle[1] - hPadBtn;
      
      nameLabel.setBounds(nWControls, nHControls, nWLabelDenumire, nHLabelDenumire);
      nameLabel.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
      nameLabel.setMinimumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
      nameLabel.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
      nameLabel.setSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
      nWControls += nWLabelDenumire;

      // Text method ID ///////////////////////////////////////////////////////////////////////////////////////////////////////
      idText = new SmartBillPosText();
      // Font and colors come from the shared genericText section, while alignment and the numeric
      // rules come from the row-specific section.
      idText.setFontStyle(
         (int)SmartBillPos.propertySkin.getValue("genericText", "FontSize", 10),
         (String)SmartBillPos.propertySkin.getValue("genericText", "FontFamily", "Arial"),
         (boolean)SmartBillPos.propertySkin.getValue("genericText", "FontBold", false),
         (Color)SmartBillPos.propertySkin.getValue("genericText", "FontColor", Color.black)
      );
      idText.setBackground((Color)SmartBillPos.propertySkin.getValue("genericText", "Color", Color.black));
      idText.setEditable(!(boolean)SmartBillPos.propertySkin.getValue("genericText", "ReadOnly", false));
      idText.setTextAlignment((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "fontAlign", "center"));
      idText.setBorder((boolean)SmartBillPos.propertySkin.getValue("genericText", "Border", true));
      idText.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent ke) {
         }
      });
      if (idText.getText().length() > 0) {
         idText.setCaretPosition(idText.getText().length());
      }
      
      idText.setLengthChars((int)SmartBillPos.propertySkin.getValue("genericText", "TextTextMaxChars", 0));
      // With the defaults, the field accepts only unsigned whole numbers, with no minimum or
      // maximum enforced.
      idText.setNumericProperties(
         (boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true),
         (boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true),
         (boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false),
         (int)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0),
         (boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false),
         (double)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", (double)0),
         (boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false),
         (double)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", (double)0)
      );
      // The width is resolved against this.getWidth(), which already holds the record width set
      // above. If this ran before setSize, it would resolve against 0.
      int nWTextID = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "width", "0"), this.getWidth());
      int nHTextID = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("genericText","Height", "0"), screenSize.height);
      // This second setEditable call decides the final state, overriding the genericText ReadOnly
      // value applied earlier.
      idText.setEditable(!(Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));
      idText.setBounds(nWControls, nHControls, nWTextID, nHTextID);
      idText.setPreferredSize(new Dimension(nWTextID, nHTextID));
      idText.setMinimumSize(new Dimension(nWTextID, nHTextID));
      idText.setMaximumSize(new Dimension(nWTextID, nHTextID));
      idText.setSize(new Dimension(nWTextID, nHTextID));
      idText.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent e) {
         }
      
         public void keyReleased(KeyEvent e) {
         }
      });
      // Shows the stored ID. getMethodID later returns whatever text the field holds, which may
      // differ from methodId after the user edits it.
      idText.setValueI(methodId);
   
      // Moves x past the ID field and adds one padding gap before the delete button.
      nWControls += nWTextID + hPadBtn;
      
      // Delete method BTN ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
      deleteButton = new SmartBillPosButton();
      deleteButton.setText((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "fontText", ""));
      deleteButton.applyStyle("PanelCaseDeMarcatMetodeButtonDel");
      deleteButton.setPadding(0 , 0, 0, 0);
      // These skin values are resolved against the row's own size, but only padTop is used in the
      // end.
      int nWLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "width", "0"), this.getWidth());
      int nHLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "height", "0"), this.getHeight());
      int nLabelButtonDelPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "padLeft", "0"), this.getWidth());
      int nLabelButtonDelPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "padTop", "0"), this.getHeight());
      int nLabelButtonDelPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "padRight", "0"), this.getWidth());
      int nLabelButtonDelPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "padBottom", "0"), this.getHeight());

      // The button is forced square, with width and height equal to the name label's height, so it
      // matches the row's text height whatever the skin width says.
      nWLabelButtonDel = nHLabelDenumire;
      nHLabelButtonDel = nHLabelDenumire;
      deleteButton.setBounds(nWControls, nHControls + nLabelButtonDelPadTop, nWLabelButtonDel, nHLabelButtonDel);
      deleteButton.setPreferredSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
      deleteButton.setMinimumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
      deleteButton.setMaximumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
      deleteButton.loadImagesFromConfig("labelButtonPanelCaseDeMarcatMetodeButtonDel", new Dimension(nHLabelButtonDel, nHLabelButtonDel));
      String strMet = nameLabel.getText();
      // The comparison is exact and case-sensitive, so only these four spellings lock the button;
      // a name such as "card" or "Numerar " stays deletable.
      if (strMet.compareTo("NUMERAR") == 0 || strMet.compareTo("CARD") == 0 || 
            strMet.compareTo("Numerar") == 0 || strMet.compareTo("Card") == 0) {
         // nu se poate sterge metoda "NUMERAR" sau "CARD"
         deleteButton.setEnabled(false);
         // Gives the locked button a distinct disabled color so the user can see it cannot be
         // used.
         deleteButton.setBackground((Color)SmartBillPos.propertySkin.getValue("labelButtonPanelCaseDeMarcatMetodeButtonDel", "colorDisable", Color.LIGHT_GRAY));
         deleteButton.repaint();
      }

      deleteButton.addMouseListener(new MouseAdapter() {
         // The listener runs whether or not the button is enabled, so this check is what stops the
         // locked methods from being deleted.
         public void mousePressed(MouseEvent e) {
            if (deleteButton.isEnabled()) {
               String strMsg = SmartBillPos.resourceBundle.getString("SMBP.conf_metoda_stergere");
               // The localized message holds a [SMBP.METODA] placeholder, which is replaced by the
               // displayed method name.
               strMsg = strMsg.replace("[SMBP.METODA]", nameLabel.getText());
               SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
                  SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                  parent.getMainFrame(),                      
                  SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"), 
                  strMsg, 
                  SmartBillPos.resourceBundle.getString("SMBP.button_ok"), 
                  SmartBillPos.resourceBundle.getString("SMBP.button_no")
               );
               // Only an answer of 1 removes the row; any other answer leaves it in place. item is
               // passed to the owner, so if rows shift after a removal, setItem must keep this
               // index in step.
               if (dlg.getAnswer() == 1) {
                  parent.removeMethod(item);
               } 
            }
         }
      });
      
      // bottom line    ///////////////////////////////////////////
      int nWPanelLineBottom = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "width", "0"), nWPanelRecord);
      int nHPanelLineBottom = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine","height","0"), nHPanelRecord);
      bottomLine = new SmartBillPosPanel();
      int nPanelLinePadLeft = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padLeft", "0"), nWPanelRecord);
      int nPanelLinePadTop = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padTop", "0"), nHPanelRecord);
      int nPanelLinePadRight = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padRight", "0"), nWPanelRecord);
      int nPanelLinePadBottom = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "padBottom", "0"), nHPanelRecord);
      
      bottomLine.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "rounded", false));

      // The line sits at the bottom of the row: panel height minus its top pad minus its own
      // height. For example, 60 − 2 − 1 gives y = 57.
      bottomLine.setBounds(nPanelLinePadLeft, this.getHeight() - nPanelLinePadTop - nHPanelLineBottom, nWPanelLineBottom, nHPanelLineBottom);
      bottomLine.setPreferredSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      bottomLine.setMinimumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      bottomLine.setSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      bottomLine.setMaximumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
      bottomLine.setBackground((Color)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeRecordLine", "color", Color.LIGHT_GRAY));
      // The flag from the constructor lets the owner hide the separator on selected rows.
      bottomLine.setVisible(bShowBottomLine);
      // In skin test mode, flat colors replace the skin colors so the bounds of each control can
      // be checked by eye.
      if (SmartBillPos.propertySkin.testPanel) {
         nameLabel.setBackground(Color.ORANGE);
         idText.setBackground(Color.RED);
         deleteButton.setBackground(Color.BLUE);
         bottomLine.setBackground(Color.BLACK);
         setBackground(Color.RED);
      }
      
      // Only the label, the ID field and the button become children here; the separator lines are
      // left for the owner to place.
      add(nameLabel);
      add(idText);
      add(deleteButton);
   }
   
   /**
    * Returns the displayed name, which equals the method string given to the constructor.
    */
   public String getMethodName() {
      return nameLabel.getText();
   }
   
   /**
    * Gives the caller the ID field itself rather than a copy of its value.
    */
   public SmartBillPosText initPanel() {
      return idText;
   }
   
   /**
    * Returns the field's current text, so it may be empty or differ from the ID given to the
    * constructor after an edit.
    */
   public String getMethodID() {
      return idText.getText();
   }
   
   /**
    * Lets the owner renumber this row when its position in the list changes, so a later delete
    * removes the right entry.
    */
   public void setItem(int n) {
      item = n;
   }
   
   /**
    * Gives the owner the bottom separator built in buildLayout, since this panel never adds it.
    */
   public Component getLineBottom() {
      return bottomLine;
   }
   
   /**
    * Installs a GroupLayout with default gaps of 280 by 22 and makes the panel non-opaque. It is
    * called first in the constructor, and buildLayout then replaces this layout with a null
    * layout.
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
