/*
 * Holds the parameters sent to the library server: an integer id, which MainActivity fills with
 * the device type, and user and type license strings, each reached through a plain getter and
 * setter.
 */
package com.example.broadlinksdkdemo;

public class params {
    private int id;

    private String userlicense;
    private String typelicense;
    public int getId(){
        return this.id;
    }
    public void setId(int id){
        this.id=id;
    }

    public String getUserlicense() {
        return userlicense;
    }

    public void setUserlicense(String userlicense) {
        this.userlicense = userlicense;
    }

    public String getTypelicense() {
        return typelicense;
    }

    public void setTypelicense(String typelicense) {
        this.typelicense = typelicense;
    }
}
