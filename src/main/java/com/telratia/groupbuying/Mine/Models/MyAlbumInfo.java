/*
 * Plain record of one folder: its name, image count and topImagePath.
 */
package com.telratia.groupbuying.Mine.Models;

public class MyAlbumInfo {

	public String folderName;
	public int imageCounts;
	public String topImagePath;
}
