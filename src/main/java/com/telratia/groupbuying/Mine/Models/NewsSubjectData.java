/*
 * Pairs a subject name with an integer id, both set by the only constructor.
 */
package com.telratia.groupbuying.Mine.Models;

public class NewsSubjectData {

	public String subjectName = "";
	public int subjectID = 0;
	
	public NewsSubjectData(String subjectName, int id)
	{
		this.subjectName = subjectName;
		this.subjectID = id;
	}
}
