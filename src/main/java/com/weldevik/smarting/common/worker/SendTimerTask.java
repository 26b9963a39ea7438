/*
 * Bridges a Device's command queue to a DeviceDataOutput as a TimerTask, so its schedule sets how
 * often commands go out. A null poll from an empty queue writes nothing.
 */
package com.weldevik.smarting.common.worker;

import com.weldevik.smarting.common.Device;
import com.weldevik.smarting.common.DeviceDataOutput;

import java.util.TimerTask;

/**
 * Writes the device's next command, one at most a run.
 */
public class SendTimerTask extends TimerTask {

	private Device device;
	private DeviceDataOutput dataOutput;

	public SendTimerTask(Device device, DeviceDataOutput dataOutput) {
		this.device = device;
		this.dataOutput = dataOutput;
	}

	@Override
	public void run() {
		byte[] command = this.device.nextCommand();
		if (command != null) {
			this.dataOutput.write(command);
		}
	}
}
