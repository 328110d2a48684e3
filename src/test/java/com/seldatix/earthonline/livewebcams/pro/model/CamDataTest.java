/*
 * Builds CamData from JSON and checks which keys are required, what the optional ones default to,
 * and that the delay and position are read for a type 4 cam.
 */
package com.seldatix.earthonline.livewebcams.pro.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class CamDataTest {

    /**
     * Left open so each test appends its optional keys and the closing brace; org.json accepts the
     * single quotes.
     */
    private static final String REQUIRED = "{'i':'7','n':'Pier','bu':'http://cams/','mru':'m','hru':'h','c':[2,3]";

    @Test
    public void requiredKeysAreReadAndTheRestDefault() throws JSONException {
        // Although 'dl' is 900, no 't' key means type 1, and then the delay reads as 0.
        CamData cam = new CamData(new JSONObject(REQUIRED + ",'dl':900}"));
        // Each URL is bu joined with mru or hru.
        assertEquals("http://cams/m", cam.getMediumUrl());
        assertEquals("http://cams/h", cam.getHighUrl());
        assertArrayEquals(new short[]{2, 3}, cam.getCategories());
        assertEquals("Pier", cam.getDescription());
        assertEquals(1, cam.getType());
        assertEquals(0, cam.getDelay());
        // With no 'cc', 'lt' or 'ln', the country is "usa" and both coordinates are -1.
        assertEquals("usa", cam.getCountryCode());
        assertEquals(-1, cam.getLatitude(), 0);
        assertEquals(-1, cam.getLongitude(), 0);
    }

    @Test
    public void snapshotCamsReadTheirDelayAndPosition() throws JSONException {
        CamData cam = new CamData(new JSONObject(REQUIRED + ",'t':4,'dl':900,'lt':1.5,'ln':-2,'cc':'japan','d':'Bay'}"));
        assertEquals(900, cam.getDelay());
        assertEquals(1.5, cam.getLatitude(), 0.001);
        assertEquals(-2, cam.getLongitude(), 0.001);
        assertEquals("Bay", cam.getDescription());
    }

    @Test
    public void aMissingRequiredKeyThrows() {
        try {
            // Every other required key is here but 'c', so the JSONException comes from the
            // missing categories.
            new CamData(new JSONObject("{'i':'7','n':'Pier','bu':'b','mru':'m','hru':'h'}"));
            fail();
        } catch (JSONException expected) {
        }
    }
}
