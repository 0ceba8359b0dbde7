/*
 * Tests ZodiacHelper's date parsing, sign lookup and age count, all on Calendar values.
 */
package app.zodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZodiacHelperTest {

    @Test
    public void signTakesBothEndsOfItsRange() {
        // March 21 and March 20 fall on either side of a sign boundary, and January 19 is the last
        // day of its sign, so each range is checked at its ends.
        assertEquals("白羊座", ZodiacHelper.getZodiacSign(ZodiacHelper.parseBirthday("2000-03-21")));
        assertEquals("双鱼座", ZodiacHelper.getZodiacSign(ZodiacHelper.parseBirthday("2000-03-20")));
        assertEquals("摩羯座", ZodiacHelper.getZodiacSign(ZodiacHelper.parseBirthday("1999-01-19")));
    }

    @Test
    public void ageDropsOneUntilThisYearsBirthday() {
        // A birthday 24 years ago plus one day has not yet come this year, so the age is 23. One
        // day earlier it is 24. A date a year ahead counts as 0, not as a negative age.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -24);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(23, ZodiacHelper.getAge(birthday));
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(24, ZodiacHelper.getAge(birthday));
        Calendar future = Calendar.getInstance();
        future.add(Calendar.YEAR, 1);
        assertEquals(0, ZodiacHelper.getAge(future));
    }

    @Test
    public void parseReadsDatesAndRefusesEmptyOrMalformedText() {
        Calendar c = ZodiacHelper.parseBirthday("1990-07-05");
        assertEquals(1990, c.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertNull(ZodiacHelper.parseBirthday(""));
        assertNull(ZodiacHelper.parseBirthday("05/07/1990"));
    }
}
