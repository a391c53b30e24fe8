package main.smart.paaet.application;

import android.support.v4.app.Fragment;

/**
 * The employee's services menu (completed with the employee issue).
 */
public class EmpService extends Fragment {
}
