package com.sysalor.drawshowlite.listener;

import android.support.v4.widget.DrawerLayout;

/**
 * A DrawerListener whose callbacks do nothing until overridden.
 */
public class WrapDrawerListener extends DrawerLayout.SimpleDrawerListener {
}
