/*
 * Runs the paste button. It completes a pending controller operation, or else pastes an armed
 * archive, into the current directory. Then it restores the action bar's default buttons and hides
 * the bar.
 */
package com.quanotra.filemanager;

import android.view.View;

/**
 * OnClickListener for hidden button reset (action mode).
 */
class HiddenButtonsResetListener implements View.OnClickListener {

    final FileListFragment owner;

    HiddenButtonsResetListener(FileListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // A pending operation takes priority over an armed archive, so one press never pastes
        // both.
        if (owner.selectionController.hasPendingOperation()) {
            owner.selectionController.pasteInto(owner.directoryModel.getCurrentDir());
        } else if (owner.pasteArmed && owner.clipboardPath.length() > 1) {
            owner.selectionController.pasteFrom(owner.clipboardPath, owner.directoryModel.getCurrentDir());

        }
        // The reset below runs even when nothing was pasted.
        owner.hiddenButtons.findViewById(R.id.hidden_select_all).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_copy).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_move).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_delete).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_rename).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_zip).setVisibility(View.VISIBLE);
        owner.hiddenButtons.findViewById(R.id.hidden_share).setVisibility(View.VISIBLE);
        // Rename is made visible above and then hidden here, so it ends up gone along with paste
        // and cancel. The other six buttons stay visible for the next time the bar opens.
        owner.hiddenButtons.findViewById(R.id.hidden_rename).setVisibility(View.GONE);
        owner.hiddenButtons.findViewById(R.id.hidden_paste).setVisibility(View.GONE);
        owner.hiddenButtons.findViewById(R.id.hidden_cancel).setVisibility(View.GONE);
        owner.hiddenButtons.setVisibility(View.GONE);
        owner.pasteArmed = false;
    }
}
