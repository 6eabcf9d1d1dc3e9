/*
 * Animates a tab bar's layout height over 300 ms between 0 and a given pixel height by rewriting
 * its LayoutParams on every frame. collapse sets the view to GONE only when the animation ends,
 * then relayouts the page root so it can take the freed space. expand makes the view visible first
 * so the growth from height 0 can be seen.
 */
package com.telvolio.webapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 底部标签栏的收起与展开
 */
public class TabAnimationUtils {
    private static final long DURATION = 300;

    //收起标签栏, 页面随之占满
    public static void collapse(final View tabHost, final View pageRoot, int height) {
        ValueAnimator animator = animateHeight(tabHost, height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tabHost.setVisibility(View.GONE);
                if (pageRoot != null) {
                    pageRoot.requestLayout();
                }
            }
        });
        animator.start();
    }

    public static void expand(View tabHost, int height) {
        tabHost.setVisibility(View.VISIBLE);
        animateHeight(tabHost, 0, height).start();
    }

    private static ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing the params object alone does not trigger a layout pass; requestLayout
                // makes each frame's height take effect.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }
}
