package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.cyvafen.flutter_sw_halal_pendamping.MainActivity;

import testsupport.DartSide;

/**
 * Starts the program: Robolectric creates the Application from the manifest, this starts
 * MainActivity, then plays the Dart side: it listens on the events and asks for the Bluetooth
 * state and the phone's health, printing the replies. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartSide dart = new DartSide().listen();
        System.out.println("bluetoothState: " + dart.call("bluetoothState", null));
        System.out.println("phoneHealth: " + dart.call("phoneHealth", null));
        System.out.println("events: " + dart.events());
    }
}
