/*
 * Draws each article entry of a combo popup as one reused panel that holds three skin-styled
 * labels: the article code, its formatted price and its name. getListCellRendererComponent passes
 * every request to renderItem. renderItem takes the article from the owning combo by index, sizes
 * and clears the panel, then builds fresh labels whose font, colour, size and alignment come from
 * skin properties in the panelKeyboardEanComboTextCod group. The labels are placed by absolute
 * bounds: the code at the top-left, the price under the code, and the name to the right of the
 * code. The same panel instance is returned for every row, so all its content is rebuilt on each
 * call.
 */
package Controls.combo;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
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
public class SmartBillPosComboRendererArticol extends SmartBillPosPanel implements ListCellRenderer {
	
	private SmartBillPosPanel cellPanel = new SmartBillPosPanel();
	
	/**
	 * Replaced by new instances on every renderItem call, so text or styling set on these fields
	 * outside renderItem does not survive the next render.
	 */
	private SmartBillPosLabel codeLabel =  new SmartBillPosLabel();
	private SmartBillPosLabel priceLabel =  new SmartBillPosLabel();
    private SmartBillPosLabel descriptionLabel =  new SmartBillPosLabel();
    
    private static final long serialVersionUID = 1329194194512577549L;
	
	
	/**
	 * Owning combo: it supplies the article by index, the optional fixed item size and the
	 * selected and normal popup colours. It must be set before the first render, because every
	 * render dereferences it.
	 */
	private SmartBillPosComboText comboText = null;
	
	/**
	 * Set from isSelected on each render, so it reflects only the row drawn last.
	 */
	boolean selected = false;
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	public SmartBillPosComboRendererArticol(SmartBillPosComboText parent) {
		this.comboText = parent;
	}

	/**
	 * value and cellHasFocus are never read, so the article shown depends on the combo's own item
	 * list and not on the object the list passes in. Returns this panel with all its children
	 * replaced.
	 */
	public SmartBillPosPanel renderItem(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		
			// The cast requires every combo item to be an ArticolCombo; any other type throws
			// ClassCastException here.
			ArticolCombo art = (ArticolCombo) comboText.getItemAt(index);
		
		    // The panel's current size is the base passed to the size parsing below unless the
		    // combo sets its own item size.
		    int wPanelItem = this.getWidth();
		    int hPanelItem = this.getHeight();	
			
			// Both dimensions must be positive for the combo's item size to apply; for example 300
			// by 0 keeps the current size and leaves the preferred size unchanged.
			if ((comboText.getListItemW()>0)&&(comboText.getListItemH()>0)) {
				this.setPreferredSize(new Dimension(comboText.getListItemW(), comboText.getListItemH()));
				wPanelItem = comboText.getListItemW();
				hPanelItem = comboText.getListItemH();	
			}
						
			// With a null layout the labels appear exactly at the bounds set below. removeAll is
			// required because this panel is reused for every row; without it, labels from earlier
			// rows would pile up.
			this.setRounded(false);
			this.setLayout(null);
			this.removeAll();
			
				//Creates the code label here
				codeLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextCodFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextCodFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextCodFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextCodFontVAlign",
							"center"
						)																														
				);					
	    	    
				
				//Calcul dimensiuni label
				int nWLabelCodItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodW",
						// default
						"0"
				), wPanelItem);
				
				// Each label dimension is parsed with the matching panel dimension as its second
				// argument, width with width and height with height, so the same skin value can
				// yield different sizes when the item size changes.
				int nHLabelCodItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Background of the code label
				codeLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
								(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextCodColor",
										// default
										Color.LIGHT_GRAY
								)
				);
		    	
		    	// The code label is anchored at the top-left corner. Its width becomes the x
		    	// offset of the name label and its height the y offset of the price label, so
		    	// resizing it moves the other two.
		    	codeLabel.setText(art.cod);
		    	codeLabel.setBounds(0,0,
		    			nWLabelCodItem,
		    			nHLabelCodItem
		    	);  
		    	// Under the null layout these sizes do not move the label; setBounds alone decides
		    	// where it is drawn.
		    	codeLabel.setPreferredSize(new Dimension(nWLabelCodItem,
		    			nHLabelCodItem));
		    	codeLabel.setMinimumSize(new Dimension(nWLabelCodItem,
		    			nHLabelCodItem));
		    	
		    	
		    	//Creates the price label here
				priceLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextPretFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextPretFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextPretFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextPretFontVAlign",
							"center"
						)																														
				);					
	    	    
				
				//Calcul dimensiuni label
				int nWLabelPretItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretW",
						// default
						"0"
				), wPanelItem);
				
				int nHLabelPretItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Background of the price label
				priceLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
							(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretColor",
									// default
									Color.LIGHT_GRAY
						)
				);
				// Only the price and name labels read a multiline flag; the code label keeps
				// whatever its constructor sets.
				priceLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextPretMultiline",
						// Default
						false
				));
		    	// The price text format is set by formatDecimal, not by the skin.
		    	priceLabel.setText(TorveNix.formatDecimal(art.pret));
		    	// Placed in the left column directly under the code label; with a code height of
		    	// 30 the price starts at y = 30.
		    	priceLabel.setBounds(0,
		    			nHLabelCodItem,
		    			nWLabelPretItem,
		    			nHLabelPretItem
		    	);  
		    	priceLabel.setPreferredSize(new Dimension(nWLabelPretItem,
		    			nHLabelPretItem));
		    	priceLabel.setMinimumSize(new Dimension(nWLabelPretItem,
		    			nHLabelPretItem));		    	
		    	
		    	
		    	//Creates the name label here
				descriptionLabel = new SmartBillPosLabel(
						// size
						(int)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireFontSize",
								// default
								10
						),		
						// family
						(String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireFontFamily",
								// default
								"Arial"
						),
						// bold
						(boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireFontBold",
								// default
								false
						),
						// font color
						(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireFontColor",
								// Default
								Color.BLACK
						),
						// font auto size
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextDenumireFontAutoSize",
							false
						),	
						// font auto fit
						(boolean) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextDenumireFontAutoFit",
							false
						),	
						// font h alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextDenumireFontHAlign",
							"center"
						),	
						// font v alignment
						(String) SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", 
								"styleItemArticolTextDenumireFontVAlign",
							"center"
						)																														
				);					
	    	    
				
				//Calcul dimensiuni label
				int nWLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireW",
						// default
						"0"
				), wPanelItem);
				
				int nHLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireH",
						// default
						"0"
				), hPanelItem);
				
		    	
				//Background of the name label
				descriptionLabel.setBackground(
						isSelected ? comboText.getColorPopupSelected() :
							(Color)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireColor",
									// default
									Color.LIGHT_GRAY
						)
				);
				descriptionLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("panelKeyboardEanComboTextCod", "styleItemArticolTextDenumireMultiline",
						// Default
						false
				));
		    	descriptionLabel.setText(art.denumire);
		    	// The name starts at the top, at x equal to the code width. For example, a code
		    	// width of 100 and a name width of 200 fill x from 100 to 300. A price wider than
		    	// the code reaches under the name's area.
		    	descriptionLabel.setBounds(nWLabelCodItem, 0,
		    			nWLabelDenumireItem,
		    			nHLabelDenumireItem
		    	);  
		    	descriptionLabel.setPreferredSize(new Dimension(nWLabelDenumireItem,
		    			nHLabelDenumireItem));
		    	descriptionLabel.setMinimumSize(new Dimension(nWLabelDenumireItem,
		    			nHLabelDenumireItem));			    			
		    	
		    	
		    	// Besides the three label backgrounds chosen above, selection also sets the panel
		    	// background and swaps the cursor, so any change to the selection colours has to
		    	// be made in both places.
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
				
		    	// Where bounds overlap, Swing paints the child with the lowest index on top, so
		    	// the code label covers the price and the name.
		    	this.add(codeLabel);
		    	this.add(priceLabel);
		    	this.add(descriptionLabel);
									
				// Returning the shared panel means the list must finish painting it before it asks
				// for the next row.
				return this;
		
	}

		/**
		 * 
		 * Renders the list cell for an article item.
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
