/*
 * Parses one cam record from a JSON object into a CamInfo. Keys "i", "n", "bu", "mru", "hru" and
 * "c" are required, and a missing one makes the constructor throw JSONException; the other fields
 * fall back to defaults when absent or unparsable.
 */
package com.seldatix.earthonline.livewebcams.pro.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamData implements CamInfo {
    private String id;
    private String name;
    private String mediumUrl;
    private String highUrl;
    private short[] categories;
    /**
     * -1 marks a missing coordinate; MapActivity.addMarkers skips cams with either value at -1.
     */
    private float longitude = -1;
    private float latitude = -1;
    private String description;
    private short type;
    private int delay;
    private String countryCode;

    public CamData(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("i");
        name = jsonObject.getString("n");
        String baseUrl = jsonObject.getString("bu");
        // The "bu" prefix is joined to each relative URL, so "a/" and "b.jpg" give "a/b.jpg".
        mediumUrl = baseUrl == null ? jsonObject.getString("mru") : baseUrl + jsonObject.getString("mru");
        highUrl = baseUrl == null ? jsonObject.getString("hru") : baseUrl + jsonObject.getString("hru");
        JSONArray categoriesArray = jsonObject.getJSONArray("c");
        int categoriesArrayLength = categoriesArray.length();
        categories = new short[categoriesArrayLength];
        for (int i = 0; i < categoriesArrayLength; i++) {
            // Each entry is narrowed to short, so 40000 would wrap to -25536.
            categories[i] = (short) categoriesArray.getInt(i);
        }
        // If "lt" parses but "ln" does not, latitude is kept and longitude stays -1.
        try {
            latitude = (float) jsonObject.getDouble("lt");
            longitude = (float) jsonObject.getDouble("ln");
        } catch (Exception e) {
            // don't care
        }
        // A missing description falls back to the name, a missing type to 1, and a missing country
        // code to "usa".
        try {
            description = jsonObject.getString("d");
        } catch (Exception e) {
            description = name;
        }
        try {
            type = (short) jsonObject.getInt("t");
        } catch (Exception e) {
            type = 1;
        }
        // Only type 4 reads "dl"; every other type, and a type-4 record without it, has a delay of
        // 0.
        if (type == 4) {
            try {
                delay = jsonObject.getInt("dl");
            } catch (Exception e) {
                delay = 0;
            }
        }
        try {
            countryCode = jsonObject.getString("cc");
        } catch (Exception e) {
            countryCode = "usa";
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @Override
    public String getMediumUrl() {
        return mediumUrl;
    }

    @Override
    public String getHighUrl() {
        return highUrl;
    }

    @Override
    public float getLatitude() {
        return latitude;
    }

    @Override
    public float getLongitude() {
        return longitude;
    }

    @Override
    public short[] getCategories() {
        return categories;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

}
