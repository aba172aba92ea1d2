package com.bravozo.purchasesso.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Organisation;

import java.util.List;

class OrganisationsDataLoader extends AsyncTaskLoader<List<Organisation>> {

    private static final IntentFilter mSyncStatusBroadcastFilter = new IntentFilter("com.bravozo.sync.status.success");
    private DbHandler mDb;
    private List<Organisation> mData;
    private BroadcastReceiver mDbObserver;

    OrganisationsDataLoader(@NonNull Context context) {
        super(context);
        mDb = DbHandler.getInstance(context);
    }

    @Override
    public List<Organisation> loadInBackground() {
        return mDb.getSavedOrganisations();
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        if (mData != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(mData);
        }

        if (mDbObserver == null) {
            mDbObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onContentChanged();
                }
            };

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, mSyncStatusBroadcastFilter);
        }

        if (takeContentChanged() || mData == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current data is
            // null), we force a new load.
            forceLoad();
        }
    }

    /**
     * Sends the result of the load to the registered listener.
     *
     * @param data The result of the load
     */
    @Override
    public void deliverResult(List<Organisation> data) {
        mData = data;
        super.deliverResult(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Stop monitoring the DB
        if (mDbObserver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDbObserver);
            mDbObserver = null;
        }

        // At this point we can release the resources associated with 'mData'.
        mData = null;
    }
}
