/*
 * Date helpers for formatting and shifting java.util.Date values shown in the app. Most formatters
 * read the locale from LanguageManager and build a new SimpleDateFormat on each call, so month
 * names follow the app language and no formatter instance is shared between threads. Chat times
 * are first shifted from UTC by the device zone's raw offset through utcToLocal. Other values are
 * formatted as given in the device's default zone. The chat header uses fixed Russian words for
 * today and yesterday regardless of locale.
 */
package pro.zensatro.zensatro.support.utils;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.models.content.vendors.InviteHeader;

public class DateUtils {

    public static final String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";
    public static final String DEFAULT_DATE_TIME_FORMAT = "dd MMMM yyyy HH:mm";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm";

    private static final String DATE_FORMAT_DAY_MONTH = "dd MMMM";
    private static final String DATE_FORMAT_FULL_DATE = "dd MMMM yyyy";
    private static final String DATE_FORMAT_DAY = "dd";

    /**
     * Both range templates join two already formatted parts with " - ".
     */
    private static final String EVENT_DATE_TEMPLATE_RANGE = "%s - %s";

    private static final String TIME_RANGE_TEMPLATE = "%s - %s";

    private static final String VENDOR_INVITE_DATE_FORMAT = "HH:mm dd MMMM yyyy";
    private static final String VENDOR_INVITE_HEADER_DATE_FORMAT = "dd MMMM yyyy";

    /**
     * Works in the device's default time zone, so the result is that zone's local midnight of the
     * same calendar day.
     */
    public static Date resetTimeOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String formatDate(@NonNull Date date) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT, locale);
        return format.format(date);
    }

    public static String formatDateTime(@NonNull Date date) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT, locale);
        return format.format(date);
    }

    /**
     * Formats in the device's default zone.
     */
    public static String formatTime(Date date) {
        return formatTime(date, TimeZone.getDefault());
    }

    public static String formatTime(Date date, TimeZone timeZone) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_TIME_FORMAT, locale);
        // The zone decides which wall-clock hour and minute the instant is shown as.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String formatChatMessageTime(Date date) {
        return formatTime(utcToLocal(date));
    }

    /**
     * Adds the zone's raw offset, which excludes daylight saving. For a UTC+3 zone, 10,800,000 ms
     * are added, so an instant read as 12:00 UTC moves three hours forward.
     */
    public static Date utcToLocal(Date utcDate) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        return new Date(utcDate.getTime() + offset);
    }

    /**
     * Exact inverse of utcToLocal: subtracts the same raw offset.
     */
    public static Date localToUtc(Date date) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        return new Date(date.getTime() - offset);
    }

    /**
     * Compares the calendar year and day-of-year of the shifted message date with now. The same
     * day returns "Сегодня" (today), and the previous day returns "Вчера" (yesterday). Any other
     * day this year is shown as day and month, and other years get the full date.
     */
    public static String formatChatHeaderDate(Date messageDate) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        Calendar now = Calendar.getInstance();
        Calendar messageCal = Calendar.getInstance();
        messageCal.setTime(utcToLocal(messageDate));

        int messageYear = messageCal.get(Calendar.YEAR);
        int messageDayOfYear = messageCal.get(Calendar.DAY_OF_YEAR);

        int nowYear = now.get(Calendar.YEAR);
        int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);

        String formatString;
        SimpleDateFormat format;

        if (messageYear == nowYear) {
            if (messageDayOfYear == nowDayOfYear) {
                return "Сегодня";
            } else if (messageDayOfYear == nowDayOfYear - 1) {
                return "Вчера";
            } else {
                formatString = DATE_FORMAT_DAY_MONTH;
            }
        } else if (messageYear == nowYear - 1 && nowDayOfYear == 1
                && messageDayOfYear == messageCal.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            return "Вчера";
        } else {
            formatString = DATE_FORMAT_FULL_DATE;
        }

        format = new SimpleDateFormat(formatString, locale);
        return format.format(messageCal.getTime());
    }

    /**
     * The same calendar day is shown as one full date. Otherwise the end date is always shown in
     * full, and the start drops whatever it shares with the end: only the day when month and year
     * match, day and month when only the year matches, and the full date when the years differ.
     */
    public static String formatDateRange(Date fromDate, Date toDate) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();

        String dateFromString;
        String dateToString;

        Calendar fromCalendar = Calendar.getInstance();
        Calendar toCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        toCalendar.setTime(toDate);

        int fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH);
        int toDay = toCalendar.get(Calendar.DAY_OF_MONTH);
        int fromMonth = fromCalendar.get(Calendar.MONTH);
        int toMonth = toCalendar.get(Calendar.MONTH);
        int fromYear = fromCalendar.get(Calendar.YEAR);
        int toYear = toCalendar.get(Calendar.YEAR);

        SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_FORMAT_DAY, locale);
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat(DATE_FORMAT_DAY_MONTH, locale);
        SimpleDateFormat fullDateFormat = new SimpleDateFormat(DATE_FORMAT_FULL_DATE, locale);

        if (fromYear == toYear && fromMonth == toMonth && fromDay == toDay) {
            return fullDateFormat.format(fromDate);
        } else {
            if (fromYear == toYear) {
                if (fromMonth == toMonth) {
                    dateFromString = dayFormat.format(fromDate);
                } else {
                    dateFromString = dayMonthFormat.format(fromDate);
                }
            } else {
                dateFromString = fullDateFormat.format(fromDate);
            }

            dateToString = fullDateFormat.format(toDate);

            return String.format(EVENT_DATE_TEMPLATE_RANGE, dateFromString, dateToString);
        }
    }

    /**
     * Calendar.add carries over month and year ends, so 30 January plus 3 days gives 2 February,
     * and a negative count moves backwards.
     */
    public static Date datePlusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String formatSpeechDate(Date date) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        DateFormat format = new SimpleDateFormat(DATE_FORMAT_DAY_MONTH, locale);
        return format.format(date);
    }

    /**
     * Renders start and end as "HH:mm - HH:mm" in the default zone.
     */
    public static String formatSpeechTime(Speech speech) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        DateFormat format = new SimpleDateFormat(DEFAULT_TIME_FORMAT, locale);
        String startDateString = format.format(speech.getStartDate());
        String endDateString = format.format(speech.getEndDate());
        return String.format(TIME_RANGE_TEMPLATE, startDateString, endDateString);
    }

    /**
     * Time comes before the date in this pattern, unlike the chat and event formats.
     */
    public static String formatInviteTime(Invite invite) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        DateFormat format = new SimpleDateFormat(VENDOR_INVITE_DATE_FORMAT, locale);
        return format.format(invite.getTime());
    }

    public static String formatInviteHeaderDate(InviteHeader inviteHeader) {
        Locale locale = LanguageManager.getInstance().getCurrentLocale();
        DateFormat format = new SimpleDateFormat(VENDOR_INVITE_HEADER_DATE_FORMAT, locale);
        return format.format(inviteHeader.getDate());
    }

    /**
     * Equivalent to formatting new Date(millis) in the default zone, with an English locale fixed
     * rather than the app language.
     */
    public static String formatSpeechNotificationTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date startDate = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat(DEFAULT_TIME_FORMAT, Locale.ENGLISH);
        return dateFormat.format(startDate);
    }
}
