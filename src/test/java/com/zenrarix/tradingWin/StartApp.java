/*
 * Runs the app once under Robolectric and prints the visible screen to standard output. It sets up
 * MainActivity, can fill balance and profit from system properties and press the plan button, and
 * then walks the content view tree in child order.
 */
package com.zenrarix.tradingWin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: starts MainActivity in its host here, Robolectric. When -Dbalance (and
 * -Dprofit) is given, it opens the advanced settings, where those fields are, types them and presses "Show game plan".
 * It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String balance = System.getProperty("balance");
        // Without -Dbalance, only the start screen is printed.
        if (balance != null) {
            activity.findViewById(R.id.advanceSettingCheckbox).performClick();
            ((EditText) activity.findViewById(R.id.editTextNumberSigned)).setText(balance);
            ((EditText) activity.findViewById(R.id.profReqNumberSigned)).setText(System.getProperty("profit", ""));
            activity.findViewById(R.id.gameButton).performClick();
        }
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // An invisible view is skipped along with all its children, so hidden settings and an
        // undrawn table never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TableRow is tested before ViewGroup because it is one, so each row prints on a single
        // line with its cells joined by " | ".
        if (view instanceof TableRow) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((TableRow) view).getChildCount(); i++) {
                row.append(i == 0 ? "" : " | ").append(((TextView) ((TableRow) view).getChildAt(i)).getText());
            }
            System.out.println(row);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            // Any other TextView, including buttons and edit fields, prints with its class name;
            // views that are neither are not printed.
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
    }
}
