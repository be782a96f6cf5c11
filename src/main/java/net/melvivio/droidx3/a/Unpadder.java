package net.melvivio.droidx3.a;

/**
 * Basic Unpadding interface.
 */
public interface Unpadder {

	/**
	 * Return a buffer minus the bytes used to originally pad the buffer.
	 * 
	 * @param data
	 *            Input data
	 * @param blockSize
	 *            Block size used in encoding
	 * @return the data without its padding
	 */
	byte[] unpad(byte[] data, int blockSize);

}
