/*
 * Runs SendTimerTask and ReceiveThread synchronously on a plain Device, with lambdas as output and
 * input, so no timer, started thread or Bluetooth is involved.
 */
package com.weldevik.smarting.common.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.weldevik.smarting.common.Device;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkersTest {

	@Test
	public void sendTimerTaskWritesOneCommandARunInOrderAndNothingWhenNoneWaits() {
		Device device = new Device();
		List<byte[]> written = new ArrayList<byte[]>();
		SendTimerTask task = new SendTimerTask(device, written::add);
		device.send(new byte[] {1});
		device.send(new byte[] {2});
		task.run();
		assertEquals(1, written.size());
		// Two commands and three runs: the third run finds the queue empty, so the count stays at
		// 2.
		task.run();
		task.run();
		assertEquals(2, written.size());
		assertArrayEquals(new byte[] {2}, written.get(1));
	}

	@Test
	public void receiveThreadHandsOnOnlyTheBytesRead() {
		Device device = new Device();
		List<byte[]> received = new ArrayList<byte[]>();
		// The copy keeps only the first bytes entries, so {5, 6, 0, 0} with count 2 gives {5, 6},
		// and the -1 read never arrives.
		device.setDataListener((data, bytes) -> received.add(Arrays.copyOf(data, bytes)));
		new ReceiveThread(listener -> {
			listener.onRead(new byte[] {5, 6, 0, 0}, 2);
			listener.onRead(new byte[4], -1);
		}, device).run();
		assertEquals(1, received.size());
		assertArrayEquals(new byte[] {5, 6}, received.get(0));
	}
}
