/*
 * Holds an actor's image, name and id as strings; the constructor takes them in image, name, id
 * order, and each getter returns its field unchanged.
 */
package com.fenberel.android;

public class photopagesearchbind {
	
	private String Actor_Name;
	private String Actor_Id;
	private String Actor_Image;
	

	public photopagesearchbind(String Actor_Image, String Actor_Name,
			String Actor_Id) {
		this.Actor_Image = Actor_Image;
		this.Actor_Name = Actor_Name;
		this.Actor_Id = Actor_Id;
	}
	
	public String getId() {
        return Actor_Id;
    }

    public String getName() {
        return Actor_Name;
    }
    
    public String getImage() {
        return Actor_Image;
    }

}
