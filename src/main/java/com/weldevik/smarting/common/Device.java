/*
 * Keeps a device's name and initialized flag, a FIFO queue of outgoing commands, and an optional
 * listener for incoming bytes. send and nextCommand share a concurrent queue, so separate threads
 * can fill and drain it, and nextCommand returns null once it is empty.
 */
package com.weldevik.smarting.common;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Device {

	private String name;
	private volatile boolean initialized;
	private Queue<byte[]> commands = new ConcurrentLinkedQueue<byte[]>();
	private DeviceDataInput.Callback dataListener;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected void initializeChanged(boolean init) {
		this.initialized = init;
	}

	public void send(byte[] command) {
		this.commands.add(command);
	}

	public byte[] nextCommand() {
		return this.commands.poll();
	}

	public void setDataListener(DeviceDataInput.Callback listener) {
		this.dataListener = listener;
	}

	/**
	 * The buffer is reused by the next read, so the listener uses it before it returns.
	 */
	public void dataReceived(byte[] data, int bytes) {
		// With no listener set, received data is dropped.
		if (this.dataListener != null) {
			this.dataListener.onRead(data, bytes);
		}
	}
}
