/*
 * Makes a view appear to move smoothly with the keyboard animation instead of jumping to its new
 * layout position. onPrepare records the view's screen Y before the insets change, onStart
 * measures how far the new layout moved it and translates it back by that amount, onProgress
 * shrinks that translation toward zero by the IME animation's interpolated fraction, and onEnd
 * clears it. The callbacks share initialScreenY, translationOffset and the location array, so they
 * rely on being called in that order.
 */
package app.view.scroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.material.animation.AnimationUtils;

/**
 * InsetsTranslationCallback：继承自WindowInsetsAnimationCompat.Callback，用于实现键盘/系统栏动画的平滑位移适配。
 * <p>
 * 主要功能：
 * 1. 监听键盘Inset动画过程，动态调整指定View的Y轴平移，保证在动画过程中布局流畅。
 * 2. 动画准备阶段记录初始位置，动画开始时将View平移回初始位置，动画进行中根据插值器逐步减小平移，动画结束后重置平移。
 * <p>
 * 典型适用场景：Dialog根布局需要随键盘升起/收起动画平滑上移/下移。
 */
public class InsetsTranslationCallback extends WindowInsetsAnimationCompat.Callback {

    /**
     * 记录动画准备阶段目标View在屏幕上的Y坐标，用于动画开始时的平移量计算。
     */
    public int initialScreenY;
    /**
     * 记录动画开始时应平移的距离（首次初始化为0，动画开始后为目标View初始Y相对当前Y的偏移量）。
     */
    public int translationOffset;
    /**
     * 需要做平移动画的目标View（通常为Dialog根部内容View）。
     */
    public final View view;
    /**
     * 存储view在屏幕中的坐标，复用以避免每次都分配新数组，提升性能。
     */
    public final int[] location = new int[2];

    /**
     * Example: a view at screen Y 800 before the keyboard opens and at 500 after relayout gets
     * translationOffset 300 in onStart; at fraction 0.5 lerp gives 150, so it is drawn at 650, and
     * at 1.0 it sits at 500 with no translation.
     */
    public InsetsTranslationCallback(View targetView) {
        // DISPATCH_MODE_STOP keeps these animation callbacks from being passed on to the view's
        // children.
        super(DISPATCH_MODE_STOP); // Callback的dispatchMode，确保无额外回调分发

        // 记录目标View，后续所有动画都作用于该View的Y轴平移
        view = targetView;
    }

    /**
     * 动画即将开始前回调。
     * 用于记录动画初始坐标点，供动画开始时作为基准。
     *
     * @param animation 即将运行的动画对象
     */
    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        // 获取view在屏幕中的当前坐标，缓存到location数组
        view.getLocationOnScreen(location);
        // location[1]为view左上角Y坐标，作为后续平移计算的基准参照
        initialScreenY = location[1];
    }

    /**
     * 动画开始时回调。
     * 用于计算View当前位置相对初始位置的偏移量，并先把View平移回初始位置。
     *
     * @param animation 正在运行的动画对象
     * @param bounds    动画的边界信息
     * @return 需传递出去的bounds对象（直接返回入参）
     */
    @NonNull
    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation,
                                                            @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        // 再次获取当前view坐标
        view.getLocationOnScreen(location);
        // 记录初始坐标与当前坐标的差值
        translationOffset = initialScreenY - location[1];
        // 先平移回初始位置，动画过程中再逐步减小平移
        view.setTranslationY(translationOffset);
        // 返回入参bounds
        return bounds;
    }

    /**
     * 动画进度回调（如键盘升降等实时调用）。
     * 用于根据动画进度动态平移目标View，达到平滑跟随键盘的效果。
     *
     * @param insets            当前系统窗口Insets状态
     * @param runningAnimations 所有正在运行的Inset动画
     * @return 处理后的WindowInsetsCompat（直接返回入参）
     */
    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        // 遍历所有动画，只处理涉及键盘（IME）的动画
        for (WindowInsetsAnimationCompat ani : runningAnimations) {
            // 通过getTypeMask()过滤，仅针对键盘（IME）动画
            if ((ani.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // getInterpolatedFraction()获取当前动画进度比例
                float animProgress = ani.getInterpolatedFraction();
                // 按动画进度线性插值计算当前应平移的距离
                // 进度为0时为初始偏移，进度为1时为0（即停在新位置）
                float translationY = AnimationUtils.lerp(translationOffset, 0, animProgress);
                // 设置本帧的平移值，形成平滑动画效果
                view.setTranslationY(translationY);
                // If no IME animation is in the list, the translation keeps its onStart value
                // until onEnd resets it.
                break; // 只需处理一个键盘动画即可
            }
        }
        // 直接返回insets
        return insets;
    }

    /**
     * 动画结束后回调。
     * 用于重置View的Y轴平移。
     *
     * @param animation 结束的动画对象
     */
    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        // 清除动画期间设置的平移
        view.setTranslationY(0f);
    }
}
