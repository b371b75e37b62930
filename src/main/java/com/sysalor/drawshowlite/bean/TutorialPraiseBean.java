package com.sysalor.drawshowlite.bean;

public class TutorialPraiseBean {

    /**
     * "1" when the user has liked the tutorial.
     */
    private String isLiked;

    public String getIsLiked() {
        return isLiked;
    }
}
