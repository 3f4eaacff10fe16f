/*
 * Answers ConditionGate's named conditions for this app. A condition name is matched against the
 * Restriction constant names and answered here on a match, or passed to the superclass otherwise.
 * One instance is created lazily by getInstance.
 */
package com.talvenia.twomaps.billing;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.rules.ConditionGate;
import com.talvenia.twomaps.R;

public class PurchaseManager extends ConditionGate {

    /**
     * Resolved through TnaApp.getAppContext() when the class is initialised.
     */
    public static final String FULL_VERSION_SKU = TnaApp.getAppContext().getString(R.string.iab_purchase_id_sku_full_version);

    private static PurchaseManager instance;
    public static PurchaseManager getInstance() {
        if(instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    @Override
    protected int resolveConditionValue(String cond, String pars) {
        // cond must be non-null, since equals is called on it. pars is ignored in both local
        // cases.
        if (cond.equals(Restriction.NumSavedMaps.toString())) {
            return MapDatabase.getInstance().countSavedMapSets();
        }
        if (cond.equals(Restriction.ConditionA.toString())) {
            return 1;
        }
        return super.resolveConditionValue(cond, pars);
    }

}
