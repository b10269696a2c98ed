/*
 * Carries no counts; a receiver must query PaintView's getUndoCount and getRedoCount.
 */
package com.syvitix.watereffect.listener;

/**
 * Told by PaintView whenever its undo or redo count changes.
 */
public interface UndoRedoListener {
    void onHistoryChanged();
}
