package main.smart.paaet.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The week calendar of a signed-in student or teacher: a WeekView whose events come from the
 * subclass (onMonthChange). It runs the user's schedule loader and redraws the week once
 * Set_shedule holds the lectures.
 */
public abstract class BaseActivity extends Fragment implements MonthLoader.MonthChangeListener {
    private WeekView mWeekView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_activity, container, false);
        mWeekView = (WeekView) view.findViewById(R.id.weekView);
        mWeekView.setMonthChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ("Teacher".equalsIgnoreCase(Login.SharedPreferencesContain(getActivity(), "user_type"))) {
            new LongOperation_shedule_teacher(getActivity()) {
                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    mWeekView.notifyDatasetChanged();
                }
            }.execute("");
        } else {
            new LongOperation_shedule_student(getActivity()) {
                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    mWeekView.notifyDatasetChanged();
                }
            }.execute("");
        }
    }

    /** The time of a calendar cell as "HHmm", e.g. "0830". */
    protected String formatHourMinute(Calendar time) {
        return String.format(Locale.US, "%02d%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }
}
