// Example caller: plays the media-center add-on's part. It keeps radiostations.txt in the
// folder it is run from, and opens no station URL.
import nl.dalnofen.sage.radio.StationList;

import org.apache.log4j.BasicConfigurator;

public class StationListExample {
    public static void main(String[] args) {
        BasicConfigurator.configure();
        StationList stations = StationList.getInstance();

        if (args.length == 2 && args[0].equals("url")) {
            System.out.println(stations.getStationUrl(args[1]));
            return;
        } else if (args.length == 3 && args[0].equals("add")) {
            stations.addStation(args[1], args[2]);
        } else if (args.length == 2 && args[0].equals("remove")) {
            stations.removeStation(args[1]);
        } else if (args.length > 0) {
            System.err.println("usage: [url NAME | add NAME URL | remove NAME]");
            System.exit(1);
        }

        String[] names = stations.getStationNames();
        for (int i = 0; i < names.length; i++) {
            System.out.println(names[i] + " -> " + stations.getStationUrl(names[i]));
        }
        System.out.println("version " + stations.getVersion());
    }
}
