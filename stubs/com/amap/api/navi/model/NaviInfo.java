// Stand-in for AMap navigation (com.amap.api.navi.model.NaviInfo): guidance while navigating; the stand-in navi does not guide, so none is made.
package com.amap.api.navi.model;

public class NaviInfo {
}
