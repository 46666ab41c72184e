/*
 * Shows one recipe at a time from the list returned by Recipe.getAll(), starting at the index
 * passed in the launching intent, and lets the user page through the list, share or copy its text,
 * and mark it as a favourite. The shared index position drives every view refresh, favourite check
 * and button handler. A banner ad and an interstitial ad are loaded at startup. On back, the
 * interstitial is shown if ready, and the list screen is reopened either right away or when the ad
 * closes.
 */
package om.dev.om.gujreceipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import app.data.local.db.FavouriteStore;
import app.data.local.db.Recipe;

public class HindiFragment_Last extends Activity {
	TextView textBody;
	TextView textTitle;
	TextView textNotes;
	TextView counter;
	ImageView btnNext;
	ImageView btnPrev;
	ImageView btnCopy;
	ImageView btnShare;
	ImageView btnWhatsapp;
	ImageView btnFav;
	ImageView imageRecipe;
	/**
	 * Index into recipes of the recipe on screen; it must stay within 0..recipes.size()-1 because
	 * every handler reads recipes.get(position) without a further check.
	 */
	int position;
	protected static final File cacheDir = null;
	FavouriteStore favStore;
	int tempIndex = 0;
	int tempCount = 0;
	/**
	 * Set to 2 by onBackPressed so that the ad's close callback knows to leave this screen; at its
	 * initial 1, closing an ad leaves the user here.
	 */
	int returnToList = 1;
	ArrayList<Recipe> recipes=new ArrayList<Recipe>();
	// ClipBoard Code
	private ClipboardManager clipboard;
	private ClipData clip;

	private AdView adBanner;
	private InterstitialAd interstitialAd;
	boolean adShown=false;
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_view);
		
		recipes=Recipe.getAll();
		
		// The "data2" extra chooses the starting recipe; without it the first recipe (index 0) is
		// shown.
		position = getIntent().getIntExtra("data2", 0);
		
		favStore = new FavouriteStore(getApplicationContext());
		
		adBanner=findViewById(R.id.adView);	
		AdRequest request = new AdRequest.Builder().build();
		adBanner.loadAd(request);
		
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		
		interstitialAd.setAdListener(new AdListener() {
			// Reload the interstitial; return to the list if back was pressed
			@Override
			public void onAdClosed() {

				loadAd();
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing list activity forward instead
				// of stacking a new copy, and finish() removes this screen from the back stack.
				if(returnToList==2){
					Intent listIntent = new Intent(HindiFragment_Last.this,
							HindiFragment_2.class);
					listIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(listIntent);
					finish();
				}
			}
			
		});
		
		
		
		/**
		 * FOR SHARING TEXT VIA ALL MEDIA
		 * 
		 */
		// For All Media Sharing
		
		loadAd();
		
		btnShare = findViewById(R.id.btnshare);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// Title, body and notes are joined with no separator between them, so the shared
				// text runs the three parts together.
				shareIntent.putExtra(Intent.EXTRA_TEXT, textTitle.getText()
						.toString()
						+ textBody.getText().toString()
						+ textNotes.getText().toString());
				startActivity(Intent.createChooser(shareIntent, "Share Via"));
			}

		});

		// For FavList Management
		btnFav = findViewById(R.id.btnfav);
		
		// The icon is set once here for the starting recipe; the next and previous handlers repeat
		// this check because position changes under them.
		if (isFavourite() == 1) {
			btnFav.setImageResource(R.drawable.fav);
		} else {
			btnFav.setImageResource(R.drawable.unfav);
		}
		
		btnFav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the stored state: a checkFavourite result of 1 means already saved, so
				// the click removes it; any other value adds it. The entry is keyed by the fixed
				// "receipe" type, the recipe id and its name.
				if (isFavourite() == 1) {
					favStore.removeFavourite("receipe", recipes.get(position).getId(), recipes.get(position)
							.getName());
					btnFav.setImageResource(R.drawable.unfav);
					Toast.makeText(getApplicationContext(),"Remove From Favourite List..!!", Toast.LENGTH_SHORT).show();
				} else {
					favStore.addFavourite("receipe", recipes.get(position).getId(), recipes.get(position)
							.getName());
					btnFav.setImageResource(R.drawable.fav);
					Toast.makeText(getApplicationContext(),"Add To Favourite List..!!", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btnWhatsapp = findViewById(R.id.btnwhatsup);
		
		btnWhatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageManager pm = getPackageManager();
				try {

					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String Title = textTitle.getText().toString();
					String body = textBody.getText().toString();
					String note = textNotes.getText().toString();

					// Throws NameNotFoundException when the target package is absent, which skips
					// setPackage and the chooser and shows the toast in the catch block instead.
					pm.getPackageInfo("com.whatsapp",
							PackageManager.GET_META_DATA);

					// Check if package exists or not. If not then code
					// in catch block will be called

					waIntent.setPackage("com.whatsapp");
					waIntent.putExtra(Intent.EXTRA_TEXT, Title + body + note);
					startActivity(Intent.createChooser(waIntent, "Share with"));

				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(getApplicationContext(),
							"WhatsApp not Installed", Toast.LENGTH_SHORT).show();
				}
			}

		});

		// Copy To Clipboard Code

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		btnCopy = findViewById(R.id.btncopy);
		btnCopy.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String Title = textTitle.getText().toString();
				String body = textBody.getText().toString();
				String note = textNotes.getText().toString();
				// Builds the same concatenated text as the share buttons; the new clip replaces
				// whatever is on the system clipboard.
				clip = ClipData.newPlainText("text", Title + body + note);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), "Text Copied",
						Toast.LENGTH_SHORT).show();

			}

		});
		// Next Button Code
		btnNext = findViewById(R.id.btnright);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the last index; with 12 recipes, position 11 only logs and the view
				// stays unchanged.
				if (position < (recipes.size() - 1)) {
					position++;
					if (isFavourite() == 1) {
						btnFav.setImageResource(R.drawable.fav);
					} else {
						btnFav.setImageResource(R.drawable.unfav);
					}


					textBody.setText(recipes.get(position).getBody());
					textTitle.setText(recipes.get(position).getTitle());

					// Resolves the recipe's image name to a drawable id at run time; getIdentifier
					// returns 0 when no drawable has that name.
					int imageId = getResources().getIdentifier(recipes.get(position).getImageName(),"drawable", getPackageName());

					imageRecipe.setImageResource(imageId);
					textNotes.setText(recipes.get(position).getNotes());

					// Shows a 1-based counter, for example position 0 of 12 recipes displays
					// "1/12".
					counter.setText(String.valueOf(position + 1) + "/"+ String.valueOf(recipes.size()));

				} else {
					Log.d("TAG", "Reached Last Record");
				}
			}
		});
		// Previous Button Code
		btnPrev = findViewById(R.id.btnleft);
		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the next handler, bounded at index 0 instead of the last index.
				if (position > 0) {
					position--;
					if (isFavourite() == 1) {
						btnFav.setImageResource(R.drawable.fav);
					} else {
						btnFav.setImageResource(R.drawable.unfav);
					}

					textBody.setText(recipes.get(position).getBody());
					textTitle.setText(recipes.get(position).getTitle());
					// Replace Image
					
					int imageId = getResources().getIdentifier(recipes.get(position).getImageName(),"drawable", getPackageName());
					
					imageRecipe.setImageResource(imageId);
					textNotes.setText(recipes.get(position).getNotes());
					counter.setText(String.valueOf(position + 1) + "/"
							+ String.valueOf(recipes.size()));
				} else {
					Log.d("TAG", "Reach First Record");
				}
			}
		});

		// The views are looked up after the click listeners are set, which works because the
		// listeners read these fields only when clicked, after onCreate has finished.
		textBody = findViewById(R.id.txt3);
		textTitle = findViewById(R.id.txthead);
		imageRecipe=findViewById(R.id.imglast);
		textNotes = findViewById(R.id.txt4);
		counter = findViewById(R.id.countup);

		// Only body and notes get the bundled font asset; the title and counter keep the layout's
		// default typeface.
		Typeface tf = Typeface.createFromAsset(getAssets(), "Lohit-Gujarati.ttf");

		textBody.setTypeface(tf);
		textNotes.setTypeface(tf);

		textBody.setText(recipes.get(position).getBody());
		// Lets a long body scroll inside its own TextView.
		textBody.setMovementMethod(new ScrollingMovementMethod());
		textTitle.setText(recipes.get(position).getTitle());
		textNotes.setText(recipes.get(position).getNotes());
		
		counter.setText(String.valueOf(position + 1) + "/"
				+ String.valueOf(recipes.size()));
		
		int imageId = getResources().getIdentifier(recipes.get(position).getImageName(), "drawable", getPackageName());

		imageRecipe.setImageResource(imageId);

	}

	/**
	 * Wraps the store lookup for the recipe at the current position; callers compare the result
	 * with 1.
	 */
	private int isFavourite() {
		return favStore.checkFavourite("receipe", recipes.get(position).getId(), recipes
				.get(position).getName());
	}

	@Override
	public void onBackPressed() {

		// Records the back request first so that, if the ad is shown, onAdClosed performs the
		// navigation; if no ad is loaded, the list is opened directly.
		returnToList = 2;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		} else {

			Intent listIntent = new Intent(HindiFragment_Last.this,
					HindiFragment_2.class);
			listIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(listIntent);
			finish();
		}

	}
	
	
	/*********** CODE FOR ADMOB ***************/
	private void loadAd() {
		// Requests a fresh interstitial; it is called at startup, after each ad closes and on
		// resume when none is loaded, so one is usually ready when back is pressed.
		AdRequest request = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(request);
	
}
	
	@Override
	public void onPause() {
		// Pauses the banner before the superclass call, and resume happens after it, matching the
		// activity lifecycle order.
		if (adBanner != null) {
			adBanner.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adBanner != null) {
			adBanner.resume();
		}
		if(!interstitialAd.isLoaded()){
			 loadAd();
		}
	}

	@Override
	public void onDestroy() {
		if (adBanner != null) {
			adBanner.destroy();
		}
		super.onDestroy();
	}


}
