/*
 * Static helpers with no shared state: building three-entry analytics maps, drawing a bounded
 * random number, turning an XML resource of named maps into nested maps, and resolving a screen id
 * to its display string.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import elnevo.zennebex.de.apppublishing.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppHelper {
    private static String LOG_TAG = AppHelper.class.getSimpleName();

    /**
     * Produces the same three keys as the full variant, each set to an empty string.
     */
    public static HashMap<String, String> createAnalyticsMap() {
        return createAnalyticsMap("", "", "");
    }

    public static HashMap<String, String> createAnalyticsMap(String text, String articleHeadline, String articleURL) {
        HashMap<String, String> analyticsInfo = new HashMap<String, String>();

        analyticsInfo.put("text", text);
        analyticsInfo.put("article_headline", articleHeadline);
        analyticsInfo.put("article_url", articleURL);
        return analyticsInfo;

    }

    /**
     * For max ≥ min and max > 0 the result lies in min..max: with min 3 and max 5, nextInt(5)
     * gives 0..4, the remainder by 3 gives 0..2, and adding 3 gives 3..5. nextInt throws
     * IllegalArgumentException when max is zero or negative.
     */
    public static int getRandom(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Expects map elements holding item elements, e.g. <map name="a"><item
     * name="k">v</item></map>, giving {"a": {"k": "v"}}. A later map with the same name replaces
     * an earlier one. On a parse or read error the stack trace is printed and the maps gathered so
     * far are returned, with the parser closed afterwards.
     */
    public static HashMap<String, Object> getMapFromXML(int id, Context mContext) {

        HashMap<String, Object> analyticsInfos = new HashMap<String, Object>();

        Resources resources = mContext.getResources();
        XmlResourceParser parser = resources.getXml(id);

        try {
            int event = parser.getEventType();
            String tempName = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                // Looking for the start tag <map>
                if (event == XmlPullParser.START_TAG) {

                    if (parser.getName().equalsIgnoreCase("map")) {

                        HashMap<String, String> analyticsInfo = new HashMap<>();

                        // The name attribute of the map
                        tempName = parser.getAttributeValue(null, "name");

                        event = parser.next();

                        // Read the items until the end tag of the map is reached
                        Boolean isEnd = true;
                        while (isEnd) {  // Loop start
                            // getName is null on text events, hence the check. An item's value is
                            // the event right after its start tag, so an item without text adds no
                            // entry.
                            if ((parser.getName() != null) && parser.getName().equalsIgnoreCase("item")) {
                                // The name attribute is the key
                                String key = parser.getAttributeValue(null, "name");
                                // The text inside the item is the value
                                event = parser.next();
                                String value = parser.getText();
                                if (key != null && value != null) {
                                    analyticsInfo.put(key, value);
                                }
                            } else {
                                event = parser.next();
                            }

                            // Event 3 is XmlPullParser.END_TAG; reading of items stops at the
                            // closing tag of the map or of an enclosing maps element, and the
                            // outer loop continues from there.
                            if (event == 3 && (parser.getName().equalsIgnoreCase("map") || parser.getName().equalsIgnoreCase("maps"))) {
                                isEnd = false;
                            }
                        }
                        analyticsInfos.put(tempName, analyticsInfo);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        parser.close();
        return analyticsInfos;
    }


    /**
     * An unknown id yields a fixed German message instead of null, and a null id throws
     * NullPointerException from the string switch.
     */
    public static String getStringForScreen(Context applicationContext, String screenName) {
        switch (screenName) {
            case "index_page":
                return applicationContext.getString(R.string.index_page);
            case "detail_page":
                return applicationContext.getString(R.string.detail_page);
            case "search_result":
                return applicationContext.getString(R.string.search_result);
            case "gallery":
                return applicationContext.getString(R.string.gallery);
            case "webcontent":
                return applicationContext.getString(R.string.webcontent);
            case "epaper_kiosk":
                return applicationContext.getString(R.string.epaper_kiosk);
            case "epaper_detail":
                return applicationContext.getString(R.string.epaper_detail);
            case "epaper_mydownloads":
                return applicationContext.getString(R.string.epaper_mydownloads);
            case "epaper_view":
                return applicationContext.getString(R.string.epaper_view);
            default:
                return "Es konnte kein passender Screen gefunden werden";
        }
    }
}
