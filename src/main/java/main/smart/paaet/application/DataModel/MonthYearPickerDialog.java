/*
 * Builds the dialog from a layout with two number pickers and its own OK and cancel buttons. It
 * opens on Tmonth and Tyear when they were set before showing, and on the current month and year
 * otherwise.
 */
package main.smart.paaet.application.DataModel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import main.smart.paaet.application.R;

/**
 * Dialog that lets the user pick a month and a year. OK reports them through a
 * DatePickerDialog.OnDateSetListener as (null, year, month 1..12, 0).
 */
public class MonthYearPickerDialog extends DialogFragment {
    private static final int MAX_YEAR = 2099;
    /** 0 means unset: the pickers open on the current month or year. */
    private int Tyear, Tmonth;
    /**
     * setListener must be called before the user presses OK, because the OK handler calls the
     * listener without a null check.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setTyear(int year) {
        this.Tyear = year;
    }

    public void setTmonth(int month) {
        this.Tmonth = month;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.date_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so March gives 2 and the picker shows 3.
        monthPicker.setValue(Tmonth == 0 ? cal.get(Calendar.MONTH) + 1 : Tmonth);
        // The year range runs from twenty years before the current year up to MAX_YEAR.
        yearPicker.setMinValue(cal.get(Calendar.YEAR) - 20);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(Tyear == 0 ? cal.get(Calendar.YEAR) : Tyear);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike DatePickerDialog, the month passed here is 1..12, with a null view and
                // day 0, so a listener must not shift it by one again.
                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                getDialog().cancel();
            }
        });
        dialog.findViewById(R.id.canceld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
        // The AlertDialog gets no buttons of its own; the layout's buttons above do all the
        // closing.
        return new AlertDialog.Builder(getActivity()).setView(dialog).create();
    }
}
