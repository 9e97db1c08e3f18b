/*
 * Time helpers: currentTimeSeconds gives the current Unix time in whole seconds, and the static
 * block sets up per-thread formatters for the pattern yyyy/MM/dd HH:mm:ss.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 時間相關的 Util
 */
public class TimeUtil {

    static {
        // 台北時區的日期格式
        new ThreadLocal<SimpleDateFormat>() {
            @Override public SimpleDateFormat initialValue() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Setting the zone makes this formatter print Taipei time whatever the device zone
                // is, while the second formatter keeps the device default.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                return simpleDateFormat;
            }
        };

        // 日期格式 (本地時間)
        new ThreadLocal<SimpleDateFormat>() {
            @Override public SimpleDateFormat initialValue() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                return simpleDateFormat;
            }
        };
    }

    public static long currentTimeSeconds() {
        // Integer division truncates toward zero, so 1999 ms gives 1 second.
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }



}
