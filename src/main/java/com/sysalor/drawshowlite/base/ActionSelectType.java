package com.sysalor.drawshowlite.base;

/**
 * How DrawActivity opens: a new work, a lesson to follow, a teacher's work or a gallery work.
 */
public enum ActionSelectType {
    NEW, STUDENT, TEACHER, GALLERY
}
