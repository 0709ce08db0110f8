/*
 * Serializable holder of a default search keyword and the search page's keyword list, both null
 * until assigned.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SearchKeyWords implements Serializable { 
	
	private static final long serialVersionUID = 1L; 
	
	public String defaultKeyWord = null;
	
	public String[] keywordsForSearchPage = null;
}
