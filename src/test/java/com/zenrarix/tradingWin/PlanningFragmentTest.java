/*
 * Drives the planning screen under Robolectric exactly as the app starts it, through a freshly set
 * up MainActivity for each test. Tests act only through views found by id: fields are filled
 * either silently with setText, as a soft keyboard does, or with a final key event. They then read
 * the plan table's rows, the result sentence and any snackbars. Snackbars are collected after the
 * main looper has run for a while, then timed out, so that none carries over into the next check
 * or test.
 */
package com.zenrarix.tradingWin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** One test a job of the planning screen, through MainActivity as the app starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlanningFragmentTest {
    /**
     * The result sentence for a balance of 1000 with no profit; several tests check that a later
     * action brings the screen back to it.
     */
    private static final String PLAN_1000 = "You can play 5 levels, investing 960 in all, with 40 left.";
    /**
     * These views are shown and hidden together by the advanced settings box; each one is checked
     * for VISIBLE and then for GONE.
     */
    private static final int[] ADVANCED_VIEWS = {R.id.toggleInitialInvestment, R.id.customIncrementalLayout,
            R.id.profitrequiredLO, R.id.vGameCheckbox, R.id.resetButton, R.id.resultview, R.id.viewCurrBal,
            R.id.gameButton, R.id.resultStatement};

    /**
     * The German locale check calls start() again, so from then on every helper acts on the newer
     * activity.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // By the time setup() returns, MainActivity's fragment transaction has run, and every test
        // relies on finding the fragment's views by id.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsEnglishLabelsDisclaimerAndCheckedVioletBox() {
        assertEquals("Show game plan", text(R.id.gameButton));
        assertEquals("Old Amount (other apps)", text(R.id.heading1));
        assertEquals("Colour", text(R.id.heading2));
        assertTrue(((CheckBox) activity.findViewById(R.id.vGameCheckbox)).isChecked());
        // The table stays GONE until a plan is drawn; the plan test checks that it then becomes
        // VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.tableLiner).getVisibility());

        // The disclaimer is the latest dialog shown during setup.
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals("Great", disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so that the dismissal has taken effect before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void planDrawsLevelsResultAndPartnerButtons() {
        plan("1000", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableLiner).getVisibility());
        // Rows 1 to 9 hold the nine levels that row() reads; index 0 comes before them.
        assertEquals(10, table().getChildCount());
        assertEquals(List.of("1st 10", "20", "0", "19.22", "0.0", "9.43", "20"), row(1));
        assertEquals(List.of("5th 720", "490", "60", "0.42", "264.61", "24.95", "960"), row(5));
        // Level 9 shows zeros, yet its last column keeps 960, the total in PLAN_1000. So 960
        // invested plus 40 left makes the balance of 1000.
        assertEquals(List.of("9th 58320", "0", "0", "0", "0.0", "0", "960"), row(9));
        assertEquals(PLAN_1000, text(R.id.resultStatement));
        // The search moved the increment from 10 to 20, where it reaches the most levels.
        assertEquals("20", text(R.id.custommIncrementalEditNum));
        ViewGroup buttons = activity.findViewById(R.id.appOpenLayout);
        // Four buttons, one for each entry MainActivity puts in the map. containsAll is used
        // because a HashMap gives no fixed order.
        assertEquals(4, buttons.getChildCount());
        assertTrue(texts(buttons).containsAll(List.of("Doris", "InOrbit", "Diamond", "RXCE")));

        // A key in the balance field starts the search again, as a new balance does.
        type(R.id.editTextNumberSigned, "1000");
        plan("1000", "100");
        // With a profit of 100, the plan invests 900 and keeps 100 (900 + 100 = 1000), and it
        // drops to 2 levels.
        assertEquals("You can play 2 levels, investing 900 in all, with 100 left.", text(R.id.resultStatement));
        // Still ten children, so a new plan replaces the rows instead of adding to them.
        assertEquals(10, table().getChildCount());
        // A balance typed on a soft keyboard, which sends no keys, also starts it again.
        plan("500", "");
        // For 500 the plan gives 4 levels: 410 invested plus 90 left equals 500.
        assertEquals("You can play 4 levels, investing 410 in all, with 90 left.", text(R.id.resultStatement));

        // A locale with a decimal comma plans the same.
        Locale locale = Locale.getDefault();
        // Locale.GERMANY formats decimals with a comma; getting the same sentence back shows the
        // plan does not depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A new activity is built so that the fragment is created under the new default
            // locale.
            start();
            plan("1000", "");
            assertEquals(PLAN_1000, text(R.id.resultStatement));
        } finally {
            // The default locale is global to the JVM, so it is restored in finally even if the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void emptyBalanceKeepsThePlanAndBalanceBelowTenPlaysNoLevel() {
        plan("1000", "");
        // An empty balance leaves both the previous table and the previous sentence as they were.
        plan("", "");
        assertEquals(PLAN_1000, text(R.id.resultStatement));
        assertEquals(List.of("1st 10", "20", "0", "19.22", "0.0", "9.43", "20"), row(1));

        plan("5", "");
        // A balance of 5 is below the first stake of 10, so row 1 keeps 10 as its stake but shows
        // only zeros; the sentence stays the one from the 1000 plan.
        assertEquals(List.of("1st 10", "0", "0", "0.0", "0.0", "0.0", "0"), row(1));
        assertEquals(PLAN_1000, text(R.id.resultStatement));
    }

    @Test
    public void advancedSettingsBoxShowsAndHidesTheSettings() {
        click(R.id.advanceSettingCheckbox);
        for (int id : ADVANCED_VIEWS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("Make your plan!", snackbar());

        plan("1000", "");
        click(R.id.advanceSettingCheckbox);
        for (int id : ADVANCED_VIEWS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // The plan's search had moved the increment to 20; unchecking the box sets it back to 10.
        assertEquals("10", text(R.id.custommIncrementalEditNum));
        assertEquals("We will make plan for you!", snackbar());
    }

    @Test
    public void violetBoxUncheckedPlansNoVioletStakes() {
        click(R.id.vGameCheckbox);
        assertEquals("We hope you are sure about it!", snackbar());
        plan("1000", "");
        // Column 2 is 0 in every level row when the box is off, while with the box on row 5 has 60
        // there.
        for (int i = 1; i < table().getChildCount(); i++) {
            assertEquals("0", row(i).get(2));
        }

        click(R.id.vGameCheckbox);
        assertEquals("Good Choice : Violet adds more chances to win", snackbar());
    }

    @Test
    public void languageButtonsSetLabelsAndResult() {
        plan("1000", "");
        click(R.id.hindi);
        assertEquals("खेल योजना दिखाएँ", text(R.id.gameButton));
        assertEquals("रंग", text(R.id.heading2));
        // The sentence is redrawn in Hindi with the same numbers as PLAN_1000: 5 levels, 960 and
        // 40.
        assertEquals("आप 5 स्तर खेल सकते हैं, कुल निवेश 960, और 40 बचेगा।", text(R.id.resultStatement));
        assertEquals("मातृभाषा का चुनाव सेट किया! धन्यवाद!", snackbar());

        click(R.id.english);
        assertEquals("Show game plan", text(R.id.gameButton));
        // Switching back to English restores both the labels and the English sentence for the same
        // plan.
        assertEquals(PLAN_1000, text(R.id.resultStatement));
    }

    @Test
    public void incrementButtonsStepByTen() {
        plan("1000", "");
        click(R.id.increasePerInvest);
        // The search left the increment at 20, so +10 gives 30 and -10 gives 20 again, each with
        // its own snackbar.
        assertEquals("30", text(R.id.custommIncrementalEditNum));
        assertEquals("Plan Incremental is = 30", snackbar());
        click(R.id.decreasePerInvest);
        assertEquals("20", text(R.id.custommIncrementalEditNum));
        assertEquals("Plan Decremental is = 20", snackbar());
    }

    @Test
    public void incrementButtonsStopAtTenAndAtTheBalance() {
        click(R.id.decreasePerInvest);
        // With no plan and an empty field, -10 does nothing at all: the text stays empty and no
        // snackbar appears.
        assertEquals("", text(R.id.custommIncrementalEditNum));
        assertEquals(List.of(), snackbars());
        // No plan yet, so the balance is 0 and +10 leaves the increment at 10.
        click(R.id.increasePerInvest);
        assertEquals("10", text(R.id.custommIncrementalEditNum));
        assertEquals("Plan Incremental is = 10", snackbar());
    }

    @Test
    public void customIncrementTakesMultiplesOfTenAndBalanceKeyResetsIt() {
        plan("1000", "");
        // The final 0 arrives as a key, so 50 is taken through the field's key handling and its
        // snackbar appears right away.
        type(R.id.custommIncrementalEditNum, "50");
        assertEquals("Plan Incremental is = 50", snackbar());
        plan("1000", "");
        assertEquals("50", row(1).get(1));

        type(R.id.custommIncrementalEditNum, "25");
        // 25 is not a multiple of 10, so the increment stays at 50.
        plan("1000", "");
        assertEquals("50", row(1).get(1));
        // Typed on a soft keyboard, which sends no keys.
        ((EditText) activity.findViewById(R.id.custommIncrementalEditNum)).setText("30");
        plan("1000", "");
        assertEquals("30", row(1).get(1));
        // Too long for an int, it leaves the increment as it was.
        ((EditText) activity.findViewById(R.id.custommIncrementalEditNum)).setText("99999999990");
        plan("1000", "");
        assertEquals("30", row(1).get(1));

        type(R.id.editTextNumberSigned, "1000");
        // A key in the balance field sets the increment back to 10.
        assertEquals("10", text(R.id.custommIncrementalEditNum));
    }

    @Test
    public void resetRedrawsTheLastPlanFromTenWithSettingsHidden() {
        plan("1000", "");
        click(R.id.advanceSettingCheckbox);
        click(R.id.increasePerInvest);
        click(R.id.resetButton);
        assertEquals("10", text(R.id.custommIncrementalEditNum));
        assertFalse(((CheckBox) activity.findViewById(R.id.advanceSettingCheckbox)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.viewCurrBal).getVisibility());
        assertEquals("10", row(1).get(1));
        // Reset draws the plan with the increment at 10 instead of the searched 20, giving 720
        // invested plus 280 left (= 1000), against 960 and 40 for the searched plan.
        assertEquals("You can play 5 levels, investing 720 in all, with 280 left.", text(R.id.resultStatement));

        // A new balance in the field starts the search again, still for the balance of the last plan.
        ((EditText) activity.findViewById(R.id.editTextNumberSigned)).setText("500");
        click(R.id.resetButton);
        assertEquals(PLAN_1000, text(R.id.resultStatement));
    }

    @Test
    public void partnerButtonOpensTheAppOrItsUrl() {
        plan("1000", "");
        // Nothing is installed yet, so the button opens the part after "$" as an ACTION_VIEW
        // address.
        partnerButton("Doris").performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.com/doris"), web.getData());

        // Once the package has a launcher activity, the same button starts that package instead of
        // the address.
        install("com.example.doris");
        partnerButton("Doris").performClick();
        assertEquals("com.example.doris", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void telegramButtonOpensTelegramOrItsStorePage() {
        click(R.id.telemgram);
        // Robolectric records started activities without resolving them, so the market: link
        // counts as started here.
        assertEquals(Uri.parse("market://details?id=org.telegram.messenger"),
                shadowOf(activity).getNextStartedActivity().getData());

        Intent webStore = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=org.telegram.messenger"));
        // Only a browser answers the http store page. With checkActivities(true), startActivity
        // throws when nothing resolves, so the market: link fails and the button falls back to the
        // http page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(webStore, resolveInfo("com.example.browser"));
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.telemgram);
        assertEquals(webStore.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Checks are turned off again, so that only the installed launcher decides what starts.
        shadowOf(activity.getApplication()).checkActivities(false);
        install("org.telegram.messenger");
        click(R.id.telemgram);
        assertEquals("org.telegram.messenger",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Types a balance that differs from the field's as a soft keyboard does, with no keys, and presses the plan button. */
    private void plan(String balance, String profit) {
        // setText notifies text-change listeners even when the text is the same, so an unchanged
        // balance is left alone and only the button press reruns the plan.
        if (!balance.equals(text(R.id.editTextNumberSigned))) {
            ((EditText) activity.findViewById(R.id.editTextNumberSigned)).setText(balance);
        }
        ((EditText) activity.findViewById(R.id.profReqNumberSigned)).setText(profit);
        click(R.id.gameButton);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the last character of text as a key, after the ones before it. */
    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        // The text must be non-empty and end in a digit. Everything but that digit is set
        // silently, and the cursor moves to the end so the key is appended.
        field.setText(text.substring(0, text.length() - 1));
        field.setSelection(field.length());
        // For example, the final '0' of "50" gives KEYCODE_0 + 0, which is KEYCODE_0.
        int key = KeyEvent.KEYCODE_0 + text.charAt(text.length() - 1) - '0';
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private TableLayout table() {
        return activity.findViewById(R.id.tabla_cuerpo);
    }

    private List<String> row(int index) {
        // The index counts all of the table's children, including index 0.
        return texts((TableRow) table().getChildAt(index));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private View partnerButton(String label) {
        ViewGroup buttons = activity.findViewById(R.id.appOpenLayout);
        // An unknown label gives indexOf -1, and getChildAt(-1) returns null, so a missing button
        // fails when the test clicks it.
        return buttons.getChildAt(texts(buttons).indexOf(label));
    }

    private void install(String packageName) {
        // This is the query PackageManager.getLaunchIntentForPackage makes; registering an answer
        // to it makes the package count as installed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo(packageName));
    }

    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // A class name is needed so that the resolved intent has a full component to start.
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private String snackbar() {
        List<String> shown = snackbars();
        // Exactly one snackbar must be showing, so a second or a missing snackbar fails the check.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** The snackbars on the screen once the last one has come in. They are then let time out. */
    private List<String> snackbars() {
        // 500 ms lets posted show calls run and the latest snackbar's view appear before the tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> texts = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), texts);
        timeOutSnackbars();
        return texts;
    }

    /** A snackbar shown while another is on screen waits behind it, held only weakly, so a GC can lose it. */
    @After
    public void timeOutSnackbars() {
        // Ten seconds is longer than even a long snackbar lasts, so each one is dismissed and any
        // snackbar queued behind it has shown and gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void collectSnackbars(View view, List<String> texts) {
        // The Material snackbar text view is matched by its id, wherever its parent sits in the
        // tree.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
