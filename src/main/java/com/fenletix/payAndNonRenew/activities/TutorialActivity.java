/*
 * Presents tutorial pages held in a ViewFlipper, which the user moves through by swiping or
 * tapping and closes with a finish button. Touch events reaching the activity go to a
 * GestureDetector, which calls this class back as its listener; only onFling and onSingleTapUp
 * change the page. Each move sets fresh slide-in and slide-out animations before flipping, so the
 * motion matches the gesture's direction.
 */
package com.fenletix.payAndNonRenew.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;

@SuppressLint("ClickableViewAccessibility")
public class TutorialActivity extends Activity implements GestureDetector.OnGestureListener {

    ViewFlipper flipper;
    /**
     * Built with this activity as its listener, so the callbacks below decide what touches do.
     */
    GestureDetector gestureDetector;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.tutorial);

        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(ViewIds.flipper);

        findViewById(ViewIds.btnFinish).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        Log.d("TutorialActivity", "e1.X->" + e1.getX() + " e2.X->" + e2.getX() + "\n");
        // Only horizontal travel counts and velocity is ignored. A fling from x=300 to x=100
        // travels 200 px left, more than 15, so the next page slides in from the right; travel
        // within 15 px either way is left unhandled.
        int minDistance = 15;
        if ((e1.getX() - e2.getX()) > minDistance) {//fliping to left from right
            flipper.setInAnimation(createNextInAnimation());
            flipper.setOutAnimation(createNextOutAnimation());
            flipper.showNext();
            handled = true;
        }
        // The two tests exclude each other, so one fling moves at most one page.
        if ((e1.getX() - e2.getX()) < -minDistance) {//fliping to right from left
            flipper.setInAnimation(createPrevInAnimation());
            flipper.setOutAnimation(createPrevOutAnimation());
            flipper.showPrevious();
            handled = true;
        }
        return handled;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that no child view consumed arrive here and are passed to the detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Any single tap advances. ViewFlipper wraps from the last page back to the first, just as
        // showPrevious wraps from the first to the last.
        flipper.setInAnimation(createNextInAnimation());
        flipper.setOutAnimation(createNextOutAnimation());


        flipper.showNext();

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Dragging without a fling leaves the pages where they are.
        return false;
    }


    private Animation createNextInAnimation() {
        // Moves by whole parent widths: the incoming page starts one width to the right and ends
        // in place, while vertical offsets stay 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);

        // 500 ms with an accelerating interpolator, so the slide starts slowly and speeds up; the
        // other three animations use the same timing.
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    private Animation createNextOutAnimation() {
        // The outgoing page leaves one full width to the left, in step with the incoming one.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);

        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    private Animation createPrevInAnimation() {
        // Mirror of the next pair: the previous page enters from the left and the current page
        // exits to the right.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);

        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    private Animation createPrevOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, +1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);

        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
