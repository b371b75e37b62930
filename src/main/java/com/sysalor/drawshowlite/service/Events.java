/*
 * Plain event payloads for EventBus. Each nested class has public fields set once by its
 * constructor, and subscribers tell the events apart by class. HasUnreadMessage is posted by the
 * messaging service each time a push arrives.
 */
package com.sysalor.drawshowlite.service;

import android.support.annotation.StringRes;

import com.sysalor.drawshowlite.bean.ReviewInfoBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;

public class Events {
    public static class LessonDownloadFinish {
        /**
         * Defaults to null, but the only constructor overwrites it, so it is null only if null was
         * passed in.
         */
        public TutorialsBean.ListBean mTutorialsBean = null;

        public LessonDownloadFinish(TutorialsBean.ListBean mTutorialsBean) {
            this.mTutorialsBean = mTutorialsBean;
        }

    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class UserInfoModify {
    }

    public static class LoginResult {
        public boolean isSuccess = false;

        public LoginResult(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * Each constructor fills only one of strResId or content. The other stays 0 or null, so a
     * subscriber has to check which one is set.
     */
    public static class ToastInfo {
        public boolean isSuccess;
        public int strResId;
        public String content;

        public ToastInfo(boolean isSuccess, @StringRes int strResId) {
            this.isSuccess = isSuccess;
            this.strResId = strResId;
        }

        public ToastInfo(boolean isSuccess, String content) {
            this.isSuccess = isSuccess;
            this.content = content;
        }
    }

    /**
     * Identifies the item by both tutorial id and submission id; isFavorited carries the favorite
     * state being reported.
     */
    public static class Favorited {
        public int tutorialId;
        public int submitId;
        public boolean isFavorited;

        public Favorited(int tutorialId, int submitId, boolean isFavorited) {
            this.tutorialId = tutorialId;
            this.submitId = submitId;
            this.isFavorited = isFavorited;
        }
    }

    public static class Praise {
        public int tutorialId;
        public int submitId;

        public Praise(int tutorialId, int submitId) {
            this.tutorialId = tutorialId;
            this.submitId = submitId;
        }
    }

    public static class HasUnreadMessage {
        public boolean has;

        public HasUnreadMessage(boolean has) {
            this.has = has;
        }
    }

    public static class ReviewPraise {
        public boolean isPraised;
        public int position;
        public ReviewInfoBean.ListBean reviewBean;

        public ReviewPraise(boolean isPraised, int position, ReviewInfoBean.ListBean reviewBean) {
            this.isPraised = isPraised;
            this.position = position;
            this.reviewBean = reviewBean;
        }
    }

    public static class UpdateFollowStatus {
        public String custId;
        public boolean isFollow;

        /**
         * The arguments come in the order (isFollow, custId), which is the reverse of the field
         * declarations.
         */
        public UpdateFollowStatus(boolean isFollow, String custId) {
            this.isFollow = isFollow;
            this.custId = custId;
        }
    }

    /**
     * Like UserInfoModify, this is a signal event with no data.
     */
    public static class DestoryMaterialLibs {
    }

    /**
     * isNet is exposed both as a public field and through a getter of the same name.
     */
    public static class NetEvent {
        public boolean isNet;

        public NetEvent(boolean net) {
            this.isNet = net;
        }

        public boolean isNet(){
            return isNet;
        }
}
}
