/*
 * Shows a modal, borderless dialog in which the user picks a date range on two month calendars
 * placed side by side, each with a read-only month caption above it. A previous and a next button
 * move both calendars by one month together. The constructor reads every size, colour and font
 * from the SmartBillPos.propertySkin store and places each control by absolute bounds. Both
 * calendars receive this dialog as their ISmartBillPosCalendar callback. selectRange keeps their
 * selection and highlight in step, rewrites the period caption and reads startDate and endDate
 * back from the calendars. OK, Cancel and the title image set answer and dispose the dialog, after
 * which a caller reads getAnswer, getDataS and getDataE.
 */
package Dialogs;

import Controls.ISmartBillPosCalendar;
import Controls.SmartBillPosCalendar;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;

import TorveNix.TorveNixDate;
import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog care permite selectia perioadei dintru-un interval lunar.
 */
public class SmartBillPosDialogPerioada extends JDialog implements ISmartBillPosCalendar {
   /**
    * Root panel that fills the whole dialog; every other control is added to it or to one of its
    * child panels.
    */
   SmartBillPosPanel mainPanel = new SmartBillPosPanel();
   SmartBillPosPanel titlePanel = new SmartBillPosPanel();
   SmartBillPosLabel titleLabel = new SmartBillPosLabel();
   SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
   /**
    * The navigation controls, the two calendars and the two period labels stay null until the
    * constructor builds them. Any listener or interface method that touches them therefore relies
    * on the constructor having finished.
    */
   SmartBillPosLabelButton prevMonthButton = null;
   SmartBillPosText fromMonthText = null;
   SmartBillPosCalendar fromCalendar = null;
   SmartBillPosCalendar toCalendar = null;
   SmartBillPosText toMonthText = null;
   SmartBillPosLabelButton nextMonthButton = null;
   SmartBillPosLabel periodTitleLabel = null;
   SmartBillPosLabel periodInfoLabel = null;
   SmartBillPosPanel buttonsPanel = new SmartBillPosPanel();
   /**
    * OK sets answer to 1, and Cancel sets it to -1; both then dispose the dialog.
    */
   SmartBillPosLabelButton okButton = new SmartBillPosLabelButton();
   SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();

   /**
    * Result read by getAnswer: 1 after OK, -1 after Cancel or a click on the title image. It stays
    * 0 when the dialog is closed with Escape or through the window close operation, because those
    * paths never assign it.
    */
   int answer = 0;

   /**
    * Both start as the constructor arguments. Each selectRange call replaces them with the first
    * and second selected dates reported by the calendars, so after construction they reflect the
    * calendars rather than the raw arguments.
    */
   private Date startDate = null;
   private Date endDate = null;

   /**
    * Holds this dialog so the anonymous listeners and selectRange can read and write startDate and
    * endDate through one reference.
    */
   SmartBillPosDialogPerioada self = null;

   /**
    * Dialog care permite selectia perioadei dintru-un interval lunar.
    * @param parent: Frame-ul parinte
    * @param strTitle: titlul dialogului
    * @param strOk: titlul pentru butonul ok
    * @param strNo: titlul pentru butonul no
    * @param ds: prima data
    * @param de: ultima data
    */
   public SmartBillPosDialogPerioada(JFrame parent, String strTitle, String strOk, String strNo, Date ds, Date de) {
      // Modal dialog, so a caller that shows it waits until one of the handlers below disposes it.
      super(parent, true);

      startDate = ds;
      endDate = de;

      self = this;

      // True only when both dates fall in the current month. In that case the left calendar opens
      // on the previous month and the right calendar opens on the end date's month.
      boolean bSameCurrentYearMonth = (TorveNixDate.isInCurrentMonth(ds) && TorveNixDate.isInCurrentMonth(de));
      // True only when both dates lie after the current month. Every initial-month expression
      // below gives this case the same result as the case where neither flag holds: the left
      // calendar shows the start month and the right calendar shows the month after it.
      boolean bFutureCurrentYearMonth = (TorveNixDate.isAfterCurrentMonth(ds) && TorveNixDate.isAfterCurrentMonth(de));

      addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            // Escape disposes the dialog without touching answer, so the caller sees 0 unless an
            // earlier handler set it.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
               // dispose the dialog
               dispose();
            }
         }
      });

      // setWindowOpaque needs an undecorated window, so the decoration is removed before the
      // window is made non-opaque. This lets the rounded panel corners show through.
      setUndecorated(true);

      AWTUtilities.setWindowOpaque(this, false);

      // With no parent the reference size stays 0x0, so every parent-relative size from the skin
      // is computed against zero.
      Dimension parentSize = new Dimension(0, 0);
      if (parent != null) {
         parentSize = parent.getSize();
      }

      mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "rounded", Boolean.valueOf(false)));
      titlePanel.setRoundedCorners(((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRounded", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedLeft", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedTop", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedRight", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedBotom", (Boolean) false)).booleanValue());

      // Dialog width and height come from the skin as values that parseSizeValue resolves against
      // the parent's width and height.
      int wPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "width", "0"), parentSize.width);
      int hPanel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "height", "0"), parentSize.height);

      // pozitioarea dialogului
      setBounds(parentSize.width / 2 - wPanel / 2, parentSize.height / 2 - hPanel / 2, wPanel, hPanel);
      // Preferred and minimum sizes are pinned to the bounds set above. The later getWidth and
      // getHeight calls, which place the right column and the period labels, read these same
      // bounds.
      setPreferredSize(new Dimension(wPanel, hPanel));
      setMinimumSize(new Dimension(wPanel, hPanel));

      // The screen size is the reference for the title image and the calendar panels, unlike the
      // dialog itself, which is sized against the parent.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int wBtn = SmartBillPos.propertySkin.getwLabelButon();
      int hBtn = SmartBillPos.propertySkin.gethLabelButon();

      int hPadBtn = SmartBillPos.propertySkin.gethPadLabelButon();
      int vPadBtn = SmartBillPos.propertySkin.getvPadLabelButon();
      // internalPad is the single spacing value used for the dialog margins and for the gaps
      // between rows and columns.
      int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

      mainPanel.setBounds(0, 0, wPanel, hPanel);
      mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
      mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
      mainPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogPerioada", "color", Color.LIGHT_GRAY));

      int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
      int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

      int wPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTextWidth", "0"), wPanel);
      int hPanelText = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTextHeight", "0"), hPanel);

      // The buttons panel spans the dialog width minus a margin on each side, and its height is
      // one button plus the vertical pad. Example: wPanel 800 and internalPad 10 give a width of
      // 780; hBtn 40 and vPadBtn 10 give a height of 50.
      int wPanelBtns = wPanel - internalPad * 2;
      int hPanelBtns = hBtn + vPadBtn;

      titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
      titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
      titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));

      // The title panel colour comes from the skin and falls back to light gray.
      Color color = (Color) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleColorNormal", Color.LIGHT_GRAY);
      titlePanel.setBackground(color);

      titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRounded", Boolean.valueOf(false)));

      // Title label size is resolved against the title panel. Title image size is resolved against
      // the screen.
      int wPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelWidth", "0"), wPanelTitle);
      int hPanelTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelHeight", "0"), hPanelTitle);

      int wPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageWidth", "0"), screenSize.width);
      int hPanelTitleImage = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageHeight", "0"), screenSize.height);
      String HAlign = (String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageHAlign", String.valueOf(0));
      String VAlign = (String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageVAlign", String.valueOf(0));

      // The font size, family, boldness, colour, auto-fit, auto-size and both alignments all come
      // from the skin keys under dialogPerioada.
      titleLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontSize", Integer.valueOf(10))).intValue(), (String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontBold", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontColor", Color.BLACK), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontAutoFit", (Boolean) true)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontAutoSize", (Boolean) false)).booleanValue(), (String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontHAlign", "center"), (String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontVAlign", "center"));
      titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelTransparent", (Boolean) false));
      titleLabel.setText(strTitle);

      titlePanel.setRoundedCorners(((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRounded", Boolean.valueOf(false))).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedLeftTop", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedRightTop", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedLeftBottom", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleRoundedRightBotom", (Boolean) false)).booleanValue());

      titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelFontMultiline", (Boolean) false));

      titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleLabelColor", Color.LIGHT_GRAY));

      // The label is centred in the title panel and then shifted left by half the image width.
      // Example: title width 600, label width 400 and image width 40 give x = 300 - 200 - 20 = 80.
      titleLabel.setBounds(wPanelTitle / 2 - (wPanelTitleLabel) / 2 - wPanelTitleImage / 2, hPanelTitle / 2 - hPanelTitleLabel / 2, wPanelTitleLabel, hPanelTitleLabel);
      titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
      titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));

      titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageConstraints", (Boolean) false));

      int hPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImagePadH", "0"), wPanelTitle);
      int vPanelTitleImagePad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImagePadV", "0"), hPanelTitle);
      // With size constraints on, the image is made square. When the padded width exceeds the
      // padded height, the width takes the height value; otherwise the height takes the width
      // value. Example: 50x30 with pads of 5 gives 40 > 20, so the image becomes 30x30.
      if (titleImage.getImageSizeConstraints()) {
         if ((wPanelTitleImage - hPanelTitleImagePad * 2) > (hPanelTitleImage - vPanelTitleImagePad * 2)) {
            wPanelTitleImage = hPanelTitleImage;
         } else {
            hPanelTitleImage = wPanelTitleImage;
         }
      }
      // Clicking the title image has the same effect as Cancel: answer becomes -1 and the dialog
      // is disposed.
      titleImage.addMouseListener(new MouseAdapter() {
         /**
          * cand inchide dialogul
          * @param e evenimentul
          */
         public void mousePressed(MouseEvent e) {
            answer = -1;
            dispose();
         }
      });

      int x = 0;
      int y = 0;
      if (HAlign.compareTo("left") == 0) {
         if (VAlign.compareTo("top") == 0) {
            x = wPanelTitleLabel + hPanelTitleImagePad;
            y = vPanelTitleImagePad;
         } else if (VAlign.compareTo("center") == 0) {
            x = wPanelTitleLabel;
            y = hPanelTitle / 2 - hPanelTitleImage / 2;
         } else if (VAlign.compareTo("bottom") == 0) {
            x = wPanelTitleLabel - hPanelTitleImagePad;
            y = hPanelTitle - hPanelTitleImage;
         }
      } else if (HAlign.compareTo("center") == 0) {
         if (VAlign.compareTo("top") == 0) {
            x = (wPanelTitle / 2 - (wPanelTitleLabel) / 2) - wPanelTitleImage / 2 + wPanelTitleLabel;
            y = vPanelTitleImagePad;
         } else if (VAlign.compareTo("center") == 0) {
            x = (wPanelTitle / 2 - (wPanelTitleLabel) / 2) - wPanelTitleImage / 2 + wPanelTitleLabel;
            y = hPanelTitle / 2 - hPanelTitleImage / 2;
         } else if (VAlign.compareTo("bottom") == 0) {
            x = (wPanelTitle / 2 - (wPanelTitleLabel) / 2) - wPanelTitleImage / 2 + wPanelTitleLabel;
            y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
         }
      } else if (HAlign.compareTo("right") == 0) {
         if (VAlign.compareTo("top") == 0) {
            x = wPanelTitle - wPanelTitleImage;
            y = vPanelTitleImagePad;
         } else if (VAlign.compareTo("center") == 0) {
            x = wPanelTitle - wPanelTitleImage;
            y = hPanelTitle / 2 - hPanelTitleImage / 2;
         } else if (VAlign.compareTo("bottom") == 0) {
            x = wPanelTitle - wPanelTitleImage - hPanelTitleImagePad;
            y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
         }
      }
      // The drawn image size is the configured size minus the padding on both sides. The image
      // sits in the top-right corner, inset by internalPad. Example: title width 600, image 30x30,
      // pads 5 and internalPad 10 give a 20x20 image at x = 600 - 20 - 10 = 570, y = 10.
      int wx = wPanelTitleImage - hPanelTitleImagePad * 2;
      int hx = hPanelTitleImage - vPanelTitleImagePad * 2;
      titleImage.setBounds(wPanelTitle - wx - internalPad, internalPad, wx, hx);
      titleImage.setPreferredSize(new Dimension(wx, hx));
      titleImage.setMinimumSize(new Dimension(wx, hx));
      // Loads the title image from the file named in the skin; the default is an empty name.
      titleImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelTitleImageFile", ""));

      // Both calendars use this one size, resolved against the screen dimensions.
      int wPanelCalendar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelPerioadaCalendar", "width", "0"), screenSize.width);
      int hPanelCalendar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelPerioadaCalendar", "height", "0"), screenSize.height);

      // Layout cursor for the left column. It starts at the left margin, just below the title
      // panel plus one pad.
      int nW = internalPad;
      int nH = hPanelTitle + internalPad;

      int nWLabelButtonPrevLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "width", "0"), getHeight());
      int nHLabelButtonPrevLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "height", "0"), getHeight());

      // The month buttons are square, with a side of a quarter of the standard button width minus
      // the horizontal button pad. Example: wBtn 120 and hPadBtn 6 give 24x24.
      nWLabelButtonPrevLuna = wBtn / 4 - hPadBtn;
      nHLabelButtonPrevLuna = nWLabelButtonPrevLuna;

      prevMonthButton = new SmartBillPosLabelButton();
      prevMonthButton.setText((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "fontText", ""));
      prevMonthButton.applyLabelStyle("DialogCalendarPrevLuna");
      prevMonthButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "imageFile", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "imageWidth", "10"), nWLabelButtonPrevLuna), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "imageHeight", "10"), nHLabelButtonPrevLuna), ((Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarPrevLuna", "imagePad", Integer.valueOf(0))).intValue());
      prevMonthButton.setBounds(nW, nH, nWLabelButtonPrevLuna, nHLabelButtonPrevLuna);
      prevMonthButton.setPreferredSize(new Dimension(nWLabelButtonPrevLuna, nHLabelButtonPrevLuna));
      prevMonthButton.setMinimumSize(new Dimension(nWLabelButtonPrevLuna, nHLabelButtonPrevLuna));
      prevMonthButton.setMaximumSize(new Dimension(nWLabelButtonPrevLuna, nHLabelButtonPrevLuna));
      // Moves both calendars back one month from the date each one currently displays. Each grid
      // is rebuilt and repainted, and the captions are updated. Because both shift together, the
      // gap between the two visible months is kept. selectRange runs last so the stored range is
      // highlighted again on the freshly built grids.
      prevMonthButton.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            Date dt1 = fromCalendar.getCrtDateDS();
            dt1 = TorveNixDate.getPreviousMonthDate(dt1);
            fromCalendar.setDate(dt1);
            fromCalendar.buildGrid();
            fromCalendar.repaint();
            fromMonthText.setText(TorveNixDate.getMonthYearLabel(dt1));

            Date dt2 = toCalendar.getCrtDateDS();
            dt2 = TorveNixDate.getPreviousMonthDate(dt2);
            toCalendar.setDate(dt2);
            toCalendar.buildGrid();
            toCalendar.repaint();
            toMonthText.setText(TorveNixDate.getMonthYearLabel(dt2));

            selectRange(self.startDate, self.endDate, false);
         }
      });

      fromMonthText = new SmartBillPosText();
      // Caption for the left calendar. It shows the month before ds when both dates are in the
      // current month; otherwise it shows the month of ds.
      fromMonthText.setText((!bSameCurrentYearMonth && !bFutureCurrentYearMonth) ? TorveNixDate.getMonthYearString(ds) : ((bSameCurrentYearMonth) ? TorveNixDate.getPreviousMonthYearLabel(ds) : TorveNixDate.getMonthYearString(ds)));
      fromMonthText.setFontStyle(((Integer) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontSize", Integer.valueOf(10))).intValue(), (String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontBold", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontColor", Color.black));
      fromMonthText.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Color", Color.black));
      fromMonthText.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Border", (Boolean) true)).booleanValue());
      fromMonthText.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent ke) {
         }
      });
      // Puts the caret after the last character of a non-empty caption. An empty caption is
      // skipped.
      if (fromMonthText.getText().length() > 0) {
         fromMonthText.setCaretPosition(fromMonthText.getText().length());
      }
      fromMonthText.setRounded(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Rounded", (Boolean) false)).booleanValue());
      int nWTextFieldPrevLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Width", "0"), getWidth());
      int nHTextFieldPrevLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Height", "0"), screenSize.height);

      // The caption fills the rest of the calendar width after the button and one pad, so button,
      // pad and caption together line up with the calendar below. Example: calendar width 300, pad
      // 10 and button 24 give 266.
      nWTextFieldPrevLuna = wPanelCalendar - internalPad - nWLabelButtonPrevLuna;
      nHTextFieldPrevLuna = nHLabelButtonPrevLuna;

      // State colours are applied only when the skin enables them with IsColors.
      if (((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "IsColors", (Boolean) false)).booleanValue()) {
         fromMonthText.setStateColors((Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorNormal", Color.WHITE), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorFocus", Color.WHITE), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorDisabled", Color.LIGHT_GRAY));
      }
      fromMonthText.setToolTipText((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontTooltip", ""));

      // The caption sits one pad to the right of the previous-month button, on the same row.
      fromMonthText.setBounds(nW + nWLabelButtonPrevLuna + internalPad, nH, nWTextFieldPrevLuna, nHTextFieldPrevLuna);
      fromMonthText.setPreferredSize(new Dimension(nWTextFieldPrevLuna, nHTextFieldPrevLuna));
      fromMonthText.setMinimumSize(new Dimension(nWTextFieldPrevLuna, nHTextFieldPrevLuna));
      fromMonthText.setMaximumSize(new Dimension(nWTextFieldPrevLuna, nHTextFieldPrevLuna));
      // The caption is display-only. It changes only through the month buttons, never through
      // typing or focus.
      fromMonthText.setFocusable(false);
      fromMonthText.setEditable(false);

      // Moves the cursor down past the button row so the left calendar starts one pad below it.
      nH += nHLabelButtonPrevLuna + internalPad;

      // First month shown by the left calendar: the month before the start date when both dates
      // are in the current month, otherwise the start date itself.
      Date dt_prev = ((!bSameCurrentYearMonth) && (!bFutureCurrentYearMonth)) ? self.startDate : ((bSameCurrentYearMonth) ? (TorveNixDate.getPreviousMonthDate(self.startDate)) : (self.startDate));
      // The calendar receives this dialog as its ISmartBillPosCalendar, which lets it call
      // selectRange and the other interface methods back. buildGrid runs after sizing so the grid
      // is built at the final panel size.
      fromCalendar = new SmartBillPosCalendar(1, dt_prev, this);
      fromCalendar.setSize(new Dimension(wPanelCalendar, hPanelCalendar));
      fromCalendar.buildGrid();
      fromCalendar.setBackground((Color) SmartBillPos.propertySkin.getValue("panelPerioadaCalendar", "color", Color.LIGHT_GRAY));

      fromCalendar.setBounds(nW, nH, wPanelCalendar, hPanelCalendar);

      int nWLabelButtonToLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "width", "0"), getHeight());
      int nHLabelButtonToLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "height", "0"), getHeight());

      nWLabelButtonToLuna = wBtn / 4 - hPadBtn;
      nHLabelButtonToLuna = nWLabelButtonToLuna;

      // Resets the cursor to the top row of the right column. That column is right-aligned,
      // starting at the dialog width minus the calendar width minus one pad. Example: width 800,
      // calendar 300 and pad 10 give x = 490.
      nH = hPanelTitle + internalPad;
      nW = getWidth() - wPanelCalendar - internalPad;

      toMonthText = new SmartBillPosText();
      // Caption for the right calendar: the end date's month when both dates are in the current
      // month, otherwise the month after the start date.
      toMonthText.setText((!bSameCurrentYearMonth && !bFutureCurrentYearMonth) ? TorveNixDate.getNextMonthYearLabel(self.startDate) : (bSameCurrentYearMonth) ? TorveNixDate.getMonthYearLabel(self.endDate) : TorveNixDate.getNextMonthYearLabel(self.startDate));
      toMonthText.setFontStyle(((Integer) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontSize", Integer.valueOf(10))).intValue(), (String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontBold", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontColor", Color.black));
      toMonthText.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Color", Color.black));
      toMonthText.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Border", (Boolean) true)).booleanValue());
      toMonthText.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent ke) {
         }
      });
      if (toMonthText.getText().length() > 0) {
         toMonthText.setCaretPosition(toMonthText.getText().length());
      }
      toMonthText.setRounded(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Rounded", (Boolean) false)).booleanValue());
      int nWTextFieldToLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Width", "0"), getWidth());
      int nHTextFieldToLuna = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "Height", "0"), screenSize.height);

      // Same width rule as the left caption, so the right caption and the next-month button also
      // span exactly one calendar width.
      nWTextFieldToLuna = wPanelCalendar - internalPad - nWLabelButtonToLuna;
      nHTextFieldToLuna = nHLabelButtonToLuna;

      if (((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "IsColors", (Boolean) false)).booleanValue()) {
         toMonthText.setStateColors((Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorNormal", Color.WHITE), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorFocus", Color.WHITE), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "ColorDisabled", Color.LIGHT_GRAY));
      }
      toMonthText.setToolTipText((String) SmartBillPos.propertySkin.getValue("dialogCalendarDisplayLuna", "FontTooltip", ""));

      // In the right column the caption sits at the column's left edge, with the button after it.
      toMonthText.setBounds(nW, nH, nWTextFieldToLuna, nHTextFieldToLuna);
      toMonthText.setPreferredSize(new Dimension(nWTextFieldToLuna, nHTextFieldToLuna));
      toMonthText.setMinimumSize(new Dimension(nWTextFieldToLuna, nHTextFieldToLuna));
      toMonthText.setMaximumSize(new Dimension(nWTextFieldToLuna, nHTextFieldToLuna));
      toMonthText.setFocusable(false);
      toMonthText.setEditable(false);

      // The next-month button is flush with the right margin. Example: 800 - 10 - 24 = 766, so a
      // caption running from 490 to 756 leaves a one-pad gap before the button.
      nW = getWidth() - internalPad - nWLabelButtonToLuna;

      nextMonthButton = new SmartBillPosLabelButton();
      nextMonthButton.setText((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "fontText", ""));
      nextMonthButton.applyLabelStyle("DialogCalendarToLuna");
      nextMonthButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "imageFile", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "imageWidth", "10"), nWLabelButtonToLuna), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "imageHeight", "10"), nHLabelButtonToLuna), ((Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogCalendarToLuna", "imagePad", Integer.valueOf(0))).intValue());
      nextMonthButton.setBounds(nW, nH, nWLabelButtonToLuna, nHLabelButtonToLuna);
      nextMonthButton.setPreferredSize(new Dimension(nWLabelButtonToLuna, nHLabelButtonToLuna));
      nextMonthButton.setMinimumSize(new Dimension(nWLabelButtonToLuna, nHLabelButtonToLuna));
      nextMonthButton.setMaximumSize(new Dimension(nWLabelButtonToLuna, nHLabelButtonToLuna));
      // Mirror of the previous-month handler: both calendars move forward one month, the captions
      // follow, and the stored range is highlighted again.
      nextMonthButton.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            Date dt1 = fromCalendar.getCrtDateDS();
            dt1 = TorveNixDate.getNextMonthDate(dt1);
            fromCalendar.setDate(dt1);
            fromCalendar.buildGrid();
            fromCalendar.repaint();
            fromMonthText.setText(TorveNixDate.getMonthYearLabel(dt1));

            Date dt2 = toCalendar.getCrtDateDS();
            dt2 = TorveNixDate.getNextMonthDate(dt2);
            toCalendar.setDate(dt2);
            toCalendar.buildGrid();
            toCalendar.repaint();
            toMonthText.setText(TorveNixDate.getMonthYearLabel(dt2));

            selectRange(self.startDate, self.endDate, false);
         }
      });

      // The right calendar starts below its button row, at the same column x as the right caption.
      nH += nHLabelButtonToLuna + internalPad;
      nW = getWidth() - internalPad - wPanelCalendar;
      // First month shown by the right calendar: the end date when both dates are in the current
      // month, otherwise the month after the start date.
      Date dt_to = ((!bSameCurrentYearMonth) && (!bFutureCurrentYearMonth)) ? TorveNixDate.getNextMonthDate(startDate) : ((bSameCurrentYearMonth) ? (self.endDate) : (TorveNixDate.getNextMonthDate(startDate)));
      toCalendar = new SmartBillPosCalendar(2, dt_to, this);
      toCalendar.setSize(new Dimension(wPanelCalendar, hPanelCalendar));
      toCalendar.buildGrid();
      toCalendar.setBackground((Color) SmartBillPos.propertySkin.getValue("panelPerioadaCalendar", "color", Color.LIGHT_GRAY));

      toCalendar.setBounds(nW, nH, wPanelCalendar, hPanelCalendar);

      int nWInfoPerioada = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "Width", "0"), getWidth());
      // The period caption takes half the dialog width and is centred horizontally. Its height is
      // a third of the standard button height.
      nWInfoPerioada = getWidth() / 2;

      int nHInfoPerioada = hBtn / 3;

      periodTitleLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontSize", Integer.valueOf(10))).intValue(), (String) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontBold", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontColor", Color.BLACK), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontAutoFit", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "FontAutoSize", (Boolean) false)).booleanValue(), "center", "center");
      // The heading text comes from the resource bundle key SMBP.perioada_aleasa.
      periodTitleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.perioada_aleasa"));
      periodTitleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "Color", Color.LIGHT_GRAY));
      periodTitleLabel.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "Border", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "BorderColor", Color.BLACK));

      int nWTitleInfoPerioada = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoTitlePerioada", "Width", "0"), getWidth());
      nWTitleInfoPerioada = getWidth() / 2;

      int nHTitleInfoPerioada = hBtn / 3;
      // The heading sits directly above the period caption, and the caption sits one pad above the
      // buttons panel. Example: height 600, buttons panel 50, pad 10 and each label 15 give a
      // caption y of 525 and a heading y of 510.
      periodTitleLabel.setBounds(getWidth() / 2 - nWTitleInfoPerioada / 2, getHeight() - hPanelBtns - internalPad - nHTitleInfoPerioada - nHInfoPerioada, nWTitleInfoPerioada, nHTitleInfoPerioada);
      periodTitleLabel.setPreferredSize(new Dimension(nWTitleInfoPerioada, nHTitleInfoPerioada));
      periodTitleLabel.setMinimumSize(new Dimension(nWTitleInfoPerioada, nHTitleInfoPerioada));
      periodTitleLabel.setMaximumSize(new Dimension(nWTitleInfoPerioada, nHTitleInfoPerioada));
      periodTitleLabel.setSize(new Dimension(nWTitleInfoPerioada, nHTitleInfoPerioada));

      periodInfoLabel = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontSize", Integer.valueOf(10))).intValue(), (String) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontBold", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontColor", Color.BLACK), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontAutoFit", (Boolean) false)).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "FontAutoSize", (Boolean) false)).booleanValue(), "center", "center");
      // The initial caption always joins both dates with a dash. The selectRange call near the end
      // rewrites it to the single-date form when both dates format the same.
      String str = TorveNixDate.formatLongDate(ds) + " - " + TorveNixDate.formatLongDate(de);
      periodInfoLabel.setText(str);
      periodInfoLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "Color", Color.LIGHT_GRAY));
      periodInfoLabel.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "Border", (Boolean) false)).booleanValue(), (Color) SmartBillPos.propertySkin.getValue("dialogCalendarLabelInfoPerioada", "BorderColor", Color.BLACK));

      periodInfoLabel.setBounds(getWidth() / 2 - nWInfoPerioada / 2, getHeight() - hPanelBtns - internalPad - nHInfoPerioada, nWInfoPerioada, nHInfoPerioada);
      periodInfoLabel.setPreferredSize(new Dimension(nWInfoPerioada, nHInfoPerioada));
      periodInfoLabel.setMinimumSize(new Dimension(nWInfoPerioada, nHInfoPerioada));
      periodInfoLabel.setMaximumSize(new Dimension(nWInfoPerioada, nHInfoPerioada));
      periodInfoLabel.setSize(new Dimension(nWInfoPerioada, nHInfoPerioada));

      // The buttons panel is anchored to the bottom margin of the dialog.
      buttonsPanel.setBounds(internalPad, (hPanel - hPanelBtns) - internalPad, wPanelBtns, hPanelBtns);
      buttonsPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
      buttonsPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
      buttonsPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelBtnsColor", Color.LIGHT_GRAY));
      buttonsPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogPerioada", "panelBtnsRounded", (Boolean) false));

      cancelButton.applyCancelStyleDefault();
      // An empty strNo falls back to the skin text. A null strNo throws at length(), so callers
      // must pass a string.
      if (strNo.length() > 0) {
         cancelButton.setText(strNo);
      } else {
         cancelButton.setText((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "fontText", ""));
      }

      int nWLabelButtonNo = wBtn;
      int nHLabelButtonNo = hBtn;
      int nWLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageWidth", "0"), nWLabelButtonNo);
      int nHLabelButtonNoImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageHeight", "0"), nHLabelButtonNo);
      cancelButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageFile", ""), nWLabelButtonNoImg, nHLabelButtonNoImg, ((Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imagePadding", Integer.valueOf(0))).intValue());
      cancelButton.loadImageSet((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageFileNormal", ""), (String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageFileSelected", ""), (String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaNO", "imageFileDisabled", ""));

      // Cancel sits at the left edge of the buttons panel. OK is placed flush with its right edge.
      cancelButton.setBounds(0, 0, nWLabelButtonNo, nHLabelButtonNo);
      cancelButton.setPreferredSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
      cancelButton.setMinimumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
      cancelButton.setMaximumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));

      cancelButton.addMouseListener(new MouseAdapter() {
         /**
          * cand utilizatorul renunta la selectia perioadei
          * @param e evenimentul
          */
         public void mousePressed(MouseEvent e) {
            answer = -1;
            dispose();
         }
      });

      okButton.applySaveStyle();
      // Same rule for strOk: an empty string selects the skin text, and null is not accepted.
      if (strOk.length() > 0) {
         okButton.setText(strOk);
      } else {
         okButton.setText((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "fontText", ""));
      }

      int nWLabelButtonOk = wBtn;
      int nHLabelButtonOk = hBtn;
      int nWLabelButtonOkImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageWidth", "0"), nWLabelButtonOk);
      int nHLabelButtonOkImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageHeight", "0"), nHLabelButtonOk);
      okButton.loadImageWithSize((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageFile", ""), nWLabelButtonOkImg, nHLabelButtonOkImg, ((Integer) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imagePadding", Integer.valueOf(0))).intValue());
      okButton.loadImageSet((String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageFileNormal", ""), (String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageFileSelected", ""), (String) SmartBillPos.propertySkin.getValue("labelButtonDialogPerioadaOK", "imageFileDisabled", ""));

      okButton.setBounds(wPanelBtns - nWLabelButtonOk, 0, nWLabelButtonOk, nHLabelButtonOk);
      okButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
      okButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
      okButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));

      okButton.addMouseListener(new MouseAdapter() {
         /**
          * cand utilizatorul confirma perioada aleasa
          * @param e evenimentul
          */
         public void mousePressed(MouseEvent e) {
            answer = 1;
            dispose();
         }
      });

      // seteaza perioada selectata de elementele primite
      fromCalendar.highlightRange(ds, de);
      toCalendar.highlightRange(ds, de);
      fromCalendar.setSelectedRange(ds, de);
      toCalendar.setSelectedRange(ds, de);
      // Besides repeating the selection, selectRange writes the period caption and replaces
      // startDate and endDate with what the calendars now report.
      selectRange(ds, de, false);

      // Every container uses a null layout, so the bounds computed above are the only positioning.
      titlePanel.setLayout(null);
      titlePanel.add(titleLabel);
      titlePanel.add(titleImage);

      buttonsPanel.setLayout(null);
      buttonsPanel.add(cancelButton);
      buttonsPanel.add(okButton);

      mainPanel.setLayout(null);
      mainPanel.add(titlePanel);
      mainPanel.add(prevMonthButton);
      mainPanel.add(fromMonthText);
      mainPanel.add(fromCalendar);
      mainPanel.add(toMonthText);
      mainPanel.add(nextMonthButton);
      mainPanel.add(toCalendar);
      mainPanel.add(periodTitleLabel);
      mainPanel.add(periodInfoLabel);
      mainPanel.add(buttonsPanel);

      add(mainPanel);

      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      Rectangle rct = getBounds();

      // Centres the dialog on the parent's content pane. The parent is dereferenced here, so it
      // must be non-null by this point.
      SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");

      SmartBillPosDialogUtils.applyDialogStyle(this, true);
      // Fade-in duration comes from the dialog skin section; the default is 0.
      SmartBillPosDialogUtils.fadeIn(this, ((Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein", Integer.valueOf(0))).intValue());
   }

   /**
    * Returneaza optiunea aleasa de utilizator
    */
   public int getAnswer() {
      // Returns 1 for OK, -1 for Cancel or the title image, and 0 when the dialog was closed any
      // other way.
      return answer;
   }

   /**
    * seteaza daca este initializarea calendarului
    * @param isInit initializare calendar
    */
   @Override
   public void setIsInit(boolean isInit) {
      // Forwards the flag to both calendars so the pair stays in the same mode.
      fromCalendar.setIsInit(isInit);
      toCalendar.setIsInit(isInit);
   }

   /**
    * seteaza selectia calendarelor
    * @param ds data de start
    * @param de data de sfarsit
    * @param ignoreInit isInit
    */
   @Override
   public void selectRange(Date ds, Date de, boolean ignoreInit) {
      // When ignoreInit is true, each calendar's init flag is cleared before the range is applied.
      // When it is false, the flag is left as it is. Each calendar gets its selected range before
      // its highlight.
      if (ignoreInit) fromCalendar.setIsInit(false);
      fromCalendar.setSelectedRange(ds, de);
      fromCalendar.highlightRange(ds, de);
      if (ignoreInit) toCalendar.setIsInit(false);
      toCalendar.setSelectedRange(ds, de);
      toCalendar.highlightRange(ds, de);

      String str = "";
      // Compares the formatDate strings, so two dates that format the same produce a single long
      // date instead of a dash-joined pair.
      if (TorveNixDate.formatDate(ds).compareTo(TorveNixDate.formatDate(de)) == 0) {
         str += TorveNixDate.formatLongDate(ds);
      } else {
         str += (TorveNixDate.formatLongDate(ds) + " - " + TorveNixDate.formatLongDate(de));
      }
      periodInfoLabel.setText(str);

      // Start comes from the left calendar's first selected date, falling back to the right
      // calendar's. End comes from the second selected dates in the same order. If only one of the
      // two is found, it is copied to the other; if neither is, both stay null. Example: only a
      // start picked on the right calendar means start and end become that same date.
      self.startDate = fromCalendar.getCrtDateSEL1();
      if (self.startDate == null) self.startDate = toCalendar.getCrtDateSEL1();
      self.endDate = fromCalendar.getCrtDateSEL2();
      if (self.endDate == null) self.endDate = toCalendar.getCrtDateSEL2();
      if (self.startDate == null) self.startDate = self.endDate;
      else if (self.endDate == null) self.endDate = self.startDate;
   }

   /**
    * Numarul de selectii efectuate
    */
   @Override
   public int getSelectionsCount() {
      // Total count of selections across both calendars.
      return fromCalendar.getSelectionCount() + toCalendar.getSelectionCount();
   }

   /**
    * sterge toate selectiile din calendare
    */
   @Override
   public void clearSelections() {
      // Clears the selection in both calendars. startDate, endDate and the period caption keep
      // their values until the next selectRange call.
      fromCalendar.clearSelection();
      toCalendar.clearSelection();
   }

   /**
    * data de start
    */
   public Date getDataS() {
      // Start date as last set by selectRange. It can be null when neither calendar reports a
      // selection.
      return startDate;
   }

   /**
    * data de sfarsit
    */
   public Date getDataE() {
      // End date as last set by selectRange. It equals the start when only one date is selected.
      return endDate;
   }
}
