/*
 * Shows, edits and stores the VAT rates kept in the core_vatcode table as a header row plus one
 * scrollable row per rate. clearState lays out every component with absolute bounds taken from
 * skin settings, fills columnWidths for the rows and runs the first load. loadVatCodes rebuilds
 * the rows from the database, and saveVatCodes writes every row back: it updates matching ids,
 * inserts the rest and soft-deletes database rows no longer in the list. The add button, the save
 * button and deleteVatCode all act on listPanel's rows, and showing the panel reloads them.
 * bLoadFailed links loading to saving, so a failed load blocks the next save.
 */
package Screen.Configurari.CoteTva;

import Controls.ISmartBillPosPanel;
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
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.StringUtils;

import ro.welnobex.db.DBAccess;

/**
 * Panel whose header labels, scroll pane and buttons sit at absolute positions; all sizes are
 * computed relative to the panel's own size or the screen size.
 */
public class SmartBillPosCoteTva extends SmartBillPosPanel implements ISmartBillPosPanel{
    SmartBillPosLabel titleLabel = null;
    /**
     * Header labels for the row columns, placed left to right on the same line below the title.
     */
    SmartBillPosLabel nrCrtLabel = null;
    SmartBillPosLabel denumireLabel = null;
    SmartBillPosLabel procentLabel = null;
    SmartBillPosLabel implicitLabel = null;
    SmartBillPosLabel idLabel = null;
    SmartBillPosLabel linieLabel = null;
    SmartBillPosLabel hiddenLineLabel = null;
    /**
     * Viewport wrapper for listPanel; only a vertical scrollbar is used, and its arrow buttons are
     * shown or hidden by setScrollButtonsVisible.
     */
    JScrollPane  scrollPane = null;
    /**
     * Holds one SmartBillPosCoteTvaTva per VAT rate, stacked top to bottom by a BoxLayout;
     * components named "linie" are skipped by every pass that reads rows.
     */
    SmartBillPosPanel listPanel = null;
    // butons
    SmartBillPosLabelButton addButton = null;
    SmartBillPosLabelButton saveButton = null;
    // ecran deschis
    SmartBillPosMainFrame mainFrame = null;
    /**
     * Five column widths filled by clearState from the header label sizes; the same array is
     * passed to every row built in loadVatCodes and by the add button, so rows line up with the
     * headers.
     */
    int[] columnWidths = {0, 0, 0, 0, 0};
    /**
     * Owner frame for the info dialogs this panel opens; clearState sets it to mainFrame.
     */
    JFrame parentFrame = null;
    // true while the last load of the rates did not complete, so the list may be partial
    boolean bLoadFailed = false;

    /**
     * Builds the panel at the given size and fills it right away, including a first database load
     * of the VAT rates.
     */
    public SmartBillPosCoteTva(SmartBillPosMainFrame mainFrame, int w, int h) {
        // Runs before mainFrame is assigned; this is harmless because the registered listener only
        // fires later, when the panel is shown. The layout it sets is replaced by the null layout
        // in clearState.
        setupListeners();
        this.mainFrame = mainFrame;
        // Must come before clearState, because every skin size in clearState is resolved against
        // getWidth and getHeight; with a zero size, all relative sizes would come out as zero.
        setSize(w, h);
        // init panel
        clearState();
        this.addMouseListener (new MouseAdapter () {
            @Override
            public void mousePressed (MouseEvent e) {
            }

        });
    }

    @Override
    public void clearState()  {
        // Every error, warning and success dialog opened by this panel uses this frame as owner.
        parentFrame = mainFrame;
        // Null layout: every child is placed with setBounds below, so each setPreferredSize and
        // setMinimumSize call matters only to containers that honour them.
        setLayout(null);
        // Screen size is the reference for the button settings, while the panel labels are sized
        // against the panel itself.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        // Button height used for both the add and the save button, which overrides their own
        // configured heights further down.
        int hBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        // Internal dialog padding used as the left margin of the first column and as the gap
        // between the buttons and the bottom edge.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
        // Vertical gap added under the scroll area, scaled against the larger screen dimension so
        // it is the same in portrait and landscape.
        int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height? screenSize.width : screenSize.height);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height? screenSize.width : screenSize.height);
        // Running x and y cursors: nW advances across the header row as each column is placed, and
        // nH moves down past the title and then the header row.
        int nW = 0;
        int nH = 0;
        int wPanelTvaTitleLabel, hPanelTvaTitleLabel;
        // Title size is configured relative to the panel size and then reduced by its own
        // paddings.
        wPanelTvaTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "width", "0"), getWidth());
        hPanelTvaTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "height", "0"), getHeight());
        // The title's left padding always includes the dialog internal pad, so the title is
        // indented even when padLeft is zero.
        int nPadTitleLeft = SmartBillPos.propertySkin.getDialogInternalPad() + TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "padLeft", "0"), getWidth());
        int nPadTitleTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "padTop", "0"), getHeight());
        int nPadTitleRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "padRight", "0"), getWidth());
        int nPadTitleBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "padBottom", "0"), getHeight());
        titleLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "fontVAlign", "center")
        );
        // Uses the localized text when the resource string is non-empty, otherwise the built-in
        // fallback; the same pattern is used for every header and button text.
        titleLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu")
                : "COTE TVA DISPONIBILE"));
        titleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaTitle", "color", Color.LIGHT_GRAY));
        // Padding is taken out of the configured size. For example, a width of 600 with padLeft 20
        // and padRight 10 leaves a 570 pixel label starting at x = 20.
        wPanelTvaTitleLabel = wPanelTvaTitleLabel - nPadTitleLeft  - nPadTitleRight;
        hPanelTvaTitleLabel = hPanelTvaTitleLabel - nPadTitleTop - nPadTitleBottom;
        titleLabel.setBounds(nPadTitleLeft, nPadTitleTop, wPanelTvaTitleLabel, hPanelTvaTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTvaTitleLabel, hPanelTvaTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTvaTitleLabel, hPanelTvaTitleLabel));
        // nH now points just below the title, where the header row begins.
        nH += nPadTitleTop + hPanelTvaTitleLabel;
        int wPanelTvaNrCrtLabel, hPanelTvaNrCrtLabel;
        wPanelTvaNrCrtLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "width", "0"), getWidth());
        hPanelTvaNrCrtLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "height", "0"), getHeight());
        // Like the title, the first column is indented by internalPad plus its own padLeft.
        int nPadNrCrtLeft = internalPad + TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "padLeft", "0"), getWidth());
        int nPadNrCrtTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "padTop", "0"), getHeight());
        int nPadNrCrtRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "padRight", "0"), getWidth());
        int nPadNrCrtBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "padBottom", "0"), getHeight());
        nrCrtLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "fontVAlign", "center")
        );
        nrCrtLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_nrcrt").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_nrcrt")
                : "Crt."));
        nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaNrCrt", "color", Color.LIGHT_GRAY));
        // Every header column subtracts the title's left and right paddings, not its own, so
        // changing the title padding also narrows or widens all columns and the widths in
        // columnWidths.
        wPanelTvaNrCrtLabel = wPanelTvaNrCrtLabel - nPadTitleLeft  - nPadTitleRight;
        // Header heights subtract only the title's bottom padding.
        hPanelTvaNrCrtLabel = hPanelTvaNrCrtLabel - nPadTitleBottom;
        // Only this column uses its own padLeft as an absolute x; the next columns add their
        // padLeft to the running nW.
        nrCrtLabel.setBounds(nPadNrCrtLeft, nH + nPadNrCrtTop, wPanelTvaNrCrtLabel, hPanelTvaNrCrtLabel);
        nrCrtLabel.setPreferredSize(new Dimension(wPanelTvaNrCrtLabel, hPanelTvaNrCrtLabel));
        nrCrtLabel.setMinimumSize(new Dimension(wPanelTvaNrCrtLabel, hPanelTvaNrCrtLabel));
        // Advances the cursor by half the internal pad plus the column width. For example,
        // internalPad 10 and a width of 50 move nW to 55, where the next column starts.
        nW += (internalPad/2) + wPanelTvaNrCrtLabel;
        // Rows read column widths from this array, so index 0 must match the header that is
        // actually placed first.
        columnWidths[0] = wPanelTvaNrCrtLabel;
        int wPanelTvaDenumireLabel, hPanelTvaDenumireLabel;
        wPanelTvaDenumireLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "width", "0"), getWidth());
        hPanelTvaDenumireLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "height", "0"), getHeight());
        int nPadDenumireLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "padLeft", "0"), getWidth());
        int nPadDenumireTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "padTop", "0"), getHeight());
        int nPadDenumireRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "padRight", "0"), getWidth());
        int nPadDenumireBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "padBottom", "0"), getHeight());
        denumireLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "fontVAlign", "center")
        );
        denumireLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_denumire").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_denumire")
                : "Denumire."));
        denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaDenumire", "color", Color.LIGHT_GRAY));
        // Same width reduction as the other columns; the label's bounds below then also subtract
        // this column's own padLeft.
        wPanelTvaDenumireLabel = wPanelTvaDenumireLabel - nPadTitleLeft  - nPadTitleRight;
        hPanelTvaDenumireLabel = hPanelTvaDenumireLabel - nPadTitleBottom;
        // Placed at the running cursor plus its padLeft, and narrowed by the same padLeft so its
        // right edge does not shift when the padding changes.
        denumireLabel.setBounds(nW + nPadDenumireLeft, nH + nPadDenumireTop, wPanelTvaDenumireLabel - nPadDenumireLeft, hPanelTvaDenumireLabel);
        denumireLabel.setPreferredSize(new Dimension(wPanelTvaDenumireLabel, hPanelTvaDenumireLabel));
        denumireLabel.setMinimumSize(new Dimension(wPanelTvaDenumireLabel, hPanelTvaDenumireLabel));
        // The full width, not the narrowed bounds width, advances the cursor, followed by half the
        // internal pad.
        nW += wPanelTvaDenumireLabel + (internalPad/2);
        // columnWidths stores the unnarrowed width, so the rows see the configured column width
        // without the padLeft cut.
        columnWidths[1] = wPanelTvaDenumireLabel;
        int wPanelTvaProcentLabel, hPanelTvaProcentLabel;
        wPanelTvaProcentLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "width", "0"), getWidth());
        hPanelTvaProcentLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "height", "0"), getHeight());
        int nPadProcentLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "padLeft", "0"), getWidth());
        int nPadProcentTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "padTop", "0"), getHeight());
        int nPadProcentRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "padRight", "0"), getWidth());
        int nPadProcentBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "padBottom", "0"), getHeight());
        procentLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "fontVAlign", "center")
        );
        procentLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_procent").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_procent")
                : "Procent."));
        procentLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaProcent", "color", Color.LIGHT_GRAY));
        wPanelTvaProcentLabel = wPanelTvaProcentLabel - nPadTitleLeft  - nPadTitleRight;
        hPanelTvaProcentLabel = hPanelTvaProcentLabel - nPadTitleBottom;
        // The width is cut by the name column's padLeft, not by this column's own, and the same
        // value reappears in the minimum size and the cursor step below.
        procentLabel.setBounds(nW + nPadProcentLeft, nH + nPadProcentTop, wPanelTvaProcentLabel - nPadDenumireLeft, hPanelTvaProcentLabel);
        procentLabel.setPreferredSize(new Dimension(wPanelTvaProcentLabel - internalPad, hPanelTvaProcentLabel));
        procentLabel.setMinimumSize(new Dimension(wPanelTvaProcentLabel - nPadDenumireLeft, hPanelTvaProcentLabel));
        // Cursor step mirrors the bounds width above, plus half the internal pad.
        nW += wPanelTvaProcentLabel - nPadDenumireLeft + (internalPad/2);
        columnWidths[2] = wPanelTvaProcentLabel;
        int wPanelTvaImplicitLabel, hPanelTvaImplicitLabel;
        wPanelTvaImplicitLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "width", "0"), getWidth());
        hPanelTvaImplicitLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "height", "0"), getHeight());
        int nPadImplicitLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "padLeft", "0"), getWidth());
        int nPadImplicitTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "padTop", "0"), getHeight());
        int nPadImplicitRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "padRight", "0"), getWidth());
        int nPadImplicitBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "padBottom", "0"), getHeight());
        implicitLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "fontVAlign", "center")
        );
        implicitLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_implicit").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_implicit")
                : "Implicit."));
        implicitLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaImplicit", "color", Color.LIGHT_GRAY));
        wPanelTvaImplicitLabel = wPanelTvaImplicitLabel - nPadTitleLeft  - nPadTitleRight;
        hPanelTvaImplicitLabel = hPanelTvaImplicitLabel - nPadTitleBottom;
        // This column uses its full width with no padLeft cut.
        implicitLabel.setBounds(nW + nPadImplicitLeft, nH + nPadImplicitTop, wPanelTvaImplicitLabel, hPanelTvaImplicitLabel);
        implicitLabel.setPreferredSize(new Dimension(wPanelTvaImplicitLabel, hPanelTvaImplicitLabel));
        implicitLabel.setMinimumSize(new Dimension(wPanelTvaImplicitLabel, hPanelTvaImplicitLabel));
        // No half-pad gap is added here, so the ID column starts directly after this one, apart
        // from its own padLeft.
        nW += wPanelTvaImplicitLabel;
        columnWidths[3] = wPanelTvaImplicitLabel;
        int wPanelTvaIdLabel, hPanelTvaIdLabel;
        wPanelTvaIdLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "width", "0"), getWidth());
        hPanelTvaIdLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "height", "0"), getHeight());
        int nPadIdLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "padLeft", "0"), getWidth());
        int nPadIdTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "padTop", "0"), getHeight());
        int nPadIdRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "padRight", "0"), getWidth());
        int nPadIdBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "padBottom", "0"), getHeight());
        idLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "fontVAlign", "center")
        );
        idLabel.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_tva_id").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_tva_id")
                : "ID Casa de marcat"));
        idLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaID", "color", Color.LIGHT_GRAY));
        // The last header column uses the same title-padding reduction as the others.
        wPanelTvaIdLabel = wPanelTvaIdLabel - nPadTitleLeft  - nPadTitleRight ;
        hPanelTvaIdLabel = hPanelTvaIdLabel - nPadTitleBottom;
        idLabel.setBounds(nW + nPadIdLeft, nH + nPadIdTop, wPanelTvaIdLabel, hPanelTvaIdLabel);
        idLabel.setPreferredSize(new Dimension(wPanelTvaIdLabel, hPanelTvaIdLabel));
        idLabel.setMinimumSize(new Dimension(wPanelTvaIdLabel, hPanelTvaIdLabel));
        // The header row is done: x resets for full-width elements and y moves below the header
        // labels.
        nW = 0;
        nH += hPanelTvaIdLabel;
        // The last column width comes from the row text setting rather than from the ID header
        // label, so the header and the row field for the ID can differ in width.
        columnWidths[4] = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaRecordTextID", "width", "0"), getWidth());
        // separator line label
        int wPanelTvaLinieLabel, hPanelTvaLinieLabel;
        wPanelTvaLinieLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "width", "0"), getWidth());
        hPanelTvaLinieLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "height", "0"), getHeight());
        int nPadLinieLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "padLeft", "0"), getWidth());
        // The separator's top is computed from the title alone (title top padding plus title
        // height plus its own padTop), independent of the header row height held in nH.
        int nPadLinieTop = nPadTitleTop + hPanelTvaTitleLabel + TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "padTop", "0"), getHeight());
        int nPadLinieRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "padRight", "0"), getWidth());
        int nPadLinieBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "padBottom", "0"), getHeight());
        linieLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontVAlign", "center")
        );
        // second line label, added hidden
        hiddenLineLabel = new SmartBillPosLabel(
                (Integer)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "fontVAlign", "center")
        );
        linieLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "color", Color.LIGHT_GRAY));
        hiddenLineLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariCoteTvaLinie", "color", Color.LIGHT_GRAY));
        // nW is zero here, so the separator starts at its padLeft; its right edge is later used to
        // right-align the save button.
        linieLabel.setBounds(nW + nPadLinieLeft, nPadLinieTop, wPanelTvaLinieLabel, hPanelTvaLinieLabel);
        linieLabel.setPreferredSize(new Dimension(wPanelTvaLinieLabel, hPanelTvaLinieLabel));
        linieLabel.setMinimumSize(new Dimension(wPanelTvaLinieLabel, hPanelTvaLinieLabel));
        // scroll panel
        scrollPane = new JScrollPane();
        // A transparent viewport together with the non-opaque pane set below lets the panel
        // background show behind the rows.
        scrollPane.getViewport().setOpaque(false);
        // Rows are sized to the column widths, so only vertical scrolling is offered.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Scroll area size, configured relative to the panel size.
        int nWPanelMetodeScroll = TorveNix.getConfiguredSize("panelCoteTvaTvaScroll", "width", "0", getWidth());
        int nHPanelMetodeScroll = TorveNix.getConfiguredSize("panelCoteTvaTvaScroll", "height", "0", getHeight());
        int wThumb = 0;
        SmartBillPos.propertySkin.getScroollBarWidth();
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI("");
        int nWLabelButtonDecrease = TorveNix.getConfiguredSize("panelConfigurari", "labelButtonScrollwidth", "0", 0);
        int nHLabelButtonDecrease = TorveNix.getConfiguredSize("panelConfigurari", "labelButtonScrollheight", "0", 0);
        // The configured scrollbar dimension is applied both as preferred size and as current
        // size, so the bar has that width before the first layout pass.
        scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        scrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());
        scrollUI.getButtonIncrease().setVisible(true);
        scrollUI.getButtonDecrease().setVisible(true);
        // Scroll step resolved against the panel width, with "1" as the default setting, then used
        // as the unit increment for each arrow or wheel step.
        int nStep = TorveNix.getConfiguredSize("panelConfigurari", "scrollStep", "1", getWidth());
        scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
        // The custom UI is installed after the buttons are made visible; the casts below read the
        // same UI back from the scrollbar and set visibility again.
        scrollPane.getVerticalScrollBar().setUI(scrollUI);
        scrollPane.getVerticalScrollBar().setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));
        // Half of the configured control margin, used as the gap between the separator's y and the
        // top of the scroll area.
        int top = TorveNix.getConfiguredSize("panelConfigurari", "ControlMargin", "0", getHeight()) / 2;
        // The scroll area starts at the separator's y plus that half margin, and shares the
        // separator's left padding.
        scrollPane.setBounds(nPadLinieLeft, linieLabel.getY() + top, nWPanelMetodeScroll, nHPanelMetodeScroll);
        scrollPane.setPreferredSize(new Dimension(nWPanelMetodeScroll, nHPanelMetodeScroll));
        scrollPane.setSize(new Dimension(nWPanelMetodeScroll, nHPanelMetodeScroll));
        scrollPane.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColor", Color.LIGHT_GRAY));
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        ((SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(true);
        ((SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(true);          
        listPanel = new SmartBillPosPanel();
        // List sizes and paddings are resolved against the configured scroll button width and
        // height, not against the panel size.
        int nWPanelList = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "width", "0"), nWLabelButtonDecrease);
        int nHPanelList = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "height", "0"), nHLabelButtonDecrease);
        int nPanelListPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "padLeft", "0"), nWLabelButtonDecrease);
        int nPanelListPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "padTop", "0"), nHLabelButtonDecrease);
        int nPanelListPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "padRight", "0"), nWLabelButtonDecrease);
        int nPanelListPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "padBottom", "0"), nHLabelButtonDecrease);
        listPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "rounded", false));
        // Removes both paddings from the list size. For example, width 500 with padLeft 10 and
        // padRight 10 gives 480.
        nWPanelList = nWPanelList - (nPanelListPadLeft + nPanelListPadRight);
        nHPanelList = nHPanelList - (nPanelListPadTop + nPanelListPadBottom);
        listPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);
        listPanel.setSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));
        listPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "color", Color.LIGHT_GRAY));
        // PAGE_AXIS stacks the rows vertically in insertion order; loadVatCodes sets the same
        // layout again before each reload.
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
        scrollPane.setViewportView(listPanel);
        // nH is advanced past the scroll area and button gap, but the buttons below are anchored
        // to the panel's bottom edge instead.
        nH += (nHPanelMetodeScroll + hPadBtn);
        // buton adaugare
        addButton = new SmartBillPosLabelButton();
        // Applies the add button skin; the save button uses applySaveStyle, so the two look
        // different.
        addButton.applyAddSkin();
        addButton.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_cote_tva_tva_buton_adauga").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_cote_tva_tva_buton_adauga")
                : "ADAUGA"));
        // Button width is the skin's base button width plus the labelButtonSalvare width, and the
        // same formula is used for the save button.
        int nWLabelButtonAdauga = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), getWidth());
        int nHLabelButtonAdauga = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), getHeight());
        // The configured height is read and then replaced by the shared button height hBtn.
        nHLabelButtonAdauga = hBtn;
        // Bottom-left corner: x is internalPad and y leaves internalPad between the button and the
        // panel's bottom edge.
        addButton.setBounds(internalPad, getHeight() - internalPad - nHLabelButtonAdauga, nWLabelButtonAdauga, nHLabelButtonAdauga);
        addButton.setPreferredSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMinimumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        addButton.setMaximumSize(new Dimension(nWLabelButtonAdauga, nHLabelButtonAdauga));
        // Adds a rate in five steps: reload, ask for the values, append a row, save everything,
        // then reload or undo.
        addButton.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e){
                try {
                    int wThumb = SmartBillPos.propertySkin.getScroollBarWidth();
                    // Reloads from the database first, so any unsaved edits in the rows are
                    // discarded before the new rate is added.
                    loadVatCodes(wThumb, false);
                    // The dialog's result is read as soon as its constructor returns.
                    SmartBillPosDialogAdaugareCoteTva dlg = new SmartBillPosDialogAdaugareCoteTva(mainFrame);
                    // Nothing is appended when the dialog reports no addition.
                    if(dlg.isAdd()) {
                        int hPadding = 0;
                        if(listPanel.getComponentCount() > 0) {
                            hPadding = listPanel.getComponentCount() * listPanel.getComponent(0).getHeight();
                        }
                        Dimension sizePanelScroll = scrollPane.getSize();
                        // A percent sign is stripped and the value rounded to two decimals, half
                        // up: "19%" becomes 19.00 and "5.555" becomes 5.56. Text that is not a
                        // number throws, and the catch below reports it as a save error.
                        BigDecimal percentage = new BigDecimal(dlg.getProcent().replace("%", "")).setScale(2, RoundingMode.HALF_UP);
                        // The new row gets the next index, a display number one past the current
                        // count, database id 0 and both flags false. An empty ID becomes 0, and
                        // non-numeric ID text throws before anything is added. The last argument
                        // is true here, while loadVatCodes passes false.
                        listPanel.add(new SmartBillPosCoteTvaTva(listPanel.getComponentCount(), (SmartBillPosCoteTva)scrollPane.getParent(), sizePanelScroll, columnWidths, listPanel.getComponentCount() + 1, 0L, dlg.getDenumire(), percentage, false, false, Integer.valueOf(dlg.getID().length() == 0 ?"0" : dlg.getID()), true));
                        // Saves with confirmation skipped. saveVatCodes returns false on this path
                        // only when the last load had failed; a database error during the save
                        // still returns true.
                        if(saveVatCodes(true) == true) {
                            loadVatCodes(wThumb, true);
                            listPanel.revalidate();
                            listPanel.repaint();
                            scrollPane.revalidate();
                            scrollPane.repaint();
                        } else {
                            // Takes out the row that was just appended, so the list again matches
                            // the database.
                            listPanel.remove(listPanel.getComponentCount() - 1);
                        }
                    }
                } catch (Exception ex) {
                    // Reports any failure in this handler as a VAT save error and logs it.
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, parentFrame,
                        SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_salvare_cote_tva"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        // buton salvare
        saveButton = new SmartBillPosLabelButton();
        saveButton.applySaveStyle();
        saveButton.setText(((SmartBillPos.resourceBundle.getString("SMBP.conf_cote_tva_tva_buton_salveaza").length() > 0)
                ? SmartBillPos.resourceBundle.getString("SMBP.conf_cote_tva_tva_buton_salveaza")
                : "SALVEAZA"));
        int nWLabelButtonSalvare = SmartBillPos.propertySkin.getwLabelButon() + TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonSalvare", "width", "0"), getWidth());
        int nHLabelButtonSalvare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonSalvare", "height", "0"), getHeight());
        nHLabelButtonSalvare = hBtn;
        // Right-aligned with the separator: the button's right edge equals linieLabel's right
        // edge. For example, a separator ending at x = 900 and a 150 pixel button give x = 750.
        saveButton.setBounds(
                (linieLabel.getX() + linieLabel.getWidth()) - nWLabelButtonSalvare,
                getHeight() - internalPad - nHLabelButtonSalvare,
                nWLabelButtonSalvare, nHLabelButtonSalvare);
        saveButton.setPreferredSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMinimumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.setMaximumSize(new Dimension(nWLabelButtonSalvare, nHLabelButtonSalvare));
        saveButton.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e){
                // A normal save, so the same-ID confirmation runs; the return value is not used
                // here.
                saveVatCodes(false);
            }
        });
        // First load of the rows; it needs scrollPane's size and columnWidths, both set above.
        loadVatCodes(wThumb, true);
        // Skin debug mode: gives each area a distinct solid color so its bounds can be checked on
        // screen.
        if(SmartBillPos.propertySkin.testPanel == true) {
            scrollPane.setBackground(Color.ORANGE);
            listPanel.setBackground(Color.BLUE);
            setBackground(Color.BLACK);
            titleLabel.setBackground(Color.CYAN);
            nrCrtLabel.setBackground(Color.GREEN);
            denumireLabel.setBackground(Color.RED);
            procentLabel.setBackground(Color.BLUE);
            implicitLabel.setBackground(Color.WHITE);
            idLabel.setBackground(Color.ORANGE);
            linieLabel.setBackground(Color.CYAN);
        }
        // Kept invisible but still added as a child.
        hiddenLineLabel.setVisible(false);
        // Children are added only after they are fully configured; in Swing, components added
        // earlier are painted above ones added later where they overlap.
        add(titleLabel);
        add(nrCrtLabel);
        add(denumireLabel);
        add(procentLabel);
        add(implicitLabel);
        add(idLabel);
        add(linieLabel);
        add(hiddenLineLabel);
        add(scrollPane);
        add(addButton);
        add(saveButton);
    }

    /**
     * Clears the selection state of every row, leaving the data unchanged; every list component is
     * cast to a row.
     */
    public void  initPanel() {
        for(int i = 0; i < listPanel.getComponentCount(); i++) {
            SmartBillPosCoteTvaTva vat = (SmartBillPosCoteTvaTva)listPanel.getComponent(i);
            vat.resetSelection();
        }
    }

    /**
     * true arms a one-shot check that runs on the scrollbar's next adjustment event; false hides
     * both arrow buttons at once.
     */
    public void setScrollButtonsVisible(boolean bShow) {
        if(bShow == true) {
            // The check is deferred to the next adjustment event because the list height is only
            // known after layout.
            AdjustmentListener scroller = new AdjustmentListener()
            {
              @Override
              public void adjustmentValueChanged(AdjustmentEvent e)
              {
                  SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI();
                  int H1 = scrollPane.getHeight();
                  int H2 = listPanel.getHeight();
                  // Arrows are shown only when the list is taller than the viewport. For example,
                  // a 300 pixel viewport over a 450 pixel list shows them, and a 500 pixel
                  // viewport hides them.
                  scrollUI.getButtonDecrease().setVisible(H1<H2);
                  scrollUI.getButtonIncrease().setVisible(H1<H2);
                  Adjustable adjustable = e.getAdjustable();
                  // Also scrolls back to the top, so a rebuilt list starts at its first row.
                  adjustable.setValue(0);
                  // The listener removes itself, so it runs for one event per call with true.
                  scrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
              }
            };
            scrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
        } else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }

    /**
     * Writes the whole row list to core_vatcode. bIgnoreConfirm skips the same-ID check and picks
     * the success message. It returns false only when the last load failed or the user declines
     * the confirmation, and true otherwise, including after a database error.
     */
    public boolean saveVatCodes(boolean bIgnoreConfirm) {
        // validare id
        if(mainFrame != null) {
            // Closes any open info dialogs before this method opens its own.
            mainFrame.closeInfoDialogs();
        }
        // A failed load can leave a partial list; saving it would soft-delete every database rate
        // missing from it, so the save is refused.
        if(bLoadFailed == true) {
            new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, parentFrame,
                SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_salvare_cote_tva"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            return false;
        }
        // The same-ID check runs only for a normal save; the add button passes true and skips it.
        if(bIgnoreConfirm == false) {
            // Maps each vat ID to the set of distinct percentages using it; the keys use
            // BigDecimal equality, which includes scale, so 19.0 and 19.00 count as different
            // values.
            HashMap<String, HashMap<BigDecimal, Object>> crIdToPosPercentage = new HashMap<>();
            // Maps each vat ID to a comma-separated list of the names that use it.
            Map mp = new HashMap();
            Map mpCount = new HashMap();
            for(int i = 0; i < listPanel.getComponentCount(); i++) {
                SmartBillPosCoteTvaTva vat = (SmartBillPosCoteTvaTva)listPanel.getComponent(i);
                if(vat != null) {
                    // Components named "linie" are not rates and are skipped here and in the write
                    // loop.
                    if(StringUtils.isNotEmpty(vat.getName()) && vat.getName().equalsIgnoreCase("linie")) {
                        continue;
                    }
                    String str = "";
                    if(mp.get(vat.getCotaTvaVatID()) != null) {
                        str = (String)mp.get(vat.getCotaTvaVatID());
                    }
                    if(str.length() > 0) {
                        str += ", ";
                    }
                    str += vat.getTvaName();
                    mp.put(vat.getCotaTvaVatID(), str);
                    // position
                    HashMap<BigDecimal, Object> posPercentage = crIdToPosPercentage.get(vat.getCotaTvaVatID());
                    if(posPercentage == null) {
                        posPercentage = new HashMap<>();
                        crIdToPosPercentage.put(vat.getCotaTvaVatID(), posPercentage);
                    }
                    // Only the key matters here; the null value just marks the percentage as seen.
                    posPercentage.put(vat.getPercentage(), null);
                    int nCount = 0;
                    if(mpCount.get(vat.getCotaTvaVatID()) != null) {
                        nCount = (int)mpCount.get(vat.getCotaTvaVatID());
                    }
                    mpCount.put(vat.getCotaTvaVatID(), ++nCount);
                }
            }
            // a non-zero ID shared by rates with different percentages needs confirmation
            int nLen = 0;
            // Stops at the first ID found, because one is enough to ask. For example, ID "1" used
            // by 19.00 and 9.00 gives a set of size 2 and asks for confirmation, while ID "0" or
            // one ID with one percentage does not.
            for(String string : crIdToPosPercentage.keySet()) {
                if(string.compareTo("0") != 0 && crIdToPosPercentage.get(string).size() > 1) {
                    nLen += 1;
                    break;
                }
            }
            if(nLen > 0) {
                String strMsg = SmartBillPos.resourceBundle.getString("SMBP.confirm_tva_uri_same_id");
                String strMap = "";
                Set set = mp.entrySet();
                set.iterator();
                // Warning dialog with OK and No buttons; getAnswer is read as soon as the
                // constructor returns.
                SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(
                        SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING, 
                        mainFrame, 
                        SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), 
                        strMsg, 
                        SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                        SmartBillPos.resourceBundle.getString("SMBP.button_no")
                );
                // Any answer other than 1 ends the save with nothing written.
                if (dlgConf.getAnswer() != 1) {
                    return false;
                }
            }
        }
        boolean bErr = false;
        String sql = "";
        try {
            // Loads the ids of all non-deleted rates; each id found in the list below is removed
            // from this map, so the ids left over are the ones to delete.
            ResultSet rs = DBAccess.executeQuery(
                    "SELECT *"
                            + "               FROM core_vatcode"
                            + "               WHERE  is_deleted = 0 ",
                    new Object[] {},
                    "__application__",
                    DBAccess.getFirmakey()
            );
            // id to id map; containsKey needs vat.getID() to produce an equal Long, so an id of 0
            // from a newly added row matches nothing and is inserted.
            Map mp = new HashMap();
            while(rs.next()) {
                mp.put(rs.getLong("id"), rs.getLong("id"));
            }
            rs.close();
            for(int i = 0; i < listPanel.getComponentCount(); i++) {
                SmartBillPosCoteTvaTva vat = (SmartBillPosCoteTvaTva)listPanel.getComponent(i);
                if(vat != null) {
                    if(StringUtils.isNotEmpty(vat.getName()) && vat.getName().equalsIgnoreCase("linie")) {
                        continue;
                    }
                    // A row whose id is still active in the database is updated; any other row,
                    // including one deleted in the database meanwhile, is inserted as a new rate.
                    if(mp.containsKey(vat.getID())) {
                        sql =" UPDATE core_vatcode "
                                + " SET name = ?,"
                                + " percentage = ?,"
                                + " is_implicit = ?,"
                                + " is_default = ?,"
                                + " vat_ID = ? "
                                + " WHERE id = ? ";
                      // Flags are written as the strings "1" and "0", and the ID text goes to
                      // vat_ID unchanged.
                      DBAccess.executeUpdate(sql,
                            new Object[] {
                                vat.getTvaName(),
                                vat.getPercentage(),
                                vat.getIsImplicit() == true ? "1" : "0",
                                vat.getIsDefault() == true ? "1" : "0",
                                vat.getCotaTvaVatID(),
                                mp.get(vat.getID())
                            },
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                      // Removing the id marks it as still in use, so the delete pass below keeps
                      // it. It also means a second row with the same id is inserted instead of
                      // updated.
                      mp.remove(vat.getID());
                    } else {
                        sql=" INSERT INTO core_vatcode ( "
                                + "  name, "
                                + "  percentage, "
                                + "  is_implicit, "
                                + "  is_default, "
                                + "  vat_ID "
                                + " ) "
                                + " VALUES( "
                                + "?, ?, ?, ?, ? )  ";
                        // The insert leaves id to the database, so the row keeps id 0 until the
                        // next reload.
                        DBAccess.executeUpdate(sql,
                              new Object[] {
                                  vat.getTvaName(),
                                  vat.getPercentage(),
                                  vat.getIsImplicit() == true ? "1" : "0",
                                  vat.getIsDefault() == true ? "1" : "0",
                                  vat.getCotaTvaVatID()
                              },
                              "__application__",
                              DBAccess.getFirmakey()
                      );
                    }
                }
            }
            // stergere
            for(Object obj : mp.keySet()) {
                // Every active rate not matched by a row is soft-deleted with the local time as
                // its deletion date; the SQL is built from the id value.
                sql = " UPDATE core_vatcode "
                        + "SET "
                        + "  deletion_date= (DATETIME('now', 'localtime')), "
                        + "  is_deleted =1 "
                        + " WHERE is_deleted = 0 AND id = " + mp.get(obj).toString();
                DBAccess.executeUpdate(sql,
                        new Object[] {},
                        "__application__",
                        DBAccess.getFirmakey()
                );
            }
        } catch (SQLException ex) {
            // Marks the error so the finally block skips the success message.
            bErr = true;
            Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
            new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, parentFrame,
                SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_salvare_cote_tva"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            // Returns true even after a database error; the warning dialog is the only sign of
            // failure, and statements that already ran are not undone here.
            return true;
        } finally {
            // The finally block runs on both normal exits and shows success only when no
            // SQLException was caught; the message depends on whether the save came from the add
            // button.
            if(bErr == false) {
                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, parentFrame,
                    SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), (bIgnoreConfirm == true? SmartBillPos.resourceBundle.getString("SMBP.ok_tva_add_salvare") : SmartBillPos.resourceBundle.getString("SMBP.confirm_tva_save_ok")), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            }
        }
        return true;
    }

    /**
     * Builds grid constraints for row y from skin values. A negative y falls back to the
     * configured gridy, and last forces weighty 0.1 and horizontal fill.
     */
    private GridBagConstraints createGridBagConstraints(int y, boolean last) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        int nPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsInsetsTop", "0"), getHeight());
        int nPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsInsetsLeft", "0"), getHeight());
        int nPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsInsetsBottom", "0"), getHeight());
        int nPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsInsetsRight", "0"), getHeight());
        // The casts assume the skin stores these values as Integer and Double; a value of another
        // type throws ClassCastException.
        gridBagConstraints.gridx = (int)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsGridx", 0);
        gridBagConstraints.gridy = y > -1 ? y : (int)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsGridy", 0);
        gridBagConstraints.weightx =(double)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsWeightx", 0.0);
        gridBagConstraints.weighty = last == true? 0.1 : (double)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsWeighty", 0.0);
        gridBagConstraints.anchor = (int)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsAnchor", 0);
        gridBagConstraints.fill = last == true? GridBagConstraints.HORIZONTAL : (int)SmartBillPos.propertySkin.getValue("panelCoteTvaTvaList", "gridBagConstraintsFill", 0);
        // All four insets are resolved against the panel height, including left and right.
        gridBagConstraints.insets = new Insets(nPadTop, nPadLeft , nPadBottom, nPadRight);
        return gridBagConstraints;
    }

    /**
     * Moves every component named "linie" to 20 pixels plus the dialog pad below the list's bottom
     * edge. For example, a list at y = 0 with height 400 and pad 10 puts it at y = 430.
     */
    private void updateLineBounds() {
        for (int i = 0; i < listPanel.getComponentCount(); i++) {
            Component comp = listPanel.getComponent(i);
            if (comp.getName() != null && comp.getName().equalsIgnoreCase("linie")) {
                comp.setBounds(comp.getX(), 20 + (listPanel.getHeight() + listPanel.getY() + SmartBillPos.propertySkin.getDialogInternalPad()), comp.getWidth(), comp.getHeight());
            }
        }
        // Revalidates the whole panel, not only the list, so the moved separators are laid out and
        // painted.
        this.revalidate();
        this.repaint();
    }

    /**
     * Rebuilds listPanel from the database in display order. On any exception it sets bLoadFailed
     * and leaves whatever rows were added before the failure. wThumb and bInit do not change the
     * result.
     */
    void loadVatCodes(int wThumb, boolean bInit) {
        // Sets the BoxLayout again before clearing, so rows always stack vertically even if the
        // list's layout was changed.
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
        // All rows are dropped, so unsaved edits are lost on each reload.
        listPanel.removeAll();
        // Cleared before the query, so only a failure in this call blocks the next save.
        bLoadFailed = false;
        try {
            // A null or empty vat_ID reads as 0. The default rate comes first, and "percentage +
            // 0" sorts numerically, so 5, 9 and 19 come out in that order rather than as text,
            // where "19" would sort before "5".
            ResultSet rs = DBAccess.executeQuery(
                    "SELECT "
                            +"   vatC.name, "
                            +"   vatC.percentage, "
                            +"   vatC.is_implicit, "
                            +"   vatC.is_default, "
                            + "   CASE "
                            + "WHEN vatC.vat_ID IS NULL OR length(vatC.vat_ID) == 0 THEN 0 "
                            + "ELSE vatC.vat_ID "
                            + "END AS vat_ID, "
                            +"   vatC.id "
                            + " FROM core_vatcode vatC "
                            + "  WHERE vatC.is_deleted = 0 "
                            + " ORDER BY is_implicit DESC, percentage + 0 ",
                    new Object[] {},
                    "__application__",
                    DBAccess.getFirmakey()
            );
            
            int n = 0;
            // Rows are sized from the scroll pane's current size, so clearState must size the pane
            // before the first load.
            Dimension sizePanelScroll = scrollPane.getSize();
            while(rs.next()) {
                int hPadding = 0;
                if(listPanel.getComponentCount() > 0) {
                    hPadding = listPanel.getComponentCount() * listPanel.getComponent(0).getHeight();
                }
                String strDenumire = rs.getString("name");
                // Rounded to two decimals, half up, the same scale the add button uses. A null
                // percentage throws here and marks the load as failed.
                BigDecimal percentage = rs.getBigDecimal("percentage").setScale(2, RoundingMode.HALF_UP);
                // Only the integer 1 counts as true; any other value, 0 included, is false.
                boolean bIsImplicit = rs.getInt("is_implicit") == 1;
                boolean bIsDefault = rs.getInt("is_default") == 1;
                int nVat_ID = rs.getInt("vat_ID");
                long nID  = rs.getLong("id");
                // Row index n counts from 0 and the display number from 1. Database id and flags
                // come from the query, and the last argument is false, unlike rows made by the add
                // button.
                listPanel.add(new SmartBillPosCoteTvaTva(n, this, sizePanelScroll, columnWidths, n + 1, nID, strDenumire, percentage, bIsImplicit, bIsDefault, nVat_ID, false), createGridBagConstraints(n, false));
                n++;
            }
            rs.close();
            // Arms the one-shot scroll check so the arrows match the new list height.
            setScrollButtonsVisible(true);
            scrollPane.revalidate();
            scrollPane.repaint();
            listPanel.revalidate();
            listPanel.repaint();
        } catch(Exception ex) {
            // Logged only as a stack trace; the user sees an error the next time a save is
            // attempted.
            bLoadFailed = true;
            ex.printStackTrace();
        }
        bInit = false;
        return;
    }

    public SmartBillPosMainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Removes the row at nPos. When check_delete is on, it first checks the database and
     * soft-deletes the rate there. It returns false only when a check blocks the delete.
     */
    public Boolean  deleteVatCode(int nPos) {
        mainFrame.closeInfoDialogs();
        // Off by default; then no database write happens here, and the rate is soft-deleted only
        // by the next saveVatCodes, because its id is no longer in the list.
        Boolean isCheckDelete = (Boolean)SmartBillPos.propertyConfig.getValue("cotetva", "check_delete", false);
        if(isCheckDelete == true) {
            Boolean bRet = false;
            try  {
                // nPos is an index into listPanel's components, so the component there must be a
                // row.
                long nID = ((SmartBillPosCoteTvaTva)listPanel.getComponent(nPos)).getID();
                ResultSet rs = DBAccess.executeQuery(
                        "SELECT *"
                                + "               FROM core_vatcode"
                                + "               WHERE  is_deleted = 0 AND is_implicit  = 1 AND id =  " + Long.toString(nID),
                        new Object[] {},
                        "__application__",
                        DBAccess.getFirmakey()
                );
                // The default rate cannot be deleted.
                if(rs.next()) {
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, parentFrame,
                            SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_cota_implicita"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                    bRet = true;
                }
                // Each later check runs only if the earlier ones passed, so at most one error
                // dialog is shown.
                if(bRet == false) {
                    rs = DBAccess.executeQuery(
                            "SELECT *"
                                    + "               FROM core_product"
                                    + "               WHERE  is_deleted = 0 AND vat_code_id > 0 AND vat_code_id =  " + Long.toString(nID),
                            new Object[] {},
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                    // Blocked while any active product still uses this rate.
                    if(rs.next()) {
                        new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, parentFrame,
                                SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_coteID_legaturi"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        bRet = true;
                    }
                }
                // Blocked while any fiscal receipt line uses this rate; deleted receipt lines are
                // not filtered out here.
                if(bRet == false) {
                    rs = DBAccess.executeQuery(
                            "SELECT *"
                                    + "               FROM fiscal_receipt_product"
                                    + "               WHERE   vat_code_id =  " + Long.toString(nID),
                            new Object[] {},
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                    if(rs.next()) {
                        new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, parentFrame,
                                SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"), SmartBillPos.resourceBundle.getString("SMBP.err_coteID_legaturiVanzari"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                        bRet = true;
                    }
                }
                // All checks passed: soft-delete now, with a bound parameter and the local time as
                // deletion date.
                if(bRet == false) {
                    String sql = " UPDATE core_vatcode "
                            + "SET "
                            + "  deletion_date= (DATETIME('now', 'localtime')), "
                            + "  is_deleted =1 "
                            + " WHERE is_deleted = 0 AND id = ? ";
                    DBAccess.executeUpdate(sql,
                            new Object[] {nID},
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                }
            }
            catch (Exception ex) {
                // An exception is only logged. Unless a check had already failed, the row is still
                // removed from the list below.
                Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
            }
            // A failed check leaves the list unchanged.
            if(bRet == true) {
                return false;
            }
        }
        // Hides the arrows while rows move; the call with true below re-arms the check.
        setScrollButtonsVisible(false);
        // Rows are moved up by the height of the first row, assuming all rows have the same
        // height.
        int hPadding = 0;
        if(listPanel.getComponentCount() > 0) {
            hPadding = listPanel.getComponent(0).getHeight();
        }
        int n = 0;
        // n counts only rows, skipping "linie" components, while nPos indexes all components. For
        // example, deleting row 1 of rows 0 to 3 moves rows 2 and 3 up one slot, renumbers them as
        // items 1 and 2 and lowers their displayed numbers from 3 and 4 to 2 and 3.
        for(Component out : listPanel.getComponents()) {
            if(StringUtils.isNotEmpty(out.getName()) && out.getName().equalsIgnoreCase("linie")) {
                continue;
            }
            // Rows above and at nPos keep their position and numbering; the row at nPos is removed
            // after the loop.
            if(n > nPos) {
                Rectangle rct = out.getBounds();
                rct.y -= hPadding;
                out.setBounds(rct);
                ((SmartBillPosCoteTvaTva)out).setItem(n - 1);
                ((SmartBillPosCoteTvaTva)out).decrementNrCrt();
            }
            n++;
        }
        // Re-armed before the removal, so the check runs on the adjustment event caused by the new
        // list height.
        setScrollButtonsVisible(true);
        // Removed after renumbering, so the indexes used in the loop still match the components as
        // they were.
        listPanel.remove(nPos);
        listPanel.revalidate();
        listPanel.repaint();
        scrollPane.revalidate();
        scrollPane.repaint();
        // A Boolean object is returned; true means the row left the list.
        return true;
    }

    /**
     * Returns false when any row has an empty vat ID or repeats an earlier one, and true
     * otherwise, including for an empty list. For example, IDs "1", "2", "1" fail at the third
     * row.
     */
    boolean  validateVatIds() {
        List idList = new ArrayList();
        for(int i = 0; i < listPanel.getComponentCount(); i++) {
            SmartBillPosCoteTvaTva vat = (SmartBillPosCoteTvaTva)listPanel.getComponent(i);
            if(StringUtils.isNotEmpty(vat.getName()) && vat.getName().equalsIgnoreCase("linie")) {
                continue;
            }
            // An empty ID fails right away, before the duplicate check.
            if(vat.getCotaTvaVatID().length() == 0) {
                return false;
            }
            // The list compares by equals on the ID values, so the comparison is case-sensitive.
            if(idList.contains(vat.getCotaTvaVatID())) {
                return false;
            }
            idList.add(vat.getCotaTvaVatID());
        }
        // Every row passed both checks.
        return true;
    }

    /**
     * Registers the reload on show and sets a GridBagLayout, which the constructor's later
     * clearState call replaces with a null layout.
     */
    private void setupListeners() {
        // reload the list each time the panel is shown
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        // Takes effect only until clearState runs.
        setLayout(new GridBagLayout());
    }

    /**
     * Despite its name, this handler runs on componentShown; it reloads the rows from the
     * database, dropping unsaved edits.
     */
    private void onComponentResized(ComponentEvent evt) {
         // The scrollbar width is read and passed through, but loadVatCodes does not use it to
         // build the rows.
         int wThumb = SmartBillPos.propertySkin.getScroollBarWidth();
         loadVatCodes(wThumb, false);
    }
}
