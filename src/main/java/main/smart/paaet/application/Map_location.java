package main.smart.paaet.application;

import android.support.v7.app.AppCompatActivity;

/**
 * The map of one place, opened from a locations row (completed with the visitor-screens issue).
 */
public class Map_location extends AppCompatActivity {
}
