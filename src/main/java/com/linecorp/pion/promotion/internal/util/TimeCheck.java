/*
 * Decides whether something may be shown again, given the time it was last shown. Construct with
 * that timestamp, run one check through setTypeOnDay/setTypeHour or the setType overloads, then
 * read isExposable. mExposable is false until a check runs, and each check overwrites it.
 */
package com.linecorp.pion.promotion.internal.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeCheck {
  private static final String TAG = "PION_TimeCheck";
  private final Long mTimestamp;
  private boolean mExposable;

  public enum Type {
    OnDay, Hour
  }

  /**
   * Both checks pass this value to millisecond setters, so it is treated as epoch milliseconds.
   */
  public TimeCheck(final Long lastExposeTimeSec) {
    this.mTimestamp = lastExposeTimeSec;
  }


  public TimeCheck setTypeOnDay() {
    setType(Type.OnDay);
    return this;
  }

  public TimeCheck setTypeHour(final int term) {
    setType(Type.Hour, term);
    return this;
  }

  public TimeCheck setType(Type type) { // exposable when the last exposure was on an earlier calendar day
    // A wrong type is only logged; the calendar-day check still runs and sets the result.
    if ( !Type.OnDay.equals(type) ) {
      Log.e(TAG, "type is wrong. please put Type.OnDay" );
    }

    Calendar now = new GregorianCalendar();

    Calendar lastExpose = new GregorianCalendar();
    lastExpose.setTimeInMillis(mTimestamp);

    int nowYear = now.get(Calendar.YEAR);
    int exposeYear = lastExpose.get(Calendar.YEAR);
    int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
    int exposeDayOfYear = lastExpose.get(Calendar.DAY_OF_YEAR);
    // Uses the default time zone. A last exposure on Dec 31 with now Jan 1 passes through the year
    // branch; two times on the same day give false.
    if ((nowYear > exposeYear)) {
      mExposable = true;
      return this;
    } else {
      mExposable = nowDayOfYear > exposeDayOfYear;
      return this;
    }
  }

  public TimeCheck setType(Type type, final int term) {
    // A wrong type is only logged; the hour check still runs with the given term.
    if ( !Type.Hour.equals(type) ) {
      Log.e(TAG, "type is wrong. please put Type.Hour");
    }

    Calendar now = new GregorianCalendar();

    Calendar lastExpose = new GregorianCalendar();
    Date lastExposeDate = new Date();
    lastExposeDate.setTime(mTimestamp);
    lastExpose.setTime(lastExposeDate);

    // exposable once the term in hours has passed since the last exposure
    lastExpose.add(Calendar.HOUR, term);
    // Example: term 3 with the last exposure at 09:00 becomes exposable only strictly after 12:00;
    // exactly 12:00 gives false.
    mExposable = now.after(lastExpose);
    return this;
  }

  public boolean isExposable() {
    return mExposable;
  }
}
