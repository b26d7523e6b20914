/*
 * Checks the level list, the lock rules and the TMX maps through LevelSet and LevelLoader, against
 * the bundled assets and against small assets built inside the test. The assets helper zips
 * name/content pairs into a temporary package and returns a context that serves them, so broken
 * lists and maps go through the same loaders. gzipped builds base64 tile data of a chosen length
 * for those maps.
 */
package app.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static com.valberia.jewelsmaze.Play.field;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.level.tmx.LevelData;
import app.level.tmx.LevelLoader;
import com.valberia.jewelsmaze.GameApp;
import errors.MapLoadException;

/** The level list, its lock rules and the TMX maps, through the loaders as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	/**
	 * TemporaryFolder makes the package files and deletes them after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void levelListLoadsEveryLevelWithItsPrice() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final LevelSet set = new LevelSet();
		set.loadLevels(context, "levels/level_list.def");
		// Loading the same list twice still gives 8, so a load replaces the levels rather than
		// appending them.
		set.loadLevels(context, "levels/level_list.def");
		assertEquals(8, set.getLevelCount());
		assertEquals("levels/level1.tmx", set.getLevel(0).getPath());
		assertEquals("levels/level8.tmx", set.getLevel(7).getPath());
		assertEquals(0, set.getLevel(1).getCoin());
		assertEquals(5, set.getLevel(2).getCoin());

		// A list that breaks off keeps the levels read before the break.
		set.loadLevels(assets("list.def", "<scene><level file=\"a.tmx\" coin=\"0\"/><level file=\"b.tmx\" coin=\"2\"/><level"),
				"list.def");
		// The new list replaces the eight with the two levels read before the break. Each path
		// gets the levels/ prefix.
		assertEquals(2, set.getLevelCount());
		assertEquals("levels/b.tmx", set.getLevel(1).getPath());
	}

	@Test
	public void levelsOpenUpToOnePastTheHighestRecord() {
		// A created GameApp supplies the game menu whose records set the locks.
		final GameApp app = Robolectric.buildActivity(GameApp.class).create().get();
		final LevelSet set = new LevelSet();
		set.loadLevels(app, "levels/level_list.def");
		set.updateLockStates();
		assertTrue(set.getLevel(0).isUnlocked());
		assertFalse(set.getLevel(1).isUnlocked());

		// The record for level 2 (last score 4000, best 5000, 3 stars) lands on index 1. It opens
		// indexes 0 to 2, one past the highest record, and index 3 stays locked.
		app.getGameMenu().passedLevel(2, 4000, 5000, 3);
		// A record past the last level is passed over.
		app.getGameMenu().passedLevel(99, 1, 1, 1);
		set.updateLockStates();
		assertTrue(set.getLevel(0).isUnlocked());
		assertTrue(set.getLevel(1).isUnlocked());
		assertTrue(set.getLevel(2).isUnlocked());
		assertFalse(set.getLevel(3).isUnlocked());
		assertEquals(3, set.getLevel(1).getStars());
		assertEquals(5000, set.getLevel(1).getBestScore());
		assertEquals(4000, set.getLevel(1).getLastScore());
		assertEquals(0, set.getLevel(0).getStars());
		app.getGameMenu().release();
	}

	@Test
	public void mapGivesGridTimeStarThresholdsAndWeights() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final LevelData level2 = LevelLoader.loadLevel(context, "levels/level2.tmx");
		assertEquals(150, level2.getTime());
		assertEquals(20000, level2.getStar1Threshold());
		assertEquals(50000, level2.getStar2Threshold());
		assertEquals(90000, level2.getStar3Threshold());
		// blocks: gid 1 and 2 of firstgid 1; masks: gid 3 of firstgid 3, empty cells -1.
		assertEquals(0, level2.getBlockTile(0, 0));
		assertEquals(1, level2.getBlockTile(3, 6));
		assertEquals(0, level2.getMaskTile(3, 0));
		assertEquals(-1, level2.getMaskTile(3, 1));
		// Colour weights sit in a fixed array of 15 with unused slots 0; item weights fill an
		// array of 7.
		assertArrayEquals(new int[] { 10, 10, 10, 10, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				(int[]) field(level2, "colorWeights"));
		assertArrayEquals(new int[] { 10, 10, 10, 10, 10, 20, 5 }, (int[]) field(level2, "itemWeights"));

		// Level 1 has no item weights: no item is ever picked; only weighted colours are.
		final LevelData level1 = LevelLoader.loadLevel(context, "levels/level1.tmx");
		// 200 draws give an unweighted colour, index 5 or higher, many chances to show up. The
		// item draw must return 999 each time.
		for (int i = 0; i < 200; i++) {
			assertEquals(999, level1.pickItemIndex());
			final int color = level1.pickColorIndex();
			assertTrue(color >= 0 && color < 5);
		}
	}

	@Test
	public void brokenMapsComeOutAsMapLoadException() throws Exception {
		// Each broken map changes a valid start in one way. size has height 8 instead of 9;
		// compression names zlib over gzip data; short carries 100 of the 252 bytes that 63 cells
		// of 4-byte ids need; tag holds an unknown door element; missing.tmx is never packed.
		final String start = "<map width=\"7\" height=\"9\"><properties><property name=\"Time\" value=\"90\"/></properties>"
				+ "<tileset firstgid=\"1\" name=\"blocks\"/><layer name=\"blocks\">";
		final Context context = assets(
				"size.tmx", "<map width=\"7\" height=\"8\"/>",
				"compression.tmx", start + "<data encoding=\"base64\" compression=\"zlib\">" + gzipped(252) + "</data></layer></map>",
				"short.tmx", start + "<data encoding=\"base64\" compression=\"gzip\">" + gzipped(100) + "</data></layer></map>",
				"tag.tmx", start + "</layer><door/></map>",
				"undecodable.tmx", start + "<data encoding=\"base64\" compression=\"gzip\">AAAA</data></layer></map>");
		// fail names the map that loaded when it should not. Any exception other than
		// MapLoadException escapes the catch and fails the test too.
		for (String map : new String[] { "size.tmx", "compression.tmx", "short.tmx", "tag.tmx", "missing.tmx" }) {
			try {
				LevelLoader.loadLevel(context, map);
				fail(map);
			} catch (MapLoadException expected) {
			}
		}
		// A layer that cannot be unpacked is only logged: the map loads without it.
		final LevelData level = LevelLoader.loadLevel(context, "undecodable.tmx");
		assertEquals(90, level.getTime());
		assertEquals(0, level.getBlockTile(0, 0));
	}

	// ----- helpers -----

	/** A context whose assets are the given name/content pairs, packed into a temporary package. */
	private Context assets(String... files) throws Exception {
		final File apk = temp.newFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// Names and contents alternate, so an odd count throws ArrayIndexOutOfBoundsException
			// on the last name. Entries go under assets/, where AssetManager reads them.
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new ZipEntry("assets/" + files[i]));
				zip.write(files[i + 1].getBytes("UTF-8"));
				zip.closeEntry();
			}
		}
		final AssetManager assets = new AssetManager();
		// This one package is the only source set on the manager.
		assets.setApkAssets(new ApkAssets[] { ApkAssets.loadFromPath(apk.getPath()) }, false);
		// Only getAssets is overridden; every other call goes to the application.
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	/** Base64 of that many gzipped bytes of tile id 1 (little-endian ints); a full layer is 252 bytes. */
	private static String gzipped(int bytes) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			for (int i = 0; i < bytes; i++) {
				// A 1 at every fourth byte and 0 elsewhere writes the int 1 little-endian, so 252
				// bytes fill all 63 cells of a 7 by 9 layer.
				gzip.write(i % 4 == 0 ? 1 : 0);
			}
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
