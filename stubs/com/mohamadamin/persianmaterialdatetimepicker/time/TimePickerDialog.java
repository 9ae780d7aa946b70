// Stand-in for the Persian date/time picker library, which is not served: a framework dialog
// fragment that picks a time and hands it to its listener.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows a plain AlertDialog around the stub RadialPickerLayout; OK passes the picker's hour and
 * minute values to the listener, and Cancel just closes it.
 */
public class TimePickerDialog extends DialogFragment {
    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24Hour;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24Hour) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24Hour = is24Hour;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity(), hourOfDay, minute, is24Hour);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onTimeSet(picker, picker.hour.getValue(), picker.minute.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
