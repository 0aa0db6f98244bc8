/*
 * Drives the started app through taps and looper idling, then checks the shown screen's class, the
 * singletons' values, the saved preferences and the shadow media players recorded at creation.
 * Points are fixed pixel coordinates, and one point can be a different button on another screen:
 * (47, 453) opens About from the main menu but goes back to the menu from game selection.
 */
package com.solbetro.ilearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solbetro.ilearn.component.ImageButton;
import com.solbetro.ilearn.view.AboutView;
import com.solbetro.ilearn.view.MainMenuView;
import com.solbetro.ilearn.view.RankView;
import com.solbetro.ilearn.view.SelectGameView;
import com.solbetro.ilearn.view.SelectLevelView;
import com.solbetro.ilearn.view.SplashView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AppTest extends StartedApp {

	@Test
	public void splashLoadsSettingsAndSoundsThenShowsTheMenu() {
		assertTrue(shown() instanceof SplashView);
		// The splash makes one player for each of these sounds before any is played.
		assertEquals(1, players(R.drawable.touch).size());
		assertEquals(1, players(R.drawable.countdown).size());
		// The splash hands over between 1900 and 2100 ms of looper time, so the other tests idle
		// 2100 to reach the menu.
		idle(1900);
		assertTrue(shown() instanceof SplashView);
		idle(200);
		assertTrue(shown() instanceof MainMenuView);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndMusicStartsOnce() {
		idle(2100);
		// Exactly one music player exists and is playing by the time the menu shows.
		assertEquals(1, players(R.drawable.engbg).size());
		assertTrue(players(R.drawable.engbg).get(0).isReallyPlaying());
		tap(160, 271);
		assertTrue(shown() instanceof SelectGameView);
		// (160, 271) opens game selection with game index 0, and (160, 201) opens it with index 3.
		assertEquals(0, GameSetting.getInstance().getGameIndex());
		tap(47, 453);
		tap(160, 201);
		assertTrue(shown() instanceof SelectGameView);
		assertEquals(3, GameSetting.getInstance().getGameIndex());
		tap(47, 453);
		tap(160, 341);
		assertTrue(shown() instanceof RankView);
		tap(289, 38);
		tap(47, 453);
		assertTrue(shown() instanceof AboutView);
		tap(294, 25);
		assertTrue(shown() instanceof MainMenuView);
		// Three returns to the menu made no second music player.
		assertEquals(1, players(R.drawable.engbg).size());
	}

	@Test
	public void aSoundPlaysItsCountOfTimesAndAgainAfterAStop() {
		SoundManager sounds = SoundManager.getInstance();
		ShadowMediaPlayer touch = newest(R.drawable.touch);
		// As on a phone, a call in a state that doesn't allow it puts the player in error.
		touch.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Every source lasts 1000 ms (the duration set in Play.setUpDevice), so two plays still
		// run at 1500 ms and are over by 2500 ms.
		sounds.playSound(R.drawable.touch, 2);
		idle(1500);
		assertTrue(touch.isReallyPlaying());
		idle(1000);
		assertFalse(touch.isReallyPlaying());
		// After the plays have run out, a count of 0 doesn't start the sound again; after
		// stopSound, the same call starts it at once.
		sounds.playSound(R.drawable.touch, 0);
		idle(1500);
		assertFalse(touch.isReallyPlaying());
		sounds.stopSound(R.drawable.touch);
		sounds.playSound(R.drawable.touch, 0);
		assertTrue(touch.isReallyPlaying());
	}

	@Test
	public void aboutScrollsAndJoinOpensTheWebPage() throws Exception {
		idle(2100);
		tap(47, 453);
		// A drag that ends on Close without starting there doesn't close.
		Play.drag(activity, 200, 25, 294, 25);
		assertTrue(shown() instanceof AboutView);
		// The join button starts below the screen: a tap where it will be does nothing yet.
		tap(100, 450);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Play.drag(activity, 160, 400, 160, 100);
		ImageButton join = field(shown(), "joinButton");
		// The expected top is 638 − 207 = 431, above the tap's y of 450, so the next tap now
		// reaches the button, as the started intent shows.
		assertEquals(638 - 207, join.getHitRect().top);
		tap(100, 450);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("https://www.travel-rewards.example/en/about/join?WAright=JoinNow"), web.getData());
		// Scrolled up, the close button has left its place; dragged back, it works there again.
		tap(294, 25);
		assertTrue(shown() instanceof AboutView);
		Play.drag(activity, 160, 100, 160, 400);
		tap(294, 25);
		assertTrue(shown() instanceof MainMenuView);
	}

	@Test
	public void rankShowsTheSavedBestScores() throws Exception {
		activity.getSharedPreferences("RMS", 0).edit().putInt("RMS_RANK4", 1).putInt("RMS_RANK0", 2500).commit();
		// The restart makes a new GameSetting, which reads the scores saved above.
		restart();
		idle(2100);
		tap(160, 341);
		String[] texts = field(shown(), "textList");
		// Names and scores alternate. RMS_RANK4 fills entries 0 and 1, and RMS_RANK0 fills entries
		// 4 and 5. A score never saved shows as 0, and a score of 1 takes the singular.
		assertEquals("ABC Pop", texts[0]);
		assertEquals("1 mile", texts[1]);
		assertEquals("0 miles", texts[3]);
		assertEquals("123 Count", texts[4]);
		assertEquals("2500 miles", texts[5]);
		Play.frame(activity, frame);
		tap(289, 38);
		assertTrue(shown() instanceof MainMenuView);
	}

	@Test
	public void gameButtonsOpenTheLevelScreenOfTheirGame() {
		idle(2100);
		tap(160, 271);
		int[][] numberGames = {{229, 319}, {223, 178}, {99, 257}};
		for (int i = 0; i < 3; i++) {
			tap(numberGames[i][0], numberGames[i][1]);
			assertTrue(shown() instanceof SelectLevelView);
			assertEquals(i, GameSetting.getInstance().getGameIndex());
			Play.frame(activity, frame);
			tap(47, 453);
			assertTrue(shown() instanceof SelectGameView);
		}
		tap(47, 453);
		tap(160, 201);
		// On the screen that (160, 201) opens, (218, 191) sets game index 3 and (218, 321) sets
		// index 4.
		tap(218, 191);
		assertEquals(3, GameSetting.getInstance().getGameIndex());
		tap(47, 453);
		tap(218, 321);
		assertTrue(shown() instanceof SelectLevelView);
		assertEquals(4, GameSetting.getInstance().getGameIndex());
		Play.frame(activity, frame);
	}

	@Test
	public void soundFlagAndScoresAreReadAtTheNextStart() throws Exception {
		GameSetting.getInstance().setSoundOn(false);
		GameSetting.getInstance().setHighScore(GameSetting.GAME_INDEX_2, 700);
		GameSetting.getInstance().setHighScore(GameSetting.GAME_INDEX_2, 300);
		restart();
		assertEquals(false, GameSetting.getInstance().isSoundOn());
		assertEquals(700, GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_2));
		idle(2100);
		// With sound off, the menu's music is loaded but not started.
		assertEquals(false, players(R.drawable.engbg).get(0).isReallyPlaying());
	}
}
