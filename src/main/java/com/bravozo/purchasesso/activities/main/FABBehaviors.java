/*
 * Three CoordinatorLayout behaviors slide a floating action button or menu out of view while
 * content is scrolled down, and slide it back when content is scrolled up. One targets a clans
 * FloatingActionButton, one a clans FloatingActionMenu, and one the Material FloatingActionButton,
 * with the same logic in each. Each behavior first accepts vertical nested scrolls in
 * onStartNestedScroll. CoordinatorLayout then reports every scroll step to onNestedScroll, which
 * uses the sign of the consumed vertical distance to pick a direction and animates translationY.
 * No state is kept between calls; the view's current translation is the only record of whether it
 * is shown.
 */
package com.bravozo.purchasesso.activities.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class FABBehaviors {
    /**
     * CoordinatorLayout creates a behavior named in a layout attribute by reflection through this
     * two-argument constructor, so it must stay even though nothing here calls it.
     */
    public static class FabHideOnScroll extends CoordinatorLayout.Behavior<FloatingActionButton> {
        @SuppressWarnings("unused")
        public FabHideOnScroll(Context context, AttributeSet attrs) {
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            // A hidden or gone button is left alone, so its translation stays where it was until
            // it becomes visible again.
            if (child.getVisibility() != View.VISIBLE) {
                return;
            }
            // A positive dyConsumed means the content moved down the list. A negative value means
            // it moved back up. Zero leaves the button as it is.
            if (dyConsumed > 0) {
                // The cast holds only while the button is a direct child of a CoordinatorLayout.
                // Any other parent's layout params would throw ClassCastException here.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                int margin = params.bottomMargin;
                // The button moves down by its own height plus its bottom margin. For example, 56
                // px + 16 px gives a translation of 72 px, so a button resting at the parent's
                // bottom ends fully out of view. Each new animate() call replaces the running
                // translation animation, so repeated scroll steps only retarget it.
                child.animate().translationY(child.getHeight() + margin)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            } else if (dyConsumed < 0) {
                // Going back to translation 0 returns the button to its laid-out position,
                // whatever distance it had been moved.
                child.animate().translationY(0)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
            // onNestedScroll is only delivered after this returns true. Because the check is exact
            // equality, an axes mask with both vertical and horizontal bits falls through to the
            // superclass.
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                    || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent, @NonNull FloatingActionButton child,
                                           View dependency) {
            super.onDependentViewChanged(parent, child,
                    dependency); // forwards to onDependentViewChanged
        }
    }

    /**
     * This behavior has the same scroll handling as the button version, applied to a whole
     * floating action menu.
     */
    public static class MenuHideOnScroll extends CoordinatorLayout.Behavior<FloatingActionMenu> {
        @SuppressWarnings("unused")
        public MenuHideOnScroll(Context context, AttributeSet attrs) {
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull FloatingActionMenu child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (child.getVisibility() != View.VISIBLE) {
                return;
            }
            if (dyConsumed > 0) {
                // An expanded menu is collapsed before it slides away, so its item buttons don't
                // stay spread over the content.
                if (child.isOpened()) {
                    child.close(false);
                }
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                int margin = params.bottomMargin;
                child.animate().translationY(child.getHeight() + margin)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            } else if (dyConsumed < 0) {
                child.animate().translationY(0)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull FloatingActionMenu child, View directTargetChild, View target, int nestedScrollAxes) {
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                    || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent, @NonNull FloatingActionMenu child,
                                           View dependency) {
            super.onDependentViewChanged(parent, child,
                    dependency); // forwards to onDependentViewChanged
        }
    }

    /**
     * This behavior extends the Material FAB behavior rather than the plain CoordinatorLayout
     * behavior, so the superclass calls below run that class's own handling first.
     */
    public static class HideOnScroll
            extends com.google.android.material.floatingactionbutton.FloatingActionButton.Behavior {
        @SuppressWarnings("unused")
        public HideOnScroll(Context context, AttributeSet attrs) {
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                                   @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton child,
                                   View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // The superclass handling runs before the visibility check, so it also sees scroll
            // steps that this method then ignores.
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (child.getVisibility() != View.VISIBLE) {
                return;
            }
            if (dyConsumed > 0) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                int margin = params.bottomMargin;
                child.animate().translationY(child.getHeight() + margin)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            } else if (dyConsumed < 0) {
                child.animate().translationY(0)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                           @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton child,
                                           View directTargetChild, View target, int nestedScrollAxes) {
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                    || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent,
                                           @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton child,
                                           View dependency) {
            super.onDependentViewChanged(parent, child,
                    dependency); // forwards to onDependentViewChanged
        }
    }
}
