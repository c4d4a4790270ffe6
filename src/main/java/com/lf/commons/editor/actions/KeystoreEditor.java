package com.lf.commons.editor.actions;

import com.lf.commons.io.EditorItem;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * Viewer for Java key stores (JKS, PKCS12): lists the entries with their certificates; saving writes
 * the key store unchanged.
 */
@SuppressWarnings("serial")
public class KeystoreEditor extends TextEditor
{
	/** A key store viewer without a document. */
	public KeystoreEditor()
	{
		// Not editable, so saving writes the loaded key store bytes rather than the listing text.
		super(false);
	}

	/**
	 * @param item A document
	 * @return Whether it is a key store (by content type)
	 */
	@Override
	public boolean supports(EditorItem item)
	{
		String type = item.getContentType();
		// A type ending in pkcs12 is also what picks the PKCS12 store type in toText; any other
		// match loads as JKS.
		return type != null && (type.endsWith("java-keystore") || type.endsWith("pkcs12"));
	}

	/** @return A line per entry: alias, kind, subject and expiry of its certificate */
	@Override
	protected String toText(byte[] content) throws Exception
	{
		// no password: the entries are listed without checking the store's integrity
		KeyStore store = KeyStore.getInstance(getItem().getContentType().endsWith("pkcs12") ? "PKCS12" : "JKS");
		// A store that doesn't parse throws here, and setItem shows the exception in the status
		// bar.
		store.load(new ByteArrayInputStream(content), null);
		StringBuilder text = new StringBuilder();
		for(String alias : Collections.list(store.aliases()))
		{
			// For a key entry this is the first certificate of its chain, and null if it has no
			// chain.
			Certificate cert = store.getCertificate(alias);
			text.append(alias).append("  ").append(store.isKeyEntry(alias) ? "key" : "certificate");
			// The instanceof test also skips null, so entries without an X.509 certificate show
			// only alias and kind.
			if(cert instanceof X509Certificate) text.append("  ").append(((X509Certificate)cert).getSubjectX500Principal().getName())
				.append(String.format("  until %tF", ((X509Certificate)cert).getNotAfter()));
			text.append('\n');
		}
		return text.toString();
	}
}
