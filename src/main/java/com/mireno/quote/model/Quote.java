package com.mireno.quote.model;

/**
 * Plain holder for one quote; JsonParser fills id, text, author id and author name, while rating
 * and position stay 0 until their setters are called.
 */
public class Quote{
	
	int id;
	String text;
	int authorId;
	int rating;
	String authorName;
	int position;
	
	public Quote() {
		
	}
	
	/**
	 * Rating and position are not set here, so they start at 0.
	 */
	public Quote(int id, String text, int authorId, String authorName){
		this.id = id;
		this.text = text;
		this.authorId = authorId;
		this.authorName = authorName;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setText(String line){
		this.text = line;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public String getText(){
		return this.text;
	}
	
	public void setAuthorName(String nm){
		this.authorName = nm;
	}
	
	public void setAuthorId(int nm){
		this.authorId = nm;
	}
	
	public int getAuthorId(){
		return this.authorId;
	}
	
	public void setRating(int r) {
		rating = r;
	}
	
	public int getRating(){
		return rating;
	}
	
	public void setPosition(int p) {
		position = p;
	}
	
	public int getPosition(){
		return position;
	}

	public String getAuthorName() {
		return authorName;
	}
}
