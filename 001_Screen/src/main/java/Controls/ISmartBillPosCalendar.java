/*
 * Calendar control contract: select a date range, count or clear selections, set an init flag.
 */
package Controls;

import java.util.Date;

public interface ISmartBillPosCalendar
{
    public void selectRange(Date startDate, Date endDate, boolean updateMonth);
    public int getSelectionsCount();
    public void clearSelections();
    public void setIsInit(boolean bIsInit);
}
