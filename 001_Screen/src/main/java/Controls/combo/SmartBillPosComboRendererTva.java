package Controls.combo;

import Controls.SmartBillPosComboText;

import Core.TvaCombo;

/**
 * Renderer for VAT codes (TvaCombo): the list shows name and percent, the combo text the short caption.
 */
public class SmartBillPosComboRendererTva extends SmartBillPosComboRendererDefault {

	private static final long serialVersionUID = 1L;

	public SmartBillPosComboRendererTva(SmartBillPosComboText parent) {
		super(parent);
	}

	@Override
	protected String getCaption(Object value) {
		// The full caption; the editor writes getShortCaption, so the list row and the combo text
		// differ.
		return ((TvaCombo) value).getCaption();
	}

}
