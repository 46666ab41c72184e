package app.data.local.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * One recipe of recipes.txt, which ships beside this class: a line each, its fields id, name,
 * title, image name, body and notes separated by tabs.
 */
public class Recipe {
	private int id;
	private String name;
	private String title;
	private String imageName;
	private String body;
	private String notes;

	/** Every recipe, in the order of the file. */
	public static ArrayList<Recipe> getAll() {
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Recipe.class.getResourceAsStream("recipes.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				// Every line needs six fields with a non-empty last one: split drops trailing
				// empty strings, so an empty notes field throws here.
				String[] fields = line.split("\t");
				Recipe recipe = new Recipe();
				// A non-numeric id throws and ends the whole load.
				recipe.id = Integer.parseInt(fields[0]);
				recipe.name = fields[1];
				recipe.title = fields[2];
				recipe.imageName = fields[3];
				recipe.body = fields[4];
				recipe.notes = fields[5];
				recipes.add(recipe);
			}
		} catch (IOException e) {
			// Unchecked, so callers such as static fields need not catch it.
			throw new IllegalStateException(e);
		}
		return recipes;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImageName() {
		return imageName;
	}

	public String getBody() {
		return body;
	}

	public String getNotes() {
		return notes;
	}
}
