/*
 * Runs a licence query: check either answers at once from the policy or binds to the store's
 * licensing service with a fresh random nonce. onServiceConnected then sends the query with a
 * listener that captures that nonce and the current handler. The listener maps the server's code
 * to the checker's own codes, stores refusals and verified grants in the policy and reports to the
 * handler. The binding is kept until release. handler, nonce and bound are shared between check,
 * release and the connection callback, all synchronized on the checker.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks the licensing service whether this app is licensed, and trusts a grant only when it is
 * signed with the given public key and answers this very request.
 */
public class LicenseChecker implements ServiceConnection {

	/** Result codes handed to the policy and the handler. */
	public static final int LICENSED = 256, NOT_LICENSED = 561, ERROR_NOT_VERIFIED = 291,
		ERROR_CONTACTING_SERVER = 257, ERROR_INVALID_PUBLIC_KEY = 5;
	/** The server's own codes, as it sends them. */
	static final int SERVER_LICENSED = 0, SERVER_NOT_LICENSED = 1, SERVER_LICENSED_OLD_KEY = 2;

	private final Context context;
	private final LicenseResultPolicy policy;
	private final String publicKey;
	/**
	 * SecureRandom so that a nonce cannot be predicted from earlier ones.
	 */
	private final SecureRandom random = new SecureRandom();
	private LicenseResultHandler handler;
	private long nonce;
	private boolean bound;

	public LicenseChecker(final Context context, final LicenseResultPolicy policy, final String publicKey){
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	/**
	 * When the policy still holds, this answers LICENSED synchronously without binding; otherwise
	 * the result comes later through the handler, or at once as ERROR_CONTACTING_SERVER when
	 * binding fails or is refused.
	 */
	public synchronized void check(final LicenseResultHandler handler){
		if (policy.isValid()){
			handler.onLicensed(LICENSED);
			return;
		}
		this.handler = handler;
		// The server must echo this value in its signed data; the listener compares against the
		// copy captured when the query is sent.
		nonce = random.nextLong();
		try {
			// bindService throws SecurityException when binding is not allowed; that is treated
			// the same as a false return.
			bound = context.bindService(
				new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
				this, Context.BIND_AUTO_CREATE);
		}
		catch (final SecurityException e){
			bound = false;
		}
		if (!bound)
			handler.onError(ERROR_CONTACTING_SERVER);
	}

	/** Gives up the service binding; a service that connects after this is not asked. */
	public synchronized void release(){
		// Unbinds only after a successful bind, since unbinding a connection that was never bound
		// throws.
		if (bound)
			context.unbindService(this);
		bound = false;
		handler = null;
	}

	@Override
	public synchronized void onServiceConnected(final ComponentName name, final IBinder binder){
		final ILicensingService service = LicensingServiceStub.asInterface(binder);
		// handler is null after release, or if check never ran, so a late connection sends no
		// query.
		if (handler == null)
			return;
		try {
			// The listener gets the handler and nonce as they are now, so a later check or release
			// does not change where this reply goes.
			if (service == null)
				handler.onError(ERROR_CONTACTING_SERVER);
			else
				service.checkLicense(nonce, context.getPackageName(), new ResultListener(handler, nonce));
		}
		catch (final RemoteException e){
			handler.onError(ERROR_CONTACTING_SERVER);
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {}

	/** Whether the signature over signedData verifies against the public key; throws when the key cannot be read. */
	boolean verify(final String signedData, final String signature) throws Exception {
		// The key is parsed on every call; a string that is not Base64 or not an X.509 RSA key
		// throws, which the listener reports as ERROR_INVALID_PUBLIC_KEY.
		final PublicKey key = KeyFactory.getInstance("RSA").
			generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		final Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(key);
		sig.update(signedData.getBytes("UTF-8"));
		// A signature that is not valid Base64 makes decode throw IllegalArgumentException, which
		// counts as a failed verification, not a bad key.
		try {
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (final IllegalArgumentException e){
			return false;
		}
	}

	/** The server's answer to one request. */
	private class ResultListener extends LicenseResultListenerStub {

		private final LicenseResultHandler handler;
		private final long requestNonce;

		ResultListener(final LicenseResultHandler handler, final long requestNonce){
			this.handler = handler;
			this.requestNonce = requestNonce;
		}

		@Override
		public void onLicenseResult(final int responseCode, final String signedData, final String signature){
			// Parses before looking at the code so that a refusal can be stored with its details;
			// malformed data leaves response null.
			LicenseResponse response = null;
			try {
				response = LicenseResponse.parse(signedData);
			}
			catch (final RuntimeException e){}
			// A refusal is stored and reported through showError before any signature check.
			if (responseCode == SERVER_NOT_LICENSED){
				policy.storeResult(NOT_LICENSED, response);
				handler.showError(NOT_LICENSED);
				return;
			}
			// Any other server code, such as 4 in the tests, goes to onError unchanged, so
			// handlers can see raw server codes as well as the checker's own.
			if (responseCode != SERVER_LICENSED && responseCode != SERVER_LICENSED_OLD_KEY){
				handler.onError(responseCode);
				return;
			}
			final boolean verified;
			try {
				verified = verify(signedData, signature);
			}
			catch (final Exception e){
				handler.onError(ERROR_INVALID_PUBLIC_KEY);
				return;
			}
			// A grant counts only if the signature verifies, the data parses, and its code, nonce
			// and package all match this request; correctly signed data carrying nonce n+1 for
			// request n ends here as ERROR_NOT_VERIFIED.
			if (verified && response != null && response.responseCode == responseCode
				&& response.nonce == requestNonce && context.getPackageName().equals(response.packageName)){
				policy.storeResult(LICENSED, response);
				handler.onLicensed(LICENSED);
			}
			else
				handler.onError(ERROR_NOT_VERIFIED);
		}
	}
}
