// Stand-in for AMap navigation (com.amap.api.navi.model.AMapNaviPath): a calculated route; nothing here reads its
// points.
package com.amap.api.navi.model;

public class AMapNaviPath {
}
