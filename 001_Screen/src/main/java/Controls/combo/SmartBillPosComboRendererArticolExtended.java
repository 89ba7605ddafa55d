/*
 * Draws each article entry of a combo popup as one reused panel holding a skin image and three
 * skin-styled labels: code, name and formatted price. getListCellRendererComponent passes every
 * request to renderItem. renderItem takes the article from the owning combo by index, sizes and
 * clears the panel, then rebuilds the image and labels from skin properties in the
 * panelKeyboardEanComboTextCod group. Under a null layout, the image box sits at the top-left with
 * the code below it, and the name and price are stacked in a column to its right. The same panel
 * instance is returned for every row, so all its content is recreated on each call.
 */
package Controls.combo;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Core.ArticolCombo;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Acts both as the renderer and as the component it returns, so the list paints this one panel
 * again at each row's position.
 */
public class SmartBillPosComboRendererArticolExtended extends SmartBillPosPanel implements ListCellRenderer {
	
	private SmartBillPosPanel cellPanel = new SmartBillPosPanel();
	/**
	 * Like the three labels below it, replaced by a new instance on every renderItem call.
	 */
	private SmartBillPosLabelImage imageLabel =  new SmartBillPosLabelImage();
	private SmartBillPosLabel codeLabel =  new SmartBillPosLabel();
    private SmartBillPosLabel descriptionLabel =  new SmartBillPosLabel();
	private SmartBillPosLabel priceLabel =  new SmartBillPosLabel();
	
    private static final long serialVersionUID = 1329194194512577549L;
	
	
	/**
	 * Owning combo: it supplies the article by index, the optional fixed item size and the popup
	 * colours. It must be set before the first render, because every render dereferences it.
	 */
	private SmartBillPosComboText comboText = null;
	
	/**
	 * Set from isSelected on each render, so it reflects only the row drawn last.
	 */
	boolean selected = false;
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	public SmartBillPosComboRendererArticolExtended(SmartBillPosComboText parent) {
		this.comboText = parent;
	}

	/**
	 * value and cellHasFocus are never read; the article comes from the combo's item list by
	 * index. Returns this panel with all its children replaced.
	 */
	public SmartBillPosPanel renderItem(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		
			// The cast requires every combo item to be an ArticolCombo; any other type throws
			// ClassCastException here.
			ArticolCombo art = (ArticolCombo) comboText.getItemAt(index);
		
		    int wPanelItem = this.getWidth();
		    int hPanelItem = this.getHeight();	
			
			// Both dimensions must be positive for the combo's item size to replace the panel's
			// current size as the base for the size parsing below.
			if ((comboText.getListItemW()>0)&&(comboText.getListItemH()>0)) {
				this.setPreferredSize(new Dimension(comboText.getListItemW(), comboText.getListItemH()));
				wPanelItem = comboText.getListItemW();
				hPanelItem = comboText.getListItemH();	
			}
						
			// Null layout places each child exactly at its bounds. removeAll is required because
			// the panel is reused; without it, children from earlier rows would accumulate.
			this.setRounded(false);
			this.setLayout(null);
			this.removeAll();
				
				/** Label Image */
				imageLabel = new SmartBillPosLabelImage();
				
				//Calcul dimension
				int nWLabelImageItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedImgW",
						// default
						"0"
				), wPanelItem);
				
				// The image box dimensions are parsed against the panel width and height. This
				// box, not the final image size, also positions the other labels.
				int nHLabelImageItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedImgH",
						// default
						"0"
				), hPanelItem);
				
				// The flag must be stored on the label before the check below, which reads it back
				// through getImageSizeConstraints.
				imageLabel.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedImgConstraints",
						// default
						false
				));			
				
				// Keeps the full box size, because the squaring below may shrink one side while
				// the centring and the label offsets still need the original box.
				int nWLabelImageItemOrg = nWLabelImageItem;
				int nHLabelImageItemOrg = nHLabelImageItem;
				
				//Faces the calculation of keeping the image sizes
				//Will keep the minimum size between width and high
				if (imageLabel.getImageSizeConstraints()) {
					// Squares the image to the smaller side: a box of 80 by 60 becomes 60 by 60.
					// When both sides are equal, the else branch leaves them unchanged.
					if (nWLabelImageItem>nHLabelImageItem) {
						nWLabelImageItem = nHLabelImageItem;				
					}
					else {
						nHLabelImageItem = nWLabelImageItem;
					}
				}			
				
				// The image path is one skin value shared by every row; it does not depend on the
				// article.
				imageLabel.loadImage((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedImg",
						// default
						""
				));
				
				// Centres the image in the original box using integer halves. A box of 80 by 60
				// with a 60 by 60 image gives x = 40 - 30 = 10 and y = 30 - 30 = 0. With odd sizes
				// each half rounds down, so the image can land a pixel off centre.
				imageLabel.setBounds( nWLabelImageItemOrg / 2 -  nWLabelImageItem / 2 ,  
						nHLabelImageItemOrg / 2 -  nHLabelImageItem / 2 ,
						nWLabelImageItem, 
						nHLabelImageItem);  
				imageLabel.setPreferredSize(new Dimension(
						nWLabelImageItem, 
						nHLabelImageItem));
				imageLabel.setMinimumSize(new Dimension(
						nWLabelImageItem, 
						nHLabelImageItem));
				
				
				//Creates the code label here
				codeLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextCodFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextCodFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextCodFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextCodFontVAlign",
							"center"
						)																														
				);					
	    	    
				
				//Calcul dimensiuni label
				int nWLabelCodItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodW",
						// default
						"0"
				), wPanelItem);
				
				// Like the image box, the code label dimensions are parsed against the panel
				// dimensions, not against the space left under the image.
				int nHLabelCodItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Background of the code label
				codeLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
								(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextCodColor",
										// default
										Color.LIGHT_GRAY
								)
				);
		    	
		    	// The code sits at the left edge at y equal to the original box height, not the
		    	// squared image height, so turning constraints on never moves it.
		    	codeLabel.setText(art.cod);
		    	codeLabel.setBounds(0, nHLabelImageItemOrg,
		    			nWLabelCodItem,
		    			nHLabelCodItem
		    	);  
		    	codeLabel.setPreferredSize(new Dimension(nWLabelCodItem,
		    			nHLabelCodItem));
		    	codeLabel.setMinimumSize(new Dimension(nWLabelCodItem,
		    			nHLabelCodItem));
		    	
		    	
		    	//Creates the denumire label here
				descriptionLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextDenumireFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextDenumireFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextDenumireFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextDenumireFontVAlign",
							"center"
						)																														
				);					
	    	    
				
				//Calcul dimensiuni denumire label
				int nWLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireW",
						// default
						"0"
				), wPanelItem);
				
				int nHLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Background of the denumire label
				descriptionLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
							(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireColor",
									// default
									Color.LIGHT_GRAY
						)
				);
				// Only the name and price labels read a multiline flag; the code label keeps
				// whatever its constructor sets.
				descriptionLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextDenumireMultiline",
						// Default
						false
				));
		    	descriptionLabel.setText(art.denumire);
		    	// The name starts at the top, right of the image box; a box 80 wide puts it at x =
		    	// 80, whatever the squared image width.
		    	descriptionLabel.setBounds(nWLabelImageItemOrg, 0,
		    			nWLabelDenumireItem,
		    			nHLabelDenumireItem
		    	);  
		    	descriptionLabel.setPreferredSize(new Dimension(nWLabelDenumireItem,
		    			nHLabelDenumireItem));
		    	descriptionLabel.setMinimumSize(new Dimension(nWLabelDenumireItem,
		    			nHLabelDenumireItem));	
		    	
		    	
		    	//Creates the price label here
				priceLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextPretFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextPretFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextPretFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolExtendedTextPretFontVAlign",
							"center"
						)																														
				);										

				//Calcul dimensiuni pret label
				int nWLabelPretItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretW",
						// default
						"0"
				), wPanelItem);
				
				// Price dimensions are parsed the same way; the price height does not affect the
				// position of any other label.
				int nHLabelPretItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Create the priceLabel
				priceLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
							(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretColor",
									// default
									Color.LIGHT_GRAY
						)
				);
				priceLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolExtendedTextPretMultiline",
						// Default
						false
				));
		    	// The price text format is set by formatDecimal, not by the skin.
		    	priceLabel.setText(TorveNix.formatDecimal(art.pret));
		    	// The price shares the name's x and starts at y equal to the name height, so a
		    	// name height of 30 puts the price at y = 30, and a taller name pushes the price
		    	// down.
		    	priceLabel.setBounds(nWLabelImageItemOrg, 
		    			nHLabelDenumireItem,
		    			nWLabelPretItem,
		    			nHLabelPretItem
		    	);  
		    	priceLabel.setPreferredSize(new Dimension(nWLabelPretItem,
		    			nHLabelPretItem));
		    	priceLabel.setMinimumSize(new Dimension(nWLabelPretItem,
		    			nHLabelPretItem));			    			
		    	
		    	
		    	// Besides the label backgrounds chosen above, selection sets the panel background
		    	// and cursor, so any change to the selection colours has to be made in both
		    	// places.
		    	if (isSelected) {
		    		selected = true;
		    		this.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
		    		this.setBackground(comboText.getColorPopupSelected());
		    	}
		    	else {
		    		selected = false;
		    		this.setCursor(Cursor.getDefaultCursor());
		    		this.setBackground(comboText.getColorPopupNormal());
		    	}		    			    	
				
		    			    	
		    	// Where bounds overlap, Swing paints the lowest index on top, so the image covers
		    	// any label that reaches into its box.
		    	this.add(imageLabel);
		    	this.add(codeLabel);
		    	this.add(descriptionLabel);
		    	this.add(priceLabel);
		    	
									
				// Returning the shared panel means the list must finish painting it before asking
				// for the next row.
				return this;
		
	}

		/**
		 * 
		 * Renders the list cell for an article item with image.
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus
		) {								
			// Passes every argument through unchanged; renderItem builds the whole cell.
			return renderItem(list, value, index, isSelected, cellHasFocus);
		}
			
		};
