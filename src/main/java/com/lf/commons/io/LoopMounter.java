/*
 * Mounts a series of directories whose mount points and passwords come from an encrypted
 * properties file, once any configured URL checks have passed. The constructor first rebuilds a
 * key ring from an embedded encoded message. It then uses that ring to decrypt the file named by
 * the first argument. Next it walks the numbered LOOPMOUNTER_CHECK_n entries, and after them the
 * numbered mount entries. Each URL fetch and each mount runs on its own low-priority thread, which
 * the caller waits on for at most five seconds before moving on, and the static start method turns
 * the outcome into a process exit code.
 */
package com.lf.commons.io;

import com.lf.commons.crypto.KeyConfig;
import com.lf.commons.crypto.KeyRing;
import com.lf.commons.crypto.KeyUtils;
import com.lf.commons.crypto.PassphraseGenerator;
import com.lf.commons.data.DataMessage;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * LoopMounter.<br>
 * </br>
 * This class mounts the loop directories configured in an encrypted property
 * file.
 */
public class LoopMounter {

	/**
	 * Template for one mount. expect answers the "Password:" prompt of mount. %mount_point% is
	 * filled in on a per-mount copy, so the template itself stays unchanged. The password is read
	 * from the environment variable LOOPMOUNTER_PASSWORD of the expect process, so it is not among
	 * the process arguments that every local user can list.
	 */
	public static final String[] mountCommand = new String[] { "/usr/bin/expect",
			"-c",
			"spawn -noecho mount %mount_point% ; expect \"Password:\" ; send \"$env(LOOPMOUNTER_PASSWORD)\\r\" ; interact" };

	/**
	 * Built by loadKeyring and read only by loadConfig, so loadKeyring has to run first; it stays
	 * null if building the ring fails.
	 */
	private KeyRing keyStore;

	/**
	 * Usable only when java.beans reports design time; at run time it always throws, so the
	 * array-taking constructor is the working entry point.
	 */
	public LoopMounter() throws InstantiationException {
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	public LoopMounter(final String[] args) {
		// Rebuild private keystore
		this.loadKeyring();

		// Read and decrypt properties
		Properties props = new Properties();
		try {
			// A missing first argument throws here and leaves the empty Properties in place, so
			// the constructor returns without checking or mounting anything.
			props = this.loadConfig(this.keyStore, args[0]);
		} catch (Exception e) {
			// Do nothing
		}
		if (props.isEmpty()) {
			return;
		}

		// Check conditions
		int i = 1;
		// Checks are numbered from 1 and read until the first missing number, and the mounts run
		// only once that gap is reached. Any check value other than URL_RESPONSE is skipped
		// without effect, while a failed URL_RESPONSE check ends the JVM before any mount.
		do {

			// Control variables
			final String check = props.getProperty("LOOPMOUNTER_CHECK_" + i);

			// No more checks
			if (check == null) {

				// Mount directories
				int j = 1;
				// Mount entries are also numbered from 1, and the first number lacking either a
				// mount point or a password ends the loop. For example, entries 1, 2 and 4 mount
				// only 1 and 2.
				do {

					// Read mount point and password
					final String mount_point = props.getProperty("LOOPMOUNTER_MOUNT_POINT_"
							+ j);
					final String password = props.getProperty("LOOPMOUNTER_PASSWORD_"
							+ j);
					if ((mount_point == null) || (password == null)) {
						break;
					}

					// Build command
					try {

						// Build mount process
						final String[] command = new String[LoopMounter.mountCommand.length];
						// The static template is copied so that each mount fills in its own mount
						// point without altering the array used for the next one.
						System.arraycopy(LoopMounter.mountCommand, 0, command, 0,
								LoopMounter.mountCommand.length);

						// Replace placeholders (values are quoted as Tcl words)
						for (int k = 0; k < command.length; k++) {
							// The mount point is Tcl-quoted so it stays a single word inside the
							// expect script. quoteReplacement keeps the backslashes added by
							// quoting from being read as special characters by replaceAll.
							command[k] = command[k].replaceAll("(%mount_point%)",
									Matcher.quoteReplacement(LoopMounter.quoteTcl(mount_point)));
						}

						// Spawn thread which executes the process
						final Thread t = new Thread(new MountProcessTask(this, command, mount_point, password),
								"[commons] Loop Mounter");
						t.setPriority(Thread.MIN_PRIORITY);
						t.start();

						// Wait for 5 seconds
						try {
							// The join gives up after five seconds whether or not mount has
							// finished, so a slow mount keeps running while the next one starts.
							t.join(5000);
						} catch (Exception e) {
							// Do nothing
						}

					} catch (Exception e) {
						// Do nothing
					}

					// Next mount point
					j++;

				} while (true);

				// Break the loop
				break;
			}

			// URL response check
			if (check.equals("URL_RESPONSE")) {
				// Substring found?
				boolean success = false;
				// Any exception in this block leaves success false, so the JVM exits below.
				try {

					// Control variables
					final String url = props.getProperty("LOOPMOUNTER_CHECK_" + i
							+ "_URL");
					final String substring = props.getProperty("LOOPMOUNTER_CHECK_" + i
							+ "_SUBSTRING");

					// Reference for response data
					final Vector v = new Vector(0);

					// Spawn thread which fetches the URL
					final Thread t = new Thread(new UrlFetchTask(this, url, v),
							"[commons] Loop Mounter");
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();

					// Wait for 5 seconds
					try {
						// The fetch thread is not stopped after the wait; a result it adds later
						// is never read.
						t.join(5000);
					} catch (Exception e) {
						// Do nothing
					}

					// Read response data
					final Vector response = (Vector) v.elementAt(0);
					// If the fetch thread has not added its result yet, elementAt(0) throws and
					// the check counts as failed. Each response element is cast to a char array,
					// and the check passes as soon as one of them contains the substring.
					for (int j = 0; j < response.size(); j++) {

						// Build string
						final String tmp = new String((char[]) response.elementAt(j));

						// Compare strings
						if (StringUtils.contains(tmp, substring)) {

							// Set flag
							success = true;
							break;
						}
					}

				} catch (Exception e) {
					// Do nothing
				}

				// Success?
				if (success == false) {

					// Kill JVM
					System.exit(1);
				}
			}

			// Increment counter
			i++;

		} while (true);
	}

	/**
	 * Escapes a value so it forms one Tcl word. Letters and digits pass unchanged, newline and
	 * carriage return become \n and \r, and every other character gets a backslash in front. For
	 * example, "/mnt/a b" becomes "\/mnt\/a\ b". Each input character yields at most two output
	 * characters, so a builder sized at twice the length never has to grow.
	 */
	private static String quoteTcl(final String value) {
		final StringBuilder sb = new StringBuilder(value.length() * 2);
		for (int k = 0; k < value.length(); k++) {
			final char c = value.charAt(k);
			if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append('\\').append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Rebuilds the key ring from the embedded message in three steps. The "cr" entry feeds
	 * PassphraseGenerator, the "cs" and "cp" entries are imported as keys, and a KeyConfig is
	 * attached for the recipient's public key. Every exception is swallowed, so afterwards
	 * keyStore may be null or only partly set up.
	 */
	private void loadKeyring() {
		// Read embedded files
		DataMessage msg = new DataMessage();
		msg.setCompression("DEFLATED");
		String data = "eJztl7cOxUhyRfMF9h9GUEgs6F0wAb33ntjk0Xvy0ZNfr4eBBEiKFClahoVO2HW76px//7c/yimfi\n3aq/1Q86x8UhdP/gP8IpvZXLP8QtvyzlNvf//b3v+Xbn4MjL6zIHGwxuyzDPVRD8W+a0tWq0YXA8v\njm0+tb5mNKE4BxKH3nFLRRfGKb33ETnEzQTAoag3yCJ/wBaeDondd206IYkiDlQh3Mqy1clweAROK\npAJo8cUlgKq+8lMub+tL9GB14NV6CXKciVgJpje2NB7MAd8fWqQ6ZVrWVh6lKtW0D9XEMIqUeCQIc\nrj7XKqfJWwnZsy44r6vB7wejNX6vIB7snpeq1iGNZAuJPxwXWci149vL3bsEYsWsVg6MTW2TmIUfd\nACg7XRKODCdgNn2+QgeOQbnDR8dva6QU9tyMtyvPLD9C1lyFDgwtRN1LV3iWqYjWVCGjcjGjADQrn\ngw4zSY3buBHAJVeZj5+5H1vc3Gr++OWqxBzLxHs+L2K3MaouoyIJR0yMe/KdDsr8MTh4UgXBoMGWf\n4gjRE5pPitC7hNA+bs9oRuHYVKsG7G3UYGJm1lbZ5IgPz+520JZPLQREPwMXw27fLFdjCzZM+UF+K\n564QTmX4cXepkVX1XsKUgK3hG45RLq3LPYqyqIQxh2KkVTyjquH5sEF1NH9LGeWaXBsopcJk5tI1M\nOhcMs5VbmR8iXMC2q+DtqhhzCFfZw01XxIR0cBbr/GLxEZVDszzhUGdlRWv2R53umLOyld7evTt8P\nDaitAYQAOBnYONNBreNMLHNLpfRXCHYgy3DGX3Xw1S+LtP43TIBHb77+f00Twzn1BSx/EFR2FUJ+A\nCDhOROlKZvz4lY65EZ69aZa5ZEh1F4ZyZZdmEZWqGkxyB4ereyZoSPR4iMuRHIWqu1K48ltreYoJH\nDzR1R1azWyb5BbWLmeB0X/tGeCsy/Mr4A/sBiMBAv127PDkO+J/vyuEYjqLkOznuO9SZZ6PWyCCJP\nfkiAAY5/FXLX87y5F6K2I5ShjIMQf/bQOB2ZplIOSaBye8lpzC+DmpdyzsOtwtAql4AP8Lj9cGS0g\nUqJdDOm56/4rmlvvp6+jzvehaZBgc/EHV2uQIN8ps2tKVJB98u25UXp/a7SXZZYL4353fB7A2MDdl\nMLGUWo6Yqn029zg/+5ILTTBv5q31nmSZpWR3ooqOPxpBPhZumh9udKQ7UUoHsDS/gHnmsNsGIMNs7\n9C7lhbpFtbXrPoJr2TUttFf51p6efM8ylHH2Z8KMLkx409oocsDij6Qjy32WAMZpIqoHNIljqY4T0\nlulgyl3GyGyWEqyID3fhU/3uKx8oj1PCuyrJtmKyz5AQAw6hWNBJtE2tOTEL7yCTjx9yhyq6MCOUC\nVsHnnLfDUOng5zpqYrn7blSgaYJve4HdLETswEIPQPpwil70am9jkKhh8Rj7gv9ZiQFdJdHyY+GKE\nGmYseHmaoehKOiodno1EwfRjUG+CfW7nSZVBfhI7g+EgQ5pfWIF3QAJsj28NlJTuuFk3IrqySpsyZ\n99UeQcbVAhhUmuazT7pVS6fTiv5M6i1jfYNjRDUEqCCpfqB4dul84obBFqAUPcWZmxaLdyMvITD6w\ngU+rT7rx2Oe/C1cjrLJ1/YbTB/7LrIjc1neC2MKrg7PVtGdx+73/JfX4xjw/JIa8LgNYOd1+jdxYv\ncxVGbaU5DHELdAywVz+g/lFwhjJCocg5RzfhVyA2hfooT4nMR5IYtcJgIDpcpGb3xN7/RPLas9+/r\n61EAWUWHHAZbAFYwdHv42xH34le4tzc6NlE4YZuNCWDS2LPQlzmXXiqVVVyDY+/hEBYSjl7qsP91j\nGSNFCmy1ogqUiaA75tUDaRoabZLPFfsQcrnSSi11aW5UowfffBVVFpPO42W8PQXOgi/v8fFf4wC91\nVAanIMp475IQbiTpA2yANVcEPCVvX+Y4ww4roqvzeJnOzjfuhhf53iUnZ+74oN9xKmDqTxKilTVnV\nWGRWKLmy5lqu4E65xnWnJNDgRkwYxKGLpYlUO88ArTc96ex25BHCzA7jIS2pK89OxiGCMQtMgSsV/\nhu2IXyn6TgXknetl9sod3l++rCCCIWSbl1EW+XwGCOXXUPuec5IkfevFHpCgKJe5vDdKRoKBnal26\nxA42dqK9RrhvG8THBs7YURbVE61jjTe7oZWl3a6/C0sMoOCTSYWQhrnozFour53PCa3IKHv8BdaLY\nQZ5tk6/Igotgv2lm3YK0ywjPnpkQ+BCajc+GkCDS3RBXubo5VBMw6GiMXg3j+ESquEhaE6jA4EUpp\nOxW2oG1Z0zYoB6dQxv+KaarxRM5kkCemUun3GYUt8TEenzHQeBgwMA9fIggefiRr7tQJx2Q4UxvVr\nanM9x1RIKBylRs6c2nad0On2bfL+t+KbVx/94WKw0KsvW7m8PqKyjOnodf5hmMxhmVgUJi3dyO4aO\npdSbYqa2XTb6AG6bEZuCpmuqmeX2WZhkCRgVSi17Dr6krQKw0dNrFBwRNNPMo1H1P//8558/5Fr/L\nD9+w4GygwJoCzKoH7qai7rSvU1BpZ/hY5lLrDIU1DFJAYTmGzrQGwnFmLlNt9ZKHry6+CnS2fR/sS\navwGT4ThNmRvOQyV7S+PtdVBVvRllJ6b5+WCMUvkP2EXmYqS9e325c5dGWsB+UKZuysKGVUdVRJsl\nEg3Ileby0PHhHA193vj+zqpSqNUIuyWLDbu+hFzRWDbWsTr5d1hrZwzZLyFwInckmbWE5zW2fHAA+\nvWa2ihWrMqZ3o5xDAgyKHbWb2LpRVSRiDtV7gRSEy+Zl19ZWJdZtN9QgBOOs/d2ws3DUYabZc/bSP\nqs86Pj4L4akmKt+3x8vibUh3Fa7BYRNcls3x+dsC03V95oBGYeFSAUhXuay5ex7mg7MHbMZ5xu/9d\nNB1ggoB7ukTui1G5xwEv6CbNbcA4yQdwaMQyYJT5koAsM76aRcFeJndAt+1YjTlUNbwtwVcU0hFeJ\nIILyn9knIdOxM6yO9pWKkleSXstuOW3hm/q7G+Ft29wHdjSWZPBqMJwH2ds66y+hpooNdIhF5QlGU\nv0iC2Kf1dZK9tdlZBHPSnw6l2VhGI1j67Xs+ZvPuMegz6fESNc92/aJiBWEAeH/QksA9sBBfRYXvD\nl8B2YDXT3RtrhK761D/EIDLFCW3iJd1bJGf0VL6hsyPeH1qWHULqJk+ur9a88uDEnIuAymxCKQa7B\nFY89wpN0IfemzEHLyB86mppNg/sfT6GDHZha/NXjvub9VOp/MsHjXP6GXSAqU4vUW0OOS58wdnkvY\nIKIj/PIqMEon13uxhfWL/jr5SuFYPi2ZA7QspAWknX6NatZSkKYUCEcMqfUa3Rdbr2xmtgCwlh8eb\nMUuzDtFJlK81fjP3RKI70D1AZ8NaaMCZTUXrb6Is3zV5ty/pChFL4yIyhdLYjfBqvCtBb2O2Epvg7\nemFVIMAgjk14AboQeWQF8hhep7zRp0fA2r64wO9rwmiSKbL0OLeXrCkIl2m2rDZtsq01s/1dQtfLw\nsf4jAoYQRHOrmNSd7Gku2mPH0xbWOOqmKwVGjt5ynubHlbb7EjHGfor6dJusNkWO2t0yPhIKfNiAy\ntpUf3PVvHcMXXlShF3zCOd1aRQtcqZ+m6O3EFBpE3qLaM/GprSuug8n3aMI0Bi/s1b7e4Reum7PIL\nMSMziPXi1jF3bjuXLasecPR9Cp0uPQ6+vtIz/bw0uVXRXwWbI9xMwYVx3s/BKMRAUC5HVzxn8Qwmu\ninWaMkaYTTHcw6x2EwlszzbTp/cWU8q/yGcHwpu3qvx2/XwRZsB27Vk9hgE181kmEaRGDX8+BmKvp\nLpet0ZC522SjikAMmxX7BPUZiMemI/evOK0A3Btjg0/l0GZv0D/41b9y/jA8yr6f81Xpc/R0dq/2W\n0/zLa/7PRZs7uS+GSI+GR/kwzf1jhL8OU6CuLwqPgGCqVQuRnmUz2P87hXYZAQCsFgnALP2gORGb4\nK3di6/ylnJx0GRJ35T/TNDS2+YEj02uM40TMz1CZpmf/N2G01vwjjE0W73nha9FoYa7Niu+bEOnvK\np+NUeko++CKa6AA/GmAfA9gm96rRTd0l+x5nnH/ohfhhzKnzVKRvuWhdxmrrcGdBayRtp+HKTCUwh\nJ11zc4O9QJyKnxEFYQMRc2qSPIXQl8ebAUxSJF+cG9RGHJski+1fEEg5k3Rr+IWlTFxT2auvMGPQH\nEfJs/BAldFxR0BxLqNV7OPwn4tfUiuSWZuirUZoT0DKDS8yTS3ZvRNqfHYE1YHJ7mL/Ee35qLPOen\nSNyFBzhU4YTty8bz/bJgCbpPWsW/JM8+Sz7MglP1GqgwzMWtyZNWXKTmjwFGyxoiMqGpuCEqw/WSD\nlPFPWEh399xzsE6nJr0CKEvQc8XgFfgiHn91bbwUkSalv7mGXoeTNsUD2yXQCl5QNlsKJL67i8+jV\nNK5VWBHyMOwNRyH2lYY0kutTaSCMCFwGNnTBxOpxIRVzU58ItwHhO/wOy+9ocD1+KUdz+blFpr6z0\nlu4+tUrJKarmkFlVJhtgSRTzCR/bRInXLyj0Udt64Tg6D7/2x5Vy20F+agwK6HA+rDSWoIPuD5zzk\nt1WEI8I72VHFUNHtniTlLxgPimG19FGmx9F9Tm/nbu7srgNbe8ftYJTwGomS0HtBIE3/vPh5Cd5gV\no+SRGv6vDO7QkoTENaD1fx30Jf92c+JZmdjFwmhitVrSf3blAry/jAL4ddQ2I/WYeeWyyAx8kX62p\ngMNHBOHqBeCPtt7EWBO7j7fHLKYmRnFjOs5SCjw/X4l9d1XcrYYOeK3Hx7dR7QR+EQyjvOUcmougC\nzjwv0WwqqdApoUfMSV4QgKOhEa5H2GdwnK5L4/dFKNGaBgTdBefaw4GmxB5nZJ2Vy6MGxgj8mQF9P\n9NxEdQbCkh6orEcf6JtkznJyQMcnQWGJy1wX2rESmTd9kvYDDnoqkvRt1ucnkX/UQXWdelo3ExP0Y\n0p3BaWTTO1cu8Mr219TlobOxCnNfBpcH84mWf+4jnPvSIHqG0jWm+n2XNh64Ne4s8XaHawIUUWu7z\n6VfXq3i3ubCjOIDPqSUa2vP3KfYErna4KHdQqT0w3St1Z3CAWNDqlJMbqSxVGOPA/SbtotVxFLEEf\nGSOz/z2z+Axx+cEQ=";
		try {

			// Read and decode message
			byte[] raw = ByteCodec.decode(StringUtils.normalize(
					StringUtils.convert(data, "ISO-8859-1"),
					"").getBytes("ISO-8859-1"));
			ByteArrayInputStream bin = new ByteArrayInputStream(raw);
			msg.read(bin);
			bin.close();

			// Read passphrase data
			raw = (byte[]) msg.get("cr", byte[].class);
			bin = new ByteArrayInputStream(raw);
			final String passphrase = PassphraseGenerator.generate(bin, 64);
			bin.close();

			// Empty file reference for the keystore
			final File tmp = new File("");

			// Build keystore
			this.keyStore = new KeyRing(passphrase,
					tmp);
			this.keyStore.setPassphrase("Don't care");
			final byte[] cs = (byte[]) msg.get("cs", byte[].class);
			bin = new ByteArrayInputStream(cs);
			this.keyStore.importKeys(bin);
			bin.close();
			final byte[] cp = (byte[]) msg.get("cp", byte[].class);
			bin = new ByteArrayInputStream(cp);
			this.keyStore.importKeys(bin);
			bin.close();

			// Attach private key
			final String keyId = KeyUtils.formatKeyId(this.keyStore
					.getPublicKey("Example Vendor <keys@vendor.example>").getKeyID());
			// At this point raw still holds the "cr" entry, since it was last assigned before the
			// keys were imported. The same bytes therefore seed both the passphrase and this
			// KeyConfig.
			final KeyConfig cfg = new KeyConfig(
					keyId, raw, 64);
			this.keyStore.setConfig(cfg);

		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Reads the whole file, decrypts it with the given key ring for the fixed recipient, and
	 * parses the plaintext as Java properties. Any failure, including a null key ring or an
	 * unreadable file, returns null instead of throwing, and the file stream is closed in every
	 * case.
	 */
	private Properties loadConfig(final KeyRing keystore,
			final String propertyFile) {

		// Control variables
		Properties props = null;
		FileInputStream fin = null;

		// Parse property file
		try {

			// Read properties file
			fin = new FileInputStream(propertyFile);
			final byte[] raw = FileHelper.readAll(fin);

			// Decrypt file
			final ByteArrayOutputStream p_bin = new ByteArrayOutputStream();
			final ByteArrayInputStream fin_ = new ByteArrayInputStream(raw);
			keystore.decrypt(fin_, p_bin,
					"Example Vendor <keys@vendor.example>", null,
					false);
			fin_.close();

			// Wrap decrypted properties as input stream
			p_bin.flush();
			p_bin.close();
			final ByteArrayInputStream p_fin = new ByteArrayInputStream(
					p_bin.toByteArray());

			// Read properties
			props = new Properties();
			props.load(p_fin);
			p_fin.close();

		} catch (Exception e) {
			// A partly loaded Properties is cleared and dropped, so the caller gets null rather
			// than a partial configuration.
			if (props != null) {
				props.clear();
			}
			props = null;
		} finally {
			try {
				if (fin != null) {
					fin.close();
					fin = null;
				}
			} catch (Exception e) {
				// Do nothing
				fin = null;
			}
		}

		// Return
		return props;
	}

	/**
	 * Exits with 0 when the constructor returns normally, including when the configuration is
	 * empty or the argument is missing, and with 1 if it throws. A failed URL check exits with 1
	 * from inside the constructor, so in that case control never comes back here.
	 */
	public static void start(final String[] args) {
		try {
			new LoopMounter(args);
			System.exit(0);
		} catch (Exception e) {
			// Do nothing
		}
		System.exit(1);
	}

}
