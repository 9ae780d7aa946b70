package com.beltevio.cclubpose.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltevio.cclubpose.R;
import com.beltevio.cclubpose.util.MessageUtils;
import com.rey.material.widget.Button;

/**
 * A password prompt that hands non-empty input to a PasswordCallback and then closes.
 */
public class PasswordDialog extends BaseDialog {

  /**
   * Variables
   **/
  private PasswordCallback callback;
  private EditText passwordInput;
  private Button submitButton;
  private View dialogView;
  private Context context;

  private Boolean submitted = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    dialogView = inflater.inflate(R.layout.dialog_password, container);
    // Views are bound only while attached. A binding failure is only printed and the view is still
    // returned, so the submit button may have no listener.
    if (isAdded()) {
      try {
        bindViews(dialogView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Posting delays the animation until the view has been returned and attached.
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
   * @param context the context used for messages
   * @param callback the password dialog callback
   */
  public void setup(Context context, PasswordCallback callback) {
    this.callback = callback;
    this.context = context;
  }

  /**
   * The method to bind all views to dialog views
   *
   * @param view the dialog root view
   */
  private void bindViews(View view) {
    // get views
    passwordInput = view.findViewById(R.id.password);
    submitButton = view.findViewById(R.id.submit);

    // apply listeners
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // safe check
        if (PasswordDialog.this.callback != null ) {
          // isEmpty only checks length, so a whitespace-only password still counts as entered.
          if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
            PasswordDialog.this.callback.onPasswordSubmitted(passwordInput.getText().toString());
            // The callback runs before dismissal.
            PasswordDialog.this.dismiss();
          } else {
            MessageUtils.showToast(context, "لطفا رمز سی کارت خود را وارد نمایید.");
          }
        }
      }
    });
  }
}
