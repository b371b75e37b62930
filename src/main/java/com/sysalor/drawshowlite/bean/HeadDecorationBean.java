package com.sysalor.drawshowlite.bean;

public class HeadDecorationBean {
}
