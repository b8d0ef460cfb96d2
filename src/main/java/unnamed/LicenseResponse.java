/*
 * Splits the signed licence string and keeps only its first three fields. For example,
 * "0|42|a.b|1|0|0:x" yields code 0, nonce 42 and package a.b.
 */
package unnamed;

/**
 * The licensing server's signed answer, "responseCode|nonce|packageName|versionCode|userId|timestamp",
 * with ":extras" after it when the server sends any.
 */
public class LicenseResponse {

	public final int responseCode;
	public final long nonce;
	public final String packageName;

	LicenseResponse(final int responseCode, final long nonce, final String packageName){
		this.responseCode = responseCode;
		this.nonce = nonce;
		this.packageName = packageName;
	}

	/** Throws IllegalArgumentException when the data is not of that form. */
	public static LicenseResponse parse(final String signedData){
		// Only the first colon counts; everything after it is dropped before splitting, so extras
		// may contain bars.
		final int extras = signedData.indexOf(':');
		final String[] fields = (extras < 0 ? signedData : signedData.substring(0, extras)).split("\\|");
		// Five or fewer fields throw; more than six are accepted and the extra ones ignored.
		if (fields.length < 6)
			throw new IllegalArgumentException("Wrong number of fields: " + signedData);
		// A code or nonce that is not numeric throws NumberFormatException, itself an
		// IllegalArgumentException; the nonce must fit a signed long.
		return new LicenseResponse(Integer.parseInt(fields[0]), Long.parseLong(fields[1]), fields[2]);
	}
}
