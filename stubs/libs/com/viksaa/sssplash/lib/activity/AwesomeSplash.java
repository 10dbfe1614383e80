// Stand-in for the com.viksaa.sssplash.lib library: a splash activity that shows the configured
// background colour, logo and title, then calls animationsFinished() after the configured time
// (reveal duration + the longer of the logo and title durations). A plain Activity, so it needs no
// AppCompat theme.
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigSplash cfg = new ConfigSplash();
        initSplash(cfg);
        float dp = getResources().getDisplayMetrics().density;

        final FrameLayout root = new FrameLayout(this);
        final FrameLayout background = new FrameLayout(this);
        background.setBackgroundColor(color(cfg.getBackgroundColor(), 0xFF303F9F));
        root.addView(background, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        root.addView(box, new FrameLayout.LayoutParams(-1, -1));

        final ImageView logo = new ImageView(this);
        if (cfg.getLogoSplash() != 0) logo.setImageResource(cfg.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        box.addView(logo, new LinearLayout.LayoutParams((int) (120 * dp), (int) (120 * dp)));

        final TextView title = new TextView(this);
        title.setText(cfg.getTitleSplash());
        title.setTextColor(color(cfg.getTitleTextColor(), 0xFFFFFFFF));
        title.setTextSize(cfg.getTitleTextSize());
        title.setGravity(Gravity.CENTER);
        if (cfg.getTitleFont() != null) {
            try {
                title.setTypeface(Typeface.createFromAsset(getAssets(), cfg.getTitleFont()));
            } catch (RuntimeException missingFont) {
                // keep the default typeface
            }
        }
        title.setVisibility(View.INVISIBLE);
        box.addView(title);
        setContentView(root);

        final int reveal = Math.max(0, cfg.getAnimCircularRevealDuration());
        background.post(() -> circularReveal(background, cfg, reveal));
        handler.postDelayed(() -> {
            play(logo, cfg.getAnimLogoSplashTechnique(), cfg.getAnimLogoSplashDuration());
            play(title, cfg.getAnimTitleTechnique(), cfg.getAnimTitleDuration());
        }, reveal);
        long total = reveal + Math.max(0, Math.max(cfg.getAnimLogoSplashDuration(), cfg.getAnimTitleDuration()));
        handler.postDelayed(() -> {
            if (!isFinishing()) animationsFinished();
        }, total);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Flag X: 3 = left, 4 = right, else centre. Flag Y: 1 = top, 2 = bottom, else centre. */
    private static void circularReveal(View view, ConfigSplash cfg, int duration) {
        int w = view.getWidth(), h = view.getHeight();
        if (w == 0 || h == 0 || duration == 0 || !view.isAttachedToWindow()) return;
        int x = cfg.getRevealFlagX() == 3 ? 0 : cfg.getRevealFlagX() == 4 ? w : w / 2;
        int y = cfg.getRevealFlagY() == 1 ? 0 : cfg.getRevealFlagY() == 2 ? h : h / 2;
        try {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0, (float) Math.hypot(w, h));
            anim.setDuration(duration);
            anim.start();
        } catch (RuntimeException ignored) {
            // no reveal, the background is simply shown
        }
    }

    private static void play(View view, Techniques technique, int duration) {
        view.setVisibility(View.VISIBLE);
        if (technique == null) return;
        try {
            YoYo.with(technique).duration(Math.max(0, duration)).playOn(view);
        } catch (RuntimeException ignored) {
            // the view stays visible without animation
        }
    }

    private int color(int colorRes, int fallback) {
        if (colorRes == 0) return fallback;
        try {
            return ContextCompat.getColor(this, colorRes);
        } catch (RuntimeException notAResource) {
            return fallback;
        }
    }
}
