/*
 * Opens each of the six games through the menu taps. Each test then sets a view's private fields
 * by reflection (a question text, a letter's position) and taps the components read from those
 * fields, checking the score, the round that follows, and the pause, sound, timer and result
 * controls. In every game checked here, a right pick adds 100 × level and a wrong one takes away
 * 20 × level: 100 and 20 at level 1, and 400 and 80 at level 4.
 */
package com.solbetro.ilearn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;

import com.solbetro.ilearn.Configuration;
import com.solbetro.ilearn.FileReader;
import com.solbetro.ilearn.GameSetting;
import com.solbetro.ilearn.Play;
import com.solbetro.ilearn.R;
import com.solbetro.ilearn.StartedApp;
import com.solbetro.ilearn.component.Component;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GamesTest extends StartedApp {

	/**
	 * Entry game − 1 opens that game. The first three entries lie on the selection screen that
	 * (160, 271) opens, and the last three on the one that (160, 201) opens.
	 */
	private static final int[][] GAME_BUTTONS = {{229, 319}, {223, 178}, {99, 257}, {218, 191}, {218, 321}, {99, 260}};
	/**
	 * Level buttons 1 to 4. The first row serves games 1 to 3 and the second row serves games 4
	 * and 5; game 6 has no level screen.
	 */
	private static final int[][][] LEVEL_BUTTONS = {
			{{122, 373}, {229, 311}, {107, 248}, {207, 173}},
			{{224, 342}, {98, 282}, {224, 234}, {117, 177}}};

	/** From the main menu through the game and level buttons; game and level count from 1. */
	private GameBaseView open(int game, int level) {
		idle(2100);
		tap(160, game <= 3 ? 271 : 201);
		tap(GAME_BUTTONS[game - 1][0], GAME_BUTTONS[game - 1][1]);
		if (game < 6) {
			int[] button = LEVEL_BUTTONS[game <= 3 ? 0 : 1][level - 1];
			tap(button[0], button[1]);
		}
		Play.frame(activity, frame);
		return (GameBaseView) shown();
	}

	private void tap(Component target) {
		// Taps the centre of the component's hit rect as it stands at the moment of the tap.
		tap(target.getHitRect().centerX(), target.getHitRect().centerY());
	}

	/** Draws a frame that asks a question: true if its black text comes within 20 px of a side of the screen in rows top..bottom. */
	private boolean overflows(GameBaseView view, String question, int top, int bottom) throws Exception {
		// The question is set by reflection, so the next drawn frame shows it without waiting for
		// a new round.
		Field text = view.getClass().getDeclaredField("questionText");
		text.setAccessible(true);
		text.set(view, question);
		Play.frame(activity, frame);
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < 20; x++) {
				// Only pure black pixels count. For x = 0, the second check reads column
				// SCREEN_WIDTH − 1, the rightmost one.
				if (frame.getPixel(x, y) == Color.BLACK || frame.getPixel(Configuration.SCREEN_WIDTH - 1 - x, y) == Color.BLACK) return true;
			}
		}
		return false;
	}

	/** Puts the first letter that matches text, or the first that doesn't, where the plane catches it. */
	private Game4Character onPlane(Vector<Game4Character> letters, String text, boolean match) {
		for (Game4Character letter : letters) {
			if (letter.isMatch(text) == match) {
				// (250, 320) is where the test's drag leaves the plane, so on the next frame the
				// plane meets this letter.
				letter.setPosition(new Point(250, 320));
				return letter;
			}
		}
		return null;
	}

	@Test
	public void levelButtonsOpenTheirGameAtThatLevel() {
		Class<?>[] games = {Game1View.class, Game2View.class, Game3View.class, Game4View.class, Game5View.class};
		for (int level = 1; level <= 4; level++) {
			for (int set = 0; set < 2; set++) {
				// Covers both sets of games. Set 0 gives games 1, 2, 3, 1 for levels 1 to 4, and
				// set 1 gives games 4, 5, 4, 5.
				int game = set == 0 ? (level - 1) % 3 + 1 : (level - 1) % 2 + 4;
				GameBaseView view = open(game, level);
				assertEquals(games[game - 1], view.getClass());
				assertEquals(level, GameSetting.getInstance().getGameLevel());
				// Pause, home, then back to the main menu, so the next open starts from the menu.
				tap(93, 453);
				tap(view.homeButton);
				tap(47, 453);
			}
		}
		assertEquals(Game6View.class, open(6, 0).getClass());
	}

	@Test
	public void game1CountsTheCloudsInTheRowsOrder() throws Exception {
		GameBaseView view = open(1, 1);
		// A question wider than the board is drawn smaller, to fit.
		assertFalse(overflows(view, "Count the clouds from the smallest number to the biggest", 30, 80));
		Vector<Game1Cloud> clouds = field(view, "cloudList");
		int count = clouds.size();
		// The corner of the last cloud to count that lies away from the next one.
		Rect next = clouds.lastElement().getHitRect();
		Rect last = clouds.firstElement().getHitRect();
		// x takes the right or left edge, and y the bottom or top edge, whichever lies on the far
		// side from the next cloud's centre, so the tap can't also fall on the cloud due next.
		tap(last.centerX() > next.centerX() ? last.right - 1 : last.left, last.centerY() > next.centerY() ? last.bottom - 1 : last.top);
		assertEquals(-20, view.getScore());
		idle(500);
		// Each right tap takes its cloud away. With 5 clouds, the size reads 5, 4, 3, 2, 1 before
		// the taps.
		for (int i = 0; i < count; i++) {
			assertEquals(count - i, clouds.size());
			tap(clouds.lastElement());
			idle(500);
		}
		// Worked: 5 clouds give −20 + 500 = 480.
		assertEquals(-20 + count * 100, view.getScore());
		assertTrue(clouds.isEmpty());
		idle(200);
		// Once the board is empty, a new round of at least two clouds comes within 200 ms more.
		assertTrue(clouds.size() >= 2);
		Play.frame(activity, frame);
	}

	@Test
	public void game2ScoresTheAnswerCloudThenAsksAgain() throws Exception {
		GameBaseView view = open(2, 3);
		assertFalse(overflows(view, "Which cloud shows twelve plus seven minus three = ?", 30, 80));
		Vector<Game2Cloud> clouds = field(view, "cloudList");
		assertTrue(Arrays.asList(2, 4, 6, 9).contains(clouds.size()));
		Game2Cloud answer = null;
		Game2Cloud wrong = null;
		for (Game2Cloud cloud : clouds) {
			if (cloud.isAnswer()) answer = cloud;
			else wrong = cloud;
		}
		tap(wrong);
		// Level 3: the wrong cloud costs 60 and the answer adds 300, so −60 + 300 = 240.
		assertEquals(-60, view.getScore());
		// A tapped cloud leaves the game: a second tap there changes nothing.
		tap(wrong);
		assertEquals(-60, view.getScore());
		tap(answer);
		assertEquals(240, view.getScore());
		idle(1000);
		// The new round puts a new Vector in cloudList, so the old reference no longer follows the
		// board.
		assertNotSame(clouds, field(view, "cloudList"));
		assertTrue(((Vector<?>) field(view, "cloudList")).size() >= 2);
		Play.frame(activity, frame);
	}

	@Test
	public void game3ScoresTheAnswerCloudThenAsksAgain() throws Exception {
		GameBaseView view = open(3, 4);
		Vector<Game1Cloud> clouds = field(view, "cloudList");
		String[] row = null;
		// Finds the data row whose first field is the question shown; its second field is the
		// number that marks the answer cloud.
		for (String line : FileReader.readStringArrayFromAssest(activity, "data/g3_4.txt")) {
			if (line.startsWith(field(view, "questionText") + ",")) row = line.split(",");
		}
		Game1Cloud answer = null;
		Game1Cloud wrong = null;
		for (Game1Cloud cloud : clouds) {
			assertEquals(cloud.getNumber() == Integer.parseInt(row[1]), cloud.isAnswer());
			if (cloud.isAnswer()) answer = cloud;
			else wrong = cloud;
		}
		tap(wrong);
		// Level 4: −80 for the wrong cloud, then +400 for the answer.
		assertEquals(-80, view.getScore());
		tap(answer);
		assertEquals(320, view.getScore());
		idle(200);
		assertNotSame(clouds, field(view, "cloudList"));
		Play.frame(activity, frame);
	}

	@Test
	public void game4PlaneSteersAndCatchesTheWordsLetters() throws Exception {
		Game4View view = (Game4View) open(4, 2);
		Game4Plane plane = field(view, "plane");
		assertEquals(160, plane.getDrawRect().centerX());
		// Tilt: 50 ms at x = 2 moves -200 px/s x 2 x 0.05 s.
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		for (long t : new long[] {1000000000L, 1050000000L}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {2, 0, 9.8f}).setTimestamp(t).build());
		}
		assertEquals(140, plane.getDrawRect().centerX());
		// The drag carries the plane's centre from 140 to x 250, the point where onPlane places
		// letters.
		Play.drag(activity, 140, 320, 250, 320);
		assertEquals(250, plane.getDrawRect().centerX());

		Vector<Game4Character> letters = field(view, "characterList");
		String word = field(view, "questionText");
		Game4Character wanted = letters.get(0);
		// The first entry of characterList holds the word's first letter.
		assertEquals(word.substring(0, 1), wanted.getText());
		wanted.setPosition(new Point(250, 320));
		Play.frame(activity, frame);
		assertEquals(200, view.getScore());
		assertFalse(letters.contains(wanted));
		// The eight win images follow each other, then the plane is itself again.
		idle(1000);
		assertEquals(0, (int) field(plane, "status"));
		int done = field(view, "correctLength");
		// A letter that isn't the next one wanted costs 40 at level 2 (200 − 40 = 160) and shows
		// the lose image.
		onPlane(letters, word.substring(done, done + 1), false);
		Play.frame(activity, frame);
		assertEquals(160, view.getScore());
		// The lose image shows for half a second.
		assertEquals(1, (int) field(plane, "status"));
		idle(500);
		assertEquals(0, (int) field(plane, "status"));

		// The last letter is caught with another letter on screen, which meets the plane before
		// the next word: a wrong catch, and the next word still follows.
		while ((done = field(view, "correctLength")) < word.length() - 1) {
			onPlane(letters, word.substring(done, done + 1), true);
			Play.frame(activity, frame);
		}
		Game4Character last = onPlane(letters, word.substring(done), true);
		// The letter after the last one in the list is kept at (60, 100), away from the plane, for
		// one frame, so the last letter is caught alone first.
		Game4Character other = letters.get(letters.indexOf(last) + 1);
		other.setPosition(new Point(60, 100));
		Play.frame(activity, frame);
		assertEquals(word.length(), (int) field(view, "correctLength"));
		other.setPosition(new Point(250, 320));
		Play.frame(activity, frame);
		// Worked: for a 4-letter word, 160 + 3 × 200 − 40 = 720. That is three right letters after
		// the first, then the wrong catch.
		assertEquals(160 + (word.length() - 1) * 200 - 40, view.getScore());
		// Three more frames bring the next word: correctLength is back to 0 and the list holds new
		// letters.
		for (int i = 0; i < 3; i++) {
			Play.frame(activity, frame);
		}
		assertEquals(0, (int) field(view, "correctLength"));
		assertFalse(letters.isEmpty());
	}

	@Test
	public void game5ScoresEveryMatchingCardThenAsksAgain() throws Exception {
		GameBaseView view = open(5, 2);
		// One long word must still fit within the 20 px margins in rows 40 to 80.
		assertFalse(overflows(view, "lightgoldenrodyellow", 40, 80));
		Vector<Game5Cloud> cards = field(view, "cloudList");
		int answers = field(view, "totalCorrectCount");
		for (Game5Cloud card : cards) {
			if (!card.isAnswer()) {
				tap(card);
				break;
			}
		}
		assertEquals(-40, view.getScore());
		// Each pass taps the first card still marked as an answer. Reaching answers × 200
		// therefore needs each scored card to stop being picked again.
		for (int i = 0; i < answers; i++) {
			for (Game5Cloud card : cards) {
				if (card.isAnswer()) {
					tap(card);
					break;
				}
			}
		}
		// Worked: 3 answer cards give −40 + 600 = 560.
		assertEquals(-40 + answers * 200, view.getScore());
		idle(200);
		assertTrue(cards.size() >= 2);
		Play.frame(activity, frame);
	}

	@Test
	public void game6SwipesToTheNextAndPreviousCard() throws Exception {
		GameBaseView view = open(6, 0);
		List<String> titles = Arrays.asList(FileReader.readStringArrayFromAssest(activity, "data/g6.txt"));
		// This is the shown card's place in g6.txt; the next and previous titles are found from
		// it, wrapping around at either end.
		int index = titles.indexOf(field(view, "title"));
		// Less than half a card springs back.
		Play.drag(activity, 200, 220, 100, 220);
		swipeFrames();
		assertEquals(titles.get(index), field(view, "title"));
		// A 190 px drag to the left moves to the next card, and from the last title it wraps to
		// the first.
		Play.drag(activity, 250, 220, 60, 220);
		swipeFrames();
		assertEquals(titles.get((index + 1) % titles.size()), field(view, "title"));
		Play.drag(activity, 60, 220, 250, 220);
		swipeFrames();
		Play.drag(activity, 60, 220, 250, 220);
		swipeFrames();
		// Two drags to the right step back twice from index + 1, ending one card before the start.
		assertEquals(titles.get((index - 1 + titles.size()) % titles.size()), field(view, "title"));
	}

	private void swipeFrames() {
		// The title is read only after these 30 frames.
		for (int i = 0; i < 30; i++) {
			Play.frame(activity, frame);
		}
	}

	@Test
	public void soundButtonSwitchesSoundAndSavesIt() {
		GameBaseView view = open(1, 1);
		assertTrue(players(R.drawable.mathbg).get(0).isReallyPlaying());
		// In a game, (47, 453) is the sound button, and its state is saved at once as RMS_SOUND in
		// the RMS preferences.
		tap(47, 453);
		assertFalse(GameSetting.getInstance().isSoundOn());
		assertFalse(activity.getSharedPreferences("RMS", 0).getBoolean("RMS_SOUND", true));
		assertFalse(players(R.drawable.mathbg).get(0).isReallyPlaying());
		assertTrue(view.soundOffButton.isVisible());
		tap(47, 453);
		// Reading with a default of false shows that a true was written, not just left unset.
		assertTrue(activity.getSharedPreferences("RMS", 0).getBoolean("RMS_SOUND", false));
		assertTrue(players(R.drawable.mathbg).get(0).isReallyPlaying());
	}

	@Test
	public void pauseButtonAndLeavingTheAppPauseTheGame() {
		GameBaseView view = open(3, 1);
		// (93, 453) is the pause button: it pauses the timer and shows the pause overlay.
		tap(93, 453);
		assertTrue(view.gameTimer.isPause());
		assertTrue(view.pauseBgImage.isVisible());
		Play.frame(activity, frame);
		tap(view.resumeButton);
		assertFalse(view.gameTimer.isPause());
		assertFalse(view.pauseBgImage.isVisible());
		// Leaving the app pauses the game the same way, and the menus' music isn't playing.
		controller.pause();
		assertTrue(view.gameTimer.isPause());
		assertTrue(view.pauseBgImage.isVisible());
		assertFalse(newest(R.drawable.engbg).isReallyPlaying());
		controller.resume();
		tap(view.resumeButton);
		assertFalse(view.gameTimer.isPause());
		// Home from the pause overlay: the game's music goes, the menus' music plays again.
		tap(93, 453);
		tap(view.homeButton);
		assertTrue(shown() instanceof SelectGameView);
		assertTrue(newest(R.drawable.engbg).isReallyPlaying());
	}

	@Test
	public void timeRunningOutShowsTheResultThenReplayOrHome() throws Exception {
		GameBaseView view = open(1, 2);
		// 9000 ms left already counts as the last moment, and the countdown sound starts on the
		// next frame.
		view.gameTimer.setRemainTime(9000);
		view.gameTimer.start();
		Play.frame(activity, frame);
		assertTrue(view.isLastMoment);
		assertTrue(newest(R.drawable.countdown).isReallyPlaying());
		Vector<Game1Cloud> clouds = field(view, "cloudList");
		// The last cloud in the list is the next to count, so this tap scores 200 at level 2.
		tap(clouds.lastElement());
		// With no time left, the next frame ends the game and shows the result with its replay
		// button.
		view.gameTimer.setRemainTime(0);
		Play.frame(activity, frame);
		assertTrue(view.isEndGame);
		assertTrue(view.resultBgImage.isVisible());
		assertTrue(view.replayButton.isVisible());
		Play.frame(activity, frame);
		tap(view.replayButton);
		assertFalse(view.isEndGame);
		assertEquals(0, view.getScore());
		// Replay sets the score to 0 and the timer to 100000 ms, within 100 ms.
		assertEquals(100000, view.gameTimer.getRemainTime(), 100);
		// Replay keeps the round's score as the best, which a lower round keeps.
		assertEquals(200, GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_1));
		view.gameTimer.setRemainTime(0);
		Play.frame(activity, frame);
		tap(view.homeButton);
		assertTrue(shown() instanceof SelectGameView);
		assertEquals(200, GameSetting.getInstance().getHighScore(GameSetting.GAME_INDEX_1));
		// The best score for GAME_INDEX_1 is saved under RMS_RANK0, and the rank screen shows it
		// as entry 5.
		assertEquals(200, activity.getSharedPreferences("RMS", 0).getInt("RMS_RANK0", 0));
		tap(47, 453);
		tap(160, 341);
		assertEquals("200 miles", ((String[]) field(shown(), "textList"))[5]);
	}
}
