/*
 * Keeps an ordered list of radio station names, each mapped to a stream URL, and persists them to
 * "radiostations.txt" in the working directory, one "name,url" line per station. getInstance
 * creates the single shared instance and rereads the file on every call, replacing whatever was
 * held in memory. If the file is absent, a built-in set of stations is loaded and written out.
 * Each successful add or remove rewrites the whole file from the list order and the map.
 */
package nl.dalnofen.sage.radio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class StationList {
    private final static String version = "1.0";

    private static StationList instance = null;
    private static Logger logger = Logger.getLogger(StationList.class);

    /**
     * Holds names in insertion order, which is also the file order; stationUrls is keyed by the
     * same names and both are assigned only in loadStations.
     */
    private List stationNames;
    private Map stationUrls;

    private final static String FILENAME = "radiostations.txt";
    private final static String SEPARATOR = ",";

    public String[] getStationNames() {
        logger.debug("getStationNames");
        return (String[]) stationNames.toArray(new String[0]);
    }

    public String getStationUrl(String stationName) {
        return (String) stationUrls.get(stationName);
    }

    public void addStation(String stationName, String stationUrl) {
        // A null name or URL is ignored without logging or saving.
        if (stationName != null && stationUrl != null) {
            // The file splits each line at the first comma, so a name with a comma is refused.
            if (stationName.indexOf(SEPARATOR) >= 0) {
                logger.error("failed to add station, name contains a comma: "
                        + stationName);
                return;
            }
            // The comparison is exact and case-sensitive, so "KFOG FM" and "kfog fm" count as
            // different stations.
            for (int i = 0; i < stationNames.size(); i++) {
                if (stationName.equals(stationNames.get(i))) {
                    // Station name already used
                    logger.error("failed to add station, duplicate name: "
                            + stationName);
                    return;
                }
            }

            // Add station
            stationNames.add(stationName);
            stationUrls.put(stationName, stationUrl);

            saveStations();
        }

    }

    public void removeStation(String stationName) {
        logger.debug("remove station: " + stationName);
        for (int i = 0; i < stationNames.size(); i++) {
            // A null stationName matches nothing, because String.equals(null) returns false.
            if (stationNames.get(i).equals(stationName)) {
                // Station found
                stationNames.remove(i);
                stationUrls.remove(stationName);

                saveStations();

                // Stops after the first match, since removal shifts the later indices.
                break;
            }
        }
    }

    private void loadStations() {

        // Fresh collections mean stations added in memory but not saved are dropped on reload.
        stationNames = new ArrayList();
        stationUrls = new HashMap();

        try {
            File file = new File(FILENAME);

            if (file.exists()) {
                // The file already exists, so load the stations.

                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(fis));

                String line = null;

                while ((line = br.readLine()) != null) {

                    // Only the ends of the line are trimmed, so " a , b " yields the name "a " and
                    // the URL " b".
                    line = line.trim();

                    String name, url;

                    int sepIndex = line.indexOf(SEPARATOR);
                    // sepIndex > 0 rejects lines with no comma (-1) or a leading comma, and the
                    // length check rejects an empty URL. Splitting at the first comma lets the URL
                    // hold commas: "x,a,b" gives the name "x" and the URL "a,b".
                    if (line.length() > 0 && sepIndex > 0
                            && line.length() > sepIndex + 1) {
                        // Name, URL
                        name = line.substring(0, sepIndex);
                        url = line.substring(sepIndex + 1);
                    } else {
                        // Bad line format
                        continue;
                    }

                    if (name != null && url != null) {
                        // A name repeated in the file appears twice in the list, while the map
                        // keeps only the last URL.
                        stationNames.add(name);
                        stationUrls.put(name, url);
                    }
                }// while

                br.close();
                fis.close();

            } else {
                // The file does not yet exist, so create some stations.

                String[] list = {"lucky 777 guitar",
                        "mms://wm10.luckysevenradio.com/lucky777_guitar_hi",
                        "lucky 777 jazz",
                        "mms://wm10.luckysevenradio.com/lucky777_uptempojazz_hi",
                        "lucky 777 hits",
                        "mms://wm10.luckysevenradio.com/lucky777_hits_hi",
                        "lucky 777 altrock",
                        "mms://wm10.luckysevenradio.com/lucky777_altrock_hi",
                        "KFOG FM",
                        "mms://uni6.susq.streamaudio.com/KFOG_FM",
                        "virgin classic rock",
                        "mms://wm.smgradio.com/vruk_vc_hi", "somafm indie pop",
                        "mms://64.124.106.230/IndiePopRocks"};

                // The array alternates name and URL, so i steps by two and the length must be
                // even.
                for (int i = 0; i < list.length; i = i + 2) {

                    stationNames.add(list[i]);
                    stationUrls.put(list[i], list[i + 1]);
                }
                // Writing the defaults means the next load reads them from the file.
                saveStations();
            } // else
        } catch (Exception e) {
            // Stations read before an exception stay loaded.
            logger.error("failed to read stationlist.txt", e);
        }
    }// loadStations

    private void saveStations() {

        try {
            File file = new File(FILENAME);
            FileOutputStream fos = new FileOutputStream(file);
            // Reading and writing both use the platform default charset.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

            String name, url;

            for (int i = 0; i < stationNames.size(); i++) {
                name = (String) stationNames.get(i);
                url = (String) stationUrls.get(name);

                bw.write(name + SEPARATOR + url);
                bw.newLine();
            }

            bw.close();
        } catch (Exception e) {
            // After a failed write, memory already holds the change while the file may be
            // truncated.
            logger.error("failed to save file: " + FILENAME, e);
        }
    }

    public static StationList getInstance() {
        logger.info("getInstance()");
        if (instance == null)
            instance = new StationList();

        // Runs even when the instance already exists, so every caller triggers a file read.
        instance.loadStations();

        return instance;
    }

    private StationList() {
        logger.info("StationList()");
    }

    public String getVersion() {
        return version;
    }

}
