package com.sysalor.drawshowlite.bean;

public enum RecordState {
    PLAY, STOP
}
