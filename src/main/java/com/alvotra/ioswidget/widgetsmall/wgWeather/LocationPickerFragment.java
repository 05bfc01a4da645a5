/*
 * Lets the user pick a weather location on a map, either from the current position, by tapping the
 * map, or by searching place names. Each path ends in moveTo, which drops a single marker, shows a
 * name in tvLocation and arms the use-location button. Pressing that button hands a
 * WeatherLocation to the task set through setLocationTask and pops the fragment. Search text is
 * debounced for a second and geocoded on a worker thread, and the shared time field discards
 * answers from searches that have since been replaced. MapView lifecycle calls are forwarded from
 * the fragment's own callbacks.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.Task;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationPickerFragment extends BaseFragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    private MapView mMapView;
    private View loadView;
    private View btUseLocation;
    private TextView tvLocation;
    private RecyclerView rcvPlace;
    private View viewUseLocation;
    /**
     * Receives the chosen location. It may stay null, in which case the button only closes the
     * picker.
     */
    private Task<WeatherLocation> locationTask;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public LocationPickerFragment setLocationTask(Task<WeatherLocation> locationTask) {
        this.locationTask = locationTask;
        return this;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centers on the current position as soon as the map exists. Only after that does it wire
        // the map tap and the my-location button, since both reach mMap through moveTo.
        if (googleMap != null) {
            mMap = googleMap;
            getMyLocation();
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(final LatLng latLng) {
                    // A map tap reverse-geocodes the tapped point first, so moveTo gets the name
                    // already resolved. The geocoder blocks, so it runs on its own thread.
                    new Thread(() -> LocationHelper.get().getAddress(activity, latLng.latitude, latLng.longitude, new Task<String>() {
                        @Override
                        public void callback(String name) {
                            activity.runOnUiThread(() -> moveTo(false, latLng.latitude, latLng.longitude, name));
                        }
                    })).start();
                }
            });
            view.findViewById(R.id.bt_location).setOnClickListener(v -> getMyLocation());
        }
    }

    private void getMyLocation() {
        LocationHelper.get().getCurrentLocation(LocationPickerFragment.this, location -> {
            // The location callback can arrive after the fragment is detached, when its activity
            // and views can no longer be used.
            if (isAdded()) {
                if (location != null) {
                    moveTo(true, location.getLatitude(), location.getLongitude(), "");
                } else {
                    Toast.makeText(activity, "Get current location failed!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * When isFetchName is true, name is ignored and the place name is reverse-geocoded on a worker
     * thread, filling tvLocation later. When it is false, name is shown as given. Zoom level 14
     * frames the point.
     */
    private void moveTo(boolean isFetchName, double lat, double lng, String name) {
        // Removes the previous marker so only the latest pick is shown.
        mMap.clear();
        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14);
        mMap.animateCamera(center);

        MarkerOptions options = new MarkerOptions();
        LatLng latLng = new LatLng(lat, lng);
        options.position(latLng);
        mMap.addMarker(options);
        if (isFetchName) {
            new Thread(() -> LocationHelper.get().getAddress(activity, lat, lng,
                    nameAddress -> activity.runOnUiThread(() -> tvLocation.setText(nameAddress)))).start();
        } else {
            tvLocation.setText(name);
        }

        // The listener is replaced on every move and captures this call's coordinates. It reads
        // tvLocation only when pressed, so an asynchronously fetched name is used if it has
        // arrived by then.
        btUseLocation.setOnClickListener(v -> {
            if (locationTask != null) {
                locationTask.callback(new WeatherLocation(lat, lng, tvLocation.getText().toString()));
            }
            activity.getSupportFragmentManager().popBackStack();
        });
        // The button panel stays hidden until a point has been picked, and it is hidden again
        // while the user types.
        viewUseLocation.setVisibility(View.VISIBLE);
    }

    public static LocationPickerFragment newInstance() {
        Bundle args = new Bundle();
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is requested only after a delay, so the view fields assigned below are set by
        // the time onMapReady calls moveTo.
        initMapView(savedInstanceState);
        loadView = view.findViewById(R.id.load_view);
        viewUseLocation = view.findViewById(R.id.view_use_location);
        btUseLocation = view.findViewById(R.id.bt_use_location);
        tvLocation = view.findViewById(R.id.tv_location);
        viewUseLocation.setVisibility(View.GONE);
        initView();
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // Requests the map 400 ms later. The fragment may have been removed in the meantime, so
        // isAdded is checked before getMapAsync.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                if (mMapView != null) {
                    mMapView.getMapAsync(this);
                }
            }
        }, 400);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs these lifecycle events forwarded by hand, and mMapView is assigned in
        // onViewCreated before any of them run.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initView() {
        loadView.setVisibility(View.GONE);
        rcvPlace = view.findViewById(R.id.rcv_places);
        rcvPlace.setVisibility(View.VISIBLE);
        rcvPlace.setLayoutManager(new LinearLayoutManager(activity));
        // Selecting a result uses its state as the name, or its country when the state is empty,
        // and then hides the list. No further geocoding is done.
        PlaceAdapter placeAdapter = new PlaceAdapter(activity, new ArrayList<>()) {
            @Override
            public void OnItemClick(Place place) {
                moveTo(false, place.getLat(), place.getLng(),
                        TextUtils.isEmpty(place.getState()) ? place.getCountry() : place.getState());
                rcvPlace.setVisibility(View.GONE);
            }
        };
        rcvPlace.setAdapter(placeAdapter);
        EditText edtSearch = view.findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and schedules a new one 1000 ms later,
                // so only text left unchanged for a second is searched. Typing "Par" quickly posts
                // three runnables, but only the last one, for "Par", survives.
                viewUseLocation.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                loadView.setVisibility(View.VISIBLE);
                rcvPlace.setVisibility(View.GONE);
                handler.postDelayed(runnable = () -> find(s.toString(), placeAdapter), 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Utils.showKeyboard(edtSearch);
        // Clearing the text fires onTextChanged just like typing, so it also schedules a search.
        view.findViewById(R.id.bt_clear).setOnClickListener(v -> edtSearch.setText(""));
    }

    /**
     * Stamps the search with the current time in the shared field. A result is shown only if its
     * stamp still equals that field, so a slow earlier search cannot overwrite a newer one. The UI
     * update is posted to the main thread because the callback arrives on the worker thread.
     */
    private void find(String s, PlaceAdapter placeAdapter) {
        time = System.currentTimeMillis();
        search(s, time, (places, searchTime) -> {
            if (searchTime == time && isAdded()) {
                activity.runOnUiThread(() -> {
                    rcvPlace.setVisibility(View.VISIBLE);
                    placeAdapter.setCities(places);
                    loadView.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Runs the blocking geocoder on a new thread and passes the result, together with its stamp,
     * to the callback on that same thread.
     */
    private void search(final String key, final long time, final PlaceCallback callback) {
        Thread thread = new Thread() {
            public void run() {
                super.run();
                callback.onPlace(getPlaces(key), time);
            }
        };
        thread.start();
    }

    /**
     * Asks for up to 50 matches. Each one becomes a Place with id -1, the first address line as
     * its name, and as its state the locality, else the admin area, else empty text. On a geocoder
     * exception, the list built so far is returned.
     */
    private ArrayList<Place> getPlaces(String input) {
        ArrayList<Place> Places = new ArrayList<>();
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocationName(input, 50);
            for (Address address : addresses) {
                String city = address.getLocality();
                String state = address.getAdminArea();
                if (TextUtils.isEmpty(city)) {
                    if (!TextUtils.isEmpty(state)) {
                        city = state;
                    } else {
                        city = "";
                    }
                }
                Place place = new Place();
                place.setId(-1);
                place.setLng(address.getLongitude());
                place.setLat(address.getLatitude());
                place.setName(address.getAddressLine(0));
                place.setCountry(address.getCountryName());
                place.setState(city);
                Places.add(place);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Places;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard that initView opened.
        Utils.hideKeyboard(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location_picker;
    }

    /**
     * Stamp of the most recently started search, compared in the callback inside find.
     */
    private long time;
    /**
     * Debounces search text; runnable holds the last posted search so the next keystroke can
     * cancel it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Delivers search results together with the stamp the search started with.
     */
    public interface PlaceCallback {
        void onPlace(ArrayList<Place> places, long time);
    }
}
