/*
 * Shows a settings panel with the device serial, a version label, two checkboxes and help links,
 * and reports the final checkbox states when it closes. bindViews loads both flags from
 * PreferenceHelper, and each checkbox change writes its preference at once and updates the
 * matching field. Tapping the background or the submit button only plays a slide-out and
 * dismisses. onDismiss then passes the two fields to the SettingsCallback, so the callback gets
 * the same values however the dialog was closed, and the preferences are already saved by then.
 */
package com.beltevio.cclubpose.util.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltevio.cclubpose.R;
import com.beltevio.cclubpose.util.PreferenceHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

/**
 * The settings dialog
 */
public class SettingsDialog extends BaseDialog {

  /** Variables **/
  private SettingsCallback callback;
  private TextView serialNumberView;
  private TextView versionView;
  private TextView helpTextView;
  private TextView helpView;
  private Button submitButton;
  private CheckBox cardCheckBox;
  private CheckBox inviteCheckBox;
  private RelativeLayout parentLayout;
  private View dialogView;

  private Boolean cardChecked = false;
  private Boolean inviteChecked = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    dialogView = inflater.inflate(R.layout.dialog_setting, container);
    // Views are bound only while the fragment is attached, since getContext and startActivity need
    // a host. A failure is printed and leaves later views unset and their listeners unattached.
    if (isAdded()) {
      try {
        bindViews(dialogView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Posting defers the bounce-in until the view has been attached and laid out.
    dialogView.post(this::animateIn);
    return dialogView;
  }

  /** Plays the entrance animation once the view has been posted */
  final void animateIn() {
    try {
      YoYo.with(Techniques.BounceInUp).playOn(dialogView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Prepare the dialog
   *
   * @param callback call back of the setting dialog
   */
  public void setCallback(SettingsCallback callback) {
    // The callback must be set before dismissal to receive the result. A null callback is skipped
    // in onDismiss.
    this.callback = callback;
  }


  /**
   * bind views to ui
   * @param view parent view
   */
  private void bindViews(View view) {
    // setting ui stuff and attaching
    serialNumberView = view.findViewById(R.id.serialNumberText);
    versionView = view.findViewById(R.id.version);
    helpTextView = view.findViewById(R.id.txtHelp);
    helpView = view.findViewById(R.id.help);
    submitButton = view.findViewById(R.id.submit);
    cardCheckBox = view.findViewById(R.id.checkCard);
    inviteCheckBox = view.findViewById(R.id.checkInvite);
    parentLayout = view.findViewById(R.id.parentDialog);

    serialNumberView.setText(String.format("سریال دستگاه پوز: %s", PreferenceHelper.getSerial(getContext())));
    // The fields start from the stored preferences, so closing without touching a checkbox reports
    // the stored values rather than the false defaults.
    cardChecked = PreferenceHelper.isShow(getContext());
    inviteChecked = PreferenceHelper.isInvite(getContext());
    // The checked state is set before the listeners are attached below, so loading it does not
    // call the handlers or rewrite the preferences.
    cardCheckBox.setChecked(PreferenceHelper.isShow(getContext()));
    inviteCheckBox.setChecked(PreferenceHelper.isInvite(getContext()));
    versionView.setText("  نسخه ی:1.0.1");
    // apply listeners
    cardCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCardChecked(buttonView, isChecked));
    inviteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onInviteChecked(buttonView, isChecked));
    // Tapping the root layout dismisses with the same animation as submit.
    parentLayout.setOnClickListener(v -> dismissOnTap(v));

    // The help icon and help text open the same page with a view intent. The catch keeps a device
    // with no activity able to view it, which would throw ActivityNotFoundException, from crashing
    // the dialog.
    helpView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("http://www.help-site.example/mpos"));
          startActivity(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });


    helpTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("http://www.help-site.example/mpos"));
          startActivity(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }  });

    // Submit saves nothing itself, because the choices were already written as the boxes changed
    // and the callback fires from onDismiss.
    submitButton.setOnClickListener(v -> dismissOnSubmit(v));
  }

  /**
   * @param buttonView
   *            passed checkbox with its new status
   * @param isChecked
   *            boolean to be set as new status of the buttonView
   */
  final void onCardChecked(CompoundButton buttonView, boolean isChecked) {
    // Each change is persisted immediately. For example, unchecking the card box writes false, and
    // a later dismissal by any path reports cardChecked as false.
    cardChecked = isChecked;
    PreferenceHelper.setShow(getContext(),isChecked);
  }

  /**
   * @param buttonView
   *            passed checkbox with its new status
   * @param isChecked
   *            boolean to be set as new status of the buttonView
   */
  final void onInviteChecked(CompoundButton buttonView, boolean isChecked) {
    // The same rule applies to the invite flag, which is written at once and reported on
    // dismissal.
    inviteChecked = isChecked;
    PreferenceHelper.setInvite(getContext(),isChecked);
  }

  /**
   * Dismiss on taps on the background
   *
   * @param view background view
   */
  final void dismissOnTap(View view) {
    try {
      // The dismiss waits for the 250 ms slide-out to end. If the animation throws, the error is
      // printed and the dialog stays open.
      YoYo.with(Techniques.SlideOutDown)
              .duration(250)
              .withListener(
                      new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            SettingsDialog.this.dismiss();
                        }
                      })
              .playOn(dialogView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dismiss when the submit button is pressed
   *
   * @param view the submit button
   */
  final void dismissOnSubmit(View view) {
    try {
      YoYo.with(Techniques.SlideOutDown)
              .duration(250)
              .withListener(
                      new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                          SettingsDialog.this.dismiss();
                        }
                      })
              .playOn(dialogView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // This runs after every dismissal, including ones not started by this class, and reports the
    // fields, which match the preferences written by the checkbox handlers.
    super.onDismiss(dialog);
    if (callback != null) callback.onSettingsChanged(cardChecked,inviteChecked);
  }
}
