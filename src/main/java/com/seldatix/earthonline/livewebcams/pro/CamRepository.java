/*
 * Keeps one in-memory catalogue of category names, country entries and cams parsed from a JSON
 * object, and answers filtered queries over it. loadFromJson fills the three arrays and stamps the
 * load time. isStale tells callers to reload when nothing is loaded or the data is over four hours
 * old. findCamById and the getCamsBy methods read the cams array directly, so a load must have
 * succeeded before they run. clear drops the data again. Favourite lookups combine this catalogue
 * with the ids held by FavoritesStore.
 */
package com.seldatix.earthonline.livewebcams.pro;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.manager.FavoritesStore;
import com.seldatix.earthonline.livewebcams.pro.dialog.category.CategoryDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.country.CountryDialog;
import com.seldatix.earthonline.livewebcams.pro.model.CamData;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamRepository {
    /**
     * Both extra keys are built from the application package name during class initialization.
     * EarthOnlineApplication.getInstance() must therefore be usable the first time this class is
     * touched.
     */
    public final static String SOURCE_ACTIVITY_EXTRA_PARAM = EarthOnlineApplication.getInstance().getPackageName() + ".SOURCE_ACTIVITY_EXTRA_PARAM";
    public final static String CAM_INFO_EXTRA_PARAM = EarthOnlineApplication.getInstance().getPackageName() + ".CAM_INFO_EXTRA_PARAM";

    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms; the L suffix makes the arithmetic long from the first
     * factor.
     */
    private final static long validationTime = 4L * 60 * 60 * 1000; /* 4 hours */

    private static CamRepository instance = null;

    /**
     * Wall-clock milliseconds of the last successful load. It is zero until then and is not reset
     * by clear.
     */
    private long lastUpdated = 0;
    private String[] categories;
    private String[] countries;
    /**
     * Order matters: category index 0 returns this array as it stands, and the last category index
     * returns it reversed.
     */
    private CamInfo[] cams;

    private CamRepository() {
    }

    /**
     * Synchronized so concurrent first callers create a single instance. The other methods are not
     * synchronized and all share the same arrays.
     */
    public synchronized static CamRepository getInstance() {
        if (instance == null) instance = new CamRepository();
        return instance;
    }

    /**
     * Walks the favourite ids in the order FavoritesStore returns them and keeps only ids found in
     * the current catalogue. Ids of cams absent from the latest load are dropped instead of
     * appearing as nulls.
     */
    private CamInfo[] getFavoriteCams() {
        List<CamInfo> result = new LinkedList<>();
        String[] ids = FavoritesStore.getInstance().getAll();
        for (String id : ids) {
            CamInfo cur = findCamById(id);
            if (cur != null) result.add(cur);
        }
        return result.toArray(new CamInfo[result.size()]);
    }

    /**
     * Linear scan using id.equals, so if ids repeat the first matching cam wins, and null is
     * returned when none match. It needs cams loaded and a non-null id.
     */
    public CamInfo findCamById(String id) {
        for (CamInfo s : cams) {
            if (id.equals(s.getId())) return s;
        }
        return null;
    }

    public void loadFromJson(JSONObject json) {
        try {
            // The arrays are replaced one after another. A JSONException on the countries or cams
            // key leaves earlier arrays already holding new data while later ones keep the old,
            // and lastUpdated is left unchanged.
            JSONArray arr = json.getJSONArray("categories");
            categories = new String[arr.length()];
            for (int i = 0; i < categories.length; i++) categories[i] = arr.getString(i);
            arr = json.getJSONArray("countries");
            countries = new String[arr.length()];
            for (int i = 0; i < countries.length; i++) countries[i] = arr.getString(i);
            arr = json.getJSONArray("cams");
            cams = new CamInfo[arr.length()];
            // Each element is wrapped as CamData in JSON array order, which the reversed-category
            // query depends on.
            for (int i = 0; i < cams.length; i++) cams[i] = new CamData(arr.getJSONObject(i));
            // Resets both dialogs' shared selectedIndex to 0, the index that the query methods
            // treat as the unfiltered list. A reload therefore never leaves a selection pointing
            // into the previous arrays.
            CategoryDialog.selectedIndex = 0;
            CountryDialog.selectedIndex = 0;
            lastUpdated = System.currentTimeMillis();
        } catch (JSONException je) {
            // JSON errors surface as an unchecked RuntimeException, so callers are not forced to
            // catch them.
            throw new RuntimeException(je);
        }
    }

    /**
     * Indexes are tested in order 0, 1, then the last index, so with exactly two categories index
     * 1 means favourites. Example with six categories: index 5 returns a reversed copy, and index
     * 3 returns cams whose getCategories contains 3.
     */
    public CamInfo[] getCamsByCategory(int catIndex) {
        CamInfo[] result;
        // Returns the shared array itself, so a caller writing into the result changes the
        // catalogue.
        if (catIndex == 0) result = cams;
        else if (catIndex == 1) result = getFavoriteCams();
        else if (catIndex == categories.length - 1) {
            result = new CamInfo[cams.length];
            // i runs down from the end while k runs up. For 3 cams that gives result[0]=cams[2],
            // result[1]=cams[1], result[2]=cams[0] in a new array, leaving cams untouched.
            for (int i = cams.length - 1, k = 0; i >= 0; i--, k++) result[k] = cams[i];
        } else {
            List<CamInfo> tmp = new LinkedList<>();
            for (CamInfo cur : cams) {
                short[] arr = cur.getCategories();
                for (short s : arr) {
                    // A cam's categories are category indexes stored as shorts. The break stops at
                    // the first match, so a cam is added once even if its list repeats the index.
                    if (catIndex == s) {
                        tmp.add(cur);
                        break;
                    }
                }
            }
            result = tmp.toArray(new CamInfo[tmp.size()]);
        }
        return result;
    }

    /**
     * Returns the live array, which is null before the first load or after clear.
     */
    public CamInfo[] getCams() {
        return cams;
    }

    /**
     * Index 0 means no country filter and returns the shared cams array; any other index selects
     * the country entry at that position.
     */
    public CamInfo[] getCamsByCountry(int countryIndex) {
        CamInfo[] result;
        if (countryIndex == 0) result = cams;
        else {
            // Country entries are colon-separated, and the second field is compared with
            // getCountryCode. For example, an entry "Name:XX" keeps cams whose code is XX. Every
            // entry past index 0 must contain a colon for index 1 of the split to exist.
            String country = countries[countryIndex].split(":")[1];
            List<CamInfo> tmp = new LinkedList<>();
            for (CamInfo cur : cams) {
                if (country.equals(cur.getCountryCode())) tmp.add(cur);
            }
            result = tmp.toArray(new CamInfo[tmp.size()]);
        }
        return result;
    }

    public String[] getCategories() {
        return categories;
    }

    public String[] getCountries() {
        return countries;
    }

    /**
     * Drops the data but keeps lastUpdated; isStale still reports true because cams is null.
     */
    public void clear() {
        categories = null;
        countries = null;
        cams = null;
    }

    /**
     * Stale when nothing is loaded, or when more than 4 hours have passed: data loaded at T
     * becomes stale from T + 14,400,001 ms. It is also stale when the clock reads earlier than the
     * load time, which catches the device clock being set back.
     */
    public boolean isStale() {
        return (cams == null)
                || (System.currentTimeMillis() - lastUpdated > validationTime)
                || (System.currentTimeMillis() < lastUpdated);
    }
}
