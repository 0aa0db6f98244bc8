/*
 * Full-screen about page: a tall background with a close button and a join button that scroll
 * together when the user drags up or down. loadView builds the parts from Configuration rectangles
 * and registers the buttons as BaseView touch sub-listeners. onTouch here moves them before
 * BaseView hands them the event. Close switches to a new MainMenuView. Join opens a web page
 * through an ACTION_VIEW intent. Pause and resume pause and resume the sound keyed by
 * R.drawable.engbg.
 */
package com.solbetro.ilearn.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.SoundManager;
import com.solbetro.ilearn.component.Image;
import com.solbetro.ilearn.component.ImageButton;

public class AboutView extends BaseView {

    private Image bgImage;
    private ImageButton closeButton;
    private ImageButton joinButton;
    /**
     * Vertical scroll in pixels: 0 at the top, negative as the content moves up.
     */
    private int offsetY = 0;
    /**
     * Finger y from the previous DOWN or MOVE; each MOVE turns it into a drag delta.
     */
    private int lastTouchY;
    
    public AboutView(ApplicationContext context) {
        super(context);
    }

    @Override
    public void loadView() {
        Resources res = context.getResources();

        bgImage = new Image((BitmapDrawable)res.getDrawable(R.drawable.about_bg));
        bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), Configuration.ABOUT_VIEW_BG_IMAGE_HEIGHT);

        closeButton = new ImageButton((BitmapDrawable)res.getDrawable(R.drawable.about_close));
        closeButton.setDrawRect(Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[0], Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[1], Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[2], Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[3]);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.switchToView(new MainMenuView(context));
                SoundManager.getInstance().playSound(R.drawable.touch, 0);
            }
        });
        
        joinButton = new ImageButton((BitmapDrawable)res.getDrawable(R.drawable.bottom_join));
        joinButton.setDrawRect(Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[0], Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[1], Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[2], Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[3]);
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.travel-rewards.example/en/about/join?WAright=JoinNow";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });

        // The view must listen to touches itself before any sub-listener gets events. The join
        // button, added last, is asked first by BaseView.onTouch.
        enableTouchEvent(true);
        addOnTouchSubListener(closeButton);
        addOnTouchSubListener(joinButton);

        // Redraws about every 100 ms, so a scroll shows up on the next frame.
        setFps(10);
    }

    @Override
    public void unloadView() {
    }

    @Override
    public void cycleView(long tickTime) {
    }
    
    @Override
    public void drawView(Canvas canvas) {
        bgImage.draw(canvas);
        closeButton.draw(canvas);
        joinButton.draw(canvas);
    }
    
    @Override
    public void pauseView() {
        SoundManager.getInstance().pauseSound(R.drawable.engbg);
    }

    @Override
    public void resumeView() {
        SoundManager.getInstance().resumeSound(R.drawable.engbg);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Shifts offsetY by the drag delta and keeps it between -(background height - screen
            // height) and 0. With a 2000 px background on an 800 px screen the range is -1200..0,
            // and a drag from y 500 to y 450 takes offsetY from 0 to -50.
            offsetY = Math.max(-(bgImage.getHeight() - GameSetting.getInstance().getScreenHeight()), Math.min(0, offsetY - (lastTouchY - (int) event.getY())));

            bgImage.setDrawRect(0, offsetY, GameSetting.getInstance().getScreenWidth(), Configuration.ABOUT_VIEW_BG_IMAGE_HEIGHT);
            closeButton.setDrawRect(Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[0], Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[1] + offsetY, Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[2], Configuration.ABOUT_VIEW_CLOSE_BUTTON_RECT[3]);
            // Once a hit rect exists, setDrawRect leaves it unchanged. The hit rect is reset here,
            // or the button would still react at its unscrolled place.
            closeButton.setHitRect(closeButton.getDrawRect());
            joinButton.setDrawRect(Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[0], Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[1] + offsetY, Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[2], Configuration.ABOUT_VIEW_JOIN_BUTTON_RECT[3]);
            joinButton.setHitRect(joinButton.getDrawRect());

            lastTouchY = (int) event.getY();
        }

        // The buttons get the event only after they have moved, so their hit tests use the
        // scrolled rectangles.
        return super.onTouch(v, event);
    }

}
