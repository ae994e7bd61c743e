package unnamed;

/**
 * Holder for a String.
 */
public class StringHolder {
	/**
	 * Public and non-final: any holder of this object can replace the value.
	 */
	public String value;

	public StringHolder(String s) {
		value = s;
	}
}
