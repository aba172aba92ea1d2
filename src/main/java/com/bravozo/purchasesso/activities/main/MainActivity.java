/*
 * Hosts the main screen: it loads the organisation list through a loader and keeps a
 * per-organisation selection flag array in step with it. Changes to the selection or session are
 * announced through local broadcasts (ORGANIZATION_CHANGED_BROADCAST, CLEAR_UI_BROADCAST), while
 * getCurrentOrganisations hands out the selected subset. NavigationHandler owns the drawer,
 * fragment swapping and back navigation. The account manager drives login and session checks: a
 * re-login is requested when a sync fails with an invalid session or when session validation
 * fails, and a successful login clears the UI, refills the drawer header, starts location
 * reporting and initialises Middleware.
 */
package com.bravozo.purchasesso.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.accountmanager.User;
import com.bravozo.commons.datainterface.locationreporting.LocationReportingService;
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException;
import com.bravozo.purchasesso.BaseActivity;
import com.bravozo.purchasesso.PurchaseApplication;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.activities.main.supplier.SupplierActivity;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.middleware.Middleware;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class MainActivity extends BaseActivity
    implements LoaderManager.LoaderCallbacks<List<Organisation>>,
    BravozoAccountManager.LoginListener, BravozoAccountManager.SessionValidationListener {

  /**
   * Request code used when asking for location permission; onRequestPermissionsResult only acts on
   * results carrying this code.
   */
  private static final int LOCATION_PERMISSION_REQUEST = 1;
  public static final String ORGANIZATION_CHANGED_BROADCAST = "com.bravozo.purchasesso.broadcasts.organization";
  public static final String CLEAR_UI_BROADCAST = "com.bravozo.purchasesso.broadcasts.clearUi";

  private NavigationHandler mNavigationHandler;
  private CoordinatorLayout mContainerFrameLayout;
  private List<Organisation> mOrganizations;
  private ActionBar mActionBar;
  private BravozoAccountManager mAccountManager;
  private BroadcastReceiver mSyncBroadcastReceiver;

  /**
   * Shared by every instance; the static block below registers the one action the sync receiver
   * switches on.
   */
  private static final IntentFilter sSyncBroadcastFilter = new IntentFilter();

  static {
      sSyncBroadcastFilter.addAction("com.bravozo.sync.status.failed");
  }

  /**
   * Parallel to mOrganizations: index i flags whether organisation i is selected; null while no
   * organisations are loaded.
   */
  private boolean[] mSelectedOrganizations;

  private FirebaseAnalytics mFirebaseAnalytics;

  public MainActivity() {
    super(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    mAccountManager = BravozoAccountManager.Companion.get(this);

    // Prepare the loader.  Either re-connect with an existing one,
    // or start a new one.
    getSupportLoaderManager().initLoader(1, null, this);

    // The layout must be set before NavigationHandler is built, because its constructor looks up
    // the drawer and navigation views.
    setContentView(R.layout.navigation_drawer);
    mNavigationHandler = new NavigationHandler(this);
    mNavigationHandler.setInitialFragment();

    // When nobody is logged in, header filling and location reporting are skipped here; onLoggedIn
    // performs both once a login succeeds.
    if (mAccountManager.isUserLoggedIn()) {
      // Set Header User Name and E-Mail.
      // Only if User is still there and logged in.
      mNavigationHandler.fillHeader();
      startLocationServiceOrRequestPermission();
    }

    mContainerFrameLayout = findViewById(R.id.main_fragment_container);

    // Reacts to failed syncs reported over local broadcast; only an InvalidSessionException as the
    // failure cause leads to a re-login request, and other failures are ignored. It is registered
    // in onStart and unregistered in onStop, so it only fires between those two calls.
    mSyncBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
          case "com.bravozo.sync.status.failed":
            Exception exception = (Exception) intent.getSerializableExtra("com.bravozo.sync.failed.param.exception");
            if (exception instanceof InvalidSessionException) {
              mAccountManager.requestReLoginIfNecessary(MainActivity.this, MainActivity.this);
            }
            break;
        }
      }
    };

    FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    // The fetched values are activated before getBoolean reads them, so the encrypted-auth switch
    // takes the newly fetched value rather than the previously active one; the listener is scoped
    // to this activity.
    firebaseRemoteConfig.fetch().
        addOnSuccessListener(this, (Void aVoid) -> {
          firebaseRemoteConfig.activateFetched();
          mAccountManager.enableEncryptedAuth(firebaseRemoteConfig.getBoolean(BravozoAccountManager.ENCRYPTED_AUTH_REMOTE_SETTING));
          });
  }

  @Override
  protected void onStart() {
    super.onStart();
    LocalBroadcastManager.getInstance(this).registerReceiver(mSyncBroadcastReceiver, sSyncBroadcastFilter);
    // The final callback clears the UI through CLEAR_UI_BROADCAST and returns Unit.INSTANCE
    // because the account manager expects a Kotlin function returning Unit.
    mAccountManager.onActivityStart(this, this, null, this, this, () -> {
      clearUiData();
      return Unit.INSTANCE;
    });
  }

  @Override
  protected void onStop() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncBroadcastReceiver);

    super.onStop();
  }

  @Override
  public void onBackPressed() {
    if (!mNavigationHandler.handleBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    new MainMenuBuilder(menu).build();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // While a sync runs only a snackbar appears. Otherwise the branch depends on list size: none
    // shows the no-data snackbar with a sync action, one shows a toast, and two or more open the
    // selection dialog.
    if (id == R.id.action_change_organisation) {
      // Organizations must be fetched.
      if (mAccountManager.getSyncManager().isSyncRunning()) {
        Snackbar.make(mContainerFrameLayout, R.string.snackbar_sync_blocked, Snackbar.LENGTH_SHORT).show();
      } else {
        if (mOrganizations == null || mOrganizations.isEmpty()) {
          displayNoDataSnackbar();
        } else if (mOrganizations.size() == 1) {
          Toast.makeText(this, R.string.toast_only_one_organization, Toast.LENGTH_SHORT).show();
        } else if (mOrganizations != null && mOrganizations.size() > 1) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(R.string.dialog_change_organisation_title);
          CharSequence[] items = new CharSequence[mOrganizations.size()];
          for (int i = 0; i < mOrganizations.size(); ++i) {
            items[i] = mOrganizations.get(i).getNonNullName();
          }
          // The dialog edits a copy, so cancelling leaves mSelectedOrganizations untouched; the
          // copy replaces it only on the positive button. Both arrays have one slot per
          // organisation because onLoadFinished sizes the selection from the same list.
          final boolean[] tempSelection = new boolean[items.length];
          if (mSelectedOrganizations != null) {
            System.arraycopy(mSelectedOrganizations, 0, tempSelection, 0, mSelectedOrganizations.length);
          }
          builder.setMultiChoiceItems(
              items, tempSelection, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                  tempSelection[which] = isChecked;
                  // Disables the positive button whenever a click leaves every box unchecked.
                  // Example with {true, false, true}: unchecking index 0 still leaves index 2 set,
                  // so the button stays enabled; unchecking index 2 as well makes all flags false
                  // and disables it.
                  boolean allUnchecked = true;
                  for (boolean selected: tempSelection) {
                    if (selected) {
                      allUnchecked = false;
                      break;
                    }
                  }
                  ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!allUnchecked);
                }
              }
          );
          builder.setNegativeButton(R.string.dialog_change_organisation_button_negative,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
          builder.setPositiveButton(R.string.dialog_change_organisation_button_positive,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Adopts the edited array as the new selection and broadcasts the change so
                  // listeners can reload.
                  mSelectedOrganizations = tempSelection;
                  changeOrganizations();
                }
              });

          AlertDialog dialog = builder.create();
          dialog.show();
        }
      }

      // The menu event counts as handled in every branch, including the blocked and no-data cases.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == LOCATION_PERMISSION_REQUEST) {
      // LocationReportingService decides from the result arrays whether the permission was
      // granted, and the service starts only then; the call to super still runs for every request
      // code.
      boolean result = LocationReportingService.Companion.onRequestPermissionsResult(permissions, grantResults);
      if (result) {
        startLocationService();
      }
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public Loader<List<Organisation>> onCreateLoader(int id, Bundle args) {
    return new OrganisationsDataLoader(this);
  }

  @Override
  public void onLoadFinished(Loader<List<Organisation>> loader, List<Organisation> data) {
    // An empty or null list clears the selection and, for an active user, starts a sync to fetch
    // data. Otherwise every organisation starts selected, discarding any earlier choice. In both
    // cases the change broadcast goes out so listeners refresh.
    mOrganizations = data;

    if (mOrganizations == null || mOrganizations.isEmpty()) {
      mSelectedOrganizations = null;
      if (mAccountManager.isUserActive()) {
        mAccountManager.getSyncManager().startSync();
      }
    } else {
      // all selected by default
      mSelectedOrganizations = new boolean[mOrganizations.size()];
      Arrays.fill(mSelectedOrganizations, true);
    }

    changeOrganizations();
  }

  @Override
  public void onLoaderReset(Loader<List<Organisation>> loader) {
    // The two parallel fields are dropped together so they never disagree in length, and the UI is
    // told to clear.
    mOrganizations = null;
    mSelectedOrganizations = null;
    clearUiData();
  }

  @Override
  public void onSessionValidated(boolean isValid) {
    if (!isValid) {
      mAccountManager.requestReLoginIfNecessary(this, this);
    }
  }

  @Override
  public void onLoggedIn(@NonNull String token) {
    // The UI is cleared first so data shown before this login is removed; Middleware is then
    // initialised with the new token, the user's default organisation and the application's shared
    // Gson.
    clearUiData();
    mNavigationHandler.fillHeader();
    startLocationServiceOrRequestPermission();

    Middleware.getInstance().init(this,
        mAccountManager.getToken(),
        mAccountManager.getUser().getDefaultOrganizationId(),
        ((PurchaseApplication) getApplication()).getGson());
  }

  @Override
  public void onCancelled() {
    // Cancelling the login closes the activity.
    finish();
  }

  private void changeOrganizations() {
    // send broadcast for reloading adapter due changed organization.
    Intent intent = new Intent(ORGANIZATION_CHANGED_BROADCAST);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  @NonNull
  public List<Organisation> getCurrentOrganisations() {
    // Builds a new list of the organisations whose flag is set, in list order, and returns it
    // empty when nothing is loaded. Example: flags {true, false, true} give organisations 0 and 2.
    // This relies on both arrays having equal length, which onLoadFinished and onLoaderReset
    // maintain.
    List<Organisation> selected = new ArrayList<>();
    if (mSelectedOrganizations != null) {
      for (int i = 0; i < mSelectedOrganizations.length; ++i) {
        if (mSelectedOrganizations[i]) {
          selected.add(mOrganizations.get(i));
        }
      }
    }

    return selected;
  }

  /**
   * The given toolbar becomes the support action bar and gets the drawer toggle, and mActionBar
   * caches the resulting bar.
   */
  public void setUpToolbar(@NonNull Toolbar toolbar) {
    setSupportActionBar(toolbar);

    mNavigationHandler.setUpToolbar(toolbar);
    mActionBar = getSupportActionBar();
  }

  public void goToSupplier(String organisationId, String cardCode) {
    Intent gotoSupplier = SupplierActivity.createIntent(this, organisationId, cardCode);
    startActivity(gotoSupplier);
  }

  /**
   * Stays until dismissed; its action calls startSyncNow, whereas an empty load in onLoadFinished
   * calls startSync.
   */
  public void displayNoDataSnackbar() {
    Snackbar.make(mContainerFrameLayout, R.string.snackbar_no_data, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.snackbar_no_data_action, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mAccountManager.getSyncManager().startSyncNow();
          }
        })
        .show();
  }

  private void clearUiData() {
    Intent intent = new Intent(CLEAR_UI_BROADCAST);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * Either starts reporting at once or asks for permission with LOCATION_PERMISSION_REQUEST, in
   * which case onRequestPermissionsResult starts it once the permission is granted.
   */
  private void startLocationServiceOrRequestPermission() {
    boolean hasPermissions = LocationReportingService.Companion.checkPermissions(this);
    if (hasPermissions) {
      startLocationService();
    } else {
      LocationReportingService.Companion.requestLocationPermission(this, LOCATION_PERMISSION_REQUEST);
    }
  }

  private void startLocationService() {
    // Reporting needs the user's token and default organisation, so nothing starts while no user
    // is known.
    User user = mAccountManager.getUser();
    if (user != null) {
      LocationReportingService.Companion.start(this, user.getToken(), user.getDefaultOrganizationId());
    }
  }
}
