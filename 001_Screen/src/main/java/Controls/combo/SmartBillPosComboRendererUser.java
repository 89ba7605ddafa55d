/*
 * Renders each row of a combo popup as a panel holding an image, a code label and a name label,
 * all sized and styled from the "panelComboTextUser" skin section. getListCellRendererComponent
 * delegates to renderItem. renderItem clears and rebuilds the child labels on every call, then
 * returns this same panel, so one instance serves every row. The item is looked up in the combo by
 * index, and its cod and denumire fields fill the two labels. Row size comes from the combo's list
 * item dimensions when both are positive, otherwise from the panel's current size.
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

@SuppressWarnings("rawtypes")
public class SmartBillPosComboRendererUser extends SmartBillPosPanel implements ListCellRenderer
{
	private SmartBillPosPanel panel = new SmartBillPosPanel();
	/**
	 * Initial instances only; renderItem replaces all three labels with new objects on each call
	 * before they are added.
	 */
	private SmartBillPosLabelImage imageLabel = new SmartBillPosLabelImage();
	private SmartBillPosLabel    tipLabel    = new SmartBillPosLabel();
	private SmartBillPosLabel    nameLabel   = new SmartBillPosLabel();
	
	private static final long serialVersionUID = 1329194194512577549L;

	private SmartBillPosComboText combo = null;
	/**
	 * Mirrors the isSelected flag of the most recently rendered row.
	 */
	boolean selected = false;
	
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	
	public SmartBillPosComboRendererUser(SmartBillPosComboText par)
	{
		combo = par;
	}
	
	public SmartBillPosPanel renderItem(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The value argument is not used; the item is fetched by index and cast, so every combo
		// entry is expected to be an ArticolCombo.
		ArticolCombo art = (ArticolCombo) combo.getItemAt(index);
		
		// Fallback size is whatever this shared panel currently has, which may still be zero
		// before it has been laid out.
		int wPanelItem = this.getWidth();
		int hPanelItem = this.getHeight();
		
		// Both list item dimensions must be positive to override; if either is zero or negative,
		// the panel's own size is kept.
		if (combo.getListItemW() > 0 &&
			combo.getListItemH() > 0)
		{
			setPreferredSize(new Dimension(combo.getListItemW(), combo.getListItemH()));
			wPanelItem = combo.getListItemW();
			hPanelItem = combo.getListItemH();
		}
		
		setRounded(false);
		// With a null layout, children appear only where the setBounds calls below place them.
		setLayout(null);
		
		// The same panel is reused for every row, so the previous row's children must be removed
		// or they would pile up on each render.
		this.removeAll();
		
		this.imageLabel = new SmartBillPosLabelImage();
		
		// Each skin size string is resolved by TorveNix.parseSizeValue against the row width or
		// height as the reference value.
		int nWLabelImageItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserImgW", "0"), wPanelItem);
		int nHLabelImageItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserImgH", "0"), hPanelItem);
		
		this.imageLabel.setImageSizeConstraints( (Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserImgConstraints", false) );
		
		// The unsquared box is kept to center the squared image inside it and to offset the tip
		// and name labels from it.
		int nWLabelImageItemOrg = nWLabelImageItem;
		int nHLabelImageItemOrg = nHLabelImageItem;
		
		// keep the image square, using the smaller side
		if(this.imageLabel.getImageSizeConstraints())
		{
			// Example: a 40x30 box becomes 30x30, because the larger side is cut down to the
			// smaller one.
			if(nWLabelImageItem>nHLabelImageItem)
				nWLabelImageItem = nHLabelImageItem;
			else
				nHLabelImageItem = nWLabelImageItem;
		}
		
		
		this.imageLabel.loadImage((String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserImg", ""));
		// Centers the image in its original box. With a 40x30 box squared to 30x30: x = 20 - 15 =
		// 5, y = 15 - 15 = 0.
		this.imageLabel.setBounds((nWLabelImageItemOrg / 2) - (nWLabelImageItem / 2), (nHLabelImageItemOrg / 2) - (nHLabelImageItem / 2), nWLabelImageItem, nHLabelImageItem);
		this.imageLabel.setPreferredSize(new Dimension(nWLabelImageItem, nHLabelImageItem));
		this.imageLabel.setMinimumSize(new Dimension(nWLabelImageItem, nHLabelImageItem));
		
		
		this.tipLabel = new SmartBillPosLabel(
				(Integer)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontSize"    , 10),
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontFamily"  , "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontBold"    , false),
				(Color)  SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontColor"   , Color.BLACK),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontAutoSize", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontAutoFit" , false),
				
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontHAlign"  , "center"),
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipFontVAlign"  , "center") );

		int nWLabelTipItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipW", "0"), wPanelItem);
		int nHLabelTipItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipH", "0"), hPanelItem);
		
		// A selected row uses the combo's popup selection color; an unselected row uses the skin
		// color, light gray by default.
		this.tipLabel.setBackground(isSelected ? combo.getColorPopupSelected() : (Color) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextTipColor", Color.LIGHT_GRAY));
		this.tipLabel.setText(art.cod);
		// The tip label sits directly under the image box, at x 0 and y equal to the unsquared
		// image height.
		this.tipLabel.setBounds(0, nHLabelImageItemOrg, nWLabelTipItem, nHLabelTipItem);
		this.tipLabel.setPreferredSize(new Dimension(nWLabelTipItem, nHLabelTipItem));
		this.tipLabel.setMinimumSize(new Dimension(nWLabelTipItem, nHLabelTipItem));
		
		this.nameLabel = new SmartBillPosLabel(
				(Integer)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontSize"    , 10),
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontFamily"  , "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontBold"    , false),
				(Color)  SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontColor"   , Color.BLACK),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontAutoSize", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontAutoFit" , false),
				
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontHAlign"  , "center"),
				(String) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeFontVAlign"  , "center") );
		
		int nWLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeW", "0"), wPanelItem);
		int nHLabelDenumireItem = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeH", "0"), hPanelItem);
		
		this.nameLabel.setBackground(isSelected ? combo.getColorPopupSelected() : (Color) SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeColor", Color.LIGHT_GRAY));
		this.nameLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("panelComboTextUser", "styleItemUserTextNumeMultiline", false));
		this.nameLabel.setText(art.denumire);
		// The name label starts at the top, right of the image box, at x equal to the unsquared
		// image width.
		this.nameLabel.setBounds(nWLabelImageItemOrg, 0, nWLabelDenumireItem, nHLabelDenumireItem);
		this.nameLabel.setPreferredSize(new Dimension(nWLabelDenumireItem, nHLabelDenumireItem));
		this.nameLabel.setMinimumSize(new Dimension(nWLabelDenumireItem, nHLabelDenumireItem));
		
		// The panel's background and cursor follow the selection: selected rows get the NW-resize
		// cursor and the selection color.
		if (isSelected)
		{
			this.selected = true;
			setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			setBackground(combo.getColorPopupSelected());
		}
		else
		{
			this.selected = false;
			setCursor(Cursor.getDefaultCursor());
			setBackground(combo.getColorPopupNormal());
		}
		
		add(imageLabel);
		add(tipLabel);
		add(nameLabel);
		
		// Returns the shared panel itself, so the caller must paint it before the next row is
		// rendered into it.
		return this;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		return renderItem(list, value, index, isSelected, cellHasFocus);
	}
	
}
