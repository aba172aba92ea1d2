/*
 * Loads the saved organisations from the local database on a background thread and caches the list
 * across stop and start of the loader. onStartLoading hands back the cached list, registers one
 * local broadcast receiver for the sync-success action, and reloads when a change was flagged or
 * nothing is cached. onReset unregisters that receiver and drops the cache, so the next start does
 * a fresh load.
 */
package com.bravozo.purchasesso.activities.createbusinesspartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Organisation;

import java.util.List;

class OrganisationsLoader extends AsyncTaskLoader<List<Organisation>> {
    /**
     * Matches only the sync-success action, so other local broadcasts never trigger a reload.
     */
    private static final IntentFilter mSyncStatusBroadcastFilter = new IntentFilter("com.bravozo.sync.status.success");

    private DbHandler mDb;
    private List<Organisation> mData;
    private BroadcastReceiver mDbObserver;

    OrganisationsLoader(@NonNull Context context) {
        super(context);
        mDb = DbHandler.getInstance(context);
    }

    @Nullable
    @Override
    public List<Organisation> loadInBackground() {
        // Runs on the loader's worker thread; the returned list reaches the UI through
        // deliverResult below.
        return mDb.getSavedOrganisations();
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            // Hands back the cached list at once so a restarted observer has data before any
            // reload finishes.
            deliverResult(mData);
        }
        // The null check keeps one receiver per loader until reset; repeated starts would
        // otherwise register duplicates.
        if (mDbObserver == null) {
            mDbObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // While started this forces a load; while stopped it only sets a flag that the
                    // next onStartLoading reads via takeContentChanged.
                    onContentChanged();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, mSyncStatusBroadcastFilter);
        }
        // A null result leaves mData null, so every start reloads until a non-null list arrives.
        if (takeContentChanged() || mData == null) forceLoad();
    }

    @Override
    public void deliverResult(@Nullable List<Organisation> data) {
        // Every delivered result is cached, null included.
        mData = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        // Ensure loader has been stopped.
        onStopLoading();

        // Stop monitoring for changes in the DB.
        if (mDbObserver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDbObserver);
            // Cleared so a start after reset registers a fresh receiver.
            mDbObserver = null;
        }

        mData = null;
    }
}
