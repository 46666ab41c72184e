/*
 * Checks under Robolectric that a favourite added twice is counted once, that a second
 * FavouriteStore on the same database file sees it, that it matches only its exact key, id and
 * name, and that it is gone after removal.
 */
package app.data.local.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteStoreTest {

	@Test
	public void favouriteIsFoundByKeyIdAndNameUntilRemoved() {
		Context app = RuntimeEnvironment.getApplication();
		FavouriteStore store = new FavouriteStore(app);
		store.addFavourite("receipe", 3, "khichdi");
		// The second identical add hits INSERT OR IGNORE, so the count below is still 1 and not 2.
		store.addFavourite("receipe", 3, "khichdi");
		assertEquals(1, store.checkFavourite("receipe", 3, "khichdi"));
		// A new helper instance opens the same favourites.db, so this shows the row lives in the
		// database and not in the store object.
		assertEquals(1, new FavouriteStore(app).checkFavourite("receipe", 3, "khichdi"));
		assertEquals(0, store.checkFavourite("other", 3, "khichdi"));
		assertEquals(0, store.checkFavourite("receipe", 4, "khichdi"));
		assertEquals(0, store.checkFavourite("receipe", 3, "thepla"));

		store.removeFavourite("receipe", 3, "khichdi");
		assertEquals(0, new FavouriteStore(app).checkFavourite("receipe", 3, "khichdi"));
	}
}
