/*
 * Holds a single nested advert record. The outer class only wraps one AdvertBean, and all the data
 * sits in that inner object's text, style and numeric id.
 */
package com.sysalor.drawshowlite.bean;

public class AdBean {


    public AdvertBean getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertBean advert) {
        this.advert = advert;
    }

    private AdvertBean advert;

    /**
     * The inner getAdvert returns a String, while the outer getAdvert returns this type, so calls
     * chain as ad.getAdvert().getAdvert().
     */
    public static class AdvertBean {

        private String advert;
        private String advertStyle;
        private int id;

        public String getAdvert() {
            return advert;
        }

        public void setAdvert(String advert) {
            this.advert = advert;
        }

        public String getAdvertStyle() {
            return advertStyle;
        }

        public void setAdvertStyle(String advertStyle) {
            this.advertStyle = advertStyle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
