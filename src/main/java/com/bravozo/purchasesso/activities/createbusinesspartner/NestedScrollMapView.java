/*
 * Wraps a Google Maps view so that, once a NestedScrollView is registered through
 * setScrollContainer, a finger landing on the map stops that container from intercepting the
 * gesture until the finger lifts. This lets the map pan instead of the page scrolling.
 */
package com.bravozo.purchasesso.activities.createbusinesspartner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class NestedScrollMapView extends MapView {

    /**
     * Optional. While null, touches reach the map unchanged and the parent may scroll as usual.
     */
    private NestedScrollView mScrollContainer;

    public NestedScrollMapView(Context context) {
        super(context);
    }

    public NestedScrollMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedScrollMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keep the surrounding scroll container from taking over map gestures while touched.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollContainer != null) {
                    // Set before super handles DOWN, so the container cannot claim the later moves
                    // as a scroll.
                    mScrollContainer.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Interception is restored only here; other actions fall through unchanged.
            case MotionEvent.ACTION_UP:
                if (mScrollContainer != null) {
                    mScrollContainer.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event still reaches the map, and the result comes from MapView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pass the enclosing NestedScrollView; passing null turns the behaviour off.
     */
    public void setScrollContainer(@Nullable NestedScrollView scrollContainer) {
        mScrollContainer = scrollContainer;
    }
}
