/*
 * Builds a staged betting plan from a balance the user enters and shows it as a table of up to
 * nine levels. The calculate button parses the balance and an optional required profit.
 * calculateGamePlan then asks returnMinProfit, level by level, for the first colour and violet
 * stakes (searched upward in steps of 10) that keep that profit, and takes each from the remaining
 * balance until a level no longer fits. It then re-runs itself with a larger or smaller value in
 * the shared field initalIncremental to cover as many levels as it can, and only the last run
 * renders. Labels switch between two string sets through showAllInLang, and buttons built from a
 * map in the arguments open installed apps, links or a store page.
 */
package com.zenrarix.tradingWin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.startapp.sdk.adsbase.StartAppAd;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class PlanningFragment extends Fragment {
    RadioButton increasePerInvest;
    RadioButton decreasePerInvest;
    private TableLayout tableLayout;
    /**
     * Index of the last planned level. The per-level arrays in calculateGamePlan have nine slots,
     * so levels run from 0 to 8 and this value must not go above 8.
     */
    int lastTarget = 8;
    private boolean specialCase;
    private View.OnClickListener urlsbuttonClicks;
    private TextView resultStatement;
    private EditText currbalUser;
    private EditText custommIncrementalEditNum;
    /**
     * Cleared in calculateGamePlan when a level no longer fits the remaining balance. From then
     * on, no later level is planned in that run.
     */
    private boolean stillHave;
    /**
     * Last balance parsed by the calculate button. The reset button replans from this value
     * without reading the balance field again.
     */
    private int currBal;
    private boolean hindiEnable;
    private DecimalFormat df;
    private LinearLayout viewCurrBal;
    private LinearLayout customIncrementalLayout;
    private LinearLayout resultview;
    private RadioButton hindi;
    private RadioButton english;
    private TextView VioletAdvice;
    private EditText VioletWinPercEditNum;
    RadioGroup toggleInitialInvestment;
    private LinearLayout tableLiner;
    private TextView heading1;
    private CheckBox vGameCheckbox;
    private TextView colorvioletWinProfit;
    private TextView violetWinProfit;
    private TextView colorWinProfit;
    private Button resetButton;
    private boolean violetEnable = true;
    /**
     * Colour step for the first try at each level. It starts at 10, the text watcher only accepts
     * nonzero multiples of 10, and the plan search moves it in steps of 10.
     */
    private int initalIncremental = 10;
    private TextView investSoFar;
    private LinearLayout profitrequiredLO;
    private CheckBox advanceSettingCheckbox;
    private LinearLayout appOpenLayout2;
    private AppUpdateManager appUpdateManager;
    private Button telemgram;
    private Button gameButton;
    RadioButton goWinButton;
    private TextView custommIncrementalLabel;
    private TextView currBalanceLabel;
    private TextView profReqLabel;
    private EditText profReqNumberSigned;
    /**
     * Required profit after the 2.1% cut in the calculate button. returnMinProfit accepts a level
     * only when its colour-only profit reaches this value and, with violet on, its combined profit
     * does too.
     */
    private double profitRequired;
    private Button dorisMall;
    private Button diamondMall;
    private Button rxce;
    private TextView heading2;
    /**
     * Sum of every stake in the rendered plan. showAllInLang writes the result sentence only while
     * this is nonzero.
     */
    private int finalTotalInvest;
    /**
     * Set once the search has stepped back to its best increment. While it is true,
     * calculateGamePlan renders without searching again. The balance listeners clear it, so a new
     * balance starts a new search.
     */
    private boolean finalOptimizePlan = false;
    AlertDialog.Builder temp;
    private AlertDialog.Builder tempDisclaimer;

    private Button inorbitMall;
    /**
     * Best level index reached so far in the current increment search. The calculate, reset and
     * advanced-settings handlers zero it so that a new search compares from scratch.
     */
    private int highestplayability;
    /**
     * Level the violet payout must reach before returnMinProfit adds it to the combined profit. It
     * starts at 0 and the shown code never assigns it.
     */
    private double amountTorecFromViolet = 0;
    /**
     * Index of the last level that fit the balance, or -1 when even the first did not.
     * showAllInLang reports it plus one as the number of levels covered.
     */
    private int playableAbility;
    private boolean specialCaseADV = true;
    /**
     * Balance left after the rendered plan. A value above 10 drives another step of the increment
     * search.
     */
    private int stillhaveRestAmount;
    private int touchSpecial = 0;
    RadioGroup languageSwitch;
    StartAppAd startAppAd;
    FlexboxLayout appOpenLayout;
    private HashMap hashUrls;
    private String tableFirstHeading;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_CODE = 321123;

    private String mParam1;
    private String mParam2;


    /**
     * Stores the two strings under the fixed keys that onCreate reads back.
     */
    public static PlanningFragment newInstance(String param1, String param2) {
        PlanningFragment fragment = new PlanningFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // genUrlButtons iterates this map on every plan. The host activity puts it into the
            // arguments that newInstance made.
            hashUrls = (HashMap) getArguments().getSerializable("hashUrls");
        }

        // Button tags hold "packageName$url"
        urlsbuttonClicks = v -> {
            String buttontag = v.getTag().toString();
            // Each tag needs at least one $. The text before it becomes the package, and the text
            // after it is passed on as the url argument.
            String[] split = buttontag.split("[$]");
            String packageName = split[0].trim();
            String activityName = split[1].trim();

            // Opens the package if it is installed; otherwise startNewActivity uses the url part
            // as a fallback.
            startNewActivity(getActivity(), packageName, activityName);
        };
        // CEILING rounds every formatted value up at two decimals, e.g. 9.801 becomes 9.81. The
        // dot is fixed, as Double.parseDouble reads the formatted text back.
        df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.CEILING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(
                R.layout.fragment_planning, container, false);
        tableLiner = rootView.findViewById(R.id.tableLiner);

        tableLayout = rootView.findViewById(R.id.tabla_cuerpo);
        appOpenLayout = rootView.findViewById(R.id.appOpenLayout);
        appOpenLayout2 = rootView.findViewById(R.id.appOpenLayout2);
        resultview = rootView.findViewById(R.id.resultview);
        customIncrementalLayout = rootView.findViewById(R.id.customIncrementalLayout);
        profitrequiredLO = rootView.findViewById(R.id.profitrequiredLO);
        viewCurrBal = rootView.findViewById(R.id.viewCurrBal);
        custommIncrementalLabel = rootView.findViewById(R.id.custommIncrementalLabel);
        custommIncrementalEditNum = rootView.findViewById(R.id.custommIncrementalEditNum);

        custommIncrementalEditNum.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                EditText editText = (EditText) view;
                if (!editText.getText().toString().equalsIgnoreCase("") && !editText.getText().toString().isEmpty()) {
                    Integer num = Integer.parseInt(editText.getText().toString());

                    // Only a nonzero multiple of 10 replaces the increment. For example, 25 is
                    // ignored and 30 is kept and announced.
                    if (num % 10 == 0 & num != 0) {
                        initalIncremental = num;
                        Snackbar.make(getActivity().getWindow().getDecorView().
                                        getRootView(), "Plan Incremental is = " + initalIncremental
                                , Snackbar.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the key unconsumed, so it still reaches the field.
                return false;
            }
        });
        // A soft keyboard sends no keys, so the text itself is watched as well.
        custommIncrementalEditNum.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                try {
                    int num = Integer.parseInt(s.toString());
                    // Uses the same rule as the key listener. The setText calls elsewhere in this
                    // class that write the increment also pass through here and store the same
                    // value again.
                    if (num % 10 == 0 & num != 0) {
                        initalIncremental = num;
                    }
                } catch (NumberFormatException e) {
                    // Empty, or too long for an int: the increment stays as it was.
                }
            }
        });
        currBalanceLabel = rootView.findViewById(R.id.currBalanceLabel);
        profReqLabel = rootView.findViewById(R.id.profReqLabel);

        resultStatement = rootView.findViewById(R.id.resultStatement);
        currbalUser = rootView.findViewById(R.id.editTextNumberSigned);
        profReqNumberSigned = rootView.findViewById(R.id.profReqNumberSigned);
        currbalUser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A key on the balance field means a new balance, so the search flag and the
                // increment go back to their start values and the next plan searches again.
                finalOptimizePlan = false;
                initalIncremental = 10;
                // Writing the field also fires its text watcher, which stores the same 10.
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental));

                return false;
            }
        });
        // A soft keyboard sends no keys, so a changed balance also restarts the search from 10.
        currbalUser.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                finalOptimizePlan = false;
                initalIncremental = 10;
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental));
            }
        });
        heading1 = rootView.findViewById(R.id.heading1);
        heading2 = rootView.findViewById(R.id.heading2);
        VioletAdvice = rootView.findViewById(R.id.VioletAdvice);
        investSoFar = rootView.findViewById(R.id.investSoFar);
        tableFirstHeading = "Old Amount";

        heading1.setText("" +tableFirstHeading+getString(R.string.wrong));

        telemgram = rootView.findViewById(R.id.telemgram);
        telemgram.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With an empty url, startNewActivity opens the store page for this package when
                // the app is not installed.
                startNewActivity(getActivity(), "org.telegram.messenger", "");
            }
        });

        advanceSettingCheckbox = rootView.findViewById(R.id.advanceSettingCheckbox);

        advanceSettingCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isShown) {
                // Checking shows the advanced controls. Unchecking hides them and resets the
                // search state, so the next plan starts from increment 10.
                if (isShown) {
                    toggleInitialInvestment.setVisibility(View.VISIBLE);
                    customIncrementalLayout.setVisibility(View.VISIBLE);
                    profitrequiredLO.setVisibility(View.VISIBLE);
                    vGameCheckbox.setVisibility(View.VISIBLE);
                    resetButton.setVisibility(View.VISIBLE);
                    resultview.setVisibility(View.VISIBLE);
                    viewCurrBal.setVisibility(View.VISIBLE);
                    gameButton.setVisibility(View.VISIBLE);
                    resultStatement.setVisibility(View.VISIBLE);
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                    "Make your plan!"
                                    , Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    highestplayability = 0;
                    initalIncremental = 10;
                    custommIncrementalEditNum.setText(String.valueOf(initalIncremental));
                    toggleInitialInvestment.setVisibility(View.GONE);
                    customIncrementalLayout.setVisibility(View.GONE);
                    profitrequiredLO.setVisibility(View.GONE);
                    vGameCheckbox.setVisibility(View.GONE);
                    resultview.setVisibility(View.GONE);
                    resetButton.setVisibility(View.GONE);
                    viewCurrBal.setVisibility(View.GONE);
                    gameButton.setVisibility(View.GONE);
                    resultStatement.setVisibility(View.GONE);
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                    "We will make plan for you!"
                                    , Snackbar.LENGTH_LONG)
                            .show();

                }
            }
        });
        vGameCheckbox = rootView.findViewById(R.id.vGameCheckbox);
        // Checked before the listener is attached, so this start state shows no message and
        // violetEnable keeps its initial true.
        vGameCheckbox.setChecked(true);

        vGameCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isShowClicked) {
                if (isShowClicked) {
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                    "Good Choice : Violet adds more chances to win"
                                    , Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                    "We hope you are sure about it!"
                                    , Snackbar.LENGTH_LONG)
                            .show();
                }
                // When this is false, returnMinProfit accepts the first colour stake that meets
                // the colour-only profit. Every violet stake then stays 0 and the violet column
                // shows zeros.
                violetEnable = isShowClicked;
            }
        });

        hindi = rootView.findViewById(R.id.hindi);
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Sets the language flag, then redraws every label and, if a plan exists, the
                // result sentence.
                hindiEnable = true;
                showAllInLang();

                Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                "मातृभाषा का चुनाव सेट किया! धन्यवाद!"
                                , Snackbar.LENGTH_LONG)
                        .show();
            }
        });
        english = rootView.findViewById(R.id.english);
        english.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                hindiEnable = false;
                showAllInLang();

                Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                "English language has been set. Thanks!"
                                , Snackbar.LENGTH_LONG)
                        .show();
            }
        });
        gameButton = rootView.findViewById(R.id.gameButton);
        resetButton = rootView.findViewById(R.id.resetButton);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the search at increment 10 before replanning.
                highestplayability = 0;
                initalIncremental = 10;
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental));
                // Unchecking runs the checkbox listener, which hides the advanced controls and
                // resets the same state once more.
                if (advanceSettingCheckbox.isChecked()) {
                    advanceSettingCheckbox.setChecked(false);
                }
                // Uses currBal and profitRequired from the last calculate press, not the current
                // text in the fields.
                calculateGamePlan(currBal);
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // An empty balance, or one that is no int such as a lone "-", leaves the previous
                // plan in place.
                if (currbalUser.getText() != null && !String.valueOf(currbalUser.getText()).isEmpty()) {
                    try {
                        currBal = Integer.parseInt(String.valueOf(currbalUser.getText()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    return;
                }

                if (profReqNumberSigned.getText() != null && !String.valueOf(profReqNumberSigned.getText()).isEmpty()) {
                    double profitEntered = Double.parseDouble(String.valueOf(profReqNumberSigned.getText()));
                    // Takes 2.1% off the entered profit and rounds up at two decimals. For
                    // example, 100 gives 97.91: 0.021f widened to double is slightly below 0.021,
                    // and CEILING lifts the result.
                    profitRequired = Double.parseDouble(df.format(profitEntered - profitEntered * 0.021f));
                } else {
                    profitRequired = 0;
                }

                // Zeroing the best level lets the search compare from scratch. finalOptimizePlan
                // is left as it is, so an unchanged balance reuses the increment the last search
                // settled on.
                highestplayability = 0;
                calculateGamePlan(currBal);
            }
        });

        increasePerInvest = rootView.findViewById(R.id.increasePerInvest);
        decreasePerInvest = rootView.findViewById(R.id.decreasePerInvest);
        increasePerInvest.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Grows only while the last parsed balance exceeds the increment. For example, a
                // balance of 50 stops it at 50.
                if (currBal > initalIncremental) {
                    initalIncremental += 10;
                }
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental));
                Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                "Plan Incremental is = " + initalIncremental, Snackbar.LENGTH_LONG).show();

            }
        });
        decreasePerInvest.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Floor of 10. At 10 the click changes nothing and shows no message.
                if (initalIncremental > 10) {
                    initalIncremental -= 10;
                    custommIncrementalEditNum.setText(String.valueOf(initalIncremental));

                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(),
                                    "Plan Decremental is = " + initalIncremental

                                    , Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });

        languageSwitch = rootView.findViewById(R.id.languageSwitch);
        toggleInitialInvestment = rootView.findViewById(R.id.toggleInitialInvestment);

        showAllInLang();
        // Shows the disclaimer each time the view is created.
        appAtLoad();
        // Labels are already set, so this plans at once from whatever the balance field holds. It
        // returns early if the field is empty.
        gameButton.performClick();


        return rootView;
    }

    /**
     * Plans levels 0 to lastTarget against a shrinking balance, then may call itself with a new
     * increment; only a call that does not recurse renders. While more than 10 is left over, the
     * increment rises by 10 as long as coverage does not drop. When coverage drops, it steps back
     * once, marks the plan final and renders that run. Example: if increment 20 reaches index 4
     * and 30 reaches only 3, the run at 30 steps back to 20 and renders it. A leftover of 10 or
     * less renders the current run at once.
     */
    private void calculateGamePlan(int currBal) {
        stillHave = true;
        int initialInvest = 10;
        // A fixed reference ladder shown in the first column. The planned stakes come from
        // returnMinProfit, not from these values.
        int[] PAIntArray = {initialInvest, initialInvest * 3, initialInvest * 8, initialInvest * 24, initialInvest * 72, initialInvest * 216, initialInvest * 648, initialInvest * 1944, initialInvest * 5832
        };
        // Per level, these hold the colour stake, the violet stake, the gross colour payout, the
        // gross violet payout and the gross payout when both win. All are filled from
        // returnMinProfit, and unplanned levels stay 0.
        int[] OAIntArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] VIntArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] colorWinArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] violetWinArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] CVBothArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};

        int currTempBal = currBal;
        int tempTotInvest = 0;

        for (int lvlNo = 0; lvlNo <= lastTarget; lvlNo++) {
            if (stillHave) {
                if (lvlNo == 1) {
                    specialCase = true;
                } else {
                    specialCase = false;
                }
                // Passes the remaining balance and everything staked so far. The colour stake
                // returnMinProfit finds is built on top of that total.
                String minProfitCheck = returnMinProfit(currTempBal, tempTotInvest);

                String[] result = minProfitCheck.split("And");
                // A planned level yields five parts. The "0" reply has one part, which ends
                // planning and records the previous index as the last playable one, or -1 if the
                // first level already failed.
                if (result.length > 4) {

                    // The colour stake arrives as text such as 10.0 and is cut to an int.
                    OAIntArray[lvlNo] = (int) Double.parseDouble(result[0]);

                    VIntArray[lvlNo] = (int) Double.parseDouble(result[1]);
                    colorWinArray[lvlNo] = Double.parseDouble(result[2]);

                    violetWinArray[lvlNo] = Double.parseDouble(result[3]);

                    CVBothArray[lvlNo] = Double.parseDouble(result[4]);
                    // Summed over all slots. Unplanned ones are still 0, so the result is the
                    // total staked through this level.
                    tempTotInvest = 0;

                    for (int t = 0; t < OAIntArray.length; t++) {
                        tempTotInvest = tempTotInvest + OAIntArray[t];
                    }
                    for (int t = 0; t < VIntArray.length; t++) {
                        tempTotInvest = tempTotInvest + VIntArray[t];
                    }
                    // The balance passed to the next level drops by both stakes of this one.
                    currTempBal = currTempBal - OAIntArray[lvlNo] - VIntArray[lvlNo];
                    stillHave = true;
                } else {
                    playableAbility = lvlNo - 1;
                    stillHave = false;
                }
            }
        }

        // Every level fit, so the last index counts as reached, both for this run and for the
        // search.
        if (stillHave) {
            highestplayability = lastTarget;
            playableAbility = lastTarget;
        }
        tempTotInvest = 0;

        for (int t = 0; t < OAIntArray.length; t++) {
            tempTotInvest = tempTotInvest + OAIntArray[t];
        }
        for (int t = 0; t < VIntArray.length; t++) {
            tempTotInvest = tempTotInvest + VIntArray[t];
        }
        finalTotalInvest = tempTotInvest;
        stillhaveRestAmount = currBal - tempTotInvest;

        // Retry with a different increment while a meaningful amount is left over
        if (stillhaveRestAmount > 10 && !finalOptimizePlan) {
            // Coverage held or grew, so the search records it and tries the next larger increment.
            if (playableAbility >= highestplayability) {
                if (playableAbility > highestplayability) {
                    finalOptimizePlan = false;
                }
                highestplayability = playableAbility;
                // The += updates the field before the text is written. The text watcher then
                // stores the same value.
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental += 10));
                calculateGamePlan(currBal);

                return;
            } else if (initalIncremental > 10) {
                custommIncrementalEditNum.setText(String.valueOf(initalIncremental -= 10));
                playableAbility = 0;
                highestplayability = 0;
                finalOptimizePlan = true;
                calculateGamePlan(currBal);

                return;
            }
        }

        // On the UI thread, runOnUiThread runs this at once, so the table is rebuilt before the
        // layouts below are shown.
        getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n") @Override public void run() {

                // Row 0 is the header. Every other row is dropped before the nine new ones are
                // added.
                if (tableLayout.getChildCount() > 1) {
                    tableLayout.removeViews(1, tableLayout.getChildCount() - 1);
                }
                for (int i = 0; i <= lastTarget; i++) {

                    TableRow tr = new TableRow(getActivity());

                    String lvl = returnLevel(i);
                    tr.setGravity(Gravity.CENTER);
                    TextView fX = new TextView(getActivity());
                    fX.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    fX.setTextSize(18);
                    if (i == lastTarget) {
                        // The first column shows the reference ladder value, not the planned
                        // stake. For example, index 2 shows "3rd 80".
                        fX.setText(lvl + " " + PAIntArray[i]);
                    } else {
                        fX.setText(lvl + " " + PAIntArray[i]);

                    }
                    fX.setTypeface(null, Typeface.BOLD);
                    tr.addView(fX);
                    TextView fY = new TextView(getActivity());
                    fY.setTextSize(18);
                    fY.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    if (OAIntArray[i] != 0) {
                        // The additions run left to right before the empty string is joined, so
                        // the cell shows the stake itself.
                        fY.setText(200 + OAIntArray[i] - 200 + "");
                    } else {
                        fY.setText(String.valueOf(OAIntArray[i]));
                    }
                    fY.setTypeface(null, Typeface.BOLD);
                    fY.setBackgroundColor(getResources().getColor(R.color.green));
                    tr.addView(fY);
                    TextView fZ = new TextView(getActivity());
                    fZ.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    // Violet cells get the green background only when violet is on and the level
                    // has a violet stake.
                    if (violetEnable && VIntArray[i] != 0) {
                        fZ.setText(200 + VIntArray[i] - 200 + "");
                        fZ.setBackgroundColor(getResources().getColor(R.color.green));
                    } else {
                        fZ.setText(String.valueOf(VIntArray[i]));
                    }

                    fZ.setTextSize(18);
                    fZ.setTypeface(null, Typeface.BOLD);
                    tr.addView(fZ);

                    TextView fX1 = new TextView(getActivity());
                    fX1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    double sum = 0;

                    for (int t = 0; t <= i; t++) {
                        sum = sum + OAIntArray[t] + VIntArray[t];
                    }
                    // Net result if colour wins at this level: the gross colour payout minus all
                    // stakes through this level. In the first-level example from returnMinProfit,
                    // 19.62 minus 10 gives 9.62.
                    double colorWinNet = Double.parseDouble(df.format(colorWinArray[i] - sum));

                    // A negative net with a real payout is marked with * on red. A level without a
                    // payout shows 0.
                    if (colorWinNet < 0) {
                        if (colorWinArray[i] > 0) {
                            fX1.setText(colorWinNet + "*");
                            fX1.setBackgroundColor(getResources().getColor(R.color.red));
                        } else {
                            fX1.setText(0 + "");
                            fX1.setBackgroundColor(getResources().getColor(R.color.grey1));
                        }
                    } else {
                        fX1.setText(colorWinNet + "");
                        fX1.setBackgroundColor(getResources().getColor(R.color.grey1));

                    }
                    fX1.setTypeface(null, Typeface.BOLD);
                    fX1.setTextSize(18);
                    tr.addView(fX1);
                    TextView fX00 = new TextView(getActivity());
                    fX00.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    // Raw violet payout, not netted against the stakes.
                    fX00.setText(violetWinArray[i] + "");
                    fX00.setBackgroundColor(getResources().getColor(R.color.grey2));
                    fX00.setTypeface(null, Typeface.BOLD);
                    fX00.setTextSize(18);
                    tr.addView(fX00);

                    TextView fX01 = new TextView(getActivity());
                    fX01.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    sum = 0;

                    for (int t = 0; t <= i; t++) {
                        sum = sum + OAIntArray[t] + VIntArray[t];
                    }
                    // Net result if colour and violet both win, measured against the same running
                    // total.
                    double bothWinNet = Double.parseDouble(df.format(CVBothArray[i] - sum));

                    if (bothWinNet < 0) {
                        // The zero case tests the colour payout here too, so a level with no
                        // colour payout shows 0 in this column.
                        if (colorWinArray[i] > 0) {
                            fX01.setText(bothWinNet + "*");
                            fX01.setBackgroundColor(getResources().getColor(R.color.red));
                            fX01.setClickable(true);
                        } else {
                            fX01.setText(0 + "");
                            fX01.setBackgroundColor(getResources().getColor(R.color.grey1));
                        }
                    } else {
                        fX01.setText(bothWinNet + "");
                        fX01.setBackgroundColor(getResources().getColor(R.color.grey3));
                    }
                    fX01.setTypeface(null, Typeface.BOLD);
                    fX01.setTextSize(18);
                    tr.addView(fX01);

                    TextView fX2 = new TextView(getActivity());
                    fX2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    sum = 0;

                    for (int t = 0; t <= i; t++) {
                        sum = sum + OAIntArray[t] + VIntArray[t];
                    }
                    // The double total is shown up to its dot, so 40.0 appears as 40.
                    String sumVal = String.valueOf(sum);
                    String[] sumValToprint = sumVal.split("[.]");

                    fX2.setText(sumValToprint[0]);
                    fX2.setBackgroundColor(getResources().getColor(R.color.grey3));

                    fX2.setTypeface(null, Typeface.BOLD);
                    fX2.setTextSize(18);
                    tr.addView(fX2);
                    // Index i + 1 keeps the rows after the header in level order.
                    tableLayout.addView(tr, i + 1);

                }

            }
        });

        appOpenLayout.setVisibility(View.VISIBLE);
        // The buttons are rebuilt from the map on each render. HashMap iteration order is
        // unspecified, so the button order need not match the order the entries were added.
        genUrlButtons(hashUrls, appOpenLayout);
        appOpenLayout2.setVisibility(View.VISIBLE);
        tableLiner.setVisibility(View.VISIBLE);
        // Refreshes the result sentence with this run's totals.
        showAllInLang();

    }

    /**
     * Clears the layout and adds one button per map entry, with the key as label and the value as
     * tag. Every button shares the click handler built in onCreate.
     */
    private void genUrlButtons(HashMap<String, Object> hashUrls, FlexboxLayout appOpenLayout) {
        appOpenLayout.removeAllViews();
        int k = 0;
        for (Map.Entry<String, Object> entry : hashUrls.entrySet()) {
            Button btnTag = new Button(getContext());
            btnTag.setText(entry.getKey());
            btnTag.setTag(entry.getValue());
            btnTag.setOnClickListener(urlsbuttonClicks);
            appOpenLayout.addView(btnTag, k++);
        }

    }

    /**
     * Writes the result sentence only after a plan with a nonzero total. Its format arguments are
     * the levels covered (index plus one), the total staked and the leftover. It then sets every
     * label from either the Hindi or the English resources, according to hindiEnable.
     */
    void showAllInLang() {

        if (finalTotalInvest != 0) {
            double unitPrAftTax = Double.parseDouble(df.format(profitRequired));

            String resultState;
            if (hindiEnable) {
                resultState = getString(R.string.resultStateHi
                        , playableAbility + 1
                        , finalTotalInvest
                        , stillhaveRestAmount
                );
            } else {
                resultState = getString(R.string.resultState
                        , playableAbility + 1
                        , finalTotalInvest
                        , stillhaveRestAmount
                );
            }

            resultStatement.setText(resultState);
        }
        if (hindiEnable) {

            currBalanceLabel.setText(getString(R.string.current_balanceHi));
            increasePerInvest.setText(getString(R.string.start_invest_plus_10Hi));
            heading2.setText(getString(R.string.our_advice_playHi));
            VioletAdvice.setText(getString(R.string.violet_amountHi));
            investSoFar.setText(getString(R.string.investSoFarHi));
            profReqLabel.setText(getString(R.string.current_reqProfitHi));
            custommIncrementalLabel.setText(getString(R.string.custom_investHi));
            decreasePerInvest.setText(getString(R.string.start_invest_minus_10Hi));
            advanceSettingCheckbox.setText(getString(R.string.advance_settingHi));
            gameButton.setText(getString(R.string.show_game_planHi));
            resetButton.setText(getString(R.string.resetButtonTextHi));
        } else {
            currBalanceLabel.setText(getString(R.string.current_balance));
            increasePerInvest.setText(getString(R.string.start_invest_plus_10));
            heading2.setText(getString(R.string.our_advice_play));
            VioletAdvice.setText(getString(R.string.violet_amount));
            investSoFar.setText(getString(R.string.investSoFar));
            profReqLabel.setText(getString(R.string.current_reqProfit));
            custommIncrementalLabel.setText(getString(R.string.custom_invest));
            decreasePerInvest.setText(getString(R.string.start_invest_minus_10));
            advanceSettingCheckbox.setText(getString(R.string.advance_setting));

            gameButton.setText(getString(R.string.show_game_plan));
            resetButton.setText(getString(R.string.resetButtonText));


        }
    }

    /**
     * Opens the installed app for packageName. If that app is missing, an empty url leads to the
     * store page of a fixed package, and any other url is opened with a view intent.
     */
    public void startNewActivity(Context context, String packageName, String url) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            if (url.equals("")) {
                openOtherAPP("org.telegram.messenger", true);

                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }
        // NEW_TASK is added to either intent before it is started from the given context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Returns "colourAmountAndvioletAmountAndcolourWinAndvioletWinAndbothWin", or "0" when the balance is not enough
    private String returnMinProfit(float currBal, float tempTotInvest) {
        // One-slot array that lets the Runnable hand back its answer. The only caller runs on the
        // UI thread, so runOnUiThread runs the Runnable at once and the slot is filled before the
        // return.
        String[] narrayVal = {null};
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override public void run() {

                int c = initalIncremental;
                boolean flagExit = false;
                int v = 0;
                int flagIncreV = 0;
                while (!flagExit) {
                    // This level's cost is the colour stake (prior total plus c) plus v, compared
                    // with the remaining balance.
                    double totalAmount = tempTotInvest + c + v;
                    if (currBal >= totalAmount) {
                        // The first pass tries the chosen increment. Once the level proves
                        // affordable, c falls back to 10, so later passes grow from 10. After
                        // that, c and v only grow, so the loop ends.
                        if ((flagIncreV) == 0) {
                            c = 10;
                            flagIncreV = 1;
                        }

                        double colorAmount = totalAmount - v;
                        // 0.02f widened to double is a little under 0.02, so with CEILING a colour
                        // stake of 10 nets 9.81 rather than 9.80.
                        double winAmount = colorAmount - colorAmount * 0.02f;
                        winAmount = Double.parseDouble(df.format(winAmount));
                        // Total staked through this level: the prior stakes plus this level's
                        // colour and violet stakes.
                        double winVamount = (tempTotInvest + totalAmount);
                        // Colour-only profit is twice the net colour stake minus everything
                        // staked. Example with balance 1000, increment 10 and no required profit:
                        // the first level tries colour 10 and v 0, and 9.81 times 2 minus 10 gives
                        // 9.62, which passes.
                        double minProfit1VamountReal = Double.parseDouble(df.format((winAmount * 2) - (winVamount)));

                        if (minProfit1VamountReal >= profitRequired) {
                            double minProfit2VamountReal = Double.parseDouble(df.format((winAmount * 1.5) - winVamount));
                            // Violet net at 98% times 4.5. For example, a v of 10 gives about
                            // 44.10, which rounds up to 44.11.
                            double vIncreAmount = ((double) v - v * 0.02f) * 4.5;
                            if (vIncreAmount >= amountTorecFromViolet) {
                                vIncreAmount = Double.parseDouble(df.format(vIncreAmount));
                                minProfit2VamountReal = Double.parseDouble(df.format(minProfit2VamountReal + vIncreAmount));
                            }



                            if (specialCaseADV) {
                                specialCase = false;

                            }
                            // With violet on, the combined profit must also reach profitRequired.
                            // Second level after a first stake of 10: colour 20 with v 0 gives
                            // -0.58, so v becomes 10. Colour 20 then no longer covers the 40
                            // staked (-0.78), so c becomes 20. That gives colour 30 and v 10, with
                            // combined profit -5.88 + 44.11 = 38.23, which is accepted.
                            if ((specialCase && minProfit2VamountReal > -0.6f) || (!specialCase && minProfit2VamountReal >= profitRequired) || !violetEnable) {
                                // Adding winVamount back turns both profits into gross payouts,
                                // for example 9.62 + 10 = 19.62.
                                String finalWresult = colorAmount + "And" + v + "And"
                                        + Double.parseDouble(df.format(minProfit1VamountReal + winVamount)) + "And"
                                        + vIncreAmount + "And"
                                        + Double.parseDouble(df.format(minProfit2VamountReal + winVamount));
                                narrayVal[0] = finalWresult;

                                flagExit = true;
                            } else {
                                v = v + 10;

                            }

                        } else {
                            // The colour-only profit fell short, so c rises, which raises both the
                            // payout and the cost.
                            c = c + 10;


                        }

                    } else {
                        // The cost passes the remaining balance. This single-part reply ends
                        // planning in calculateGamePlan.
                        narrayVal[0] = "0";
                        flagExit = true;
                    }
                }

            }
        });
        return narrayVal[0];

    }

    /**
     * Builds the disclaimer builder once per fragment instance and shows a new dialog from it on
     * every call. Its one button only dismisses the dialog.
     */
    private void appAtLoad() {
        if (tempDisclaimer == null) {
            tempDisclaimer = new AlertDialog.Builder(getActivity());
            tempDisclaimer.setTitle("Disclaimer");
            tempDisclaimer.setMessage("All Prediction apps (Doris, InOrbit, Diamond, RXCE and others) shows amount you should put on each loss and to play till last you need huge amount, in this case, you can play with minimum amount as suggested on our app and you still be in profit in every prediction!");
            tempDisclaimer.setPositiveButton("Great", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alertDisq = tempDisclaimer.create();
        alertDisq.show();


    }

    /**
     * With marketClick set, opens the store listing for the package through the market scheme. If
     * no app handles that scheme, it falls back to the web listing. With marketClick unset,
     * nothing happens.
     */
    void openOtherAPP(String appName, boolean marketClick) {
        String packageName = appName.trim();
        if (marketClick) {

            final Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

            }
        }
    }

    /**
     * Maps indexes 0 to 9 to ordinal labels and anything else to "this". calculateGamePlan passes
     * 0 to 8.
     */
    private String returnLevel(int lvlNo) {

        return (lvlNo == (0)) ? "1st"
                : (lvlNo == (1)) ? "2nd"
                : (lvlNo == (2)) ? "3rd"
                : (lvlNo == (3)) ? "4th"
                : (lvlNo == (4)) ? "5th"
                : (lvlNo == (5)) ? "6th"
                : (lvlNo == (6)) ? "7th"
                : (lvlNo == (7)) ? "8th"
                : (lvlNo == (8)) ? "9th"
                : (lvlNo == (9)) ? "10th" : "this";
    }


}
