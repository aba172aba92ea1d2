/*
 * Saves an edited purchase document and its lines on a background thread, then optionally submits
 * it through the middleware. doInBackground first replaces the document's stored lines and saves
 * the document inside one DbHandler transaction. Only when that succeeded and submit was requested
 * does it send the document, store the returned copy as a non-draft, and trim the original
 * imported document. It always sends DOCUMENT_MODIFIED_BROADCAST locally, and onPostExecute hands
 * a Result to the optional listener on the main thread.
 */
package com.bravozo.purchasesso.activities.document.edit;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException;
import com.bravozo.purchasesso.App;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.DocumentLine;
import com.bravozo.purchasesso.middleware.Middleware;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore;
import com.bravozo.purchasesso.utils.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SaveDocumentAsyncTask extends AsyncTask<SaveParams, Void, SaveDocumentAsyncTask.Result> {
    /**
     * Action of the local broadcast sent after every run, whether saving or submitting succeeded
     * or not.
     */
    public static final String DOCUMENT_MODIFIED_BROADCAST = "com.bravozo.purchasesso.saving.document.modified";
    private static final String LOG_TAG = "SaveDocumentAsyncTask";

    private final Middleware middleware;
    private final PurchaseDocumentsStore purchaseDocumentsStore;
    private final LocalBroadcastManager mBroadcastManager;
    private final DbHandler mDb;
    private final SavingListener mListener;

    /**
     * The application context is cast to App to reach the middleware and the document store, so it
     * must be an App instance.
     */
    SaveDocumentAsyncTask(@NonNull Context context, @Nullable SavingListener listener) {
        App app = ((App) context.getApplicationContext());
        middleware = app.getMiddleware();
        purchaseDocumentsStore = app.getPurchaseDocumentsStore();

        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mDb = DbHandler.getInstance(context);
        mListener = listener;
    }

    @Override
    protected Result doInBackground(SaveParams... params) {
        // Only the first SaveParams is read; any further params are ignored.
        PurchaseDocument document = params[0].getDocument();
        PurchaseDocument originalDocument = params[0].getOriginalDocument();
        List<DocumentLine> lines = params[0].getLines();
        List<Integer> linesToRemove = params[0].getLinesToRemove();
        boolean submit = params[0].getSubmit();

        // ensure data consistency
        boolean lookedUp = document.getRelevantRemoteId() != null;
        // A document with no relevant remote id is forced back to draft before it is stored.
        if (!lookedUp) {
            document.setDraft(true);
        }

        List<DocumentLine> lastLines = null;
        // An id above zero marks a document that is already stored, whose old lines must be
        // replaced; a new document has none to delete.
        if (document.getId() > 0) {
            lastLines = mDb.getLines(document.getId());
        }

        boolean saved = false;
        // Line deletes, the document save and line inserts run in one transaction; a SQLite or
        // greenDAO failure skips setTransactionSuccessful, so saved stays false and submitting is
        // skipped.
        mDb.beginTransaction();
        try {
            if (lastLines != null) {
                // All deleted items are not in the 'lines' list.
                for (DocumentLine l : lastLines) l.delete();
            }

            purchaseDocumentsStore.save(document);
            // Lines are stamped with the id read after the document is saved, so a document saved
            // for the first time passes its new id to them.
            for (DocumentLine l : lines) l.setDocumentId(document.getId());
            document.setItems(new ArrayList<>(lines));

            mDb.insertDocumentLines(lines);
            mDb.clearCache();
            mDb.setTransactionSuccessful();

            saved = true;
        } catch (SQLiteException|DaoException e){
            ExtensionsKt.logError(getClass(), e);
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

        MiddlewareException middlewareException = null;
        PurchaseDocument submittedDoc = null;
        if (saved && submit) {
            try {
                // These IsDeleted lines are added only to the in-memory items sent to the server,
                // never inserted locally.
                if (linesToRemove != null && !linesToRemove.isEmpty()) {
                    // create and add lines with simply ID to mark them with IsDeleted = true
                    for (Integer id : linesToRemove) {
                        DocumentLine delLine = new DocumentLine(id, true);
                        document.getItems().add(delLine);
                    }
                }

                // only send request to submit document data (new or existing doc) to server
                submittedDoc = document.submit(middleware);

                // The locally stored lines are replaced by the items of the document returned from
                // submit, stamped with that document's id.
                for (DocumentLine l: lines) l.delete();

                // Mark as not a draft, then save to db.
                submittedDoc.setDraft(false);
                purchaseDocumentsStore.save(submittedDoc);

                for (DocumentLine l : submittedDoc.getItems()) l.setDocumentId(submittedDoc.getId());
                mDb.insertDocumentLines(submittedDoc.getItems());

                // Passing the submitted lines to reduceLines drops them from the original, and the
                // reduced original is saved.
                if (originalDocument != null) {
                    // In the case of importing document, original has to be modified:
                    // lines which were previously imported now have to be removed.
                    originalDocument = originalDocument.reduceLines(mDb, lines);
                    purchaseDocumentsStore.save(originalDocument);
                }
            } catch (MiddlewareException e){
                // On a middleware failure the local document is kept and re-saved as a draft;
                // success becomes false and the exception travels in the Result even though the
                // local save committed.
                middlewareException = e;
                ExtensionsKt.logError(getClass(), e);
                Log.e(LOG_TAG, "Failed submitting document for ");
                e.printStackTrace();
                if (!lookedUp) document.setDraft(true);
                document.setDraft(true);
                purchaseDocumentsStore.save(document);
                saved = false;
            }
        }

        Intent i = new Intent(DOCUMENT_MODIFIED_BROADCAST);
        mBroadcastManager.sendBroadcast(i);

        // The submitted copy is returned when submitting succeeded, otherwise the locally saved
        // document.
        return new Result(saved, (submittedDoc == null) ? document : submittedDoc, middlewareException);
    }

    @Override
    protected void onPostExecute(Result result) {
        // Runs on the main thread; with no listener the result is dropped.
        if (mListener != null) mListener.onDocumentSaved(result);
        super.onPostExecute(result);
    }

    /**
     * Package-private fields let the listener code in this package read the outcome; exception is
     * set only for a failed submit.
     */
    public static class Result {
        final boolean success;
        final PurchaseDocument document;
        final Exception exception;

        private Result(boolean success, @NonNull PurchaseDocument document, @Nullable Exception exception) {
            this.success = success;
            this.document = document;
            this.exception = exception;
        }
    }

    public interface SavingListener {
        void onDocumentSaved(@NonNull SaveDocumentAsyncTask.Result result);
    }
}
