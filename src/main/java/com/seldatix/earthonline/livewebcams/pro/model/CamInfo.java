/*
 * Read-only accessors for a cam's data; extending Serializable lets a cam travel as an Intent
 * extra, as MapActivity does.
 */
package com.seldatix.earthonline.livewebcams.pro.model;

import java.io.Serializable;

public interface CamInfo extends Serializable {
    public String getId();
    public String getName();
    public String getDescription();
    public short getType();
    public int getDelay();
    public String getMediumUrl();
    public String getHighUrl();
    public float getLatitude();
    public float getLongitude();
    public short[] getCategories();
    public String getCountryCode();
}
