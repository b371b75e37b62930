/*
 * Contract for an object that takes a drawing shape and holds a Path.
 */
package com.sysalor.drawshowlite.interfaces;

import android.graphics.Path;

public interface Shapable {

    void setShape(ShapesInterface shape);

    Path getPath();

    void setPath(Path path);

}
