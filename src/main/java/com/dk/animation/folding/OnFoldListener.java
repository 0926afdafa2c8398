/*
 * Callback interface with two no-argument hooks, one for the start and one for the end of a fold.
 */
package com.dk.animation.folding;

public interface OnFoldListener {
    void onEndFold();

    void onStartFold();
}
