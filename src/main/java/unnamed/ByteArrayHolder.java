package unnamed;

/**
 * Holder for a byte array.
 */
public class ByteArrayHolder {
	/**
	 * Public and non-final: any holder of this object can replace the array.
	 */
	public byte [] data;

	public ByteArrayHolder(byte [] data) {
		this.data = data;
	}
}
