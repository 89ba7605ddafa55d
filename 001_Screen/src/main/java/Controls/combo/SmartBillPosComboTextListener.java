/*
 * Keeps a combo and its item vector; filterItems returns the toString text of each item that
 * starts with the given text, compared in lower case and kept in original order, so an empty text
 * matches every item.
 */
package Controls.combo;

import Controls.SmartBillPosComboText;

import java.awt.event.KeyAdapter;
import java.util.Vector;

public class SmartBillPosComboTextListener extends KeyAdapter
{
	SmartBillPosComboText comboText;
	Vector items;

	public SmartBillPosComboTextListener(SmartBillPosComboText cbListenerParam,
			Vector vectorParam)
	{
		comboText = cbListenerParam;
		items = vectorParam;
	}

	public Vector filterItems(String text)
	{
		Vector v = new Vector();

		for (int i = 0; i < this.items.size(); i++)
		{
			String strVector = items.get(i).toString();
			strVector = strVector.toLowerCase();
			text = text.toLowerCase();

			if (strVector.startsWith(text))
				v.add(items.get(i).toString());
		}

		return v;
	}
}
