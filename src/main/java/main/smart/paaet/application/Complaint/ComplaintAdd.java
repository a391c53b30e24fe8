package main.smart.paaet.application.Complaint;

import android.support.v4.app.Fragment;

/**
 * The new-complaint form (completed with the teacher issue).
 */
public class ComplaintAdd extends Fragment {
}
