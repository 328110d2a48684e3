/*
 * Keeps the favorite cam ids in a private file, with no copy in memory, so every call reads the
 * file again. add puts the new id in front of the stored list, and remove rewrites the whole list
 * without the id. The public methods are synchronized on the single instance, so one
 * read-modify-write in this process does not interleave with another. Write errors are ignored,
 * and a file that cannot be read counts as empty.
 */
package com.seldatix.earthonline.livewebcams.pro.manager;

import android.content.Context;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;
import com.seldatix.earthonline.livewebcams.pro.util.StringUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Favorites are stored as a comma separated list of cam ids in the private file "favs".
public class FavoritesStore {

    private static final FavoritesStore instance = new FavoritesStore();

    private FavoritesStore() {
    }

    public static FavoritesStore getInstance() {
        return instance;
    }

    /**
     * The buffer is sized from available(), and any exception, including a missing file, gives an
     * empty string.
     */
    private String readFavorites() {
        FileInputStream in = null;
        try {
            in = EarthOnlineApplication.getInstance().openFileInput("favs");
            byte[] buf = new byte[in.available()];
            int read = in.read(buf);
            return new String(buf, 0, read, "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public synchronized void add(String camId) {
        FileOutputStream out = null;
        String favs = readFavorites();
        try {
            out = EarthOnlineApplication.getInstance()
                    .openFileOutput("favs", Context.MODE_PRIVATE);
            // The newest id goes first. For example, adding "b" to "a" stores "b,a". Duplicates
            // are not checked, so a caller that might add an id twice must call contains first, as
            // CamActivity does.
            if (StringUtils.isEmpty(favs)) {
                out.write(camId.getBytes("UTF-8"));
            } else {
                out.write((camId + "," + favs).getBytes("UTF-8"));
            }
        } catch (Exception e) {
        /* do nothing */
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public synchronized boolean contains(String camId) {
        Set<String> favs = new HashSet<String>();
        Collections.addAll(favs, readFavorites().split(","));
        return favs.contains(camId);
    }

    public synchronized String[] getAll() {
        // With no favorites, this returns one empty string and not an empty array, because
        // "".split(",") gives [""].
        return readFavorites().split(",");
    }

    public synchronized void remove(String camId) {
        List<String> favs = new LinkedList<String>();
        Collections.addAll(favs, readFavorites().split(","));
        // Only the first match is removed. For example, removing "a" from "a,b,a" leaves "b,a".
        favs.remove(camId);
        FileOutputStream out = null;
        try {
            out = EarthOnlineApplication.getInstance()
                    .openFileOutput("favs", Context.MODE_PRIVATE);
            StringBuilder favsStr = new StringBuilder();
            // The ids are joined with commas and no trailing comma, the same format add writes.
            for (Iterator<String> i = favs.iterator(); i.hasNext(); ) {
                favsStr.append(i.next());
                if (i.hasNext()) {
                    favsStr.append(",");
                }
            }
            out.write(favsStr.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        /* do nothing */
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

}
