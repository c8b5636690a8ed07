/*
 * Builds the columns of a planning view for a day, a week or a month, each column a [start, end]
 * pair of Dates. Callers set the planning mode first, then call fromParameter to read the working
 * hours, the first day of the week, the unchecked week days and the size and precision settings.
 * They then call setDate to fill the columns around a date. getDate, getPrevious and getNext, with
 * their setters, move the view, and getDate(i, j) maps a column and a sub-division back to a Date.
 * Every calendar here runs in UTC, matching how the hours are read from the Parameter.
 */
package com.zallalor.planningpme.tool;

import android.util.Log;

import com.zallalor.planningpme.model.Parameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import timber.log.Timber;

public class DatesHolder {
    /**
     * Planning modes stored in planning. setDate, getPrevious and getNext treat any other value
     * like PLANNING_WEEK, while fromParameter then leaves size and precision unchanged.
     */
    public static final int PLANNING_DAY = 0;
    public static final int PLANNING_WEEK = 1;
    public static final int PLANNING_MONTH = 2;
    /**
     * Set by fromParameter, which must run before setDate, because setDate reads the availability
     * flag from it.
     */
    private Parameter parameter;
    /**
     * Defaults to week mode. It must be set before fromParameter, because the size and precision
     * chosen there depend on it.
     */
    private int planning = PLANNING_WEEK;
    /**
     * A Calendar.DAY_OF_WEEK value (1 is Sunday) that week columns start on.
     */
    private int firstDayOfWeek = 1;
    /**
     * Working hours read in UTC by fromParameter. Until then they are 9:00 to 10:00.
     */
    private int beginningHour = 9;
    private int beginningMinute = 0;
    private int endingHour = 10;
    private int endingMinute = 0;
    private int size = 1;
    /**
     * Number of sub-divisions of a column. getDate(i, j) divides the working hours by it.
     */
    private int precision = 1;
    private int resourceSize = 1;
    /**
     * Date last passed to setDate. While it is null, getDate falls back to the middle column or to
     * the current time.
     */
    private Date givenDate = null;

    /**
     * Calendar.DAY_OF_WEEK values of the week days left unchecked in the Parameter. These days are
     * skipped when building columns unless availability checking is on, and they are skipped when
     * moving in day mode.
     */
    private ArrayList<Integer> days = new ArrayList<>();
    /**
     * One [start, end] pair per column, in time order. Each call to setDate rebuilds it.
     */
    private ArrayList<Date[]> dates = new ArrayList<>();

    public DatesHolder() {
    }

    public int getPlanning() {
        return planning;
    }

    public void setPlanning(int planning) {
        this.planning = planning;
    }

    /**
     * Initialize DatesHolder from Parameter
     *
     * @param parameter
     */
    public void fromParameter(Parameter parameter) {
        this.parameter = parameter;
        // A zero size or precision is replaced by a default and written back into the given
        // Parameter, so the caller's object is changed too. List separation and resource width 0
        // are choices ("day", the narrow width) and stay.
        if (this.parameter.getDaySize() == 0) {
            this.parameter.setDaySize(12);
        }
        if (this.parameter.getDayPrecision() == 0) {
            this.parameter.setDayPrecision(15);
        }
        if (this.parameter.getWeekSize() == 0) {
            this.parameter.setWeekSize(12);
        }
        if (this.parameter.getWeekPrecision() == 0) {
            this.parameter.setWeekPrecision(6);
        }
        if (this.parameter.getMonthSize() == 0) {
            this.parameter.setMonthSize(12);
        }
        if (this.parameter.getMonthPrecision() == 0) {
            this.parameter.setMonthPrecision(12);
        }
        if (this.parameter.getListSize() == 0) {
            this.parameter.setListSize(12);
        }

        this.firstDayOfWeek = this.parameter.getFirstDayOfWeek();

        // Hours and minutes are read in UTC so that they line up with the UTC calendars used in
        // setDate.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        calendar.setTime(this.parameter.getBeginningTime());
        this.beginningHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.beginningMinute = calendar.get(Calendar.MINUTE);
        calendar.setTime(this.parameter.getEndTime());
        this.endingHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.endingMinute = calendar.get(Calendar.MINUTE);

        Timber.d("%d:%d", this.beginningHour, this.beginningMinute);
        Timber.d("%d:%d", this.endingHour, this.endingMinute);

        // Cleared first so that calling fromParameter a second time does not keep excluded days
        // from an earlier Parameter.
        this.days.clear();
        // A day whose flag is false is treated as excluded.
        if (!this.parameter.getSunday()) {
            this.days.add(Calendar.SUNDAY);
        }
        if (!this.parameter.getMonday()) {
            this.days.add(Calendar.MONDAY);
        }
        if (!this.parameter.getTuesday()) {
            this.days.add(Calendar.TUESDAY);
        }
        if (!this.parameter.getWednesday()) {
            this.days.add(Calendar.WEDNESDAY);
        }
        if (!this.parameter.getThursday()) {
            this.days.add(Calendar.THURSDAY);
        }
        if (!this.parameter.getFriday()) {
            this.days.add(Calendar.FRIDAY);
        }
        if (!this.parameter.getSaturday()) {
            this.days.add(Calendar.SATURDAY);
        }

        // Example: a day precision of 15 gives 60 / 15 = 4 sub-divisions per hour, the default
        // week precision of 6 gives 24 / 6 = 4, and the default month precision of 12 gives 2.
        // Integer division drops any remainder.
        switch (planning) {
            case PLANNING_DAY:
                this.size = this.parameter.getDaySize();
                this.precision = 60 / this.parameter.getDayPrecision();
                break;
            case PLANNING_WEEK:
                this.size = this.parameter.getWeekSize();
                this.precision = 24 / this.parameter.getWeekPrecision();
                break;
            case PLANNING_MONTH:
                this.size = this.parameter.getMonthSize();
                this.precision = 24 / this.parameter.getMonthPrecision();
                break;
        }

        this.resourceSize = this.parameter.getResourceSize();
    }

    public ArrayList<Date[]> getDates() {
        return dates;
    }

    public int size() {
        return this.dates.size();
    }

    public int getSize() {
        return size;
    }

    public int getPrecision() {
        return precision;
    }

    public int getResourceSize() {
        return resourceSize;
    }

    public Date getDate() {
        // Example: with seven columns and no given date, it returns the start of column 7 / 2 = 3,
        // the middle one.
        return null != this.givenDate ? this.givenDate : (this.dates.isEmpty() ? new Date() : this.dates.get(this.dates.size() / 2)[0]);
    }

    /**
     * Starts from the day of column i, with minutes, seconds and milliseconds zeroed. A negative i
     * is treated as 0. An i past the end, or an empty column, uses the current time instead.
     */
    public Date getDate(int i, int j) {
        Date date = new Date();

        i = i < 0 ? 0 : i;
        if (i < dates.size() && dates.get(i).length > 0) {
            date = dates.get(i)[0];
        }

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);

        // Example: hours 9 to 17 with precision 4 give steps of (17 - 9) / 4 = 2 hours, so j = 3
        // sets the hour to 9 + 6 = 15. In day mode the column's own hour is kept.
        if (this.planning != PLANNING_DAY) {
            int hour = ((this.endingHour - this.beginningHour) / this.precision) * j;
            hour = this.beginningHour + hour;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }

        return calendar.getTime();
    }

    /**
     * Set dates of Plannings
     *
     * @param startDate start date of the planning, last date is this one plus value as "planning"
     */
    public void setDate(Date startDate) {
        // Stored so that getDate returns this value afterwards. The calendar below is in UTC, as
        // the hours and the stored times are.
        this.givenDate = startDate;
        this.dates.clear();

        /**
         * init a calander with value setted in managed parameter
         */
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(startDate.getTime());

        // set "base time"
        calendar.set(Calendar.SECOND, 0);
        // Anchors the calendar at the start of the working day on the given date.
        calendar.set(Calendar.MINUTE, this.beginningMinute);
        calendar.set(Calendar.HOUR_OF_DAY, this.beginningHour);
        Log.d("TODAY", "DatesHolder.setDate:" + calendar.getTime());

        int columns = 0;
        int i;
        switch (planning) {
            case PLANNING_DAY:
                // for 1 day view, only hours matters (this var is used only as hour column in day view)
                columns = Math.abs(this.endingHour - this.beginningHour);
                break;
            case PLANNING_MONTH:
                // for month view, days matters
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // A second calendar walks the whole month once to count the days that will get a
                // column. A day counts when it is checked, or always when availability checking is
                // on. Example: a 30-day month that starts on a Monday, with Saturday and Sunday
                // unchecked, gives 22 columns.
                Calendar c = Calendar.getInstance();
                c.setTimeZone(TimeZone.getTimeZone("UTC"));
                c.setTime(startDate);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.MINUTE, this.beginningMinute);
                c.set(Calendar.HOUR_OF_DAY, this.beginningHour);
                c.set(Calendar.DAY_OF_MONTH, 1);
                int month = c.get(Calendar.MONTH);
                while (month ==c.get(Calendar.MONTH)) {
                    if (!this.days.contains(c.get(Calendar.DAY_OF_WEEK)) || this.parameter.getCheckAvailability()) {
                        columns++;
                    }
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }
                break;
            default:
                // for week view, use number of displayed day
                // go to first day of current week
                i = calendar.get(Calendar.DAY_OF_WEEK);
                // Steps back one day at a time until the configured first day of the week, so the
                // week starts on or before startDate.
                while (i != this.firstDayOfWeek) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    i = calendar.get(Calendar.DAY_OF_WEEK);
                }
                Log.d("WEEEEEEEK", "date: " + startDate.toString());
                calendar.set(Calendar.DAY_OF_WEEK, this.firstDayOfWeek);
                // A week has one column for each of the seven days less the unchecked ones. With
                // availability checking on, every day gets a column.
                columns = 7 - ((this.parameter.getCheckAvailability()) ? 0 : this.days.size());
                break;
        }
        Timber.d("columns: %d", columns);

        switch (planning) {
            case PLANNING_DAY:
                // if current day not checked && parameter say it's not disposable it
                if (this.days.contains(calendar.get(Calendar.DAY_OF_WEEK)) && !this.parameter.getCheckAvailability()) {
                    while (this.days.contains(calendar
                            .get(Calendar.DAY_OF_WEEK))) {
                        calendar.add(Calendar.DATE, 1);
                    }
                }

                // Makes one column per hour from beginningHour up to endingHour. Each column
                // starts at hour i with the beginning minute and ends at hour i + 1 with the
                // ending minute. Example: 9:00 to 12:30 gives [9:00, 10:30], [10:00, 11:30] and
                // [11:00, 12:30]. Equal hours give no columns.
                i = this.beginningHour;
                calendar.set(Calendar.HOUR_OF_DAY, this.beginningHour);
                Date start, end;
                while (i != this.endingHour) {
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, this.beginningMinute);
                    calendar.set(Calendar.HOUR_OF_DAY, i);

                    start = calendar.getTime();
                    i++;
                    // Hour 24 wraps to 0 on the next day, so a range such as 22 to 2 gives four
                    // columns that cross midnight.
                    if (i == 24) {
                        i = 0;
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    calendar.set(Calendar.MINUTE, this.endingMinute);
                    calendar.set(Calendar.HOUR_OF_DAY, i);

                    end = calendar.getTime();
                    this.dates.add(new Date[]{start, end});
                }
                break;
            case PLANNING_MONTH:
                // for month view, parameters days and hours matters
                i = 0;
                // Walks forward one day at a time from the 1st, adding a [working start, working
                // end] pair for each day that counts. It stops once the count found above is
                // reached, so only days of that month are produced.
                while (i < columns) {
                    if (!this.days.contains(calendar.get(Calendar.DAY_OF_WEEK)) || this.parameter.getCheckAvailability()) {
                        calendar.set(Calendar.MINUTE, this.beginningMinute);
                        calendar.set(Calendar.HOUR_OF_DAY, this.beginningHour);
                        start = calendar.getTime();
                        calendar.set(Calendar.MINUTE, this.endingMinute);
                        calendar.set(Calendar.HOUR_OF_DAY, this.endingHour);
                        end = calendar.getTime();
                        this.dates.add(new Date[]{start, end});
                        i++;
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                break;
            default:
                // for week view, parameters days and hours matters
                i = 0;
                // Walks the same way from the first day of the week. Unchecked days are passed
                // over without using up a column. Example: with Monday as the first day and Sunday
                // unchecked, the columns run Monday to Saturday.
                while (i < columns) {
                    if (!this.days.contains(calendar.get(Calendar.DAY_OF_WEEK)) || this.parameter.getCheckAvailability()) {
                        calendar.set(Calendar.MINUTE, this.beginningMinute);
                        calendar.set(Calendar.HOUR_OF_DAY, this.beginningHour);
                        start = calendar.getTime();
                        calendar.set(Calendar.MINUTE, this.endingMinute);
                        calendar.set(Calendar.HOUR_OF_DAY, this.endingHour);
                        end = calendar.getTime();
                        this.dates.add(new Date[]{start, end});
                        Log.d("WEEEEEEEK", "start: " + start.toString());
                        Log.d("WEEEEEEEK", "end: " + end.toString());
                        i++;
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                break;
        }

        switch (planning) {
            case PLANNING_DAY:
                for (Date[] dates : this.dates) {
                    for (Date date : dates) {
                        Log.d("DatesHolder", "" + date);
                    }
                    Log.d("DatesHolder", "-------");
                }
                break;
        }
    }

    /**
     * True when the date's UTC day of the week is one of the unchecked days.
     */
    public boolean isWeekEnd(Date date) {
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        return this.days.contains(c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Check if a date is between DatesHolder's dates
     *
     * @param date
     * @return
     */
    public boolean isDateIn(Date date) {
        // The bounds are strict, so a date equal to the first start or to the last end counts as
        // outside. With no columns, get(0) throws and the result is false.
        try {
            if (this.dates.get(0)[0].getTime() < date.getTime() && this.dates.get(this.dates.size() - 1)[1].getTime() > date.getTime()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * @return the previous date according to current planning
     */
    public Date getPrevious() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Moves from getDate, which after setDate is the date passed in rather than a column date.
        calendar.setTime(getDate());
        switch (this.planning) {
            case PLANNING_DAY:
                // go back one day, skipping unchecked days
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                if (this.days.contains(calendar.get(Calendar.DAY_OF_WEEK)) && !this.parameter.getCheckAvailability()) {
                    while (this.days.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                    }
                }
                break;
            // Month and week moves keep the day and time from getDate. setDate then moves them to
            // the first of the month or to the first day of the week.
            case PLANNING_MONTH:
                calendar.add(Calendar.MONTH, -1);
                break;
            default:
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
        }

        return calendar.getTime();
    }

    /**
     * set planningHolder date from current as previous date according to planning
     */
    public void setPrevious() {
        // Rebuilds the columns. The new date then becomes the base for the next move.
        setDate(getPrevious());
    }

    /**
     * get next date according current planning
     *
     * @return
     */
    public Date getNext() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(getDate());
        switch (this.planning) {
            case PLANNING_DAY:
                // go forward one day, skipping unchecked days
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                if (this.days.contains(calendar.get(Calendar.DAY_OF_WEEK)) && !this.parameter.getCheckAvailability()) {
                    while (this.days.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }
                break;
            case PLANNING_MONTH:
                calendar.add(Calendar.MONTH, 1);
                break;
            default:
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                break;
        }
        return calendar.getTime();
    }

    /**
     * current planning holder will reference next date according to its planning
     */
    public void setNext() {
        setDate(getNext());
    }

    /**
     * clone current planning holder
     *
     * @return
     */
    @Override
    public DatesHolder clone() {
        // Planning is copied before fromParameter because size and precision depend on it. The
        // clone shares the same Parameter object, so defaults written into it affect both holders.
        DatesHolder clone = new DatesHolder();
        clone.setPlanning(this.getPlanning());
        clone.fromParameter(this.parameter);
        clone.setDate(this.getDate());
        Log.d("CLONE", "" + this.getDate());
        return clone;
    }
}
