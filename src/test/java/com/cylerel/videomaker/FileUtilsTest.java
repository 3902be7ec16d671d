/*
 * Checks that FileUtils.getDuration turns milliseconds into m:ss with the seconds padded to two
 * digits, and puts hours in front once the length reaches an hour.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;

import com.cylerel.videomaker.Utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void durationsReadAsMinutesAndSecondsWithHoursInFront() {
        assertEquals("0:00", FileUtils.getDuration(0));
        assertEquals("1:05", FileUtils.getDuration(65_000));
        // 3,661,000 ms is 1 hour, 1 minute and 1 second, so the hours field appears and the
        // minutes are padded as well.
        assertEquals("1:01:01", FileUtils.getDuration(3_661_000));
    }
}
