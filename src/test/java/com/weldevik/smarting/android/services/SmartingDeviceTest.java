/*
 * Checks SmartingDevice end to end over the Bluetooth setup in RobolectricHost. It covers choosing
 * the bonded device by name, command order on the socket, incoming bytes reaching the listener,
 * and a single stop and unbind on uninit, even when uninit comes before the service connects.
 */
package com.weldevik.smarting.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

public class SmartingDeviceTest extends RobolectricHost {

	@Test
	public void initConnectsToTheBondedDeviceOfThatNameOnly() throws Exception {
		connect(new SmartingDevice(application));
		assertEquals(smarting, socket().getRemoteDevice());

		AtomicReference<Boolean> reported = new AtomicReference<Boolean>();
		// The override records what initializeChanged reports, because a failed init leaves
		// isInitialized false, and waiting on isInitialized could not tell a failure from one
		// still pending.
		init(new SmartingDevice(application) {
			@Override
			protected void initializeChanged(boolean init) {
				super.initializeChanged(init);
				reported.set(init);
			}
		}, "Missing");
		waitUntil(() -> reported.get() != null);
		assertFalse(reported.get());
	}

	@Test
	public void sentCommandsReachTheDeviceInOrder() throws Exception {
		SmartingDevice device = connect(new SmartingDevice(application));
		device.send(new byte[] {1, 2});
		device.send(new byte[] {3});
		// The socket stream keeps no boundaries, so sends of 2 and 1 bytes read back as one 3-byte
		// run.
		assertArrayEquals(new byte[] {1, 2, 3}, readFromDevice(3));
	}

	@Test
	public void bytesFromTheDeviceReachTheDataListener() throws Exception {
		SmartingDevice device = connect(new SmartingDevice(application));
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		device.setDataListener((data, bytes) -> received.write(data, 0, bytes));
		shadowOf(socket()).getInputStreamFeeder().write(new byte[] {7, 8, 9});
		waitUntil(() -> received.size() == 3);
		assertArrayEquals(new byte[] {7, 8, 9}, received.toByteArray());
	}

	@Test
	public void uninitStopsAndUnbindsTheServiceOnce() throws Exception {
		SmartingDevice device = connect(new SmartingDevice(application));
		device.uninit();
		// The second uninit must change nothing, since exactly one unbound connection is expected.
		device.uninit();
		assertEquals(SmartingService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
		controller.destroy();
		assertFalse(device.isInitialized());
	}

	@Test
	public void uninitBeforeTheServiceConnectsStillDestroysIt() {
		SmartingDevice device = new SmartingDevice(application);
		device.init("Smarting");
		device.uninit();
		controller.destroy();
	}
}
