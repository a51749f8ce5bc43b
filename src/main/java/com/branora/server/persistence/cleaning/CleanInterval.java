package com.branora.server.persistence.cleaning;

import com.google.common.base.Preconditions;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Manages intervals for cleaning, especially intervals for min and max hours.
 * <p>
 * Intervals:
 * <pre>
 * Interval 1: 1 .. 2 hours
 * Interval 2: 2 .. 4 hours
 * Interval 3: 4 .. 8 hours
 * ...
 * Interval i: 2^(i-1) .. 2^i hours,
 *   where i:1..maxinterval-1
 * Interval maxinterval: open-ended
 * </pre>
 */
@ParametersAreNonnullByDefault
public class CleanInterval {


    // inclusive: highest valid interval number
    public static int maxinterval = 15;


    /**
     *
     * @param no interval number (from 1 to maxinterval)
     * @return the age in hours at which the given time window starts
     */
    public static int getMinHours(int no) {
        if (no >= 1 && no <= CleanInterval.maxinterval) {
            int min = CleanInterval.getInterval(no);
            return min;
        }
        throw new RuntimeException("invalid parameter: no="+no);
    }


    /**
     *
     * @param no interval number (from 1 to maxinterval)
     * @return the age to "end" given time window. This can be too high e.g. 999999999, so exceeding maxage is allowed.
     */
    public static int getMaxHours(int no) {
        if (no >= 1 && no <= CleanInterval.maxinterval) {
            int max;
            if (no == CleanInterval.maxinterval)
                max = 999999999;
            else
                max = CleanInterval.getInterval(no + 1);
            assert max > 0;
            return max;
        }
        throw new RuntimeException("invalid parameter");
    }

    /**
     * Lookup time window for interval number.
     *
     * @param no the interval number.
     * @return the number of hours at which this interval starts. At the end the next interval starts for higher number.
     */
    private static Integer getInterval(int no) {
        Preconditions.checkArgument(no >= 1 && no <= CleanInterval.maxinterval, "invalid parameter");

        Integer ret = null;

        switch (no) {
            case  1: ret =      1; break;
            case  2: ret =      2; break;
            case  3: ret =      4; break;
            case  4: ret =      8; break;
            case  5: ret =     16; break;
            case  6: ret =     32; break;
            case  7: ret =     64; break;
            case  8: ret =    128; break;
            case  9: ret =    256; break;
            case 10: ret =    512; break;
            case 11: ret =   1024; break;
            case 12: ret =   2048; break;
            case 13: ret =   4096; break;
            case 14: ret =   8192; break;
            case 15: ret =  16384; break;
            default: {
                throw new RuntimeException("invalid clean interval");
            }
        }

        return ret;
    }
}
