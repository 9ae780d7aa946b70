package com.beltevio.cclubpose.util.dialog;

/**
 * Dialog callback to interact with the dialog.
 */
public interface DialogCallback {

	/**
	 * called when the left button of the popup is pressed
	 */
	void onPositive();

	/**
	 * called when the right button of the popup is pressed
	 */
	void onNegative();

	/**
	 * called when dialog is dismissed
	 */
	void onDismissed();

}
