/*
 * Loads one organisation by id from the local database on a background thread and caches it across
 * stop and start. onStartLoading hands back the cache, registers one local receiver for the
 * sync-success action, and reloads when a change was flagged or nothing is cached; onReset
 * unregisters the receiver and clears the cache.
 */
package com.bravozo.purchasesso.activities.document.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Organisation;

class OrganisationLoader extends AsyncTaskLoader<Organisation> {
    private static final IntentFilter mSyncStatusBroadcastFilter = new IntentFilter("com.bravozo.sync.status.success");

    private DbHandler mDb;
    private Organisation mData;
    private BroadcastReceiver mDbObserver;
    /**
     * Fixed for the loader's lifetime; a different organisation needs a new loader.
     */
    private String mOrganizationId;

    OrganisationLoader(@NonNull Context context, @NonNull String organizationId) {
        super(context);

        mDb = DbHandler.getInstance(context);
        mOrganizationId = organizationId;
    }

    @Override
    public Organisation loadInBackground() {
        // A null result (no such organisation) leaves the cache empty, so every later start loads
        // again.
        return mDb.getOrganisation(mOrganizationId);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            // Hands back the cached organisation before any reload so the observer has data at
            // once.
            deliverResult(mData);
        }
        // One receiver per loader until reset, avoiding duplicate registration on repeated starts.
        if (mDbObserver == null) {
            mDbObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Forces a load while started; while stopped it sets a flag that the next
                    // start reads.
                    onContentChanged();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, mSyncStatusBroadcastFilter);
        }
        // Reloads when a sync finished while stopped or nothing has been cached yet.
        if (takeContentChanged() || mData == null) forceLoad();
    }

    @Override
    public void deliverResult(Organisation data) {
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
