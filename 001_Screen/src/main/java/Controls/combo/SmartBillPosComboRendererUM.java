/*
 * Shows each unit of measure in the popup by its denumire field; layout and colours come from the
 * default renderer.
 */
package Controls.combo;

import Controls.SmartBillPosComboText;

import Core.UMCombo;

/**
 * Renderer for units of measure (UMCombo), by name.
 */
public class SmartBillPosComboRendererUM extends SmartBillPosComboRendererDefault {

	private static final long serialVersionUID = 1L;

	public SmartBillPosComboRendererUM(SmartBillPosComboText parent) {
		super(parent);
	}

	/**
	 * Every non-null item must be a UMCombo.
	 */
	@Override
	protected String getCaption(Object value) {
		return ((UMCombo) value).denumire;
	}

}
