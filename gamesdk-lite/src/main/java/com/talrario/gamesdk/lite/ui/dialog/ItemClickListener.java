/*
 * Handles a click on a picture cell. The frame moves to the cell, the cell's selection toggles,
 * and its 1-based number is added to or removed from the dialog's selected list. Confirm is
 * enabled only while that list is non-empty.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a grid cell; at most two cells can be selected at a time.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final PicVcodeDialog dialog;

    ItemClickListener(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        dialog.moveFrame(position);

        if (dialog.selected.size() > 2) {
            return;
        }
        // With two cells chosen, only deselecting works; a click on a third cell moves the frame
        // and changes nothing else. Example: with "2" and "5" chosen, clicking position 1 removes
        // "2".
        if (dialog.selected.size() == 2) {
            if (dialog.adapter.isSelected(position)) {
                dialog.adapter.toggleSelection(position);
                dialog.selected.remove(String.valueOf(position + 1));
            }
        } else {
            dialog.adapter.toggleSelection(position);
            if (dialog.adapter.isSelected(position)) {
                dialog.selected.add(String.valueOf(position + 1));
            } else {
                dialog.selected.remove(String.valueOf(position + 1));
            }
        }
        if (dialog.selected.size() > 0) {
            dialog.confirmButton.setEnabled(true);
        } else {
            dialog.confirmButton.setEnabled(false);
        }

    }

}
