package com.talvenia.twomaps;

import android.os.AsyncTask;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.twomaps.map.MapController;

public class SelectionBlinker
{

    /**
     * Rewrites each TextView with its controller's camera and enabled state, then repeats every
     * second while the first TextView stays attached to its window.
     */
    public static void blinkSelections(final Pair<MapController, TextView>... pairs)
    {
        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... voids)
            {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                // onPostExecute runs on the main thread, so the TextViews can be updated here.
                for (Pair<MapController, TextView> pair : pairs)
                {



                    String strUpdate = MapUtils.describeCamera(pair.first.getMap())
                            + "Selected " + pair.first.isEnabled() ;
                    pair.second.setText(strUpdate);
                }
                // Each rerun after 1000 ms starts a new AsyncTask for the same pairs. Posted on the
                // first TextView, it waits while that view is detached, so a closed screen ends it.
                pairs[0].second.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        blinkSelections(pairs);
                    }
                }, 1000);
            }
        }.execute();
    }


}
