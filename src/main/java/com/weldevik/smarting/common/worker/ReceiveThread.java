package com.weldevik.smarting.common.worker;

import com.weldevik.smarting.common.Device;
import com.weldevik.smarting.common.DeviceDataInput;

/**
 * Hands what the device sends to the device; a read that got no bytes is not handed on.
 */
public class ReceiveThread extends Thread implements DeviceDataInput.Callback {

	private DeviceDataInput dataInput;
	private Device device;

	public ReceiveThread(DeviceDataInput dataInput, Device device) {
		this.dataInput = dataInput;
		this.device = device;
	}

	@Override
	public void run() {
		this.dataInput.read(this);
	}

	@Override
	public void onRead(byte[] data, int bytes) {
		if (bytes > 0) {
			this.device.dataReceived(data, bytes);
		}
	}
}
