/*
 * Builds a ".jpeg" name from the cam name and the current date-time. It uses the default locale's
 * short date and medium time, with "/" and ":" in both parts turned into "-". Other characters of
 * the locale format, such as spaces or commas, are kept.
 */
package com.seldatix.earthonline.livewebcams.pro.util;

import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNames {

    public static String fileNameFor(CamInfo info) {
        return buildFileName(info);
    }

    /**
     * An underscore is added only when both the builder and the part are non-blank. A
     * whitespace-only part is still appended, just without an underscore.
     */
    private static void appendPart(StringBuilder nameBuilder, String part) {
        if (!StringUtils.isEmpty(nameBuilder) && !StringUtils.isEmpty(part)) {
            nameBuilder.append("_");
        }
        nameBuilder.append(part);
    }

    private static String buildFileName(CamInfo camInfo) {
        StringBuilder fileNameBuilder = new StringBuilder(16);
        // Slashes and colons in the name are replaced like the date's.
        appendPart(fileNameBuilder, camInfo.getName().replaceAll("/", "-").replaceAll(":", "-"));

        String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault()).format(new Date());
        date = date.replaceAll("/", "-").replaceAll(":", "-");
        // The underscore before the date is always added, so an empty cam name gives a name that
        // starts with "_".
        fileNameBuilder.append("_").append(date).append(".jpeg");
        return fileNameBuilder.toString();
    }
}
