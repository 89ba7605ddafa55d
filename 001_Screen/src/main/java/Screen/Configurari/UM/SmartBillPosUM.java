/*
 * Shows the measuring units stored in the core_measuringunit table as a scrollable list of rows,
 * lets the user add and remove rows, and writes the list back to the table on save. The
 * constructor sizes the panel and calls clearState, which places the header labels, the scroll
 * pane that holds a GridBag list panel, and the add and save buttons at absolute positions
 * computed from skin values. Each time the panel is shown, reloadUnits clears the list and refills
 * it from the database with one row component per unit, followed by one trailing row. Saving
 * compares the rows with the stored ids: it updates matches, inserts new rows and deletes stored
 * units that no row refers to. The list panel's component order is the row order, and deleteUnit,
 * validateUnits and the save handler all rely on it, along with the shared columnWidths array and
 * the bLoadFailed flag.
 */
package Screen.Configurari.UM;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosHtml;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.lang3.StringUtils;

import ro.welnobex.db.DBAccess;

/**
 * Screen panel for the measuring-unit list; it is also passed to each row component as its owner.
 */
public class SmartBillPosUM extends SmartBillPosPanel implements ISmartBillPosPanel {

    /**
     * Header labels placed by clearState above the list.
     */
    SmartBillPosLabel titleLabel = null;
    SmartBillPosLabel nrCrtLabel = null;
    SmartBillPosLabel nameLabel = null;
    SmartBillPosLabel descriptionLabel = null;
    SmartBillPosLabel lineLabel = null;
    /**
     * Holds listPanel as its viewport view; its vertical bar's arrows are shown or hidden by
     * setScrollArrowsVisible.
     */
    JScrollPane scrollPane = null;
    /**
     * GridBag container whose children are the unit rows, in display order; every method that
     * walks rows indexes into it.
     */
    SmartBillPosPanel listPanel = null;
    SmartBillPosLabelButton addButton = null;
    SmartBillPosLabelButton saveButton = null;
    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosHtml html;
    // Column widths shared with the list rows
    int columnWidths[] = {0, 0, 0};
    /**
     * Same object as mainFrame, used as the owner of the info dialogs.
     */
    JFrame frame = null;
    // true while the last load of the units did not complete, so the list may be partial
    boolean bLoadFailed = false;

    /**
     * setSize must run before clearState, because clearState derives every bound from getWidth and
     * getHeight. initListeners runs first and sets a GridBagLayout, which clearState then replaces
     * with a null layout.
     */
    public SmartBillPosUM(final SmartBillPosMainFrame mainFrame, int w, int h) {
        this.initListeners();
        this.mainFrame = mainFrame;
        this.setSize(w, h);
        this.clearState();

        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
            }

        });

        // Stored after clearState; the save and delete handlers only read it on later clicks.
        frame = mainFrame;
    }

    /**
     * Builds every child component and adds it to the panel, sizing and placing each one from skin
     * entries resolved by TorveNix.parseSizeValue against a base dimension. It also wires the add
     * and save handlers, so the panel must already have its final size when this runs.
     */
    @Override
    public void clearState() {
        this.setLayout(null);

        // Button sizes and button paddings are resolved against the screen, not against the panel.
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

        int wBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        int hBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
        // Button paddings use the larger screen side as their base, e.g. 1920 on a 1920x1080
        // screen, whatever the orientation.
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);

        // Running cursors: nW is the x offset of the next header column and nH is the y offset
        // below the title.
        int nW = 0;
        int nH = 0;

        //Titlu ecran
        int wPanelUMTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "width", "0"), this.getWidth());
        int hPanelUMTitleLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "height", "0"), this.getHeight());
        int nPadTitleLeft = SmartBillPos.propertySkin.getDialogInternalPad() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "padLeft", "0"), this.getWidth());
        int nPadTitleTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "padTop", "0"), this.getHeight());
        int nPadTitleRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "padRight", "0"), this.getWidth());
        int nPadTitleBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "padBottom", "0"), this.getHeight());
        titleLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "fontVAlign", "center")
        );

        this.titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu") : "UNITATI DE MASURA DISPONIBILE");
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMTitle", "color", Color.LIGHT_GRAY));
        // The pads are taken out of the configured size, so the label plus its pads fits the skin
        // width. For example, a width of 800 with left and right pads of 20 and 10 leaves a label
        // 770 wide.
        wPanelUMTitleLabel -= nPadTitleLeft + nPadTitleRight;
        hPanelUMTitleLabel -= nPadTitleTop + nPadTitleBottom;
        titleLabel.setBounds(nPadTitleLeft, nPadTitleTop, wPanelUMTitleLabel, hPanelUMTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelUMTitleLabel, hPanelUMTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelUMTitleLabel, hPanelUMTitleLabel));
        // nH now marks the title's bottom edge; the column headers are placed relative to it.
        nH += nPadTitleTop + hPanelUMTitleLabel;

        //Lbl Crt
        int wPanelUMNrCrtLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "width", "0"), this.getWidth());
        int hPanelUMNrCrtLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "height", "0"), this.getHeight());
        int nPadNrCrtLeft = internalPad + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "padLeft", "0"), this.getWidth());
        int nPadNrCrtTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "padTop", "0"), this.getHeight());
        int nPadNrCrtRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "padRight", "0"), this.getWidth());
        int nPadNrCrtBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "padBottom", "0"), this.getHeight());
        nrCrtLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "fontVAlign", "center")
        );

        this.nrCrtLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_um_nrcrt").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_um_nrcrt") : "Crt.");
        nrCrtLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMNrCrt", "color", Color.LIGHT_GRAY));
        // The column width is reduced by the title's horizontal pads and the height by the title's
        // bottom pad, not by this label's own pads.
        wPanelUMNrCrtLabel -= nPadTitleLeft + nPadTitleRight;
        hPanelUMNrCrtLabel -= nPadTitleBottom;
        nrCrtLabel.setBounds(nPadNrCrtLeft, nH + nPadNrCrtTop, wPanelUMNrCrtLabel, hPanelUMNrCrtLabel);
        nrCrtLabel.setPreferredSize(new Dimension(wPanelUMNrCrtLabel, hPanelUMNrCrtLabel));
        nrCrtLabel.setMinimumSize(new Dimension(wPanelUMNrCrtLabel, hPanelUMNrCrtLabel));
        // Advances the x cursor past this column plus half the internal pad. For example, with
        // internalPad 10 and a width of 60, nW becomes 65.
        nW += internalPad / 2 + wPanelUMNrCrtLabel;
        // columnWidths is passed by reference to every row, so rows size their cells to match
        // these header columns.
        columnWidths[0] = wPanelUMNrCrtLabel;

        int wPanelUMNumeLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "width", "0"), this.getWidth());
        int hPanelUMNumeLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "height", "0"), this.getHeight());
        int nPadNumeLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "padLeft", "0"), this.getWidth());
        int nPadNumeTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "padTop", "0"), this.getHeight());
        int nPadNumeRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "padRight", "0"), this.getWidth());
        int nPadNumeBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "padBottom", "0"), this.getHeight());
        nameLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "fontVAlign", "center")
        );
        
        this.nameLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_um_nume").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_um_nume") : "Nume.");
        nameLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMNume", "color", Color.LIGHT_GRAY));
        wPanelUMNumeLabel -= nPadTitleLeft + nPadTitleRight;
        hPanelUMNumeLabel -= nPadTitleBottom;
        // The left pad shifts the label right and is taken off its width, so the right edge stays
        // at nW plus the column width.
        nameLabel.setBounds(nW + nPadNumeLeft, nH + nPadNumeTop, wPanelUMNumeLabel - nPadNumeLeft, hPanelUMNumeLabel);
        nameLabel.setPreferredSize(new Dimension(wPanelUMNumeLabel, hPanelUMNumeLabel));
        nameLabel.setMinimumSize(new Dimension(wPanelUMNumeLabel, hPanelUMNumeLabel));
        // The half pad is added after this column, so the description starts at nW plus that gap.
        nW += wPanelUMNumeLabel + internalPad / 2;
        columnWidths[1] = wPanelUMNumeLabel;

        int wPanelUMDescriereLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "width", "0"), this.getWidth());
        int hPanelUMDescriereLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "height", "0"), this.getHeight());
        int nPadDescriereLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "padLeft", "0"), this.getWidth());
        int nPadDescriereTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "padTop", "0"), this.getHeight());
        int nPadDescriereRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "padRight", "0"), this.getWidth());
        int nPadDescriereBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "padBottom", "0"), this.getHeight());
        descriptionLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "fontVAlign", "center")
        );
        
        this.descriptionLabel.setText(Main.SmartBillPos.resourceBundle.getString("SMBP.conf_um_descriere").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_um_descriere") : "Descriere");
        descriptionLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMDescriere", "color", Color.LIGHT_GRAY));
        wPanelUMDescriereLabel -= nPadTitleLeft + nPadTitleRight;
        hPanelUMDescriereLabel -= nPadTitleBottom;
        // The description column is narrowed by the name column's left pad, not its own.
        descriptionLabel.setBounds(nW + nPadDescriereLeft, nH + nPadDescriereTop, wPanelUMDescriereLabel - nPadNumeLeft, hPanelUMDescriereLabel);
        descriptionLabel.setPreferredSize(new Dimension(wPanelUMDescriereLabel - internalPad, hPanelUMDescriereLabel));
        descriptionLabel.setMinimumSize(new Dimension(wPanelUMDescriereLabel - nPadNumeLeft, hPanelUMDescriereLabel));
        // The last shared column width; rows get all three widths only after this point.
        columnWidths[2] = wPanelUMDescriereLabel;

        // Resets the cursors for the area below the headers.
        nW = 0;
        nH = hPanelUMDescriereLabel;
        int wPanelUMLinieLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "width", "0"), this.getWidth());
        int hPanelUMLinieLabel = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "height", "0"), this.getHeight());
        int nPadLinieLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "padLeft", "0"), this.getWidth());
        // The separator's top is computed from the title alone (title top plus title height plus
        // its own pad), independent of the header column heights.
        int nPadLinieTop = nPadTitleTop + hPanelUMTitleLabel + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "padTop", "0"), this.getHeight());
        int nPadLinieRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "padRight", "0"), this.getWidth());
        int nPadLinieBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "padBottom", "0"), this.getHeight());
        lineLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontBold", false),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontAutoFit", true),
                (boolean) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "fontVAlign", "center")
        );

        lineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariUMLinie", "color", Color.LIGHT_GRAY));
        lineLabel.setBounds(nW + nPadLinieLeft, nPadLinieTop, wPanelUMLinieLabel, hPanelUMLinieLabel);
        lineLabel.setPreferredSize(new Dimension(wPanelUMLinieLabel, hPanelUMLinieLabel));
        lineLabel.setMinimumSize(new Dimension(wPanelUMLinieLabel, hPanelUMLinieLabel));

        scrollPane = new JScrollPane();
        // The scroll pane's size comes straight from the skin; the list rows later take their
        // width from it, less wThumb.
        int nWPanelMetodeScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMScroll", "width", "0"), this.getWidth());
        int nHPanelMetodeScroll = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMScroll", "height", "0"), this.getHeight());
        scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        scrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());

        // Captured by the add handler and taken off the scroll width, so new rows leave room for
        // the vertical bar.
        int wThumb = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMListThumb", "width", "10"), this.getWidth());
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI("");
        // These two sizes serve as the base when the list panel's size and pads are parsed below,
        // instead of the panel size.
        int nWLabelButtonDecrease = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMLabelButtonDecrease", "width", "0"), 0);
        int nHLabelButtonDecrease = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonPanelUMUMLabelButtonDecrease", "height", "0"), 0);
        // Sets how many pixels one scroll unit moves the view.
        int nStep = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "step", "1"), this.getWidth());
        scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
        scrollPane.getVerticalScrollBar().setUI(scrollUI);
        scrollPane.getVerticalScrollBar().setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));
        // The scroll pane starts half of the configured control margin below the separator's top.
        int top = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelConfigurari", "ControlMargin", "0"), this.getHeight()) / 2;
        scrollPane.setBounds(nPadLinieLeft, lineLabel.getY() + top, nWPanelMetodeScroll, nHPanelMetodeScroll);
        scrollPane.setPreferredSize(new Dimension(nWPanelMetodeScroll, nHPanelMetodeScroll));
        scrollPane.setSize(new Dimension(nWPanelMetodeScroll, nHPanelMetodeScroll));
        scrollPane.setBackground((Color) SmartBillPos.propertySkin.getValue("panelUMUMScroll", "color", Color.LIGHT_GRAY));
        // No border and no opaque fill, so the list panel's own background shows through the
        // viewport.
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The bar is always present, so the viewport width stays fixed whatever the row count;
        // only its arrow buttons toggle.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        ((SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(false);
        ((SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(false);

        listPanel = new SmartBillPosPanel();
        int nWPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "width", "0"), nWLabelButtonDecrease);
        int nHPanelList = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "height", "0"), nHLabelButtonDecrease);
        int nPanelListPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "padLeft", "0"), nWLabelButtonDecrease);
        int nPanelListPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "padTop", "0"), nHLabelButtonDecrease);
        int nPanelListPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "padRight", "0"), nWLabelButtonDecrease);
        int nPanelListPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "padBottom", "0"), nHLabelButtonDecrease);
        listPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelUMUMList", "rounded", false));
        nWPanelList -= nPanelListPadLeft + nPanelListPadRight;
        nHPanelList -= nPanelListPadTop + nPanelListPadBottom;
        listPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        listPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelUMUMList", "color", Color.LIGHT_GRAY));
        // reloadUnits installs a fresh GridBagLayout again before refilling, so constraints from a
        // previous fill do not linger.
        listPanel.setLayout(new GridBagLayout());
        scrollPane.setViewportView(listPanel);
        nH += nHPanelMetodeScroll + hPadBtn;

        addButton = new SmartBillPosLabelButton();

        addButton.applyLabelStyle("AdaugaMetode");
        addButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_cote_um_buton_adauga").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_cote_um_buton_adauga") : "ADAUGA");

        // Width is the common label-button width plus the skin's extra width for the save button
        // style. The height read next is replaced by the shared button height hBtn.
        int nWLabelButtonAdauga = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), this.getWidth());
        int nHLabelButtonAdauga = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());

        nHLabelButtonAdauga = hBtn;

        // Bottom-left corner. For example, a panel 700 high with internalPad 10 and hBtn 60 puts
        // the button at y 630.
        addButton.setBounds(internalPad, getHeight() - internalPad - nHLabelButtonAdauga, nWLabelButtonAdauga, nHLabelButtonAdauga);
        addButton.setPreferredSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMinimumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMaximumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                try {
                    // The dialog's result is read through isAdd, getNume and getDescriere right
                    // after it is constructed.
                    SmartBillPosDialogAdaugareUM dlg = new SmartBillPosDialogAdaugareUM(mainFrame);
                    if (dlg.isAdd()) {
                        // The size is read at click time, so a new row matches the scroll pane's
                        // current width.
                        Dimension sizePanelScroll = scrollPane.getSize();
                        sizePanelScroll.width -= wThumb;
                        // The new row takes the current component count as its item and number,
                        // and the trailing row's grid row, so it shows right under the last unit
                        // listed. Its id is 0 and its text is uppercased, the same as rows loaded
                        // by reloadUnits.
                        listPanel.add(new SmartBillPosUMUM(listPanel.getComponentCount(), (SmartBillPosUM) scrollPane.getParent(), sizePanelScroll, columnWidths, listPanel.getComponentCount(), 0L, dlg.getNume().toUpperCase(), dlg.getDescriere().toUpperCase(), true), createConstraints(listPanel.getComponentCount() - 1, true));
                        listPanel.revalidate();
                        listPanel.repaint();
                        scrollPane.revalidate();
                        scrollPane.repaint();

                    }
                } catch (Exception ex) {
                    // Any failure is only logged, and the list stays as it was.
                    Logger.getLogger(SmartBillPosUM.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        });

        saveButton = new SmartBillPosLabelButton();

        saveButton.applyLabelStyle("Salvare");
        saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_cote_um_buton_salveaza").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.conf_cote_um_buton_salveaza") : "SALVEAZA");

        int nWLabelButtonSalvare = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), this.getWidth());
        int nHLabelButtonSalvare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), this.getHeight());

        nHLabelButtonSalvare = hBtn;

        // Right-aligned to the scroll pane's width, less twice the vertical button pad. For
        // example, a scroll width of 800, a button of 200 and a pad of 10 give x 580.
        saveButton.setBounds(nWPanelMetodeScroll - nWLabelButtonSalvare - 2 * vPadBtn, this.getHeight() - internalPad - nHLabelButtonSalvare, nWLabelButtonSalvare, nHLabelButtonSalvare);
        saveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING, mainFrame, 
                SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.conf_salvare_um"), 
                SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no") );
                
                // Only answer 1 goes on to save; any other answer leaves the database untouched.
                if( dlgConf.getAnswer() != 1) return ;
                
                // Read in the finally block to tell a completed save from one that hit an
                // SQLException.
                boolean bErr = false;

                // The save deletes every stored unit that no row refers to, so saving after a
                // failed or partial load would drop units that simply were not loaded.
                if (bLoadFailed == true) {
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_salvare_um"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    return;
                }

                // Stops the save when a name is empty or repeated.
                if (!validateUnits()) {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_um_duplicate"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    return;
                }

                try {
                    // Reads all stored ids before any change, to decide update, insert or delete
                    // for each row.
                    ResultSet rs = DBAccess.executeQuery("SELECT * FROM core_measuringunit", new Object[]{}, "__application__", DBAccess.getFirmakey());
                    // ids of the units already stored; whatever is left after the loop gets deleted
                    Map mp = new HashMap();
                    while (rs.next()) {
                        mp.put(rs.getLong("id"), rs.getLong("id"));
                    }
                    rs.close();
                    // Rows are written in list order.
                    for (int i = 0; i < listPanel.getComponentCount(); i++) {
                        SmartBillPosUMUM um = (SmartBillPosUMUM) listPanel.getComponent(i);
                        // The null check and the "linie" name check both skip a component; the
                        // trailing row is not stored.
                        if (um == null || StringUtils.isNotEmpty(um.getName()) && um.getName().equalsIgnoreCase("linie")) {
                            continue;
                        }

                        // Removing the matched id keeps it out of the delete pass. Rows added
                        // through the add button carry id 0, so they reach the INSERT branch
                        // unless a stored unit has id 0. A second row with an already matched id
                        // finds the key gone and is inserted as well.
                        if (mp.containsKey(um.getID())) {
                            String sql_update_vat = " UPDATE core_measuringunit SET"
                                    + " name = ?,"
                                    + " description = ?"
                                    + " WHERE id = ? ";
                            DBAccess.executeUpdate(sql_update_vat, new Object[]{um.getNume(), um.getDescriere(), mp.get(um.getID())}, "__application__", DBAccess.getFirmakey());
                            mp.remove(um.getID());
                        } else {
                            String sql_add_um = " INSERT INTO core_measuringunit ( "
                                    + "  name, "
                                    + "  description "
                                    + " )  VALUES( ?, ? )  ";

                            DBAccess.executeUpdate(sql_add_um, new Object[]{um.getNume(), um.getDescriere()}, "__application__", DBAccess.getFirmakey());
                        }
                    }
                    // Ids never matched by a row are deleted. For example, stored ids {1,2,3} and
                    // rows with ids 1, 3 and 0 give two updates, one insert and the deletion of 2.
                    for (Object obj : mp.keySet()) {
                        String sql_update = " DELETE FROM core_measuringunit WHERE  id = ? ";
                        DBAccess.executeUpdate(sql_update, new Object[]{mp.get(obj)}, "__application__", DBAccess.getFirmakey());
                    }
                } catch (SQLException ex) {
                    bErr = true;
                    Logger.getLogger(SmartBillPosUM.class.getName()).log(Level.SEVERE, null, ex);
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, frame, SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_salvare_um"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                } finally {

                    // The success dialog and the switch to the "vanzari" section happen only when
                    // no SQLException occurred.
                    if (!bErr) {
                        SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, frame, SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        mainFrame.getSmartBillPosTop().selectSection("vanzari");
                    }
                }
            }
        }
        );

        // With the skin's test flag set, each area gets a distinct solid color so its bounds can
        // be seen.
        if (SmartBillPos.propertySkin.testPanel) {
            scrollPane.setBackground(Color.ORANGE);
            listPanel.setBackground(Color.BLUE);
            this.setBackground(Color.BLACK);
            titleLabel.setBackground(Color.CYAN);
            nrCrtLabel.setBackground(Color.GREEN);
            nameLabel.setBackground(Color.RED);
            descriptionLabel.setBackground(Color.BLUE);
            lineLabel.setBackground(Color.CYAN);
        }

        // With the null layout, these components keep exactly the bounds computed above.
        this.add(titleLabel);
        this.add(nrCrtLabel);
        this.add(nameLabel);
        this.add(descriptionLabel);
        this.add(lineLabel);
        this.add(scrollPane);
        this.add(addButton);
        this.add(saveButton);
    }

    /**
     * With false, the arrows are hidden at once. With true, the check waits for the next scroll
     * bar adjustment, because the list's new height is only known after layout.
     */
    public void setScrollArrowsVisible(boolean bShow) {
        if (bShow) {
            // one-shot listener: updates the arrows on the next adjustment and scrolls back to the top
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    // Arrows are shown only when the list is taller than the viewport, e.g. a 600
                    // px list in a 400 px pane. Then the view returns to the top and the listener
                    // removes itself, so it runs once per call.
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI();
                    int H1 = scrollPane.getHeight();
                    int H2 = listPanel.getHeight();
                    scrollUI.getButtonDecrease().setVisible(H1 < H2);
                    scrollUI.getButtonIncrease().setVisible(H1 < H2);
                    Adjustable adjustable = e.getAdjustable();
                    adjustable.setValue(0);
                    scrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };

            scrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
        } else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) scrollPane.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }

    /**
     * Builds the GridBag constraints for row y; a negative y falls back to the skin's gridy. All
     * four insets are parsed against the panel height, the horizontal ones included.
     */
    private GridBagConstraints createConstraints(int y, boolean last) {

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsInsetsTop", "0"), this.getHeight());
        int nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsInsetsLeft", "0"), this.getHeight());
        int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsInsetsBottom", "0"), this.getHeight());
        int nPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsInsetsRight", "0"), this.getHeight());

        gridBagConstraints.gridx = (int) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsGridx", 0);
        gridBagConstraints.gridy = y > -1 ? y : (int) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsGridy", 0);
        gridBagConstraints.weightx = (double) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsWeightx", 0.0);
        // The trailing row gets the only nonzero vertical weight by default, so it absorbs the
        // spare height and the unit rows stay packed at the top instead of being centered.
        gridBagConstraints.weighty = last ? 0.1 : (double) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsWeighty", 0.0);
        gridBagConstraints.anchor = (int) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsAnchor", 0);
        // The trailing row always stretches to the list width, whatever fill the skin gives.
        gridBagConstraints.fill = last ? java.awt.GridBagConstraints.HORIZONTAL : (int) SmartBillPos.propertySkin.getValue("panelUMUMList", "gridBagConstraintsFill", 0);
        gridBagConstraints.insets = new java.awt.Insets(nPadTop, nPadLeft, nPadBottom, nPadRight);

        return gridBagConstraints;
    }

    /**
     * Moves every component named "linie" (any case) to 20 px plus the internal pad below the list
     * panel's bottom edge, keeping its x and size, then relays out the panel.
     */
    private void repositionLines() {
        for (int i = 0; i < listPanel.getComponentCount(); i++) {

            Component comp = listPanel.getComponent(i);

            if (comp.getName() != null && comp.getName().equalsIgnoreCase("linie")) {
                comp.setBounds(comp.getX(), 20 + listPanel.getHeight() + listPanel.getY() + SmartBillPos.propertySkin.getDialogInternalPad(), comp.getWidth(), comp.getHeight());
            }

        }

        this.revalidate();
        this.repaint();
    }

    /**
     * Rebuilds the list from scratch: it clears the rows and the failure flag, adds one row per
     * stored unit and then the trailing row. It is called with the thumb width to leave for the
     * scroll bar.
     */
    void reloadUnits(int wThumb, boolean bInit) {
        listPanel.setLayout(new GridBagLayout());

        listPanel.removeAll();
        bLoadFailed = false;

        int hPadding = 0;
        try {
            // Units come sorted by name, ignoring case, so the list order on load does not depend
            // on insertion order.
            ResultSet rs = DBAccess.executeQuery("SELECT "
                    + "   um.name, "
                    + "   um.description, "
                    + "   um.id "
                    + " FROM core_measuringunit um  "
                    + " ORDER BY name COLLATE NOCASE ASC", new Object[]{}, "__application__", DBAccess.getFirmakey());
            int n = 0;

            Dimension sizePanelScroll = scrollPane.getSize();
            sizePanelScroll.width -= wThumb;

            // Row n gets item n, display number n + 1 and grid row n; for example, the third unit
            // is item 2, shown as number 3.
            while (rs.next()) {
                hPadding = 0;
                if (listPanel.getComponentCount() > 0) {
                    hPadding = listPanel.getComponentCount() * listPanel.getComponent(0).getHeight();
                }

                // A null name or description makes this throw, which ends the load through the
                // catch below, with the flag set.
                String strNume = rs.getString("name").toUpperCase();
                String strDescriere = rs.getString("description").toUpperCase();
                long nID = rs.getLong("id");
                listPanel.add(new SmartBillPosUMUM(n, (SmartBillPosUM) scrollPane.getParent(), sizePanelScroll, columnWidths, n + 1, nID, strNume, strDescriere, false), createConstraints(n, false));
                n++;
            }

            rs.close();
            // Installed before the revalidation below, so the layout change that alters the scroll
            // bar range can trigger the one-shot arrow check.
            setScrollArrowsVisible(true);
            // The trailing row takes the next grid row and the last-row constraints, so it sits
            // below every unit.
            listPanel.add(new SmartBillPosUMUM(n, this, sizePanelScroll, columnWidths, false), createConstraints(n, true));
            scrollPane.revalidate();
            scrollPane.repaint();
            listPanel.revalidate();
            listPanel.repaint();
        } catch (Exception e) {
            bLoadFailed = true;
            Logger.getLogger(SmartBillPosUM.class.getName()).log(Level.SEVERE, null, e);
        }
        bInit = false;
    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Removes row nPos and renumbers the rows after it. It returns false, leaving the list
     * unchanged, only when the check_delete setting is on and a product that is not deleted still
     * uses the unit.
     */
    public Boolean deleteUnit(int nPos) {
        Boolean isCheckDelete = (Boolean) SmartBillPos.propertyConfig.getValue("um", "check_delete", false);
        if (isCheckDelete) {
            Boolean bRet = false;

            // Any exception during the check is logged, and the deletion goes on.
            try {
                long nID = ((SmartBillPosUMUM) listPanel.getComponent(nPos)).getID();
                ResultSet rs = DBAccess.executeQuery("SELECT *"
                        + "               FROM core_product"
                        + "               WHERE "
                        + " is_deleted = 0 AND measuring_unit_id > 0 AND measuring_unit_id =  " + Long.toString(nID), new Object[]{}, "__application__", DBAccess.getFirmakey());

                // the unit is still used by a product and cannot be deleted
                if (rs.next()) {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, SmartBillPos.resourceBundle.getString("SMBP.conf_um_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_UM_legaturi"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    bRet = true;
                }

            } catch (Exception ex) {
                Logger.getLogger(SmartBillPosUM.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (bRet) {
                return false;
            }
        }

        // The arrows stay hidden while the rows are shifted, and the check is armed again
        // afterwards.
        setScrollArrowsVisible(false);

        int hPadding = 0;
        // One row height, taken from the first component; the shift below assumes every row has
        // this height.
        if (listPanel.getComponentCount() > 0) {
            hPadding = listPanel.getComponent(0).getHeight();
        }
        int n = 0;
        // n is the component index, "linie" rows included, so rows added after the trailing
        // "linie" row keep item equal to their index.
        for (Component um : listPanel.getComponents()) {
            if (StringUtils.isNotEmpty(um.getName()) && um.getName().equalsIgnoreCase("linie")) {
                n++;
                continue;
            }
            // Each row after nPos moves up one row height and gets its item and display number
            // lowered by one. For example, deleting row 2 of rows 0 to 4 turns rows 3 and 4 into
            // items 2 and 3.
            if (n > nPos) {
                Rectangle rct = um.getBounds();
                rct.y -= hPadding;
                um.setBounds(rct);
                ((SmartBillPosUMUM) um).setItem(n - 1);
                ((SmartBillPosUMUM) um).decrementNrCrt();
            }

            n++;
        }
        setScrollArrowsVisible(true);

        // Removed after the loop, so the renumbering above still sees the original indices.
        listPanel.remove(nPos);
        listPanel.revalidate();
        listPanel.repaint();
        scrollPane.revalidate();
        scrollPane.repaint();

        return true;
    }

    /**
     * Returns false at the first row whose name is empty or repeats an earlier name. The match is
     * exact and case-sensitive, so "KG" and "kg" both pass. An empty list returns true. Components
     * named "linie" are not checked.
     */
    boolean validateUnits() {
        List idList = new ArrayList();
        for (int i = 0; i < listPanel.getComponentCount(); i++) {
            SmartBillPosUMUM um = (SmartBillPosUMUM) listPanel.getComponent(i);

            if (StringUtils.isNotEmpty(um.getName()) && um.getName().equalsIgnoreCase("linie")) {
                continue;
            }

            if (um.getNume().length() == 0) {
                return false;
            }
            if (idList.contains(um.getNume())) {
                return false;
            }
            idList.add(um.getNume());
        }
        return true;
    }

    /**
     * Only componentShown is handled, so the list reloads whenever the panel becomes visible, not
     * when it is resized.
     */
    private void initListeners() {
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        // Layout the components.
        this.setLayout(new GridBagLayout());

    }

    /**
     * The thumb width is parsed against the current panel width before each reload.
     */
    private void onComponentResized(ComponentEvent evt) {
        // Reload the list each time the panel is shown
        int wThumb = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelUMUMListThumb", "width", "10"), this.getWidth());

        this.reloadUnits(wThumb, false);
    }
}
