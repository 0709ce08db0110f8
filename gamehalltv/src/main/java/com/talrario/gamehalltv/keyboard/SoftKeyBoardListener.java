package com.talrario.gamehalltv.keyboard;

/**
 * Told what the soft keyboard does.
 */
public interface SoftKeyBoardListener {

    /** A key was pressed: its label is the text to add, a key without one acts by its code. */
    void onCommitText(SoftKey key);

    /** The delete key of the remote was pressed. */
    void onDelete(SoftKey key);

    /** The back key of the remote was pressed while the keyboard shows. */
    void onBack(SoftKey key);
}
