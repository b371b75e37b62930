package com.sysalor.drawshowlite.bean;

import java.util.List;

/**
 * A list of users (search, follow lists) or, for one user's profile, custInfo.
 */
public class UserBean {

    private List<CustInfoBean> list;
    private CustInfoBean custInfo;

    public List<CustInfoBean> getList() {
        return list;
    }

    public CustInfoBean getCustInfo() {
        return custInfo;
    }
}
