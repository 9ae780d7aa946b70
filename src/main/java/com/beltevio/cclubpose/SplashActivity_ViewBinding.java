/*
 * Binds SplashActivity's annotated view fields by looking each one up by id in the given root
 * view, and clears them again on unbind; ButterKnife.bind(this) in SplashActivity is what drives
 * this binding.
 */
package com.beltevio.cclubpose;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. Its quoted
    // description is used in that error message.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.serial = Utils.findRequiredViewAsType(source, R.id.serial, "field 'serial'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.downloadDialog = Utils.findRequiredViewAsType(source, R.id.downloadDialog, "field 'downloadDialog'", RelativeLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressDownload'", ProgressBar.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is cleared just below, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.username = null;
    target.password = null;
    target.serial = null;
    target.submit = null;
    target.downloadDialog = null;
    target.description = null;
    target.progressDownload = null;
    target.check = null;
  }
}
