/*
 * Full-screen map activity that shows one red marker per location fetched from a web API. onCreate
 * prepares a dialog and asks for the map. When the map is ready, googleMap is assigned first and
 * then Load_location starts a Volley GET. Its listener turns the JSON array into Location_data
 * objects and passes them to addMarkers, which needs googleMap to be non-null. Marker drag
 * callbacks record start and end positions in static fields and report them in a toast.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map_full_list extends FragmentActivity implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener {

    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    public static Dialog dialog_alret;
    /**
     * These are fixed coordinates used by addLines and addMarkers. BROOKLYN_BRIDGE and WALL_STREET
     * hold the same values as LOWER_MANHATTAN.
     */
    private static final LatLng LOWER_MANHATTAN = new LatLng(29.33252134, 47.98173666);
    private static final LatLng TIMES_SQUARE = new LatLng(29.33267077, 47.91605473);

    private static final LatLng BROOKLYN_BRIDGE = new LatLng(29.33252134, 47.98173666);
    private static final LatLng WALL_STREET = new LatLng(29.33252134, 47.98173666);
    /**
     * These are static, so they are shared by all instances and outlive the activity. fromPosition
     * stays null until a drag starts.
     */
    private static LatLng fromPosition = null;
    private static LatLng toPosition = null;
    private GoogleMap googleMap;
    /**
     * A fresh list replaces this one on every successful response before markers are added.
     */
    ArrayList<Location_data> location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_map);

        // The dialog uses the application context and is dismissed on each response path of the
        // location request.
        Map_full_list.dialog_alret = new Dialog(getApplicationContext());
        Map_full_list.dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Map_full_list.dialog_alret.setCancelable(false);

        Map_full_list.dialog_alret.setContentView(R.layout.dialog);
        Map_full_list.dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        location= new ArrayList<>();

        addGoogleMap();
    }



    /**
     * Requests the location list once. On success or parse failure, whatever entries were read are
     * still drawn. On a network error, two toasts are shown and no markers are added.
     */
    private void Load_location() {


        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://webapps.institute.example/mobile/api/locations",

                new com.android.volley.Response.Listener<String>() {
                    JSONArray obj;
                    @Override
                    public void onResponse(String response) { try
                    {

                        // On a JSONException the listener's obj field keeps its prior value, which
                        // is null on the first response, so the loop below is skipped.
                        obj = new JSONArray(response);
                        dialog_alret.dismiss();
                    }
                    catch (JSONException e) {
                        dialog_alret.dismiss();
                    }


                        Log.e("status", "");
                        try {
                            // If reading an element throws, the loop stops. Entries added before
                            // that point are kept and still drawn.
                            location = new ArrayList<>();
                            // obj stays null when the response was not a JSON array
                            for (int i = 0; obj != null && i < obj.length(); i++) {
                                JSONObject Jo = obj.getJSONObject(i);

                                Location_data locations = new Location_data(Jo);
                                location.add(locations);


                            }
                        } catch (JSONException e) {

                            dialog_alret.dismiss();
                        }
                        // This runs even when the list is empty; addMarkers then only moves the
                        // camera.
                        addMarkers(Map_full_list.this.location);


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_alret.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // The empty map adds no parameters to the request.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        // Each call creates its own request queue from the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

        // Sets a 10000 ms socket timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }


    private void addGoogleMap() {
        // The map is a framework MapFragment with id map in full_map. It is looked up through
        // getFragmentManager, not the support manager.
        MapFragment mapFragmentDetail = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragmentDetail.getMapAsync( new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
               // The assignment must come before Load_location, or addMarkers would see null and
               // draw nothing.
               googleMap=map;
               Load_location();
            }

        });



    }
    /**
     * Adds one red marker per entry, titled with its title and placed at its parsed coordinates.
     * Nothing happens while googleMap is null.
     */
    private void addMarkers(ArrayList<Location_data> locations) {

        if (googleMap != null) {

            for (int i = 0; i <= locations.size()-1; i++) {

                String  lat = locations.get(i).getLatitude();
                String lng = locations.get(i).getLongitude();
                String adress = locations.get(i).getAdress();
                String title = locations.get(i).getTitle();

                // The coordinates arrive as strings; for example, "29.33252134" parses to
                // 29.33252134 degrees.
                Double latitude = Double.parseDouble(lat);
                Double longitude = Double.parseDouble(lng);
                LatLng center = new LatLng(latitude,longitude);

                googleMap.addMarker(new MarkerOptions()
                        .title(title)
                        .position(center)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            }






            // The camera goes to the fixed BROOKLYN_BRIDGE point at zoom 10 after the markers, not
            // to the fetched locations.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(BROOKLYN_BRIDGE, 10));

        }
    }

    /**
     * Adds a closed polyline through the fixed points and centres the camera on it.
     * Does nothing while the GoogleMap object is not initialised.
     */
    private void addLines() {
        if (googleMap != null) {
            // The path ends where it starts, at TIMES_SQUARE, so the shape closes. Geodesic
            // segments follow the earth's curve.
            googleMap.addPolyline(new PolylineOptions()
                    .add(TIMES_SQUARE, BROOKLYN_BRIDGE, LOWER_MANHATTAN, TIMES_SQUARE)
                    .width(5)
                    .color(Color.BLUE)
                    .geodesic(true));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LOWER_MANHATTAN, 13));
        }
    }

    /** Called when the user clicks a marker. */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        Log.i("GoogleMapActivity", "onMarkerClick");
        // We return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

        // The start point is kept in the static field so onMarkerDragEnd can report it.
        fromPosition = marker.getPosition();

        Log.d(getClass().getSimpleName(), "Drag start at: " + fromPosition);

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

        // The toast shows both positions. If no drag start was recorded, the start appears as
        // "null".
        toPosition = marker.getPosition();
        Toast.makeText(getApplicationContext(),
                "Marker " + marker.getTitle() + " dragged from "
                        + fromPosition + " to " + toPosition,
                Toast.LENGTH_LONG).show();

    }
}
