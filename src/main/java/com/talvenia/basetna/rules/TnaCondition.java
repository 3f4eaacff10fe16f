/*
 * Models one remote rule: name picks which local value to measure, apiValue is the threshold and
 * operator the comparison. Callers parse a block's rules, store the measured value with
 * setCurrentValue, then call check.
 */
package com.talvenia.basetna.rules;

import android.util.Log;

import com.talvenia.basetna.v.AnalyticsTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TnaCondition {

    private static final String TAG = "b";
    protected int operator;
    protected int currentValue;
    public int apiValue;
    public String name;

    public TnaCondition() {
    }


    public TnaCondition(String name, int apiValue, int operator) {
        this.name = name;
        this.apiValue = apiValue;
        this.operator = operator;
    }

    /**
     * Expects JSON shaped as {"conditions": {blockKey: [{"name", "value", "operator"}, ...]}}. A
     * JSONException stops parsing and is reported to analytics with the raw input, and the
     * conditions added before it are returned, so a missing block key gives an empty list.
     */
    public static ArrayList<TnaCondition> parseConditions(String jsonMainConditionString, String conditionBlockKey) {
        ArrayList<TnaCondition> result = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(jsonMainConditionString);
            JSONObject conditionsObject = mainObject.getJSONObject("conditions");
            JSONArray conditions = conditionsObject.getJSONArray(conditionBlockKey);
            for (int i = 0; i < conditions.length(); i++) {
                String name = ((JSONObject) conditions.get(i)).getString("name");
                int value = ((JSONObject) conditions.get(i)).getInt("value");
                int operator = ((JSONObject) conditions.get(i)).getInt("operator");
                result.add(new TnaCondition(name, value, operator));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AnalyticsTracker.getInstance().logEvent("tna_parse_conditions_exception", jsonMainConditionString + "\n\n" + e.toString());
        }
        return result;
    }

    public boolean check() {
        Log.d(TAG, String.format("Checking TNA condition %s value %s operator %s apiValue %s", name, currentValue, operator, apiValue));
        // A value of -999 on either side, the unknown-value marker from resolveConditionValue,
        // always fails.
        if (apiValue == -999 || currentValue == -999) return false;
        // Operator codes: 2 is divisibility (currentValue 10 with apiValue 5 is true), 1 is
        // greater, 0 is equal and -1 is less; any other code fails.
        switch (operator) {
            case 2:
                return currentValue % apiValue == 0;
            case 1:
                return currentValue > apiValue;
            case 0:
                return currentValue == apiValue;
            case -1:
                return currentValue < apiValue;
            default:
                return false;

        }
    }


    /**
     * Constant names are used verbatim as JSON block keys and as time-window stream names.
     */
    public enum ConditionBlock {
        adv,
        restrict,
        block,
        showRateDialog
    }

    public enum ConditionType {
        InstallationElapsedTime,
        TimeFrameCondition,
        appLaunches
    }

    public void setCurrentValue(int localValue) {
        currentValue = localValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TnaCondition.class != obj.getClass()) {
            return false;
        }
        TnaCondition conditionObj = (TnaCondition) obj;
        // Equality and hash use only name, so two rules with the same name but different
        // thresholds compare equal.
        return this.name.equals(conditionObj.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }


}
