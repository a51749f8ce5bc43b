/*
 * Parses and formats dates in the JVM default time zone as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"
 * text, and shifts a date by one calendar month. Each pattern sits in a ThreadLocal, so each
 * thread gets its own SimpleDateFormat and parse and format calls on different threads never share
 * one formatter's mutable state.
 */
package com.branora.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DateHelper {

	public final static ThreadLocal<SimpleDateFormat> DATETIME_FORMAT = new ThreadLocal<SimpleDateFormat>(){
		@Override protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
		}
	};

	public static Date parseDatetime(final String source) throws ParseException {
		// DateFormat.parse(String) reads from the start and may stop before the end, so trailing
		// text after a valid datetime can still parse.
		final Date d = DATETIME_FORMAT.get().parse(source);
		return d;
	}

	public static Date getDateOneMonthLater(final Date d)
	{
		// Uses the default time zone and locale to decide month lengths.
		final Calendar startCal = Calendar.getInstance();
		startCal.setTime(d);
		// When the target month is shorter, the day is clamped: January 31 plus one month gives
		// February 28 in a non-leap year.
		startCal.add(Calendar.MONTH, 1);
		return startCal.getTime();
	}

	public static String formatDatetime(final Date time)
	{
		return DATETIME_FORMAT.get().format(time);
	}

	public final static ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>(){
		@Override protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};




	public static Date parseDate(String source) throws ParseException
	{
			Date d = DATE_FORMAT.get().parse(source);
			return d;
	}

	public static String formatDate(Date time)
	{
		return DATE_FORMAT.get().format(time);
	}
}
