package main.smart.paaet.application;

import android.support.v4.app.DialogFragment;

/**
 * A plain dialog fragment; the screens only construct it.
 */
public class MyDialogFragment extends DialogFragment {
}
