/*
 * Keeps one eagerly created instance that owns the app's SQLite database. On the first
 * createDatabase call, the bundled database asset is copied into the current activity's external
 * files directory. Every call then opens that file read-write into mDatabase. Logic must already
 * hold a current activity before createDatabase is called.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import android.database.sqlite.SQLiteDatabase;

import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseService {

	private static DatabaseService mInstance = new DatabaseService();
	private SQLiteDatabase mDatabase;

	private static Logger LOG;

	static {
		LOG = LoggerFactory.getLogger("brieden.testbase");
	}

	private DatabaseService() {

	}

	public static DatabaseService getInstance() {
		return mInstance;
	}

	public void createDatabase() {

		File databaseFile = new File(Logic.getInstance().getCurrentActivity()
				.getExternalFilesDir(null)
				+ "/brieden_base_test_embedded.sqlite");

		// An existing file is never overwritten, so a copy made earlier stays in use even if the
		// asset changes.
		if (!databaseFile.exists()) {
			
			InputStream input = null;
			OutputStream output = null;

			LOG.info("Copy Database File");

			try {
				input = Logic.getInstance().getCurrentActivity().getAssets()
						.open("brieden_base_test_embedded.sqlite");
				output = new FileOutputStream(databaseFile);
				// The asset is streamed in 1024-byte chunks, so it is never held in memory whole.
				byte[] buffer = new byte[1024];
				int length;

				// A read of 0 or -1 ends the copy; a failed copy is printed and its partial file
				// deleted, so the next call copies again.
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				output.flush();
			} catch (IOException e) {
				e.printStackTrace();
				databaseFile.delete();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// Opened read-write; after a failed copy there is no file, and opening it fails.
		initializeDatabase(databaseFile);

	}

	/**
	 * Each call replaces mDatabase with a new read-write handle on the given file, and it can also
	 * be called directly with another file.
	 */
	public void initializeDatabase(File databaseFile) {

		mDatabase = SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);

	}

}
