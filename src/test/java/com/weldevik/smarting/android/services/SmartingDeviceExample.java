package com.weldevik.smarting.android.services;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Runs the library as an app does: RobolectricHost stands in for Android (Bluetooth on, a bonded
 * "Smarting" device, the service created for the bind and destroyed after uninit), and this class
 * plays the Smarting device's side of the socket. Run it with mvn -q test -Dtest=SmartingDeviceExample.
 */
public class SmartingDeviceExample extends RobolectricHost {

	@Test
	public void run() throws Exception {
		SmartingDevice device = new SmartingDevice(application);
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		device.setDataListener((data, bytes) -> received.write(data, 0, bytes));
		device.send(new byte[] {1, 2});
		device.send(new byte[] {3, 4, 5});
		connect(device);
		System.out.println("initialized: " + device.isInitialized());

		System.out.println("device received command: " + Arrays.toString(readFromDevice(2)));
		System.out.println("device received command: " + Arrays.toString(readFromDevice(3)));
		shadowOf(socket()).getInputStreamFeeder().write(new byte[] {7, 8, 9});
		waitUntil(() -> received.size() == 3);
		System.out.println("listener received: " + Arrays.toString(received.toByteArray()));

		device.uninit();
		controller.destroy();
		System.out.println("initialized after uninit: " + device.isInitialized());
	}
}
