/*
 * Adapts an output stream to DeviceDataOutput: each write passes the bytes straight to the stream,
 * and an IOException is printed and not rethrown, so callers never see a write failure.
 */
package com.weldevik.smarting.android.services;

import com.weldevik.smarting.common.DeviceDataOutput;

import java.io.IOException;
import java.io.OutputStream;

public class SmartingDeviceDataOutput implements DeviceDataOutput {

	private OutputStream outputStream;
	private SmartingDevice device;

	public SmartingDeviceDataOutput(OutputStream outputStream, SmartingDevice device) {
		this.outputStream = outputStream;
		this.device = device;
	}

	@Override
	public void write(byte[] data) {
		try {
			this.outputStream.write(data);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
