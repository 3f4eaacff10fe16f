package com.talvenia.twomaps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.twomaps.drawing.DrawStyle;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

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
     * The app as a new process starts it, for tests that keep saved maps (@Config(application =
     * MainScreen.FreshApp.class)): the database and the drawing style live in statics that outlive
     * a Robolectric test, so those an earlier test left are dropped, and the database again when
     * the test ends.
     */
    public static class FreshApp extends App implements TestLifecycleApplication {
        @Override
        public void onCreate() {
            afterTest(null);
            super.onCreate();
            try {
                Field style = DrawStyle.class.getDeclaredField("instance");
                Constructor<DrawStyle> fresh = DrawStyle.class.getDeclaredConstructor();
                style.setAccessible(true);
                fresh.setAccessible(true);
                style.set(null, fresh.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void afterTest(Method method) {
            try {
                Field database = MapDatabase.class.getDeclaredField("instance");
                database.setAccessible(true);
                if (database.get(null) != null) {
                    ((MapDatabase) database.get(null)).close();
                }
                database.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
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
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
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

    private static void send(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
