package main.smart.paaet.application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map of one place, opened from a locations row: the String extras "lat", "long", "title" and
 * "adress" give the place, shown on a Google map with a marker titled with its title and address.
 */
public class Map_location extends AppCompatActivity implements OnMapReadyCallback {

    LatLng place;
    MarkerOptions marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location);
        Bundle b = getIntent().getExtras();
        place = new LatLng(Double.parseDouble(b.getString("lat")), Double.parseDouble(b.getString("long")));
        marker = new MarkerOptions().position(place).title(b.getString("title")).snippet(b.getString("adress"));
        ((TextView) findViewById(R.id.map_title)).setText(b.getString("title"));
        ((TextView) findViewById(R.id.map_adress)).setText(b.getString("adress"));
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.addMarker(marker).showInfoWindow();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}
