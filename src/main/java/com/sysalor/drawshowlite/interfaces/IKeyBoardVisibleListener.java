/*
 * Callback for soft keyboard visibility, along with a window bottom coordinate.
 */
package com.sysalor.drawshowlite.interfaces;

public interface IKeyBoardVisibleListener {
    void onSoftKeyBoardVisible(boolean visible, int windowBottom);
}
