/*
 * Turns an animation number into a style resource id for window animations; unknown values,
 * including 0 and negatives, fall back to the platform dialog style.
 */
package com.telvolio.webapp.anim;

import com.telvolio.ketpakh.R;

/**
 * 启动页窗口动画: 1 淡入淡出, 2 左右滑动, 其他为系统对话框动画
 */
public class DialogAnimations {

    public int getAnimationStyle(int animation) {
        switch (animation) {
            case 1:
                return R.style.DialogAnimFade;
            case 2:
                return R.style.DialogAnimSlide;
            default:
                return android.R.style.Animation_Dialog;
        }
    }
}
