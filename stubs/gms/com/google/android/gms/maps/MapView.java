// Stand-in for Google Maps' MapView (not served by any registry here): a plain view holding one
// GoogleMap. A tap reports the place under the finger, the view spanning the whole world
// (longitude -180..180 left to right, latitude 90..-90 top to bottom).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    // The lifecycle calls a screen forwards: this stand-in holds no map resources to run or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP counts as a tap here, even after a drag, unlike the real map.
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null && getWidth() > 0 && getHeight() > 0)
            map.clickListener.onMapClick(new LatLng(90 - 180.0 * event.getY() / getHeight(), 360.0 * event.getX() / getWidth() - 180));
        return true;
    }
}
