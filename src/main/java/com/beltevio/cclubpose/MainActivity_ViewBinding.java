/*
 * Looks up each view field of MainActivity in the given root by resource id and assigns it, then
 * sets the same fields back to null on unbind. All lookups run in the constructor, so the
 * activity's fields hold views only between binding and unbind. Each lookup is required: a missing
 * id, or for typed lookups a view of an unexpected class, throws IllegalStateException with the
 * quoted field description.
 */
package com.beltevio.cclubpose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevio.cclubpose.util.PersianTextView;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the bindings as released.
   */
  private MainActivity target;

  /**
   * Each assignment stands on its own, so a new bound view needs one line here and a matching null
   * assignment in unbind.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    // status and viewTemp use findRequiredView without a type, so any view class is accepted and
    // they are held as plain View.
    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
    // Four EditTexts bound in sequence; the gift set below follows the same pattern with its own
    // ids.
    target.firstNumber = Utils.findRequiredViewAsType(source, R.id.firstNumber, "field 'firstNumber'", EditText.class);
    target.secondNumber = Utils.findRequiredViewAsType(source, R.id.secondNumber, "field 'secondNumber'", EditText.class);
    target.thirdNumber = Utils.findRequiredViewAsType(source, R.id.thirdNumber, "field 'thirdNumber'", EditText.class);
    target.fourthNumber = Utils.findRequiredViewAsType(source, R.id.fourthNumber, "field 'fourthNumber'", EditText.class);
    target.firstNumberGift = Utils.findRequiredViewAsType(source, R.id.firstNumberGift, "field 'firstNumberGift'", EditText.class);
    target.secondNumberGift = Utils.findRequiredViewAsType(source, R.id.secondNumberGift, "field 'secondNumberGift'", EditText.class);
    target.thirdNumberGift = Utils.findRequiredViewAsType(source, R.id.thirdNumberGift, "field 'thirdNumberGift'", EditText.class);
    target.fourthNumberGift = Utils.findRequiredViewAsType(source, R.id.fourthNumberGift, "field 'fourthNumberGift'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.family = Utils.findRequiredViewAsType(source, R.id.family, "field 'family'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.factorNumber = Utils.findRequiredViewAsType(source, R.id.factorNumber, "field 'factorNumber'", EditText.class);
    // dateFactor is the only field bound as PersianTextView, so the view with that id in the
    // layout must be that class or a subclass.
    target.dateFactor = Utils.findRequiredViewAsType(source, R.id.dateFactor, "field 'dateFactor'", PersianTextView.class);
    target.priceFactor = Utils.findRequiredViewAsType(source, R.id.priceFactor, "field 'priceFactor'", EditText.class);
    // The radio buttons and buttons are com.rey.material widgets, not android.widget ones, so the
    // layout must declare those classes or the cast fails.
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'radioFemale'", RadioButton.class);
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'radioMale'", RadioButton.class);
    target.deleteForm = Utils.findRequiredViewAsType(source, R.id.deleteForm, "field 'deleteForm'", Button.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", Button.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.sendFactor = Utils.findRequiredViewAsType(source, R.id.sendFactor, "field 'sendFactor'", Button.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", Button.class);
    target.sendReject = Utils.findRequiredViewAsType(source, R.id.sendReject, "field 'sendReject'", Button.class);
    target.submitOfflineUser = Utils.findRequiredViewAsType(source, R.id.submitOfflineUser, "field 'submitOfflineUser'", Button.class);
    target.submitOfflineFactor = Utils.findRequiredViewAsType(source, R.id.submitOfflineFactor, "field 'submitOfflineFactor'", Button.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", ImageView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    // Containers are checked against their exact layout type; changing a LinearLayout to a
    // RelativeLayout in the layout would break this cast.
    target.parentCcardNumber = Utils.findRequiredViewAsType(source, R.id.parentCcardNumber, "field 'parentCcardNumber'", LinearLayout.class);
    target.parentCard = Utils.findRequiredViewAsType(source, R.id.parentCard, "field 'parentCard'", LinearLayout.class);
    target.parent1 = Utils.findRequiredViewAsType(source, R.id.parent1, "field 'parent1'", RelativeLayout.class);
    target.parentInvite = Utils.findRequiredViewAsType(source, R.id.parentInvite, "field 'parentInvite'", RelativeLayout.class);
    // The field name differs from its id here: birthDateTxt reads R.id.birthDate.
    target.birthDateTxt = Utils.findRequiredViewAsType(source, R.id.birthDate, "field 'birthDateTxt'", TextView.class);
    // Typed as the support-library RecyclerView, matching the android.support.v7 import.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.viewTemp = Utils.findRequiredView(source, R.id.viewTemp, "field 'viewTemp'");
    target.downloadDialog = Utils.findRequiredViewAsType(source, R.id.downloadDialog, "field 'downloadDialog'", RelativeLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // progressDownload likewise reads R.id.progress rather than an id that matches its name.
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressDownload'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Reading target into a local variable and clearing the member first means a second unbind
    // call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that runs after unbind sees null in each of these
    // fields.
    target.txtStatus = null;
    target.status = null;
    target.firstNumber = null;
    target.secondNumber = null;
    target.thirdNumber = null;
    target.fourthNumber = null;
    target.firstNumberGift = null;
    target.secondNumberGift = null;
    target.thirdNumberGift = null;
    target.fourthNumberGift = null;
    target.name = null;
    target.family = null;
    target.mobile = null;
    target.factorNumber = null;
    target.dateFactor = null;
    target.priceFactor = null;
    target.radioFemale = null;
    target.radioMale = null;
    target.deleteForm = null;
    target.search = null;
    target.submit = null;
    target.sendFactor = null;
    target.scan = null;
    target.sendReject = null;
    target.submitOfflineUser = null;
    target.submitOfflineFactor = null;
    target.logout = null;
    target.setting = null;
    target.parentCcardNumber = null;
    target.parentCard = null;
    target.parent1 = null;
    target.parentInvite = null;
    target.birthDateTxt = null;
    target.list = null;
    target.viewTemp = null;
    target.downloadDialog = null;
    target.description = null;
    target.progressDownload = null;
  }
}
