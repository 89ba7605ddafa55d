/*
 * Shows one month as a 7 by 7 grid and lets the user pick a range of days with the mouse. setDate
 * fixes the month bounds. buildGrid then creates seven caption labels and 42 hidden day buttons
 * and calls fillDays to number and show the days, so setDate has to run before buildGrid. Clicks
 * on day buttons go through the ISmartBillPosCalendar listener, which clears selections and is
 * told the chosen range through selectRange. highlightRange paints a given range, which may span
 * months, onto this month's buttons; the mouse handlers and these methods share the init flag and
 * selectionStart/selectionEnd.
 */
package Controls;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

public class SmartBillPosCalendar extends JPanel
{
    /**
     * Bounds of the displayed month, set by setDate: the first day at 00:00:00 and the last day at
     * 23:59:59.
     */
    Date monthStart = new Date();
    Date monthEnd = new Date();

    /**
     * Both stay null until the first click or a call to setSelectedRange.
     */
    Date selectionStart = null;
    Date selectionEnd = null;

    SmartBillPosLabel captionLabel = new SmartBillPosLabel();
    int position = 0;

    String title = "";
    /**
     * Indices 0 to 6 hold caption labels and 7 to 48 hold day buttons; the other methods cast by
     * index, so this split must hold.
     */
    Object[] cells = new Object[49];

    /**
     * First letter of each localized day name, one per caption column; DAY_1 sits above column 0,
     * which is where fillDays places Mondays.
     */
    String[] dayNames = new String[] { SmartBillPos.resourceBundle.getString("SMBP.DAY_1").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_2").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_3").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_4").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_5").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_6").substring(0, 1), SmartBillPos.resourceBundle.getString("SMBP.DAY_7").substring(0, 1) };

    /**
     * Set in mousePressed and read in the following mouseReleased.
     */
    int selectionCount = 0;

    /**
     * While true, the next released click starts a new single-day selection instead of extending
     * the current one.
     */
    boolean init = true;
    ISmartBillPosCalendar listener = null;

    /**
     * Only sets the month; the grid is built later by buildGrid.
     */
    public SmartBillPosCalendar(int nPos, Date dt, ISmartBillPosCalendar parentComponent)
    {
        position = nPos;
        listener = parentComponent;
        setDate(dt);
    }

    /**
     * For any date in a 30-day month this gives the 1st at 00:00:00 and the 30th at 23:59:59;
     * getActualMaximum handles month lengths and leap years. It does not touch the grid, so
     * buildGrid or fillDays must follow.
     */
    public void setDate(Date dt)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        monthStart = c.getTime();

        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);

        monthEnd = c.getTime();
    }

    public void setIsInit(boolean init)
    {
        this.init = init;
    }

    /**
     * Month bounds as set by setDate.
     */
    public Date getCrtDateDS()
    {
        return monthStart;
    }

    public Date getCrtDateDE()
    {
        return monthEnd;
    }

    /**
     * May return null before any day has been selected.
     */
    public Date getCrtDateSEL1()
    {
        return selectionStart;
    }

    public Date getCrtDateSEL2()
    {
        return selectionEnd;
    }

    /**
     * Stores the range with its ends in order: (the 20th, the 5th) is stored as start 5th and end
     * 20th. Neither argument may be null, because the comparison dereferences both. Nothing is
     * repainted here.
     */
    public void setSelectedRange(Date dt, Date de)
    {
        if (dt.after(de)) // swap
        {
            Date d = dt;
            dt = de;
            de = d;
        }

        selectionStart = dt;
        selectionEnd = de;
    }

    public void buildGrid()
    {
        // Clears earlier cells so that a repeated call does not add a second grid.
        removeAll();

        // Get the screen size for skin properties that depend on screen size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // 7 x 7 grid: one row of day captions and six rows of days
        GridLayout layout = new GridLayout(7, 7);
        // Get the horizontal and vertical padding.
        int nPadH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "padH", "0"), screenSize.width);
        // Skin padding strings, default "0", are parsed relative to the screen width and height.
        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "padV", "0"), screenSize.height);
        layout.setHgap(nPadH);
        layout.setVgap(nPadV);
        setLayout(layout);

        for (int x = 0; x < cells.length; x++)
        {
            // Initialize the positions to 0.
            int nW = 0;
            int nH = 0;
            // Cell size is the panel's current size minus 80 px, divided over 7 columns (a width
            // of 430 gives 50), so it only makes sense once the panel has been sized.
            int nWLabelButton = (getWidth() - 10 * 8) / 7;
            int nHLabelButton = (getHeight() - 10 * 8) / 7;
            // Cells 0 to 6 become caption labels; every later cell becomes a day button.
            if (x > 6)
            {
                SmartBillPosLabelButton button = new SmartBillPosLabelButton();
                button = new SmartBillPosLabelButton();
                button.setUseAsState(true);
                button.setBounds(nW, nH, nWLabelButton, nHLabelButton);
                button.setPreferredSize(new Dimension(nWLabelButton, nHLabelButton));
                button.setMinimumSize(new Dimension(nWLabelButton, nHLabelButton));
                button.setMaximumSize(new Dimension(nWLabelButton, nHLabelButton));

                button.applyLabelStyle("Calendar");

                button.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mousePressed(MouseEvent e)
                    {
                        // nCrt is 1 when this button already reports itself pressed, so that it is
                        // left out of the listener's count.
                        int nCrt = ((SmartBillPosLabelButton) e.getComponent()).isButtonPressed() ? 1 : 0;

                        selectionCount = listener.getSelectionsCount() - nCrt;

                        // When more than one other day is already selected, or a fresh selection
                        // is due, the listener clears all selections. This button's pressed state
                        // is then restored, so the click still counts.
                        if ((selectionCount > 1 || init) && listener != null)
                        {
                            listener.clearSelections();

                            if (nCrt == 1)
                            {
                                ((SmartBillPosLabelButton) e.getComponent()).setIsButtonPressed(true);
                            }
                        }
                    }

                    @Override
                    public void mouseReleased(MouseEvent e)
                    {
                        // Builds the date of the clicked day: the day number is parsed from the
                        // button text and placed within monthStart's month.
                        Calendar c = Calendar.getInstance();
                        c.setTime(monthStart);
                        c.set(Calendar.DATE, new Integer(((SmartBillPosLabelButton) e.getComponent()).getText()));
                        c.set(Calendar.HOUR, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);

                        // A pressed button is drawn in the high colour that marks a range end.
                        if (((SmartBillPosLabelButton) e.getComponent()).isButtonPressed())
                        {
                            ((SmartBillPosLabelButton) e.getComponent()).setColorSelected((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelectedHigh", Color.LIGHT_GRAY));
                        }

                        // With at most one other selection and no pending reset, the range is
                        // extended from selectionStart to this day, and setSelectedRange orders
                        // the ends. For example, with a start on the 5th, a release on the 2nd
                        // gives the 2nd to the 5th.
                        if (selectionCount <= 1 && !init)
                        {
                            setSelectedRange(selectionStart, c.getTime());
                        }
                        else
                        {
                            // Otherwise a new one-day range starts, and clearing init makes the
                            // next click extend it.
                            init = false;

                            selectionStart = c.getTime();
                            selectionEnd   = c.getTime();
                        }

                        if (listener != null)
                        {
                            listener.selectRange(selectionStart, selectionEnd, true);
                        }

                        // A double click has already been handled as a single click above; it then
                        // tells the listener to start a new range on the next click.
                        if (e.getClickCount() == 2 && listener != null)
                        {
                            listener.setIsInit(true);
                        }
                    }
                });
                // Buttons stay hidden until fillDays gives them a day number.
                button.setVisible(false);
                cells[x] = button;
                add(button);
            }
            else
            {
                // Caption font, colour and alignment come from the "panelPerioadaCalendar" skin
                // keys, with the defaults shown.
                SmartBillPosLabel label = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontSize", 10)).intValue(), (String) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontFamily", "Arial"), ((Boolean) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontBold", false)).booleanValue(), (Color) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontColor", Color.BLACK), ((Boolean) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontAutoFit", Boolean.valueOf(true))).booleanValue(), ((Boolean) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontAutoSize", false)).booleanValue(), (String) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontHAlign", "center"), (String) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionFontVAlign", "center"));
                label.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelPerioadaCalendar", "captionColor", Color.LIGHT_GRAY));
                label.setText(dayNames[x]);
                cells[x] = label;
                add(label);
            }
        }

        // Runs only after all 49 cells exist, because fillDays casts cells 7 to 48.
        fillDays();
    }

    public void clearSelection()
    {
        // Needs buildGrid to have filled cells. It unpresses every day button but leaves
        // selectionStart and selectionEnd unchanged.
        for (int x = 7; x < cells.length; x++)
        {
            ((SmartBillPosLabelButton) cells[x]).setIsButtonPressed(false);
            ((SmartBillPosLabelButton) cells[x]).repaint();
        }
    }

    /**
     * Unpresses every day button except bt, resets both selection dates and always returns false.
     */
    private boolean clearOtherSelections(SmartBillPosLabelButton bt)
    {
        for (int x = 7; x < cells.length; x++)
        {
            if (bt != (SmartBillPosLabelButton) cells[x])
            {
                ((SmartBillPosLabelButton) cells[x]).setIsButtonPressed(false);
                ((SmartBillPosLabelButton) cells[x]).repaint();
            }
        }

        selectionStart = null;
        selectionEnd = null;

        return false;
    }

    public int getSelectionCount()
    {
        int nCount = 0;

        // Counts pressed buttons over all 42 day cells, hidden ones included.
        for (int x = 7; x < cells.length; x++){
            if (((SmartBillPosLabelButton) cells[x]).isButtonPressed())
            {
                nCount++;
            }
        }

        return nCount;
    }

    void fillDays()
    {
        // Hides and blanks every day button first, so that no day from a previously shown month
        // remains.
        for (int x = 0; x < cells.length; x++)
        {
            if (x >= 7)
            {
                ((SmartBillPosLabelButton) cells[x]).setVisible(false);
                ((SmartBillPosLabelButton) cells[x]).setText("");
            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(monthStart);
        cal.set(Calendar.DATE, 1);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Column of the first day, weeks starting on Monday
        int crtDay = 0;
        // Maps DAY_OF_WEEK to a Monday-first column number from 1 (Monday) to 7 (Sunday).
        switch (dayOfWeek)
        {
            case Calendar.SUNDAY:
            {
                crtDay = 7;
                break;
            }
            case Calendar.MONDAY:
            {
                crtDay = 1;
                break;
            }
            case Calendar.TUESDAY:
            {
                crtDay = 2;
                break;
            }
            case Calendar.WEDNESDAY:
            {
                crtDay = 3;
                break;
            }
            case Calendar.THURSDAY:
            {
                crtDay = 4;
                break;
            }
            case Calendar.FRIDAY:
            {
                crtDay = 5;
                break;
            }
            case Calendar.SATURDAY:
            {
                crtDay = 6;
                break;
            }
        }

        int daysInMonth = cal.getActualMaximum(Calendar.DATE);
        // Puts day 1 in the first day row: a month starting on a Wednesday gives crtDay 3 and x 9,
        // the third column. The furthest case, a 31-day month starting on a Sunday, ends at index
        // 13 + 30 = 43.
        int x = 6 + crtDay;

        for (int day = 1; day <= daysInMonth; day++)
        {
            ((SmartBillPosLabelButton) cells[x]).setText("" + day);
            ((SmartBillPosLabelButton) cells[x]).setVisible(true);
            x++;
        }
    }

    /**
     * Presses and colours the buttons of the days of this month that fall within ds..de; days
     * outside the range are unpressed.
     */
    public void highlightRange(Date ds, Date de)
    {
        Calendar c_ds = Calendar.getInstance();
        c_ds.setTime(monthStart);

        Calendar c_de = Calendar.getInstance();
        c_de.setTime(monthEnd);

        Calendar cs = Calendar.getInstance();
        // cs starts at 00:00:00 on the start day and ce ends at 23:59:59 on the end day, so the
        // times in the arguments are ignored.
        cs.setTime(ds);
        cs.set(Calendar.HOUR_OF_DAY, 0);
        cs.set(Calendar.MINUTE, 0);
        cs.set(Calendar.SECOND, 0);

        Calendar ce = Calendar.getInstance();
        ce.setTime(de);
        ce.set(Calendar.HOUR_OF_DAY, 23);
        ce.set(Calendar.MINUTE, 59);
        ce.set(Calendar.SECOND, 59);

        boolean validityCheckFirstDate = false;
        boolean validityCheckLastDate = false;

        // True when the range starts or ends in this panel's month; only then do the first or last
        // highlighted cells get the high colour that marks a range end.
        validityCheckFirstDate = (c_ds.get(Calendar.YEAR) == cs.get(Calendar.YEAR)) && (c_ds.get(Calendar.MONTH) == cs.get(Calendar.MONTH));
        validityCheckLastDate = (c_de.get(Calendar.YEAR) == ce.get(Calendar.YEAR)) && (c_de.get(Calendar.MONTH) == ce.get(Calendar.MONTH));
        int daysInMonth = c_ds.getActualMaximum(Calendar.DATE);
        boolean isFirst = true;
        int nPosLast = -1;

        int dayOfWeek = c_ds.get(Calendar.DAY_OF_WEEK);
        // Column of the first day, weeks starting on Monday
        int crtDay = 0;
        switch (dayOfWeek)
        {
            case Calendar.SUNDAY:
            {
                crtDay = 7;
                break;
            }
            case Calendar.MONDAY:
            {
                crtDay = 1;
                break;
            }
            case Calendar.TUESDAY:
            {
                crtDay = 2;
                break;
            }
            case Calendar.WEDNESDAY:
            {
                crtDay = 3;
                break;
            }
            case Calendar.THURSDAY:
            {
                crtDay = 4;
                break;
            }
            case Calendar.FRIDAY:
            {
                crtDay = 5;
                break;
            }
            case Calendar.SATURDAY:
            {
                crtDay = 6;
                break;
            }
        }

        // Uses the same mapping as fillDays, so x points at the button showing each day.
        int x = 6 + crtDay;

        for (int day = 1; day <= daysInMonth; day++)
        {
            {
                Calendar c_new = Calendar.getInstance();
                // Each day is tested at 00:00:01, strictly after cs and before ce, so both end
                // days are included. For the range 10th to 12th, the 10th at 00:00:01 is after
                // 00:00:00 and the 12th at 00:00:01 is before 23:59:59.
                c_new.set(c_ds.get(Calendar.YEAR), c_ds.get(Calendar.MONTH), day, 0, 0, 1);
                if (c_new.getTime().after(cs.getTime()) && c_new.getTime().before(ce.getTime()))
                {
                    // For a range from the 28th of the previous month to the 3rd of this one, the
                    // 1st is the first highlighted day here but gets the ordinary colour.
                    if (isFirst && validityCheckFirstDate)
                    {
                        ((SmartBillPosLabelButton) cells[x]).setColorHit((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelectedHigh", Color.LIGHT_GRAY));
                        ((SmartBillPosLabelButton) cells[x]).setColorSelected((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelectedHigh", Color.LIGHT_GRAY));
                    }
                    else
                    {
                        ((SmartBillPosLabelButton) cells[x]).setColorHit((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelected", Color.LIGHT_GRAY));
                        ((SmartBillPosLabelButton) cells[x]).setColorSelected((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelected", Color.LIGHT_GRAY));
                    }

                    ((SmartBillPosLabelButton) cells[x]).setIsButtonPressed(true);
                    ((SmartBillPosLabelButton) cells[x]).repaint();

                    isFirst = false;
                    nPosLast = x;
                }
                else
                {
                    ((SmartBillPosLabelButton) cells[x]).setIsButtonPressed(false);
                }

                x++;

            }
        }
        // nPosLast stays -1 when no day matched; otherwise the last matched day gets the high
        // colour if the range ends in this month.
        if (nPosLast > -1 && validityCheckLastDate)
        {
            ((SmartBillPosLabelButton) cells[nPosLast]).setColorHit((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelectedHigh", Color.LIGHT_GRAY));
            ((SmartBillPosLabelButton) cells[nPosLast]).setColorSelected((Color) SmartBillPos.propertySkin.getProperty("labelButtonCalendar", "colorSelectedHigh", Color.LIGHT_GRAY));
            ((SmartBillPosLabelButton) cells[nPosLast]).repaint();
        }
    }
}
