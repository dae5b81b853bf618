/*
 * Wall-clock helpers in milliseconds, including a count of calendar days spanned since a start
 * time, judged in the default time zone.
 */
package app.support;

import java.util.Calendar;
import java.util.Date;

public abstract class TimeUtil {
    public static long now(){
        return System.currentTimeMillis();
    }

    // Number of calendar days touched since the start time, counting both the start day and today.
    public static long daysSince(long startMilliseconds){
        long milliseconds_day = 24 * 60 * 60 * 1000;

        long end = System.currentTimeMillis();

        // Whole 24-hour periods elapsed; the start is moved forward by that many days, so less
        // than one day is left to compare by day of month.
        long elapsedDays = (end - startMilliseconds) / (milliseconds_day);

        long startday = startMilliseconds + elapsedDays * milliseconds_day;
        Date startDate = new Date(startday);

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        int startDay = start.get(Calendar.DATE);
        Date endDate = new Date(end);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        int endDay = endCalendar.get(Calendar.DATE);

        // Start 09:00 and now 10:00 the same day gives 0 + 1 = 1; start 23:00 and now 01:00 the
        // next day gives 0 + 2 = 2.
        if(startDay == endDay){
            return elapsedDays + 1;
        }
        else {
            return elapsedDays + 2;
        }
    }

    public static long millisSince(long start){
        return now() - start;
    }
}
