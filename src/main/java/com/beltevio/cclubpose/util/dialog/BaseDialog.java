package com.beltevio.cclubpose.util.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The dialogs of the app: a window without a title that holds the dialog's own layout.
 */
public class BaseDialog extends DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
  }
}
