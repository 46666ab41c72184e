/*
 * Keeps favourite recipes in a SQLite table whose primary key is the whole row (list key, recipe
 * id, recipe name), so adding, removing and checking all match on all three values at once.
 */
package app.data.local.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Favourite recipes, kept in SQLite by list key, recipe id and recipe name. */
public class FavouriteStore extends SQLiteOpenHelper {

	public FavouriteStore(Context context) {
		// SQLiteOpenHelper opens favourites.db lazily on the first getWritableDatabase or
		// getReadableDatabase call, and runs onCreate only when the file does not exist yet.
		super(context, "favourites.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because the key spans all three columns, the same recipe id under another name or
		// another list key is a separate row.
		db.execSQL("CREATE TABLE favourite (list_key TEXT NOT NULL, recipe_id INTEGER NOT NULL,"
				+ " recipe_name TEXT NOT NULL, PRIMARY KEY (list_key, recipe_id, recipe_name))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addFavourite(String key, int id, String name) {
		// OR IGNORE turns a repeated add of an existing triple into a no-op instead of a
		// constraint error, which keeps each triple stored at most once.
		getWritableDatabase().execSQL("INSERT OR IGNORE INTO favourite VALUES (?, ?, ?)",
				new Object[] { key, id, name });
	}

	public void removeFavourite(String key, int id, String name) {
		getWritableDatabase().execSQL(
				"DELETE FROM favourite WHERE list_key = ? AND recipe_id = ? AND recipe_name = ?",
				new Object[] { key, id, name });
	}

	/** 1 when that key, id and name are stored, else 0. */
	public int checkFavourite(String key, int id, String name) {
		// The WHERE clause covers the whole primary key, so the count is 0 or 1; the id is bound
		// as its decimal string, which SQLite compares against the INTEGER column.
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
				"SELECT COUNT(*) FROM favourite WHERE list_key = ? AND recipe_id = ? AND recipe_name = ?",
				new String[] { key, String.valueOf(id), name });
	}
}
