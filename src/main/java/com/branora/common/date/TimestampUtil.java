/*
 * Converts epoch milliseconds to UTC ISO-8601 text at second precision and back, returning an
 * absent Optional rather than throwing on null or unparseable input.
 */
package com.branora.common.date;

import com.google.common.base.Optional;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimestampUtil
{
	private static final TimeZone tz = TimeZone.getTimeZone("UTC");

	public final static ThreadLocal<SimpleDateFormat> DF = new ThreadLocal<SimpleDateFormat>() {
		@Override protected SimpleDateFormat initialValue() {
			// The quoted Z is literal, so 1500 ms formats as "1970-01-01T00:00:01Z", dropping the
			// milliseconds, and input with an offset like "+02:00" fails to parse.
			final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			df.setTimeZone(tz);
			return df;
		}
	};

	public static String timestampToIso(final long timestamp)
	{
		final String s = DF.get().format(new Date(timestamp));
		return s;
	}

	public static Optional<Long> isoToTimestamp(final String iso)
	{
		if (iso == null)
		{
			return Optional.absent();
		}
		final Date d;
		try
		{
			d = DF.get().parse(iso);
		}
		catch (final ParseException e)
		{
			return Optional.absent();
		}
		// The autoboxed long is never null, so this result is always present.
		return Optional.fromNullable(d.getTime());
	}
}
