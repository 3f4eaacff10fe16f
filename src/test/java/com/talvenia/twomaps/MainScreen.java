package com.talvenia.twomaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.android.vending.billing.BillingService;
import com.talvenia.basetna.database.GeoFenceDatabase;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.database.MultiSearchDatabase;
import com.talvenia.basetna.rules.ConditionGate;
import com.talvenia.basetna.tnamap.selectlocation.HistoryPlacesDatabase;
import com.talvenia.twomaps.drawing.DrawStyle;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the app as a user does (launcher activity, then the main screen it opens)
 * and drives the main screen with taps and drags.
 */
public final class MainScreen {
    public final ActivityController<MainTwoMapsDrawerActivity> controller;
    public final MainTwoMapsDrawerActivity activity;

    private MainScreen(ActivityController<MainTwoMapsDrawerActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * The test run's Application (robolectric.properties): App as a new process starts it. The
     * stores, the drawing style, the cached purchase flags and the billing store live in statics
     * that outlive a Robolectric test, so those an earlier test left are dropped first, and the
     * stores again when the test ends.
     */
    public static class FreshApp extends App implements TestLifecycleApplication {
        @Override
        public void onCreate() {
            afterTest(null);
            for (String flag : new String[]{"proVersion", "hasRated", "rateNoThanks"}) {
                setStatic(ConditionGate.class, flag, null);
            }
            ((List<?>) field(BillingService.connect(), "purchases")).clear();
            super.onCreate();
            try {
                Constructor<DrawStyle> fresh = DrawStyle.class.getDeclaredConstructor();
                fresh.setAccessible(true);
                setStatic(DrawStyle.class, "instance", fresh.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void afterTest(Method method) {
            for (Class<?> store : new Class<?>[]{MapDatabase.class, GeoFenceDatabase.class,
                    MultiSearchDatabase.class, HistoryPlacesDatabase.class}) {
                SQLiteOpenHelper open = getStatic(store, "instance");
                if (open != null) {
                    open.close();
                }
                setStatic(store, "instance", null);
            }
        }

        @Override
        public void beforeTest(Method method) {
        }

        @Override
        public void prepareTest(Object test) {
        }
    }

    public static MainScreen start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Launches SplashAppActivity with the intent and follows it to the main screen; hints dismissed. */
    public static MainScreen start(Intent launch) {
        SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class, launch).setup().get();
        idle(2000);
        // The user refuses the location permission the splash asks for; the splash goes on.
        splash.onRequestPermissionsResult(0, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainScreen screen = new MainScreen(Robolectric.buildActivity(MainTwoMapsDrawerActivity.class, next).setup());
        idle(1000);
        ViewGroup decor = (ViewGroup) screen.activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                ((TapTargetView) decor.getChildAt(i)).dismiss(false);
            }
        }
        idle(1000);
        return screen;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's DualMapController, which owns both MapControllers. */
    public DualMapController maps() {
        return field(activity, "dualMaps");
    }

    /** Reads a private field of the object, for state the screen keeps to itself. */
    public static <T> T field(Object owner, String name) {
        return read(owner.getClass(), owner, name);
    }

    public static <T> T getStatic(Class<?> owner, String name) {
        return read(owner, null, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The GoogleMap that map view 1 or 2 hands out. */
    public GoogleMap googleMap(int index) {
        return maps().getMapView(index).getMap();
    }

    /** Puts map 1 or 2's camera here at once (an API move, which the other map doesn't follow). */
    public void camera(int index, double lat, double lng, float zoom, float tilt, float bearing) {
        googleMap(index).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                new com.google.android.gms.maps.model.CameraPosition(new com.google.android.gms.maps.model.LatLng(lat, lng), zoom, tilt, bearing)));
        idle(100);
    }

    public MapView mapView(int index) {
        return activity.findViewById(index == 1 ? R.id.map_view_1 : R.id.map_view_2);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Finds the view with this id inside the given parent view (controls exist in two sets). */
    public <T extends View> T view(int parentId, int id) {
        return activity.findViewById(parentId).findViewById(id);
    }

    /** A finger tap on the view's centre. */
    public void tap(View view) {
        view.performClick();
        idle(500);
    }

    /** A finger drag across the view, in local pixels, in the given number of steps. */
    public void drag(View view, float fromX, float fromY, float toX, float toY, int steps) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++) {
            float t = i / (float) steps;
            send(view, down, down + 40L * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
        }
        send(view, down, down + 40L * steps + 40, MotionEvent.ACTION_UP, toX, toY);
        idle(500);
    }

    /** A finger tap on the row of the preference with this key in a settings list; no time passes. */
    public static void tapPreference(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** A tap on the action bar's up button. */
    public static void tapUp(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /** A finger tap at a point of the view, in local pixels. */
    public void tapAt(View view, float x, float y) {
        press(view, x, y, 80);
    }

    /** A finger held still at a point of the view past the long-press timeout. */
    public void longPress(View view, float x, float y) {
        press(view, x, y, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void press(View view, float x, float y, long millis) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        idle(millis);
        send(view, down, down + millis, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    private static void send(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
