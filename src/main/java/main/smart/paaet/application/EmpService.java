/*
 * Wires six buttons of the employee menu to their screens through one helper, open, which attaches
 * a click listener to each button. Each click builds a fresh screen and replaces the container's
 * contents with it, adding a back-stack entry so Back returns to this menu.
 */
package main.smart.paaet.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import main.smart.paaet.application.EmployeeService.EmpAllowList;
import main.smart.paaet.application.EmployeeService.EmpAttendList;
import main.smart.paaet.application.EmployeeService.EmpDeductList;
import main.smart.paaet.application.EmployeeService.EmpExctList;
import main.smart.paaet.application.EmployeeService.EmpSickList;
import main.smart.paaet.application.EmployeeService.EmpVacList;

/**
 * The employee's services menu: each button opens its screen in nav_fragment on the back stack.
 */
public class EmpService extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.empservice, container, false);
        open(view, R.id.emp_attend, EmpAttendList.class);
        open(view, R.id.emp_leaves, EmpVacList.class);
        open(view, R.id.emp_sick, EmpSickList.class);
        open(view, R.id.emp_permissions, EmpExctList.class);
        open(view, R.id.emp_allowances, EmpAllowList.class);
        open(view, R.id.emp_deductions, EmpDeductList.class);
        return view;
    }

    private void open(View view, int buttonId, final Class<? extends Fragment> screen) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragment.instantiate builds the screen from its class name, so each screen needs
                // a public no-argument constructor; a new instance is made on every click.
                Fragment fragment = Fragment.instantiate(getActivity(), screen.getName());
                // The back-stack entry is named after the screen's class.
                getFragmentManager().beginTransaction().addToBackStack(screen.getName())
                        .replace(R.id.nav_fragment, fragment).commit();
            }
        });
    }
}
