/*
 * Builds the level-selection screen for whichever of six games GameSetting currently holds, and
 * routes the player into that game or back to game selection. loadView reads the game index twice:
 * once to pick the title artwork and its rectangle, and once to pick one of two shared layouts,
 * where games 1–3 use one background and button art and games 4–6 use another. Each level button
 * stores its level in GameSetting, then calls switchToGameView, which removes the engbg sound and
 * opens the matching game view. drawView, pauseView and resumeView use the fields and sound that
 * loadView set up.
 */
package com.solbetro.ilearn.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;
import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.SoundManager;
import com.solbetro.ilearn.component.Image;
import com.solbetro.ilearn.component.ImageButton;

/**
 * Every field is assigned in loadView, and drawView dereferences them all without checks, so
 * loadView must run before the first draw.
 */
public class SelectLevelView extends BaseView {

    /**
     * Full-screen background, chosen by which group of games the index falls in.
     */
    private Image bgImage;
    private Image titleImage;
    /**
     * The four level buttons share one layout per game group, so only the artwork and rectangles
     * differ between the two branches below.
     */
    private ImageButton level1Button;
    private ImageButton level2Button;
    private ImageButton level3Button;
    private ImageButton level4Button;
    private Image bottomBarImage;
    private ImageButton backButton;

    public SelectLevelView(ApplicationContext context) {
        super(context);
    }

    @Override
    public void loadView() {
        // Each Image and ImageButton below gets its bitmap by casting a drawable resource to
        // BitmapDrawable.
        Resources res = context.getResources();

        // Each of the six games has its own subtitle image and its own title rectangle from
        // Configuration, read as four values in the order setDrawRect takes them.
        switch (GameSetting.getInstance().getGameIndex()) {
            case GameSetting.GAME_INDEX_1:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle1));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME1_RECT[0], Configuration.SEL_TITLE_GAME1_RECT[1], Configuration.SEL_TITLE_GAME1_RECT[2],
                        Configuration.SEL_TITLE_GAME1_RECT[3]);
                break;
            case GameSetting.GAME_INDEX_2:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle2));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME2_RECT[0], Configuration.SEL_TITLE_GAME2_RECT[1], Configuration.SEL_TITLE_GAME2_RECT[2],
                        Configuration.SEL_TITLE_GAME2_RECT[3]);
                break;
            case GameSetting.GAME_INDEX_3:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle3));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME3_RECT[0], Configuration.SEL_TITLE_GAME3_RECT[1], Configuration.SEL_TITLE_GAME3_RECT[2],
                        Configuration.SEL_TITLE_GAME3_RECT[3]);
                break;
            case GameSetting.GAME_INDEX_4:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle4));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME4_RECT[0], Configuration.SEL_TITLE_GAME4_RECT[1], Configuration.SEL_TITLE_GAME4_RECT[2],
                        Configuration.SEL_TITLE_GAME4_RECT[3]);
                break;
            case GameSetting.GAME_INDEX_5:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle5));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME5_RECT[0], Configuration.SEL_TITLE_GAME5_RECT[1], Configuration.SEL_TITLE_GAME5_RECT[2],
                        Configuration.SEL_TITLE_GAME5_RECT[3]);
                break;
            case GameSetting.GAME_INDEX_6:
                titleImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.page_subtitle6));
                titleImage.setDrawRect(Configuration.SEL_TITLE_GAME6_RECT[0], Configuration.SEL_TITLE_GAME6_RECT[1], Configuration.SEL_TITLE_GAME6_RECT[2],
                        Configuration.SEL_TITLE_GAME6_RECT[3]);
                break;
        }

        // Games 1–3 share the type1 art with the GAME1 rectangles, and games 4–6 share the type4
        // art with the GAME4 rectangles; an index outside the six constants matches no case and
        // leaves these fields unset.
        switch (GameSetting.getInstance().getGameIndex()) {
            case GameSetting.GAME_INDEX_1:
            case GameSetting.GAME_INDEX_2:
            case GameSetting.GAME_INDEX_3:
                bgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_bg1));
                // Stretched from the origin to the current screen size, so it covers the whole
                // canvas.
                bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

                level1Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type1_lv1));
                level1Button.setDrawRect(Configuration.SEL_GAME1_LV1_RECT[0], Configuration.SEL_GAME1_LV1_RECT[1], Configuration.SEL_GAME1_LV1_RECT[2],
                        Configuration.SEL_GAME1_LV1_RECT[3]);
                // The level is stored before switchToGameView runs, so it is already set when the
                // game view is built; the touch sound plays after the view switch is requested.
                level1Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_1);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level2Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type1_lv2));
                level2Button.setDrawRect(Configuration.SEL_GAME1_LV2_RECT[0], Configuration.SEL_GAME1_LV2_RECT[1], Configuration.SEL_GAME1_LV2_RECT[2],
                        Configuration.SEL_GAME1_LV2_RECT[3]);
                level2Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_2);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level3Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type1_lv3));
                level3Button.setDrawRect(Configuration.SEL_GAME1_LV3_RECT[0], Configuration.SEL_GAME1_LV3_RECT[1], Configuration.SEL_GAME1_LV3_RECT[2],
                        Configuration.SEL_GAME1_LV3_RECT[3]);
                level3Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_3);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level4Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type1_lv4));
                level4Button.setDrawRect(Configuration.SEL_GAME1_LV4_RECT[0], Configuration.SEL_GAME1_LV4_RECT[1], Configuration.SEL_GAME1_LV4_RECT[2],
                        Configuration.SEL_GAME1_LV4_RECT[3]);
                level4Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_4);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });
                break;
            case GameSetting.GAME_INDEX_4:
            case GameSetting.GAME_INDEX_5:
            case GameSetting.GAME_INDEX_6:
                // Same four-button setup as the games 1–3 branch, but with the type4 background,
                // the type4 button art and the GAME4 rectangles.
                bgImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.mainmenu_type_bg4));
                bgImage.setDrawRect(0, 0, GameSetting.getInstance().getScreenWidth(), GameSetting.getInstance().getScreenHeight());

                level1Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type4_lv1));
                level1Button.setDrawRect(Configuration.SEL_GAME4_LV1_RECT[0], Configuration.SEL_GAME4_LV1_RECT[1], Configuration.SEL_GAME4_LV1_RECT[2],
                        Configuration.SEL_GAME4_LV1_RECT[3]);
                level1Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_1);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level2Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type4_lv2));
                level2Button.setDrawRect(Configuration.SEL_GAME4_LV2_RECT[0], Configuration.SEL_GAME4_LV2_RECT[1], Configuration.SEL_GAME4_LV2_RECT[2],
                        Configuration.SEL_GAME4_LV2_RECT[3]);
                level2Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_2);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level3Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type4_lv3));
                level3Button.setDrawRect(Configuration.SEL_GAME4_LV3_RECT[0], Configuration.SEL_GAME4_LV3_RECT[1], Configuration.SEL_GAME4_LV3_RECT[2],
                        Configuration.SEL_GAME4_LV3_RECT[3]);
                level3Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_3);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });

                level4Button = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.selectmenu_type4_lv4));
                level4Button.setDrawRect(Configuration.SEL_GAME4_LV4_RECT[0], Configuration.SEL_GAME4_LV4_RECT[1], Configuration.SEL_GAME4_LV4_RECT[2],
                        Configuration.SEL_GAME4_LV4_RECT[3]);
                level4Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSetting.getInstance().setGameLevel(GameSetting.GAME_LEVEL_4);
                        switchToGameView();
                        SoundManager.getInstance().playSound(R.drawable.touch, 0);
                    }
                });
                break;
        }

        bottomBarImage = new Image((BitmapDrawable) res.getDrawable(R.drawable.bottom_bar));
        // The bar is the full screen width and sits flush with the bottom edge: for example, an
        // 800-pixel screen with an 80-pixel bar puts its top at y = 720.
        bottomBarImage.setDrawRect(0, GameSetting.getInstance().getScreenHeight() - Configuration.GAME_BASE_BAR_IMAGE_HEIGHT, GameSetting.getInstance().getScreenWidth(),
                        Configuration.GAME_BASE_BAR_IMAGE_HEIGHT);

        backButton = new ImageButton((BitmapDrawable) res.getDrawable(R.drawable.bottom_back));
        // The back button is placed with the rectangle from GAME_BASE_SOUND_BUTTON_RECT.
        backButton.setDrawRect(Configuration.GAME_BASE_SOUND_BUTTON_RECT[0], Configuration.GAME_BASE_SOUND_BUTTON_RECT[1],
                        Configuration.GAME_BASE_SOUND_BUTTON_RECT[2], Configuration.GAME_BASE_SOUND_BUTTON_RECT[3]);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back builds a fresh SelectGameView, so this screen and its buttons are
                // replaced rather than kept.
                SelectLevelView.this.context.switchToView(new SelectGameView(SelectLevelView.this.context));
                SoundManager.getInstance().playSound(R.drawable.touch, 0);
            }
        });

        // Turns on touch handling for this view and forwards touches to the five buttons; the
        // title, background and bottom bar are not registered, so they do not react to taps.
        enableTouchEvent(true);
        addOnTouchSubListener(level1Button);
        addOnTouchSubListener(level2Button);
        addOnTouchSubListener(level3Button);
        addOnTouchSubListener(level4Button);
        addOnTouchSubListener(backButton);
        // This screen has no animation, since cycleView is empty, so it redraws at only ten frames
        // per second.
        setFps(10.0);
    }

    /**
     * Removes the engbg sound before opening a game, and checks that it exists first so
     * removeSound is only called on a loaded sound; then it opens the game view that matches the
     * current index.
     */
    private void switchToGameView() {

        if (SoundManager.getInstance().doesSoundExist(R.drawable.engbg))
            SoundManager.getInstance().removeSound(R.drawable.engbg);

        // The same six constants as in loadView; a different index matches no case, so no view
        // switch happens.
        switch (GameSetting.getInstance().getGameIndex()) {
            case GameSetting.GAME_INDEX_1:
                context.switchToView(new Game1View(context));
                break;
            case GameSetting.GAME_INDEX_2:
                context.switchToView(new Game2View(context));
                break;
            case GameSetting.GAME_INDEX_3:
                context.switchToView(new Game3View(context));
                break;
            case GameSetting.GAME_INDEX_4:
                context.switchToView(new Game4View(context));
                break;
            case GameSetting.GAME_INDEX_5:
                context.switchToView(new Game5View(context));
                break;
            case GameSetting.GAME_INDEX_6:
                context.switchToView(new Game6View(context));
                break;
        }
    }

    @Override
    public void unloadView() {

    }

    @Override
    public void cycleView(long tickTime) {

    }

    /**
     * Drawn back to front: background, level buttons, bottom bar and back button, with the title
     * last so it sits on top of anything that overlaps it.
     */
    @Override
    public void drawView(Canvas canvas) {
        bgImage.draw(canvas);
        level1Button.draw(canvas);
        level2Button.draw(canvas);
        level3Button.draw(canvas);
        level4Button.draw(canvas);
        bottomBarImage.draw(canvas);
        backButton.draw(canvas);
        titleImage.draw(canvas);
    }

    /**
     * Pausing and resuming touch only the engbg sound; the touch sound is not managed here.
     */
    @Override
    public void pauseView() {
        SoundManager.getInstance().pauseSound(R.drawable.engbg);
    }

    @Override
    public void resumeView() {
        SoundManager.getInstance().resumeSound(R.drawable.engbg);
    }

}
