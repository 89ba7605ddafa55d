package Controls.combo;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer for combos whose items are plain texts: one label with the item's caption, in the
 * combo's popup font and colours. The same panel instance is returned for every cell and rebuilt
 * on each call. The UM, Tva and PerioadaVanzari renderers differ only in getCaption.
 */
@SuppressWarnings("rawtypes")
public class SmartBillPosComboRendererDefault extends SmartBillPosPanel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	private SmartBillPosLabel textLabel = null;

	protected SmartBillPosComboText comboText = null;

	/**
	 * Reflects the row rendered last, not a stored selection.
	 */
	boolean selected = false;

	public SmartBillPosComboRendererDefault(SmartBillPosComboText parent) {
		this.comboText = parent;
	}

	/**
	 * The text shown for an item of this combo.
	 */
	protected String getCaption(Object value) {
		// Never called with null; renderItem shows an empty caption for a null value.
		return value.toString();
	}

	/**
	 * The row is as wide as the list (the combo before the list has a width) and one popup text line high, plus the popup paddings; the
	 * combo's list item size replaces both when it sets them. The item is the value the list
	 * passes: the combo's own lookups do not cover every style, and sizing calls pass index -1.
	 */
	public SmartBillPosPanel renderItem(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		Font font = new Font(comboText.getTextFontPopupFamily(), comboText.getTextFontPopupBold() ? Font.BOLD : Font.PLAIN,
				comboText.getTextFontPopupSize());

		// The list has no width until the popup first shows; the combo's current value is drawn
		// before that.
		int wPanelItem = list.getWidth() > 0 ? list.getWidth() : comboText.getWidth();
		// Example: a popup font height of 17 with pads of 4 and 4 gives a 25 px row.
		int hPanelItem = getFontMetrics(font).getHeight() + comboText.popupPadTop + comboText.popupPadBottom;

		// Both sizes must be above 0; one set alone is ignored.
		if ((comboText.getListItemW() > 0) && (comboText.getListItemH() > 0)) {
			wPanelItem = comboText.getListItemW();
			hPanelItem = comboText.getListItemH();
		}
		this.setPreferredSize(new Dimension(wPanelItem, hPanelItem));

		this.setRounded(false);
		this.setLayout(null);
		// Drops the label of the previous row.
		this.removeAll();

		textLabel = new SmartBillPosLabel(
				comboText.getTextFontPopupSize(),
				comboText.getTextFontPopupFamily(),
				comboText.getTextFontPopupBold(),
				isSelected ? comboText.getTextFontPopupColorSelected() : comboText.getTextFontPopupColor(),
				false,
				comboText.getTextFontPopupAutoSize(),
				"left",
				"center");
		textLabel.setBackground(isSelected ? comboText.getColorPopupSelected() : comboText.getColorPopupNormal());
		textLabel.setText(value != null ? getCaption(value) : "");
		// The label sits inside the pads: a 200 px row with left and right pads of 8 gives a 184
		// px label.
		textLabel.setBounds(comboText.popupPadLeft, comboText.popupPadTop,
				wPanelItem - comboText.popupPadLeft - comboText.popupPadRight,
				hPanelItem - comboText.popupPadTop - comboText.popupPadBottom);

		// The selected row also shows the hand cursor.
		if (isSelected) {
			selected = true;
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			this.setBackground(comboText.getColorPopupSelected());
		}
		else {
			selected = false;
			this.setCursor(Cursor.getDefaultCursor());
			this.setBackground(comboText.getColorPopupNormal());
		}

		// Added after removeAll, so the panel holds exactly one label after each call.
		this.add(textLabel);

		return this;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		return renderItem(list, value, index, isSelected, cellHasFocus);
	}

}
