/*
 * Contract for a byte sink that takes whole command arrays.
 */
package com.weldevik.smarting.common;

public interface DeviceDataOutput {

	void write(byte[] data);
}
