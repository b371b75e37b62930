/*
 * Pairs a success string and a message with one DataBean holding two favourite flags and two
 * collect counts. No success check is built in, so callers compare the success string themselves.
 */
package com.sysalor.drawshowlite.bean;

public class CltAndFavtBean {

    private DataBean data;
    private String msg;
    private String success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class DataBean {

        /**
         * The field names keep the is prefix but the accessors drop it (isFavoritedSubmit,
         * setFavoritedSubmit), so bean introspection sees a property named favoritedSubmit rather
         * than the field name.
         */
        private boolean isFavoritedSubmit;
        private boolean isFavoritedTutorial;
        /**
         * The counts are kept as strings, so arithmetic on them needs parsing first, and parsing
         * fails on null or non-numeric text.
         */
        private String collectSubmitCnt;
        private String collectTutorialCnt;

        public boolean isFavoritedSubmit() {
            return isFavoritedSubmit;
        }

        public void setFavoritedSubmit(boolean favoritedSubmit) {
            isFavoritedSubmit = favoritedSubmit;
        }

        public boolean isFavoritedTutorial() {
            return isFavoritedTutorial;
        }

        public void setFavoritedTutorial(boolean favoritedTutorial) {
            isFavoritedTutorial = favoritedTutorial;
        }

        public String getCollectSubmitCnt() {
            return collectSubmitCnt;
        }

        public void setCollectSubmitCnt(String collectSubmitCnt) {
            this.collectSubmitCnt = collectSubmitCnt;
        }

        public String getCollectTutorialCnt() {
            return collectTutorialCnt;
        }

        public void setCollectTutorialCnt(String collectTutorialCnt) {
            this.collectTutorialCnt = collectTutorialCnt;
        }
    }
}
