/*
 * Marks the running app as the TM variant at startup, after the base setup in super.onCreate, and
 * seeds sample map sets when the database holds no saved map states.
 */
package com.talvenia.twomaps;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.database.MapDatabase;

public class App extends TnaApp
{

    private static int mapCount = 2;

    public static int getMapCount()
    {
        return mapCount;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        TnaApp.tnaApp = TNA_APP.TM;

        // Seed sample data when no map states are saved
        if (MapDatabase.getInstance().countSavedMapStates() <= 0)
        {
            new SampleDataSeeder().seedSampleData();
        }

    }



}
