package com.sysalor.drawshowlite.base;

/**
 * App-wide state set before a screen is started.
 */
public class Globals {

    private static Globals instance = new Globals();

    public ActionSelectType mActionSelectType = ActionSelectType.NEW;
    public boolean isTouchable;

    public static Globals getInstance() {
        return instance;
    }
}
