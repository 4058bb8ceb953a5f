package com.dortazo.app.type;

/**
 * 用来处理开屏、banner、信息流广告。
 */
public enum ADsType {
    OPENSCREEN,//开屏
    BANNER,//横幅
    FEED,//信息流
    REWARDVIDEO,//激励视频
}
