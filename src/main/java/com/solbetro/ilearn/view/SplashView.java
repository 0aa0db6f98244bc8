/*
 * Shows a full-screen splash image for two seconds while it loads saved preferences and registers
 * the touch, correct, wrong and countdown sounds with SoundManager. A CountDownTimer then replaces
 * the view with MainMenuView, and unloadView drops the image reference.
 */
package com.solbetro.ilearn.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.SoundManager;
import com.solbetro.ilearn.component.Image;

import java.io.IOException;

/**
 * This class represents the splash view.
 */
public class SplashView extends BaseView {

    private Image splashImage;

    public SplashView(ApplicationContext context) {
        super(context);
    }

    @Override
    public void loadView() {
        splashImage = new Image((BitmapDrawable) context.getResources().getDrawable(R.drawable.splash));
        splashImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

        // Preferences are loaded here, during the splash, before any menu view is created.
        GameSetting.getInstance().loadPreferences(context);

        // The sounds are added one after another, so if one throws, the sounds after it are
        // skipped; the exception is only printed, and the splash and timer still go ahead.
        try {
            SoundManager.getInstance().addSound(context, R.drawable.touch);
            SoundManager.getInstance().addSound(context, R.drawable.correct);
            SoundManager.getInstance().addSound(context, R.drawable.wrong);
            SoundManager.getInstance().addSound(context, R.drawable.countdown);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Show the splash for two seconds, then go to the main menu
        new CountDownTimer(2000L, 500L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs once when the two seconds are up; onTick does nothing, so the 500 ms
                // interval has no visible effect.
                context.switchToView(new MainMenuView(context));
            }
        }.start();
    }

    @Override
    public void unloadView() {
        // Releases the splash image reference when the view is unloaded.
        splashImage = null;
    }

    @Override
    public void cycleView(long tickTime) {
    }

    @Override
    public void drawView(Canvas canvas) {
        splashImage.draw(canvas);
    }

    @Override
    public void pauseView() {
    }

    @Override
    public void resumeView() {
    }
}
