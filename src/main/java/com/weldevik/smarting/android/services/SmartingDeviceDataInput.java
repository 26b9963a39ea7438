/*
 * Wraps an InputStream as a DeviceDataInput whose read blocks in a loop, passing each chunk to the
 * callback until an IOException ends it.
 */
package com.weldevik.smarting.android.services;

import com.weldevik.smarting.common.DeviceDataInput;

import java.io.IOException;
import java.io.InputStream;

public class SmartingDeviceDataInput implements DeviceDataInput {

	private InputStream inputStream;

	public SmartingDeviceDataInput(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void read(Callback listener) {
		// One buffer is reused, so the next read overwrites its contents once onRead returns.
		byte [] buffer = new byte [4096];
		int bytes;
		while (true) {
			try {
				bytes = this.inputStream.read(buffer);
				listener.onRead(buffer, bytes);
			} catch (IOException ex) {
				ex.printStackTrace();
				break;
			}
		}
	}

}
