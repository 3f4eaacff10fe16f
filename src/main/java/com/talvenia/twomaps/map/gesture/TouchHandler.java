package com.talvenia.twomaps.map.gesture;

import android.view.MotionEvent;

import com.talvenia.twomaps.map.MapController;

/**
 * Replays map1's touch sequence on map2 and brackets it with gesture start and end callbacks.
 */
public class TouchHandler {

    public interface TouchCallback {
        void onGestureStart(MapController map1, MapController map2);
        void onGestureEnd(MapController map1, MapController map2);
    }

    private final TouchCallback syncListener;
    private final MapController map1;
    private final MapController map2;

    public TouchHandler(TouchCallback callback, MapController map1, MapController map2) {
        this.map1 = map1;
        this.map2 = map2;
        this.syncListener = callback;
    }

    // Forwards down, move, up and cancel events to the second map; other actions are ignored
    public void onTouch(MotionEvent mEvent) {
        int action = mEvent.getAction();
        // getAction() is not masked, so multi-pointer actions match no case and are dropped.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                syncListener.onGestureStart(map1, map2);
                map2.getDrawableView().dispatchTouchEvent(mEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                map2.getDrawableView().dispatchTouchEvent(mEvent);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                map2.getDrawableView().dispatchTouchEvent(mEvent);
                // The end callback runs only after map2 has received the up or cancel event.
                syncListener.onGestureEnd(map1, map2);
                break;
            }
        }
    }
}
