/*
 * Answers the media store authority during tests. Any query returns the paths a test put in the
 * static pictures list, one per row in a single DATA column; call() turns its argument into a file
 * Uri under EXTRA_STREAM. Writes change nothing: insert returns null, and delete and update report
 * 0 rows.
 */
package com.telratia.groupbuying.Mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The phone's media store for the tests: lists the pictures a test puts in, and answers the file scan a camera intent asks for. */
public class MediaStoreStandIn extends ContentProvider {
	/**
	 * Static, so it is shared by every instance; install() empties it so pictures from one test do
	 * not carry into the next.
	 */
	static final List<String> pictures = new ArrayList<String>();

	static void install() {
		pictures.clear();
		// Registers this class for MediaStore.AUTHORITY, so resolver calls on media URIs reach it.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI, projection, selection and sort order are all ignored; the cursor always has
		// just the DATA column.
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String p : pictures) {
			c.addRow(new Object[] { p });
		}
		return c;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// arg is taken as a file path whatever the method name is.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
