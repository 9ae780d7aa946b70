/*
 * Opens the settings dialog and, through applyVisibility, applies the chosen card and invite
 * visibility to MainActivity by setting cardEnabled and inviteEnabled and showing or hiding the
 * matching sections. These values live only in the activity's memory; back presses and clearForm
 * reset the card flag and both sections from stored preferences.
 */
package com.beltevio.cclubpose;

import android.view.View;

import com.beltevio.cclubpose.util.dialog.DialogFactory;

class SettingClickListener implements View.OnClickListener, MainActivity.SettingsDialogListener {
    final MainActivity activity;

    SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogFactory.showSettings(activity.getSupportFragmentManager(), SettingsVisibilityCallback.create(this));
    }

    @Override
    public void applyVisibility(Boolean card, Boolean invite) {
        activity.cardEnabled = card;
        activity.inviteEnabled = invite;
        if (!card) {
            activity.parentCard.setVisibility(View.GONE);
        } else {
            activity.parentCard.setVisibility(View.VISIBLE);
        }
        if (!invite) {
            activity.parentInvite.setVisibility(View.GONE);
        } else {
            activity.parentInvite.setVisibility(View.VISIBLE);
        }
    }
}
