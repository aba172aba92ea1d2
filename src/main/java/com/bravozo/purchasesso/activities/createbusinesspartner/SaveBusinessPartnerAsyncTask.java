/*
 * Submits one new business partner to the middleware off the main thread and reports a Result to a
 * weakly held listener on the main thread. The constructor stores the task in a static field and
 * onPostExecute clears it. A screen created after the task started can find the running task
 * through getActiveInstance and make itself the listener with updateListenerReference. All access
 * to the static field locks the class object, which static synchronized methods lock too.
 */
package com.bravozo.purchasesso.activities.createbusinesspartner;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.BusinessPartner;
import com.bravozo.purchasesso.middleware.Middleware;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;

class SaveBusinessPartnerAsyncTask extends AsyncTask<BusinessPartner, Void, SaveBusinessPartnerAsyncTask.Result> {
    /**
     * Holds the most recently constructed task; constructing another one overwrites it.
     */
    private static SaveBusinessPartnerAsyncTask sActiveInstance;

    private Middleware mMiddleware;
    private DbHandler mDb;
    /**
     * Weak so the task does not keep a destroyed listener alive; if it has been collected the
     * callback is skipped.
     */
    private WeakReference<ResultListener> mListener;

    SaveBusinessPartnerAsyncTask(@NonNull Context context, @Nullable ResultListener listener) {
        mMiddleware = Middleware.getInstance();
        mDb = DbHandler.getInstance(context);
        mListener = new WeakReference<>(listener);

        synchronized (SaveBusinessPartnerAsyncTask.class) {
            sActiveInstance = this;
        }
    }

    @Override
    protected Result doInBackground(BusinessPartner... partners) {
        // Needs at least one argument; any partners after the first are ignored.
        BusinessPartner partner = partners[0];
        Result result;
        try {
            String newCardCode = mMiddleware.submitNewBusinessPartner(partner);
            // Success depends only on the returned card code being non-empty, for example "" gives
            // success false, code "" and no exception.
            result = new Result(!newCardCode.isEmpty(), newCardCode, null);
        } catch (MiddlewareException | IOException e) {
            // Either failure type yields success false, a null code and the caught exception for
            // the listener to inspect.
            result = new Result(false, null, e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mListener != null) {
            ResultListener l = mListener.get();
            // No callback when no listener was given or it has been collected.
            if (l != null) l.onBusinessPartnerSavingFinished(result);
        }
        synchronized (SaveBusinessPartnerAsyncTask.class) {
            // Cleared after the callback so getActiveInstance returns null once the result has
            // been handed out.
            sActiveInstance = null;
        }
    }

    /**
     * @return currently executing instance of SaveBusinessPartnerAsyncTask,
     * or null if there is no active instances
     */
    @Nullable
    @Contract(pure = true)
    static synchronized SaveBusinessPartnerAsyncTask getActiveInstance() {
        return sActiveInstance;
    }

    /**
     * Update static reference to the currently active AsyncTask, if any, with a new WeakReference of listener.
     */
    static synchronized void updateListenerReference(@Nullable ResultListener listener) {
        if (sActiveInstance != null) {
            // Only the pending callback is affected; passing null wraps null, so the result is
            // then dropped.
            sActiveInstance.mListener = new WeakReference<>(listener);
        }
    }

    /**
     * exception is set only when submission threw; partnerCardCode is null in that case.
     */
    static class Result {
        final boolean success;
        final String partnerCardCode;
        final Exception exception;

        private Result(boolean success, @Nullable String partnerCardCode, @Nullable Exception exception) {
            this.success = success;
            this.partnerCardCode = partnerCardCode;
            this.exception = exception;
        }
    }

    interface ResultListener {
        void onBusinessPartnerSavingFinished(@NonNull SaveBusinessPartnerAsyncTask.Result result);
    }
}
