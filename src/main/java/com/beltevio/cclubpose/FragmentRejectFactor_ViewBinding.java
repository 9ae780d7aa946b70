/*
 * Connects FragmentRejectFactor's view fields to the inflated layout by resource id, and unbind
 * clears them again; ButterKnife.bind in the fragment reaches this class.
 */
package com.beltevio.cclubpose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

public class FragmentRejectFactor_ViewBinding implements Unbinder {
  private FragmentRejectFactor target;

  /**
   * Each lookup is required and typed. A missing id, or a view of another class, throws
   * IllegalStateException that quotes the field description.
   */
  public FragmentRejectFactor_ViewBinding(FragmentRejectFactor target, View source) {
    this.target = target;

    target.spinnerOrg = Utils.findRequiredViewAsType(source, R.id.spinner_objects, "field 'spinnerOrg'", Spinner.class);
    target.factorNumber = Utils.findRequiredViewAsType(source, R.id.factorNumber, "field 'factorNumber'", EditText.class);
    target.rejectNumber = Utils.findRequiredViewAsType(source, R.id.rejectNumber, "field 'rejectNumber'", EditText.class);
    target.priceFactor = Utils.findRequiredViewAsType(source, R.id.priceFactor, "field 'priceFactor'", EditText.class);
    target.dateFactor = Utils.findRequiredViewAsType(source, R.id.dateFactor, "field 'dateFactor'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  /**
   * Nulls each field so the fragment stops referencing the views. Because target is cleared first,
   * a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FragmentRejectFactor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerOrg = null;
    target.factorNumber = null;
    target.rejectNumber = null;
    target.priceFactor = null;
    target.dateFactor = null;
    target.submit = null;
  }
}
