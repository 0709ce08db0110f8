/*
 * Builds the binary packets CyberHidDevice sends to its listener. start() picks a record type and
 * reserves 4 bytes for a count, packet() appends one record per call and grows the buffer when a
 * record won't fit, and finish() writes the count. Every field is written with its bytes swapped,
 * so the big-endian ByteBuffer output comes out little-endian. Connect records hold device ID,
 * handle, data length and data. Disconnect records hold device ID and handle. Report records hold
 * handle, length and data.
 */
package com.cloud.cyber.input;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HidReportPacket {
	public static final int TYPE_CONNECT_DATA = 1;
	public static final int TYPE_DISCONNECT_DATA = 2;
	public static final int TYPE_REPORT_DATA = 3;

	private int mPacketType = 0;
	private int mMaxSize = 0;
	private ByteBuffer mByteBuffer;
	private int mCount;
	
	/**
	 * Must be called before packet(); it discards any earlier contents by allocating a new buffer.
	 */
	public void start(int type, int maxPacketDataSize){
		if(maxPacketDataSize < 4) Log.i("HidReportPacket", "Packet start as a wrong maxSize");
		mCount = 0;
		mPacketType = type;
		mMaxSize = maxPacketDataSize;
		mByteBuffer = ByteBuffer.allocate(mMaxSize);
		((Buffer) mByteBuffer).position(4); //reserve a position to write the count
	}
	
	/**
	 * The count is written at offset 0 without moving the position, so getLastPacketSize() still
	 * gives the bytes used.
	 */
	public byte[] finish(){
		mPacketType = 0;
		mByteBuffer.putInt(0, trunEndian(mCount));
		// Returns the whole backing array, which can be longer than the used bytes.
		return mByteBuffer.array();
	}
	
	/**
	 * With one connect record carrying 100 bytes of data, this gives 4 + 4 + 4 + 2 + 100 = 114.
	 */
	public short getLastPacketSize(){
		return (short)mByteBuffer.position();
	}
	
	/**
	 * The size check assumes the largest record, 10 header bytes plus data. With start(..., 256)
	 * and position 114, a 200-byte record needs 324, so the buffer grows to 324.
	 */
	public void packet(int deviceId, long handle, byte[] dataBuffer, short dataSize){
		mCount++;
		if(mMaxSize < mByteBuffer.position() + dataSize + 4 + 4 + 2){
			Log.i("HidReportPacket", "Kidding me!! you gave me the max size is too small");
			expand(mByteBuffer.position() + dataSize + 4 + 4 + 2);
		}
		// An unknown type still increments mCount but writes no bytes.
		switch(mPacketType){
			case TYPE_CONNECT_DATA:
				mByteBuffer.putInt(trunEndian(deviceId));
				mByteBuffer.putInt(trunEndian(handle));
				mByteBuffer.putShort(trunEndian(dataSize));
				mByteBuffer.put(dataBuffer, 0, dataSize);
				break;
			case TYPE_DISCONNECT_DATA:
				mByteBuffer.putInt(trunEndian(deviceId));
				mByteBuffer.putInt(trunEndian(handle));
				break;
			case TYPE_REPORT_DATA:
				mByteBuffer.putInt(trunEndian(handle));
				mByteBuffer.putShort(trunEndian(dataSize));
				mByteBuffer.put(dataBuffer, 0, dataSize);
				break;
			default:
				Log.i("HidReportPacket", "HidReportPacket packet err");
				break;
		}
	}
	
	/**
	 * Reverses the low four bytes; for example, 0x12345678 becomes 0x78563412.
	 */
	private int trunEndian(long value){
		int endianData = 0;
		endianData |= (value & 0x00000000000000ffL)<<24;
		endianData |= (value & 0x000000000000ff00L)<<8;
		endianData |= (value & 0x0000000000ff0000L)>>8;
		endianData |= (value & 0x00000000ff000000L)>>24;
  	return endianData;
	}
	
	/**
	 * Swaps the two bytes; for example, 0x0102 becomes 0x0201.
	 */
	private short trunEndian(short value){
		short endianData = 0;
		endianData |= (value & 0x000000ff)<<8;
		endianData |= (value & 0x0000ff00)>>8;
		return endianData;
	}
	
	/**
	 * Copies only the bytes up to the current position into a new buffer of exactly newSize,
	 * leaving the position just after them.
	 */
	private void expand(int newSize){
		int size = mByteBuffer.position();
		byte[] data = mByteBuffer.array();
		mByteBuffer = ByteBuffer.allocate(newSize);
		mByteBuffer.put(data, 0, size);
	}
}
