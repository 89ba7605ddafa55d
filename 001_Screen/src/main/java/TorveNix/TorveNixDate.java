/*
 * Static helpers that work on java.util.Date values through a Calendar in the default time zone
 * and locale: week, month and year boundaries, day and month arithmetic, day-level comparison,
 * month counting, and yyyy-MM-dd conversion. The label methods turn a date into a 1-based weekday
 * or month number and look up the SMBP.DAY_n, SMBP.MONTH_n or SMBP.MONTH_SHORT_n strings in the
 * application's shared resourceBundle, which must be loaded before they are called. Each method
 * builds its own Calendar, so calls share no state.
 */
package TorveNix;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TorveNixDate {
    /**
     * Returns the Monday of the week that holds dt and keeps its time of day. A Sunday gives
     * crtDay 7 and moves back 6 days; a Monday returns the same Date object.
     */
    public static Date getWeekStart(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
       int crtDay = 0;
        // Convert dayOfWeek so that Monday is 1
        // LUNI=1,.., DUMINICA = 7
       switch (dayOfWeek){
           case Calendar.SUNDAY:
               crtDay = 7;
               break;
           case Calendar.MONDAY:
               crtDay = 1;
               break;
           case Calendar.TUESDAY:
               crtDay = 2;
               break;
           case Calendar.WEDNESDAY:
               crtDay = 3;
               break;
           case Calendar.THURSDAY:
               crtDay = 4;
               break;
           case Calendar.FRIDAY:
               crtDay = 5;
               break;
           case Calendar.SATURDAY:
               crtDay = 6;
               break;
       }
       if (crtDay == 1)
           return dt;
       return addDays(dt, (-1) * (crtDay - 1));
    }
    /**
     * Sets the day of month to 1 and keeps the month, year and time of day.
     */
    public static Date getFirstDayOfMonth(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.set(Calendar.DATE, 1);
       return calendar.getTime();
    }   
    /**
     * getActualMaximum gives the month's real length, so February 2024 ends on the 29th and April
     * on the 30th. The time of day is kept.
     */
    public static Date getLastDayOfMonth(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
       return calendar.getTime();
    }
    /**
     * Moves to 1 January of the same year and leaves the time of day unchanged.
     */
    public static Date getFirstDayOfYear(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.set( Calendar.MONTH, Calendar.JANUARY );
       calendar.set(Calendar.DATE, 1);
       return calendar.getTime();
    }      
    /**
     * Returns the Sunday that ends dt's Monday-based week. A Wednesday (crtDay 3) moves forward 7
     * - 3 = 4 days; a Sunday is returned unchanged.
     */
    public static Date getWeekEnd(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
       int crtDay = 0;
        // Convert dayOfWeek so that Monday is 1
        // LUNI=1,.., DUMINICA = 7
       switch (dayOfWeek){
           case Calendar.SUNDAY:
               crtDay = 7;
               break;
           case Calendar.MONDAY:
               crtDay = 1;
               break;
           case Calendar.TUESDAY:
               crtDay = 2;
               break;
           case Calendar.WEDNESDAY:
               crtDay = 3;
               break;
           case Calendar.THURSDAY:
               crtDay = 4;
               break;
           case Calendar.FRIDAY:
               crtDay = 5;
               break;
           case Calendar.SATURDAY:
               crtDay = 6;
               break;
       }
       if (crtDay == 7)
           return dt;
       return addDays(dt, 7 - crtDay);
    }  
    /**
     * Calendar.add carries into the month and year, so adding 1 day to 31 December gives 1
     * January. A negative count moves backwards.
     */
    public static Date addDays(Date dt, int day) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.add(Calendar.DATE, day);
       return calendar.getTime();
    } 
    public static String formatDate(Date dt) {
        String result = "";
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared between
        // calls.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        result = dateFormat.format(dt).toString();
        return result;
    } 
    /**
     * Parses a yyyy-MM-dd string. If parsing fails, the ParseException is logged and the current
     * date, made when the method starts, is used instead.
     */
    public static Date parseDate(String strData) {
        String result = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = dateFormat.parse(strData);
        } catch (ParseException ex) {
            Logger.getLogger(TorveNixDate.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Sets the 12-hour HOUR field, the minute and the second to 0 and leaves the milliseconds
        // alone. A parsed yyyy-MM-dd string already starts at midnight, so this mostly changes the
        // fallback current-date value.
        Calendar c_dts = Calendar.getInstance();
        c_dts.setTime(date);
        c_dts.set(Calendar.HOUR, 0);
        c_dts.set(Calendar.MINUTE, 0);
        c_dts.set(Calendar.SECOND, 0);
        date=c_dts.getTime();
        return date;
    } 
    /**
     * Builds "day monthName year" with the full month name, for example 5, then the SMBP.MONTH_3
     * text, then 2024.
     */
    public static String formatLongDate(Date dt) {
       Calendar calendar = Calendar.getInstance(); 
       int yearCrt = calendar.get(Calendar.YEAR);
       int monthCrt = calendar.get(Calendar.MONTH) + 1;
       int dayCrt = calendar.get(Calendar.DATE);
        // Data recebuta ca parametru
       calendar.setTime(dt);
       int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
       int month = calendar.get(Calendar.MONTH) + 1;
       int day = calendar.get(Calendar.DATE);
       int year = calendar.get(Calendar.YEAR);
       int crtDay = 0;
        // Convert dayOfWeek so that Monday is 1
        // LUNI=1,.., DUMINICA = 7
       switch (dayOfWeek){
           case Calendar.SUNDAY:
               crtDay = 7;
               break;
           case Calendar.MONDAY:
               crtDay = 1;
               break;
           case Calendar.TUESDAY:
               crtDay = 2;
               break;
           case Calendar.WEDNESDAY:
               crtDay = 3;
               break;
           case Calendar.THURSDAY:
               crtDay = 4;
               break;
           case Calendar.FRIDAY:
               crtDay = 5;
               break;
           case Calendar.SATURDAY:
               crtDay = 6;
               break;
       }
       // Keys run from SMBP.DAY_1 to SMBP.DAY_7, with 1 as Monday, and from SMBP.MONTH_1 to
       // SMBP.MONTH_12, with 1 as January, matching the conversions above.
       String strDay = Main.SmartBillPos.resourceBundle.getString("SMBP.DAY_"+crtDay);
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       String strFullDate="";
       strFullDate = Integer.toString(day) + " " + strMonth + " " + Integer.toString(year);
       return strFullDate;
    }  
    /**
     * Compares only the calendar day and ignores the time, checking year, then month, then day of
     * month. It returns 0 for the same day, 1 when d1 is later and -1 when it is earlier. For
     * example, 2024-03-05 23:00 against 2024-03-05 01:00 gives 0, and 2024-02-28 against
     * 2024-03-01 gives -1.
     */
    public static int compareDays(Date d1, Date d2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d2);
        if(calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
           calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
           calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE))
            return 0;
        else if(calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR) ||
                (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                 (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH) ||
                  (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                   calendar1.get(Calendar.DATE) > calendar2.get(Calendar.DATE)))))
            return 1;
        else
            return -1;
    }      
    /**
     * The year is added when dt is in a year other than today's or when bForceYear is set. The
     * short month name is used when showFullMonth is false or the year differs. bShowDay puts the
     * weekday name and a comma in front. For example, a date in the previous year gets the short
     * month plus the year even when showFullMonth is true.
     */
    public static String formatDisplayDate(Date dt, boolean showFullMonth, boolean bShowDay, boolean bForceYear) {
       // The calendar first reads today's year for the year test, then is reused for dt.
       Calendar calendar = Calendar.getInstance(); 
       int yearCrt = calendar.get(Calendar.YEAR);
       int monthCrt = calendar.get(Calendar.MONTH) + 1;
       int dayCrt = calendar.get(Calendar.DATE);
        // Data recebuta ca parametru
       calendar.setTime(dt);
       int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
       int month = calendar.get(Calendar.MONTH) + 1;
       int day = calendar.get(Calendar.DATE);
       int year = calendar.get(Calendar.YEAR);
       int crtDay = 0;
        // Convert dayOfWeek so that Monday is 1
        // LUNI=1,.., DUMINICA = 7
       switch (dayOfWeek){
           case Calendar.SUNDAY:
               crtDay = 7;
               break;
           case Calendar.MONDAY:
               crtDay = 1;
               break;
           case Calendar.TUESDAY:
               crtDay = 2;
               break;
           case Calendar.WEDNESDAY:
               crtDay = 3;
               break;
           case Calendar.THURSDAY:
               crtDay = 4;
               break;
           case Calendar.FRIDAY:
               crtDay = 5;
               break;
           case Calendar.SATURDAY:
               crtDay = 6;
               break;
       }
       String strDay = Main.SmartBillPos.resourceBundle.getString("SMBP.DAY_"+crtDay);
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       if (!showFullMonth || year != yearCrt)
            strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_SHORT_"+(month));
       String strFullDate="";
       // The year is left out only for dates in the current year when bForceYear is false.
       if (year == yearCrt && !bForceYear) {
            if (bShowDay)
                strFullDate = strDay + ", " + Integer.toString(day) + " " + strMonth;
            else
                strFullDate = Integer.toString(day) + " " + strMonth;
       }
       else {
            if (bShowDay)
                strFullDate = strDay + ", " + Integer.toString(day) + " " + strMonth + " " + Integer.toString(year);
            else
                strFullDate = Integer.toString(day) + " " + strMonth + " " + Integer.toString(year);
       }
       return strFullDate;
    }
    /**
     * Full month name followed by a space and the year.
     */
    public static String getMonthYearLabel(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       return strMonth + " " + Integer.toString(calendar.get(Calendar.YEAR));
    }  
   /**
    * Full month name for dt's month.
    */
   public static String getMonthName(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       return strMonth;
    }  
   /**
    * The month number wraps from 12 to 0 before the increment, so a December date looks up
    * SMBP.MONTH_1.
    */
   public static String getNextMonthName(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
        if (month == 12)
            month = 0;      // January
       month = month + 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       return strMonth;
    } 
    /**
     * Steps back one month by hand and lowers the year only when January wraps to December.
     * January 2024 gives the SMBP.MONTH_12 text with 2023; May 2024 gives SMBP.MONTH_4 with 2024.
     */
    public static String getPreviousMonthYearLabel(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
       if (month == 1)
           month = 12;
       else
           month = month - 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       return strMonth + " " + Integer.toString(calendar.get(Calendar.YEAR) - ((month == 12) ? 1 : 0));
    }  
   /**
    * Same result as getMonthYearLabel.
    */
   public static String getMonthYearString(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       return strMonth + " " + Integer.toString(calendar.get(Calendar.YEAR));
    }  
       /**
        * Calendar.add moves one month forward and updates the year itself, so December 2024
        * becomes January 2025. month+1 turns the 0-based month into the 1-based key.
        */
       public static String getNextMonthYearLabel(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.add(Calendar.MONTH, 1);
       int month = calendar.get(Calendar.MONTH) ;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month+1));
       return strMonth + " " + Integer.toString(calendar.get(Calendar.YEAR));
    }  
   /**
    * Returns only the previous month's name, except when it wraps to December: then the previous
    * year is added. January 2024 gives the December name plus 2023.
    */
   public static String getPreviousMonthLabel(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       int month = calendar.get(Calendar.MONTH) + 1;
       if (month == 1)
           month = 12;
       else
           month = month - 1;
       String strMonth = Main.SmartBillPos.resourceBundle.getString("SMBP.MONTH_"+(month));
       if (month == 12)
           return strMonth + " " + Integer.toString(calendar.get(Calendar.YEAR) - 1);
       else
        return strMonth;
    }  
    /**
     * Returns the current moment moved back one month. The 12-hour HOUR field, minute and second
     * are set to 0, and the milliseconds are kept.
     */
    public static Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return (calendar.getTime());
    }
   /**
    * Calendar.add clamps the day to the target month's length, so 31 March minus one month gives
    * 29 February in a leap year.
    */
   public static Date getPreviousMonthDate(Date dt) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(dt);
       calendar.add(Calendar.MONTH, -1);
       return (calendar.getTime());
    }
    /**
     * The day is clamped the same way, so 31 January plus one month gives the last day of
     * February.
     */
    public static Date getNextMonthDate(Date dt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.add(Calendar.MONTH, 1);
        return (calendar.getTime());
    }
   /**
    * The get(YEAR) call resolves the day and month set before it, so 15 June 2024 gives 1 January
    * 2023 and keeps the time of day.
    */
   public static Date getFirstDayOfPreviousYear(Date dt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.set(Calendar.DATE,1);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        return (calendar.getTime());
    }
   /**
    * Day 31 and December are set before get(YEAR) resolves them, and December has 31 days, so 15
    * June 2024 gives 31 December 2023 and keeps the time of day.
    */
   public static Date getLastDayOfPreviousYear(Date dt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.set(Calendar.DATE,31);
        calendar.set(Calendar.MONTH,11);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        return (calendar.getTime());
    }
    public static String getYearString(Date dt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        return Integer.toString(calendar.get(Calendar.YEAR));
    }
    /**
     * The year of dt minus one, as text, with no other date change.
     */
    public static String getPreviousYearString(Date dt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        return Integer.toString(calendar.get(Calendar.YEAR) - 1);
    }
    /**
     * Maps each date to a running month number, (year - 1) * 12 + 1-based month, and returns m2 -
     * m1, except that two dates in the same month count as 1. Days are ignored. For example,
     * January to March 2024 gives 2, March to March gives 1, and March to January gives -2.
     */
    public static int countMonthsBetween(Date d1, Date d2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d2);
        int  m1 = (calendar1.get(Calendar.YEAR)-1)*12+(calendar1.get(Calendar.MONTH)+1);
        int  m2 = (calendar2.get(Calendar.YEAR)-1)*12+(calendar2.get(Calendar.MONTH)+1);
        return (m2-m1 + ((m2==m1)?1:0));
    }
    /**
     * calendar1 stays at the current time. The result is true only when dt shares its year and
     * month.
     */
    public static boolean isInCurrentMonth(Date dt) {
       Calendar calendar1 = Calendar.getInstance();
       Calendar calendar2 = Calendar.getInstance();
       calendar2.setTime(dt);
       return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
               calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
           );
    }
    /**
     * Here calendar1 holds dt and calendar2 holds now. The result is true for a later month in the
     * current year or for any later year. If now is March 2024, May 2024 and January 2025 give
     * true, and March 2024 gives false.
     */
    public static boolean isAfterCurrentMonth(Date dt) {
       Calendar calendar1 = Calendar.getInstance();
       Calendar calendar2 = Calendar.getInstance();
       calendar1.setTime(dt);
       return ((calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
               calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH)) || 
                 (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR) )
           );
    }    
   
}
