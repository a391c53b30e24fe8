package main.smart.paaet.application;

import android.support.v4.app.Fragment;

/**
 * The services home of a signed-in student or teacher (completed with the login issue).
 */
public class HomeFrag extends Fragment {
}
