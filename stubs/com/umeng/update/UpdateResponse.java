// Stand-in for Umeng update (com.umeng.update.UpdateResponse): the details of a new version; never filled, as the stand-in finds none.
package com.umeng.update;

public class UpdateResponse {
}
