/*
 * Tests StationList against radiostations.txt in the working directory. Each test starts with no
 * file, seeds it through writeFile where needed, calls StationList.getInstance() and then checks
 * both the returned names and URLs and the file's lines. The first test expects a later
 * getInstance() call to reflect a rewritten file.
 */
package nl.dalnofen.sage.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Surefire runs these in target/, so radiostations.txt here is target/radiostations.txt.
public class StationListTest {
    private final File file = new File("radiostations.txt");

    /**
     * Running both before and after each test means every test starts with no file, so the first
     * getInstance() sees first use, and no file is left behind; the false result of deleting a
     * missing file is ignored.
     */
    @Before
    @After
    public void deleteFile() {
        file.delete();
    }

    private List<String> fileLines() throws Exception {
        return Files.readAllLines(file.toPath());
    }

    private void writeFile(String... lines) throws Exception {
        // Files.write creates or truncates the file and writes each string followed by a line
        // separator.
        Files.write(file.toPath(), Arrays.asList(lines));
    }

    @Test
    public void firstUseWritesDefaultsAndLaterUseReadsFile() throws Exception {
        StationList stations = StationList.getInstance();
        String[] names = stations.getStationNames();
        // With no file present, seven default stations are expected, and each is written as one
        // "name,url" line in getStationNames order.
        assertEquals(7, names.length);
        List<String> lines = fileLines();
        assertEquals(7, lines.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i] + "," + stations.getStationUrl(names[i]), lines.get(i));
        }

        writeFile("mine,http://example.org/mine");
        // The rewritten file replaces the defaults entirely, so only "mine" remains.
        assertArrayEquals(new String[] {"mine"}, StationList.getInstance().getStationNames());
    }

    @Test
    public void fileLineRules() throws Exception {
        // Only "a,b,c" survives, because blank, comma-less, empty-name and empty-URL lines are
        // dropped; splitting at the first comma gives name "a" and URL "b,c".
        writeFile("a,b,c", "", "no comma", ",emptyname", "emptyurl,");
        StationList stations = StationList.getInstance();
        assertArrayEquals(new String[] {"a"}, stations.getStationNames());
        assertEquals("b,c", stations.getStationUrl("a"));
    }

    @Test
    public void getStationUrl() throws Exception {
        writeFile("one,http://one");
        StationList stations = StationList.getInstance();
        assertEquals("http://one", stations.getStationUrl("one"));
        // An unknown name yields null rather than an exception.
        assertNull(stations.getStationUrl("two"));
    }

    @Test
    public void addStation() throws Exception {
        writeFile("one,http://one");
        StationList stations = StationList.getInstance();
        stations.addStation("two", "http://two");
        // The new station is appended as the file's last line as soon as addStation returns.
        assertEquals(Arrays.asList("one,http://one", "two,http://two"), fileLines());
        assertArrayEquals(new String[] {"one", "two"}, StationList.getInstance().getStationNames());
        assertEquals("http://two", stations.getStationUrl("two"));
    }

    @Test
    public void addStationDuplicateNullOrCommaChangesNothing() throws Exception {
        writeFile("one,http://one");
        StationList stations = StationList.getInstance();
        // A duplicate name, a null name and a null URL must each leave both the list and the file
        // unchanged.
        stations.addStation("one", "http://other");
        stations.addStation(null, "http://null");
        stations.addStation("null", null);
        // The file splits at the first comma, so a name with a comma is refused.
        stations.addStation("rock, classic", "http://rock");
        assertArrayEquals(new String[] {"one"}, stations.getStationNames());
        assertEquals("http://one", stations.getStationUrl("one"));
        assertEquals(Arrays.asList("one,http://one"), fileLines());

        // Case-sensitive: "One" is another name.
        stations.addStation("One", "http://One");
        // Insertion order is kept, so "One" follows "one".
        assertArrayEquals(new String[] {"one", "One"}, stations.getStationNames());
    }

    @Test
    public void removeStation() throws Exception {
        writeFile("one,http://one", "two,http://two");
        StationList stations = StationList.getInstance();
        // Removing an unknown name changes neither the list nor the file's lines.
        stations.removeStation("unknown");
        assertArrayEquals(new String[] {"one", "two"}, stations.getStationNames());
        assertEquals(Arrays.asList("one,http://one", "two,http://two"), fileLines());

        stations.removeStation("one");
        assertArrayEquals(new String[] {"two"}, stations.getStationNames());
        assertNull(stations.getStationUrl("one"));
        assertEquals(Arrays.asList("two,http://two"), fileLines());
    }
}
