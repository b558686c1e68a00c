/*
 * Immutable holder for one movie search result: the constructor stores the name, image and id
 * strings, and the three getters return them without change or validation.
 */
package com.fenberel.android;

public class movie_search_bind {

    private String Movie_Name;
    private String Movie_Image;
    private String Movie_Id;

    public movie_search_bind(String Movie_Name, String Movie_Image, String Movie_Id) {
        this.Movie_Name = Movie_Name;
        this.Movie_Image = Movie_Image;
        this.Movie_Id = Movie_Id;
    }

    public String getId() {
        return Movie_Id;
    }

    public String getName() {
        return Movie_Name;
    }

    public String getImage() {
        return Movie_Image;
    }

}
