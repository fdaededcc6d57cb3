/*
 * Value object holding a Bluetooth device's name and address, with equality and hash code based on
 * both fields.
 */
package com.evdarel.mobile.bjea.hardware;

public class RemoteBluetoothDeviceInfo {
	public String mBTDeviceName;
	public String mBTDeviceAddress;
	
	public RemoteBluetoothDeviceInfo(String btDeviceName, String btDeviceAddress) {
		this.mBTDeviceName = btDeviceName;
		this.mBTDeviceAddress = btDeviceAddress;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RemoteBluetoothDeviceInfo other = (RemoteBluetoothDeviceInfo) obj;
		// The address is compared first, then the name, and two null fields count as equal, so
		// objects match only when both fields match.
		if (mBTDeviceAddress == null) {
			if (other.mBTDeviceAddress != null)
				return false;
		} else if (!mBTDeviceAddress.equals(other.mBTDeviceAddress))
			return false;
		if (mBTDeviceName == null) {
			if (other.mBTDeviceName != null)
				return false;
		} else if (!mBTDeviceName.equals(other.mBTDeviceName))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961, and equal objects always
		// get equal hashes.
		result = prime * result
				+ ((mBTDeviceAddress == null) ? 0 : mBTDeviceAddress.hashCode());
		result = prime * result
				+ ((mBTDeviceName == null) ? 0 : mBTDeviceName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "RemoteBluetoothDeviceInfo [mBTDeviceName=" + mBTDeviceName
				+ ", mBTDeviceAddress=" + mBTDeviceAddress + "]";
	}
}
