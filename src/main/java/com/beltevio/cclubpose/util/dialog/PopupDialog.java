/*
 * Shows a message popup whose title, description, two buttons, icon text and loading state are
 * stored through setup and setIconText before it is shown, then applied to the inflated layout in
 * bindViews when the view is created. Each text value may be a String or a string resource id. A
 * button press fires its callback method at once and dismisses the dialog after a short slide-out.
 * onDismiss then reports onDismissed, so a button press yields two callbacks. The fields must be
 * set before onCreateView runs, since they are read only then.
 */
package com.beltevio.cclubpose.util.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltevio.cclubpose.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rey.material.widget.ProgressView;

public class PopupDialog extends BaseDialog {

  /** Variables **/
  private String dialogTag;
  private DialogCallback callback;
  private Object titleValue;
  private Object descriptionValue;
  private Object leftButtonValue;
  private Object rightButtonValue;
  private boolean closeOnTouch;
  private boolean loading;
  private String iconText;
  private View dialogView;
  private View balloonView;

  private ObjectAnimator animator;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    dialogView = inflater.inflate(R.layout.dialog_popup_message, container);
    // Binding runs only while the fragment is attached, because getString in bindViews needs a
    // host. An exception there, such as a value that is neither a String nor an Integer, is
    // printed, and views not yet reached keep their layout defaults.
    if (isAdded()) {
      try {
        bindViews(dialogView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Posting defers the bounce-in until the view has been attached and laid out, so the animation
    // works on its real size.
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

  private void bindViews(View view) {
    // the view
    balloonView = view.findViewById(R.id.popup_balloon);
    if (titleValue != null) {
      // A String is used as given, and any other value is cast to int and looked up as a string
      // resource. So 42 resolves resource id 42, while a Long or other non-Integer object throws
      // ClassCastException.
      String title = titleValue instanceof String ? (String) titleValue : getString((int) titleValue);
      ((TextView) view.findViewById(R.id.popup_title)).setText(title);
    }

    // the description
    if (descriptionValue != null) {
      String description =
          descriptionValue instanceof String
              ? (String) descriptionValue
              : getString((int) descriptionValue);
      TextView descriptionView = view.findViewById(R.id.popup_description);
      // The description is made visible only when a value is given.
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(description);
    }

    // the right button
    TextView positiveView = view.findViewById(R.id.popup_rightButton);
    if (rightButtonValue != null) {
      String positiveBtn =
          rightButtonValue instanceof String
              ? (String) rightButtonValue
              : getString((int) rightButtonValue);
      positiveView.setText(positiveBtn);
      // The right button reports onNegative through onRightClick.
      positiveView.setOnClickListener(this::onRightClick);
    } else {
      // With no value the button is removed from the layout rather than left blank.
      positiveView.setVisibility(View.GONE);
    }

    // the left button
    TextView negativeView = view.findViewById(R.id.popup_leftButton);
    if (leftButtonValue != null) {
      String negativeBtn =
          leftButtonValue instanceof String ? (String) leftButtonValue : getString((int) leftButtonValue);
      negativeView.setText(negativeBtn);
      // The left button reports onPositive through onLeftClick.
      negativeView.setOnClickListener(this::onLeftClick);
    } else {
      negativeView.setVisibility(View.GONE);
    }

    // the icon text
    if (!TextUtils.isEmpty(iconText)) {
      ((TextView) view.findViewById(R.id.popup_icon)).setText(iconText);
    }

    // if it is currently in loading
    if (loading) {
      // Loading mode swaps the icon for a running progress view and hides the title and buttons,
      // leaving only the description, so such a popup cannot be closed by a button.
      view.findViewById(R.id.popup_icon).setVisibility(View.GONE);
      ProgressView p = view.findViewById(R.id.popup_loadingProgress);
      p.setVisibility(View.VISIBLE);
      p.start();
      view.findViewById(R.id.popup_buttonsContainer).setVisibility(View.GONE);
      view.findViewById(R.id.popup_title).setVisibility(View.GONE);
      view.findViewById(R.id.popup_icon).setVisibility(View.GONE);
    }

    // a tagged popup shows no buttons
    if (dialogTag != null) {
      // This runs after the button setup, so a tag hides the whole container even when button
      // values were given. The listeners stay attached but cannot be reached.
      view.findViewById(R.id.popup_buttonsContainer).setVisibility(View.GONE);
    }
  }

  final void onRightClick(View view) {
    try {
      // The dismiss waits for the end of the 250 ms slide-out. If the animation throws, the error
      // is printed and the dialog stays open, but the callback below still fires.
      YoYo.with(Techniques.SlideOutDown)
          .duration(250)
          .withListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                  PopupDialog.this.dismiss();
                }
              })
          .playOn(dialogView);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // This fires before onAnimationEnd, so the callback runs while the popup is still on screen.
    // onDismissed follows later from onDismiss.
    if (callback != null) callback.onNegative();
  }

  final void onLeftClick(View view) {
    YoYo.with(Techniques.SlideOutDown)
        .duration(250)
        .withListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animator) {
                // Any exception from dismiss at the end of the animation is swallowed without a
                // trace.
                try {
                  PopupDialog.this.dismiss();
                } catch (Exception e) {

                }
              }
            })
        .playOn(dialogView);

    if (callback != null) callback.onPositive();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (animator != null) animator.cancel();
    super.onDismiss(dialog);
    // This runs on every dismissal, not only after a button animation, so onDismissed can arrive
    // after onPositive or onNegative or on its own.
    if (callback != null) {
      callback.onDismissed();
    }
  }

  /**
   * Prepare the dialog
   *
   * @param dialogTag dialog tag, hides the buttons when set
   * @param titleValue title value
   * @param descriptionValue description value
   * @param leftButtonValue left button value
   * @param rightButtonValue right button value
   * @param closeOnTouch close-on-touch flag
   * @param loading shows a loading popup
   * @param callback dialog callback
   */
  public void setup(
      String dialogTag,
      Object titleValue,
      Object descriptionValue,
      Object leftButtonValue,
      Object rightButtonValue,
      boolean closeOnTouch,
      boolean loading,
      DialogCallback callback) {
    // This only stores values, which take effect when onCreateView binds the views, so calling it
    // after the view exists changes nothing on screen.
    this.dialogTag = dialogTag;
    this.titleValue = titleValue;
    this.descriptionValue = descriptionValue;
    this.leftButtonValue = leftButtonValue;
    this.rightButtonValue = rightButtonValue;
    this.closeOnTouch = closeOnTouch;
    this.loading = loading;
    this.callback = callback;
  }

  /**
   * This is read only when bindViews runs. An empty value leaves the icon text from the layout.
   */
  public void setIconText(String iconText) {
    this.iconText = iconText;
  }

}
