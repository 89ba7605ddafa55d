/*
 * Builds one selectable row of the keyboard's article list, placing every child by absolute bounds
 * taken from skin properties. The constructor stores the keyboard, filter text and code-visibility
 * flag before layoutRecord runs, because layout reads those fields. Article rows (isArticol) get a
 * separator line, a name label, a price label and a code label that sits partly over the name.
 * Other rows get only the name label. Mouse handlers highlight article rows on hover and press; on
 * release they pass the article to keyboard.onRecordSelected and then clear the stored article, so
 * that row no longer highlights or selects. setCodeVisible grows or shrinks the name label into
 * the space the code label occupies.
 */
package Screen.Right.Keyboard;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Core.ArticolItem;

import Main.SmartBillPos;

import TorveNix.SmartBillPosStringUtils;
import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.GroupLayout;

/**
 * A row of the keyboard list showing an article's name and, for articles, its price and code.
 */
public class SmartBillPosKeyboardRecord extends SmartBillPosPanel {
    /**
     * Set to null once the row has reported a selection, which turns off the highlight and
     * selection handlers and makes getArticol return null.
     */
    ArticolItem article = null;

    SmartBillPosLabel nameLabel = null;
    /**
     * Row-relative y of the name label's bottom edge as laid out; setCodeVisible(true) uses it to
     * shrink the name label back.
     */
    int nameLabelBottom = 0;
    SmartBillPosLabel priceLabel = null;
    SmartBillPosLabel codeLabel = null;
    /**
     * Row-relative y of the code label's bottom edge; setCodeVisible(false) stretches the name
     * label down to it.
     */
    int codeLabelBottom = 0;
    SmartBillPosPanel linePanel = null;
    /**
     * Where the left button went down inside the row, and whether it is held; both are set only
     * for button 1.
     */
    int pressY = 0;
    boolean pressed = false;

    /**
     * Passed to the name and code labels as their filter attribute; layoutRecord reads it from
     * this field, not from a parameter.
     */
    String filter = "";
    SmartBillPosKeyboard keyboard = null;
    boolean useCod = true;

    /**
     * Order matters: filter, keyboard and useCod are assigned before layoutRecord, which reads
     * them as fields. The GroupLayout from initPanel is replaced by layoutRecord's null layout.
     * article must be non-null, because layout reads its name, price and code directly.
     */
    public SmartBillPosKeyboardRecord(SmartBillPosKeyboard keyboard, boolean useCod, String filter, Dimension dPanel, int nTopPad, ArticolItem article) {
        initPanel();
        this.useCod = useCod;
        this.keyboard = keyboard;
        this.article = article;
        this.filter = filter;
        layoutRecord(dPanel, nTopPad, article);
    }


    /**
     * Returns null after the row has been selected, since mouseReleased clears the field.
     */
    public ArticolItem getArticol() {
        return article;
    }

    /**
     * Places every child by absolute bounds. Sizes come from the skin, resolved against dPanel for
     * the row and against the row's inner size for its children. Price and code labels are created
     * only when article.isArticol, so they stay null for other rows.
     */
    public void layoutRecord(Dimension dPanel, int nTopPad, ArticolItem article) {
        // With a null layout every child keeps exactly the bounds set below. Each call also
        // registers another set of listeners and adds children again.
        setLayout(null);
        // Drag events reach this listener but are ignored.
        addMouseMotionListener(new MouseAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
            }

            public void mouseEntered(java.awt.event.MouseEvent e) {
                setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
                repaint();
            }

            public void mouseExited(java.awt.event.MouseEvent e) {
                setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }
        });
        // priceLabel and codeLabel exist only for article rows, so every handler checks isArticol
        // before touching them.
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent e) {
                setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
                // A row that has already been selected has a null article and is not highlighted
                // again, though the cursor still changes.
                if (SmartBillPosKeyboardRecord.this.article == null)
                    return;
                if (SmartBillPosKeyboardRecord.this.article.isArticol) {
                    setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));

                }
            }

            public void mouseExited(java.awt.event.MouseEvent e) {
                setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
                if (SmartBillPosKeyboardRecord.this.article == null)
                    return;
                if (SmartBillPosKeyboardRecord.this.article.isArticol) {
                    // Restores each part's own skin colour rather than the shared selected colour;
                    // with testPanel on, this also replaces the debug colours.
                    setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "color", Color.LIGHT_GRAY));
                    nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "color", Color.LIGHT_GRAY));
                    priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "color", Color.LIGHT_GRAY));
                    codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "color", Color.LIGHT_GRAY));

                }
            }

            // Any button highlights the row; only button 1 records pressY and sets pressed.
            public void mousePressed(MouseEvent e) {
                if (SmartBillPosKeyboardRecord.this.article != null && SmartBillPosKeyboardRecord.this.article.isArticol) {
                    setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
                    codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));

                }
                if (e.getButton() == 1) {
                    pressed = true;
                    pressY = e.getPoint().y;
                }
            }

            // Selection fires on the release of any mouse button over an article row.
            public void mouseReleased(MouseEvent e) {
                if (SmartBillPosKeyboardRecord.this.article != null && SmartBillPosKeyboardRecord.this.article.isArticol) {
                    setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "color", Color.LIGHT_GRAY));
                    nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "color", Color.LIGHT_GRAY));
                    priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "color", Color.LIGHT_GRAY));
                    codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "color", Color.LIGHT_GRAY));
                    // Colours are restored before the keyboard is notified. Afterwards the event
                    // is consumed and article is cleared, so a second release on this row selects
                    // nothing.
                    keyboard.onRecordSelected(SmartBillPosKeyboardRecord.this.article);
                    e.consume();
                    SmartBillPosKeyboardRecord.this.article = null;
                }
                if (e.getButton() == 1)
                    pressed = false;

            }
        });

        this.article = article;
        int nWControls = 0;
        int nHControls = 0;

        // Each size is resolved by TorveNix.parseSizeValue against a reference length: dPanel for
        // the row itself, the row's inner size for its children. Missing keys fall back to "0".
        int nWPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "width", "0"), dPanel.width);
        int nHPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "height", "0"), dPanel.height);
        int nPanelRecordPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "padLeft", "0"), dPanel.width);
        int nPanelRecordPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "padRight", "0"), dPanel.width);
        int nPanelRecordPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "padTop", "0"), dPanel.height);
        int nPanelRecordPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "padBottom", "0"), dPanel.height);

        // Example: a width of 300 with pads of 10 and 10 gives an inner width of 280; a height of
        // 60 with padTop 4 and padBottom 6 gives an inner height of 50.
        nWPanelRecord -= (nPanelRecordPadLeft + nPanelRecordPadRight);

        nHPanelRecord -= (nPanelRecordPadTop + nPanelRecordPadBottom);

        setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "color", Color.LIGHT_GRAY));
        // The row sits padLeft in and nTopPad + padTop down, and its height keeps padBottom. With
        // the numbers above it is 280 by 56 at (10, nTopPad + 4).
        setBounds(nPanelRecordPadLeft, nTopPad + nPanelRecordPadTop, nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom);
        setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
        setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "rounded", (Object) (new Boolean(false))));

        // Line sizes and pads are resolved against the row's inner size, not against dPanel.
        int nWPanelLine = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "width", "0"), nWPanelRecord);
        int nHPanelLine = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "height", "0"), nHPanelRecord);

        linePanel = new SmartBillPosPanel();

        int nPanelLinePadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "padLeft", "0"), nWPanelRecord);
        int nPanelLinePadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "padTop", "0"), nHPanelRecord);
        int nPanelLinePadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "padRight", "0"), nWPanelRecord);
        int nPanelLinePadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "padBottom", "0"), nHPanelRecord);

        linePanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "rounded", (Object) (new Boolean(false))));

        nWPanelLine -= (nPanelLinePadLeft + nPanelLinePadRight);

        nHPanelLine -= (nPanelLinePadTop + nPanelLinePadBottom);

        // nHControls is still 0 here, so the line starts at its own top pad.
        linePanel.setBounds(nPanelLinePadLeft, nHControls + nPanelLinePadTop, nWPanelLine, nHPanelLine);
        linePanel.setPreferredSize(new Dimension(nWPanelLine, nHPanelLine));
        linePanel.setMinimumSize(new Dimension(nWPanelLine, nHPanelLine));
        linePanel.setSize(new Dimension(nWPanelLine, nHPanelLine));
        linePanel.setMaximumSize(new Dimension(nWPanelLine, nHPanelLine));
        linePanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordLine", "color", Color.LIGHT_GRAY));


        // With nHControls at 0 this becomes padTop + padBottom + the padded line height, which is
        // the line's full resolved height. A height of 5 with pads of 1 and 1 gives a line of 3
        // and nHControls of 5. The name and price labels start there.
        nHControls += (nPanelLinePadTop + nHControls + nPanelLinePadBottom + nHPanelLine);

        // Upward shifts for the code label, one for a name on one line and one for a wrapping
        // name; they are used only when the code label is placed.
        int padBottomDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontPadB", "0"), nHPanelRecord);

        int padBottomDenumire2 = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontPadBMultiline", "0"), nHPanelRecord);

        nameLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontSize", (Object) (new Integer(10))),
                (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontFamily", "Arial"),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontBold", new Boolean(false)),
                (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontColor", Color.BLACK),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontAutoFit", new Boolean(false)),
                (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontAutoSize", new Boolean(false)),
                (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontVAlign", "center"));

        nameLabel.setTextFilterAtribute(filter);

        nameLabel.setBorder((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "border", (Object) (new Boolean(false))), (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "borderColor", Color.BLACK));
        // Reads article directly, so a null article throws here.
        nameLabel.setText(article.denumire);

        int nWLabelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "width", "0"), nWPanelRecord);
        int nWPadLabelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "padLeft", "0"), nWPanelRecord);

        int nHLabelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "height", "0"), nHPanelRecord);

        // The name label's skin height includes the separator line, so the line's padded height is
        // subtracted.
        nHLabelDenumire -= nHPanelLine;

        // setBounds narrows the width by the left pad, but the setSize call below sets the width
        // back to nWLabelDenumire, so the label ends at padLeft + nWLabelDenumire.
        nameLabel.setBounds(nWPadLabelDenumire, nHControls, nWLabelDenumire - nWPadLabelDenumire, nHLabelDenumire);
        nameLabel.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        nameLabel.setMinimumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        nameLabel.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        nameLabel.setSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
        // Saved so setCodeVisible(true) can restore this height.
        nameLabelBottom = nHControls + nHLabelDenumire;
        nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "color", Color.WHITE));
        nameLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "colorAttribute", Color.WHITE));

        nameLabel.setIsMultiline(((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontMultiline", (Object) (new Boolean(false)))).booleanValue());
        nameLabel.setMaxLines(((Integer) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontMaxLines", (Object) (new Integer(0)))).intValue());

        // The price label starts at x = nWLabelDenumire, the name label's skin width; the name's
        // left pad is not added.
        nWControls += nWLabelDenumire;

        if (article.isArticol) {
            priceLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontSize", (Object) (new Integer(10))),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontFamily", "Arial"),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontBold", new Boolean(false)),
                    (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontColor", Color.BLACK),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontAutoFit", new Boolean(false)),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontAutoSize", new Boolean(false)),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontHAlign", "center"),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "fontVAlign", "center"));

            priceLabel.setBorder((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "border", (Object) (new Boolean(false))), (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "borderColor", Color.BLACK));
            priceLabel.setText(TorveNix.formatDecimal(article.pret));

            int nWLabelPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "width", "0"), nWPanelRecord);
            // Unlike the name label, this height is not reduced by the line height.
            int nHLabelPret = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "height", "0"), nHPanelRecord);

            priceLabel.setBounds(nWControls, nHControls, nWLabelPret, nHLabelPret);
            priceLabel.setPreferredSize(new Dimension(nWLabelPret, nHLabelPret));
            priceLabel.setMinimumSize(new Dimension(nWLabelPret, nHLabelPret));
            priceLabel.setMaximumSize(new Dimension(nWLabelPret, nHLabelPret));
            priceLabel.setSize(new Dimension(nWLabelPret, nHLabelPret));
            priceLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordPret", "color", Color.LIGHT_GRAY));

        }
        nWControls = 0;
        // nHControls now equals nameLabelBottom. nWControls was reset to 0 just above and is not
        // read again.
        nHControls += nHLabelDenumire;
        if (article.isArticol) {
            codeLabel = new SmartBillPosLabel((Integer) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontSize", (Object) (new Integer(10))),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontFamily", "Arial"),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontBold", new Boolean(false)),
                    (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontColor", Color.BLACK),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontAutoFit", new Boolean(false)),
                    (Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontAutoSize", new Boolean(false)),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontHAlign", "center"),
                    (String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontVAlign", "center"));
            codeLabel.setTextFilterAtribute(filter);

            codeLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "colorAttribute", Color.WHITE));
            codeLabel.setBorder((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "border", (Object) (new Boolean(false))), (Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "borderColor", Color.BLACK));

            // The prefix is the resource string SMBP.cod plus ": ", or "Cod: " when that string is
            // empty. getString throws MissingResourceException if the key is absent. Example: a
            // value of "Code" and article code 123 give "Code: 123".
            codeLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.cod").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.cod") + ": " : "Cod: ") + article.cod);

            int nWLabelCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "width", "0"), nWPanelRecord);
            int nHLabelCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "height", "0"), nHPanelRecord);
            int nWPadLabelCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "padLeft", "0"), nWPanelRecord);

            // This fontPadT value goes to the code label as its internal font pad, not as a
            // position offset.
            int padBottomCod = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "fontPadT", "0"), nHPanelRecord);

            boolean hasMultiline = false;

            // Rebuilds the name label's font from the same skin keys, so the wrap test measures
            // what the label draws.
            FontMetrics fm = nameLabel.getFontMetrics(new Font((String) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontBold", new Boolean(false))).booleanValue() ? Font.BOLD : Font.PLAIN, ((Integer) SmartBillPos.propertySkin.getValue("panelKeyboardRecordDenumire", "fontSize", (Object) (new Integer(10)))).intValue()));
            // Wraps the name at the name label's full skin width with a limit argument of 2. More
            // than one returned line selects the multiline upward shift.
            List l = SmartBillPosStringUtils.wrapLines(article.denumire, fm, nWLabelDenumire, 2);
            hasMultiline = l.size() > 1;
            codeLabel.setLabelFontInternalPad(padBottomCod);
            // The code label starts above the name label's bottom by the chosen shift, so it
            // overlaps the name area. Example: name bottom 40, fontPadB 12 and code height 20 give
            // y 28 and a bottom edge of 48.
            codeLabel.setBounds(nWPadLabelCod, nHControls - (hasMultiline ? padBottomDenumire2 : padBottomDenumire), nWLabelCod, nHLabelCod);
            codeLabel.setPreferredSize(new Dimension(nWLabelCod, nHLabelCod));
            codeLabel.setMinimumSize(new Dimension(nWLabelCod, nHLabelCod));
            codeLabel.setMaximumSize(new Dimension(nWLabelCod, nHLabelCod));
            codeLabel.setSize(new Dimension(nWLabelCod, nHLabelCod));
            // Saved so setCodeVisible(false) can stretch the name label down to here.
            codeLabelBottom = nHControls - (hasMultiline ? padBottomDenumire2 : padBottomDenumire) + nHLabelCod;
            codeLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelKeyboardRecordCod", "color", Color.LIGHT_GRAY));

            // Debug colours for skin testing override the skin colours until a hover, exit or
            // release sets them again.
            if (SmartBillPos.propertySkin.testPanel) {
                this.setBackground(Color.GREEN);
                nameLabel.setBackground(Color.yellow);
                priceLabel.setBackground(Color.red);
                codeLabel.setBackground(Color.blue);
            }

            // display cod or not
            setCodeVisible(useCod);

            // Children added earlier are drawn on top, so the code label paints over the name
            // label where they overlap. The line panel, added last, is lowest in the stacking
            // order.
            add(codeLabel);
            add(nameLabel);
            add(priceLabel);
            add(linePanel);
        } else {
            // Non-article rows show only the name label, with no line, price or code.
            add(nameLabel);
        }

    }

    /**
     * Works only on article rows, since codeLabel is dereferenced. It acts only when visibility
     * actually changes; a new label is visible, so the call from layoutRecord with true changes
     * nothing.
     */
    public void setCodeVisible(boolean b) {
        useCod = b;
        if (useCod) {
            if (!codeLabel.isVisible()) {
                Rectangle rctD = nameLabel.getBounds();
                Rectangle rctC = codeLabel.getBounds();
                // Shrinks the name label back to its laid-out bottom edge.
                rctD.height = nameLabelBottom - rctD.y;
                nameLabel.setBounds(rctD);

                codeLabel.setVisible(true);
                nameLabel.repaint();
                codeLabel.repaint();
            }
        } else {
            if (codeLabel.isVisible()) {
                Rectangle rctD = nameLabel.getBounds();
                Rectangle rctC = codeLabel.getBounds();
                // Stretches the name label down to the code label's bottom to fill the space it
                // leaves. Example: name y 5 and codeLabelBottom 48 give a height of 43.
                rctD.height = codeLabelBottom - rctD.y;
                nameLabel.setBounds(rctD);
                codeLabel.setVisible(false);
                nameLabel.repaint();
            }
        }
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initPanel() {
        setOpaque(false);
        // A placeholder 280 by 22 GroupLayout; layoutRecord replaces it with a null layout right
        // after the constructor calls this.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 22, Short.MAX_VALUE)
        );
    }
}
