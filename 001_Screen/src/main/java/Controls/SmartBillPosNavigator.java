package Controls;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Pagination panel: the buttons it shows reflect the page only as of the last updatePagination
 * call, because the navigation methods change page without rebuilding the row.
 */
public class SmartBillPosNavigator extends SmartBillPosPanel implements ISmartBillPosPanel {
    /**
     * Reports the current page number as the panel's init result; it is 1 until updatePagination
     * or a navigation method changes it.
     */
    public int initPanel() {
        return page;
    }

    /**
     * One button in the row plus the flags that decide its look and its click action; at most one
     * of first, prev, next, last or normal is set by updatePagination for a given button, and a
     * button with none of them set is the "..." filler.
     */
    public class SmartBillPosNavigatorControls {
        SmartBillPosNavigator navigator = null;
        SmartBillPosLabelButton button = null;

        /**
         * Page this button jumps to when it is a numbered button; arrow and "..." buttons are
         * built with -1 here.
         */
        int pageNumber = -1;
        /**
         * Keeps the caption as passed in, so for the four arrow buttons it still holds "<<", "<",
         * ">" or ">>" even though the visible text is cleared below.
         */
        String caption = "";
        boolean first = false;
        boolean prev = false;
        boolean lineLeft = false;
        boolean lineCenter = false;
        boolean normal = false;
        boolean lineRight = false;
        boolean next = false;
        boolean last = false;
        boolean selected = false;
        /**
         * Copied from the constructor argument; the button's own enabled state and the click guard
         * use the same value.
         */
        boolean enabled = true;

        /**
         * Builds the button, sizes it from the skin relative to dimParent, places it at dimPadding
         * (used as an x/y position, not as padding) and wires the click to the parent's navigation
         * methods.
         */
        public SmartBillPosNavigatorControls(SmartBillPosNavigator parent, Dimension dimParent, Dimension dimPadding, int nPag, String strCaption, boolean bIsFirst, boolean bIsPrev, boolean bIsLineLeft, boolean bIsLineCenter, boolean bIsNormal, boolean bIsLineRight, boolean bIsNext, boolean bIsLast, boolean bIsSelected, boolean bIsEnable) {
            navigator = parent;
            pageNumber = nPag;
            caption = strCaption;
            first = bIsFirst;
            prev = bIsPrev;
            lineLeft = bIsLineLeft;
            lineCenter = bIsLineCenter;
            normal = bIsNormal;
            lineRight = bIsLineRight;
            next = bIsNext;
            last = bIsLast;
            enabled = bIsEnable;

            button = new SmartBillPosLabelButton();
            button.setText(strCaption);

            // Width and height are parsed against the parent panel's size, the same way
            // updatePagination computes the step between buttons, so the spacing matches each
            // button's width.
            int nWLabelButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "width", "0"), dimParent.width);
            int nHLabelButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "height", "0"), dimParent.height);

            // Arrow buttons show an icon instead of text: the caption is cleared and the enabled
            // or disabled image is loaded, sized by imageWidth/imageHeight (default "10") relative
            // to the button size, with imagePad defaulting to 0.
            if (bIsFirst) {
                strCaption = "";
                button.setText(strCaption);
                button.loadImageWithSize(bIsEnable ? (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileFirstEnable", "") : (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileFirstDisable", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageWidth", "10"), nWLabelButton), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageHeight", "10"), nHLabelButton), (int) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imagePad", 0));
            } else if (bIsPrev) {
                strCaption = "";
                button.setText(strCaption);
                button.loadImageWithSize(bIsEnable ? (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFilePrevEnable", "") : (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFilePrevDisable", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageWidth", "10"), nWLabelButton), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageHeight", "10"), nHLabelButton), (int) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imagePad", 0));
            } else if (bIsNext) {
                strCaption = "";
                button.setText(strCaption);
                button.loadImageWithSize(bIsEnable ? (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileNextEnable", "") : (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileNextDisable", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageWidth", "10"), nWLabelButton), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageHeight", "10"), nHLabelButton), (int) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imagePad", 0));
            } else if (bIsLast) {
                strCaption = "";
                button.setText(strCaption);
                button.loadImageWithSize(bIsEnable ? (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileLastEnable", "") : (String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageFileLastDisable", ""), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageWidth", "10"), nWLabelButton), TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imageHeight", "10"), nHLabelButton), (int) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "imagePad", 0));
            } else if (!bIsNormal) {
                button.setBackground(parent.getBackground());
            }

            // Absolute bounds are needed because updatePagination switches the panel to a null
            // layout; the fixed preferred, minimum and maximum sizes keep the button at the skin
            // size.
            button.setBounds(dimPadding.width, dimPadding.height, nWLabelButton, nHLabelButton);
            button.setPreferredSize(new Dimension(nWLabelButton, nHLabelButton));
            button.setMinimumSize(new Dimension(nWLabelButton, nHLabelButton));
            button.setMaximumSize(new Dimension(nWLabelButton, nHLabelButton));

            button.applyLabelStyle("Navigator");

            // Uses the constructor arguments captured at build time, so a button's action never
            // changes after creation; the row must be rebuilt to change it.
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Disabled buttons ignore presses, which is what keeps "<" and "<<" from
                    // moving below page 1 and ">" and ">>" past the last page, since the
                    // navigation methods do no bounds check.
                    if (!bIsEnable)
                        return;
                    if (bIsFirst) {
                        parent.goToFirstPage();
                    } else if (bIsPrev) {
                        parent.goToPrevPage();
                    } else if (bIsNext) {
                        parent.goToNextPage();
                    } else if (bIsLast) {
                        parent.goToLastPage();
                    } else if (bIsNormal) {
                        parent.setPage(nPag);
                    }
                }
            });
            // The selected flag drives both the selected look and the hover skip, so the current
            // page button keeps its selected appearance.
            button.setIsSelected(bIsSelected);
            button.setSkipHover(bIsSelected);
            button.setEnabled(bIsEnable);
        }

        public SmartBillPosLabelButton getBtn() {
            return button;
        }
    }

    List<SmartBillPosNavigatorControls> navControls = null;

    /**
     * Current page, 1-based; updatePagination resets it to 1 only when it exceeds the page count,
     * so values of 0 or below pass through unchanged.
     */
    int page = 1;
    int recordCount = 0;
    int pageSize = 0;
    /**
     * Maximum number of page-number slots in the row; the constructor overwrites the default of 7
     * with the caller's value.
     */
    int visiblePages = 7;
    /**
     * Ceiling of recordCount / pageSize, recomputed on each updatePagination call.
     */
    int pageCount = 0;

    /**
     * Receives the new page number from every navigation method.
     */
    ISmartBillPosListNavigator navigator;

    /**
     * Stores the list navigator and the visible-slot count; the row itself is built only later by
     * updatePagination.
     */
    public SmartBillPosNavigator(ISmartBillPosListNavigator _navigator, int nCountPages) {
        navigator = _navigator;
        visiblePages = nCountPages;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            }
        });
    }

    /**
     * Each navigation method only updates page and calls navigateToIndex; none of them rebuilds
     * the buttons or checks that the page stays in range.
     */
    public void goToFirstPage() {
        page = 1;
        navigator.navigateToIndex(page);
    }

    public void goToLastPage() {
        // Ceiling division, e.g. 45 records with pageSize 10 gives 4.5 rounded UP to 5;
        // BigDecimal.divide throws ArithmeticException if pageSize is still 0.
        page = BigDecimal.valueOf(recordCount).divide(BigDecimal.valueOf(pageSize), 0, RoundingMode.UP).intValue();
        navigator.navigateToIndex(page);
    }

    public void setPage(int nPage) {
        page = nPage;
        navigator.navigateToIndex(page);
    }

    /**
     * No upper bound here: the ">" button is disabled on the last page, which is the only guard in
     * the shown code.
     */
    public void goToNextPage() {
        page = page + 1;
        navigator.navigateToIndex(page);
    }

    /**
     * No lower bound here: the "<" button is disabled on page 1, which is the only guard in the
     * shown code.
     */
    public void goToPrevPage() {
        page = page - 1;
        navigator.navigateToIndex(page);
    }

    /**
     * Rebuilds the whole row from scratch: hides the panel, stores the inputs, picks one of four
     * layouts (tipAfisare 0 to 3) from the page count and current page, removes the old buttons,
     * adds the new ones left to right at absolute positions, then shows the panel again. countPage
     * is the page size and must be nonzero.
     */
    public void updatePagination(int crtPage, int maxRec, int countPage) {
        // Because the panel is hidden first, the early return below leaves it hidden, with its
        // previous buttons still attached but not visible.
        this.setVisible(false);
        page = crtPage;
        recordCount = maxRec;
        pageSize = countPage;

        // Ceiling division, e.g. 45 records, page size 10 gives 5 pages; 0 records gives 0 pages,
        // and a page size of 0 makes divide throw ArithmeticException.
        pageCount = BigDecimal.valueOf(recordCount).divide(BigDecimal.valueOf(pageSize), 0, RoundingMode.UP).intValue();
        // Only an out-of-range high page is corrected, e.g. crtPage 9 with 5 pages becomes page 1.
        if (page > pageCount)
            page = 1;

        // One page or zero pages return here; only two or more pages build a row.
        if (pageCount <= 1)
            return;

        int nCountNavLeft = 2;
        int nCountNavRight = 2;
        int tipAfisare = -1;
        int nrRecordsButtons = 0;
        // Number of page-number slots: with visiblePages 7, 20 pages give 7 and 4 pages give 4.
        if (pageCount > visiblePages)
            nrRecordsButtons = visiblePages;
        else
            nrRecordsButtons = pageCount;
        // Distance from the current page to the edge of the shown window: with 7 slots, (7 - 1) /
        // 2 rounded down is 3, minus 1 gives 2.
        int nMiddleBtn = BigDecimal.valueOf(nrRecordsButtons - 1).divide(BigDecimal.valueOf(2), 0, RoundingMode.DOWN).intValue() - 1;
        if (pageCount <= visiblePages) //Case 1. Show All Records From 1
            tipAfisare = 0;
        else if (pageCount > visiblePages) {
            // Worked example with 20 pages, 7 slots and a middle value of 2: pages 1 to 3 take
            // layout 1, pages 18 to 20 take layout 2, and pages 4 to 17 fall into layout 3 because
            // they fail both earlier tests.
            if (page - 1 <= nMiddleBtn) //Case 2. Show First Records
                tipAfisare = 1;
            else if (page >= pageCount - nMiddleBtn) //Case 3. Show Last Records
                tipAfisare = 2;
            else if (page > nMiddleBtn && page <= pageCount - nMiddleBtn) //Case 4. Show From 4th position
                tipAfisare = 3;
        }

        // Old buttons are discarded before the new set is added; the null layout lets each
        // button's setBounds position stand instead of being overridden by a layout manager.
        removeAll();
        this.setLayout(null);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        // Horizontal gap between buttons, parsed against the larger of the screen's width and
        // height.
        int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), ((screenSize.width > screenSize.height) ? screenSize.width : screenSize.height));
        TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), ((screenSize.width > screenSize.height) ? screenSize.width : screenSize.height));

        // Button size parsed against this panel's current size, matching the constructor's
        // parsing, so these values equal each button's real width and height.
        int nWLabelButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "width", "0"), getWidth());
        int nHLabelButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("labelButtonNavigator", "height", "0"), getHeight());

        // Every layout adds exactly nrRecordsButtons + 4 buttons, which is what this start x
        // assumes. E.g. panel width 800, button 50, gap 10, 7 slots: 11 buttons, 11 / 2 = 5, start
        // x = 400 - 5 * 60 = 100, and the last button starts at 100 + 10 * 60 = 700.
        int nW = (getWidth() / 2) - ((((nrRecordsButtons + nCountNavLeft + nCountNavRight) / 2) * (nWLabelButton + hPadBtn)));
        // Vertically centres the row: panel height 60 and button height 40 give y = 30 - 20 = 10.
        int nH = (getHeight() / 2) - (nHLabelButton / 2);

        // Layout 0, all pages fit: "<<", "<", pages 1 to pageCount, ">", ">>"; e.g. 4 pages give 8
        // buttons.
        if (tipAfisare == 0) //Case 1. Show All Records From 1
        {
            for (int i = 1; i <= nCountNavLeft; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = "<<";
                        bIsFirst = true;
                        // The first and previous arrows are disabled on page 1; every layout
                        // applies this same rule.
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = "<";
                        bIsPrev = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                // Each button advances x by one button width plus the gap; every loop in every
                // layout repeats this step.
                nW = nW + nWLabelButton + hPadBtn;
            }

            for (int i = 1; i <= nrRecordsButtons; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                strCaption = Integer.toString(i);
                bIsNormal = true;
                // Only the button whose number equals the current page gets the selected state.
                if (page == i)
                    bIsSelected = true;
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), i, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            for (int i = 1; i <= nCountNavRight; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = ">";
                        bIsNext = true;
                        // The next and last arrows are disabled on the final page; every layout
                        // applies this same rule.
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = ">>";
                        bIsLast = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }
        } else if (tipAfisare == 1) //Case 2. Show First Records
        {
            // Layout 1, near the start: "<<", "<", then the first nrRecordsButtons - 2 pages, then
            // "...", the last page, ">", ">>". With 20 pages, 7 slots and page 2: << < 1 2 3 4 5
            // ... 20 > >>.
            for (int i = 1; i <= nCountNavLeft; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = "<<";
                        bIsFirst = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = "<";
                        bIsPrev = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            // Two of the slots are given to the "..." and last-page buttons added below, which
            // keeps the total at nrRecordsButtons + 4.
            for (int i = 1; i <= nrRecordsButtons - nCountNavRight; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                strCaption = Integer.toString(i);
                bIsNormal = true;
                if (page == i)
                    bIsSelected = true;
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), i, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            // Four trailing buttons: the disabled "...", the last page, then the two right arrows.
            for (int i = 1; i <= nCountNavRight + 2; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                int nPos = -1;
                switch (i) {
                    case 1:
                        strCaption = "...";
                        bIsEnable = false;
                        bIsNormal = false;
                        break;
                    case 2:
                        // The last-page button is never marked selected here, which holds because
                        // this layout is only chosen for pages up to the middle value plus 1.
                        nPos = pageCount;
                        strCaption = Integer.toString(pageCount);
                        bIsNormal = true;
                        break;
                    case 3:
                        strCaption = ">";
                        bIsNext = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    case 4:
                        strCaption = ">>";
                        bIsLast = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), nPos, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }
        } else if (tipAfisare == 2) //Case 3. Show Last Records
        {
            // Layout 2, near the end: "<<", "<", "...", then one page button, then the final
            // nrRecordsButtons - 2 pages and the two right arrows.
            for (int i = 1; i <= nCountNavLeft + 2; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                int nPos = -1;
                switch (i) {
                    case 1:
                        strCaption = "<<";
                        bIsFirst = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = "<";
                        bIsPrev = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 3:
                        strCaption = "...";
                        bIsEnable = false;
                        bIsNormal = false;
                        break;
                    case 4:
                        // First shown page: with 20 pages and 7 slots this is 20 - 7 + 2 = 15, so
                        // the row reads << < ... 15 16 17 18 19 20 > >>.
                        nPos = pageCount - nrRecordsButtons + 2;
                        strCaption = Integer.toString(pageCount - nrRecordsButtons + 2);
                        bIsNormal = true;
                        break;
                    default:
                        break;
                }

                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), nPos, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            int nButton = -1;
            // Pages follow the one above: nButton + i for i from 1 to nrRecordsButtons - 2, so 16
            // to 20 in the 20-page example.
            nButton = pageCount - nrRecordsButtons + 2;
            for (int i = 1; i <= nrRecordsButtons - nCountNavRight; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                strCaption = Integer.toString(nButton + i);
                bIsNormal = true;
                if (page == nButton + i)
                    bIsSelected = true;
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), nButton + i, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            for (int i = 1; i <= nCountNavRight; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = ">";
                        bIsNext = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = ">>";
                        bIsLast = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }
        } else if (tipAfisare == 3) //Case 4. Show From 4th Position
        {
            // Layout 3, middle: "<<", "<", "...", a window of nrRecordsButtons - 2 pages around
            // the current one, then "...", ">", ">>".
            for (int i = 1; i <= nCountNavLeft + 1; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = "<<";
                        bIsFirst = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 2:
                        strCaption = "<";
                        bIsPrev = true;
                        if (page == 1)
                            bIsEnable = false;
                        break;
                    case 3:
                        strCaption = "...";
                        bIsEnable = false;
                        bIsNormal = false;
                        break;
                    default:
                        break;
                }

                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            // Window start: with page 10 and a middle value of 2, the start is 10 - 2 - 1 = 7, so
            // pages 8 to 12 are shown with 10 in the centre slot.
            int nStartPage = page - nMiddleBtn - 1;
            for (int i = 1; i <= nrRecordsButtons - nCountNavRight; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                strCaption = Integer.toString(nStartPage + i);
                bIsNormal = true;
                if (page == nStartPage + i)
                    bIsSelected = true;
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), nStartPage + i, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }

            // Three trailing buttons, which with the three leading ones keeps the total at
            // nrRecordsButtons + 4.
            for (int i = 1; i <= nCountNavRight + 1; i++) {
                SmartBillPosNavigatorControls navControl = null;
                String strCaption = "";
                boolean bIsFirst = false;
                boolean bIsPrev = false;
                boolean bIsLineLeft = false;
                boolean bIsLineCenter = false;
                boolean bIsNormal = false;
                boolean bIsLineRight = false;
                boolean bIsNext = false;
                boolean bIsLast = false;
                boolean bIsSelected = false;
                boolean bIsEnable = true;

                switch (i) {
                    case 1:
                        strCaption = "...";
                        bIsEnable = false;
                        bIsNormal = false;
                        break;
                    case 2:
                        strCaption = ">";
                        bIsNext = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    case 3:
                        strCaption = ">>";
                        bIsLast = true;
                        if (page == pageCount)
                            bIsEnable = false;
                        break;
                    default:
                        break;
                }
                navControl = new SmartBillPosNavigatorControls(this, new Dimension(getWidth(), getHeight()), new Dimension(nW, nH), -1, strCaption, bIsFirst, bIsPrev, bIsLineLeft, bIsLineCenter, bIsNormal, bIsLineRight, bIsNext, bIsLast, bIsSelected, bIsEnable);
                this.add(navControl.getBtn());
                nW = nW + nWLabelButton + hPadBtn;
            }
        }

        // Repaints after the bulk add and makes the row visible again, undoing the hide at the
        // start.
        this.repaint();
        this.setVisible(true);
    }

    /**
     * May differ from the crtPage last passed in, because updatePagination resets an out-of-range
     * page to 1.
     */
    public int getCrtPage() {
        return page;
    }

    /**
     * Names the panel, forwards componentShown events to onComponentResized and sets a
     * GridBagLayout; updatePagination later replaces this layout with a null layout whenever it
     * builds a row.
     */
    private void initLayout() {
        this.setName("panel"); // NOI18N
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                // Forwarded on componentShown, not on resize, despite the handler's name.
                onComponentResized(evt);
            }
        });
        this.setLayout(new GridBagLayout());
    }

    private void onComponentResized(ComponentEvent evt) {

    }
}
