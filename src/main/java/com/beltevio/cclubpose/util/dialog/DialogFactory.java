package com.beltevio.cclubpose.util.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/** The helper class to show dialogs easily */
public class DialogFactory {


  /**
   * Show a popup message dialog
   *
   * @param fragmentManager fragment manager for dialog
   * @param dialogTag the dialog tag (optional, hides the buttons when set)
   * @param titleValue the title string or resource (optional)
   * @param descriptionValue the description string or resource (optional)
   * @param iconText the icon text (optional)
   * @param leftButtonValue the left button string or resource (optional)
   * @param rightButtonValue the right button string or resource (optional)
   * @param closeOnTouch the close-on-touch flag kept by the dialog
   * @param loading true if you have a loading message
   * @param callback dialog callback
   * @return the dialog instance
   */
  public static DialogFragment showPopup(
      FragmentManager fragmentManager,
      String dialogTag,
      Object titleValue,
      Object descriptionValue,
      String iconText,
      Object leftButtonValue,
      Object rightButtonValue,
      boolean closeOnTouch,
      boolean loading,
      DialogCallback callback) {
    PopupDialog popupDialog = new PopupDialog();
    // An empty icon text leaves the layout's icon untouched. showPopupWithCallback always passes
    // "", so it never sets an icon.
    if (!TextUtils.isEmpty(iconText)) popupDialog.setIconText(iconText);
    popupDialog.setup(
        dialogTag,
        titleValue,
        descriptionValue,
        leftButtonValue,
        rightButtonValue,
        closeOnTouch,
        loading,
        callback);

    // Failures to show are swallowed, so the returned dialog may never have been shown.
    showFragment(popupDialog, fragmentManager);
    return popupDialog;
  }

  /**
   * show a loading message
   *
   * @param fragmentManager the fragment manager to handle dialogs
   * @param message the string or string resource of message
   * @return the dialog instance
   */
  public static DialogFragment showMessage(FragmentManager fragmentManager, Object message) {
    // Shows a loading popup with no title, no buttons, no callback and closeOnTouch false. The
    // message goes in the description slot.
    return showPopupWithCallback(fragmentManager, null, message, null, null, false, true, null);
  }

  /**
   * Show a popup message dialog with call back
   *
   * @param fragmentManager fragment manager for dialog
   * @param titleValue the title string or resource (optional)
   * @param descriptionValue the description string or resource (optional)
   * @param leftButtonValue the left button string or resource (optional)
   * @param rightButtonValue the right button string or resource (optional)
   * @param closeOnTouch the close-on-touch flag kept by the dialog
   * @param loading true if you have a loading message
   * @param callback dialog callback
   * @return the dialog instance
   */
  public static DialogFragment showPopupWithCallback(
      FragmentManager fragmentManager,
      Object titleValue,
      Object descriptionValue,
      Object leftButtonValue,
      Object rightButtonValue,
      boolean closeOnTouch,
      boolean loading,
      DialogCallback callback) {
    // A null tag keeps the buttons, so their visibility depends only on the left and right values.
    return showPopup(
        fragmentManager,
        null,
        titleValue,
        descriptionValue,
        "",
        leftButtonValue,
        rightButtonValue,
        closeOnTouch,
        loading,
        callback);
  }

  /**
   * Show settings dialog
   *
   * @param fragmentManager the fragment manager to handle dialogs
   * @param callback dialog callback
   * @return the dialog instance
   */
  public static DialogFragment showSettings(FragmentManager fragmentManager, SettingsCallback callback) {
    SettingsDialog settingDialog = new SettingsDialog();
    // The callback must be set before showing because it is read on dismissal.
    settingDialog.setCallback(callback);
    showFragment(settingDialog, fragmentManager);
    return settingDialog;
  }

  /**
   * Show password dialog
   *
   * @param fragmentManager the fragment manager to handle dialogs
   * @param callback dialog callback
   * @return the dialog instance
   */
  public static DialogFragment showPassword(FragmentManager fragmentManager, Context context, PasswordCallback callback) {
    PasswordDialog dialog = new PasswordDialog();
    // The context is kept for the toast shown on empty input.
    dialog.setup(context, callback);
    showFragment(dialog, fragmentManager);
    return dialog;
  }
  /** show a dialog fragment */
  private static void showFragment(DialogFragment dialogFragment, FragmentManager fragmentManager) {
    // show it
    String tag = "showDialog" + System.currentTimeMillis();
    // The tag comes from the current millisecond, so two dialogs shown in the same millisecond
    // share a tag. A null manager silently skips showing.
    if (fragmentManager != null) {
      try {
        // Any exception is printed and the caller still gets the unshown dialog.
        dialogFragment.show(fragmentManager, tag);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
