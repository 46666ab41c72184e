package om.dev.om.gujreceipe;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.data.local.db.Recipe;

/**
 * The recipe list and the app's launcher. Tapping row i opens HindiFragment_Last at recipe i;
 * ProgressBarCircular stands in the list's place while it has nothing to show.
 */
public class HindiFragment_2 extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ListActivity needs a ListView with the id android:id/list in this layout.
		setContentView(R.layout.list_view);

		ArrayList<String> titles = new ArrayList<String>();
		for (Recipe recipe : Recipe.getAll()) {
			titles.add(recipe.getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View row, int position, long id) {
		Intent detailIntent = new Intent(this, HindiFragment_Last.class);
		// The row position is the index into Recipe.getAll(), since titles keep file order: row 0
		// is the file's first line.
		detailIntent.putExtra("data2", position);
		startActivity(detailIntent);
	}
}
