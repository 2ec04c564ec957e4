/*
 * A five-star rating widget that inflates its own layout and lets each star be tapped to set or
 * lower the rating. A press shows a highlighted image on an empty star, and a release calls
 * setRating, which fills or empties every star and records each one in starStates. The star being
 * tapped goes through toggleStar, which reports the new rating to the registered listener. On
 * creation, a 1.8-second delayed task hides the Lottie view, shows the idle view, and rocks the
 * fifth star with a rotation animation, after which the touch listeners are bound again.
 */
package com.miribex.face.rate.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import res.Drawables;
import res.Ids;
import res.Layouts;

public class StarAnimView extends LinearLayout {

    /**
     * Set by init from the layout's five star ids; setRating, the touch listeners and the shake
     * animation all expect them to be non-null.
     */
    private ImageView firstStar, secondStar, thirdStar, fourthStar, fifthStar;
    private LottieAnimationView lottieView;
    private View idleView;
    private StarSelectedListener selectedListener;
    /**
     * Kept from init; nothing else here reads it.
     */
    private Context context;

    // one spare slot so toggleStar can read the state after the last star
    private ArrayList<Integer> starStates =
            new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0));

    /**
     * Both constructors defer to init, so a view built from code and one inflated from XML end up
     * with the same children and listeners.
     */
    public StarAnimView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public StarAnimView(@NonNull Context context,
                        @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void showIdleView() {
        lottieView.setVisibility(INVISIBLE);
        idleView.setVisibility(VISIBLE);
    }

    /**
     * Image and starStates entry are always changed together, so starStates stays a true record of
     * which stars are lit.
     */
    private void setStarEmpty(ImageView star, int index) {
        star.setImageResource(Drawables.star_empty);
        starStates.set(index, 0);
    }

    private void setStarFull(ImageView star, int index) {
        star.setImageResource(Drawables.star_full);
        starStates.set(index, 1);
    }

    /**
     * Decides the tapped star's new state by comparing its current state with the star after it in
     * starStates. If it is lit and the next one is dark, it is the top lit star, so it is emptied
     * and the rating drops to index. Otherwise it is filled and the rating becomes index + 1. For
     * example, with three stars lit, tapping the third (index 2) finds starStates[3] == 0, empties
     * it and reports 2. With five lit, the same tap finds starStates[3] == 1 and reports 3.
     */
    private int toggleStar(
            int state,
            ImageView star,
            int index) {

        // Index 4 reads the spare slot 5, which is never set and stays 0, so a fully lit fifth
        // star can be toggled off.
        if (state == 1 && starStates.get(index + 1) == 0) {
            setStarEmpty(star, index);
            state = 0;
            if (selectedListener != null) {
                selectedListener.onStarSelected(index);
            }
            return state;
        }

        setStarFull(star, index);
        state = 1;
        if (selectedListener != null) {
            selectedListener.onStarSelected(index + 1);
        }
        return state;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById on this finds them.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(Layouts.view_star_anim, this, true);

        firstStar = findViewById(Ids.star_1);
        secondStar = findViewById(Ids.star_2);
        thirdStar = findViewById(Ids.star_3);
        fourthStar = findViewById(Ids.star_4);
        fifthStar = findViewById(Ids.star_5);

        lottieView = findViewById(Ids.lottie_view);
        // Plays the Lottie animation at 1.5 times normal speed.
        lottieView.setSpeed(1.5f);

        idleView = findViewById(Ids.idle_view);

        bindTouchListeners();

        // Posted on the inflated view, so it runs on the UI thread about 1800 ms after init.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIdleView();
                startShakeAnimation();
            }
        }, 1800);
    }

    /**
     * Receives the integer angle from startShakeAnimation's ValueAnimator and applies it to the
     * fifth star only.
     */
    private void onRotateUpdate(ValueAnimator animation) {
        int angle = (int) animation.getAnimatedValue();
        fifthStar.setRotation(angle);
    }

    /**
     * Shows the pressed image only on a dark star (value 0); a lit star keeps its full image while
     * held.
     */
    private void highlightStar(ImageView star, int value) {
        if (value == 0)
            star.setImageResource(Drawables.star_pressed);
    }

    private void startShakeAnimation() {
        // The six keyframes split 1000 ms into five 200 ms steps. The star holds at 0° for the
        // first step, then swings to 20° and back twice.
        ValueAnimator animator = ValueAnimator.ofInt(0, 0, 20, 0, 20, 0);
        animator.addUpdateListener(this::onRotateUpdate);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        // The listener is attached after start(), but it still hears the end, which comes a second
        // later.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Binds new listener instances in place of those set in init.
                bindTouchListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    private void bindTouchListeners() {
        firstStar.setOnTouchListener(new FirstStarTouchListener());
        secondStar.setOnTouchListener(new SecondStarTouchListener());
        thirdStar.setOnTouchListener(new ThirdStarTouchListener());
        fourthStar.setOnTouchListener(new FourthStarTouchListener());
        fifthStar.setOnTouchListener(new FifthStarTouchListener());
    }

    /**
     * Runs in ascending order, so when the loop reaches the tapped star (index count - 1), the
     * stars above it still hold their states from before this tap. toggleStar relies on that when
     * it reads starStates[index + 1]. Stars below the tapped one are filled, and stars above it
     * are emptied afterwards. The result is toggleStar's state; the touch listeners ignore it.
     */
    private int setRating(int state, int count) {

        ImageView[] stars = {
                firstStar, secondStar, thirdStar, fourthStar, fifthStar
        };

        List<ImageView> starList = new ArrayList<>(Arrays.asList(stars));

        for (int i = 0; i < stars.length; i++) {
            if (i < count - 1)
                setStarFull(starList.get(i), i);
            else if (i > count - 1)
                setStarEmpty(starList.get(i), i);
            else if (i == count - 1)
                state = toggleStar(
                        state,
                        starList.get(i), i);
        }
        return state;
    }

    /**
     * Each of the five listeners differs only in its star and its count (1 to 5). Each returns
     * true for every action, so it consumes the whole gesture and gets ACTION_UP after
     * ACTION_DOWN.
     */
    class FirstStarTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showIdleView();
                    highlightStar(firstStar, starStates.get(0));
                    break;

                case MotionEvent.ACTION_UP:
                    showIdleView();
                    // Passes the star's current state so toggleStar can tell whether this tap
                    // lowers the rating or sets it to 1.
                    setRating(starStates.get(0), 1);
                    break;
            }
            return true;
        }
    }

    class SecondStarTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showIdleView();
                    highlightStar(secondStar, starStates.get(1));
                    break;

                case MotionEvent.ACTION_UP:
                    showIdleView();
                    setRating(starStates.get(1), 2);
                    break;
            }
            return true;
        }
    }

    class ThirdStarTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("StarAnimView", "3星点击0");
                    showIdleView();
                    highlightStar(thirdStar, starStates.get(2));
                    break;

                case MotionEvent.ACTION_UP:
                    Log.i("StarAnimView", "3星点击1");
                    showIdleView();
                    setRating(starStates.get(2), 3);
                    break;
            }
            return true;
        }
    }

    class FourthStarTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showIdleView();
                    highlightStar(fourthStar, starStates.get(3));
                    break;

                case MotionEvent.ACTION_UP:
                    showIdleView();
                    setRating(starStates.get(3), 4);
                    break;
            }
            return true;
        }
    }

    class FifthStarTouchListener implements OnTouchListener {

        int state = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showIdleView();
                    highlightStar(fifthStar, starStates.get(4));
                    break;

                case MotionEvent.ACTION_UP:
                    showIdleView();
                    setRating(starStates.get(4), 5);
                    break;
            }
            return true;
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops the rating callbacks.
     */
    public void setOnStarSelectedListener(
            StarSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface StarSelectedListener {
        void onStarSelected(int rating);
    }
}
