/*
 * Shows a modal, borderless dialog over the main frame where the user picks yes or no for the main
 * frame's useCod flag, and saves that choice. The constructor does all the work. It reads every
 * size, colour, font and image from the "dialogNomenclatorOptiuni" and related skin sections. It
 * then places a title strip, a text panel with four resource-bundle messages and a yes/no radio
 * pair, and a bottom button row, each with absolute bounds. The radios start from
 * mainFrame.getUseCod(), and the OK handler writes the selection back to the main frame and to the
 * core_variables table before closing. Callers read the outcome through getAnswer after the dialog
 * closes.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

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

import javax.swing.JDialog;
import javax.swing.JFrame;

import ro.welnobex.db.DBAccess;

/**
 * Widgets are fields so the anonymous listeners made in the constructor can reach them later. The
 * title label and the four text labels are replaced by new instances inside the constructor, so
 * their initial objects are never added to a panel.
 */
public class SmartBillPosDialogNomenclatorOptiuni extends JDialog
{
	/**
	 * Fills the whole dialog and carries the title, text and button panels as absolutely
	 * positioned children.
	 */
	SmartBillPosPanel           mainPanel    = new SmartBillPosPanel();
        
	SmartBillPosPanel           titlePanel   = new SmartBillPosPanel();
	SmartBillPosLabel           titleLabel   = new SmartBillPosLabel();
	SmartBillPosLabelImage      titleImage   = new SmartBillPosLabelImage();	
        SmartBillPosPanel           textPanel  = new SmartBillPosPanel();
        SmartBillPosLabel           textLabel1  = new SmartBillPosLabel();
        SmartBillPosLabel           textLabel2  = new SmartBillPosLabel();
        SmartBillPosLabel           textLabel3  = new SmartBillPosLabel();
        SmartBillPosLabel           textLabel4  = new SmartBillPosLabel();

        /**
         * Left null here and created in the constructor. The yes listener refers to noRadio before
         * noRadio is assigned; this works because a listener first runs on a click, after
         * construction has finished.
         */
        SmartBillPosLabelButton     yesRadio  = null;
        SmartBillPosLabelButton     noRadio  = null;

	SmartBillPosPanel           buttonsPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton     okButton     = new SmartBillPosLabelButton();
	SmartBillPosLabelButton     noButton     = new SmartBillPosLabelButton();
        
        /**
         * Stays 0 until an exit sets it: 1 after OK, -1 after the cancel button or a click on the
         * title image. Escape and the window close both dispose without touching it, so getAnswer
         * then returns 0.
         */
        int 						answer    = 0;
        /**
         * The parent, cast once so the constructor and the OK listener can read and write the
         * useCod flag.
         */
        SmartBillPosMainFrame mainFrame = null;

        
	/**
	 * parent must be a SmartBillPosMainFrame; any other JFrame fails the cast with
	 * ClassCastException. The size lookup tolerates null, but getUseCod and getContentPane are
	 * later called on the parent, so a null parent ends in NullPointerException. strOk and strNo
	 * must not be null because their length() is read. An empty string makes the matching button
	 * take its text from the skin's fontText entry.
	 */
	public SmartBillPosDialogNomenclatorOptiuni(JFrame parent, String strTitle, String strOk, String strNo)
	{
            // Passing true makes the dialog modal, so while it is shown it blocks input to the
            // parent until disposed.
            super(parent, true);
            mainFrame = (SmartBillPosMainFrame)parent;
            /*  Bind Esape  */       
            this.addKeyListener(new KeyAdapter() 
            {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Key events reach this listener only while the dialog itself holds focus.
                    // Escape closes without setting answer.
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        dispose();
                    }
                }
            });

            /* Set Cross Plattform Transparency */
            setUndecorated(true);
            // The window is made non-opaque after its decorations are removed, so only the painted
            // panels, including any rounded corners, are visible.
            AWTUtilities.setWindowOpaque(this, false);
            
            // With no parent the reference size stays 0 by 0, and the dialog width and height
            // lookups below receive that as their base.
            Dimension parentSize = new Dimension(0, 0);
            if (parent != null) {
                parentSize = parent.getSize();
            }
            
            // The title panel's corners are set here from the Left/Top/Right/Botom keys. They are
            // set again after the title label is built, from keys named for each corner.
            mainPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "rounded", false));
            titlePanel.setRoundedCorners((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRounded", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedLeft", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedTop", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedRight", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedBotom", false));

            // Both dialog dimensions come from skin strings, resolved by TorveNix.parseSizeValue
            // against the parent's width and height; "0" is the default handed to getValue.
            int wPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "width", "0"), parentSize.width);
            int hPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "height", "0"), parentSize.height);
            // Centres the dialog in the parent's coordinates. A 1024 by 768 parent and a 400 by
            // 300 dialog give x = 512 - 200 = 312 and y = 384 - 150 = 234; positionDialog at the
            // end receives these bounds again.
            setBounds((parentSize.width/2)-(wPanel/2),
                      (parentSize.height/2)-(hPanel/2),
                      wPanel, hPanel);
            setPreferredSize(new Dimension(wPanel, hPanel));
            setMinimumSize(new Dimension(wPanel, hPanel));
            
            // The title image size is resolved against the screen size, not the dialog size.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            
            // Button width and height come from skin getters shared by all label buttons. The OK
            // and cancel buttons use both; the radios use only the height.
            int wBtn = SmartBillPos.propertySkin.getwLabelButon();
            int hBtn = SmartBillPos.propertySkin.gethLabelButon();
            SmartBillPos.propertySkin.gethPadLabelButon();
            int vPadBtn = SmartBillPos.propertySkin.getvPadLabelButon();
            
            // Margin used between the dialog edge and the title image, the text panel and the
            // button row.
            int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

            //Panel principal
            mainPanel.setBounds(0, 0, wPanel, hPanel);
            mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
            mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
            // Light grey is the fallback background when the skin section has no color entry.
            mainPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "color", Color.LIGHT_GRAY));


            int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
            int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

            // The text panel loses one internalPad from its resolved width, matching its single
            // left inset. The button row loses two because it is inset on both sides.
            int wPanelText = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextWidth", "0"), wPanel)-internalPad;
            int hPanelText = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextHeight", "0"), hPanel);

            int wPanelBtns = wPanel-(internalPad*2);
            // The button row is one button tall plus the vertical button pad; hBtn 50 and vPadBtn
            // 10 give 60.
            int hPanelBtns = hBtn+vPadBtn;

            //panel titlu
            titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
            titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
            titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));

            // Falls back through three keys in order: panelTitleColorNormal, then panelTitleColor
            // in this section, then panelTitleColor in the dialogInfo section. The test compares
            // identity with Color.LIGHT_GRAY, the very default passed to getValue. A skin colour
            // equal to light grey but held in a separate object is therefore kept.
            Color color = (Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleColorNormal", Color.LIGHT_GRAY);
            if (color == null || color == Color.LIGHT_GRAY) {
                color = (Color) SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleColor", Color.LIGHT_GRAY);
            }
            if (color == null || color == Color.LIGHT_GRAY) {
                color = (Color) SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColor", Color.LIGHT_GRAY);
            }
            titlePanel.setBackground(color);

            titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRounded", false));
            
            // The label's width and height resolve against the title strip's size.
            int wPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelWidth", "0"), wPanelTitle);
            int hPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelHeight", "0"), hPanelTitle);
            
            int wPanelTitleImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageWidth", "0"), screenSize.width);
            int hPanelTitleImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageHeight", "0"), screenSize.height);
            String HAlign = (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageHAlign", "0");
            String VAlign = (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageVAlign", "0");
            
            // Builds a new label in place of the field's initial one, giving font size, family,
            // weight, colour, fit and alignment through this constructor.
            titleLabel = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontSize", 10),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontFamily", "Arial"),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontBold", false),
                                                 (Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontColor", Color.BLACK),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontAutoFit", true),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontAutoSize", false),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontHAlign", "center"),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontVAlign", "center"));
            // Transparency, multiline mode and background for the title label come from their own
            // skin keys, each defaulting to off or light grey.
            titleLabel.setIsTransparent((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelTransparent", false));
            titleLabel.setText(strTitle);
            titlePanel.setRoundedCorners((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRounded", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedLeftTop", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedRightTop", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedLeftBottom", false),
                                         (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleRoundedRightBotom", false));
            titleLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelFontMultiline", false));
            titleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleLabelColor", Color.LIGHT_GRAY));
            // Shifts the label left by half the image width so that label and image together sit
            // centred in the strip. A 400-wide strip, a 200-wide label and a 40-wide image give x
            // = 200 - 100 - 20 = 80.
            titleLabel.setBounds(((wPanelTitle/2)-(wPanelTitleLabel/2)-(wPanelTitleImage/2)),
            				  ((hPanelTitle/2)-(hPanelTitleLabel/2)),
            				  wPanelTitleLabel, hPanelTitleLabel);
            
            titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
            titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
            
            // With this flag on, the block below forces the title image to a square.
            titleImage.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageConstraints", false));
            
            // Image pads resolve against the title strip: the horizontal pad against its width,
            // the vertical pad against its height.
            int hPanelTitleImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImagePadH", "0"), wPanelTitle);
            int vPanelTitleImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImagePadV", "0"), hPanelTitle);
            // The image becomes a square of its smaller side. Width 60 and height 40 with no pads
            // make the width 40; when the width is not larger, the height takes the width. The
            // comparison uses padded sizes, but the assignment copies the unpadded value.
            if (titleImage.getImageSizeConstraints())
            {
            	if (wPanelTitleImage-(hPanelTitleImagePad*2) > hPanelTitleImage-(vPanelTitleImagePad*2))
            	{
            		wPanelTitleImage = hPanelTitleImage;
            	}            
            	else
            	{
            		hPanelTitleImage = wPanelTitleImage;
            	}
            }
            
            // Clicking the title image acts as a cancel: answer becomes -1 and nothing is saved.
            titleImage.addMouseListener(new java.awt.event.MouseAdapter() 
            {
            	@Override
                public void mousePressed(MouseEvent e) 
                {
                    answer = -1;
            	    dispose();					    
		}		
            });
            
            int x = 0;
            int y = 0;
            if (HAlign.compareTo("left") == 0)
            {
            	if (VAlign.compareTo("top") == 0)
            	{
            		x = wPanelTitleLabel+hPanelTitleImagePad;
            		y = vPanelTitleImagePad;
            	} else
            	if (VAlign.compareTo("center") == 0)
            	{
            		x = wPanelTitleLabel;
            		y = (hPanelTitle/2)-(hPanelTitleImage/2);            		
            	} else
            	if (VAlign.compareTo("bottom") == 0)
            	{
            		x = wPanelTitleLabel-hPanelTitleImagePad;
            		y = hPanelTitle-hPanelTitleImage;
            	}
            } else
            if (HAlign.compareTo("center") == 0)
            {
            	if (VAlign.compareTo("top") == 0)
            	{
            		x = (wPanelTitle/2)-(wPanelTitleLabel/2)-(wPanelTitleImage/2) + wPanelTitleLabel;
            		y = vPanelTitleImagePad;
            	} else
            	if (VAlign.compareTo("center") == 0)
            	{
            		x = (wPanelTitle/2)-(wPanelTitleLabel/2)-(wPanelTitleImage/2) + wPanelTitleLabel;
            		y = (hPanelTitle/2)-(hPanelTitleImage/2);            		
            	} else
            	if (VAlign.compareTo("bottom") == 0)
            	{
            		x = (wPanelTitle/2)-(wPanelTitleLabel/2)-(wPanelTitleImage/2) + wPanelTitleLabel;
            		y = hPanelTitle-hPanelTitleImage-vPanelTitleImagePad;
            	}
            } else
            if (HAlign.compareTo("right") == 0)
            {
            	if (VAlign.compareTo("top") == 0)
            	{
            		x = wPanelTitle-wPanelTitleImage;
            		y = vPanelTitleImagePad;
            	} else
            	if (VAlign.compareTo("center") == 0)
            	{
            		x = wPanelTitle-wPanelTitleImage;
            		y = (hPanelTitle/2)-(hPanelTitleImage/2);            		
            	} else
            	if (VAlign.compareTo("bottom") == 0)
            	{
            		x = wPanelTitle-wPanelTitleImage-hPanelTitleImagePad;
            		y = hPanelTitle-hPanelTitleImage-vPanelTitleImagePad;
            	}            	
            }

            // The drawn image size is the resolved size less the pad on both sides; 40 with a pad
            // of 4 gives 32.
            int wx = wPanelTitleImage-(hPanelTitleImagePad*2);
            int hx = hPanelTitleImage-(vPanelTitleImagePad*2);
            
            // Places the image in the strip's top-right corner, inset by internalPad. A 400-wide
            // strip, wx 32 and internalPad 10 put it at x = 358, y = 10.
            titleImage.setBounds(wPanelTitle-wx-internalPad, internalPad, wx, hx);

            titleImage.setPreferredSize(new Dimension(wx, hx));
            titleImage.setMinimumSize(new Dimension(wx, hx));
            titleImage.loadImage((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTitleImageFile", ""));

            
            /* --- panel text --- */
            textPanel.setBounds(internalPad, hPanelTitle+internalPad, wPanelText, hPanelText);
            // The bounds just set put the text panel one internalPad below the title strip and one
            // internalPad from the left edge.
            textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
            textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
            textPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextColor", Color.LIGHT_GRAY));
            textPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextRounded", false));
            
            // nH is the running y offset inside the text panel. Each label is placed at the
            // current nH and then adds its own height, so the four labels stack with no gap and
            // the radio row lands below the last one.
            int nH = 0;
            int wPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1Width", "0"), wPanelText);
            int hPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1Height", "0"), hPanelText);
            
            // Each label reads its own pads. The horizontal pad is both its x offset and the
            // amount cut from its width, while the vertical pad is cut from its height only. Width
            // 300, height 40 and pads 10 and 5 give x 10, width 290 and height 35.
            int wPadPanelTextLabelW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1PadH", "0"), wPanelText);
            int hPadPanelTextLabelH= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1PadV", "0"), hPanelText);
            
            textLabel1 = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontSize", 10),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontFamily", "Arial"),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontBold", false),
                                                 (Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontColor", Color.BLACK),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontAutoFit", true),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontAutoSize", false),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontHAlign", "center"),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontVAlign", "center"));
            // ResourceBundle.getString throws MissingResourceException for an absent key, so each
            // of the four message keys must exist.
            String strMsg1 = SmartBillPos.resourceBundle.getString("SMBP.optiuni_descriere_nomenclator_1"); 
            textLabel1.setText(strMsg1);
            textLabel1.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1FontMultiline", false));
            textLabel1.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel1Color", Color.LIGHT_GRAY));
            textLabel1.setBounds(wPadPanelTextLabelW, 0, wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH);
            textLabel1.setPreferredSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            textLabel1.setMinimumSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            // If all four labels are 35 tall after padding, they sit at y 0, 35, 70 and 105, and
            // nH ends at 140 for the radio row.
            nH += hPanelTextLabel-hPadPanelTextLabelH;

            // Labels 2 to 4 repeat the same read, build and place sequence, overwriting the shared
            // width, height and pad variables each time.
            wPadPanelTextLabelW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2PadH", "0"), wPanelText);
            hPadPanelTextLabelH= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2PadV", "0"), hPanelText);
            
            wPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2Width", "0"), wPanelText);
            hPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2Height", "0"), hPanelText);
            
            textLabel2 = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontSize", 10),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontFamily", "Arial"),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontBold", false),
                                                 (Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontColor", Color.BLACK),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontAutoFit", true),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontAutoSize", false),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontHAlign", "center"),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontVAlign", "center"));
            String strMsg2 = SmartBillPos.resourceBundle.getString("SMBP.optiuni_descriere_nomenclator_2"); 
            textLabel2.setText(strMsg2);
            textLabel2.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2FontMultiline", false));
            textLabel2.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel2Color", Color.LIGHT_GRAY));
            textLabel2.setBounds(wPadPanelTextLabelW, nH, wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH);
            textLabel2.setPreferredSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            textLabel2.setMinimumSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            nH += hPanelTextLabel-hPadPanelTextLabelH;

            wPadPanelTextLabelW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3PadH", "0"), wPanelText);
            hPadPanelTextLabelH= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3PadV", "0"), hPanelText);
            
            wPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3Width", "0"), wPanelText);
            hPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3Height", "0"), hPanelText);
            
            textLabel3 = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontSize", 10),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontFamily", "Arial"),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontBold", false),
                                                 (Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontColor", Color.BLACK),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontAutoFit", true),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontAutoSize", false),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontHAlign", "center"),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontVAlign", "center"));
            String strMsg3 = SmartBillPos.resourceBundle.getString("SMBP.optiuni_descriere_nomenclator_3");
            textLabel3.setText(strMsg3);
            textLabel3.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3FontMultiline", false));
            textLabel3.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel3Color", Color.LIGHT_GRAY));
            textLabel3.setBounds(wPadPanelTextLabelW, nH, wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH);
            textLabel3.setPreferredSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            textLabel3.setMinimumSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            nH += hPanelTextLabel-hPadPanelTextLabelH;
            

            wPadPanelTextLabelW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4PadH", "0"), wPanelText);
            hPadPanelTextLabelH= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4PadV", "0"), hPanelText);
            
            wPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4Width", "0"), wPanelText);
            hPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4Height", "0"), hPanelText);
            
            textLabel4 = new SmartBillPosLabel((int)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontSize", 10),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontFamily", "Arial"),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontBold", false),
                                                 (Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontColor", Color.BLACK),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontAutoFit", true),
                                                 (Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontAutoSize", false),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontHAlign", "center"),
                                                 (String)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontVAlign", "center"));
            String strMsg4 = SmartBillPos.resourceBundle.getString("SMBP.optiuni_descriere_nomenclator_4");
            textLabel4.setText(strMsg4);
            textLabel4.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4FontMultiline", false));
            textLabel4.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelTextLabel4Color", Color.LIGHT_GRAY));
            textLabel4.setBounds(wPadPanelTextLabelW, nH, wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH);
            textLabel4.setPreferredSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            textLabel4.setMinimumSize(new Dimension(wPanelTextLabel-wPadPanelTextLabelW, hPanelTextLabel-hPadPanelTextLabelH));
            nH += hPanelTextLabel-hPadPanelTextLabelH;

            // Both radios take their look from the "Radio" label style and the labelButtonRadio
            // skin section.
            yesRadio = new SmartBillPosLabelButton();	//da
            yesRadio.applyLabelStyle("Radio");	
            // Radio image sizes resolve against a square of the button height. The radio itself is
            // one and a half button heights wide: hBtn 50 gives a 75 by 50 radio, and integer
            // division makes hBtn 45 give 67.
            int nWLabelButton = hBtn;
            int nWLabelRadioButton = hBtn + hBtn/2;
            int nHLabelButton = hBtn;
            int nWLabelButtonImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), nWLabelButton);
            int nHLabelButtonImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButton);
            yesRadio.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                                    nWLabelButtonImg, nHLabelButtonImg,
                                    (int)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0));
            yesRadio.loadImageSet((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""), 
                                 (String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                                 (String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", "")
            );
  		  
            // An empty resource string falls back to "DA "; a missing key still throws from
            // getString.
            yesRadio.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_da") : "DA ");

            // x is label 4's horizontal pad, the value left in wPadPanelTextLabelW, and y is the
            // nH total below the four labels.
            yesRadio.setBounds(wPadPanelTextLabelW, nH, nWLabelRadioButton, nHLabelButton);
            yesRadio.setPreferredSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            yesRadio.setMinimumSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            yesRadio.setMaximumSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            yesRadio.setTransparent((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", false));
            // The radios stay exclusive only because each listener selects its own radio and
            // clears the other.
            yesRadio.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    yesRadio.setIsSelected(true);
                    noRadio.setIsSelected(false);
                }
            });			  
  		  

            // Holds the same dialog pad as internalPad, read again from the skin.
            int nPadH = SmartBillPos.propertySkin.getDialogInternalPad();

            // x of the no radio is three pads plus one button height; pad 10 and hBtn 50 give 80,
            // just past a 75-wide yes radio that starts at a label pad of 5.
            int nW = nPadH*3 + nWLabelButton;
            
            noRadio = new SmartBillPosLabelButton();	//nu
            noRadio.applyLabelStyle("Radio");	

            //Se bifeaza cel selectat
           if(mainFrame.getUseCod()){
                // Exactly one radio starts selected, matching the main frame's current flag: true
                // selects yes, false selects no.
                yesRadio.setIsSelected(true);
            }else{
                noRadio.setIsSelected(true);
            }
            // Repeats the yes radio's size lookups with the same skin keys, so both radios get
            // identical image sizes and files.
            nWLabelButton = hBtn;
            nHLabelButton = hBtn;
            nWLabelButtonImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageWidth", "0"), hBtn);
            nHLabelButtonImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageHeight", "0"), nHLabelButton);
            noRadio.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFile", ""),
                                    nWLabelButtonImg, nHLabelButtonImg,
                                    (int)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imagePad", 0));
            noRadio.loadImageSet((String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileNormal", ""), 
                                 (String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileSelected", ""),
                                 (String)SmartBillPos.propertySkin.getValue("labelButtonRadio", "imageFileDisabled", ""));

            noRadio.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_date_firma_radio_nu") : "NU ");
            // Shares the yes radio's row at nH and its width nWLabelRadioButton.
            noRadio.setBounds(nW, nH, nWLabelRadioButton, nHLabelButton);
            noRadio.setPreferredSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            noRadio.setMinimumSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            noRadio.setMaximumSize(new Dimension(nWLabelRadioButton, nHLabelButton));
            noRadio.setTransparent((Boolean)SmartBillPos.propertySkin.getValue("labelButtonRadio", "transparent", false));
            // Mirror of the yes listener: selects no and clears yes.
            noRadio.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    yesRadio.setIsSelected(false);
                    noRadio.setIsSelected(true);
                }
            });						  					  
			  		  
            // Anchors the button row at the bottom: y = hPanel - hPanelBtns - internalPad, so 300
            // - 60 - 10 = 230.
            buttonsPanel.setBounds(internalPad, hPanel-hPanelBtns-internalPad, wPanelBtns, hPanelBtns);
            buttonsPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
            buttonsPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
            buttonsPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelBtnsColor", Color.LIGHT_GRAY));
            buttonsPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogNomenclatorOptiuni", "panelBtnsRounded", false));
            
            noButton.applyCancelStyleDefault();
            // A caller-supplied label wins; an empty one takes the text from the
            // labelButtonDialogNomenclatorOptiuniNO skin entry.
            if (strNo.length() > 0)
            {
                noButton.setText(strNo);
            } else {
              noButton.setText((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "fontText", ""));  
            }

            // Image sizes for the cancel button resolve against the full button size taken from
            // the shared button getters.
            int nWLabelButtonNo = wBtn;
            int nHLabelButtonNo = hBtn;
            int nWLabelButtonNoImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageWidth", "0"), nWLabelButtonNo);
            int nHLabelButtonNoImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageHeight", "0"), nHLabelButtonNo);
            noButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageFile", ""), nWLabelButtonNoImg, nHLabelButtonNoImg, (int)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imagePadding", 0));
            noButton.loadImageSet((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageFileNormal", ""), 
            		                (String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageFileSelected", ""),
            		                (String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniNO", "imageFileDisabled", "")
            );
            // Cancel sits at the left edge of the row and OK at the right edge, x = wPanelBtns -
            // wBtn; a 380-wide row with 120-wide buttons puts OK at 260.
            noButton.setBounds(0, 0, nWLabelButtonNo, nHLabelButtonNo);
            noButton.setPreferredSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
            noButton.setMinimumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
            noButton.setMaximumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
            // Cancel discards the radio choice: answer becomes -1, and neither the main frame nor
            // the database is touched.
            noButton.addMouseListener(new java.awt.event.MouseAdapter() 
            {
                @Override
                public void mousePressed(MouseEvent e) 
                {
                    answer = -1;
                	dispose();
		}
            });
            
            okButton.applySaveStyle();
            // As with cancel, an empty strOk takes its text from the
            // labelButtonDialogNomenclatorOptiuniOK skin entry.
            if (strOk.length() > 0)
            {
                okButton.setText(strOk);
            } else {
              okButton.setText((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "fontText", ""));
            }

            int nWLabelButtonOk = wBtn;
            int nHLabelButtonOk = hBtn;
            int nWLabelButtonOkImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageWidth", "0"), nWLabelButtonOk);
            int nHLabelButtonOkImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageHeight", "0"), nHLabelButtonOk);
            okButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageFile", ""), nWLabelButtonOkImg, nHLabelButtonOkImg, (int)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imagePadding", 0));
            okButton.loadImageSet((String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageFileNormal", ""), 
		     		              (String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageFileSelected", ""),
		     		              (String)SmartBillPos.propertySkin.getValue("labelButtonDialogNomenclatorOptiuniOK", "imageFileDisabled", "")
            );
            okButton.setBounds(wPanelBtns-nWLabelButtonOk, 0, nWLabelButtonOk, nHLabelButtonOk);
            okButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
            okButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
            okButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
            okButton.addMouseListener(new java.awt.event.MouseAdapter() 
            {				
               @Override
               public void mousePressed(MouseEvent e) 
               {
                    // strVal can only be the literal "1" for yes or "0" for no. It is spliced into
                    // the UPDATE text for the core_variables row whose type is useCod.
                    String strVal = yesRadio.getIsSelected() ? "1" : "0";
                    // The main frame flag is updated before the database write, so it holds the
                    // new value even if the write fails.
                    mainFrame.setUseCod(yesRadio.getIsSelected());
                    try {
                        DBAccess.executeUpdate("UPDATE core_variables SET val =   '" + strVal + "' WHERE type = 'useCod'", new Object[] {}, "__application__", DBAccess.getFirmakey());
                    } catch (Exception ex) {
                        // A failed update is only printed. The listener still sets answer to 1 and
                        // closes, so the caller sees 1 whether or not the row changed.
                        ex.printStackTrace();
                        int x = 0;
                        x++;
                    }
                    answer = 1;
                    dispose();
               }
            });
            

            // With null layouts, the setBounds calls above fix every child's position and size; a
            // layout manager would recompute them.
            titlePanel.setLayout(null);
            titlePanel.add(titleLabel);
            titlePanel.add(titleImage);
 
            textPanel.setLayout(null);
            textPanel.add(textLabel1);
            textPanel.add(textLabel2);
            textPanel.add(textLabel3);
            textPanel.add(textLabel4);
            textPanel.add(yesRadio);
            textPanel.add(noRadio);

            // When the skin's testPanel flag is on, fixed colours replace the backgrounds of the
            // text panel, the first and third labels and the dialog. This must follow the skin
            // colouring so that it overrides it.
            if (SmartBillPos.propertySkin.testPanel)
            {
	            textPanel.setBackground(Color.BLACK);
		        textLabel1.setBackground(Color.GREEN);
		        textLabel3.setBackground(Color.ORANGE);                
                setBackground(Color.YELLOW);
            }
            
            buttonsPanel.setLayout(null);
            buttonsPanel.add(okButton);
            buttonsPanel.add(noButton);
            
            // mainPanel holds the title, text and button panels and is the only component added to
            // the dialog itself.
            mainPanel.setLayout(null);
            mainPanel.add(titlePanel);
            mainPanel.add(textPanel);
            mainPanel.add(buttonsPanel);

            add(mainPanel);            
            // Closing through the window system disposes the dialog and leaves answer at 0, as
            // Escape does.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            /* Set Location */
            Rectangle rct = getBounds();
            // Re-centres the dialog on the parent's content pane using the bounds computed at the
            // start. The dialog style is applied next, and then it fades in for a skin-defined
            // duration that defaults to 0.
            SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
            
            /* Set Cross Plattform Transparency */
            SmartBillPosDialogUtils.applyDialogStyle(this, true);

            /* Fade in */
            SmartBillPosDialogUtils.fadeIn(this, (int)SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));            
	}

	/**
	 * Returns 1 after OK, -1 after cancel or a title-image click, and 0 after Escape, a window
	 * close or before any exit. Because the dialog is modal, callers read this once it has closed.
	 */
	public int getAnswer()
	{
            return answer;
	}	
}
