// Stand-in for Umeng social (a sign-in service, not served): the platform the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
