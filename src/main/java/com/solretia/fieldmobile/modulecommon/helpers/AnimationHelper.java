/*
 * Shows and hides views with animations loaded from resources. Each public method pairs a show or
 * hide with one animation resource and passes it to animateShow or animateHide. Both check the
 * current visibility first, so a call on a view already in the target state does nothing. Showing
 * makes the view visible before the animation runs. Hiding leaves the view visible while the
 * animation plays and sets it to GONE only when the animation ends.
 */
package com.solretia.fieldmobile.modulecommon.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solretia.fieldmobile.modulecommon.R;

public class AnimationHelper {

    private static void animateShow(final View viewToAnimate, int animationID) {
        // Any state other than VISIBLE, that is INVISIBLE or GONE, counts as hidden and gets the
        // show animation.
        if (viewToAnimate.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(viewToAnimate.getContext(), animationID);
            // The view must be visible before startAnimation, or the animation would play on a
            // view that is not drawn.
            viewToAnimate.setVisibility(View.VISIBLE);
            viewToAnimate.startAnimation(anim);

            setOpenAnimationListener(viewToAnimate, anim);
        }
    }

    private static void animateHide(final View viewToAnimate, int animationID) {
        if (viewToAnimate.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(viewToAnimate.getContext(), animationID);
            viewToAnimate.startAnimation(anim);

            setCloseAnimationListener(viewToAnimate, anim);
        }
    }

    private static void setOpenAnimationListener(final View viewToAnimate, Animation anim) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                viewToAnimate.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                viewToAnimate.clearAnimation();
            }
        });
    }

    private static void setCloseAnimationListener(final View viewToAnimate, Animation anim) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                viewToAnimate.clearAnimation();
                // Hiding only here, after the animation ends, lets the exit animation play on a
                // view that is still visible.
                viewToAnimate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The zoom and slide methods differ only in the animation resource they pass.
     */
    public static void showWithZoomInAnimation(View viewToAnimate) {
        animateShow(viewToAnimate, R.anim.common_zoom_in);
    }

    public static void hideWithZoomOutAnimation(View viewToAnimate) {
        animateHide(viewToAnimate, R.anim.common_zoom_out);
    }

    public static void animateOpenSlideInBottom(View viewToAnimate) {
        animateShow(viewToAnimate, R.anim.common_slide_in_bottom);
    }

    public static void animateCloseSlideOutBottom(View viewToAnimate) {
        animateHide(viewToAnimate, R.anim.common_slide_out_bottom);
    }

    public static void animateOpenSlideInTop(View viewToAnimate) {
        animateShow(viewToAnimate, R.anim.common_slide_in_top);
    }

    public static void animateCloseSlideOutTop(View viewToAnimate) {
        animateHide(viewToAnimate, R.anim.common_slide_out_top);
    }
}
