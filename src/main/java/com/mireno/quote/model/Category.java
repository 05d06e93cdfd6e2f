/*
 * Mutable record for one category row, holding an id, a title, a sorting value and a quote total.
 * The four-argument constructor fills all of them at once, and the setters fill them one at a
 * time, though sorting has only a getter.
 */
package com.mireno.quote.model;

public class Category{
	
	int id;
	String title;
	int sorting;
	int totalQuotes;
	
	public Category() {
		
	}
	
	public Category(int id, String title, int sorting, int totalQuotes){
		this.id = id;
		this.title = title;
		this.sorting = sorting;
		this.totalQuotes = totalQuotes;
	}
	
	public int getId(){
		return id;
	}
	
	public void setId(int i){
		id = i;
	}
	
	public void setTitle(String s){
		title = s;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTotalQuotes(int t){
		totalQuotes = t;
	}

	public int getSorting() {
		return sorting;
	}

	public int getTotalQuotes() {
		return totalQuotes;
	}

}
