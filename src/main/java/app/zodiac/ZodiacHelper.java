/*
 * Date helpers for birthdays: parseBirthday turns a yyyy-MM-dd string into a Calendar, and
 * getZodiacSign and getAge read month and day from such a Calendar to give the Western zodiac sign
 * name in Chinese and the whole years elapsed.
 */
package app.zodiac;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZodiacHelper {

    public static String getZodiacSign(@NonNull Calendar calendar) {
        // Calendar.MONTH is 0-based, so adding 1 gives 1-12; for example March 21 gives month 3,
        // day 21 and matches the first branch.
        int pMonth = calendar.get(Calendar.MONTH) + 1;
        int pDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (pMonth == 3 && pDay >= 21 || pMonth == 4 && pDay <= 19) {
            return "白羊座";
        } else if (pMonth == 4 && pDay >= 20 || pMonth == 5 && pDay <= 20) {
            return "金牛座";
        } else if (pMonth == 5 && pDay >= 21 || pMonth == 6 && pDay <= 21) {
            return "双子座";
        } else if (pMonth == 6 && pDay >= 22 || pMonth == 7 && pDay <= 22) {
            return "巨蟹座";
        } else if (pMonth == 7 && pDay >= 23 || pMonth == 8 && pDay <= 22) {
            return "狮子座";
        } else if (pMonth == 8 && pDay >= 23 || pMonth == 9 && pDay <= 22) {
            return "处女座";
        } else if (pMonth == 9 && pDay >= 23 || pMonth == 10 && pDay <= 23) {
            return "天秤座";
        } else if (pMonth == 10 && pDay >= 24 || pMonth == 11 && pDay <= 22) {
            return "天蝎座";
        } else if (pMonth == 11 && pDay >= 23 || pMonth == 12 && pDay <= 21) {
            return "射手座";
        } else if (pMonth == 12 && pDay >= 22 || pMonth == 1 && pDay <= 19) {
            // This range spans the year boundary, so it pairs December with January.
            return "摩羯座";
        } else if (pMonth == 1 && pDay >= 20 || pMonth == 2 && pDay <= 18) {
            return "水瓶座";
        } else if (pMonth == 2 && pDay >= 19 || pMonth == 3 && pDay <= 20) {
            return "双鱼座";
        }
        // Reached only if no branch matches; the ranges above cover each day of months 1-12.
        return "";
    }

    public static int getAge(Calendar birthday) {
        Calendar now = Calendar.getInstance();

        // A birthday later than now gives 0 rather than a negative age.
        if (birthday.after(now)) {
            return 0;
        }

        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayNow = now.get(Calendar.DAY_OF_MONTH);

        int yearBirth = birthday.get(Calendar.YEAR);
        int monthBirth = birthday.get(Calendar.MONTH);
        int dayBirth = birthday.get(Calendar.DAY_OF_MONTH);

        // Both months are 0-based, so comparing them directly is consistent; someone born on June
        // 15 gets 24 - 1 = 23 on June 14 twenty-four years later. A February 29 birthday counts as
        // not yet reached on February 28 of a common year.
        int age = yearNow - yearBirth;
        // 今年的生日还没到
        if (monthNow < monthBirth || monthNow == monthBirth && dayNow < dayBirth) {
            age -= 1;
        }

        return age;
    }

    public static Calendar parseBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }

        // Parsing is lenient by default, so an out-of-range field such as month 13 rolls into the
        // next year instead of failing; the resulting Calendar uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(birthday);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            System.out.println(c.get(Calendar.YEAR));
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing throws, so callers get null for both unparseable and empty input.
        return null;
    }

}
