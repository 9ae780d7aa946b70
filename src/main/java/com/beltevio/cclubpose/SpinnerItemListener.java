/*
 * Forwards each spinner selection to a FragmentRejectFactor. The value map and item array fixed at
 * creation travel with the selection details, so the listener carries that data itself and the
 * fragment does not have to look it up again on each selection.
 */
package com.beltevio.cclubpose;

import android.view.View;

import com.rey.material.widget.Spinner;

import java.util.LinkedHashMap;

final class SpinnerItemListener implements Spinner.OnItemSelectedListener {


    private final FragmentRejectFactor factor;
    private final LinkedHashMap valueMap;
    private final String[] items;

    private SpinnerItemListener(FragmentRejectFactor factor, LinkedHashMap valueMap, String[] items) {
        this.factor = factor;
        this.valueMap = valueMap;
        this.items = items;
    }


    public static Spinner.OnItemSelectedListener create(FragmentRejectFactor factor, LinkedHashMap valueMap, String[] items) {
        return new SpinnerItemListener(factor, valueMap, items);
    }

    @Override
    public void onItemSelected(Spinner parent, View view, int position, long id) {
        factor.onOrganizationSelected(valueMap, items, parent, view, position, id);
    }
}
