/*
 * A Swing combo box whose editor is a custom text field. As the user types, it runs a database
 * search and rebuilds its drop-down list from the rows found. Two lists share an index: items is
 * the Vector behind the model and holds the rows the popup shows, and comboItems holds the typed
 * objects those rows stand for. The selection lives in the popup's JList, not in the model, and
 * getSelectedItem and getItemAt read from there. configure chooses the renderer from the style,
 * sets the fonts and installs every listener, and it calls updateUI to create the arrow button and
 * popup those listeners use. Key releases in the text field reach searchItems, which fills both
 * lists for the "articol" and "unitatemasura" styles.
 */
package Controls;

import Controls.combo.SmartBillPosComboEditor;
import Controls.combo.SmartBillPosComboRendererArticol;
import Controls.combo.SmartBillPosComboRendererArticolExtended;
import Controls.combo.SmartBillPosComboRendererDefault;
import Controls.combo.SmartBillPosComboRendererPerioadaVanzari;
import Controls.combo.SmartBillPosComboRendererTva;
import Controls.combo.SmartBillPosComboRendererUM;
import Controls.combo.SmartBillPosComboRendererUser;
import Controls.combo.SmartBillPosComboTextListener;

import Core.ArticolCombo;
import Core.PerioadaCombo;
import Core.TvaCombo;
import Core.UMCombo;
import Core.UserCombo;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import ro.welnobex.db.DBAccess;

/**
 * The text field is the real input surface, and hasFocus, getText and the caret methods all
 * forward to it. The popup list is the source of truth for the selection. The style string chooses
 * the renderer by exact match in configure, while other methods test it by substring, so
 * "articolextended" gets its own renderer but is handled as "articol" everywhere else.
 */
public class SmartBillPosComboText extends JComboBox<Object> {

    //<editor-fold defaultstate="collapsed" desc="Properties">
    SmartBillPosText textField = new SmartBillPosText();
    /**
     * The editor wraps the same text field instance, so anything set on textField shows in the
     * combo's editing area.
     */
    SmartBillPosComboEditor editor = new SmartBillPosComboEditor(textField);
    int fontSize = 10;
    String fontFamily = "Arial";
    boolean fontBold = false;
    Color fontColor = Color.BLACK;

    /**
     * The default of "center" is only stored here; the field's alignment changes only when
     * setTextAlignment is called.
     */
    String textAlignment="center";
    
    // Popup font settings (combo list)
    String popupFontFamily = "Arial";
    /**
     * The popup font family, boldness and size feed the font that createPopup builds for the list,
     * so they must be set before updateUI runs for them to take effect.
     */
    boolean popupFontBold = false;
    protected boolean popupRounded = false;
    
    /**
     * The popup padding fields are public and are filled by loadPopupConfig from skin settings
     * sized against the combo's width at call time.
     */
    public int popupPadTop=0;
    public int popupPadLeft=0;
    public int popupPadBottom=0;
    public int popupPadRight=0;    
    
    /**
     * The mark and selected colors are only stored and returned through getters here; any painting
     * with them happens in the renderers.
     */
    Color popupFontColor = Color.BLACK;
    Color popupFontColorMark = Color.BLACK;
    Color popupFontColorSelected = Color.BLACK;
    int popupFontSize = 10;
    boolean popupFontAutoSize = false;
    boolean textFlag = false;
    
    /**
     * colorPopupNormal is the current background color, which the focus listener swaps between the
     * focus color and colorPopupNormalTmp.
     */
    public Color colorPopupNormal,colorPopupAlt=null;
    
    // ========================
    // FOCUS
    // ========================
    boolean focused = false;
    /**
     * Holds the unfocused background color saved by setPopupStyle or setPopupConfig, so focusLost
     * can restore it after focusGained has overwritten colorPopupNormal.
     */
    Color colorPopupNormalTmp=null;

    /**
     * This is the background used while the combo has focus or is being clicked. setPopupStyle
     * makes it equal to the normal color, so after that call focus brings no visible change.
     */
    Color colorPopupNormalFocus = null;
    Color colorPopupSelected = null;
    Color colorArrow = null;
    
    /**
     * The left and right flags default to true, so setTextRound rounds both sides unless
     * setRoundCorners has said otherwise.
     */
    protected boolean roundBorder = false;
    protected boolean roundBorderLeft = true;
    protected boolean roundBorderRight = true;

    /**
     * The popup is assigned inside the custom UI's createPopup and stays null until a UI is
     * installed. Most listeners dereference it without a check.
     */
    ComboPopup popup;
    /**
     * searchItems is only reached from a key release when this string is non-empty, so
     * setTableAutocomplete must be called with a non-empty value before typing triggers searches.
     */
    protected String autocompleteTable = "";
    /**
     * When true, selection and text come from comboItems and typing runs database searches. When
     * false, the static items vector is used and key events are consumed. setAutocomplete also
     * ties editability to this flag.
     */
    boolean autocomplete = true;
    /**
     * When true, any search that finds rows for non-empty text opens the popup, and the
     * single-match auto-select is skipped.
     */
    boolean popupAutoExpand = false;
    /**
     * When true, searchItems uses only the text before the caret as the search prefix, so a
     * suggested tail after the caret does not narrow the query.
     */
    boolean autoSuggestion = false;
    String lastText = "";

    /**
     * The length limit is passed on to the text field, which does the enforcing.
     */
    int lengthChars = 0;

    // Pentru numeric
    boolean numericOnly = false;
    /**
     * The numeric fields mirror what setNumericRules passed to the text field; the field does the
     * validation and these copies are only kept.
     */
    boolean numericUnsigned = false;
    double numericMin = 0;
    double numericMax = 0;
    /**
     * The arcs hold the corner arc sizes. The style constructor replaces the 10 by 10 default with
     * skin values.
     */
    protected Dimension arcs = new Dimension(10, 10);

    /**
     * editable mirrors the last value given to setEditable, which keeps this field, the text field
     * and the superclass in step.
     */
    boolean editable = true;
    boolean bordered = false;
    Color borderColor = null;
    Color borderColorTmp = null;

    /**
     * The style is lowercased by both working constructors, so the mixed-case comparisons in
     * configure never match and only the lowercase ones do.
     */
    String style = "Default";

    /**
     * Holds the typed row objects (ArticolCombo, UMCombo, TvaCombo, PerioadaCombo, UserCombo). Its
     * index i matches popup row i. In autocomplete mode it is read by getSelectedItem, getItemAt
     * and the Enter handling.
     */
    ArrayList comboItems = new ArrayList();
    /**
     * This vector is handed to every DefaultComboBoxModel the class creates, so setItem and
     * insertItemAt change the list by adding to it directly.
     */
    Vector items = new Vector();

    /**
     * The arrow button is set by createArrowButton when the UI is installed. The focus and key
     * listeners call it without a null check, so they rely on updateUI having run.
     */
    JButton arrowButton = null;
    /**
     * When false, the arrow button's getWidth reports its bounds width negated.
     */
    boolean buttonDown = true;
    /**
     * Kept current by the popup menu listener and returned by isPopupVisible in place of the
     * superclass query.
     */
    boolean popupVisible = false;

    /**
     * The list item width and height are only stored here and exposed through getters and setters.
     */
    int listItemW = 0;
    int listItemH = 0;

    /**
     * These are image paths that the arrow button turns into a new ImageIcon on every getIcon
     * call, choosing iconUp while the popup is visible.
     */
    String iconUp="";
    String iconDown="";
    
    /**
     * The listener fields keep references so configure can detach the previous instance before
     * adding a new one.
     */
    SmartBillPosComboTextListener keyListener = null;
    MouseAdapter mouseClickListener = null;
    MouseAdapter editorMouseListener = null;
    MouseAdapter listMouseListener = null;
    
    /**
     * The popup menu and focus listeners are replaced on each configure call, as the key and mouse
     * listeners are.
     */
    PopupMenuListener popupMenuListener = null;
    FocusListener focusListener = null;
    ActionListener actionListener = null;
    KeyAdapter keyAdapter = null;

    //</editor-fold>

    public void setIcons(String imgDown, String imgUp) {
        // The paths are read lazily by the arrow button's getIcon, so changes show on the next
        // repaint without rebuilding the UI.
        this.iconDown = imgDown;
        this.iconUp = imgUp;
    }
    
    /**
     * Always throws, so every instance must be created through a constructor that takes a style.
     */
    public SmartBillPosComboText() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * In editable mode the typed object goes to comboItems at the given index, keeping comboItems
     * aligned with items after insertItemAt inserts at the same position. In read-only mode both
     * go to the end, since insertItemAt then appends regardless of index.
     */
    public void insertComboItem(int index, Object obj) {
        this.comboItems.add(textField.isEditable() ? index : this.comboItems.size(), obj);
        this.insertItemAt(obj, index);
    }
    
    /**
     * Constructor
     *
     * @param _buttonDown
     */
    public SmartBillPosComboText(String _style,boolean _buttonDown) {
        // Both arc sizes are read from the "arcText" skin entry with keys H and V. Each is passed
        // the screen height as its reference size, so the result can scale with the display.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0"), screenSize.height);
        int arcsV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0"), screenSize.height);
        this.arcs = new Dimension(arcsW, arcsV);

        // The editor and model must be in place before configure, which installs listeners on
        // textField and hands the items vector to the key listener.
        this.style = _style.toLowerCase();
        buttonDown = _buttonDown;
        this.setEditor(editor);
        this.setModel(new DefaultComboBoxModel(items));
        this.setEditable(true);
        configure();
    }

    /**
     * Takes the main font settings up front and leaves arcs at their default. The font fields are
     * assigned before configure so the font it builds uses them; afterwards the text field gets
     * the color and font style directly.
     */
    public SmartBillPosComboText(String _style, boolean _buttonDown, int _fontSize, String _fontFamily,
            boolean _fontBold, Color _fontColor) {
        
        this.style = _style.toLowerCase();
        buttonDown = _buttonDown;
        this.setEditor(editor);
        this.setModel(new DefaultComboBoxModel(items));
        this.setEditable(true);
        fontSize = _fontSize;
        fontFamily = _fontFamily;
        fontBold = _fontBold;
        fontColor = _fontColor;
        this.setForeground(fontColor);
        configure();

        textField.setForeground(fontColor);
        textField.setFontStyle(fontSize, fontFamily, fontBold, fontColor);

        // Besides the registration configure makes on the combo, the focus listener is also
        // attached to the text field, so focus moving into the editor fires it too.
        if (this.focusListener != null) {
            textField.addFocusListener(focusListener);
        }
    }

    public int getListItemW() {
        return listItemW;
    }

    public void setListItemW(int listItemW) {
        this.listItemW = listItemW;
    }

    public int getListItemH() {
        return listItemH;
    }

    public void setListItemH(int listItemH) {
        this.listItemH = listItemH;
    }

    public SmartBillPosText getTextField() {
        return textField;
    }

    /**
     * The cast holds because createPopup returns what BasicComboBoxUI.createPopup creates. Each
     * call sets a zero-thickness rounded line border in the focus color on the popup before
     * returning it.
     */
    public ComboPopup getPopupList() {
        BasicComboPopup bcp = (BasicComboPopup) popup;
        bcp.setBorder(BorderFactory.createLineBorder(colorPopupNormalFocus, 0, true));
        return popup;
    }

    public void setTableAutocomplete(String _table) {
        this.autocompleteTable = _table;
    }

    /**
     * Autocomplete and editability move together: turning autocomplete off also makes the text
     * field read-only.
     */
    public void setAutocomplete(boolean _autocomplete) {
        this.autocomplete = _autocomplete;
        this.setEditable(_autocomplete);
    }

    public void setIsPopupAutoExpand(boolean _popupAutoExpand) {
        this.popupAutoExpand = _popupAutoExpand;
    }

    public void setAutoSugestion(boolean _suggest) {
        this.autoSuggestion = _suggest;
    }

    /**
     * Returns the flag kept by the popup menu listener, so the answer follows the last popup show
     * or hide event.
     */
    @Override
    public boolean isPopupVisible() {
        return this.popupVisible;
    }

    /**
     * Reports the flag the combo's focus listener sets on gain and clears on loss, which can
     * differ from hasFocus since that checks the text field.
     */
    public boolean isGained() {
        return focused;
    }

    public String getTextFontPopupFamily() {
        return this.popupFontFamily;
    }

    public boolean getTextFontPopupBold() {
        return this.popupFontBold;
    }

    public Color getTextFontPopupColor() {
        return this.popupFontColor;
    }

    public Color getTextFontPopupColorMark() {
        return this.popupFontColorMark;
    }

    public Color getTextFontPopupColorSelected() {
        return this.popupFontColorSelected;
    }

    public int getTextFontPopupSize() {
        return this.popupFontSize;
    }

    public void setTextFontPopupSize(int size) {
        this.popupFontSize = size;
    }

    public boolean getTextFontPopupAutoSize() {
        return this.popupFontAutoSize;
    }

    public void setTextFontPopupAutoSize(boolean b) {
        this.popupFontAutoSize = b;
    }

    public Color getColorPopupNormal() {
        return this.colorPopupNormal;
    }

    /**
     * Returns the saved unfocused background that focusLost restores.
     */
    public Color getColorPopupNormalTmp() {
        return this.colorPopupNormalTmp;
    }
    
    public Color getColorPopupNormalFocus() {
        return this.colorPopupNormalFocus;
    }

    public Color getColorPopupSelected() {
        return this.colorPopupSelected;
    }
    
    public boolean getAutocomplete() {
        return this.autocomplete;
    }

    /**
     * The margin fields are public copies of the insets last given to setTextMargins.
     */
    public int marginTop=0;
    public int marginLeft=0;
    public int marginBottom=0;
    public int marginRight=0;
    
    /**
     * The insets go to the text field, and the four values are kept in the public margin fields as
     * well.
     */
    public void setTextMargins(int top, int left, int bottom, int right) {
        textField.setMargin(new Insets(top,left,bottom,right));
        marginTop=top;
        marginLeft=left;
        marginBottom=bottom;
        marginRight=right;
    }
    
    /**
     * Applies popup fonts and colors given by the caller. The normal color is also used as the
     * focus color, the arrow color and the saved restore color, so focus changes do not alter the
     * look after this call.
     */
    public void setPopupStyle(int _fontPopupSize, String _fontPopupFamily,
            boolean _fontPopupBold, Color _fontPopupColor, Color _fontPopupColorMark, Color _fontPopupColorSelected, 
            Color _colorPopupNormal, Color _colorPopupSelected) {

        popupFontSize = _fontPopupSize;
        popupFontFamily = _fontPopupFamily;
        popupFontBold = _fontPopupBold;
        popupFontColor = _fontPopupColor;
        popupFontColorMark = _fontPopupColorMark;
        popupFontColorSelected = _fontPopupColorSelected;
        colorPopupNormal = _colorPopupNormal;
        colorPopupSelected = _colorPopupSelected;

        // Setting colorPopupNormalTmp here lets focusLost restore exactly this color later.
        colorPopupNormalFocus = _colorPopupNormal;
        colorPopupNormalTmp=colorPopupNormal;
        
        colorArrow = _colorPopupNormal;
    }

    /**
     * Reads the popup look from the skin settings for the named component, falling back to the
     * given defaults. Each cast assumes the stored value has that type; for example, fontPopupSize
     * must be an Integer.
     */
    public void setPopupConfig(String _component) {
        popupFontSize = (Integer) SmartBillPos.propertySkin.getValue(_component, "fontPopupSize", 10);
        popupFontFamily = (String) SmartBillPos.propertySkin.getValue(_component, "fontPopupFamily", "Arial");
        popupFontBold = (Boolean) SmartBillPos.propertySkin.getValue(_component, "fontPopupBold", Boolean.FALSE);
        popupFontColor = (Color) SmartBillPos.propertySkin.getValue(_component, "fontPopupColor", Color.black);
        popupFontColorMark = (Color) SmartBillPos.propertySkin.getValue(_component, "fontPopupColorMark", Color.black);
        popupFontColorSelected = (Color) SmartBillPos.propertySkin.getValue(_component, "fontPopupColorSelected", Color.black);
        colorPopupNormal = (Color) SmartBillPos.propertySkin.getValue(_component, "colorPopupNormal", Color.WHITE);
        colorPopupSelected = (Color) SmartBillPos.propertySkin.getValue(_component, "colorPopupSelected", Color.GRAY);
        colorPopupNormalFocus = (Color) SmartBillPos.propertySkin.getValue(_component, "colorPopupNormalFocus", Color.WHITE);

        // Saves the unfocused color and starts the arrow in it before the focus listener begins
        // swapping colors.
        colorPopupNormalTmp=colorPopupNormal;
        colorArrow = colorPopupNormal;

        // The text field's states get the normal color for normal, and the focus color for both
        // the focused state and the third state.
        setTextColors(colorPopupNormal, colorPopupNormalFocus, colorPopupNormalFocus);
    }

    /**
     * Passes the three state colors to the text field unchanged.
     */
    public void setTextColors(Color _colN, Color _colF, Color _colD) {
        textField.setStateColors(_colN,_colF,_colD);
    }

    /**
     * Appends to the vector behind the model without touching comboItems, so it suits the
     * non-autocomplete mode, where items are the selectable values.
     */
    public void setItem(Object obj) {
        items.add(obj);
    }

    /**
     * When the text field is read-only, the object goes through the superclass at the current end
     * of the list and pos is ignored. When it is editable, the object is put straight into items
     * at pos.
     */
    @Override
    public void insertItemAt(Object obj, int pos) {

        if (textField.isEditable() == false) {
            super.insertItemAt(obj, this.getItemCount());
        } else {
            items.add(pos, obj);
        }
    }

    /**
     * Get item
     *
     */
    public Object[] getItem() {
        // Returns null when nothing is selected, the selected array itself when the item is an
        // Object[], and otherwise a one-element array wrapping the item.
        Object sel = this.getSelectedItem();
        Object[] obj = (sel instanceof Object[]) ? (Object[]) sel : null;
        if (obj == null && sel != null) {
            return new Object[] { sel };
        }
        return obj;
    }

    public String getText() {
        return this.textField.getText();
    }

    public void setText(String str) {
        this.textField.setText(str);
    }

    public int getCaretPosition() {
        return this.textField.getCaretPosition();
    }

    public int getSelectionStart() {
        return this.textField.getSelectionStart();
    }

    public int getSelectionEnd() {
        return this.textField.getSelectionEnd();
    }

    public void setCaretPosition(int position) {
        this.textField.setCaretPosition(position);
    }

    /**
     * Keeps the stored flag, the text field and the JComboBox editable state in step.
     */
    @Override
    public void setEditable(boolean _editable) {
        editable = _editable;
        textField.setEditable(_editable);
        super.setEditable(_editable);
    }

    /**
     * Stores the rounding flags and forwards them to the text field, which draws the corners.
     */
    public void setRoundCorners(boolean _round, boolean _roundLeft, boolean _roundRight) {
        roundBorder = _round;
        roundBorderLeft = _roundLeft;
        roundBorderRight = _roundRight;
        textField.setRounded(_round, _roundLeft, _roundRight);
    }
    
    /**
     * Sets the overall rounding while leaving the left and right flags as they are.
     */
    public void setTextRound(boolean _round){
        this.roundBorder=_round;
        this.textField.setRounded(this.roundBorder);
    }

    /**
     * All eight settings go to the text field, which applies them. Only the sign and limit values
     * are copied here, converted to double; the decimals settings and the limit-enable flags are
     * not kept.
     */
    public void setNumericRules(boolean _numericOnly, boolean _numericUnsigned,
            boolean _numericDecimals, int _numericDecimalsNo,
            boolean _numericLimitMin, int _numericMin,
            boolean _numericLimitMax, int _numericMax) {

        textField.setNumericProperties(_numericOnly, _numericUnsigned, _numericDecimals, _numericDecimalsNo,
                _numericLimitMin, _numericMin, _numericLimitMax, _numericMax);

        numericOnly = _numericOnly;
        numericUnsigned = _numericUnsigned;
        numericMin = (double) _numericMin;
        numericMax = (double) _numericMax;
    }

    /**
     * Either way the current border is wrapped in a compound border with a zero empty border. Only
     * the bordered flag and what the text field gets depend on the argument.
     */
    public void setBorder(boolean border) {
        if (!border) {
            setBorder(BorderFactory.createCompoundBorder(getBorder(),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));
            bordered = false;
        } else {
            setBorder(BorderFactory.createCompoundBorder(getBorder(),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));
            bordered = true;
        }
        textField.setBorder(border);
    }

    /**
     * Works like setBorder(boolean), and also stores the color and hands it to the text field with
     * the flag.
     */
    public void setBorderWithColor(boolean border, Color color) {
        if (!border) {
            setBorder(BorderFactory.createCompoundBorder(getBorder(),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));
            bordered = false;
            borderColor = color;
        } else {
            setBorder(BorderFactory.createCompoundBorder(getBorder(),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));
            bordered = true;
            borderColor = color;
        }
        textField.setBorderWithColor(border,borderColor);
    }

    public void setLengthChars(int _length) {
        lengthChars = _length;
        textField.setLengthChars(lengthChars);
    }

    /**
     * textField can still be null when this runs before this class's field initializers, during
     * superclass construction, hence the checks before the superclass call.
     */
    @Override
    public void setBackground(Color color) {
        if (getEditor() != null) {
            if (textField != null) {
                textField.setBackground(color);
            }
        }
        super.setBackground(color);
    }

    /**
     * Matching is exact and case-sensitive; any value other than "left", "center" or "right" is
     * stored but leaves the field's alignment unchanged.
     */
    public void setTextAlignment(String align) {
        this.textAlignment=align;
        if (textAlignment.compareTo("left")==0)
            textField.setHorizontalAlignment(SwingConstants.LEFT);
        else if (textAlignment.compareTo("center")==0)
            textField.setHorizontalAlignment(SwingConstants.CENTER);
        else if (textAlignment.compareTo("right")==0)
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    /**
     * Only the popup list's selection changes. The model and action listeners are not notified,
     * and nothing happens before the popup exists.
     */
    @Override
    public void setSelectedIndex(int index) {
        if (popup != null && popup.getList() != null) {
            popup.getList().setSelectedIndex(index);
        }
    }

    /**
     * Returns -1 before the popup exists, otherwise the list's own selected index.
     */
    @Override
    public int getSelectedIndex() {
        if (popup != null && popup.getList() != null) {
            return popup.getList().getSelectedIndex();
        }
        return -1;
    }

    /**
     * The selection is kept in the popup list; the popup clears that list whenever the model's
     * selected item changes (setSelectedItem, an edit taken when the field loses focus), so the
     * list's selection is put back once the item listeners have run.
     */
    @Override
    protected void fireItemStateChanged(ItemEvent e) {
        // The index is read before the listeners run so it can be put back afterwards.
        int index = getSelectedIndex();
        super.fireItemStateChanged(e);
        setSelectedIndex(index);
    }

    /**
     * Resolves the item from the popup list's selected row. In autocomplete mode it returns the
     * comboItems entry for the "articol", "unitatemasura", "perioadavanzari" and "cotatva" styles
     * and null for any other style. Otherwise it returns the items entry. An index past the end of
     * the chosen list gives null.
     */
    @Override
    public Object getSelectedItem() {

        if (popup != null && popup.getList() != null) {
            if (popup.getList().getSelectedIndex() >= 0) {
                if (autocomplete == true) {
                    if (popup.getList().getSelectedIndex() < comboItems.size()) {
                        // Styles are tested in this order by substring, so a style containing two
                        // of the keys takes the first matching branch.
                        if (style.indexOf("articol") >= 0) {
                            return (ArticolCombo) comboItems.get(popup.getList().getSelectedIndex());
                        } else if (style.indexOf("unitatemasura") >= 0) {
                            return (UMCombo) comboItems.get(popup.getList().getSelectedIndex());
                        } else if (style.indexOf("perioadavanzari") >= 0) {
                            return (PerioadaCombo) comboItems.get(popup.getList().getSelectedIndex());
                        } else if (style.indexOf("cotatva") >= 0) {
                            return (TvaCombo) comboItems.get(popup.getList().getSelectedIndex());
                        }
                    }
                } else {
                    // Without autocomplete the items vector holds the values themselves.
                    if (popup.getList().getSelectedIndex() < items.size()) {
                        return items.get(popup.getList().getSelectedIndex());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mirrors getSelectedItem but takes an explicit position. Without autocomplete it reads items
     * with no upper bound check, so nPos must be below items.size(). In autocomplete mode,
     * positions past comboItems and styles without a branch return null; unlike getSelectedItem,
     * "user" is handled.
     */
    @Override
    public Object getItemAt(int nPos) {

        if (popup != null && popup.getList() != null) {
            if (nPos >= 0) {
                if (autocomplete == false) {
                    if (style.indexOf("perioadavanzari") >= 0) {
                        return (PerioadaCombo) items.get(nPos);
                    } else if (style.indexOf("cotatva") >= 0) {
                        return (TvaCombo) items.get(nPos);
                    } else {
                        return items.get(nPos);
                    }
                } else {
                    if (nPos < comboItems.size()) {
                        if (style.indexOf("articol") >= 0) {
                            return (ArticolCombo) comboItems.get(nPos);
                        } else if (style.indexOf("user") >= 0) {
                            return (UserCombo) comboItems.get(nPos);
                        } else if (style.indexOf("unitatemasura") >= 0) {
                            return (UMCombo) comboItems.get(nPos);
                        } else if (style.indexOf("perioadavanzari") >= 0) {
                            return (PerioadaCombo) comboItems.get(nPos);
                        } else if (style.indexOf("cotatva") >= 0) {
                            return (TvaCombo) comboItems.get(nPos);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The popup opens only when items is non-empty; otherwise even a show request hides it. The
     * button found by findButton is marked selected to match the requested state before the popup
     * changes.
     */
    public void togglePopup(boolean _show) {
        if (_show == true && items.size() > 0) {
            if (this.findButton(this) != null) {
                this.findButton(this).setSelected(true);
            }
            super.showPopup();
        } else {
            if (this.findButton(this) != null) {
                this.findButton(this).setSelected(false);
            }
            super.hidePopup();
        }
    }

    /**
     * Clears both lists and the text without calling the superclass, and hides the popup first so
     * it never shows rows that are being removed.
     */
    @Override
    public void removeAllItems() {
        hidePopup();
        comboItems.clear();
        items.clear();
        textField.setText("");
    }

    public void reset() {
    }

    /**
     * Chooses the renderer from the exact style string, builds the field font, reinstalls the UI,
     * and then replaces each listener it keeps in a field. The mouse, focus and key handlers need
     * arrowButton and popup, so they are installed after updateUI has created both.
     */
    public void configure() {
        // Renderer
        if (style.compareTo("Default") == 0 || style.compareTo("default") == 0) {
            // An unrecognised style, like "default", gets the default renderer.
            setRenderer(new SmartBillPosComboRendererDefault(this));
        } else if (style.compareTo("Articol") == 0 || style.compareTo("articol") == 0) {
            setRenderer(new SmartBillPosComboRendererArticol(this));
        } else if (style.compareTo("ArticolExtended") == 0 || style.compareTo("articolextended") == 0) {
            setRenderer(new SmartBillPosComboRendererArticolExtended(this));
        } else if (style.compareTo("User") == 0 || style.compareTo("user") == 0) {
            setRenderer(new SmartBillPosComboRendererUser(this));
        } else if (style.compareTo("UnitateMasura") == 0 || style.compareTo("unitatemasura") == 0) {
            setRenderer(new SmartBillPosComboRendererUM(this));
        } else if (style.compareTo("CotaTva") == 0 || style.compareTo("cotatva") == 0) {
            setRenderer(new SmartBillPosComboRendererTva(this));
        } else if (style.compareTo("PerioadaVanzari") == 0 || style.compareTo("perioadavanzari") == 0) {
            setRenderer(new SmartBillPosComboRendererPerioadaVanzari(this));
        } else {
            setRenderer(new SmartBillPosComboRendererDefault(this));
        }

        // The same font goes to the combo and the text field, and both are made non-opaque so the
        // rounded painting shows through.
        Font font = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, fontSize);
        setFont(font);
        setOpaque(false);

        textField.setFont(font);
        textField.setOpaque(false);

        // Reinstalling the UI recreates the arrow button and popup and stores them in the fields
        // that the following listeners use.
        updateUI();

        // The previous key listener is removed first so that repeated configure calls do not stack
        // handlers on the text field.
        if (keyListener != null) {
            textField.removeKeyListener(keyListener);
        }
        // The listener receives this combo and the same items vector the model wraps.
        keyListener = new SmartBillPosComboTextListener(this, items);
        textField.addKeyListener(keyListener);

        // Marks that configure has completed its listener setup at least once.
        initialized = true;

        if (mouseClickListener != null) {
            this.removeMouseListener(mouseClickListener);
        }
        // A click on the combo sets the arrow's selected state to the inverse of the current popup
        // visibility and repaints it.
        mouseClickListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                arrowButton.setSelected(!isPopupVisible());
                arrowButton.repaint();
            }
        };
        this.addMouseListener(mouseClickListener);

        if (this.editorMouseListener != null) {
            textField.removeMouseListener(this.editorMouseListener);
        }
        // Pressing in the editable text field opens or closes the popup. Press and release both
        // repaint the field in the focus color.
        editorMouseListener = new MouseAdapter() {
            
            @Override
            public void mousePressed(MouseEvent e) {
                if (textField.isEditable() == true) {
                    togglePopup(!isPopupVisible());
                }
                textField.setBackground(colorPopupNormalFocus);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                
                textField.setBackground(colorPopupNormalFocus);
            }
        };
        textField.addMouseListener(editorMouseListener);

        // RESET listener
        if (popupMenuListener != null) {
            this.removePopupMenuListener(this.popupMenuListener);
        }
        // The popup events keep the popupVisible flag that isPopupVisible returns, and both hiding
        // and cancelling clear it.
        this.popupMenuListener = new PopupMenuListener() {

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                popupVisible = true;
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                popupVisible = false;
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                popupVisible = false;
            }
        };
        this.addPopupMenuListener(popupMenuListener);

        if (focusListener != null) {
            this.removeFocusListener(focusListener);
        }
        // Focus changes switch the combo, arrow, text field and popup list between the focus color
        // and the saved colorPopupNormalTmp.
        focusListener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                // The focused flag makes repeated gain events do nothing until a loss has reset
                // it.
                if (focused == false) {
                    focused = true;
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    colorPopupNormal = colorPopupNormalFocus;
                    colorArrow = colorPopupNormalFocus;
                    arrowButton.setBackground(colorArrow);
                    setBackground(colorPopupNormalFocus);
                    textField.setBackground(colorPopupNormalFocus);
                    popup.getList().setBackground(colorPopupNormalFocus);
                }
            }

            // Restores the colors saved by setPopupStyle or setPopupConfig; if neither ran,
            // colorPopupNormalTmp is null.
            public void focusLost(FocusEvent e) {
                focused = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                colorPopupNormal = colorPopupNormalTmp;
                colorArrow = colorPopupNormalTmp;
                arrowButton.setBackground(colorArrow);
                setBackground(colorPopupNormal);
                popup.getList().setBackground(colorPopupNormal);
                textField.setBackground(colorPopupNormal);
                popup.getList().setBackground(colorPopupNormal);
            }
        };
        this.addFocusListener(focusListener);

        if (actionListener != null) {
            this.removeActionListener(actionListener);
        }
        // On each combo action, for example a selection from the list, the editor text is replaced
        // with the selected object's display text.
        actionListener = new ActionListener() {
            

            public void actionPerformed(ActionEvent e) {
                // In autocomplete mode each style copies one field: denumire for "articol" and
                // "unitatemasura", username for "user", the short caption for "cotatva" and
                // caption for "perioadavanzari". When the selection resolves to null, the current
                // text is written back unchanged.
                if (autocomplete == true) {
                    if (style.indexOf("articol") >= 0) {
                        ArticolCombo ar = (ArticolCombo) getSelectedItem();
                        String str = textField.getText();
                        // The caret goes to 0 after each write so the start of a long name stays
                        // in view.
                        if (ar != null) {
                            str = ar.denumire;
                        }
                        textField.setText(str);
                        textField.setCaretPosition(0);
                    } else if (style.indexOf("user") >= 0) {
                        UserCombo usr = (UserCombo) getSelectedItem();
                        String str = textField.getText();
                        if (usr != null) {
                            str = usr.username;
                        }
                        textField.setText(str);
                        textField.setCaretPosition(0);
                    } else if (style.indexOf("unitatemasura") >= 0) {
                        UMCombo um = (UMCombo) getSelectedItem();
                        String str = textField.getText();
                        if (um != null) {
                            str = um.denumire;
                        }
                        textField.setText(str);
                        textField.setCaretPosition(0);
                    } else if (style.indexOf("cotatva") >= 0) {
                        TvaCombo tva = (TvaCombo) getSelectedItem();
                        String str = textField.getText();
                        if (tva != null) {
                            str = tva.getShortCaption();
                        }
                        textField.setText(str);
                        textField.setCaretPosition(0);
                    } else if (style.indexOf("perioadavanzari") >= 0) {
                        PerioadaCombo per = (PerioadaCombo) getSelectedItem();
                        String str = textField.getText();
                        if (per != null) {
                            str = per.caption;
                        }
                        textField.setText(str);
                        textField.setCaretPosition(0);
                    }
                } else {
                    // Without autocomplete, "perioadavanzari" and "cotatva" update the text only
                    // when the selected item and its caption are non-null.
                    if (style.indexOf("perioadavanzari") >= 0) {
                        PerioadaCombo per = (PerioadaCombo) getSelectedItem();
                        if (per != null) {
                            if (per.caption != null) {
                                textField.setText(per.caption);
                            }
                        }
                    } else if (style.indexOf("cotatva") >= 0) {
                        TvaCombo tva = (TvaCombo) getSelectedItem();
                        if (tva != null) {
                            if (tva.getShortCaption() != null) {
                                textField.setText(tva.getShortCaption());
                            }
                        }
                    } else {
                        // For other styles the selected value is cast to String, so in this mode
                        // items must hold Strings.
                        String str = (String) getSelectedItem();
                        textField.setText(str);
                    }
                }
            }
        };

        this.addActionListener(actionListener);

        // The list mouse handler is created only when a popup exists, which configure ensures by
        // calling updateUI first.
        if (popup != null) {
            if (listMouseListener != null) {
                this.removeMouseListener(listMouseListener);
            }
            // Handles the popup list: the hand cursor while the pointer is over it, and copying
            // the pressed row's text into the field.
            listMouseListener = new MouseAdapter() {

                public void mouseEntered(MouseEvent e) {
                    popup.getList().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                public void mouseExited(MouseEvent e) {
                    setWaitCursor(e);
                }
                public void mouseClicked(MouseEvent e) {
                }

                public void mouseDragged(MouseEvent e) {
                    setWaitCursor(e);
                }
                // Reads getSelectedItem when the list is pressed and copies its display text with
                // the same per-style rules as the action listener.
                public void mousePressed(MouseEvent e) {
                    if (autocomplete == true) {
                        if (style.indexOf("articol") >= 0) {
                            ArticolCombo ar = (ArticolCombo) getSelectedItem();
                            String str = textField.getText();
                            if (ar != null) {
                                str = ar.denumire;
                            }
                            textField.setText(str);
                            textField.setCaretPosition(0);
                        } else if (style.indexOf("user") >= 0) {
                            UserCombo usr = (UserCombo) getSelectedItem();
                            String str = textField.getText();
                            if (usr != null) {
                                str = usr.username;
                            }
                            textField.setText(str);
                            textField.setCaretPosition(0);
                        } else if (style.indexOf("unitatemasura") >= 0) {
                            UMCombo um = (UMCombo) getSelectedItem();
                            String str = textField.getText();
                            if (um != null) {
                                str = um.denumire;
                            }
                            textField.setText(str);
                            textField.setCaretPosition(0);
                        } else if (style.indexOf("cotatva") >= 0) {
                            TvaCombo tva = (TvaCombo) getSelectedItem();
                            String str = textField.getText();
                            if (tva != null) {
                                str = tva.getShortCaption();
                            }
                            textField.setText(str);
                            textField.setCaretPosition(0);
                        } else if (style.indexOf("perioadavanzari") >= 0) {
                            PerioadaCombo per = (PerioadaCombo) getSelectedItem();
                            String str = textField.getText();
                            if (per != null) {
                                str = per.caption;
                            }
                            textField.setText(str);
                            textField.setCaretPosition(0);
                        }
                        // In autocomplete mode a synthetic key release with key code 10, the Enter
                        // key, is then sent to the combo, so Enter handlers react to a mouse pick
                        // as they do to the keyboard.
                        dispatchEvent(new KeyEvent(textField,KeyEvent.KEY_RELEASED, 0, 0, 10, '0')); // ENTER
                    } else {
                        // Unlike the action listener, this branch does not check for null, so a
                        // row must be selected when the list is pressed in this mode.
                        if (style.indexOf("perioadavanzari") >= 0) {
                            PerioadaCombo per = (PerioadaCombo) getSelectedItem();
                            textField.setText(per.caption);
                        } else if (style.indexOf("cotatva") >= 0) {
                            TvaCombo tva = (TvaCombo) getSelectedItem();
                            textField.setText(tva.getShortCaption());
                        } else {
                            String str = (String) getSelectedItem();
                            textField.setText(str);
                        }
                    }
                }

                public void mouseMoved(MouseEvent e) {
                    setWaitCursor(e);
                }

                /**
                 Set the hand cursor on the combo box
                 * @param e
                 */
                private void setWaitCursor(MouseEvent e) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
            };
            popup.getList().addMouseListener(listMouseListener);
        }

        // This key handler also keeps a field so configure can swap it out, and it sits alongside
        // the one created above.
        if (keyAdapter != null) {
            textField.removeKeyListener(keyAdapter);
        }
        // This handler does the popup arrow-key navigation and hands other keys to searchItems.
        keyAdapter = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Without autocomplete every key press is consumed.
                if (autocomplete == false) {
                    e.consume();
                } else {
                    String text = ((SmartBillPosText) e.getSource()).getText();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Any key other than Up or Down hides the popup first, so Enter or a typed
                // character closes the list before the search or commit that follows.
                if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_UP) {
                    popup.hide();
                }

                // Up with no list row selected closes the popup. Down opens it only when it is
                // hidden.
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    if (popup.isVisible()) {
                        if (popup.getList().getSelectedIndex() == -1) {
                            popup.hide();
                            arrowButton.setSelected(!isPopupVisible());
                            arrowButton.repaint();
                        }
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN && !popup.isVisible()) {
                    popup.show();
                    arrowButton.setSelected(!isPopupVisible());
                    textField.setBackground(colorPopupNormalFocus);
                    arrowButton.repaint();
                }

                // Without autocomplete the release stops here, so searchItems is never reached
                // from this handler in that mode.
                if (autocomplete == false) {
                    e.consume();
                    return;
                }

                // When user presses arrows
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // Up and Down have already moved through the list and must not start a search.
                    e.consume();
                    return;
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    e.consume();
                    return;
                } else if (autocompleteTable.length() == 0 || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    // With no autocomplete table set, and for the arrow keys, no search is run.
                    e.consume();
                    return;
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter commits only when the selected row lies within comboItems and the
                    // style maps it to a typed object.
                    if (comboItems.size() > 0) {
                        // Example: with 3 entries in comboItems, row 2 passes and row 3 or -1
                        // falls through to searchItems.
                        if (popup.getList().getSelectedIndex() > -1 && popup.getList().getSelectedIndex() < comboItems.size()) {
                            Object item = null;
                            if (style.indexOf("articol") >= 0) {
                                item = (ArticolCombo) comboItems.get(popup.getList().getSelectedIndex());
                            } else if (style.indexOf("unitatemasura") >= 0) {
                                item = (UMCombo) comboItems.get(popup.getList().getSelectedIndex());
                            } else if (style.indexOf("cotatva") >= 0) {
                                item = (TvaCombo) comboItems.get(popup.getList().getSelectedIndex());
                            } else if (style.indexOf("perioadavanzari") >= 0) {
                                item = (PerioadaCombo) comboItems.get(popup.getList().getSelectedIndex());
                            }
                            if (item != null) {
                                // The commit is a synthetic Enter key release sent to the text
                                // field's parent container, and the real event is consumed so no
                                // search runs on it.
                                e.getComponent().getParent().dispatchEvent(new KeyEvent(e.getComponent().getParent(),KeyEvent.KEY_RELEASED, 0, 0, 10, '0'));
                                e.consume();
                                return;
                            }
                        }
                    }
                }

                // Every other key, and an Enter with nothing to commit, reruns the search for the
                // current text.
                searchItems(e);
            }

        };
        textField.addKeyListener(keyAdapter);
    }
    
    /**
     * Reads popup rounding, padding and maximum row count from the skin settings for the named
     * component. The paddings are sized against the current width, so this should run after the
     * combo has been laid out. A row count of 0 or less keeps the existing maximumRowCount.
     */
    public void loadPopupConfig(String _component) {
        this.popupRounded= (Boolean)SmartBillPos.propertySkin.getValue(_component, "popupRounded", Boolean.FALSE);
        
        this.popupPadLeft=TorveNix.getConfiguredSize(_component, "popupPadL", "0.0", this.getWidth());
        this.popupPadTop=TorveNix.getConfiguredSize(_component, "popupPadT", "0.0", this.getWidth());
        this.popupPadBottom=TorveNix.getConfiguredSize(_component, "popupPadB", "0.0", this.getWidth());
        this.popupPadRight=TorveNix.getConfiguredSize(_component, "popupPadR", "0.0", this.getWidth());

        int maxRowCount = (Integer) SmartBillPos.propertySkin.getValue(_component, "popupMaximumRowCount", 0);
        if (maxRowCount > 0) {
            this.maximumRowCount = maxRowCount;
        }
    }
    
    /**
     * Cautarea itemilor pe baza cuvintelor cheie
     *
     * @param e
     */
    private void searchItems(KeyEvent e) {
        // Set when a single match is auto-selected during an Enter key, so the commit is sent once
        // the query work is done.
        boolean bCommitEnter = false;

        // Without autocomplete and with empty text, both lists are emptied and a fresh empty model
        // is set.
        if (autocomplete == false && textField.getText().length() == 0) {
            comboItems.clear();
            items.clear();
            setModel(new DefaultComboBoxModel(items));
            return;
        }

        // Without autocomplete the static items are mirrored into the combo list
        if (autocomplete == false) {
            // Without autocomplete, comboItems becomes a copy of items so positions in both lists
            // agree.
            comboItems.clear();
            for (int i = 0; i < items.size(); i++) {
                comboItems.add(items.get(i));
            }
        } else {

            // The database branch rebuilds both lists from query rows whose order is the same, so
            // row i of the popup matches comboItems entry i.
            String strText = textField.getText();

            // Example: with "Pen" typed and the caret after "Pe", the search prefix is "Pe",
            // because getCaretPosition returns 2.
            if (autoSuggestion == true) {
                strText = strText.substring(0, getCaretPosition());
            }
            ResultSet rs = null;
            try {

                // Only the "articol" and "unitatemasura" styles (by substring) run a query; any
                // other style leaves the lists unchanged.
                if (style.indexOf("articol") >= 0) {
                    // The typed text is bound as a parameter with "%" appended, so active products
                    // match when "code name" starts with it. Example: code "A1" with name "Pen"
                    // gives "A1 Pen", which "A1" matches.
                    rs = DBAccess.executeQuery("SELECT cp.*, cv.percentage "
                            + "             FROM core_product cp "
                            + "                 LEFT JOIN core_vatcode cv ON cv.id =  cp.vat_code_id "
                            + "                  WHERE cp.is_active = 1 AND cp.code || ' ' || cp.name LIKE ? ",new Object[] { strText + "%" }, "__application__", DBAccess.getFirmakey());
                    // Both lists are emptied only once the query has returned, so they are then
                    // refilled together.
                    comboItems.clear();
                    items.clear();

                    while (rs.next()) {
                        if (style.indexOf("articol") >= 0) {
                            // The price is used as stored when the product's is_vat_included is
                            // above 0 or the "preturi"/"skiptva" config flag is true. Otherwise
                            // VAT is added and the result is rounded. Example: price 10 with
                            // percentage 19 gives 10 × 119 / 100 = 11.9 before
                            // TorveNix.roundDouble.
                            comboItems.add(new ArticolCombo(rs.getString("code"), rs.getString("name"), (rs.getDouble("is_vat_included") > 0.0 || ((Boolean) SmartBillPos.propertyConfig.getValue("preturi", "skiptva", Boolean.FALSE)).booleanValue() == true) ? rs.getDouble("price") : TorveNix.roundDouble(rs.getDouble("price") * (100 + rs.getDouble("percentage")) / 100),""));
                            // The visible row is the code and name joined by a space, the same
                            // string the query matched against.
                            items.add(rs.getString("code") + " " + rs.getString("name"));
                        }
                    }
                    // A new model over the refilled vector makes the list pick up the new rows.
                    setModel(new DefaultComboBoxModel(items));

                    // The popup and auto-select run only when rows were found for non-empty text.
                    if (items.size() > 0 && strText.length() > 0) {
                        // popupAutoExpand takes priority, so with it on a single match is shown in
                        // the list rather than selected.
                        if (popupAutoExpand == true) {
                            showPopup();
                        } else {
                            // Exactly one match is preselected, and if the key was Enter that
                            // match is committed once searchItems finishes.
                            if (autocomplete == true && items.size() == 1) {
                                popup.getList().setSelectedIndex(0);
                                // Daca este doar un singur articol si se apasa enter
                                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                    // The commit itself is dispatched at the end of searchItems,
                                    // after the result set has been closed.
                                    bCommitEnter = true;
                                }
                            } else if (autoSuggestion == true && items.size() == 1) {
                                if (style.indexOf("articol") >= 0) {
                                    textField.setPreventPainting(false);
                                    int nOldCaret = textField.getCaretPosition();
                                    popup.getList().setSelectedIndex(0);
                                    String strFirstText = items.get(0).toString();
                                    textField.setText(strFirstText);
                                    textField.setCaretPosition(nOldCaret);
                                    textField.setPreventPainting(true);
                                    textField.repaint();
                                }
                            }
                        }
                    } else if (autoSuggestion == true) {
                        // With no match, or empty text, autoSuggestion keeps only the text before
                        // the caret and puts the caret back in the same place.
                        if (style.indexOf("articol") >= 0) {
                            String strFirstText = strText.substring(0, textField.getCaretPosition());
                            int nOldCaret = textField.getCaretPosition();
                            textField.setText(strFirstText);
                            textField.setCaretPosition(nOldCaret);
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        // Without auto-suggestion, Enter with no usable result selects the whole
                        // text so the next keystroke replaces it.
                        textField.setSelectionStart(0);
                        textField.setSelectionEnd(getText().length());
                    }
                    rs.close();
                } else if (style.indexOf("unitatemasura") >= 0) {
                    rs = DBAccess.executeQuery("SELECT * FROM core_measuringunit "
                            + " WHERE " + TorveNix.buildDiacriticEqualityCondition("name", strText, false, true) + " COLLATE NOCASE ",new Object[0], "__application__", DBAccess.getFirmakey());

                    // As with products, both lists are cleared only after the query has returned.
                    comboItems.clear();
                    items.clear();
                    while (rs.next()) {
                        // Separate but equal UMCombo objects go into comboItems and items, so each
                        // list owns its own instances.
                        comboItems.add(new UMCombo(rs.getInt("id"),rs.getString("name"),rs.getString("description")));
                        items.add(new UMCombo(rs.getInt("id"),rs.getString("name"),rs.getString("description")));
                    }
                    // The same show, preselect and Enter-commit rules as the "articol" branch
                    // follow.
                    setModel(new DefaultComboBoxModel(items));

                    if (items.size() > 0 && strText.length() > 0) {
                        if (popupAutoExpand == true) {
                            showPopup();
                        } else {
                            if (autocomplete == true && items.size() == 1) {
                                popup.getList().setSelectedIndex(0);
                                // Daca este doar un singur element si se apasa enter
                                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                    bCommitEnter = true;
                                }
                            } else if (autoSuggestion == true && items.size() == 1) {
                                if (style.indexOf("unitatemasura") >= 0) {
                                    textField.setPreventPainting(false);
                                    int nOldCaret = textField.getCaretPosition();
                                    popup.getList().setSelectedIndex(0);
                                    String strFirstText = items.get(0).toString();
                                    textField.setText(strFirstText);
                                    textField.setCaretPosition(nOldCaret);
                                    textField.setPreventPainting(true);
                                    textField.repaint();
                                } else if (style.indexOf("unitatemasura") >= 0) {
                                    textField.setPreventPainting(false);
                                    int nOldCaret = textField.getCaretPosition();
                                    popup.getList().setSelectedIndex(0);
                                    String strFirstText = items.get(0).toString();
                                    textField.setText(strFirstText);
                                    textField.setCaretPosition(nOldCaret);
                                    textField.setPreventPainting(true);
                                    textField.repaint();
                                }
                            }
                        }
                    } else if (autoSuggestion == true) {
                        // With no match, or empty text, auto-suggestion again keeps only the text
                        // before the caret.
                        if (style.indexOf("articol") >= 0) {
                            String strFirstText = strText.substring(0, textField.getCaretPosition());
                            int nOldCaret = textField.getCaretPosition();
                            textField.setText(strFirstText);
                            textField.setCaretPosition(nOldCaret);
                        } else if (style.indexOf("unitatemasura") >= 0) {
                            String strFirstText = strText.substring(0, textField.getCaretPosition());
                            int nOldCaret = textField.getCaretPosition();
                            textField.setText(strFirstText);
                            textField.setCaretPosition(nOldCaret);
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        // Selecting the whole text means the next keystroke replaces it.
                        textField.setSelectionStart(0);
                        textField.setSelectionEnd(getText().length());
                    }
                    rs.close();
                }
            } catch (SQLException ex) {
                // A failed query is only logged, and the lists keep whatever state they had
                // reached.
                Logger.getLogger(SmartBillPosComboText.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The commit is a synthetic Enter release (key code 10) sent to the combo itself.
        if (bCommitEnter) {
            dispatchEvent(new KeyEvent(this,KeyEvent.KEY_RELEASED, 0, 0, 10, '0'));
        }
    }

    /**
     * The arrow button is made non-focusable whatever the argument, so only the combo and its text
     * field take focus.
     */
    @Override
    public void setFocusable(boolean focusable) {
        if (arrowButton != null) {
            arrowButton.setFocusable(false);
        }
        super.setFocusable(focusable);
    }

    /**
     * The combo counts as focused only when its text field is.
     */
    @Override
    public boolean hasFocus() {
        return textField.hasFocus();
    }

    /**
     * Set by configure once its listener setup has run.
     */
    boolean initialized = false;

    /**
     * The standard UI is installed first and then replaced by a BasicComboBoxUI subclass, which
     * builds the custom arrow button and the popup and records both in this combo's fields.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        // Calling setUI triggers createArrowButton and createPopup, which fill the arrowButton and
        // popup fields.
        setUI(new BasicComboBoxUI() {

            // Builds a flat, borderless arrow painted in the arrow color, with an icon that
            // follows popup visibility.
            protected JButton createArrowButton() {
                // The chained assignment fills both the UI's inherited arrowButton field and this
                // combo's field with one instance.
                arrowButton = SmartBillPosComboText.this.arrowButton = new JButton() {
                    private static final long serialVersionUID = 1L;

                    // Runs on each look-and-feel update, and puts back the flat look and the
                    // current arrow and normal colors.
                    public void updateUI() {
                        super.updateUI();
                        this.setBorder(BorderFactory.createEmptyBorder());
                        this.setOpaque(true);
                        this.setFocusPainted(false);
                        setBackground(colorArrow);
                        setForeground(colorPopupNormal);

                    }

                    // A new icon is created on every call from iconUp while the popup is visible
                    // and iconDown otherwise, so it follows the popup state on repaint.
                    public Icon getIcon() {
                        Icon defaultIcon = new ImageIcon(popup.isVisible() == true ? iconUp : iconDown);
                        return defaultIcon;
                    }

                    public int getWidth() {
                        Rectangle rct = this.getBounds();
                        return (buttonDown == true ? 1 : -1) * rct.width;
                    }
                };
                // Pointer handling on the arrow: a hand cursor on enter and press, the default
                // cursor on exit, release and click, and the text field repainted in the focus
                // color while it is used.
                arrowButton.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        colorPopupNormal = colorPopupNormalFocus;
                        textField.setBackground(colorPopupNormalFocus);
                    }

                    public void mouseEntered(MouseEvent e) {
                        setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                    public void mousePressed(MouseEvent e) {
                        setCursor(new Cursor(Cursor.HAND_CURSOR));
                        colorPopupNormal = colorPopupNormalFocus;
                        textField.setBackground(colorPopupNormalFocus);
                    }

                    public void mouseExited(MouseEvent e) {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }

                    public void mouseReleased(MouseEvent e) {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        textField.setBackground(colorPopupNormalFocus);
                    }
                });

                // Keyboard focus that lands on the arrow is passed to the next component, so
                // tabbing skips the button.
                arrowButton.addFocusListener(new FocusListener() {

                    // focusNextComponent moves focus along the current traversal order.
                    public void focusGained(FocusEvent e) {
                        // The arrow button passes focus on to the next component
                        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

                        manager.focusNextComponent();
                    }

                    public void focusLost(FocusEvent fe) {

                    }
                });

                return arrowButton;
            }

            // The stock BasicComboPopup is kept and given the popup font and color, and its list
            // starts in the focus color.
            protected ComboPopup createPopup() {
                // Like the arrow, the popup is stored both in the UI's field and in this combo's
                // field.
                popup = SmartBillPosComboText.this.popup = super.createPopup();
                Font font = new Font(popupFontFamily, popupFontBold ? Font.BOLD : Font.PLAIN, popupFontSize);
                popup.getList().setFont(font);
                popup.getList().setForeground(popupFontColor);
                // The test is on colorPopupNormal but the color applied is colorPopupNormalFocus,
                // so the list starts in the focus color.
                if (colorPopupNormal != null) {
                    popup.getList().setBackground(colorPopupNormalFocus);
                }
                // This setBorder belongs to the combo, since the UI class has no such method; it
                // gives the combo a zero-thickness rounded line border.
                if (colorPopupNormalFocus != null) {
                    setBorder(BorderFactory.createLineBorder(colorPopupNormalFocus, 0, true));
                }
                return popup;
            }
        });
    }

    /**
     * A depth-first search for the first JButton. At each level it descends only into the first
     * child that is a Container and returns what that descent finds, so later siblings are never
     * examined.
     */
    private static JButton findButton(Container container) {
        if (container instanceof JButton) {
            return (JButton) container;
        }
        Component[] components = container.getComponents();
        for (Component component : components) {
            if (component instanceof Container) {
                return findButton((Container) component);
            }
        }
        return null;
    }

    /**
     * Null and empty strings are ignored, so this method cannot clear an existing tooltip.
     */
    @Override
    public void setToolTipText(String str) {
        if (str != null) {
            if (str.length() > 0) {
                super.setToolTipText(str);
            }
        }
    }

    /**
     * Returns the stored arc dimension itself, not a copy, so changes made through it show here.
     */
    public Dimension getArcs() {
        return arcs;
    }

    public void setArcs(Dimension arcs) {
        this.arcs = arcs;
    }

    /**
     * These two getters report the popup rounding and left-side text rounding flags as set by
     * loadPopupConfig, setIsPopupRounded and setRoundCorners.
     */
    public boolean isIsPopupRounded() {
        return this.popupRounded;
    }

    public boolean isIsTextRoundedLeft() {
        return this.roundBorderLeft;
    }

    /**
     * Stores the rounding flag only; the popup shows it when it is next drawn.
     */
    public void setIsPopupRounded(boolean isPopupRounded) {
        this.popupRounded = isPopupRounded;
    }
}
