/*
 * An unchanging name and id pair, both set in the constructor and only read afterwards.
 */
package com.fenberel.android;

public class profilesearchbind {

    private String Name;
    private String Id;

    public profilesearchbind(String Name, String Id) {
        this.Name = Name;
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

}
