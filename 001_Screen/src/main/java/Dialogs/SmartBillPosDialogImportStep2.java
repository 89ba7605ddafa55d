/*
 * Shows the outcome of an import in a modal, undecorated dialog: a summary sentence built from the
 * added, updated and error counts, a four-column header, a scrollable list with one row per error
 * ordered by row number, and an OK button. The constructor sorts the error list, then buildLayout
 * lays out every child with absolute bounds read from skin properties. It moves a running cursor
 * (nH, nW) down the dialog as it places each piece. buildLayout calls loadRecords, which fills
 * listPanel with row components that receive the shared columnWidths array. Only after layout does
 * the constructor position, style and fade in the dialog, because positioning reads the bounds
 * that buildLayout set.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosWaiting;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Nomenclator.SmartBillPosNomenclatoareArticole;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog whose whole layout is built once, in the constructor; no method rebuilds it later.
 */
public class SmartBillPosDialogImportStep2 extends JDialog {
      SmartBillPosPanel mainPanel=null;

      SmartBillPosPanel titlePanel=null;

      SmartBillPosLabel titleLabel=null;
      SmartBillPosLabelImage titleImage=null;
      SmartBillPosLabel messageLabel=null;
      SmartBillPosLabel randLabel=null;
      SmartBillPosLabel columnLabel=null;
      SmartBillPosLabel nameLabel=null;
      SmartBillPosLabel errorLabel=null;
      SmartBillPosLabel headerLineLabel=null;
      SmartBillPosLabel bottomLineLabel=null;

      /**
       * Created when the field is initialised, so it exists before buildLayout sizes it, styles it
       * and attaches its dispose handler.
       */
      SmartBillPosLabelButton okButton=new SmartBillPosLabelButton();

      JScrollPane scrollPane=null;
      SmartBillPosPanel listPanel=null;
      /**
       * Placed over the dialog's own bounds and shown only while loadRecords adds rows; it is
       * hidden again once buildLayout finishes.
       */
      SmartBillPosWaiting waitingPanel=null;
      /**
       * Widths of the four columns (row, column, name, error), filled in buildLayout in header
       * order. The same array object is handed to every row component, so rows line up with the
       * header labels.
       */
      int[] columnWidths=new int[]{0,0,0,0};


      SmartBillPosMainFrame mainFrame=null;

      /**
       * Import outcome supplied by the caller; its errors list is reordered in place by the
       * constructor, and its counters drive the summary text.
       */
      SmartBillPosNomenclatoareArticole.ImportResults importResults=null;

      /**
       * Builds, lays out and shows the dialog. The parent must be a non-null
       * SmartBillPosMainFrame: the cast below and the positioning call both depend on it.
       */
      public SmartBillPosDialogImportStep2(final JFrame parent, SmartBillPosNomenclatoareArticole.ImportResults results) {
          // Passing true makes the dialog modal, so the parent frame is blocked until this dialog
          // is disposed.
          super(parent,true);

          mainFrame=(SmartBillPosMainFrame)parent;
          importResults=results;

          // Escape closes the dialog; the key listener is on the dialog window itself.
          this.addKeyListener(new KeyAdapter() {
              @Override
              public void keyPressed(KeyEvent e) {
                  switch(e.getKeyCode()){
                         case KeyEvent.VK_ESCAPE:{SmartBillPosDialogImportStep2.this.dispose();break;}
                      }

              }
          });

        setUndecorated(true);

          // Makes the window non-opaque so that rounded panel corners from the skin can show
          // through at the edges.
          AWTUtilities.setWindowOpaque(this, false);

        Dimension parentSize=new Dimension(0,0);
        if(parent!=null)parentSize= parent.getSize();
        // Bubble sort of the caller's errors list by row number, ascending, done in place with
        // set(), so the caller sees the new order too. The loop repeats while any pass swapped a
        // pair. Example: rows "12","3","7" become "3","12","7" after the first pass and
        // "3","7","12" after the second; a third pass makes no swap and ends the loop. Rows are
        // compared as integers, not as text, so "12" sorts after "7". A row string that
        // Integer.parseInt cannot read throws NumberFormatException, and the dialog is then never
        // built.
        boolean flag=true;
        while(flag){
            flag=false;
        for(int j=0; j<results.errors.size()-1; j++){
            if(Integer.parseInt(results.errors.get(j).row)>Integer.parseInt(results.errors.get(j+1).row)){
                SmartBillPosNomenclatoareArticole.ImportResultError temp=results.errors.get(j);
                results.errors.set(j,results.errors.get(j+1));
                results.errors.set(j+1,temp);
                flag=true;
            }
        }
        }



        // Has to run before getBounds below, because buildLayout sets the dialog size that
        // positioning then reads.
        buildLayout();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Rectangle rct=getBounds();
        // Re-places the dialog at the centre of the parent's content pane. This replaces the rough
        // centring done with setBounds inside buildLayout.
        SmartBillPosDialogUtils.positionDialog(this,rct,parent.getContentPane(),"center-center");

        SmartBillPosDialogUtils.applyDialogStyle(this,true);

       // Fade-in duration comes from the skin's dialog section and defaults to 0.
       SmartBillPosDialogUtils.fadeIn(this, (Integer) SmartBillPos.propertySkin.getValue("dialog", "fadein",0));

    }

      /**
       * Computes every size from skin properties and places each child at fixed coordinates; both
       * panels use a null layout. nH tracks the next free y position and nW the next x position.
       * Sizes read after setBounds are resolved against the dialog's own width and height.
       */
      private void buildLayout(){

          Dimension parentSize=new Dimension(0,0);
          if(mainFrame!=null)parentSize=mainFrame.getSize();

          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

          int internalPad=SmartBillPos.propertySkin.getDialogInternalPad();


          // Size strings from the skin are resolved by TorveNix.parseSizeValue against the
          // reference length passed as the second argument. The button width and height read here
          // are replaced two lines down.
          int wPadBtn=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width","0"),screenSize.width);
          int hPadBtn=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height","0"),screenSize.height);
          // The horizontal and vertical gaps are resolved against the larger screen side, so they
          // come out the same in landscape and in portrait.
          int hPadBtn2=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH","0"),screenSize.width>screenSize.height?screenSize.width:screenSize.height);
          int wPadBtn2=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV","0"),screenSize.width>screenSize.height?screenSize.width:screenSize.height);
          // From here on hPadBtn is the horizontal gap between columns and wPadBtn is the vertical
          // gap between rows.
          hPadBtn=hPadBtn2;
          wPadBtn=wPadBtn2;

          int wPanel=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "width","0"),parentSize.width);
          int hPanel=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "height","0"),parentSize.height);

          int wPanelTitle=SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
          int hPanelTitle=SmartBillPos.propertySkin.getDialogPanelTitleHeight();

          int wPanelLeftButtonOK=SmartBillPos.propertySkin.getwLabelButon();
          int hPanelLeftButtonOK=SmartBillPos.propertySkin.gethLabelButon();


          // Centres the dialog within the parent's size as a first position. The constructor
          // repositions it later; what matters here is the width and height, which later lines
          // read through getWidth and getHeight.
          this.setBounds(parentSize.width/2-wPanel/2,parentSize.height/2-hPanel/2,wPanel,hPanel);
          this.setPreferredSize(new Dimension(wPanel,hPanel));
          this.setMinimumSize(new Dimension(wPanel,hPanel));

          mainPanel=new SmartBillPosPanel();
          mainPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "rounded",false));
          mainPanel.setBounds(0, 0,wPanel,hPanel);
          mainPanel.setPreferredSize(new Dimension(wPanel,hPanel));
          mainPanel.setMinimumSize(new Dimension(wPanel,hPanel));
          mainPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogImportStep2", "color", Color.LIGHT_GRAY));

          waitingPanel=new SmartBillPosWaiting();
           // Taken right after setBounds, so the waiting overlay covers the dialog's full size.
           Rectangle rct=getBounds();
          waitingPanel.setArea(rct);

          // titlu
            titlePanel=new SmartBillPosPanel();
          titlePanel.setBounds(0, 0,wPanelTitle,hPanelTitle);
          titlePanel.setPreferredSize(new Dimension(wPanelTitle,hPanelTitle));
          titlePanel.setMinimumSize(new Dimension(wPanelTitle,hPanelTitle));
          Color color=(Color) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleColor", Color.LIGHT_GRAY);

          titlePanel.setBackground(color);
          titlePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleRounded", false));

        int wPanelTitleLabel=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelWidth","0"),wPanelTitle);
        int hPanelTitleLabel=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelHeight","0"),hPanelTitle);
        int wPanelTitleImage=SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage=SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        String HAlign=(String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleImageHAlign","0");
        String VAlign=(String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleImageVAlign","0");





        titleLabel =new SmartBillPosLabel(  (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontVAlign","center")
                                        );

          titleLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelTransparent",false));
          titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_importa_atentie"));
          titlePanel.setRoundedCorners((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleRounded",false),
                                        (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2","panelTitleRoundedLeftTop",false),
                                        (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleRoundedRightTop",false),
                                        (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleRoundedLeftBottom",false),
                                        (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleRoundedRightBotom",false)
                                  );
          titleLabel.setIsMultiline((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelFontMultiline",false));
          titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleLabelColor",Color.LIGHT_GRAY));

          // The label is centred in the title bar and then moved left by half the close image's
          // width, which keeps it clear of the image at the right edge.
          titleLabel.setBounds(wPanelTitle/2-wPanelTitleLabel/2-wPanelTitleImage/2,hPanelTitle/2-hPanelTitleLabel/2,wPanelTitleLabel,hPanelTitleLabel);
          titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));
          titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));


        //titleImage

        titleImage=new SmartBillPosLabelImage();
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleImageConstraints",false));

        int hPanelTitleImagePad= SmartBillPos.propertySkin.gethPanelTitleImagePad();
        int vPanelTitleImagePad=SmartBillPos.propertySkin.getvPanelTitleImagePad();

          // Clicking the title image closes the dialog, so the image acts as the close control.
          titleImage.addMouseListener(new MouseAdapter() {
                          @Override
          public void mousePressed(MouseEvent e) {

              SmartBillPosDialogImportStep2.this.dispose();

          }



      });


          // Image size is the configured image size minus the skin pads. Example: image width 40
          // with a horizontal pad of 8 gives wx 32.
          int wx=wPanelTitleImage-hPanelTitleImagePad;
          int hx=hPanelTitleImage-vPanelTitleImagePad;




          // Right-aligns the image in the title bar. Example: title width 400, wx 32, internalPad
          // 10 and pad 8 give x = 400-32-(10-8) = 366, and y is internalPad.
          titleImage.setBounds(wPanelTitle-wx-(internalPad-hPanelTitleImagePad),internalPad,wx,hx);
          titleImage.setPreferredSize(new Dimension(wx,hx));
          titleImage.setMinimumSize(new Dimension(wx,hx));

          titleImage.loadImage((String) SmartBillPos.propertySkin.getValue("dialogImportStep2", "panelTitleImageFile",""));

          // Starts the vertical cursor at the gap size; the title height is added to it below,
          // before the message label is placed.
          int nH=hPadBtn;
          int nW=wPadBtn;


        // All section sizes here resolve against this.getWidth() and getHeight(), which hold valid
        // values only because setBounds has already run.
        int wPanelMesaj=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "width","0"),this.getWidth());
        int hPanelMesaj=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "height","0"),this.getHeight());

        int wPanelRand=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "width","0"),this.getWidth()) ;
        int hPanelRand=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "height","0"),this.getHeight());

        int wPanelColoana=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "width","0"),this.getWidth());
        int hPanelColoana=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "height","0"),this.getHeight());


        int wPanelEroare=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "width","0"),this.getWidth());
        int hPanelEroare=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "height","0"),this.getHeight());


        int wPanelDenumire=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "width","0"),this.getWidth());
        int hPanelDenumire=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "height","0"),this.getHeight());

        // The error column takes whatever width is left, and the configured Eroare width is
        // overwritten. Example: dialog 800, internalPad 10, columns 80+80+240 and gap 5 give
        // 800-20-400-15 = 365. The three gaps sit between the four columns.
        wPanelEroare=this.getWidth()-internalPad*2-(wPanelRand+wPanelColoana+wPanelDenumire)-3*hPadBtn;


        nH=nH+hPanelTitle;
        nW=0;

        // Stored in the same order the header labels are placed below; the row components read the
        // widths from this order.
        columnWidths[0]=wPanelRand;
        columnWidths[1]=wPanelColoana;
        columnWidths[2]=wPanelDenumire;
        columnWidths[3]=wPanelEroare;



        int nPadMesajLeft=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "padLeft","0"),this.getWidth());
        int nPadMesajTop=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "padTop","0"),this.getHeight());
        int nPadMesajRight=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "padRight","0"),this.getWidth());
        // The bottom padding is read from the dialogImportStep2Bottom section's padTop key, not
        // from the message section.
        int nPadMesajBottom=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Bottom", "padTop","0"),this.getHeight());


          // The label bounds below subtract the paddings from the configured message size, so the
          // text sits inside a padded box.
          messageLabel =new SmartBillPosLabel(  (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "fontVAlign","center")
                                        );

        // Falls back to the literal "Mesaj" when the bundle entry is empty.
        String strMesaj=SmartBillPos.resourceBundle.getString("SMBP.import_mesaj").length()>0?SmartBillPos.resourceBundle.getString("SMBP.import_mesaj"):"Mesaj";

        // Plural and singular forms are chosen separately: the error-message form by the size of
        // the errors list, the product form by errorCount. Example: 1 error entry with errorCount
        // 3 gives the singular error form and the plural product form.
        String strMesajErr=importResults.errors.size()>1?SmartBillPos.resourceBundle.getString("SMBP.import_mesaj_err_plural"):SmartBillPos.resourceBundle.getString("SMBP.import_mesaj_err_singular");
        String strProduseErr=importResults.errorCount>1?SmartBillPos.resourceBundle.getString("SMBP.import_produse_err_plural"):SmartBillPos.resourceBundle.getString("SMBP.import_produse_err_singular");
        // Count placeholders are filled in, any "!" is dropped, and double spaces are collapsed,
        // so each phrase can be embedded mid-sentence.
        strMesajErr=strMesajErr.replace("[SMBP.erori_count]",Integer.toString(importResults.errors.size()));
        strMesajErr=strMesajErr.replace("!","");
        strMesajErr=strMesajErr.replace("  "," ");
        strProduseErr=strProduseErr.replace("[SMBP.produse_count]",Integer.toString(importResults.errorCount));
        strProduseErr=strProduseErr.replace("!","");
        strProduseErr=strProduseErr.replace("  "," ");

        // Embeds the two phrases into the message template through their placeholders.
        strMesaj=strMesaj.replace("[SMBP.import_mesaj_err]",strMesajErr);
        strMesaj=strMesaj.replace("[SMBP.import_produse_err]",strProduseErr);


        String strImportInfo=SmartBillPos.resourceBundle.getString("SMBP.import_result_info");
        // The added phrase is plural for more than one record, singular for exactly one, and empty
        // for zero; the updated phrase below follows the same rule.
        String strImportInfoAdd=importResults.addedCount>1?SmartBillPos.resourceBundle.getString("SMBP.import_result_info_add_plural"):importResults.addedCount==1?SmartBillPos.resourceBundle.getString("SMBP.import_result_info_add_singular"):"";
        strImportInfoAdd=strImportInfoAdd.replace("!","");
        String strImportInfoModif=importResults.updatedCount>1?SmartBillPos.resourceBundle.getString("SMBP.import_result_info_modif_plural"):importResults.updatedCount==1?SmartBillPos.resourceBundle.getString("SMBP.import_result_info_modif_singular"):"";


        // When both phrases are present, the updated phrase gets the SMBP.si connective appended
        // with spaces around it. Example: updatedCount 1 and addedCount 3 give the singular
        // updated phrase, then the connective, then the plural added phrase.
        if(strImportInfoModif.length()>0&&strImportInfoAdd.length()>0)strImportInfoModif=strImportInfoModif+" "+SmartBillPos.resourceBundle.getString("SMBP.si")+" ";
        strImportInfoModif=strImportInfoModif.replace("[SMBP.updated_records]",Integer.toString(importResults.updatedCount));
        strImportInfoAdd=strImportInfoAdd.replace("[SMBP.inserted_records]",Integer.toString(importResults.addedCount));
        strImportInfo=strImportInfo.replace("[SMBP.import_result_info_modif]",strImportInfoModif);
        strImportInfo=strImportInfo.replace("[SMBP.import_result_info_add]",strImportInfoAdd);

        // Fills any count placeholders that the message template holds directly rather than
        // through the embedded phrases.
        strMesaj=strMesaj.replace("[SMBP.erori_count]",Integer.toString(importResults.errors.size()));
        strMesaj=strMesaj.replace("[SMBP.produse_count]",Integer.toString(importResults.errorCount));

        strImportInfo=strImportInfo+"!";
        messageLabel.setIsMultiline(true);

        // An import with nothing added or updated shows no info sentence, and one with no errors
        // at all shows no error sentence.
        if(importResults.updatedCount==0&&importResults.addedCount==0)strImportInfo="";
        if(importResults.errors.size()==0&&importResults.errorCount==0)strMesaj="";
        // Each sentence is normalised the same way: spaces are trimmed at both ends, every "!" is
        // removed, the text is lowercased, and " !" is appended when the text is not empty.
        strImportInfo=StringUtils.stripStart(strImportInfo," ");
        strImportInfo=StringUtils.stripEnd(strImportInfo," ");
        strImportInfo=strImportInfo.replace("!","");

        strImportInfo=strImportInfo.toLowerCase();
        if(strImportInfo.length()>0)strImportInfo=strImportInfo+" !";

        strMesaj=StringUtils.stripStart(strMesaj," ");
        strMesaj=StringUtils.stripEnd(strMesaj," ");
        strMesaj=strMesaj.replace("!","");
       strMesaj=strMesaj.toLowerCase();
        if(strMesaj.length()>0)strMesaj=strMesaj+" !";

        // Capitalises only the first character after lowercasing, so each sentence begins with a
        // capital letter and the rest is in lower case.
        if(strImportInfo.length()>0) strImportInfo=strImportInfo.substring(0,1).toUpperCase()+strImportInfo.substring(1);
        if(strMesaj.length()>0)strMesaj=strMesaj.substring(0,1).toUpperCase()+strMesaj.substring(1);

         // The line break is added only when both sentences are non-empty. If both are empty, the
         // label text is empty.
         String str=strImportInfo+((strImportInfo.length()>0&&strMesaj.length()>0)?"\r\n":"")+strMesaj;

        str=StringUtils.stripStart(str," ");
        str=StringUtils.stripEnd(str," ");

        messageLabel.setText(str);
          messageLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Mesaj", "color",Color.LIGHT_GRAY));


          // Placed at the cursor plus the left and top padding. The preferred and minimum sizes
          // below keep the unpadded configured size.
          messageLabel.setBounds(nW+nPadMesajLeft,nH+nPadMesajTop,wPanelMesaj-nPadMesajLeft-nPadMesajRight,hPanelMesaj-nPadMesajTop-nPadMesajBottom);
          messageLabel.setPreferredSize(new Dimension(wPanelMesaj,hPanelMesaj));
          messageLabel.setMinimumSize(new Dimension(wPanelMesaj,hPanelMesaj));


          // Moves below the message by its height plus the vertical gap, and indents the header
          // row by internalPad.
          nH=nH+hPanelMesaj+wPadBtn;
          nW=nW+internalPad;

          randLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "fontVAlign","center")
                                        );
          // Header captions fall back to fixed literals when their bundle entries are empty; the
          // three captions below do the same.
          randLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.import_rand").length()>0?SmartBillPos.resourceBundle.getString("SMBP.import_rand"):"Rand");
          randLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Rand", "color",Color.LIGHT_GRAY));

          randLabel.setBounds(nW,nH,wPanelRand,hPanelRand);
          randLabel.setPreferredSize(new Dimension(wPanelRand,hPanelRand));
          randLabel.setMinimumSize(new Dimension(wPanelRand,hPanelRand));



          // Each header label advances nW by its width plus the horizontal gap, matching the three
          // gaps counted in the error-column width.
          nW=nW+wPanelRand+hPadBtn;


          columnLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "fontVAlign","center")
                                        );
          columnLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.import_coloana").length()>0?SmartBillPos.resourceBundle.getString("SMBP.import_coloana"):"Coloana");
          columnLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Coloana", "color",Color.LIGHT_GRAY));

          columnLabel.setBounds(nW,nH,wPanelColoana,hPanelColoana);
          columnLabel.setPreferredSize(new Dimension(wPanelColoana,hPanelColoana));
          columnLabel.setMinimumSize(new Dimension(wPanelColoana,hPanelColoana));

          nW=nW+wPanelColoana+hPadBtn;

          nameLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "fontVAlign","center")
                                        );
          nameLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.import_denumire").length()>0?SmartBillPos.resourceBundle.getString("SMBP.import_denumire"):"Denumire");
          // Only the name header takes the skin's useDot setting.
          nameLabel.setIsDot((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "useDot",false));
          nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Denumire", "color",Color.LIGHT_GRAY));

          nameLabel.setBounds(nW,nH,wPanelDenumire,hPanelDenumire);
          nameLabel.setPreferredSize(new Dimension(wPanelDenumire,hPanelDenumire));
          nameLabel.setMinimumSize(new Dimension(wPanelDenumire,hPanelDenumire));

          nW=nW+wPanelDenumire+hPadBtn;

          errorLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "fontVAlign","center")
                                        );
          errorLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.import_eroare").length()>0?SmartBillPos.resourceBundle.getString("SMBP.import_eroare"):"Eroare");

          errorLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Eroare", "color",Color.LIGHT_GRAY));
          errorLabel.setBounds(nW,nH,wPanelEroare,hPanelEroare);

          errorLabel.setPreferredSize(new Dimension(wPanelEroare,hPanelEroare));
          errorLabel.setMinimumSize(new Dimension(wPanelEroare,hPanelEroare));
          // Resets x to the left padding and moves y below the header row for the separator line.
          nW=internalPad;
          nH=nH+hPanelEroare;


          headerLineLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fonLinielign","center")
                                        );

          int wPanelLinie=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "width","0"),this.getWidth());
          int hPanelLinie=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "height","0"),this.getHeight());


          headerLineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "color",Color.LIGHT_GRAY));
          // The separator is shortened by internalPad on each side so that it lines up with the
          // indented header row.
          wPanelLinie=wPanelLinie-2*internalPad;
          headerLineLabel.setBounds(nW,nH,wPanelLinie,hPanelLinie);
          headerLineLabel.setPreferredSize(new Dimension(wPanelLinie,hPanelLinie));
          headerLineLabel.setMinimumSize(new Dimension(wPanelLinie,hPanelLinie));
          nH=nH+hPanelLinie;



        // articole

        scrollPane =new JScrollPane();

          // The list width is the configured scroll width minus nW on both sides; nW equals
          // internalPad at this point.
          int nWPanelArticoleScroll=TorveNix.getConfiguredSize("dialogImportStep2ArticoleScroll", "width", "0",this.getWidth());
          // Height fills the space left between the cursor and the OK button row. Example: hPanel
          // 600, nH 250, button height 50 and internalPad 10 give 600-250-50-20 = 280.
          int nHPanelArticoleScroll=hPanel-nH-hPanelLeftButtonOK-internalPad*2;

          scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
          scrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());

          // The custom scrollbar UI set here is what setScrollBarVisible casts getUI() back to, so
          // it must stay a SmartBillPosScrollBarUI.
          SmartBillPosScrollBarUI scrollUI= new SmartBillPosScrollBarUI("");

          int nStep=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "step","1"),this.getHeight());
          // One wheel or arrow step scrolls by the skin's step value, resolved against the dialog
          // height and defaulting to "1".
          scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
          scrollPane.getVerticalScrollBar().setUI(scrollUI);
          scrollPane.getVerticalScrollBar().setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk",Color.GRAY));

          nWPanelArticoleScroll=nWPanelArticoleScroll-2*nW;

          scrollPane.setBounds(nW,nH,nWPanelArticoleScroll,nHPanelArticoleScroll);
          scrollPane.setPreferredSize(new Dimension(nWPanelArticoleScroll,nHPanelArticoleScroll));
          scrollPane.setSize(new Dimension(nWPanelArticoleScroll,nHPanelArticoleScroll));
          scrollPane.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleScroll", "color", Color.LIGHT_GRAY));
          scrollPane.setBorder(null);

          // Both the scroll pane and its viewport are transparent, so the main panel's background
          // shows behind the list.
          scrollPane.setOpaque(false);
          scrollPane.getViewport().setOpaque(false);
          scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

          listPanel=new SmartBillPosPanel();
          int nWPanelList=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "width","0"),nWPanelArticoleScroll);
          int nHPanelList=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "height","0"),nHPanelArticoleScroll);


          int nPanelListPadLeft=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "padLeft","0"),nWPanelArticoleScroll);
          int nPanelListPadTop=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "padTop","0"),nHPanelArticoleScroll);
          int nPanelListPadRight=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "padRight","0"),nWPanelArticoleScroll);
          int nPanelListPadBottom=internalPad+TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "padBottom","0"),nHPanelArticoleScroll);

          listPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "rounded",false));

          // The list is shrunk by its paddings on both axes, and the same padded size is set as
          // size, minimum and maximum.
          nWPanelList=nWPanelList-(nPanelListPadLeft+nPanelListPadRight);
          nHPanelList=nHPanelList-(nPanelListPadTop+nPanelListPadBottom);

          listPanel.setBounds(nPanelListPadLeft,nPanelListPadTop,nWPanelList,nHPanelList);
          listPanel.setSize(new Dimension(nWPanelList,nHPanelList));
          listPanel.setMinimumSize(new Dimension(nWPanelList,nHPanelList));
          listPanel.setMaximumSize(new Dimension(nWPanelList,nHPanelList));
          listPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2ArticoleList", "color",Color.LIGHT_GRAY));
          // PAGE_AXIS stacks the record rows vertically in the order loadRecords adds them, which
          // is the sorted error order.
          listPanel.setLayout(new BoxLayout(listPanel,BoxLayout.PAGE_AXIS));

          scrollPane.setViewportView(listPanel);

         // Leaves 2 pixels between the list and the lower separator line.
         nH=nH+nHPanelArticoleScroll+2;


        bottomLineLabel =new SmartBillPosLabel( (Integer) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontSize",10),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontFamily","Arial"),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontBold",false),
                                            (Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontColor",Color.BLACK),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontAutoFit",true),
                                            (Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontAutoSize",false),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fontHAlign","center"),
                                            (String) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "fonLinielign","center")
                                        );

          bottomLineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Linie", "color",Color.LIGHT_GRAY));
          // Reuses the header separator's width and height, so the two lines match.
          bottomLineLabel.setBounds(nW,nH,wPanelLinie,hPanelLinie);
          bottomLineLabel.setPreferredSize(new Dimension(wPanelLinie,hPanelLinie));
          bottomLineLabel.setMinimumSize(new Dimension(wPanelLinie,hPanelLinie));






          int nWPanelNavigator=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "width","0"),this.getWidth());
          int nHPanelNavigator=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "height","0"),this.getHeight());


          int nPanelNavigatorPadLeft=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "padLeft","0"),this.getWidth());
          int nPanelNavigatorPadTop=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "padTop","0"),this.getHeight());
          int nPanelNavigatorPadRight=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "padRight","0"),this.getWidth());
          int nPanelNavigatorPadBottom=TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelNavigator", "padBottom","0"),this.getHeight());
          nWPanelNavigator=nWPanelNavigator-(nPanelNavigatorPadLeft+nPanelNavigatorPadRight);
          nHPanelNavigator=nHPanelNavigator-(nPanelNavigatorPadTop+nPanelNavigatorPadBottom*2);
          nH=this.getHeight()-nHPanelNavigator-wPadBtn;
          nW=this.getWidth()/2-nWPanelNavigator/2;


          // Rows are created here, after the scroll pane has its final size, because loadRecords
          // hands that size to every row.
          loadRecords();

          // Anchors the OK button at the bottom-right corner, inset by internalPad, inside the row
          // reserved when the list height was computed.
          okButton.setBounds(wPanel-wPanelLeftButtonOK-internalPad,hPanel-hPanelLeftButtonOK-internalPad,wPanelLeftButtonOK,hPanelLeftButtonOK);
          okButton.setPreferredSize(new Dimension(wPanelLeftButtonOK,hPanelLeftButtonOK));
          okButton.setMinimumSize(new Dimension(wPanelLeftButtonOK,hPanelLeftButtonOK));
          okButton.setBorder(BorderFactory.createEmptyBorder());
          okButton.applyLabelStyle("IncasareAnuleaza");
          okButton.applySaveStyle();
          okButton.setText(SmartBillPos.resourceBundle.getString("SMBP.import_button_ok"));

          // The OK button only closes the dialog; the dialog itself passes nothing back to its
          // caller.
          okButton.addMouseListener(new MouseAdapter() {
              @Override
              public void mousePressed(MouseEvent e) {
                  SmartBillPosDialogImportStep2.this.dispose();
              }
          });




          // When the skin's testPanel flag is set, the main regions get fixed contrasting colours
          // so their bounds can be seen.
          if(SmartBillPos.propertySkin.testPanel ){
                mainPanel.setBackground(Color.BLACK);
                scrollPane.setBackground(Color.MAGENTA);
                listPanel.setBackground(Color.GREEN);
                randLabel.setBackground(Color.MAGENTA);
                columnLabel.setBackground(Color.GREEN);
                nameLabel.setBackground(Color.MAGENTA);
                errorLabel.setBackground(Color.GREEN);
          }
        


        // Null layouts keep the absolute bounds set above; a layout manager would replace them.
        titlePanel.setLayout(null);

           titlePanel.add(titleLabel);
           titlePanel.add(titleImage);

        // In AWT the child added first sits on top, so where children overlap, the labels added
        // here are drawn over the title panel, the waiting panel and the scroll pane.
        mainPanel.setLayout(null);

        mainPanel.add(messageLabel);
        mainPanel.add(randLabel);
        mainPanel.add(columnLabel);
        mainPanel.add(nameLabel);
        mainPanel.add(errorLabel);
        mainPanel.add(headerLineLabel);
        mainPanel.add(bottomLineLabel);
        
        mainPanel.add(titlePanel);
        mainPanel.add(waitingPanel);
        mainPanel.add(scrollPane);
        mainPanel.add(okButton);

        // Hidden after being added so that it occupies its place in the panel without covering the
        // content.
        waitingPanel.setVisible(false);
        add(mainPanel);

    }






     /**
      * With true, adds a listener that runs on the next scrollbar adjustment only. It shows the
      * arrow buttons only when the list is taller than the scroll pane, moves the bar back to the
      * top, and then removes itself. With false, it hides the scrollbar and both arrow buttons at
      * once.
      */
     public void setScrollBarVisible(boolean bShow){
        if(bShow){
               AdjustmentListener scroller=new AdjustmentListener() {
                   @Override
                   public void adjustmentValueChanged(AdjustmentEvent e) {
                         // The cast relies on the SmartBillPosScrollBarUI installed in
                         // buildLayout.
                         SmartBillPosScrollBarUI scrollUI= (SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI();

                       int H1=scrollPane.getHeight();
                       int H2=listPanel.getHeight();


                       scrollUI.getButtonDecrease().setVisible(H1<H2);
                       scrollUI.getButtonIncrease().setVisible(H1<H2);

                     Adjustable adjustable=e.getAdjustable();
                     adjustable.setValue(0);
                     // Removing itself makes the check run once and not on every later scroll.
                     scrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
                   }
               };

                scrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
          }
        else{
             SmartBillPosScrollBarUI scrollUI= (SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI();
                scrollPane.getVerticalScrollBar().setVisible(false);
                scrollUI.getButtonDecrease().setVisible(false);
                scrollUI.getButtonIncrease().setVisible(false);
          }
    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

      /**
       * Adds one row component per error, in list order, to the vertical list. Each row receives
       * its index, this dialog, the scroll pane size and the shared columnWidths array. An empty
       * errors list adds nothing and leaves the waiting panel untouched.
       */
      public void loadRecords(){
            if(importResults.errors.size()==0) return;
            waitingPanel.setVisible(true);
          // Read once before the loop, so every row gets the same scroll pane size that
          // buildLayout set.
          Dimension sizePanelScroll=scrollPane.getSize();
          for(int i=0; i<importResults.errors.size(); i++){
               SmartBillPosNomenclatoareArticole.ImportResultError imp=importResults.errors.get(i);
              listPanel.add(new SmartBillPosDialogImportStep2Record( i,this,sizePanelScroll,columnWidths,imp.row,imp.column,imp.productName,imp.message));
          }
         waitingPanel.setVisible(false);
    }



}
