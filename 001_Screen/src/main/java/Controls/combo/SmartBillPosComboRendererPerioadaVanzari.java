/*
 * Shows each sales period in the popup by its caption field; size, font and colours come from the
 * default renderer.
 */
package Controls.combo;

import Controls.SmartBillPosComboText;

import Core.PerioadaCombo;

/**
 * Renderer for sales report periods (PerioadaCombo), by caption.
 */
public class SmartBillPosComboRendererPerioadaVanzari extends SmartBillPosComboRendererDefault {

	private static final long serialVersionUID = 1L;

	public SmartBillPosComboRendererPerioadaVanzari(SmartBillPosComboText parent) {
		super(parent);
	}

	/**
	 * Non-null items are cast without a check, so each must be a PerioadaCombo.
	 */
	@Override
	protected String getCaption(Object value) {
		return ((PerioadaCombo) value).caption;
	}

}
