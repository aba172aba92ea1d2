/*
 * Collects a new business partner's details, one contact and one address in a scrolling form, with
 * an optional location pinned on an embedded map, and hands them to SaveBusinessPartnerAsyncTask.
 * A loader fills the organisation spinner and keeps the loaded list, so spinner positions map back
 * to organisation ids. Save runs the Saripaar validator; onValidationSucceeded builds the
 * BusinessPartner, shows a blocking progress dialog and starts the save, whose result comes back
 * in onBusinessPartnerSavingFinished. Map taps and the address search share one marker, whose
 * position becomes the partner's coordinates. Lifecycle methods forward to the MapView and connect
 * the location client between start and stop.
 */
package com.bravozo.purchasesso.activities.createbusinesspartner;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.utils.ContextExtensionsKt;
import com.bravozo.purchasesso.BaseActivity;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.db.schema.BusinessPartner;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.utils.Miscellaneous;
import com.bravozo.ui.SelectCountryView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.io.IOException;
import java.util.List;

/**
 * Implements the callbacks of the validator, the save task, the location client, the map and the
 * account manager itself, so each asynchronous result in this form lands on the activity instance.
 */
public class CreateBusinessPartnerActivity extends BaseActivity implements Validator.ValidationListener,
        View.OnClickListener, SaveBusinessPartnerAsyncTask.ResultListener, GoogleApiClient.ConnectionCallbacks,
        OnMapReadyCallback, LocationListener, GoogleMap.OnMapClickListener, BravozoAccountManager.LoginListener, BravozoAccountManager.SessionValidationListener {

    /**
     * Loader id for the organisation list; it only has to be unique within this activity's
     * LoaderManager, so sharing the value 1 with the permission request code causes no clash.
     */
    private static final int ORGANIZATION_LOADER = 1;
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * Desired location update interval of 30 s; the fastest interval is set separately to 10 s in
     * onCreate.
     */
    private static final long LOCATION_REQUEST_INTERVAL_MILLISECONDS = 30000;
    private static final int MAP_ANIMATION_DURATION_MILLISECONDS = 1100;
    /**
     * Zoom level used both for the user's own position and for a found address.
     */
    private static final float MY_LOCATION_DEFAULT_ZOOM = 13;

    /**
     * Created per save in onValidationSucceeded; dismissed when the save finishes or the activity
     * is destroyed.
     */
    private ProgressDialog mProgressDialog;

    private NestedScrollView mScrollContainer;
    private Validator mValidator;
    private AppCompatSpinner mOrganizationSpinner;
    private SelectCountryView selectCountryView;
    private AppCompatSpinner mPartnerTypeSpinner;
    private @NotEmpty(messageResId = R.string.business_partner_edit_label_validation) TextInputLayout mPartnerNameTextLayout;
    private TextInputEditText mPartnerNameView;
    private @NotEmpty(messageResId = R.string.business_partner_edit_label_validation) TextInputLayout mPartnerCodeTextLayout;
    private TextInputEditText mPartnerCodeView;
    private TextInputEditText mPartnerPhoneView;
    private TextInputEditText mPartnerEmailView;
    private TextInputEditText mPartnerWebsiteView;
    private TextInputEditText mPartnerNotesView;
    private TextInputEditText mContactFirstNameView;
    private TextInputEditText mContactLastNameView;
    private TextInputEditText mContactWorkPhoneView;
    private TextInputEditText mContactMobilePhoneView;
    private TextInputEditText mContactEmailView;
    private TextInputEditText mContactPositionView;
    private TextInputEditText mAddressNameView;
    private TextInputEditText mAddressCityView;
    private TextInputEditText mAddressStreetNameView;
    private TextInputEditText mAddressStreetNumberView;
    private TextInputEditText mAddressZipcodeView;
    private TextInputEditText mAddressCountyView;

    /**
     * Values stored for the partner type, indexed by the type spinner's position rather than by
     * its displayed label.
     */
    private String[] mPartnerTypes;

    private GoogleApiClient mGoogleApiClient;
    private NestedScrollMapView mMapView;
    private GoogleMap mMap;
    private LocationRequest mLocationRequest;
    /**
     * Single pin for the partner's location; null until a map tap or a found address creates it,
     * and its position is saved as latitude and longitude.
     */
    private Marker mMarker;

    /**
     * Organisations in the same order as the spinner entries, so a spinner position indexes this
     * list directly; null until the loader finishes.
     */
    private List<Organisation> mOrganizations;
    private ArrayAdapter<CharSequence> mOrganizationSpinnerAdapter;
    private LoaderManager.LoaderCallbacks<List<Organisation>> mOrganisationLoaderCallback;
    private Geocoder mGeocoder;

    private FirebaseAnalytics mFirebaseAnalytics;
    private BravozoAccountManager mAccountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.business_partner_edit);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mAccountManager = BravozoAccountManager.Companion.get(this);
        setContentView(R.layout.activity_create_business_partner);
        mOrganisationLoaderCallback = new LoaderManager.LoaderCallbacks<List<Organisation>>() {
            @NonNull
            @Override
            public Loader<List<Organisation>> onCreateLoader(int id, @Nullable Bundle args) {
                return new OrganisationsLoader(CreateBusinessPartnerActivity.this);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<List<Organisation>> loader, @Nullable List<Organisation> data) {
                // Keeps the list and rebuilds the adapter in the same order, so positions stay
                // aligned with mOrganizations.
                mOrganizations = data;
                mOrganizationSpinnerAdapter = new ArrayAdapter<>(CreateBusinessPartnerActivity.this, android.R.layout.simple_spinner_dropdown_item);
                for (Organisation organization : mOrganizations) {
                    mOrganizationSpinnerAdapter.add(organization.getNonNullName());
                }
                mOrganizationSpinner.setAdapter(mOrganizationSpinnerAdapter);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<List<Organisation>> loader) {

            }
        };
        getSupportLoaderManager().initLoader(ORGANIZATION_LOADER, null, mOrganisationLoaderCallback);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mScrollContainer = (NestedScrollView) findViewById(R.id.nscroll_container);

        mOrganizationSpinner = (AppCompatSpinner) findViewById(R.id.spn_organization);
        mOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passes the chosen organisation's id to the country picker each time the
                // selection changes.
                Organisation organisation = mOrganizations.get(position);
                selectCountryView.setOrganisationId(organisation.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mPartnerTypeSpinner = (AppCompatSpinner) findViewById(R.id.spn_partner_type);

        // Only one type is offered; its position 0 selects the first entry of mPartnerTypes when
        // the partner is built.
        String[] supportedPartnerTypesArray = { getString(R.string.business_partner_edit_partner_type_supplier) };
        ArrayAdapter<String> supportedPartnerTypesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, supportedPartnerTypesArray);
        mPartnerTypeSpinner.setAdapter(supportedPartnerTypesAdapter);

        selectCountryView = (SelectCountryView) findViewById(R.id.etxt_address_country);

        // Focusing a field clears a validation error left on its layout by onValidationFailed.
        View.OnFocusChangeListener clearErrorOnFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearError(v);
                }
            }
        };

        mPartnerNameView = (TextInputEditText) findViewById(R.id.etxt_partner_name);
        mPartnerNameView.setOnFocusChangeListener(clearErrorOnFocusListener);

        mPartnerCodeView = (TextInputEditText) findViewById(R.id.etxt_partner_code);
        mPartnerCodeView.setOnFocusChangeListener(clearErrorOnFocusListener);

        mPartnerPhoneView = (TextInputEditText) findViewById(R.id.etxt_partner_phone);
        mPartnerEmailView = (TextInputEditText) findViewById(R.id.etxt_partner_email);
        mPartnerWebsiteView = (TextInputEditText) findViewById(R.id.etxt_partner_website);
        mPartnerNotesView = (TextInputEditText) findViewById(R.id.etxt_partner_notes);
        mContactFirstNameView = (TextInputEditText) findViewById(R.id.etxt_contact_name_first);
        mContactLastNameView = (TextInputEditText) findViewById(R.id.etxt_contact_name_last);
        mContactWorkPhoneView = (TextInputEditText) findViewById(R.id.etxt_contact_phone);
        mContactMobilePhoneView = (TextInputEditText) findViewById(R.id.etxt_contact_mobile);
        mContactEmailView = (TextInputEditText) findViewById(R.id.etxt_contact_email);
        mContactPositionView = (TextInputEditText) findViewById(R.id.etxt_contact_position);
        mAddressNameView = (TextInputEditText) findViewById(R.id.etxt_address_name);
        mAddressStreetNameView = (TextInputEditText) findViewById(R.id.etxt_address_street_name);
        mAddressStreetNumberView = (TextInputEditText) findViewById(R.id.etxt_address_street_number);
        mAddressZipcodeView = (TextInputEditText) findViewById(R.id.etxt_address_zipcode);
        mAddressCityView = (TextInputEditText) findViewById(R.id.etxt_address_city);
        mAddressCountyView = (TextInputEditText) findViewById(R.id.etxt_address_county);
        
        mPartnerNameTextLayout = (TextInputLayout) findViewById(R.id.txtl_partner_name);
        mPartnerCodeTextLayout = (TextInputLayout) findViewById(R.id.txtl_partner_code);

        // The map sits inside the scroll view and is given that container; MapView needs onCreate
        // with the saved state before getMapAsync, which later calls onMapReady.
        mMapView = (NestedScrollMapView) findViewById(R.id.map_bp_location);
        mMapView.setScrollContainer(mScrollContainer);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        // Low-power request, normally every 30 s and never faster than every 10 s; it is started
        // in onConnected or onResume and stopped in onPause.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(LOCATION_REQUEST_INTERVAL_MILLISECONDS);
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        Button btnFindAddress = (Button) findViewById(R.id.btn_find_address_on_map);
        btnFindAddress.setOnClickListener(this);

        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        // BURST mode runs every rule and reports all failures together, so onValidationFailed can
        // mark every empty required field at once.
        mValidator.setValidationMode(Validator.Mode.BURST);
        // Saripaar has no built-in way to read a TextInputLayout; this adapter returns the text of
        // its inner EditText for the annotated layouts.
        mValidator.registerAdapter(TextInputLayout.class, new ViewDataAdapter<TextInputLayout, String>() {
            @Override
            public String getData(TextInputLayout view) {
                return view.getEditText().getText().toString();
            }
        });

        // Only the location API is added; the connection is started in onStart and completes
        // asynchronously in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        mPartnerTypes = getResources().getStringArray(R.array.business_partner_types);
        mGeocoder = new Geocoder(this);
        SaveBusinessPartnerAsyncTask.updateListenerReference(this); // a save still running (e.g. across a rotation) reports here
    }

    @Override
    protected void onStart() {
        super.onStart();

        // connect() returns before the connection exists, so on the first start location updates
        // are requested in onConnected rather than in onResume.
        mGoogleApiClient.connect();
        mMapView.onStart();

        // Hands this activity to the account manager on every start; it reports back through the
        // session and login callbacks below.
        mAccountManager.onActivityStart(CreateBusinessPartnerActivity.this, this, null, CreateBusinessPartnerActivity.this, this, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
        // On the first resume the client is usually still connecting, so this is skipped and
        // onConnected makes the request instead.
        if (mGoogleApiClient.isConnected() && Miscellaneous.checkLocationPermission(this)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // MapView state is saved before the superclass call, following the MapView lifecycle
        // contract.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        // Updates can only be removed through a connected client; onStop then disconnects it.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // A save still running at destroy leaves its dialog showing; dismissing it here keeps the
        // dialog window from leaking.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty grantResults, as when the request is interrupted, leaves allGranted true;
            // zooming is still harmless because getLastKnownLocation checks the permission again
            // and returns null.
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }

            if (allGranted && mMap != null) {
                zoomMapOnMyLocation(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSessionValidated(boolean isValid) {
        // Only an invalid session triggers a re-login request; a valid one needs nothing.
        if (!isValid) {
            mAccountManager.requestReLoginIfNecessary(CreateBusinessPartnerActivity.this, this);
        }
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        mMap = map;

        // Without permission the location layer stays off and a coarse-location request is made; a
        // grant then lands in onRequestPermissionsResult, which zooms on the last known position.
        if (Miscellaneous.checkLocationPermission(this)) {
            mMap.setMyLocationEnabled(true);
        } else {
            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }

        // Map taps place or move the partner marker in onMapClick.
        mMap.setOnMapClickListener(this);

        final UiSettings mapUiSettings = mMap.getUiSettings();
        mapUiSettings.setTiltGesturesEnabled(false);
        // The built-in my-location button is hidden; centring on the user happens through
        // zoomMapOnMyLocation.
        mapUiSettings.setMyLocationButtonEnabled(false);
        mapUiSettings.setCompassEnabled(false);
        mapUiSettings.setZoomControlsEnabled(true);
        mapUiSettings.setMapToolbarEnabled(false);
    }

    @Override
    public void onMapClick(LatLng point) {
        if (point == null) {
            return;
        }

        // The first tap creates the marker and later taps move it, so at most one location pin
        // exists.
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions()
                    .position(point));
        } else {
            mMarker.setPosition(point);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without location permission the map stays where it is and no updates are requested.
        if (Miscellaneous.checkLocationPermission(this)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            zoomMapOnMyLocation(true);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLoggedIn(@NonNull String token) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id selects the action.
        switch (v.getId()) {
            case R.id.btn_find_address_on_map:
                findAddress();
                break;
            case R.id.btn_save:
                // Without a connection the form isn't validated at all; onValidationSucceeded
                // checks again because connectivity can change before it runs.
                if (ContextExtensionsKt.isInternetConnectionAvailable(this)) {
                    mValidator.validate();
                } else {
                    Snackbar.make(mScrollContainer, R.string.snackbar_no_internet_connection, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        if (!ContextExtensionsKt.isInternetConnectionAvailable(this)) {
            Snackbar.make(mScrollContainer, R.string.snackbar_no_internet_connection, Snackbar.LENGTH_LONG).show();
            return;
        }

        // A null code with non-empty text means the typed country matched none; an empty field is
        // allowed and saves a null country code.
        if (selectCountryView.getSelectedCountryCode() == null && !selectCountryView.getText().toString().isEmpty()) {
            Toast.makeText(CreateBusinessPartnerActivity.this, R.string.business_partner_edit_toast_country_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // Guards the organisation lookup below, which needs the loaded list.
        if (mOrganizations == null || mOrganizations.isEmpty()) {
            Snackbar.make(mScrollContainer, R.string.snackbar_no_data, Snackbar.LENGTH_LONG).show();
            return;
        }

        // Non-cancelable so the user can't edit or resubmit while the save runs; only
        // onBusinessPartnerSavingFinished or onDestroy dismisses it.
        mProgressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        mProgressDialog.setMessage(getString(R.string.business_partner_edit_dialog_saving));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Spinner position picks the stored type value, e.g. position 0 gives mPartnerTypes[0];
        // latitude and longitude are null when no marker has been placed.
        BusinessPartner businessPartner = new BusinessPartner(
                mPartnerCodeView.getText().toString(),
                mPartnerNameView.getText().toString(),
                mPartnerTypes[mPartnerTypeSpinner.getSelectedItemPosition()],
                mPartnerEmailView.getText().toString(),
                mPartnerWebsiteView.getText().toString(),
                mPartnerPhoneView.getText().toString(),
                mPartnerNotesView.getText().toString(),
                mMarker != null ? mMarker.getPosition().latitude : null,
                mMarker != null ? mMarker.getPosition().longitude : null
        );
        // Exactly one contact and one address are attached, built from the form fields even when
        // they are empty.
        businessPartner.addContact(new BusinessPartner.Contact(
                mContactFirstNameView.getText().toString(),
                mContactLastNameView.getText().toString(),
                mContactWorkPhoneView.getText().toString(),
                mContactMobilePhoneView.getText().toString(),
                mContactEmailView.getText().toString(),
                mContactPositionView.getText().toString()
        ));
        businessPartner.addAddress(new BusinessPartner.Address(
                mAddressNameView.getText().toString(),
                mAddressCityView.getText().toString(),
                selectCountryView.getSelectedCountryCode(),
                mAddressStreetNameView.getText().toString(),
                mAddressStreetNumberView.getText().toString(),
                mAddressZipcodeView.getText().toString(),
                mAddressCountyView.getText().toString()
        ));
        // The organisation is found by spinner position, relying on the order kept in
        // onLoadFinished.
        final Organisation organization = mOrganizations.get(mOrganizationSpinner.getSelectedItemPosition());
        businessPartner.setOrganizationId(organization.getId());
        // Passing this as listener routes the result to onBusinessPartnerSavingFinished.
        new SaveBusinessPartnerAsyncTask(this, this).execute(businessPartner);
    }

    @Override
    public void onValidationFailed(@NonNull List<ValidationError> errors) {
        // Every failed layout gets its collated message; the error is cleared again when its field
        // regains focus.
        for (ValidationError error : errors) {
            final String message = error.getCollatedErrorMessage(this);
            final View failedView = error.getView();
            if (failedView instanceof TextInputLayout) {
                ((TextInputLayout) failedView).setErrorEnabled(true);
                ((TextInputLayout) failedView).setError(message);
            }
        }

        Snackbar.make(mScrollContainer, R.string.business_partner_edit_snackbar_fill_form, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onBusinessPartnerSavingFinished(@NonNull SaveBusinessPartnerAsyncTask.Result result) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Success closes the form; a failure with an exception shows its message and keeps the
        // form open for another try, and a failure without one leaves only the dismissed dialog.
        if (result.success) {
            finish();
        } else {
            if (result.exception != null) {
                Toast.makeText(CreateBusinessPartnerActivity.this, result.exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Walks two parents up from the edit text to its TextInputLayout, matching how the Material
     * layout nests its EditText; another nesting would make the cast throw ClassCastException.
     * Other views are ignored.
     */
    private static void clearError(View v) {
        if (v instanceof TextInputEditText) {
            TextInputLayout parent = (TextInputLayout) v.getParent().getParent();
            parent.setError(null);
            parent.setErrorEnabled(false);
        }
    }

    /**
     * animate true zooms to level 13 on the last known position; false only recentres and keeps
     * the current zoom. Both animate over 1100 ms, and nothing happens while the position or the
     * map is missing.
     */
    private void zoomMapOnMyLocation(boolean animate) {
        final LatLng latLng = getLastKnownLocation();
        if (latLng != null && mMap != null) {
            if (animate) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MY_LOCATION_DEFAULT_ZOOM), MAP_ANIMATION_DURATION_MILLISECONDS, null);
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), MAP_ANIMATION_DURATION_MILLISECONDS, null);
            }
        }
    }

    /**
     * Returns null when the client is disconnected, permission is missing or the provider has no
     * fix yet.
     */
    @Nullable
    private LatLng getLastKnownLocation() {
        LatLng latLng = null;

        if (mGoogleApiClient.isConnected() && Miscellaneous.checkLocationPermission(this)) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        return latLng;
    }

    private void findAddress() {
        // Builds a free-text query such as "Main Street 5, Springfield, Canada" from the street,
        // number, city and country fields; empty fields leave only the separators.
        final String address = mAddressStreetNameView.getText().toString() +
                " " + mAddressStreetNumberView.getText().toString() +
                ", " + mAddressCityView.getText().toString() +
                ", " + selectCountryView.getText().toString();
        // Geocoding may block on the network, so it runs on a background thread and the marker is
        // updated back on the main thread in onPostExecute.
        new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... params) {
                try {
                    // Asks for at most one match; an IOException is reported as null so
                    // onPostExecute shows the not-found toast.
                    return mGeocoder.getFromLocationName(address, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(@Nullable List<Address> addresses) {
                // Also requires the map to be ready, since the marker lives on it; otherwise the
                // same not-found toast appears.
                if (addresses != null && !addresses.isEmpty() && mMap != null) {
                    final Address lastKnownAddress = addresses.get(0);
                    final LatLng position = new LatLng(lastKnownAddress.getLatitude(), lastKnownAddress.getLongitude());
                    // Reuses the single marker shared with onMapClick, so a found address replaces
                    // any tapped position.
                    if (mMarker == null) {
                        mMarker = mMap.addMarker(new MarkerOptions()
                                .position(position));
                    } else {
                        mMarker.setPosition(position);
                    }
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, MY_LOCATION_DEFAULT_ZOOM));
                } else {
                    Toast.makeText(CreateBusinessPartnerActivity.this, R.string.business_partner_edit_toast_address_not_found, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
