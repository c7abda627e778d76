package ru.drarorix.latinphrases;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the phrase database that ships in assets. The file is copied to the app's database path
 * once; its user_version equals DB_VERSION, so onCreate and onUpgrade never run on it.
 */
public class LatinDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "phrases.db";
	private static final int DB_VERSION = 1;

	private final Context mContext;

	public LatinDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Copies the bundled database when no copy is there yet, and keeps a copy that is there.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();

		InputStream input = mContext.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
	}

	/**
	 * Opens the copied database, so later getWritableDatabase calls return it.
	 */
	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
