/*
 * Shows a dialog that lets the user pick a year and passes the choice to a
 * DatePickerDialog.OnDateSetListener. Callers set the listener, and optionally a starting year and
 * month, before the dialog is created. onCreateDialog then builds both pickers from those values
 * or from the current date, hides the month picker, and wires OK to report the selection and
 * Cancel to close.
 */
package main.smart.paaet.application.DataModel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;

import main.smart.paaet.application.R;

public class YearPickrerDialog extends DialogFragment {
    private static final int MAX_YEAR = 2099;
    /**
     * Zero in either field means unset, so the matching picker falls back to the current month or
     * year.
     */
    private int Tyear,Tmonth;
    private DatePickerDialog.OnDateSetListener listener;

    /**
     * The OK handler calls this listener directly, so it must be set before OK is pressed.
     */
    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    public int getTyear() {
        return Tyear;
    }

    public void setTyear(int year) {
        this.Tyear = year;
    }

    public int getTmonth() {
        return Tmonth;
    }

    public void setTmonth(int Tmonth) {
        this.Tmonth = Tmonth;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        Calendar cal = Calendar.getInstance();

        View dialog = inflater.inflate(R.layout.date_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so one is added to fit the 1 to 12 range: in March it
        // returns 2 and the picker shows 3.
        if (getTmonth() == 0) {
            monthPicker.setValue((cal.get(Calendar.MONTH) + 1));
        }else {
            monthPicker.setValue(getTmonth());
        }

        // Years run from twenty before the current year up to MAX_YEAR.
        yearPicker.setMinValue(cal.get(Calendar.YEAR) - 20);
        yearPicker.setMaxValue(MAX_YEAR);
        if (getTyear() == 0) {
            yearPicker.setValue(cal.get(Calendar.YEAR));
        }else {
            yearPicker.setValue(getTyear());
        }

        monthPicker.setVisibility(View.GONE);

        Button okBtn = (Button) dialog.findViewById(R.id.ok);
        Button cancelBtn = (Button) dialog.findViewById(R.id.canceld);

        Typeface arabicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        okBtn.setTypeface(arabicTypeface);
        cancelBtn.setTypeface(arabicTypeface);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The listener gets a null view, the hidden month picker's value from 1 to 12
                // rather than a 0-based month, and 0 as the day.
                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                getDialog().cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getDialog().cancel();
            }
        });

        builder.setView(dialog);
        return builder.create();
    }
}
