package com.mireno.quote.model;

/**
 * Plain holder for one quote; JsonParser fills id, text, author id and author name, while serial
 * and favorite stay 0 until their setters are called.
 */
public class Quote{
	
	int id;
	String text;
	int authorId;
	int serial;
	String authorName;
	int favorite;
	
	public Quote() {
		
	}
	
	/**
	 * Serial and favorite are not set here, so they start at 0.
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
	
	public void setAuthorName(String authorName){
		this.authorName = authorName;
	}
	
	public void setAuthorId(int authorId){
		this.authorId = authorId;
	}
	
	public int getAuthorId(){
		return this.authorId;
	}
	
	public void setSerial(int s) {
		serial = s;
	}
	
	public int getSerial(){
		return serial;
	}
	
	public void setFavorite(int f) {
		favorite = f;
	}
	
	public int getFavorite(){
		return favorite;
	}

	public String getAuthorName() {
		return authorName;
	}
}
