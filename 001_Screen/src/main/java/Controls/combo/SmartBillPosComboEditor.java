package Controls.combo;

import Controls.SmartBillPosText;

import Core.ArticolCombo;
import Core.PerioadaCombo;
import Core.TvaCombo;
import Core.UMCombo;
import Core.UserCombo;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.ComboBoxEditor;

/**
 * Editor of SmartBillPosComboText: the combo's own text field, showing the caption of the item
 * set on it, the same caption the combo writes when an item is picked.
 */
public class SmartBillPosComboEditor implements ComboBoxEditor {

    private SmartBillPosText textField = null;
    private Object item = null;

    public SmartBillPosComboEditor(SmartBillPosText textField) {
        this.textField = textField;
    }

    @Override
    public Component getEditorComponent() {
        return textField;
    }

    /**
     * A null item leaves the text as it is: the combo sets the editor to its selection whenever
     * its list is rebuilt while the user types, and the typed text must stay.
     */
    @Override
    public void setItem(Object anObject) {
        if (anObject == null) {
            return;
        }
        item = anObject;
        String caption = getCaption(anObject);
        // setText replaces the whole text and moves the caret, so an equal caption is not written
        // again.
        if (!Objects.equals(caption, textField.getText())) {
            textField.setText(caption);
        }
    }

    /**
     * @return the item last set while the text still shows its caption, else the text
     */
    @Override
    public Object getItem() {
        // Once the user edits the text, the item no longer matches and the typed text is returned.
        if (item != null && Objects.equals(getCaption(item), textField.getText())) {
            return item;
        }
        return textField.getText();
    }

    @Override
    public void selectAll() {
        textField.selectAll();
        // The field takes the focus so the selection can be typed over.
        textField.requestFocus();
    }

    @Override
    public void addActionListener(ActionListener l) {
        textField.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        textField.removeActionListener(l);
    }

    private String getCaption(Object obj) {
        if (obj instanceof ArticolCombo) {
            return ((ArticolCombo) obj).denumire;
        } else if (obj instanceof UserCombo) {
            return ((UserCombo) obj).username;
        } else if (obj instanceof UMCombo) {
            return ((UMCombo) obj).denumire;
        } else if (obj instanceof TvaCombo) {
            return ((TvaCombo) obj).getShortCaption();
        } else if (obj instanceof PerioadaCombo) {
            return ((PerioadaCombo) obj).caption;
        }
        // Other types show their toString; obj is never null here, since both callers check first.
        return obj.toString();
    }
}
