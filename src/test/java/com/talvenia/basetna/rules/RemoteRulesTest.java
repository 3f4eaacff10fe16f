/*
 * Tests the remote rules that gate ads, blocking, restricted use and the rate dialog. The gate
 * helper overrides getConditions to parse a given JSON string for the requested block, and rules
 * and rule build that JSON. installedSecondsAgo moves the app's first-install time, so
 * install-time and time-window rules see a chosen age. Parse failures are counted through the
 * events recorded on the analytics instance set up before each test. LaunchCounter,
 * TimeWindowStore and the static ConditionGate flags are singletons or static state that the tests
 * read and change.
 */
package com.talvenia.basetna.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvenia.basetna.RemoteConfigManager;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.v.AnalyticsTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.launchcount.LaunchCounter;
import app.launchcount.TimeWindowStore;

/** L8: remote rules (ConditionGate, TnaCondition). */
@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {
    /**
     * This is the instance handed to AnalyticsTracker; the parse test counts logged faults through
     * its getEvents list.
     */
    private FirebaseAnalytics analytics;

    @Before
    public void freeUser() {
        // This runs before every test, so each test's logged faults land on a fresh reference to
        // the app-wide instance.
        analytics = FirebaseAnalytics.getInstance(TnaApp.getAppContext());
        AnalyticsTracker.init(analytics);
    }

    /** A gate whose rules are this JSON, as the remote config would serve it. */
    private static ConditionGate gate(final String json) {
        // getConditions parses the same JSON for whichever block is asked for, keyed by the
        // block's toString. For example, canShowAdv reads the "adv" array and isBlocked reads the
        // "block" array.
        return new ConditionGate() {
            @Override
            protected ArrayList<TnaCondition> getConditions(TnaCondition.ConditionBlock block) {
                return TnaCondition.parseConditions(json, block.toString());
            }
        };
    }

    private static String rules(String block, String conditions) {
        // For example, rules("adv", rule("a", 10, 1)) gives
        // {"conditions":{"adv":[{"name":"a","value":10,"operator":1}]}}.
        return "{\"conditions\":{\"" + block + "\":[" + conditions + "]}}";
    }

    private static String rule(String name, int value, int operator) {
        // The operator codes as this test exercises them are: 1 passes above the value, 0 passes
        // on an equal value, and -1 passes below it. Code 2 with value 5 passes at 15 and fails at
        // 16.
        return "{\"name\":\"" + name + "\",\"value\":" + value + ",\"operator\":" + operator + "}";
    }

    private static void installedSecondsAgo(long seconds) {
        Context context = TnaApp.getAppContext();
        // The shadow package manager's mutable package info is changed, so the app reports a first
        // install that many seconds before now.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - seconds * 1000;
    }

    /** The in-app defaults: ads from the second launch, the rate dialog on every 5th from the 5th. */
    @Test
    public void defaultRulesFollowLaunches() {
        RemoteConfigManager.getInstance().fetchRemoteConfig();
        ConditionGate gate = new ConditionGate() {};
        // The test run counts as the first launch. Each init in the loop adds one, so the count
        // reaches 5 afterwards, which satisfies both the second-launch ad rule and the
        // fifth-launch rate rule.
        assertEquals(1, LaunchCounter.get().getCount());
        assertFalse(gate.canShowAdv());
        assertFalse(gate.isBlocked());
        assertFalse(gate.canRestrictUse());
        assertFalse(gate.shouldShowRateDialog());
        for (int launch = 2; launch <= 5; launch++) {
            LaunchCounter.init(TnaApp.getAppContext());
        }
        assertTrue(gate.canShowAdv());
        assertTrue(gate.shouldShowRateDialog());
        // These static flags override rules that still pass. No-thanks hides the rate dialog at
        // launch 5, and the pro version hides ads.
        ConditionGate.setRateNoThanks(true);
        assertFalse(gate.shouldShowRateDialog());
        ConditionGate.setProVersion(true);
        assertFalse(gate.canShowAdv());
    }

    /** Each operator code, unknown codes and the unknown value -999 on either side. */
    @Test
    public void operatorsAndUnknownValues() {
        List<TnaCondition> parsed = TnaCondition.parseConditions(rules("adv", rule("a", 10, 1) + ","
                + rule("b", 10, 0) + "," + rule("c", 10, -1) + "," + rule("d", 5, 2) + "," + rule("e", 10, 7)
                + "," + rule("f", -999, 1)), "adv");
        // Each row pairs with the parsed rule at the same index. The first value should pass and
        // the second should fail. Unknown operator 7 and rule value -999 fail on both values.
        int[][] current = {{11, 10}, {10, 11}, {9, 10}, {15, 16}, {10, 10}, {0, 0}};
        boolean[][] expected = {{true, false}, {true, false}, {true, false}, {true, false}, {false, false},
                {false, false}};
        for (int i = 0; i < current.length; i++) {
            for (int j = 0; j < 2; j++) {
                parsed.get(i).setCurrentValue(current[i][j]);
                // The message joins the rule name and value, for example "a11", so a failing case
                // can be identified.
                assertEquals(parsed.get(i).name + current[i][j], expected[i][j], parsed.get(i).check());
            }
        }
        TnaCondition lessThan = parsed.get(2);
        // Even though -999 is numerically below 10, a current value of -999 fails the less-than
        // rule.
        lessThan.setCurrentValue(-999);
        assertFalse(lessThan.check());
    }

    /** Broken JSON, a missing block and a bad entry: what came before is kept, the fault is logged. */
    @Test
    public void parseFailuresKeepWhatCameBefore() {
        // Events are counted from here, so earlier tests' logs don't affect the total checked at
        // the end.
        int logged = analytics.getEvents().size();
        assertTrue(TnaCondition.parseConditions("{conditions:", "adv").isEmpty());
        assertEquals("tna_parse_conditions_exception", analytics.getEvents().get(logged).first);
        // The JSON has only an "adv" block, so asking for "block" yields nothing and logs the
        // second fault.
        assertTrue(TnaCondition.parseConditions(rules("adv", rule("appLaunches", 1, 1)), "block").isEmpty());
        List<TnaCondition> kept = TnaCondition.parseConditions(rules("adv",
                rule("appLaunches", 1, 1) + ",{\"name\":\"x\",\"value\":\"many\",\"operator\":1}"), "adv");
        assertEquals(1, kept.size());
        assertEquals("appLaunches", kept.get(0).name);
        assertEquals(logged + 3, analytics.getEvents().size());
        // A gate whose rules can't be parsed doesn't block.
        assertFalse(gate("").isBlocked());
    }

    /** Conditions are ANDed; a name the gate can't resolve fails; install time counts in seconds. */
    @Test
    public void gatesAndConditionsAndResolveValues() {
        // 600 seconds is above 500 and below 500, so the two gates below differ only in the
        // install-time rule. Because appLaunches == 1 holds in both, this shows that conditions
        // are ANDed.
        installedSecondsAgo(600);
        assertTrue(gate(rules("block", rule("InstallationElapsedTime", 500, 1) + "," + rule("appLaunches", 1, 0)))
                .isBlocked());
        assertFalse(gate(rules("block", rule("InstallationElapsedTime", 500, -1) + "," + rule("appLaunches", 1, 0)))
                .isBlocked());
        // appLaunches == 1 holds, so the false result comes from the NumSavedMaps rule.
        assertFalse(gate(rules("restrict", rule("appLaunches", 1, 0) + "," + rule("NumSavedMaps", 9, -1)))
                .canRestrictUse());
        assertFalse(gate(rules("showRateDialog", rule("Unknown", 0, 0))).shouldShowRateDialog());
    }

    /** The first rule's value is the window length: inside it the window runs on, past it a new one starts. */
    @Test
    public void timeWindowRunsUntilItsLengthPasses() {
        // The first rule (3600, less than) is the window length. The second rule requires more
        // than 60 seconds inside the window.
        String firstHourAfterAMinute = rules("adv", rule("TimeFrameCondition", 3600, -1) + ","
                + rule("TimeFrameCondition", 60, 1));
        installedSecondsAgo(600);
        // 600 seconds after install is inside the hour, so the window still runs from install
        // time, at least 600,000 ms ago.
        assertTrue(gate(firstHourAfterAMinute).canShowAdv());
        assertTrue(TimeWindowStore.getInstance().elapsedSince("adv") >= 600_000);

        // 7200 seconds is past the hour, so a new "adv" window starts now. Under a minute has then
        // elapsed, so the greater-than-60 rule fails.
        installedSecondsAgo(7200);
        assertFalse(gate(firstHourAfterAMinute).canShowAdv());
        assertTrue(TimeWindowStore.getInstance().elapsedSince("adv") < 60_000);
        // The "restrict" window still counts from install, which shows that windows are kept per
        // block name.
        assertTrue(TimeWindowStore.getInstance().elapsedSince("restrict") >= 7_200_000);
    }
}
