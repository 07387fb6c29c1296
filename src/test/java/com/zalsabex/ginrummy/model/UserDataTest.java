/*
 * Checks UserData's bookkeeping: experience turns into levels one per checkLevelUp call with the
 * rest carried over, gold spending keeps at least 10, goldEarn and maxScore hold the highest
 * values seen, and adding gold stops at Long.MAX_VALUE.
 */
package com.zalsabex.ginrummy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserDataTest {

    @Test
    public void levelUpTakesOneLevelPerCallAndCarriesTheRest() {
        UserData user = new UserData();
        user.incrementExperience(49);
        assertFalse(user.checkLevelUp(50));
        user.incrementExperience(81);
        // 49 + 81 = 130 reaches 50, so the level rises to 2 and 130 − 50 = 80 is carried.
        assertTrue(user.checkLevelUp(50));
        assertEquals(2, user.level);
        assertEquals(80, user.experience);
        // 80 reaches 71, so the level rises to 3 with 9 left. Each call takes only one level.
        assertTrue(user.checkLevelUp(71));
        assertEquals(3, user.level);
        assertEquals(9, user.experience);
    }

    @Test
    public void goldsNeverFallBelowTenAndTheBestBalanceIsKept() {
        UserData user = new UserData();
        // 900 is more than the starting 50, so the spend is refused and the balance is unchanged.
        assertFalse(user.decrementGolds(900));
        assertEquals(50, user.balance);
        // 50 − 45 would leave 5. The spend is accepted, but the balance stops at 10.
        assertTrue(user.decrementGolds(45));
        assertEquals(10, user.balance);
        user.incrementGolds(2000);
        user.decrementGolds(1000);
        // The balance went 10 → 2010 → 1010, and goldEarn keeps the peak of 2010, not the current
        // amount.
        assertEquals(2010, user.goldEarn);
        user.incrementGolds(Long.MAX_VALUE);
        // Adding Long.MAX_VALUE to 1010 stops at Long.MAX_VALUE instead of wrapping round to a
        // negative balance.
        assertEquals(Long.MAX_VALUE, user.balance);
        user.setScore(120);
        user.setScore(80);
        // The lower score 80 does not replace the best of 120.
        assertEquals(120, user.maxScore);
    }
}
