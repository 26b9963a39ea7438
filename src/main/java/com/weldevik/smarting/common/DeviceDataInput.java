/*
 * Contract for a byte source that reports its reads to a callback.
 */
package com.weldevik.smarting.common;

public interface DeviceDataInput {

	void read(Callback listener);

	interface Callback {
		void onRead(byte[] data, int bytes);
	}
}
