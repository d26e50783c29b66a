/*
 * Base ContentProvider that runs subclass insert, update and delete logic inside a SQLite
 * transaction and sends change notifications only afterwards. Subclasses record touched URIs with
 * addPendingUri, and notifyPendingChanges drains them once the transaction ends. applyBatch runs
 * all operations in one transaction and marks the thread as in a batch, so the per-call methods
 * skip their own transaction and notification. onCreate must run first, since it creates dbHelper
 * and pendingUris.
 */
package com.mivorio.dev19570.app187764;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {

	/**
	 * Per thread, so a call from another thread during a batch still opens its own transaction.
	 */
	private final ThreadLocal<Boolean> batchFlag = new ThreadLocal<Boolean>();

	SQLiteOpenHelper dbHelper;

	/**
	 * Reassigned by every entry point and shared by all threads; subclasses use it inside the
	 * *Internal methods.
	 */
	protected SQLiteDatabase database;

	/**
	 * Guarded by its own monitor; filled by addPendingUri and emptied by notifyPendingChanges.
	 */
	private Set<Uri> pendingUris;

	public abstract int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	public abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs);

	public abstract SQLiteOpenHelper createDbHelper(Context context);

	public abstract Uri insertInternal(Uri uri, ContentValues values);

	private boolean isInBatch() {
		return batchFlag.get() != null && batchFlag.get().booleanValue();
	}

	protected final void addPendingUri(Uri uri) {
		synchronized (pendingUris) {
			pendingUris.add(uri);
		}
	}

	private void notifyPendingChanges() {
		Set<Uri> uris = null;
		synchronized (pendingUris) {
			// Copied and cleared under the lock, then notified outside it, so addPendingUri is not
			// blocked during notifyChange; URIs added meanwhile wait for the next drain.
			uris = new HashSet<Uri>(pendingUris);
			pendingUris.clear();
		}
		ContentResolver resolver = getContext().getContentResolver();
		for (Uri touched : uris) {
			resolver.notifyChange(touched, null, false);
		}
	}

	/**
	 * Maximum number of operations allowed between two yield points of a batch.
	 */
	private static final int YIELD_ALLOWED_OPERATION_THRESHOLD = 500;

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			batchFlag.set(true);
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];

			int oldNumOperations = 0;
			int numYieldPoints = 0;

			for (int i = 0; i < numOperations; i++) {
				// Counts operations since the last yield point. Example: 500 operations with no
				// yield flag fail at index 499, with the yield count so far as the exception's
				// number.
				if (++oldNumOperations >= YIELD_ALLOWED_OPERATION_THRESHOLD) {
					throw new OperationApplicationException("Too many content provider operations between yield points. "
							+ "The maximum number of operations per yield point is " + YIELD_ALLOWED_OPERATION_THRESHOLD, numYieldPoints);
				}
				final ContentProviderOperation operation = operations.get(i);
				operation.getUri();
				// The first operation's yield flag is ignored. A yield commits the work so far if
				// another thread is waiting, then pauses up to 4000 ms before resuming.
				if (i > 0 && operation.isYieldAllowed()) {
					oldNumOperations = 0;
					if (database.yieldIfContendedSafely(4000)) {
						numYieldPoints++;
					}
				}
				// The results array is passed so an operation can refer back to earlier results.
				results[i] = operation.apply(this, results, i);
			}
			database.setTransactionSuccessful();
			return results;
		} finally {
			batchFlag.set(false);
			database.endTransaction();
			notifyPendingChanges();
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Returns values.length whatever insertInternal returns, and yields after each row if
		// contended.
		int numValues = values.length;
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (int i = 0; i < numValues; i++) {
				insertInternal(uri, values[i]);
				database.yieldIfContendedSafely();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		notifyPendingChanges();
		return numValues;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Outside a batch each call gets its own transaction and notification; inside one,
		// applyBatch's transaction and finally block cover both.
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				count = deleteInternal(uri, selection, selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();

		} else {
			count = deleteInternal(uri, selection, selectionArgs);
		}
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				result = insertInternal(uri, values);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			result = insertInternal(uri, values);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		dbHelper = createDbHelper(getContext());
		pendingUris = new HashSet<Uri>();
		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				count = updateInternal(uri, values, selection, selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			count = updateInternal(uri, values, selection, selectionArgs);
		}
		return count;
	}
}
