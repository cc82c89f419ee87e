/*
 * Checks the random helpers over 1000 draws each. Ranges include the low end and exclude the high
 * one. Rate 100 is always true and rate 0 always false, while rate 50 must come up between 350 and
 * 650 times.
 */
package com.mirilia;

import static org.junit.Assert.*;

import com.mirilia.utils.MainUtils;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

public class MainUtilsTest {

    @Test
    public void randomRangesIncludeTheLowEndAndExcludeTheHighOne() {
        Set<Integer> below = new TreeSet<>();
        Set<Integer> between = new TreeSet<>();
        for (int i = 0; i < 1000; i++) {
            below.add(MainUtils.get_random_int(3));
            between.add(MainUtils.get_random_int(5, 8));
        }
        assertEquals(Set.of(0, 1, 2), below);
        assertEquals(Set.of(5, 6, 7), between);
    }

    @Test
    public void rateIsAChanceInAHundred() {
        int shown = 0;
        for (int i = 0; i < 1000; i++) {
            assertTrue(MainUtils.can_show_ad_by_rate(100));
            assertFalse(MainUtils.can_show_ad_by_rate(0));
            shown += MainUtils.can_show_ad_by_rate(50) ? 1 : 0;
        }
        assertTrue(shown > 350 && shown < 650);
    }
}
