/*
 * Plain mutable holder for the same settings that AdditionInfo stores as JSON, with the select
 * type and orientation kept as raw strings rather than enums. Accessor names follow the field
 * names, so mBgSid becomes getMBgSid and isFromLessons becomes isIsFromLessons.
 */
package com.sysalor.drawshowlite.engine;

public class AdditionInfoBean {
    private boolean isFromLessons;
    private int tutorialId;
    private int mBgSid;
    private int mPartIndex;
    private String mSelectType;
    /**
     * Defaults to 4, whereas AdditionInfo.getMaterialType returns 0 when its key is absent; the
     * other ints start at 0 and the strings at null.
     */
    private int materialType = 4;
    private String orientation;
    private String tutorialPath;

    public int getMBgSid() {
        return mBgSid;
    }

    public int getMPartIndex() {
        return mPartIndex;
    }

    public String getMSelectType() {
        return mSelectType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getTutorialId() {
        return tutorialId;
    }

    public String getTutorialPath() {
        return tutorialPath;
    }

    public boolean isIsFromLessons() {
        return isFromLessons;
    }

    public void setIsFromLessons(boolean isFromLessons) {
        this.isFromLessons = isFromLessons;
    }

    public void setMBgSid(int mBgSid) {
        this.mBgSid = mBgSid;
    }

    public void setMPartIndex(int mPartIndex) {
        this.mPartIndex = mPartIndex;
    }

    public void setMSelectType(String mSelectType) {
        this.mSelectType = mSelectType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setTutorialId(int tutorialId) {
        this.tutorialId = tutorialId;
    }

    public void setTutorialPath(String tutorialPath) {
        this.tutorialPath = tutorialPath;
    }
}
