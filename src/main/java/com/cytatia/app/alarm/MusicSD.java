/*
 * Holds one track's title, the ID appended to the media-store audio URI, and a data string.
 */
package com.cytatia.app.alarm;

public class MusicSD {
	public String sTitle;
	public long IDColumn;
	public String stringData;

	public MusicSD(String strTitle, long IDColumn, String strData) {
		super();
		sTitle = strTitle;
		this.IDColumn = IDColumn;
		stringData = strData;
	}
}
