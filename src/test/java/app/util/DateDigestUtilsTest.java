/*
 * Checks the digest helpers against fixed known outputs. It also checks the date helpers' parsing,
 * formatting, day counting and relative-time texts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class DateDigestUtilsTest {

    @Test
    public void digestsMatchKnownValues() {
        // RFC 2202 / RFC 4231 test case 2, FIPS 180 "abc"
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", DigestUtils.hmacSha1Hex("what do ya want for nothing?", "Jefe"));
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                HexUtils.toHex(DigestUtils.hmacSha256OfString("what do ya want for nothing?", "Jefe")));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtils.sha1HexOfString("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtils.sha256HexOfString("abc"));
    }

    @Test
    public void datesMatchKnownValues() {
        Date from = DateUtils.parseDateTime("2023-12-31 10:00:00");
        assertEquals("2023-12-31 10:00:00", DateUtils.formatDateTime(from));
        // 31 days reach Jan 31, 29 more reach Feb 29 in the leap year, and 1 more reaches Mar 1,
        // giving 61; the 10:00 start does not cut the count to 60.
        assertEquals(61, DateUtils.daysBetween(from, DateUtils.parseDate("2024-03-01", "yyyy-MM-dd")));
        // A string in another pattern gives null.
        assertNull(DateUtils.parseDateTime("31/12/2023"));
        long now = System.currentTimeMillis();
        // 150 s is two and a half minutes, shown as 2 minutes, so the fraction is dropped.
        assertEquals("2分钟前", DateUtils.timeAgo(new Date(now - 150_000)));
        assertEquals("昨天", DateUtils.timeAgo(new Date(now - 30 * 3600_000L)));
    }
}
