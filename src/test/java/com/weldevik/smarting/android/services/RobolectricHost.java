package com.weldevik.smarting.android.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Does Android's part that Robolectric leaves out: Bluetooth on with two bonded devices, one of
 * them "Smarting", and SmartingService created for the bind. Android destroys the service once it
 * is stopped and unbound; here controller.destroy() does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {

	protected Application application = RuntimeEnvironment.getApplication();
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	protected ServiceController<SmartingService> controller;
	protected BluetoothDevice smarting;

	@Before
	public void setUp() {
		controller = Robolectric.buildService(SmartingService.class).create();
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, SmartingService.class), controller.get().onBind(new Intent()));
		shadowOf(adapter).setEnabled(true);
		smarting = bonded("00:11:22:33:44:66", "Smarting");
		Set<BluetoothDevice> devices = new HashSet<BluetoothDevice>();
		devices.add(bonded("00:11:22:33:44:55", "Other"));
		devices.add(smarting);
		shadowOf(adapter).setBondedDevices(devices);
	}

	private BluetoothDevice bonded(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	protected void init(SmartingDevice device, String name) {
		device.init(name);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Inits the device with the name "Smarting" and waits for initializeChanged(true), 5 s after connecting. */
	protected SmartingDevice connect(SmartingDevice device) throws Exception {
		init(device, "Smarting");
		waitUntil(device::isInitialized);
		return device;
	}

	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	protected BluetoothSocket socket() {
		return ReflectionHelpers.getField(controller.get(), "socket");
	}

	/** Reads, as the device, the next bytes that the service wrote to the socket. */
	protected byte[] readFromDevice(int length) throws Exception {
		PipedInputStream sink = shadowOf(socket()).getOutputStreamSink();
		waitUntil(() -> sink.available() >= length);
		byte[] bytes = new byte[length];
		new DataInputStream(sink).readFully(bytes);
		return bytes;
	}
}
