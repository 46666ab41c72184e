/*
 * Drives the list and detail activities under Robolectric and compares what they show with
 * Recipe.getAll, read once into RECIPES. The open helper follows the real path: it creates
 * HindiFragment_2, taps a row and builds HindiFragment_Last from the intent that tap started, so
 * every detail test sees the extras the list actually sends. Favourites are seeded through
 * FavouriteStore, toasts are read from ShadowToast, and started activities are taken from the
 * shadow's queue of next started intents.
 */
package om.dev.om.gujreceipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.data.local.db.FavouriteStore;
import app.data.local.db.Recipe;

/** The app's jobs, from the launcher list through the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class HindiFragmentTest {
	/**
	 * Row i of the list and index i of the detail screen both correspond to RECIPES.get(i),
	 * because getAll keeps the file's order.
	 */
	private static final ArrayList<Recipe> RECIPES = Recipe.getAll();

	@Test
	public void launcherListsEveryRecipeByTitle() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms the manifest's launcher is the list activity before checking its rows.
		assertEquals(HindiFragment_2.class.getName(), launch.getComponent().getClassName());
		ListAdapter rows = Robolectric.buildActivity(HindiFragment_2.class, launch).setup().get()
				.getListAdapter();
		assertEquals(RECIPES.size(), rows.getCount());
		for (int i = 0; i < RECIPES.size(); i++) {
			assertEquals(RECIPES.get(i).getTitle(), rows.getItem(i));
		}
	}

	@Test
	public void rowOpensThatRecipe() {
		HindiFragment_Last detail = open(1).get();
		assertShows(detail, 1);
		Typeface body = ((TextView) detail.findViewById(R.id.txt3)).getTypeface();
		// Body and notes must both use one non-default typeface; assertSame requires the same
		// Typeface object on both views.
		assertNotEquals(Typeface.DEFAULT, body);
		assertSame(body, ((TextView) detail.findViewById(R.id.txt4)).getTypeface());
	}

	@Test
	public void nextAndPreviousFollowAndStopAtTheEnds() {
		Recipe second = RECIPES.get(1);
		// Seeds only recipe 1 under the list key "receipe", so the favourite icon should show fav
		// at index 1 and unfav at index 0 and at the last index.
		new FavouriteStore(RuntimeEnvironment.getApplication()).addFavourite("receipe", second.getId(),
				second.getName());
		HindiFragment_Last detail = open(0).get();
		// Left at the first recipe must leave the screen at index 0.
		detail.findViewById(R.id.btnleft).performClick();
		assertShows(detail, 0);
		assertImage(detail, R.id.btnfav, R.drawable.unfav);
		detail.findViewById(R.id.btnright).performClick();
		assertShows(detail, 1);
		assertImage(detail, R.id.btnfav, R.drawable.fav);
		// From index 1 this is size-1 presses; for example, with 10 recipes, 9 presses reach index
		// 9 after 8 of them, and the extra press checks that right stops at the end.
		for (int i = 1; i < RECIPES.size(); i++) {
			detail.findViewById(R.id.btnright).performClick();
		}
		assertShows(detail, RECIPES.size() - 1);
		assertImage(detail, R.id.btnfav, R.drawable.unfav);
		detail.findViewById(R.id.btnleft).performClick();
		// Left from the last recipe steps back exactly one.
		assertShows(detail, RECIPES.size() - 2);
	}

	@Test
	public void favouriteTogglesAndIsKept() {
		HindiFragment_Last detail = open(2).get();
		assertImage(detail, R.id.btnfav, R.drawable.unfav);
		// Recipe 2 starts unfavoured, so one tap must store it, switch the icon and show the add
		// toast.
		detail.findViewById(R.id.btnfav).performClick();
		assertImage(detail, R.id.btnfav, R.drawable.fav);
		assertEquals("Add To Favourite List..!!", ShadowToast.getTextOfLatestToast());

		// A fresh detail screen for the same row reads the stored favourite, which proves the
		// toggle reached the database.
		HindiFragment_Last again = open(2).get();
		assertImage(again, R.id.btnfav, R.drawable.fav);
		again.findViewById(R.id.btnfav).performClick();
		assertImage(again, R.id.btnfav, R.drawable.unfav);
		assertEquals("Remove From Favourite List..!!", ShadowToast.getTextOfLatestToast());
		assertImage(open(2).get(), R.id.btnfav, R.drawable.unfav);
	}

	@Test
	public void shareOffersTheRecipeText() {
		HindiFragment_Last detail = open(1).get();
		detail.findViewById(R.id.btnshare).performClick();
		// The shared text is title, body and notes joined with no separator, as recipeText builds
		// it.
		Intent send = chosen(detail, "Share Via");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(recipeText(1), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void whatsAppOnlyWhenInstalled() {
		HindiFragment_Last detail = open(1).get();
		detail.findViewById(R.id.btnwhatsup).performClick();
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		// With no package named com.whatsapp installed, the screen only toasts and starts nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Registering a package under that name in the shadow package manager is enough to switch
		// the screen to the chooser path.
		shadowOf(detail.getPackageManager()).installPackage(whatsApp);
		detail.findViewById(R.id.btnwhatsup).performClick();
		Intent send = chosen(detail, "Share with");
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(recipeText(1), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void copyPutsTheRecipeOnTheClipboard() {
		HindiFragment_Last detail = open(3).get();
		detail.findViewById(R.id.btncopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(recipeText(3), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsToTheListWithOrWithoutAnAd() throws Exception {
		for (boolean adLoaded : new boolean[] { true, false }) {
			// The pause and resume cycle runs before back so that the lifecycle calls are part of
			// what is tested.
			ActivityController<HindiFragment_Last> screen = open(1).pause().resume();
			HindiFragment_Last detail = screen.get();
			// For the not-loaded case the private interstitialAd field is replaced by a fresh
			// InterstitialAd on which loadAd was never called, so isLoaded is false; the loaded
			// case keeps the screen's own ad.
			if (!adLoaded) {
				Field interstitial = HindiFragment_Last.class.getDeclaredField("interstitialAd");
				interstitial.setAccessible(true);
				interstitial.set(detail, new InterstitialAd(detail));
			}
			detail.onBackPressed();
			Intent list = shadowOf(detail).getNextStartedActivity();
			assertEquals(HindiFragment_2.class.getName(), list.getComponent().getClassName());
			// REORDER_TO_FRONT brings the existing list activity forward instead of stacking a new
			// one.
			assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
			// A second poll must be empty, so back starts the list once and not twice.
			assertNull(shadowOf(detail).getNextStartedActivity());
			assertTrue(detail.isFinishing());
			// Tearing the screen down stops the first iteration's activity from lingering into the
			// second.
			screen.pause().stop().destroy();
		}
	}

	/** Starts the list as the launcher does, taps row i and creates the detail screen it asks for. */
	private static ActivityController<HindiFragment_Last> open(int row) {
		HindiFragment_2 list = Robolectric.buildActivity(HindiFragment_2.class).setup().get();
		// performItemClick with a null row view still reaches onListItemClick with position and id
		// set to row, and the list's started intent carries that position.
		list.getListView().performItemClick(null, row, row);
		return Robolectric.buildActivity(HindiFragment_Last.class, shadowOf(list).getNextStartedActivity())
				.setup();
	}

	private static void assertShows(HindiFragment_Last detail, int i) {
		Recipe recipe = RECIPES.get(i);
		assertEquals(recipe.getTitle(), text(detail, R.id.txthead));
		assertEquals(recipe.getBody(), text(detail, R.id.txt3));
		assertEquals(recipe.getNotes(), text(detail, R.id.txt4));
		// The counter is 1-based: index 0 of 12 recipes shows "1/12".
		assertEquals((i + 1) + "/" + RECIPES.size(), text(detail, R.id.countup));
		// The recipe's image name is resolved to a drawable id; 0 means no drawable has that name,
		// so it is rejected before the image is compared.
		int image = detail.getResources().getIdentifier(recipe.getImageName(), "drawable",
				detail.getPackageName());
		assertNotEquals(0, image);
		assertImage(detail, R.id.imglast, image);
	}

	private static void assertImage(Activity screen, int view, int drawable) {
		// getDrawable returns a new Drawable each time, but drawables loaded from the same
		// resource share one ConstantState, so that is what is compared.
		assertSame(screen.getDrawable(drawable).getConstantState(),
				((ImageView) screen.findViewById(view)).getDrawable().getConstantState());
	}

	private static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	private static String recipeText(int i) {
		Recipe recipe = RECIPES.get(i);
		return recipe.getTitle() + recipe.getBody() + recipe.getNotes();
	}

	/** The chooser that the screen started, and the intent it offers. */
	private static Intent chosen(Activity screen, String title) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// Returns the wrapped EXTRA_INTENT so that callers can check the action, package and text
		// it carries.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
